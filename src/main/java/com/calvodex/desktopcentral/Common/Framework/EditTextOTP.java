/*
 * Collects a six-character one-time code through six EditText boxes inflated from a layout, and
 * hands the joined code to an OnPinEnteredListener. The view listens to every box itself. Focus
 * changes record the active box in etDigitCurrent. Text changes move focus right after an entry or
 * left after a clear, and a delete key press empties the pressed box. The code is reported when
 * text changes while box 6 is focused and non-empty and all boxes together hold six characters, or
 * when Done is pressed with six characters entered. setOnPinEnteredListener must be called before
 * input can complete, because the listener field is used directly.
 */
package com.calvodex.desktopcentral.Common.Framework;

import android.content.Context;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calvodex.desktopcentral.R;

public class EditTextOTP extends LinearLayout implements View.OnFocusChangeListener, TextWatcher, View.OnKeyListener {

    /**
     * etDigitCurrent is the box that last reported a focus change; it stays null until a box gains
     * or loses focus, and onTextChanged does nothing while it is null.
     */
    private EditText etDigit1, etDigit2, etDigit3, etDigit4, etDigit5, etDigit6, etDigitCurrent;
    private OnPinEnteredListener mOnPinEnteredListener;

    public EditTextOTP(Context context) {
        super(context);
        initialize(null);
    }

    private void initFocusListener() {
        this.etDigit1.setOnFocusChangeListener(this);
        this.etDigit2.setOnFocusChangeListener(this);
        this.etDigit3.setOnFocusChangeListener(this);
        this.etDigit4.setOnFocusChangeListener(this);
        this.etDigit5.setOnFocusChangeListener(this);
        this.etDigit6.setOnFocusChangeListener(this);
    }

    private void initKeyListener() {
        this.etDigit1.setOnKeyListener(this);
        this.etDigit2.setOnKeyListener(this);
        this.etDigit3.setOnKeyListener(this);
        this.etDigit4.setOnKeyListener(this);
        this.etDigit5.setOnKeyListener(this);
        this.etDigit6.setOnKeyListener(this);
    }

    private void initTextChangeListener() {
        this.etDigit1.addTextChangedListener(this);
        this.etDigit2.addTextChangedListener(this);
        this.etDigit3.addTextChangedListener(this);
        this.etDigit4.addTextChangedListener(this);
        this.etDigit5.addTextChangedListener(this);
        this.etDigit6.addTextChangedListener(this);
    }

    /**
     * Inflating with this as the root attaches the layout's views to this LinearLayout, so
     * findViewById below can find the six boxes; the lookups and listener wiring must come after
     * the inflate.
     */
    private void initialize(AttributeSet attrs) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        layoutInflater.inflate(R.layout.edit_text_otp, this);




        etDigit1 = findViewById(R.id.etDigit1);
        etDigit2 = findViewById(R.id.etDigit2);
        etDigit3 = findViewById(R.id.etDigit3);
        etDigit4 = findViewById(R.id.etDigit4);
        etDigit5 = findViewById(R.id.etDigit5);
        etDigit6 = findViewById(R.id.etDigit6);

        initFocusListener();
        initTextChangeListener();
        initKeyListener();


