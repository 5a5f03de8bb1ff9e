/*
 * Holds one reusable composable lambda that renders the tutorial view with TutorialItems' pages.
 */
package com.calvodex.desktopcentral.ui.tutorials

import androidx.compose.runtime.Composable

@Suppress("unused")
internal object ComposableSingletons {
    internal val tutorialViewLambda: @Composable () -> Unit = {
        TutorialView(viewPagerItems = TutorialItems.pagerList)
    }

}
