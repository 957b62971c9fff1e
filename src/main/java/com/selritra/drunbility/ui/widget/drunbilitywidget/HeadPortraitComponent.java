/*
 * Lets the user pick a head portrait by tapping a placeholder picture. A tap opens a dialog, the
 * chosen source is handed to ObtainImageManager, and on success the returned file's URI becomes
 * the content and is shown. A res: placeholder URI marks that nothing has been chosen yet, and
 * check rejects it. getComponentReqData exports the field type and the file path.
 */
package com.selritra.drunbility.ui.widget.drunbilitywidget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.selritra.drunbility.utils.ToastUtils;

import java.io.File;
import java.util.List;

public class HeadPortraitComponent extends DrunbilityComponent<Uri> implements View.OnClickListener,
        ChooseImageDialog.OnChooseImageListener {
    private static final String TAG = "HeadPortraitComponent";
    private SimpleDraweeView mHeadPortraitView;
    private TextView mHintText;
    private Uri mContentUri;
    private ChooseImageDialog mChooseImageDialog;

    public HeadPortraitComponent(Context context) {
        super(context);
    }

    public HeadPortraitComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadPortraitComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        inflater.inflate(R.layout.layout_head_portrait_component, container, attachToRoot);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mHintText = findViewById(R.id.text);
        mHeadPortraitView = findViewById(R.id.image);
        // The placeholder is stored as a res: URI so that check can recognize an unchosen image by
        // its scheme.
        mContentUri = Uri.parse("res:///" + R.mipmap.add_head_portrait_icon);
        mHeadPortraitView.setImageResource(R.mipmap.add_head_portrait_icon);
        mHeadPortraitView.setOnClickListener(this);
        // The dialog reports the chosen source back through onChooseImageClick.
        mChooseImageDialog = new ChooseImageDialog(getContext());
        mChooseImageDialog.setChooseImageListener(this);
    }

    @Override
    public void setHint(CharSequence hint) {
        mHintText.setHint(hint);
    }

    @Override
    public void setHintColor(int color) {
        mHintText.setHintTextColor(color);
    }

    /**
     * Display values, size and color have no meaning for an image and are ignored.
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
        // The listener gets the new URI first and the previous one second.
        Uri oldUri = mContentUri;
        mContentUri = uri;
        mHeadPortraitView.setImageURI(mContentUri);
        if (mContentChangeListener != null) {
            mContentChangeListener.onContentChanged(mContentUri, oldUri);
        }
    }

    @Override
    public Uri getContent() {
        return mContentUri;
    }

    @Override
    public boolean check() {
        // Fails for null or for the placeholder. The message is the hint, or the label text when
        // no hint is set.
        if (mContentUri == null || mContentUri.getScheme().equals("res")) {
            CharSequence hint = mHintText.getHint() != null ? mHintText.getHint() : mHintText.getText();
            ToastUtils.showShotMessage(getContext(), hint.toString());
            return false;
        } else {
            return true;
        }
    }

    @Override
    public ComponentReqData getComponentReqData() {
        ComponentReqData componentReqData = new ComponentReqData();
        componentReqData.type = mComponentData.type;
        componentReqData.path = mContentUri.getPath();
        return componentReqData;
    }

    @Override
    public void onClick(View v) {
        if(v == mHeadPortraitView) {
            // The dialog is created once in onViewCreated and reused for every tap.
            mChooseImageDialog.show();
        }
    }

    /**
     * The request goes out with getObtainImageContext, so with a ReuseActivity host it runs
     * through the current fragment.
     */
    @Override
    public void onChooseImageClick(ChooseImageDialog dialog, int source) {
        // The gallery is passed on as the gallery, any other source as the camera
        ObtainImageManager.getDefault().obtainImage(getObtainImageContext(),
                source != ChooseImageDialog.SOURCE_GALLERY ? ObtainImageManager.SOURCE_CAMERA : ObtainImageManager.SOURCE_GALLERY,
                new ObtainImageManager.OnObtainImageCallback() {
            @Override
            public void onObtainImageSuccess(Intent data, File file) {
                // On success the file's URI replaces the placeholder, which updates the picture
                // and notifies the listener.
                setContent(Uri.fromFile(file));
            }

            @Override
            public void onObtainImageError(Exception e) {
                // On failure the current content stays as it was.
                Toast.makeText(getContext(), R.string.obtain_image_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
