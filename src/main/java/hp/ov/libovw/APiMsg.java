/*
 * Defines an API message: a BaseMsg whose parameter list is followed on the wire by an int id and
 * a sender pid. send writes the inherited header and parameters through BaseMsg.send, then _id,
 * then the static _my_pid, and then flushes the channel. receive reads the same fields back in the
 * same order and stores the pid in _peer_pid. getResponse reads nothing itself; it registers this
 * message with the channel through setReplyMsg, and on an AsyncMsgChannel readReply then calls
 * receive on it. The _MSG_OVW_ constants are plain int codes, and _MSG_APIMSG is the type tag.
 */
package hp.ov.libovw;

class APiMsg extends BaseMsg {
    /**
     * Type tag that both constructors pass to type() after BaseMsg's constructor has passed
     * _MSG_BASEMSG, so an APiMsg is tagged with this value rather than the base one.
     */
    static final int _MSG_APIMSG = 290816;
    /**
     * The _MSG_OVW_ codes below are declared in ascending order with no value repeated. A new code
     * must differ from every existing one, because the int is the only thing that tells two codes
     * apart.
     */
    static final int _MSG_OVW_INIT = 2;
    static final int _MSG_OVW_DONE = 4;
    static final int _MSG_OVW_ADDCALLBACK = 6;
    static final int _MSG_OVW_REMOVECALLBACK = 8;
    static final int _MSG_OVW_ADDACTIONCALLBACK = 10;
    static final int _MSG_OVW_ALERTMSG = 15;
    static final int _MSG_OVW_BEGINMAPSYNC = 25;
    static final int _MSG_OVW_CLEARBACKGROUNDGRAPHIC = 35;
    static final int _MSG_OVW_CREATESUBMAP = 65;
    static final int _MSG_OVW_CREATESYMBOLALERT = 67;
    static final int _MSG_OVW_CREATESYMBOLS = 70;
    static final int _MSG_OVW_DELETESUBMAP = 100;
    static final int _MSG_OVW_DELETESYMBOLALERT = 103;
    static final int _MSG_OVW_DELETESYMBOLS = 105;
    static final int _MSG_OVW_DISPLAYSUBMAP = 115;
    static final int _MSG_OVW_ENDMAPSYNC = 125;
    static final int _MSG_OVW_BUSYSUBMAP = 155;
    static final int _MSG_OVW_GETAPPCONFIGVALUES = 165;
    static final int _MSG_OVW_GETAPPNAME = 180;
    static final int _MSG_OVW_GETCONNSYMBOL = 205;
    static final int _MSG_OVW_GETMAPINFO = 230;
    static final int _MSG_OVW_GETOBJECTINFO = 290;
    static final int _MSG_OVW_GETSELECTIONS = 300;
    static final int _MSG_OVW_GETSUBMAPINFO = 305;
    static final int _MSG_OVW_GETSYMBOLINFO = 310;
    static final int _MSG_OVW_GETSYMBOLSBYOBJECT = 315;
    static final int _MSG_OVW_HIGHLIGHTOBJECTS = 320;
    static final int _MSG_OVW_LISTOBJECTSONMAP = 325;
    static final int _MSG_OVW_LISTSUBMAPS = 330;
    static final int _MSG_OVW_LISTSYMBOLTYPECAPS = 335;
    static final int _MSG_OVW_LISTSYMBOLS = 340;
    static final int _MSG_OVW_LISTSYMBOLTYPES = 345;
    static final int _MSG_OVW_LISTOPENSUBMAPS = 350;
    static final int _MSG_OVW_REMOVEACTIONCALLBACK = 360;
    static final int _MSG_OVW_SELECTOBJECTS = 365;
    static final int _MSG_OVW_SETAPPCONFIGVALUES = 410;
    static final int _MSG_OVW_SETBACKGROUNDGRAPHIC = 445;
    static final int _MSG_OVW_SETHELPINDEX = 450;
    static final int _MSG_OVW_SETOBJECTACKSTATE = 480;
    static final int _MSG_OVW_SETSYMBOLBEHAVIOR = 485;
    static final int _MSG_OVW_SETSTATUSONOBJECTS = 495;
    static final int _MSG_OVW_SETSTATUSONSYMBOLS = 500;
    static final int _MSG_OVW_SETSUBMAPTITLE = 505;
    static final int _MSG_OVW_SETSYMBOLACKSTATE = 510;
    static final int _MSG_OVW_SETSYMBOLLABEL = 515;
    static final int _MSG_OVW_SETSYMBOLALERTTEXT = 517;
    static final int _MSG_OVW_SETSYMBOLAPP = 520;
    static final int _MSG_OVW_CLEARSYMBOLAPP = 522;
    static final int _MSG_OVW_SETSYMBOLPOSITION = 525;
    static final int _MSG_OVW_SETSYMBOLSTATUSSOURCE = 530;
    static final int _MSG_OVW_SETSYMBOLTYPE = 535;
    static final int _MSG_OVW_SHOWHELP = 540;
    static final int _MSG_OVW_VERIFYADD = 560;
    static final int _MSG_OVW_VERIFYAPPCONFIGCHANGE = 565;
    static final int _MSG_OVW_VERIFYCONNECT = 570;
    static final int _MSG_OVW_VERIFYDELETESYMBOL = 575;
    static final int _MSG_OVW_VERIFYDESCRIBECHANGE = 585;
    static final int _MSG_OVW_ACKMAPCLOSE = 590;
    static final int _MSG_OVW_ADDALERTCALLBACK = 595;
    static final int _MSG_OVW_REMOVEALERTCALLBACK = 600;
    static final int _MSG_OVW_ADDHELPCALLBACK = 605;
    static final int _MSG_OVW_REMOVEHELPCALLBACK = 610;
    static final int _MSG_OVW_CHECKACTION = 615;
    static final int _MSG_OVW_DOACTION = 620;
    static final int _MSG_OVW_ACKUSERSUBMAPCREATE = 625;
    static final int _MSG_OVW_LOCATEBYATTRIBUTE = 640;
    static final int _MSG_OVW_LOCATEBYCOMMENT = 645;
    static final int _MSG_OVW_LOCATEBYSELECTIONNAME = 650;
    static final int _MSG_OVW_LOCATEBYSYMBOLLABEL = 655;
    static final int _MSG_OVW_LOCATEBYSYMBOLSTATUS = 660;
    static final int _MSG_OVW_LOCATEBYSYMBOLTYPE = 665;
    static final int _MSG_OVW_LOADSUBMAPS = 670;
    static final int _MSG_OVW_UNLOADSUBMAPS = 675;
    static final int _MSG_OVW_ADDDROPCALLBACK = 1420;
    static final int _MSG_OVW_REMOVEDROPCALLBACK = 1430;
    static final int _MSG_OVW_VERIFYDROP = 1440;
    static final int _MSG_OVW_IDBINIT = 2000;
    static final int _MSG_OVW_IDBGETFIELDINFO = 2025;
    static final int _MSG_OVW_IDBLISTFIELDS = 2030;
    static final int _MSG_OVW_IDBFIELDNAMETOFIELDID = 2035;
    static final int _MSG_OVW_IDBFIELDIDTOFIELDNAME = 2040;
    static final int _MSG_OVW_IDBGETENUMCONSTANTS = 2045;
    static final int _MSG_OVW_IDBGETENUMVALUE = 2050;
    static final int _MSG_OVW_IDBGETENUMNAME = 2055;
    static final int _MSG_OVW_IDBGETFIELDVALUE = 2065;
    static final int _MSG_OVW_IDBGETFIELDINTEGERVALUE = 2070;
    static final int _MSG_OVW_IDBGETFIELDBOOLEANVALUE = 2075;
    static final int _MSG_OVW_IDBGETFIELDSTRINGVALUE = 2080;
    static final int _MSG_OVW_IDBGETFIELDENUMBYVALUE = 2085;
    static final int _MSG_OVW_IDBGETFIELDENUMBYNAME = 2090;
    static final int _MSG_OVW_IDBGETCAPABILITYFIELDVALUES = 2095;
    static final int _MSG_OVW_IDBGETNAMEFIELDVALUES = 2100;
    static final int _MSG_OVW_IDBGETFIELDVALUES = 2105;
    static final int _MSG_OVW_IDBNAMETOOBJECTID = 2110;
    static final int _MSG_OVW_IDBLISTOBJECTSBYFIELDVALUE = 2120;
    static final int _MSG_OVW_IDBLISTOBJECTSBYFIELDVALUES = 2125;
    static final int _MSG_OVW_IDBGETFIELDVALUESBYOBJECTS = 2130;
    static final int _MSG_OVW_IDBDELETEOBJECT = 2135;
    static final int _MSG_OVW_IDBSELECTIONAMETOOBJECTID = 2150;
    static final int _MSG_OVW_IDBOBJECTIDTOSELECTIONNAME = 2155;
    static final int _MSG_OVW_IDBHOSTNAMETOOBJECTID = 2160;
    static final int _MSG_OVW_IDBOBJECTIDTOHOSTNAME = 2165;
    static final int _MSG_OVW_DBCREATEOBJECT = 2190;
    static final int _MSG_OVW_DBCREATEOBJECTBYSELECTIONNAME = 2195;
    static final int _MSG_OVW_DBCREATEOBJECTBYHOSTNAME = 2200;
    static final int _MSG_OVW_DBCREATEFIELD = 2205;
    static final int _MSG_OVW_DBDELETEFIELD = 2210;
    static final int _MSG_OVW_DBSETENUMCONSTANTS = 2215;
    static final int _MSG_OVW_DBAPPENDENUMCONSTANTS = 2220;
    static final int _MSG_OVW_DBSETFIELDVALUE = 2225;
    static final int _MSG_OVW_DBSETFIELDINTEGERVALUE = 2230;
    static final int _MSG_OVW_DBSETFIELDBOOLEANVALUE = 2235;
    static final int _MSG_OVW_DBSETFIELDSTRINGVALUE = 2240;
    static final int _MSG_OVW_DBSETFIELDENUMBYVALUE = 2245;
    static final int _MSG_OVW_DBSETFIELDENUMBYNAME = 2250;
    static final int _MSG_OVW_DBSETSELECTIONNAME = 2255;
    static final int _MSG_OVW_DBSETHOSTNAME = 2260;
    static final int _MSG_OVW_DBGETUNIQOBJECTNAME = 2265;
    static final int _MSG_OVW_DBUNSETFIELDVALUE = 2270;
    static final int _MSG_OVW_DBUNSETFIELDVALUES = 2271;
    static final int _MSG_OVW_DBGETSTRINGFIELDMATCHES = 2272;
    static final int _MSG_OVW_INITLEVEL3API = 3000;
    static final int _MSG_OVW_CHECKINTERNALFUNCTION = 3005;
    static final int _MSG_OVW_DOINTERNALFUNCTION = 3010;
    static final int _MSG_OVW_MANAGEOBJECTS = 3015;
    static final int _MSG_OVW_UNMANAGEOBJECTS = 3020;
    static final int _MSG_OVW_MODIFYSYMBOLS = 3025;
    static final int _MSG_OVW_CREATESUBMAPS = 3030;
    static final int _MSG_OVW_MODIFYSUBMAPS = 3035;
    static final int _MSG_OVW_CLOSESUBMAP = 3045;
    static final int _MSG_OVW_RETURNLOCATERESULTS = 3050;
    static final int _MSG_OVW_GETFIRSTBUTTON = 3055;
    static final int _MSG_OVW_GETNEXTBUTTON = 3060;
    static final int _MSG_OVW_GETFIRSTPULLDOWNMENUITEM = 3065;
    static final int _MSG_OVW_GETNEXTPULLDOWNMENUITEM = 3070;
    static final int _MSG_OVW_GETFIRSTPULLDOWNMENUITEMFUNCTION = 3075;
    static final int _MSG_OVW_GETNEXTPULLDOWNMENUITEMFUNCTION = 3080;
    static final int _MSG_OVW_ADDPULLDOWNMENUITEMFUNCTION = 3085;
    static final int _MSG_OVW_REMOVEPULLDOWNMENUITEMFUNCTION = 3090;
    static final int _MSG_OVW_GETFIRSTPOPUPMENUITEM = 3095;
    static final int _MSG_OVW_GETNEXTPOPUPMENUITEM = 3100;
    static final int _MSG_OVW_GETFIRSTPOPUPMENUITEMFUNCTION = 3105;
    static final int _MSG_OVW_GETNEXTPOPUPMENUITEMFUNCTION = 3110;
    static final int _MSG_OVW_ADDPOPUPMENUITEMFUNCTION = 3115;
    static final int _MSG_OVW_REMOVEPOPUPMENUITEMFUNCTION = 3120;
    static final int _MSG_OVW_DBSETFIELDVALUESONOBJECTS = 3125;
    static final int _MSG_OVW_DBCREATEOBJECTWITHFIELDVALUES = 3130;
    static final int _MSG_OVW_SETMENUITEMTYPE = 3135;
    static final int _MSG_OVW_GETMENUITEMTYPE = 3140;
    /**
     * Written by send after the parameter list and overwritten by receive.
     */
    int _id;
    /**
     * Static, so every APiMsg shares one value, and send writes it as the sender's pid. It stays
     * -1 until setMyPid is called, so call setMyPid before the first send.
     */
    static int _my_pid = -1;
    /**
     * Filled only by receive, from the pid the other side sent. send never writes this field; it
     * writes _my_pid instead.
     */
    int _peer_pid;
    int in_critical;

