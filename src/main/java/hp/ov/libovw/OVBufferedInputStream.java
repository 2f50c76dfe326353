/*
 * Input buffer for framed messages, where each frame starts with a four-byte big-endian length.
 * Reads never run past the current frame, bytesLeft counts the bytes that remain in it, and mark
 * and reset keep that count in step.
 */
package hp.ov.libovw;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

class OVBufferedInputStream extends BufferedInputStream
{

  public OVBufferedInputStream(InputStream in){
    super(in, 16384);
  }

  public int read() throws IOException {
    int message_length;
    int rc;

    // At a message boundary, consume the length header first, skipping empty frames. For example,
    // the bytes 00 00 01 04 give 260 data bytes.
    while (bytesLeft == 0) {
      message_length = 0;
      message_length += super.read() << 24;
      message_length += super.read() << 16;
      message_length += super.read() << 8;
      message_length += super.read();
      bytesLeft = message_length;
    }

    rc = super.read();
    bytesLeft--;

    return rc;
  }


  public int read(byte[] b, int offset, int n) throws IOException {
    int message_length;
    int rc;

    while (bytesLeft == 0) {
      message_length = 0;
      message_length += super.read() << 24;
      message_length += super.read() << 16;
      message_length += super.read() << 8;
      message_length += super.read();
      bytesLeft = message_length;
    }

    // Clipping to bytesLeft keeps a single call inside one frame; the next call then reads the
    // following header.
    if (n > bytesLeft)
      n = bytesLeft;

    rc = super.read(b, offset, n);

    if (rc > 0)
      bytesLeft -= rc;
    return rc;

  }

  public OVBufferedInputStream(InputStream in, int size) {
    super(in, size);
  }

  /**
   * Consumes any pending header before marking, so a later reset never rewinds across a header.
   */
  public void mark(int n) {

    while (bytesLeft == 0) {
      int message_length;
  
      try {
        message_length = 0;
        message_length += super.read() << 24;
        message_length += super.read() << 16;
        message_length += super.read() << 8;
        message_length += super.read();
        bytesLeft = message_length;
      }
      catch (Exception e) {
        // A stream that fails, such as a closed socket, is reported once and not read again.
        System.out.println("OVBufferInputStream: mark " + e.toString());
        break;
      }
    }


    super.mark(n);
  }

  public void reset() throws IOException {
    // Adds back the bytes read since the mark; after peek's four-byte readInt, pos minus markpos
    // is 4, so bytesLeft grows back by 4.
    bytesLeft += (pos - markpos);
    super.reset();
  } 

  private int bytesLeft = 0;

}
