/*
 * Base class for one form field whose value has the type CONTENT. The constructor inflates the
 * subclass's layout through onCreateView and then calls onViewCreated, where subclasses look up
 * their views. setComponentData then fills the hint from the field description, and the container
 * later calls check and getComponentReqData to validate and export the value. Content type,
 * content length and a change listener are stored here for subclasses to use.
 */
package com.selritra.drunbility.ui.widget.drunbilitywidget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selritra.drunbility.R;
import com.selritra.drunbility.model.ComponentData;
import com.selritra.drunbility.model.ComponentReqData;
import com.selritra.drunbility.ui.reuse.ReuseActivity;

import java.util.Arrays;
import java.util.List;

public abstract class DrunbilityComponent<CONTENT> extends FrameLayout {
    private static final String TAG = "DrunbilityComponent";

    /**
     * The values setContentType expects.
     */
    public static final int CONTENT_TYPE_TEXT = 0x01;
    public static final int CONTENT_TYPE_NUMBER = 0x02;

    private int mContentType;
    private int mContentLength;
    protected OnContentChangeListener<CONTENT> mContentChangeListener;
    protected ComponentData mComponentData;

    public DrunbilityComponent(Context context) {
        this(context, null);
    }

    public DrunbilityComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both hooks run inside the superclass constructor, before any subclass field initializers.
     * Subclasses therefore leave their view fields without initializers and assign them in
     * onViewCreated; an initializer would overwrite those values.
     */
    public DrunbilityComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreateView(LayoutInflater.from(context), this, true);
        onViewCreated();
    }

    protected void onViewCreated() {

    }

    public int getContentType() {
        return mContentType;
    }

    /**
     *
     * @param contentType CONTENT_TYPE_TEXT or CONTENT_TYPE_NUMBER
     */
    public void setContentType(int contentType) {
        mContentType = contentType;
    }

    public void setHint(@StringRes int hintId) {
        setHint(getResources().getString(hintId));
    }

    public void setHintColorResource(@ColorRes int colorId) {
        setHintColor(getResources().getColor(colorId));
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the array.
     */
    public void setDisplayValues(CONTENT[] values) {
        setDisplayValues(Arrays.asList(values));
    }

    protected abstract void onCreateView(LayoutInflater inflater, ViewGroup container,
                                         boolean attachToRoot);

    public abstract void setHint(CharSequence hint);
    public abstract void setHintColor(@ColorInt int color);
    public abstract void setDisplayValues(List<CONTENT> values);
    public abstract void setContentSize(float size);
    public abstract void setContentColor(@ColorInt int color);
    public abstract void setContent(CONTENT content);
    public abstract CONTENT getContent();

    public abstract boolean check();
    public abstract ComponentReqData getComponentReqData();

    public void setComponentData(ComponentData componentData) {
        mComponentData = componentData;
        // A null or empty hint leaves whatever hint the view already shows.
        if(!TextUtils.isEmpty(mComponentData.hint)) {
            if("str".equalsIgnoreCase(componentData.type)) {
                // For str fields, equal limits use the single-length format; for example, minLen 6
                // and maxLen 6 pass the hint and 6. Otherwise both minLen and maxLen are filled
                // into the range format.
                if(componentData.minLen == componentData.maxLen) {
                    setHint(getResources().getString(R.string.drunbility_component_hint_c,
                            componentData.hint, componentData.minLen));
                } else {
                    setHint(getResources().getString(R.string.drunbility_component_hint,
                            componentData.hint, componentData.minLen, componentData.maxLen));
                }
            } else {
                // Other types, such as image, show the hint text as given.
                setHint(mComponentData.hint);
            }
        }
    }

    public void setContentColorResource(@ColorRes int colorId) {
        setContentColor(getResources().getColor(colorId));
    }

    public int getContentLength() {
        return mContentLength;
    }

    public void setContentLength(int contentLength) {
        mContentLength = contentLength;
    }

    public void setContentChangeListener(OnContentChangeListener<CONTENT> l) {
        mContentChangeListener = l;
    }

    public ComponentData getComponentData() {
        return mComponentData;
    }

    /**
     * Returns the current fragment when the host is a ReuseActivity, and the context itself
     * otherwise; the image obtainer therefore receives an Object.
     */
    protected Object getObtainImageContext() {
        return getContext() instanceof ReuseActivity ?
                ((ReuseActivity) getContext()).getCurrentFragment() : getContext();
    }
}
