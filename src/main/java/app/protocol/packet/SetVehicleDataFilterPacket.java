package app.protocol.packet;

/**
 * Vehicle data filter, type 54: header, a 16-bit id count, then that many 4-byte ids.
 */
public final class SetVehicleDataFilterPacket  extends PacketCodec
{
// Attributes
	public PacketHeader header;
	public UInt16       idCount;
	public int[]        ids;


// Interface Methode
	@Override
	public final void write( ProtocolOutput writer ) throws java.io.IOException
	{
	// Nachricht als Klassenobjekt in Daten format umwandeln 
		this.header.write( writer ); 															// * [0] Header
		// The count goes out first and drives the loop; ids must hold at least that many entries
		// or the write fails part way.
		writer.writeLittleEndianShort( this.idCount.value ); 												// + [9] ID Zahl
		// The count is masked to 0..65535 so a short with the high bit set still counts as
		// positive.
		for( int i = 0; i < (this.idCount.value&0xffff); i++ ){
			writer.writeInt( this.ids[i] ); 													// + [11 ..] IDs
		}
	}

	@Override
	public final boolean equals( Object obj )
	{
		if( (obj instanceof SetVehicleDataFilterPacket) == false ) return false;
		SetVehicleDataFilterPacket other = (SetVehicleDataFilterPacket)obj;
	// Prüfung und Rückgabe ob beide Klassen komplett identisch sind
		boolean result = true;
		if( this.header.equals(other.header) == false ){ result = false; } 		    			// * [0] Header
		// The id loop only runs while everything so far matched, and it compares just the first
		// idCount entries.
		if( this.idCount.equals(other.idCount)    == false ){ result = false; } 				// + [9] ID Zahl
		for( int i = 0; (i < (this.idCount.value&0xffff)) && (result == true); i++ ){
			if( this.ids[i] == other.ids[i] ) result = true; else result = false;				// + [11 ..] IDs
		}
		return result;
	}

	@Override
	public final int getLength(){ return 11+((this.idCount.value&0xffff)*4); }
	@Override
	public final void fillHeader( PacketHeader pHead ){ this.header = pHead; }
	@Override
	public final PacketHeader createHeader(){ return this.header; }

	public final void read( ProtocolInput reader ) throws java.io.IOException
	{
	// Daten format als Nachricht in Klassenobjekt umwandeln
		this.header.read( reader ); 															// * [0] Header
		// The count must be read before the array can be sized.
		this.idCount.read( reader ); 															// + [9] ID Zahl
	// Daten Feld entpsrechend der Länge deklarieren oder neu anlegen
		if( (this.ids == null) || (this.ids.length < (this.idCount.value&0xffff)) )
			this.ids = new int[this.idCount.value&0xffff];
		// An existing array that is large enough is reused, so entries past idCount can hold stale
		// ids from an earlier read.
		for( int i = 0; i < (this.idCount.value&0xffff); i++ ){
			this.ids[i] = reader.readInt(); 													// + [11 ..] IDs
		}
	}


// Konstruktor
	public SetVehicleDataFilterPacket()
	{
		this.idCount     = new UInt16();
		// ids stays null until a caller fills it or read allocates it.
		this.ids         = null;
		
		this.header 	   = new PacketHeader();
		this.header.messageType = 54;
	}


// Interface Methode
	@Override
	public final int hashCode()
	{
		int hash = this.header.hashCode();
		hash ^= this.idCount.hashCode();
		// Only the first idCount entries are hashed, matching equals.
		int n = (this.ids == null) ? 0 : Math.min( this.ids.length, (this.idCount.value&0xffff) );
		for( int i = 0; i < n; i++ ){ hash = 31*hash + this.ids[i]; }
		return hash;
	}

	@Override
	public final String toString(){ return "PacketSetVehicleDataFilter( " + 
		this.header.toString() + this.idCount.toString() + 
		" )"; }
}
