/*
 * Builds and drives a two-tab properties dialog for one map object. addNotify lays out a General
 * tab, with the selection name and a fixed comment text, and an Attributes tab, with a list of
 * attribute groups, a View button and a two-column name/value grid. getObjInfo fills these
 * controls for a given object id and fetches all of that object's field values once.
 * actionPerformed refills the grid whenever a group is chosen, looking each field up in those
 * fetched values. getObjInfo must run after addNotify, because it writes into controls created
 * there, and before any group is viewed, because the grid is filled from its result.
 */
package hp.ov.jovw;

import hp.ov.libovw.LibOvw;
import hp.ov.libovw.OVwFieldBindList;
import hp.ov.libovw.OVwFieldList;
import hp.ov.libovw.OVwFieldValue;
import hp.ov.libovw.OVwListFieldValue;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import mlsoft.mct.MlGrid;
import mlsoft.mct.MlResources;
import mlsoft.mct.MlTabPanel;

/**
 * ------------------------------------------------------------------
 * Object Properties dialog
 * 
 * Shows the selection name of an object and the values of its
 * attributes, grouped by application
 * ------------------------------------------------------------------
 */

public class ObjProp extends hp.ov.util.GeneralDialog implements ActionListener
{
	/**
	 * Map access used to turn field names into ids and to read the object's field values.
	 */
	MapData data;
	/**
	 * Set by getObjInfo; actionPerformed passes it on when asking for an application's field list.
	 */
	int objectId;
	/**
	 * Every field binding of the object, fetched in getObjInfo; findFieldValue scans it for each
	 * field shown in the grid.
	 */
	OVwFieldBindList values;

	/**
	 * Forwards a closing request only when it comes from this dialog, so closing the window has
	 * the same effect as the Close button.
	 */
	static class Window extends WindowAdapter
	{
		private ObjProp owner;

		public void windowClosing(WindowEvent e)
	    	{
			if(e.getSource() == owner)
				owner.ObjProp_WindowClosing(e);
	    	}

		Window(ObjProp a)
	    	{
			super();
			owner = a;
	    	}
	}

	void ObjProp_WindowClosing(WindowEvent event)
    {
	dispose();
    }


	//--- ObjProp constructor

	public ObjProp(Frame parentFrame, MapData data)
	{
		// No controls are built here; they are created in addNotify once the dialog has a peer.
		super(parentFrame,null,null);
		this.data = data;
	}

	/**
	 * Panel with BorderLayout that reports a fixed 10-pixel margin on every side, so the tab panel
	 * placed in its centre stays 10 pixels away from the dialog edges.
	 */
	static class InsetPanel extends Panel
	{
		private ObjProp owner;

		Insets insets;

		InsetPanel(ObjProp a)
		{
			super();
			owner = a;
			insets = new Insets(10,10,10,10);
			setLayout(new BorderLayout());
		}

		public Insets getInsets()
	    	{
		    	return insets;
	    	}
	}


	/**
	 * These two titles are both list entries and the keys actionPerformed compares against, so an
	 * application named the same as either would be shown as the built-in group.
	 */
	String capabilitiesTitle = MsgHandler.getString("21", "Capabilities");
	/*{{NOI18N*/
	String generalTitle = MsgHandler.getString("22", "General Attributes");
	/*}}*/

	// Busy cursor
	Cursor busyCursor = new Cursor(Cursor.WAIT_CURSOR);
	/**
	 * Captured when the dialog is constructed, so actionPerformed can put it back after showing
	 * the busy cursor.
	 */
	Cursor defaultCursor = super.getCursor();
	MlTabPanel tabPanel1;
	Panel generalPanel;
	/*{{NOI18N*/
	Label selectionLabel;
	/*}}*/
	TextField selectionField;
	/*{{NOI18N*/
	Label commentLabel;
	/*}}*/
	TextArea commentArea;
	Panel attributesPanel;
	/*{{NOI18N*/
	Label attributesLabel;
	/*}}*/
	List attributesList;
	/*{{NOI18N*/
	Label attributeValuesLabel;
	/*}}*/
	Button viewButton;
	/**
	 * Two-column grid; the heading strings are written with a first argument of 0 to setStrings
	 * and every data row with 1.
	 */
	MlGrid valuesTable;
	Button closeButton;
	Button helpButton;


	//--- Notify this panel that it has been added to a container

