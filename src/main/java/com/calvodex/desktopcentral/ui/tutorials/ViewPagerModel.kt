/*
 * Describes one tutorial page: a raw Lottie animation with an optional title and description.
 */
package com.calvodex.desktopcentral.ui.tutorials

import androidx.annotation.RawRes
import androidx.annotation.StringRes

data class ViewPagerModel(
    @RawRes val lottieId: Int,
    @StringRes val title: Int? = null,
    @StringRes val description: Int? = null
)
