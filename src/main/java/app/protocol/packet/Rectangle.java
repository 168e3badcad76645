/*
 * Holds four unsigned 16-bit edges and moves them to and from the wire as an eight-byte block.
 * write emits each edge as a little-endian short at offsets 0, 2, 4 and 6. read calls each field's
 * own read in the same order, so both methods must keep the same field order for a round trip to
 * line up.
 */
package app.protocol.packet;

public final class Rectangle 
{
// Attributes
	public UInt16 left   ;
	public UInt16 top    ;
	public UInt16 right  ;
	public UInt16 bottom ;


// Interface Methode
	public final void write( ProtocolOutput writer ) throws java.io.IOException
	{
	// Nachricht als Klassenobjekt in Daten format umwandeln 
		writer.writeLittleEndianShort( this.left.value ); 													// + [0] Left
		writer.writeLittleEndianShort( this.top.value ); 													// + [2] Top
		writer.writeLittleEndianShort( this.right.value ); 													// + [4] Right
		writer.writeLittleEndianShort( this.bottom.value ); 												// + [6] Bottom
	}

	/**
	 * Reads the edges in the order write emits them. Swapping two lines here or in write alone
	 * would silently exchange edges after a round trip.
	 */
	public final void read( ProtocolInput reader ) throws java.io.IOException
	{
	// Daten format als Nachricht in Klassenobjekt umwandeln
		this.left.read( reader ); 																// + [0] Left
		this.top.read( reader ); 																// + [2] Top
		this.right.read( reader ); 																// + [4] Right
		this.bottom.read( reader ); 															// + [6] Bottom
	}

	@Override
	public final boolean equals( Object obj )
	{
		if( (obj instanceof Rectangle) == false ) return false;
		Rectangle other = (Rectangle)obj;
	// Prüfung und Rückgabe ob beide Klassen komplett identisch sind
		if( this.left.equals(other.left)   == false ){ return false; } 		    				// + [0] Left
		if( this.top.equals(other.top)    == false ){ return false; } 		    					// + [2] Top
		if( this.right.equals(other.right)  == false ){ return false; } 		    			// + [4] Right
		if( this.bottom.equals(other.bottom) == false ){ return false; } 		    			// + [6] Bottom
		return true;
	}

	@Override
	public final int hashCode()
	{
		// XOR of the four edge hashes, consistent with equals because equal edges hash equally.
		int hash = this.left.hashCode();
		hash ^= this.top.hashCode();
		hash ^= this.right.hashCode();
		hash ^= this.bottom.hashCode();
		return hash;
	}

	@Override
	public final String toString(){ return "Rectangle ( " + 
		this.left.toString() + this.top.toString() + this.right.toString() + this.bottom.toString() + 
		" )"; }


// Konstruktor
	public Rectangle()
	{
		// Each edge starts as a fresh UInt16, so write and equals can read .value without null
		// checks.
		this.left          = new UInt16();
		this.top           = new UInt16();
		this.right         = new UInt16();
		this.bottom        = new UInt16();
	}
}
