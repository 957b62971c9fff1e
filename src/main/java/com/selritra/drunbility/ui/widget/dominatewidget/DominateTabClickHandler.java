/*
 * Callback that receives the element that was tapped.
 */
package com.selritra.drunbility.ui.widget.dominatewidget;

public interface DominateTabClickHandler {
    void onEventTabClick(BaseDominateElement element);
}
