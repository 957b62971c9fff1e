/*
 * Declares resume, pause and destroy callbacks, which every implementer must provide.
 */
package com.selritra.drunbility.ui.widget.drunbilitywidget;

public interface ContextLifecycle {
    void onResume();
    void onPause();
    void onDestroy();
}
