/*
 * STAND-IN, not part of the product: a small working replacement for the part of the Microline
 * Component Toolkit that the presenter uses, written from its callers.
 */
package mlsoft.mct;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A bar that fills as the value goes to the complete value.
 */
public class MlProgress extends Canvas {
    private int completeValue = 100;
    private int value = 0;

    public MlProgress() {
    }

    public void setCompleteValue(int v) {
	completeValue = v;
    }

    public void setValue(int v) {
	value = v;
    }

    public int getValue() {
	return value;
    }

    public void updateDisplay() {
	repaint();
    }

    public Dimension getPreferredSize() {
	return new Dimension(300, 24);
    }

    public void paint(Graphics g) {
	Dimension d = getSize();
	int w = (completeValue <= 0) ? 0 : (d.width - 2) * Math.min(value, completeValue) / completeValue;
	g.setColor(Color.blue);
	g.fillRect(1, 1, w, d.height - 2);
	g.setColor(Color.black);
	g.drawRect(0, 0, d.width - 1, d.height - 1);
	g.drawString(value * 100 / Math.max(1, completeValue) + "%", d.width / 2 - 10, d.height / 2 + 5);
    }
}
