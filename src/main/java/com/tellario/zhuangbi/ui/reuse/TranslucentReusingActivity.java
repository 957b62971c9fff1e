/*
 * Subclass of ReusingActivity that inherits all fragment hosting without changes.
 */
package com.tellario.zhuangbi.ui.reuse;

public class TranslucentReusingActivity extends ReusingActivity {

}
