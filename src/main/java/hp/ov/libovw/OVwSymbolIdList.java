/*
 * Moves integer symbol ids as a count followed by the ids. After receipt the array length equals
 * count; before send, symbol_ids must hold at least count entries.
 */
package hp.ov.libovw;

public class OVwSymbolIdList extends OVParameter{
    public int count;
    public int[] symbol_ids;

    int getTypeCode(){
              return BaseMsg.P_OVwSymbolIdList;
    }
    public OVwSymbolIdList(){
    }

    OVwSymbolIdList(MsgChannel msg){
        count = msg.receive();
        symbol_ids = new int[count];
        for(int i=0;i<count;i++){
            symbol_ids[i] = msg.receive();
        }
    }
    void send(MsgChannel msg){
        msg.send(count);
        for(int i=0;i< count;i++){
            msg.send(symbol_ids[i]);
        }
    }
}
