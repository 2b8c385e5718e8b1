/*
 * An image view that paints a progress ring over its image: a light grey full circle, plus a red
 * arc starting at the top and running clockwise, sized to the view bounds. Progress is a float
 * clamped to 0..100. It changes either at once or through a 300 ms ValueAnimator. Every applied
 * value, including each animation frame, goes to the listener with fromUser false. Touches only
 * report start and stop of tracking and fire a click, so the user cannot drag the value.
 */
package toutiao.yiimuu.appone.wieght.circularprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 圆形进度条（阅读奖励计时环），中间显示图片，进度 0..100
 */
public class CircularMusicProgressBar extends AppCompatImageView {

    private static final long ANIMATION_DURATION = 300L;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    /**
     * Current progress, kept within 0..100 by applyValue; it starts at 0.
     */
    private float progressValue;
    /**
     * The running transition, or null. At most one runs, because every setter cancels the previous
     * one first.
     */
    private ValueAnimator animator;
    private CircularProgressListener listener;

    public CircularMusicProgressBar(Context context) {
        this(context, null);
    }

    public CircularMusicProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularMusicProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both rings use a 3dp stroke, for example 9px at density 3.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.RED);
    }

    public void setOnCircularBarChangeListener(CircularProgressListener listener) {
        this.listener = listener;
    }

    public float getProgressValue() {
        return progressValue;
    }

    public float getValue() {
        return progressValue;
    }

    /** 以动画过渡到新进度 */
    public void setValue(float newValue) {
        cancelAnimation();
        // Starts from the current value, which may be partway through a cancelled animation. The
        // end value is clamped only as each frame is applied, so setValue(150) from 0 reaches 100
        // before the animation ends and then keeps reporting 100.
        animator = ValueAnimator.ofFloat(progressValue, newValue);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // getAnimatedValue returns a Float because the animator was built with ofFloat.
                applyValue((Float) animation.getAnimatedValue(), false);
            }
        });
        animator.start();
    }

    public void setValueWithNoAnimation(float newValue) {
        cancelAnimation();
        applyValue(newValue, false);
    }

    /** 停止动画并去掉监听 */
    public void release() {
        cancelAnimation();
        // After release the listener is gone, but setValue still animates and redraws.
        listener = null;
    }

    private void cancelAnimation() {
        if (animator != null) {
            // Cancelling leaves progressValue at the last frame applied, so the next animation
            // starts from there.
            animator.cancel();
            animator = null;
        }
    }

    private void applyValue(float value, boolean fromUser) {
        // Clamps the value; for example, -5 becomes 0 and 120 becomes 100.
        progressValue = Math.max(0f, Math.min(100f, value));
        invalidate();
        if (listener != null) {
            // The listener gets the progress truncated to int, so 42.9 is reported as 42. It is
            // called on every frame, even when that int has not changed.
            listener.onProgressChanged(this, (int) progressValue, fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // Returning true on ACTION_DOWN is what lets this view receive the following
                // ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                // The click fires only on ACTION_UP, after onStopTrackingTouch. ACTION_CANCEL
                // falls to the superclass, so no stop callback is sent for it.
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the whole stroke inside the view. With a 9px stroke
        // on a 200px view, the arc box runs from 4.5 to 195.5.
        float inset = progressPaint.getStrokeWidth() / 2;
        arcBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(arcBounds, 0, 360, false, backgroundPaint);
        // Angle 0 in drawArc points to 3 o'clock, so -90 starts at the top; progress 25 sweeps 90
        // degrees. A non-square view gives an oval ring.
        canvas.drawArc(arcBounds, -90, 360 * progressValue / 100f, false, progressPaint);
    }
}
