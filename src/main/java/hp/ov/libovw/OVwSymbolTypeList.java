/*
 * Moves a list of symbol type names as a count followed by that many strings, each carried through
 * StringParm. Before send, sym_types must hold at least count entries.
 */
package hp.ov.libovw;

public class OVwSymbolTypeList extends OVParameter{
    int              getTypeCode(){ 
        return BaseMsg.P_OVwSymbolTypeList; 
    }
    public int           count;
    public String[] sym_types;

    public OVwSymbolTypeList(){
    }

    OVwSymbolTypeList(MsgChannel msg){
        count = msg.receive();
        sym_types = new String[count];
        for( int i=0;i<count;i++){
            sym_types[i]= new StringParm(msg).getValue();
        }
    }

    void send(MsgChannel msg){
        msg.send(count);
        for( int i=0;i<count;i++){
            new StringParm(sym_types[i]).send(msg);
        }
    }
}
