/*
 * Image view that shows a loading image until a frame taken from a video source replaces it.
 * setDataSource passes the URI and headers to an Observable task; its execute pulls a frame with
 * MediaMetadataRetriever, and the subscriber sets the result as the drawable on success.
 */
package com.selritra.drunbility.ui.widget.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selritra.drunbility.R;

import java.util.HashMap;
import java.util.Map;

import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeCompat;
import net.evtatec.observable.SubscriberHandler;

public final class VideoThumbView extends ImageView {

    private MediaMetadataRetriever mMediaMetadataRetriever;

    public VideoThumbView(Context context) {
        this(context, null);
    }

    public VideoThumbView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Placeholder shown until a frame arrives.
        setImageResource(R.mipmap.drunbility_image_loading);
    }

    public void setDataSource(Uri uri,Map<String, String> headers) {
        // Parameters are handed to the task constructor and read back by index, so uri must stay
        // first and headers second.
        Observable.create(new OnSubscribeCompat<Drawable>(uri,headers) {
            @Override
            public Drawable execute() throws Exception {
                final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    Uri thumbUri = (Uri) getParams(0);
                    Map<String, String> thumbHeaders = (Map<String, String>) getParams(1);
                    // Null headers become an empty map because the string-plus-headers form of
                    // setDataSource is used.
                    if(thumbHeaders == null){
                        thumbHeaders = new HashMap<String, String>();
                    }
                    retriever.setDataSource(thumbUri.toString(), thumbHeaders);
                    // Takes the frame at the retriever's default time and wraps it with this
                    // view's resources.
                    return new BitmapDrawable(getResources(), retriever.getFrameAtTime());
                }finally {
                    // Runs even when extraction throws, so the retriever is freed on every path.
                    retriever.release();
                }
            }
        }).subscribe(new SubscriberHandler<Drawable>() {
            @Override
            public void onSuccess(Drawable response) throws Exception {
                setImageDrawable(response);
            }
        });
    }


}
