/*
 * Keeps a tree widget in step with a map's submap hierarchy. Each row holds a SubmapTreeData,
 * which pairs a symbol with a loaded flag. A submap's visible icons and meta-connections are
 * inserted under the row whose symbol has that submap as its child submap. User input arrives
 * through onTreeEvent and the SymbolTreeListener callbacks, which expand, collapse, select or
 * activate rows. Map changes arrive through submapEventOccured and insert, delete, relabel, move
 * or restyle the matching rows. The integer locationCursor marks the active row apart from the
 * tree's focus row, and restoreLocationCursor realigns the two after work that moves the focus.
 */
package hp.ov.jovw;

import hp.ov.libovw.OVwSymbolInfo;
import hp.ov.session.Session;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import mlsoft.mct.MlGridPos;
import mlsoft.mct.MlResources;
import mlsoft.mct.MlTreeEvent;
import mlsoft.mct.MlTreeRowDefinition;

import unnamed.Ml31Key;

//
//  class SubmapTree
//
//  SubmapTree wraps a SymbolTree (tree) that shows the symbols of a
//  submap hierarchy.
//
//  Each SymbolTree tracks two cursors:
//	One is MlTree's built-in "focus" data.
//	The other is SubmapTree's locationCursor.
//
//  The focus cursor tracks the location of the visible
//  MlTree cursor box.  The locationCursor tracks the "active" item.
//

class SubmapTree implements NotifyListener, SymbolTreeListener, ComponentListener
{

  /**
   * Builds the SymbolTree around the locale collator and registers this object for its tree and
   * component events. It then sets multi-row selection with autoSelect off, starts the location
   * cursor at row 0 and allows focus changes. defaultCursor stays null until the first busy() call
   * captures the tree's real cursor.
   */
  public SubmapTree(Container parent, Jovw jovw)
  {
    // The collator field initializer runs before this constructor body, so the collator is already
    // built from the session locale when its strength is set here and it is handed to the
    // SymbolTree.
    collator.setStrength(Collator.TERTIARY);
    this.parent = parent;
    this.tree = new SymbolTree(collator);
    this.tree.enable(new Ml31Key());
    this.tree.addSymbolTreeListener(this);
    this.tree.addComponentListener(this);
    this.jovw = jovw;

    MlResources rr = new MlResources();
    rr.clear();
    rr.add("selectionPolicy", "SELECT_MULTIPLE_ROW");
    rr.add("autoSelect", false);
    this.tree.setValues(rr);

    _setLocationCursor(0);
    _ignoreFocusChanges(false);

    this.busyCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    this.defaultCursor = null;
    this.busyCount = 0;
  }
  private Jovw jovw;
  private Container parent;
  private SymbolTree tree;
  private SymbolTree previousContextTree;
  private SubmapListener listener;
  private SelectListener selectListener;
  /**
   * Row index of the active item. It can become NO_ROW when setLocationCursor(Symbol,int) finds
   * neither the symbol nor a meta-connection peer, and then the tree focus is cleared as well.
   */
  private int locationCursor;
  /**
   * While true, the tree is told to disallow focus changes and handleFocusIn drops
   * mouse-originated focus events. It is set around programmatic focus and selection changes so
   * that they are not handled as user clicks.
   */
  private boolean ignoringFocusChanges;
  /**
   * Set only while handleExpandRow loads this row's child submap. A SUBMAP_CREATE notification
   * that arrives meanwhile is then recognised as caused by this tree.
   */
  private Symbol expandingSymbol;
  /**
   * Set while activate() or loadInitialData runs, so that submap notifications raised during the
   * activation skip the outside-change refresh.
   */
  private Symbol activatingSymbol;
  /**
   * Set only around the map load inside getChildSubmap, for the same self-caused test in
   * submapEventOccured.
   */
  private Symbol loadSubmapSymbol;
  /**
   * Nesting depth of busy()/unbusy() pairs. Zero means the normal cursor is showing.
   */
  private int busyCount;
  private Cursor busyCursor;
  /**
   * Cursor the tree had when the outermost busy() call began. It is restored when the count
   * returns to zero.
   */
  private Cursor defaultCursor;

  private Collator collator = Collator.getInstance(Session.getLocale());

  /**
   * Row value meaning "not found". Because it is negative, the row>=0 tests throughout this class
   * reject it.
   */
  protected static final int NO_ROW = -1;
  static final boolean verboseSubmapCreateNotifies = false;
  static final boolean verboseSubmapDeleteNotifies = false;
  static final boolean verboseSubmapChangeNotifies = false;
  static final boolean verboseSymbolCreateNotifies = false;
  static final boolean verboseSymbolDeleteNotifies = false;
  static final boolean verboseSymbolChangeNotifies = false;

//
//  Simple methods
//

  protected void addListener(SubmapListener listener)
  { this.listener = listener; }

  /**
   * Only one select listener is kept, so a later call replaces the earlier one. While it is null,
   * every selection callback that checks for it does nothing.
   */
  protected void addSelectListener(SelectListener listener)
  { this.selectListener = listener; }

  protected Component getComponent() { return tree; }

  /**
   * Reference-counted wait cursor. Only the outermost call saves the current cursor and swaps in
   * the wait cursor, so nested use such as handleExpandRow calling loadData shows it once.
   */
  private void busy()
  {
    if (busyCount==0)
    {
      defaultCursor = tree.getCursor();
      tree.setCursor(busyCursor);
    }
    busyCount++;
  }

  /**
   * Every call must pair with an earlier busy(). The saved cursor comes back only when the count
   * returns exactly to zero.
   */
  private void unbusy()
  {
    busyCount--;
    if (busyCount==0) tree.setCursor(defaultCursor);
  }

//
//  find a row that contains a symbol that describes (and in turn leads to)
//  the submap of given symbol (which should be a meta-connection symbol).
//

  private int findMetaConnPeerRow(Symbol symbol)
  {
    int row = NO_ROW;
    // Only the first row that opens the symbol's submap is checked. If that row's symbol is a
    // meta-connection, its two endpoints are tried in order.
    int parentRow = findPossibleParentRow(symbol);
    if (parentRow==NO_ROW) return row;
    Symbol parentSymbol = tree.getUserObject(parentRow).symbol;
    if (parentSymbol.isMetaConn())
    {
      row = findFirstRow(parentSymbol.endpoint1());
      // The peer is whichever endpoint of the parent meta-connection leads to the same child
      // submap. If neither does, or neither has a row, the result is NO_ROW.
      if (row==NO_ROW || tree.getUserObject(row).symbol.childSubmap()!=symbol.childSubmap())
      {
        row = findFirstRow(parentSymbol.endpoint2());
        if (row==NO_ROW || tree.getUserObject(row).symbol.childSubmap()!=symbol.childSubmap())
          row = NO_ROW;
      }
    }
    return row;
  }

//
//  Clear the data.
//

  protected void clear()
  {
    // Listeners are removed before the rows are deleted, because unregisterInterest walks the rows
    // to learn which submaps were registered.
    unregisterInterest();
    tree.deleteAllRows();
  }

//
//  initialize contents of tree based on the given symbol
//

  protected void init(Symbol root)
  { loadInitialData(root); }

  /**
   * Inserts the root as row 0 and loads its child submap's symbols at level 1 from row 1. It
   * registers for notifications on both submaps, sets the frame canvas path to just the root, and
   * puts the location cursor on the root row.
   */
  private void loadInitialData(Symbol rootSymbol)
  {
    tree.insertSymbol(rootSymbol,0,0,true,null);
    SubmapTreeData data = tree.getUserObject(0);

    int rootSubmapId = rootSymbol.submapId();
    int rootChildSubmapId = getChildSubmap(rootSymbol);  // may not be the same

    // Ids of zero or below are never registered with the notifier.
    if (rootSubmapId>0) Jovw.map.notify.addNotifyListener(this,rootSubmapId);
    if (rootChildSubmapId>0)
    {
    	// Marks any SUBMAP_CREATE raised during this load as self-caused, so submapEventOccured
    	// does not refresh rows for it.
    	activatingSymbol = rootSymbol;
      //
      // Insert all the symbols that are on the root's child submap
      //
      boolean loaded = loadData(rootChildSubmapId,1,1);
      if (loaded)
      {
        Jovw.map.notify.addNotifyListener(this,rootChildSubmapId);
        Jovw.map.notify.addNotifyListener(this,rootChildSubmapId);
        // Marks the root's children as present, so a later expand of row 0 in handleExpandRow does
        // not insert them again.
        data.loaded = true;
      }
    	activatingSymbol = null;
    }
    SymbolVector rootPath = new SymbolVector(1);
    rootPath.addSymbol(rootSymbol);

    SubmapFrame frame = jovw.getFrame(getComponent());
    if (frame!=null)
    {
      SubmapCanvas canvas = frame.getCanvas();
      if (canvas!=null) canvas.setPath(rootPath);
    }
    // With NO_ROW the row is found by the root's id, which resolves to row 0 since the root was
    // just inserted there.
    setLocationCursor(rootSymbol,NO_ROW);
  }

