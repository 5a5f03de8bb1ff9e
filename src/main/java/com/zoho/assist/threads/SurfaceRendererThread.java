/*
 * Runs a polling loop that takes batches of image tiles from CustomSurfaceView's static queue of
 * queues, decodes each tile and copies its pixels into the shared originalBitmap at the tile's
 * position. All frame state lives in static fields of CustomSurfaceView and MainActivity, so this
 * thread writes the bitmaps that the view reads. The first non-empty batch goes through doDraw and
 * later ones through forOtherRun, which on failure drops all queued batches and sends a REFRESH
 * request over the socket. setRunning(true) must be called before start, because the loop exits at
 * once while the flag is false.
 */
package com.zoho.assist.threads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zoho.assist.SocketHelpers.WebSocketClient;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.constants.ConnectionParams;
import com.zoho.assist.model.ParticipantDetails;
import com.zoho.assist.util.GenerateProtocols;
import com.zoho.assist.util.Log;
import com.zoho.assist.views.CustomSurfaceView;

import java.util.Queue;
import java.util.zip.Inflater;

public class SurfaceRendererThread extends Thread {

    private boolean isRunning = false;
    /**
     * Routes the next batch to doDraw. It also forces the rotation methods to rotate the bitmap by
     * 270 degrees.
     */
    private boolean isFirstRun = true;

    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }
    public void setFirstRun(boolean isFirstRun) {
        this.isFirstRun = isFirstRun;
    }

    /**
     * One Inflater is reused for every tile, so doDrawRect resets it after each inflate.
     */
    Inflater decompresser = new Inflater();
    /**
     * Output buffer for inflated tile bytes, reused for every tile. inflate writes at most
     * 40,000,000 bytes, and the reset that follows discards any remaining input.
     */
    byte[] result = new byte[40000000];

    @Override
    public void run() {
        // An empty queue sends the loop straight to its next pass, with no wait.
        while (isRunning) {
            try {
                if (MainActivity.surface.imageDataQueue.isEmpty()) {
                    continue;
                }
                // Only the first batch after isFirstRun is set goes through doDraw, then the flag
                // is cleared.
                if (isFirstRun) {
                    forFirstRun();
                    isFirstRun = false;
                    continue;
                }
                forOtherRun();
            } catch (Exception e) {
				Log.e(getLocalClassName(), "RDS Core Exception", e);
            }
        }
    }
    private String getLocalClassName() {
        return SurfaceRendererThread.class.getSimpleName();
    }

    private void forFirstRun() {
        doDraw();
    }

    /**
     * Takes one batch and draws each of its tiles in order. A null tile makes getDestRect throw,
     * and that lands in the catch below. doDrawRect catches its own decoding errors, so it does
     * not trigger the refresh.
     */
    private void forOtherRun(){
        Log.v("doDrawRect", "Main imageDataQueueSize :: " + CustomSurfaceView.imageDataQueue.size());
        if (CustomSurfaceView.imageDataQueue.size() > 0) {
            try {
                Queue<CustomSurfaceView.ImageData> queue = CustomSurfaceView.imageDataQueue.poll();
                if(queue!= null){
                    while (queue.size() > 0) {
                        CustomSurfaceView.ImageData imageData = queue.poll();
                        Rect actualSize = getDestRect(imageData);
                        doDrawRect(actualSize, imageData);
                    }
                }
            } catch (Exception localException2) {
                // Discards every pending batch and asks the remote side for a full REFRESH so the
                // screen can be rebuilt.
                CustomSurfaceView.imageDataQueue.clear();
                GenerateProtocols.writeToSocketDc(MainActivity.socketClient,"REFRESH");
            }
        }
    }

    /**
     * Unlike forOtherRun, this skips null tiles and does not send REFRESH on failure. If poll
     * returns null, queue.size() throws and the catch only clears the queue.
     */
    public void doDraw() {
        try {
			Queue<CustomSurfaceView.ImageData> queue = CustomSurfaceView.imageDataQueue.poll();
            while (queue.size() > 0) {
                CustomSurfaceView.ImageData imageData = queue.poll();
                if(imageData!= null){
                    Rect srcRect3;
                    srcRect3 = getDestRect(imageData);
                    doDrawRect(srcRect3, imageData);
                }
            }
        } catch (Exception localException1) {
            CustomSurfaceView.imageDataQueue.clear();
        }
    }

    /**
     * Decodes one tile, either as raw image bytes (WebSocket) or after zlib inflation. It then
     * copies the tile's pixels into originalBitmap with the top-left corner at changeReqRect's
     * left and top, in remote coordinates. Any failure is logged and the tile is skipped.
     */
    public void doDrawRect(Rect srcRect, CustomSurfaceView.ImageData imageData) {
        if(imageData!=null){
            try {
                // Without WebSocket the tile bytes are compressed, so they are inflated into
                // result and the whole buffer is passed to the decoder.
                if(!WebSocketClient.isUsingWebSocket){
                    decompresser.setInput(imageData.imageBytes);
                    decompresser.inflate(result);
                    // reset so the inflater can be reused for the next frame
                    decompresser.reset();
                    CustomSurfaceView.otherBitmap = BitmapFactory.decodeByteArray(
                            this.result, 0, this.result.length, CustomSurfaceView.o);
                }else{
                    CustomSurfaceView.otherBitmap = BitmapFactory.decodeByteArray(
                            imageData.imageBytes, 0, imageData.imageBytes.length, CustomSurfaceView.o);
                }

                // A failed decode is only logged here. The next dereference of otherBitmap then
                // throws, and the catch below skips the tile.
                if (CustomSurfaceView.otherBitmap == null) {
                    android.util.Log.d("Image drawing error:..", "Image frame corrupted");
                }

                // For an Android agent the tile is stretched to the full size of originalBitmap.
                // For example, any tile becomes 1080x1920 when originalBitmap is 1080x1920, so it
                // fits only when its left and top are 0.
                if(ConnectionParams.getInstance().agentOS == ParticipantDetails.ParticipantOS.ANDROID){
                    CustomSurfaceView.otherBitmap = Bitmap.createScaledBitmap(CustomSurfaceView.otherBitmap, CustomSurfaceView.originalBitmap.getWidth(), CustomSurfaceView.originalBitmap.getHeight(),true);
                }

                CustomSurfaceView.currentStatus = CustomSurfaceView.status.OTHERRUN;

                // One int per pixel: a 200x100 tile needs 20,000 entries.
                int[] bm = new int[CustomSurfaceView.otherBitmap.getHeight() * CustomSurfaceView.otherBitmap.getWidth()];

                CustomSurfaceView.otherBitmap.getPixels(bm, 0, CustomSurfaceView.otherBitmap.getWidth(), 0, 0, CustomSurfaceView.otherBitmap.getWidth(), CustomSurfaceView.otherBitmap.getHeight());
                // The placement uses the unscaled change rectangle, not the rectangle computed by
                // getDestRect.
                int posX = imageData.changeReqRect.left;
                int posY = imageData.changeReqRect.top;


                if(ConnectionParams.getInstance().agentOS == ParticipantDetails.ParticipantOS.ANDROID){
                    CustomSurfaceView.originalBitmap.setPixels(bm, 0, CustomSurfaceView.otherBitmap.getWidth(),posX ,posY, CustomSurfaceView.otherBitmap.getWidth(), CustomSurfaceView.otherBitmap.getHeight());
                }
                else{
                    CustomSurfaceView.originalBitmap.setPixels(bm, 0, CustomSurfaceView.otherBitmap.getWidth(),posX ,posY, CustomSurfaceView.otherBitmap.getWidth(), CustomSurfaceView.otherBitmap.getHeight());
                }
            } catch (Exception e) {
				Log.e(getLocalClassName(), "RDS Core Exception", e);
            }
        }
    }

    /**
     * Makes originalBitmap a new bitmap, rotated 270 degrees when isFirstRun is set or the bitmap
     * is landscape, otherwise unrotated. For example, 1920x1080 becomes 1080x1920, while 1080x1920
     * stays as is.
     */
    public void getRotatedBitmap(){
        Matrix matrix = new Matrix();

        Log.e("ondraw", isFirstRun+" "+CustomSurfaceView.originalBitmap.getWidth()+" "+CustomSurfaceView.originalBitmap.getHeight());
        if(isFirstRun || CustomSurfaceView.originalBitmap.getWidth() > CustomSurfaceView.originalBitmap.getHeight()) {
            Log.d("ondraw", "Rotating");
            matrix.postRotate(270);
            CustomSurfaceView.originalBitmap = Bitmap.createBitmap(CustomSurfaceView.originalBitmap, 0, 0, CustomSurfaceView.originalBitmap.getWidth(), CustomSurfaceView.originalBitmap.getHeight(), matrix, true);
        Log.i("ondraw", isFirstRun+" "+CustomSurfaceView.originalBitmap.getWidth()+" "+CustomSurfaceView.originalBitmap.getHeight());
    }
    else{
        Log.d("ondraw", "returning orig");
        matrix.postRotate(0);
        CustomSurfaceView.originalBitmap = Bitmap.createBitmap(CustomSurfaceView.originalBitmap, 0, 0, CustomSurfaceView.originalBitmap.getWidth(), CustomSurfaceView.originalBitmap.getHeight(), matrix, true);
            Log.w("ondraw", isFirstRun+" "+CustomSurfaceView.originalBitmap.getWidth()+" "+CustomSurfaceView.originalBitmap.getHeight());
        }
    }

    /**
     * Performs the same steps as getRotatedBitmap, with the same conditions and results.
     */
    public void getRotatedBitmapNew(){

        Matrix matrix = new Matrix();

        Log.e("ondraw", isFirstRun+" "+CustomSurfaceView.originalBitmap.getWidth()+" "+CustomSurfaceView.originalBitmap.getHeight());
        if(isFirstRun || CustomSurfaceView.originalBitmap.getWidth() > CustomSurfaceView.originalBitmap.getHeight()) {
            Log.d("ondraw", "Rotating");
            matrix.postRotate(270);
            CustomSurfaceView.originalBitmap = Bitmap.createBitmap(CustomSurfaceView.originalBitmap, 0, 0, CustomSurfaceView.originalBitmap.getWidth(), CustomSurfaceView.originalBitmap.getHeight(), matrix, true);
        Log.i("ondraw", isFirstRun+" "+CustomSurfaceView.originalBitmap.getWidth()+" "+CustomSurfaceView.originalBitmap.getHeight());
    }
    else{
        Log.d("ondraw", "returning orig");
        matrix.postRotate(0);
        CustomSurfaceView.originalBitmap = Bitmap.createBitmap(CustomSurfaceView.originalBitmap, 0, 0, CustomSurfaceView.originalBitmap.getWidth(), CustomSurfaceView.originalBitmap.getHeight(), matrix, true);
            Log.w("ondraw", isFirstRun+" "+CustomSurfaceView.originalBitmap.getWidth()+" "+CustomSurfaceView.originalBitmap.getHeight());
        }
    }


    /**
     * Scales changeReqRect from remote-screen coordinates to device coordinates with a separate
     * factor per axis, and truncates each edge to an int. For example, a 1080x1920 device and a
     * 1920x1080 screen give factors 0.5625 and about 1.778, so (100,50,300,150) becomes
     * (56,88,168,266).
     */
    public static Rect getDestRect(CustomSurfaceView.ImageData data)
    {
        float  deviceWidth = CustomSurfaceView.deviceWidth ;
        float  deviceHeight = CustomSurfaceView.deviceHeight ;
        // Only the screen's size is used. The change rect is scaled from the origin, not shifted
        // by screenRect's left or top.
        int remoteScreenWidth= data.screenRect.right-data.screenRect.left;
        int remoteScreenHeight= data.screenRect.bottom- data.screenRect.top;


        // A zero screen width or height does not throw. Float division gives infinity, and the int
        // cast turns that into Integer.MAX_VALUE, or 0 when an edge is 0 and the product is NaN.
        float heightFactor = deviceHeight / remoteScreenHeight;
        float widthFactor = deviceWidth / remoteScreenWidth;
        RectF newRectF=new RectF( data.changeReqRect.left * widthFactor,
                data.changeReqRect.top * heightFactor,
                data.changeReqRect.right * widthFactor,
                data.changeReqRect.bottom * heightFactor
                );

        Rect destRect = new Rect((int) newRectF.left, (int)newRectF.top,(int) newRectF.right, (int) newRectF.bottom);
        return destRect;
    }
}
