/*
 * STAND-IN, not part of the product: a plain web server in place of the one the presenter reads
 * its registration data and images from. It serves the three registration documents from files,
 * makes blank images for the bitmaps and backgrounds asked for, and answers any other /OvCgi/
 * request with a page that names it.
 */
package hp.ov.libovw;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class WebStandIn implements HttpHandler {
    private HttpServer server;
    private String dataDir;

    /**
     * Serves on the loopback port (0 takes a free one), the registration files from dataDir.
     */
    public WebStandIn(int port, String dataDir) throws IOException {
	this.dataDir = dataDir;
	server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 10);
	server.createContext("/", this);
    }

    public void start() {
	server.start();
    }

    public void stop() {
	server.stop(0);
    }

    public int port() {
	return server.getAddress().getPort();
    }

    public void handle(HttpExchange x) throws IOException {
	String path = x.getRequestURI().getPath();
	String query = x.getRequestURI().getRawQuery();
	byte[] body;
	String type = "text/plain";
	int status = 200;
	if (path.equals("/OvCgi/jovwreg.exe") && query != null
	    && new File(dataDir, query + ".txt").isFile()) {
	    body = Files.readAllBytes(new File(dataDir, query + ".txt").toPath());
	} else if (path.startsWith("/OvDocs/bitmaps/") || path.startsWith("/OvBackgrounds/")) {
	    body = blankImage(path);
	    type = "image/gif";
	} else if (path.startsWith("/OvCgi/") || path.startsWith("/OvDocs/")) {
	    body = ("<html><body>Request: " + x.getRequestURI() + "</body></html>").getBytes("UTF-8");
	    type = "text/html";
	} else {
	    body = ("not found: " + path).getBytes("UTF-8");
	    status = 404;
	}
	x.getResponseHeaders().set("Content-Type", type);
	x.sendResponseHeaders(status, body.length);
	OutputStream out = x.getResponseBody();
	out.write(body);
	out.close();
    }

    /**
     * A blank, transparent GIF in the size the name asks for ("name.26.gif" is 26 by 26);
     * backgrounds are 400 by 300 and other bitmaps 16 by 16.
     */
    static byte[] blankImage(String path) throws IOException {
	int w = 16;
	int h = 16;
	String[] parts = path.split("\\.");
	if (path.startsWith("/OvBackgrounds/")) {
	    w = 400;
	    h = 300;
	} else if (parts.length >= 3 && parts[parts.length - 2].matches("[0-9]+")) {
	    w = h = Integer.parseInt(parts[parts.length - 2]);
	}
	byte[] white = {(byte) 255, (byte) 255};
	IndexColorModel colors = new IndexColorModel(1, 2, white, white, white, 0);
	BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY, colors);
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	ImageIO.write(img, "gif", out);
	return out.toByteArray();
    }
}