  /**
   * A symbol gets a row only if it is an icon or a meta-connection, is not hidden and is not
   * executable, and, for icons, is positioned. Example: a hidden icon gives false. A visible
   * meta-connection gives true even when it reports isNotPositioned, because that test applies to
   * icons only.
   */
  private boolean symbolVisibleInTree(Symbol symbol)
  {
    boolean isIcon = symbol.isIcon();
    return (isIcon || symbol.isMetaConn())
    		 && !symbol.isHidden() && !symbol.isExecutable()
           && !(isIcon && symbol.isNotPositioned());
  }

  /**
   * Submap 0 returns false without querying the map. Otherwise the submap's symbols are scanned
   * and the scan stops at the first one symbolVisibleInTree accepts.
   */
  private boolean hasVisibleTreeSymbols(int submap)
  {
    if (submap==0) return false;
    Hashtable symbols = Jovw.map.getSymbolsOnSubmap(submap);
    if (symbols!=null)
    {
      for (Enumeration e=symbols.elements(); e.hasMoreElements(); )
      {
			if (symbolVisibleInTree((Symbol)(e.nextElement()))) return true;
      }
    }
    return false;
  }


//
//  Load data for given submap into the subtree
//  based at given level and row.
//

  protected boolean loadData(int submap, int level, int row)
  {
    // Inserts a submap's visible symbols under the row just above row: first all icons, then the
    // meta-connections. The return value is true whenever submap is positive, even if the map
    // returned no symbols or none were visible. Callers use that result to mark the parent loaded
    // and to register for the submap's notifications.
    boolean symbolsCreated=false;

    busy();

    // The row argument is the first child position, so the parent is the row before it.
    int parentRow = row - 1;
    int rowsInserted = 0;

    if (submap>0)
    {
      Hashtable subMapSymbols = Jovw.map.getSymbolsOnSubmap(submap);
      if (subMapSymbols!=null)
      {
      	tree.assemblePath(level,parentRow);  // result not needed

        Vector nodes = null;
        Vector leaves = null;
        Enumeration e = subMapSymbols.elements();
        while (e.hasMoreElements())
        {
          Symbol next = (Symbol)e.nextElement();
          if (symbolVisibleInTree(next))
          {
            if (next.isIcon())
            {
              if (nodes==null) nodes = new Vector(5);
              nodes.addElement((Object)next);
            }
            else
            {
              if (leaves==null) leaves = new Vector(5);
              leaves.addElement((Object)next);
            }
          }
        }

        // The meta-connection group starts right after however many icon rows were inserted.
        // Example: 3 icons inserted from row 5 put the meta-connections from row 8.
        int nodeCount = tree.insertSymbols(nodes,level,row);
        // rowsInserted counts non-empty groups, not rows, so it is at most 2. It only feeds the
        // zero test below.
        if (nodeCount>0) rowsInserted++;
        int leafCount = tree.insertSymbols(leaves,level,row+nodeCount);
        if (leafCount>0) rowsInserted++;
      }
      symbolsCreated = true;
    }
    // With nothing inserted, the parent loses its expand control. When the parent is row 0,
    // setExpansion forces it to stay expandable and expanded anyway.
    if (rowsInserted==0) expansionOff(parentRow);
    setBackgroundColor();

    tree.repaint();

    unbusy();
    return symbolsCreated;
  }

//
//  set selection state of
//  given symbol (or its MetaConn peer, if cannot be found) on this submap
//

  private void _ignoreFocusChanges(boolean flag)
  { this.ignoringFocusChanges = flag; tree.allowFocusChanges(!ignoringFocusChanges); }

  /**
   * Selects or deselects every row that holds the symbol's id while focus handling is switched
   * off. Afterwards the focus is put back on the location cursor row. A symbol with no rows
   * changes nothing.
   */
  private void _select(Symbol symbol, boolean on)
  {
    _ignoreFocusChanges(true);
    Vector rows = this.findAllRowsAscending(symbol.id());
    if (rows!=null)
    {
      int size = rows.size();
      for (int j = 0; j<size; j++)
      {
        int row = ((Integer)rows.elementAt(j)).intValue();

        // if not found, then try to find meta-connection symbols that correspond
        if (row==NO_ROW)
        {
          row = findMetaConnPeerRow(symbol);
          if (row<0) continue;
        }

        if (row>=0)
        {
          if (on) tree.selectRow(row,false);
          else	  tree.deselectRow(row,false);
        }

      }
    }
    // Selecting rows can move the tree focus. This puts the focus back on locationCursor before
    // focus handling is turned on again.
    restoreLocationCursor();
    _ignoreFocusChanges(false);
  }

  protected void setSelection(Symbol symbol)
  { _select(symbol,true); }

  /**
   * Re-applies the selection to this tree's rows for the symbol when the owning frame's selection
   * list holds a symbol with the same id. Matching is by id, not by object identity. Without a
   * frame nothing happens.
   */
  protected void updateSelection(Symbol symbol)
  {
    SubmapFrame frame = jovw.getFrame(getComponent());
    if (frame!=null)
    {
      Vector v = frame.getSelectionList();
      int size = v.size();
      for (int _j=0; _j<size; _j++)
      {
        Symbol _s = (Symbol)v.elementAt(_j);
        if (symbol.id()==_s.id())
          setSelection(symbol);
      }
    }
  }

  /**
   * Scans rows begin to begin+len-1 and returns the first whose symbol id matches. In relative
   * mode only rows at the level of the first scanned row count, which for a child range means
   * direct children only. Example: begin=4 and len=3 with levels 2,3,2 checks rows 4 and 6. With
   * len 0 the result is NO_ROW.
   */
  private int findFirstRowInRange(int symId,int begin,int len,boolean relative)
  {
    int row = NO_ROW;
    int parentLevel = -1;
    for (int j = begin; j<begin+len; j++)
    {
      int level = tree.getLevel(j);
      SubmapTreeData data = tree.getUserObject(j);
      if (parentLevel==-1) parentLevel = tree.getLevel(j);
      if (!relative || level==parentLevel)
      {
        if (data.symbol.id()==symId)
        {
          row = j;
          break;
        }
      }
    }
    return row;
  }

  /**
   * The descendants of row occupy the countRowChildren(row) rows right after it, and the relative
   * search keeps only those at the first child's level, so only direct children are searched.
   */
  private int findChildRowContainingSymbol(int row,int symId)
  { return findFirstRowInRange(symId,row+1,tree.countRowChildren(row),true); }

  /**
   * Searches the whole tree and returns the topmost match.
   */
  private int findFirstRow(int symId)
  { return findFirstRowInRange(symId,0,tree.getRowCount(),false); }

//
//  find rows that contain SubmapTreeData instances referring to given symbol
//

  private Vector findAllRowsDescending(int symId)
  {
    // Collects the matching rows from the bottom up, and returns null rather than an empty vector
    // when none match. Callers that delete rows use this order, so removing a lower row leaves the
    // indexes of the rows still to be handled unchanged.
    Vector v = null;
    for (int j = tree.getRowCount()-1;j>=0;j--)
    {
      SubmapTreeData dat = tree.getUserObject(j);
      if (dat!=null && dat.symbol!=null && dat.symbol.id()==symId)
      {
        if (v==null) v = new Vector();
        v.addElement(new Integer(j));
      }
    }
    return v;
  }

  private Vector findAllRowsAscending(int symId)
  {
    // Same search in top-down order. It returns null when there is no match.
    Vector v = null;
    int m = tree.getRowCount();
    for (int j = 0; j<m; j++)
    {
      SubmapTreeData dat = tree.getUserObject(j);
      if (dat!=null && dat.symbol!=null && dat.symbol.id()==symId)
      {
        if (v==null) v = new Vector();
        v.addElement(new Integer(j));
      }
    }
    return v;
  }

