/*
 * Shows a bottom sheet that writes an enrollment string, passed in the fragment arguments, to the
 * next NFC tag the device reads. onCreate keeps the string and looks up the NFC adapter, and
 * reader mode runs only between onResume and onPause. Each detected tag goes through onNfcDetected
 * on the UI thread, which builds an NDEF message and launches writeNfcTag to do the blocking write
 * on an IO thread. The Compose sheet is driven by three view-model flags, isLoadingNFC,
 * showEducationNFC and isSuccessNFC, which the write path sets. The sheet moves from a tap prompt
 * to a spinner to a success or failure status that closes itself.
 */
package com.calvodex.uem.mdmcore.enrollment.types

import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import android.nfc.tech.Ndef
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.mdmcore.enrollment.EnrollmentUtil
import com.calvodex.uem.mdmcore.enrollment.EnrollmentViewModel
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Works as a sheet that needs the enrollment string under the "FragmentBundleEnrollmentData"
 * argument key; without it, tags are still read but nothing is written.
 */
class NFCScannerFragment : BottomSheetDialogFragment() {

    /**
     * Null when the device has no NFC hardware, so every later adapter call is skipped through the
     * safe-call operator.
     */
    private var nfcAdapter: NfcAdapter? = null
    /**
     * Scoped to this fragment by viewModels(), so the loading, education and success flags live
     * only as long as this sheet.
     */
    private val viewModel: EnrollmentViewModel by viewModels()
    /**
     * Stays null if the argument is missing, and then onNfcDetected ignores every tag.
     */
    private var enrollData: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enrollData = arguments?.getString("FragmentBundleEnrollmentData")
        initNFC()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The three `!!` reads expect the view model to start with non-null flag values; a null
        // value would throw here when the content is first composed.
        return ComposeView(requireContext()).apply {
            setContent {
                WriteNFCView(
                    viewModel.isLoadingNFC.value!!,
                    viewModel.isSuccessNFC.value!!,
                    viewModel.showEducationNFC.value!!
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    @Composable
    fun WriteNFCView(
        isLoading: Boolean = false,
        isSuccess: Boolean = false,
        showEducation: Boolean = true
    ) {
        // Small screens get the full height so the content can scroll. For example, a 400 dp tall
        // screen is under 480 dp and fills it, while an 800 dp screen gets 0.55 of its height,
        // about 440 dp.
        val configuration = LocalConfiguration.current
        Column(
            modifier = (if (configuration.screenHeightDp.dp < 480.dp) Modifier.fillMaxHeight() else Modifier.fillMaxHeight(
                0.55f
            )).verticalScroll(
                rememberScrollState()
            ).background(
                colorResource(id = com.calvodex.uem.uisdk.R.color.color_on_primary)
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            //Top drag indicator
            Box(
                modifier = Modifier
                    .padding(top = 12.dp, bottom = 6.dp)
                    .width(30.dp)
                    .height(6.dp)
                    .background(
                        colorResource(id = com.calvodex.uem.uisdk.R.color.list_divider_dark),
                        RoundedCornerShape(6.dp)
                    )
            )

            //Ready to write message
            Text(
                modifier = Modifier.padding(top = 22.dp, bottom = 8.dp),
                text = stringResource(id = com.calvodex.uem.mdmcore.R.string.mdm_enrollment_ready_to_write),
                fontSize = MaterialTheme.typography.bodyLarge.fontSize,
                color = colorResource(id = com.calvodex.uem.uisdk.R.color.text_primary),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            //Scanner Image
            Image(
                painter = painterResource(id = com.calvodex.uem.mdmcore.R.drawable.nfc_step_2),
                contentDescription = "Scanner Image",
                alignment = Alignment.Center,
                modifier = Modifier
                    .padding(top = 22.dp, bottom = 12.dp)
                    .height(185.dp)
            )

            //Show education/loading/success or error after writing
            if (isLoading) {
                // Loading is checked first, so the spinner replaces both the prompt and the status
                // whenever isLoading is true, whatever the other two flags say.
                CircularProgressIndicator(
                    modifier = Modifier.padding(12.dp),
                    color = colorResource(id = com.calvodex.uem.uisdk.R.color.color_primary)
                )
            } else if (showEducation) {
                //NFC Tap Message
                Text(
                    modifier = Modifier
                        .padding(start = 22.dp, top = 14.dp, end = 22.dp)
                        .fillMaxWidth(0.7f),
                    text = stringResource(id = com.calvodex.uem.mdmcore.R.string.mdm_enrollment_nfc_tap),
                    fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                    color = colorResource(id = com.calvodex.uem.uisdk.R.color.text_primary),
                    textAlign = TextAlign.Center
                )

                //Dismiss button
                Button(
                    modifier = Modifier
                        .fillMaxWidth(0.68f)
                        .padding(top = 22.dp, bottom = 8.dp),
                    onClick = { dismiss() },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(id = com.calvodex.uem.uisdk.R.color.button_bg_secondary),
                        contentColor = colorResource(id = com.calvodex.uem.uisdk.R.color.text_primary_dark)
                    ),
                    shape = RoundedCornerShape(4.dp)
                ) {
                    // Cancel closes the sheet before any tag is written; onPause then turns reader
                    // mode off.
                    nfcDismissButtonContent()
                }
            } else {
                //NFC Image after writing
                Column(
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // isSuccess is read only in this final branch, which appears once loading has
                    // ended and the education prompt has been turned off by a detected tag.
                    Image(
                        painter = painterResource(id = if (isSuccess) com.calvodex.uem.uisdk.R.drawable.ic_action_success else com.calvodex.uem.uisdk.R.drawable.ic_action_failed),
                        contentDescription = "write status",
                        modifier = Modifier
                            .size(35.dp)
                    )
                    Text(
                        modifier = Modifier.padding(horizontal = 4.dp, vertical = 8.dp),
                        text = stringResource(id = if (isSuccess) com.calvodex.uem.mdmcore.R.string.mdm_enrollment_tag_written_success else com.calvodex.uem.mdmcore.R.string.mdm_enrollment_tag_written_failed),
                        fontSize = MaterialTheme.typography.bodyLarge.fontSize,
                        color = colorResource(id = if (isSuccess) com.calvodex.uem.mdmcore.R.color.action_success else com.calvodex.uem.mdmcore.R.color.action_failed),
                    )

                    //Auto dismiss dialog after showing the write status
                    LaunchedEffect(Unit) {
                        // LaunchedEffect(Unit) starts once, when the status branch enters
                        // composition, so recompositions do not restart the 1500 ms timer. The app
                        // may be in the background by then, so the close allows state loss.
                        delay(1500)
                        dismissAllowingStateLoss()
                    }
                }
            }
        }
    }

    /**
     * Runs from onCreate, when the fragment is already attached, so activity is available for the
     * adapter lookup.
     */
    private fun initNFC() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(activity)
    }

    override fun onResume() {
        super.onResume()
        // The flags cover NFC-A, B, F, V and barcode tags, and no extras bundle is passed.
        // Ndef.get returns null for a tag that does not support NDEF, and that null is passed on
        // to writeNfcTag as a failure.
        nfcAdapter?.enableReaderMode(activity, { tag ->
            val ndef = Ndef.get(tag)
            // The reader-mode callback does not run on the main thread, so the state updates and
            // snackbars in onNfcDetected are posted to the UI thread; the tag's blocking connect
            // and write then move to an IO thread in writeNfcTag.
            activity?.runOnUiThread {
                // Every tag seen while reader mode is on goes through this call, so tapping again
                // after a result starts another write.
                onNfcDetected(ndef)
            }
        }, NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B or NfcAdapter.FLAG_READER_NFC_F or
                NfcAdapter.FLAG_READER_NFC_V or NfcAdapter.FLAG_READER_NFC_BARCODE, null)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with enableReaderMode in onResume, so tags are only read while the sheet is in the
        // foreground.
        nfcAdapter?.disableReaderMode(activity)
    }

    //Once NFC tag has been detected, write the enrollment data to it
    fun onNfcDetected(ndef: Ndef?) {
        // Switches the UI to the spinner before the message is built. Both flags must change so
        // that, once loading ends, the status branch rather than the prompt is shown.
        enrollData?.let {
            viewModel.isLoadingNFC.value = true
            viewModel.showEducationNFC.value = false
            //Build the ndef message to write to the NFC tag
            val ndefMessage = EnrollmentUtil.getNdefMessageForNFCTag(it)
            // Only a non-null message from EnrollmentUtil leads to a write; the coroutine is tied
            // to the fragment lifecycle through lifecycleScope.
            ndefMessage?.let { message ->
                lifecycleScope.launch { writeNfcTag(ndef, message) }
            }
        }
    }

    /**
     * Either path sets isSuccessNFC, logs, sends a tracking event and shows a snackbar, then posts
     * a main-thread reset of isLoadingNFC 750 ms later. For example, if a write ends at time t,
     * the spinner stays until t+750 ms, and the status view then dismisses the sheet at about
     * t+2250 ms.
     */
    private suspend fun writeNfcTag(ndef: Ndef?, messageToWrite: NdefMessage) {
        // A null here comes from Ndef.get when the tapped tag cannot hold NDEF data, so the tag is
        // never connected.
        if (ndef == null) {
            LogMaster.error("NFCScannerFragment::writeNfcTag::Tag writing error :", "NDEF message = null")
            // This failure event uses the same category and name as the exception path; only the
            // error text in the map differs.
            TrackingService.addEventWithMap(
                "NFC_Enrollment",
                "NFC_Write_To_Tag_Failure",
                HashMap<String, String>().apply {
                    this["NFC Tag write error"] = "NDEF message = null"
                }
            )
            // The snackbar is shown only if the fragment view still exists, because the sheet may
            // already be gone.
            view?.let {
                SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                    it, getString(com.calvodex.uem.mdmcore.R.string.mdm_enrollment_tag_written_failed),
                    SnackBarType.ERROR
                )
            }
            // Sets false so the status branch shows the failed icon, text and colour once loading
            // is cleared.
            viewModel.isSuccessNFC.value = false
        } else {
            try {
                // The connect, write and close calls block, so they run on Dispatchers.IO. Any
                // exception thrown here skips the remaining calls and goes to the catch below.
                withContext(Dispatchers.IO) {
                    ndef.connect()
                    ndef.writeNdefMessage(messageToWrite)
                    ndef.close()
                }
                // Runs after withContext returns to the lifecycleScope dispatcher, so the flag,
                // log and snackbar updates happen back on the main thread.
                viewModel.isSuccessNFC.value = true
                LogMaster.info("NFCScannerFragment::writeNfcTag", "NFC tag writing is success")
                TrackingService.addEvent("NFC_Enrollment", "NFC_Write_To_Tag_Success")
                view?.let {
                    SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                        it, getString(com.calvodex.uem.mdmcore.R.string.mdm_enrollment_tag_written_success),
                        SnackBarType.SUCCESS
                    )
                }
            } catch (e: Exception) {
                // Catches every Exception from the IO block, such as a lost tag or an NDEF message
                // the tag rejects, and records its toString() text.
                LogMaster.error("NFCScannerFragment::writeNfcTag::Tag writing error :", e.toString())
                // The exception text becomes the map value, so separate failure causes can be told
                // apart in the tracking data.
                TrackingService.addEventWithMap(
                    "NFC_Enrollment",
                    "NFC_Write_To_Tag_Failure",
                    HashMap<String, String>().apply {
                        this["NFC Tag write error"] = e.toString()
                    }
                )
                view?.let {
                    SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                        it, getString(com.calvodex.uem.mdmcore.R.string.mdm_enrollment_tag_written_failed),
                        SnackBarType.ERROR
                    )
                }
                // Together with the null-tag branch, this makes sure isSuccessNFC holds a result
                // for this write before the delayed loader reset shows the status.
                viewModel.isSuccessNFC.value = false
            }
        }
        //Hide the loader after a short delay
        Handler(Looper.getMainLooper()).postDelayed({ viewModel.isLoadingNFC.value = false }, 750)
    }
}

/** The dismiss button's label: the localized cancel text, padded inside the button. */
@Composable
private fun RowScope.nfcDismissButtonContent() {
    // Declared on RowScope because the Button content lambda runs in a RowScope, which lets it be
    // called directly inside the dismiss button.
    Text(
        text = stringResource(id = com.calvodex.uem.mdmcore.R.string.mdm_common_cancel),
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
    )
}
