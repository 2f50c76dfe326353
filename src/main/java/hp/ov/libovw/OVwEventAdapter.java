/*
 * Gives every ICallback method an empty body, so a listener can extend it and override only the
 * callbacks it handles. Each method returns at once without reading its arguments or changing any
 * object passed in. The class has no fields, and its methods depend on no call order.
 */
package hp.ov.libovw;

/**
 * This class is an implementation of ICallback that
 * has all the methods returning an empty implementation.
 * This class exists as convenience for creating listener
 * objects.
 *  Extend this class and override the methods 
 * for the callback(s) of interest.
*/
public class OVwEventAdapter implements ICallback
{
    /**
     * Returns without looking at verify; a subclass must override this to react to this callback.
     */
    public void OVwEndSessionCB(boolean verify)
    {
    }

    /**
     * The result code and the other arguments are all ignored here; a subclass that needs them
     * must override this method.
     */
    public void OVwAddActionCB(String action_topic, String action_message,
	OVwObjectIdList object_symbol_list, int sessionId, 
	StringVectorParm mmi_tokens, OVwMapInfo map_info, int result) 
    {
    }

    /**
     * x and y arrive as plain ints and are discarded with the rest of the arguments.
     */
    public void OVwDropCB(String object_type, 
	OVwSymbolIdList symbol_list, int x, int y, int sessionId, 
	OVwMapInfo map_info, int result) 
    {
    }

    /**
     * field_bindings is left untouched, so any binding list passed in reaches no handler unless
     * this is overridden.
     */
    public void OVwMapOpenCB(OVwMapInfo map_info, OVwFieldBindList field_bindings, int result)
    {
    }

    public void OVwMapCloseCB(OVwMapInfo map_info, int sessionId, int result)
    {
    }

    /**
     * Like every Confirm callback below, this body reads none of the symbol, submap or object
     * lists it receives.
     */
    public void OVwConfirmDeleteSymbolsCB(OVwMapInfo map_info, OVwSymbolList symbol_list, int sessionId)
    {
    }

    public void OVwConfirmDeleteSubmapsCB(OVwMapInfo map_info, OVwSubmapList submap_list, int sessionId)
    {
    }

    public void OVwConfirmCreateSymbolsCB(OVwMapInfo map_info, OVwSymbolList symbol_list, int sessionId)
    {
    }

    public void OVwConfirmCreateSubmapsCB(OVwMapInfo map_info, OVwSubmapList submap_list, int sessionId)
    {
    }

    public void OVwConfirmMoveSymbolCB(OVwMapInfo map_info, OVwSymbolInfo symbol_info, int sessionId)
    {
    }

    /**
     * The update lists passed to this and the next method are ignored unless a subclass overrides
     * them.
     */
    public void OVwSubmapChangeCB(OVwMapInfo map_info, OVwSubmapUpdateList submap_list, int sessionId)
    {
    }

    public void OVwSymbolChangeCB(OVwMapInfo map_info, OVwSymbolUpdateList symbol_list, int sessionId)
    {
    }

    public void OVwSelectListChangeCB(OVwMapInfo map_info)
    {
    }

    /**
     * Query and Confirm callbacks receive field lists as object references; this empty body leaves
     * their contents exactly as the caller passed them.
     */
    public void OVwQueryAppConfigCB(OVwMapInfo map_info, OVwFieldBindList field_list)
    {
    }

    public void OVwConfirmAppConfigCB(OVwMapInfo map_info, OVwFieldBindList field_list)
    {
    }

    public void OVwQueryDescribeCB(OVwMapInfo map_info, OVwObjectInfo object_info,
	OVwFieldBindList field_list)
    {
    }

    public void OVwConfirmDescribeCB(OVwMapInfo map_info, OVwObjectInfo object_info,
	OVwFieldBindList field_list)
    {
    }

