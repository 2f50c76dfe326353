/*
 * Wraps an Applet, created from a class name, so it can act as a SubmapCanvas. loadData requests
 * the submap's info through Jovw.map, stores the path and then calls the applet's init. setVisible
 * starts or stops the applet, and resize passes straight through to it. Selection and clear do
 * nothing, and submapPath is the only state kept besides the applet.
 */
package hp.ov.jovw;

import java.applet.Applet;
import java.awt.Dimension;

/** this holds the actual applet which is instantiated dynamically at runtime. **/

class AppletHolder implements SubmapCanvas
{
    Class bean;
    Applet applet;
    SymbolVector submapPath;

    AppletHolder(String classname)
    {
	try
	{
	    bean = Class.forName(classname);
	    applet = (Applet) bean.newInstance();
	}
	catch (Exception e)
	{
	    // If loading or instantiation throws, the exception is only logged, and bean or applet
	    // stays null.
	    System.out.println("AppletHolder instantiate failed: " + e.toString());
	    e.printStackTrace();
	}
    }

  public void setVisible(boolean flag)
    {
	if(flag) 
	{
	    applet.start();
	}
	else
	{
	    applet.stop();
	}
    }

  public void resize(Dimension size)
    {
	applet.resize(size);
    }

  public void resize(int width, int height)
    {
	applet.resize(width, height);
    }

  public void clear()
    {
    }

  public void loadData(int id, SymbolVector path)
    {
	// Request the submap info for this submap.
	Jovw.map.getSubmapInfo(id); 
	this.submapPath = path;

	// Initialize the held applet.
	applet.init();
    }

  public void select(Symbol sym)
    {
    }

  public void unselect(Symbol sym)
    {
    }

    public Applet getApplet()
    {
	return this.applet;
    }

  public SymbolVector getPathToSymbol(Symbol s)
    {
	SymbolVector sv = submapPath;

	// A null submapPath yields null; otherwise s is appended to a clone, not to the stored path.
	if (sv != null) {
	    sv = (SymbolVector)sv.clone();
	    sv.addSymbol(s);
	}

	return sv;
    }

  public SymbolVector getPath()
    {
	  return submapPath;
    }

  public void setPath(SymbolVector sv)
    {
	  submapPath = sv;
    }

}
