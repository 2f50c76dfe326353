package hp.ov.jovw;

import hp.ov.libovw.OVwSymbolUpdateInfo;

// MapSymbol is an interface to the objects that appear in the Map View

/* package */ interface MapSymbol {
  public void  highlight ();
  public void  dehighlight ();
  /**
   * Applies an OVw symbol update to this map object.
   */
  public void  update (OVwSymbolUpdateInfo updateInfo);
}
