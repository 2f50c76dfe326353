/*
 * Unchecked exception that carries one of the numeric OVw error codes declared below and, when one
 * was given, the host the error concerns. The codes are grouped in numbered bands for general API,
 * database, registration, fields, objects, maps, submaps, symbol types, symbols, icon and
 * connection placement, and pausing, with gaps between the bands. Both constructors are
 * package-private, so only classes in this package can raise it. toString turns the code into text
 * through MsgHandler, passing a numeric string key together with the English text.
 */
package hp.ov.libovw;

import hp.ov.util.MsgHandler;

public class LibOvwException extends RuntimeException {
  /**
   * Zero means no error, yet it still has its own message in toString like any other code.
   */
  public static final int SUCCESS = 0;

  /**
   * General API codes run from 1 to 17; 18 and 19 have no constant.
   */
  public static final int APP_NOT_FOUND = 1;
  public static final int ALREADY_INITIALIZED = 2;
  public static final int OUT_OF_MEMORY = 3;
  public static final int CONNECT_ERROR = 4;
  public static final int NOT_INITIALIZED = 5;
  public static final int CONNECTION_LOST = 6;
  public static final int WRONG_VERSION = 7;
  public static final int BG_FILE_ERROR = 8;
  public static final int BG_BAD_FORMAT = 9;
  public static final int ILLEGAL_EVENT = 10;
  public static final int NAME_NOT_FOUND = 11;
  public static final int INDEX_OUT_OF_RANGE = 12;
  public static final int VERSION_ALREADY_EXISTS = 13;
  public static final int DB_VERSION_NOT_FOUND = 14;
  public static final int OVW_NOT_RUNNING = 15;
  public static final int CALLBACK_NOT_FOUND = 16;
  public static final int PERMISSION_DENIED = 17;
  
  /**
   * Database API codes run from 20 to 25.
   */
  public static final int OVWDB_ALREADY_INITIALIZED =     20;
  public static final int OVWDB_CONNECT_ERROR =           21;
  public static final int OVWDB_NOT_INITIALIZED =         22;
  public static final int OVWDB_CONNECTION_LOST =         23;
  public static final int OVWOBJDB_OPEN_FAILED =          24;
  /**
   * Shares the value 24 with OVWOBJDB_OPEN_FAILED, so the two names compare equal and both print
   * as the same "Cannot open database" text.
   */
  public static final int OVWDB_OPEN_FAILED = 24;
  public static final int OVWDB_NOT_AVAILABLE =           25;

  /**
   * Registration codes run from 55 to 58; nothing is defined between 25 and 55.
   */
  public static final int APP_INFO_NULL =                55;
  public static final int APP_EXISTS =                   56;
  public static final int BAD_REG_FILE_PATH =            57;
  public static final int REG_FILE_WRITE_ERROR =         58;

  /**
   * Field codes run from 61 to 75 without gaps.
   */
  public static final int FIELD_EXISTS =                 61;
  public static final int FIELD_NOT_FOUND =              62;
  public static final int FIELD_NAME_NOT_UNIQUE =        63;
  public static final int FIELD_TYPE_MISMATCH =          64;
  public static final int FIELD_INVALID_TYPE =           65;
  public static final int FIELD_INVALID_FLAG =           66;
  public static final int FIELD_NOT_NAME =               67;
  public static final int FIELD_NOT_CAPABILITY =         68;
  public static final int FIELD_VALUE_NULL =             69;
  public static final int FIELD_LIST_FLAG_SET =          70;
  public static final int UNABLE_TO_DELETE_FIELD =       71;
  public static final int CONSTANTS_ALREADY_DEFINED =    72;
  public static final int FIELD_INVALID_FILTER =         73;
  public static final int FIELD_PROTECTED_VALUE =        74;
  public static final int FIELD_VALUE_TOO_LONG =         75;

