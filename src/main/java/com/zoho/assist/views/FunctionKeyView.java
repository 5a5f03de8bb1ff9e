/*
 * Strip of extra keys for a remote session: F1 to F12, Esc, Tab, modifier toggles, arrows, and a
 * card that shows or hides the function row. onMeasure splits the display width into twelve equal
 * slots, and onLayout places the children in two rows of those slots and wires their click
 * listeners. Modifier keys only set flags in GenerateProtocols.KeyboardVariables, and the next
 * special key consumes them. All output goes through sendToGateway, which drops it in view-only
 * mode.
 */
package com.zoho.assist.views;

import static com.zoho.assist.util.GenerateProtocols.KeyboardVariables.isAlt;
import static com.zoho.assist.util.GenerateProtocols.KeyboardVariables.isCommand;
import static com.zoho.assist.util.GenerateProtocols.KeyboardVariables.isControl;
import static com.zoho.assist.util.GenerateProtocols.KeyboardVariables.isOption;
import static com.zoho.assist.util.GenerateProtocols.KeyboardVariables.isShift;
import static com.zoho.assist.util.GenerateProtocols.KeyboardVariables.isWindowKey;
import static com.zoho.assist.util.GenerateProtocols.KeyboardVariables.setIsAlt;
import static com.zoho.assist.util.GenerateProtocols.KeyboardVariables.setIsCommand;
import static com.zoho.assist.util.GenerateProtocols.KeyboardVariables.setIsControl;
import static com.zoho.assist.util.GenerateProtocols.KeyboardVariables.setIsOption;
import static com.zoho.assist.util.GenerateProtocols.KeyboardVariables.setIsShift;
import static com.zoho.assist.util.GenerateProtocols.KeyboardVariables.setIsWindowKey;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.zoho.assist.R;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.constants.ConnectionParams;
import com.zoho.assist.dc.model.RdsSettings;
import com.zoho.assist.listenerImplementations.ActionsGestureListenerImpl;
import com.zoho.assist.model.ParticipantDetails;
import com.zoho.assist.util.GeneralUtils;
import com.zoho.assist.util.GenerateProtocols;
import com.zoho.assist.util.Log;

