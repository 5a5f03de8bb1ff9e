// Stand-in for TopSnackbar (com.androidadvance.topsnackbar.TSnackbar), which no registry serves:
// a message bar shown at the top of the nearest frame around the given view, with an optional
// action button, for a short, long or indefinite time.
package com.androidadvance.topsnackbar;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.R;

public final class TSnackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final TextView text;
    private final Button action;
    private int duration;

    private TSnackbar(ViewGroup parent, CharSequence message, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new LinearLayout(parent.getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(0xFF323232);
        text = new TextView(parent.getContext());
        text.setId(R.id.snackbar_text);
        text.setText(message);
        text.setTextColor(0xFFFFFFFF);
        view.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        action = new Button(parent.getContext());
        action.setId(R.id.snackbar_action);
        action.setVisibility(View.GONE);
        view.addView(action, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        return new TSnackbar(findFrame(view), text, duration);
    }

    private static ViewGroup findFrame(View view) {
        View candidate = view;
        while (candidate != null) {
            if (candidate instanceof FrameLayout) return (ViewGroup) candidate;
            ViewParent parent = candidate.getParent();
            candidate = parent instanceof View ? (View) parent : null;
        }
        return (ViewGroup) view.getRootView();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, parent.getResources().getDisplayMetrics());
    }

    public View getView() {
        return view;
    }

    public TSnackbar setIconLeft(int drawableRes, float sizeDp) {
        Drawable icon = ContextCompat.getDrawable(parent.getContext(), drawableRes);
        if (icon != null) {
            icon.setBounds(0, 0, dp(sizeDp), dp(sizeDp));
        }
        text.setCompoundDrawables(icon, null, null, null);
        return this;
    }

    public TSnackbar setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public TSnackbar setAction(CharSequence label, View.OnClickListener listener) {
        action.setText(label);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
        return this;
    }

    public TSnackbar setActionTextColor(int color) {
        action.setTextColor(color);
        return this;
    }

    public void show() {
        if (view.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            parent.addView(view, params);
        }
        if (duration != LENGTH_INDEFINITE) {
            new Handler(Looper.getMainLooper()).postDelayed(this::dismiss, duration == LENGTH_SHORT ? 1500 : 2750);
        }
    }

    public void dismiss() {
        parent.removeView(view);
    }
}
