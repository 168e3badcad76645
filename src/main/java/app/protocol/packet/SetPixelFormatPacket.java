/*
 * Encodes a pixel format request of message type 21: the header, then three single bytes for pixel
 * format, pixel layout and flags, 12 bytes in all as getLength reports. Format and layout are kept
 * as plain ints. They pass through a byte cast on write and an unsigned 0xff mask on read, so only
 * 0 to 255 round-trips. The header is shared by reference through fillHeader and createHeader.
 */
package app.protocol.packet;

public final class SetPixelFormatPacket  extends PacketCodec
{
// Attributes
	public PacketHeader header      ;
	public int          pixelFormat ;
	public int          pixelLayout ;
	public UInt8        flags       ;


// Metode
	@Override
	public final void write( ProtocolOutput writer ) throws java.io.IOException
	{
	// Nachricht als Klassenobjekt in Daten format umwandeln 
		this.header.write( writer ); 															// * [0] Header
		writer.writeByte( (byte)this.pixelFormat ); 											// + [9] Pixel Format
		writer.writeByte( (byte)this.pixelLayout ); 											// + [10] Pixel Layout
		writer.writeByte( this.flags.value ); 													// + [11] Flags
	}


// Konstruktor
	public SetPixelFormatPacket()
	{
		// Both enumerated fields default to 1, so a newly built packet writes defined values
		// without any setter call.
		this.pixelFormat   = 1;
		this.pixelLayout   = 1;
		this.flags         = new UInt8();
		
		this.header 	   = new PacketHeader();
		this.header.messageType = 21;
	}


// Getter
	@Override
	public final int 			getLength(){ return 12; }
	@Override
	public final void 		fillHeader( PacketHeader pHead ){ this.header = pHead; }
	@Override
	public final PacketHeader createHeader(){ return this.header; }


// Interface Method
	public final void read( ProtocolInput reader ) throws java.io.IOException
	{
	// Daten format als Nachricht in Klassenobjekt umwandeln
		this.header.read( reader ); 															// * [0] Header
		// The 0xff mask keeps values from 128 to 255 positive, for example byte 0x81 becomes 129.
		// They then compare equal to what was written.
		this.pixelFormat = reader.readByte()&0xff; 										// + [9] Pixel Format
		this.pixelLayout = reader.readByte()&0xff; 										// + [10] Pixel Layout
		this.flags.read( reader ); 																// + [11] Flags
	}

	@Override
	public final boolean equals( Object obj )
	{
		if( (obj instanceof SetPixelFormatPacket) == false ) return false;
		SetPixelFormatPacket other = (SetPixelFormatPacket)obj;
	// Prüfung und Rückgabe ob beide Klassen komplett identisch sind
		if( this.header.equals(other.header) == false ){ return false; } 		    			// * [0] Header
		// Parses as (pixelFormat == other.pixelFormat) == false, returning false when they differ.
		// The next line works the same way.
		if( this.pixelFormat == other.pixelFormat == false ){ return false; } 					// + [9] Pixel Format
		if( this.pixelLayout == other.pixelLayout == false ){ return false; } 					// + [10] Pixel Layout
		if( this.flags.equals(other.flags) == false ){ return false; } 							// + [11] Flags
		return true;
	}

	@Override
	public final int hashCode()
	{
		int hash = this.header.hashCode();
		// The two int fields are XORed in directly as their own hashes.
		hash ^= this.pixelFormat;
		hash ^= this.pixelLayout;
		hash ^= this.flags.hashCode();
		return hash;
	}

	@Override
	public final String toString(){
        StringBuilder sb = new StringBuilder(  );
        sb.append( "PacketSetPixelFormat( " );
         sb.append(this.header.toString());
         sb.append( "ENUM[ " ).append(this.pixelFormat).append(" ]");
         sb.append( "ENUM[ " ).append(this.pixelLayout).append(" ]");
         sb.append(this.flags.toString());
         sb.append( " )" );
         return sb.toString();
    }
}
