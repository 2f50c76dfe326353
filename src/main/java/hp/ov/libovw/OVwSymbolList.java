/*
 * Sends count and then that many full symbol descriptions, and rebuilds the array from the same
 * layout. The array must hold at least count entries before send.
 */
package hp.ov.libovw;

public class OVwSymbolList extends OVParameter{
    int        getTypeCode(){ 
        return BaseMsg.P_OVwSymbolList; 
    }
    public int            count;
    public OVwSymbolInfo[]  symbols;

    public OVwSymbolList(){
    }

    OVwSymbolList(MsgChannel msg){
        count = msg.receive();
        symbols = new OVwSymbolInfo[count];
        for(int i=0;i<count;i++){
            symbols[i] = new OVwSymbolInfo(msg);
        }
    }

    void send(MsgChannel msg){
        msg.send(count);
        for(int i=0;i< count;i++){
            symbols[i].send(msg);
        }
    }

}
