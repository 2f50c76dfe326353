/*
 * STAND-IN, not part of the product: plays the browser's part for the presenter applet. It holds
 * a Jovw in a frame, serves it the applet parameters and a document base on the web stand-in,
 * and starts it as a browser does. Given an ObjectName, it then starts a second Jovw in the same
 * VM, as a second page would, which opens that object in the running presenter.
 *
 * java -cp target/classes hp.ov.jovw.AppletBrowser http://localhost:8080/OvDocs/jovw.html \
 *      OVMapServer localhost OvwdbPort 9999 [MapName default] [ObjectName hostA]
 */
package hp.ov.jovw;

import java.awt.Frame;
import java.net.URL;
import java.util.Hashtable;

public class AppletBrowser extends StandaloneStub
{
  private URL documentBase;
  private Hashtable parameters;

  AppletBrowser(Jovw applet, URL documentBase, Hashtable parameters) {
    super(applet);
    this.documentBase = documentBase;
    this.parameters = parameters;
  }

  public URL getDocumentBase() { return documentBase; }
  public URL getCodeBase() { return documentBase; }
  public String getParameter(String name) { return (String) parameters.get(name); }

  /**
   * Starts a Jovw applet with the parameters, in a frame as a page would hold it.
   */
  public static Jovw open(URL documentBase, Hashtable parameters) {
    Jovw applet = new Jovw();
    applet.setStub(new AppletBrowser(applet, documentBase, parameters));
    Frame page = new Frame(documentBase.toString());
    page.add(applet);
    page.setSize(200, 60);
    page.setVisible(true);
    applet.init();
    applet.start();
    return applet;
  }

  static boolean showsMap() {
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++)
      if (frames[i] instanceof SubmapFrame && frames[i].isShowing())
        return true;
    return false;
  }

  public static void main(String[] args) throws Exception {
    Hashtable parameters = new Hashtable();
    for (int i = 1; i + 1 < args.length; i += 2)
      parameters.put(args[i], args[i + 1]);
    String objectName = (String) parameters.remove("ObjectName");
    open(new URL(args[0]), parameters);
    if (objectName == null)
      return;
    // The second page opens once the first presenter shows its map.
    while (!showsMap())
      Thread.sleep(200);
    Hashtable second = (Hashtable) parameters.clone();
    second.put("ObjectName", objectName);
    open(new URL(args[0]), second);
  }
}
