/*
 * Native call that sends a signal number to a process id.
 */
package hp.ov.util;

public class JavaSignals
{
   static {
      new Native("ovutil");
   }

   static public native boolean sendSignalToProcess(int signalNumber, int pid);
}
