/*
 * Plays an entry animation for a pie chart just before the chart first draws, using a one-shot
 * pre-draw listener. It reads the arc shapes of the pie series and animates each arc's absolute
 * and slice angle from 0 to its final value. All arcs run in parallel in one AnimatorSet with the
 * given duration. The last arc's animator redraws the chart each frame, and the first arc's
 * animator turns touch and sub-shape drawing off at the start and on again at the end.
 */
package com.calvodex.desktopcentral.Common.Framework;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.ViewTreeObserver;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.shape.ArcShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.PiePlotObject;

import java.util.List;

public class PieChartHelper
{
    public static void performInitialAnimation(final ZChart chart, final Animator.AnimatorListener animatorListener, final long duration)
    {
        chart.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                // Unregistering first makes the animation start only once; left registered, every
                // later frame would build and start a new set.
                chart.getViewTreeObserver().removeOnPreDrawListener(this);

                final PiePlotObject plotObject = (PiePlotObject) chart.getPlotObjects().get(ZChart.ChartType.PIE);
                if (plotObject == null || plotObject.getPieSeries() == null || plotObject.getPieSeries().getShapeList() == null)
                {
                    // Returning false cancels this draw pass, so invalidate asks for another one,
                    // letting the chart draw once the pie data exists.
                    chart.invalidate();

                    return false;
                }

                List<IShape> shapeList = plotObject.getPieSeries().getShapeList();

                ObjectAnimator[] objectAnimatorSet = new ObjectAnimator[shapeList.size()];

                for (int i = 0; i < shapeList.size(); i++)
                {
                    ArcShape arcShape = (ArcShape) shapeList.get(i);
                    PropertyValuesHolder sliceAngleValuesHolder = PropertyValuesHolder.ofFloat("sliceAngle", 0, arcShape.getSliceAngle());
                    // Each arc's animator runs from 0 to the arc's current angles, so the angles
                    // must already be laid out when onPreDraw runs; ObjectAnimator finds the
                    // shape's setters by the property names given.
                    objectAnimatorSet[i] = ObjectAnimator.ofPropertyValuesHolder(arcShape, PropertyValuesHolder.ofFloat("absoluteAngle", 0, arcShape.getAbsoluteAngle()), sliceAngleValuesHolder);
                }

                if (objectAnimatorSet.length > 0)
                {
                    // All animators share one duration and start together, so a single update
                    // listener is enough to invalidate once per frame.
                    objectAnimatorSet[objectAnimatorSet.length - 1].addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                    {
                        @Override
                        public void onAnimationUpdate(final ValueAnimator valueAnimator)
                        {
                            chart.invalidate();
                        }
                    });

                    // For the same reason, the first animator's start and end mark the start and
                    // end of the whole animation.
                    objectAnimatorSet[0].addListener(new AnimatorListenerAdapter()
                    {
                        @Override
                        public void onAnimationStart(final Animator animation)
                        {
                            chart.setTouchEnabled(false);
                            plotObject.getPieSeries().setDrawSubShapes(false);
                        }

                        @Override
                        public void onAnimationEnd(final Animator animation)
                        {
                            chart.setTouchEnabled(true);
                            plotObject.getPieSeries().setDrawSubShapes(true);
                        }
                    });

                    AnimatorSet mAnimatorSet = new AnimatorSet();
                    if (animatorListener != null)
                    {
                        mAnimatorSet.addListener(animatorListener);
                    }
                    mAnimatorSet.playTogether(objectAnimatorSet);
                    // A duration set on the AnimatorSet overrides the duration of each child
                    // animator.
                    mAnimatorSet.setDuration(duration);
                    mAnimatorSet.start();

                    return true;
                }
                else
                {
                    return false;
                }
            }
        });
    }
}
