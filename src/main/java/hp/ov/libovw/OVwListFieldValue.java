package hp.ov.libovw;

/**
 * This class is used to contain a complete list field of values.
 */
/*
** a list field is represented by an array of entries
*/
public class OVwListFieldValue
{
    /**
     * the number of entries in the list
     */
    public int      count;

    /**
     * an array of OVwListFieldEntries
     */
    public OVwListFieldEntry list[];
}
