/*
 * Holds one shared composable lambda that draws a plus sign as text.
 */
package com.calvodex.uem.mdmcore.inventory.users.action

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$UserEditorFragmentKt` {
  internal val `lambda$424877474`: @Composable () -> Unit = {
    Text(text = "+")
  }
}
