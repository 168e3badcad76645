/*
 * Encodes a softkey event of message type 31: the header, a one-byte softkey id, a one-byte event
 * type and a little-endian 32-bit parameter, 15 bytes as getLength reports. The two id fields are
 * ints narrowed to a byte on write and widened with an unsigned 0xff mask on read, so they
 * round-trip only in the range 0 to 255. write and read must visit the fields in the same order.
 * fillHeader and createHeader pass the header by reference.
 */
package app.protocol.packet;

public final class SoftkeyEventPacket  extends PacketCodec
{
// Attributes
	public PacketHeader header    ;
	public int          softkeyId ;
	public int          eventType ;
	public UInt32       param     ;


// Methode
	@Override
	public final void write( ProtocolOutput writer ) throws java.io.IOException
	{
	// Nachricht als Klassenobjekt in Daten format umwandeln 
		this.header.write( writer ); 															// * [0] Header
		writer.writeByte( (byte)this.softkeyId ); 												// + [9] Softkey ID
		writer.writeByte( (byte)this.eventType ); 												// + [10] Softkey EventType
		writer.writeLittleEndianInt( this.param.value ); 													// + [11] Parameter
	}


// Konstruktor
	public SoftkeyEventPacket()
	{
		// Both enumerated fields start at 1 rather than the int default of 0.
		this.softkeyId     = 1;
		this.eventType     = 1;
		this.param         = new UInt32();
		
		this.header 	   = new PacketHeader();
		this.header.messageType = 31;
	}


// Getter
	@Override
	public final int 			getLength(){ return 15; }
	@Override
	public final void 		fillHeader( PacketHeader pHead ){ this.header = pHead; }
	@Override
	public final PacketHeader createHeader(){ return this.header; }


// Interface Method
	public final void read( ProtocolInput reader ) throws java.io.IOException
	{
	// Daten format als Nachricht in Klassenobjekt umwandeln
		this.header.read( reader ); 															// * [0] Header
		// Unsigned read: a raw byte 0xFF becomes 255, not -1.
		this.softkeyId = reader.readByte()&0xff; 										// + [9] Softkey ID
		this.eventType = reader.readByte()&0xff; 										// + [10] Softkey EventType
		this.param.read( reader ); 																// + [11] Parameter
	}

	@Override
	public final boolean equals( Object obj )
	{
		if( (obj instanceof SoftkeyEventPacket) == false ) return false;
		SoftkeyEventPacket other = (SoftkeyEventPacket)obj;
	// Prüfung und Rückgabe ob beide Klassen komplett identisch sind
		if( this.header.equals(other.header) == false ){ return false; } 		    			// * [0] Header
		// Parses as (softkeyId == other.softkeyId) == false, so it rejects on any difference. The
		// next line follows the same pattern.
		if( this.softkeyId == other.softkeyId    == false ){ return false; } 					// + [9] Softkey ID
		if( this.eventType == other.eventType    == false ){ return false; } 					// + [10] Softkey EventType
		if( this.param.equals(other.param)  == false ){ return false; } 			    // + [11] Parameter
		return true;
	}

	@Override
	public final int hashCode()
	{
		int hash = this.header.hashCode();
		hash ^= this.softkeyId;
		hash ^= this.eventType;
		hash ^= this.param.hashCode();
		return hash;
	}

	@Override
	public final String toString(){
        StringBuilder sb = new StringBuilder(  );
        sb.append( "PacketSoftkeyEvent( " );
         sb.append(this.header.toString());
         sb.append( "ENUM[ " ).append(this.softkeyId).append(" ]");
         sb.append( "ENUM[ " ).append(this.eventType).append(" ]");
         sb.append(this.param.toString());
         sb.append( " )" );
         return sb.toString();
    }
}
