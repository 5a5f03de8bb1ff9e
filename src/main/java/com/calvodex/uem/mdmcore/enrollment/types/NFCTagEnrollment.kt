package com.calvodex.uem.mdmcore.enrollment.types

import android.content.Context
import android.nfc.NfcManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.Measured
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.mdmcore.enrollment.EnrollmentUtil
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.commonutils.shimmerEffect
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType
import com.calvodex.uem.uisdk.theme.AppTheme

/**
 * This wraps NFCTagView in a padded, rounded card. onTabSelected receives a tag name to navigate
 * to, and when it is null, navigation clicks have no effect.
 */
@Composable
fun NFCTagEnrollment(
    isLoading: Boolean = false,
    onTabSelected: ((String) -> Unit)? = null
) {
    Surface(
        modifier = Modifier
            .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 16.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = colorResource(id = R.color.primary_background)
    ) {
        NFCTagView(
            isLoading = isLoading,
            onTabSelected = onTabSelected
        )
        TrackingService.addEvent(
            "NFC_Enrollment",
            "NFC_Tag_Tab_Clicked"
        )
    }
}


@Composable
fun NFCTagView(
    isLoading: Boolean = false,
    onTabSelected: ((String) -> Unit)? = null
) {
    // The consent flag is held here and passed down to ConsentText, so the click handler and the
    // button's enabled state see the same value. It starts unchecked and, being plain remember, is
    // not kept across activity recreation.
    val checkedState = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val view = LocalView.current
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(bottom = 6.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Image(
            painter = painterResource(id = com.calvodex.uem.mdmcore.R.drawable.nfc_step_1),
            contentDescription = stringResource(id = com.calvodex.uem.mdmcore.R.string.mdm_enrollment_write_to_tag),
            modifier = Modifier
                .fillMaxWidth()
                .height(285.dp)
                .padding(top = 12.dp, bottom = 12.dp),
            alignment = Alignment.Center
        )
        // Add information text above the consent checkbox
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            shape = RoundedCornerShape(8.dp),
            color = colorResource(id = R.color.title_background),
            tonalElevation = 2.dp
        ) {
            val nfcInstructionText = EnrollmentUtil.getNFCInstructionText(context)
            Text(
                text = nfcInstructionText,
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 12.dp),
                color = colorResource(id = R.color.text_tertiary),
                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                lineHeight = 20.sp
            )
        }

        Spacer(
            modifier = Modifier
                .height(4.dp)
                .padding(4.dp)
        )


        ConsentText(isUserConsent = checkedState)

        // checkedState is read through .value when the click happens, so it is not a key here. The
        // lambda is rebuilt only when the context, the callback or the view changes.
        val onClick: () -> Unit = remember(context, onTabSelected, view) {
            {
                if (checkedState.value) {

                    val nfcAdapter = (context.getSystemService(Context.NFC_SERVICE) as NfcManager)
                        .defaultAdapter
                    // There are three outcomes. A present and enabled adapter moves to the scanner
                    // tag, a present but disabled adapter shows an error, and a null adapter (a
                    // device without NFC) shows the not-supported error.
                    if (nfcAdapter != null && nfcAdapter.isEnabled) {
                        onTabSelected?.invoke("MDM_SCANNER_FRAGMENT_TAG")
                    } else if (nfcAdapter != null && !nfcAdapter.isEnabled) {
                        LogMaster.info("NFCTagEnrollment::NFCTagView", "NFC is supported but not enabled")
                        SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                            view,
                            context.getString(com.calvodex.uem.mdmcore.R.string.mdm_enrollment_nfc_not_enabled),
                            SnackBarType.ERROR
                        )
                    } else {
                        LogMaster.info("NFCTagEnrollment::NFCTagView", "NFC is not supported")
                        SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                            view,
                            context.getString(com.calvodex.uem.mdmcore.R.string.mdm_enrollment_nfc_not_supported),
                            SnackBarType.ERROR
                        )
                    }
                } else {
                    SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                        view,
                        context.getString(com.calvodex.uem.mdmcore.R.string.mdm_enrollment_nfc_read_check_box),
                        SnackBarType.ERROR
                    )
                }
            }
        }
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth(0.68f)
                .padding(top = 12.dp, bottom = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The button is clickable only after consent is given and while nothing is loading.
            Button(
                onClick = onClick,
                modifier = Modifier.fillMaxSize(),
                enabled = checkedState.value && !isLoading,
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(id = R.color.color_primary),
                    disabledContainerColor = colorResource(id = R.color.color_primary).copy(alpha = 0.5f)
                )
            ) {
                Text(
                    text = stringResource(id = com.calvodex.uem.mdmcore.R.string.mdm_enrollment_write_to_tag),
                    textAlign = TextAlign.Center
                )
            }

            // Box stacks its children, so while loading this shimmer label is drawn over the
            // disabled button with the same text.
            if (isLoading) {
                // height(50.dp) comes before fillMaxSize, so the height stays at 50dp and only the
                // width fills the Box.
                Box(modifier = Modifier.height(50.dp).fillMaxSize().shimmerEffect(), contentAlignment = Alignment.Center) {
                    Text(
                        text = stringResource(id = com.calvodex.uem.mdmcore.R.string.mdm_enrollment_write_to_tag),
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                        color = Color.White
                    )
                }
            }
        }
        val enrollmentStepsInteractionSource = remember { MutableInteractionSource() }
        // The lambda is keyed on the callback, so a new callback from the caller replaces it. A
        // null callback makes the tap do nothing.
        val onStepsClick: () -> Unit = remember(onTabSelected) {
            { onTabSelected?.invoke("MDM_ENROLLMENT_STEPS_TAG") }
        }
        Text(
            text = stringResource(id = com.calvodex.uem.mdmcore.R.string.mdm_enrollment_enrollment_steps),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 14.dp, bottom = 24.dp)
                .clickable(
                    interactionSource = enrollmentStepsInteractionSource,
                    indication = null,
                    onClick = onStepsClick
                ),
            color = colorResource(id = R.color.color_primary),
            style = TextStyle(
                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                lineHeight = 18.sp
            )
        )
    }
}

