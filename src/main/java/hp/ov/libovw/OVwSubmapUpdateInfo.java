/*
 * Carries a submap description with modification flags and an error code, encoded as the nested
 * submap data, then flags, then error.
 */
package hp.ov.libovw;

/**
 * The OVwSubmapUpdateInfo structure is used for returning a single 
 * submap update confirmation
 */
public class OVwSubmapUpdateInfo extends OVParameter
{
    public OVwSubmapInfo submap_info;
    public int modified_flags;
    public int error;

    int getTypeCode ()
    {
        return BaseMsg.P_OVwSubmapUpdateInfo;
    }

    public OVwSubmapUpdateInfo ()
    {
        // The public constructor fills submap_info so send can call it without a null check.
        submap_info = new OVwSubmapInfo ();
    }

    OVwSubmapUpdateInfo (MsgChannel channel)
    {
        submap_info = new OVwSubmapInfo (channel);
        modified_flags = channel.receive ();
        error = channel.receive ();
    }

    void send (MsgChannel channel)
    {
        submap_info.send (channel);
        channel.send (modified_flags);
        channel.send (error);
    }
}
