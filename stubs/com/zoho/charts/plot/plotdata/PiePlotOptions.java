// Stand-in for the maker's chart library (com.zoho.charts): how a pie chart is drawn.
package com.zoho.charts.plot.plotdata;

import android.graphics.Color;
import android.graphics.Typeface;

public class PiePlotOptions implements IPlotOptions {
    public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE
    }

    public boolean mDrawHole;
    public float mHoleRadiusPercent = 0.5f;
    public float mRotationAngle = 270f;
    public int centerTextSizeInDp = 14;
    public int centerTextColor = Color.BLACK;
    public Typeface centerTextFont = Typeface.DEFAULT;
    private String centerText;
    private boolean drawCenterText = true;
    private boolean drawEntryLabel = true;
    private boolean outerRingEnabled = true;
    private boolean innerRingEnabled = true;
    private boolean centerCircleEnabled = true;
    private ValuePosition xValuePosition = ValuePosition.OUTSIDE_SLICE;
    private ValuePosition yValuePosition = ValuePosition.OUTSIDE_SLICE;

    public String getCenterText() {
        return centerText;
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText;
    }

    public boolean isDrawCenterText() {
        return drawCenterText;
    }

    public void setDrawCenterText(boolean drawCenterText) {
        this.drawCenterText = drawCenterText;
    }

    public void setDrawEntryLabel(boolean drawEntryLabel) {
        this.drawEntryLabel = drawEntryLabel;
    }

    public boolean isOuterRingEnabled() {
        return outerRingEnabled;
    }

    public void setOuterRingEnabled(boolean outerRingEnabled) {
        this.outerRingEnabled = outerRingEnabled;
    }

    public boolean isInnerRingEnabled() {
        return innerRingEnabled;
    }

    public void setInnerRingEnabled(boolean innerRingEnabled) {
        this.innerRingEnabled = innerRingEnabled;
    }

    public boolean isCenterCircleEnabled() {
        return centerCircleEnabled;
    }

    public void setCenterCircleEnabled(boolean centerCircleEnabled) {
        this.centerCircleEnabled = centerCircleEnabled;
    }

    public void setmXValuePosition(ValuePosition position) {
        this.xValuePosition = position;
    }

    public void setmYValuePosition(ValuePosition position) {
        this.yValuePosition = position;
    }
}
