/*
 * Sends count and then that many symbol-creation requests, and rebuilds the array from the same
 * layout. send loops to count, not to symbols.length, so the array must hold at least count
 * entries.
 */
package hp.ov.libovw;

public class OVwSymbolCreateList extends OVParameter{
    int getTypeCode(){
        return BaseMsg.P_OVwSymbolCreateList;
    }
    public int count;
    public OVwSymbolCreateInfo[] symbols;

    public OVwSymbolCreateList(){
    }

    OVwSymbolCreateList(MsgChannel msg){
        count = msg.receive();
        symbols = new OVwSymbolCreateInfo[count];
        for(int i=0;i<count;i++){
            symbols[i] = new OVwSymbolCreateInfo(msg);
        }
    }
    void send(MsgChannel msg){
        msg.send(count);
        for(int i=0;i<count;i++){
            symbols[i].send(msg);
        }
    }

};
