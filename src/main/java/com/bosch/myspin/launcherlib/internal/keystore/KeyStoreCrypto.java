/*
 * Decrypts Base64 strings using a key stored under the alias "mySpinMicroServicesKey" in the
 * Android KeyStore. On API 23+ that key is an AES key kept inside the KeyStore and used in GCM
 * mode with the constant gcmIv. Below API 23 the alias holds an RSA pair that wraps a random
 * 128-bit AES key, which is stored Base64-encoded through ResourcesFlusher and used in ECB mode.
 * decrypt first calls ensureKey, which creates the key or recreates it when the stored entry does
 * not fit the running API level. Key creation and deletion run inside the shared lock.
 */
package com.bosch.myspin.launcherlib.internal.keystore;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.bosch.myspin.launcherlib.internal.ResourcesFlusher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

/**
 * Helper class to decrypt strings using Android KeyStore APIs.
 */

public final class KeyStoreCrypto {
    /**
     * The IV for GCM mode used on API 23+.
     */
    public static final byte[] gcmIv = {
            (byte) 0x5e, (byte) 0x5c, (byte) 0x5a, (byte) 0x56,
            (byte) 0x53, (byte) 0x50, (byte) 0x4f, (byte) 0x4b,
            (byte) 0x47, (byte) 0x43, (byte) 0x40, (byte) 0x3d
    };

    /** Lock object to protect KeyStore access. */
    public static final Object lock = new Object();

