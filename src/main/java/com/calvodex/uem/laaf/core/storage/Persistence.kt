/*
 * Keeps string and boolean values in one PersistenceHelper that initialiseSharedPreference opens.
 * That call must come before any other, because every accessor goes through store(), which fails
 * at once otherwise. Strings go through EncryptionDecryptionHandler on the way in and out when the
 * caller asks for it. A caller must therefore pass the same isEncrypted flag when putting and
 * getting a key.
 */
package com.calvodex.uem.laaf.core.storage

import android.app.Application

import com.calvodex.uem.framework.crypto.EncryptionDecryptionHandler
import com.calvodex.uem.framework.storage.PersistenceHelper

/**
 * The sign-in module's own store: the signed-in user, server and session. It is one private
 * preference file per product, named at start by LaaFUtil. Values put with isEncrypted are kept
 * encrypted and read back decrypted.
 */
object Persistence {

    /**
     * Null until initialiseSharedPreference runs; a second call replaces it with a helper for the
     * new dbName.
     */
    private var persistenceHelper: PersistenceHelper? = null

    /**
     * Opens the store and returns it, so that the notification settings can share it.
     */
    fun initialiseSharedPreference(application: Application, dbName: String): PersistenceHelper =
        PersistenceHelper(application, dbName).also { persistenceHelper = it }

    fun put(key: String, value: String, isEncrypted: Boolean) {
        // An empty value is stored as it is even when encryption is asked for, so get reads it
        // back as empty and returns its default.
        store().putString(key, if (isEncrypted && value.isNotEmpty()) EncryptionDecryptionHandler.encryptData(value) else value)
    }

    /**
     * An absent or empty value, or one that no longer decrypts, gives [defaultValue].
     */
    fun get(key: String, defaultValue: String, isEncrypted: Boolean): String {
        // Reading with an empty default folds an absent key and a stored empty string into the
        // same case.
        val value = store().getString(key, "")
        if (value.isEmpty()) return defaultValue
        return if (isEncrypted) {
            try {
                EncryptionDecryptionHandler.decryptData(value)
            } catch (exception: Exception) {
                // A value that fails to decrypt gives the default instead of raising, so to the
                // caller it looks unset.
                defaultValue
            }
        } else value
    }

    fun putBoolean(key: String, value: Boolean) = store().putBoolean(key, value)

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = store().getBoolean(key, defaultValue)

    /**
     * Clears the session's values; the keys in [keysToRetain] stay.
     */
    fun clear(keysToRetain: List<String> = emptyList()) = store().clearDataRetainingImpFlags(keysToRetain)

    /**
     * checkNotNull throws IllegalStateException with this message when the store was never opened.
     */
    private fun store(): PersistenceHelper = checkNotNull(persistenceHelper) { "LaaFUtil.initLaaF was not called" }
}
