/*
 * Pairs a submap description with an error code, encoded as the nested submap data followed by the
 * error.
 */
package hp.ov.libovw;

/* define struct for returning submap create result */
public class OVwSubmapCreateInfo extends OVParameter
{
    public OVwSubmapInfo submap_info;
    public int error;
    
    int getTypeCode ()
    {
        return BaseMsg.P_OVwSubmapCreateInfo;
    }

    public OVwSubmapCreateInfo ()
    {
        // Starting with an empty OVwSubmapInfo keeps send from dereferencing null.
        submap_info = new OVwSubmapInfo ();
    }

    OVwSubmapCreateInfo (MsgChannel channel)
    {
        submap_info = new OVwSubmapInfo (channel);
        error = channel.receive ();
    }

    void send (MsgChannel channel)
    {
        submap_info.send (channel);
        channel.send (error);
    }
}
