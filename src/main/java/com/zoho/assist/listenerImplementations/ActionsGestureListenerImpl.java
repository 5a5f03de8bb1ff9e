/*
 * Turns touch gestures on the remote screen view into mouse commands for the remote machine. Each
 * handler maps the on-screen pointer (MainActivity.pointer), not the finger position, to bitmap
 * coordinates with transformCoordTouchToBitmap. It then builds a protocol string with
 * GenerateProtocols and sends it through sendToGateway when socketClient.isDcHandling is set, and
 * through writeToSocket otherwise. Single-finger scroll moves the pointer like a trackpad, pans a
 * zoomed view near its edges and shifts the surface while the keyboard is open. Double tap and
 * hold starts a drag that lasts until finger up, and the static view-only flag blocks sends on the
 * gateway path.
 */
package com.zoho.assist.listenerImplementations;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.zoho.assist.R;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.dc.Util;
import com.zoho.assist.dc.views.ErrorDialog;
import com.zoho.assist.listeners.CustomActionsGestureListener;
import com.zoho.assist.util.GeneralUtils;
import com.zoho.assist.util.GenerateProtocols;
import com.zoho.assist.views.CustomSurfaceView;

public class ActionsGestureListenerImpl implements CustomActionsGestureListener {


    /**
     * Touch-down position of the current single-finger scroll, used as the reference point for
     * finger movement.
     */
    float lastX = 0;
    float lastY = 0;
    /**
     * Pointer position captured when the current scroll began.
     */
    float pointerX = 0;
    float pointerY = 0;
    float prevDistance = 0;
    /**
     * Shared by all instances; sendToGateway checks it before sending anything.
     */
    public static boolean isViewOnlyMode = false;
    Context context;
    /**
     * Set by double tap and hold; while it is set, gateway moves are sent as hold-moves until
     * finger up clears it.
     */
    private boolean isDoubleTapAndHold = false;

    public ActionsGestureListenerImpl(Context context){
        this.context = context ;
    }