  /**
   * Object codes run from 80 to 87.
   */
  public static final int OBJECT_NOT_FOUND =             80;
  public static final int OBJECT_NULL_NAME =             81;
  public static final int OBJECT_NOT_ON_MAP =            82;
  public static final int OBJECT_INVALID_STATUS =        83;
  public static final int OBJECT_UNMANAGED =             84;
  public static final int PARENT_OBJECT_NOT_FOUND =      85;
  public static final int UNABLE_TO_DELETE_OBJECT =      86;
  public static final int OBJECT_ADMIN_STATUS =          87;

  public static final int MAP_NOT_OPEN =                 91;
  public static final int MAP_READ_ONLY =                92;

  /**
   * Submap codes run from 101 to 109.
   */
  public static final int SUBMAP_EXISTS =                101;
  public static final int SUBMAP_NOT_FOUND =             102;
  public static final int SUBMAP_INVALID_POLICY =        103;
  public static final int SUBMAP_INVALID_LAYOUT =        104;
  public static final int SUBMAP_INVALID_PLANE =         105;
  public static final int SUBMAP_INVALID_SYMBOL_PLACEMENT =106;
  public static final int SUBMAP_INVALID_FLAGS =         107;
  public static final int SUBMAP_PERMISSION_DENIED =     108;
  public static final int SUBMAP_GEOMETRY_SET =          109;

  public static final int SYMBOL_TYPE_NOT_FOUND =        121;
  public static final int SYMBOL_TYPE_WRONG_VARIETY =    122;

  /**
   * Symbol codes run from 141 to 150.
   */
  public static final int SYMBOL_NOT_FOUND =             141;
  public static final int SYMBOL_INVALID_VARIETY =       142;
  public static final int SYMBOL_INVALID_STATUS =        143;
  public static final int SYMBOL_INVALID_STATUS_SOURCE=  144;
  public static final int SYMBOL_INVALID_FLAGS =         145;
  public static final int SYMBOL_INVALID_SUBMAP_NAME_STYLE=146;
  public static final int SYMBOL_INVALID_OBJECT_NAME_STYLE=147;
  public static final int SYMBOL_INVALID_BEHAVIOR =      148;
  public static final int SYMBOL_WRONG_STATUS_SOURCE =   149;
  public static final int SYMBOL_WRONG_VARIETY =         150;

  public static final int ICON_SYMBOL_PRED_NOT_FOUND =   161;
  public static final int ICON_SYMBOL_BAD_GRID =         162;
  public static final int ICON_SYMBOL_BAD_COORDS =       163;

  /**
   * Connection symbol codes run from 181 to 188.
   */
  public static final int CONN_SYMBOL_END_NOT_FOUND =    181;
  public static final int CONN_SYMBOL_BOTH_ENDS_NULL =   182;
  public static final int CONN_SYMBOL_BOTH_ENDS_SAME =   183;
  public static final int CONN_SYMBOL_ENDS_DIFFERENT_SUBMAPS = 184;
  public static final int CONN_SYMBOL_END_WRONG_VARIETY = 185;
  public static final int CONN_SYMBOL_NO_SUBMAP_BACKBONE = 186;
  public static final int CONN_SYMBOL_INVALID_END_NAME_STYLE = 187;
  public static final int CONN_SYMBOL_META_CONN_SUBMAP = 188;

  /**
   * Pause codes run from 210 to 214.
   */
  public static final int INVALID_PAUSE_ID =             210;
  public static final int ALREADY_PAUSED =               211;
  public static final int UNABLE_TO_PAUSE =              212;
  public static final int NOT_PAUSED =                   213;
  public static final int UNABLE_TO_RESUME =             214;

  /**
   * Has no case in toString, so an exception built with this value prints an empty string.
   */
  public static final int MAX_OVW_ERROR =                220;

  /**
   * Set only by a constructor and never changed afterwards; callers read it through getError.
   */
  private int errorcode;
  /**
   * Stays null when the single-argument constructor is used, and toString never includes it.
   */
  private String host;

  /**
   * Leaves host null, so getHost returns null for errors that are not tied to a host.
   */
  LibOvwException(int err) {
    errorcode = err;
    host = null;
  }

