package app.net.packet;

/**
 * Address record of seven strings; equality needs every field to match.
 */
public final class Placemark {

  public Placemark() {
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof Placemark)) return false;
    Placemark that = (Placemark) obj;
    boolean result = true;
    result = result && this.name.equals(that.name);
    result = result && this.description.equals(that.description);
    result = result && this.street.equals(that.street);
    result = result && this.city.equals(that.city);
    result = result && this.region.equals(that.region);
    result = result && this.country.equals(that.country);
    result = result && this.postalCode.equals(that.postalCode);
    return result;
  }

  @Override
  public final int hashCode() {
    // Throws if any field's bytes are null, since StringValue.hashCode hashes its byte array.
    return  name.hashCode() ^ description.hashCode() ^ street.hashCode() ^ city.hashCode() ^ region.hashCode() ^ country.hashCode() ^ postalCode.hashCode();
  }

  @Override
  public final String toString() {
    return "Placemark ( "
        + name.toString()
        + description.toString()
        + street.toString()
        + city.toString()
        + region.toString()
        + country.toString()
        + postalCode.toString()
        + " )";
  }

  public StringValue name = new StringValue();
  public StringValue description = new StringValue();
  public StringValue street = new StringValue();
  public StringValue city = new StringValue();
  public StringValue region = new StringValue();
  public StringValue country = new StringValue();
  public StringValue postalCode = new StringValue();
}
