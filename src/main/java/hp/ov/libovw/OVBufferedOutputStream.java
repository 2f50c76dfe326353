package hp.ov.libovw;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class OVBufferedOutputStream extends BufferedOutputStream
{
    byte  bytes[]  = new byte[4];

    public OVBufferedOutputStream(OutputStream out)
    {
	super( out, 16384 );
    }

    public OVBufferedOutputStream(OutputStream out, int size)
    {
	super( out, size );
    }

    // The buffer grows to hold a whole message, so that only flush sends it, as one frame behind
    // its length header.
    public synchronized void write(int b) throws IOException
    {
	if (count == buf.length)
	    buf = java.util.Arrays.copyOf(buf, 2 * buf.length);
	super.write(b);
    }

    public synchronized void write(byte b[], int off, int len) throws IOException
    {
	if (len >= buf.length - count)
	    buf = java.util.Arrays.copyOf(buf, 2 * (count + len));
	super.write(b, off, len);
    }

    public void flush() throws IOException
    {
	// put the number of bytes in the buffer (stored in position 'count')
	// into the array and send it ahead of the buffered data.

	bytes[0] = (byte)((count & 0xFF000000) >> 24);
	bytes[1] = (byte)((count & 0x00FF0000) >> 16);
	bytes[2] = (byte)((count & 0x0000FF00) >> 8);
	bytes[3] = (byte)((count & 0x000000FF));

	out.write(bytes);

	super.flush();
    }
}