    public void OVwQueryAddSymbolCB(OVwMapInfo map_info, OVwSubmapInfo submap_info,
	OVwFieldBindList field_list, OVwFieldBindList extension_fields)
    {
    }

    public void OVwConfirmAddSymbolCB(OVwMapInfo map_info, OVwSymbolInfo symbol_info, 
	OVwFieldBindList field_list, OVwFieldBindList extension_field_values)
    {
    }

    /**
     * Six arguments, source and destination included, are all ignored here.
     */
    public void OVwQueryConnectSymbolsCB(OVwMapInfo map_info, 
	OVwSubmapInfo submap_info, 
	OVwObjectInfo source_info, 
	OVwObjectInfo destination_info,
	OVwFieldBindList field_list,
	OVwFieldBindList extension_fields)
    {
    }

    public void OVwConfirmConnectSymbolsCB(OVwMapInfo map_info, 
	OVwSymbolInfo symbol_info,
	OVwObjectInfo source_info,
	OVwObjectInfo destination_info,
	OVwFieldBindList field_list,
	OVwFieldBindList extension_fields)
    {
    }

    public void OVwConfirmDeleteSymbolAlertCB(OVwMapInfo map_info, OVwSymbolInfo symbol_info)
    {
    }

    public void OVwQueryDeleteSymbolsCB(OVwMapInfo map_info, OVwSymbolVerifyList symbol_list)
    {
    }

    public void OVwConfirmDeleteObjectsCB( OVwMapInfo map_info, OVwObjectList object_list)
    {
    }

    public void OVwConfirmCreateObjectsCB( OVwMapInfo map_info, OVwObjectList object_list)
    {
    }

    public void OVwConfirmManageObjectsCB( OVwMapInfo map_info, OVwObjectList object_list)
    {
    }

    public void OVwConfirmUnmanageObjectsCB( OVwMapInfo map_info, OVwObjectList object_list)
    {
    }

    public void OVwConfirmHideSymbolsCB( OVwMapInfo map_info, OVwSymbolList symbol_list)
    {
    }

    public void OVwConfirmUnhideSymbolsCB( OVwMapInfo map_info, OVwSymbolList symbol_list)
    {
    }

    public void OVwConfirmSymbolStatusChangeCB(OVwMapInfo map_info, OVwSymbolList symbol_list)
    {
    }

    public void OVwConfirmObjectStatusChangeCB(OVwMapInfo map_info, OVwObjectList object_list)
    {
    }

    public void OVwConfirmCompoundStatusChangeCB(OVwMapInfo map_info, OVwObjectList object_list)
    {
    }

    public void OVwConfirmCapabilityChangeCB(OVwMapInfo map_info, OVwObjectList object_list)
    {
    }

    /**
     * The submap callbacks from here on do nothing with the map, symbol or submap info they get.
     */
    public void OVwUserSubmapCreateCB(OVwMapInfo map_info, OVwSymbolInfo sym_info, 
	OVwSubmapInfo submap_info)
    {
    }

    public void OVwSubmapOpenCB(OVwMapInfo map_info, OVwSubmapInfo submap_info)
    {
    }

    public void OVwSubmapCloseCB(OVwMapInfo map_info, OVwSubmapInfo submap_info)
    {
    }

    /**
     * The locate callbacks ignore their criteria, such as attributes, status values and pattern
     * strings.
     */
    public void OVwAttributeLocateCB(OVwMapInfo map_info, int attributes,
	OVwObjectIdList object_list)
    {
    }

    public void OVwSymbolStatusLocateCB(OVwMapInfo map_info, int status, int snmp_status)
    {
    }

    public void OVwSymbolTypeLocateCB(OVwMapInfo map_info, int symbol_type_id, String pattern)
    {
    }

    public void OVwSymbolLabelLocateCB(OVwMapInfo map_info, int label_match, String pattern)
    {
    }


    /**
     * Returns at once, like every other method here.
     */
    public void OVwBusyCancelCB(OVwMapInfo map_info)
    {
    }
}
