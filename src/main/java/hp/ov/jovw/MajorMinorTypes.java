/*
 * Splits "major:minor" strings into pairs, caching one instance per distinct input string in a
 * static table.
 */
package hp.ov.jovw;

import java.util.Hashtable;

class MajorMinorTypes {

    String major;
    String minor;
    private static Hashtable types=new Hashtable();

    protected MajorMinorTypes(String major, String minor) {
        this.major=major;
        this.minor=minor;
    }

    public static MajorMinorTypes parse(String v) {
        MajorMinorTypes mmt=(MajorMinorTypes)MajorMinorTypes.types.get(v);
        if(mmt==null) {
            // The input must contain a colon. "a:b:c" splits at the first one into major "a" and
            // minor "b:c".
            int i=v.indexOf(':');
            String m=v.substring(0, i);
            String n=v.substring(i+1);
            mmt=new MajorMinorTypes(m, n);
            MajorMinorTypes.types.put(v, mmt);
        }
        return mmt;
    }
}
