/*
 * Holds a length-prefixed byte string with an encoding tag. On the wire it is an encoding byte, a
 * little-endian 16-bit length, then length bytes. The bytes array may be longer than length
 * because read reuses a large-enough buffer, so write, equals, hashCode and getText bound their
 * work by length rather than bytes.length. setText and getText convert between Java strings and
 * bytes, using encoding 1 for UTF-8 and 2 for ISO-8859-1.
 */
package app.protocol.packet;

public final class StringValue 
{
// Attributes
	public int    encoding ;
	public UInt16 length   ;
	public byte[]  bytes ;


// Interface Methode
	public final void write( ProtocolOutput writer ) throws java.io.IOException
	{
	// Nachricht als Klassenobjekt in Daten format umwandeln 
		writer.writeByte( (byte)this.encoding ); 												// + [n] StringValue
		writer.writeLittleEndianShort( this.length.value ); 												// + [n] StringValue
		// With no bytes, only the 3-byte prefix goes out, which matches the length of 0 of a
		// default-built value.
		if( this.bytes != null ) writer.write( this.bytes, 0/*offset*/, this.length.value&0xffff );   // + [n] StringValue
	}

	@Override
	public final boolean equals( Object obj )
	{
		if( (obj instanceof StringValue) == false ) return false;
		StringValue other = (StringValue)obj;
	// Prüfung und Rückgabe ob beide Klassen komplett identisch sind
		boolean result = true;
		if( this.encoding == other.encoding   == false ){ result = false; } 				    // + [n] StringValue
		if( this.length.equals(other.length) == false ){ result = false; } 		    					// + [n] StringValue
		// The loop runs only while result is still true, so bytes are not touched when the
		// encoding or length already differ.
		for( int i = 0; (i < (this.length.value&0xffff)) && (result == true); i++ ){
			if( this.bytes[i] == other.bytes[i] ) result = true; else result = false;			// + [n .. m] StringValue
		}
		return result;
	}

	/**
	 * Encoded size is 1 encoding byte + 2 length bytes + the data, for example 6 for the UTF-8
	 * text "abc".
	 */
	public final int getSize(){ return 1+(this.length.value&0xffff)+2; }
	public final void read( ProtocolInput reader ) throws java.io.IOException
	{
		this.encoding = reader.readByte()&0xff; 									// + [n] StringValue
		this.length.read( reader ); 															// + [n] StringValue
		if( (this.bytes == null) || (this.bytes.length < (this.length.value&0xffff)) )    // + [n] StringValue
			this.bytes = new byte[this.length.value&0xffff];
		// Reads exactly length bytes into the front of the buffer. Any tail left from an earlier,
		// longer value stays in place but lies beyond length.
		reader.readFully( this.bytes, 0/*offset*/, this.length.value&0xffff );        // + [n] StringValue
	}


// Konstruktor
	public StringValue()
	{
		this.encoding      = 1;
		this.length        = new UInt16();
		this.bytes         = null;
	}

	public StringValue( String str )
	{
		this.length        = new UInt16();
		this.setText( str );
	}


// Getter/Setter
	// Kodierung 1 = UTF-8, 2 = ISO-8859-1
	public final String getText()
	{
		if( this.bytes == null ) return null;
		try{
			if( this.encoding == 1 )
				return new String( this.bytes, 0, this.length.value&0xffff, "UTF-8" );
			if( this.encoding == 2 )
				return new String( this.bytes, 0, this.length.value&0xffff, "ISO-8859-1" );
		}catch( java.io.UnsupportedEncodingException e ){
			throw new RuntimeException( "Encoding " + this.encoding + " is not supported." );
		}
		// An encoding other than 1 or 2 returns this message as the text instead of throwing.
		return "Encoding " + this.encoding + " is not supported.";
	}

	public final void setText( String str )
	{
		// str must not be null, because length() is called on it.
		if( str.length() > 0 ){
			try{
				this.bytes = str.getBytes( "UTF-8" );
				this.encoding = 1;
			}catch( java.io.UnsupportedEncodingException e ){
				try{
					this.bytes = str.getBytes( "ISO-8859-1" );
					this.encoding = 2;
				}catch( java.io.UnsupportedEncodingException ex ){
					throw new RuntimeException( "Encoding is not supported." );
				}
			}
			// The short is read back through a 0xffff mask, so a 40000-byte array stored here
			// reads back as length 40000.
			this.length.value = (short)bytes.length;
		}else{
			this.encoding = 1;
			this.length.value = 0;
		}
	}


// Interface Methode
	@Override
	public final int hashCode()
	{
		int hash = new Integer(this.encoding).hashCode();
		hash ^= this.length.hashCode();
		// The first length bytes are hashed, so equal values hash alike.
		for( int i = 0; i < (this.length.value&0xffff); i++ ) hash = 31*hash + this.bytes[i];
		return hash;
	}

	@Override
	public final String toString(){ return "String ( " + this.getText() + " )"; }
}
