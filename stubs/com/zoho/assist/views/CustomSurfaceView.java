// Stand-in for the maker's remote-control SDK screen view (com.zoho.assist.views.CustomSurfaceView).
// The remote-control viewer is a renderer and is not rebuilt: this plain view keeps the shared
// picture state the tree's own viewer classes use and draws the remote picture (originalBitmap)
// scaled to the view.
package com.zoho.assist.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CustomSurfaceView extends View {
    public enum status {
        FIRSTRUN,
        OTHERRUN
    }

    /** One tile of the remote picture: its bytes, the remote screen rect and the changed rect. */
    public static class ImageData {
        public byte[] imageBytes;
        public Rect screenRect = new Rect();
        public Rect changeReqRect = new Rect();
    }

    public static Bitmap originalBitmap;
    public static Bitmap otherBitmap;
    public static BitmapFactory.Options o = new BitmapFactory.Options();
    public static final Queue<Queue<ImageData>> imageDataQueue = new ConcurrentLinkedQueue<>();
    public static status currentStatus = status.FIRSTRUN;
    public static float deviceWidth;
    public static float deviceHeight;
    public static int viewWidth;
    public static int viewHeight;
    public static Matrix matrix = new Matrix();
    public static float translateX;
    public static float translateY;
    private boolean drawing;

    public CustomSurfaceView(Context context) {
        super(context);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static float getImageWidth() {
        return originalBitmap == null ? 0 : originalBitmap.getWidth();
    }

    public static float getImageHeight() {
        return originalBitmap == null ? 0 : originalBitmap.getHeight();
    }

    /** A drag moves the picture only when the picture is larger than the view. */
    public static float getFixDragTrans(float delta, int viewSize, float contentSize) {
        return contentSize <= viewSize ? 0 : delta;
    }

    /** Keeps the picture's translation within the view. */
    public static void fixTrans() {
        float[] values = new float[9];
        matrix.getValues(values);
        matrix.postTranslate(fix(values[Matrix.MTRANS_X], viewWidth, getImageWidth()), fix(values[Matrix.MTRANS_Y], viewHeight, getImageHeight()));
    }

    private static float fix(float trans, int viewSize, float contentSize) {
        float min = Math.min(0, viewSize - contentSize);
        float max = Math.max(0, viewSize - contentSize);
        return trans < min ? min - trans : trans > max ? max - trans : 0;
    }

    public void startDrawing(boolean start) {
        drawing = start;
        invalidate();
    }

    public void closeAllThreads() {
        drawing = false;
    }

    public boolean isZoomed() {
        return false;
    }

    /** Maps a point of this view to the remote picture's pixels. */
    public PointF transformCoordTouchToBitmap(float x, float y, boolean clipToBitmap) {
        if (originalBitmap == null || getWidth() == 0 || getHeight() == 0) return new PointF(x, y);
        float bx = x * originalBitmap.getWidth() / getWidth();
        float by = y * originalBitmap.getHeight() / getHeight();
        if (clipToBitmap) {
            bx = Math.max(0, Math.min(bx, originalBitmap.getWidth()));
            by = Math.max(0, Math.min(by, originalBitmap.getHeight()));
        }
        return new PointF(bx, by);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        deviceWidth = w;
        deviceHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawing && originalBitmap != null) {
            canvas.drawBitmap(originalBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
