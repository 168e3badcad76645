/*
 * Encodes a voice session request of message type 62: the header followed by a single request flag
 * byte, 10 bytes as getLength reports. write emits the flag through a byte cast. fillHeader and
 * createHeader pass the header by reference, so the caller and the packet share one header object.
 */
package app.protocol.packet;

public final class VoiceSessionRequestPacket  extends PacketCodec
{
// Attributes
	public PacketHeader header;
	public int          requestFlag;


// Methode
	@Override
	public final void write( ProtocolOutput writer ) throws java.io.IOException
	{
	// Nachricht als Klassenobjekt in Daten format umwandeln 
		this.header.write( writer ); 															// * [0] Header
		// The int flag is narrowed to one byte, so values above 255 lose their high bits.
		writer.writeByte( (byte)this.requestFlag ); 											// + [9] Request Flag
	}


// Konstruktor
	public VoiceSessionRequestPacket()
	{
		this.header 	   = new PacketHeader();
		// The flag starts at 0, unlike the enumerated defaults of 1 used by the other packets.
		this.requestFlag   = 0;
		this.header.messageType = 62;
	}


// Getter
	@Override
	public final int 			getLength(){ return 10; }
	@Override
	public final void 		fillHeader( PacketHeader pHead ){ this.header = pHead; }
	@Override
	public final PacketHeader createHeader(){ return this.header; }


// Interface Method
	@Override
	public final boolean equals( Object obj )
	{
		if( (obj instanceof VoiceSessionRequestPacket) == false ) return false;
		VoiceSessionRequestPacket other = (VoiceSessionRequestPacket)obj;
	// Prüfung und Rückgabe ob beide Klassen komplett identisch sind
		if( this.header.equals(other.header) == false ){ return false; } 		    			// * [0] Header
		// Parses as (requestFlag == other.requestFlag) == false.
		if( this.requestFlag == other.requestFlag == false ){ return false; } 					// + [9] Request Flag
		return true;
	}

	@Override
	public final int hashCode()
	{
		int hash = this.header.hashCode();
		// The flag int is XORed in directly as its own hash.
		hash ^= this.requestFlag;
		return hash;
	}

	@Override
	public final String toString(){
        StringBuilder sb = new StringBuilder(  );
        sb.append( "PacketServerVoiceSessionRequest( " );
         sb.append(this.header.toString());
         sb.append( "ENUM[ " ).append(this.requestFlag).append(" ]");
         sb.append( " )" );
         return sb.toString();
    }
}
