package com.bosch.softtec.cloud.client.sdk.myspin.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hash helpers for SHA-256 and MD5.
 */
public final class HashTool {

  public static final Logger LOG = LoggerFactory.getLogger("HashTool");

  /**
   * Hashes given {@link String} with the SHA-256 digest, returning result as bytes.
   *
   * @param value - {@link String} to be hashed.
   * @return Array of {@code byte} resulting from the hash process, empty if SHA-256 is missing.
   */
  public static byte[] sha256Digest(String value) {

    try {
      final MessageDigest md = MessageDigest.getInstance("SHA-256");

      // Uses the platform default charset, so non-ASCII input may hash differently across devices.
      return md.digest(value.getBytes());
    } catch (NoSuchAlgorithmException exception) {
      LOG.error("Could not calculate hash: {}", exception.getLocalizedMessage());
      // An empty digest later formats as 64 zeros in getHashedDeviceId.
      return new byte[0];
    }
  }

  /**
   * Creates MD5 of given {@code bytes}.
   *
   * @param bytes Bytes of for which the MD5 is to be calculated.
   * @return MD5 of given {@code bytes}.
   */
  public static String md5Hex(byte[] bytes) {

    try {
      final MessageDigest md = MessageDigest.getInstance("MD5");

      final byte[] digest = md.digest(bytes);
      // Padded to 32 hex characters so leading zero bytes are kept.
      return String.format("%032x", new BigInteger(1, digest));

    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException("JVM does not support MD5", e);
    }
  }
}
