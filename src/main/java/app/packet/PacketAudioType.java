/*
 * Builds an outgoing audio-type packet made of a client header followed by one audioType byte. An
 * instance initializer sets the header's version to 0x41 at construction. newHeader hands back
 * that same header object, and fillHeader swaps in a caller's header, whose own version then
 * applies. write sends the header and then the byte. equals and hashCode cover both fields.
 */
package app.packet;

import java.io.IOException;

public final class PacketAudioType extends PacketCodec
{
	
	public PacketHeaderClient header = new PacketHeaderClient();
    {
        header.version = 0x41;
    }
	public int audioType = 1; // ENUM (byte)
	
	/**
	 * Get the header for this packet.
	 * @return this PacketHeader
	 */
    @Override
	public PacketHeaderClient newHeader()
    { 
    	// Returns the live header, so changes made through the returned object show up in write,
    	// equals and hashCode.
    	return header; 
    }
    
	/**
	 * Get the number of bytes this packet takes up, header included
	 */
    @Override
    public int payloadSize()
    {
    	return 10;
	}

	// implements PacketCodec.write(DataWriter)
	@Override
	public void write(DataWriter dataOut) throws IOException
	{
		// The header goes out before the payload. The cast below keeps only the low 8 bits of
		// audioType, so 257 is sent as 1.
		header.write(dataOut);

		// Write the audio type value
		dataOut.writeByte((byte)audioType);
	}

	@Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof PacketAudioType))
        {
            return false;
        }

        boolean equalsB = true;

        
        
        PacketAudioType A = this;
        PacketAudioType B = (PacketAudioType)obj;
        
        equalsB &= A.header.equals(B.header);
        
        // Compares the full int, so two values that serialize to the same byte still count as
        // different here.
        equalsB &= A.audioType == B.audioType;

        return equalsB;
    }

    @Override
    public void fillHeader(PacketHeaderClient header) {
        // Stores the caller's object itself, so later changes through either reference are seen by
        // both.
        this.header = header;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;

        hash ^= this.header.hashCode();

        hash ^= ((Integer)(this.audioType = this.audioType)).hashCode();

        return hash;
    }

    @Override
    public String toString()
    {
        String s = "PacketAudioTypeResponse( ";

        s += this.header.toString();

        s += "ENUM[ " + this.audioType + " ]";

        s += " )";

        return s;
    }
}
