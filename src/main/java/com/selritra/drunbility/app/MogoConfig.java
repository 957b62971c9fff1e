/*
 * Wraps one ad id and reports whether it is usable, meaning neither null nor empty.
 */
package com.selritra.drunbility.app;

import android.text.TextUtils;

public class MogoConfig {
	private String mogoAdId;

	public MogoConfig(String mogoAdId){
		this.mogoAdId = mogoAdId;
	}

	public boolean checkMogoAd(){
		return !TextUtils.isEmpty(mogoAdId);
	}

	public String getMogoAdId() {
		return mogoAdId;
	}
}
