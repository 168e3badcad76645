/*
 * Length-prefixed text field: one encoding byte, a 16-bit little-endian byte count, then the raw
 * bytes. setString encodes Java text into bytes and decode turns them back, with encoding 1
 * meaning UTF-8 and 2 meaning ISO-8859-1. The byte buffer is reused across reads, and getLength,
 * write, equals and hashCode all count only the first length bytes.
 */
package app.net.packet;

import java.io.IOException;

public final class StringValue {

  public StringValue() {
    encoding = 1;
    length = new UInt16();
    bytes = null;
  }

  public StringValue(final String value) {
    length = new UInt16();
    // value must not be null, because setString calls length() on it.
    setString(value);
  }

  public final void read(LittleEndianInputStream socket) throws IOException {
    encoding = socket.readByte() & 0xFF;
    length.read(socket);
    if ((bytes == null) || (bytes.length < (length.value & 0xffff))) {
      bytes = new byte[length.value & 0xffff];
    }
    // A single read may return fewer bytes than requested, so read until all are in.
    socket.readFully(bytes, 0, length.value & 0xffff);
  }

  public final void write(LittleEndianOutputStream socket) throws IOException {
    socket.writeByte((byte) encoding);
    socket.writeLittleShort(length.value);
    if (bytes != null) {
      socket.write(bytes,0, length.value & 0xffff);
    }
  }

  public final int getLength() {
    // One encoding byte plus two length bytes plus the text; "abc" in UTF-8 gives 6.
    return 3 + (length.value & 0xffff);
  }

  public final String decode() {
    String result;

    // A fresh StringValue("") never allocates bytes, so it decodes to null, while one that held
    // text before setString("") decodes to an empty string.
    if (bytes == null) {
      result = null;
    } else {
      try {
        switch (encoding) {
          case 1: {
            result = new String(bytes, 0, 0xffff & length.value, "UTF-8");
          } break;
          case 2: {
            result = new String(bytes, 0, 0xffff & length.value, "ISO-8859-1");
          } break;
          default: {
            // Unknown encodings return a message string rather than throwing.
            result = "Encoding " + encoding + " is not supported.";
          } break;
        }
      } catch (java.io.UnsupportedEncodingException exception) {
        throw new RuntimeException("Encoding " + encoding + " is not supported.");
      }
    }

    return  result;
  }

  public final void setString(final String value) {
    if (value.length() > 0) {
      try {
        bytes = value.getBytes("UTF-8");
        encoding = 1;
      } catch (java.io.UnsupportedEncodingException exception) {
        try {
          bytes = value.getBytes("ISO-8859-1");
          encoding = 2;
        } catch (java.io.UnsupportedEncodingException exception2) {
          throw new RuntimeException("Encoding is not supported.");
        }
      }
      // The cast wraps byte counts above 65535, so 70000 bytes store a length of 4464, and write
      // then sends only that many.
      length.value = (short) bytes.length;
    } else {
      // bytes keeps its previous contents here; a length of 0 makes write, equals and hashCode
      // ignore them.
      encoding = 1;
      length.value = 0;
    }
  }

  // Deep compare
  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof StringValue)) return false;
    StringValue that = (StringValue) obj;
    boolean result = true;
    result = result && (this.encoding == that.encoding);
    result = result && this.length.equals(that.length);
    for (int index = 0; (index < (this.length.value & 0xffff)) && result; ++index) {
      result = result && (this.bytes[index] == that.bytes[index]);
    }
    return result;
  }

  @Override
  public final int hashCode() {
    // Hashes only the first length bytes, matching equals.
    int result = encoding * 31 + (length.value & 0xffff);
    for (int index = 0; (bytes != null) && (index < (length.value & 0xffff)); ++index) {
      result = result * 31 + bytes[index];
    }
    return result;
  }

  @Override
  public final String toString() {
    return "String ( " + decode() + " )";
  }

  public int encoding = 1;
  public UInt16 length = new UInt16();
  public byte[] bytes = null;
}
