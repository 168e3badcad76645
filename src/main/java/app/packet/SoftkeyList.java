/*
 * Holds a one-byte count and an int array of softkey codes. Equality and hashing look only at the
 * first count entries, where count is masked to 0..255.
 */
package app.packet;

public final class SoftkeyList {
    public UInt8 count;
    public int[] keys;
    
    public SoftkeyList() {
        count = new UInt8();
        keys = null;
    }
    
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SoftkeyList)) {
            return false;
        }
        SoftkeyList other = (SoftkeyList) o;
        boolean pass = true;
        pass = pass && this.count.equals(other.count);
        for (int i = 0; i < (0 + this.count.value & 0xFF) && pass; i++) {
            // Both key arrays need at least count slots, since this indexes them up to count; the
            // loop stops at the first unequal key.
            pass = pass && this.keys[i] == other.keys[i];
        }
        return pass;
    }

    @Override
    public int hashCode() {
        // Only the first count keys are hashed, matching equals.
        int hash = this.count.hashCode();
        for (int i = 0; i < (0 + this.count.value & 0xFF); i++) {
            hash = 31 * hash + this.keys[i];
        }
        return hash;
    }

    @Override
    public String toString() {
        String string = "";
        string += "SoftkeyList ( " +
            this.count.toString() +
            " )";
        return string;
    }
}
