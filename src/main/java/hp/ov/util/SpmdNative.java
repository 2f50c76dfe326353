/*
 * Binds the Spmd entry points to native methods. The static block runs before any constructor, so
 * the Native for ovutil exists by the time the Spmd constructor calls initialize and, when
 * requested, initializeComplete.
 */
package hp.ov.util;

public class SpmdNative extends Spmd{
  //----------------------------------------------------------------------------
  static{
    new Native("ovutil");
  }

  //----------------------------------------------------------------------------
  // Constructor

  public SpmdNative(SpmdClient spmdClient, String clientName,
	      ThreadGroup group, boolean useCompleteAPI){
      // A negative result from either call makes the Spmd constructor exit the process with status
      // 9.
      super(spmdClient, clientName, group, useCompleteAPI);
  }

  //----------------------------------------------------------------------------
  // Ovspmd entry points interfaces

  public native int initialize(String name);
  public native int initializeComplete(int spmdHandle, String name);
  public native int acknowledgePauseRequest(boolean acknowledge);
  public native int dispatchMessages();
  public native int disconnect(String name);
}
