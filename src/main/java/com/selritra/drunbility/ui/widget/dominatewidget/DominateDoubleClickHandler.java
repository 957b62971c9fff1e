/*
 * Callback that receives the element on which a double click happened.
 */
package com.selritra.drunbility.ui.widget.dominatewidget;

public interface DominateDoubleClickHandler {
    void onEventDoubleClick(BaseDominateElement element);
}
