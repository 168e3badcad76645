package com.bosch.myspin.keyboardlib.uielements;

/**
 * A helper class to determine if some char is a Korean Jamo and to perform 
 * some simple operations on it.
 */
public final class HangulJamoUtils {

	public static boolean isCompatJamo(char c) {
	    return c >= Range.COMPAT_BASE && c <= Range.COMPAT_END;
	}
	
    public static boolean isHangulSyllable(char c) {
        return c >= Range.HANGUL_BASE && c <= Range.HANGUL_END;
    }

    /**
     * Unlike its two helpers this is an instance method, so it needs an instance to call.
     */
    public boolean isHangul(char c) {
        return isCompatJamo(c) || isHangulSyllable(c);
    }

    /**
    * This function deals with input of type char and returns:
    * TRAILING_BASE if c is at or above the start of the trailing final consonant Jamo,
    * MEDIAL_BASE if c is at or above the start of the vowel Jamo,
    * LEADING_BASE if c is at or above the start of the leading initial consonant Jamo,
    * -1 otherwise.
    */
    public static int getJamoType(char c) {
        // Only lower bounds are checked, so any char at or above TRAILING_BASE counts as trailing.
        // That includes syllables and compatibility jamo, which all lie above 0x11A8. The order of
        // the checks matters, because each branch assumes the higher ranges were already excluded.
        if (c >= Range.TRAILING_BASE) {
            return Range.TRAILING_BASE;
        } else if (c >= Range.MEDIAL_BASE) {
            return Range.MEDIAL_BASE;
        } else if (c >= Range.LEADING_BASE) {
            return Range.LEADING_BASE;
        } else {
            return -1;
        }
    }

    /**
    * Converts a grouped jamo into the matching compatibility jamo,
    * or ' ' if there is none.
    */
    public char toCompatJamo(char c) {
        // Any type other than leading or medial falls to the trailing table, including -1. A char
        // below LEADING_BASE therefore maps through trailingJamo, finds nothing, and yields ' '.
        int locale = getJamoType(c);
        if (locale == Range.LEADING_BASE) {
            return valueAt(indexOf(c, this.leadingJamo), this.compatConsonants);
        } else if (locale == Range.MEDIAL_BASE) {
            return valueAt(indexOf(c, this.medialJamo), this.compatVowels);
        } else {
            return valueAt(indexOf(c, this.trailingJamo), this.compatFinalConsonants);
        }
    }

    public static char valueAt(int index, int[] table) {
        // ' ' is the "no mapping" sentinel used throughout this class, as opposed to 0 used by the
        // compound pair lookups.
        return (index != -1 && (index < table.length)) ? (char) table[index] : ' ';
    }

    /**
    * Returns the index of ch in table, or -1 if table does not contain ch.
    */
    public static int indexOf(int ch, int[] table) {    
        int index = -1;
        for (int i = 0; i < table.length; i++) {
            if (table[i] == ch) {
                return i;
            } 
        }
        return index;
    }

    /**
     * The four jamo tables are parallel. Index i of compatConsonants matches index i of
     * leadingJamo, and likewise for vowels and final consonants. Reordering one table without the
     * other breaks mapJamo and toCompatJamo.
     */
    public final int[] compatConsonants = {
        IAMSyllable.G,
        IAMSyllable.GG,
        IAMSyllable.N,
        IAMSyllable.D,
        IAMSyllable.DD,
        IAMSyllable.L,
        IAMSyllable.M,
        IAMSyllable.B,
        IAMSyllable.BB,
        IAMSyllable.S,
        IAMSyllable.SS,
        IAMSyllable.NG,
        IAMSyllable.J,
        IAMSyllable.JJ,
        IAMSyllable.C,
        IAMSyllable.K,
        IAMSyllable.T,
        IAMSyllable.P,
        IAMSyllable.H
    };

    public final int[] leadingJamo = {
            LeadingJamo.G0,
            LeadingJamo.GG,
            LeadingJamo.N,
            LeadingJamo.D0,
            LeadingJamo.DD,
            LeadingJamo.R0,
            LeadingJamo.M,
            LeadingJamo.B0,
            LeadingJamo.BB,
            LeadingJamo.S0,
            LeadingJamo.SS,
            LeadingJamo.U,
            LeadingJamo.J0,
            LeadingJamo.JJ,
            LeadingJamo.C0,
            LeadingJamo.K0,
            LeadingJamo.T0,
            LeadingJamo.P0,
            LeadingJamo.H0
    };

