/*
 * Encodes and decodes a server state message of message type 36. The layout is the header in bytes
 * 0 to 8 (per the offset notes), one state byte, one flag byte and a little-endian 32-bit session
 * id, 15 bytes in all as getLength reports. write and read walk the fields in the same order.
 * fillHeader stores the given header object and createHeader hands back that same reference, so
 * header changes made through either are shared.
 */
package app.protocol.packet;

public final class ServerStatePacket  extends PacketCodec
{
// Attributes
	public PacketHeader header;
	public int          state;
	public UInt8        flags;
	public UInt32       sessionId;


// Metode
	@Override
	public final void write( ProtocolOutput writer ) throws java.io.IOException
	{
	// Nachricht als Klassenobjekt in Daten format umwandeln 
		this.header.write( writer ); 															// * [0] Header
		// The int is cast to a byte, so only states 0 to 255 survive a round trip.
		writer.writeByte( (byte)this.state ); 													// + [9] Server state
		writer.writeByte( this.flags.value ); 													// + [10] Flags
		writer.writeLittleEndianInt( this.sessionId.value ); 												// + [11] Session id
	}


// Konstruktor
	public ServerStatePacket()
	{
		this.state 		   = 1;
		this.flags         = new UInt8();
		this.sessionId     = new UInt32();
		
		this.header 	   = new PacketHeader();
		// Marks the freshly built header with this packet's message type, 36.
		this.header.messageType = 36;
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
		// Masking with 0xff reads the byte as unsigned, so a raw byte 0xC8 gives 200 rather than
		// -56, matching what write accepts.
		this.state = reader.readByte()&0xff; 											// + [9] Server state
		this.flags.read( reader ); 																// + [10] Flags
		this.sessionId.read( reader ); 															// + [11] Session id
	}

	@Override
	public final boolean equals( Object obj )
	{
		if( (obj instanceof ServerStatePacket) == false ) return false;
		ServerStatePacket other = (ServerStatePacket)obj;
	// Prüfung und Rückgabe ob beide Klassen komplett identisch sind
		if( this.header.equals(other.header)    == false ){ return false; } 		    		// * [0] Header
		// Parses as (state == other.state) == false, so it returns false when the states differ.
		if( this.state == other.state            == false ){ return false; } 					// + [9] Server state
		if( this.flags.equals(other.flags)        == false ){ return false; } 					// + [10] Flags
		if( this.sessionId.equals(other.sessionId) == false ){ return false; } 					// + [11] Session id
		return true;
	}

	@Override
	public final int hashCode()
	{
		int hash = this.header.hashCode();
		hash ^= this.state;
		hash ^= this.flags.hashCode();
		hash ^= this.sessionId.hashCode();
		return hash;
	}

	@Override
	public final String toString(){
        StringBuilder sb = new StringBuilder(  );
        sb.append( "PacketServerState( " );
         sb.append(this.header.toString());
         sb.append( "ENUM[ " ).append(this.state).append(" ]");
         sb.append(this.flags.toString());
         sb.append(this.sessionId.toString());
         sb.append( " )" );
         return sb.toString();
    }
}
