/*
 * Text field paired with a picker dialog for choosing among Spinner options, with free-text entry
 * when a custom option is chosen. onViewCreated creates the picker dialog, so setDisplayValues and
 * onClick must come after it or they dereference null. A mask view covers the field while picking.
 * Choosing a custom option removes the mask, enables the field and opens the keyboard. getContent
 * reconciles typed text with the selected option, while check and getComponentReqData read the raw
 * text of the field instead.
 */
package com.selritra.drunbility.ui.widget.drunbilitywidget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.selritra.drunbility.R;
import com.selritra.drunbility.model.ComponentReqData;
import com.selritra.drunbility.ui.dialog.NumberPickerDialog;
import com.selritra.drunbility.utils.InputMethodUtils;
import com.selritra.drunbility.utils.ToastUtils;

import java.util.List;

public class SpinnerComponent extends DrunbilityComponent<Spinner> implements View.OnClickListener, NumberPickerDialog.OnContentSelectListener {
    private static final String TAG = "SpinnerComponent";
    private ImageView mArrowView;
    private EditText mContentText;
    private NumberPickerDialog mNumberPickerDialog;
    private Spinner mContentSpinner;
    private View mMaskView;

    private List<Spinner> mDisplayValues;

    public SpinnerComponent(Context context) {
        super(context);
    }

    public SpinnerComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinnerComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        inflater.inflate(R.layout.layout_spinner_component, container, attachToRoot);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mArrowView = findViewById(R.id.spinner_down_arrow);
        mContentText = findViewById(R.id.box_content);
        mMaskView = findViewById(R.id.spinner_mask_view);
        mArrowView.setOnClickListener(this);
        mMaskView.setOnClickListener(this);
        mNumberPickerDialog = new NumberPickerDialog(getContext());
        mNumberPickerDialog.setContentSelectListener(this);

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
    public void setDisplayValues(List<Spinner> values) {
        // The caller's list is kept by reference and is read again later in onContentSelected by
        // position.
        mDisplayValues = values;
        if (mDisplayValues != null) {
            // The picker position defaults to 0 and is set to the index whose name equals the
            // current selection's name, with the last match winning. For example, a current
            // selection "B" and names [A, B, C] give position 1.
            int value = 0;
            String[] displayValues = new String[values.size()];
            for(int i = 0; i<mDisplayValues.size(); i++){
                String name = mDisplayValues.get(i).name;
                displayValues[i] = name;
                if(mContentSpinner != null && mContentSpinner.name != null && mContentSpinner.name.equals(name)){
                    value = i;
                }
            }
            mNumberPickerDialog.setDisplayValues(displayValues);
            mNumberPickerDialog.setValue(value);
            // Any non-empty list then replaces the content with its first option and notifies the
            // listener. An empty list leaves the content as it was.
            if(mDisplayValues.size() > 0){
                setContent(mDisplayValues.get(0));
            }
        }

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
    public void setContent(Spinner spinner) {
        // The previous value is kept so the listener receives both values. The listener fires even
        // when the new value is null or the same object as the old one.
        Spinner old = mContentSpinner;
        mContentSpinner = spinner;
        // A null value leaves the field's current text unchanged.
        if(mContentSpinner!=null){
            mContentText.setText(mContentSpinner.name);
        }
        if(mContentChangeListener!=null){
            mContentChangeListener.onContentChanged(mContentSpinner, old);
        }
    }

    @Override
    public Spinner getContent() {
        // If the user's typed text no longer matches the selected name, it returns a new Spinner
        // carrying only that name, with id, type and value left null. For example, selecting {id
        // "1", name "Red"} and then typing "Reddish" returns {name "Reddish"}. No listener fires
        // for this change. With no prior selection, any typed text is ignored and null is
        // returned.
        if(mContentSpinner != null && !mContentText.getText().toString().equals(mContentSpinner.name)){
            mContentSpinner = new Spinner();
            mContentSpinner.name = mContentText.getText().toString();
        }
        return mContentSpinner;
    }

    @Override
    public void setContentLength(int contentLength) {
        super.setContentLength(contentLength);
        // This replaces every existing input filter on the field with a single length filter.
        mContentText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(contentLength)});
    }

    @Override
    public void onClick(View v) {
        // The arrow enters picking mode: it shows the mask over the field, disables editing,
        // closes the keyboard and reverts any typed text to the selected name. Tapping the mask
        // only reopens the dialog.
        if (mArrowView == v) {
            mMaskView.setVisibility(View.VISIBLE);
            mContentText.setEnabled(false);
            mNumberPickerDialog.show();
            InputMethodUtils.keyBoard(mContentText, "close");
            if(mContentSpinner != null){
                mContentText.setText(mContentSpinner.name);
            }
        } else if (mMaskView == v) {
            mNumberPickerDialog.show();
        }

    }

    @Override
    public void onContentSelected(NumberPickerDialog dialog, int position) {
        // A null list or an out-of-range position is ignored. A custom option never becomes the
        // content. Instead it clears the field and hands it to the keyboard, so the typed text
        // reaches callers through getContent or getComponentReqData.
        if(mDisplayValues != null && position >= 0 && position < mDisplayValues.size()){
            Spinner spinner = mDisplayValues.get(position);
            if(spinner != null && Spinner.TYPE_CUSTOM.equalsIgnoreCase(spinner.type)){
                mMaskView.setVisibility(View.GONE);
                mContentText.setEnabled(true);
                mContentText.setText("");
                mContentText.requestFocus();
                InputMethodUtils.keyBoard(mContentText, "open");
                return;
            }
            setContent(spinner);
        }
    }

    @Override
    public boolean check() {
        String data = mContentText.getText().toString();
        // The length bounds minLen and maxLen are inclusive. For example, with min 1 and max 10,
        // empty text fails and 10 characters pass. On failure the field's hint is shown as the
        // toast message.
        if (data.length() < mComponentData.minLen || data.length() > mComponentData.maxLen) {
            ToastUtils.showShotMessage(getContext(), mContentText.getHint());
            return false;
        }
        return true;
    }

    @Override
    public ComponentReqData getComponentReqData() {
        // The request is built from the raw field text, so custom text is sent even when
        // getContent would return null.
        ComponentReqData componentReqData = new ComponentReqData();
        componentReqData.type = mComponentData.type;
        componentReqData.data = mContentText.getText().toString();
        componentReqData.key = mComponentData.name;
        return componentReqData;
    }
}
