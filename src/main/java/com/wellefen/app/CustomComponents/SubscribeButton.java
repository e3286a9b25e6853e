/*
 * Shows a subscribe control in one of three states. Loading swaps in a spinner image and starts an
 * endless linear spin of the whole view, one turn per 1.5 s. Subscribed or UnSubscribed swaps the
 * image, cancels the spin and resets the rotation. Setting the current state again does nothing,
 * so a repeated Loading does not restart the spin.
 */
package com.wellefen.app.CustomComponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.wellefen.app.R;

public class SubscribeButton extends ImageView {
    private ObjectAnimator mRotateAnim;
    /**
     * Null until the first setCurrentState, so that first call always applies. Until then the view
     * keeps whatever image it was given.
     */
    private SubscriptionState mCurrentState;

    public enum SubscriptionState {
        PLSubscriptionStateSubscribed,
        PLSubscriptionStateUnSubscribed,
        PLSubscriptionStateLoading
    }

    public SubscribeButton(Context context) {
        super(context);
        buildRotateAnimation();
    }

    public SubscribeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildRotateAnimation();
    }

    public SubscribeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        buildRotateAnimation();
    }

    public SubscriptionState getCurrentState() {
        return mCurrentState;
    }

    public void setCurrentState(SubscriptionState currentState) {
        if(mCurrentState != currentState) {
            mCurrentState = currentState;

            if(mCurrentState == SubscriptionState.PLSubscriptionStateLoading) {
                this.setImageResource(R.drawable.subscribing);
                mRotateAnim.start();
                this.invalidate();
            } else {
                if(mCurrentState == SubscriptionState.PLSubscriptionStateSubscribed) {
                    this.setImageResource(R.drawable.unsubscribe);
                } else if(mCurrentState == SubscriptionState.PLSubscriptionStateUnSubscribed) {
                    this.setImageResource(R.drawable.subscribe);
                }
                mRotateAnim.cancel();
                // Cancelling leaves the view at whatever angle the spin had reached, so the
                // rotation is set back upright.
                this.setRotation(0);
                this.invalidate();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The endless spin would otherwise keep running, and keep this view, once the screen closes.
        mRotateAnim.cancel();
        super.onDetachedFromWindow();
    }

    private void buildRotateAnimation() {
        // Animates this view's rotation property from 0 to 360 degrees; the linear interpolator
        // and infinite repeat make a steady spin.
        mRotateAnim = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
        mRotateAnim.setInterpolator(new LinearInterpolator());
        mRotateAnim.setRepeatCount(ObjectAnimator.INFINITE);
        mRotateAnim.setDuration(1500);
    }
}
