package app.protocol.packet;

/**
 * Touch event, type 33: header, a touch-point list and two trailing 4-byte values.
 */
public final class TouchEventPacket  extends PacketCodec
{
// Attributes
	public PacketHeader header      ;
	public TouchList    touchPoints ;
	public UInt32       timestamp   ;
	public UInt32       sequence    ;


// Methode
	@Override
	public final int getLength() 
	{  
	// Header und enden "Struktur" sind nicht dynamisch, nur die Liste    
		return ( 1+(9*(this.touchPoints.count.value&0xff))+ 9+(4)+(4) ); 
	}

	@Override
	public final void write( ProtocolOutput writer ) throws java.io.IOException
	{
	// Nachricht als Klassenobjekt in Daten format umwandeln 
		this.header.write( writer ); 															// * [0] Header
		TouchList list = this.touchPoints;
		// The count is one byte, so at most 255 points can be sent, and points must hold at least
		// count entries.
		writer.writeByte( list.count.value ); 													// + [9] TouchList Anzahl
		for( int i = 0; i < (list.count.value&0xff); i++ ){
			TouchPoint point = list.touches[i];
			// Each point's fields are written in the same order read uses: action, x, y, pointer
			// id.
			writer.writeByte( (byte)point.action ); 											// + [n] Action
			writer.writeLittleEndianShort( point.x.value ); 												// + [n] X
			writer.writeLittleEndianShort( point.y.value ); 												// + [n] Y
			writer.writeLittleEndianInt( point.pointerId.value ); 											// + [n] Pointer Id
		}
		// Timestamp and sequence follow the list, so their offset depends on the point count.
		writer.writeLittleEndianInt( this.timestamp.value ); 												// + [n] Time Stamp
		writer.writeLittleEndianInt( this.sequence.value ); 												// + [n] Sequence
	}


// Konstruktor
	public TouchEventPacket()
	{
		// The list starts empty; its count and points are filled by the caller or by read.
		this.touchPoints   = new TouchList();
		this.timestamp     = new UInt32();
		this.sequence      = new UInt32();
		
		this.header 	   = new PacketHeader();
		this.header.messageType = 33;
	}


// Getter
	@Override
	public final void fillHeader( PacketHeader pHead ){ this.header = pHead; }
	@Override
	public final PacketHeader createHeader(){ return this.header; }


// Interface Method
	public final void read( ProtocolInput reader ) throws java.io.IOException
	{
	// Daten format als Nachricht in Klassenobjekt umwandeln
		this.header.read( reader ); 															// * [0] Header
		TouchList list = this.touchPoints;
		// The count must be read before the points array can be sized.
		list.count.read( reader ); 																// + [9] TouchList Anzahl
	// Daten Feld entpsrechend der Länge deklarieren oder neu anlegen
		if( (list.touches == null) || (list.touches.length < (list.count.value&0xff)) )
			list.touches = new TouchPoint[list.count.value&0xff];
		for( int i = 0; i < (list.count.value&0xff); i++ ){
			// Slots left null by a new or reused array get a new TouchPoint before decoding into
			// them.
			if( list.touches[i] == null ) list.touches[i] = new TouchPoint();
			TouchPoint point = list.touches[i];
			point.action = reader.readByte()&0xff; 										// + [n] Action
			point.x.read( reader ); 															// + [n] X
			point.y.read( reader ); 															// + [n] Y
			point.pointerId.read( reader ); 													// + [n] Pointer Id
		}
		this.timestamp.read( reader ); 															// + [n] Time Stamp
		this.sequence.read( reader ); 															// + [n] Sequence
	}

	@Override
	public final boolean equals( Object obj )
	{
		if( (obj instanceof TouchEventPacket) == false ) return false;
		TouchEventPacket other = (TouchEventPacket)obj;
	// Prüfung und Rückgabe ob beide Klassen komplett identisch sind
		if( this.header.equals(other.header) == false ){ return false; } 		    			// * [0] Header
		if( this.touchPoints.equals(other.touchPoints)  == false ){ return false; } 	    		// + [9] TouchList
		if( this.timestamp.equals(other.timestamp)  == false ){ return false; } 		    	// + [n] Time Stamp
		if( this.sequence.equals(other.sequence)    == false ){ return false; } 		    	// + [n] Sequence
		return true;
	}

	@Override
	public final int hashCode()
	{
		int hash = this.header.hashCode();
		hash ^= this.touchPoints.hashCode();
		hash ^= this.timestamp.hashCode();
		hash ^= this.sequence.hashCode();
		return hash;
	}

	@Override
	public final String toString(){ return "PacketTouchEvent( " + 
		this.header.toString() + this.touchPoints.toString() + this.timestamp.toString() + this.sequence.toString() + 
		" )"; }
}
