/*
 * Keeps static, process-wide flags for whether animations are running: one global flag plus flags
 * keyed by integer id. isAnyAnimating is true if the global flag or any keyed flag is set.
 */
package com.zenbevia.cropimage.crop.helper;

import java.util.HashMap;

public class AnimatingAwareHelper {
	private static boolean animating = false;

	public static boolean isAnimating() {
		return animating;
	}

	public static void setAnimating(boolean animating) {
		AnimatingAwareHelper.animating = animating;
	}

	/**
	 * Entries are never removed; a finished animation leaves false in the map.
	 */
	static HashMap<Integer, Boolean> animatingMap = new HashMap<Integer, Boolean>();

	public static void setAnimating(int id, boolean animating) {
		animatingMap.put(id, animating);
	}

	/**
	 * Ids never set read as false.
	 */
	public static boolean isAnimating(int id) {
		Boolean value = animatingMap.get(id);
		return (value != null) ? value : false;
	}

	public static boolean isAnyAnimating() {
		if (isAnimating()) return true;
		for (Boolean isAnimating : animatingMap.values()) {
			if (isAnimating) return true;
		}
		return false;
	}
}