  /**
   * Stores hostname exactly as given, including null.
   */
  LibOvwException(int err, String hostname) {
    errorcode = err;
    host = hostname;
  }

  public int getError() { return errorcode; }
  public String getHost() { return host; }

  /**
   * The cases follow the order of the constants, and the MsgHandler keys climb from 12 in that
   * same order, so adding a code needs both a constant and a new key. Keys and codes are separate
   * number spaces: key "55" is the text for OBJECT_NOT_FOUND, while code 55 is APP_INFO_NULL. The
   * constructors pass nothing to RuntimeException, so getMessage stays null and this method is the
   * only source of text.
   */
  public String toString() {
   switch (errorcode) {
    case SUCCESS:
      return MsgHandler.getString("12","Success");
    case APP_NOT_FOUND: 
      return MsgHandler.getString("13","Application not found");
    case ALREADY_INITIALIZED: 
      return MsgHandler.getString("14","OVw API already initialized");
    case OUT_OF_MEMORY:
      return MsgHandler.getString("15","Out of memory");
    case CONNECT_ERROR: 
      return MsgHandler.getString("16","Cannot connect to OVW");
    case NOT_INITIALIZED: 
      return MsgHandler.getString("17","OVw API not initialized");
    case CONNECTION_LOST: 
      return MsgHandler.getString("18","Connection to OVW lost");
    case WRONG_VERSION: 
      return MsgHandler.getString("19","API/OVW version mismatch");
    case BG_FILE_ERROR: 
      return MsgHandler.getString("20","Error in background graphics file");
    case BG_BAD_FORMAT:
      return MsgHandler.getString("21","Bad format in background graphics file");
    case ILLEGAL_EVENT: 
      return MsgHandler.getString("22","Illegal OVW event");
    case NAME_NOT_FOUND: 
      return MsgHandler.getString("23","Name not found");
    case INDEX_OUT_OF_RANGE: 
      return MsgHandler.getString("24","Index out of range");
    case VERSION_ALREADY_EXISTS: 
      return MsgHandler.getString("25","Database version already exists");
    case DB_VERSION_NOT_FOUND: 
      return MsgHandler.getString("26","Database version not found");
    case OVW_NOT_RUNNING: 
      return MsgHandler.getString("27","OVW not running");
    case CALLBACK_NOT_FOUND: 
      return MsgHandler.getString("28","Callback not found");
    case PERMISSION_DENIED: 
      return MsgHandler.getString("29","Permission denied");

    // Database messages use keys 30 to 35.
    case OVWDB_ALREADY_INITIALIZED: 
      return MsgHandler.getString("30","OVwDb API already initialized");
    case OVWDB_CONNECT_ERROR: 
      return MsgHandler.getString("31","Cannot connect to database");
    case OVWDB_NOT_INITIALIZED: 
      return MsgHandler.getString("32","OVwDb API not initialized");
    case OVWDB_CONNECTION_LOST: 
      return MsgHandler.getString("33","Connection to database lost");
    // This one case also covers OVWDB_OPEN_FAILED, because a switch cannot list the value 24
    // twice.
    case OVWOBJDB_OPEN_FAILED: 
      return MsgHandler.getString("34","Cannot open database");
    case OVWDB_NOT_AVAILABLE: 
      return MsgHandler.getString("35","Database not available");

    // Registration messages use keys 36 to 39.
    case APP_INFO_NULL: 
      return MsgHandler.getString("36","Null application information");
    case APP_EXISTS: 
      return MsgHandler.getString("37","Application exists");
    case BAD_REG_FILE_PATH: 
      return MsgHandler.getString("38","Bad path to registration file");
    case REG_FILE_WRITE_ERROR: 
      return MsgHandler.getString("39","Cannot write registration file");

    // Field messages use keys 40 to 54, one for each code from 61 to 75, so in this band the key
    // is the code minus 21; for example, FIELD_TYPE_MISMATCH (64) uses key 43.
    case FIELD_EXISTS:
      return MsgHandler.getString("40","Field exists");
    case FIELD_NOT_FOUND: 
      return MsgHandler.getString("41","Field not found");
    case FIELD_NAME_NOT_UNIQUE: 
      return MsgHandler.getString("42","Field name is not unique");
    case FIELD_TYPE_MISMATCH: 
      return MsgHandler.getString("43","Field type does not match field value type");
    case FIELD_INVALID_TYPE: 
      return MsgHandler.getString("44","Invalid field type");
    case FIELD_INVALID_FLAG: 
      return MsgHandler.getString("45","Invalid field flag");
    case FIELD_NOT_NAME: 
      return MsgHandler.getString("46","Field is not a name field");
    case FIELD_NOT_CAPABILITY: 
      return MsgHandler.getString("47","Field is not a capability field");
    case FIELD_VALUE_NULL: 
      return MsgHandler.getString("48","Null field value");
    case FIELD_LIST_FLAG_SET: 
      return MsgHandler.getString("49","Field list flag set");
    case UNABLE_TO_DELETE_FIELD: 
      return MsgHandler.getString("50","Cannot delete field");
    case CONSTANTS_ALREADY_DEFINED: 
      return MsgHandler.getString("51","Enumeration constants already defined");
    case FIELD_INVALID_FILTER: 
      return MsgHandler.getString("52","Invalid field search filter");
    case FIELD_PROTECTED_VALUE: 
      return MsgHandler.getString("53","Field value is protected");
    case FIELD_VALUE_TOO_LONG:
      return MsgHandler.getString("54","Field string length too long");

    // Object messages use keys 55 to 62; for example, OBJECT_UNMANAGED (84) uses key 59.
    case OBJECT_NOT_FOUND: 
      return MsgHandler.getString("55","Object not found");
    case OBJECT_NULL_NAME: 
      return MsgHandler.getString("56","Null object name");
    case OBJECT_NOT_ON_MAP: 
      return MsgHandler.getString("57","Object not on map");
    case OBJECT_INVALID_STATUS: 
      return MsgHandler.getString("58","Invalid object status");
    case OBJECT_UNMANAGED:
      return MsgHandler.getString("59","Status cannot be set on an unmanaged object");
    case PARENT_OBJECT_NOT_FOUND: 
      return MsgHandler.getString("60","Cannot find parent object");
    case UNABLE_TO_DELETE_OBJECT: 
      return MsgHandler.getString("61","Cannot delete object");
    case OBJECT_ADMIN_STATUS: 
      return MsgHandler.getString("62","Status cannot be changed from admin state with current status source");

    // Map messages use keys 63 and 64.
    case MAP_NOT_OPEN: 
      return MsgHandler.getString("63","Map not open");
    case MAP_READ_ONLY: 
      return MsgHandler.getString("64","Map is read-only");

    // Submap messages use keys 65 to 73; for example, SUBMAP_GEOMETRY_SET (109) uses key 73.
    case SUBMAP_EXISTS: 
      return MsgHandler.getString("65","Submap exist");
    case SUBMAP_NOT_FOUND: 
      return MsgHandler.getString("66","Submap not found");
    case SUBMAP_INVALID_POLICY: 
      return MsgHandler.getString("67","Invalid submap policy");
    case SUBMAP_INVALID_LAYOUT: 
      return MsgHandler.getString("68","Invalid layout");
    case SUBMAP_INVALID_PLANE: 
      return MsgHandler.getString("69","Invalid plane");
    case SUBMAP_INVALID_SYMBOL_PLACEMENT: 
      return MsgHandler.getString("70","Invalid symbol placement");
    case SUBMAP_INVALID_FLAGS: 
      return MsgHandler.getString("71","Invalid submap flags");
    case SUBMAP_PERMISSION_DENIED:
      return MsgHandler.getString("72","Submap permission denied");
    case SUBMAP_GEOMETRY_SET: 
      return MsgHandler.getString("73","Submap geometry committed");

    // Symbol type messages use keys 74 and 75.
    case SYMBOL_TYPE_NOT_FOUND: 
      return MsgHandler.getString("74","Symbol type not found");
    case SYMBOL_TYPE_WRONG_VARIETY: 
      return MsgHandler.getString("75","Symbol type not valid for symbol variety");

    // Symbol messages use keys 76 to 85, ending with SYMBOL_WRONG_VARIETY (150) on key 85.
    case SYMBOL_NOT_FOUND:
      return MsgHandler.getString("76","Symbol not found");
    case SYMBOL_INVALID_VARIETY:
      return MsgHandler.getString("77","Invalid symbol variety");
    case SYMBOL_INVALID_STATUS:
      return MsgHandler.getString("78","Invalid symbol status");
    case SYMBOL_INVALID_STATUS_SOURCE:
      return MsgHandler.getString("79","Invalid symbol status source");
    case SYMBOL_INVALID_FLAGS:
      return MsgHandler.getString("80","Invalid symbol flags");
    case SYMBOL_INVALID_SUBMAP_NAME_STYLE: 
      return MsgHandler.getString("81","Invalid submap name style");
    case SYMBOL_INVALID_OBJECT_NAME_STYLE: 
      return MsgHandler.getString("82","Invalid object name style");
    case SYMBOL_INVALID_BEHAVIOR: 
      return MsgHandler.getString("83","Invalid symbol behavior");
    case SYMBOL_WRONG_STATUS_SOURCE: 
      return MsgHandler.getString("84","Symbol does not have symbol status source");
    case SYMBOL_WRONG_VARIETY: 
      return MsgHandler.getString("85","Only icon variety symbols can be placed");

    // Icon placement messages use keys 86 to 88.
    case ICON_SYMBOL_PRED_NOT_FOUND:
      return MsgHandler.getString("86","Predecessor not found for icon symbol");
    case ICON_SYMBOL_BAD_GRID:
      return MsgHandler.getString("87","Bad grid for icon symbol placement");
    case ICON_SYMBOL_BAD_COORDS:
      return MsgHandler.getString("88","Bad coordinates for icon symbol placement");

    // Connection symbol messages use keys 89 to 96.
    case CONN_SYMBOL_END_NOT_FOUND:
      return MsgHandler.getString("89","Connection symbol endpoint not found");
    case CONN_SYMBOL_BOTH_ENDS_NULL: 
      return MsgHandler.getString("90","Connection symbol endpoints both null");
    case CONN_SYMBOL_BOTH_ENDS_SAME: 
      return MsgHandler.getString("91","Connection symbol endpoints both same");
    case CONN_SYMBOL_ENDS_DIFFERENT_SUBMAPS:
      return MsgHandler.getString("92","Connection symbol endpoints on different submaps");
    case CONN_SYMBOL_END_WRONG_VARIETY: 
      return MsgHandler.getString("93","Connection symbol endpoint wrong variety");
    case CONN_SYMBOL_NO_SUBMAP_BACKBONE: 
      return MsgHandler.getString("94","Submap does not have backbone to which to connect");
    case CONN_SYMBOL_INVALID_END_NAME_STYLE: 
      return MsgHandler.getString("95","Invalid endpoint name style for connection symbol");
    case CONN_SYMBOL_META_CONN_SUBMAP: 
      return MsgHandler.getString("96","Connection symbol cannot be created on meta-connection submap");

    // Pause messages use keys 97 to 101.
    case INVALID_PAUSE_ID: 
      return MsgHandler.getString("97","Pause ID is invalid");
    case ALREADY_PAUSED: 
      return MsgHandler.getString("98","Ovw is already paused");
    case UNABLE_TO_PAUSE: 
      return MsgHandler.getString("99","Ovw is unable to pause");
    case NOT_PAUSED: 
      return MsgHandler.getString("100","Ovw is not paused");
    case UNABLE_TO_RESUME: 
      return MsgHandler.getString("101","Ovw is unable to resume (from a paused state)");

    // Any code without a case, such as 18, 220 or a negative value, gives an empty string and no
    // MsgHandler lookup.
    default:
      return "";
   }
  } 

}
