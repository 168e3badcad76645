/*
 * Encodes a stream control message of message type 159: the header, a little-endian 32-bit stream
 * id and a one-byte command. Here the single-byte field comes last, at offset 13, after the 4-byte
 * id. getLength, write, read and equals all follow this layout, and the header is shared by
 * reference through fillHeader and createHeader.
 */
package app.protocol.packet;

public final class StreamControlPacket  extends PacketCodec
{
// Attributes
	public PacketHeader header  ;
	public UInt32       streamId;
	public int          command;


// Methode
	@Override
	public final void write( ProtocolOutput writer ) throws java.io.IOException
	{
	// Nachricht als Klassenobjekt in Daten format umwandeln 
		this.header.write( writer ); 															// * [0] Header
		writer.writeLittleEndianInt( this.streamId.value ); 												// + [9] StreamID
		// The command int is narrowed to one byte, so only 0 to 255 survive. read restores it with
		// an unsigned mask.
		writer.writeByte( (byte)this.command ); 												// + [13] Command
	}


// Konstruktor
	public StreamControlPacket()
	{
		this.streamId      = new UInt32();
		this.command       = 1;
		
		this.header 	   = new PacketHeader();
		this.header.messageType = 159;
	}


// Getter
	@Override
	public final int 			getLength(){ return 15-1; }
	@Override
	public final void 		fillHeader( PacketHeader pHead ){ this.header = pHead; }
	@Override
	public final PacketHeader createHeader(){ return this.header; }


// Interface Method
	public final void read( ProtocolInput reader ) throws java.io.IOException
	{
	// Daten format als Nachricht in Klassenobjekt umwandeln
		this.header.read( reader ); 															// * [0] Header
		this.streamId.read( reader ); 															// + [9] StreamID
		this.command = reader.readByte()&0xff; 											// + [13] Command
	}

	@Override
	public final boolean equals( Object obj )
	{
		if( (obj instanceof StreamControlPacket) == false ) return false;
		StreamControlPacket other = (StreamControlPacket)obj;
	// Prüfung und Rückgabe ob beide Klassen komplett identisch sind
		if( this.header.equals(other.header) == false ){ return false; } 		    			// * [0] Header
		if( this.streamId.equals(other.streamId)  == false ){ return false; } 					// + [9] StreamID
		// Parses as (command == other.command) == false.
		if( this.command == other.command            == false ){ return false; } 				// + [13] Command
		return true;
	}

	@Override
	public final int hashCode()
	{
		int hash = this.header.hashCode();
		hash ^= this.streamId.hashCode();
		// The command int is XORed in directly as its own hash.
		hash ^= this.command;
		return hash;
	}

	@Override
	public final String toString(){ return "PacketStreamControl( " + 
		this.header.toString() + this.streamId.toString() + "ENUM[ " + this.command + " ]" + 
		" )"; }
}
