/*
 * Hosts a preview, a ComponentContainer and a generate button, all inflated from one layout.
 * setComponent shows the component's image in the preview and hands its data list to the
 * container. A button click collects the container's results and passes them to the listener only
 * when no component failed. Touch dispatch also hides the soft keyboard when a press lands outside
 * the focused text field.
 */
package com.selritra.drunbility.ui.widget.drunbilitywidget;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.selritra.drunbility.R;
import com.selritra.drunbility.model.Component;
import com.selritra.drunbility.model.ComponentReqData;
import com.selritra.drunbility.utils.InputMethodUtils;

import java.util.List;

public class ComponentContainerLayout extends FrameLayout implements View.OnClickListener {
    private PreviewComponent mPreviewComponent;
    private ComponentContainer mContainerLayout;
    private Button mGenerateAction;
    private Component mComponent;
    private OnGenerateClickListener mOnGenerateClickListener;

    public ComponentContainerLayout(Context context) {
        this(context, null);
    }

    /**
     * The inflated layout must contain preview_component, container and generate_action, since all
     * three are used afterwards without null checks.
     */
    public ComponentContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context)
                .inflate(R.layout.layout_component_container, this, true);
        mPreviewComponent = findViewById(R.id.preview_component);
        mContainerLayout = findViewById(R.id.container);

        mGenerateAction = findViewById(R.id.generate_action);
        mGenerateAction.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mGenerateAction) {
            List<ComponentReqData> componentDatas = mContainerLayout.generateComponent();
            // A null list means some component failed, and then nothing is sent to the listener.
            if(componentDatas != null && mOnGenerateClickListener != null) {
                mOnGenerateClickListener.onGenerateClick(v, componentDatas);
            }
        }
    }

    public void setComponent(Component component, int type) {
        // Passing the same Component object again does nothing, and a null one is ignored.
        if(component != null && mComponent != component) {
            mComponent = component;
            // type goes unchanged to the preview together with the parsed image URL.
            mPreviewComponent.setContent(Uri.parse(mComponent.imageUrl), type);
            mContainerLayout.setComponentData(mComponent.datas);
        }
    }

    public void setOnGenerateClickListener(OnGenerateClickListener l) {
        mOnGenerateClickListener = l;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                // Only a press is checked; findFocus searches this layout's own subtree for the
                // focused view.
                View view = findFocus();
                if(view != null && view instanceof EditText && !shouldTouchPointInView(view, ev)) {
                    InputMethodUtils.hideKeyboard((EditText) view);
                }
                break;
        }
        // The event is always passed on, so the touched view still receives the press that hid the
        // keyboard.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * All edges count as inside. The touch point uses raw screen coordinates, and the view uses
     * its position on the screen.
     */
    protected boolean shouldTouchPointInView(View view, MotionEvent event) {
        // Example: a view at screen position (100, 200) sized 50 by 30 accepts x from 100 to 150
        // and y from 200 to 230.
        float x = event.getRawX(), y = event.getRawY();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return x >= location[0] && x <= location[0] + view.getWidth() &&
                y >= location[1] && y <= location[1] + view.getHeight();
    }

    public void setGenerateActionText(@StringRes int string) {
        mGenerateAction.setText(string);
    }

    public void setGenerateActionText(CharSequence string) {
        mGenerateAction.setText(string);
    }

    /**
     * Receives the collected request items, in child order, when generation succeeds.
     */
    public interface OnGenerateClickListener {
        void onGenerateClick(View v, List<ComponentReqData> componentDatas);
    }

    public PreviewComponent getPreviewComponent() {
        return mPreviewComponent;
    }
}
