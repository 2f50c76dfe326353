/*
 * Wraps one OVwSymbolInfo record and answers questions about it through accessors and boolean
 * tests on placement, plane, behavior, variety and visibility. updatePosition writes into the
 * position object of the current record, while updateInfo swaps in a whole new record, so every
 * later accessor reads from that new record. isCyclic compares this symbol against the tail of a
 * SymbolVector path.
 */
package hp.ov.jovw;

import hp.ov.libovw.OVwSymbolInfo;
import hp.ov.libovw.OVwSymbolPosition;

//! Java representation of a devkit C SymbolID.
class Symbol
{
  protected OVwSymbolInfo info;

  Symbol( OVwSymbolInfo symInfo )
  {
    info = symInfo;
  }

  void updatePosition( int x, int y, int w, int h )
  {
    // The position object is changed in place, so any other holder of the same OVwSymbolInfo sees
    // the new bounds too.
    info.position.x = x;
    info.position.y = y;
    info.position.width = w;
    info.position.height = h;
  }

  void updateInfo( OVwSymbolInfo newInfo )
  {
    // Replaces the record by reference, so earlier position updates stay with the old record.
    info = newInfo;
  }

  String label()
  {
    return info.symbol_label;
  }

  int id()
  {
    return info.symbol_id;
  }

  int status()
  {
    return info.symbol_status;
  }

  int object()
  {
    return info.object.object_id;
  }

  int childSubmap()
  {
    return info.object.child_submap_id;
  }

  int submapId()
  {
    return info.submap_id;
  }

  String type()
  {
    return info.symbol_type;
  }

  OVwSymbolPosition position()
  {
    return info.position;
  }

  boolean isNotPositioned()
  {
    // At most one of the four placement tests is true; any other placement makes all of them
    // false.
    return ( info.position.placement == OVwSymbolPosition.ovwNoPosition ) ? true : false;
  }

  boolean isCoordPosition()
  {
    return ( info.position.placement == OVwSymbolPosition.ovwCoordPosition ) ? true : false;
  }

  boolean isSequencePosition()
  {
    return ( info.position.placement == OVwSymbolPosition.ovwSequencePosition ) ? true : false;
  }

  boolean isStarCenter()
  {
    return ( info.position.placement == OVwSymbolPosition.ovwStarCenterPosition ) ? true : false;
  }

  int endpoint1()
  {
    return info.endpoint1_id;
  }

  int endpoint2()
  {
    return info.endpoint2_id;
  }

  int x()
  {
    return info.position.x;
  }

  int y()
  {
    return info.position.y;
  }

  int width()
  {
    return info.position.width;
  }

  int height()
  {
    return info.position.height;
  }

  int predID()
  {
    return info.position.pred_symbol;
  }

  boolean isExecutable()
  {
    return ( info.behavior == OVwSymbolInfo.ovwSymbolExecutable ) ? true : false;
  }

  boolean isInBackgroundPlane()
  {
    return ( info.plane == OVwSymbolInfo.ovwBackgroundPlane ) ? true : false;
  }

  boolean isInApplicationPlane()
  {
    return ( info.plane == OVwSymbolInfo.ovwAppPlane ) ? true : false;
  }

  boolean isInUserPlane()
  {
    return ( info.plane == OVwSymbolInfo.ovwUserPlane ) ? true : false;
  }

  boolean isIcon()
  {
    return ( info.symbol_variety == 1 ) ? true : false;
  }

  /**
   * True only when both tests hold; an icon in the user or background plane returns false.
   */
  boolean isApplicationIcon()
  {
    return ( isIcon() && isInApplicationPlane() ) ? true : false;
  }

  boolean isUserIcon()
  {
    return ( isIcon() && isInUserPlane() ) ? true : false;
  }

  boolean isConn()
  {
    return ( info.symbol_variety == 2 ) ? true : false;
  }

  boolean isHidden()
  {
    return info.hidden;
  }

  boolean isMetaConn()
  {
    return info.is_meta_conn;
  }

  //! Return true if this symbol starts a cycle in the connection path.
  /*!
     The path is cyclic when its last symbol has the same id or the
     same child submap as this symbol.
  */
  boolean isCyclic( SymbolVector path )
  {
    boolean cyclic = false;
    // A null or empty path is never cyclic.
    if ( path != null && path.size() > 0 )
    {
      // Only the last element of the path is compared, not the earlier ones.
      Symbol lastSym = path.symbolAt( path.size() - 1 );
      if ( lastSym.id() == this.id() || lastSym.childSubmap() == this.childSubmap() )
      {
        cyclic = true;
      }
    }
    return cyclic;
  }
}
