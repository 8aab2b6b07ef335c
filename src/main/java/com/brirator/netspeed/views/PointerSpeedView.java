/*
 * Keeps the parent's needle and text and replaces only the track: a plain grey arc with no filled
 * part and eight ticks, at both ends and at seven equal steps between. Those steps match the seven
 * segments of ConverUtil's scale, so a speed at one of its marks points the needle at a tick, save
 * for the percent being cut to a whole number.
 */
package com.brirator.netspeed.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The result dial: the same needle and text as AwesomeSpeedView over a grey track with a tick at
 * each of the scale's marks (ConverUtil's segments).
 */
public class PointerSpeedView extends AwesomeSpeedView {

    private static final int SEGMENTS = 7;

    public PointerSpeedView(Context context) {
        super(context);
    }

    public PointerSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointerSpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawScale(Canvas canvas, int percent) {
        arcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        float cx = oval.centerX(), cy = oval.centerY(), r = oval.width() / 2;
        // The ticks borrow needlePaint; onDraw restores the needle's width after this returns.
        needlePaint.setStrokeWidth(arcPaint.getStrokeWidth() / 4);
        for (int i = 0; i <= SEGMENTS; i++) {
            // i runs 0 to 7 inclusive: 0 gives 135 and 7 gives 405, the arc's two ends; each tick
            // spans from 85% of the radius out to the arc's centre line.
            double a = Math.toRadians(START_ANGLE + SWEEP_ANGLE * i / SEGMENTS);
            float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
            canvas.drawLine(cx + cos * r * 0.85f, cy + sin * r * 0.85f, cx + cos * r, cy + sin * r, needlePaint);
        }
    }
}