        // Every box gets the same Done handler. The code is passed on only when the boxes together
        // hold six characters, and Done is consumed either way, so the framework's default Done
        // handling never runs, even for an incomplete code.
        etDigit1.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (makeOtp().length() == 6) {
                    mOnPinEnteredListener.onPinEntered(makeOtp());
                }
                return true; // consume
            }
            return false; // pass on to other listeners.
        });


        etDigit2.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (makeOtp().length() == 6) {
                    mOnPinEnteredListener.onPinEntered(makeOtp());
                }
                return true; // consume
            }
            return false; // pass on to other listeners.
        });

        etDigit3.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (makeOtp().length() == 6) {
                    mOnPinEnteredListener.onPinEntered(makeOtp());
                }
                return true; // consume
            }
            return false; // pass on to other listeners.
        });


        etDigit4.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (makeOtp().length() == 6) {
                    mOnPinEnteredListener.onPinEntered(makeOtp());
                }
                return true; // consume
            }
            return false; // pass on to other listeners.
        });


        etDigit5.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (makeOtp().length() == 6) {
                    mOnPinEnteredListener.onPinEntered(makeOtp());
                }
                return true; // consume
            }
            return false; // pass on to other listeners.
        });

        etDigit6.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (makeOtp().length() == 6) {
                    mOnPinEnteredListener.onPinEntered(makeOtp());
                }
                return true; // consume
            }
            return false; // pass on to other listeners.
        });
    }


    /**
     * Joins the boxes in order, so the length is the sum of the box lengths: boxes 1, 2, empty, 4,
     * 5, 6 give "12456", length 5, which every caller treats as incomplete.
     */
    private String makeOtp() {
        return etDigit1.getText().toString() + etDigit2.getText().toString() + etDigit3.getText().toString()
                + etDigit4.getText().toString() + etDigit5.getText().toString() + etDigit6.getText().toString();
    }

    /**
     * hasFocus is ignored, so a box losing focus also becomes etDigitCurrent until the box gaining
     * focus reports; the cursor moves to the end so a typed character lands after any existing
     * one.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        etDigitCurrent = (EditText) v;
        EditText editText = (EditText) v;
        editText.setSelection(editText.getText().length());
    }

    /**
     * Only ACTION_DOWN events are examined, so one press clears once; any other key returns false
     * and is handled normally.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.etDigit1:
                    handled = isKeyDel(etDigit1, keyCode);
                    break;

                case R.id.etDigit2:
                    handled = isKeyDel(etDigit2, keyCode);
                    break;

                case R.id.etDigit3:
                    handled = isKeyDel(etDigit3, keyCode);
                    break;

                case R.id.etDigit4:
                    handled = isKeyDel(etDigit4, keyCode);
                    break;

                case R.id.etDigit5:
                    handled = isKeyDel(etDigit5, keyCode);
                    break;

                case R.id.etDigit6:
                    handled = isKeyDel(etDigit6, keyCode);
                    break;
            }
        }
        return handled;
    }


    /**
     * function to check if the pressed key is delete
     */
    private boolean isKeyDel(EditText editText, int keyCode) {
        boolean handled = false;
        // A delete key both clears the box and consumes the event; the clear fires onTextChanged,
        // which steps focus left if the current box is empty and is not box 1.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            editText.setText(null);
            handled = true;
        }

        return handled;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Judges the focused box (etDigitCurrent), not the changed text s, so a setText on another box
     * is acted on according to the focused box's content.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (etDigitCurrent != null) {
            /**
             move control to next edittext
             */
            if (etDigitCurrent.getText().length() >= 1 && etDigitCurrent != etDigit6) {
                // Example: typing 7 into box 3 gives length 1, so focus moves to the nearest
                // focusable view to the right.
                etDigitCurrent.focusSearch(View.FOCUS_RIGHT).requestFocus();
            } else if (etDigitCurrent.getText().length() >= 1 && etDigitCurrent == etDigit6) {
                // Text in box 6 alone is not enough: if an earlier box is empty, makeOtp is
                // shorter than 6 and nothing is reported.
                if (makeOtp().length() == 6) {
                    // The soft keyboard is hidden through this view's window token before the
                    // listener runs.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindowToken(), 0);
                    }
                    mOnPinEnteredListener.onPinEntered(makeOtp());
                }
            } else if (etDigitCurrent.getText().toString().length() <= 0 &&  etDigitCurrent.getSelectionStart() <= 0 && etDigitCurrent != etDigit1) {
                // An empty box with the cursor at its start sends focus back one box; box 1 is
                // excluded because nothing lies to its left.
                etDigitCurrent.focusSearch(View.FOCUS_LEFT).requestFocus();
            }
        }


    }


    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        mOnPinEnteredListener = listener;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public interface OnPinEnteredListener {
        void onPinEntered(String otp);
    }

    @Override
    @Nullable
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    public EditText getCurrentFocused() {
        return etDigitCurrent;
    }

    public String getOtp() {
        return makeOtp();
    }

    /**
     * Checks only the combined length, not whether the characters are digits.
     */
    public boolean isValid(){
        return makeOtp().length()==6;
    }

    /**
     * otp must not be null; any length other than 6 is ignored with no change. Each setText fires
     * onTextChanged, whose reaction depends on which box is focused at that moment.
     */
    public void setOtp(String otp) {
        if (otp.length() != 6 ){
            return;
        }

        etDigit1.setText(String.valueOf((otp.charAt(0))));
        etDigit2.setText(String.valueOf((otp.charAt(1))));
        etDigit3.setText(String.valueOf((otp.charAt(2))));
        etDigit4.setText(String.valueOf((otp.charAt(3))));
        etDigit5.setText(String.valueOf((otp.charAt(4))));
        etDigit6.setText(String.valueOf((otp.charAt(5))));
    }

    public EditTextOTP(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public EditTextOTP(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

}
