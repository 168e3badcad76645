/*
 * Groups seven text fields describing a place, each a StringValue that the constructor creates so
 * that none starts null. Equality requires every field to match, the hash XORs all seven field
 * hashes, and toString joins the field strings in declaration order. Nothing here reads or writes
 * bytes, so the fields are only compared and printed.
 */
package app.packet;

public final class Placemark {
    public StringValue name;
    public StringValue description;
    public StringValue address;
    public StringValue phone;
    public StringValue url;
    public StringValue email;
    public StringValue notes;
    
    public Placemark() {
        name = new StringValue();
        description = new StringValue();
        address = new StringValue();
        phone = new StringValue();
        url = new StringValue();
        email = new StringValue();
        notes = new StringValue();
    }
    
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Placemark)) {
            return false;
        }
        Placemark other = (Placemark) o;
        boolean pass = true;
        // Because pass && short-circuits, fields after the first mismatch are never compared.
        pass = pass && this.name.equals(other.name);
        pass = pass && this.description.equals(other.description);
        pass = pass && this.address.equals(other.address);
        pass = pass && this.phone.equals(other.phone);
        pass = pass && this.url.equals(other.url);
        pass = pass && this.email.equals(other.email);
        pass = pass && this.notes.equals(other.notes);
        return pass;
    }

    @Override
    public int hashCode() {
        // XOR over all seven field hashes, so placemarks that are equal field by field produce the
        // same value.
        return (
            this.name.hashCode() ^
            this.description.hashCode() ^
            this.address.hashCode() ^
            this.phone.hashCode() ^
            this.url.hashCode() ^
            this.email.hashCode() ^
            this.notes.hashCode()
        );
    }

    @Override
    public String toString() {
        String string = "";
        string += "Placemark ( " +
            this.name.toString() +
            this.description.toString() +
            this.address.toString() +
            this.phone.toString() +
            this.url.toString() +
            this.email.toString() +
            this.notes.toString() +
            " )";
        return string;
    }
}
