/*
 * Shows a scrollable bottom-sheet checklist of enrollment steps, picked by a string argument and
 * drawn with Compose. onCreateView maps that argument to a pair of a heading string id and a list
 * of step string ids, and may clear midTitleVisible before building the ComposeView.
 * BottomSheetContent reads the flag to choose the layout, then hands each step id to
 * ImageListItem. A button at the bottom dismisses the sheet.
 */
package com.calvodex.uem.mdmcore.enrollment.types

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calvodex.uem.mdmcore.R

class NFCEnrollmentStepsBottomFragment: BottomSheetDialogFragment() {
    /**
     * Chooses between two layouts. When true, a fixed heading sits above the pair's heading and
     * the steps have no icons. When false, the pair's heading is the only title and each step gets
     * an icon. Only the NFC branch sets it to false. It is a plain field, not Compose state, so it
     * must be set before setContent; a later change does not recompose the sheet.
     */
    var midTitleVisible = true;

     /**
      * Holds the tag read from the fragment arguments. It stays null when there are no arguments
      * or no such key, and null then falls to the else branch below.
      */
     var TAG: String? = "";

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        TAG = arguments?.getString("MDM_ENROLLMENT_STEPS_TAG")

        // Picks the heading and the steps from the tag. For example, "ENROLLMENT_STEPS_QR_9_TAG"
        // gives one step, "ENROLLMENT_STEPS_NFC" gives four, and any other value, null included,
        // gives two.
        val items: Pair<Int, List<Int>> = when (TAG) {
            "ENROLLMENT_STEPS_NFC" -> {
                // Cleared here, before the ComposeView is created, so the first composition
                // already sees the icon layout.
                midTitleVisible = false
                 Pair(
                    R.string.mdm_enrollment_enrollment_steps,
                    listOf(
                        R.string.mdm_enrollment_android_six_or_above,
                        R.string.mdm_enrollment_fresh_or_factory_reset_device,
                        R.string.mdm_enrollment_nfc_should_be_on,
                        R.string.mdm_enrollment_follow_instructions
                    )
                )
            }
            "ENROLLMENT_STEPS_QR_9_TAG" -> {
                Pair(
                R.string.mdm_enrollment_nine_and_above,
                    listOf(R.string.mdm_enrollment_six_and_above_enrollment_steps_activate)
                )
            }
            else ->  {
                Pair(
                    R.string.mdm_enrollment_six_and_above,
                    listOf(
                        R.string.mdm_enrollment_nine_and_above_enrollment_steps,
                        R.string.mdm_enrollment_six_and_above_enrollment_steps_enroll
                    )
                )
            }
        }

        return ComposeView(requireContext()).apply {
            setContent {
                // The success icon is passed to every step row; it is drawn only when the row's
                // showIcon is true.
                BottomSheetContent(
                    iconRes = com.calvodex.uem.uisdk.R.drawable.ic_action_success,
                    items = items
                )

            }
        }
    }

    @Composable
    fun BottomSheetContent(
        @DrawableRes iconRes: Int,
        items: Pair<Int, List<Int>>
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // In the NFC case the flag is false and items.first is the same fixed heading string,
            // so the title text matches in both layouts. Only the subtitle and the icons differ.
            Text(
                text = stringResource(if(midTitleVisible) R.string.mdm_enrollment_enrollment_steps else items.first),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                color = colorResource(com.calvodex.uem.uisdk.R.color.text_primary),
                fontSize = MaterialTheme.typography.titleMedium.fontSize,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            // The pair's heading shows as a separate subtitle only in the layout without icons.
            if(midTitleVisible) {
                Text(
                    text = stringResource(items.first),
                    modifier = Modifier.padding(start = 6.dp),
                    color = colorResource(com.calvodex.uem.uisdk.R.color.text_primary),
                    fontSize = MaterialTheme.typography.titleMedium.fontSize,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
            // Each string id becomes one row, in list order. showIcon is the inverse of
            // midTitleVisible.
            items.second.forEach { id ->

                ImageListItem(
                    showIcon = !midTitleVisible,
                    iconRes = iconRes,
                    title = stringResource(id)
                )
            }

            // Keyed on the fragment instance, so recompositions reuse the same click lambda
            // instead of making a new one.
            val onClick = remember(this@NFCEnrollmentStepsBottomFragment) {
                { dismiss() }
            }

            // The button is centred and takes 65% of the column width.
            Button(
                onClick = onClick,
                colors = ButtonDefaults.buttonColors(containerColor = colorResource(com.calvodex.uem.uisdk.R.color.color_primary)),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth(0.65f)
                    .padding(vertical = 8.dp)
            ) {
                Text(text = stringResource(R.string.mdm_enrollment_yes_i_got_it))
            }
        }
    }


    @Composable
    fun ImageListItem(
        showIcon: Boolean,
        @DrawableRes iconRes: Int,
        title: String
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 6.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The icon is 18dp, tinted with the primary colour, and uses the step text as its
            // content description.
            if (showIcon) {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = title,
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .size(18.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    colorFilter = ColorFilter.tint(colorResource(com.calvodex.uem.uisdk.R.color.color_primary))
                )

                // The spacer is added only with the icon, so rows without an icon start their text
                // at the row padding.
                Spacer(Modifier.width(16.dp))
            }

            Text(
                text = title,
                color = colorResource(com.calvodex.uem.uisdk.R.color.text_primary),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
