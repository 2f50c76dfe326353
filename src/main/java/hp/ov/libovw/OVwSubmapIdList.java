/*
 * A counted list of submap ids: the count, then that many ints. send writes count entries from
 * submap_ids, so the array must hold at least count.
 */
package hp.ov.libovw;

public class OVwSubmapIdList extends OVParameter{
    public int count;
    public int[] submap_ids;

    int getTypeCode(){
              return BaseMsg.P_OVwSubmapIdList;
    }
    public OVwSubmapIdList(){
    }

    OVwSubmapIdList(MsgChannel msg){
        count = msg.receive();
        submap_ids = new int[count];
        for(int i=0;i<count;i++){
            submap_ids[i] = msg.receive();
        }
    }
    void send(MsgChannel msg){
        msg.send(count);
        for(int i=0;i< count;i++){
            msg.send(submap_ids[i]);
        }
    }
}