  /**
   * Returns the first row, top-down, whose symbol's child submap equals submapId. Every row is
   * expected to carry user data and a symbol.
   */
  private int findSubmapParentRow(int submapId)
  {
    int row = NO_ROW;
    int m = tree.getRowCount();
    for (int j = 0; j<m; j++)
    {
      SubmapTreeData dat = tree.getUserObject(j);
      if (dat.symbol.childSubmap()==submapId)
      {
        row = j;
        break;
      }
    }
    return row;
  }
  private Vector findAllParentRowsAscending(int submapId)
  {
    // Collects every row whose symbol leads to submapId, top to bottom, because several symbols
    // can share one child submap. It returns null when there is none.
    Vector v = null;
    int m = tree.getRowCount();
    for (int j = 0; j<m; j++)
    {
      SubmapTreeData dat = tree.getUserObject(j);
      if (dat!=null && dat.symbol!=null && dat.symbol.childSubmap()==submapId)
      {
        if (v==null) v = new Vector();
        v.addElement(new Integer(j));
      }
    }
    return v;
  }

  private Vector findAllParentRowsDescending(int submapId)
  {
    // Bottom-up order, so inserting children below one parent does not shift the indexes of
    // parents higher up that are still to be visited.
    Vector v = null;
    for (int j = tree.getRowCount()-1; j>=0; j--)
    {
      SubmapTreeData dat = tree.getUserObject(j);
      if (dat!=null && dat.symbol!=null && dat.symbol.childSubmap()==submapId)
      {
        if (v==null) v = new Vector();
        v.addElement(new Integer(j));
      }
    }
    return v;
  }

  /**
   * Walks upward from the symbol's first row to the nearest earlier row that opens the symbol's
   * own submap and for which levelUp(j,selfRow) holds. If the symbol has no row, selfRow is
   * NO_ROW, the loop starts at -2 and the result is NO_ROW.
   */
  protected int findParentRowOfSymbol(Symbol symbol)
  {
    int row = NO_ROW;
    int myParentId = symbol.submapId();
    int selfRow = this.findFirstRow(symbol.id());
    for (int j = selfRow-1;j>=0;j--)
    {
      SubmapTreeData dat = tree.getUserObject(j);
      if (dat!=null && dat.symbol!=null && dat.symbol.childSubmap()==myParentId)
      {
        if (tree.levelUp(j,selfRow))
        {
          row = j;
          break;
        }
      }
    }
    return row;
  }

  /**
   * Only the topmost row that opens the symbol's submap is used, even if that submap appears under
   * several rows.
   */
  private int findPossibleParentRow(Symbol symbol)
  { return findSubmapParentRow(symbol.submapId()); }

  /**
   * Expands every collapsed, expandable row whose child submap is the symbol's submap. The row
   * count k is reread because expanding adds rows. Example: a row at 3 that now has 4 descendants
   * sets j to 7, and the loop increment moves on to 8, the first row past that subtree.
   */
  protected void expandParent(Symbol symbol)
  {
    int parentSubmap = symbol.submapId();
    int k = tree.getRowCount();
    for (int j = 0; j<k; j++)
    {
      SubmapTreeData parentDat = tree.getUserObject(j);
      if (parentDat.symbol.childSubmap()==parentSubmap)
      {
        if (tree.getExpands(j))
        {
          if (!tree.getIsExpanded(j))
            tree.expandRow(j,true);
          // skip to end of children.  don't want to expand all generations and
          // potentially even other submaps!
          int childCount = tree.countRowChildren(j);
          if (childCount>0)
          {
            j+=childCount;
            k = tree.getRowCount();
          }
        }
      }
    }
  }

  /**
   * Called with the parent of a removed row. NO_ROW means the removed row had no parent, and if
   * the tree is now empty the remaining registrations are dropped through clear(). A parent left
   * with no children is marked unloaded so that the next expand reloads it, and its expanded flag
   * is cleared. Its expand control is removed only when it is the location cursor row, and row 0
   * is left as it is.
   */
  protected void updateExpansionOnDelete(int parentRow)
  {
    if (parentRow==NO_ROW)
    {
      // if tree is now empty after processing this last symbol, clear everything
      if (tree.getRowCount()==0) clear();
      return;
    }

    // If none left, expansion icon should be gone also for that symbol...
    int numChildren = tree.countRowChildren(parentRow);
    if (numChildren==0)
    {
      SubmapTreeData dat = tree.getUserObject(parentRow);
      dat.loaded = false;
      if (parentRow!=0)
      {
        MlResources rr = new MlResources();
        rr.clear();
        rr.add("row",parentRow);
        int curRow = _getLocationCursor();
        if (parentRow==curRow)	rr.add("rowExpands",false);
        rr.add("rowIsExpanded",false);
        tree.setValues(rr);
      }
    }
  }

  /**
   * Marks the parent as expandable and expanded after a child has been inserted under it.
   */
  protected void updateExpansionOnAdd(int parentRow)
  {
    setExpansion(parentRow,true,true);
  }

  /**
   * Walks the descendants from the bottom up and drops notification interest for those that are
   * expanded or have no expand control. It then deletes the whole block below row in one call. Row
   * itself and its own registration stay.
   */
  protected void removeChildren(int row)
  {
    int numChildren = tree.countRowChildren(row);
    if (numChildren>0)
    {
      for (int j = numChildren; j>0; j--)
      {
        boolean expands = tree.getExpands(row+j);
        boolean isExpanded = tree.getIsExpanded(row+j);
        if (isExpanded || !expands) deactivate(row+j);
      }

      tree.deleteRows(1,row+1,numChildren);
    }
  }

  /**
   * Removes a row, together with its descendants when it is expanded, and then updates the
   * parent's expansion state.
   */
  protected void hideRow(int row)
  {
    // release the focus cursor if it sits on the row being hidden
    MlGridPos p = tree.getFocusPos();
    if (p.row==row) setFocusRow(-1,false);

    // The parent is looked up before the deletion, while the row index still refers to the row
    // being hidden.
    int parentRow = getParentRowOfRow(row);
    if (tree.getIsExpanded(row))
    {
      int numChildren = tree.countRowChildren(row);
      tree.deleteRows(1,row,numChildren+1);
    }
    else tree.deleteRows(1,row,1);
    if (parentRow!=NO_ROW) updateExpansionOnDelete(parentRow);
  }

  /**
   * Moves a row with its expanded subtree to the target index to, counted before the move, and
   * returns the row's new index. When moving down, to is reduced by the block size kids+1, because
   * removing the block shifts later rows up. Example: from=2 with 3 expanded children and to=10
   * moves a block of 4 rows and returns 6.
   */
  protected int moveRow(int from,int to)
  {
    // This should always be a tree row
    MlGridPos p=tree.getFocusPos();
    int n = 0;
    int kids = 0;
    if (tree.getIsExpanded(from)) kids = tree.countRowChildren(from);
    if (tree.getIsExpanded(to))	  n = tree.countRowChildren(to);
    p.row-=from;
    // p.row is now the focus offset from the moved row. Values from 0 to kids mean the focus sits
    // on the moved row or one of its children, so it is cleared and then placed at the same offset
    // after the move.
    boolean engage = p.row>=0 && p.row<=kids;

    if (from<to)
    {
      // moving from < to:  subtract size of donor tree
      // if to falls inside the moved subtree, place it just after it
      if (to<from+kids+1) to = from+kids+1;
      to-=kids+1;
    }
    if (to==from) return from;  // no-op
    if (engage) setFocusRow(-1,false);
    tree.moveRows(to,from,kids+1);
    if (engage) setFocusRow(to+p.row,false);
    return to;
  }

  /**
   * Puts the tree focus on column 0 of row r, or clears it with (-1,-1) when r is negative, and
   * requests keyboard focus. With flushEvents false, focus events raised during the call are
   * ignored.
   */
  private void setFocusRow(int r,boolean flushEvents)
  {
    if (!flushEvents) _ignoreFocusChanges(true);
    MlResources rrLast = new MlResources();
    // When Debug.DEBUG is set, the highlight colour is also turned yellow so that the focus row
    // stands out.
    tree.setFocus(r,r>=0?0:-1);
    tree.requestFocus();
    if (Debug.DEBUG)
    {
      rrLast.clear();
      rrLast.add("highlightColor",Color.yellow);
      tree.setValues(rrLast);
    }
    if (!flushEvents) _ignoreFocusChanges(false);
  }

  private int getFocusRow()
  {
    MlGridPos p = tree.getFocusPos();
    return p.row;
  }

  /**
   * Aligns the visible focus with locationCursor without running focus handling. It is used after
   * operations that moved the focus as a side effect.
   */
  private void restoreLocationCursor()
  {
    setFocusRow(locationCursor,false);
    printLocationCursor();
  }


  // Listen to U/I events

