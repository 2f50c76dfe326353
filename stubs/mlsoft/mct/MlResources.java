/*
 * STAND-IN, not part of the product: a small working replacement for the part of the Microline
 * Component Toolkit that the presenter uses, written from its callers.
 */
package mlsoft.mct;

import java.util.Vector;

/**
 * An ordered list of resource names and values, handed to setValues.
 */
public class MlResources {
    Vector names = new Vector();
    Vector values = new Vector();

    public MlResources() {
    }

    public void clear() {
	names.removeAllElements();
	values.removeAllElements();
    }

    public void add(String name, int value) {
	add(name, Integer.valueOf(value));
    }

    public void add(String name, boolean value) {
	add(name, Boolean.valueOf(value));
    }

    public void add(String name, Object value) {
	names.addElement(name);
	values.addElement(value);
    }

    /**
     * The last value given for the name, or null.
     */
    Object get(String name) {
	int i = names.lastIndexOf(name);
	return (i < 0) ? null : values.elementAt(i);
    }
}
