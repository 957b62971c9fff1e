/*
 * PlatformContainer calls this after every platform click, whether shared or not.
 */
package com.selritra.drunbility.ui.widget.sharewidget;

public interface OnPlatformDismissListener {
    void onPlatformDismiss();
}
