// Stand-in for the maker's chart library (com.zoho.charts): one pie slice. The angles have
// setters so that the app's slice animation (ObjectAnimator by property name) can drive them.
package com.zoho.charts.shape;

public class ArcShape implements IShape {
    private final Object data;
    private final int color;
    private float absoluteAngle;
    private float sliceAngle;

    public ArcShape(Object data, int color, float absoluteAngle, float sliceAngle) {
        this.data = data;
        this.color = color;
        this.absoluteAngle = absoluteAngle;
        this.sliceAngle = sliceAngle;
    }

    @Override
    public Object getData() {
        return data;
    }

    public int getColor() {
        return color;
    }

    public float getAbsoluteAngle() {
        return absoluteAngle;
    }

    public void setAbsoluteAngle(float absoluteAngle) {
        this.absoluteAngle = absoluteAngle;
    }

    public float getSliceAngle() {
        return sliceAngle;
    }

    public void setSliceAngle(float sliceAngle) {
        this.sliceAngle = sliceAngle;
    }
}