    /**
     * Entering view-only mode shows the explanatory dialog, and leaving it makes the pointer
     * visible again.
     */
    public static void setViewOnlyMode(boolean value, boolean permissionEnabled){
        isViewOnlyMode = value;
        if(isViewOnlyMode)
            Util.showViewOnlyModeDialog(permissionEnabled);
        else
            MainActivity.pointer.setVisibility(View.VISIBLE);
    }
    @Override
    public void onSingleTap(MotionEvent e) {
        // The tap position in e is ignored; the click lands at the pointer with a click count of
        // 1, and onDoubleTap uses a count of 2.
        PointF points = MainActivity.surface.transformCoordTouchToBitmap(MainActivity.pointer.getX(), MainActivity.pointer.getY(), false);
        if(MainActivity.socketClient.isDcHandling) {
            sendToGateway(GenerateProtocols.getLeftClick(points.x,points.y,1));
        } else {
            GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getLeftClick( points.x, points.y, 1));
        }
    }

    @Override
    public void onDoubleTap(MotionEvent e) {
        PointF points = MainActivity.surface.transformCoordTouchToBitmap(MainActivity.pointer.getX(), MainActivity.pointer.getY(), false);
        if(MainActivity.socketClient.isDcHandling) {
            sendToGateway(GenerateProtocols.getLeftClick(points.x,points.y, 2));
        } else {
            GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getLeftClick( points.x, points.y, 2));
        }
    }

    @Override
    public void onDoubleTapAndHold(MotionEvent e) {
        PointF points = MainActivity.surface.transformCoordTouchToBitmap(MainActivity.pointer.getX(), MainActivity.pointer.getY(), false);
        // Presses the button down at the pointer and leaves it held for the scroll and finger-up
        // handlers.
        String command = GenerateProtocols.getMouseHoldDown(points.x, points.y);
        isDoubleTapAndHold = true;
        if(MainActivity.socketClient.isDcHandling)
            sendToGateway(command);
        else{
            GenerateProtocols.writeToSocket(MainActivity.socketClient, command);
        }
    }

    @Override
    public void onTwoFingerTap(MotionEvent e) {
        // A right click is sent only for exactly two pointers, and its coordinates are truncated
        // to int, unlike left clicks.
        if(e.getPointerCount() == 2){
            PointF point= MainActivity.surface.transformCoordTouchToBitmap(MainActivity.pointer.getX(), MainActivity.pointer.getY(), false);
            float valuex=point.x;
            float valuey=point.y;

            if(MainActivity.socketClient.isDcHandling) {
                sendToGateway(GenerateProtocols.getRightClick((int)valuex, (int)valuey));
            } else {
                GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getRightClick( (int)valuex, (int)valuey));
            }
        }
    }

    @Override
    public void onSingleFingerScroll(MotionEvent e1, MotionEvent e2) {
        // A new e1 position marks a new scroll gesture, so the anchors are captured again;
        // movement is always measured from the gesture start. For example, with the pointer at 200
        // and the finger down at 100 then moved to 130, distanceX is -30 and fakePointerX is 230.
        if(lastX != e1.getX()) {
            lastX = e1.getX();
            pointerX = MainActivity.pointer.getX();
        }
        if(lastY != e1.getY()) {
            lastY = e1.getY();
            pointerY = MainActivity.pointer.getY();
        }
        float distanceX = lastX - e2.getX();
        float distanceY = lastY - e2.getY();
        float fakePointerX = pointerX - distanceX;
        float fakePointerY = pointerY - distanceY;

        // Edge zones use integer sixths of the view: with a viewWidth of 1200, the left limit is
        // 250 and the right limit is 200*5 - 50 = 950.
        int leftZoomLimit = (CustomSurfaceView.viewWidth / 6) + 50, rightZoomLimit = ((CustomSurfaceView.viewWidth / 6) * 5) - 50;
        int topZoomLimit = (CustomSurfaceView.viewHeight / 6) + 50, bottomZoomLimit = ((CustomSurfaceView.viewHeight / 6) * 5) - 50;

        // Panning happens only when the pointer is inside an edge zone and the finger is moving
        // toward that edge; a positive distance means the finger moved left or up. Each step is
        // distance/20.
        if (MainActivity.surface.isZoomed()) {
            // Pans the zoomed view when the pointer moves towards the left edge.
            if (MainActivity.pointer.getX() < leftZoomLimit) {
                if (distanceX > 0) {
                    zoomScrollFunction(distanceX/20,0);
                }
            }

            // Pans the zoomed view when the pointer moves towards the right edge.
            if (MainActivity.pointer.getX() > rightZoomLimit) {
                if ( distanceX < 0) {
                    zoomScrollFunction(distanceX/20,0);
                }
            }
        }

        if (MainActivity.surface.isZoomed()){
            // Pans the zoomed view when the pointer moves towards the top edge.
            if (MainActivity.pointer.getY() < topZoomLimit) {
                if (distanceY > 0) {
                    zoomScrollFunction(0,distanceY/20);
                }
            }

            // Pans the zoomed view when the pointer moves towards the bottom edge.
            if (MainActivity.pointer.getY() > bottomZoomLimit) {
                if ( distanceY < 0) {
                    zoomScrollFunction(0,distanceY/20);
                }
            }
        }

        // Movements of 30 px or less are ignored here. Otherwise the surface shifts by
        // distanceY/10 and is clamped between -limit and 0, where limit is the keyboard height
        // plus twice the function bar height.
        if (MainActivity.keyboardOpen && Math.abs(distanceY) > 30) {
            int limit = MainActivity.keyBoardHeight + (MainActivity.functionsKeyBar.getMeasuredHeight() * 2);
            MainActivity.totalTranslation -= distanceY / 10;
            if (Math.abs(MainActivity.totalTranslation) > limit) {
                MainActivity.totalTranslation = -limit;
            }
            if (MainActivity.totalTranslation > 0)
                MainActivity.totalTranslation = 0;

            MainActivity.surface.setTranslationY(MainActivity.totalTranslation);
        }

        // An axis moves only when its new value lies strictly inside the view; otherwise the
        // pointer keeps its old position on that axis.
        if(fakePointerX < CustomSurfaceView.viewWidth && fakePointerX > 0f) {
            MainActivity.pointer.setX(fakePointerX);
        }
        if(fakePointerY < CustomSurfaceView.viewHeight && fakePointerY > 0f) {
            if (MainActivity.keyboardOpen){
                // While the keyboard is open, the pointer cannot move down into the area covered
                // by the keyboard and the function bar.
                if(fakePointerY < CustomSurfaceView.viewHeight - (MainActivity.keyBoardHeight + (MainActivity.functionsKeyBar.getMeasuredHeight() * 2)))
                MainActivity.pointer.setY(fakePointerY);
            } else {
                MainActivity.pointer.setY(fakePointerY);
            }
        }

        PointF points = MainActivity.surface.transformCoordTouchToBitmap(MainActivity.pointer.getX(), MainActivity.pointer.getY(), false);
        if(MainActivity.socketClient.isDcHandling) {
            if (isDoubleTapAndHold)
                sendToGateway(GenerateProtocols.getMouseHoldMove(points.x, points.y));
            else
                sendToGateway(GenerateProtocols.getMouseMove(points.x, points.y));
        } else {
            // This path sends the mapped pointer position as a plain move.
            GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getMouseMove(points.x, points.y));
        }
    }

    /**
     * The requested shift is clamped by getFixDragTrans against the view and image sizes, applied
     * to the shared matrix and stored in translateX/translateY before fixTrans runs.
     */
    private void zoomScrollFunction(float x, float y) {
        float fixTransX = CustomSurfaceView.getFixDragTrans(x, CustomSurfaceView.viewWidth,
                CustomSurfaceView.getImageWidth());
        float fixTransY = CustomSurfaceView.getFixDragTrans(y, CustomSurfaceView.viewHeight,
                CustomSurfaceView.getImageHeight());
        CustomSurfaceView.matrix.postTranslate(fixTransX, fixTransY);
        CustomSurfaceView.translateX = fixTransX;
        CustomSurfaceView.translateY = fixTransY;
        CustomSurfaceView.fixTrans();
    }

    @Override
    public void onTwoFingerScroll(float y0, float y1, MotionEvent event1, MotionEvent event2) {
        // The current y of both fingers is compared with their starting y0 and y1. Both moving
        // down sends scroll 1, both moving up sends -1, and mixed directions send nothing. Each
        // call sends at most one step, whatever the distance.
        if (event2.getPointerCount() > 1) {
            float dy1 = y0 - event2.getY(0);
            float dy2 = y1 - event2.getY(1);

            if (dy1 < 0 && dy2 < 0) {
                if(MainActivity.socketClient.isDcHandling) {
                    sendToGateway(GenerateProtocols.getScrollProtocol(1));
                } else {
                    GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getScrollProtocol(1));
                }
            }

            if (dy1 > 0 && dy2 > 0) {
                if(MainActivity.socketClient.isDcHandling) {
                    sendToGateway(GenerateProtocols.getScrollProtocol(-1));
                } else {
                    GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getScrollProtocol(-1));
                }
            }
        }
    }

    @Override
    public void onThreeFingerTap(MotionEvent e) {
        // In view-only mode the keyboard toggle is refused with an info dialog.
        if(isViewOnlyMode) {
            ErrorDialog dialog = Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_no_viewer_control),Util.getString(R.string.dc_rc_viewer_viewer_action), ErrorDialog.DialogType.INFO_MSG);
            Util.hideDialog(dialog);
            return;
        }
        if(!MainActivity.keyboardOpen){
            // The hidden dummy view takes focus so the soft keyboard's input has a target.
            MainActivity.keyboardOpen = true;
            MainActivity.dummy.setVisibility(View.VISIBLE);
            GeneralUtils.showKeyboard(context);
            MainActivity.dummy.requestFocus();
        } else {
            // Closing the keyboard resets the surface shift built up by single-finger scroll.
            MainActivity.keyboardOpen = false;
            GeneralUtils.hideKeyboard(context);
            MainActivity.functionsKeyBar.setVisibility(View.GONE);
            MainActivity.surface.setTranslationY(0);
            MainActivity.totalTranslation = 0;
        }
    }

    @Override
    public void onFingerUpEvent(MotionEvent event) {
        // Ends a drag with a plain move at the pointer; this always goes through sendToGateway,
        // whatever isDcHandling is.
        if(isDoubleTapAndHold){
            PointF points = MainActivity.surface.transformCoordTouchToBitmap(MainActivity.pointer.getX(), MainActivity.pointer.getY(), false);
            sendToGateway(GenerateProtocols.getMouseMove(points.x, points.y));
            isDoubleTapAndHold = false;
        }
    }

    @Override
    public void onLongPress(MotionEvent e, LongPressState state) {

    }

    /**
     * In view-only mode, commands are dropped here rather than sent.
     */
    private void sendToGateway(String text){
        if(!isViewOnlyMode){
            GenerateProtocols.writeToSocketDc(MainActivity.socketClient, text);
        }
    }
}
