/*
 * Gathers stateless UI helpers for the voice assistant: unit conversion, a colour palette, bitmap
 * rotation, list view sizing, a permission rationale dialog, word replacement and a percentage
 * calculation. They share no state, and only the dialog writes anything persistent, a flag in
 * private shared preferences.
 */
package com.zoho.chatbotclient.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.zoho.chatbotclient.R
import kotlin.jvm.JvmStatic

class VoiceAssistantUtilities {
    companion object {
        @JvmStatic
        fun convertDpToPixels(dp: Int): Int {
            // Uses the system display density, not a given context's, and truncates the result: 10
            // dp at density 2.75 gives 27 px.
            val metrics = Resources.getSystem().displayMetrics
            return (dp * metrics.density).toInt()
        }

        fun getThemeColors(): ArrayList<Int> {
            val colors = ArrayList<Int>()
            // Holds 22 entries, where the second eleven repeat the first eleven in the same order.
            colors.apply {
                add(Color.parseColor("#40a8e2"))
                add(Color.parseColor("#f1ad43"))
                add(Color.parseColor("#49ae48"))
                add(Color.parseColor("#f65854"))
                add(Color.parseColor("#333366"))
                add(Color.parseColor("#ffd200"))
                add(Color.parseColor("#cc6699"))
                add(Color.parseColor("#673AB7"))
                add(Color.parseColor("#607d8b"))
                add(Color.parseColor("#1DE9B6"))
                add(Color.parseColor("#b388ff"))
                add(Color.parseColor("#40a8e2"))
                add(Color.parseColor("#f1ad43"))
                add(Color.parseColor("#49ae48"))
                add(Color.parseColor("#f65854"))
                add(Color.parseColor("#333366"))
                add(Color.parseColor("#ffd200"))
                add(Color.parseColor("#cc6699"))
                add(Color.parseColor("#673AB7"))
                add(Color.parseColor("#607d8b"))
                add(Color.parseColor("#1DE9B6"))
                add(Color.parseColor("#b388ff"))
            }
            return colors
        }

        /**
         * The scaled copy keeps the original size and the matrix then rotates it. The result takes
         * the bounding box of the rotated image, so angles off multiples of 90 yield a larger
         * bitmap.
         */
        fun Bitmap.rotate(degrees: Float): Bitmap = Bitmap.createBitmap(Bitmap.createScaledBitmap(
            this,
            this.width,
            this.height,
            true
        ), 0, 0, this.width, this.height, Matrix().apply { postRotate(degrees) }, true)

        /**
         * Sets the list's height to its items' summed measured heights plus the dividers between
         * them, so every row shows without the list scrolling itself. Example: three 40 px items
         * with 2 px dividers give 124.
         */
        fun setListViewHeightBasedOnChildren(listView: ListView) {
            val listAdapter = listView.adapter ?: return
            val desiredWidth =
                View.MeasureSpec.makeMeasureSpec(listView.width, View.MeasureSpec.UNSPECIFIED)
            var totalHeight = 0
            val count = listAdapter.count
            for (i in 0 until count) {
                // The adapter inflates each row fresh, with no recycled view, and the row is
                // measured with unbounded height to get its natural height.
                val listItem = listAdapter.getView(i, null, listView)
                listItem.layoutParams = ViewGroup.LayoutParams(
                    desiredWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED)
                totalHeight += listItem.measuredHeight
            }
            val params = listView.layoutParams
            params.height = totalHeight + listView.dividerHeight * (listAdapter.count - 1)
            listView.layoutParams = params
        }


        fun showPermissionRationaleDialog(
            context: Context,
            requestPermissionLauncher: ActivityResultLauncher<String>?,
            permission: String,
            @StringRes permissionRationaleMsgId: Int,
            @StringRes neverAskAgainId: Int
        ) {
            val builder = AlertDialog.Builder(context)
            // Allow starts the permission request through the launcher if one was given. Deny only
            // stores a true never-ask-again flag in the library's private preferences.
            builder.setMessage(context.getString(permissionRationaleMsgId)).setPositiveButton(
                R.string.chatbot_common_allow
            ) { _, _ ->
                requestPermissionLauncher?.launch(permission)
            }.setNegativeButton(
                R.string.chatbot_common_deny
            ) { _, _ ->
                val preferences =
                    context.getSharedPreferences(context.getString(R.string.chatbot_lib_shared_pref_name), Context.MODE_PRIVATE).edit()
                preferences.putBoolean(
                    context.getString(R.string.chatbot_permission_never_ask_again),
                    true
                )
                preferences.apply()
            }
            // show() must come before getButton below, because an AlertDialog's buttons exist only
            // after it has been shown.
            val dialog = builder.create()
            dialog.show()
            /* To change color of button */
            val dialogPositiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            dialogPositiveButton.setTextColor(ContextCompat.getColor(context, R.color.primary))
            val dialogNegativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            dialogNegativeButton.setTextColor(ContextCompat.getColor(context, R.color.chatbot_alert_dialog_btn_black_color))
        }

        /**
         * Replaces originalString as a whole word, between spaces, then at the start, then at the
         * end. Example: "go to go" with "go" becoming "went" has no " go " match, the start rule
         * gives "went to go", and the end rule gives "went to went".
         */
        fun textConversion(input: String, originalString: String, replaceWith: String):String {
            var replaceString = input
            // originalString is read as a regex pattern, and matches do not overlap, so "a go go
            // b" becomes "a went go b".
            replaceString = input.replace(" $originalString ".toRegex(), " $replaceWith ")
            if ((input == originalString ) || (input.length > originalString.length
                        && input.substring(0, originalString.length + 1) == "$originalString ")) {
                replaceString = replaceString.replaceFirst(originalString, replaceWith)
            }
            if ((input.length > originalString.length
                        && input.substring(input.length - (originalString.length + 1)) == " $originalString")) {
                // Cuts originalString's length off the end and appends replaceWith. This relies on
                // the space-surrounded pass having left the trailing word untouched.
                replaceString = replaceString.substring(0, replaceString.length - (originalString.length)) + replaceWith
            }
            return replaceString
        }

        fun percentageCalculator(currentVolume: Float, maxVolume: Float): Float {
            // Example: 5 of 20 gives 25.0. A maxVolume of 0 yields Infinity or NaN from float
            // division rather than throwing.
            return ((currentVolume / maxVolume) * 100)
        }
    }
}
