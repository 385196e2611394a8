/*
 * Draws a 270-degree stroked arc once started and moves its start angle 10 degrees per frame. Each
 * onDraw requests the next frame itself, so the arc keeps turning until stop clears the flag.
 */
package com.welretia.account;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载动画：开始后画一段不停转动的圆弧
 */
public class RotateLoading extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int angle;
    private boolean isStart = false;

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#2196F3"));
    }

    public void start() {
        isStart = true;
        invalidate();
    }

    public void stop() {
        isStart = false;
        invalidate();
    }

    public boolean isStart() {
        return isStart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isStart)
            return;
        // An inset of 8 keeps the whole 8-pixel stroke, which is centred on the oval, inside the
        // view bounds.
        oval.set(8, 8, getWidth() - 8, getHeight() - 8);
        canvas.drawArc(oval, angle, 270, false, paint);
        // Wraps at 360, so 350 becomes 0 and angle stays in 0..350 in steps of 10.
        angle = (angle + 10) % 360;
        // Requests the next frame from within drawing; after stop, the early return ends the loop.
        invalidate();
    }
}
