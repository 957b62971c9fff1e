/*
 * Wraps a RecyclerView item view and offers chainable setters that find a child view by id, skip
 * the call if no such view exists, and return the holder. Child lookups go through getView, which
 * caches each result in a SparseArray so repeated binds of the same row avoid findViewById. Image
 * setters hand URIs to Fresco drawee views, either directly, through a controller built from an
 * ImageRequest with resize options, or, in the setListViewImage variants, only when the view's
 * id_image_url tag shows that URI has not already finished loading.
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
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selritra.drunbility.R;

/**
 * The basic ViewHolder, the implementation of this class
 * {@link RecyclerView.ViewHolder}, construct the ViewHolder
 * structure to meet the basic chain-call methods.
 * @see RecyclerView.ViewHolder
 */
public class BaseViewHolder extends RecyclerView.ViewHolder{

    /**
     * Child views keyed by id, filled lazily by getView and kept for the life of the holder.
     */
    private SparseArray<View> mViews;

    /**
     * Constructors are private, so instances come only from the static get factories.
     */
    private BaseViewHolder(View itemView) {
        super(itemView);
        // Create a SparseArray to hold the widgets' view.
        mViews = new SparseArray<>();
    }

    private BaseViewHolder(Context context, ViewGroup parent, int layoutResId) {
        // Inflates without attaching to the parent, as RecyclerView adds item views itself.
        this(LayoutInflater.from(context).inflate(layoutResId, parent, false));
    }

    /**
     * Get a ViewHolder instance
     * @param context The context
     * @param parent The parent of view item
     * @param layoutResId The layout resource Id
     * @return A {@link BaseViewHolder#BaseViewHolder(Context, ViewGroup, int)} instance
     */
    public static BaseViewHolder get(Context context, ViewGroup parent, int layoutResId) {
        return new BaseViewHolder(context, parent, layoutResId);
    }

    /**
     * Get a ViewHolder instance
     * @param view The root view of item
     * @return {@link BaseViewHolder#BaseViewHolder(View)} instance
     */
    public static BaseViewHolder get(View view){
        return new BaseViewHolder(view);
    }

