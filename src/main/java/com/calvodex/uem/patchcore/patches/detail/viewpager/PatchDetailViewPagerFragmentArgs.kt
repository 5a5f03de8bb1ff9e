/*
 * Carries the opened patch's JSON to the detail pager screen in a Bundle, under the same
 * "patchDetail" key that PatchFragment writes.
 */
package com.calvodex.uem.patchcore.patches.detail.viewpager

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * patchDetail is the opened patch (ApplicablePatches) as JSON.
 */
data class PatchDetailViewPagerFragmentArgs(val patchDetail: String) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("patchDetail", patchDetail) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PatchDetailViewPagerFragmentArgs {
            bundle.classLoader = PatchDetailViewPagerFragmentArgs::class.java.classLoader
            // A missing key fails at once with IllegalArgumentException rather than opening an
            // empty screen.
            val patchDetail = bundle.getString("patchDetail")
                ?: throw IllegalArgumentException("Required argument \"patchDetail\" is missing and does not have an android:defaultValue")
            return PatchDetailViewPagerFragmentArgs(patchDetail)
        }
    }
}
