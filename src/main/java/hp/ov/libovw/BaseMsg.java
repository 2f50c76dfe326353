/*
 * Holds a message's parameters as an ordered list and moves them over a MsgChannel. send writes
 * the Msg header, the parameter count and, for each parameter, its type code followed by its own
 * data. receive reads the same layout and rebuilds each parameter through receiveParameter, which
 * maps a type code to the class whose constructor reads it from the channel. The set methods
 * append in call order, and the get methods walk the list with one shared cursor that the getFirst
 * methods reset, so values must be read back in the order they were added.
 */
package hp.ov.libovw;

import java.util.Enumeration;
import java.util.Vector;

abstract class BaseMsg extends Msg {
    /**
     * Type tag that this constructor passes to type(); a subclass constructor may pass its own tag
     * afterwards.
     */
    static final int _MSG_BASEMSG = 225280;

    /**
     * Type codes written before each parameter on the wire and switched on in receiveParameter.
     * Both sides must use the same number for the same kind of parameter.
     */
    static final int P_pointer = 0;
    static final int P_string = 1;
    static final int P_unsigned_int = 2;
    static final int P_unsigned_long = 3;
    static final int P_string_vector = 4;
    static final int P_OVwDbKey = 5;
    static final int P_OVwFieldBindList = 6;
    static final int P_OVwFieldBinding = 7;
    static final int P_OVwFieldInfo = 8;
    static final int P_OVwFieldList = 9;
    static final int P_OVwFieldValue = 10;
    static final int P_OVwMapInfo = 11;
    static final int P_OVwObjectFieldList = 12;
    static final int P_OVwObjectIdList = 13;
    static final int P_OVwObjectInfo = 14;
    static final int P_OVwObjectList = 15;
    static final int P_OVwObjectStatus = 16;
    static final int P_OVwObjectStatusList = 17;
    static final int P_OVwSubmapInfo = 18;
    static final int P_OVwSubmapList = 19;
    static final int P_OVwSymbolCreateInfo = 20;
    static final int P_OVwSymbolCreateList = 21;
    static final int P_OVwSymbolIdList = 22;
    static final int P_OVwSymbolInfo = 23;
    static final int P_OVwSymbolList = 24;
    static final int P_OVwSymbolPosition = 25;
    static final int P_OVwSymbolStatusList = 26;
    static final int P_OVwSymbolTypeList = 27;
    static final int P_OVwSymbolVerify = 28;
    static final int P_OVwSymbolVerifyList = 29;
    static final int P_OVwErrorList = 30;
    static final int P_OVwAppList = 31;
    static final int P_OVwEnumConstants = 32;
    static final int P_OVwAppRegInfo = 33;
    static final int P_OVwMenuItemRegInfo = 34;
    static final int P_OVwActionRegInfo = 35;
    static final int P_OVwFieldIdList = 36;
    static final int P_OVwSymbolUpdateInfo = 37;
    static final int P_OVwSymbolUpdateList = 38;
    static final int P_OVwSubmapCreateInfo = 39;
    static final int P_OVwSubmapCreateList = 40;
    static final int P_OVwSubmapUpdateInfo = 41;
    static final int P_OVwSubmapUpdateList = 42;
    static final int P_OVwLocateResultList = 43;
    static final int P_OVwObjectManageInfo = 44;
    static final int P_OVwObjectManageList = 45;
    static final int P_OVwDbObject = 46;
    static final int P_OVwDbObjectList = 47;
    static final int P_unsigned_long64 = 48;
    static final int P_OVwLocateResultObject = 49;
    static final int P_OVwLocateResultSymbol = 50;
    static final int P_OVwLocateResultInfo = 51;
    static final int P_OVwLocateResultInfoList = 52;
    static final int P_OVwSubmapLoadAckInfo = 53;
    static final int P_OVwSubmapLoadAckList = 54;
    static final int P_OVwSubmapIdList = 55;

    /**
     * Ordered parameter list. send walks it front to back, and receive refills it in wire order.
     */
    Vector parms;
    /**
     * Read cursor shared by every getNext method. Each call returns elementAt(element) and then
     * advances the cursor.
     */
    int element;

