/*
 * Builds and parses a fixed-size message: a header, a UInt32 token, codec and bitrate bytes, and a
 * UInt16 extra. write and read handle the fields in the same order. A new field has to be added to
 * both of them, and also to payloadSize, equals, hashCode and toString.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketServerAudio extends Packet {
  public PacketHeader header;
  public UInt32 token;
  /* <COMPONENT VALUE="1"><TYPE>UINT8</TYPE></COMPONENT>         */
  public int codec ;
  /* <COMPONENT VALUE="1"><TYPE>UINT8</TYPE></COMPONENT>         */
  public int bitrate ;
  public UInt16 extra;

  public PacketServerAudio() {
    header = new PacketHeader();
    token = new UInt32();
    codec = 1;
    bitrate = 1;
    extra = new UInt16();
    header.version = 0x3a;
  }

  @Override
  public int payloadSize() {
    int val = 0;
    val += 9; // header
    // 8 covers token, codec, bitrate and extra; codec and bitrate take one byte each, so token and
    // extra together take 6.
    val += 8;
    return val;
  }

  @Override
  public void write(LittleEndianOutputStream stream) throws IOException {
    header.write(stream);
    token.write(stream);
    // Each cast keeps only the low 8 bits, so codec and bitrate must stay within 0..255 to arrive
    // unchanged.
    stream.writeByte((byte) codec);
    stream.writeByte((byte) bitrate);
    extra.write(stream);
  }

  public void read(LittleEndianInputStream stream) throws IOException {
    header.read(stream);
    token.read(stream);
    // Masking gives 0..255, so a byte of 0xFF reads back as 255, not -1.
    codec = (int) stream.readByte() & 0xFF;
    bitrate = (int) stream.readByte() & 0xFF;
    extra.read(stream);
  }

  @Override
  public void fillHeader(PacketHeader src) {
    header = src;
  }

  @Override
  public PacketHeader newHeader() {
    return header;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof PacketServerAudio)) {
      return false;
    }
    boolean result = true;
    PacketServerAudio typedObj = (PacketServerAudio) obj;
    result = result && header.equals(typedObj.header);
    result = result && token.equals(typedObj.token);
    result = result && codec == typedObj.codec;
    result = result && bitrate == typedObj.bitrate;
    result = result && extra.equals(typedObj.extra);
    return result;
  }

  @Override
  public int hashCode() {
    int hash_header = header.hashCode();
    int hash_token = token.hashCode();
    int hash_codec = Integer.valueOf(codec).hashCode();
    int hash_bitrate = Integer.valueOf(bitrate).hashCode();
    int hash_extra = extra.hashCode();

    // The XOR cancels equal contributions: with codec and bitrate both at their default of 1, the
    // two terms give 0, and swapping their values leaves the hash unchanged.
    return hash_header ^ hash_token ^ hash_codec ^ hash_bitrate ^ hash_extra;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder("PacketServerAudio( ");
    result.append(header.toString());
    result.append(token.toString());
    result.append("ENUM[ ").append(codec).append(" ]");
    result.append("ENUM[ ").append(bitrate).append(" ]");
    result.append(extra.toString());
    result.append(" )");
    return result.toString();
  }
}