    public final int[] compatVowels = {
            IAMSyllable.A,
            IAMSyllable.AE,
            IAMSyllable.YA,
            IAMSyllable.YAE,
            IAMSyllable.EO,
            IAMSyllable.E,
            IAMSyllable.YEO,
            IAMSyllable.YE,
            IAMSyllable.O,
            IAMSyllable.WA,
            IAMSyllable.WAE,
            IAMSyllable.OE,
            IAMSyllable.YO,
            IAMSyllable.U,
            IAMSyllable.WEO,
            IAMSyllable.WE,
            IAMSyllable.WI,
            IAMSyllable.YU,
            IAMSyllable.EU,
            IAMSyllable.YI,
            IAMSyllable.I
    };

    public final int[] medialJamo = {
            MedialJamo.A,
            MedialJamo.AE,
            MedialJamo.YA,
            MedialJamo.YAE,
            MedialJamo.EO,
            MedialJamo.E,
            MedialJamo.YEO,
            MedialJamo.YE,
            MedialJamo.O,
            MedialJamo.WA,
            MedialJamo.WAE,
            MedialJamo.OE,
            MedialJamo.YO,
            MedialJamo.U,
            MedialJamo.WEO,
            MedialJamo.WE,
            MedialJamo.WI,
            MedialJamo.YU,
            MedialJamo.EU,
            MedialJamo.YI,
            MedialJamo.I
    };

    /**
     * This table has 27 entries because a trailing index of 0 means "no final consonant" in
     * decompose and compose. Entry i here corresponds to syllable trailing index i+1.
     */
    public final int[] compatFinalConsonants = {
            IAMSyllable.G,
            IAMSyllable.GG,
            IAMSyllable.GS,
            IAMSyllable.N,
            IAMSyllable.NJ,
            IAMSyllable.NH,
            IAMSyllable.D,
            IAMSyllable.L,
            IAMSyllable.LG,
            IAMSyllable.LM,
            IAMSyllable.LB,
            IAMSyllable.LS,
            IAMSyllable.LT,
            IAMSyllable.LP,
            IAMSyllable.LH,
            IAMSyllable.M,
            IAMSyllable.B,
            IAMSyllable.BS,
            IAMSyllable.S,
            IAMSyllable.SS,
            IAMSyllable.NG,
            IAMSyllable.J,
            IAMSyllable.C,
            IAMSyllable.K,
            IAMSyllable.T,
            IAMSyllable.P,
            IAMSyllable.H
    };

    public final int[] trailingJamo = {
            FinalJamo.G0,
            FinalJamo.GG,
            FinalJamo.GS,
            FinalJamo.N,
            FinalJamo.NJ,
            FinalJamo.NG,
            FinalJamo.D0,
            FinalJamo.L,
            FinalJamo.LG,
            FinalJamo.LM,
            FinalJamo.LB,
            FinalJamo.LS,
            FinalJamo.LT,
            FinalJamo.LP,
            FinalJamo.LH,
            FinalJamo.M,
            FinalJamo.B0,
            FinalJamo.BS,
            FinalJamo.S0,
            FinalJamo.SS,
            FinalJamo.NG0,
            FinalJamo.J,
            FinalJamo.C0,
            FinalJamo.K0,
            FinalJamo.T0,
            FinalJamo.P0,
            FinalJamo.H0
    };

    /**
     * Each entry has the shape {{compound}, {first, second}}. findCompoundPair reads it left to
     * right and findCompoundKey reads it right to left.
     */
    public final char[][][] compoundVowelPairs =
            {{{IAMSyllable.WA}, {IAMSyllable.O, IAMSyllable.A}},
            {{IAMSyllable.WAE}, {IAMSyllable.O, IAMSyllable.AE}},
            {{IAMSyllable.OE}, {IAMSyllable.O, IAMSyllable.I}},
            {{IAMSyllable.WEO}, {IAMSyllable.U, IAMSyllable.EO}},
            {{IAMSyllable.WE}, {IAMSyllable.U, IAMSyllable.E}},
            {{IAMSyllable.WI}, {IAMSyllable.U, IAMSyllable.I}},
            {{IAMSyllable.YI}, {IAMSyllable.EU, IAMSyllable.I}}};

