/*
 * Describes one existing symbol with its object and either its position or its endpoints, and
 * moves it across a MsgChannel. The package-private constructor and send walk the same order: a
 * fixed header, the nested object info, the label and status values, the apps vector, then an icon
 * or connection block. After that come a block for major version 4 or later and a block for
 * version 5 or later. Each versioned block travels only when both ends report at least that
 * version, so a skipped block leaves its fields at their defaults. The static tables turn status
 * numbers into display text and colors.
 */
package hp.ov.libovw;

import hp.ov.util.MsgHandler;

import java.awt.Color;

public class OVwSymbolInfo extends OVParameter{
    /*
    ** Available plane definitions
    */
    public static final int ovwBackgroundPlane =    1;
    public static final int ovwAppPlane =           2;
    public static final int ovwUserPlane =      4;
    /**
     * The union of the three plane bits, 1 | 2 | 4 = 0x07.
     */
    public static final int ovwAllPlanes =      0x07;  /* Search All Planes flag */


    /*
    ** Symbol types
    */
    public static final int ovwIconSymbol = 1;
    /**
     * Same values as in OVwSymbolCreateInfo; symbol_variety chooses which block follows apps on
     * the wire.
     */
    public static final int ovwConnSymbol = 2;
    /*
    ** Symbol Behaviors bit definitions
    */
    public static final int ovwSymbolExplodable =  (1<<0);
    public static final int ovwSymbolExecutable =  (1<<1);

    /**
     * Indexed by object status number. Each entry asks MsgHandler for the text under a numeric
     * key, passing the English name as the second argument. ovwCriticalStatus (4), for example,
     * gives the entry built from key "5", "Critical".
     */
    public static final String[] statusTable = {
             MsgHandler.getString("1","None"),   //OV_GRAPH_NULLSTATUS
             MsgHandler.getString("2","Unknown"),    //OV_GRAPH_UNKNOWNSTATUS
             MsgHandler.getString("3","Normal"),   //OV_GRAPH_UPSTATUS
             MsgHandler.getString("4","Minor"),      //OV_GRAPH_MARGINALSTATUS
             MsgHandler.getString("5","Critical"),       //OV_GRAPH_DOWNSTATUS
             MsgHandler.getString("6","Unmanaged"),      //OV_GRAPH_UNMANAGEDSTATUS
             MsgHandler.getString("7","Warning"), //OV_GRAPH_WARNINGSTATUS
             MsgHandler.getString("8","Major"),  // OV_GRAPH_MAJORSTATUS
             MsgHandler.getString("9","Restricted"),    //OV_GRAPH_RESTRICTEDSTATUS
             MsgHandler.getString("10","Testing"),   //OV_GRAPH_TESTINGSTATUS
             MsgHandler.getString("11","Disabled")   //OV_GRAPH_DISABLEDSTATUS
     };
     /**
      * Parallel to statusTable by index: ovwNormalStatus 2 is green and ovwCriticalStatus 4 is
      * red. No status, restricted, testing and disabled all share black.
      */
     public static final Color[] statusColor ={
         Color.black,
         Color.blue,
         Color.green,
         Color.yellow,
         Color.red,
         Color.white,
         Color.cyan,
         Color.orange,
         Color.black,
         Color.black,
         Color.black
     };


    /*
    ** Object status definitions
    */
    public static final int ovwNoStatus =           0;
    /**
     * Object status values run from 0 to 10, matching the eleven entries of statusTable and
     * statusColor. Keep them in that range when using them as indexes.
     */
    public static final int ovwUnknownStatus =      1;
    public static final int ovwNormalStatus =       2;
    public static final int ovwMinorStatus =            3;
    public static final int ovwCriticalStatus =     4;
    public static final int ovwUnmanagedStatus =        5;
    public static final int ovwWarningStatus =      6;
    public static final int ovwMajorStatus =            7;
    public static final int ovwRestrictedStatus =   8;
    public static final int ovwTestingStatus =      9;
    public static final int ovwDisabledStatus =     10;

    /*
    ** Symbol status definitions
    */
    public static final int ovwUpStatus =           2;
    /**
     * Symbol status names reuse object status numbers: up, marginal and down equal normal 2, minor
     * 3 and critical 4.
     */
    public static final int ovwMarginalStatus =     3;
    public static final int ovwDownStatus =         4;

    /**
     * Values for status_source.
     */
    public static final int ovwObjectStatusSource =     1;
    public static final int ovwCompoundStatusSource =   2;
    public static final int ovwSymbolStatusSource = 3;

