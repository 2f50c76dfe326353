/*
 * STAND-IN, not part of the product: a small working replacement for the part of the Microline
 * Component Toolkit that the presenter uses, written from its callers.
 */
package mlsoft.mct;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Pages with a row of tabs above them; a tab shows its page.
 */
public class MlTabPanel extends Panel implements ActionListener {
    private Panel tabs = new Panel(new FlowLayout(FlowLayout.LEFT, 2, 2));
    private CardLayout cards = new CardLayout();
    private Panel pages = new Panel(cards);
    private Vector titles = new Vector();
    private int active = 0;

    public MlTabPanel() {
	super(new BorderLayout());
	super.add(tabs, BorderLayout.NORTH);
	super.add(pages, BorderLayout.CENTER);
    }

    /**
     * Adds a page under a tab of the title.
     */
    public Component add(String title, Component page) {
	Button tab = new Button(title);
	tab.setActionCommand(title);
	tab.addActionListener(this);
	tabs.add(tab);
	pages.add(page, title);
	titles.addElement(title);
	return page;
    }

    public void actionPerformed(ActionEvent e) {
	active = titles.indexOf(e.getActionCommand());
	cards.show(pages, e.getActionCommand());
    }

    public void setValues(MlResources r) {
	Font f = (Font) r.get("font");
	if (f != null)
	    tabs.setFont(f);
    }

    public int getIntValue(String name) {
	return name.equals("activeTabNum") ? active : 0;
    }
}
