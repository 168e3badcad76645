/*
 * Builds an outgoing block-health packet made of a client header followed by one health byte. At
 * construction an initializer sets the header's version to 0x2a. newHeader exposes that same
 * header, and fillHeader substitutes a caller's one. write emits the header and then the byte.
 * Equality and hashing use both fields.
 */
package app.packet;

import java.io.IOException;

public final class PacketBlockHealth extends PacketCodec
{
	
	public PacketHeaderClient header = new PacketHeaderClient();
    {
        // Executes once per instance, after the header field is created.
        header.version = 0x2a;
    }
	public int health = 0;
	
	/**
	 * Get the header for this packet.
	 * @return this PacketHeader
	 */
    @Override
	public PacketHeaderClient newHeader()
    { 
    	// Gives back the stored header rather than a copy, so edits to it change what write sends.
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
		// The header bytes come first. The cast below sends only the low 8 bits of health, so 300
		// goes out as 44.
		header.write(dataOut);

		// Write the health value
		dataOut.writeByte((byte)health);
	}

	@Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof PacketBlockHealth))
        {
            return false;
        }

        boolean equalsB = true;

        
        
        PacketBlockHealth A = this;
        PacketBlockHealth B = (PacketBlockHealth)obj;
        
        equalsB &= A.header.equals(B.header);
        
        // Compares the whole int, not the single byte that write sends.
        equalsB &= A.health == B.health;

        return equalsB;
    }

    @Override
    public void fillHeader(PacketHeaderClient header) {
        // Swaps the reference, so the replaced header's version setting no longer applies.
        this.header = header;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;

        hash ^= this.header.hashCode();

        hash ^= ((Integer)(this.health = this.health)).hashCode();

        return hash;
    }

    @Override
    public String toString()
    {
        String s = "PacketBlockHealth( ";

        s += this.header.toString();

        // Health is printed as its full int value.
        s += "ENUM[ " + this.health + " ]";

        s += " )";

        return s;
    }
}
