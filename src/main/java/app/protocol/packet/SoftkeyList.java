package app.protocol.packet;

/**
 * Softkey list: a one-byte count and an int array holding at least that many keys.
 */
public final class SoftkeyList 
{
// Attributes
	public UInt8 keyCount;
	public int[] keys;


// Interface Methode
	@Override
	public final boolean equals( Object obj )
	{
		if( (obj instanceof SoftkeyList) == false ) return false;
		SoftkeyList other = (SoftkeyList)obj;
	// Prüfung und Rückgabe ob beide Klassen komplett identisch sind
		boolean result = true;
		if( this.keyCount.equals(other.keyCount) == false ){ result = false; } 		    		// + [n] Key Count
		// Only the first keyCount entries are compared, masked to 0..255.
		for( int i = 0; (i < (this.keyCount.value&0xff)) && (result == true); i++ ){
			if( this.keys[i] == other.keys[i] ) result = true; else result = false;				// + [n .. m] Keys
		}
		return result;
	}

	@Override
	public final int hashCode()
	{
		int hash = this.keyCount.hashCode();
		// Only the first keyCount entries are hashed, matching equals.
		for( int i = 0; i < (this.keyCount.value&0xff); i++ ){
			hash = 31 * hash + this.keys[i];
		}
		return hash;
	}

	@Override
	public final String toString(){ return "SoftkeyList ( " + 
		this.keyCount.toString() + 
		" )"; }


// Konstruktor
	public SoftkeyList()
	{
		this.keyCount      = new UInt8();
		this.keys          = null;
	}
}
