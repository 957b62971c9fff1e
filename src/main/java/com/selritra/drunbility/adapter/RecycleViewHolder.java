/*
 * Wraps one RecyclerView item view and gives chainable setters that look up child views by id.
 * Each setter returns this, and a missing view turns the call into a no-op. Looked-up views are
 * cached in a SparseArray for the life of the holder. The image setters drive Fresco
 * SimpleDraweeViews: plain URI loads, resized or small-cache requests, and the setListViewImage
 * variants, which use a view tag to skip reloading an image that is already shown.
 */
package com.selritra.drunbility.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selritra.drunbility.R;

public class RecycleViewHolder extends RecyclerView.ViewHolder {
    /**
     * The cache maps view id to child view, so findViewById runs once per id for each holder.
     */
    private SparseArray<View> mViews;
    private View mConvertView;

    private RecycleViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<View>();
        mConvertView = itemView;
    }

    private RecycleViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the item view itself; parent is used
        // only to resolve the root's layout params.
        this(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public static RecycleViewHolder get(Context context, ViewGroup parent, int layoutId) {
        return new RecycleViewHolder(context, parent, layoutId);
    }

    public static RecycleViewHolder get(View view) {
        return new RecycleViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id stores null, which reads back as absent, so that lookup is repeated on
        // every call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: a wrong target type fails with ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    public RecycleViewHolder setOnClickListener(@IdRes int viewId,
                                        View.OnClickListener listener) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public RecycleViewHolder setText(@IdRes int viewId, CharSequence text) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public RecycleViewHolder setText(@IdRes int viewId, @StringRes int text) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public RecycleViewHolder setTextColor(@IdRes int viewId, @ColorRes int colorRes) {
        TextView view = getView(viewId);
        if (view != null) {
            // colorRes is a resource id resolved to a color through the item view's Resources, not
            // a raw ARGB value.
            view.setTextColor(mConvertView.getResources().getColor(colorRes));
        }
        return this;
    }

    public RecycleViewHolder setImageResource(@IdRes int viewId, int resId) {
        ImageView view = getView(viewId);
        if (view != null) {
            view.setImageResource(resId);
        }
        return this;
    }

    public RecycleViewHolder setImageBitmap(@IdRes int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        if (view != null) {
            view.setImageBitmap(bm);
        }
        return this;
    }

    public RecycleViewHolder setVisibility(@IdRes int viewId,
                                                        int visibility) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public RecycleViewHolder setImage(@IdRes int viewId, String uriString) {
        // The string is parsed with Uri.parse and the result is passed to the Uri overload.
        return setImage(viewId, Uri.parse(uriString));
    }

    public RecycleViewHolder setImage(@IdRes int viewId, Uri uri) {
        SimpleDraweeView view = getView(viewId);
        if (view != null) {
            view.setImageURI(uri);
        }
        return this;
    }

    public RecycleViewHolder setImageWithSmallCache(@IdRes int viewId, Uri uri) {
        SimpleDraweeView view = getView(viewId);
        if (view != null) {
            // ImageType.SMALL sends the image to Fresco's small-image disk cache rather than the
            // main one.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setImageType(ImageRequest.ImageType.SMALL)
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .build();
            view.setController(controller);
        }
        return this;
    }

    public RecycleViewHolder setImage(@IdRes int viewId, Uri uri, ResizeOptions resizeOptions, boolean smallCache) {
        SimpleDraweeView view = getView(viewId);
        if (view != null) {
            ImageRequest request;
            if (smallCache) {
                request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(resizeOptions)
                        .setImageType(ImageRequest.ImageType.SMALL)
                        .build();
            } else {
                request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(resizeOptions)
                        .build();
            }
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(view.getController())
                    .setControllerListener(new BaseControllerListener<ImageInfo>())
                    .build();
            view.setController(controller);
        }
        return this;
    }

    public RecycleViewHolder setListViewImage(@IdRes final int viewId, final String uri) {
        final SimpleDraweeView view = getView(viewId);
        if (view != null) {
            // The tag holds the URL of the last image that finished loading. A matching URL skips
            // the reload, so recycled rows don't flicker. The tag is set only in onFinalImageSet,
            // and cleared when a new request starts, so rebinding while a load is pending or after
            // it failed starts a new request.
            Object url = view.getTag(R.id.id_image_url);
            if (url == null || !url.equals(uri)) {
                view.setTag(R.id.id_image_url, null);
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo,
                                                        Animatable animatable) {
                                super.onFinalImageSet(id, imageInfo, animatable);
                                view.setTag(R.id.id_image_url, uri);
                            }
                        })
                        .build();
                view.setController(controller);
            }
        }
        return this;
    }

    public RecycleViewHolder setListViewImage(@IdRes final int viewId, final Uri uri, int width, int height) {
        final SimpleDraweeView view = getView(viewId);
        if (view != null) {
            // The tag shares its key with the String overload but holds a Uri here. A Uri never
            // equals a String, so alternating between the two overloads on one view always
            // reloads. Unlike the String overload, the tag is not cleared before the new request.
            Object url = view.getTag(R.id.id_image_url);
            if (url == null || !url.equals(uri)) {
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build();
                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest);
                DraweeController controller = controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo,
                                                            Animatable animatable) {
                                    super.onFinalImageSet(id, imageInfo, animatable);
                                    view.setTag(R.id.id_image_url, uri);
                                }
                            }
                        )
                        .build();
                view.setController(controller);
            }
        }
        return this;
    }

    public RecycleViewHolder setListViewImage(@IdRes int viewId, String uriString, int width, int height) {
        return setListViewImage(viewId, Uri.parse(uriString), width, height);
    }

    public RecycleViewHolder setImage(@IdRes int viewId, Uri uri, int width, int height) {
        // Defaults to the main cache; pass smallCache true for the small-image cache.
        return setImage(viewId, uri, width, height, false);
    }

    public RecycleViewHolder setImage(@IdRes int viewId, String uriString, int width, int height) {
        return setImage(viewId, Uri.parse(uriString), width, height, false);
    }

    public RecycleViewHolder setImage(@IdRes int viewId,
                                                                 Uri uri, int width, int height, boolean smallCache) {
        // Width and height are wrapped in a ResizeOptions and passed to the request-building
        // overload.
        return setImage(viewId, uri, new ResizeOptions(width, height), smallCache);
    }

    public RecycleViewHolder showOrHideView(@IdRes int viewId, boolean show) {
        View view = getView(viewId);
        if (view != null) {
            if (show) {
                view.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the view's layout space, unlike GONE passed through
                // setVisibility, so siblings do not shift.
                view.setVisibility(View.INVISIBLE);
            }
        }
        return this;
    }

    /**
     * Sets the view's default tag, which is separate from the keyed tags written by the overload
     * below and used by setListViewImage.
     */
    public RecycleViewHolder setTag(@IdRes int viewId, Object tag) {
        View view = getView(viewId);
        if (view != null) {
            view.setTag(tag);
        }
        return this;
    }

    public RecycleViewHolder setTag(@IdRes int viewId, @IdRes int key, Object tag) {
        View view = getView(viewId);
        if (view != null) {
            view.setTag(key, tag);
        }
        return this;
    }

    public View getConvertView() {
        // This is the same view passed to the constructor, and it is also the holder's itemView.
        return mConvertView;
    }

    public RecycleViewHolder setClickable(int viewId, boolean clickable) {
        View view = getView(viewId);
        if (view != null) {
            view.setClickable(clickable);
        }
        return this;
    }

}
