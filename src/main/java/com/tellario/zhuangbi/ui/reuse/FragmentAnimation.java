/*
 * Contract a hosted fragment implements so its host can signal back-press finishing.
 */
package com.tellario.zhuangbi.ui.reuse;

public interface FragmentAnimation {

	void onFinish();
}
