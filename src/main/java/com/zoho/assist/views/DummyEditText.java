/*
 * EditText that turns soft-keyboard deletes and enters into listener callbacks and lets the back
 * key close the remote-session keyboard. The input method talks to a ZanyInputConnection wrapper.
 * It rewrites one-character backward deletes as DEL key presses and reports each DEL or ENTER
 * key-down to a new CustomTextWatcher before forwarding the event.
 */
package com.zoho.assist.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.listenerImplementations.CustomTextWatcher;
import com.zoho.assist.listeners.DeleteAndEnterKeyListener;
import com.zoho.assist.util.GeneralUtils;

public class DummyEditText extends AppCompatEditText {


    public DummyEditText(Context context) {
        super(context);
    }

    public DummyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DummyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new ZanyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean handle = false;
        // Back is caught before the input method sees it, but only on key-down while MainActivity
        // reports the keyboard open. It then hides the keyboard, clears that flag, hides the
        // function key bar and resets the surface offset. Any other key or state returns false so
        // normal handling runs.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (MainActivity.keyboardOpen && event.getAction() == KeyEvent.ACTION_DOWN) {
                    GeneralUtils.hideKeyboard(getContext());
                    MainActivity.keyboardOpen = false;
                    MainActivity.functionsKeyBar.setVisibility(View.GONE);
                    MainActivity.surface.setTranslationY(0);
                    MainActivity.totalTranslation = 0;

                    handle = true;
                }
        }

        return handle;
    }

    private class ZanyInputConnection extends InputConnectionWrapper {


        public ZanyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // deleteSurroundingText(1, 0) is treated as a backspace key press
            if (beforeLength == 1 && afterLength == 0) {
                // The key-up is sent only if the key-down was accepted, and true is returned only
                // when both were.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // A fresh listener is made on every call, so no listener state carries from one key
            // event to the next.
            DeleteAndEnterKeyListener deleteKeyListener = new CustomTextWatcher();
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                deleteKeyListener.onDeleteKeyPressed();
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                deleteKeyListener.onEnterKeyPressed();
            }
            // Every event, DEL and ENTER included, still reaches the wrapped connection after the
            // callbacks.
            return super.sendKeyEvent(event);
        }
    }
}