	public void addNotify()
	{
		// Call super's addNotify
		super.addNotify();

		// Create panel with insets
		Container insetPanel = new InsetPanel(this);

		//{{INIT_CONTROLS
		// OtherPanel
		tabPanel1 = new MlTabPanel();
		// Only initial bounds; the inset panel's BorderLayout resizes the tab panel to fill its
		// centre.
		tabPanel1.setBounds(getInsets().left,getInsets().top,468,372);
		// One resource set is reused for every setValues call below; each block clears it first so
		// that settings meant for one call are not applied again by the next.
		MlResources resources = new MlResources();
		{
		resources.clear();
		/*{{NOI18N*/
		resources.add("font",new java.awt.Font("SansSerif", 0, 12));
		/*}}*/
		tabPanel1.setValues(resources);
		}
		insetPanel.add("Center", tabPanel1);

		// Set control panel for dialog
		setChild(insetPanel);

		// OtherPanel
		generalPanel = new Panel();
		// General tab grid: column 0 holds the label, field, label and text area in rows 0 to 3,
		// and only the text area has vertical weight, so it takes any extra height.
		GridBagLayout gridbag1 = new GridBagLayout();
		generalPanel.setLayout(gridbag1);
		generalPanel.setBounds(12,33,444,328);
		tabPanel1.add(MsgHandler.getString("23", "General"),generalPanel);
		/*{{NOI18N*/
		selectionLabel = new Label(MsgHandler.getString("24", "Selection Name:"));
		/*}}*/
		selectionLabel.setBounds(0,0,4,23);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0D;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(0, 0, 0, 0);
		gridbag1.setConstraints(selectionLabel,constraints);
		generalPanel.add(selectionLabel);
		selectionField = new TextField();
		selectionField.setBounds(0,23,4,23);
		GridBagConstraints constraints1 = new GridBagConstraints();
		constraints1.gridx = 0;
		constraints1.gridy = 1;
		constraints1.weightx = 1.0D;
		constraints1.anchor = GridBagConstraints.WEST;
		constraints1.fill = GridBagConstraints.HORIZONTAL;
		constraints1.insets = new Insets(0, 0, 0, 0);
		gridbag1.setConstraints(selectionField,constraints1);
		generalPanel.add(selectionField);
		/*{{NOI18N*/
		commentLabel = new Label(MsgHandler.getString("25", "Comments:"));
		/*}}*/
		commentLabel.setBounds(0,46,4,23);
		GridBagConstraints constraints2 = new GridBagConstraints();
		constraints2.gridx = 0;
		constraints2.gridy = 2;
		constraints2.weightx = 1.0D;
		constraints2.anchor = GridBagConstraints.WEST;
		constraints2.fill = GridBagConstraints.NONE;
		constraints2.insets = new Insets(0, 0, 0, 0);
		gridbag1.setConstraints(commentLabel,constraints2);
		generalPanel.add(commentLabel);
		commentArea = new TextArea();
		commentArea.setBounds(0,113,440,170);
		GridBagConstraints constraints3 = new GridBagConstraints();
		constraints3.gridx = 0;
		constraints3.gridy = 3;
		constraints3.weightx = 1.0D;
		constraints3.weighty = 1.0D;
		constraints3.anchor = GridBagConstraints.WEST;
		constraints3.fill = GridBagConstraints.NONE;
		constraints3.insets = new Insets(0, 0, 0, 0);
		gridbag1.setConstraints(commentArea,constraints3);
		generalPanel.add(commentArea);
		// OtherPanel
		attributesPanel = new Panel();
		// Attributes tab grid: column 0 holds the label, group list and values label, the View
		// button sits at the top of column 1 beside the list, and row 3 spans both columns for the
		// values grid. The list and grid both have vertical weight and share the extra height.
		GridBagLayout gridbag4 = new GridBagLayout();
		attributesPanel.setLayout(gridbag4);
		attributesPanel.setBounds(12,33,444,328);
		tabPanel1.add(MsgHandler.getString("26", "Attributes"),attributesPanel);
		/*{{NOI18N*/
		attributesLabel = new Label(MsgHandler.getString("27", "Attributes:"));
		/*}}*/
		attributesLabel.setBounds(0,0,68,23);
		GridBagConstraints constraints4 = new GridBagConstraints();
		constraints4.gridx = 0;
		constraints4.gridy = 0;
		constraints4.weightx = 1.0D;
		constraints4.anchor = GridBagConstraints.WEST;
		constraints4.fill = GridBagConstraints.NONE;
		constraints4.insets = new Insets(0, 0, 0, 0);
		gridbag4.setConstraints(attributesLabel,constraints4);
		attributesPanel.add(attributesLabel);
		// Single selection; a double-click fires an action event whose command is the item text,
		// which actionPerformed treats as the group name.
		attributesList = new List(0, false);
		attributesList.setMultipleMode(false);
		attributesList.setBounds(0,23,336,250);
		GridBagConstraints constraints5 = new GridBagConstraints();
		constraints5.gridx = 0;
		constraints5.gridy = 1;
		constraints5.weightx = 1.0D;
		constraints5.weighty = 1.0D;
		constraints5.anchor = GridBagConstraints.WEST;
		constraints5.fill = GridBagConstraints.BOTH;
		constraints5.insets = new Insets(0, 0, 5, 0);
		gridbag4.setConstraints(attributesList,constraints5);
		attributesPanel.add(attributesList);
		/*{{NOI18N*/
		attributeValuesLabel = new Label(MsgHandler.getString("28", "Attribute Values:"));
		/*}}*/
		attributeValuesLabel.setBounds(0,173,102,23);
		GridBagConstraints constraints6 = new GridBagConstraints();
		constraints6.gridx = 0;
		constraints6.gridy = 2;
		constraints6.weightx = 1.0D;
		constraints6.anchor = GridBagConstraints.WEST;
		constraints6.fill = GridBagConstraints.NONE;
		constraints6.insets = new Insets(0, 0, 0, 0);
		gridbag4.setConstraints(attributeValuesLabel,constraints6);
		attributesPanel.add(attributeValuesLabel);
		/*{{NOI18N*/
		viewButton = new Button(MsgHandler.getString("29", "View Attributes"));
		/*}}*/
		viewButton.setBounds(341,23,103,23);
		/*{{NOI18N*/
		viewButton.setActionCommand("View");
		/*}}*/
		GridBagConstraints constraints7 = new GridBagConstraints();
		constraints7.gridx = 1;
		constraints7.gridy = 1;
		constraints7.weighty = 1.0D;
		constraints7.anchor = GridBagConstraints.NORTHWEST;
		constraints7.fill = GridBagConstraints.NONE;
		constraints7.insets = new Insets(0, 5, 0, 0);
		gridbag4.setConstraints(viewButton,constraints7);
		attributesPanel.add(viewButton);
		valuesTable = new MlGrid();
		valuesTable.enable(new unnamed.Ml31Key());
		GridBagConstraints constraints8 = new GridBagConstraints();
		constraints8.gridx = 0;
		constraints8.gridy = 3;
		constraints8.gridwidth = 2;
		constraints8.weightx = 1.0D;
		constraints8.weighty = 1.0D;
		constraints8.fill = GridBagConstraints.BOTH;
		constraints8.insets = new Insets(0, 0, 0, 0);
		gridbag4.setConstraints(valuesTable,constraints8);
		attributesPanel.add(valuesTable);
		{
		// One heading row and two columns with widths 28c and 58c; actionPerformed later widens
		// the second column to fit long list entries.
		resources.clear();
		/*{{NOI18N*/
		resources.add("headingRows",1);
		/*}}*/
		/*{{NOI18N*/
		resources.add("columns",2);
		/*}}*/
		/*{{NOI18N*/
		resources.add("simpleWidths","28c 58c");
		/*}}*/
		/*{{NOI18N*/
		resources.add("allowColumnResize",true);
		/*}}*/
		/*{{NOI18N*/
		resources.add("horizontalSizePolicy",1);
		/*}}*/
		valuesTable.setValues(resources);
		}
		/*{{NOI18N*/
		valuesTable.setStrings(0, 0, 1, 0, MsgHandler.getString("30", "Name"));
		/*}}*/
		/*{{NOI18N*/
		valuesTable.setStrings(0, 0, 1, 1, MsgHandler.getString("31", "Value"));
		/*}}*/
		{
		resources.clear();
		/*{{NOI18N*/
		resources.add("rowType","HEADING");
		/*}}*/
		/*{{NOI18N*/
		resources.add("cellFont",new java.awt.Font("SansSerif", 0, 12));
		/*}}*/
		valuesTable.setValues(resources);
		}
		{
		resources.clear();
		/*{{NOI18N*/
		resources.add("font",new java.awt.Font("SansSerif", 0, 12));
		/*}}*/
		valuesTable.setValues(resources);
		}
		{
		resources.clear();
		/*{{NOI18N*/
		resources.add("cellDefaults",true);
		/*}}*/
		/*{{NOI18N*/
		resources.add("cellAlignment","ALIGNMENT_LEFT");
		/*}}*/
		/*{{NOI18N*/
		resources.add("cellFont",new java.awt.Font("SansSerif", 0, 12));
		/*}}*/
		valuesTable.setValues(resources);
		}
		/*{{NOI18N*/
		closeButton = new Button(MsgHandler.getString("32", "Close"));
		/*}}*/
		closeButton.addActionListener(this);
		addButton(closeButton);
		/*{{NOI18N*/
		helpButton = new Button(MsgHandler.getString("33", "Help"));
		/*}}*/
		helpButton.addActionListener(this);
		addButton(helpButton);
		//}}

		//{{REGISTER_LISTENERS
		this.addWindowListener(new Window(this));

		//}}

	// Register listeners
	attributesList.addActionListener(this);
	// The View button and a double-click in the list both lead to the same grid refill in
	// actionPerformed.
	viewButton.addActionListener(this);


	}

