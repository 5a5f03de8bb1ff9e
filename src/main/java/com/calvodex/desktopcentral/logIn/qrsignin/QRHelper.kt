package com.calvodex.desktopcentral.logIn.qrsignin

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.logIn.qrsignin.model.QRDataModel
import com.calvodex.uem.framework.qrcore.QrScannerScreen
import com.calvodex.uem.framework.qrdatamodel.QRReaderUIData
import org.json.JSONObject

/**
 * The single shared instance holds qrDetected, so every reader opened through openQRReader sees
 * the same flag.
 */
object QRHelper {
    /**
     * While true, scanned codes are dropped by the reader callback. buildSuggestionToast sets it
     * back to false 3 seconds after showing an error.
     */
    var qrDetected: Boolean = false

    /**
     * Shows a snack bar based on supplied suggestion for invalid QR codes
     *
     * @param context Application context
     * @param suggestion Error cause
     * @param snackBarLayout Layout that holds the snack bar
     * */
    fun buildSuggestionToast(context: Context, suggestion: String, snackBarLayout: View) {
        // Creating an instance of ErrorMessageBuilder for message handling
        val errorMessageBuilder = ErrorMessageBuilder()
        // The redirect-page match is checked first and is case-sensitive. Known wrong or expired
        // codes get a yellow bar, while anything unrecognised gets red.
        if (suggestion.contains(
                "https://www.qrvendor.example/ems/images/tools/mobileapp-redirect.html",
                false
            )
        ) {
            errorMessageBuilder.buildSnackBar(
                context.getString(R.string.scan_right_qr),
                ContextCompat.getColor(context, R.color.yellow),
                Color.WHITE,
                0,
                snackBarLayout
            )
        } else if (suggestion.contains("Kindly refresh the QR/page and rescan.", false)) {
            // Expired QR error handler.
            errorMessageBuilder.buildSnackBar(
                context.getString(R.string.qr_expired),
                ContextCompat.getColor(context, R.color.yellow),
                Color.WHITE,
                0,
                snackBarLayout
            )
        } else {
            errorMessageBuilder.buildSnackBar(
                context.getString(R.string.invalid_qr),
                ContextCompat.getColor(
                    context,
                    R.color.red
                ),
                Color.WHITE,
                0,
                snackBarLayout
            )
        }
        // The Handler binds to the calling thread's looper, so this must run on a looper thread.
        // For 3000 ms after the bar, scans stay suppressed, so one bad code isn't reported again
        // and again.
        Handler().postDelayed({ qrDetected = false }, 3000)
    }

