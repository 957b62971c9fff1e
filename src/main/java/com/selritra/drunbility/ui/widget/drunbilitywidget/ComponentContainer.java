/*
 * Turns a list of ComponentData entries into child input views and later collects what the user
 * entered. setComponentData rebuilds the children: obtainComponent picks an input box, a spinner
 * or an image field from each entry's type and choices, and addComponentLayout appends it at full
 * width. A divider line is inflated between two image entries in a row. generateComponent walks
 * the children in order, skips views that are not components, such as those lines, and returns one
 * request item per component, or null as soon as one fails.
 */
package com.selritra.drunbility.ui.widget.drunbilitywidget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selritra.drunbility.R;
import com.selritra.drunbility.model.ComponentData;
import com.selritra.drunbility.model.ComponentReqData;

import java.util.ArrayList;
import java.util.List;

public class ComponentContainer extends LinearLayout {
    private static final String TAG = "ComponentContainer";
    /**
     * The list last passed to setComponentData. It is compared by identity, so passing the same
     * list object again does nothing even if its contents changed.
     */
    private List<ComponentData> mComponentDatas;
    public ComponentContainer(Context context) {
        super(context);
    }

    public ComponentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ComponentContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setComponentData(List<ComponentData> componentDatas) {
        // A null list keeps the current children as they are.
        if (componentDatas != null && mComponentDatas != componentDatas) {
            mComponentDatas = componentDatas;
            inflateComponent();
        }
    }

    protected void inflateComponent() {
        // Clears every old child, including divider lines, so each rebuild starts empty.
        removeAllViews();
        int i = 0, size = mComponentDatas.size();
        for (ComponentData data : mComponentDatas) {
            DrunbilityComponent component = obtainComponent(data);
            addComponentLayout(component);
            // separate two consecutive image components with a line
            if (data != null && (i + 1) < size) {
                ComponentData temp = mComponentDatas.get(i + 1);
                if("image".equalsIgnoreCase(data.type) && temp != null &&
                        "image".equalsIgnoreCase(temp.type)) {
                    addLineInLayout();
                }
            }
           i++;
        }
    }

    /**
     * The suppression covers the raw DrunbilityComponent type, through which the Spinner list
     * reaches setDisplayValues unchecked.
     */
    @SuppressWarnings("unchecked")
    protected DrunbilityComponent obtainComponent(ComponentData data) {
        // Stays null for a null entry or for any type other than str and image; addComponentLayout
        // then adds nothing.
        DrunbilityComponent component = null;
        if (data != null) {
            if ("str".equalsIgnoreCase(data.type)) {
                // A str entry without choices becomes free text input. With choices it becomes a
                // spinner listing them in order.
                if (data.choice == null || data.choice.length == 0) {
                    component = new InputBoxComponent(getContext());
                } else {
                    SpinnerComponent spinnerComponent = new SpinnerComponent(getContext());
                    if (data.choice != null) {
                        List<Spinner> spinners = new ArrayList<>();
                        for (String name : data.choice) {
                            Spinner spinner = new Spinner();
                            spinner.name = name;
                            // A choice equal to the localized custom string is tagged type_custom;
                            // every other choice gets a null type.
                            spinner.type = getResources().getString(R.string.custom).equals(name) ?
                                    "type_custom" : null;
                            spinners.add(spinner);
                        }
                        spinnerComponent.setDisplayValues(spinners);
                    }
                    component = spinnerComponent;
                }
            } else if ("image".equalsIgnoreCase(data.type)) {
                component = new ImageComponent(getContext());
            }

            if (component != null) {
                // Every built component receives its entry, and maxLen as its content length;
                // InputBoxComponent turns that length into an input filter.
                component.setComponentData(data);
                component.setContentLength(data.maxLen);
            }
        }
        return component;
    }

    protected void addComponentLayout(DrunbilityComponent component) {
        if (component != null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // addViewInLayout attaches the child without a layout request of its own;
            // removeAllViews at the start of the rebuild has already requested one.
            addViewInLayout(component, -1, params);
        }
    }

    protected void addLineInLayout() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.layout_component_line, this, true);
    }

    public List<ComponentReqData> generateComponent() {
        List<ComponentReqData> componentDatas = new ArrayList<>();
        int childCount = getChildCount();
        // With no children an empty list is returned, not null, so callers can tell an empty form
        // from a failed check.
        if (childCount == 0) {
            return componentDatas;
        }
        for(int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof DrunbilityComponent) {
                DrunbilityComponent component = (DrunbilityComponent) view;
                // Stops at the first component that fails, so later ones are neither checked nor
                // collected, and the caller gets null.
                if (!component.check()) {
                    return null;
                }
                ComponentReqData componentReqData = component.getComponentReqData();
                if (componentReqData == null) {
                    return null;
                }
                componentDatas.add(componentReqData);
            }
        }
        return componentDatas;
    }
}
