/*
 * Shows a cancelable dialog for editing a dev server URL kept in shared preferences. The field is
 * prefilled with the stored value, or an empty string if none is stored. When proceed is tapped, a
 * non-empty entry is saved, confirmed with a toast and passed to the CloudSettingsConfigured
 * callback, and then the dialog closes. An empty entry only shows a toast and leaves the dialog
 * open.
 */
package com.calvodex.desktopcentral.Common.clouddev

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.Toast

import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.R

class CloudDevSetup {

    fun setDevServerUrl(context: Context,cloudSettingsConfigured: CloudSettingsConfigured) {

        val dialog = Dialog(context)
        dialog.setContentView(R.layout.cloud_dev_server_setup_dialog)
        dialog.setCancelable(true)

        //get server EditText
        val etServer = dialog.findViewById<EditText>(R.id.serverUrlET)

        //check if already has server stored then display it
        val oldUrl = SharedPrefHelper.getInstance(context).getString(context.getString(R.string.dev_server_url),"")
        etServer.setText(oldUrl)

        //listen for save button click and save it to sharedpref
        dialog.findViewById<View>(R.id.proceedTV).setOnClickListener {

            val server = etServer.text.toString()

            // Only a zero-length string is rejected, so input made only of spaces passes and is
            // saved.
            if(server.isEmpty()) Toast.makeText(context, "Server Url cannot be empty", Toast.LENGTH_SHORT).show()

            else {
                SharedPrefHelper.putString(context, R.string.dev_server_url, server)
                Toast.makeText(context, "Server $server saved.", Toast.LENGTH_SHORT).show()
                // The callback runs after the value has been written to preferences and before the
                // dialog is dismissed.
                cloudSettingsConfigured.onCloudServerSaved(server)

                dialog.dismiss()
            }
        }

        dialog.show()



    }
}
