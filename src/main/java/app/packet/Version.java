/*
 * Holds a three-part version number, major, minor and patch, each a 16-bit value. Equality
 * compares all three parts, and hashing XORs their hashes together.
 */
package app.packet;

/**
 * Class that represents a Version structure
 */
public final class Version
{
	public UInt16 major = new UInt16();
	public UInt16 minor = new UInt16();
	public UInt16 patch = new UInt16();

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof app.packet.Version))
        {
            return false;
        }

        boolean equalsB = true;

        
        
        app.packet.Version A = this;
        app.packet.Version B = (app.packet.Version)obj;
        
        equalsB &= A.major.equals(B.major);
        
        equalsB &= A.minor.equals(B.minor);
        
        equalsB &= A.patch.equals(B.patch);

        return equalsB;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;

        // Because the parts are XORed, 1.2.0 and 2.1.0 both hash to 3, while equals still tells
        // them apart.
        hash ^= this.major.hashCode();

        hash ^= this.minor.hashCode();

        hash ^= this.patch.hashCode();

        return hash;
    }

    @Override
    public String toString()
    {
        String s = "Version ( ";

        // The parts are printed in major, minor, patch order.
        s += this.major.toString();

        s += this.minor.toString();

        s += this.patch.toString();

        s += " )";

        return s;
    }
}
