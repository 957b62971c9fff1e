/*
 * A form field that picks one image, crops it with the shape and size from its ComponentData, and
 * exports the chosen file path. Tapping the picture opens a source dialog. onChooseImageClick then
 * builds an ObtainImage request that carries the crop settings and a callback setting the result
 * as content. Until a file is chosen the content is a res: placeholder URI, which check rejects
 * with the label as its message. The chosen URI survives view state saving through SavedState.
 */
package com.selritra.drunbility.ui.widget.drunbilitywidget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selritra.drunbility.R;
import com.selritra.drunbility.helper.ObtainImageManager;
import com.selritra.drunbility.model.ComponentReqData;
import com.selritra.drunbility.ui.dialog.ChooseImageDialog;
import com.selritra.drunbility.utils.DLog;
import com.selritra.drunbility.utils.ToastUtils;

import java.io.File;
import java.util.List;

public class ImageComponent extends DrunbilityComponent<Uri> implements View.OnClickListener,
        ChooseImageDialog.OnChooseImageListener {
    private static final String TAG = "BackgroundComponent";
    private SimpleDraweeView mImageView;
    private TextView mHintText;
    private Uri mContentUri;
    private ChooseImageDialog mChooseImageDialog;

    public ImageComponent(Context context) {
        super(context);
    }

    public ImageComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        inflater.inflate(R.layout.layout_image_component, container, attachToRoot);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mHintText = findViewById(R.id.text);
        mImageView = findViewById(R.id.image);
        // check uses the res: scheme of this placeholder to detect that no image was picked.
        mContentUri = Uri.parse("res:///" + R.mipmap.add_image_icon);
        mImageView.setImageResource(R.mipmap.add_image_icon);
        mImageView.setOnClickListener(this);
        mChooseImageDialog = new ChooseImageDialog(getContext());
        mChooseImageDialog.setChooseImageListener(this);
    }

    @Override
    public void setHint(CharSequence hint) {
        // The hint becomes the visible label with a colon added; for example, Photo gives Photo:.
        mHintText.setText(String.format("%s:", hint));
    }

    @Override
    public void setHintColor(int color) {
        mHintText.setTextColor(color);
    }

    /**
     * Display values, size and color do not apply to an image and are ignored.
     */
    @Override
    public void setDisplayValues(List<Uri> values) {

    }

    @Override
    public void setContentSize(float size) {

    }

    @Override
    public void setContentColor(int color) {

    }

    @Override
    public void setContent(Uri uri) {
        Uri old = mContentUri;
        mContentUri = uri;
        // setImageURI loads the new image; the listener then gets the new URI and the previous
        // one.
        mImageView.setImageURI(mContentUri);
        if (mContentChangeListener != null) {
            mContentChangeListener.onContentChanged(mContentUri, old);
        }
    }

    @Override
    public Uri getContent() {
        return mContentUri;
    }

    @Override
    public boolean check() {
        // The toast repeats the label text, colon included.
        if (mContentUri == null || mContentUri.getScheme().equals("res")) {
            ToastUtils.showShotMessage(getContext(), mHintText.getText().toString());
            return false;
        } else {
            return true;
        }
    }

    @Override
    public ComponentReqData getComponentReqData() {
        ComponentReqData componentReqData = new ComponentReqData();
        componentReqData.type = mComponentData.type;
        // key carries the entry's name, and path holds the file path of the chosen URI.
        componentReqData.key = mComponentData.name;
        componentReqData.path = mContentUri.getPath();
        return componentReqData;
    }

    @Override
    public void onClick(View v) {
        if(v == mImageView) {
            mChooseImageDialog.show();
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Android calls the state hooks only for views that have an id. The cast assumes the state
        // came from onSaveInstanceState below.
        SavedState savedState = (SavedState) state;
        // mContentUri is set before setContent, so the listener receives the restored URI as both
        // the new and the old value.
        mContentUri = savedState.contentUri;
        super.onRestoreInstanceState(savedState.getSuperState());
        setContent(mContentUri);
        DLog.e(TAG, "onRestoreInstanceState:%s", mContentUri);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the superclass state so that super.onRestoreInstanceState can restore the View's
        // own state.
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.contentUri = mContentUri;
        DLog.e(TAG, "onSaveInstanceState:%s", mContentUri);
        return savedState;
    }

    @Override
    public void onChooseImageClick(ChooseImageDialog dialog, int source) {
        ObtainImageManager.ObtainImage obtainImage = new ObtainImageManager.ObtainImage(
                new ObtainImageManager.OnObtainImageCallback() {
                    @Override
                    public void onObtainImageSuccess(Intent data, File file) {
                        setContent(Uri.fromFile(file));
                    }

                    @Override
                    public void onObtainImageError(Exception e) {
                        // On failure only a toast is shown, and the placeholder or earlier image
                        // stays.
                        Toast.makeText(getContext(), R.string.obtain_image_error, Toast.LENGTH_SHORT).show();
                    }
                });
        // Without entry data the request keeps whatever crop settings ObtainImage starts with.
        if(mComponentData != null) {
            obtainImage.cropType = mComponentData.shape;
            obtainImage.width = mComponentData.width;
            obtainImage.height = mComponentData.height;
        }
        // The gallery is passed on as the gallery, any other source as the camera
        ObtainImageManager.getDefault().obtainImage(getObtainImageContext(),
                source != ChooseImageDialog.SOURCE_GALLERY ? ObtainImageManager.SOURCE_CAMERA : ObtainImageManager.SOURCE_GALLERY,
                obtainImage);
    }

    /**
     * Parcelable view state that holds only the content URI on top of the superclass state. The
     * read order in the Parcel constructor must match the write order in writeToParcel.
     */
    static class SavedState extends BaseSavedState {
        Uri contentUri;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            contentUri = in.readParcelable(getClass().getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeParcelable(contentUri, 1);
        }

        /**
         * The framework uses this Creator to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
