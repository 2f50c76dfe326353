/*
 * Draws a 3D rectangle that is raised normally and sunken while pressed, with the image inside. A
 * press sets pressed; a release clears it and fires the action only if the button was pressed and
 * the pointer is still over it.
 */
package hp.ov.util;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 * A push button that shows an image. A click fires an ActionEvent whose source is the button
 * and whose command is the label.
 */
public class ImageButton extends Canvas
{
    private Image image;
    private String label;
    private boolean pressed = false;
    private ActionListener listeners;

    public ImageButton(Image image, String label)
    {
	this.image = image;
	this.label = label;
	// No MouseListener is added, so without this mask processMouseEvent would not be called.
	enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    public void addActionListener(ActionListener l)
    {
	listeners = AWTEventMulticaster.add(listeners, l);
    }

    public Dimension getPreferredSize()
    {
	// getWidth and getHeight return -1 until the image has loaded, so each side is at least 16.
	// For example, a 32x24 image gives 38x30, and an unloaded image gives 22x22.
	int w = image.getWidth(this);
	int h = image.getHeight(this);
	return new Dimension(Math.max(w, 16) + 6, Math.max(h, 16) + 6);
    }

    public void paint(Graphics g)
    {
	Dimension d = getSize();
	g.setColor(getBackground());
	g.fill3DRect(0, 0, d.width, d.height, !pressed);
	// The image moves one pixel right and down while pressed, to match the sunken rectangle.
	g.drawImage(image, 3 + (pressed ? 1 : 0), 3 + (pressed ? 1 : 0), this);
    }

    protected void processMouseEvent(MouseEvent e)
    {
	if (e.getID() == MouseEvent.MOUSE_PRESSED) {
	    pressed = true;
	    repaint();
	} else if (e.getID() == MouseEvent.MOUSE_RELEASED && pressed) {
	    pressed = false;
	    repaint();
	    // Releasing outside the bounds cancels the click: the button redraws but no event is
	    // fired.
	    if (listeners != null && contains(e.getX(), e.getY()))
		listeners.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, label));
	}
	// Passing the event on lets any mouse listeners registered on the canvas still receive it.
	super.processMouseEvent(e);
    }
}
