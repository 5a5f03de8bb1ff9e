/*
 * Encodes a string as a QR code with ZXing and returns it as PNG bytes, drawing one black or white
 * pixel per matrix cell with a one-module margin.
 */
package com.calvodex.uem.framework.qrcore

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import java.io.ByteArrayOutputStream

/**
 * The QR code of [data] as a PNG image, [size] pixels square.
 */
fun generateQRCode(data: String, size: Int = 512): ByteArray {
    val matrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 1))
    // Index it maps to column it % size and row it / size; with size 512, index 513 is x 1, y 1.
    val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
    val bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    return ByteArrayOutputStream().use {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        it.toByteArray()
    }
}
