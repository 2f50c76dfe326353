/*
 * Holds one symbol class and subclass's inner images as parallel lists of pixel sizes and image
 * names. Images are fetched lazily on the first paint, blocking on a MediaTracker until all
 * arrive, and are never reloaded. paint then draws one of them centred on the given point, chosen
 * by comparing the symbol size with the stored sizes.
 */
package hp.ov.jovw;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;
import java.util.Vector;

class InnerShape
{

    InnerShape(String symbolClass, String subClass)
    {
        imageNames = new Vector();
        this.symbolClass = new String(symbolClass);
        this.subClass = new String(subClass);
        
        loaded = false;
    }


    /**
     * All add calls must come before the first paint, because images are loaded once and must stay
     * index-aligned with sizes. The applet kept is the one from the last call.
     */
    public void add(int size, String name, Applet a)
    {
        applet = a;
        sizes.addElement(new Integer(size));
        imageNames.addElement(name);
    }

    public String toString()
    {
        return new StringBuffer("InnerShape: number: ").append(sizes.size()).toString();
    }

    public void paint(Graphics g, int symbolSize, int xPos, int yPos, Component default_component)
    {
        if(!loaded)
        {
            
            // Builds image URLs through the CGI URL helper and waits on tracker ID 0 until every
            // image has finished loading.
            MediaTracker tracker = new MediaTracker(applet);
            try
            {
                for(int i = 0; i < imageNames.size(); i++)
                {
                    URL imageURL = Jovw.jovw.makeCgiUrl((String) imageNames.elementAt(i));

                    Image image = applet.getImage(imageURL);
                    
                    this.images.addElement(image);
                    tracker.addImage(image, 0);
                    
                }
                tracker.waitForID(0);
            }
            catch(InterruptedException e)
            {
            }

            // Set even after an interrupt, so a partial load is not retried.
            loaded = true;
        }
       
        // Example: symbolSize 20 gives 30; with sizes 16, 32 and 48 added in that order, the scan
        // skips 48 and 32, then draws the 16-pixel image. If no size is smaller, nothing is drawn.
        int size = (int)(symbolSize * 1.5);
        
        // pick the largest image smaller than the scaled symbol size
        for(int i = sizes.size() - 1; i >= 0; i--)
        {
            
            Integer integer = (Integer) sizes.elementAt(i);
            if(size > integer.intValue())
            {
               
                // Offsets by half the image size so the image is centred on (xPos, yPos).
                g.drawImage((Image) images.elementAt(i), xPos - integer.intValue() / 2,
                            yPos - integer.intValue() / 2, default_component);
                return;
            }
        }

        return;
    }

    public final String symbolClass()
    {
        return symbolClass;
    }

    public final String subClass()
    {
        return subClass;
    }

    protected String symbolClass;
    protected String subClass;
    protected Vector sizes = new Vector();
    protected Vector imageNames;
    protected Vector images = new Vector();
    protected Applet applet;
    protected boolean loaded;
}