    /*
    ** Symbol Flags bit definitions
    */
    public static final int ovwNoSymbolFlags =              0x00;
    /**
     * Bits of a symbol flags word; ovwAllSymbolFlags is their union, 0x01 | 0x02 = 0x03.
     */
    public static final int ovwDoNotDisplayLabel = 0x01;
    public static final int ovwMergeDefaultCapabilities =   0x02;
    public static final int ovwAllSymbolFlags =     0x03;  /* search all bits */

    /*
    ** D_LIST, RD_LIST, and ND_LIST bit definitions
    */
    public static final int ovwSubmapBackbone = 0x00;

    /*
    ** Symbol update mask bit definitions
    */
    public static final int ovwUpdateSymbolNone = 0x00;
    /**
     * The two lowest mask bits equal the values of ovwDoNotDisplayLabel and
     * ovwMergeDefaultCapabilities. Every other mask is its own bit, from 0x10 up to 0x80000, so
     * several updates combine with bitwise OR.
     */
    public static final int ovwUpdateSymbolNoLabelDisplay = 0x01;
    public static final int ovwUpdateSymbolCapabilityMerge = 0x02;
    public static final int ovwUpdateSymbolLabel = 0x010;
    public static final int ovwUpdateSymbolStatus = 0x020;
    public static final int ovwUpdateSymbolStatusSource = 0x040;
    public static final int ovwUpdateSymbolTransparency = 0x080;
    public static final int ovwUpdateSymbolHidden = 0x0100;
    public static final int ovwUpdateSymbolType = 0x0200;
    public static final int ovwUpdateSymbolPosition = 0x0400;
    public static final int ovwUpdateSymbolBehavior = 0x0800;
    public static final int ovwUpdateSymbolSetInterest = 0x01000;
    public static final int ovwUpdateSymbolClearInterest = 0x02000;
    public static final int ovwUpdateSymbolPercentFull = 0x04000;
    public static final int ovwUpdateSymbolExecVisCue = 0x08000;
    public static final int ovwUpdateSymbolDropAction = 0x010000;
    public static final int ovwUpdateSymbolTextAnnotationText = 0x020000;
    public static final int ovwUpdateSymbolSecondaryStatus = 0x040000;
    public static final int ovwUpdateSymbolFlashing = 0x080000;


    /* Symbol alert widget text alignment values */
    public static final int ovwNoAlertText =   0;
    /**
     * Values for symbol_alert_text_alignment.
     */
    public static final int ovwCenterAlignAlertText =  1;
    public static final int ovwLeftAlignAlertText =    2;

    int          getTypeCode(){  
        return BaseMsg.P_OVwSymbolInfo; 
    }
    public int          symbol_id;
    public int          submap_id;
    public OVwObjectInfo    object;
    public String       symbol_label;
    public int          symbol_status;
    public int          status_source;
    public int          plane;
    public boolean      hidden;
    public String       symbol_type;
    public int          symbol_variety;
    public int          behavior;
    /**
     * send writes this vector unconditionally, so it must be non-null before sending; both
     * constructors set it.
     */
    public StringVectorParm apps;
    // the following field was added in version 4
    public String       exec_app;
    public String       exec_action;
    /**
     * null means no targets, and send then writes a 0 flag. Otherwise send writes a 1 flag, the
     * length and each id.
     */
    public int[]        exec_targets;
    //-----
    public OVwSymbolPosition position;
    public int          endpoint1_id;
    public int          endpoint2_id;
    public boolean      is_meta_conn;


    // fields added in version V5.0:
    public String           drop_app_name;
    public String           drop_action;
    public boolean          exec_vis_cue;
    public boolean          transparent;
    public boolean          flashing;
    public int              secondary_status;
    public int              percent_full;
    public String           text_annotation;
    public String           symbol_alert_type;
    public String           symbol_alert_creating_app;
    public String           symbol_alert_action_app;
    public String           symbol_alert_action;
    public String           symbol_alert_text;
    public int              symbol_alert_text_alignment;

