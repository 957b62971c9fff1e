/*
 * Returning true claims a click, and PlatformContainer then skips its share.
 */
package com.selritra.drunbility.ui.widget.sharewidget;

public interface OnPlatformClickListener {
  boolean onPlatformClick(PlatformContainer container, SharePlatform platform, int position);
}
