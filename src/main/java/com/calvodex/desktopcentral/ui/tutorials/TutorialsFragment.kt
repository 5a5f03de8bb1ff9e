package com.calvodex.desktopcentral.ui.tutorials

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import com.calvodex.uem.uisdk.base.dialog.AlertDialogFragment
import com.calvodex.uem.uisdk.theme.AppTheme

class TutorialsFragment : AlertDialogFragment() {

    /**
     * A ComposeView stands in for an inflated layout, so the dialog's content is entirely Compose.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                TutorialView(
                    modifier = Modifier.background(MaterialTheme.colorScheme.surface),
                    pagerList = TutorialItems.pagerList,
                    onClick = remember(this@TutorialsFragment) {
                        {
                            // This variant also works after state has been saved, where plain
                            // dismiss() would throw.
                            dismissAllowingStateLoss()
                        }
                    }
                )
            }
        }
    }
}
