/*
 * A free text form field backed by one EditText. maxLen from the entry becomes a length filter, so
 * typing stops at the limit. check additionally requires at least minLen characters before
 * getComponentReqData exports the entry's name as key and the typed text as data.
 */
package com.selritra.drunbility.ui.widget.drunbilitywidget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selritra.drunbility.R;
import com.selritra.drunbility.model.ComponentReqData;
import com.selritra.drunbility.utils.ToastUtils;

import java.util.List;

public class InputBoxComponent extends DrunbilityComponent<CharSequence> {
    private static final String TAG = "InputBoxComponent";

    private EditText mContentText;

    public InputBoxComponent(Context context) {
        super(context);
    }

    public InputBoxComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputBoxComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        inflater.inflate(R.layout.layout_input_box_component, container, attachToRoot);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mContentText = findViewById(R.id.box_content);
    }

    @Override
    public void setContentSize(float size) {
        mContentText.setTextSize(size);
    }

    @Override
    public void setContentColor(int color) {
        mContentText.setTextColor(color);
    }

    @Override
    public void setHint(CharSequence hint) {
        mContentText.setHint(hint);
    }

    @Override
    public void setHintColor(int color) {
        mContentText.setHintTextColor(color);
    }

    @Override
    public void setContentLength(int contentLength) {
        super.setContentLength(contentLength);
        // Replaces any filters already on the field; for example, 8 lets at most 8 characters be
        // typed or pasted in.
        mContentText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(contentLength)
        });
    }

    @Override
    public void setDisplayValues(List<CharSequence> values) {

    }

    @Override
    public void setContentType(int contentType) {
        super.setContentType(contentType);
        mContentText.setInputType(contentType);
    }

    @Override
    public void setContent(CharSequence charSequence) {
        // The old text is copied to a String before setText, so the listener sees the previous
        // value rather than the live Editable.
        CharSequence oldContent = mContentText.getText().toString();
        mContentText.setText(charSequence);
        if (mContentChangeListener != null) {
            mContentChangeListener.onContentChanged(charSequence, oldContent);
        }
    }

    @Override
    public CharSequence getContent() {
        // Returns a String snapshot, not the live Editable.
        return mContentText.getText().toString();
    }

    @Override
    public boolean check() {
        String data = mContentText.getText().toString();
        // Needs setComponentData to have run, since the limits come from its entry. Both bounds
        // are inclusive: with minLen 2 and maxLen 8, lengths 2 to 8 pass while 1 and 9 fail.
        if (data.length() < mComponentData.minLen || data.length() > mComponentData.maxLen) {
            // The toast shows the field's hint, which for a str entry with a hint includes the
            // allowed lengths.
            ToastUtils.showShotMessage(getContext(), mContentText.getHint());
            return false;
        } else {
            return true;
        }
    }

    @Override
    public ComponentReqData getComponentReqData() {
        ComponentReqData componentReqData = new ComponentReqData();
        componentReqData.type = mComponentData.type;
        componentReqData.key = mComponentData.name;
        componentReqData.data = mContentText.getText().toString();
        return componentReqData;
    }
}