    /**
     * Decrypts the password.
     * @param ciphertext String containing the password to be decrypted
     * @param context current application context
     * @return String with password decrypted
     */
    public static String decrypt(final String ciphertext, final Context context) throws NoSuchPaddingException,
            NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException, KeyStoreException, IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchProviderException, BadPaddingException,
            IllegalBlockSizeException {
        // Runs first, so the alias holds the key type that the branch below expects for this API
        // level.
        ensureKey(context);
        Cipher output;
        byte[] encrypted = Base64.decode(ciphertext, Base64.DEFAULT);

        try {
            // This branch must match the one in createKey, because each API range stores a
            // different kind of entry under the same alias.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                output = Cipher.getInstance("AES/GCM/NoPadding");
                KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                // AndroidKeyStore must be loaded with a null parameter before any lookup.
                ks.load(null);
                Key key = ks.getKey("mySpinMicroServicesKey", null);
                // With a 128-bit tag, GCM expects the last 16 bytes of the decoded input to be the
                // tag. The IV must be the same one used when the text was encrypted.
                output.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, gcmIv));
            } else {
                output = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
                // Throws InvalidKeyException when no wrapped key is stored, which the catch below
                // turns into a key reset.
                Key key = unwrapAesKey(context);
                output.init(Cipher.DECRYPT_MODE, key);
            }
        } catch (IOException | InvalidKeyException e) {
            // Clears both the alias and the stored wrapped key, so the next ensureKey call builds
            // a fresh key; the original exception is still rethrown. Other exceptions from setup,
            // and failures in doFinal below, leave the key in place.
            deleteKey(context);
            throw e;
        }
        // In GCM mode a tag mismatch surfaces here as a BadPaddingException subtype.
        byte[] bytes2 = output.doFinal(encrypted);
        return new String(bytes2, "UTF-8");
    }

    /**
     * Ensure a key is present.
     *
     * @param context  Needed to access the SharedPreferences for storing the wrapped AES key.
     */
    public static void ensureKey(final Context context) throws KeyStoreException, CertificateException, NoSuchAlgorithmException,
            IOException, NoSuchProviderException, InvalidAlgorithmParameterException, UnrecoverableEntryException, NoSuchPaddingException,
            InvalidKeyException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        boolean validKey = false;
        // A missing alias means no key was ever created, so there is nothing to validate.
        if (!keyStore.containsAlias("mySpinMicroServicesKey")) {
            // No key was generated yet
            synchronized (lock) {
                createKey(context);
            }
        } else {
            // A key was found. Test if it's valid
            try {
                KeyStore.Entry entry = keyStore.getEntry("mySpinMicroServicesKey", null);
                // A key counts as valid only when its entry type fits the running API: a
                // SecretKeyEntry on 23+, or a PrivateKeyEntry plus a non-empty wrapped key below
                // 23. Example: an RSA pair created on API 22 and read on API 23 is a
                // PrivateKeyEntry, so validKey stays false and the key is regenerated.
                if (entry instanceof KeyStore.SecretKeyEntry && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    validKey = true;
                }
                if (entry instanceof KeyStore.PrivateKeyEntry && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (!TextUtils.isEmpty(ResourcesFlusher.getWrappedKey(context))){
                        validKey = true;
                    }
                }
            } catch (NullPointerException | UnrecoverableKeyException ignored) {
                // ignored
            }
            // Also reached after the caught exceptions, which leave validKey false.
            if (!validKey) {
                // Generate a new key
                synchronized (lock) {
                    keyStore.deleteEntry("mySpinMicroServicesKey");
                    // The wrapped key is cleared too, because below API 23 createKey only wraps a
                    // fresh AES key when no wrapped key is returned. Otherwise an old wrapped key
                    // would be kept alongside a new RSA pair.
                    ResourcesFlusher.setWrappedKey(context, null);
                    createKey(context);
                }
            }
        }
    }

    /**
     * Deletes the saved KeyStore entry and the wrapped key in the shared preferences.
     */
    public static void deleteKey(final Context context) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        synchronized (lock) {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.deleteEntry("mySpinMicroServicesKey");
            ResourcesFlusher.setWrappedKey(context, null);
        }
    }

    /**
     * Unwraps the AES key for decryption.
     *
     * @return SecretKey is a key for AES decryption
     */
    public static Key unwrapAesKey(final Context context) throws CertificateException, NoSuchPaddingException, InvalidKeyException,
            NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException, UnrecoverableEntryException, IOException {

        // Get encrypted key from shared prefs.
        String encryptedAesKey = ResourcesFlusher.getWrappedKey(context);
        // Covers both a null and an empty stored value. decrypt reacts to this InvalidKeyException
        // by deleting the key.
        if (TextUtils.isEmpty(encryptedAesKey)) {
            throw new InvalidKeyException("Saved key missing from shared preferences");
        }

        // Base64 decode
        byte[] encryptedKeyBytes = Base64.decode(encryptedAesKey, Base64.DEFAULT);

        // Get RSA key using Android KeyStore
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // The cast expects the RSA pair that createKey stores below API 23.
        KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry("mySpinMicroServicesKey", null);

        // Unwrap AES key from InputStream using RSA key.
        Cipher outCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
        outCipher.init(Cipher.DECRYPT_MODE, entry.getPrivateKey());
        CipherInputStream inStream = new CipherInputStream(new ByteArrayInputStream(encryptedKeyBytes), outCipher);
        List<Byte> values = new ArrayList<>();
        int nextByte;
        // Reads the unwrapped key through the cipher stream one byte at a time, buffering it in a
        // list because the length is not known in advance.
        while ((nextByte = inStream.read()) != -1) {
            values.add((byte) nextByte);
        }
        byte[] bytes = new byte[values.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = values.get(i);
        }

        // The 16 bytes written by createKey come back as 16 bytes, giving an AES-128 key that
        // exists only in memory.
        return new SecretKeySpec(bytes, "AES");
    }

    /**
     * Generates an AES key in the KeyStore, or on older APIs an RSA key pair that wraps a random AES key
     * which is saved to shared preferences.
     *
     * @param context Needed to access the SharedPreferences for storing the wrapped AES key.
     */
    public static void createKey(final Context context) throws NoSuchAlgorithmException, NoSuchProviderException,
            InvalidAlgorithmParameterException, CertificateException, UnrecoverableEntryException, NoSuchPaddingException,
            KeyStoreException, InvalidKeyException, IOException {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyGenerator keyGen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore");
            // Turning off required randomized encryption lets callers supply their own IV, such as
            // gcmIv, when encrypting with this key.
            keyGen.init(new KeyGenParameterSpec.Builder("mySpinMicroServicesKey",
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setRandomizedEncryptionRequired(false)
                    .build());
            // The generated key is stored under the alias; the returned object is not needed.
            keyGen.generateKey();
        } else {
            // Generate a key pair for encryption
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            // The self-signed certificate is valid from now until 30 years later.
            end.add(Calendar.YEAR, 30);
            KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                    .setAlias("mySpinMicroServicesKey")
                    .setSubject(new X500Principal("CN=mySpinMicroServicesKey"))
                    .setSerialNumber(BigInteger.TEN)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .build();
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            generator.initialize(spec);

            generator.generateKeyPair();

            // Check if an encrypted key already exists
            if (ResourcesFlusher.getWrappedKey(context) == null) {
                // Reached only when no wrapped key is stored; otherwise the existing one is kept.
                // The 16 random bytes form a 128-bit AES key.
                byte[] key = new byte[16];
                SecureRandom secureRandom = new SecureRandom();
                secureRandom.nextBytes(key);
                byte[] encryptedKeyBytes;

                // Get RSA key using Android KeyStore
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                // Reads back the pair that was just generated, to get its public key.
                KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry("mySpinMicroServicesKey", null);

                Cipher inCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
                inCipher.init(Cipher.ENCRYPT_MODE, entry.getCertificate().getPublicKey());
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, inCipher);
                cipherOutputStream.write(key);
                // close() runs the RSA doFinal; the wrapped bytes are complete only after this
                // call.
                cipherOutputStream.close();
                encryptedKeyBytes = outputStream.toByteArray();
                // DEFAULT flags match the decode done in unwrapAesKey.
                String encryptedKey = Base64.encodeToString(encryptedKeyBytes, Base64.DEFAULT);

                // Save key to shared preferences
                boolean success = ResourcesFlusher.setWrappedKey(context, encryptedKey);

                // If saving fails, the RSA pair stays in the KeyStore with no wrapped key. The
                // next ensureKey then finds a PrivateKeyEntry with an empty preference and
                // regenerates both.
                if (!success) {
                    throw new IOException("Could not save keys");
                }
            }
        }
    }
}
