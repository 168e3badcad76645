package app.packet;

import java.io.IOException;

public final class FrameProperties
{
	/**
	 * Written as one byte, so only the low 8 bits survive; read masks it back to 0 to 255.
	 */
	public int frameType = 1; // ENUM (byte)
	public int frameSubtype = 1; // ENUM (byte)
	/**
	 * Written as a little-endian 32-bit value, unlike the one-byte enums above.
	 */
	public int frameCount = 0; // ENUM (uint32)
	/**
	 * On the wire this field is 1+1+4+1 bytes, 7 in total; write and read must keep this order.
	 */
	public UInt8 frameLength = new UInt8();

	/** 
	 * Write all of the FrameProperties values to the output stream
	 * @param dataOut stream to write Frame Properties packet to
	 * @throws IOException on error
	 */
	public void write(DataWriter dataOut) throws IOException
	{
		// Write the frame type
		dataOut.writeByte((byte)this.frameType);
		
		// Write the frame subtype
		dataOut.writeByte((byte)this.frameSubtype);
		
		// Write the frame count
		dataOut.writeUInt32(this.frameCount);
		
		// Write the frame length
		dataOut.writeByte(this.frameLength.value);
	}

	/** 
	 * Read the FrameProperties values from the input stream
	 * @param dataIn stream to read from
	 * @throws IOException on error
	 */
	public void read(DataReader dataIn) throws IOException
	{
		// Read the frame type value from the stream
		this.frameType = dataIn.readByte() & 0xFF;
		
		// Read the frame subtype value from the stream
		this.frameSubtype = dataIn.readByte() & 0xFF;
		
		// Read the frame count value from the stream
		this.frameCount = dataIn.readUInt32();
		
		// Read the frame length
		this.frameLength.read(dataIn);
	}

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof app.packet.FrameProperties))
        {
            return false;
        }

        boolean equalsB = true;

        
        
        app.packet.FrameProperties A = this;
        app.packet.FrameProperties B = (app.packet.FrameProperties)obj;
        
        equalsB &= A.frameType == B.frameType;
        
        equalsB &= A.frameSubtype == B.frameSubtype;
        
        equalsB &= A.frameCount == B.frameCount;
        
        equalsB &= A.frameLength.equals(B.frameLength);

        return equalsB;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;

        // The OR into zero acts as a plain assignment, then the other fields are XORed in.
        hash |= ((Integer)this.frameType).hashCode();

        hash ^= ((Integer)this.frameSubtype).hashCode();

        hash ^= ((Integer)this.frameCount).hashCode();

        hash ^= this.frameLength.hashCode();

        return hash;
    }

    @Override
    public String toString()
    {
        String s = "FrameProperties ( ";

        s += "ENUM[ " + this.frameType + " ]";

        s += "ENUM[ " + this.frameSubtype + " ]";

        s += "ENUM[ " + this.frameCount + " ]";

        s += this.frameLength.toString();

        s += " )";

        return s;
    }
}