    BaseMsg() {
	super();
	type(_MSG_BASEMSG);
	parms = new Vector();
    }
    /**
     * For two parameters, a string and then an int, the body after the header is 2, then 1 and the
     * string's data, then 2 and the int's data.
     */
    int send(MsgChannel c) {
	super.send(c);
	c.send(parms.size());
	for (Enumeration e = parms.elements(); e.hasMoreElements(); ) {
	    OVParameter p = (OVParameter) e.nextElement();
	    int type = p.getTypeCode();
	    c.send(type);
	    p.send(c);
	}
	return 0;
    }
    /**
     * Each constructor that takes c reads its own data from the channel. Codes with no case, such
     * as P_OVwDbKey, P_OVwAppList or P_unsigned_long64, leave p null and read nothing more.
     */
    static OVParameter receiveParameter(
		MsgChannel c, 
		int type) {
	OVParameter p = null;
	switch (type) {
	case P_pointer:
	    p = new PointerParm(c);
	    break;
	case P_string:
	    p = new StringParm(c);
	    break;
	case P_unsigned_int:
	    // Both integer codes use IntegerParm, and the code is passed in so the parameter keeps
	    // which of the two it was.
	    p = new IntegerParm(c, P_unsigned_int);
	    break;
	case P_unsigned_long:
	    p = new IntegerParm(c, P_unsigned_long);
	    break;
	case P_string_vector:
	    p = new StringVectorParm(c);
	    break;
	case P_OVwFieldBindList:
	    p = new OVwFieldBindList(c);
	    break;
	case P_OVwFieldBinding:
	    p = new OVwFieldBinding(c);
	    break;
	case P_OVwFieldInfo:
	    p = new OVwFieldInfo(c);
	    break;
	case P_OVwFieldList:
	    p = new OVwFieldList(c);
	    break;
	case P_OVwFieldValue:
	    p = new OVwFieldValue(c);
	    break;
	case P_OVwMapInfo:
	    p = new OVwMapInfo(c);
	    break;
	case P_OVwObjectFieldList:
	    p = new OVwObjectFieldList(c);
	    break;
	case P_OVwObjectIdList:
	    p = new OVwObjectIdList(c);
	    break;
	case P_OVwObjectInfo:
	    p = new OVwObjectInfo(c);
	    break;
	case P_OVwObjectList:
	    p = new OVwObjectList(c);
	    break;
	case P_OVwObjectStatusList:
	    p = new OVwObjectStatusList(c);
	    break;
	case P_OVwSubmapInfo:
	    p = new OVwSubmapInfo(c);
	    break;
	case P_OVwSubmapList:
	    p = new OVwSubmapList(c);
	    break;
	case P_OVwSymbolCreateInfo:
	    p = new OVwSymbolCreateInfo(c);
	    break;
	case P_OVwSymbolCreateList:
	    p = new OVwSymbolCreateList(c);
	    break;
	case P_OVwSymbolIdList:
	    p = new OVwSymbolIdList(c);
	    break;
	case P_OVwSymbolInfo:
	    p = new OVwSymbolInfo(c);
	    break;
	case P_OVwSymbolList:
	    p = new OVwSymbolList(c);
	    break;
	case P_OVwSymbolPosition:
	    p = new OVwSymbolPosition(c);
	    break;
	case P_OVwSymbolStatusList:
	    p = new OVwSymbolStatusList(c);
	    break;
	case P_OVwSymbolTypeList:
	    p = new OVwSymbolTypeList(c);
	    break;
	case P_OVwSymbolVerify:
	    p = new OVwSymbolVerify(c);
	    break;
	case P_OVwSymbolVerifyList:
	    p = new OVwSymbolVerifyList(c);
	    break;
	case P_OVwErrorList:
	    p = new OVwErrorList(c);
	    break;
	case P_OVwEnumConstants:
	    p = new OVwEnumConstants(c);
	    break;
	case P_OVwFieldIdList:
	    p = new OVwFieldIdList(c);
	    break;
	case P_OVwSymbolUpdateInfo:
	    p = new OVwSymbolUpdateInfo(c);
	    break;
	case P_OVwSymbolUpdateList:
	    p = new OVwSymbolUpdateList(c);
	    break;
	case P_OVwSubmapCreateInfo:
	    p = new OVwSubmapCreateInfo(c);
	    break;
	case P_OVwSubmapCreateList:
	    p = new OVwSubmapCreateList(c);
	    break;
	case P_OVwSubmapUpdateInfo:
	    p = new OVwSubmapUpdateInfo(c);
	    break;
	case P_OVwSubmapUpdateList:
	    p = new OVwSubmapUpdateList(c);
	    break;
	case P_OVwLocateResultList:
	    p = new OVwLocateResultList(c);
	    break;
	case P_OVwObjectManageInfo:
	    p = new OVwObjectManageInfo(c);
	    break;
	case P_OVwObjectManageList:
	    p = new OVwObjectManageList(c);
	    break;
	case P_OVwLocateResultInfoList:
	    p = new OVwLocateResultInfoList(c);
	    break;
	case P_OVwSubmapLoadAckInfo:
	    p = new OVwSubmapLoadAckInfo(c);
	    break;
	case P_OVwSubmapLoadAckList:
	    p = new OVwSubmapLoadAckList(c);
	    break;
	case P_OVwSubmapIdList:
	    p = new OVwSubmapIdList(c);
	    break;
	}
	return p;
    }
    /**
     * Clears the old parameters first, so a reused message never appends to stale values. n is the
     * count that send wrote, and each loop pass reads a type code and then the parameter itself.
     */
    int receive(MsgChannel c) {
	OVParameter p;
	super.receive(c);
	clearParameters();
	int n = c.receive();
	for (int i = 0; i < n; i += 1) {
	    p = receiveParameter(c, c.receive());
	    this.parms.addElement(p);
	}
	return 0;
    }
    /**
     * Reads the reply straight off the channel into this message; APiMsg overrides this to go
     * through setReplyMsg instead.
     */
    int getResponse(MsgChannel c) {
	return this.receive(c);
    }
    void clearParameters() {
	parms.removeAllElements();
    }
    /**
     * Same effect as clearParameters.
     */
    void deleteParameters() {
	parms.removeAllElements();
    }
    void setIntParameter(int x) {
	parms.addElement(new IntegerParm(x, P_unsigned_int));
    }
    /**
     * Stores the same int as setIntParameter; only the P_unsigned_long type code sent with it
     * differs.
     */
    void setLongParameter(int x) {
	parms.addElement(new IntegerParm(x, P_unsigned_long));
    }
    /**
     * The cursor advances before the cast, so a failed cast leaves it already past that parameter.
     * The cast throws ClassCastException if the entry is not an IntegerParm, and elementAt throws
     * ArrayIndexOutOfBoundsException past the end.
     */
    int getNextIntParameter() {
	IntegerParm p = (IntegerParm)parms.elementAt(this.element++);
	return p.intValue();
    }
    /**
     * Resets the cursor to 0. After setIntParameter(7) and then setParameter("a"), this returns 7,
     * and getNextParameter then returns "a".
     */
    int getFirstIntParameter() {
	this.element = 0;
	return this.getNextIntParameter();
    }
    /**
     * Reads a P_unsigned_long parameter the same way and returns it through intValue as an int.
     */
    int getNextLongParameter() {
	IntegerParm p = (IntegerParm)parms.elementAt(this.element++);
	return p.intValue();
    }
    int setParameter(String x) {
	parms.addElement(new StringParm(x));
	return 0;
    }
    int setParameter(OVParameter x) {
	parms.addElement(x);
	return 0;
    }
    /**
     * Wraps x in a PointerParm, which getNextParameter later unwraps through getValue.
     */
    int setPointerParameter(OVParameter x) {
	parms.addElement(new PointerParm(x));
	return 0;
    }
    /**
     * x only supplies the type code for a pointer with no target, so it must be non-null even
     * though its data is never added.
     */
    int setNullPointerParameter(OVParameter x) {
	parms.addElement(new PointerParm((OVParameter) null, x.getTypeCode()));
	return 0;
    }
    Object getFirstParameter() {
	this.element = 0;
	return this.getNextParameter();
    }
    /**
     * Strings and pointers come back unwrapped through getValue. Any other parameter is returned
     * as the OVParameter itself, so callers cast according to what they added.
     */
    Object getNextParameter() {
	OVParameter p = (OVParameter)parms.elementAt(this.element++);
	if (p instanceof StringParm) {
	    return ((StringParm) p).getValue();
	} else if (p instanceof PointerParm) {
	    return ((PointerParm) p).getValue();
	} else {
	    return p;
	}
    }
}
