/*
 * Holds one touch record made of a type number, x and y positions, and a timestamp. Its equals,
 * hashCode and toString combine those four fields. The field types mirror the unsigned wire
 * widths, while the values are kept in Java's signed types.
 */
package app.packet;

/**
 * Class that represents a Touch structure.
 */
public final class Touch
{
	/**
	 * Defaults to 1 until set.
	 */
	public int type = 1; // ENUM value
	public UInt16 xPosition = new UInt16();
	public UInt16 yPosition = new UInt16();
	public UInt32 timestamp = new UInt32();

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof app.packet.Touch))
        {
            return false;
        }

        boolean equalsB = true;

        
        
        app.packet.Touch A = this;
        app.packet.Touch B = (app.packet.Touch)obj;
        
        equalsB &= A.type == B.type;
        
        equalsB &= A.xPosition.equals(B.xPosition);
        
        equalsB &= A.yPosition.equals(B.yPosition);
        
        equalsB &= A.timestamp.equals(B.timestamp);

        return equalsB;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;

        // With hash at 0, |= is a plain assignment. Because the later fields are combined with
        // XOR, equal x and y cancel out: for x = y = 5, their combined contribution is 0.
        hash |= ((Integer)this.type).hashCode();

        hash ^= this.xPosition.hashCode();

        hash ^= this.yPosition.hashCode();

        hash ^= this.timestamp.hashCode();

        return hash;
    }

    @Override
    public String toString()
    {
        String s = "Touch ( ";

        // Type is printed as a raw number in ENUM brackets.
        s += "ENUM[ " + this.type + " ]";

        s += this.xPosition.toString();

        s += this.yPosition.toString();

        s += this.timestamp.toString();

        s += " )";

        return s;
    }
}
