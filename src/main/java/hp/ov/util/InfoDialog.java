package hp.ov.util;

import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

/**
 * A dialog that shows a message, one line per line of the message, with an OK button that
 * disposes it.
 */
public class InfoDialog extends GeneralDialog implements ActionListener
{
    public InfoDialog(Frame parent, String title, String message)
    {
	super(parent, title, null);
	StringTokenizer lines = new StringTokenizer(message == null ? "" : message, "\n");
	Panel text = new Panel(new GridLayout(0, 1));
	while (lines.hasMoreTokens())
	    text.add(new Label(lines.nextToken()));
	setChild(text);
	Button ok = new Button("OK");
	ok.addActionListener(this);
	addButton(ok);
    }

    public void actionPerformed(ActionEvent e)
    {
	dispose();
    }
}