    /**
     * Get a sub view instance
     * @param viewId The sub-View resource Id
     * @param <T> Extends {@link View}
     * @return The {@link View}
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // A miss stores null, and SparseArray.get returns null for it just as for an absent
            // key, so an id not present in the item is searched again on each call.
            view = itemView.findViewById(viewId);
            mViews.put(viewId,view);
        }
        // Unchecked cast: the caller's target type must match the real view class, or the
        // assignment at the call site throws ClassCastException.
        return (T) view;
    }

    /**
     * Set ItemView OnClickListener.
     * @param viewId The sub-View resource Id
     * @param listener The {@link android.view.View.OnClickListener}
     * @return BaseViewHolder using builder-mode.
     * @see View#setOnClickListener(View.OnClickListener)
     */
    public BaseViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if(view != null)
            view.setOnClickListener(listener);
        return this;
    }

    /**
     * Every setter follows this shape: fetch through the cache, act only if the view exists,
     * return this for chaining.
     */
    public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
        TextView view = getView(viewId);
        if(view != null){
            view.setText(value);
        }
        return this;
    }

    public BaseViewHolder setText(@IdRes int viewId, @StringRes int strId) {
        TextView view = getView(viewId);
        if(view != null){
            view.setText(strId);
        }
        return this;
    }

    public BaseViewHolder setTextColor(@IdRes int viewId, @ColorRes int textColorId) {
        TextView view = getView(viewId);
        if(view != null){
            // The argument is a color resource id, resolved through the item view's resources
            // rather than used as a color value.
            view.setTextColor(itemView.getResources().getColor(textColorId));
        }
        return this;
    }

    public BaseViewHolder setImageResource(@IdRes int viewId, int imageResId) {
        ImageView view = getView(viewId);
        if(view != null){
            view.setImageResource(imageResId);
        }
        return this;
    }

    public BaseViewHolder setImageBitmap(@IdRes int viewId, Bitmap imageBitmap) {
        ImageView view = getView(viewId);
        if(view != null){
            view.setImageBitmap(imageBitmap);
        }
        return this;
    }

    public BaseViewHolder setVisibility(@IdRes int viewId,int visibility) {
        View view = getView(viewId);
        if(view != null){
            view.setVisibility(visibility);
        }
        return this;
    }

    public BaseViewHolder setImage(@IdRes int viewId, String uriString) {
        // Parses the string and delegates to the Uri overload, which sets it directly on a
        // SimpleDraweeView.
        return setImage(viewId, Uri.parse(uriString));
    }

    public BaseViewHolder setImage(@IdRes int viewId, Uri uri) {
        SimpleDraweeView draweeView = getView(viewId);
        if (draweeView != null) {
            draweeView.setImageURI(uri);
        }
        return this;
    }

    public BaseViewHolder setImage(@IdRes int viewId,Uri uri,ResizeOptions options,boolean inLocal){
        DraweeView draweeView = getView(viewId);
        if (draweeView != null) {
            ImageRequest imageRequest;
            if(inLocal){
                imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(options)
                        .build();
            } else {
                imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(options)
                        .build();
            }
            // Passing the current controller as the old one lets Fresco reuse it instead of
            // allocating a new one for each bind.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest).setOldController(draweeView.getController())
                    .setControllerListener(new BaseControllerListener<ImageInfo>())
                    .build();
            draweeView.setController(controller);
        }
        return this;
    }

    public BaseViewHolder setListViewImage(@IdRes int viewId, String uriString) {
        final DraweeView draweeView = getView(viewId);
        if (draweeView != null) {
            // The tag holds the address whose image has finished loading in this view; binding the
            // same address again, as happens when a row is rebound, skips the reload entirely.
            Object urlObj = draweeView.getTag(R.id.id_image_url);
            if(urlObj == null || !urlObj.equals(uriString)) {
                PipelineDraweeControllerBuilder builder
                        = Fresco.newDraweeControllerBuilder().setUri(uriString);
                // The tag is cleared before the new load starts, so if the view is rebound before
                // it finishes, the address is not treated as loaded and the request is issued
                // again.
                draweeView.setTag(R.id.id_image_url, null);
                DraweeController controller
                        = builder.setControllerListener(new BaseControllerListener<ImageInfo>(){
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        // Recorded only once the final image is set, which makes the check above
                        // mean loaded and not merely requested.
                        draweeView.setTag(R.id.id_image_url,uriString);
                    }
                }).build();
                draweeView.setController(controller);
            }
        }
        return this;
    }

    public BaseViewHolder setListViewImage(@IdRes int viewId, final Uri uri, int w, int h) {
        final DraweeView draweeView = getView(viewId);
        if (draweeView != null) {
            Object urlObj = draweeView.getTag(R.id.id_image_url);
            // This overload tags with the Uri itself while the single-string one tags with the
            // string, and a String never equals a Uri, so mixing the two on one view always
            // reloads.
            if(urlObj == null || !urlObj.equals(uri)) {
                // Resize options ask Fresco to decode near w by h instead of at full size.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(w, h))
                        .build();
                PipelineDraweeControllerBuilder builder
                        = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest);
                draweeView.setTag(R.id.id_image_url, null);
                DraweeController controller
                        = builder.setControllerListener(new BaseControllerListener<ImageInfo>(){
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        draweeView.setTag(R.id.id_image_url,uri);
                    }
                }).build();
                draweeView.setController(controller);
            }
        }
        return this;
    }

    public BaseViewHolder setListViewImage(@IdRes int viewId, String uriString, int w, int h) {
        return setListViewImage(viewId,Uri.parse(uriString),w,h);
    }

    /**
     * Wraps w and h in ResizeOptions for the controller-based overload.
     */
    public BaseViewHolder setImage(@IdRes int viewId, Uri uri,int w,int h,boolean inLocal) {
        return setImage(viewId,uri,new ResizeOptions(w,h),inLocal);
    }

    public BaseViewHolder setImage(@IdRes int viewId, Uri uri,int w,int h) {
        return setImage(viewId,uri,w,h,false);
    }

    public BaseViewHolder setImage(@IdRes int viewId, String uriString,int w,int h) {
        return setImage(viewId,Uri.parse(uriString),w,h,false);
    }

    public BaseViewHolder showOrHideView(@IdRes int viewId, boolean show) {
        View view = getView(viewId);
        if(view != null){
            if(show){
                view.setVisibility(View.VISIBLE);
            }else{
                // Hiding uses INVISIBLE, so the view keeps its space in the layout; setVisibility
                // with GONE collapses it instead.
                view.setVisibility(View.INVISIBLE);
            }
        }
        return this;
    }

    public BaseViewHolder setTag(@IdRes int viewId, Object tag) {
        View view = getView(viewId);
        if (view != null) {
            view.setTag(tag);
        }
        return this;
    }

    public BaseViewHolder setTag(@IdRes int viewId, @IdRes int key, Object tag) {
        View view = getView(viewId);
        if (view != null) {
            // Android requires the key to be an application resource id; other values make setTag
            // throw IllegalArgumentException.
            view.setTag(key, tag);
        }
        return this;
    }

    public BaseViewHolder setClickable(int viewId,boolean clickable){
        View view = getView(viewId);
        if (view != null) {
            view.setClickable(clickable);
        }
        return this;
    }
}
