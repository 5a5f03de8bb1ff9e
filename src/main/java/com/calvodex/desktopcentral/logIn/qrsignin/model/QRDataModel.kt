/*
 * Holds the server address, port, temporary auth token and SGS flag read from a JSON string;
 * parseJSON returns a new filled instance.
 */
package com.calvodex.desktopcentral.logIn.qrsignin.model

import android.util.Log
import org.json.JSONObject

class QRDataModel {
    var serverFQDN : String? = null
    var serverIP : String? = null
    var serverPort : String? = null
    var tempAuthToken : String? = null
    var isSGSConfigured: Boolean = false

    /**
     * Fills a fresh QRDataModel, not the receiver. Missing keys get optString's default and
     * isSgsEnabled defaults to false. On malformed JSON the error is logged and the returned model
     * keeps its null/false defaults.
     */
    fun parseJSON(apiResponse: String) : QRDataModel {
        val qrDataModel = QRDataModel()

        try {
            val jsonObject = JSONObject(apiResponse)
            qrDataModel.tempAuthToken = jsonObject.optString("tempAuthToken")
            qrDataModel.serverFQDN = jsonObject.optString("primary_fqdn")
            qrDataModel.serverIP = jsonObject.optString("secondary_fqdn")
            qrDataModel.serverPort = jsonObject.optString("port")
            qrDataModel.isSGSConfigured = jsonObject.optBoolean("isSgsEnabled", false)
        } catch (e: Exception) {
            Log.d("TempAuthDataModel","Parsing error" + e.message)
        }

        return qrDataModel
    }


}
