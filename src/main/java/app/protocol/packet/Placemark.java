/*
 * Groups seven text fields into one value that is compared field by field. It has no read or write
 * of its own, so each StringValue's encoding, length and bytes decide equality and hashing. The
 * constructor fills every field with an empty StringValue, which lets equals, hashCode and
 * toString dereference all seven fields without null checks.
 */
package app.protocol.packet;

public final class Placemark 
{
// Attributes
	public StringValue name        ;
	public StringValue description ;
	public StringValue address     ;
	public StringValue city        ;
	public StringValue region      ;
	public StringValue country     ;
	public StringValue postalCode  ;


// Interface Methode
	@Override
	public final boolean equals( Object obj )
	{
		// A null argument fails the instanceof test, so the method returns false instead of
		// throwing.
		if( (obj instanceof Placemark) == false ) return false;
		Placemark other = (Placemark)obj;
	// Prüfung und Rückgabe ob beide Klassen komplett identisch sind
		if( this.name.equals(other.name)              == false ){ return false; } 		    	// + [n] StringValue
		if( this.description.equals(other.description) == false ){ return false; } 			    // + [n] StringValue
		if( this.address.equals(other.address)           == false ){ return false; } 		    // + [n] StringValue
		if( this.city.equals(other.city)               == false ){ return false; } 		    	// + [n] StringValue
		if( this.region.equals(other.region)           == false ){ return false; } 		    	// + [n] StringValue
		if( this.country.equals(other.country)            == false ){ return false; } 		    // + [n] StringValue
		if( this.postalCode.equals(other.postalCode) == false ){ return false; } 		    	// + [n] StringValue
		return true;
	}

	@Override
	public final int hashCode()
	{
		// XOR-combines the seven field hashes. Equal Placemarks have equal fields and therefore
		// equal hashes, which keeps hashCode consistent with equals.
		int hash = this.name.hashCode();
		hash ^= this.description.hashCode();
		hash ^= this.address.hashCode();
		hash ^= this.city.hashCode();
		hash ^= this.region.hashCode();
		hash ^= this.country.hashCode();
		hash ^= this.postalCode.hashCode();
		return hash;
	}

	@Override
	public final String toString(){ return "Placemark ( " + 
		this.name.toString() + this.description.toString() + this.address.toString() + this.city.toString() + this.region.toString() + this.country.toString() + this.postalCode.toString() + 
		" )"; }


// Konstruktor
	public Placemark()
	{
		this.name          = new StringValue();
		this.description   = new StringValue();
		this.address       = new StringValue();
		this.city          = new StringValue();
		this.region        = new StringValue();
		this.country       = new StringValue();
		this.postalCode    = new StringValue();
	}
}
