/*
 * Moves a list of symbol verification records as a count followed by four ints per record. send
 * loops to count, so symbols must hold at least count entries.
 */
package hp.ov.libovw;

public class OVwSymbolVerifyList extends OVParameter{
    int getTypeCode(){
          return BaseMsg.P_OVwSymbolVerifyList;
    }
    public int count;
    public OVwSymbolVerify[] symbols;

    public OVwSymbolVerifyList(){
    }

    OVwSymbolVerifyList(MsgChannel msg){
             count = msg.receive();
             symbols = new OVwSymbolVerify[count];
             for(int i=0;i<count;i++){
                 symbols[i] = new OVwSymbolVerify(msg);
             }
    }

    void send(MsgChannel msg){
        msg.send(count);
        for(int i=0;i< count;i++){
            symbols[i].send(msg);
        }
    }
}
