/*
 * Wraps a Bitmap with a manual reference count. A wrapper built around a live bitmap starts at
 * one, and increase adds a holder. release and releaseIfReleasable drop the bitmap reference once
 * the count falls to zero. Dropping only nulls the field; the bitmap itself is not recycled here.
 * When debugging is switched on, live wrappers are also kept in a static set, so
 * getRemainedInMemoryStr can list the ones not yet released.
 */
package com.zenbevia.cropimage.crop.helper;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class SafeBitmap {
	private static boolean debugSafeBitmap = false;
	private Bitmap bitmap;
	public final String uri;
	private volatile int referenceCount;
	/**
	 * Keyed by wrapper identity, since equals and hashCode are not overridden. The set is only
	 * filled while debugSafeBitmap is true, so wrappers created before debugging was enabled are
	 * never listed.
	 */
	static ConcurrentHashMap<SafeBitmap, Boolean> remainedInMemory = new ConcurrentHashMap<SafeBitmap, Boolean>();

	public SafeBitmap() {
		this(null);
	}

	public SafeBitmap(Bitmap bitmap, String uri) {
		this.bitmap = bitmap;
		this.uri = uri;
		referenceCount = 0;
		// A null or already recycled bitmap leaves the count at zero and the wrapper out of the
		// debug set.
		if (bitmap != null && !bitmap.isRecycled()) {
			increase();
			addRemainedInMemorySet(this);
		}
	}

	public SafeBitmap(String uri) {
		this(null, uri);
	}

	public SafeBitmap copy(String newUri) {
		Bitmap bitmap = getBitmap();
		if (bitmap == null)
			return new SafeBitmap(newUri);
		Bitmap.Config config = bitmap.getConfig();
		// Bitmap.copy needs a config, so a null one falls back to ARGB_8888. The copy is mutable
		// and starts its own count at one.
		if (config == null)
			config = Bitmap.Config.ARGB_8888;
		return new SafeBitmap(bitmap.copy(config, true), newUri);
	}

	public Bitmap getBitmap() {
		synchronized (this) {
			if (bitmap != null && !bitmap.isRecycled()) {
				return bitmap;
			}
			return null;
		}
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getWidth() {
		Bitmap bitmap = getBitmap();

		return bitmap == null ? 0 : bitmap.getWidth();
	}

	public int getHeight() {
		Bitmap bitmap = getBitmap();
		return bitmap == null ? 0 : bitmap.getHeight();
	}

	public void increase() {

		synchronized (this) {
			++referenceCount;
		}
	}

	/**
	 * Worked sequence: a new wrapper has rc 1 and increase makes it 2. The first release gives 1
	 * and returns false. The second release gives 0, clears the bitmap and returns true. Later
	 * calls return true without touching the count.
	 */
	public boolean release() {
		while (true) {
			synchronized (this) {
				if (this.bitmap == null) {
					return true;
				}
				this.referenceCount--;
				if (referenceCount > 0)
					return false;
				Bitmap b = this.bitmap;
				if (b != null) {
					removeRemainedInMemorySet(this);
					bitmap = null;
				} else {
					removeRemainedInMemorySet(this);
				}
				return true;
			}
		}
	}

	public boolean releaseIfReleasable() {
		synchronized (this) {
			if (bitmap == null)
				return true;
			// Releases only when at most one holder remains, so a bitmap still shared by several
			// holders is left alone.
			if (referenceCount > 1)
				return false;
			return release();
		}
	}

	public void clear() {
		synchronized (this) {
			this.bitmap = null;
			referenceCount = 0;
			removeRemainedInMemorySet(this);
		}
	}

	public String toBitmapString() {
		synchronized (this) {
			if (bitmap == null)
				return "";
			if (bitmap.isRecycled())
				return "* recycled *";
			return "size : '" + bitmap.getHeight() + "x" + bitmap.getWidth() + "'";
		}
	}

	@Override
	public String toString() {
		synchronized (this) {
			StringBuilder builder = new StringBuilder(128);
			builder.append("{").append(toBitmapString()).append(", uri:'").append(uri).append("'").append(", rc:")
					.append(referenceCount).append("}");
			return builder.toString();
		}
	}

	static void addRemainedInMemorySet(SafeBitmap key) {
		if (!debugSafeBitmap)
			return;
		remainedInMemory.put(key, true);
	}

	static void removeRemainedInMemorySet(SafeBitmap key) {
		if (!debugSafeBitmap)
			return;
		remainedInMemory.remove(key);
	}

	public static String getRemainedInMemoryStr() {
		if (!debugSafeBitmap)
			return "";
		StringBuilder builder = new StringBuilder();
		builder.append(String.format("bitmap (not released) size  = %d, ", remainedInMemory.size()));
		builder.append("contents = [");
		for (Iterator<SafeBitmap> iterator = remainedInMemory.keySet().iterator(); iterator.hasNext();) {
			SafeBitmap bitmap = iterator.next();
			builder.append(bitmap).append(", ");
		}
		builder.append("]");
		return builder.toString();
	}

	public static void clearSafeBitmapSet() {
		remainedInMemory.clear();
	}

	public static void setDebugSafeBitmap(boolean debug) {
		debugSafeBitmap = debug;
	}

	public static Bitmap getBitmapSafely(SafeBitmap safeBitmap) {
		if (safeBitmap == null)
			return null;
		Bitmap bitmap = safeBitmap.getBitmap();
		if (bitmap == null || bitmap.isRecycled())
			return null;
		return bitmap;
	}

}
