/*
 * Holds one composable RowScope lambda in a single object; it renders the
 * mdm_enrollment_yes_i_got_it string resource as a plain Text.
 */
package com.calvodex.uem.mdmcore.enrollment.types

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.calvodex.uem.mdmcore.R

object `ComposableSingletons$NFCEnrollmentStepsBottomFragmentKt` {
    internal val `lambda$-590477341`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.mdm_enrollment_yes_i_got_it),
        )
    }
}