  public void onTreeEvent(MlTreeEvent event)
  {
    // A mouse event that the tree reports as a popup request always goes to handlePopupRequest,
    // whatever its type. Other events are dispatched by their numeric type to the focus, select,
    // activate, collapse and expand handlers, and the tree's event stack is cleared after each
    // handled type. Unlisted types are ignored and leave the stack as it is.
    int type = event.getType();
    AWTEvent origEvent = event.getOriginalEvent();

    if (origEvent!=null && origEvent instanceof MouseEvent)
    {
      MouseEvent mouseEvent = (MouseEvent)origEvent;
      if (tree.isPopupRequest(mouseEvent))
      {
        handlePopupRequest(event.row,mouseEvent);
        return;
      }
    }
    switch (type)
    {
      case 5001:
        handleFocusIn(event.row,origEvent);
        tree.eventStack.clearEvents();
        break;
      case 5005:
        handleSelectRow(event.row,false,origEvent);
        tree.eventStack.clearEvents();
        break;
      case 5017:
        handleSelectActivated(event.row,origEvent);
        tree.eventStack.clearEvents();
        break;
      case 5016:
        handleSelectRow(event.row,true,origEvent);
        tree.eventStack.clearEvents();
        break;
      case 5019:
        handleCollapseRow(event.row);
        tree.eventStack.clearEvents();
        break;
      case 5020:
        handleExpandRow(event.row);
        tree.eventStack.clearEvents();
        break;
      // This case only requests keyboard focus and then falls into the empty default.
      case 5012:
        tree.requestFocus();
        tree.eventStack.clearEvents();
      default:
    }
  }

  // from SymbolTreeListener
  public void popupRequested(MouseEvent event)
  {
    // Turns the mouse position into a grid position. A press outside any cell gives null and is
    // ignored.
    MlGridPos pos = tree.popupPos(event);
    if (pos!=null) handlePopupRequest(pos.row,event);
  }

  // from SymbolTreeListener
  public Image getImage(Symbol symbol)
  { return SymbolImageMaker.getImage(symbol.type(),symbol.status(),symbol.isMetaConn()); }

  // from SymbolTreeListener
  public void selectionUpdateRequested(Symbol symbol)
  { updateSelection(symbol); }

  /**
   * Retrieve the child submap ID for a given symbol on this submap tree instance,
   * loading the submap if it is not loaded yet.
	*/

  protected int getChildSubmap(Symbol symbol)
  {
    // Returns the symbol's child submap id, loading it one level deep first when the id is 0 or
    // that submap is not loaded yet. While the load runs, loadSubmapSymbol marks any SUBMAP_CREATE
    // it raises as self-caused. Callers treat 0 as a leaf and test for a positive id before
    // registering listeners.
    int depth = 1;
    int submapId = symbol.childSubmap();
    if (submapId==0 || !Jovw.map.loadedSubmap(submapId))
    {
      loadSubmapSymbol = symbol;
		submapId = Jovw.map.loadSubmap(symbol,0,depth);
      loadSubmapSymbol = null;
    }
	return submapId;
  }

  /**
   * Stops notifications for the row's child submap. Rows without data, without a symbol or without
   * a positive child submap are skipped, and nothing else about the row changes.
   */
  private void deactivate(int row)
  {
    SubmapTreeData dat = tree.getUserObject(row);
    if (dat==null || dat.symbol==null) return;
    int childSubmap = dat.symbol.childSubmap();
    if (childSubmap>0)
    {
      Jovw.map.notify.removeNotifyListener(this,childSubmap);
    }
  }

  /**
	 * Internal activate method.
	 *
	 * @param symbol Symbol to activate; nothing happens if it is null.
    * @param row Row to activate, if already known.  If it is not known,
	 *				set to -1 and row will be calculated.
	 * @param notifyListeners If /true/, the submap listener is told about the activation.
	 *								This flag is set to /false/ when this subtree is activated as a result
	 *								of being told to activate().
	*/

  protected void do_activate(Symbol symbol, int row, boolean notifyListeners)
  {
	 // Without a submap listener, nothing happens here at all, not even a move of the location
	 // cursor.
	 if (symbol==null || listener==null) return;
    int oldRow = _getLocationCursor();

	 // The child submap is loaded before the row lookup and the listener calls, with
	 // loadSubmapSymbol set during the load.
	 int submap = getChildSubmap(symbol);

    // An unknown row is looked for first among the direct children of the current location row,
    // then anywhere in the tree. Example: with the cursor at row 4 and its descendants at rows 5
    // to 9, rows 5 to 9 are searched first.
    if (row==NO_ROW) row = findFirstRowInRange(symbol.id(),oldRow+1,tree.countRowChildren(oldRow),true);
    if (row==NO_ROW) row = findFirstRow(symbol.id());

    _setLocationCursor(row);
    // Notification interest follows the location, so the old row's child submap is dropped once
    // the cursor has moved elsewhere.
    if (oldRow!=row) deactivate(oldRow);

    // if child exists, build new subview.
    // else leaf element in MlTree has been clicked.
    if (submap==0)
    {
      // For a leaf, the listener gets only activateLeaf and the row loses its expand control.
      if (notifyListeners) listener.activateLeaf();
      if (row!=NO_ROW) expansionOff(row);
    }
    else if (row!=oldRow)  // hot symbol has changed
    {
      // The hot symbol changed, so the listener receives the symbol together with the path of
      // symbols from the root down to its row.
      int level = tree.getLevel(row);
      SymbolVector path = tree.assemblePath(level,row);
      if (notifyListeners) listener.activate(symbol,false,this,path);
      // A child submap with nothing to show removes the expand control from the row, so there is
      // nothing to expand.
      if (row>=0 && !hasVisibleTreeSymbols(submap))
      {
        expansionOff(row);
		  if (submap>0) Jovw.map.notify.addNotifyListener(this,submap);
      }
      if (submap>0) Jovw.map.notify.addNotifyListener(this,submap);
    }
  }

  /**
	 * Activate a given symbol by loading in its contents.
	 *
	 * @param symbol The symbol to activate.
	 * @param row Row of the symbol to activate.  Should be set to /-1/ if row is not known.
  */

  protected void activate(Symbol symbol, int row)
  {
	 // activatingSymbol brackets the call so that submap notifications caused by the activation
	 // are treated as self-caused. The listener is always notified here.
	 this.activatingSymbol = symbol;
	 do_activate(symbol,row,true);
	 this.activatingSymbol = null;
  }

  /**
   * Loads a row's child submap only the first time it is expanded, while data.loaded is false.
   * Later expansions just show the rows already there. Layout is frozen during the insertion and
   * the parent container is revalidated afterwards.
   */
  private void handleExpandRow(int row)
  {
    SubmapTreeData data = tree.getUserObject(row);
    if (data!=null && !data.loaded)
    {
      busy();
      Integer level = tree.getLevel(row);
      int submap = getChildSubmap(data.symbol);
      if (submap>0)
      {
        int oldLocCur = _getLocationCursor();
        tree.setValue("layoutFrozen",true);
        expandingSymbol = data.symbol;
        // The children go in at level+1, starting on the row right after the expanded one.
        if (loadData(submap,level.intValue()+1,row+1))
        {
          Jovw.map.notify.addNotifyListener(this,submap);
          data.loaded = true;
        }
        expandingSymbol = null;
        tree.setValue("layoutFrozen",false);

        // relayout
        parent.validate();

        // Rows inserted above the location cursor shift it downward;
        // adjust the locationCursor so that it stays on the same item.
        if (row<oldLocCur)
        {
          // Example: with the cursor at row 10, expanding row 3 so that it gains 4 children moves
          // the cursor to row 14.
          int children = tree.countRowChildren(row);
          if (children>0) setLocationCursor(oldLocCur+children);
        }
      }
      else expansionOff(row);
      unbusy();
    }
  }

  private void handleCollapseRow(int row)
  {
    // special case - at top of tree. should never collapse root node!
    if (row==0) return;

    // If the location cursor lies inside the collapsing subtree, the collapsed row itself is
    // activated so the cursor does not point at a deleted row. If it lies below the subtree, it
    // moves up by the number of removed rows. Example: row 2 with 5 children and the cursor at 12
    // moves the cursor to 7. With the cursor at 5, row 2 is activated.
    SubmapTreeData data = tree.getUserObject(row);
    Integer level = tree.getLevel(row);
    deactivate(row);

    int oldRow = _getLocationCursor();

    int children = tree.countRowChildren(row);
    // See if we should decrement locCursor
    // by the number of children of the collapsed.
    boolean decrement = false;
    if (row<oldRow)
    {
      if (oldRow<=row+children)
      {
        activate(data.symbol,row);
      }
      else decrement = true;
    }
    removeChildren(row);
    // The children are deleted, so the next expand must load them again.
    data.loaded = false;
    // A row that had nothing under it loses its expand control.
    if (children==0) expansionOff(row);
    if (decrement) setLocationCursor(oldRow - children);
    restoreLocationCursor();
  }