@Composable
fun EducationStepView(
    imageResource: Painter,
    description:String
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {

        val configuration = LocalConfiguration.current
        val screenWidth = configuration.screenWidthDp.dp
        val imageModifier = when {
            screenWidth > 500.dp -> {
                // On screens wider than 500dp the image is fixed at 500×230dp, and otherwise it
                // takes the full width at 185dp tall. The padding below is applied inside that
                // size, so the picture gets 230 − 22 − 12 = 196dp of height on wide screens and
                // 185 − 34 = 151dp on narrow ones.
                Modifier.width(500.dp).height(230.dp)
            }
            else -> {
                Modifier.fillMaxWidth().height(185.dp)
            }
        }
        Image(
            painter =imageResource,
            contentDescription = "",
            modifier = imageModifier.padding(top = 22.dp, bottom = 12.dp),
            alignment = Alignment.Center
        )

        // The fixed 80dp height minus 12dp padding on each side leaves 56dp for text, which is
        // about three lines at an 18sp line height.
        Text(
            text = description,
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .padding(12.dp),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = colorResource(id = R.color.text_primary),
                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                lineHeight = 18.sp
            )
        )
    }
}

@Composable
fun ConsentText(isUserConsent:MutableState<Boolean>) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The handler is keyed on the state object, so it is recreated only if a different state
        // is passed in.
        val onCheckedChange = remember(isUserConsent) {
            { checked: Boolean -> isUserConsent.value = checked }
        }
        // Aligns the checkbox by its vertical center against the text baseline
        val alignBy = remember { { size: Measured -> size.measuredHeight / 2 } }
        // scale is a drawing transform and does not change the measured size, so the half-height
        // alignment line above uses the unscaled checkbox height.
        Checkbox(
            checked = isUserConsent.value,
            onCheckedChange = onCheckedChange,
            modifier = Modifier
                .alignBy(alignBy)
                .padding(start = 20.dp, top = 0.dp, end = 0.dp)
                .scale(0.76f)
        )

        val nfcCheckTextInteractionSource = remember { MutableInteractionSource() }
        // Tapping the consent text flips the same state as the checkbox, so both always agree.
        val onToggle = remember(isUserConsent) {
            { isUserConsent.value = !isUserConsent.value }
        }
        Text(
            text = stringResource(id = com.calvodex.uem.mdmcore.R.string.mdm_enrollment_nfc_user_consent),
            modifier = Modifier
                .clickable(
                    interactionSource = nfcCheckTextInteractionSource,
                    indication = null,
                    onClick = onToggle
                )
                .padding(
                    end = 10.dp
                )
                .alignByBaseline(),
            textAlign = TextAlign.Start,
            style = TextStyle(
                color = colorResource(id = R.color.text_primary),
                fontSize = MaterialTheme.typography.bodySmall.fontSize,
                lineHeight = 20.sp
            )
        )

    }
}

@Preview
@Composable
fun NFCTagEnrollmentPreview() {
    // The preview uses the defaults, so it shows the non-loading state with no navigation
    // callback.
    AppTheme {
        NFCTagEnrollment()
    }
}
