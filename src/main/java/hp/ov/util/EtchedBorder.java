package hp.ov.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * A panel that holds one component inside an etched frame of the given thickness, with extra
 * horizontal and vertical space between the frame and the component.
 */
public class EtchedBorder extends Panel
{
    private int thickness;
    private int hgap;
    private int vgap;

    public EtchedBorder(Component c, int thickness, int hgap, int vgap)
    {
	super(new BorderLayout());
	this.thickness = thickness;
	this.hgap = hgap;
	this.vgap = vgap;
	add("Center", c);
    }

    public Insets getInsets()
    {
	return new Insets(thickness + vgap, thickness + hgap, thickness + vgap, thickness + hgap);
    }

    public void paint(Graphics g)
    {
	Dimension d = getSize();
	for (int i = 0; i < thickness; i++) {
	    g.setColor((i % 2 == 0) ? Color.gray : Color.white);
	    g.drawRect(i, i, d.width - 1 - 2 * i, d.height - 1 - 2 * i);
	}
	super.paint(g);
    }
}
