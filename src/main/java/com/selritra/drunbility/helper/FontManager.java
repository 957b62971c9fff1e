/*
 * Downloads, unpacks, loads and caches Typeface fonts, each stored as a file named after its Font
 * in the font directory. downloadFont reuses a file already on disk if it loads. Otherwise it
 * downloads a zip archive from the CDN host, and unFontZip extracts it into the font file and
 * loads it. Loaded typefaces are cached by file name, so later getFontFamily calls for the same
 * name skip the disk. init needs FileManager to be initialized first, because the constructor asks
 * it for the font directory.
 */
package com.selritra.drunbility.helper;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.selritra.common.network.exception.NetworkException;
import com.selritra.common.network.volley.Request;
import com.selritra.drunbility.api.DownloadCallback;
import com.selritra.drunbility.api.NetworkApi;
import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.model.Font;
import com.selritra.drunbility.utils.DLog;
import com.selritra.drunbility.utils.FileUtils;
import com.selritra.drunbility.utils.Verify;
import com.selritra.drunbility.utils.ZipUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import net.evtatec.observable.SubscriberHandler;

public class FontManager {

    /**
     * Receives download progress and the loaded result. onError gets either the network error or a
     * failure from unpacking and loading.
     */
    public interface FontDownloadCallback {

        void onStart();

        void onProgress(long total, long current);

        void onError(Throwable throwable);

        void onSuccess(Font font, Typeface typeface);
    }

    private static final String TAG = "FontManager";

    private static FontManager DEFAULT;

    /**
     * Keyed by font file name, not by Font object, so two fonts with the same name share one
     * Typeface. The synchronized wrapper allows access from several threads.
     */
    private Map<String, Typeface> FONT_CACHE = Collections.synchronizedMap(new HashMap<String, Typeface>());

    private File mFontDir;
    private Typeface mDefaultFont;


    public static void init() {
        if (DEFAULT == null) {
            synchronized (FontManager.class) {
                if (DEFAULT == null) {
                    DEFAULT = new FontManager();
                }
            }
        }
    }

    public static FontManager get() {
        return Verify.checkNotNull(DEFAULT);
    }

    private FontManager() {
        mFontDir = FileManager.getManager().getFontDirFile();
    }

    public Typeface getDefaultFont() {
        return mDefaultFont;
    }

    /**
     * True only when the font file exists with non-zero length. A null font has no name and gives
     * false.
     */
    public boolean exists(Font font) {
        boolean exists = false;
        String fontName = getFontName(font);
        if (!TextUtils.isEmpty(fontName)) {
            File file = getFontFile(font);
            if (file != null && file.exists() && file.length() > 0) {
                exists = true;
            }
        }
        return exists;
    }

    /**
     * Example: a Font named "title" maps to "title.ttf", and a null font gives null.
     */
    public String getFontName(Font font) {
        return font == null ? null : String.format("%s.%s", font.name, FileManager.FONT_SUFFIX);
    }

    public File getFontFile(Font font) {
        String fontName = getFontName(font);
        return TextUtils.isEmpty(fontName) ? null : new File(mFontDir, fontName);
    }

    public Typeface getFontFamily(Font font) {
        String fontName = getFontName(font);
        File file = getFontFile(font);
        return loadFont(fontName, file);
    }

    /**
     * Checks the cache first. A failed or null load is not cached, so the method returns null and
     * the next call tries the file again.
     */
    protected Typeface loadFont(String key, File file) {
        Typeface result = FONT_CACHE.get(key);
        if (result == null) {
            try {
                result = Typeface.createFromFile(file);
                if (result != null) {
                    FONT_CACHE.put(key, result);
                }
            } catch (Exception e) {
                DLog.e(TAG, "The load font error.[%s]", file);
            }
        }
        return result;
    }

    public void downloadFont(final Font font, final FontDownloadCallback callback) {
        // This local path reports success with a null Font, while the download path passes the
        // requested font. If the file exists but fails to load, the font is downloaded again.
        if (exists(font)) {
            Typeface tf = getFontFamily(font);
            if (tf != null) {
                if (callback != null) {
                    callback.onSuccess(null, tf);
                }
                return;
            }
        }
        // Host and url are joined with no separator, so font.url must carry its own leading slash
        // if the host lacks a trailing one.
        String downloadUrl = String.format("%s%s", DrunbilityApp.getApp().getApiHost().cdnHost(), font.url);
        File dist = FileUtils.createTempFile(FileManager.getManager().getFontDirFile(), "zip");
        NetworkApi.download(downloadUrl, dist.getAbsolutePath(), new DownloadCallback() {


            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(Request<File> request, File file) {
                unFontZip(font, file, callback);
            }

            @Override
            public void onError(NetworkException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onProgressChanged(long total, long current) {
                if (callback != null) {
                    callback.onProgress(total, current);
                }
            }

        });
    }

    /**
     * Hands the archive and the file that getFontFile names to ZipUtils.unZipFiles. It then loads
     * that file under the same cache key, so later getFontFamily calls find it.
     */
    protected void unFontZip(final Font font, final File file, final FontDownloadCallback callback) {
        Observable.create(new OnSubscribeImpl<Typeface>() {

            @Override
            public Typeface execute() throws Exception {
                String key = getFontName(font);
                File dist = new File(mFontDir, key);
                ZipUtils.unZipFiles(file, dist);
                return Verify.checkNotNull(loadFont(key, dist));
            }

        }).subscribe(new SubscriberHandler<Typeface>() {


            @Override
            public void onSuccess(Typeface response) throws Exception {
                if (callback != null) {
                    callback.onSuccess(font, response);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

}