  /**
   * Forwards the row's symbol to the select listener. The tree's own row selection is left to the
   * widget.
   */
  private void selectRow(int row)
  {
    SubmapTreeData data = tree.getUserObject(row);
    if (selectListener!=null) selectListener.select(data.symbol);
  }
  private void deselectRow(int row)
  {
    SubmapTreeData data = tree.getUserObject(row);
    if (selectListener!=null) selectListener.unselect(data.symbol);
  }

  public void unselect(Symbol symbol)
  { _select(symbol,false); }

  public void select(Symbol symbol)
  { _select(symbol,true); }

  // expand the collapsed ancestors of the symbol's row, refreshing their selection cues
  private void expandAncestry(Symbol symbol)
  {
    // Climbs from the symbol's first row through its container rows and expands each collapsed
    // ancestor, reapplying the selection for that ancestor's symbol. The climb stops at the first
    // ancestor that is already expanded, or at the top. If the symbol has no row yet, the climb
    // starts at the first row that opens the symbol's submap. An ancestor whose expanded state
    // reads as null is first given an expand control.
    boolean done = false;
    int row = NO_ROW;
    if (row==NO_ROW) row = findFirstRow(symbol.id());
    // Row 0 is the root and has no ancestors to expand.
    if (row==0) return;

    Boolean expanded;
    for (;!done;)
    {
      if (row==NO_ROW) row = findPossibleParentRow(symbol);
      else row = this.getParentRowOfRow(row);
      if (row==NO_ROW) done = true;
      else
      {
        expanded = tree.getBooleanIsExpanded(row);
        if (expanded==null)
        {
          expansionOn(row);
          expanded = tree.getBooleanIsExpanded(row);
        }
        if (expanded!=null)
        {
          if (expanded.booleanValue()) done = true;
          else
          {
            tree.expandRow(row,true);
            symbol = tree.getUserObject(row).symbol;
            updateSelection(symbol);
          }
        }
      }
    }
  }

  /**
   * Sets both expand resources for one row. Row 0 is always forced to expandable and expanded, so
   * the root never shows as collapsed or as a leaf.
   */
  private void setExpansion(int row, boolean expands, boolean isExpanded)
  {
    // don't forget to do root node
    if (row==0)
    {
      expands = true;
      isExpanded = true;
    }

    MlResources rr = new MlResources();
    rr.add("row",row);
    rr.add("rowExpands",expands);
    rr.add("rowIsExpanded",isExpanded);
    tree.setValues(rr);
  }

  protected void expansionOff(int row)
  { setExpansion(row,false,false); }

  protected void expansionOn(int row)
  { setExpansion(row,true,false); }

  private void toggleExpansion(int row)
  {
    boolean expands = tree.getExpands(row);
    if (expands)
    {
      boolean isExpanded = tree.getIsExpanded(row);
      if (isExpanded) tree.collapseRow(row,true);
      else		 		tree.expandRow(row,true);
    }
  }

  /**
   * Opens the popup menu for the row's symbol at the mouse position. It passes this tree and the
   * symbol path from the root down to the row.
   */
  private void handlePopupRequest(int row, MouseEvent e)
  {
    SubmapTreeData data = tree.getUserObject(row);
    int level = tree.getLevel(row);
    SymbolVector path = tree.assemblePath(level,row);
    Jovw.menuMgr.createPopup(data.symbol,getComponent(),e.getX(),e.getY(),this,path);
  }

  /**
   * Keyboard move: activates the row's symbol and then sets locationCursor to that row, even if
   * do_activate returned early.
   */
  private void traverseTo(int row, KeyEvent e)
  {
    SubmapTreeData data = tree.getUserObject(row);
    activate(data.symbol,row);
    _setLocationCursor(row);
  }
  /**
   * Row 0 is activated only while the cursor is below it, so pressing up again at the top does not
   * re-activate the root.
   */
  private void traverseUp(int row, KeyEvent e)
  {
    if (row>0) traverseTo(row,e);
    else if (row==0 && _getLocationCursor()>0) traverseTo(row,e);
  }
  /**
   * Example: with 10 rows, reaching row 9 activates it only if the cursor is above 9, so pressing
   * down at the bottom does nothing.
   */
  private void traverseDown(int row, KeyEvent e)
  {
    int max = tree.getRowCount()-1;
    if (row<max) traverseTo(row,e);
    else if (row==max && _getLocationCursor()<max) traverseTo(row,e);
  }
  /**
   * A collapsed expandable row is expanded. An expanded row moves the cursor to its first child at
   * row+1, and rows without an expand control are ignored.
   */
  private void traverseRight(int row, KeyEvent e)
  {
    if (!tree.getExpands(row)) return;
    if (!tree.getIsExpanded(row)) toggleExpansion(row);
    else
    {
      traverseDown(row+1,e);
      restoreLocationCursor();
    }
  }
  /**
   * An expanded row is collapsed. Otherwise the cursor moves to the container row, and the root
   * does nothing.
   */
  private void traverseLeft(int row, KeyEvent e)
  {
    int p;
    if (row==0) return;
    if (tree.getExpands(row) && tree.getIsExpanded(row)) toggleExpansion(row);
    else
    {
      p = this.getParentRowOfRow(row);
      if (p>=0)
      {
        traverseTo(p,e);
        restoreLocationCursor();
      }
    }
  }

  /**
   * Acts only on a single button-1 press inside the tree's selection region. Shift always selects
   * the row, while Ctrl and plain clicks select or deselect according to select. Without a select
   * listener nothing happens.
   */
  private void handleSelectRow(int row, boolean select, AWTEvent e)
  {
    InputEvent in = null;
    if (e instanceof InputEvent) in = (InputEvent)e;
    int clk;
    if (in instanceof MouseEvent)
    {
      MouseEvent mouse = (MouseEvent)e;
      clk = mouse.getClickCount();
      if (mouse.getID()==MouseEvent.MOUSE_PRESSED && 
			  clk==1 && 
			  (mouse.getModifiers() & InputEvent.BUTTON1_MASK)!=0 &&
			  tree.inSelectionRegion(mouse,false))
      {
        if (mouse.isShiftDown())
        {
          if (selectListener!=null) selectRow(row);
          else return;
        }
        else if (mouse.isControlDown())
        {
          if (selectListener!=null)
          {
            if (select) selectRow(row);
            else	 		deselectRow(row);
          }
          else return;
        }
        else
        {
          if (selectListener!=null)
          {
            if (select) selectRow(row);
            else			deselectRow(row);
          }
          else return;
        }
      }
    }
  }
  /**
   * From the keyboard, the row is activated and then toggled. From the mouse, only a button-1
   * press in the selection region counts: the row is toggled, the selection is replaced by this
   * row, and then the row is activated. Row 0 is never toggled.
   */
  private void handleSelectActivated(int row, AWTEvent e)
  {
    InputEvent in = null;
    if (e instanceof InputEvent) in = (InputEvent)e;
    if (in instanceof KeyEvent)
    {
      KeyEvent key = (KeyEvent)e;
      SubmapTreeData data = tree.getUserObject(row);
      activate(data.symbol,row);
      if (row>0) toggleExpansion(row);
    }
    else if (in instanceof MouseEvent)
    {
      MouseEvent mouse = (MouseEvent)e;
      if (!tree.inSelectionRegion(mouse,false)) return;
      if ((mouse.getModifiers() & InputEvent.BUTTON1_MASK)!=0)
      {
        SubmapTreeData data = tree.getUserObject(row);
        if (row>0) toggleExpansion(row);
        if (selectListener!=null)
        {
          selectListener.unselectAll();
          selectRow(row);
        }
        activate(data.symbol,row);
      }
    }
  }