	/**
	 * Fills both tabs for object id: the selection name is read only when the map knows a field
	 * called "Selection Name" and its string is non-null. Otherwise the field stays empty and the
	 * title is formatted with an empty name.
	 */
	public void getObjInfo(int id)
	{
		objectId = id;
		String selection_name = "";
		int selection_name_id = data.fieldNameToId("Selection Name");

		// An id of 0 means the field name is unknown, so no value is fetched.
		if(selection_name_id != 0)
		{
			OVwFieldValue selection_name_value;

			selection_name_value = data.getFieldValue(objectId,selection_name_id);
			selection_name = selection_name_value.string_val;
			if(selection_name != null)
				selectionField.setText(selection_name);
		}

		commentArea.setText(MsgHandler.getString("34", 
			"The comment information for an object is not \n"+
			"available to the Network Presenter in this release."));

		// The two fixed titles come first, followed by the application names in the order the
		// object manager's table hands them out.
		attributesList.add(capabilitiesTitle);
		attributesList.add(generalTitle);

		String apps[] = Jovw.objectMgr.getApplications();
		for(int ii=0; ii < apps.length; ii++)
			attributesList.add(apps[ii]);

		// MessageFormat puts the name into {0}; for example, a name of "router1" gives the title
		// "router1 Properties".
		setTitle(new MessageFormat(MsgHandler.getString("35", "{0} Properties")).format(new Object[] { selection_name }));
		// Fetched last; the grid is filled only from this result, through findFieldValue.
		values = data.getFieldValues(objectId);
	}

