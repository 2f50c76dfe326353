/*
 * Holds a counted list of submap create results, encoded as the count and then each result's
 * submap data and error.
 */
package hp.ov.libovw;

public class OVwSubmapCreateList extends OVParameter
{
    public int count;
    public OVwSubmapCreateInfo submaps[];

    public OVwSubmapCreateList () {}

    int getTypeCode ()
    {
        return BaseMsg.P_OVwSubmapCreateList;
    }

    OVwSubmapCreateList (MsgChannel channel)
    {
        count = channel.receive ();
        // A negative count makes this allocation throw before anything more is read.
        submaps = new OVwSubmapCreateInfo [count];
        for (int i = 0; i < count; i++)
            submaps [i] = new OVwSubmapCreateInfo (channel);
    }

    void send (MsgChannel channel)
    {
        channel.send (count);
        for (int i = 0; i < count; i++)
            submaps [i].send (channel);
    }
}
