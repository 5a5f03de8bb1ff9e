// Stand-in for the maker's chart library (com.zoho.charts): a plain chart view that keeps the data
// it is given and draws one solid shape per entry (a ring or pie slice, or a bar), with the pie's
// centre text. Taps on a shape go to tapEventListener.handler.
package com.zoho.charts.plot.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.zoho.charts.model.data.BaseDataSet;
import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.components.Description;
import com.zoho.charts.plot.components.XAxis;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.formatter.ValueFormatter;
import com.zoho.charts.plot.plotdata.BarPlotOptions;
import com.zoho.charts.plot.plotdata.IPlotOptions;
import com.zoho.charts.plot.plotdata.PiePlotOptions;
import com.zoho.charts.shape.ArcShape;
import com.zoho.charts.shape.BarPlotObject;
import com.zoho.charts.shape.BarShape;
import com.zoho.charts.shape.IPlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.PiePlotObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZChart extends SingleChart {
    public enum ChartType {
        PIE,
        BAR
    }

    public interface TapHandler {
        void handle(MotionEvent event, IShape shape, ZChart chart, Object recognizer);
    }

    public static class TapEventListener {
        public TapHandler handler;
    }

    public final TapEventListener tapEventListener = new TapEventListener();
    private final HashMap<ChartType, IPlotOptions> plotOptions = new HashMap<>();
    private final HashMap<ChartType, IPlotObject> plotObjects = new HashMap<>();
    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private ChartData data;
    private PreRenderCallBack preRenderCallBack;
    private Description description;
    private ValueFormatter defaultValueFormatter;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;

    public ZChart(Context context) {
        super(context);
        plotOptions.put(ChartType.PIE, new PiePlotOptions());
        plotOptions.put(ChartType.BAR, new BarPlotOptions());
    }

    public void setData(ChartData data, boolean animate) {
        this.data = data;
        plotObjects.clear();
        for (BaseDataSet set : data.getDataSets()) {
            List<IShape> shapes = new ArrayList<>();
            List<Entry> entries = set.getEntries();
            if (set.getChartType() == ChartType.PIE) {
                double total = 0;
                for (Entry e : entries) total += Math.max(0, e.getY());
                float angle = ((PiePlotOptions) plotOptions.get(ChartType.PIE)).mRotationAngle;
                for (int i = 0; i < entries.size(); i++) {
                    float sweep = total > 0 ? (float) (Math.max(0, entries.get(i).getY()) / total * 360) : 0f;
                    shapes.add(new ArcShape(entries.get(i), set.getColor(i), angle, sweep));
                    angle += sweep;
                }
                plotObjects.put(ChartType.PIE, new PiePlotObject(shapes));
            } else {
                double max = 0;
                for (Entry e : entries) max = Math.max(max, e.getY());
                int n = Math.max(1, entries.size());
                for (int i = 0; i < entries.size(); i++) {
                    float top = max > 0 ? 1f - (float) (Math.max(0, entries.get(i).getY()) / max) : 1f;
                    shapes.add(new BarShape(entries.get(i), set.getColor(i), new RectF((i + 0.15f) / n, top, (i + 0.85f) / n, 1f)));
                }
                plotObjects.put(ChartType.BAR, new BarPlotObject(shapes));
            }
        }
        if (preRenderCallBack != null) preRenderCallBack.onShapesPrepared(this, plotObjects);
        invalidate();
    }

    public HashMap<ChartType, IPlotOptions> getPlotOptions() {
        return plotOptions;
    }

    public IPlotOptions getPlotOptions(ChartType type) {
        return plotOptions.get(type);
    }

    public HashMap<ChartType, IPlotObject> getPlotObjects() {
        return plotObjects;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis createYAxis(YAxis.AxisDependency dependency) {
        return new YAxis(dependency);
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setDefaultValueFormatter(ValueFormatter formatter) {
        this.defaultValueFormatter = formatter;
    }

    public void setPreRenderCallBack(PreRenderCallBack callBack) {
        this.preRenderCallBack = callBack;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    /** The stand-in draws the final state at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (preRenderCallBack != null) preRenderCallBack.onPreDraw(this, canvas, paint);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        PiePlotObject pie = (PiePlotObject) plotObjects.get(ChartType.PIE);
        if (pie != null) drawPie(canvas, pie.getPieSeries().getShapeList(), w, h);
        BarPlotObject bars = (BarPlotObject) plotObjects.get(ChartType.BAR);
        if (bars != null) {
            paint.setStyle(Paint.Style.FILL);
            for (IShape shape : bars.getShapeList()) {
                BarShape bar = (BarShape) shape;
                paint.setColor(bar.getColor());
                canvas.drawRect(getPaddingLeft() + bar.bounds.left * w, getPaddingTop() + bar.bounds.top * h,
                        getPaddingLeft() + bar.bounds.right * w, getPaddingTop() + bar.bounds.bottom * h, paint);
            }
        }
        if (preRenderCallBack != null) preRenderCallBack.onPostDraw(this, canvas, paint);
    }

    private void drawPie(Canvas canvas, List<IShape> slices, float w, float h) {
        PiePlotOptions options = (PiePlotOptions) plotOptions.get(ChartType.PIE);
        float radius = Math.min(w, h) / 2f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // A pie with a hole is drawn as a ring: each slice is one thick arc.
        float ring = options.mDrawHole ? radius * (1f - options.mHoleRadiusPercent) : radius;
        float mid = radius - ring / 2f;
        box.set(cx - mid, cy - mid, cx + mid, cy + mid);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        for (IShape shape : slices) {
            ArcShape arc = (ArcShape) shape;
            paint.setColor(arc.getColor());
            canvas.drawArc(box, arc.getAbsoluteAngle(), arc.getSliceAngle(), false, paint);
        }
        if (options.isDrawCenterText() && options.getCenterText() != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(options.centerTextColor);
            paint.setTypeface(options.centerTextFont);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, options.centerTextSizeInDp, getResources().getDisplayMetrics()));
            canvas.drawText(options.getCenterText(), cx, cy - (paint.ascent() + paint.descent()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) return false;
        if (event.getAction() == MotionEvent.ACTION_UP && tapEventListener.handler != null) {
            IShape shape = shapeAt(event.getX(), event.getY());
            if (shape != null) tapEventListener.handler.handle(event, shape, this, null);
        }
        return true;
    }

    private IShape shapeAt(float x, float y) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        PiePlotObject pie = (PiePlotObject) plotObjects.get(ChartType.PIE);
        if (pie != null) {
            float dx = x - getPaddingLeft() - w / 2f;
            float dy = y - getPaddingTop() - h / 2f;
            if (Math.hypot(dx, dy) <= Math.min(w, h) / 2f) {
                float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
                for (IShape shape : pie.getPieSeries().getShapeList()) {
                    ArcShape arc = (ArcShape) shape;
                    float from = ((angle - arc.getAbsoluteAngle()) % 360 + 360) % 360;
                    if (from < arc.getSliceAngle()) return arc;
                }
            }
        }
        BarPlotObject bars = (BarPlotObject) plotObjects.get(ChartType.BAR);
        if (bars != null && w > 0 && h > 0) {
            for (IShape shape : bars.getShapeList()) {
                if (((BarShape) shape).bounds.contains((x - getPaddingLeft()) / w, (y - getPaddingTop()) / h)) return shape;
            }
        }
        return null;
    }
}
