/*
 * Shows enrollment QR codes from an enrollment template, with two tabs that choose between the
 * template's advQRData and qrData strings. QREnrollment wraps QRVersionSplitView in a rounded
 * card, and the split view keeps the selected tab index. For the chosen tab it goes through
 * ShimmerQRImageView, which draws a shimmering placeholder while isLoading is true and otherwise
 * calls its content lambda. That lambda shows QRImageView when the chosen string is non-empty and
 * EnrollmentErrorView when it is empty. QRImageView builds the QR bitmap off the main thread, then
 * lays out the image, a description, a steps link that reports a tag through onStepClick, and a
 * template summary.
 */
package com.calvodex.uem.mdmcore.enrollment.types

import android.graphics.Bitmap

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.qrcore.generateQRCode
import com.calvodex.uem.framework.sharedmodule.convertByteArrayToImage
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.enrollment.EnrollmentUtil
import com.calvodex.uem.module.mdm.datamodels.enrollment.EnrollmentTemplateDetailsModel
import com.calvodex.uem.uisdk.commonutils.shimmerEffect
import com.calvodex.uem.uisdk.components.SegmentedButtonItem
import com.calvodex.uem.uisdk.components.SegmentedButtons
import com.calvodex.uem.uisdk.theme.AppTheme

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Outer entry point: a full-width card with 16dp side padding and a 24dp top inset. template,
 * isLoading and onStepClick pass through unchanged to QRVersionSplitView.
 */
@Composable
fun QREnrollment(
    template: EnrollmentTemplateDetailsModel,
    isLoading: Boolean,
    onStepClick: ((String) -> Unit)? = null,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 16.dp),
        shape = RoundedCornerShape(8.dp),
        color = colorResource(com.calvodex.uem.uisdk.R.color.primary_background)
    ) {
        QRVersionSplitView(template, isLoading, onStepClick)
    }
}

