/*
 * Builds and shows a list dialog as soon as the object is constructed. A header inflated from
 * spinner_header carries the title, the adapter supplies the rows, and tapping row i passes that
 * index i to the callback.
 */
package com.calvodex.desktopcentral.Common.CustomViews

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.calvodex.desktopcentral.R

class CustomAlertDialog(
    context: Context,
    adapter: DropDownAdapter,
    title: String,
    callback: (Int) -> Unit
) : View(context) {
    init {
        val alertBuilder = AlertDialog.Builder(context)
        val titleView = View.inflate(context, R.layout.spinner_header, null)
        val titleText = titleView.findViewById<TextView>(R.id.title)
        titleText.text = title
        alertBuilder.setCustomTitle(titleView)
            .setAdapter(adapter) { _: DialogInterface, i: Int -> callback(i) }
            .show()
    }
}
