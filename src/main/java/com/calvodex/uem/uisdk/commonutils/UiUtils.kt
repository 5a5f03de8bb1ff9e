/*
 * Collects stateless helpers shared by the screens: navigation and dialog showing that drop a call
 * rather than throw, coloured titles, a demo-mode notice, compact counts, and keyboard, tablet and
 * HTML shortcuts. The guarded helpers come both as plain functions and as extensions that forward
 * to them.
 */
package com.calvodex.uem.uisdk.commonutils

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.tablet.TabletUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object UiUtils {

    /** Drawable of the white round background behind map and list icons. */
    val commonWhiteBackgroundImg: Int = R.drawable.common_white_background

    /**
     * Navigates unless the current destination has no such action, as after a double tap that
     * already left the screen; the tap is then dropped instead of crashing.
     */
    fun navigateSafely(navController: NavController, direction: NavDirections) {
        try {
            navController.navigate(direction)
        } catch (e: IllegalArgumentException) {
            // The action does not start from the current destination.
        } catch (e: IllegalStateException) {
            // The controller has no graph yet.
        }
    }

    /**
     * The extension compiles to the same JVM signature as the plain function above,
     * (NavController, NavDirections), so it needs another JVM name; Kotlin callers still write
     * navigateSafely.
     */
    @JvmName("navigateSafelyFrom")
    fun NavController.navigateSafely(direction: NavDirections) = navigateSafely(this, direction)

    /**
     * Shows the dialog unless one with the same tag is already shown or the state is saved, where
     * show() would throw.
     */
    fun verifiedShow(dialog: DialogFragment, fragmentManager: FragmentManager, tag: String) {
        // isAdded stops a second show of the same instance, the tag lookup stops a second dialog
        // from a double tap, and isStateSaved avoids the commit after onSaveInstanceState that
        // show() would throw on.
        if (dialog.isAdded || fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(tag) != null) return
        dialog.show(fragmentManager, tag)
    }

    /**
     * Renamed for the same JVM signature clash as navigateSafelyFrom.
     */
    @JvmName("verifiedShowOn")
    fun DialogFragment.verifiedShow(fragmentManager: FragmentManager, tag: String) =
        verifiedShow(this, fragmentManager, tag)

    /** title in the colour colorRes, for menu items and labels. */
    fun getSpannableTitle(title: String, context: Context, colorRes: Int = R.color.text_primary): SpannableString =
        SpannableString(title).apply {
            // The span covers the whole string; EXCLUSIVE_EXCLUSIVE leaves text later inserted at
            // either edge uncoloured.
            setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    /**
     * Tells that the action is not available on the demo server and offers to try it on one's
     * own server; the callback gets true when the user accepts.
     */
    fun showCommonActionNotApplicableInDemo(context: Context, onResult: (Boolean) -> Unit) {
        // Closing the dialog without a button, by back or an outside tap, calls onResult with
        // neither value.
        MaterialAlertDialogBuilder(context, R.style.UEMMaterialAlertDialogStyle)
            .setTitle(R.string.ui_sdk_demo_action_title)
            .setMessage(R.string.ui_sdk_demo_action_message)
            .setPositiveButton(R.string.ui_sdk_demo_action_try) { _, _ -> onResult(true) }
            .setNegativeButton(R.string.ui_sdk_common_cancel) { _, _ -> onResult(false) }
            .show()
    }

    /** 999 stays 999, 1500 becomes 1.5K, 2000000 becomes 2M. */
    fun compactNumber(number: Int): String {
        // Negative numbers fall through to the else branch unchanged, e.g. -1500 stays "-1500".
        val value = number.toDouble()
        val (scaled, suffix) = when {
            number >= 1_000_000_000 -> value / 1_000_000_000 to "B"
            number >= 1_000_000 -> value / 1_000_000 to "M"
            number >= 1_000 -> value / 1_000 to "K"
            else -> return number.toString()
        }
        // One decimal: 1500 gives 1.5, times 10 is 15, rounded 15, divided 1.5, so "1.5K"; 2000000
        // gives 2.0, whose fraction is zero, so the Long form "2" and "2M".
        val rounded = Math.round(scaled * 10) / 10.0
        return (if (rounded % 1.0 == 0.0) rounded.toLong().toString() else rounded.toString()) + suffix
    }

    fun isTablet(context: Context): Boolean = TabletUtils.isTablet(context.resources)

    fun hideKeyboard(activity: Activity) {
        // Without a focused view there is no window token to use, so nothing is done.
        val view = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Legacy mode separates block elements such as paragraphs with blank lines.
     */
    fun fromHtml(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
