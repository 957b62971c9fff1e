/*
 * Pairs a name string with an int resource id; both fields are public and mutable.
 */
package com.zenbevia.cropimage.crop.model;

public class ShapeCropThumbItem {
	public String name;
	public int resId;

	public ShapeCropThumbItem(String name, int resId) {
		this.name = name;
		this.resId = resId;
	}
}
