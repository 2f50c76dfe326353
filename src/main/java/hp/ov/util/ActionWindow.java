package hp.ov.util;

import java.applet.Applet;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The browser window an action opens its URL in: the window's name and its features (type,
 * toolbar, location, status, scrollbars, resizable, size).
 */
public class ActionWindow
{
    private Applet applet;
    private String name;
    private String type;
    private String toolbar;
    private String location;
    private String status;
    private String scrollbars;
    private String resizable;
    private int width = -1;
    private int height = -1;

    public ActionWindow(Applet applet)
    {
	this.applet = applet;
    }

    public void setName(String s) { name = s; }
    public void setType(String s) { type = s; }
    public void setToolbar(String s) { toolbar = s; }
    public void setLocation(String s) { location = s; }
    public void setStatus(String s) { status = s; }
    public void setScrollbars(String s) { scrollbars = s; }
    public void setResizable(String s) { resizable = s; }
    public void setWidth(int w) { width = w; }
    public void setHeight(int h) { height = h; }

    /**
     * Opens the URL, relative to the applet's code base on the web server, in the named window.
     */
    public void start(String url)
    {
	try {
	    URL u = new URL(applet.getCodeBase(), url);
	    applet.getAppletContext().showDocument(u, name == null ? "_blank" : name);
	} catch (MalformedURLException e) {
	    System.out.println("ActionWindow: bad URL " + url);
	}
    }
}
