/*
 * Replaces the spinner's own pop-up with a CustomAlertDialog over the same adapter, headed by
 * Title. The picked position goes back through setSelection, so the spinner's item-selected
 * listener runs when the position changes.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

import kotlin.Unit;

/**
 * A spinner that opens its items in a dialog headed by Title instead of a drop-down.
 */
public class CustomSpinner extends AppCompatSpinner {

    public String Title = "";

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        new CustomAlertDialog(getContext(), new DropDownAdapter(getAdapter()), Title, position -> {
            setSelection(position);
            return Unit.INSTANCE;
        });
        // Returning true without calling the superclass keeps the built-in pop-up from opening.
        return true;
    }
}
