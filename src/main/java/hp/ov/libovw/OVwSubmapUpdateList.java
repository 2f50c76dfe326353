/*
 * Holds a counted list of submap updates, encoded as the count followed by each update's own
 * encoding.
 */
package hp.ov.libovw;

public class OVwSubmapUpdateList extends OVParameter
{
    public int count;
    public OVwSubmapUpdateInfo submaps[];

    public OVwSubmapUpdateList () {}

    int getTypeCode ()
    {
        return BaseMsg.P_OVwSubmapUpdateList;
    }

    OVwSubmapUpdateList (MsgChannel channel)
    {
        count = channel.receive ();
        submaps = new OVwSubmapUpdateInfo [count];
        for (int i = 0; i < count; i++)
        {
            // Each update reads its submap data, flags and error before the next starts.
            submaps [i] = new OVwSubmapUpdateInfo (channel);
        }
    }

    void send (MsgChannel channel)
    {
        channel.send (count);
        for (int i = 0; i < count; i++)
        {
            submaps [i].send (channel);
        }
    }
}
