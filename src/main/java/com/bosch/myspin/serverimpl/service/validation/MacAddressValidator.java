package com.bosch.myspin.serverimpl.service.validation;

/**
 * MacAddressValidator is a {@link Validator} taking Bluetooth MAC addresses
 * as the counterpart MD/HU identifiers.
 */
public final class MacAddressValidator implements Validator {
    /**
     * The parameter names are swapped relative to the interface, but the comparison is symmetric
     * and case-insensitive, so the order has no effect. A null first argument throws.
     */
    @Override
    public boolean matches(final String addressHU, final String addressMD) {
        return addressHU.equalsIgnoreCase(addressMD);
    }

    @Override
    public boolean validate(final String addressMD) {
        // A well-formed address is exactly 17 characters: six two-digit hex groups plus five
        // colons, for example "0a:1B:2c:3D:4e:5F".
        if (null == addressMD || 17 != addressMD.length()) {
            return false;
        }

        //Expected format: XX:XX:XX:XX:XX:XX where each X is a hexadecimal digit [0-9A-Fa-f]
        char c;
        for (int i = 0; i < 17; ++i) {
            c = addressMD.charAt(i);
            // Positions 2, 5, 8, 11 and 14 (i % 3 == 2) must be colons, and all other positions
            // must be hex digits in either case.
            switch (i % 3) {
                case 0:
                case 1:
                    if (c < '0' || c > '9') {
                        if (c < 'A' || c > 'F') {
                            if (c < 'a' || c > 'f') {
                                return false;
                            }
                        }
                    }
                    break;
                case 2:
                    if (c != ':') {
                        return false;
                    }
                    break;
            }
        }
        return true;
    }
}
