/*
 * Holds one touch contact with field-wise equality and hashing but no encoding methods of its own.
 * Its fields are an action code, unsigned 16-bit x and y, and a 32-bit pointer id.
 */
package app.protocol.packet;

public final class TouchPoint 
{
// Attributes
	public int    action    ;
	public UInt16 x         ;
	public UInt16 y         ;
	public UInt32 pointerId ;


// Interface Methode
	@Override
	public final boolean equals( Object obj )
	{
		if( (obj instanceof TouchPoint) == false ) return false;
		TouchPoint other = (TouchPoint)obj;
	// Prüfung und Rückgabe ob beide Klassen komplett identisch sind
		if( this.action == other.action    == false ){ return false; } 		    			// + [n] TouchList
		if( this.x.equals(other.x)     == false ){ return false; } 		    					// + [n] TouchList
		if( this.y.equals(other.y)    == false ){ return false; } 		    					// + [n] TouchList
		if( this.pointerId.equals(other.pointerId) == false ){ return false; } 		    		// + [n] TouchList
		return true;
	}

	@Override
	public final int hashCode()
	{
		// Boxing and then calling hashCode yields the action value itself, which is XORed with the
		// other three field hashes.
		int hash = new Integer(this.action).hashCode();
		hash ^= this.x.hashCode();
		hash ^= this.y.hashCode();
		hash ^= this.pointerId.hashCode();
		return hash;
	}

	@Override
	public final String toString(){ return "Touch ( " + 
		"ENUM[ " + this.action + " ]" + this.x.toString() + this.y.toString() + this.pointerId.toString() + 
		" )"; }


// Konstruktor
	public TouchPoint()
	{
		// action defaults to 1, and the wrappers start fresh so equals and hashCode need no null
		// checks.
		this.action        = 1;
		this.x             = new UInt16();
		this.y             = new UInt16();
		this.pointerId     = new UInt32();
	}
}
