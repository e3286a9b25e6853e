/*
 * Slides a menu out from behind the activity's content. attachToActivity inserts this view as the
 * first child of the window's decor view, beneath the existing content container, and copies that
 * container's padding. openMenu shrinks the container toward half size and fades the menu scroll
 * view in, and closeMenu reverses both, each over 250 ms. A shared listener tracks mIsAnimating
 * and reports the end state to OnMenuListener. While the menu is open, onInterceptTouchEvent
 * rescales the content as the finger drags and settles it open or closed on release.
 * attachToActivity must run before any open, close, touch or screen-size call, since these read
 * mActivity and the container.
 */
package com.wellefen.app.CustomComponents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.wellefen.app.R;
import com.wellefen.app.Utils;

import java.util.ArrayList;
import java.util.List;

public class ResideMenu extends FrameLayout {
	private final String mTermsAndConditionsUrl = "http://www.publisher.example/t&c/";
	private final String mPrivacyPolicyUrl = "http://www.publisher.example/privacy/";
	private Activity mActivity;
	private ViewGroup mActivityDecorView;
	private ViewGroup mActivityContainerView;

	private DisplayMetrics mDisplayMetrics = new DisplayMetrics();
	
	/**
	 * Shared by the open and close animation sets. mIsAnimating is true between start and end; at
	 * the end the listener receives mIsOpened, which openMenu and closeMenu set before starting,
	 * so it reports the state just reached.
	 */
	private Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
		
		@Override
		public void onAnimationStart(Animator animation) {
			mIsAnimating = true;
		}
		
		@Override
		public void onAnimationRepeat(Animator animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animator animation) {
			mIsAnimating = false;
			if(mMenuListener!=null){
				mMenuListener.onMenuAnimated(mIsOpened);
			}
		}
		
