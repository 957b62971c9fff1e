/*
 * Callback that receives the element whose remove action was clicked.
 */
package com.selritra.drunbility.ui.widget.dominatewidget;

public interface DominateRemoveEventHandler {
    void onEventRemoveClick(BaseDominateElement dominateElement);
}
