/*
 * Shows or hides a view, either at once by setting VISIBLE or GONE, or by an alpha fade. During a
 * fade, start and end are reported to AnimatingAwareHelper. When the view has an Integer tag under
 * R.id.id_view_animator, that tag keys a per-id flag; otherwise the global flag is used.
 */
package com.zenbevia.cropimage.crop.helper;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.zenbevia.cropimage.R;

@Deprecated
public class AlphaAnimationHelper {


	static public void show(View view, boolean show, boolean useAlphaAnimation, int duration) {
		show(view, show, useAlphaAnimation, duration, null);
	}

	public interface OnEndAnimationListener {
		public void onEndAnimation();
	}

	static public void show(View view,
							boolean show,
							boolean useAlphaAnimation,
							int duration,
							OnEndAnimationListener onEndListener) {
		view.clearAnimation();
		if (!useAlphaAnimation) {
			view.setVisibility(show ? View.VISIBLE : View.GONE);
		} else {
			startAnimation(view, show, duration, onEndListener);
		}
	}

	static private void startAnimation(View view, boolean show, int duration, OnEndAnimationListener onEndListener) {
		// A fade starts only when the view's state differs from the request. An INVISIBLE view
		// counts as hidden, so hiding it does nothing and it stays INVISIBLE.
		boolean isVisible = (view.getVisibility() == View.VISIBLE);
		if (isVisible != show) {
			float startAlpha = show ? 0.0f : 1.0f;
			float endAlpha = show ? 1.0f : 0.0f;
			AlphaAnimation ani = new AlphaAnimation(startAlpha, endAlpha);
			ani.setDuration(duration);
			ani.setAnimationListener(new AlphaAnimationListener(show, view, onEndListener));
			view.startAnimation(ani);
		}
	}

	private final static class AlphaAnimationListener implements Animation.AnimationListener {
		private final boolean visible;
		private final View view;
		private final OnEndAnimationListener listener;

		private AlphaAnimationListener(boolean visible, View view, OnEndAnimationListener listener) {
			super();
			this.visible = visible;
			this.view = view;
			this.listener = listener;
		}

		/**
		 * The tag, when present, must be an Integer or the cast fails.
		 */
		private void updateAnimating(boolean animating) {
			if (view.getTag(R.id.id_view_animator) != null) {
				AnimatingAwareHelper.setAnimating((Integer) view.getTag(R.id.id_view_animator), animating);
			} else {
				AnimatingAwareHelper.setAnimating(animating);
			}
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			updateAnimating(false);

			if (listener != null) listener.onEndAnimation();
			// The final visibility is applied only if this animation is still the view's current
			// one, so a replaced fade does not override a newer one. The listener is called in
			// either case.
			if (view.getAnimation() == animation) {
				view.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {
			// The view is made visible at the start so a fade-in can be seen. A fade-out is only
			// started on a view that is already VISIBLE.
			if (view.getAnimation() == animation) {
				updateAnimating(true);
				view.setVisibility(View.VISIBLE);
			}
		}
	}
}
