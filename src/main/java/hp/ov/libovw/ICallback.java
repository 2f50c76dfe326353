package hp.ov.libovw;

/**
 * Receives the messages OVw sends to this application, one method per message kind. Every method
 * is public and abstract, so an implementing class must define all of them, even the ones it
 * ignores. Query callbacks ask before a change is made. Confirm callbacks and the
 * notification-queue callbacks report changes that have already happened. Apart from
 * OVwEndSessionCB, each callback is given the OVwMapInfo of the map the message concerns.
 */
public interface ICallback {

/**
 * Sent when the OVw session ends. This is the only callback with no map or resource argument; it
 * carries only the quiet flag.
 */
void OVwEndSessionCB(boolean quiet);

// Sent from OVw to this application when one of its actions is requested.

void OVwAddActionCB(String menuLabel,String menuPath,
                         OVwObjectIdList objects,
                         int ovName,
                         StringVectorParm stringParms,
                         OVwMapInfo map,
                         int resource);

// Sent from OVw to this application when icons are dragged from OVW onto
// this application

void OVwDropCB(String message,
                    OVwSymbolIdList symbolIds,
                    int x,
                    int y,
                    int symbolType,
                    OVwMapInfo map,
                    int resource);

// Message sent when a map is opened

void OVwMapOpenCB(OVwMapInfo map,
                       OVwFieldBindList fieldBindings,
                       int resource);

// Message sent when a map is closed

void OVwMapCloseCB(OVwMapInfo map,
                        int reason,
                        int resource);

// Message sent to confirm the deletion of symbols.

void OVwConfirmDeleteSymbolsCB(OVwMapInfo map,
                                    OVwSymbolList symbols,
                                    int resource);

// Message sent to confirm the deletion of submaps.

void OVwConfirmDeleteSubmapsCB(OVwMapInfo map,
                                    OVwSubmapList submaps,
                                    int resource);

// Message sent to confirm the creation of symbols.

void OVwConfirmCreateSymbolsCB(OVwMapInfo map,
                                    OVwSymbolList symbols,
                                    int resource);

// Message sent to confirm the creation of submaps.

void OVwConfirmCreateSubmapsCB(OVwMapInfo map,
                                    OVwSubmapList submaps,
                                    int resource);

// Message sent when a symbol is moved.

void OVwConfirmMoveSymbolCB(OVwMapInfo map,
                                 OVwSymbolInfo symbol,
                                 int resource);

// Message sent after the map has been changed.

void OVwSubmapChangeCB(OVwMapInfo map,
                            OVwSubmapUpdateList updates,
                            int resource);

// Message sent after the map has been changed.

void OVwSymbolChangeCB(OVwMapInfo map,
                            OVwSymbolUpdateList updates,
                            int resource);

// Message sent after the selected symbol list has been changed.

void OVwSelectListChangeCB(OVwMapInfo map);

//
// Callbacks from APP_CONFIG requests
//
// Query of the application configuration.

void OVwQueryAppConfigCB(OVwMapInfo map,
                             OVwFieldBindList appFields);

// Confirmation of the application configuration.

void OVwConfirmAppConfigCB(OVwMapInfo map,
                              OVwFieldBindList appFields);

//
// The description callbacks are sent when requested for an ovObject or
// ovSymbolView.  They are used to provide a pop-up description window
// for interesting information about an object or symbol.
//
// The query description message asks the application for a description.

void OVwQueryDescribeCB(OVwMapInfo ovmap,
                             OVwObjectInfo object,
                             OVwFieldBindList childList);

// The confirm description message confirms a description.

void OVwConfirmDescribeCB(OVwMapInfo ovmap,
                              OVwObjectInfo object,
                               OVwFieldBindList childList);

//
// Callback from SUBMAP_ADD_SYMBOL message.
//
// Query add symbol message.
//
// Will be called to ask whether or not a symbol may be added to
// a particular submap.  
//

void OVwQueryAddSymbolCB(OVwMapInfo map,
                          OVwSubmapInfo  submap,
                          OVwFieldBindList parentList,
                          OVwFieldBindList nodeList);

// Confirm symbol addition.
//
// Will be called by OVw to indicate that a symbol has just been
// added on the map.
//

void OVwConfirmAddSymbolCB(OVwMapInfo map,
                             OVwSymbolInfo  nodeinfo,
                             OVwFieldBindList parentList,
                             OVwFieldBindList nodeList);

//
//   Callback from SUBMAP_CONNECT_SYMBOLS message.
//   
//   Query connect message.
//   
//   Will be called to ask whether or not a connection symbol may be
//   added to a particular submap.  
//   

void OVwQueryConnectSymbolsCB(OVwMapInfo map,
                               OVwSubmapInfo  submap,
                               OVwObjectInfo  parent,
                               OVwObjectInfo  child,
                               OVwFieldBindList parentList,
                               OVwFieldBindList nodeList);

//   
//   Confirm connection symbol addition.
//   
//   Will be called by OVw to indicate that a connection symbol has just been
//   added on the map.
//   

void OVwConfirmConnectSymbolsCB(OVwMapInfo map,
                                  OVwSymbolInfo conn,
                                  OVwObjectInfo  parent,
                                  OVwObjectInfo  child,
                                  OVwFieldBindList parentList,
                                  OVwFieldBindList nodeList);

//   
//   Delete symbol alert message
//   
//   This message is sent to the application to ask whether a symbol
//   that cannot simply be deleted (e.g. if it has child symbols) may
//   really be deleted together with its dependents.
//   

void OVwConfirmDeleteSymbolAlertCB(OVwMapInfo map,
                                     OVwSymbolInfo symbol);

//   Query delete symbol message.
//   
//   Will be called to ask whether or not to allow symbols to be deleted.
//  

void OVwQueryDeleteSymbolsCB(OVwMapInfo map,
                              OVwSymbolVerifyList verifies);

//   
//                               Notification Queue messages
//   
//   Confirm objects deleted.
//   
//   This message is sent to indicate that APM objects have been deleted by
//   some other application and that OVw is notifying the application
//   for information purposes only.
//  

void OVwConfirmDeleteObjectsCB(OVwMapInfo map,
                                OVwObjectList objects);

//   Confirm objects created.
//   
//   This message is sent to indicate that APM objects have been created by
//   some other application and that OVw is notifying the application
//   for information purposes only.
//  

void OVwConfirmCreateObjectsCB(OVwMapInfo map,
                                OVwObjectList objects);

//   Confirm objects managed.
//   
//   This message is sent to indicate that APM objects have been managed by
//   some other application and that OVw is notifying the application
//   for information purposes only.
//  

void OVwConfirmManageObjectsCB(OVwMapInfo map,
                                OVwObjectList objects);

//   Confirm objects unmanaged.
//   
//   This message is sent to indicate that APM objects have been unmanaged 
//   by some other application and that OVw is notifying the application
//   for information purposes only.
//  

void OVwConfirmUnmanageObjectsCB(OVwMapInfo map,
                                  OVwObjectList objects);

//   Confirm symbols hidden.
//   
//   This message is sent to indicate that the icon symbol was hidden by
//   some other application and that OVw is notifying the application
//   for information purposes only.
//  

void OVwConfirmHideSymbolsCB(OVwMapInfo map,
                              OVwSymbolList symbols);

//   Confirm symbols unhidden.
//   
//   This message is sent to indicate that the icon symbol was unhidden by
//   some other application and that OVw is notifying the application
//   for information purposes only.
//  

void OVwConfirmUnhideSymbolsCB(OVwMapInfo map,
                                OVwSymbolList symbols);

//   Confirm symbols status change.
//   
//   This message is sent to indicate that symbol status has changed for
//   some other application and that OVw is notifying the application
//   for information purposes only.
//  

void OVwConfirmSymbolStatusChangeCB(OVwMapInfo map,
                                     OVwSymbolList symbols);

//   Confirm objects status change.
//   
//   This message is sent to indicate that object status has changed for
//   some other application and that OVw is notifying the application
//   for information purposes only.
//  

void OVwConfirmObjectStatusChangeCB(OVwMapInfo map,
                                     OVwObjectList objects);

//   Confirm objects compound status change.
//   
//   This message is sent to indicate that APM object compound status has
//   changed for some other application and that OVw is notifying the
//   application for information purposes only.
//  

void OVwConfirmCompoundStatusChangeCB(OVwMapInfo map,
                                       OVwObjectList objects);

//   Confirm objects capability change.
//   
//   This message is sent to indicate that object's capability
//   has changed for some other application and that OVw is notifying the
//   application for information purposes only.
//  

void OVwConfirmCapabilityChangeCB(OVwMapInfo map,
                                   OVwObjectList objects);

//   Callback from SUBMAP_USER_CREATE request
//   
//   This message is sent from OVw to notify the application that a
//   SUBMAP_USER_CREATE operation has occurred on the map.
//  

void OVwUserSubmapCreateCB(OVwMapInfo map,
                            OVwSymbolInfo symbol,
                            OVwSubmapInfo parent);

//   
//                            Generic callbacks when open or close
//                               operations are executed.
//   
//   Submap open message.
//   
//   This message is sent to indicate that the specified submap is being
//   opened.
//   

void OVwSubmapOpenCB(OVwMapInfo map,
                          OVwSubmapInfo submapInfo);

//   Submap close message.
//   
//   This message is sent to indicate that the specified submap is being
//   closed.
//   

void OVwSubmapCloseCB(OVwMapInfo map,
                           OVwSubmapInfo submapInfo);

//   
//                               Locate callbacks.
//   
//   Sent when the user invokes a locate action from OVW.
//   It should not be asynchronous.

void OVwAttributeLocateCB(OVwMapInfo map, 
                               int numObjects, 
                               OVwObjectIdList objectIds);

//   Symbol status locate callback. It should not be asynchronous.
void OVwSymbolStatusLocateCB(OVwMapInfo map, 
                               int symbolCount, 
                               int statusValue);

//   Symbol type locate callback. It should not be asynchronous.
void OVwSymbolTypeLocateCB(OVwMapInfo map, 
                               int symbolCount, 
                               String symbolType);


//   Symbol label locate callback. It should not be asynchronous.
void OVwSymbolLabelLocateCB(OVwMapInfo map, 
                               int symbolCount, 
                               String symbolLabel);

//   Sent when an operation that put OVw into a busy state is cancelled.
//   It should not be asynchronous (it should not wait the completion)
void OVwBusyCancelCB(OVwMapInfo map);


}
