/*
 * Initialises GdtAdvert with an app id and keeps a map from item ids to advert ids for later
 * lookup.
 */
package com.selritra.drunbility.app;

import android.text.TextUtils;

import com.zenbevia.gdtadvert.GdtAdvert;

import java.util.HashMap;
import java.util.Map;

public class GdtConfig {
	public String appId;
	public Map<String, String> advertIds;
	public GdtAdvert mGdtAdvert;

	public GdtConfig(String appId){
		GdtAdvert.init(appId);
		this.appId = appId;
		advertIds = new HashMap<>();
		mGdtAdvert = GdtAdvert.getInstance();
	}


	/**
	 * Repeating an itemId replaces its earlier advert id; returns this for chaining.
	 */
	public GdtConfig config(String itemId, String advertId){
		advertIds.put(itemId, advertId);
		return this;
	}

	/**
	 * Returns null for an item id that was never configured.
	 */
	public String get(String id){
		return advertIds.get(id);
	}

	/**
	 * Looks only at appId, giving false for null or empty; the advert map is not considered.
	 */
	public boolean valid(){
		return !TextUtils.isEmpty(appId);
	}
}
