package com.bosch.myspin.launcherlib.internal;

import android.content.Context;

import com.bosch.myspin.launcherlib.internal.api.ServiceConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Creates objects which represent a version of mySPIN.
 */
public final class VersionFactory implements ServiceConfig {

    public VersionFactory(final Context context) {
    }
    
    /**
     * Represents a version of mySPIN.
     * This object will interpret the input String and extract up-to
     * four numbers to be considered as major, minor, patch and build.
     */
    public final class Version {
        /**
         * The defaults are replaced by both constructors; the string constructor sets every
         * missing number to 0.
         */
        public int major = 2;
        public int minor = 7;
        public int patch = 1;
        public int build = 0;
        public String suffix;

        public Version(final String raw) {
            Pattern pattern = Pattern.compile("(\\d+)");
            Matcher matcher = pattern.matcher(raw);
            // We first group out the list of numbers, then match up to four of them.
            // If there are any other/remaining numbers they will be ignored.
            int[] matches = {0, 0, 0, 0};
            // Reads at most four numbers; "1.2" gives 1, 2, 0, 0, and "a" gives 0.0.0.0.
            for (int i = 0; matcher.find() && i < 4; i++) {
                // Matched iteration order == input order.
                matches[i] = Integer.valueOf(matcher.group(0));
            }
            major = matches[0];
            minor = matches[1];
            patch = matches[2];
            build = matches[3];
        }

        // The numbers and the suffix are taken from the parameters as given.
        public Version(final int major, final int minor, final int patch, final int build, final String suffix) {
            this.major = major;
            this.minor = minor;
            this.patch = patch;
            this.build = build;
            this.suffix = suffix;
        }

        @Override

        /**
         * Returns the string representation of this version.
         * 
         * @return The string representation of this version.
         */
        public String toString() {
            String text = major + "." + minor;
            if (patch != 0 || build != 0) {
                text += "." + patch;
            }
            if (build != 0) {
                text += "." + build;
            }
            return text;
        }

        /**
         * Returns the string representation of this version, but with the build hash appended to the build number,
         * separated by an underscore.
         * 
         * @return The string representation of this version extended by the hash.
         */
        public String toStringWithHash() {
            // A null or blank suffix adds nothing; suffix "ab" gives "3.1_ab".
            return toString() + ((suffix != null && !suffix.trim().isEmpty()) ? "_" + suffix : "");
        }
    }
}
