package hp.ov.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A non-modal dialog with a child area and a row of buttons below it. Closing the window
 * disposes it.
 */
public class GeneralDialog extends java.awt.Dialog
{
    private Component child;
    private Panel buttons = new Panel(new FlowLayout(FlowLayout.CENTER));

    public GeneralDialog(Frame parent, String title, Component child)
    {
	super(parent == null ? new Frame() : parent, title == null ? "" : title, false);
	setLayout(new BorderLayout());
	add("South", buttons);
	if (child != null)
	    setChild(child);
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		dispose();
	    }
	});
    }

    /**
     * A hidden frame that only owns the dialog goes with it, so that no window is left behind.
     */
    public void dispose()
    {
	boolean shown = isDisplayable();
	super.dispose();
	if (shown && !getOwner().isVisible())
	    getOwner().dispose();
    }

    public void setChild(Component c)
    {
	if (child != null)
	    remove(child);
	child = c;
	add("Center", c);
	pack();
    }

    public void addButton(Button b)
    {
	buttons.add(b);
	pack();
    }
}
