/*
 * Shows a row of font samples, one child per Font, and keeps a single checked index marked by the
 * children's selected state. A tap on a font that FontManager already has checks it at once and
 * notifies the listener. Otherwise the font is downloaded first, with progress shown in that
 * item's CircleProgressView, and it is checked only on success. Only one download may run at a
 * time.
 */
package com.selritra.drunbility.ui.widget.makefacewidget;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selritra.drunbility.R;
import com.selritra.drunbility.helper.FontManager;
import com.selritra.drunbility.model.Font;
import com.selritra.drunbility.ui.widget.imageview.CircleProgressView;
import com.selritra.drunbility.ui.widget.imageview.MarkDraweeView;
import com.selritra.drunbility.utils.PosterUtil;
import com.selritra.drunbility.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MakeFaceFontLayout extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "MakeFaceFontLayout";

    /**
     * -1 means nothing is checked; otherwise it indexes both mFonts and the children, since
     * dataSetChanged builds the children in list order.
     */
    private int mCheckedIndex = -1;
    private List<Font> mFonts;
    private OnFontChangedListener mOnFontChangedListener;
    private boolean mDownloading;
    private LayoutInflater mInflater;
    private int mDividerWidth;

    public MakeFaceFontLayout(Context context) {
        this(context, null);
    }

    public MakeFaceFontLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        mFonts = new ArrayList<>();
        // Gap between items: the LinearLayout divider padding on ICE_CREAM_SANDWICH and later,
        // else 8dp converted to pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mDividerWidth = getDividerPadding();
        } else {
            mDividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        }
    }

    public void setFonts(List<Font> fonts) {
        if(fonts != null) {
            // The list is kept as given; a null list is ignored and leaves the current fonts in
            // place.
            mFonts = fonts;
            notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        // The rebuild resets the check to -1, so this refresh clears every child's selected state.
        dataSetChanged();
        refreshCheckState();
    }

    private void dataSetChanged() {
        // The InLayout variants skip a layout request per child, which is why a single
        // requestLayout follows the loop.
        removeAllViewsInLayout();
        mCheckedIndex = -1;
        for(int i = 0; i < mFonts.size(); i++) {
            final View view = obtainFontView();
            final LayoutParams layoutParams = genLayoutParams(i);
            view.setOnClickListener(this);
            bindView(view, mFonts.get(i));
            addViewInLayout(view, -1, layoutParams);
        }
        requestLayout();
    }

    protected void bindView(View view, Font font) {
        final MarkDraweeView sampleImgView = view.findViewById(R.id.font_img);
        sampleImgView.setImageURI(Uri.parse(PosterUtil.genImageUrl(font.sampleImageSign)));
        final CircleProgressView downloadView = view.findViewById(R.id.font_download);
        // The download indicator shows only for fonts FontManager does not yet have.
        downloadView.setVisibility(shouldFontExists(font) ? GONE : VISIBLE);
    }

    private LayoutParams genLayoutParams(int index) {
        // Width 0 with weight 1 splits the row evenly, and only items after the first get a left
        // margin, so three fonts get two gaps.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        if(index > 0) {
            layoutParams.leftMargin = mDividerWidth;
        }
        return layoutParams;
    }

    protected View obtainFontView() {
        return mInflater.inflate(R.layout.item_make_face_font, null);
    }

    public Font getItem(int index) {
        // An out-of-range index, including -1, yields null, which check() treats as unchecking.
        return index >= 0 && index < mFonts.size() ? mFonts.get(index) : null;
    }

    public void check(int index) {
        // Re-checking the current index does nothing. A null font clears the check without
        // notifying, a present font is checked and reported, and a missing font starts a download
        // that does the checking later.
        if(mCheckedIndex != index) {
            final Font font = getItem(index);
            if(font == null) {
                mCheckedIndex = -1;
                refreshCheckState();
            } else {
                if(shouldFontExists(font)) {
                    mCheckedIndex = index;
                    refreshCheckState();
                    if(mOnFontChangedListener != null) {
                        mOnFontChangedListener.onFontChanged(this, font, index);
                    }
                } else {
                    downloadFont(font, index);
                }
            }
        }
    }

    protected boolean shouldFontExists(Font font) {
        return FontManager.get().exists(font);
    }

    protected void refreshCheckState() {
        int childCount = getChildCount();
        if(childCount == 0) {
            return;
        }
        int checkedIndex = getCheckedIndex();
        for(int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            view.setSelected(i == checkedIndex);
        }
    }

    public int getCheckedIndex() {
        return mCheckedIndex;
    }

    public void setCheckFont(Font font) {
        if(font != null && mFonts != null) {
            // indexOf compares with equals; a font not in the list gives -1, which unchecks.
            check(mFonts.indexOf(font));
        } else {
            check(-1);
        }
    }

    @Override
    public void onClick(View v) {
        // indexOfChild returns -1 for a view that is not a child, so such clicks are ignored.
        int index = indexOfChild(v);
        if(index >= 0) {
            check(index);
        }
    }

    public void setOnFontChangedListener(OnFontChangedListener onFontChangedListener) {
        mOnFontChangedListener = onFontChangedListener;
    }

    public static interface OnFontChangedListener {
        void onFontChanged(MakeFaceFontLayout makeFaceFontLayout, Font font, int position);
    }

    private void downloadFont(Font font, final int index) {
        // A tap while a download runs only shows a toast; it is not queued.
        if(mDownloading) {
            ToastUtils.showShotMessage(getContext(), R.string.sync_download_single_font);
        } else {
            View view = getChildAt(index);
            if(view != null) {
                final CircleProgressView progressView = view.findViewById(R.id.font_download);
                if(progressView != null) {
                    // The busy flag is set only after a progress view is found, and onSuccess or
                    // onError clears it.
                    mDownloading = true;
                    FontManager.get().downloadFont(font, new FontManager.FontDownloadCallback() {
                        @Override
                        public void onStart() {
                            progressView.setProgress(0);
                        }
                        @Override
                        public void onProgress(long totalLength, long currentLength) {
                            // Percent in long arithmetic: 300 of 1200 bytes gives 100 * 300 / 1200
                            // = 25; an unknown total of 0 shows 0 instead of dividing by zero.
                            progressView.setProgress(totalLength != 0 ? 100 * currentLength / totalLength : 0);
                        }
                        @Override
                        public void onSuccess(Font font, Typeface typeface) {
                            progressView.setVisibility(GONE);
                            // Uses the index captured when the download began, then notifies just
                            // as a tap on a present font would.
                            mCheckedIndex = index;
                            refreshCheckState();
                            if(mOnFontChangedListener != null) {
                                mOnFontChangedListener.onFontChanged(MakeFaceFontLayout.this, font, index);
                            }
                            mDownloading = false;
                        }
                        @Override
                        public void onError(Throwable e) {
                            // On failure the download icon is restored and the checked index is
                            // left unchanged, so the user can tap to retry.
                            progressView.setImageResource(R.mipmap.drunbility_font_download_icon);
                            ToastUtils.showShotMessage(getContext(), R.string.font_download_error);
                            mDownloading = false;
                        }
                    });
                }
            }
        }
    }
}
