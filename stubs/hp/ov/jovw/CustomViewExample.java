/*
 * EXAMPLE, not part of the product: a custom view, the applet that the menu entry
 * "custom_view hp.ov.jovw.CustomViewExample" (stubs/data/menus.txt) shows in the right pane of a
 * map window. It names the map and counts how often it was shown.
 */
package hp.ov.jovw;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Label;

public class CustomViewExample extends Applet
{
  Label state = new Label();
  int shown = 0;

  public void init() {
    setLayout(new BorderLayout());
    add("North", new Label("Map " + Jovw.map.mapName()));
    add("Center", state);
  }

  public void start() {
    shown++;
    state.setText("Custom view shown " + shown + " time(s)");
  }

  public void stop() {
    state.setText("Custom view hidden");
  }
}
