/*
 * Moves the results of background image loading onto the main executor, where the target view is
 * updated. Each public method wraps its arguments in a Runnable and posts it: FetchDrawable shows
 * the placeholder, FetchSuccess decodes the snapshot and renders it before notifying the
 * callbacks, and FetchError renders the error drawable and passes on the exception. FetchSuccess
 * casts the target to View and to ImageFetcher, which matches how ImageLoader.display bounds its
 * type.
 */
package com.selritra.mobbdads.common.piimpl.imageloader;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.selritra.mobbdads.common.piimpl.executor.MainExecutor;
import com.selritra.mobbdads.common.utils.IOUtils;
import com.selritra.mobbdads.common.utils.Preconditions;

final class ImageDispatcher {

    private MainExecutor mExecutor;

    ImageDispatcher(MainExecutor executor) {
        mExecutor = Preconditions.checkNotNull(executor);
    }

    public void fetchDrawable(Object target, Drawable fetchDrawable) {
        mExecutor.post(new FetchDrawable(target, fetchDrawable));
    }

    public void fetchSuccess(String url, Object target, CacheSnapshot snapshot, Callbacks callbacks) {
        mExecutor.post(new FetchSuccess(url, target, snapshot, callbacks));
    }

    public void fetchError(String url, Object target, Drawable errorDrawable, Exception exception, Callbacks callbacks) {
        mExecutor.post(new FetchError(url, target, errorDrawable, exception, callbacks));
    }

    class FetchDrawable implements Runnable {

        private Object target;
        private Drawable drawable;

        public FetchDrawable(Object target, Drawable drawable) {
            this.target = target;
            this.drawable = drawable;
        }

        @Override
        public void run() {
            // A null target, for example a view whose weak reference was cleared, is skipped.
            if (target != null && target instanceof ImageFetcher) {
                ((ImageFetcher) target).renderImage(drawable);
            }
        }
    }

    class FetchSuccess implements Runnable {
        private String url;
        private Object target;
        private CacheSnapshot snapshot;
        private Callbacks callbacks;

        FetchSuccess(String url, Object target, CacheSnapshot snapshot, Callbacks callbacks) {
            this.url = url;
            this.target = target;
            this.snapshot = snapshot;
            this.callbacks = callbacks;
        }

        @Override
        public void run() {
            try {
                // A null or non-View target throws here and is reported through onFetchError
                // instead of being rendered.
                Resources resources = ((View) target).getResources();
                // Targets that do not implement ImageFetchSize decode at full size, with only the
                // Resources density applied by BitmapDrawable.
                if (target instanceof ImageFetchSize) {
                    //此种方式加载的图片会根据需求大小来缩放
                    ImageFetchSize fetchSize = (ImageFetchSize) target;
                    ((ImageFetcher) target).renderImage(snapshot.asDrawable(resources, fetchSize.fetchWidth(), fetchSize.fetchHeight()));
                } else {
                    ((ImageFetcher) target).renderImage(snapshot.asDrawable(resources));
                }
                // The success callback runs only after renderImage returns, so an exception from
                // decoding or rendering produces onFetchError instead.
                if (callbacks != null) {
                    callbacks.onFetchSuccess(target, url, snapshot);
                }
            } catch (Exception e) {
                if (callbacks != null) {
                    callbacks.onFetchError(target, url, e);
                }
            } finally {
                // Closed after rendering and callbacks in every outcome, so a callback that keeps
                // the snapshot holds a closed object.
                IOUtils.close(snapshot);
            }
        }
    }

    class FetchError implements Runnable {
        private String url;
        private Object target;
        private Drawable errorDrawable;
        private Exception error;
        private Callbacks callbacks;

        FetchError(String url, Object target, Drawable errorDrawable, Exception exception, Callbacks callbacks) {
            this.url = url;
            this.target = target;
            this.errorDrawable = errorDrawable;
            this.error = exception;
            this.callbacks = callbacks;
        }

        @Override
        public void run() {
            // The error drawable is rendered before onFetchError, so the callback sees the view
            // already in its error state.
            if (target != null) {
                ((ImageFetcher) target).renderImage(errorDrawable);
            }
            if (callbacks != null) {
                callbacks.onFetchError(target, url, error);
            }
        }
    }
}
