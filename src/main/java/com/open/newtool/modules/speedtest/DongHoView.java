/*
 * Draws the gauge as two stroked arcs on one oval: first the full track in translucent white, then
 * the fill with its sweep scaled to the value. Both setters invalidate, so onDraw repaints.
 */
package com.open.newtool.modules.speedtest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The speed gauge: a 270 degree track from lower left to lower right, filled up to
 * setValue(int) out of 120 in the fill colour.
 */
public class DongHoView extends View {
    private static final int MAX = 120;
    /**
     * Canvas angles go clockwise from three o'clock, so 135 is lower left and 135 + 270 ends at
     * 45, lower right.
     */
    private static final float START = 135f;
    private static final float SWEEP = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int value = 0;

    public DongHoView(Context context) {
        this(context, null);
    }

    public DongHoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp, which is 24 px at density 2.
        float stroke = 12 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(stroke);
        fillPaint.setColor(Color.parseColor("#39B54A"));
    }

    public void setValue(int value) {
        // Clamped, so 150 draws a full arc and -5 draws none.
        this.value = Math.max(0, Math.min(MAX, value));
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The half-stroke inset keeps the stroke from being clipped at the view edges.
        float half = trackPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, START, SWEEP, false, trackPaint);
        // A value of 60 gives a 135 degree fill.
        canvas.drawArc(oval, START, SWEEP * value / MAX, false, fillPaint);
    }
}
