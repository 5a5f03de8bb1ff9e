/*
 * Shows a camera preview that scans for QR codes, with text and an optional back button drawn over
 * it. QrScannerScreen hosts a QrCameraPreview, a SurfaceView that opens the camera when its
 * surface is created and releases it when the surface is destroyed. A preview frame goes to a
 * single worker thread for ZXing only when no decode is running. Decoded text is posted to the
 * main thread and passed to the callback, so the same code seen in later frames is reported again.
 */
package com.calvodex.uem.framework.qrcore

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.calvodex.uem.framework.qrdatamodel.QRReaderUIData
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.util.concurrent.Executors

/**
 * A full-screen QR reader: the camera preview with the top and bottom texts over it and, when
 * asked for, a back button. Each decoded code is handed to [onQrScanned]; the caller decides
 * whether to act on it. The camera permission must be granted before this is shown.
 */
@Composable
fun QrScannerScreen(
    qrReaderUIData: QRReaderUIData,
    onQrScanned: (String) -> Unit,
    onBackClicked: () -> Unit
) {
    // The factory runs only once, so rememberUpdatedState lets that view always call the latest
    // onQrScanned after recomposition.
    val onScanned = rememberUpdatedState(onQrScanned)
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        AndroidView(
            factory = { context -> QrCameraPreview(context) { onScanned.value(it) } },
            modifier = Modifier.fillMaxSize()
        )
        Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
            if (qrReaderUIData.showBackButton) {
                TextButton(onClick = onBackClicked) { Text("\u2190", color = Color.White) }
            }
            Text(qrReaderUIData.topInfo, color = Color.White, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
            // The weighted spacer pushes bottomInfo to the bottom edge of the screen.
            Spacer(modifier = Modifier.weight(1f))
            Text(qrReaderUIData.bottomInfo, color = Color.White, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
        }
    }
}

/**
 * The back camera's preview; its frames are decoded one at a time on a worker thread.
 */
@Suppress("DEPRECATION")
private class QrCameraPreview(context: Context, private val onQrScanned: (String) -> Unit) :
    SurfaceView(context), SurfaceHolder.Callback, Camera.PreviewCallback {

    private var camera: Camera? = null
    /**
     * One worker thread, and decoding drops frames that arrive in the meantime, so at most one
     * frame is being decoded at any time.
     */
    private val decoder = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set where frames arrive and cleared on the worker thread, hence volatile.
     */
    @Volatile
    private var decoding = false

    init {
        holder.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // If the camera cannot be opened or set up, for example without the permission, camera
        // stays null and the preview stays blank.
        camera = try {
            Camera.open()?.apply {
                // Rotates only the on-screen preview for portrait; the bytes passed to
                // onPreviewFrame stay unrotated.
                setDisplayOrientation(90)
                // NV21 puts the luminance plane first, which is the layout
                // PlanarYUVLuminanceSource reads.
                parameters = parameters.apply { previewFormat = ImageFormat.NV21 }
                setPreviewDisplay(holder)
                setPreviewCallback(this@QrCameraPreview)
                startPreview()
            }
        } catch (e: Exception) {
            null
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        camera?.apply {
            // The callback is removed before release so that no frame arrives for a released
            // camera.
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }

    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        if (decoding) return
        // Read here, while the camera is certainly open, rather than on the worker thread.
        val size = camera.parameters.previewSize
        decoding = true
        decoder.execute {
            val text = try {
                // The crop area is the whole frame, and false means the image is not mirrored.
                val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
                QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
            } catch (e: Exception) {
                null
            }
            // Cleared before posting, so the next frame can be decoded while the callback runs.
            decoding = false
            // Posted so that onQrScanned always runs on the main thread.
            if (text != null) mainHandler.post { onQrScanned(text) }
        }
    }
}
