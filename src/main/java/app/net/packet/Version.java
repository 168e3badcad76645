/*
 * Three 16-bit version parts compared field by field; the class has no read or write of its own.
 */
package app.net.packet;

public final class Version {

  public Version() {
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof Version)) return false;
    Version that = (Version) obj;
    boolean result = true;
    result = result && this.major.equals(that.major);
    result = result && this.minor.equals(that.minor);
    result = result && this.build.equals(that.build);
    return result;
  }

  @Override
  public final int hashCode() {
    // XOR makes order irrelevant, so 1.2.3 and 3.2.1 both hash to 0, since a Short hashes to its
    // own value.
    return  major.hashCode() ^ minor.hashCode() ^ build.hashCode();
  }

  @Override
  public final String toString() {
    return "Version ( "
        + major.toString()
        + minor.toString()
        + build.toString()
        + " )";
  }

  public UInt16 major = new UInt16();
  public UInt16 minor = new UInt16();
  public UInt16 build = new UInt16();
}
