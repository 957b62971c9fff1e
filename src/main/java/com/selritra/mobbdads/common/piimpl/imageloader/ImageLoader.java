/*
 * Singleton image loader that combines a memory cache, a disk cache, a background executor and a
 * main-thread dispatcher. display hands each request to the background pool as an ImageRequest,
 * which checks memory, then disk, then the network, and reports back through the dispatcher.
 * Placeholder and error drawables are shared by all requests and default to transparent colors;
 * changing them affects only requests that read them afterwards.
 */
package com.selritra.mobbdads.common.piimpl.imageloader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.selritra.mobbdads.common.managers.BDAdManager;
import com.selritra.mobbdads.common.piimpl.executor.PluginExecutors;
import com.selritra.mobbdads.common.piimpl.utils.FileUtils;
import com.selritra.mobbdads.common.utils.BDLog;

import java.util.concurrent.Executor;

public class ImageLoader {

    /**
     * Built during class initialization from the context BDAdManager holds at that moment.
     */
    private static final ImageLoader INSTANCE = newBuilder(BDAdManager.get().context()).build();

    private MemoryCache mMemoryCache;
    private DiskCache mDiskCache;
    private Executor mExecutor;
    private ImageDispatcher mDispatcher;
    private Drawable fetchDrawable = new ColorDrawable(Color.TRANSPARENT);
    private Drawable errorDrawable = new ColorDrawable(Color.TRANSPARENT);

    public static ImageLoader get() {
        return INSTANCE;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private ImageLoader(Builder builder) {
        this.mMemoryCache = new MemoryCache(builder.maxMemoryCacheSize);
        this.mDiskCache = new DiskCache(builder.diskCacheDir, builder.maxDiskCacheSize);
        // Both the background pool and the main Handler come from the shared PluginExecutors
        // singleton.
        this.mExecutor = PluginExecutors.get();
        this.mDispatcher = new ImageDispatcher(PluginExecutors.get());
    }

    public <T extends View & ImageFetcher> void display(String url, T target) {
        display(url, target, null);
    }

    public <T extends View & ImageFetcher> void display(String url, T target, Callbacks callbacks) {
        // Returns at once; cache lookups and network work happen on the pool, and the view is
        // updated later on the main thread.
        mExecutor.execute(new ImageRequest(this, url, target, callbacks));
    }

    public MemoryCache memoryCache() {
        return mMemoryCache;
    }

    public DiskCache diskCache() {
        return mDiskCache;
    }

    public void fetchDrawable(Drawable drawable) {
        this.fetchDrawable = drawable;
    }

    public void errorDrawable(Drawable errorDrawable) {
        this.errorDrawable = errorDrawable;
    }

    public Drawable fetchDrawable() {
        return fetchDrawable;
    }

    public Drawable errorDrawable() {
        return errorDrawable;
    }

    ImageDispatcher dispatcher() {
        return mDispatcher;
    }

    public static class Builder {
        /**
         * Sizes are in bytes: 10 MiB for memory and 50 MiB for disk, and the disk figure becomes
         * the DiskLruCache eviction limit.
         */
        private int maxMemoryCacheSize = 1024 * 1024 * 10;//10M
        private int maxDiskCacheSize = 1024 * 1024 * 50;//50M
        private String diskCacheDir;

        private Builder(Context context) {
            if (context != null) {
                // Defaults to a DK-images folder under the directory FileUtils picks; diskCacheDir
                // can override it.
                this.diskCacheDir = FileUtils.getCacheDir(context, "DK-images").getAbsolutePath();
            } else {
                BDLog.e("ImageLoader init disk cache error.");
            }
        }

        public Builder diskCacheDir(String dir) {
            this.diskCacheDir = dir;
            return this;
        }

        public Builder setMaxMemoryCacheSize(int maxMemoryCacheSize) {
            this.maxMemoryCacheSize = maxMemoryCacheSize;
            return this;
        }

        public Builder setMaxDiskCacheSize(int maxDiskCacheSize) {
            this.maxDiskCacheSize = maxDiskCacheSize;
            return this;
        }

        public ImageLoader build() {
            return new ImageLoader(this);
        }
    }
}