    /**
     * Leaves _id at 0 until receive fills it from the channel.
     */
    APiMsg() {
	super();
	type(_MSG_APIMSG);
	in_critical = 0;
    }
    /**
     * Builds an outgoing message that carries the given id, which send writes after the parameter
     * list.
     */
    APiMsg(int id) {
	super();
	type(_MSG_APIMSG);
	this._id = id;
	in_critical = 0;
    }
    /**
     * Sets the pid shared by all APiMsg instances. Only messages sent after this call carry the
     * new value.
     */
    static void setMyPid(int pid) {
	_my_pid = pid;
    }
    int id() {
	return this._id;
    }
    /**
     * Overrides BaseMsg.getResponse, which reads the reply directly. Here this message is handed
     * to the channel as the slot to fill. On an AsyncMsgChannel, setReplyMsg waits until readReply
     * has called receive on it and cleared the slot. If that wait is interrupted, setReplyMsg
     * swallows the interrupt and this still returns 0, possibly before the fields are filled.
     */
    int getResponse(MsgChannel c) {
	c.setReplyMsg(this);
	return 0;
    }
    /**
     * The write order must match receive: BaseMsg's header and parameters, then _id, then _my_pid.
     * For example, with id 2 and pid 100, the last two ints queued are 2 and then 100.
     */
    int send(MsgChannel c) {
	super.send(c);
	c.send(this._id);
	c.send(_my_pid);
	// Flushed last, so the id and pid go out together with the rest of the message.
	c.flushQueue();
	return 0;
    }
    /**
     * Reads back exactly what send writes. The BaseMsg part clears and refills parms, and then the
     * id and the sender's pid follow.
     */
    int receive(MsgChannel c) {
	super.receive(c);
	this._id = c.receive();
	// The sender's _my_pid lands here, not in this object's static _my_pid.
	this._peer_pid = c.receive();
	return 0;
    }
}
