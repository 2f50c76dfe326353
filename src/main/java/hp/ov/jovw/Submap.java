/*
 * Keeps a static bank of every submap created, each pairing its current info record with a table
 * of its symbols. The constructor registers each new instance in the bank, find scans a snapshot
 * of the bank by submap id, and remove drops the match. Both updateChildSubmapId overloads walk
 * every symbol of every banked submap to rewrite child submap ids. The accessors read the info
 * record that updateInfo can replace.
 */
package hp.ov.jovw;

import hp.ov.libovw.OVwSubmapInfo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class containing the data structures to support a submap.
 */

class Submap {

    private OVwSubmapInfo info;
    /**
     * Maps Integer symbol id to Symbol; a single entry per id.
     */
    private Hashtable symbolList;

    // All submaps created so far
    private static Vector submapDataBank = new Vector();

    Submap(OVwSubmapInfo info) {
        this.info = info;
        symbolList = new Hashtable();
        synchronized (submapDataBank) {
            submapDataBank.addElement(this);
        }
    }

    /**
     * Banked Submap objects stay usable, but find no longer returns them.
     */
    static void destroyDataBank() {
        submapDataBank.removeAllElements();
    }

    void updateInfo(OVwSubmapInfo info) {
        this.info = info;
    }

    Hashtable getSymbolList() {
        return this.symbolList;
    }

    /**
     * Scans a copy, so the bank lock is held only while cloning. If two submaps share an id, the
     * one registered first wins; no match yields null.
     */
    static Submap find(int submapId) {
        Vector g;
        Enumeration sbs;
        Submap sb;
        synchronized (submapDataBank) {
            g = (Vector) submapDataBank.clone();
        }
        sbs = g.elements();
        while (sbs.hasMoreElements()) {
            sb = (Submap) sbs.nextElement();
            if (sb != null && sb.id() == submapId) {
                return sb;
            }
        }
        return null;
    }

    /**
     * Holds the class lock, not the bank's own lock used by the constructor and find.
     */
    static synchronized void remove(int submapId) {
        Submap sb = Submap.find(submapId);
        if (sb != null) {
            submapDataBank.removeElement(sb);
        }
    }

    /**
     * A null symbol is ignored; a symbol with an existing id replaces the earlier entry.
     */
    synchronized void addSymbol(Symbol symbol) {
        Integer key;
        if (symbol != null) {
            key = new Integer(symbol.id());
            symbolList.put(key, symbol);
        }
    }

    synchronized void deleteSymbol(Symbol symbol) {
        Integer key = new Integer(symbol.id());
        symbolList.remove(key);
    }

    synchronized Symbol findSymbolBySymId(int symbolId) {
        Integer key = new Integer(symbolId);
        return (Symbol) symbolList.get(key);
    }

    /**
     * objectId[i] pairs with childSubmapId[i], so childSubmapId must be at least as long. A symbol
     * matching several entries is added once per match and keeps the last id: objectId {7,7} with
     * {3,4} leaves child 4 and two list entries.
     */
    static synchronized Vector updateChildSubmapId(int objectId[],
            int childSubmapId[]) {
        Vector updatedSymbol = new Vector();
        Enumeration g;
        Enumeration sbs;
        Symbol s;
        int i;
        // Copies, as in find, so that other threads changing the bank or a submap's symbols
        // cannot disturb the enumerations.
        g = ((Vector) submapDataBank.clone()).elements();
        while (g.hasMoreElements()) {
            sbs = ((Hashtable) ((Submap) g.nextElement()).symbolList.clone()).elements();
            while (sbs.hasMoreElements()) {
                s = (Symbol) sbs.nextElement();
                for (i = 0; i < objectId.length; i++) {
                    if (s.object() == objectId[i]) {
                        s.info.object.child_submap_id = childSubmapId[i];
                        updatedSymbol.addElement(s);
                    }
                }
            }
        }
        return updatedSymbol;
    }

    /**
     * Any symbol whose child id equals any array entry gets newChildSubmapId; for example {5,9}
     * with 12 turns children 5 and 9 into 12.
     */
    static synchronized void updateChildSubmapId(int childSubmapId[],
            int newChildSubmapId) {
        Enumeration g;
        Enumeration sbs;
        Symbol s;
        int i;

        // Copies, as above.
        g = ((Vector) submapDataBank.clone()).elements();
        while (g.hasMoreElements()) {
            sbs = ((Hashtable) ((Submap) g.nextElement()).symbolList.clone()).elements();
            while (sbs.hasMoreElements()) {
                s = (Symbol) sbs.nextElement();
                for (i = 0; i < childSubmapId.length; i++) {
                    if (s.childSubmap() == childSubmapId[i]) {
                        s.info.object.child_submap_id = newChildSubmapId;
                    }
                }
            }
        }
    }

    boolean layoutOn() {
        return info.layout_on;
    }

    String name() {
        return info.submap_name;
    }

    int id() {
        return info.submap_id;
    }

    String bgGraphics() {
        return info.bg_graphics;
    }

    int layout() {
        return info.layout_style;
    }

    int submapFlags() {
        return info.submap_flags;
    }

    int submapPolicy() {
        return info.submap_policy;
    }

    int parentObject() {
        return info.parent_object_id;
    }

    boolean isTransient() {
        // 0x100: transient submap flag
        if ((info.submap_flags & 0x100) != 0) {
            return true;
        } else {
            return false;
        }
    }

} // class Submap
