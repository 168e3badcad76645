package com.bosch.myspin.serverimpl.service.validation;

/**
 * PermissiveValidator is a Validator that allows any counterpart identifier for both MD and HU.
 */
public final class PermissiveValidator implements Validator {

    @Override
    public boolean validate(final String addressMd) {
        //accepts any MD address
        return true;
    }

    /**
     * Every pair of addresses matches, so no counterpart check ever rejects a connection while
     * this validator is in use.
     */
    @Override
    public boolean matches(final String addressMd, final String addressHu) {
        return true;
    }
}
