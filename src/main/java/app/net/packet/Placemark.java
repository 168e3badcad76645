/*
 * Address record of seven length-prefixed strings that read, write, getLength, equals and toString
 * all walk in the same fixed order: name, description, street, city, region, country, postal code.
 * read reuses each string's byte buffer, and the record's byte count is the sum of the seven
 * string sizes. Changing the order in read without changing write would misalign every later
 * field.
 */
package app.net.packet;

import java.io.IOException;

public final class Placemark {

  public Placemark() {
  }

  public final void read(LittleEndianInputStream socket) throws IOException {
    name.read(socket);
    description.read(socket);
    street.read(socket);
    city.read(socket);
    region.read(socket);
    country.read(socket);
    postalCode.read(socket);
  }

  public final void write(LittleEndianOutputStream socket) throws IOException {
    name.write(socket);
    description.write(socket);
    street.write(socket);
    city.write(socket);
    region.write(socket);
    country.write(socket);
    postalCode.write(socket);
  }

  public final int getLength() {
    // Each string costs 3 bytes plus its text, so seven empty strings give 21, and a city of four
    // bytes raises that to 25.
    return name.getLength() + description.getLength() + street.getLength() + city.getLength()
        + region.getLength() + country.getLength() + postalCode.getLength();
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
    // XOR of seven string hashes, so two records whose city and region texts are swapped hash the
    // same, while equals still tells them apart.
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