  /**
   * Arrow keys go through the matching traverse methods, and any other key activates the row
   * directly. A mouse focus change is dropped while ignoringFocusChanges is set, when Ctrl or
   * Shift is held (that case is left to selection), or when it falls outside the selection region.
   * Otherwise the selection is cleared and the row activated.
   */
  private void handleFocusIn(int row, AWTEvent e)
  {
    SubmapTreeData data = tree.getUserObject(row);
    if (data==null) return;

    if (e instanceof KeyEvent)
    {
      KeyEvent key = (KeyEvent)e;
      if (key.getKeyCode()==KeyEvent.VK_UP) traverseUp(row,key);
      else if (key.getKeyCode()==KeyEvent.VK_DOWN) traverseDown(row,key);
      else if (key.getKeyCode()==KeyEvent.VK_RIGHT) traverseRight(row,key);
      else if (key.getKeyCode()==KeyEvent.VK_LEFT) traverseLeft(row,key);
      else	 traverseTo(row,key);
    }
    else if (e instanceof MouseEvent)
    {
      MouseEvent mouse = (MouseEvent)e;
      if (ignoringFocusChanges) return;
      if (mouse.isControlDown() || mouse.isShiftDown()) return;
      if (!tree.inSelectionRegion(mouse,false)) return;
      if (selectListener!=null) selectListener.unselectAll();
      activate(data.symbol,row);
    }
  }

  /**
   * With cache true, a symbol not found under a collapsed expandable row makes that row expand,
   * and the direct children are searched once more.
   */
  private int findChildUnderRow(Symbol symbol, int p,boolean cache)
  {
    int row = findChildRowContainingSymbol(p,symbol.id());
    if (row==NO_ROW && cache && tree.getExpands(p) && !tree.getIsExpanded(p))
    {
      tree.expandRow(p,true);
      row = findChildRowContainingSymbol(p,symbol.id());
    }
    return row;
  }


  /**
	 * Scroll to the parent submap of symbol s.
	 * <br>Also set location (activity) cursor.
	 * @return Symbol object at the parent submap of symbol, or the symbol at the top row if
	 *				row of that symbol cannot be found.
	*/

  protected Symbol scrollToParentOfSymbolAndSetLocation(Symbol s)
  {
	int parentRow = findParentRowOfSymbol(s);

	if (parentRow==NO_ROW) parentRow = 0;  // top of tree

	scrollToRow(parentRow);
	// This moves the cursor and the focus but does not activate the symbol or notify the submap
	// listener.
	setLocationCursor(parentRow);

	return tree.getUserObject(parentRow).symbol;
  }

  /**
	 *
	 * @param path	Symbol vector of all symbols from context (root submap) to the row that's active.
	 *
	*/

  private int symbolPathToRow(SymbolVector path, int vectorSize, Symbol symbol, boolean noChanges)
  {
    // Matches the path from the root down. The first path symbol must be at row 0, and each later
    // one must be a direct child of the previous match, so any miss gives NO_ROW. noChanges is
    // passed as the cache flag of findChildUnderRow, so when it is true, collapsed rows along the
    // path may be expanded.
    int root = 0;
    int row = NO_ROW;
    int p = -1;
    if (path!=null)
    {
      root = 0;
      p = findFirstRow(path.symbolAt(root).id());
      if (p==0)
      {
        for (int j = root+1; j<vectorSize; j++)
        {
          row = findChildUnderRow(path.symbolAt(j),p,noChanges);
          if (row==NO_ROW) break;
          p = row;
        }
      }
    }
    if (row!=NO_ROW && symbol!=null) row = findChildUnderRow(symbol,row,noChanges);  // for the last symbol in list
    return row;
  }

  private int pathToRow(SymbolVector path, boolean noChanges)
  { return symbolPathToRow(path,path.size(),null,noChanges); }




  // Scroll and select

  private synchronized void scrollToSymbol(Symbol symbol, int row)
  {
    // Falls back in order: expand the ancestors and search, add the symbol to the tree, use a
    // meta-connection peer, and finally use the root row. The scroll therefore always has a
    // target.
    if (row==NO_ROW)
    {
      expandAncestry(symbol);
      row = findFirstRow(symbol.id());
    }

    // If still not found in the tree structure, then add it.
    if (row==NO_ROW) row = addSymbol(symbol);

    // If it really isn't in our tree structure, then try to scroll to something
    // that's related but still in the tree:

    // look for a MetaConn symbol in the tree that has a relation to this symbol, and
    // scroll to that

    if (row==NO_ROW)
    {
      int peerRow = findMetaConnPeerRow(symbol);
      if (peerRow>=0)
      {
        row = peerRow;

        if (Debug.DEBUG) System.out.println(
        "Found meta-connection symbol for "+symbol.label()+" at "+row);
      }
    }

    // try to scroll to the root node instead, so that something hierarchical turns up on-screen...

    if (row==NO_ROW)
    {
      row = 0;
      if (Debug.DEBUG) System.out.println(
      "Can't scroll to symbol "+symbol.label()+" because it's not in the scoping pane so just scroll to the top");
    }
    doScrolling(row);
  }

  /**
   * The ancestors are taken from the symbol's first row, which can differ from row when the symbol
   * appears more than once.
   */
  protected void scrollToRow(int row)
  {
    expandAncestry(tree.getUserObject(row).symbol);
    doScrolling(row);
  }

  /**
   * Scrolls only when the row is not already visible, and then makes it the top row. In debug
   * mode, a scroll that ended elsewhere is reported.
   */
  private void doScrolling(int row)
  {
    MlResources rr = new MlResources();
    // Scroll to the row so that it's visible.
    if (!tree.rowIsVisible(row))
    {
      // scroll row to the top of the view
      rr.add("scrollRow",row);
      tree.setValues(rr);
      if (Debug.DEBUG)
      {
        int _r = tree.getIntValue("scrollRow");
        if (row!=_r) System.out.println("Attempted to scroll to row "+row+" but only scrolled to row "+_r);
      }
    }
  }

  /**
   * Brings this tree up to date when some view activates a symbol. If this tree made the
   * activation, only the scroll and the cursor catch up, and only when the focused symbol or the
   * row differs, without notifying the listener again. For any other originator, the tree scrolls
   * and activates without notifying, while holding the tree lock.
   */
  protected void makeActive(Symbol symbol, boolean scroll, Object who, SymbolVector path)
  {
    // A path is resolved with expansion allowed. Without a path, the row is looked up later by the
    // symbol.
    int row = (path==null) ? NO_ROW : pathToRow(path,true);
    if (this==who)
    {
      // activate hot symbol & row if it hasn't yet been done.
      if ((getLocationCursor()!=symbol) || (row!=NO_ROW && _getLocationCursor()!=row))
      {
        if (scroll) scrollToSymbol(symbol,row);
        setLocationCursor(symbol,row);
      }
      return;
    }

    else synchronized (tree)
    {
      if (scroll) scrollToSymbol(symbol,row);
      do_activate(symbol,row,false);
    }
  }

//
//  Location cursor access
//

  protected Symbol getLocationCursor()
  {
    // Reads the symbol at the tree's focus row, not at locationCursor, and returns null when that
    // row has no user data.
    int r = getFocusRow();
    SubmapTreeData dat = tree.getUserObject(r);
    if (dat!=null) return dat.symbol;
    return null;
  }

  /**
   * Gives the symbol path from the root down to the focus row.
   */
  protected SymbolVector getLocationCursorPathVector()
  {
    MlGridPos p = tree.getFocusPos();
    int row = p.row;
    int level = tree.getLevel(row);
    SymbolVector path = tree.assemblePath(level,row);
    return path;
  }

  protected int getLocationCursorRow()
  { return tree.getFocusPos().row; }

  protected SymbolVector getRowPathVector(int row)
  {
    int level = tree.getLevel(row);
    SymbolVector path = tree.assemblePath(level,row);
    return path;
  }

  protected Symbol getSymbolAtRow(int row)
  {
    SubmapTreeData dat = tree.getUserObject(row);
    if (dat!=null) return dat.symbol;
    return null;
  }

  protected int getParentRowOfRow(int row)
  { return tree.getContainerRow(row); }

  private void printLocationCursor()
  {
    if (Debug.DEBUG)
    {
      int _l = _getLocationCursor();
      int _f = getFocusRow();
      String i = ignoringFocusChanges?"(ignored) ":"";
      String _s = i + "locationCursor=" + _l + " focus=" + _f;
      System.out.println(_s);
    }
  }

  /**
   * Activates the symbol's first row without notifying the submap listener.
   */
  public void navigateToFirstInstance(Symbol symbol)
  {
    int row = findFirstRow(symbol.id());
    do_activate(symbol, row, false);
  }

  /**
   * Skipped when row is already the location cursor. Otherwise the row's symbol is activated
   * without notifying the listener.
   */
  public void navigateToRow(int row)
  {
    if (_getLocationCursor() != row)
      do_activate(getSymbolAtRow(row), row, false);
  }

