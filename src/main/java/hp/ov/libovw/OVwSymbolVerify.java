/*
 * Moves four ints identifying a symbol, its submap and object, plus a verified value. The
 * receiving constructor and send use the same order: symbol_id, submap_id, object_id, verified.
 */
package hp.ov.libovw;

public class OVwSymbolVerify extends OVParameter{
    public int symbol_id;
    public int submap_id;
    public int object_id;
    public int verified;

    int getTypeCode(){
        return BaseMsg.P_OVwSymbolVerify;
    }
    public OVwSymbolVerify(){
    }

    OVwSymbolVerify(MsgChannel msg){
        symbol_id = msg.receive();
        submap_id = msg.receive();
        object_id = msg.receive();
        verified = msg.receive();
    }
    void send(MsgChannel msg){
        msg.send(symbol_id);
        msg.send(submap_id);
        msg.send(object_id);
        msg.send(verified);
    }
    
}
