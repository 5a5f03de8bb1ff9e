/*
 * Encrypts and decrypts streams with AES-GCM. encryptTo writes a fresh IV from the key chain to
 * the raw stream and returns a stream that encrypts what follows; decryptFrom reads that IV back
 * and returns a stream that decrypts the rest. Both build their javax.crypto cipher the same way,
 * from the key chain's key and the entity bytes as associated data, so the same key and entity
 * must be used on both sides.
 */
package com.facebook.cipher;

import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.keychain.KeyChain;
import com.facebook.crypto.util.NativeCryptoLibrary;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Test stand-in for Conceal's Cipher, whose native library (Android ABIs only) the JVM under Robolectric
 * cannot load: AES-GCM from javax.crypto with the key chain's key, the entity as associated data and the
 * fresh IV written before the cipher text. It stays a test helper, not a stand-in in stubs/: the real
 * Conceal AAR (android-libs) is in the build and works on a device, and a copy among the app's classes
 * would clash with its com.facebook.cipher.Cipher there. On the test classpath this class comes first.
 */
public class Cipher {
    private final KeyChain mKeyChain;
    private final CryptoConfig mConfig;

    public Cipher(NativeCryptoLibrary nativeCryptoLibrary, CryptoConfig config, KeyChain keyChain) {
        mKeyChain = keyChain;
        mConfig = config;
    }

    public OutputStream encryptTo(OutputStream out, Entity entity, byte[] buffer) throws IOException, CryptoInitializationException {
        byte[] iv = newIV();
        // The IV goes out unencrypted ahead of the cipher text. decryptFrom reads back exactly
        // mConfig.ivLength bytes, so the key chain's IV must have that length.
        out.write(iv);
        // The caller must close the returned stream, because closing it finishes the cipher and
        // writes the GCM tag.
        return new CipherOutputStream(out, cipher(javax.crypto.Cipher.ENCRYPT_MODE, iv, entity));
    }

    public InputStream decryptFrom(InputStream in, Entity entity) throws IOException, CryptoInitializationException {
        byte[] iv = new byte[mConfig.ivLength];
        // readFully throws EOFException if the stream ends before a whole IV has been read.
        new DataInputStream(in).readFully(iv);
        // The GCM tag is checked only when the end of the data is read, and it needs the same key
        // and entity as encryption.
        return new CipherInputStream(in, cipher(javax.crypto.Cipher.DECRYPT_MODE, iv, entity));
    }

    private byte[] newIV() throws IOException {
        try {
            return mKeyChain.getNewIV();
        } catch (Exception e) {
            // Any key chain failure surfaces as the IOException the stream methods declare.
            throw new IOException(e);
        }
    }

    private javax.crypto.Cipher cipher(int mode, byte[] iv, Entity entity) throws IOException {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
            // GCMParameterSpec takes the tag length in bits, so the configured byte length is
            // multiplied by 8: a tagLength of 16 becomes 128.
            cipher.init(mode, new SecretKeySpec(mKeyChain.getCipherKey(), "AES"), new GCMParameterSpec(mConfig.tagLength * 8, iv));
            // Associated data must be added after init and before any data passes through the
            // cipher.
            cipher.updateAAD(entity.getBytes());
            return cipher;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
