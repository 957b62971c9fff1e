/*
 * Full-screen, zoomable preview of one image given by URL, opened inside a reusable host activity.
 * launch packs the URL into the arguments and onCreate reads it back. onViewCreated configures the
 * photo view, and onActivityCreated then loads the image, so the view is bound before the Uri is
 * set.
 */
package com.selritra.drunbility.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selritra.drunbility.R;
import com.selritra.drunbility.ui.reuse.FragmentParameter;
import com.selritra.drunbility.ui.reuse.ReuseActivityHelper;
import com.selritra.drunbility.ui.widget.imageview.FrescoPhotoView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PreviewImageFragment extends BaseFragment {

    private static final String TAG = "PreviewImageFragment";

    private String mImageUrl;
    private FrescoPhotoView mPreviewImageView;

    /**
     * Builds the host Intent through ReuseActivityHelper with this fragment class and its
     * arguments; FLAG_ACTIVITY_NEW_TASK lets the call come from a Context that is not an Activity.
     */
    public static void launch(Context context, String url) {
        Bundle args = new Bundle();
        args.putString("extra_url", url);
        FragmentParameter parameter = new FragmentParameter(PreviewImageFragment.class, args);
        Intent intent = ReuseActivityHelper.builder(context).setFragmentParameter(parameter).build();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mImageUrl = getArguments().getString("extra_url");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPreviewImageView = (FrescoPhotoView) findViewById(R.id.preview_img);
        mPreviewImageView.setVisibility(View.VISIBLE);
        mPreviewImageView.setMaximumScale(4);
        // A single tap anywhere on the image closes the preview.
        mPreviewImageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null or empty URL leaves the view without an image.
        if (!TextUtils.isEmpty(mImageUrl)) {
            mPreviewImageView.setImageURI(Uri.parse(mImageUrl));
        }
    }

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.fragment_drunbility_preview_image;
    }
}