  /**
   * When no row is given, it is resolved by the symbol and then by a meta-connection peer. It can
   * end at NO_ROW, which clears the tree focus.
   */
  private void setLocationCursor(Symbol symbol, int row)
  {
    if (row==NO_ROW) row = findFirstRow(symbol.id());
    if (row==NO_ROW)
    {
      int peerRow = findMetaConnPeerRow(symbol);
      if (peerRow>=0) row = peerRow;
    }

    setLocationCursor(row);
  }

  /**
   * The raw setter and getter leave the tree focus alone. setLocationCursor(int) is the variant
   * that also moves the focus.
   */
  private void _setLocationCursor(int row)
  { locationCursor = row; }
  private int _getLocationCursor()
  { return locationCursor; }
  /**
   * Moves the tree focus only when the row changes, but always requests keyboard focus and logs
   * the cursor state.
   */
  private void setLocationCursor(int row)
  {
    int temp = _getLocationCursor();
    if (temp!=row)
    {
      _setLocationCursor(row);
      if (temp!=row) setFocusRow(row,false);
    }
    tree.requestFocus();
    printLocationCursor();
  }

  /**
   * Index of the current top visible row. clone copies it to another tree.
   */
  private int getScroll()
  { return tree.getIntValue("scrollRow"); }

  private boolean abnormalStatus(int status)
  {
    if (status>2 && status<8 && status!=5)
      return true;
    return false;
  }

//
//  Map change notifications
//

  public void submapEventOccured(NotifyEvent event)
  {
    // Handles map notifications by id: symbol delete, create and change, and submap delete and
    // create. Any other id is ignored.
    switch (event.getId())
    {
      case NotifyEvent.SYMBOL_DELETE:  // symbol deleted
      {
        Symbol newSymbol = event.symbol;
        // Symbols that fail the visibility test never got rows, so only visible ones are searched.
        // Rows are deleted from the bottom up, and each deletion updates its parent's expansion
        // state.
        if (symbolVisibleInTree(newSymbol))
        {
          synchronized (tree)
          {
            Vector rows = findAllRowsDescending(newSymbol.id());
            if (rows!=null && rows.size()>0)
            {
              int s = rows.size();
              for (int j = 0; j<s; j++)
              {
                int _row = ((Integer)rows.elementAt(j)).intValue();
                int parent = getParentRowOfRow(_row);
                tree.deleteRows(1,_row,1);
                updateExpansionOnDelete(parent);
              }
            }
          }
          break;
        }
        break;
      }
      case NotifyEvent.SYMBOL_CREATE:  // symbol created
      {
        Symbol newSymbol = event.symbol;
        // If symbol is already known, get out now
        Vector row = findAllRowsAscending(newSymbol.id());
        if (row!=null && !row.isEmpty()) break;

        if (!symbolVisibleInTree(newSymbol)) break;

        if (newSymbol.submapId()==Jovw.map.rootSubmapId()) break;

        // Inserts the new symbol under every row that opens its submap and is expanded or has no
        // expand control.
        addSymbolToAllParents(newSymbol);

        break;
      }
      case NotifyEvent.SYMBOL_CHANGE:  // symbol changed
      {
        // Only icons and meta-connections are handled, and each flagged aspect is applied on its
        // own. When both the behavior flag and the hidden flag are set, the hidden state is
        // applied last and decides the result.
        OVwSymbolInfo info = event.symbolUpdate.symbol_info;
        int deltas = event.symbolUpdate.modified_flags;
        boolean vertexSymbol = info.isIcon() || info.isMetaConn();

        if (vertexSymbol)
        {
          // behavior changed
          if ((deltas & OVwSymbolInfo.ovwUpdateSymbolBehavior)!=0)
          {
            // Example: behavior set to explodable re-adds the symbol under its parents, and any
            // other behavior removes its rows.
            if (info.behavior==OVwSymbolInfo.ovwSymbolExplodable)
              changeVisibility(info,true);
            else changeVisibility(info,false);
          }
          // label changed
          if ((deltas & OVwSymbolInfo.ovwUpdateSymbolLabel)!=0) changeLabel(info);
          // hidden state changed
          if ((deltas & OVwSymbolInfo.ovwUpdateSymbolHidden)!=0)
          {
            if (info.hidden) changeVisibility(info,false);
            else changeVisibility(info,true);
          }
          // appearance changed
          if ((deltas & OVwSymbolInfo.ovwUpdateSymbolType)!=0 ||
              (deltas & OVwSymbolInfo.ovwUpdateSymbolStatus)!=0)
          {
            changeImage(info);
          }
        }
        break;
      }
      case NotifyEvent.SUBMAP_DELETE:  // submap deleted
        synchronized (tree)
        {
          // Each row that opened the deleted submap goes through updateExpansionOnDelete. Rows
          // left with no children are marked unloaded and collapsed, and rows that still have
          // children stay as they are.
          int sm = event.submapId;
          Vector parents = this.findAllParentRowsDescending(sm);
          if (parents!=null)
          {
            for (Enumeration e = parents.elements(); e.hasMoreElements(); )
            {
              int row = ((Integer)e.nextElement()).intValue();
              updateExpansionOnDelete(row);
            }
          }
        }
        break;
      case NotifyEvent.SUBMAP_CREATE:  // submap changed
        // If any of the three marker fields is set, this notification came from this tree's own
        // expansion, activation or load, and the rows are not refreshed.
        boolean exp = expandingSymbol==null?false:true;
        boolean act = activatingSymbol==null?false:true;
        boolean load = loadSubmapSymbol==null?false:true;
        if (exp==false&&act==false&&load==false)
        {
          // the change did not come from this tree: refresh the rows showing the symbol
          Symbol sym = event.symbol;
          Vector pathRows = this.findAllRowsAscending(sym.id());
          if (pathRows!=null && !pathRows.isEmpty())
          {
            int row;
            int loc = _getLocationCursor();
            // The location cursor and the focus row are expected to agree at this point.
            Debug.assert_(loc==tree.getFocusPos().row);
            for (Enumeration e = pathRows.elements(); e.hasMoreElements(); )
            {
              row = ((Integer)e.nextElement()).intValue();
              // At the location cursor row, the frame switches to the new submap using that row's
              // path, the row shows as expanded, and notifications for the new submap are
              // requested. Other rows that show the symbol only gain an expand control.
              if (row==loc)
              {
                SubmapFrame frame = jovw.getFrame(getComponent());
		        	SymbolVector pvec = tree.assemblePath(tree.getLevel(row),row);
				    frame.changeSubmap(sym.childSubmap(),pvec);
                setExpansion(row,true,true);
                int sub = sym.childSubmap();
                if (sub>0) Jovw.map.notify.addNotifyListener(this,sub);
              }
              else this.setExpansion(row,true,false);
            }
          }
        }
        else
        {
          if (exp)
          {
            if (expandingSymbol==event.symbol)
            {
            }
          }
          if (act)
          {
            if (activatingSymbol==event.symbol)
            {
            }
          }
          if (load)
          {
            if (loadSubmapSymbol==event.symbol)
            {
            }
          }
        }
        break;
      default:
    }
  }

  /**
   * Inserts one row under the first row that opens the symbol's submap, but only if that parent is
   * expanded or has no expand control and the symbol has no row anywhere yet. It returns the new
   * row or NO_ROW. In an empty tree the symbol becomes the root through loadInitialData, and
   * NO_ROW is still returned.
   */
  protected int addSymbol(Symbol symbol)
  {
    int row = NO_ROW;
    jovw.getFrame(getComponent());

    if (tree.getRowCount()==0)
      loadInitialData(symbol);
    else
    {
      int parentRow = findPossibleParentRow(symbol);
      if (parentRow>=0)
      {
        boolean expands = tree.getExpands(parentRow);
        boolean isExpanded = tree.getIsExpanded(parentRow);
        if (isExpanded || !expands)
        {
          Integer level = tree.getLevel(parentRow);
          int existingRow = findFirstRow(symbol.id());	// avoid dupes
          if (existingRow==NO_ROW)
          {
            // add new symbol to tree
            row = tree.insertSymbolBelowParent(symbol,level,parentRow,false,null);
            setBackgroundColor();
            updateSelection(symbol);
          }
        }
      }
    }
    return row;
  }

