/*
 * Holds a counted list of AppInformation entries with value equality. Two lists are equal when
 * their counts match and their first count entries are pairwise equal, so any slots past count are
 * ignored.
 */
package app.packet;

import java.util.Objects;

public final class AppInformationList {
    public UInt32 count;
    public AppInformation[] entries;
    
    public AppInformationList() {
        count = new UInt32();
        // The array starts null, so whoever sets count above zero must also supply entries with at
        // least count slots, because equals and hashCode index it up to count.
        entries = null;
    }
    
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppInformationList)) {
            return false;
        }
        AppInformationList other = (AppInformationList) o;
        boolean pass = true;
        pass = pass && this.count.equals(other.count);
        for (int i = 0; i < this.count.value && pass; i++) {
            pass = pass && this.entries[i].equals(other.entries[i]);
        }
        return pass;
    }

    @Override
    public int hashCode() {
        // Only the first count entries are hashed, matching equals.
        int hash = this.count.hashCode();
        for (int i = 0; this.entries != null && i < this.count.value && i < this.entries.length; i++) {
            hash = 31 * hash + Objects.hashCode(this.entries[i]);
        }
        return hash;
    }

    @Override
    public String toString() {
        String string = "";
        // Only the count is printed, not the entries themselves.
        string += "AppInformationList ( " +
            this.count.toString() +
            " )";
        return string;
    }
}
