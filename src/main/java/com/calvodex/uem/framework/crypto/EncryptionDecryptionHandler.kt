/*
 * Encrypts and decrypts short strings with AES-GCM: a random 12-byte IV is placed before the
 * cipher text and tag, and the whole is Base64-encoded. The app key is a random 256-bit key
 * created on first use and stored as Base64 in its own private preferences file. The passphrase
 * variant derives its key by hashing instead. All app-key calls need UEMMobileFW.initFW first.
 */
package com.calvodex.uem.framework.crypto

import android.content.Context
import android.util.Base64
import com.calvodex.uem.framework.helper.UEMMobileFW
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the settings and the auth token that the app stores (AES-GCM, Base64 of IV and cipher
 * text). The app's own key is made once and kept in the app's private preferences; the
 * two-argument decryptData reads values encrypted with a key derived from a passphrase.
 */
object EncryptionDecryptionHandler {
    private const val KEY_STORE = "uem_framework_crypto"
    private const val KEY_NAME = "app_key"
    /**
     * 12 bytes is the IV length GCM is designed for. decrypt uses the same size to split the IV
     * from the cipher text.
     */
    private const val IV_SIZE = 12

    fun encryptData(value: String): String = encrypt(value, appKey())

    fun decryptData(value: String): String = decrypt(value, appKey())

    fun decryptData(value: String, passphrase: String): String = decrypt(value, keyFromPassphrase(passphrase))

    private fun encrypt(value: String, key: SecretKeySpec): String {
        // A fresh random IV on every call makes the same text encrypt to a different output each
        // time.
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // The tag is 128 bits long. GCM appends it to the cipher text, so decryption checks
        // integrity and throws if any byte was altered.
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
        // The output is IV, cipher text and tag in that order; for example, a 5-byte text gives 12
        // + 5 + 16 = 33 bytes, or 44 Base64 characters.
        return Base64.encodeToString(iv + cipher.doFinal(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /**
     * An empty value stays empty; a value that is not this handler's cipher text throws.
     */
    private fun decrypt(value: String, key: SecretKeySpec): String {
        if (value.isEmpty()) return value
        val bytes = Base64.decode(value, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // The first 12 decoded bytes are the IV; the remaining bytes, cipher text plus tag, are
        // decrypted below.
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, bytes, 0, IV_SIZE))
        return String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
    }

    /**
     * SHA-256 yields 32 bytes, so any passphrase gives an AES-256 key.
     */
    private fun keyFromPassphrase(passphrase: String) =
        SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(passphrase.toByteArray(Charsets.UTF_8)), "AES")

    /**
     * Synchronized so that two threads on first use cannot each create and store a different key.
     */
    @Synchronized
    private fun appKey(): SecretKeySpec {
        val context = checkNotNull(UEMMobileFW.appContext) { "UEMMobileFW.initFW was not called" }
        val prefs = context.getSharedPreferences(KEY_STORE, Context.MODE_PRIVATE)
        // On first use a random 32-byte key is created and saved. If this file is cleared, the key
        // is lost and every value encrypted with it can no longer be decrypted.
        val stored = prefs.getString(KEY_NAME, null) ?: Base64.encodeToString(
            ByteArray(32).also { SecureRandom().nextBytes(it) }, Base64.NO_WRAP
        ).also { prefs.edit().putString(KEY_NAME, it).apply() }
        return SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES")
    }
}