  /**
   * Unlike addSymbol, this inserts under every qualifying parent row and does not check for an
   * existing row. Parents are visited from the bottom up so that insertions do not shift the rows
   * still to visit, and each one afterwards shows as expanded. Collapsed expandable parents get
   * nothing, and in an empty tree the symbol becomes the root.
   */
  protected void addSymbolToAllParents(Symbol symbol)
  {
    MlResources rr = new MlResources();
    synchronized (tree)
    {
      if (tree.getRowCount()==0) loadInitialData(symbol);
      else
      {

        Vector parentRows = findAllParentRowsDescending(symbol.submapId());
        if (parentRows==null) return;
        int k = parentRows.size();
        for (int j = 0; j<k; j++)
        {
          int parentRow = ((Integer)parentRows.elementAt(j)).intValue();
          boolean isExpanded = tree.getIsExpanded(parentRow);
          boolean expands = tree.getExpands(parentRow);
          if (isExpanded || !expands)
          {
            Integer level = tree.getLevel(parentRow);
            tree.insertSymbolBelowParent(symbol,level,parentRow,false,rr);
            setBackgroundColor();
            updateExpansionOnAdd(parentRow);
          }
        }
        updateSelection(symbol);
      }
    }
  }

  private void changeLabel(OVwSymbolInfo info)
  {
    MlResources rr;
    int parentRow;
    // For each row of the symbol, visited from the bottom up, finds where the new label sorts
    // among the parent's rows and moves the row with its subtree there. It then writes the label
    // at the row's new index, and row 0 is relabelled in place.
    Vector v = findAllRowsDescending(info.symbol_id);
    if (v==null || v.size()==0) return;
    rr = new MlResources();
    int size = v.size();
    for (int _j=0; _j<size; _j++)
    {
      int row = ((Integer)v.elementAt(_j)).intValue();
      int newRow = row;
      if (row>0)
      {
        // We can be confident that the symbol is in the data structure
        parentRow = getParentRowOfRow(row);
        int parentLevel = tree.getLevel(parentRow);
        newRow = tree.findInsertionPoint(info.symbol_label,info.isIcon(),parentLevel,parentRow);
        if (newRow!=row) newRow = moveRow(row,newRow);
      }
      rr.clear();
      rr.add("row",newRow);
      rr.add("cellString",info.symbol_label);
      tree.setValues(rr);
    }
  }

  /**
   * Rebuilds the image from the new type, status and meta-connection flag, and sets it on every
   * row of the symbol.
   */
  private void changeImage(OVwSymbolInfo info)
  {
    MlResources rr;
    Vector v = findAllRowsAscending(info.symbol_id);
    if (v==null || v.size()==0) return;
    rr = new MlResources();
    int k = v.size();
    for (int _j=0; _j<k; _j++)
    {
      rr.clear();
      rr.add("row",((Integer)v.elementAt(_j)).intValue());
      rr.add("cellImage",SymbolImageMaker.getImage(info.symbol_type,info.symbol_status,info.isMetaConn()));
      tree.setValues(rr);
    }
  }

  /**
   * Hiding removes every row of the symbol from the bottom up. If one of them is the location
   * cursor, the listener is first told to activate the frame's context symbol, and interest in the
   * symbol's submap is dropped. Showing looks the symbol up on its submap and inserts it under
   * every qualifying parent. An unknown submap or symbol does nothing.
   */
  private void changeVisibility(OVwSymbolInfo info, boolean makevisible)
  {
    if (!makevisible)
    {
      Vector rows = findAllRowsDescending(info.symbol_id);
      if (rows!=null && rows.size()>0)
      {
        synchronized (tree)
        {
          int s = rows.size();
          for (int j = 0; j<s; j++)
          {
            int row = ((Integer)rows.elementAt(j)).intValue();
            if (row==locationCursor)
            {
              SubmapFrame frame = jovw.getFrame(getComponent());
              // fall back to the frame's context symbol
              listener.activate(frame.getContextSymbol(),false,null,null);
              if (info.submap_id>0) Jovw.map.notify.removeNotifyListener(this,info.submap_id);
            }
            hideRow(row);
          }
        }
      }
    }
    else
    {
      Submap submap = Submap.find(info.submap_id);
      if (submap!=null)
      {
        Symbol symbol = submap.findSymbolBySymId(info.symbol_id);
        if (symbol!=null) addSymbolToAllParents(symbol);
      }
    }
  }


  // Snapshot of the tree rows, used to fill another tree
  protected MlTreeRowDefinition[] copy()
  {
    // Captures each row's expand state, image, level and label, plus a new SubmapTreeData that has
    // the same symbol and loaded flag. The receiving tree therefore does not share row data
    // objects with this one, and the tree lock is held throughout.
    MlTreeRowDefinition[] tmp = null;
    synchronized (tree)
    {
      int size = tree.getRowCount();
      tmp = new MlTreeRowDefinition[size];
      MlTreeRowDefinition def;
      for (int j = 0; j<size; j++)
      {
        def = tmp[j] = new MlTreeRowDefinition();
        def.expands = tree.getExpands(j);
        def.image = (Image)tree.getCellValue(j,0,"cellImage");
        def.isExpanded = tree.getIsExpanded(j);
        Integer level = tree.getLevel(j);
        def.level = level;
        def.string = (String)tree.getCellValue(j,0,"cellString");
        SubmapTreeData dat = tree.getUserObject(j);
        SubmapTreeData _dat = new SubmapTreeData(dat.symbol);
        _dat.loaded = dat.loaded;
        def.userObject = _dat;
      }
    }
    return tmp;
  }

  // Fill the data in based on the given tree
  protected void clone(SubmapTree me)
  {
    // Adds another tree's snapshot rows to this tree and copies its focus, location cursor and
    // scroll position. It then registers for the submaps the copied rows need, based on the copied
    // loaded flags.
    MlResources rr = new MlResources();
    MlTreeRowDefinition[] rows = me.copy();
    this.tree.addRows(rows,-1);
    setBackgroundColor();
    if (me.tree.getFocusPos()!=null)
    {
      setFocusRow(me.getFocusRow(),false);
      _setLocationCursor(me._getLocationCursor());
    }
    rr.clear();
    rr.add("scrollRow",me.getScroll());
    this.tree.setValues(rr);
    this.tree.requestFocus();
    registerInterest();
  }

  /**
   * Applies the system control and window colours and a 12-point SansSerif font to the whole tree.
   * It is called again after each insertion.
   */
  private void setBackgroundColor()
  {
    MlResources rr = new MlResources();
    rr.clear();
    rr.add("rowType",1);
    rr.add("columnType",1);
    rr.add("background",SystemColor.control);
    rr.add("cellBackground",SystemColor.window);
    rr.add("blankBackground",SystemColor.window);
    rr.add("cellForeground",SystemColor.windowText);
    rr.add("cellFont",new Font("SansSerif", Font.PLAIN, 12));
    rr.add("font", new Font("SansSerif", Font.PLAIN, 12));
    tree.setValues(rr);
  }

  /**
   * Removes interest in the root row's own submap and in the child submap of every loaded row. It
   * removes the location cursor row's child submap once more, matching the extra add made in
   * registerInterest.
   */
  private void unregisterInterest()
  {
    int rows = tree.getRowCount();
    for (int j = 0; j<rows; j++)
    {
      SubmapTreeData data = tree.getUserObject(j);
      if (j==0)
      {
        int t = data.symbol.submapId();
        Jovw.map.notify.removeNotifyListener(this,t);
      }
      int child = data.symbol.childSubmap();
      if (data.loaded && child>0)
      {
        Jovw.map.notify.removeNotifyListener(this,child);
        if (j==_getLocationCursor())
          Jovw.map.notify.removeNotifyListener(this,child);
      }
    }
  }

  /**
   * Registers for the root row's submap and for the child submap of every loaded row. The location
   * cursor row's child submap is added a second time.
   */
  private void registerInterest()
  {
    int rows = tree.getRowCount();
    for (int j = 0; j<rows; j++)
    {
      SubmapTreeData data = tree.getUserObject(j);
      if (j==0)
      {
        int t = data.symbol.submapId();
        Jovw.map.notify.addNotifyListener(this,t);
      }
      int child = data.symbol.childSubmap();
      if (data.loaded && child>0)
      {
        Jovw.map.notify.addNotifyListener(this,child);
        if (j==_getLocationCursor())
          Jovw.map.notify.addNotifyListener(this,child);
      }
    }
  }

  // Implementation of ComponentListener

  public void componentResized(ComponentEvent e)
  { tree.requestFocus(); }

  /**
   * Every component event, whether resize, move, show or hide, just hands keyboard focus back to
   * the tree.
   */
  public void componentMoved(ComponentEvent e)
  { tree.requestFocus(); }

  public void componentShown(ComponentEvent e)
  { this.tree.requestFocus(); }

  public void componentHidden(ComponentEvent e)
  { this.tree.requestFocus(); }

}
