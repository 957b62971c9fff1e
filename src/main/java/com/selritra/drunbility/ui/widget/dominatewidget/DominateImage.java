/*
 * Element that shows an image loaded by URI into a ResizeDraweeView, with edit, scale, move and
 * rotate enabled and its item typed "tag_image". Recording stores the URI as a string; restoring
 * parses that string and loads the image again.
 */
package com.selritra.drunbility.ui.widget.dominatewidget;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.selritra.drunbility.R;
import com.selritra.drunbility.model.DominateItem;
import com.selritra.drunbility.ui.widget.imageview.ResizeDraweeView;

public class DominateImage extends BaseDominateElement {
    private static final String TAG = "DominateImage";

    private Uri mContentUri;
    private ResizeDraweeView mContentView;

    public DominateImage(Context context) {
        super(context);
    }

    public DominateImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DominateImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View onCreateView(ViewGroup parent, LayoutParams lp) {
        // The content view is neither focusable nor clickable, so it does not consume touches and
        // the element itself handles them.
        mContentView = new ResizeDraweeView(getContext());
        mContentView.setFocusable(false);
        mContentView.setFocusableInTouchMode(false);
        mContentView.setClickable(false);
        mContentView.getHierarchy().setPlaceholderImage(R.mipmap.drunbility_image_loading);
        // The width datum is half the element's datum size: a datum of 1080 gives 540.
        // getDatumSize must already be set when the view is created.
        mContentView.setDatumSize(ResizeDraweeView.DatumMode.WIDTH, Math.round(getDatumSize() * 0.5f));
        return mContentView;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        setEditable(true);
        setScalable(true);
        setMovable(true);
        setRotatable(true);
        // mDominateItem is dereferenced here, so it must be non-null before onViewCreated runs.
        mDominateItem.type = "tag_image";
    }

    @Override
    public DominateItem recordDominateElement() {
        DominateItem baseDominateItem = super.recordDominateElement();
        // Requires that setImageURI has been called with a non-null URI first, since mContentUri
        // starts as null.
        baseDominateItem.imageUri = mContentUri.toString();
        return baseDominateItem;
    }

    @Override
    public void restoreDominateElement(@NonNull DominateItem dominateItem, boolean restoreView) {
        super.restoreDominateElement(dominateItem, restoreView);
        setImageURI(Uri.parse(dominateItem.imageUri));
    }

    public void setImageURI(Uri uri) {
        // The URI is compared by identity, so an equal URI from a new Uri.parse, as
        // restoreDominateElement produces, still reloads the image.
        if (uri != null && mContentUri != uri) {
            mContentUri = uri;
            mContentView.setImageURI(mContentUri);
        }
    }
}
