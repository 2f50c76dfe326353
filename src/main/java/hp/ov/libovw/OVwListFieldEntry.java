package hp.ov.libovw;

/**
 * This class contains information about one entry for a list field.
 * The content of the fields in this class depends on the type of
 * list field. Each entry has a boolean field called selected. If the
 * selected field is true, the list entry is currently selected.
 */
public class OVwListFieldEntry
{
    /**
     * the value for an int list field
     */
    public int     int_val;
    /**
     * the value for a boolean list field
     */
    public boolean bool_val;
    /**
     * the value for a String list field
     */
    public String    string_val;
    /**
     * the value for an enum list field
     * this field is an integer enum id.
     */
    public int enum_val;
    /**
     * the selected state of the list item
     */
    public boolean    selected;
}
