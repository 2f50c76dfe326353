/*
 * Returns path strings from native methods; a Native for ovutil is created when the class is
 * initialised, before any of these calls.
 */
package hp.ov.util;

public class JavaPathInfo {

   static {
      new Native("ovutil");
   }

   static public native String getJrePath();
   static public native String getClassPath();
   static public native String getCompleteClassPath();
   static public native String getBinPath();
   static public native String getShareConfPath();
   static public native String getHtdocsPath();
   static public native String getEtcShareWWW();
}
