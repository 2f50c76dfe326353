/*
 * Each event number n has the mask bit 1L << n and the ICallback method name at index n of
 * callbackNames, so the masks and the array must stay in the same order.
 * Dispatcher.setEventHandler tests only the first callbackNames.length bits, so higher mask bits
 * are ignored. It stores the handler under the Long of each set bit; for example, ovwMapOpenMask |
 * ovwMapCloseMask (0x18) registers one handler under 8 and 16. Dispatcher.dispatch uses the event
 * number as the index of callbackNames to find the method to invoke, and it drops any number
 * outside the array.
 */
package hp.ov.libovw;

/**
 * Event masks for OVwAddCallback and OVwRemoveCallback. Event number n, the order of the methods
 * of ICallback, has the mask bit 1L << n.
 */
public class OVwEvents {
    /**
     * The shifts are done on a long: an int shift by 32 or more would wrap, because Java uses only
     * the low five bits of an int shift count, so 1 << 32 would equal 1.
     */
    public static final long ovwEndSessionMask = 1L << 0;
    /**
     * Event numbers 1 and 2 are Dispatcher's ADD_ACTION_EVENT and DROP_EVENT; with no handler
     * under this bit, Dispatcher looks up the handler by the action or drop name in the event's
     * first argument.
     */
    public static final long ovwAddActionMask = 1L << 1;
    public static final long ovwDropMask = 1L << 2;
    public static final long ovwMapOpenMask = 1L << 3;
    public static final long ovwMapCloseMask = 1L << 4;
    public static final long ovwConfirmDeleteSymbolsMask = 1L << 5;
    public static final long ovwConfirmDeleteSubmapsMask = 1L << 6;
    public static final long ovwConfirmCreateSymbolsMask = 1L << 7;
    public static final long ovwConfirmCreateSubmapsMask = 1L << 8;
    public static final long ovwConfirmMoveSymbolMask = 1L << 9;
    public static final long ovwSubmapChangeMask = 1L << 10;
    public static final long ovwSymbolChangeMask = 1L << 11;
    public static final long ovwSelectListChangeMask = 1L << 12;
    public static final long ovwQueryAppConfigMask = 1L << 13;
    public static final long ovwConfirmAppConfigMask = 1L << 14;
    public static final long ovwQueryDescribeMask = 1L << 15;
    public static final long ovwConfirmDescribeMask = 1L << 16;
    public static final long ovwQueryAddSymbolMask = 1L << 17;
    public static final long ovwConfirmAddSymbolMask = 1L << 18;
    public static final long ovwQueryConnectSymbolsMask = 1L << 19;
    public static final long ovwConfirmConnectSymbolsMask = 1L << 20;
    public static final long ovwConfirmDeleteSymbolAlertMask = 1L << 21;
    public static final long ovwQueryDeleteSymbolsMask = 1L << 22;
    public static final long ovwConfirmDeleteObjectsMask = 1L << 23;
    public static final long ovwConfirmCreateObjectsMask = 1L << 24;
    public static final long ovwConfirmManageObjectsMask = 1L << 25;
    public static final long ovwConfirmUnmanageObjectsMask = 1L << 26;
    public static final long ovwConfirmHideSymbolsMask = 1L << 27;
    public static final long ovwConfirmUnhideSymbolsMask = 1L << 28;
    public static final long ovwConfirmSymbolStatusChangeMask = 1L << 29;
    public static final long ovwConfirmObjectStatusChangeMask = 1L << 30;
    /**
     * Bit 31 needs the long form: as an int, 1 << 31 would be negative.
     */
    public static final long ovwConfirmCompoundStatusChangeMask = 1L << 31;
    public static final long ovwConfirmCapabilityChangeMask = 1L << 32;
    public static final long ovwUserSubmapCreateMask = 1L << 33;
    public static final long ovwSubmapOpenMask = 1L << 34;
    public static final long ovwSubmapCloseMask = 1L << 35;
    public static final long ovwAttributeLocateMask = 1L << 36;
    public static final long ovwSymbolStatusLocateMask = 1L << 37;
    public static final long ovwSymbolTypeLocateMask = 1L << 38;
    public static final long ovwSymbolLabelLocateMask = 1L << 39;
    /**
     * Bit 40 is the highest, which gives 41 events in all, matching the 41 entries of
     * callbackNames.
     */
    public static final long ovwBusyCancelMask = 1L << 40;

    /**
     * The ICallback method of each event number.
     */
    static final String[] callbackNames = {
	"OVwEndSessionCB",
	"OVwAddActionCB",
	"OVwDropCB",
	"OVwMapOpenCB",
	"OVwMapCloseCB",
	"OVwConfirmDeleteSymbolsCB",
	"OVwConfirmDeleteSubmapsCB",
	"OVwConfirmCreateSymbolsCB",
	"OVwConfirmCreateSubmapsCB",
	"OVwConfirmMoveSymbolCB",
	"OVwSubmapChangeCB",
	"OVwSymbolChangeCB",
	"OVwSelectListChangeCB",
	"OVwQueryAppConfigCB",
	"OVwConfirmAppConfigCB",
	"OVwQueryDescribeCB",
	"OVwConfirmDescribeCB",
	"OVwQueryAddSymbolCB",
	"OVwConfirmAddSymbolCB",
	"OVwQueryConnectSymbolsCB",
	"OVwConfirmConnectSymbolsCB",
	"OVwConfirmDeleteSymbolAlertCB",
	"OVwQueryDeleteSymbolsCB",
	"OVwConfirmDeleteObjectsCB",
	"OVwConfirmCreateObjectsCB",
	"OVwConfirmManageObjectsCB",
	"OVwConfirmUnmanageObjectsCB",
	"OVwConfirmHideSymbolsCB",
	"OVwConfirmUnhideSymbolsCB",
	"OVwConfirmSymbolStatusChangeCB",
	"OVwConfirmObjectStatusChangeCB",
	"OVwConfirmCompoundStatusChangeCB",
	"OVwConfirmCapabilityChangeCB",
	"OVwUserSubmapCreateCB",
	"OVwSubmapOpenCB",
	"OVwSubmapCloseCB",
	"OVwAttributeLocateCB",
	"OVwSymbolStatusLocateCB",
	"OVwSymbolTypeLocateCB",
	"OVwSymbolLabelLocateCB",
	"OVwBusyCancelCB"
    };
}