    /**
     * Handles scenarios of permission requests when user switches to QR code login.
     *
     * 1. If user has enabled "Don't ask again" option, it shows a dialog that navigates to settings
     *      screen where user can explicitly allow the camera permission
     * 2. User has already denied permission for the 1st time, notifies user about reason for permission
     * 3. Camera permission is not granted by user yet, launches the runtime permission request
     * */
    fun checkAndRequestCameraPermission(
        activity: Activity,
        requestPermissionLauncher: ActivityResultLauncher<String>
    ) {
        val sharedPrefHelper = SharedPrefHelper.getInstance(
            activity
        )
        val isNeverAskAgainSelected: Boolean = sharedPrefHelper.getBoolean(
            activity.getString(
                R.string.dc_mobileapp_camera_permission_never_ask_again
            ),
            false
        )
        // The stored flag is checked first because, after "Don't ask again", the rationale check
        // returns false. Without this branch, the code would fall through to launch() and no
        // system dialog would appear.
        if (isNeverAskAgainSelected) {
            // When users enables "Don't ask again" in permission dialog, show alert displaying reason for requiring the permission
            // with option to navigate to settings
            Utilities.promptForPermissionViaSettings(
                activity,
                R.string.dc_mobileapp_cameraPermission_warnMsg
            )
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.CAMERA
            )
        ) {
            Utilities.showPermissionRationaleDialog(
                activity,
                requestPermissionLauncher,
                Manifest.permission.CAMERA,
                R.string.dc_mobileapp_camera_permission_rationale_dialog_msg,
                R.string.dc_mobileapp_camera_permission_never_ask_again
            )
        } else {
            requestPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    /**
     * Checks if parsed QR data has the mandatory fields required for performing QR code login
     *
     * Checks for 4 fields in the data that are required
     * 1. serverIP
     * 2. Temp Auth Token
     * 3. ServerPort
     * 4. Server FQDN
     *
     * @param serverDetails Raw details parsed from QR code
     * @param qrLoginDelegate QR data success or failure to be communicated to listener
     * */
    fun checkIfQRHasValidDetails(serverDetails: String, qrLoginDelegate: QRLoginDelegate) {
        // Parse exceptions and missing fields report the same cause, so the delegate cannot tell
        // them apart. It always gets back the raw scanned text.
        try {
            val qrDataModel = QRDataModel().parseJSON(serverDetails)
            // If any one of the four fields is null, the code is rejected. Empty strings are not
            // checked here.
            if (qrDataModel.tempAuthToken == null || qrDataModel.serverIP == null || qrDataModel.serverPort == null || qrDataModel.serverFQDN == null) {
                qrLoginDelegate.onQRDataParsingFailed(serverDetails, "Scan a valid QR code")
            } else {
                qrLoginDelegate.onQRDataSuccessfullyParsed(qrDataModel)
            }
        } catch (e: Exception) {
            qrLoginDelegate.onQRDataParsingFailed(serverDetails, "Scan a valid QR code")
        }
    }

    /**
     * Opens QR reader
     *
     * @param qrView Composed view with QR reader to display
     * @param onBackClicked Launcher when back button is pressed from QR reader
     * @param onQRCodeScanned Callback invoked when a QR code is scanned and none is already being handled
     * @param serverVersion Version of the server configured via remote config
     * */
    fun openQRReader(
        qrView: ComposeView,
        onBackClicked: () -> Unit,
        onQRCodeScanned: (String) -> Unit,
        serverVersion: String = "latest"
    ) {
        // The comparison ignores case, so "Latest" also picks the generic text. Any other value is
        // put into the versioned message.
        val qrBottomInfo = if (serverVersion.lowercase() == "latest") {
            qrView.context.getString(R.string.dc_mobileapp_qr_bottom_info_latest)
        } else {
            qrView.context.getString(R.string.dc_mobileapp_qr_bottom_info, serverVersion)
        }
        // This ties disposal to the hosting lifecycle instead of window detach, so the scanner
        // survives a temporary detach.
        qrView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        qrView.setContent {
            // The flag is read when each scan happens, not when content is composed, so a change
            // takes effect without recomposition.
            QrScannerScreen(
                qrReaderUIData = QRReaderUIData(
                    qrView.context.getString(R.string.dc_mobileapp_qr_top_info),
                    qrBottomInfo,
                    true
                ),
                onQrScanned = { qrData ->
                    if (!qrDetected)
                        onQRCodeScanned(qrData)
                },
                onBackClicked = onBackClicked,
            )
        }
    }

    /**
     * Parses remote config response to fetch and return the server version
     *
     * @param appticsResponse Remote config response string
     *
     * @return Server version if parsable, else sends back the "latest" as fallback value
     * */
    fun parseAppticsRcResponse(appticsResponse: String?): String {
        // This fallback is also returned when the key is absent, or when the response is null or
        // not JSON, because those cases throw inside the try.
        var serverVersion = "latest"
        try {
            serverVersion = JSONObject(appticsResponse).optString("server_version", "latest")
        } catch (_: Exception) {

        }
        return serverVersion
    }

    /**
     * Turning QR login off also blanks the stored server IP. Turning it on leaves the IP
     * unchanged.
     */
    fun updateQRLoginInDataPersistence(context: Context, isQrLogIn: Boolean) {
        SharedPrefHelper.putBoolean(context, R.string.is_login_done_by_qr, isQrLogIn)
        if (!isQrLogIn) {
            SharedPrefHelper.putString(context, R.string.server_ip, "")
        }
    }
}