    public final char[][][] compoundFinalPairs =
            {{{IAMSyllable.GS}, {IAMSyllable.G, IAMSyllable.S}},
            {{IAMSyllable.NJ}, {IAMSyllable.N, IAMSyllable.J}},
            {{IAMSyllable.NH}, {IAMSyllable.N, IAMSyllable.H}},
            {{IAMSyllable.LG}, {IAMSyllable.L, IAMSyllable.G}},
            {{IAMSyllable.LM}, {IAMSyllable.L, IAMSyllable.M}},
            {{IAMSyllable.LB}, {IAMSyllable.L, IAMSyllable.B}},
            {{IAMSyllable.LS}, {IAMSyllable.L, IAMSyllable.S}},
            {{IAMSyllable.LT}, {IAMSyllable.L, IAMSyllable.T}},
            {{IAMSyllable.LP}, {IAMSyllable.L, IAMSyllable.P}},
            {{IAMSyllable.LH}, {IAMSyllable.L, IAMSyllable.H}},
            {{IAMSyllable.BS}, {IAMSyllable.B, IAMSyllable.S}}};
    
    /**
    * Breaks down a Korean syllable character into an array of three leading, 
    * medial, or trailing Jamo chracters.
    */
    public int[] decompose(char syllable) {
        int[] result = new int[3];
        // A non-syllable input returns {0, 0, 0} rather than failing.
        if (!isHangulSyllable(syllable))
            return result;

        // 44032 is HANGUL_BASE (0xAC00). A syllable is encoded as lead*588 + vowel*28 + trail,
        // where 588 = 21 vowels * 28 trailing slots. Example: 0xAC01 gives index 1, so v1 = 1 (the
        // first trailing jamo), v2 = 0 and v3 = 0.
        int syllableIndex = syllable - 44032; // offset from HANGUL_BASE
        int v1 = syllableIndex % 28;
        // Subtracting v1 is redundant for both % 588 and / 588, since v1 < 28 divides out. The
        // result is still the vowel*28 part and the lead index.
        int v2 = (syllableIndex - v1) % 588;
        int v3 = (syllableIndex - v1) / 588;
        int v4 = v2 / 28 + 1;
        int v5 = v3 + 1;

        result[0] = leadingJamo[v5 - 1];
        result[1] = medialJamo[v4 - 1];
        // A 0 here means the syllable has no final consonant. compose treats an unknown trailing
        // char the same way, because indexOf returns -1 and adding 1 gives 0.
        result[2] = (v1 > 0) ? trailingJamo[v1 - 1] : 0;

        return result;
    }
  
    /**
    * If ch is a compound jamo, breaks it down into an array of two jamo characters.
    * Otherwise the first element of the result is ch.
    */
    public char[] splitCompoundJamo(char ch) {
        int jamoType = getJamoType(ch);
        // The compound tables hold compatibility jamo, so a grouped jamo must be converted before
        // the lookup.
        char c = toCompatJamo(ch);
        char[] result = new char[2];// default result
        if (jamoType == Range.MEDIAL_BASE) {
            result = findCompoundPair(c, compoundVowelPairs);
        } else if (jamoType == Range.TRAILING_BASE) {
            result = findCompoundPair(c, compoundFinalPairs);
        }
        // When no pair was found the array is all zeros, so ch itself is returned in slot 0.
        // Callers can tell a split from no split by checking whether result[1] is 0.
        if (result[0] == 0 && result[1] == 0) {
            result[0] = ch;
        }
        return result;
    }

    public static char[] findCompoundPair(char ch, char[][][] array) {
        char[] result = new char[2];
        for(char[][] pair : array){
            if (ch == pair[0][0]) {
                result[0] = pair[1][0];
                result[1] = pair[1][1];
                break;
            }
        }
        return result;
    }

	/**
	* Returns the compound key as specified by the two chars. If the two specified chars do not
	* combine to a valid compound jamo, returns 0. The function does not try to validate that the chars are in fact
	* valid jamo.
    */
    public static char findCompoundKey(char leftChar, char rightChar, char[][][] array) {
        char result = 0;
        for(char[][] pair : array){
            if (pair[1][0] == leftChar && pair[1][1] == rightChar) {
                result = pair[0][0];
                break;
            }
        }
        return result;
    }

	/**
     * Maps a compatibility jamo found in the given compatibility table to the
     * grouped jamo at the same index, or returns ' ' if there is none.
     */
    public char mapJamo(char c, int[] s) {
        int index = indexOf(c, s);
        if (index != -1) {
            // Tables are matched by identity with ==, so only this instance's own arrays are
            // recognised. An equal copy returns ' '.
            if (s == this.compatConsonants) {
                return valueAt(index, this.leadingJamo);
            } else if (s == this.compatVowels) {
                return valueAt(index, this.medialJamo);
            } else if (s == this.compatFinalConsonants) {
                return valueAt(index, this.trailingJamo);
            }
        }
        return ' ';
    }

