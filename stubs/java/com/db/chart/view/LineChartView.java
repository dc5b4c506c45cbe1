/*
 * Stand-in for WilliamChart 2.5's LineChartView (that version is served by no registry): keeps its
 * line sets and the axis border values and draws each line between those borders. It shows no
 * labels and no tooltips.
 */
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.db.chart.animation.Animation;
import com.db.chart.model.LineSet;
import com.db.chart.renderer.AxisRenderer;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends View {

    private final List<LineSet> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minValue;
    private float maxValue;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void addData(LineSet set) {
        data.add(set);
    }

    public List<LineSet> getData() {
        return data;
    }

    public LineChartView setAxisBorderValues(float minValue, float maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        return this;
    }

    public float getBorderMinValue() {
        return minValue;
    }

    public float getBorderMaxValue() {
        return maxValue;
    }

    /**
     * Labels are not drawn by this stand-in, so every position shows none.
     */
    public LineChartView setYLabels(AxisRenderer.LabelPosition position) {
        return this;
    }

    public void show(Animation animation) {
        // The animation is ignored and the lines appear at once, where WilliamChart animates them
        // in.
        invalidate();
    }

    /**
     * Removes the data and the border values.
     */
    public void reset() {
        data.clear();
        minValue = 0;
        maxValue = 0;
        invalidate();
    }

    /**
     * This stand-in shows no tooltips, so there are none to dismiss.
     */
    public void dismissAllTooltips() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float range = maxValue > minValue ? maxValue - minValue : 1;
        for (LineSet set : data) {
            float[] values = set.getValues();
            if (values.length < 2) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < values.length; i++) {
                float x = getWidth() * i / (float) (values.length - 1);
                float y = getHeight() * (1 - (values[i] - minValue) / range);
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            if (set.getGradientColors() != null) {
                Path fill = new Path(line);
                fill.lineTo(getWidth(), getHeight());
                fill.lineTo(0, getHeight());
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setShader(new LinearGradient(0, getHeight(), 0, 0, set.getGradientColors(),
                        set.getGradientPositions(), Shader.TileMode.CLAMP));
                canvas.drawPath(fill, paint);
                paint.setShader(null);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
        }
    }
}
