/*
 * Keeps an AWT drop-down of context symbols in step with the root submap, and switches the frame's
 * context when the user picks an entry. symRow holds the Symbol for each item at the same index,
 * so every add or remove changes both lists together. Map notifications for the root submap add,
 * remove, relabel or hide entries. Hiding or deleting the current context falls back to the first
 * row, or destroys the viewer when no row is left.
 */
package hp.ov.jovw;

import hp.ov.libovw.OVwSymbolInfo;
import hp.ov.util.InfoDialog;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ContextChoice implements NotifyListener, ItemListener {
	private Jovw		 jovw;
	private SubmapFrame	 frame;
	private int			 rootId;
	private Choice		 choice;
	private SubmapListener listener;
	/**
	 * Row i of symRow is the symbol whose label is item i of the Choice; symbolIndex depends on
	 * this to turn ids into positions.
	 */
	private SymbolVector	 symRow;
	
	/**
	 * Context left at the last switch, with the submap and location cursor shown there; a submap
	 * id of 0 means nothing is remembered yet.
	 */
	private Symbol lastContext;
	private int lastSubmapSeenInContext;
	private Symbol lastLocationCursor;
	
	// CONSTRUCTOR

	ContextChoice(Jovw jovw, SubmapFrame frame) {
		this.jovw = jovw;
		this.frame = frame;
		rootId = Jovw.map.rootSubmapId();
		choice = new Choice();
		symRow = new SymbolVector ();
		lastContext = null;
		lastSubmapSeenInContext = 0;
		lastLocationCursor = null;
	}

	// PROTECTED METHODS
	
	protected void addListener(SubmapListener sl) {
		listener = sl;
	}

	protected Component getComponent() {
		return choice;
	}


	/**
	 * Listeners are added only after the items are loaded and the first one is selected; clear
	 * removes the same registrations.
	 */
	protected void init() {
		loadData();
		setChoice(0);
		choice.addItemListener(this);
		Jovw.map.notify.addNotifyListener(this, rootId);
	}

	
	protected void clear() {
		Jovw.map.notify.removeNotifyListener(this, rootId);
		choice.removeItemListener(this);
	}

	// PUBLIC METHODS
	
	public void setChoice(int value) {
		// An id of 0 or below, or an id not in symRow, selects row 0; the count check skips
		// selection when the list is empty.
		int index = 0;
		if (value > 0) {
		        index = symbolIndex(value);
			if (index < 0) {
				index = 0;
			}
		}
	        if (index < choice.getItemCount())
		        choice.select(index);
	}


	// PRIVATE METHODS
	
	private void loadData() {
		SymbolVector sv;
		sv = frame.getContextSymbolsFromRootSubmap(true);
		
		if ((sv != null) && (!sv.isEmpty())) {
			int	  numSyms = sv.size();
			Symbol symbol;
			for (int i=0; i < numSyms; i++) {
				symbol = sv.symbolAt(i);
				choice.addItem(symbol.label());
				symRow.addSymbol (symbol);
			}
		}
		
		// With no context symbols there is nothing to choose, so the user is told and the viewer
		// is destroyed at once.
		if ((sv == null) || (sv.isEmpty()))
		{
			String msg =
				MsgHandler.getString("67",
				"There is nothing to display because there are no \nnon-executable symbols visible on the root submap.");
			InfoDialog dig = new InfoDialog(new Frame(), 
				MsgHandler.getString("2", "Informational"), msg);
			dig.setVisible(true);
			Jovw.jovw.jovw_destroy();
		}
		
	}



	/**
	 * Scans every row without stopping, so it returns -1 when the id is absent and the last match
	 * when an id repeats.
	 */
	private int symbolIndex(int symbolId) {
		Symbol  symbol = null;
		int	 numItems = symRow.size ();
		int	 itemIndex = -1;
	        
		for (int i=0; i < numItems; i++) {
		        symbol = symRow.symbolAt (i);
			if ((symbol!=null) && (symbol.id() == symbolId)) {
				itemIndex = i;
			}
		}
		
		return itemIndex;
	}
	
	/**
	 * Null when either the submap or the symbol inside it is not found.
	 */
	private Symbol findSymbol(OVwSymbolInfo info) {
		Symbol	 symbol = null;
		Submap	 submap;
	        
		submap = Submap.find(info.submap_id);
		if (submap != null) {
			symbol = submap.findSymbolBySymId(info.symbol_id);
		}
		
		return symbol;
	}

	private Symbol getSymbolByRow(int row) {
		return symRow.symbolAt (row);
	}


	private int getRow(OVwSymbolInfo info) {
		return symbolIndex (info.symbol_id);
	}

	private void delete(OVwSymbolInfo info) {
		int i = symbolIndex(info.symbol_id);
		if (i < 0) {
			return;
		}

		// If the Choice rejects the index, symRow is left alone so the two lists stay aligned.
		if (choice.getSelectedIndex() != i) {
			try {
				choice.remove(i);
			} catch(IllegalArgumentException iae) {
				return;
			}
			symRow.removeSymbolAt (i);
		} else {
			choice.remove(i);
			symRow.removeSymbolAt (i);

			// Since the context is hidden, we have to do something
			// about it...  We choose context and we start at the
			// top of the list

			if (listener != null) {
			    // With rows left, row 0 is selected and becomes the context after a dialog;
			    // otherwise the viewer exits.
			    if (!symRow.isEmpty())
			    {
  				setChoice(0);
				Symbol symbol = getSymbolByRow(0);
				String msg =
				     MsgHandler.getString("50",
				     "Changed context since chosen context was hidden or deleted.");
				
				InfoDialog dig = new InfoDialog(new Frame(), 
					MsgHandler.getString("3", "Information"),
					msg);
				dig.setVisible(true);
				frame.changeContext(symbol);
			    }
			    else
			    {
				String msg =
				     MsgHandler.getString("63",
				     "Exiting the Network Presenter because the chosen context was hidden \nor deleted and there are no other contexts to display.");
				InfoDialog dig = new InfoDialog(new Frame(), 
					MsgHandler.getString("3", "Information"),
					msg);
				dig.setVisible(true);
				Jovw.jovw.jovw_destroy();
			    }
			}
		}
	}

	private void add (Symbol symbol) {
	        choice.addItem(symbol.label());
		symRow.addSymbol(symbol);
	}

	/**
	 * A shown symbol is appended using the label carried in the update rather than symbol.label().
	 */
	private void changeVisibility (OVwSymbolInfo info) {
		if (info.hidden) {
			delete (info);
		} else {
			Symbol symbol = findSymbol (info);
			if (symbol != null) {
				choice.addItem (info.symbol_label);
				symRow.addSymbol(symbol);
			}
		}
	}

	private void changeLabel(OVwSymbolInfo info) {
		int selected = choice.getSelectedIndex();
		int i = getRow (info);
		if (i<0) {
			return;
		}

		// Replacing an item can move the selection, so the selected row and the current context
		// are selected again below.
		choice.remove(i);
		choice.insert(info.symbol_label, i);
		choice.select(selected);

		// If the relabelled symbol is the current context, its row is selected, overriding the
		// reselect of the old index.
		Symbol contextSymbol = frame.getContextSymbol();
		if (info.symbol_id == contextSymbol.id()) {
			choice.select(i);
		}

		// Width is forced to 200 at the current height, then the frame's context-and-tool
		// container is validated to lay it out again.
		Dimension size = choice.getSize();
		choice.setSize(200, size.height);
		frame.getContextAndTool().validate();
	}
	
// IMPLEMENTS NotifyListener

	public void submapEventOccured(NotifyEvent ne) {
		switch (ne.getId()) {
			case NotifyEvent.SYMBOL_DELETE: // symbol deleted
				Symbol	 symbol = ne.symbol;
				if (SubmapFrame.isValidContext (symbol, true)) {
				    delete(symbol.info);
				}
				return;
			case NotifyEvent.SYMBOL_CREATE: // symbol added
				symbol = ne.symbol;
				if (SubmapFrame.isValidContext (symbol, true)) {
					add (symbol);
				}
				return;
			case NotifyEvent.SYMBOL_CHANGE: // symbol updated
				OVwSymbolInfo info = ne.symbolUpdate.symbol_info;
				int bits = ne.symbolUpdate.modified_flags;
				// Both flags are tested separately, so one update can relabel and then show or
				// hide the same symbol.
				boolean changeLabel = (bits & OVwSymbolInfo.ovwUpdateSymbolLabel) != 0;
				boolean changeVis = (bits & OVwSymbolInfo.ovwUpdateSymbolHidden) != 0;
				if (changeLabel && SubmapFrame.isValidContextInfo (info, true)) {
					changeLabel (info);
				}
				if (changeVis && SubmapFrame.isValidContextInfo (info, false)) {
					changeVisibility (info);
				}
				return;
			default:
				return;
		}
	}

// IMPLEMENTS ItemListener

	public void itemStateChanged(ItemEvent ie) {
		// Example: viewing context A on submap 5, the user picks B, so A, 5 and A's cursor are
		// saved and B is shown. Picking A next matches lastContext. A reopens on submap 5 with its
		// old cursor, and B's state is saved in turn, so the user can toggle between two contexts.
		Symbol newContextSymbol = getSymbolByRow(choice.getSelectedIndex());
		
		if ((lastContext == null) || (newContextSymbol.id() != lastContext.id())
			|| (lastSubmapSeenInContext <= 0))
		{
			frame = jovw.getFrame(getComponent());
			lastContext = frame.getContextSymbol();
			lastSubmapSeenInContext = frame.getSubmapId();
			lastLocationCursor = frame.getTree().getLocationCursor();
			frame.changeContext(newContextSymbol);
		}
		else
		{
			  // Returning to the previous context: restore the submap and cursor seen there
			  Symbol oldContext = frame.getContextSymbol();
			  int newSubmapViewing = frame.getSubmapId();
			  Symbol newLocationCursor = frame.getTree().getLocationCursor();
			  frame.changeContext (newContextSymbol, lastSubmapSeenInContext, lastLocationCursor);
			  lastContext = oldContext;
			  lastSubmapSeenInContext = newSubmapViewing;
			  lastLocationCursor = newLocationCursor;
			  
		}
	}

// COPY

	protected void copy(ContextChoice src) {
	        // Selects by label, and Choice.select(String) takes the first matching item; registers
	        // the same listeners as init.
	        choice.select(src.choice.getSelectedItem());
		choice.addItemListener(this);
		Jovw.map.notify.addNotifyListener(this, rootId);
	}
}