    /**
     * Produces a Hangul character given a leading, medial, and trailing jamo.
     * If the medial jamo provided is not a valid medial jamo, returns
     * the compatibility form of the lead character.
     */
    public int compose(char leadingJamo, char medialJamo, char trailingJamo) {
        int i1 = indexOf(leadingJamo, this.leadingJamo) + 1;
        int i2 = indexOf(medialJamo, this.medialJamo) + 1;
        int i3 = indexOf(trailingJamo, this.trailingJamo) + 1;
        // Without a valid medial only the lead's compatibility form is returned, and any trailing
        // jamo is dropped.
        if (i2 == 0) { /* no valid medial jamo has been supplied*/
            /* return the lead character as compatibility jamo */
            return toCompatJamo(leadingJamo);
        } else {
            /* compute from the leading and medial jamo provided*/
            return (i1 - 1) * 588 + (i2 - 1) * 28 + i3 + 44032;
        }
    }

    /**
     * Characters in the range COMPAT_BASE to COMPAT_END are the precomposed jamo
     * intended for compatibility with the graphic character set.
     * Characters in the range HANGUL_BASE to HANGUL_END are the Hangul characters
     * encoded independent of composition.
     * Characters from LEADING_BASE on are the grouped
     * leading initial consonant jamo, of which there are 19 glyphs.
     * Characters from MEDIAL_BASE on are the grouped
     * medial vowel jamo, of which there are 21 glyphs.
     * Characters from TRAILING_BASE on are the grouped
     * trailing final consonant jamo, of which there are 27 glyphs
     */
    private static class Range {

        final static int COMPAT_BASE = 0x3130;
        final static int COMPAT_END = 0x318F;

        final static int HANGUL_BASE = 0xAC00;
        final static int HANGUL_END = 0xD7A3;

        final static int LEADING_BASE = 0x1100;

        final static int MEDIAL_BASE = 0x1161;

        /**
         * Vowels cover 0x1161 to 0x1175 (21 values) and trailing jamo cover 0x11A8 to 0x11C2 (27
         * values). No upper bounds are declared, which getJamoType reflects.
         */
        final static int TRAILING_BASE = 0x11A8;
    }

    /**
     * Unicode compatibility jamo, both the consonants used as leading
     * initial and trailing final consonants and the vowels.
     */
    private static class IAMSyllable {

        final static char G = 0x3131;
        final static char GG = 0x3132;
        final static char GS = 0x3133;
        final static char N = 0x3134;
        final static char NJ = 0x3135;
        final static char NH = 0x3136;
        final static char D = 0x3137;
        final static char DD = 0x3138;
        final static char L = 0x3139;
        final static char LG = 0x313A;
        final static char LM = 0x313B;
        final static char LB = 0x313C;
        final static char LS = 0x313D;
        final static char LT = 0x313E;
        final static char LP = 0x313F;
        final static char LH = 0x3140;
        final static char M = 0x3141;
        final static char B = 0x3142;
        final static char BB = 0x3143;
        final static char BS = 0x3144;
        final static char S = 0x3145;
        final static char SS = 0x3146;
        final static char NG = 0x3147;
        final static char J = 0x3148;
        final static char JJ = 0x3149;
        final static char C = 0x314A;
        final static char K = 0x314B;
        final static char T = 0x314C;
        final static char P = 0x314D;
        final static char H = 0x314E;

        /* medial iamSyllables */
        final static char A = 0x314F;
        final static char AE = 0x3150;
        final static char YA = 0x3151;
        final static char YAE = 0x3152;
        final static char EO = 0x3153;
        final static char E = 0x3154;
        final static char YEO = 0x3155;
        final static char YE = 0x3156;
        final static char O = 0x3157;
        final static char WA = 0x3158;
        final static char WAE = 0x3159;
        final static char OE = 0x315A;
        final static char YO = 0x315B;
        final static char U = 0x315C;
        final static char WEO = 0x315D;
        final static char WE = 0x315E;
        final static char WI = 0x315F;
        final static char YU = 0x3160;
        final static char EU = 0x3161;
        final static char YI = 0x3162;
        final static char I = 0x3163;
    }

