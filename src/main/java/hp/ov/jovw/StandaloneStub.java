package hp.ov.jovw;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * What a browser gives an applet, for the presenter started by Jovw.main: images load through
 * the toolkit, and documents open in the desktop's browser where it has one, else their URL and
 * target are printed.
 */
class StandaloneStub implements AppletStub, AppletContext
{
  private Applet applet;

  StandaloneStub(Jovw applet) {
    this.applet = applet;
  }

  public boolean isActive() { return true; }
  public URL getDocumentBase() { return applet.getDocumentBase(); }
  /** The web server, where a browser would have loaded the applet from. */
  public URL getCodeBase() { return ((Jovw) applet).makeCgiUrl("/"); }
  public String getParameter(String name) { return applet.getParameter(name); }
  public AppletContext getAppletContext() { return this; }
  public void appletResize(int width, int height) { }

  public AudioClip getAudioClip(URL url) { return null; }
  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
  public Applet getApplet(String name) { return null; }

  public Enumeration getApplets() {
    Vector v = new Vector();
    v.addElement(applet);
    return v.elements();
  }

  public void showDocument(URL url) {
    showDocument(url, "_self");
  }

  public void showDocument(URL url, String target) {
    try {
      if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        Desktop.getDesktop().browse(url.toURI());
        return;
      }
    } catch (Exception e) {
      System.out.println("cannot open a browser: " + e);
    }
    System.out.println("showDocument " + url + " " + target);
  }

  public void showStatus(String status) { System.out.println(status); }
  public void setStream(String key, InputStream stream) { }
  public InputStream getStream(String key) { return null; }
  public Iterator getStreamKeys() { return new Vector().iterator(); }
}
