/*
 * Runs one image load on a background thread: it shows the placeholder, looks up the URL's md5 key
 * in memory and then on disk, and otherwise issues a GET whose callbacks also land here. A disk
 * hit is copied into memory, and a network result goes into both caches. Every outcome is posted
 * through the dispatcher. The target is held weakly so a pending request does not keep a discarded
 * view alive.
 */
package com.selritra.mobbdads.common.piimpl.imageloader;

import android.text.TextUtils;

import com.selritra.mobbdads.common.net.NetException;
import com.selritra.mobbdads.common.net.NetworkCallbacks;
import com.selritra.mobbdads.common.net.NetworkClientImpl;
import com.selritra.mobbdads.common.net.NetworkParams;
import com.selritra.mobbdads.common.net.Request;
import com.selritra.mobbdads.common.net.Response;
import com.selritra.mobbdads.common.utils.BDLog;
import com.selritra.mobbdads.common.utils.StringUtils;

import java.lang.ref.WeakReference;

class ImageRequest implements Runnable, NetworkCallbacks {

    private ImageLoader loader;
    private String url;
    private String key;
    /**
     * May read as null by the time a result arrives; the dispatcher runnables then receive a null
     * target.
     */
    private WeakReference<Object> target;
    private Callbacks callbacks;

    ImageRequest(ImageLoader loader, String url, Object target, Callbacks callbacks) {
        this.loader = loader;
        this.url = url;
        this.target = new WeakReference<>(target);
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        try {
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("Fetch image url can't be NULL.");
            }
            // Kept in a field because onSuccess, called later by the network client, needs the
            // same key to fill the caches.
            key = StringUtils.md5(url);
            //FetchDrawable的时候就要显示
            loader.dispatcher().fetchDrawable(target.get(), loader.fetchDrawable());
            //先从内存缓存中取，取不到再从磁盘缓存中取并放入内存
            CacheSnapshot snapshot = loader.memoryCache().fetch(key);
            if (snapshot == null || !snapshot.check()) {
                snapshot = loader.diskCache().fetch(key);
                if (snapshot != null && snapshot.check()) {
                    loader.memoryCache().put(key, snapshot.asContent());
                }
            }
            if (snapshot != null && snapshot.check()) {
                loader.dispatcher().fetchSuccess(url, target.get(), snapshot, callbacks);
            } else {
                // On a miss in both caches, the result arrives later in onSuccess or onError.
                NetworkParams params = NetworkParams.ofGet(url);
                NetworkClientImpl.get().submit(params, this);
            }
        } catch (Exception e) {
            // An empty URL, a rejected key or any cache failure ends here and shows the error
            // drawable.
            loader.dispatcher().fetchError(url, target.get(), loader.errorDrawable(), e, callbacks);
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        if (response != null && response.success()) {
            byte[] data = response.asByteArray();
            CacheSnapshot snapshot = new NetworkSnapshot(data);
            if (snapshot.check()) {
                // Raw bytes are cached before display, so a later request for the same URL finds
                // them in memory even if decoding then fails.
                loader.memoryCache().put(key, data);
                loader.diskCache().put(key, data);
                loader.dispatcher().fetchSuccess(url, target.get(), snapshot, callbacks);
            } else {
                loader.dispatcher().fetchError(url, target.get(), loader.errorDrawable(), new RuntimeException(), callbacks);
                BDLog.w("Unable to get available image");
            }
        } else {
            // A null or unsuccessful response is handled like a transport error.
            onError(new NetException());
        }
    }

    @Override
    public void onError(NetException e) {
        loader.dispatcher().fetchError(url, target.get(), loader.errorDrawable(), e, callbacks);
    }
}
