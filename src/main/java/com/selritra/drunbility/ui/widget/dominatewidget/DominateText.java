/*
 * Text element drawn by a StrokeTextView. It enables prompt along with edit, scale, move and
 * rotate, and handles its own prompt clicks. Each prompt click switches between wrapped horizontal
 * text and one em per line, and turns the orientation action icon to show which mode is on.
 * setFont applies the typeface, text color and stroke color. Recording stores the text; restoring
 * sets the text and color.
 */
package com.selritra.drunbility.ui.widget.dominatewidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.selritra.drunbility.helper.FontManager;
import com.selritra.drunbility.model.DominateItem;
import com.selritra.drunbility.model.Font;

public class DominateText extends BaseDominateElement implements DominatePromptEventHandler {

    private static final String TAG = "DominateText";

    private StrokeTextView mContentView;
    private Font mCurrentFont;

    private static final float PROMPT_ICON_ROTATE = 270.0f;

    public DominateText(Context context) {
        super(context);
    }

    public DominateText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DominateText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View onCreateView(ViewGroup parent, LayoutParams lp) {
        mContentView = new StrokeTextView(getContext());
        mContentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mContentView.setClickable(false);
        mContentView.setFocusable(false);
        mContentView.setFocusableInTouchMode(false);
        // Size limits come from the datum: with a datum of 1080, the text can be at most 864 px
        // wide and the text size is 60 px.
        mContentView.setMaxWidth((int) (getDatumSize() * 0.8f));
        mContentView.setMaxHeight(Integer.MAX_VALUE);
        mContentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDatumSize() / 18f);
        return mContentView;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        setEditable(true);
        setScalable(true);
        setMovable(true);
        setRotatable(true);
        setPromptable(true);
        setDominatePromptEventHandler(this);
        mDominateItem.type = "tag_text";
    }

    @Override
    public void restoreDominateElement(@NonNull DominateItem dominateItem, boolean restoreView) {
        super.restoreDominateElement(dominateItem, restoreView);
        mContentView.setText(dominateItem.text);
        // Color.parseColor throws for a malformed color string, because parserColor's fallback is
        // not used here.
        mContentView.setTextColor(Color.parseColor(dominateItem.color));
    }

    @Override
    public DominateItem recordDominateElement() {
        DominateItem baseDominateItem = super.recordDominateElement();
        baseDominateItem.text = mContentView.getText().toString();
        return baseDominateItem;
    }

    public void setText(CharSequence text) {
        mContentView.setText(text);
    }

    public void setTextColor(int color) {
        mContentView.setTextColor(color);
    }

    public void setFont(Font dyFont) {
        // Fonts are compared by identity, so passing the same Font instance again does nothing,
        // while an equal but separate instance is applied again.
        if (dyFont != null && dyFont != this.mCurrentFont) {
            this.mCurrentFont = dyFont;
            Typeface font = FontManager.get().getFontFamily(dyFont);
            mContentView.setTypeface(font);
            // A font's colors replace any earlier setTextColor. Black text and a white stroke are
            // used when a color string cannot be parsed.
            mContentView.setTextColor(parserColor(dyFont.textColor, Color.BLACK));
            mContentView.setStrokeColor(parserColor(dyFont.strokeColor, Color.WHITE));
        }
    }

    /**
     * Returns defColor when Color.parseColor throws IllegalArgumentException. For example, a
     * malformed string with Color.BLACK as the default gives Color.BLACK.
     */
    protected int parserColor(String value, final int defColor) {
        int color = defColor;
        try {
            color = Color.parseColor(value);
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        }
        return color;
    }

    public Font getCurrentFont() {
        return mCurrentFont;
    }

    @Override
    public void onEventPromptClick(BaseDominateElement element) {
        // Compares floats exactly, which works because rotate(270f) reads back 270f. From rotation
        // 0, a click goes to one em per line with the icon at 270; the next click restores the
        // wrapped layout with the icon at 0.
        if (mOrientationAction.getActionRotation() == PROMPT_ICON_ROTATE) {
            mContentView.setMaxEms(Integer.MAX_VALUE);
            // In TextView, setMaxEms and setMaxWidth share one maximum-width setting and the last
            // call wins. The pixel width must therefore be applied again after the ems limit is
            // lifted.
            mContentView.setMaxWidth((int) (getDatumSize() * 0.8f));
            mOrientationAction.rotate(0f);
        } else {
            mContentView.setMaxEms(1);
            mOrientationAction.rotate(PROMPT_ICON_ROTATE);
        }
    }
}
