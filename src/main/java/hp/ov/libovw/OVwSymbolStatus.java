/*
 * Holds one symbol's id, status and error; OVwSymbolStatusList reads and writes these fields
 * directly.
 */
package hp.ov.libovw;

public class OVwSymbolStatus {
    public int  symbol_id;
    public int status;
    public int error;
}
