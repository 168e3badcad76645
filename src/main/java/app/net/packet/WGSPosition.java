package app.net.packet;

/**
 * Latitude and longitude, each a decimal mantissa and exponent pair.
 */
public final class WGSPosition {

  public WGSPosition() {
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
    // XOR of both coordinates, so swapping equal latitude and longitude gives the same hash.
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
