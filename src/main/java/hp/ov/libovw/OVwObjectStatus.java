/*
 * Plain record of one object's id, status and error code.
 */
package hp.ov.libovw;

public class OVwObjectStatus
{
    public int object_id;
    public int status;
    public int error;
}
