/*
 * Loads shape definitions from a JSON raw resource with Gson and indexes them by name. run must
 * complete before the getters return anything but null.
 */
package com.zenbevia.cropimage.crop.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.zenbevia.cropimage.R;
import com.zenbevia.cropimage.crop.model.ShapeItem;
import com.zenbevia.cropimage.crop.model.ShapeItemContainer;

import java.io.InputStreamReader;
import java.util.HashMap;

public class ShapeResourceParserImpl implements ShapeResourceParser {

	private final Context context;

	ShapeItemContainer container;
	HashMap<String, ShapeItem> shapeItemMap = new HashMap<String, ShapeItem>();

	public ShapeResourceParserImpl(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void run() {
		Gson gson = new Gson();
		InputStreamReader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.c_shapes));
		try {
			container = gson.fromJson(
					reader,
					ShapeItemContainer.class);
		} finally {
			Util.closeSilently(reader);
		}
		// Items with the same name overwrite earlier ones, so the last one in the list wins.
		for (ShapeItem localShapeItem : container.shapeList) {
			shapeItemMap.put(localShapeItem.name, localShapeItem);
		}
	}

	@Override
	public ShapeItem getShapeItemByName(String shapeName) {
		// Returns null for unknown names, or before run has filled the map.
		return shapeItemMap.get(shapeName);
	}

	@Override
	public ShapeItemContainer getShapeItemContainer() {
		return container;
	}

}
