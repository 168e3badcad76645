package app.protocol.packet;

/**
 * Video data, type 160: header, timestamp, sequence and a 4-byte payload length at offset 17, then
 * the payload bytes.
 */
public final class VideoDataPacket  extends PacketCodec
{
// Attributes
	public PacketHeader header   ;
	public UInt32       timestamp;
	public UInt32       sequence ;
	public UInt32       length   ;
	public byte[]         payload  ;


// Interface Methode
	@Override
	public final void write( ProtocolOutput writer ) throws java.io.IOException
	{
	// Nachricht als Klassenobjekt in Daten format umwandeln 
		this.header.write( writer ); 															// * [0] Header
		writer.writeLittleEndianInt( this.timestamp.value ); 												// + [9] Time Stamp
		writer.writeLittleEndianInt( this.sequence.value ); 												// + [13] Sequence
		// The length is always written, even when payload is null and no bytes follow.
		writer.writeLittleEndianInt( this.length.value ); 													// + [17] Payload-Size
		if( this.payload != null){
			// Exactly length bytes of payload are sent, so payload must hold at least that many.
			writer.write( this.payload, 0/*offset*/, this.length.value ); 						// + [21 ..] Payload als Bytes
		}
	}

	@Override
	public final boolean equals( Object obj )
	{
		if( (obj instanceof VideoDataPacket) == false ) return false;
		VideoDataPacket other = (VideoDataPacket)obj;
	// Prüfung und Rückgabe ob beide Klassen komplett identisch sind
		boolean result = true;
		if( this.header.equals(other.header) == false ){ result = false; } 		    			// * [0] Header
		if( this.timestamp.equals(other.timestamp)  == false ){ result = false; } 		    	// + [9] Time Stamp
		if( this.sequence.equals(other.sequence)    == false ){ result = false; } 			    // + [13] Sequence
		if( this.length.equals(other.length)      == false ){ result = false; } 			    // + [17] Payload-Size
		// Bytes are compared only up to this packet's length, and only while the earlier fields
		// matched.
		for( int i = 0; (i < this.length.value) && (result == true); i++ ){
			if( this.payload[i] == other.payload[i] ) result = true; else result = false;		// + [21 ..] Payload als Bytes
		}
		return result;
	}

	@Override
	public final int getLength(){ return 21+this.length.value; }
	@Override
	public final void fillHeader( PacketHeader pHead ){ this.header = pHead; }
	@Override
	public final PacketHeader createHeader(){ return this.header; }

	public final void read( ProtocolInput reader ) throws java.io.IOException
	{
	// Daten format als Nachricht in Klassenobjekt umwandeln
		this.header.read( reader ); 															// * [0] Header
		this.timestamp.read( reader ); 															// + [9] Time Stamp
		this.sequence.read( reader ); 															// + [13] Sequence
		this.length.read( reader ); 															// + [17] Payload-Size
	// Daten Feld entpsrechend der Länge deklarieren oder neu anlegen
		int size = this.length.value;
		// A 32-bit length with the top bit set is negative as an int; it is rejected, and the
		// message shows the unsigned value.
		if( size < 0 )
			throw new java.io.IOException( "Invalid payload size " + (size&0xffffffffL) );
		// A buffer that is already large enough is reused, so bytes beyond size can remain from an
		// earlier frame.
		if( (this.payload != null) && (this.payload.length >= size) ){
			reader.readFully( this.payload, 0/*offset*/, size ); 										// + [21 ..] Payload als Bytes
		}else{
		// Feld wächst mit den tatsächlich gelesenen Daten
			byte[] buffer = new byte[Math.min( size, 65536 )];
			int done = 0;
			while( done < size ){
				// The buffer doubles when full but is capped at size; for size 200000 it grows
				// 65536, 131072, 200000.
				if( done == buffer.length )
					buffer = java.util.Arrays.copyOf( buffer, (int)Math.min( (long)size, 2L*buffer.length ) );
				// Each chunk fills at most the room left in the buffer and never goes past size.
				int count = Math.min( size - done, buffer.length - done );
				reader.readFully( buffer, done/*offset*/, count ); 										// + [21 ..] Payload als Bytes
				done += count;
			}
			this.payload = buffer;
		}
	}


// Konstruktor
	public VideoDataPacket()
	{
	}

	{
		// This initializer block runs before the constructor body, so every constructor gets these
		// defaults and type 160.
		this.timestamp     = new UInt32();
		this.sequence      = new UInt32();
		this.length        = new UInt32();
		this.payload       = null;
		
		this.header 	   = new PacketHeader();
		this.header.messageType = 160;
	}


// Interface Methode
	@Override
	public final int hashCode()
	{
		int hash = this.header.hashCode();
		hash ^= this.timestamp.hashCode();
		hash ^= this.sequence.hashCode();
		hash ^= this.length.hashCode();
		// The payload bytes up to length are hashed, matching the bytes that equals compares.
		if( this.payload != null ){
			int end = Math.min( this.length.value, this.payload.length );
			for( int i = 0; i < end; i++ ) hash = 31*hash + this.payload[i];
		}
		return hash;
	}

	@Override
	public final String toString(){ return "PacketVideoData( " + 
		this.header.toString() + this.timestamp.toString() + this.sequence.toString() + this.length.toString() + 
		" )"; }
}
