/*
 * Decides whether the running app suits the connected server before a screen continues.
 * checkAppRedirection picks the MSP or enterprise branch from the build, and every branch calls
 * exactly one of onProceed or onNotProceed. On a mismatch, onNotProceed runs first and then an
 * indefinite orange snackbar is shown on the given view. Most mismatch snackbars carry a
 * click-here action that opens the right app's Play Store page; it tries the market scheme and
 * falls back to the web page when no activity can handle that scheme.
 */
package com.calvodex.desktopcentral.msp

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.calvodex.desktopcentral.Common.Data.Enums.ProductWithBundleId
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants
import com.calvodex.desktopcentral.R

object RedirectionWorkflow {

    /**
     * A product name equal to this value is treated as unknown, so the product check passes.
     */
    const val OPTION_NOT_AVAILABLE = "Option Not Available"

    @JvmStatic
    fun checkAppRedirection(
        context: Context,
        isMspServer: Boolean,
        productName: String,
        snackbarLayout: View,
        onProceed : ()-> Unit,
        onNotProceed : ()-> Unit
    ) {
        if (BuildConfigConstants.isDCMSP(context)) {
            onMspApp(context,isMspServer,snackbarLayout,onProceed,onNotProceed)
        }else{
            onEnterpriseApp(context, isMspServer, productName, snackbarLayout, onProceed, onNotProceed)
        }
    }

    /**
     * Returns false only when a known product name fails to contain this package's search string;
     * this value or an empty name, and a missing search string, all pass.
     */
    private fun checkIfAppMatchesWithProduct(context: Context, productName: String): Boolean {
        if (productName != OPTION_NOT_AVAILABLE && productName != "") {
            val searchString = ProductWithBundleId.getProductBundleInfoWithBundleId(context.packageName).searchString
            if (searchString != null)
                // A plain substring test, so it is case-sensitive.
                return productName.contains(searchString)
        }

        return true
    }

    private fun onEnterpriseApp(
        context: Context,
        isMspServer: Boolean,
        productName: String,
        view: View,
        onProceedCommons: () -> Unit,
        onNotProceedCommons: () -> Unit
    ) {
        // The product check is skipped here; an MSP server always leads to not proceeding and to a
        // prompt to install the MSP app.
        if (isMspServer) {
            onNotProceedCommons()
            val message = context.getString(R.string.dc_mobileapp_redirect_to_msp)
            redirectToCorrectApp(context, message, View.OnClickListener {
                try {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.calvodex.desktopcentralmsp")
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    // Reached only when no activity handles the market scheme, so the same listing
                    // opens as a web page instead.
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + "com.calvodex.desktopcentralmsp")
                        )
                    )
                }
            }, view)
        } else {
            if (checkIfAppMatchesWithProduct(context, productName))
                onProceedCommons()
            else{
                onNotProceedCommons()
                // The message names the product of this installed app, while the action below
                // opens the app that matches the server's productName.
                val message =
                    context.getString(
                        R.string.dc_mobileapp_redirectapp, ProductWithBundleId.getProductBundleInfoWithBundleId(
                        context.packageName
                    ).productName)

                redirectToCorrectApp(
                    context, message, View.OnClickListener {
                        // The target app is looked up only when the action is tapped, not when the
                        // snackbar is shown.
                        val redirectApp =
                            ProductWithBundleId.getProductBundleInfoWithProductName(productName)

                        try {
                            context.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + redirectApp.bundleId)
                                )
                            )
                        } catch (anfe: ActivityNotFoundException) {
                            context.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(
                                        "https://play.google.com/store/apps/details?id=" + redirectApp.bundleId
                                    )
                                )
                            )
                        }
                    }, view
                )
            }
        }
    }

    private fun onMspApp(
        context: Context,
        isMspServer: Boolean,
        view: View,
        onProceedCommons: () -> Unit,
        onNotProceedCommons: () -> Unit
    ) {
        // An MSP build talking to a non-MSP server points the user to the enterprise app.
        if (!isMspServer){
            onNotProceedCommons()
            val message = context.getString(R.string.dc_mobileapp_redirect_to_enterprise)
            redirectToCorrectApp(context, message, View.OnClickListener {
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.calvodex.desktopcentral")))
                } catch (anfe: ActivityNotFoundException) {
                    context.startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + "com.calvodex.desktopcentral")))
                }
            }, view)
        }else{
            // An MSP server that fails the compatibility check gets a version warning with no
            // action, so there is nothing to redirect to.
            if (!Utilities.isMSPCompatible(context)){
                onNotProceedCommons()
                // Minimum supported MSP server build, shown in the warning
                val snackbar = Snackbar.make(view, context.getString(
                    R.string.dc_mobileapp_msp_server_version_warn, 100225),Snackbar.LENGTH_INDEFINITE)
                snackbar.view.setBackgroundColor(ContextCompat.getColor(context, R.color.orange))
                snackbar.show()
            }
            else
                onProceedCommons()
        }
    }

    /**
     * Shared by every redirect branch: the snackbar stays until it is dismissed or its action is
     * tapped, with white action text on an orange background.
     */
    private fun redirectToCorrectApp(
        context: Context, message: String, onClickListener: View.OnClickListener, view: View) {
            val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
            snackbar.setAction(context.getString(R.string.dc_mobileapp_click_here), onClickListener)
            snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.white))
            snackbar.view.setBackgroundColor(ContextCompat.getColor(context, R.color.orange))
            snackbar.show()
    }
}
