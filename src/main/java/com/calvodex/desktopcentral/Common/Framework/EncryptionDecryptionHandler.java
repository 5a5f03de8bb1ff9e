/*
 * Encrypts an auth token with a Conceal Crypto into a Base64 string, and decrypts such a string
 * back. Both directions use a 256-bit key held by a SharedPreferences-backed key chain and the
 * same entity name, and both must match for decryption to succeed. A successful encryption also
 * sets a preference flag marking the token as encrypted.
 */
package com.calvodex.desktopcentral.Common.Framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.facebook.android.crypto.keychain.AndroidConceal;
import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.Crypto;
import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.calvodex.desktopcentral.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EncryptionDecryptionHandler {

    private static final String ENTITY_ID = "DCauthToken";

    public static String encryptAuthToken(Context context, String authToken){
        SharedPrefsBackedKeyChain keyChain = new SharedPrefsBackedKeyChain(context, CryptoConfig.KEY_256);
        Crypto crypto = AndroidConceal.get().createDefaultCrypto(keyChain);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        String encodedString = "";
        try {
            OutputStream cipherOutPutStream = crypto.getCipherOutputStream(outputStream, Entity.create(ENTITY_ID));
            cipherOutPutStream.write(authToken.getBytes("UTF-8"));
            // Closing the cipher stream writes the final bytes of the ciphertext, so toByteArray
            // must come after close or the output is incomplete.
            cipherOutPutStream.close();
            encodedString = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
            outputStream.close();
            setAuthTokenEncryptionFlag(context);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return encodedString;
    }

    public static String decrypt(Context context, String encryptedToken) throws KeyChainException, CryptoInitializationException, IOException {
        SharedPrefsBackedKeyChain keyChain = new SharedPrefsBackedKeyChain(context, CryptoConfig.KEY_256);
        Crypto crypto = AndroidConceal.get().createDefaultCrypto(keyChain);

        // Base64.DEFAULT must match the flag used when encoding; unlike encryptAuthToken, every
        // failure here propagates to the caller.
        byte[] bytes1 = Base64.decode(encryptedToken, Base64.DEFAULT);
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes1);
        InputStream cipherText = crypto.getCipherInputStream(inputStream, Entity.create(ENTITY_ID));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int read;
        // Reading until -1 consumes the whole ciphertext, including its trailing bytes, before the
        // result is decoded as UTF-8.
        while ((read = cipherText.read(buf)) != -1) {
            bos.write(buf, 0, read);
        }
        cipherText.close();
        String decrypted = new String(bos.toByteArray(), "UTF-8");
        inputStream.close();
        bos.close();
        return decrypted;
    }

    private static void setAuthTokenEncryptionFlag(Context context){
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        // apply writes the flag asynchronously.
        preferences.edit().putBoolean(context.getString(R.string.is_auth_token_encrypted), true).apply();
    }
}
