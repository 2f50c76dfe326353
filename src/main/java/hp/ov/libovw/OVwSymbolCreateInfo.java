/*
 * Carries the request to create one icon or connection symbol across a MsgChannel. The public
 * no-argument constructor prepares an empty request for a caller to fill. send writes the fields
 * in a fixed order, and the package-private constructor reads them back in that same order. Which
 * optional blocks appear after the eleven fixed values depends on submap_name_style,
 * object_name_style and symbol_variety. The last three fields travel only when both ends report
 * major version 5 or later.
 */
package hp.ov.libovw;

public class  OVwSymbolCreateInfo extends OVParameter{

    /**
     * Values for symbol_variety. An icon is followed on the wire by a position indicator, and a
     * connection by its two endpoint styles and two endpoints.
     */
    public static final int ovwIconSymbol =1;
    public static final int ovwConnSymbol =2;

    /**
     * Values for submap_name_style; a style of 1 or 2 makes send write id.
     */
    public static final int ovwSubmapIdValue =1;
    public static final int ovwSubmapParentIdValue =2;

    /**
     * Values for object_name_style: ovwObjectIdValue sends object_id, and any other value sends
     * the object_name binding instead.
     */
    public static final int ovwObjectIdValue =1;
    public static final int ovwObjectNameValue =2;

    int getTypeCode(){
          return BaseMsg.P_OVwSymbolCreateInfo;
    }
    public int         submap_name_style;
    public int         id; /* This may be the submap ID or parent ID*/
    public int         object_name_style;
    public int         object_id; /* Used when object_name_style is ovwObjectIdValue. */
    public OVwFieldBinding    object_name; /* Used for any other object_name_style; a field
                           which needs to get bound */
    public String  label;
    public int         status;
    public int         status_source;
    public String  symbol_type;
    public int         symbol_variety;        /* This may be icon or connection */
    public OVwSymbolPosition  position;
    public int         endpoint1_name_style;
    public int         endpoint1;             /* if Endpoint1_Name_Style is set this 
                            is really endpoint1_field */
    public int         endpoint2_name_style;
    public int         endpoint2;             /* if Endpoint2_Name_Style is set this 
                           is really endpoint2_field */
    public int         flags;
    public String  object_comments;
    /*
    ** The value of this member after the call returns
    ** indicates the kind of error that occured. It will 
    ** be 0 if the symbol was created.
    */
    public int         error;
    public int         symbol_id;

    public int         secondary_status;   //new member added in V5.0
    public int         percent_full;       //new member added in V5.0
    public String  text_annotation;    //new member added in V5.0

    /**
     * Both nested objects are allocated so send can write a default request. For an icon, setting
     * position to null makes send write the 0 "no position" indicator.
     */
    public OVwSymbolCreateInfo(){
        object_name = new OVwFieldBinding();
        position = new OVwSymbolPosition();
    }
    /**
     * Reads in exactly the order send writes, with the fixed values first and then the optional
     * blocks. Reordering either side shifts every later value in the message.
     */
    OVwSymbolCreateInfo(MsgChannel msg){
        submap_name_style = msg.receive();
        object_name_style = msg.receive();
        symbol_variety = msg.receive();
        label = new StringParm(msg).getValue();
        status = msg.receive();
        status_source = msg.receive();
        symbol_type = new StringParm(msg).getValue();
        flags = msg.receive();
        object_comments =new StringParm(msg).getValue();
        error = msg.receive();
        symbol_id = msg.receive();
        
        if(submap_name_style>0){
            id = msg.receive();
        }
        if(object_name_style==ovwObjectIdValue){
            object_id = msg.receive();
        }else{
            // Every style other than ovwObjectIdValue, including 0, is followed by a field
            // binding.
            object_name = new OVwFieldBinding(msg);
        }
        if(symbol_variety==ovwIconSymbol){
            // A positive indicator means a position follows; otherwise position is left null. For
            // a connection this constructor never assigns position.
            int position_indicator = msg.receive();
            if(position_indicator>0){
                    position=  new OVwSymbolPosition(msg);
            }else position = null;
        }else if(symbol_variety == ovwConnSymbol){
            endpoint1_name_style = msg.receive();
            endpoint2_name_style = msg.receive();
            endpoint1 = msg.receive();
            endpoint2 = msg.receive();
        }
        // Both this side and the peer must be at major version 5 or later. Otherwise these three
        // fields are neither read nor written here, and they keep 0, 0 and null.
        if ((Msg.myMajorVersion() >= 5) && (msg.peerMajorVersion() >= 5)) {
            secondary_status = msg.receive();
            percent_full = msg.receive();
            text_annotation =  new StringParm(msg).getValue();
        }
    }
    void send(MsgChannel msg){
        msg.send(submap_name_style);
        msg.send(object_name_style);
        msg.send(symbol_variety);
        new StringParm(label).send(msg);
        msg.send(status);
        msg.send(status_source);
        new StringParm(symbol_type).send(msg);
        msg.send(flags);
        new StringParm(object_comments).send(msg);
        msg.send(error);
        msg.send(symbol_id);
        if(submap_name_style==ovwSubmapIdValue || submap_name_style== ovwSubmapParentIdValue ){
            msg.send(id);
        }
        if(object_name_style==ovwObjectIdValue){
            msg.send(object_id);
        }else object_name.send(msg);
        if(symbol_variety== ovwIconSymbol){
            // Writes the indicator the receiving constructor checks: 0 alone for no position, or 1
            // followed by the position itself.
            if(position==null) msg.send(0);
            else{
                msg.send(1);
                position.send(msg);
            }
        }else
        if(symbol_variety== ovwConnSymbol){
            msg.send(endpoint1_name_style);
            msg.send(endpoint2_name_style);
            msg.send(endpoint1);
            msg.send(endpoint2);
        }
        if ((Msg.myMajorVersion() >= 5) && (msg.peerMajorVersion() >= 5)) {
            msg.send(secondary_status);
            msg.send(percent_full);
            new StringParm(text_annotation).send(msg);
        }
    }
    
}