@Composable
fun QRVersionSplitView(
    template: EnrollmentTemplateDetailsModel,
    isLoading: Boolean,
    onStepClick: ((String) -> Unit)? = null,
) {
    // Index of the selected tab: 0 selects the first title and advQRData, 1 selects the second
    // title and qrData. Because it is held with remember, it survives recomposition but starts
    // again at 0 whenever this composable leaves and re-enters the composition.
    val selectedIndex = remember { mutableStateOf(0) }
    // The position of each title is the index compared against selectedIndex, so the order of this
    // list must match the when below, which handles exactly indices 0 and 1.
    val titles = listOf(
        stringResource(R.string.mdm_enrollment_nine_and_above),
        stringResource(R.string.mdm_enrollment_six_and_above),
    )
    Column(modifier = Modifier.fillMaxWidth()) {
        SegmentedButtons(
            modifier = Modifier
                .padding(start = 34.dp, top = 12.dp, end = 34.dp)
                .clip(RoundedCornerShape(8.dp)),
        ) {
            // An item counts as selected when its index equals the stored index. Clicking it
            // writes that index, which recomposes this function and switches the content shown
            // below.
            titles.forEachIndexed { index, text ->
                SegmentedButtonItem(
                    selected = selectedIndex.value == index,
                    onClick = { selectedIndex.value = index },
                    label = { Text(text) }
                )
            }
        }
        // Only this inner column scrolls, so the tab row above stays in place while the QR, text
        // and summary can scroll on short screens.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxWidth()
        ) {
            when (selectedIndex.value) {
                // First tab: the placeholder and the steps tag use isNine = true, and the QR
                // encodes advQRData.
                0 -> {
                    ShimmerQRImageView(isLoading, isNine = true, onStepClick) {
                        // An empty string cannot produce a QR, so EnrollmentErrorView is shown
                        // instead. This check runs only after isLoading turns false, because
                        // ShimmerQRImageView calls this lambda only then.
                        if (template.template_details.advQRData.isNotEmpty()) {
                            QRImageView(template, template.template_details.advQRData, isNine = true, onStepClick)
                        } else {
                            EnrollmentErrorView()
                        }
                    }
                }
                // Second tab: the same flow with qrData and isNine = false, so the steps link
                // reports the 6 tag.
                1 -> {
                    ShimmerQRImageView(isLoading, isNine = false, onStepClick) {
                        if (template.template_details.qrData.isNotEmpty()) {
                            QRImageView(template, template.template_details.qrData, isNine = false, onStepClick)
                        } else {
                            EnrollmentErrorView()
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders one QR for enrollmentData together with its description, steps link and template
 * summary. Nothing is drawn until the bitmap has been generated. isNine changes only the outer
 * padding and the tag sent to onStepClick.
 */
@Composable
fun QRImageView(
    template: EnrollmentTemplateDetailsModel,
    enrollmentData: String,
    isNine: Boolean = false,
    onStepClick: ((String) -> Unit)? = null,
) {
    // This state is not keyed by enrollmentData, so when the data changes the previous bitmap
    // stays on screen until the new one is assigned.
    val qrBitmap = remember { mutableStateOf<Bitmap?>(null) }
    // Keyed on enrollmentData: a new string cancels any running generation and starts a new one,
    // while recompositions with the same string do not regenerate.
    LaunchedEffect(enrollmentData) {
        if (enrollmentData.isNotEmpty()) {
            // QR encoding and bitmap conversion run on Dispatchers.Default so that work stays off
            // the main thread. The result is written to state after withContext returns, and that
            // write triggers recomposition with the image.
            qrBitmap.value = withContext(Dispatchers.Default) {
                convertByteArrayToImage(
                    generateQRCode(enrollmentData)
                )
            }
        }
    }
    // While the bitmap is null, the whole layout below is skipped and only the error log call in
    // the elvis branch runs.
    qrBitmap.value?.let { bitmap ->
        val qrViewModifier = if (isNine) {
            Modifier.fillMaxWidth().padding(start = 12.dp, top = 16.dp, end = 12.dp, bottom = 16.dp)
        } else {
            Modifier.fillMaxWidth().padding(start = 16.dp, top = 18.dp, end = 16.dp, bottom = 18.dp)
        }
        Column(
            modifier = qrViewModifier,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The size rules are chosen from the device screen width in the configuration, not
            // from the space this column actually receives.
            val screenWidth = LocalConfiguration.current.screenWidthDp.dp
            var imageSizeModifier: Modifier = Modifier
            var textModifier: Modifier = Modifier
            var surfaceModifier = textModifier

            // Example: a 400dp screen takes the else branch. If the column then gets 336dp after
            // padding, the image is 0.65 × 336 ≈ 218dp square and the summary box spans the full
            // 336dp. A 600dp screen takes this branch instead, giving an image 42% of the
            // available width and a summary box fixed at 500dp.
            if (screenWidth > 500.dp) {
                surfaceModifier = surfaceModifier.width(500.dp)// Max Size
                // aspectRatio(1f) after the width fraction makes the height equal the width, so
                // the QR area is always square.
                imageSizeModifier = imageSizeModifier
                    .fillMaxWidth(fraction = 0.42f)
                    .aspectRatio(1f)
                textModifier = textModifier.fillMaxWidth(fraction = 0.42f)
            } else {
                surfaceModifier = surfaceModifier.fillMaxWidth()
                imageSizeModifier = imageSizeModifier
                    .fillMaxWidth(fraction = 0.65f)
                    .aspectRatio(1f)
                textModifier = textModifier.fillMaxWidth(fraction = 0.65f)
            }
            // background is applied before padding(1.dp), so a 1dp white edge surrounds the bitmap
            // inside the square.
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = "QR Image",
                modifier = imageSizeModifier
                    .background(color = Color.White)
                    .padding(1.dp),
                contentScale = ContentScale.FillWidth,
            )
            val description = stringResource(R.string.mdm_enrollment_corporate_qr_enrollment)
            Text(
                text = description,
                color = colorResource(id = com.calvodex.uem.uisdk.R.color.text_primary),
                modifier = textModifier
                    .padding(top = 12.dp),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = MaterialTheme.typography.bodySmall.fontSize,
                    lineHeight = 16.sp,
                ),
            )
            val enrollmentSteps = stringResource(R.string.mdm_enrollment_enrollment_steps)
            // The steps link has its own interaction source and indication = null, so a click
            // shows no ripple. When onStepClick is null, the click does nothing.
            Text(
                text = enrollmentSteps,
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 12.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            onStepClick?.invoke(
                                if (isNine) {
                                    "ENROLLMENT_STEPS_QR_9_TAG"
                                } else {
                                    "ENROLLMENT_STEPS_QR_6_TAG"
                                }
                            )
                        }
                    ),
                color = colorResource(id = com.calvodex.uem.uisdk.R.color.color_primary),
                style = TextStyle(
                    fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                    lineHeight = 18.sp
                )
            )
            // surfaceModifier carries the 500dp width or the full width chosen above. The top gap
            // is added here rather than in those branches.
            Surface(
                modifier = surfaceModifier
                    .padding(top = 12.dp),
                shape = RoundedCornerShape(8.dp),
                color = colorResource(com.calvodex.uem.uisdk.R.color.title_background)
            ) {
                // The summary text is built by EnrollmentUtil from the template and the current
                // Context.
                Text(
                    text = EnrollmentUtil.getTemplateGistAsAnnotatedString(
                        template, LocalContext.current
                    ),
                    color = colorResource(id = com.calvodex.uem.uisdk.R.color.text_tertiary),
                    fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                    modifier = Modifier
                        .padding(horizontal = 12.dp, vertical = 12.dp)
                )
            }
        }
        // This runs during composition, so the success entry is written on every composition that
        // has a bitmap. The error entry is written on every composition where the bitmap is still
        // null.
        LogMaster.info("QR_Enrollment", "QR_image_geration_success")
    } ?: LogMaster.error("QR_Enrollment", "QR_image_geration_failure")
}

/**
 * Loading gate: while isLoading is true it draws a placeholder that mirrors the QRImageView
 * layout, and otherwise it only calls contentAfterLoading. The placeholder always uses the isNine
 * = false padding of 16dp on the sides and 18dp top and bottom. isNine only picks the tag for the
 * steps link, which stays clickable while loading.
 */
@Composable
fun ShimmerQRImageView(
    isLoading: Boolean,
    isNine: Boolean = false,
    onStepClick: ((String) -> Unit)? = null,
    contentAfterLoading: @Composable () -> Unit
) {
    if (isLoading) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 18.dp, end = 16.dp, bottom = 18.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Sizing matches QRImageView: a 42% width fraction and a 500dp summary box above a
            // 500dp screen width, otherwise 65% and full width. Keeping them equal means the
            // layout keeps the same proportions when loading ends.
            var imageSizeModifier: Modifier = Modifier
            var textModifier: Modifier = Modifier
            var surfaceModifier = textModifier

            val screenWidth = LocalConfiguration.current.screenWidthDp.dp

            if (screenWidth > 500.dp) {
                surfaceModifier = surfaceModifier.width(500.dp)// Max Size
                textModifier = textModifier.fillMaxWidth(fraction = 0.42f)
                imageSizeModifier = imageSizeModifier
                    .fillMaxWidth(fraction = 0.42f)
                    .aspectRatio(ratio = 1f)
            } else {
                surfaceModifier = surfaceModifier.fillMaxWidth()
                textModifier = textModifier.fillMaxWidth(fraction = 0.65f)
                imageSizeModifier = imageSizeModifier
                    .fillMaxWidth(fraction = 0.65f)
                    .aspectRatio(ratio = 1f)
            }
            // A shimmering square stands in for the QR image at the same size.
            Box(
                modifier = imageSizeModifier
                    .shimmerEffect()
            )
            val description = stringResource(R.string.mdm_enrollment_corporate_qr_enrollment)
            Text(
                text = description,
                color = colorResource(id = com.calvodex.uem.uisdk.R.color.text_primary),
                modifier = textModifier
                    .padding(top = 12.dp),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = MaterialTheme.typography.bodySmall.fontSize,
                    lineHeight = 16.sp,
                ),
            )
            val enrollmentSteps = stringResource(R.string.mdm_enrollment_enrollment_steps)
            Text(
                text = enrollmentSteps,
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 12.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            onStepClick?.invoke(
                                if (isNine) {
                                    "ENROLLMENT_STEPS_QR_9_TAG"
                                } else {
                                    "ENROLLMENT_STEPS_QR_6_TAG"
                                }
                            )
                        }
                    ),
                color = colorResource(id = com.calvodex.uem.uisdk.R.color.color_primary),
                style = TextStyle(
                    fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                    lineHeight = 18.sp
                )
            )
            // Unlike the QRImageView summary box, this one gets no extra top padding.
            Surface(
                modifier = surfaceModifier,
                shape = RoundedCornerShape(8.dp),
                color = colorResource(com.calvodex.uem.uisdk.R.color.title_background)
            ) {
                // Placeholder for the template summary: a shimmering circular icon next to four
                // shimmering text lines in two pairs. Their text is the mdm_enrollment_template
                // string, which only sets the size of each shimmer bar.
                Row(Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
                    Icon(
                        modifier = Modifier
                            .size(24.dp)
                            .clip(CircleShape)
                            .shimmerEffect(),
                        painter = painterResource(R.drawable.ic_message),
                        contentDescription = null,
                        tint = colorResource(id = com.calvodex.uem.uisdk.R.color.shimmer_effect)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Column {
                        Text(
                            text = stringResource(R.string.mdm_enrollment_template),
                            color = colorResource(id = com.calvodex.uem.uisdk.R.color.text_secondary),
                            fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                            modifier = Modifier
                                .shimmerEffect()
                        )
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(
                            text = stringResource(R.string.mdm_enrollment_template),
                            color = colorResource(id = com.calvodex.uem.uisdk.R.color.text_tertiary),
                            overflow = TextOverflow.Visible,
                            fontSize = MaterialTheme.typography.bodySmall.fontSize,
                            modifier = Modifier
                                .shimmerEffect()
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        Text(
                            text = stringResource(R.string.mdm_enrollment_template),
                            color = colorResource(id = com.calvodex.uem.uisdk.R.color.text_secondary),
                            fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                            modifier = Modifier
                                .shimmerEffect()
                        )
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(
                            text = stringResource(R.string.mdm_enrollment_template),
                            color = colorResource(id = com.calvodex.uem.uisdk.R.color.text_tertiary),
                            overflow = TextOverflow.Visible,
                            fontSize = MaterialTheme.typography.bodySmall.fontSize,
                            modifier = Modifier
                                .shimmerEffect()
                        )
                    }
                }
            }
        }
    } else {
        // The real content is composed only once loading has finished; while loading it is not
        // composed at all.
        contentAfterLoading()
    }
}

/**
 * Shown when the selected tab's QR string is empty: two centred messages with 48dp of vertical
 * padding.
 */
@Composable
fun EnrollmentErrorView() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 48.dp, end = 16.dp, bottom = 48.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.mdm_enrollment_no_templates),
            color = colorResource(id = com.calvodex.uem.uisdk.R.color.text_primary),
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontSize = MaterialTheme.typography.bodyLarge.fontSize,
            )
        )
        Text(
            text = stringResource(R.string.mdm_enrollment_no_templates_create),
            color = colorResource(id = com.calvodex.uem.uisdk.R.color.text_tertiary),
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontSize = MaterialTheme.typography.bodySmall.fontSize,
            ),
            modifier = Modifier
                .padding(top = 8.dp)
        )
    }
}


@Preview
@Composable
fun QREnrollmentPreview() {
    AppTheme(content = {
    })
}