public class FunctionKeyView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "FunctionKeyView";
    private int displayWidth;
    private int displayHeight;
    /**
     * Slot width in pixels, set in onMeasure and read in onLayout, so layout depends on measure
     * having run first.
     */
    public int viewWidth;
    /**
     * Gap between slots in dp, converted with dpToPx wherever it is used. It is static, so the
     * last constructed instance sets it for all.
     */
    public static int interSpace;
    private View.OnLongClickListener longClickListener;

    public FunctionKeyView(Context context) {
        super(context);
        setInterSpace();
    }

    public FunctionKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInterSpace();
    }

    public FunctionKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInterSpace();
    }

    public FunctionKeyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setInterSpace();
    }

    public void setInterSpace() {
        // Built here but attached in onLayout, and only to the cmd key when ConnectionParams
        // reports a Windows agent.
        longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                GeneralUtils.vibrateDevice(getContext(), 100);
                // Windows key press and release
                sendToGateway("K 0x5B D 12345 0 0\nK 0x5B U 12345 0 0");
                return true;
            }
        };
        // Tablets get 10 dp gaps, other devices 5 dp.
        if (getResources().getBoolean(R.bool.isTablet))
            interSpace = 10;
        else
            interSpace = 5;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d(TAG, "onLayout() called with: changed = [" + changed + "], l = [" + l + "], t = [" + t + "], r = [" + r + "], b = [" + b + "]");
        int availWidth = 0;
        int availHeight = 0;
        int viewCount = getChildCount();
        CardView container;
        Button button = null;

        // Children must come in this order: Buttons first, then four one-slot CardViews, then one
        // two-slot CardView. With n children, every index below n-5 is cast to Button.
        for (int i = 0; i < viewCount; i++) {
            if (i < viewCount - 5) {
                button = (Button) getChildAt(i);
                // Two OS sources are used here: the long-press follows ConnectionParams' agent OS,
                // while the "Win" and "Alt" labels follow the RDS settings in the socket client's
                // command processor.
                if (button.getId() == R.id.cmdKey && ConnectionParams.getInstance().agentOS == ParticipantDetails.ParticipantOS.WINDOWS)
                    button.setOnLongClickListener(longClickListener);
                button.setOnClickListener(this);
                if (button.getId() == R.id.cmdKey && MainActivity.socketClient.dcStatusChangeListener.commandProcessor.rdsSettings.agentOs != RdsSettings.OS.MAC)
                    button.setText("Win");
                if (button.getId() == R.id.optKey && MainActivity.socketClient.dcStatusChangeListener.commandProcessor.rdsSettings.agentOs != RdsSettings.OS.MAC)
                    button.setText("Alt");
            }
            // Each card goes at the cursor, one slot wide and half a slot tall, and the cursor
            // moves right by a slot plus a gap. Because cards follow every button, they continue
            // the second row.
            if (i >= viewCount - 5 && i < viewCount - 1) {
                container = (CardView) getChildAt(i);
                container.layout(availWidth + dpToPx(interSpace), availHeight + dpToPx(interSpace),
                        availWidth + viewWidth + dpToPx(interSpace),
                        availHeight + (viewWidth / 2) + dpToPx(interSpace));
                container.setOnClickListener(this);
                availWidth = availWidth + viewWidth + dpToPx(interSpace);
            }
            if (i == viewCount - 1) {
                container = (CardView) getChildAt(i);
                // The last card spans two slots plus one extra gap, covering the room of two
                // neighbouring slots.
                container.layout(availWidth + dpToPx(interSpace), availHeight + dpToPx(interSpace),
                        availWidth + (viewWidth * 2) + dpToPx(interSpace) * 2,
                        availHeight + (viewWidth / 2) + dpToPx(interSpace));
                container.setOnClickListener(this);
                availWidth = availWidth + viewWidth + dpToPx(interSpace);
            }
            if (i < viewCount - 5) {
                // The first twelve buttons fill row one. After button 11 the cursor drops by half
                // a slot plus a gap and returns to x 0. E.g. viewWidth 79 and a 10 px gap: button
                // 0 spans x 10 to 89, button 1 spans 99 to 178, and row two's tops sit at y 59.
                if (i < 12) {
                    if (button != null)
                        button.layout(availWidth + dpToPx(interSpace), availHeight + dpToPx(interSpace),
                                availWidth + viewWidth + dpToPx(interSpace),
                                availHeight + (viewWidth / 2) + dpToPx(interSpace));
                    availWidth = availWidth + viewWidth + dpToPx(interSpace);
                    if (i == 11) {
                        availHeight = availHeight + (viewWidth / 2) + dpToPx(interSpace);
                        availWidth = 0;
                    }
                } else if (i >= 12) {
                    if (button != null)
                        button.layout(availWidth + dpToPx(interSpace), availHeight + dpToPx(interSpace),
                                availWidth + viewWidth + dpToPx(interSpace),
                                availHeight + (viewWidth / 2) + dpToPx(interSpace));
                    availWidth = availWidth + viewWidth + dpToPx(interSpace);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int constrainedWidth;
        int count = getChildCount();
        View child;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (i < 12) {
                if (i == 0) {
                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    displayWidth = metrics.widthPixels;
                    displayHeight = metrics.heightPixels;
                    // Twelve equal slots remain after 13 gaps, one at each side and eleven
                    // between. E.g. 1080 px wide with 10 px gaps: (1080 - 130) / 12 = 79 after
                    // integer division.
                    viewWidth = (displayWidth - dpToPx(interSpace) - dpToPx(interSpace) - (dpToPx(interSpace) * 11)) / 12;
                }
                constrainedWidth = viewWidth;
                int constrainedHeight = viewWidth / 2;
                // A failure here is logged and the loop goes on with the next child.
                try {
                    measureChild(child, MeasureSpec.makeMeasureSpec(constrainedWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(constrainedHeight, MeasureSpec.EXACTLY));
                } catch (Exception e) {
                    Log.e(getLocalClassName(), "RDS Core Exception", e);
                }
                height = viewWidth;
            } else if (i == count - 1) {
                // The last child is measured two slots wide, matching the width onLayout gives it.
                int constrainedHeight = viewWidth / 2;
                try {
                    measureChild(child, MeasureSpec.makeMeasureSpec(viewWidth * 2, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(constrainedHeight, MeasureSpec.EXACTLY));
                } catch (Exception e) {
                    Log.e(getLocalClassName(), "RDS Core Exception", e);
                }
            } else {
                // Every other child past the first twelve gets one slot by half a slot, the same
                // as the buttons in row one.
                constrainedWidth = viewWidth;
                int constrainedHeight = viewWidth / 2;
                try {
                    measureChild(child, MeasureSpec.makeMeasureSpec(constrainedWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(constrainedHeight, MeasureSpec.EXACTLY));
                } catch (Exception e) {
                    Log.e(getLocalClassName(), "RDS Core Exception", e);
                }
            }
            if (i == 12)
                height += viewWidth + dpToPx(30);

        }
        // Height is one slot from the first twelve, plus a slot and 30 dp added at index 12, then
        // halved, plus one gap. E.g. viewWidth 79, 30 dp = 60 px and a 10 px gap: (79 + 79 + 60) /
        // 2 + 10 = 119. With twelve or fewer children it is 79 / 2 + 10 = 49.
        setMeasuredDimension(widthMeasureSpec, height / 2 + dpToPx(interSpace));
    }

    private String getLocalClassName() {
        return TAG;
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Scales by horizontal physical dpi, not logical density. DENSITY_DEFAULT is 160, so with
        // xdpi 320 a value of 5 dp becomes 10 px, rounded to the nearest pixel.
        float xDpi = displayMetrics.xdpi;
        return Math.round(dp * (xDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    public void onClick(View view) {
        // Function, Esc, Tab and arrow keys send their key code through sendSpecialKey, while
        // modifier keys only flip a flag and send nothing until the next special key.
        if (view.getId() == R.id.func_f1)
            sendSpecialKey("0x70");
        else if (view.getId() == R.id.func_f2)
            sendSpecialKey("0x71");
        else if (view.getId() == R.id.func_f3)
            sendSpecialKey("0x72");
        else if (view.getId() == R.id.func_f4)
            sendSpecialKey("0x73");
        else if (view.getId() == R.id.func_f5)
            sendSpecialKey("0x74");
        else if (view.getId() == R.id.func_f6)
            sendSpecialKey("0x75");
        else if (view.getId() == R.id.func_f7)
            sendSpecialKey("0x76");
        else if (view.getId() == R.id.func_f8)
            sendSpecialKey("0x77");
        else if (view.getId() == R.id.func_f9)
            sendSpecialKey("0x78");
        else if (view.getId() == R.id.func_f10)
            sendSpecialKey("0x79");
        else if (view.getId() == R.id.func_f11)
            sendSpecialKey("0x7A");
        else if (view.getId() == R.id.func_f12)
            sendSpecialKey("0x7B");
        else if (view.getId() == R.id.escKey)
            sendSpecialKey("0x1B");
        else if (view.getId() == R.id.tabKey)
            sendSpecialKey("0x9");
        else if (view.getId() == R.id.shiftKey) {
            if (isShift()) {
                setIsShift(false);
            } else {
                setIsShift(true);
            }
        } else if (view.getId() == R.id.ctrlKey) {
            if (isControl()) {
                setIsControl(false);
            } else {
                setIsControl(true);
            }
        } else if (view.getId() == R.id.optKey) {
            // The opt key toggles Alt unless ConnectionParams reports a Mac agent, where it
            // toggles Option instead. The cmd key below picks the window-key or Command flag by
            // the same test.
            if (ConnectionParams.getInstance().agentOS != ParticipantDetails.ParticipantOS.MAC) {
                if (isAlt()) {
                    setIsAlt(false);
                } else {
                    setIsAlt(true);
                }
            } else {
                if (isOption()) {
                    setIsOption(false);
                } else {
                    setIsOption(true);
                }
            }
        } else if (view.getId() == R.id.cmdKey) {
            if (ConnectionParams.getInstance().agentOS != ParticipantDetails.ParticipantOS.MAC) {
                if (isWindowKey()) {
                    setIsWindowKey(false);
                } else {
                    setIsWindowKey(true);
                }
            } else {
                if (isCommand()) {
                    setIsCommand(false);
                } else {
                    setIsCommand(true);
                }
            }

        } else if (view.getId() == R.id.leftKey)
            sendSpecialKey("0x25");
        else if (view.getId() == R.id.rightKey)
            sendSpecialKey("0x27");
        else if (view.getId() == R.id.upKey)
            sendSpecialKey("0x26");
        else if (view.getId() == R.id.downKey)
            sendSpecialKey("0x28");
        else if (view.getId() == R.id.showFn) {
            // isShowingFn starts false and is shared by all instances. Each tap flips it, sets the
            // twelve function keys to VISIBLE or GONE, and swaps the card's arrow icon and
            // background color to match.
            if (isShowingFn) {
                isShowingFn = false;
                hideAllFuncKeys();
                ((ImageView) ((CardView) findViewById(R.id.showFn)).getChildAt(0)).setImageResource(R.drawable.up_arrow);
                ((CardView) findViewById(R.id.showFn)).setCardBackgroundColor(Color.WHITE);
            } else {
                isShowingFn = true;
                showAllFuncKeys();
                ((ImageView) ((CardView) findViewById(R.id.showFn)).getChildAt(0)).setImageResource(R.drawable.down_arrow);
                ((CardView) findViewById(R.id.showFn)).setCardBackgroundColor(Color.parseColor("#449944"));
            }
        }
    }

    static boolean isShowingFn;

    private void showAllFuncKeys() {
        findViewById(R.id.func_f1).setVisibility(View.VISIBLE);
        findViewById(R.id.func_f2).setVisibility(View.VISIBLE);
        findViewById(R.id.func_f3).setVisibility(View.VISIBLE);
        findViewById(R.id.func_f4).setVisibility(View.VISIBLE);
        findViewById(R.id.func_f5).setVisibility(View.VISIBLE);
        findViewById(R.id.func_f6).setVisibility(View.VISIBLE);
        findViewById(R.id.func_f7).setVisibility(View.VISIBLE);
        findViewById(R.id.func_f8).setVisibility(View.VISIBLE);
        findViewById(R.id.func_f9).setVisibility(View.VISIBLE);
        findViewById(R.id.func_f10).setVisibility(View.VISIBLE);
        findViewById(R.id.func_f11).setVisibility(View.VISIBLE);
        findViewById(R.id.func_f12).setVisibility(View.VISIBLE);
    }

    private void hideAllFuncKeys() {
        findViewById(R.id.func_f1).setVisibility(View.GONE);
        findViewById(R.id.func_f2).setVisibility(View.GONE);
        findViewById(R.id.func_f3).setVisibility(View.GONE);
        findViewById(R.id.func_f4).setVisibility(View.GONE);
        findViewById(R.id.func_f5).setVisibility(View.GONE);
        findViewById(R.id.func_f6).setVisibility(View.GONE);
        findViewById(R.id.func_f7).setVisibility(View.GONE);
        findViewById(R.id.func_f8).setVisibility(View.GONE);
        findViewById(R.id.func_f9).setVisibility(View.GONE);
        findViewById(R.id.func_f10).setVisibility(View.GONE);
        findViewById(R.id.func_f11).setVisibility(View.GONE);
        findViewById(R.id.func_f12).setVisibility(View.GONE);
    }

    private void sendToGateway(String data) {
        // In view-only mode everything from this view is dropped without notice, including the
        // long-press.
        if (!ActionsGestureListenerImpl.isViewOnlyMode)
            GenerateProtocols.writeToSocketDc(MainActivity.socketClient, data);
    }

    private void sendSpecialKey(String keyCode) {
        // Only the first set modifier, in this order, is sent; all modifiers are cleared
        // afterwards. Command and Control send the same modifier code.
        if (isShift()) {
            sendToGateway(GenerateProtocols.getKeyEventProtocol(keyCode, "0x10", 0));
            setIsShift(false);
        } else if (isCommand()) {
            sendToGateway(GenerateProtocols.getKeyEventProtocol(keyCode, "0x11", 0));
            setIsCommand(false);
        } else if (isWindowKey()) {
            sendToGateway(GenerateProtocols.getKeyEventProtocol(keyCode, "0x5B", 0));
            setIsWindowKey(false);
        } else if (isControl()) {
            sendToGateway(GenerateProtocols.getKeyEventProtocol(keyCode, "0x11", 0));
            setIsControl(false);
        } else if (isOption()) {
            sendToGateway(GenerateProtocols.getKeyEventProtocol(keyCode, "0x3A", 0));
            setIsOption(false);
        } else if (isAlt()) {
            sendToGateway(GenerateProtocols.getKeyEventProtocol(keyCode, "0x12", 0));
            setIsAlt(false);
        } else {
            // With no modifier set, a different getKeyEventProtocol overload gets 0 and whether
            // the RDS agent OS is anything other than Windows.
            sendToGateway(GenerateProtocols.getKeyEventProtocol(keyCode, 0, MainActivity.socketClient.dcStatusChangeListener.commandProcessor.rdsSettings.agentOs != RdsSettings.OS.WINDOWS));
        }
        // Resetting all six flags after every special key makes each modifier apply to one key
        // only, so it must be tapped again before the next.
        setIsShift(false);
        setIsCommand(false);
        setIsWindowKey(false);
        setIsControl(false);
        setIsOption(false);
        setIsAlt(false);
    }
}
