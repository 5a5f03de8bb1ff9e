/*
 * Reads the Play install referrer once per install, turns its utm_source and utm_campaign query
 * values into analytics events, and saves the results in shared preferences. trackInstallReferrer
 * first checks a saved tracked flag. When the flag is unset, it connects an InstallReferrerClient
 * from a new single-thread executor. When it is set, it answers the listener from the saved server
 * type. On a successful fetch, trackReferrer parses the query string, stores the server type and
 * campaign, and picks a mapper per product (DC, DCMSP, or the rest). Those mappers hand some cases
 * to shared menu-bar and mobile-app helpers that branch on cloud or op. The saved referrer source
 * later gates the login events in trackOPLogin and trackCloudProductLogin.
 */
package com.calvodex.desktopcentral.Common.tracking

import android.content.Context
import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants
import com.calvodex.desktopcentral.R
import com.zoho.apptics.analytics.ZAEvents
import java.util.concurrent.Executors

object TrackInstallReferrer {

    // Stored server type fallback meaning no referrer was saved yet
    private const val DEFAULT_TRACK_VALUE = "DefaultValue"

    /**
     * Splits on & and then on =, keeping only pieces that split into exactly two parts;
     * "a=1&b&c=x=y" gives {a=1}, since "b" has one part and "c=x=y" has three. Values are not
     * URL-decoded, an empty string yields an empty map, and a repeated key keeps its last value.
     */
    private fun extractQueryParams(queryParams: String): Map<String, String> {
        var queryMap = mutableMapOf<String,String>()
        var queries = queryParams.split("&")
        for(query in queries) {
            query.split("=").let {
                if(it.size == 2) {
                    queryMap.put(it[0],it[1])
                }
            }
        }
        return queryMap
    }

