/*
 * Builds view animations from translate and alpha animations and starts them. Durations are in
 * milliseconds. Distances come from the parent view's size, the view's own size or a pixel delta
 * given by the caller.
 */
package com.zenbevia.cropimage.crop.helper;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.zenbevia.cropimage.R;

public class AnimationHelper {

	public static final int HORIZONTALITY_ANI_DURATION = 300;
	
	public static final int VERTICALITY_ANI_DURATION = 200;

	/**
	 * With showAni false, passing 0, 0 turns off the activity transition.
	 */
	public static void doFlipAnimationSDKIndenpendently(Activity parent, boolean showAni) {
		if (!showAni) {
			parent.overridePendingTransition(0, 0);
		}else{
			parent.overridePendingTransition(R.anim.svc_translate_right_to_left, R.anim.svc_translate_left_to_right);

		}
	}
	
	/**
	 * Distances are fractions of the view's own height. When moving to VISIBLE, the view slides
	 * from -1 (one height up) to 0 if show is true, or from +1 to 0 if false. When moving to
	 * another visibility it slides from 0 to that value. Nothing happens if the view already has
	 * the target visibility.
	 */
	public void runVeriticalTranslateAnim(final View view,boolean show,final int visibility,final EndAnimationListener endListener){
		
		if(view.getVisibility()!=visibility){
			
			boolean before=visibility==View.VISIBLE ? true :false;
			
			int value=show ? -1 : 1;
			float start= before ? value : 0.0f;
			float end=before ? 0.0f : value;
			
			TranslateAnimation transAni = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, 
					Animation.RELATIVE_TO_SELF, start,
					Animation.RELATIVE_TO_SELF, end
					);
			
			// The view stays VISIBLE while sliding; the requested visibility is applied only when
			// the animation ends.
			view.setVisibility(View.VISIBLE);
			transAni.setDuration(VERTICALITY_ANI_DURATION);
			transAni.setAnimationListener(new EndAnimationListener(){

				@Override
				public void onAnimationEnd(Animation animation) {
					
					view.setVisibility(visibility);
					
					if(endListener!=null){
						
						endListener.onAnimationEnd(animation);
					
					}
				}
			});
			
			view.startAnimation(transAni);
			
		}
	}
	

	public static void switchAlphaAnimation(View view, float startAlpha, float endAlpha, int ani_duration, Animation.AnimationListener aniListner) {
		AlphaAnimation ani = new AlphaAnimation(startAlpha, endAlpha);
		ani.setDuration(ani_duration);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(ani);
		set.setDuration(ani_duration);

		if (aniListner != null) {
			set.setAnimationListener(aniListner);
		}

		view.startAnimation(set);

	}
	
	/**
	 * The distance is the parent's width, so the parent must be a View. For a parent width of
	 * 1080: leftToRight with animation false slides from 1080 to 0, and without leftToRight it
	 * slides from 0 to -1080. With animation true the signs flip, giving -1080 to 0, or 0 to 1080.
	 */
	public static void switchHorizontalityAnimation(View view, boolean leftToRight, boolean animation, Animation.AnimationListener aniListner) {
		
		int animationDistance=((View)view.getParent()).getWidth();	
		animationDistance= animation ? -animationDistance : animationDistance;
		
		float startX = leftToRight ? animationDistance : 0;
		float endX = leftToRight ? 0 : -animationDistance;

		TranslateAnimation transAni = new TranslateAnimation(startX, endX, 0, 0);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(transAni);
		set.setDuration(HORIZONTALITY_ANI_DURATION);

		if (aniListner != null) {
			set.setAnimationListener(aniListner);
		}

		view.startAnimation(set);

	}

	public static void switchVerticalityAnimation(View view, boolean isShowing) {
		switchVerticalityAnimation(view, isShowing, null);

	}

	/**
	 * Slides by half the parent's height while fading. For example, a parent height of 800 shows
	 * the view by moving it from 400 to 0 as alpha goes from 0 to 1. ZORDER_TOP draws it above its
	 * siblings during the animation.
	 */
	public static void switchVerticalityAnimation(View view, boolean isShowing, Animation.AnimationListener aniListner) {
		view.clearAnimation();
		int animationDistance=((View)view.getParent()).getHeight()/2;
			
		float startY = isShowing ? animationDistance: 0 ;
		float endY = isShowing ? 0 : animationDistance;

		TranslateAnimation transAni = new TranslateAnimation(0, 0, startY, endY);

		float startAlpha = isShowing ? 0.0f : 1.0f;
		float endAlpha = isShowing ? 1.0f : 0.0f;		
		AlphaAnimation alphaAni = new AlphaAnimation(startAlpha, endAlpha);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(transAni);
		set.addAnimation(alphaAni);
		set.setDuration(VERTICALITY_ANI_DURATION);

		if (aniListner != null) {
			set.setAnimationListener(aniListner);
		}
		set.setZAdjustment(Animation.ZORDER_TOP);
		view.startAnimation(set);
	}	

	public static void switchVerticalityAnimationWithDelta(View view, int dy, boolean isShowing, Animation.AnimationListener aniListner) {
		switchVerticalityAnimationWithDelta(view, dy, isShowing, VERTICALITY_ANI_DURATION, aniListner);
	}

	/**
	 * dy is in pixels: showing moves from dy to 0, hiding from 0 to dy.
	 */
	public static void switchVerticalityAnimationWithDelta(View view, int dy, boolean isShowing, int ani_duration, Animation.AnimationListener aniListner) {
		float startY = isShowing ? dy : 0;
		float endY = isShowing ? 0 : dy;

		TranslateAnimation transAni = new TranslateAnimation(0, 0, startY, endY);

		AnimationSet set = new AnimationSet(true);
		set.addAnimation(transAni);
		set.setDuration(ani_duration);
		set.setZAdjustment(Animation.ZORDER_TOP);

		if (aniListner != null) {
			set.setAnimationListener(aniListner);
		}

		view.startAnimation(set);
	}
	
	/**
	 * Gives empty start and repeat callbacks, so subclasses need only implement onAnimationEnd.
	 */
	public abstract static class EndAnimationListener implements Animation.AnimationListener{

		@Override
		public void onAnimationRepeat(Animation paramAnimation) {}

		@Override
		public void onAnimationStart(Animation paramAnimation) {}
		
	}
}
