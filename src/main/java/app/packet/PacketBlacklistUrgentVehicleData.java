/*
 * Builds an outgoing packet made of a client header followed by a four-byte vehicle id. The
 * constructor-time initializer stamps the header with version 0x38. newHeader returns that header
 * object itself, and fillHeader replaces it with the caller's header. write sends the header and
 * then the id low byte first. equals and hashCode combine the header and vehicleId.
 */
package app.packet;

import java.io.IOException;

public final class PacketBlacklistUrgentVehicleData extends PacketCodec
{
	
	public PacketHeaderClient header = new PacketHeaderClient();
    {
        // The instance initializer runs after the field initializer above, so the new header
        // already exists.
        header.version = 0x38;
    }
	public UInt32 vehicleId = new UInt32();

	/**
	 * Get the number of bytes this packet takes up, header included
	 */
    @Override
    public int payloadSize()
    {
    	return 13;
	}

	// implements PacketCodec.write(DataWriter)
	@Override
	public void write(DataWriter dataOut) throws IOException
	{
		header.write(dataOut);
		// Little-endian: an id of 0x01020304 follows the header as 04 03 02 01.
		dataOut.writeUInt32(vehicleId.value);
	}

    @Override
    public PacketHeaderClient newHeader() {
        // Returns the current header rather than a fresh one, so callers edit the header that
        // write will send.
        return header;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof PacketBlacklistUrgentVehicleData))
        {
            return false;
        }

        boolean equalsB = true;

        
        
        PacketBlacklistUrgentVehicleData A = this;
        PacketBlacklistUrgentVehicleData B = (PacketBlacklistUrgentVehicleData)obj;
        
        equalsB &= A.header.equals(B.header);
        
        // Compares the raw int, so ids at or above 2^31 compare correctly even though they are
        // stored as negative numbers.
        equalsB &= A.vehicleId.equals(B.vehicleId);

        return equalsB;
    }

    @Override
    public void fillHeader(PacketHeaderClient header) {
        // After this, the version comes from the supplied header, not from the initializer's
        // value.
        this.header = header;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;

        hash ^= this.header.hashCode();

        hash ^= this.vehicleId.hashCode();

        return hash;
    }

    @Override
    public String toString()
    {
        String s = "PacketBlacklistUrgentVehicleData( ";

        s += this.header.toString();

        // The id prints as a signed int, so 0xFFFFFFFF shows as -1.
        s += this.vehicleId.toString();

        s += " )";

        return s;
    }
}
