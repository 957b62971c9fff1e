/*
 * A bottom sheet with a non-editable, non-wrapping picker over a list of strings, plus OK and
 * cancel buttons. mSelectPosition holds the chosen index, fed both by setValue and by the picker's
 * change events. OK passes that index to the OnContentSelectListener and dismisses; cancel
 * dismisses without reporting. Call setDisplayValues before setValue so the picker's range already
 * covers the index.
 */
package com.selritra.drunbility.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.selritra.drunbility.R;
import com.selritra.drunbility.utils.DLog;

import net.evtatec.numberpicker.NumberPicker;

public class NumberPickerDialog extends BaseDialog implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    private static final String TAG = "NumberPickerDialog";

    private OnContentSelectListener mOnContentSelectListener;
    private NumberPicker mNumberPicker;
    /**
     * An index into the displayed values; it stays 0 if neither setValue nor a change event runs.
     */
    private int mSelectPosition;

    public NumberPickerDialog(Context context) {
        this(context, R.style.FillWindowDialog);
    }

    public NumberPickerDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_number_picker);
        mNumberPicker = findViewById(R.id.number_picker);
        mNumberPicker.setEditable(false);
        mNumberPicker.setOnValueChangedListener(this);
        mNumberPicker.setWrapSelectorWheel(false);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_ok).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    public void setDisplayValues(String[] values){
        mNumberPicker.setDisplayedValues(values);
        mNumberPicker.setMinValue(0);
        // The range runs from 0 to the last index: four strings give 0 to 3, and a null or empty
        // array gives 0 to 0.
        mNumberPicker.setMaxValue(values == null || values.length == 0 ? 0 : values.length - 1);
    }

    /**
     * mSelectPosition follows the picker's value after this call, so OK reports the preset
     * selection even if no change event follows.
     */
    public void setValue(final int position){
        mNumberPicker.setValue(position);
        mSelectPosition = mNumberPicker.getValue();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.dialog_cancel){
            dismiss();
        }else if(v.getId() == R.id.dialog_ok){
            // With no listener set, OK only dismisses.
            if(mOnContentSelectListener != null)
                mOnContentSelectListener.onContentSelected(NumberPickerDialog.this,mSelectPosition);
            dismiss();
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Each change event overwrites the index, so OK reports the last value the picker
        // delivered.
        mSelectPosition = newVal;
        DLog.d(TAG,"onValueChange:%s",oldVal);
    }

    public void setContentSelectListener(OnContentSelectListener listener){
        this.mOnContentSelectListener = listener;
    }

    public interface OnContentSelectListener{
        void onContentSelected(NumberPickerDialog dialog, int position);
    }
}
