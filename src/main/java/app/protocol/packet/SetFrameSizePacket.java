/*
 * Carries a frame size request of message type 27. After the header come four unsigned 16-bit
 * edges and a 32-bit frame id; write emits each little-endian and read takes them back in the same
 * order. The fixed layout gives getLength 21 bytes: 9 for the header, 4 times 2 for the edges and
 * 4 for the frame id. fillHeader stores the given header reference and createHeader returns it, so
 * the packet and its caller share one header object.
 */
package app.protocol.packet;

public final class SetFrameSizePacket  extends PacketCodec
{
// Attributes
	public PacketHeader header;
	public UInt16       left;
	public UInt16       top;
	public UInt16       right;
	public UInt16       bottom;
	public UInt32       frameId;


// Metode
	@Override
	public final void write( ProtocolOutput writer ) throws java.io.IOException
	{
	// Nachricht als Klassenobjekt in Daten format umwandeln 
		this.header.write( writer ); 															// * [0] Header
		// Edges go out in the order left, top, right, bottom. read relies on the same order, so
		// reordering one side alone swaps values.
		writer.writeLittleEndianShort( this.left.value ); 													// + [9] Left
		writer.writeLittleEndianShort( this.top.value ); 													// + [11] Top
		writer.writeLittleEndianShort( this.right.value ); 													// + [13] Right
		writer.writeLittleEndianShort( this.bottom.value ); 												// + [15] Bottom
		writer.writeLittleEndianInt( this.frameId.value ); 													// + [17] Frame Id
	}


// Konstruktor
	public SetFrameSizePacket()
	{
		// All fields start as fresh wrapper objects, so write, equals and hashCode can use them
		// before any read.
		this.left         = new UInt16();
		this.top          = new UInt16();
		this.right        = new UInt16();
		this.bottom       = new UInt16();
		this.frameId      = new UInt32();
		
		this.header 	   = new PacketHeader();
		this.header.messageType = 27;
	}


// Getter
	@Override
	public final int 			getLength(){ return 21; }
	@Override
	public final void 		fillHeader( PacketHeader pHead ){ this.header = pHead; }
	@Override
	public final PacketHeader createHeader(){ return this.header; }


// Interface Method
	public final void read( ProtocolInput reader ) throws java.io.IOException
	{
	// Daten format als Nachricht in Klassenobjekt umwandeln
		this.header.read( reader ); 															// * [0] Header
		this.left.read( reader ); 																// + [9] Left
		this.top.read( reader ); 																// + [11] Top
		this.right.read( reader ); 																// + [13] Right
		this.bottom.read( reader ); 															// + [15] Bottom
		this.frameId.read( reader ); 															// + [17] Frame Id
	}

	@Override
	public final boolean equals( Object obj )
	{
		if( (obj instanceof SetFrameSizePacket) == false ) return false;
		SetFrameSizePacket other = (SetFrameSizePacket)obj;
	// Prüfung und Rückgabe ob beide Klassen komplett identisch sind
		if( this.header.equals(other.header) == false ){ return false; } 		    			// * [0] Header
		if( this.left.equals(other.left)      == false ){ return false; } 					    // + [9] Left
		if( this.top.equals(other.top)        == false ){ return false; } 					    // + [11] Top
		if( this.right.equals(other.right)     == false ){ return false; } 				    // + [13] Right
		if( this.bottom.equals(other.bottom)    == false ){ return false; } 			    // + [15] Bottom
		if( this.frameId.equals(other.frameId)  == false ){ return false; } 			    // + [17] Frame Id
		return true;
	}

	@Override
	public final int hashCode()
	{
		// XOR of all six field hashes. It stays consistent with equals because it combines exactly
		// the fields that equals compares.
		int hash = this.header.hashCode();
		hash ^= this.left.hashCode();
		hash ^= this.top.hashCode();
		hash ^= this.right.hashCode();
		hash ^= this.bottom.hashCode();
		hash ^= this.frameId.hashCode();
		return hash;
	}

	@Override
	public final String toString(){ return "PacketSetFrameSize( " + 
		this.header.toString() + this.left.toString() + this.top.toString() + this.right.toString() + this.bottom.toString() + this.frameId.toString() + 
		" )"; }
}
