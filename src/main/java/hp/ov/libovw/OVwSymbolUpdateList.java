/*
 * Moves a batch of symbol updates as a count followed by that many update records. Each record
 * carries its own symbol, mask and error, and the array must hold at least count entries before
 * send.
 */
package hp.ov.libovw;

public class OVwSymbolUpdateList extends OVParameter {
    int              getTypeCode(){ 
        return BaseMsg.P_OVwSymbolUpdateList; 
    }

    public int            count;
    public OVwSymbolUpdateInfo[] symbols;

    public OVwSymbolUpdateList(){
    }
    OVwSymbolUpdateList(MsgChannel msg){
        count=msg.receive();
        symbols = new OVwSymbolUpdateInfo[count];
        for(int i=0;i<count;i++){
            symbols[i] = new OVwSymbolUpdateInfo(msg);
        }
    }
    void send(MsgChannel msg){
        msg.send(count);
        for(int i=0;i< count;i++){
            symbols[i].send(msg);
        }
    }
}