		@Override
		public void onAnimationCancel(Animator animation) {
			
		}
	};
	
	private ScrollView mScrollView;
	private LinearLayout mLayout;
	private OnMenuListener mMenuListener;
	/**
	 * Raw X of the previous event intercepted while open; getTargetScale measures each drag step
	 * from it.
	 */
	private float mLastRawX;
	private boolean mIsOpened = false;
	private boolean mIsAnimating;
	/**
	 * Kept in step with the children of mLayout; setMenuItems swaps in the caller's own list.
	 */
	private List<ResideMenuItem> mMenuItems = new ArrayList<>();

    private TextView mUsername;

	private TextView mTermsAndConditionsTextView, mPrivacyPolicyTextView;
	
	public ResideMenu(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Because a root is passed, inflate attaches the layout to this view and returns this
		// view, so view.findViewById and findViewById search the same tree.
		View view = inflater.inflate(R.layout.residemenu, this);
		mScrollView = (ScrollView) findViewById(R.id.sv_menu);
	    mLayout =  (LinearLayout) findViewById(R.id.layout_menu);
        mUsername = (TextView) findViewById(R.id.menu_username);
		mTermsAndConditionsTextView = (TextView) view.findViewById(R.id.terms_and_conditions_text_view);
		mPrivacyPolicyTextView = (TextView) view.findViewById(R.id.privacy_policy_text_view);
		
		Utils.setDefaultFont(mTermsAndConditionsTextView, context);
		Utils.setDefaultFont(mPrivacyPolicyTextView, context);
		
		mTermsAndConditionsTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToWeb(mTermsAndConditionsUrl, v.getContext());
			}
		});
		
		mPrivacyPolicyTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToWeb(mPrivacyPolicyUrl, v.getContext());
			}
		});
		
        Utils.setDefaultFont(mUsername, context);
	}
	
	private void goToWeb(String url, Context context){
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(i);
	}
	
	/**
	 * place the menu behind the activity's content view
	 */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		// The decor view's first child is taken as the content container that gets scaled. Adding
		// this view at index 0 places the menu under it, so shrinking the container uncovers the
		// menu.
		mActivityDecorView = (ViewGroup) activity.getWindow().getDecorView();
		mActivityContainerView = (ViewGroup) mActivityDecorView.getChildAt(0);
		mActivityDecorView.addView(this, 0);
		// The menu content then sits inside the same insets as the activity content.
		setViewPadding();
		// The pivot is set only here, from the screen size at attach time.
		setPivot(mActivityContainerView);
	}

	/**
	 * add single menu item
	 */
	public void addMenuItem(ResideMenuItem menuItem) {
		mMenuItems.add(menuItem);
		mLayout.addView(menuItem);
	}

	/**
	 * set the menu ui.
	 */
	public void setMenuItems(List<ResideMenuItem> menuItems) {
		// The caller's list object is kept, so items added to it later do not reach mLayout until
		// setMenuItems is called again.
		this.mMenuItems = menuItems;
		mLayout.removeAllViews();
		for (int i = 0; i < menuItems.size(); i++) {
			mLayout.addView(menuItems.get(i), i);
		}
	}

	/**
	 * return the menu items
	 */
	public List<ResideMenuItem> getMenuItems() {
		return mMenuItems;
	}

	
	/**
	 * if you need use this, make sure invoke after {@link #setMenuItems}
	 */
	public void setTitleForMenuItem(String title, int index){
		// An index at or past the end is ignored; a negative index still reaches get and throws.
		if(mMenuItems.size() > index){
			mMenuItems.get(index).setTitle(title);
		}
	}
	
	/**
	 * if you need use this, make sure invoke after {@link #setMenuItems}
	 */
	public void setTitleForMenuItem(int titleResId, int index){
		if(mMenuItems.size() > index){
			mMenuItems.get(index).setTitle(titleResId);
		}
	}
	
	/**
	 *	Set username
	 */
	public void setUsername(String username) {
		mUsername.setText("Welcome " + username);
	}

	public void setMenuListener(OnMenuListener menuListener) {
		this.mMenuListener = menuListener;
	}
	
	private void setViewPadding() {
		setPadding(mActivityContainerView.getPaddingLeft(),
				mActivityContainerView.getPaddingTop(),
				mActivityContainerView.getPaddingRight(),
				mActivityContainerView.getPaddingBottom());
	}
	
	/**
	 * open menu
	 */
	public void openMenu() {
		 // Set before the animation so touch handling switches at once and the end callback
		 // reports the new state.
		 mIsOpened = true;
		
		 AnimatorSet scaleDown_activity = buildScaleDownAnimation(mActivityContainerView, 0.5f, 0.5f);
		 AnimatorSet alpha_menu = buildMenuAnimation(mScrollView, 1.0f);
		 
		 scaleDown_activity.addListener(animationListener);
		 // The alpha set joins the scale set, so both run in parallel and the listener on the
		 // outer set fires once for the pair.
		 scaleDown_activity.playTogether(alpha_menu);
		 scaleDown_activity.start();
	}

	/**
	 * close menu
	 */
	public void closeMenu() {
		 mIsOpened = false;
	     AnimatorSet scaleUp_activity = buildScaleUpAnimation(mActivityContainerView, 1.0f, 1.0f);
		 AnimatorSet alpha_menu = buildMenuAnimation(mScrollView, 0.0f);
		 
		 scaleUp_activity.addListener(animationListener);
	     scaleUp_activity.playTogether(alpha_menu);
	     scaleUp_activity.start();
	}

	/**
	 * @return whether the menu is open
     */
	public boolean isOpened() {
		return mIsOpened;
	}
	
	private void setPivot(View target) {
		// The pivot lies half a screen past the right edge. On a 1080 px screen it is at 1620, so
		// at scale 0.5 the left edge moves to 1620 + (0 − 1620) × 0.5 = 810 and the right edge to
		// 1350, off screen. This leaves the left 810 px for the menu.
		int pivotX = (int) (getScreenWidth() * 1.5);
		int pivotY = (int) (getScreenHeight() * 0.5);
		ViewHelper.setPivotX(target, pivotX);
		ViewHelper.setPivotY(target, pivotY);
	}
	
	private AnimatorSet buildScaleDownAnimation(View target,
			float targetScaleX, float targetScaleY) {
		AnimatorSet scaleDown = new AnimatorSet();
		scaleDown.playTogether(
				ObjectAnimator.ofFloat(target, "scaleX", targetScaleX),
				ObjectAnimator.ofFloat(target, "scaleY", targetScaleY));

		// Only the shrink decelerates; the scale-up set keeps the default interpolator.
		scaleDown.setInterpolator(AnimationUtils.loadInterpolator(mActivity,
                android.R.anim.decelerate_interpolator));
		scaleDown.setDuration(250);
		return scaleDown;
    }
	
    private AnimatorSet buildScaleUpAnimation(View target, float targetScaleX,
			float targetScaleY) {
		AnimatorSet scaleUp = new AnimatorSet();
		scaleUp.playTogether(
				ObjectAnimator.ofFloat(target, "scaleX", targetScaleX),
				ObjectAnimator.ofFloat(target, "scaleY", targetScaleY));
		scaleUp.setDuration(250);
		return scaleUp;
	}
    
    private AnimatorSet buildMenuAnimation(View target, float alpha) {
    	AnimatorSet alphaAnimation = new AnimatorSet();
    	alphaAnimation.playTogether(ObjectAnimator.ofFloat(target, "alpha", alpha));
    	alphaAnimation.setDuration(250);
		return alphaAnimation;
	}
    
	/**
	 * A drag to the right shrinks the content and a drag to the left grows it. On a 1080 px
	 * screen, 144 px to the right gives 144 / 1080 × 0.75 = 0.1, so scale 0.8 becomes 0.7. The
	 * result is clamped to 0.5–1.0.
	 */
	private float getTargetScale(float currentRawX) {
		float scaleFloatX = ((currentRawX - mLastRawX) / getScreenWidth()) * 0.75f;
		float targetScale = ViewHelper.getScaleX(mActivityContainerView) - scaleFloatX;
		targetScale = (targetScale > 1.0f) ? 1.0f : targetScale;
		targetScale = (targetScale < 0.5f) ? 0.5f : targetScale;
		return targetScale;
	}
	
	/**
	 * Raw X at ACTION_DOWN, used to tell a tap from a drag.
	 */
	private float mStartRawX;

	private boolean tappedActivityView(MotionEvent ev) {
		// Horizontal travel of more than 1.5 px since the press counts as a drag, not a tap.
		if (Math.abs(ev.getRawX() - mStartRawX) > 1.5f) {
			return false;
		}
		Rect rect = new Rect();
		mActivityContainerView.getGlobalVisibleRect(rect);
		// The event's local getX/getY are tested against the container's global visible rectangle.
		return rect.contains((int) ev.getX(), (int) ev.getY());
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Children keep receiving events unless the tap-to-close branch below returns true.
		boolean superResponse = super.onInterceptTouchEvent(ev);
		
		if(mIsOpened){
			// This is computed for every action from the last event's X; on ACTION_DOWN the value
			// goes unused.
			float targetScale = getTargetScale(ev.getRawX());
			// This is read before this event changes anything, so ACTION_UP decides on the scale
			// left by the last move.
			float currentActivityScaleX = ViewHelper.getScaleX(mActivityContainerView);
	
			switch (ev.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            mStartRawX = ev.getRawX();
	            break;
	        case MotionEvent.ACTION_MOVE:
				ViewHelper.setScaleX(mActivityContainerView, targetScale);
				ViewHelper.setScaleY(mActivityContainerView, targetScale);
				// Menu alpha follows the scale: 0.5 gives 1.0, 0.75 gives 0.5, and 1.0 gives 0.
				ViewHelper.setAlpha(mScrollView, (1 - targetScale) * 2.0f);
	        	break;
	        case MotionEvent.ACTION_UP:
	        	// A tap on the content closes the menu when no animation is running. Returning
	        	// true intercepts the release, so children do not act on it.
	        	if (!mIsAnimating && tappedActivityView(ev)){
	        		closeMenu();	
	        		return true;
	        	}
	        	
	        	// Release settles the menu. Above 0.75 it closes; between 0.5 and 0.75 it animates
	        	// fully open; at exactly 0.5 it is already open and nothing runs.
	        	if (currentActivityScaleX > 0.75f) {
					closeMenu();
				} else if (currentActivityScaleX > 0.5f) {
					openMenu();
				}
	        	break;
			}
	        // Updated after every event while open, so each move applies only the change since the
	        // previous one.
	        mLastRawX = ev.getRawX();
		}
		
        return superResponse;
	}
	
	public int getScreenHeight(){
        // Refills the shared mDisplayMetrics on each call.
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		return mDisplayMetrics.heightPixels;
	}
	
	public int getScreenWidth(){
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		return mDisplayMetrics.widthPixels;
	}

	public interface OnMenuListener {

		/**
		 * invoke when the menu is open or close.
		 *
		 * @param isOpen  it indicates the menu is open
		 */
		public void onMenuAnimated(boolean isOpen);

		public void onAppStoreClicked();
	}
}
