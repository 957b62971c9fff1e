/*
 * Hosts the face-making editor: it inflates a MakeFaceContainer, a text box with a confirm button,
 * a generate button, a font strip and a dismissible prompt, and wires them to each other.
 * Confirmed text becomes a black DominateText added to the container's DominateContainer. The font
 * strip and that container stay in sync both ways: picking a font restyles the last text element,
 * and selecting a text element moves the strip's check to its font. The prompt shows only while
 * the danmaku layer is visible and the "danmaku_add_text_prompt" flag is still false.
 */
package com.selritra.drunbility.ui.widget.makefacewidget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.MotionEventCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.selritra.drunbility.R;
import com.selritra.drunbility.model.DanmakuItem;
import com.selritra.drunbility.model.Font;
import com.selritra.drunbility.ui.widget.dominatewidget.DominateContainer;
import com.selritra.drunbility.ui.widget.dominatewidget.DominateElement;
import com.selritra.drunbility.ui.widget.dominatewidget.DominateText;
import com.selritra.drunbility.utils.InputMethodUtils;
import com.selritra.drunbility.utils.Pref;

import java.util.List;

public class MakeFaceContainerLayout extends FrameLayout implements View.OnClickListener, MakeFaceFontLayout.OnFontChangedListener, DominateContainer.OnElementChangedListener, MakeFaceDanmakuLayout.OnDisplayChangedListener {

    private static final String TAG = "MakeFaceContainerLayout";

    private MakeFaceContainer mMakeFaceContainer;
    private EditText mCustomCopywriterText;
    private MakeFaceContainer.OnGenerateContentListener mOnGenerateContentListener;
    private MakeFaceFontLayout mFaceFontLayout;
    private DominateContainer mDominateContainer;
    private ImageButton mInputTextOk;
    private Button mGenerateAction;
    private FrameLayout mPromptLayout;

    public MakeFaceContainerLayout(Context context) {
        this(context, null);
    }

    public MakeFaceContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MakeFaceContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_make_face_container_layout, this, true);
        mMakeFaceContainer = findViewById(R.id.make_face_container);
        mCustomCopywriterText = findViewById(R.id.box_content);
        mInputTextOk = findViewById(R.id.make_face_input_ok);
        mGenerateAction = findViewById(R.id.generate_action);
        mFaceFontLayout = findViewById(R.id.font_layout);
        mPromptLayout = findViewById(R.id.prompt_layout);
        // Cached here because the font and element-change callbacks below work on this container,
        // and its listener is registered a few lines down.
        mDominateContainer = mMakeFaceContainer.getDominateContainer();
        mInputTextOk.setOnClickListener(this);
        mGenerateAction.setOnClickListener(this);
        mFaceFontLayout.setOnFontChangedListener(this);
        mDominateContainer.setOnElementChangedListener(this);
        mMakeFaceContainer.setDanmukuDisplayChangedListener(this);
        // Closing the prompt stores the flag as true, so the checks in the constructor and in
        // onDisplayChanged keep it hidden from then on.
        findViewById(R.id.close_prompt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Pref.get().put("danmaku_add_text_prompt", true);
                mPromptLayout.setVisibility(GONE);
            }
        });
        // The prompt is only ever forced visible here; when the flag is already set, its
        // visibility stays as the inflated layout defines it.
        if (!Pref.get().getBoolean("danmaku_add_text_prompt", false)) {
            mPromptLayout.setVisibility(VISIBLE);
        }
        mCustomCopywriterText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm button is visible only while the box holds text, so clearing the box
                // after a confirm also hides the button.
                if(TextUtils.isEmpty(s)) {
                    if(mInputTextOk.isShown()) {
                        mInputTextOk.setVisibility(View.GONE);
                    }
                } else {
                    if(!mInputTextOk.isShown()) {
                        mInputTextOk.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * A null or empty list hides the strip instead of clearing it, so any fonts set earlier stay
     * in its children.
     */
    public void setFonts(List<Font> fonts) {
        if(fonts != null && !fonts.isEmpty()) {
            mFaceFontLayout.setFonts(fonts);
        } else {
            mFaceFontLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Text is added only when non-empty, but the keyboard is hidden on every tap of confirm.
        if(v == mInputTextOk) {
            String text = mCustomCopywriterText.getText().toString();
            if(!TextUtils.isEmpty(text)) {
                DominateText dominateText = new DominateText(getContext());
                dominateText.setTextColor(Color.BLACK);
                dominateText.setText(text);
                mMakeFaceContainer.getDominateContainer().addElement(dominateText);
                mCustomCopywriterText.setText("");
            }
            InputMethodUtils.hideKeyboard(mCustomCopywriterText);
        } else if(v == mGenerateAction) {
            // The listener is passed as stored and is null if setOnGenerateContentListener was
            // never called.
            mMakeFaceContainer.generateContent(mOnGenerateContentListener);
        }
    }

    public void setContentUri(Uri uri) {
        mMakeFaceContainer.setContentUri(uri);
    }

    public void setDanmakuDatas(List<DanmakuItem> danmakuDatas) {
        mMakeFaceContainer.setDanmakuDatas(danmakuDatas);
    }

    public void setOnGenerateContentListener(MakeFaceContainer.OnGenerateContentListener onGenerateContentListener) {
        mOnGenerateContentListener = onGenerateContentListener;
    }


    @Override
    public void onFontChanged(MakeFaceFontLayout layout, Font font, int position) {
        // Only the last element gets the font, and only when its bound is visible and it is a
        // DominateText; otherwise the strip's check moves but no element changes.
        DominateElement element = mDominateContainer.getLastElement();
        if(element != null && element.getBoundVisibility() == View.VISIBLE) {
            if(element instanceof DominateText) {
                DominateText text = (DominateText) element;
                text.setFont(font);
            }
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down outside the focused EditText the keyboard is hidden, and the event is
        // still dispatched normally rather than consumed.
        if (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_DOWN) {
            View focused = findFocus();
            if (focused != null && focused instanceof EditText) {
                if(!shouldTouchPointInView(focused, ev)) {
                    InputMethodUtils.hideKeyboard((EditText) focused);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Raw coordinates and getLocationOnScreen are both relative to the screen. Edges count as
     * inside.
     */
    protected boolean shouldTouchPointInView(View v, MotionEvent event) {
        float px = event.getRawX();
        float py = event.getRawY();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Example: a view placed at (100, 200) with a size of 50 by 30 contains a raw point at
        // (150, 230), but not one at (151, 230).
        return px >= location[0] && px <= location[0] + v.getWidth() &&
                py >= location[1] && py <= location[1] + v.getHeight();
    }

    @Override
    public void onElementChanged(DominateElement oldElement, DominateElement newElement) {
        // setCheckFont leads to check(), which may start a download if the font is missing, and on
        // a real change fires onFontChanged back here, re-applying the font to the last element.
        if(newElement != null && newElement instanceof DominateText) {
            DominateText text = (DominateText) newElement;
            mFaceFontLayout.setCheckFont(text.getCurrentFont());
        }
    }

    @Override
    public void onDisplayChanged(MakeFaceDanmakuLayout layout, int display) {
        // VISIBLE shows the prompt unless it was dismissed; INVISIBLE and GONE both hide it.
        if(display == VISIBLE) {
            if(!Pref.get().getBoolean("danmaku_add_text_prompt", false)) {
                mPromptLayout.setVisibility(VISIBLE);
            }
        } else {
            mPromptLayout.setVisibility(GONE);
        }
    }
}
