package com.bosch.myspin.serverimpl.service.validation;

/**
 * A common interface for different sources of counterpart (MD/HU) address validation.
 */
public interface Validator {
    /**
     * Check if the received address is supported by this Validator.
     *
     * @param addressMd received address of the mobile device
     * @return true, if the {@code addressMd} is valid.
     */
    boolean validate(String addressMd);

    /**
     * Check if the {@code addressMd} matches the {@code addressHu}.
     *
     * @param addressMd the address of the mobile device
     * @param addressHu the address of the head unit
     * @return true, if the {@code addressMd} matches the {@code addressHu}.
     */
    boolean matches(String addressMd, String addressHu);
}
