package hp.ov.util;

/**
 * What a process run under the process manager is told by its Spmd.
 */
public interface SpmdClient
{
    public void logSpmdMessage(String message);

    public void pauseExecutionForBackup();

    public void communicationFailure();

    public void halt();
}
