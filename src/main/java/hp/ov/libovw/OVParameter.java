/*
 * Base for values that write to a MsgChannel and report a type code.
 */
package hp.ov.libovw;

abstract class OVParameter
{
    abstract void send( MsgChannel channel );

    abstract int getTypeCode( );
}
