/*
 * Fixed-height frame that previews a single image, GIF or video given by URI. The constructor
 * inflates the frame layout and reads the default height from a dimension resource, and onMeasure
 * forces that height. setContent chooses one of three layouts for the ViewStub from the URI suffix
 * and the type, inflates it and loads the content. Local GIFs are decoded at once, while remote
 * GIFs are first downloaded to a temp file. Videos go to VideoPlayer, and anything else goes to a
 * drawee that can open a full-screen preview on click. The lifecycle calls reach only the video
 * player, and only after a video was inflated.
 */
package com.selritra.drunbility.ui.widget.drunbilitywidget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selritra.common.network.exception.NetworkException;
import com.selritra.common.network.volley.Request;
import com.selritra.drunbility.R;
import com.selritra.drunbility.api.DownloadCallback;
import com.selritra.drunbility.api.NetworkApi;
import com.selritra.drunbility.helper.FileManager;
import com.selritra.drunbility.model.DrunbilityType;
import com.selritra.drunbility.ui.fragment.PreviewImageFragment;
import com.selritra.drunbility.ui.widget.video.VideoPlayer;
import com.selritra.drunbility.utils.FileUtils;
import com.selritra.drunbility.utils.FrescoUtils;
import com.selritra.drunbility.utils.ToastUtils;
import com.selritra.drunbility.utils.UriUtils;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PreviewComponent extends FrameLayout implements View.OnClickListener, ContextLifecycle {

    private ViewStub mViewStub;
    private SimpleDraweeView mContentView;
    private int mPreviewHeight;
    private Uri mContentUri;
    private boolean mImagePreview;
    private VideoPlayer mVideoPlayer;
    private GifImageView mGifImageView;

    public PreviewComponent(Context context) {
        this(context, null);
    }

    public PreviewComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_preview_component, this, true);
        mViewStub = findViewById(R.id.preview_content);
        mPreviewHeight = getResources().getDimensionPixelSize(R.dimen.drunbility_component_preview_height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced by an EXACTLY spec of mPreviewHeight, and only the
        // width spec passes through. For example, a height of 200px measures as 200 even under
        // wrap_content or match_parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mPreviewHeight, MeasureSpec.EXACTLY));
    }

    /**
     * 设置预览boxView的高度
     *
     * @param height
     */
    public void setPreviewHeight(int height) {
        // An equal value skips the relayout. A new value takes effect on the next measure pass
        // through onMeasure.
        if (mPreviewHeight != height) {
            mPreviewHeight = height;
            requestLayout();
        }
    }

    /**
     * 设置预览boxView的高度, 指定该高度的单位
     *
     * @param unit {@link android.util.TypedValue#COMPLEX_UNIT_DIP}
     * @param height
     */
    public void setPreviewHeight(int unit, float height) {
        // applyDimension converts the value to pixels using the display metrics, and the result is
        // rounded to the nearest int. For example, 100 with COMPLEX_UNIT_DIP at density 2.0 gives
        // 200px.
        int h = Math.round(TypedValue.applyDimension(unit, height, getResources().getDisplayMetrics()));
        setPreviewHeight(h);
    }

    /**
     * Does nothing when uri equals the current one. A type of GIF selects GIF and VIDEO selects video
     * even without a matching suffix; anything else gets a static image view.
     */
    public void setContent(Uri uri, int type) {
        if (mContentUri == null || !mContentUri.equals(uri)) {
            mContentUri = uri;
            // The suffix check looks at the whole string for network URIs and at the path for
            // local files. Other schemes match only through the type. GIF is tested before video,
            // so a ".gif" URI with type VIDEO still ends up in this branch.
            if ((UriUtils.isNetworkUri(uri) ? uri.toString().endsWith("gif") : (UriUtils.isLocalFileUri(uri) && uri.getPath().endsWith("gif"))) || type == DrunbilityType.GIF) {
                mViewStub.setLayoutResource(R.layout.preview_gif);
                mGifImageView = (GifImageView) mViewStub.inflate();
                // A local GIF is decoded synchronously on the calling thread straight from its
                // file path.
                if (UriUtils.isLocalFileUri(uri)) {
                    try {
                        GifDrawable gifDrawable = new GifDrawable(uri.getPath());
                        gifDrawable.setLoopCount(100);
                        mGifImageView.setImageDrawable(gifDrawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtils.showShotMessage(getContext(), R.string.image_load_error);
                    }
                } else {
                    // A remote GIF is downloaded into a file created by FileUtils.createCameraFile
                    // in the temp directory. The view stays empty until onSuccess decodes that
                    // file.
                    NetworkApi.download(uri.toString(), FileUtils.createCameraFile(FileManager.getManager().getTempDirFile(),"tmp").getPath(), new DownloadCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(Request<File> request, File file) {
                            try {
                                GifDrawable gifDrawable = new GifDrawable(file);
                                gifDrawable.setLoopCount(100);
                                mGifImageView.setImageDrawable(gifDrawable);
                            } catch (IOException e) {
                                e.printStackTrace();
                                ToastUtils.showShotMessage(getContext(), R.string.image_load_error);
                            }
                        }

                        @Override
                        public void onProgressChanged(long total, long current) {

                        }

                        @Override
                        public void onError(NetworkException e) {
                            // On a failed download only the toast is shown, and the GIF view stays
                            // blank.
                            ToastUtils.showShotMessage(getContext(), R.string.image_load_error);
                        }
                    });
                }
            } else if (type == DrunbilityType.VIDEO || (UriUtils.isNetworkUri(uri) ? uri.toString().endsWith("mp4") : (UriUtils.isLocalFileUri(uri) && uri.getPath().endsWith("mp4")))) {
                mViewStub.setLayoutResource(R.layout.preview_video);
                mVideoPlayer = (VideoPlayer) mViewStub.inflate();
                mVideoPlayer.setDataSource(uri);
            } else {
                mViewStub.setLayoutResource(R.layout.preview_image);
                mContentView = (SimpleDraweeView) mViewStub.inflate();
                // Only this static-image branch sets a click listener, so onClick can open a
                // preview only for plain images.
                mContentView.setOnClickListener(this);
                FrescoUtils.setGifController(mContentView, uri);
            }
        }
    }

    public Uri getContent(){
        return mContentUri;
    }

    @Override
    public void onClick(View v) {
        // Opening the preview needs the click to come from the image view, a non-null URI, and
        // setImagePreview(true). mImagePreview starts as false.
        if (mContentView == v && mContentUri != null) {
            if (mImagePreview) {
                PreviewImageFragment.launch(getContext(), mContentUri.toString());
            }
        }
    }

    public void setImagePreview(boolean imagePreview) {
        mImagePreview = imagePreview;
    }

    @Override
    public void onResume() {
        // mVideoPlayer is assigned only in the video branch of setContent, so these lifecycle
        // calls do nothing for images and GIFs.
        if(mVideoPlayer!=null){
            mVideoPlayer.onResume();
        }
    }

    @Override
    public void onPause() {
        if(mVideoPlayer!=null){
            mVideoPlayer.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if(mVideoPlayer!=null){
            mVideoPlayer.onDestroy();
        }
    }
}