    /**
     * Maps a DCMSP campaign to an event; the pro_ campaigns are passed on with the server type so
     * the helpers can split them by cloud or op. Unknown campaigns record Other_Source with only
     * the campaign, whereas the DC mapper also sends the server type.
     */
    private fun trackDCMSPReferrer(referrer: String, referrerSource: String) {
        when(referrer) {
            "dcmsp_feature_qr" -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.Feature_Store_QR)
            }
            "dcmsp_feature_storeicon" -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.Feature_Store_Icon)
            }
            "pro_userinfo_storeicon" -> {
                trackMenuBarIconEvent(referrer, referrerSource)
            }
            "pro_userinfo_qr" -> {
                trackMenuBarQREvent(referrer, referrerSource)
            }
            "pro_mobapp_icon" -> {
                trackMobilAppIconEvent(referrer, referrerSource)
            }
            "pro_mobapp_qr" -> {
                trackMobilAppQREvent(referrer, referrerSource)
            }
            else -> {
                TrackingService.addEvent(
                    ZAEvents.Install_Referrer.Other_Source,
                    hashMapOf(
                        "Source" to referrer,
                    )
                )
            }
        }
    }

    /**
     * Maps DC campaigns, including the dcdload, dcapppage and dctrialop ones that only this mapper
     * knows; the mobile-app icon case here matches pro_mobapp_storeicon, while the DCMSP mapper
     * matches pro_mobapp_icon.
     */
    private fun trackDCReferrer(referrer: String, referrerSource: String) {
        when(referrer) {
            "dcdload_storeicon" -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.Dload_StoreIcon)
            }
            "dcapppage_qr" -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.Feature_Store_QR)
            }
            "dcapppage_storeicon" -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.Feature_Store_Icon)
            }
            "dcapppage_textref" -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.AppPage_TextRef)
            }
            "dctrialop_storeicon" -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.TrialOP_StoreIcon)
            }
            "pro_userinfo_storeicon" -> {
                trackMenuBarIconEvent(referrer, referrerSource)
            }
            "pro_userinfo_qr" -> {
                trackMenuBarQREvent(referrer, referrerSource)
            }
            "pro_mobapp_qr" -> {
                trackMobilAppQREvent(referrer, referrerSource)
            }
            "pro_mobapp_storeicon" -> {
                trackMobilAppIconEvent(referrer, referrerSource)
            }
            else -> {
                TrackingService.addEvent(
                    ZAEvents.Install_Referrer.Other_Source,
                    hashMapOf(
                        "Source" to referrer,
                        "Referral Place" to referrerSource,
                    )
                )
            }
        }
    }

    /**
     * The four helpers share one shape: cloud and op each get a dedicated event, and any other
     * server type, including the empty string when utm_source was absent, records the generic
     * event with the campaign and server type as properties.
     */
    private fun trackMenuBarIconEvent(referrer: String, referrerSource: String) {
        when(referrerSource) {
            "cloud" -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.Cloud_Menubar_Icon)
            }
            "op" -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.OP_Menubar_Icon)
            }
            else -> {
                TrackingService.addEvent(
                    ZAEvents.Install_Referrer.Menubar_Icon,
                    hashMapOf(
                        "Source" to referrer,
                        "Referral Place" to referrerSource
                    )
                )
            }
        }
    }

    private fun trackMenuBarQREvent(referrer: String, referrerSource: String) {
        when(referrerSource) {
            "cloud" -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.Cloud_Menubar_QR)
            }
            "op" -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.OP_Menubar_QR)
            }
            else -> {
                TrackingService.addEvent(
                    ZAEvents.Install_Referrer.Menubar_QR,
                    hashMapOf(
                        "Source" to referrer,
                        "Referral Place" to referrerSource
                    )
                )
            }
        }
    }

    private fun trackMobilAppIconEvent(referrer: String, referrerSource: String) {
        when(referrerSource) {
            "cloud" -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.Cloud_Mobileapp_Icon)
            }
            "op" -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.OP_Mobileapp_Icon)
            }
            else -> {
                TrackingService.addEvent(
                    ZAEvents.Install_Referrer.Mobileapp_Icon,
                    hashMapOf(
                        "Source" to referrer,
                        "Referral Place" to referrerSource
                    )
                )
            }
        }
    }

    private fun trackMobilAppQREvent( referrer: String, referrerSource: String) {
        when(referrerSource) {
            "cloud" -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.Cloud_Mobileapp_QR)
            }
            "op" -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.OP_Mobileapp_QR)
            }
            else -> {
                TrackingService.addEvent(
                    ZAEvents.Install_Referrer.Mobileapp_QR,
                    hashMapOf(
                        "Source" to referrer,
                        "Referral Place" to referrerSource
                    )
                )
            }
        }
    }

    /**
     * Used for builds that are neither DC nor DCMSP; its campaign names lack the pro_ prefix, and
     * the raw campaign is what the helpers report as Source in their fallback branch.
     */
    private fun trackPMPAndRAPReferrer(referrer: String, referrerSource: String){
        when(referrer) {
            "mobileapp_icon" -> {
                trackMobilAppIconEvent(referrer,referrerSource)
            }
            "mobileapp_qr" -> {
                trackMobilAppQREvent(referrer, referrerSource)
            }
            "feature_qr" -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.Feature_Store_QR)
            }
            "feature_store_icon" -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.Feature_Store_Icon)
            }
            "menubar_icon" -> {
                trackMenuBarIconEvent(referrer, referrerSource)
            }
            "menubar_qr" -> {
                trackMenuBarQREvent(referrer, referrerSource)
            }
            else -> {
                TrackingService.addEvent(
                    ZAEvents.Install_Referrer.Other_Source,
                    hashMapOf(
                        "Source" to referrer,
                    )
                )
            }
        }
    }

    // utm_source carries the server type, utm_campaign the place the install came from
    private fun trackReferrer(context: Context, referrer: String, referrerListener: ReferrerListener?) {
        // Example: "utm_source=cloud&utm_campaign=pro_mobapp_qr" in a DC build records
        // Cloud_Source and saves cloud as both referrer source and server type. It then routes the
        // campaign through trackDCReferrer to trackMobilAppQREvent, which records
        // Cloud_Mobileapp_QR.
        val queries = extractQueryParams(referrer)
        // Stays empty when utm_source is missing; the listener then receives "" and "" is saved,
        // so later launches report "" as received rather than failed, because only the
        // DEFAULT_TRACK_VALUE fallback counts as a failure.
        var server_type: String = ""
        if(queries.containsKey("utm_source")){
            queries["utm_source"]?.let{ referrer ->
                server_type = referrer
                trackReferrerSource(context, referrer)
            }
        }
        // The listener is told before the server type is stored, and is told even when no campaign
        // follows.
        referrerListener?.onReferrerReceived(server_type)
        SharedPrefHelper.putString(
            context,
            R.string.track_referrer_server_type,
            server_type
        )
        if(queries.containsKey("utm_campaign")){
            queries["utm_campaign"]?.let{ referrer ->
                SharedPrefHelper.putString(
                    context,
                    R.string.track_referrer_source,
                    referrer
                )
                // The campaign mapper is picked by the build's product, and each mapper gets the
                // server type so its helpers can split by cloud or op.
                if(BuildConfigConstants.isDC(context)) {
                    trackDCReferrer(referrer, server_type)
                }else if(BuildConfigConstants.isDCMSP(context)){
                    trackDCMSPReferrer(referrer, server_type)
                }else{
                    trackPMPAndRAPReferrer(referrer, server_type)
                }
            }
        }

    }

    /**
     * Only cloud and op are saved under referrer_source, the key the login checks read; any other
     * value leaves an earlier saved source untouched and records Source_Undefined with the raw
     * value.
     */
    private fun trackReferrerSource(context: Context, referrerSource: String){
        when(referrerSource){
            "cloud" -> {
                SharedPrefHelper.putString(
                    context,
                    R.string.referrer_source,
                    "cloud"
                )
                TrackingService.addEvent(ZAEvents.Install_Referrer.Cloud_Source)
            }
            "op" -> {
                SharedPrefHelper.putString(
                    context,
                    R.string.referrer_source,
                    "op"
                )
                TrackingService.addEvent(ZAEvents.Install_Referrer.OP_Source)
            }
            else -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.Source_Undefined, hashMapOf(
                    "referrer_source" to referrerSource
                ))
            }
        }
    }

    private fun trackProductLogin() {
        TrackingService.addEvent(ZAEvents.Install_Referrer.Product_Login_Detected)
    }

    fun trackOPLogin(context: Context) {
        // Reads the source saved by trackReferrerSource; with none saved, the "" default never
        // matches, so no login events are sent.
        if(SharedPrefHelper.getInstance(context).getString(context.getString(R.string.referrer_source), "") == "op") {
            trackProductLogin()
            TrackingService.addEvent(ZAEvents.Install_Referrer.OP_Login_Detected)
        }
    }

    /**
     * Same check as trackOPLogin but for the cloud source; both record Product_Login_Detected
     * before their specific event.
     */
    fun trackCloudProductLogin(context: Context) {
        if(SharedPrefHelper.getInstance(context).getString(context.getString(R.string.referrer_source), "") == "cloud") {
            trackProductLogin()
            TrackingService.addEvent(ZAEvents.Install_Referrer.Cloud_Login_Detected)
        }
    }

    fun trackInstallReferrer(context: Context, referrerListener: ReferrerListener?) {
        // The tracked flag is set only after the OK branch completes without an exception, and is
        // cleared again on disconnect, so failed or unsupported fetches are tried again on the
        // next call.
        if(!SharedPrefHelper.getInstance(context).getBoolean(
                context.getString(R.string.track_install_referrer_tracked), false)) {
            val referrerClient = InstallReferrerClient.newBuilder(context).build()
            // A new executor is created on each call, and the connection is started from its
            // thread rather than the caller's.
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                getInstallReferrerFromClient(context, referrerClient, referrerListener)
            }
        } else {
            referrerListener?.let{
                // Answers from the saved server type: the DEFAULT_TRACK_VALUE fallback means
                // nothing was saved and is reported as a failure, as is a null read.
                val referrer = SharedPrefHelper.getInstance(context).getString(
                    context.getString(R.string.track_referrer_server_type),
                    DEFAULT_TRACK_VALUE
                )

                referrer?.let { referrerValue ->
                    if(referrerValue != DEFAULT_TRACK_VALUE) {
                        referrerListener.onReferrerReceived(referrerValue)
                    } else {
                        referrerListener.onReferrerFetchFailed()
                    }
                } ?: run {
                    referrerListener.onReferrerFetchFailed()
                }
            }
        }
    }

    private fun getInstallReferrerFromClient(context: Context, referrerClient: InstallReferrerClient, referrerListener: ReferrerListener?) {
        referrerClient.startConnection(object : InstallReferrerStateListener {

            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                // Response codes other than these three reach no branch, so the listener gets no
                // callback and the flag stays unset.
                when(responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        try {
                            val response: ReferrerDetails = referrerClient.installReferrer
                            trackReferrer(context, response.installReferrer, referrerListener)
                            // Written only after trackReferrer returns, so an exception while
                            // parsing or tracking leaves the flag unset and goes to the catch
                            // instead.
                            SharedPrefHelper.putBoolean(
                                context,
                                R.string.track_install_referrer_tracked,
                                true
                            )
                        } catch (e: Exception) {
                            Log.d("ExcInGettingReferrer", e.toString())
                            referrerListener?.onReferrerFetchFailed()
                            TrackingService.addEvent(ZAEvents.Install_Referrer.Error_In_Referrer, hashMapOf(
                                "Exception" to e.toString()
                            ))
                        } finally {
                            // Ends the connection whether the read succeeded or threw.
                            referrerClient.endConnection()
                        }
                    }
                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                        referrerListener?.onReferrerFetchFailed()
                        TrackingService.addEvent(ZAEvents.Install_Referrer.Feature_Not_Supported)
                    }
                    InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                        referrerListener?.onReferrerFetchFailed()
                        TrackingService.addEvent(ZAEvents.Install_Referrer.Service_Not_Available)
                    }
                }
            }

            override fun onInstallReferrerServiceDisconnected() {
                TrackingService.addEvent(ZAEvents.Install_Referrer.Service_Disconnected)
                referrerListener?.onReferrerFetchFailed()
                // Allow the referrer to be fetched again on a later launch
                SharedPrefHelper.putBoolean(
                    context,
                    R.string.track_install_referrer_tracked,
                    false
                )
            }
        })
    }


}
