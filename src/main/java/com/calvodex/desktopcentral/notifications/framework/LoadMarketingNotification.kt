/*
 * Downloads a marketing notification image on an AsyncTask background thread and passes the
 * decoded bitmap, or null, to the callback. The callback is called from doInBackground, so it runs
 * on that background thread and not on the main thread.
 */
package com.calvodex.desktopcentral.notifications.framework

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

internal class LoadMarketingNotification(
    val imageURL: String,
    val onImageAvailable: (notificationImage:Bitmap?)->Unit
) : AsyncTask<Void, Void, Unit>() {

    override fun doInBackground(vararg params: Void?) {
        // An empty URL skips the network and reports null at once.
        if (imageURL.isEmpty()) {
            onImageAvailable(null)
            return
        }
        try {
            val url = URL(imageURL)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream
            // decodeStream returns null when the bytes are not a decodable image, so the callback
            // can get null even after a successful connection.
            val myBitmap = BitmapFactory.decodeStream(input)
            onImageAvailable(myBitmap)
            return
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Reached after a malformed URL or an I/O failure, so these errors still report null.
        onImageAvailable(null)
    }
}
