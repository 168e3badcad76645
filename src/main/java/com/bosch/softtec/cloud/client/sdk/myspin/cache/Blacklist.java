/*
 * Parses a comma-separated blacklist string into Element entries, each holding a min and a max
 * bound. The constructor splits and trims the text and passes each piece to Element. Element
 * accepts either a single value or a "from..to" range and stores both bounds through normalize, so
 * that versions compare correctly as strings. The first malformed piece stops the whole parse with
 * a ParseException.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.cache;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Blacklist {
    public List<Element> elements = new ArrayList<>();

    /**
     * An empty string splits into one empty piece, which matches neither pattern and throws;
     * "1,,2" throws for the same reason.
     */
    public Blacklist(final String blacklist) throws ParseException {
        final String[] split = blacklist.split(",");

        for (final String element : split) {
            // trim surrounding spaces
            elements.add(new Element(element.trim()));
        }
    }

    public static final class Element {
        /**
         * Accepts one to three dot-separated numbers, such as "7", "7.1" or "7.1.2", or a single
         * uppercase letter.
         */
        public static final Pattern SINGLE = Pattern
                .compile("^\\d+(?:\\.\\d+(?:\\.\\d+)?)?$|^[A-Z]$");
        /**
         * Two values joined by "..", where each side is a one-to-three-part number or "*" for an
         * open end.
         */
        public static final Pattern RANGE = Pattern
                .compile("^((?:\\d+(?:\\.\\d+(?:\\.\\d+)?)?)|\\*)\\.\\.((?:\\d+(?:\\.\\d+(?:\\.\\d+)?)?)|\\*)$");

        public String min;
        public String max;

        public Element(final String element) throws ParseException {
            final Matcher singleMatcher = SINGLE.matcher(element);
            final Matcher rangeMatcher = RANGE.matcher(element);

            if (singleMatcher.matches()) {
                // single element
                min = normalize(element);
                // A single value is stored as a range whose two bounds are equal.
                max = min;
            } else if (rangeMatcher.matches()) {
                // element pair
                min = normalize(rangeMatcher.group(1));
                max = normalize(rangeMatcher.group(2));
            }

            // requirements for the parsing to be consider valid
            if (min == null || max == null
                    || (rangeMatcher.matches() && min.equals(max))) {
                // Reached when neither pattern matched, which leaves min null, or when a range has
                // equal bounds after normalizing. For example, "1.0..1.00" becomes
                // "001.000".."001.000", and "*..*" is rejected the same way.
                throw new ParseException(
                        "Blacklist element has wrong format: " + element, 0);
            }
        }

        public static String normalize(final String element) {
            // "*" and a letter fail the digit test and come back unchanged, while "7.54" becomes
            // "007.054". The fixed locale keeps the padding independent of the device's default
            // locale.
            if (TextUtils.isDigitsOnly(element.replaceAll("\\.", ""))) {
                final String[] split = element.split("\\.");

                for (int i = 0; i < split.length; i++) {
                    final int num = Integer.parseInt(split[i]);
                    // format number to always have three digits
                    // otherwise e.g. 7 and 54 would be ordered the wrong way
                    split[i] = String.format(Locale.GERMAN, "%03d", num);
                }

                return TextUtils.join(".", split);
            } else {
                return element;
            }
        }
    }
}
