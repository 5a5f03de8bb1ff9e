/*
 * Holds two composable lambdas in one object. One is RowScope content that shows the write-to-tag
 * string in white, with 8 dp horizontal and 4 dp vertical padding. The other composes
 * NFCTagEnrollment with no arguments.
 */
package com.calvodex.uem.mdmcore.enrollment.types

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.calvodex.uem.mdmcore.R

object `ComposableSingletons$NFCTagEnrollmentKt` {
    internal val `lambda$1456560661`: @Composable RowScope.() -> Unit = {
        val write = stringResource(id = R.string.mdm_enrollment_write_to_tag)
        Text(
            text = write,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            color = Color.White,
        )
    }

    internal val `lambda$-881925891`: @Composable () -> Unit = {
        NFCTagEnrollment()
    }
}
