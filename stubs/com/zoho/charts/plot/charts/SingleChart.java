// Stand-in for the maker's chart library (com.zoho.charts): the base chart view and its draw hooks.
package com.zoho.charts.plot.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.zoho.charts.shape.IPlotObject;

import java.util.HashMap;

public abstract class SingleChart extends View {
    public interface PreRenderCallBack {
        void onPreDraw(ZChart singleChart, Canvas canvas, Paint paint);

        void onPostDraw(ZChart singleChart, Canvas canvas, Paint paint);

        void onShapesPrepared(ZChart singleChart, HashMap<ZChart.ChartType, IPlotObject> shapes);
    }

    protected SingleChart(Context context) {
        super(context);
    }
}
