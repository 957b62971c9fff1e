/*
 * Contract that the container and the handlers use to work with an element. It covers
 * event-handler setters, position and transform accessors, capability flags, bound visibility for
 * showing selection, and saving and loading state through DominateItem. The container relies on
 * setBoundVisibility to mark the current element and on setContainerRect to share its on-screen
 * area.
 */
package com.selritra.drunbility.ui.widget.dominatewidget;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.selritra.drunbility.model.DominateItem;

public interface DominateElement {
    /**
     * These alias the View constants, so the values can be passed straight through to
     * View.setVisibility.
     */
    static final int VISIBLE = View.VISIBLE;
    static final int GONE = View.GONE;

    static final int DEFAULT_SCALE_FLOAT = 4;

    void setOnClickListener(View.OnClickListener l);
    void setLayoutParams(ViewGroup.LayoutParams params);
    void setLayoutParams(int width, int height);

    void setViewTag(@NonNull Object o);
    Object getViewTag();

    void setDominateElementEventHandler(DominateElementEventHandler handler);
    void setDominateDoubleClickHandler(DominateDoubleClickHandler handler);
    void setDominateTabClickHandler(DominateTabClickHandler handler);
    void setDominateRemoveEventHandler(DominateRemoveEventHandler handler);
    void setDominatePromptEventHandler(DominatePromptEventHandler handler);

    int getParamsWidth();
    int getParamsHeight();

    float getPlaceX();
    void setPlaceX(float x);

    float getPlaceY();
    void setPlaceY(float y);

    float getElementScaleX();
    void setElementScaleX(float scale);

    float getElementScaleY();
    void setElementScaleY(float scale);

    float getElementRotation();
    void setElementRotation(float rotation);

    void setElementAlpha(float alpha);

    void setContainerIndex(int index);

    int getBoundVisibility();
    void setBoundVisibility(int visible);

    void setPromptable(boolean promptable);
    boolean hasPromptable();

    void setEditable(boolean editable);

    boolean hasEditable();

    void setMovable(boolean movable);
    boolean hasMovable();

    void setScalable(boolean scalable);
    boolean hasScalable();

    void setRotatable(boolean rotatable);
    boolean hasRotatable();

    DominateItem getDominateItem();
    /**
     * The image and text elements extend the base record with their own content fields: the image
     * URI and the text.
     */
    DominateItem recordDominateElement();
    void restoreDominateElement(@NonNull DominateItem item, boolean restoreView);

    void setContainerRect(Rect rect);

    void setDatumSize(int size);
}
