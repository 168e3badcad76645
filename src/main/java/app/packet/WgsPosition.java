/*
 * Pairs a latitude and a longitude, each stored as a Decimal, and defines equality, hashing and
 * text over the pair by deferring to Decimal.
 */
package app.packet;

public final class WgsPosition
{
	public Decimal latitude = new Decimal();
	public Decimal longitude = new Decimal();

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof app.packet.WgsPosition))
        {
            return false;
        }

        boolean equalsB = true;

        
        
        app.packet.WgsPosition A = this;
        app.packet.WgsPosition B = (app.packet.WgsPosition)obj;
        
        equalsB &= A.latitude.equals(B.latitude);
        
        equalsB &= A.longitude.equals(B.longitude);

        return equalsB;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;

        // XOR makes the hash symmetric, so swapping latitude and longitude leaves it unchanged,
        // although equals does not.
        hash ^= this.latitude.hashCode();

        hash ^= this.longitude.hashCode();

        return hash;
    }

    @Override
    public String toString()
    {
        String s = "WGSPosition ( ";

        // Latitude is printed before longitude.
        s += this.latitude.toString();

        s += this.longitude.toString();

        s += " )";

        return s;
    }
}
