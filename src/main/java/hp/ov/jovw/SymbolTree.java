package hp.ov.jovw;

import java.awt.AWTEvent;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Vector;

import mlsoft.mct.MlGridPos;
import mlsoft.mct.MlResources;
import mlsoft.mct.MlTree;
import mlsoft.mct.MlTreeEvent;

/*
 * SymbolTree: This class is a customized MlTree class that
 *	provides support for Manager's Symbol object. It also
 *	provides sorting support for inserting and initially
 *	loading symbols onto the tree.
 */
class SymbolTree
	extends MlTree
{
	/**
	 * Orders symbol names both when sorting a batch for insertion and when finding the sorted
	 * place for a single symbol.
	 */
	Collator _collator;
	SymbolTreeListener _symTreeListener;

	// These are used to avoid changing the Manager focus while
	// the SubmapTree is being updated:
	boolean _allowFocusChanges;

	/**
	 * Only the last listener given is kept for popups, images and insertion notices, but every
	 * listener given stays registered for MlTree events.
	 */
	public void addSymbolTreeListener(SymbolTreeListener symTreeListener)
	{
		_symTreeListener = symTreeListener;
		addMlTreeListener(symTreeListener);
	}

	/*
	 * Constructor
	 */
	public SymbolTree(Collator collator)
	{
		_collator = collator;
		_symTreeListener = null;

		// These are used to avoid changing the Manager focus while
		// the SubmapTree is being updated or when a folder is
		// selected or deselected:
		_allowFocusChanges = true;
	}

	public void allowFocusChanges(boolean allowFocusChanges)
	{
		_allowFocusChanges = allowFocusChanges;
	}

	public boolean allowingFocusChanges()
	{
		return _allowFocusChanges;
	}

	/*
	 * This is an EventStack that enables us to capture the
	 * input event, spanning the various hotspots for the
	 * various event types, and to pass along the events
	 * as part of the MlTree event.
	 */
	public EventStack eventStack;
	{
		eventStack = new EventStack();
	}

	/**
	 * Mouse and key-press input is recorded on eventStack so processMlTreeEvent can attach it to
	 * the MlTree events it causes. Single right-button presses, mouse moves, and presses outside
	 * both the indicator and the selection region return before super, so MlTree never sees them.
	 */
	protected void processEvent(AWTEvent ev)
	{
		// Filter out the events that we don't want in the eventStack:
		if (ev instanceof InputEvent)
		{
			int id = ev.getID();

			if (ev instanceof MouseEvent)
			{
				MouseEvent mev = (MouseEvent)ev;

				if (isPopupRequest(mev))
				{
					if (_symTreeListener != null)
					{
						_symTreeListener.popupRequested(mev);
					}

					// Don't show these as MlTreeEvents:
					return;
				}

				if (id == MouseEvent.MOUSE_PRESSED)
				{
					// If the mouse button was pressed
					// outside of any region of interest,
					// don't generate MlTreeEvent:
					if (!inPlusMinusRegion(mev) &&
							!inSelectionRegion(mev, true))
					{
						return;
					}
				}
				// Don't bother recording mouse moves:
				else if (id == MouseEvent.MOUSE_MOVED)
				{
					return;
				}

				eventStack.pushEvent(ev);
			}
			else if (ev instanceof KeyEvent)
			{
				// Only key presses are recorded; other key events still reach MlTree.
				if (id == KeyEvent.KEY_PRESSED)
				{
					eventStack.pushEvent(ev);
				}
			}
		}
		super.processEvent(ev);
	}

	protected void processMlTreeEvent(MlTreeEvent ev)
	{
		int type = ev.getType();

		// If the original event wasn't set, use the input event
		// captured on the event stack for the event types below:
		AWTEvent originalEvent = ev.getOriginalEvent();
		if (originalEvent != null)
		{
			if (originalEvent instanceof MouseEvent)
			{
				MouseEvent mev = (MouseEvent)originalEvent;

				// We know which events to watch for to
				// determine if a selection should be
				// done:

				if (type == 5016 ||
						type == 5005)
				{
					// If the mouse click was on one of
					// the icons along the edge, then
					// exit this routine without
					// selecting the cell:
					if (!inSelectionRegion(mev, true))
					{
						// For types 5016 and 5005, a press outside the selection region ends here
						// before super, so no MlTree listener is notified.
						return;
					}
				}
			}
		}
		else
		{
			switch(type)
			{
			// We know which events to watch for determine
			// if we should obtain the input event off of
			// the event stack:
			case 5001:
			case 5002:
				// Row (de)selection events only get the
				// captured input event while focus changes
				// are allowed:
				if (_allowFocusChanges)
				{
					ev.originalEvent = eventStack.firstInputEvent();
				}
				break;

			case 5005:
			case 5012:
			case 5016:
			case 5017:
			case 5019:
			case 5020:
				// These types always take the captured event, whatever the focus setting.
				ev.originalEvent = eventStack.firstInputEvent();
				break;
			}
		}
		super.processMlTreeEvent(ev);
	}

	/**
	 * Only a press with button 3 and a click count of 1 counts, so the second right press of a
	 * double click is handled as ordinary input.
	 */
	public boolean isPopupRequest(MouseEvent ev)
	{
		boolean popKeyPressed = ev.getID() == MouseEvent.MOUSE_PRESSED;
		boolean popKeyModifier = ((ev.getModifiers() &
				MouseEvent.BUTTON3_MASK) != 0);
		boolean popClickCount = ev.getClickCount() == 1;

		boolean popSelectRequested = popKeyPressed &&
				popKeyModifier && popClickCount;

		return popSelectRequested;
	}

	// Get region of interest pertaining to the collapsing and
	// expanding icons:
	public boolean inPlusMinusRegion(MouseEvent ev)
	{
		return posIsIndicator(ev.getX(), ev.getY());
	}

	// Get region of interest pertaining to what's available
	// under the mouse:

	public boolean inSelectionRegion(MouseEvent ev, boolean inMargin)
	{
		boolean userObjectSelected = false;

		int xPos = ev.getX();
		int yPos = ev.getY();

		// First, we need to use the MlGridPos object because the
		// rowColumnToXY method is affected if the row at that
		// position currently below it has been expanded/collapsed:
		MlGridPos gridPos = XYToRowColumn(getLevelSpacing(), yPos);

		// The lookup passes getLevelSpacing() as x, so only the mouse y picks the row; no row
		// under y gives false.
		if (gridPos != null)
		{
			// Get the *absolute* rectangle for the selected
			// cell and see if the mouse click was within
			// this region:

			Rectangle cellRect = rowColumnToXY(gridPos.rowType,
					gridPos.row, gridPos.columnType,
					gridPos.column, false);

			// The computed rectangle includes the offset from
			// the indicators (a.k.a expand/collapse icons),
			// however, we need to substract this offset because
			// all we want is the text of the object:

			int levelIdent = getLevelIndentation() *
					getLevel(gridPos.row).intValue();

			// With a level spacing of 8 the indentation is 16, and at level 2 that becomes 32, so
			// a cell at x 0 with width 200 becomes x 32 with width 168.
			cellRect.setBounds(cellRect.x + levelIdent, cellRect.y,
					cellRect.width - levelIdent,
					cellRect.height);

			userObjectSelected = cellRect.contains(xPos, yPos);

			// The following check enables the user to not have to
			// click right on the icon; rather, if this check
			// succeeds, then the user may click in the margins
			// and still see the text get selected:
			if (!userObjectSelected && inMargin)
			{
				// The probe at cellRect.x + 2 lies inside the rectangle whenever its width exceeds
				// 2, so this tests only whether yPos falls within the row's height.
				if (xPos > cellRect.x + cellRect.width)
				{
					// Yes, the mouse was pressed
					// inside the right margin:
					userObjectSelected =
							cellRect.contains(
							cellRect.x + 2, yPos);
				}
			}
		}
		return userObjectSelected;
	}

	// Get the MlGridPos position associated with the mouse event:
	public MlGridPos popupPos(MouseEvent mev)
	{
		// Only the y coordinate picks the row, matching inSelectionRegion.
		return XYToRowColumn(getLevelSpacing(), mev.getY());
	}

	/*
	 * The following method pertains to insertion:
	 */

	private SortableSymbol[] sortSymbols(Vector symbols)
	{
		// Returns null for an empty vector; insertSymbols stops before indexing it.
		int size = symbols.size();
		SortableSymbol[] ness = null;

		if (size != 0)
		{
			ness = new SortableSymbol[size];
			for(int i = 0; i < size; i++)
			{
				ness[i] =
						new SortableSymbol((Symbol)symbols.elementAt(i),
						_collator);
			}

			// Sort the symbols:
			TreeSymbolSorter.sort(ness, new SubmapTreeComparer());
		}
		return ness;
	}

	/*
	 * The following two methods are used to find the next child row
	 * in a multi-leveled tree given the current child row.
	 */

	public boolean levelUp(int row1, int row2)
	{
		int level1 = getLevel(row1).intValue();
		int level2 = getLevel(row2).intValue();

		return (level2 - level1 == 1);
	}

	/**
	 * Returns the nearest row above startRow at a shallower level whose child count reaches down
	 * to startRow, or -1 when no such row exists.
	 */
	public int getContainerRow(int startRow)
	{
		int level = getLevel(startRow).intValue();

		int rrow = startRow - 1;
		for(; rrow >= 0; rrow--)
		{
			if(getLevel(rrow).intValue() < level)
			{
				if(startRow <= rrow + countRowChildren(rrow))
				{
					break;
				}
			}
		}
		return rrow;
	}

	/*
	 * Given a parent row index, this method returns the index of
	 * the next place to put this item.
	 *
	 * This sorts the child into the correct location.
	 * foldersFirst specifies whether the new item should be
	 * placed ahead of the children of the other kind.
	 */
	public int findInsertionPoint(String string, boolean foldersFirst,
			int level, int row)
	{
		// Children are sorted: folders are listed above symbols if
		// foldersFirst is true.
		// String string is newName
		// folders are closer to row 0 .
		boolean isIcon2;
		boolean collapsed = !getIsExpanded(row);
		getUserObject(row);
		String name2;
		Symbol symbol2;

		// A collapsed parent is treated as childless, so the new row goes directly under it
		// regardless of its hidden children.
		int countRowChildren = collapsed?0:countRowChildren(row);

		// See if there is anything to sort the new
		// folder against.  If not, then this is new
		// object is easy!
		if(countRowChildren == 0)
		{
			// do the easy case.
			return row+1;
		}

		// Walk the rows below the parent; i counts the child
		// rows (at any depth) passed so far, so the walk stops
		// after the last descendant of the parent:
		int rows = getRowCount();
		int i = 0;

		int childLevel = getLevel(row).intValue();
		int counter = row+1;
		while(counter < rows &&
				i < countRowChildren)
		{
			// Get the next symbol at this level.
			// This assumes that each directly
			// subordinate symbol is at the
			// this level.
			if(childLevel + 1 != getLevel(counter).intValue())
			{
				// Deeper rows are passed one at a time; direct children are skipped together with
				// their whole subtree below.
				i++;
				counter++;
				continue;
			}

			symbol2 = getUserObject(counter).symbol;

			isIcon2 = symbol2.isIcon();

			// newName should always be foldersfirst...
			// even in regards to the new name.
			// newName is on the left. This is important!

			// if foldersFirst is true then we need to make sure
			// that we put folders before symbols.
			// Carefully do a compare here... foldersFirst (IF TRUE)
			// can override.

			// If this symbol is the same type as symbol2
			if(foldersFirst && !isIcon2) // insert here
			{
				// A new item whose isIcon() is true goes before the first sibling whose isIcon()
				// is false.
				return counter;
			}

			if(foldersFirst == isIcon2)
			{
				// get the name shown in the row
				name2 = (String)getCellValue(counter, 0, "cellString");
				// An equal name inserts ahead of the existing one. For example, with a parent at
				// row 4 and same-kind children "b" at 5 (two descendant rows) and "d" at 8,
				// inserting "c" skips rows 5 to 7 and returns 8.
				if(TreeSymbolSorter.collation(string, name2, _collator) <= 0)
				{
					return counter;
				}
			}

			// Skip this child together with all of its descendants:
			int childRows = countRowChildren(counter);
			i += childRows + 1;
			counter += childRows + 1;
		}
		return counter;
	}

	/**
	 * Assemble the component symbols of the tree into a SymbolVector,
	 * going down the tree from the root.
	 *
	 * @param length The number of container levels to walk up
	 * from the given row.
	 * @param row The row to start at.
	 * @return The SymbolVector of symbol components going
	 * down the tree from the root.
	 */
	public SymbolVector assemblePath(int length, int row)
	{
		SymbolVector result = null;

		if (length >= 0)
		{
			int r = row;
			result = new SymbolVector(length);
			result.insertSymbolAt(getUserObject(r).symbol, 0);

			for(int i=0; i<length; i++)
			{
				r = getContainerRow(r);
				if(r != -1)
				{
					result.insertSymbolAt(
							getUserObject(r).symbol, 0);
				}
			}
		}
		return result;
	}

	/**
	 * Insert a symbol into a row.  If null is supplied for the MlResources
	 * object, a new one will be created to hold the results.
	 *
	 * @param s The Symbol to add.
	 * @param level the level to insert the symbol at.
	 * @param row the row to insert the symbol at.
	 * @param expands true to have the symbol expand.
	 * @param resources a MlResources object in which to hold the results.
	 */
	public synchronized void insertSymbol(Symbol s, int level, int row,
			boolean expands, MlResources resources)
	{
		if (resources == null)
		{
			resources = new MlResources();
		}

		Image image =
				_symTreeListener != null ?
				_symTreeListener.getImage(s) :
				null;

		addRow(level,
				s.isIcon(),
				expands,
				row,
				image,
				s.label());

		// The given resources are cleared and reused, so their previous contents are lost. The
		// user object is set on the row index just added.
		resources.clear();
		resources.add("row", row);
		resources.add("rowUserObject", new SubmapTreeData(s));

		setValues(resources);
	}

	/**
	 * Insert a vector of symbols.
	 *
	 * @param v A vector of Symbol's.
	 * @param level The level to insert into.
	 * @param row The row to start inserting at.
	 */
	public int insertSymbols(Vector v, int level, int row)
	{
		if(v == null)
		{
			return 0;
		}

		int inserts = 0;
		int position = 0;

		SortableSymbol[] ness = sortSymbols(v);

		MlResources resources = new MlResources();

		try
		{
			while(true)
			{
				// Get the symbol
				if(position >= v.size())
				{
					break;
				}
				Symbol s = ness[position].symbol;
				insertSymbol(s, level, row, false, resources);

				if (_symTreeListener != null)
				{
					// The listener hears of each symbol after its row and user object are set.
					_symTreeListener.selectionUpdateRequested(s);
				}

				row++;
				position++;
				inserts++;
			}
		}
		catch(Exception exception)
		{
			// Stop inserting; report how many were inserted so far.
		}
		return inserts;
	}

	/**
	 * row is the parent. The symbol goes one level deeper at its sorted place, and that row index
	 * is returned.
	 */
	public synchronized int insertSymbolBelowParent(Symbol s, int level,
			int row, boolean expands, MlResources resources)
	{
		String newName = s.label();
		boolean isIcon = s.isIcon();

		// Get the sorted location for this name:
		int newRow = findInsertionPoint(newName, isIcon,
				level, row);

		insertSymbol(s, level + 1, newRow, expands, resources);

		return newRow;
	}

	/*
	 * Some convenience methods; these pertain to the MlTree
	 * DataSource
	 */

	public SubmapTreeData getUserObject(int row)
	{
		return (SubmapTreeData)
				getRowValue(1, row, "rowUserObject");
	}

	public Integer getLevel(int row)
	{
		return (Integer)
				getRowValue(1, row, "rowLevel");
	}

	public Boolean getBooleanIsExpanded(int row)
	{
		return (Boolean)
				getRowValue(1, row, "rowIsExpanded");
	}

	/**
	 * A row with no stored value reads as not expanded; getExpands below does the same.
	 */
	public boolean getIsExpanded(int row)
	{
		Boolean expanded = (Boolean)
				getRowValue(1, row, "rowIsExpanded");

		if (expanded == null)
		{
			return false;
		}
		else
		{
			return (expanded.booleanValue());
		}
	}

	public boolean getExpands(int row)
	{
		Boolean expands = (Boolean)
				getRowValue(1, row, "rowExpands");

		if (expands == null)
		{
			return false;
		}
		else
		{
			return (expands.booleanValue());
		}
	}

	/**
	 * Twice the level spacing; inSelectionRegion strips this once per level to find the text.
	 */
	public int getLevelIndentation()
	{
		return (2 * getLevelSpacing());
	}

	public int getRowCount()
	{
		return getIntValue("rows");
	}

	/**
	 * Debug listing on standard output: two spaces per level above the first, then a marker, then
	 * the label and ids. The marker is x or . for loaded or unloaded non-expanding rows, and - or
	 * + for expanded or collapsed ones; level 0 rows get no marker.
	 */
	protected void dumpSymbols()
	{
		int rows = getRowCount();
		for(int i = 0; i < rows; i++)
		{
			boolean expands = getExpands(i);
			boolean isExpanded = getIsExpanded(i);
			int level = getLevel(i).intValue();

			for(int j = 0; j < level; j++)
			{
				if(j < level - 1)
				{
					System.out.print("  ");
				}
				else if(!expands)
				{
					SubmapTreeData sdata = getUserObject(i);
					boolean loaded = sdata.loaded;
					if(loaded)
					{
						System.out.print("x");
					}
					else
					{
						System.out.print(".");
					}
				}
				else if(isExpanded)
				{
					System.out.print("-");
				}
				else
				{
					System.out.print("+");
				}

			}
			System.out.print(" ");
			SubmapTreeData data = getUserObject(i);
			Symbol sym = data.symbol;
			int id = sym.id();
			String label = sym.label();
			int submap = sym.submapId();
			int childSubmap = sym.childSubmap();
			System.out.println(
					label + "[id=" + id + ", submap=" + submap + ", child=" + childSubmap + "]");
		}
	}
}
