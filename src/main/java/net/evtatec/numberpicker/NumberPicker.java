/*
 * Extends the platform NumberPicker with a switch that blocks focus on its input field, so values
 * can only be scrolled. It also offers a value listener that receives this subclass.
 */
package net.evtatec.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 系统 NumberPicker，增加 {@link #setEditable(boolean)}：不可编辑时输入框不获得焦点、不弹出键盘，
 * 只能滚动选择。值改变的回调带回本类。
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 是否可以通过输入框编辑
     */
    public void setEditable(boolean editable) {
        // FOCUS_BLOCK_DESCENDANTS stops the inner text field from taking focus, so no keyboard
        // appears. FOCUS_AFTER_DESCENDANTS lets children take focus when this view does not.
        setDescendantFocusability(editable ? ViewGroup.FOCUS_AFTER_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * This overloads the platform method with this class's listener type rather than overriding
     * it. null clears the platform listener.
     */
    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        if (listener == null) {
            super.setOnValueChangedListener(null);
        } else {
            super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                    // The picker is passed on as this subclass instead of the platform instance.
                    listener.onValueChange(NumberPicker.this, oldVal, newVal);
                }
            });
        }
    }

    public interface OnValueChangeListener {

        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }
}
