package com.calvodex.uem.framework.sharedmodule

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

/**
 * Where an image (such as a feedback screenshot) is stored.
 */
typealias ImageUri = Uri

/**
 * The image encoded in [bytes] (PNG or JPEG), or null when they hold none.
 */
fun convertByteArrayToImage(bytes: ByteArray): Bitmap? = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
