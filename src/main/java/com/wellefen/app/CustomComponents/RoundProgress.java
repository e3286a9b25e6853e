/*
 * Draws a progress ring and lets a drag set its value. A gray background arc and a gradient
 * foreground arc start at 12 o'clock and split the circle in proportion to a 0–100 progress, with
 * a white knob where the filled part ends. Measurement forces a square view. onSizeChanged insets
 * the arc rectangle by about half the stroke and stretches the gradient across the view. Touches
 * on or near the ring map their angle to progress, and the listener hears when tracking starts and
 * stops.
 */
package com.wellefen.app.CustomComponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wellefen.app.R;

public class RoundProgress extends View {

    /**
     * Canvas angles run clockwise from 3 o'clock, so 270 is 12 o'clock.
     */
    private static int TOP_ANGLE = 270;
    private RectF rectF;
    private Paint mForegroundPaint, mBackgroundPaint, mSliderPaint;

    private float mStrokeWidth;
    private float mSweepAngle;
    private boolean mTrackingTouch;
    private int mProgress;
    private int mStartColor,  mEndColor;

    private OnRoundProgressChangeListener mListener;

    public RoundProgress(Context context) {
        super(context);

        initialize(context);
    }

    public RoundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(context);
    }

    public RoundProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize(context);
    }

    private void initialize(Context context) {
        mStrokeWidth = 18;

        // Set default value;
        setProgress(100);

        mSliderPaint = new Paint();
        mSliderPaint.setColor(Color.WHITE);

        // Foreground color
        mForegroundPaint = new Paint();
        mForegroundPaint.setAntiAlias(true);
        mForegroundPaint.setStyle(Paint.Style.STROKE);
        mForegroundPaint.setStrokeWidth(mStrokeWidth);

        mStartColor = context.getResources().getColor(R.color.orange);
        mEndColor = context.getResources().getColor(R.color.pink);
        // The view has no size yet, so this gradient spans zero; onSizeChanged rebuilds it across
        // the real bounds.
        setFillColor(mStartColor, mEndColor);


        // Background color
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setColor(Color.GRAY);
        mBackgroundPaint.setStrokeWidth(mStrokeWidth);
    }

    public void setBackColor(int backColor) {
        mBackgroundPaint.setColor(backColor);
        invalidate();
    }

    public void setFillColor(int fillStartColor, int fillEndColor) {
        mStartColor = fillStartColor;
        mEndColor = fillEndColor;
        mForegroundPaint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(),
                mStartColor, mEndColor, Shader.TileMode.CLAMP));
        invalidate();
    }

    public void setThickness(int thickness) {
        // Capped at half the width once laid out. Before layout the width is 0, and onSizeChanged
        // insets the ring for this thickness when the size is known.
        if (getWidth() > 0 && thickness > getWidth() / 2)
            thickness = getWidth() / 2;
        mStrokeWidth = thickness;
        mForegroundPaint.setStrokeWidth(thickness);
        mBackgroundPaint.setStrokeWidth(thickness);
        // After layout the ring's inset follows the new thickness at once.
        if (rectF != null)
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        if (mProgress > 100)
            mProgress = 100;
        else if (mProgress < 0)
            mProgress = 0;

        // Integer arithmetic truncates before the float store: progress 37 gives 37 × 360 / 100 =
        // 133, not 133.2.
        mSweepAngle = mProgress * 360 / 100;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public boolean isTrackingTouch() {
        return mTrackingTouch;
    }

    public interface OnRoundProgressChangeListener {
        void onStartTrackingTouch(RoundProgress roundProgress);
        void onStopTrackingTouch(RoundProgress roundProgress);
    }

    public void setOnRoundProgressChangeListener(OnRoundProgressChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // For an even stroke the inset is half the stroke: 18 gives 9, so the stroke's outer edge
        // meets the bounds. For an odd stroke, 7 gives (int) 3.5 = 3, then the odd check lowers it
        // to 2.
        int padding = (int)(mStrokeWidth - mStrokeWidth / 2);
        if(mStrokeWidth % 2 != 0)
            padding--;
        this.rectF = new RectF(padding, padding, this.getWidth() - padding, this.getHeight() - padding);
        mForegroundPaint.setShader(new LinearGradient(0, 0, w, h,
                mStartColor, mEndColor, Shader.TileMode.CLAMP));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The background covers only the unfilled part, from the end of the sweep back around to
        // the top.
        canvas.drawArc(rectF, TOP_ANGLE + mSweepAngle, 360 - mSweepAngle, false, mBackgroundPaint);
        canvas.drawArc(rectF, TOP_ANGLE, mSweepAngle, false, mForegroundPaint);

        // Draw slider
        double angle = Math.toRadians(TOP_ANGLE + mSweepAngle);
        float centerX = getWidth() * .5f;
        // The knob runs along the stroke's center line, half a stroke inside the view's
        // half-width.
        float polarX = centerX - mStrokeWidth * .5f;
        float sliderX = (float) (centerX + polarX * Math.cos(angle));
        // The width-based center is reused for Y, which relies on onMeasure keeping the view
        // square.
        float sliderY = (float) (centerX + polarX * Math.sin(angle));
        // The knob's radius is 0.6 of the stroke, so it stands slightly wider than the ring.
        canvas.drawCircle(sliderX, sliderY, mStrokeWidth * .6f, mSliderPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST and EXACTLY take the offered size, and UNSPECIFIED falls back to 10 px. The
        // smaller side is then used for both sides.
        int width = chooseDimension(View.MeasureSpec.getMode(widthMeasureSpec), View.MeasureSpec.getSize(widthMeasureSpec));
        int height = chooseDimension(View.MeasureSpec.getMode(heightMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
        int min = Math.min(width, height);

        setMeasuredDimension(min, min);
    }

    private int chooseDimension(int mode, int size) {
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY)
            return size;
        else
            return getPreferredSize();
    }

    private int getPreferredSize() {
        return 10;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press in the inner hole is declined by returning false, so this view gets no
                // further events of that gesture.
                if(trackTouchEvent(event)) {
                    onStartTrackingTouch();
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                trackTouchEvent(event);
                onStopTrackingTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                onStopTrackingTouch();
                break;
        }
        return true;
    }

    private boolean trackTouchEvent(MotionEvent event) {
        double r = getWidth() * .5f;
        double x = event.getX() - r;
        double y = event.getY() - r;
        double h = Math.sqrt(x * x + y * y);
        // A touch counts only if its distance from the center is at least the radius minus two
        // strokes. With width 200 and stroke 18 that distance is 100 − 36 = 64.
        if(h < r - mStrokeWidth * 2) {
            return false;
        }
        // atan2(x, −y) measures clockwise from 12 o'clock, because screen Y grows downward, and
        // gives −π..π. Dividing both arguments by h leaves the angle unchanged.
        double a = Math.atan2(x / h, -y / h);
        // Negative angles wrap into 0–100. A touch at 9 o'clock gives atan2(−1, 0) = −π/2, so −25
        // becomes 75; 3 o'clock gives 25. The cast truncates toward zero.
        int progress = (int) (a / (2 * Math.PI) * 100);
        if(progress < 0)
            progress += 100;

        setProgress(progress);
        return true;
    }

    /**
     * Called only when a press lands on the ring.
     */
    void onStartTrackingTouch() {
        mTrackingTouch = true;
        if(mListener != null)
            mListener.onStartTrackingTouch(this);
    }

    /**
     * Called on release and on cancel, so tracking always ends even when the gesture is cut off.
     */
    void onStopTrackingTouch() {
        mTrackingTouch = false;
        if(mListener != null)
            mListener.onStopTrackingTouch(this);
    }

}
