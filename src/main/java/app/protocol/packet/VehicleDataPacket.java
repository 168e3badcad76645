/*
 * Encodes a vehicle data message of message type 55: the header, a little-endian 32-bit timestamp,
 * a StringValue label and a 32-bit status. The label's size varies, so both the status offset and
 * getLength depend on label.getSize(). write and read delegate the label to StringValue and must
 * keep the same field order.
 */
package app.protocol.packet;

public final class VehicleDataPacket  extends PacketCodec
{
// Attributes
	public PacketHeader header   ;
	public UInt32       timestamp;
	public StringValue  label    ;
	public UInt32       status   ;


// Metode
	@Override
	public final void write( ProtocolOutput writer ) throws java.io.IOException
	{
	// Nachricht als Klassenobjekt in Daten format umwandeln 
		this.header.write( writer ); 															// * [0] Header
		writer.writeLittleEndianInt( this.timestamp.value ); 												// + [9] Time Stamp
		this.label.write( writer ); 															// + [13] Label
		// Status starts at 13 plus the label's size, for example at offset 19 when the label holds
		// the 3 UTF-8 bytes "abc".
		writer.writeLittleEndianInt( this.status.value ); 													// + [n] Status
	}


// Konstruktor
	public VehicleDataPacket()
	{
		this.timestamp     = new UInt32();
		this.label         = new StringValue();
		this.status        = new UInt32();
		
		this.header 	   = new PacketHeader();
		this.header.messageType = 55;
	}


// Getter
	@Override
	public final int 			getLength(){ return 13+this.label.getSize()+4; }
	@Override
	public final void 		fillHeader( PacketHeader pHead ){ this.header = pHead; }
	@Override
	public final PacketHeader createHeader(){ return this.header; }


// Interface Method
	public final void read( ProtocolInput reader ) throws java.io.IOException
	{
	// Daten format als Nachricht in Klassenobjekt umwandeln
		this.header.read( reader ); 															// * [0] Header
		this.timestamp.read( reader ); 															// + [9] Time Stamp
		// The label reads its own length prefix, so the read position after it, where status
		// begins, depends on the bytes just read.
		this.label.read( reader ); 																// + [13] Label
		this.status.read( reader ); 															// + [n] Status
	}

	@Override
	public final boolean equals( Object obj )
	{
		if( (obj instanceof VehicleDataPacket) == false ) return false;
		VehicleDataPacket other = (VehicleDataPacket)obj;
	// Prüfung und Rückgabe ob beide Klassen komplett identisch sind
		if( this.header.equals(other.header) == false ){ return false; } 		    			// * [0] Header
		if( this.timestamp.equals(other.timestamp)      == false ){ return false; } 			// + [9] Time Stamp
		// Label equality compares the encoding, the length and the first length bytes.
		if( this.label.equals(other.label)    == false ){ return false; } 		    			// + [13] Label
		if( this.status.equals(other.status)      == false ){ return false; } 			    // + [n] Status
		return true;
	}

	@Override
	public final int hashCode()
	{
		int hash = this.header.hashCode();
		hash ^= this.timestamp.hashCode();
		hash ^= this.label.hashCode();
		hash ^= this.status.hashCode();
		return hash;
	}

	@Override
	public final String toString(){ return "PacketVehicleData( " + 
		this.header.toString() + this.timestamp.toString() + this.label.toString() + this.status.toString() + 
		" )"; }
}
