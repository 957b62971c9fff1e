/*
 * Tab with an icon, a text and a divider between them, inflated from a layout and set up from XML
 * attributes or fluent setters. Checked variants are built as state lists keyed on state_selected
 * and state_checked. onCheckedChanged mirrors the checked flag into the selected state of the text
 * and icon views, so those variants appear. The text itself is swapped between a default and a
 * checked string.
 */
package com.selritra.drunbility.ui.widget.tabindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritra.drunbility.R;

/**
 * Text-Icon Tab View
 */
public class TextIconTab extends Tab {

    private static final String TAG = "TextIconTab";

    private ImageView mIconView;//Tab's Icon

    private TextView  mTextView;//Tab's Text

    /**
     * Height is set through setDividerHeight, from the titDividerHeight attribute or in code.
     */
    private Space     mSpaceView;//Icon & Text divider

    private CharSequence mDefaultTabText;

    /**
     * Falls back to the default text when no checked text is given, so a checked tab never shows
     * blank unless the default is blank too.
     */
    private CharSequence mCheckedTabText;

    public TextIconTab(Context context) {
        super(context);
    }

    public TextIconTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextIconTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs after onViewCreated, so the views are bound. Attributes apply in order and later ones
     * win: titTabTextColor replaces android:textColor, and titTabText replaces android:text.
     */
    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs, int defStyleAttr, int defStyleAttrRes) {
        super.initAttributeSet(context, attrs, defStyleAttr, defStyleAttrRes);
        if(attrs != null){
            TypedArray textTab = context.obtainStyledAttributes(attrs, R.styleable.TextIconTab,defStyleAttr, defStyleAttrRes);
            if(textTab != null){
                ColorStateList colorStateList = textTab.getColorStateList(R.styleable.TextIconTab_android_textColor);
                if (colorStateList != null) {
                    setTabTextColor(colorStateList);
                }
                if (textTab.hasValue(R.styleable.TextIconTab_android_textSize)) {
                    // The size is read in pixels, so it is applied with COMPLEX_UNIT_PX and not
                    // rescaled.
                    int textSize = textTab.getDimensionPixelSize(R.styleable.TextIconTab_android_textSize, 0);
                    setTabTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
                }
                if (textTab.hasValue(R.styleable.TextIconTab_android_text)) {
                    CharSequence text = textTab.getText(R.styleable.TextIconTab_android_text);
                    setTabText(text);
                }
                if (textTab.hasValue(R.styleable.TextIconTab_titDividerHeight)) {
                    int dividerHeight = textTab.getDimensionPixelSize(R.styleable.TextIconTab_titDividerHeight, 0);
                    setDividerHeight(dividerHeight);
                }
                if (textTab.hasValue(R.styleable.TextIconTab_titTabTextColor)) {
                    int defaultTabTextColor = textTab.getColor(R.styleable.TextIconTab_titTabTextColor, 0xFF333333);
                    // A missing checked color reads as 0, which makes setTabTextColor use a single
                    // plain color.
                    int checkedTabTextColor = textTab.getColor(R.styleable.TextIconTab_titTabCheckedTextColor,0);
                    setTabTextColor(defaultTabTextColor,checkedTabTextColor);
                }
                if (textTab.hasValue(R.styleable.TextIconTab_titTabText)) {
                    CharSequence defaultTabText = textTab.getText(R.styleable.TextIconTab_titTabText);
                    // A missing checked text is null and falls back to the default text.
                    CharSequence checkedTabText = textTab.getText(R.styleable.TextIconTab_titTabCheckedText);
                    setTabText(defaultTabText,checkedTabText);
                }
                if (textTab.hasValue(R.styleable.TextIconTab_titTabIcon)) {
                    int defaultIconResource = textTab.getResourceId(R.styleable.TextIconTab_titTabIcon,0);
                    // A missing checked icon reads as 0, so no state list is built.
                    int checkedIconResource = textTab.getResourceId(R.styleable.TextIconTab_titTabCheckedIcon,0);
                    setIconResource(defaultIconResource,checkedIconResource);
                }
                // The TypedArray is recycled only after all values are read.
                textTab.recycle();
            }
        }
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // attachToRoot is true from Tab, so the layout's views become direct children of this tab.
        inflater.inflate(R.layout.layout_drunbility_text_icon_tab, parent, attachToRoot);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // The layout must contain these three ids; every setter dereferences the bound views.
        mIconView  = findViewById(R.id.tab_icon);
        mTextView  = findViewById(R.id.tab_text);
        mSpaceView = findViewById(R.id.tab_space);
    }

    public TextIconTab setDividerHeight(int dividerHeight){
        mSpaceView.setSpaceHeight(dividerHeight);
        return this;
    }

    public TextIconTab setTabText(CharSequence defaultTabText){
        return setTabText(defaultTabText,null);
    }

    /**
     * A checked resource of 0 means none, and the checked text falls back to the default.
     */
    public TextIconTab setTabText(@StringRes int defaultTabText){
        return setTabText(defaultTabText,0);
    }

    public TextIconTab setTabText(@StringRes int defaultTabText, @StringRes int checkedTabText){
        return setTabText(getResources().getString(defaultTabText),
                checkedTabText == 0 ? null : getResources().getString(checkedTabText));
    }

    public TextIconTab setTabText(CharSequence defaultTabText, CharSequence checkedTabText){
        mDefaultTabText = defaultTabText;
        mCheckedTabText = checkedTabText;
        if(mCheckedTabText == null){
            mCheckedTabText = mDefaultTabText;
        }
        // Shows the text that matches the current checked state, so a text change after checking
        // takes effect at once.
        mTextView.setText(isChecked() ? mCheckedTabText : mDefaultTabText);
        return this;
    }

    /**
     * unit is a TypedValue.COMPLEX_UNIT_ constant, and the attribute path passes pixels.
     */
    public TextIconTab setTabTextSize(int unit,float size){
        mTextView.setTextSize(unit, size);
        return this;
    }

    /**
     * TextView.setTextSize(float) interprets the value in scaled pixels.
     */
    public TextIconTab setTabTextSize(float size){
        mTextView.setTextSize(size);
        return this;
    }

    /**
     * A checked color of 0 selects the plain-color branch, so fully transparent 0 cannot be used
     * as a checked color.
     */
    public TextIconTab setTabTextColor(int defaultTabTextColor) {
        return setTabTextColor(defaultTabTextColor,0);
    }

    public TextIconTab setTabTextColor(ColorStateList colorStateList){
        mTextView.setTextColor(colorStateList);
        return this;
    }

    public TextIconTab setTabTextColor(int defaultTabTextColor, int checkedTabTextColor) {
        if(checkedTabTextColor != 0){
            // ColorStateList picks the first matching state set, so the empty set must come last
            // as the fallback; for example, a selected view gets the checked color, and a view
            // that is neither selected nor checked gets the default.
            int textColors[] = new int[]{checkedTabTextColor,checkedTabTextColor,defaultTabTextColor};
            int states[][]   = new int[][]{
                    new int[]{android.R.attr.state_selected},
                    new int[]{android.R.attr.state_checked},
                    new int[0]
            };
            ColorStateList stateList = new ColorStateList(states, textColors);
            mTextView.setTextColor(stateList);
        }else {
            mTextView.setTextColor(defaultTabTextColor);
        }
        return this;
    }

    public TextIconTab setIconDrawable(Drawable defaultDrawable){
        return setIconDrawable(defaultDrawable,null);
    }

    /**
     * Same state order as the text colors: checked drawable for selected or checked, default
     * drawable otherwise.
     */
    public TextIconTab setIconDrawable(Drawable defaultDrawable,Drawable checkedDrawable){
        if(checkedDrawable != null){
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_selected},checkedDrawable);
            drawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
            drawable.addState(new int[0],defaultDrawable);
            mIconView.setImageDrawable(drawable);
        }else {
            mIconView.setImageDrawable(defaultDrawable);
        }
        return this;
    }

    public TextIconTab setIconResource(@DrawableRes int defaultDrawableRes){
        return setIconResource(defaultDrawableRes,0);
    }

    /**
     * 0 for the checked resource gives a null checked drawable and a plain icon.
     */
    public TextIconTab setIconResource(@DrawableRes int defaultDrawableRes,@DrawableRes int checkedDrawableRes){
        return setIconDrawable(
                getResourceDrawable(defaultDrawableRes),
                checkedDrawableRes == 0 ? null : getResourceDrawable(checkedDrawableRes)
        );
    }

    @Override
    protected void onCheckedChanged(boolean isChecked) {
        super.onCheckedChanged(isChecked);
        // Setting selected drives the state_selected entries of the color and drawable state lists
        // built above.
        mTextView.setSelected(isChecked);
        mIconView.setSelected(isChecked);
        // If setTabText was never called both strings are null and the text view shows nothing.
        mTextView.setText(isChecked ? mCheckedTabText : mDefaultTabText);
    }
}