    /**
     * Unicode characters for the grouped leading jamo.
     */
    private static class LeadingJamo {

        final static char G0 = Range.LEADING_BASE + 0;
        final static char GG = Range.LEADING_BASE + 1;
        final static char N = Range.LEADING_BASE + 2;
        final static char D0 = Range.LEADING_BASE + 3;
        final static char DD = Range.LEADING_BASE + 4;
        final static char R0 = Range.LEADING_BASE + 5;
        final static char M = Range.LEADING_BASE + 6;
        final static char B0 = Range.LEADING_BASE + 7;
        final static char BB = Range.LEADING_BASE + 8;
        final static char S0 = Range.LEADING_BASE + 9;
        final static char SS = Range.LEADING_BASE + 10;
        final static char U = Range.LEADING_BASE + 11;
        final static char J0 = Range.LEADING_BASE + 12;
        final static char JJ = Range.LEADING_BASE + 13;
        final static char C0 = Range.LEADING_BASE + 14;
        final static char K0 = Range.LEADING_BASE + 15;
        final static char T0 = Range.LEADING_BASE + 16;
        final static char P0 = Range.LEADING_BASE + 17;
        final static char H0 = Range.LEADING_BASE + 18;
    }

    /**
     * Unicode characters for the grouped medial jamo.
     */
    private static class MedialJamo {

        final static char A = Range.MEDIAL_BASE + 0;
        final static char AE = Range.MEDIAL_BASE + 1;
        final static char YA = Range.MEDIAL_BASE + 2;
        final static char YAE = Range.MEDIAL_BASE + 3;
        final static char EO = Range.MEDIAL_BASE + 4;
        final static char E = Range.MEDIAL_BASE + 5;
        final static char YEO = Range.MEDIAL_BASE + 6;
        final static char YE = Range.MEDIAL_BASE + 7;
        final static char O = Range.MEDIAL_BASE + 8;
        final static char WA = Range.MEDIAL_BASE + 9;
        final static char WAE = Range.MEDIAL_BASE + 10;
        final static char OE = Range.MEDIAL_BASE + 11;
        final static char YO = Range.MEDIAL_BASE + 12;
        final static char U = Range.MEDIAL_BASE + 13;
        final static char WEO = Range.MEDIAL_BASE + 14;
        final static char WE = Range.MEDIAL_BASE + 15;
        final static char WI = Range.MEDIAL_BASE + 16;
        final static char YU = Range.MEDIAL_BASE + 17;
        final static char EU = Range.MEDIAL_BASE + 18;
        final static char YI = Range.MEDIAL_BASE + 19;
        final static char I = Range.MEDIAL_BASE + 20;
    }

    /**
     * Unicode characters for the grouped trailing jamo.
     */
    private static class FinalJamo {

        final static char G0 = Range.TRAILING_BASE + 0;
        final static char GG = Range.TRAILING_BASE + 1;
        final static char GS = Range.TRAILING_BASE + 2;
        final static char N = Range.TRAILING_BASE + 3;
        final static char NJ = Range.TRAILING_BASE + 4;
        final static char NG = Range.TRAILING_BASE + 5;
        final static char D0 = Range.TRAILING_BASE + 6;
        final static char L = Range.TRAILING_BASE + 7;
        final static char LG = Range.TRAILING_BASE + 8;
        final static char LM = Range.TRAILING_BASE + 9;
        final static char LB = Range.TRAILING_BASE + 10;
        final static char LS = Range.TRAILING_BASE + 11;
        final static char LT = Range.TRAILING_BASE + 12;
        final static char LP = Range.TRAILING_BASE + 13;
        final static char LH = Range.TRAILING_BASE + 14;
        final static char M = Range.TRAILING_BASE + 15;
        final static char B0 = Range.TRAILING_BASE + 16;
        final static char BS = Range.TRAILING_BASE + 17;
        final static char S0 = Range.TRAILING_BASE + 18;
        final static char SS = Range.TRAILING_BASE + 19;
        final static char NG0 = Range.TRAILING_BASE + 20;
        final static char J = Range.TRAILING_BASE + 21;
        final static char C0 = Range.TRAILING_BASE + 22;
        final static char K0 = Range.TRAILING_BASE + 23;
        final static char T0 = Range.TRAILING_BASE + 24;
        final static char P0 = Range.TRAILING_BASE + 25;
        final static char H0 = Range.TRAILING_BASE + 26;
    }
  
}
