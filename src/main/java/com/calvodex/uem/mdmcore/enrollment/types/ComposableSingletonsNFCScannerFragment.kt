/*
 * Holds one composable RowScope lambda in a single object; it renders the localized cancel string
 * as a Text padded 8 dp left and right and 4 dp top and bottom.
 */
package com.calvodex.uem.mdmcore.enrollment.types

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.calvodex.uem.mdmcore.R

object `ComposableSingletons$NFCScannerFragmentKt` {
    internal val `lambda$2013475592`: @Composable RowScope.() -> Unit = {
        val cancel = stringResource(id = R.string.mdm_common_cancel)
        Text(
            text = cancel,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        )
    }
}
