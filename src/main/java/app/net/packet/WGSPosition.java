/*
 * Position made of two Decimal values, latitude then longitude, read and written in that order as
 * 18 bytes, 9 per Decimal. Equality requires both mantissas and both exponents to match.
 */
package app.net.packet;

import java.io.IOException;

public final class WGSPosition {

  public WGSPosition() {
  }

  public final void read(LittleEndianInputStream socket) throws IOException {
    latitude.read(socket);
    longitude.read(socket);
  }

  public final void write(LittleEndianOutputStream socket) throws IOException {
    latitude.write(socket);
    longitude.write(socket);
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof WGSPosition)) return false;
    WGSPosition that = (WGSPosition) obj;
    boolean result = true;
    result = result && this.latitude.equals(that.latitude);
    result = result && this.longitude.equals(that.longitude);
    return result;
  }

  @Override
  public final int hashCode() {
    // XOR of the two hashes, so swapping latitude and longitude gives the same hash while equals
    // still tells them apart.
    return  latitude.hashCode() ^ longitude.hashCode();
  }

  @Override
  public final String toString() {
    return "WGSPosition ( "
        + latitude.toString()
        + longitude.toString()
        + " )";
  }

  public Decimal latitude = new Decimal();
  public Decimal longitude = new Decimal();
}
