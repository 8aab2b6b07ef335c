/*
 * Draws a speed gauge from three fields set from outside: the speed text, the unit and a percent
 * clamped to 0..100. Each setter calls invalidate, so the next onDraw repaints. onDraw takes all
 * sizes from the view's smaller side and stores the circle in the shared oval and the stroke width
 * in arcPaint. It then calls the overridable drawScale for the track before drawing the needle,
 * hub and text over it, so subclasses reuse that geometry through the protected paints, oval and
 * angles.
 */
package com.brirator.netspeed.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brirator.R;

/**
 * Speed dial: a 270 degree arc filled up to the current percentage, a needle at that percentage,
 * and the current speed with its unit below the centre.
 */
public class AwesomeSpeedView extends View {

    /**
     * Canvas angles run clockwise from three o'clock, so the track starts lower left at 135 and,
     * with a 270 sweep, ends lower right at 405 (45), leaving the gap at the bottom.
     */
    protected static final float START_ANGLE = 135;
    protected static final float SWEEP_ANGLE = 270;

    protected final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF oval = new RectF();

    private String currentSpeed = "0";
    private String unit = "B/S";
    /** Where the needle stands, 0 to 100. */
    private int percent;

    public AwesomeSpeedView(Context context) {
        this(context, null);
    }

    public AwesomeSpeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AwesomeSpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        needlePaint.setColor(getResources().getColor(R.color.test_ing));
        needlePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(getResources().getColor(R.color.colorPrimary));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCurrentSpeed(String currentSpeed) {
        this.currentSpeed = currentSpeed;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    /** Moves the needle to percent (0 to 100) of the dial. */
    public void speedPercentTo(int percent) {
        // Out-of-range input is clamped, e.g. 130 draws as 100 and -5 as 0.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Before layout, width or height is zero and nothing is drawn.
        if (size <= 0) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, stroke = size / 16;
        // Pulling the radius in by one stroke keeps the stroked arc inside the view: for a 320 px
        // side the stroke is 20 and r is 140, so the arc's outer edge sits 150 px from the centre,
        // within 160.
        float r = size / 2 - stroke;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        arcPaint.setStrokeWidth(stroke);
        drawScale(canvas, percent);

        // The needle follows the arc: 0 percent points at 135, 100 at 405, and 50 at 270 degrees,
        // straight up since y grows downwards.
        double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * percent / 100f);
        // Set after drawScale, since a subclass's drawScale may use needlePaint with another
        // width.
        needlePaint.setStrokeWidth(stroke / 3);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(angle) * r * 0.8f,
                cy + (float) Math.sin(angle) * r * 0.8f, needlePaint);
        canvas.drawCircle(cx, cy, stroke / 2, needlePaint);

        textPaint.setTextSize(size / 7);
        canvas.drawText(currentSpeed, cx, cy + r * 0.45f, textPaint);
        textPaint.setTextSize(size / 14);
        canvas.drawText(unit, cx, cy + r * 0.65f, textPaint);
    }

    /** The dial's track in oval, filled up to percent. */
    protected void drawScale(Canvas canvas, int percent) {
        arcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(getResources().getColor(R.color.colorPrimary));
        // The coloured arc is drawn over the grey track with a sweep in proportion to percent; at
        // 0 its sweep is zero.
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * percent / 100f, false, arcPaint);
    }
}
