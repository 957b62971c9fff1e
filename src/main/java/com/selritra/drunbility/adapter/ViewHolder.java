/*
 * Wraps one inflated row view, stores itself as that view's tag so a recycled view hands back the
 * same holder, and caches child lookups by id. Each setter finds its child through getView, does
 * nothing when the id is absent, and returns the holder so calls can be chained. The image setters
 * drive Fresco SimpleDraweeView children. The setListViewImage variants record the last fully
 * shown source in the child's R.id.id_image_url tag and skip the request when the same source
 * comes again.
 */
package com.selritra.drunbility.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.util.SparseArray;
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

public class ViewHolder {
    private View mConvertView;
    /**
     * Child views keyed by id. SparseArray.get returns null both for a missing key and for a
     * stored null, so only found children are served from here; a child that is absent is searched
     * for again on every call.
     */
    private SparseArray<View> mViews = new SparseArray<>();

    /**
     * Tags the root with this holder. get(Context, View, ...) reads this tag back, so anything
     * else that replaces the root's plain tag breaks reuse.
     */
    private ViewHolder(View view) {
        mConvertView = view;
        mConvertView.setTag(this);
    }

    /**
     * Inflates layoutId with a null root, so the new view is not attached to parent and its root
     * layout attributes get no LayoutParams generated from parent.
     */
    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this(View.inflate(context, layoutId, null));
    }

    /**
     * Reuses the holder found in convertView's tag. When convertView is null or untagged, a fresh
     * view is inflated and convertView itself is dropped. A non-null tag must be a ViewHolder, or
     * the cast throws ClassCastException. Callers must return getConvertView(), since it may
     * differ from the convertView passed in.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return holder;
    }

    /**
     * Always builds a new holder with an empty cache and overwrites itemView's tag, replacing any
     * holder stored there before.
     */
    public static ViewHolder get(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * Looks up viewId first in mViews, then under the root through findViewById, and stores the
     * result. The cast is unchecked: the generic type only takes effect at the caller's
     * assignment, where a child of the wrong class throws ClassCastException, for example setText
     * on an ImageView id.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public ViewHolder setText(@IdRes int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        if (tv != null) {
            tv.setText(text);
        }
        return this;
    }

    public ViewHolder setText(@IdRes int viewId, @StringRes int textId) {
        TextView tv = getView(viewId);
        if (tv != null) {
            tv.setText(textId);
        }
        return this;
    }

    /**
     * color is a color resource id, not an ARGB value; it is resolved through the root view's
     * Resources before being applied.
     */
    public ViewHolder setTextColor(@IdRes int viewId, @ColorRes int color) {
        TextView tv = getView(viewId);
        if (tv != null) {
            tv.setTextColor(mConvertView.getResources().getColor(color));
        }
        return this;
    }

    public ViewHolder setImageResource(@IdRes int viewId, int resId) {
        ImageView iv = getView(viewId);
        if (iv != null) {
            iv.setImageResource(resId);
        }
        return this;
    }

    public ViewHolder setImageBitmap(@IdRes int viewId, Bitmap bm) {
        ImageView iv = getView(viewId);
        if (iv != null) {
            iv.setImageBitmap(bm);
        }
        return this;
    }

    public ViewHolder setVisibility(@IdRes int viewId, int visibility) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    /**
     * Parses the string and delegates, so no resize or cache choice is made.
     */
    public ViewHolder setImage(@IdRes int imageViewId, String uri) {
        return setImage(imageViewId, Uri.parse(uri));
    }

    /**
     * Hands the Uri straight to the SimpleDraweeView, which builds its own controller for it.
     */
    public ViewHolder setImage(@IdRes int imageViewId, Uri uri) {
        SimpleDraweeView simpleDraweeView = getView(imageViewId);
        if (simpleDraweeView != null) {
            simpleDraweeView.setImageURI(uri);
        }
        return this;
    }

    /**
     * Marks the request ImageType.SMALL, which Fresco keeps in its small-image disk cache. It
     * installs a new controller without passing the view's current one as the old controller.
     */
    public ViewHolder setImageWithSmallCache(@IdRes int imageViewId, Uri uri) {
        SimpleDraweeView simpleDraweeView = getView(imageViewId);
        if (simpleDraweeView != null) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setImageType(ImageRequest.ImageType.SMALL)
                    .build();
            simpleDraweeView.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request).build());
        }
        return this;
    }

    /**
     * Builds one request with resizeOptions, adding ImageType.SMALL when smallCache is true, and
     * passes the view's current controller to setOldController so the builder can reuse it. The
     * attached BaseControllerListener does nothing in its callbacks. No source check is made, so
     * every call reissues the request.
     */
    public ViewHolder setImage(@IdRes int imageViewId, Uri uri, ResizeOptions resizeOptions, boolean smallCache) {
        final SimpleDraweeView draweeView = getView(imageViewId);

        if (draweeView != null) {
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

            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(draweeView.getController());
            controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>());
            DraweeController controller = controllerBuilder.build();
            draweeView.setController(controller);
        }
        return this;
    }

    /**
     * The R.id.id_image_url tag is written in onFinalImageSet, only after the image is shown. A
     * load that is still running or has failed leaves the old tag, and the next call requests
     * again. Example: a first call with a url finds a null tag and loads. Once the image is shown
     * the tag holds that url, so a repeat call returns at once, while a different url loads again.
     */
    public ViewHolder setListViewImage(@IdRes int imageViewId, final String url) {
        final SimpleDraweeView simpleDraweeView = getView(imageViewId);
        if (simpleDraweeView != null) {
            // Skip reloading when the view already shows this url
            Object tag = simpleDraweeView.getTag(R.id.id_image_url);
            if (tag == null || !tag.equals(url)) {
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(url)
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id,
                                                        ImageInfo imageInfo,
                                                        Animatable animatable) {
                                super.onFinalImageSet(id, imageInfo, animatable);
                                simpleDraweeView.setTag(R.id.id_image_url, url);
                            }
                        })
                        .build();
                simpleDraweeView.setController(controller);
            }
        }
        return this;
    }

    /**
     * Follows the same skip rule as the String version, but the tag holds the Uri and the request
     * is resized to width by height. Only the source is compared, so a repeat call with the same
     * uri and a new size is skipped. A String tag written by setListViewImage(int, String) never
     * equals a Uri, so mixing the two versions on one view always reloads.
     */
    public ViewHolder setListViewImage(@IdRes int imageViewId, final Uri uri, int width, int height) {
        final SimpleDraweeView simpleDraweeView = getView(imageViewId);
        if (simpleDraweeView != null) {
            Object tag = simpleDraweeView.getTag(R.id.id_image_url);
            if (tag == null || !tag.equals(uri)) {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build();
                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest);

                controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id,
                                                ImageInfo imageInfo,
                                                Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        simpleDraweeView.setTag(R.id.id_image_url, uri);
                    }
                });
                DraweeController controller = controllerBuilder.build();
                simpleDraweeView.setController(controller);
            }
        }
        return this;
    }

    /**
     * Parses uri and takes the Uri path, so the tag stored afterwards is a Uri.
     */
    public ViewHolder setListViewImage(@IdRes int imageViewId, String uri, int width, int height) {
        return setListViewImage(imageViewId, Uri.parse(uri), width, height);
    }

    /**
     * Wraps width and height in ResizeOptions. The four-size-argument overloads below pass
     * smallCache as false.
     */
    public ViewHolder setImage(@IdRes int imageViewId, Uri uri, int width, int height, boolean smallCache) {
        return setImage(imageViewId, uri, new ResizeOptions(width, height), smallCache);
    }

    public ViewHolder setImage(@IdRes int imageViewId, Uri uri, int width, int height) {
        return setImage(imageViewId, uri, width, height, false);
    }

    public ViewHolder setImage(@IdRes int imageViewId, String uri, int width, int height) {
        return setImage(imageViewId, Uri.parse(uri), width, height, false);
    }

    /**
     * Hiding uses INVISIBLE, which keeps the child's space in the layout. Use setVisibility with
     * View.GONE to collapse it.
     */
    public ViewHolder showOrHideView(@IdRes int viewId, boolean isShow) {
        View v = getView(viewId);
        if (v != null) {
            if (isShow) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.INVISIBLE);
            }
        }
        return this;
    }

    /**
     * Replaces the child's plain tag. If viewId is the root's own id, findViewById returns the
     * root, and this overwrites the holder tag that get(...) relies on.
     */
    public ViewHolder setTag(@IdRes int viewId, Object tag) {
        View view = getView(viewId);
        if (view != null) {
            view.setTag(tag);
        }
        return this;
    }

    /**
     * key must be an application resource id; View.setTag(int, Object) throws
     * IllegalArgumentException otherwise.
     */
    public ViewHolder setTag(@IdRes int viewId, @IdRes int key, Object tag) {
        View view = getView(viewId);
        if (view != null) {
            view.setTag(key, tag);
        }
        return this;
    }

    /**
     * Returns the row view that this holder belongs to. Adapters return this view from their
     * getView.
     */
    public View getConvertView() {
        return mConvertView;
    }

    public ViewHolder setClickable(int id, boolean clickable) {
        View view = getView(id);
        if (view != null) {
            view.setClickable(clickable);
        }
        return this;
    }
}