	/**
	 * Linear search over the first values.count bindings. It returns null when the object has no
	 * value for field_id, which makes actionPerformed skip that field.
	 */
	private OVwFieldValue findFieldValue(int field_id)
	{
		for(int ii=0; ii < values.count; ii++)
		{
			if(values.fields[ii].field_id == field_id)
				return values.fields[ii].field_val;
		}
		return null;
	}

	/**
	 * Handles Help and Close, and rebuilds the values grid for the group chosen by the View button
	 * or by a double-click in the list.
	 */
	public void actionPerformed(ActionEvent event)
	{
		MlResources resources = new MlResources();
		String appName = null;
		OVwFieldList fields = null;

		// Identify the action performed
		String command = event.getActionCommand();
		Object object = event.getSource();

		// Help button
		if(object == helpButton)
		{
			// The General tab was added first and the Attributes tab second, so active tab number
			// 1 opens the Attributes help topic and any other tab opens the General one.
			if( tabPanel1.getIntValue("activeTabNum") == 1 )
			{
				Jovw.jovw.showDocument("/OvCgi/OvWebHelp.exe?Context=cxtref&Content=cntref&Scope=scpref&Topic=Object_Properties_Attributes_Tab", "OvWwwHelpWindow");
			}
			else
			{
				Jovw.jovw.showDocument("/OvCgi/OvWebHelp.exe?Context=cxtref&Content=cntref&Scope=scpref&Topic=Object_Properties_General_Tab", "OvWwwHelpWindow");
			}

			return;
		}

		// Close button
		if(object == closeButton)
		{
		    	dispose();
		    	return;
		}
		else if(object == viewButton)
		{
			// Null when nothing is selected, which ends the handler below without changing the
			// grid.
			appName = attributesList.getSelectedItem();
		}
		else if(object == attributesList)
		{
			// For a list double-click the action command is the clicked item's text.
			appName = command;
		}

		// Nothing selected
		if(appName == null)
			return;

		// The busy cursor stays on while the field list is fetched and the grid is rebuilt, and is
		// reset at the end of the method.
		super.setCursor(busyCursor);

		// The two built-in titles map to the LibOvw capability and general field classes. Any
		// other name is looked up in the object manager, which builds that application's list once
		// and then returns it from its cache.
		if(appName.equals(capabilitiesTitle))
		{
			fields = data.listFields(LibOvw.ovwCapabilityField);
		}
		else if(appName.equals(generalTitle))
		{
			fields = data.listFields(LibOvw.ovwGeneralField);
		}
		else
		{
			fields = Jovw.objectMgr.getFields(appName,objectId);
		}

		// Layout stays frozen while rows are deleted and refilled, and is unfrozen at the end
		// together with the new row count and widths.
		valuesTable.setValue("layoutFrozen",true);
		valuesTable.deleteAllRows();
		int rowNumber = 0;
		// Starts at the value column's initial width of 58 and grows to the length of the longest
		// list entry written below.
		int maxNameLen = 58;
		resources.clear();

		//{{NOI18N*/
		resources.add("cellDefaults",true);
		resources.add("cellLeftBorderType","BORDER_NONE");
		resources.add("cellRightBorderType","BORDER_NONE");
		resources.add("cellTopBorderType","BORDER_NONE");
		resources.add("cellBottomBorderType","BORDER_NONE");
		resources.add("cellBackground","#FFFFFFF"); // white background
		//}}

		valuesTable.setValues(resources);
		// One row is reserved for each field up front, and list fields add more below. The final
		// "rows" setting is given rowNumber, the number of rows actually filled.
		valuesTable.addRows(fields.field_list.length);

		for(int ii=0; ii < fields.field_list.length; ii++)
		{
			// A field with no value for this object is skipped and takes no row.
			OVwFieldValue fv = findFieldValue(fields.field_list[ii].field_id);
			if(fv == null)
				continue;

			String fValue = "";
			switch(fv.field_type)
			{
			case OVwFieldValue.ovwStringField: // string
				fValue = fv.string_val;
				break;
			case OVwFieldValue.ovwEnumField: // enumeration
				// The enum value indexes the field's constant array; for example, enum_val 2 shows
				// the third constant.
				fValue = Jovw.map.getEnumConstants(fields.field_list[ii].field_id)[fv.enum_val];
				break;
			case OVwFieldValue.ovwIntField: // integer
				fValue = Integer.toString(fv.int_val);
				break;
			case OVwFieldValue.ovwBooleanField: // boolean
				/*{{NOI18N*/
				 if(fv.bool_val)
					 fValue = MsgHandler.getString("36", "true");
				 else
					 fValue = MsgHandler.getString("37", "false");
				 /*}}*/
				 break;
			default:
				// An unknown type still gets a row, with an empty value.
				System.out.println("Unknown field type: "+fv.field_type);
				break;
			}

			// A list field writes its name once, on the first of its rows, and each entry on a row
			// of its own in the value column. For example, 3 entries take 3 rows, so count-1 extra
			// rows are added beyond the one reserved above.
			if(fv.is_list)
			{
				OVwListFieldValue listValue = fv.list_val;

				// Put the field_name in the Name column
				valuesTable.setStrings(1,rowNumber,1,0,Jovw.objectMgr.getDisplayString(fields.field_list[ii].field_name));

				// Go through the value list pulling out each value keeping track of the longest value
				valuesTable.addRows(listValue.count-1);
				for(int jj=0; jj < listValue.count; jj++)
				{
					valuesTable.setStrings(1,rowNumber,1,1,listValue.list[jj].string_val);
					int nameLen = listValue.list[jj].string_val.length();
					// For example, a 70-character entry raises maxNameLen from 58 to 70, giving
					// widths "28c 70c" below.
					if(nameLen > maxNameLen)
						maxNameLen = nameLen;

					rowNumber++;
				}

			}
			else
			{
				// Names pass through getDisplayString, so a raw field name with an enrolled label
				// shows that label.
				valuesTable.setStrings(1,rowNumber,1,0,Jovw.objectMgr.getDisplayString(fields.field_list[ii].field_name));
				valuesTable.setStrings(1,rowNumber,1,1,fValue);
				rowNumber++;
			}

		}
		resources.clear();

		// When no field produced a row, because the list was empty or none had a value, a single
		// message row is shown instead.
		if(rowNumber == 0)
		{
			valuesTable.addRows(1);
			valuesTable.setStrings(1,rowNumber,1,0,MsgHandler.getString("38", "Field values are unset."));
			rowNumber = 1;
		}

		// Set the new row numbers and the column width which was determined above
		resources.add("simpleWidths","28c "+maxNameLen+"c");
		resources.add("rows",rowNumber);
		resources.add("layoutFrozen",false);
		valuesTable.setValues(resources);

		// Restore the default cursor
		super.setCursor(defaultCursor);
	}

}
