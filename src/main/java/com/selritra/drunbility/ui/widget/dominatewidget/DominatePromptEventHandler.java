/*
 * Callback that receives the element whose prompt action was clicked.
 */
package com.selritra.drunbility.ui.widget.dominatewidget;

public interface DominatePromptEventHandler {
    void onEventPromptClick(BaseDominateElement dominateElement);
}
