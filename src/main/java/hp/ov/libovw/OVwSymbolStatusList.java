/*
 * Moves a list of symbol status records as a count followed by three ints per record. The
 * receiving constructor allocates each OVwSymbolStatus itself.
 */
package hp.ov.libovw;

public class OVwSymbolStatusList extends OVParameter{
    public int count;
    public OVwSymbolStatus[] symbols;

    int getTypeCode(){  
        return BaseMsg.P_OVwSymbolStatusList;
    }
    public OVwSymbolStatusList(){
    }
    OVwSymbolStatusList(MsgChannel msg){
        count = msg.receive();
        symbols = new OVwSymbolStatus[count];
        // Each record is symbol_id, status, error in that order, matching send. A count of 3, for
        // example, reads 1 + 9 ints.
        for(int i=0;i<count;i++){
                symbols[i] = new OVwSymbolStatus();
                symbols[i].symbol_id = msg.receive();
                symbols[i].status = msg.receive();
                symbols[i].error = msg.receive();
        }
    }
    void send(MsgChannel msg){
        msg.send(count);
        for(int i=0;i< count;i++){
            msg.send(symbols[i].symbol_id);
            msg.send(symbols[i].status);
            msg.send(symbols[i].error);
        }
    }
    
}
