/*
 * Declares a single back-press callback that returns a boolean.
 */
package com.selritra.drunbility.ui.reuse;

public interface OnBackPressedHanlder {

    boolean onBackPressed();

}
