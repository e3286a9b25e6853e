/*
 * Shows a play, pause or buffering icon and spins during buffering through an endless rotation
 * animator that each constructor builds. setCurrentState records the state, picks the icon and
 * starts or stops the spin; the force methods change only the icon and spin. onMeasure always
 * produces a square.
 */
package com.wellefen.app.CustomComponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.wellefen.app.R;

/**
 * The subclass of ImageView that is responsible for coordinating the different
 * types of play button states and animations.
 */
public class PlayButton extends ImageView {
    /**
     * Null until setCurrentState is first called.
     */
    private PlayButtonState mCurrentState;
    private ObjectAnimator mRotateAnim;

    public PlayButton(Context context) {
        super(context);
        buildRotateAnimation();
    }

    public PlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildRotateAnimation();
    }

    public PlayButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        buildRotateAnimation();
    }

    public PlayButtonState getCurrentState() {
        return this.mCurrentState;
    }

    public void setCurrentState(PlayButtonState currentState) {
        mCurrentState = currentState;

        if (mCurrentState == PlayButtonState.PLPlayButtonStateBuffering) {
            setImageResource(R.drawable.buffering);
            mRotateAnim.start();
        } else if (mCurrentState == PlayButtonState.PLPlayButtonStatePlay) {
            // The playing state shows the pause icon, i.e. the action the button now offers.
            setImageResource(R.drawable.pause);
            mRotateAnim.cancel();
            mRotateAnim.end();
            // Reset after stopping so the icon sits upright whatever angle the animator left
            // behind.
            setRotation(0);
        } else if (mCurrentState == PlayButtonState.PLPlayButtonStatePaused) {
            setImageResource(R.drawable.play);
            mRotateAnim.cancel();
            mRotateAnim.end();
            setRotation(0);
        } else {
            mRotateAnim.cancel();
            mRotateAnim.end();
            setRotation(0);
        }
    }

    /**
     * Does not touch mCurrentState, so getCurrentState still reports the previous state.
     */
    public void forceSetButtonPlayIcon() {
        setImageResource(R.drawable.play);
        mRotateAnim.cancel();
        mRotateAnim.end();
        setRotation(0);
    }

    public void forceSetButtonPausedIcon() {
        setImageResource(R.drawable.pause);
        mRotateAnim.cancel();
        mRotateAnim.end();
        setRotation(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;

        //Measure Width
        width = chooseDimension(widthMode, widthSize);

        //Measure Height
        height = chooseDimension(heightMode, heightSize);

        // E.g. AT_MOST 200 wide and EXACTLY 120 high give 120 by 120; both UNSPECIFIED give 10 by
        // 10.
        int size = Math.min(width, height); //To force a square
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The endless spin would otherwise keep running, and keep this view, once the screen closes.
        mRotateAnim.cancel();
        super.onDetachedFromWindow();
    }

    private void buildRotateAnimation() {
        // One full turn every 1500 ms, driven through the view's rotation property.
        mRotateAnim = ObjectAnimator.ofFloat(this, "rotation", 0, 360).setDuration(
                1500);

        // Build the repeated animation
        mRotateAnim.setInterpolator(new LinearInterpolator());
        mRotateAnim.setRepeatCount(ObjectAnimator.INFINITE);
    }

    /**
     * Bounded or exact modes take the parent's size; unspecified falls back to getPreferredSize.
     */
    private int chooseDimension(int mode, int size) {
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            return size;
        } else { // (mode == MeasureSpec.UNSPECIFIED)
            return getPreferredSize();
        }
    }

    private int getPreferredSize() {
        return 10;
    }

    public enum PlayButtonState {
        PLPlayButtonStatePlay,
        PLPlayButtonStatePaused,
        PLPlayButtonStateBuffering
    }
}
