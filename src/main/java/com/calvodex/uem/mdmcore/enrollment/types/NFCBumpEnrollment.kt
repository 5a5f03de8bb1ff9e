/*
 * Shows the NFC bump enrollment tab as one padded, rounded card. The card holds a single
 * EducationStepView with the NFC tap image and text.
 */
package com.calvodex.uem.mdmcore.enrollment.types

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.calvodex.uem.uisdk.R

/**
 * The NFC bump tab: one education step telling the admin to tap the provisioning phone against
 * the new device, in the same card as the NFC tag tab.
 */
@Composable
fun NFCBumpEnrollment() {
    // The card fills the width and has a 24dp top margin and 16dp on its other sides.
    Surface(
        modifier = Modifier
            .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 16.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = colorResource(id = R.color.primary_background)
    ) {
        // The image and text come from the mdmcore resources, while the colour comes from the
        // uisdk resources.
        EducationStepView(
            imageResource = painterResource(id = com.calvodex.uem.mdmcore.R.drawable.nfc_step_2),
            description = stringResource(id = com.calvodex.uem.mdmcore.R.string.mdm_enrollment_nfc_tap)
        )
    }
}
