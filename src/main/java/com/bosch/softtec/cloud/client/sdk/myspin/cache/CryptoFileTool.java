package com.bosch.softtec.cloud.client.sdk.myspin.cache;

import com.bosch.myspin.serverimpl.CoordinateUtils;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TWhitelistResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NullCipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TSimpleJSONProtocol;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A tool for encrypting files.
 *
 */
public final class CryptoFileTool {
   /**
    * The logger for the crpto file tool.
    */
   public static final Logger logger = LoggerFactory.getLogger("CryptoFileTool");

   /**
    * The key for crypting.
    */
   public static byte[] key;

   /**
    * The whitelist file.
    */
   public static File whitelistFile;

   /**
    * The backup whitelist file.
    */
   public static File backupFile;

   /**
    * Writes a whitelist into a file. This writes <b>AES/GCM/NoPadding</b> ciphered files. In addition, whitelists are
    * stored as a trimmed JSON object.
    *
    * @param file
    *           the target file.
    * @param response
    *           The whitelist response to write.
    * @throws TException
    *            If the whitelist cannot be encoded into a JSON object.
    * @throws IOException
    *            If the whitelist cannot be written to the disk.
    */
   public static void writeWhitelist(final File file, final TWhitelistResponse response)
         throws TException, IOException {
      final String json = new TSerializer(new TSimpleJSONProtocol.Factory()).toString(response);
      // Closing the CipherOutputStream first, as try-with-resources does, writes the final GCM
      // block and tag. Without that close the file cannot be decrypted.
      try (FileOutputStream fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            CipherOutputStream cos = new CipherOutputStream(bos, createCipher(Cipher.ENCRYPT_MODE, false));) {
         cos.write(json.getBytes());
      }
   }

   /**
    * Returns the last changed date of the whitelist file.
    * <p>
    * The backup file is considered if it exists.
    * </p>
    *
    * @return the last modified date for whitelist file or backup file.
    */
   public static Date lastModified() {
      // The backup file's date takes precedence. Unlike the delete methods, both files must be
      // non-null here.
      if (backupFile.exists()) {
         return new Date(backupFile.lastModified());
      }
      return new Date(whitelistFile.lastModified());
   }

   /**
    * Deletes the whitelist file.
    */
   public static void deleteWhitelist() {
      if (whitelistFile != null) {
         whitelistFile.delete();
      }
   }

   /**
    * Deletes the backup of the whitelist file.
    */
   public static void deleteBackup() {
      if (backupFile != null) {
         backupFile.delete();
      }
   }

   /**
    * Creates a {@link Cipher} according to the set mode and padding.
    *
    * @param mode
    *           the mode, such as (e.g.) {@link Cipher#ENCRYPT_MODE}
    * @param cbcPaddingMode
    *           whether the cipher needs to use <b>AES/CBC/PKCS5Padding</b> padding. If false <b>AES/GCM/NoPadding</b>
    *           is used.
    * @return the initialized cipher or a null cipher in case of an error during cipher creation.
    */
   public static Cipher createCipher(final int mode, final boolean cbcPaddingMode) {
      SecretKeySpec keySpec = null;
      Cipher cipher = null;
      try {
         // Both modes use a 16-byte IV. Up to 16 bytes of the tag are copied into it and any
         // remaining bytes stay zero. "com.bosch.myspin" is exactly 16 bytes, so it fills the IV.
         int length = 16;

         if (cbcPaddingMode) {
            // old encryption mode used before v2.9, kept for backwards compatibility
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
         } else {
            // encryption mode used since v2.9
            cipher = Cipher.getInstance("AES/GCM/NoPadding");
         }

         // key must be set before any read or write.
         keySpec = new SecretKeySpec(key, "AES");
         byte[] iv = new byte[length];
         byte[] tag = "com.bosch.myspin".getBytes();
         System.arraycopy(tag, 0, iv, 0, (tag.length > length) ? length : tag.length);
         // GCM takes its IV with the tag length; the desktop JVM refuses a bare IvParameterSpec for it.
         cipher.init(mode, keySpec, cbcPaddingMode ? new IvParameterSpec(iv) : new GCMParameterSpec(128, iv));

         return cipher;
      } catch (GeneralSecurityException e) {
         logger.error(e.getMessage(), e);
         // A NullCipher passes bytes through unchanged, so callers receive no error from cipher
         // creation.
         return new NullCipher();
      }
   }

   /**
    * Reads the whitelist from a file.
    *
    * @param file
    *           the whitelist file.
    * @return the decrypted whitelist.
    * @throws IOException
    *            if the file content cannot be read.
    */
   public static TWhitelistResponse readWhitelist(final File file) throws IOException {
      byte[] plainText;

      try {
         // A GCM tag mismatch shows up as an IOException from the cipher stream. That triggers one
         // retry in CBC mode, and if the retry also fails its exception is passed on.
         plainText = readDecrypted(file, false);
      } catch (IOException e) {
         logger.warn("Whitelist decryption failed. For backwards compatibility: Retry to decrypt with old encryption mode used before v2.9", e);

         // retry loading the encrypted whitelist using the old encryption mode
         plainText = readDecrypted(file, true);
      }

      // Parsing happens only after decryption has fully succeeded.
      return WhitelistUtils.readWhitelist(new ByteArrayInputStream(plainText));
   }

   /**
    * Parsers the given input stream to a whitelist.
    *
    * @param inputStream
    *           Input stream of whitelist JSON data.
    * @return the whitelist.
    * @throws IOException
    *            if the file content cannot be read.
    */
   public static TWhitelistResponse parseWhitelist(final InputStream inputStream) throws IOException {
      return WhitelistUtils.readWhitelist(inputStream);
   }

   /**
    * Reads and decrypts the content of a file.
    *
    * @param file
    *           the file.
    * @param cbcPaddingMode
    *           whether the cipher needs to use <b>AES/CBC/PKCS5Padding</b> padding. If false <b>AES/GCM/NoPadding</b>
    *           is used.
    * @return the decrypted content.
    * @throws IOException
    *            if the file content cannot be read.
    */
   public static byte[] readDecrypted(final File file, final boolean cbcPaddingMode) throws IOException {
      // Decryption happens while reading. With GCM, the whole content must be read before the tag
      // can be verified.
      try (FileInputStream fis = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(fis);
            CipherInputStream cis = new CipherInputStream(bis, createCipher
                  (Cipher.DECRYPT_MODE, cbcPaddingMode));) {
         return CoordinateUtils.readFully(cis);
      }
   }
}
