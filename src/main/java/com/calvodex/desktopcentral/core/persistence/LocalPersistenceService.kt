/*
 * Wraps one shared PersistenceHelper and adds encrypted strings and string sets on top of its
 * plain string storage. initialiseSharedPreference must run first, because getInstance throws a
 * NullPointerException while no helper exists. Later initialise calls with another dbName are
 * ignored. Values pass through EncryptionDecryptionHandler on the way in and out, and sets are
 * flattened into one semicolon-separated string.
 */
package com.calvodex.desktopcentral.core.persistence

import android.app.Application
import com.calvodex.uem.framework.crypto.EncryptionDecryptionHandler
import com.calvodex.uem.framework.storage.PersistenceHelper
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

class LocalPersistenceService {

    companion object {

        private var _instance: PersistenceHelper? = null

        fun getInstance(): PersistenceHelper {
            return _instance!!
        }

        fun initialiseSharedPreference(application: Application, dbName: String) {
            if (_instance == null)
                _instance = PersistenceHelper(application, dbName)
        }

        @Throws(
            IOException::class,
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            KeyStoreException::class,
            NoSuchAlgorithmException::class,
            NoSuchProviderException::class,
            UnrecoverableKeyException::class,
            CertificateException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        /**
         * Unlike the getter, this method lets encryption failures reach the caller.
         */
        fun storeEncryptedString(key: String, value: String) {
            getInstance().putString(key, EncryptionDecryptionHandler.encryptData(value))
        }

        /**
         * The stored text, or defaultValue when the key is absent, goes through decryptData. Any
         * exception while reading or decrypting returns defaultValue unchanged.
         */
        fun getEncryptedString(key: String, defaultValue: String = ""): String {
            return try {
                EncryptionDecryptionHandler.decryptData(getInstance().getString(key, defaultValue))
            } catch (exc: Exception) {
                defaultValue
            }
        }

        /**
         * Elements must not contain ';', or they split apart on reading; for example {"a","b"} is
         * stored as "a;b".
         */
        fun putSetAsString(key: String, value: Set<String>) {
            getInstance().putString(key, value.joinToString(";"))
        }

        fun getSetAsString(key: String, default: Set<String>): Set<String> {
            // An empty stored string, which is also how an empty set is saved, returns default
            // instead of an empty set.
            return if (getInstance().getString(key, "").isEmpty()) {
                default
            } else {
                 getInstance().getString(key, "").split(";").toSet()
            }
        }

    }

}
