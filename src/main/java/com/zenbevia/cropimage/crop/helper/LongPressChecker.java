/*
 * Detects a long press from raw touch events. onTouch schedules a delayed Runnable on ACTION_DOWN.
 * It removes that Runnable on ACTION_UP, on ACTION_CANCEL, or when the touch moves at least the
 * touch slop away from the down point. The scheduled Runnable is a second LongPressChecker
 * instance, created once and then reused. It carries the view and a copy of the down event, and
 * calls the listener's onLongPress when the delay elapses. The Handler is created without a Looper
 * argument, so the callback runs on the looper of the thread that constructed the checker.
 */
package com.zenbevia.cropimage.crop.helper;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * イメージトリミングに使う長押しのチェック。 キャンバス上での長押しや移動をチェックして、 必要に応じてそのイベントを発信する。
 * 
 */
public class LongPressChecker
		implements Runnable {

	/**
	 * Delay in milliseconds before the listener fires, used by the constructor that takes no
	 * delay.
	 */
	private static final int DEFAULT_LONGPRESS_DELAY = 600;
	private LongPressChecker pendingCheckForLongPress;
	private Handler handler = new Handler();

	private MotionEvent event;
	private View view;
	private int touchSlop;
	private float lastMotionX = 0.0f;
	private float lastMotionY = 0.0f;
	private final int longPressTimeout;
	private LongPressListener listener;
	private boolean hasPerformedLongPress;

	public interface LongPressListener {
		boolean onLongPress(View view, MotionEvent event);
	}

	public LongPressChecker(Context context, LongPressListener listener) {
		this(context, listener, DEFAULT_LONGPRESS_DELAY);
	}

	public LongPressChecker(Context context, LongPressListener listener, int defaultDelay) {
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		this.listener = listener;
		longPressTimeout = defaultDelay;
	}

	private void postCheckForLongClick(View view, MotionEvent event) {
		hasPerformedLongPress = false;

		if (pendingCheckForLongPress == null) {
			pendingCheckForLongPress = new LongPressChecker(view.getContext(), listener, longPressTimeout);
			pendingCheckForLongPress.view = view;
		}
		// A copy is stored because the framework may reuse the original event object once dispatch
		// returns.
		pendingCheckForLongPress.event = MotionEvent.obtain(event);

		handler.postDelayed(pendingCheckForLongPress, longPressTimeout);
	}

	private void removeLongPressCallback() {
		if (!hasPerformedLongPress && pendingCheckForLongPress != null) {
			handler.removeCallbacks(pendingCheckForLongPress);
		}
	}

	public void cancel() {
		removeLongPressCallback();
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:

				lastMotionX = event.getX();
				lastMotionY = event.getY();

				hasPerformedLongPress = false;
				postCheckForLongClick(v, event);
				break;

			case MotionEvent.ACTION_MOVE:

				final float x = event.getX();
				final float y = event.getY();

				// Distance is measured from the down position, not from the previous move, and is
				// truncated to int. With a slop of 8, a drift of 7.9 px gives 7, so the press
				// stays pending.
				final int deltaX = (int) (lastMotionX - x);
				final int deltaY = (int) (lastMotionY - y);

				// moving beyond the touch slop cancels the long press
				if (Math.abs(deltaX) >= touchSlop || Math.abs(deltaY) >= touchSlop) {
					removeLongPressCallback();
				}

				break;

			case MotionEvent.ACTION_UP:
				removeLongPressCallback();
				break;


			case MotionEvent.ACTION_CANCEL:
				removeLongPressCallback();
				break;

			default:
				break;
		}

		return true;
	}

	public boolean performLongClick() {
		return listener.onLongPress(view, event);
	}

	@Override
	public void run() {
		if (performLongClick()) {
		}
		hasPerformedLongPress = true;
	}

}
