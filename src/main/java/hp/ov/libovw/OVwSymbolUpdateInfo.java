/*
 * Pairs one full symbol description with an update mask and an error code. It writes and reads the
 * symbol first, then modified_flags, then error. The no-argument constructor allocates symbol_info
 * so send can run on a default instance.
 */
package hp.ov.libovw;

public class OVwSymbolUpdateInfo extends OVParameter {
    int            getTypeCode(){ 
        return BaseMsg.P_OVwSymbolUpdateInfo; 
    }

    public OVwSymbolInfo symbol_info;
    public int            modified_flags;
    public int            error;

    public OVwSymbolUpdateInfo(){
        symbol_info = new OVwSymbolInfo();
    }

    OVwSymbolUpdateInfo(MsgChannel msg){
        symbol_info = new OVwSymbolInfo(msg);
        modified_flags = msg.receive();
        error = msg.receive();
    }

    void send(MsgChannel msg){
        symbol_info.send(msg);
        msg.send(modified_flags);
        msg.send(error);
    }
    
}
