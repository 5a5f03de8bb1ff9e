/*
 * Parses the login section of a server response and persists it through SharedPrefHelper. The
 * constructor reads every key with opt defaults, so missing keys become false or empty. It builds
 * domainList with a fixed first entry followed by the server's domains. saveLoginData then writes
 * the list, the default domain and both flags.
 */
package com.calvodex.desktopcentral.Common.Data.LogIn

import android.content.Context

import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.R

import java.io.Serializable

import org.json.JSONArray
import org.json.JSONObject

class LoginData(json: JSONObject) : Serializable {
    var isLocalAuthenticationOnly: Boolean
    var domainList: ArrayList<String>
    var domainListJSON: JSONArray? = null
    var defaultDomain: String = ""
        get() = field
        set(value) {
            field = value
        }
    var isLoginWebViewSupported: Boolean

    init {
        this.isLocalAuthenticationOnly = json.optBoolean("is_local_authentication_only")
        this.domainList = arrayListOf()
        this.defaultDomain = json.optString("default_domain")
        this.isLoginWebViewSupported = json.optBoolean("isLoginWebViewSupported")
        // Added before the server's domains, so the list is never empty; for example, domain_list
        // ["CORP"] gives ["Local Authentication", "CORP"].
        this.domainList.add("Local Authentication")
        try {
            if (json.has("domain_list")) {
                this.domainListJSON = json.getJSONArray("domain_list")
                for (index in 0 until (domainListJSON?.length() ?: 0)) {
                    // A null or non-string element fails the cast, and the catch below ends the
                    // loop while keeping the domains added so far.
                    this.domainList.add(domainListJSON?.opt(index) as String)
                }
            }
        } catch (exception : Exception) {}
    }

    fun saveLoginData(context: Context) {
        val stringSet: MutableSet<String> = HashSet()
        // Copying into a HashSet drops duplicates and ordering, so the fixed entry need not come
        // first when the set is read back.
        stringSet.addAll(domainList)
        SharedPrefHelper.putStringSet(context, R.string.domain_list, stringSet)
        SharedPrefHelper.putString(context, R.string.default_domain, defaultDomain)
        SharedPrefHelper.putBoolean(
            context,
            R.string.is_local_authentication_only,
            isLocalAuthenticationOnly
        )
        SharedPrefHelper.putBoolean(
            context,
            R.string.dc_mobileapp_is_loginWebView_Supported,
            isLoginWebViewSupported
        )

    }
}