    /**
     * Allocates object, position and apps so send can write a default icon-less symbol.
     * exec_targets stays null, so a send to a version 4 peer carries the "no targets" flag.
     */
    public OVwSymbolInfo(){
        object = new OVwObjectInfo();
        position = new OVwSymbolPosition();
        apps = new StringVectorParm();
    }
    /**
     * Reads in the same order send writes. The versioned blocks depend on both Msg.myMajorVersion
     * and the peer's version, so both ends must agree on the layout.
     */
    OVwSymbolInfo(MsgChannel msg){
        symbol_id = msg.receive();
        submap_id = msg.receive();
        object = new OVwObjectInfo(msg) ;
        symbol_label = new StringParm(msg).getValue();
        symbol_status = msg.receive();
        status_source = msg.receive();
        plane = msg.receive();
        // Booleans travel as ints: any nonzero value reads as true, and send writes 1 or 0.
        hidden = msg.receive()!=0;
        symbol_type = new StringParm(msg).getValue();
        symbol_variety = msg.receive();
        behavior = msg.receive();
        apps = new StringVectorParm(msg);
        // At most one of the two blocks is read. For any other variety neither is read, and
        // position stays null.
        if(symbol_variety==ovwIconSymbol){
            position = new OVwSymbolPosition(msg);
        }else if(symbol_variety== ovwConnSymbol){
            endpoint1_id = msg.receive();
            endpoint2_id = msg.receive();
            is_meta_conn = msg.receive() != 0;
        }
        if ((Msg.myMajorVersion() >= 4) && (msg.peerMajorVersion() >= 4)) {
            exec_app =new StringParm(msg).getValue();
            exec_action =new StringParm(msg).getValue();
            int hasTargets = msg.receive();
            // A zero flag leaves exec_targets null, which send encodes back as the same zero flag.
            if (hasTargets != 0) {
                int len = msg.receive();
                exec_targets = new int[len];
                for (int i = 0; i < len; i++) {
                    exec_targets[i] = msg.receive();
                }
            }
        }
        // The version 5 block: three strings and flags, two ints, then six strings and the
        // alignment int. Its order must match the block in send exactly.
        if ((Msg.myMajorVersion() >= 5) && (msg.peerMajorVersion() >= 5)) {
            drop_app_name =new StringParm(msg).getValue();
            drop_action =new StringParm(msg).getValue();
            exec_vis_cue = msg.receive() != 0;
            transparent = msg.receive() != 0;
            flashing    = msg.receive() != 0;
            secondary_status = msg.receive();
            percent_full = msg.receive();
            text_annotation =new StringParm(msg).getValue();
            symbol_alert_type =new StringParm(msg).getValue();
            symbol_alert_creating_app =new StringParm(msg).getValue();
            symbol_alert_action_app =new StringParm(msg).getValue();
            symbol_alert_action =new StringParm(msg).getValue();
            symbol_alert_text =new StringParm(msg).getValue();
            symbol_alert_text_alignment = msg.receive();
        }
    }

    public boolean isIcon(){
        if(symbol_variety == ovwIconSymbol)
            return true;
        else return false;
    }
    public boolean isConn(){
        if(symbol_variety == ovwConnSymbol)
            return true;
        else return false;
    }
    public boolean isMetaConn(){
        return is_meta_conn;
    }
    void send(MsgChannel msg){
        msg.send(symbol_id);
        msg.send(submap_id);
        object.send(msg);
        new StringParm(symbol_label).send(msg);
        msg.send(symbol_status);
        msg.send(status_source);
        msg.send(plane);
        if(hidden)
            msg.send(1);
        else
            msg.send(0);
        new StringParm(symbol_type).send(msg);
        msg.send(symbol_variety);
        msg.send(behavior);
        apps.send(msg);
        if(symbol_variety==ovwIconSymbol){
            position.send(msg);
        }else if(symbol_variety== ovwConnSymbol){
            msg.send(endpoint1_id);
            msg.send(endpoint2_id);
            if (is_meta_conn) msg.send(1);
            else msg.send(0);
        }
        // These version checks mirror the constructor. If either end is older than 4, the block is
        // skipped on both sides, and reader and writer stay aligned.
        if ((Msg.myMajorVersion() >= 4) && (msg.peerMajorVersion() >= 4)) {
            new StringParm(exec_app).send(msg);
            new StringParm(exec_action).send(msg);
            if (exec_targets != null) {
                msg.send(1);
                msg.send(exec_targets.length);
                for (int i = 0; i < exec_targets.length; i++) {
                    msg.send(exec_targets[i]);
                }
            } else {
                msg.send(0);
            }
        }

        if ((Msg.myMajorVersion() >= 5) && (msg.peerMajorVersion() >= 5)) {
            new StringParm(drop_app_name).send(msg);
            new StringParm(drop_action).send(msg);
            if (exec_vis_cue) msg.send(1);
            else msg.send(0);
            if (transparent)  msg.send(1);
            else msg.send(0);
            if (flashing) msg.send(1);
            else msg.send(0);
            msg.send(secondary_status);
            msg.send(percent_full);
            new StringParm(text_annotation).send(msg);
            new StringParm(symbol_alert_type).send(msg);
            new StringParm(symbol_alert_creating_app).send(msg);
            new StringParm(symbol_alert_action_app).send(msg);
            new StringParm(symbol_alert_action).send(msg);
            new StringParm(symbol_alert_text).send(msg);
            msg.send(symbol_alert_text_alignment);
        }
    }
}
