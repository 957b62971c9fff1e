/*
 * Callback that receives a component's new content together with its previous value.
 */
package com.selritra.drunbility.ui.widget.drunbilitywidget;

public interface OnContentChangeListener<T> {

    void onContentChanged(T newContent, T oldContent);
}
