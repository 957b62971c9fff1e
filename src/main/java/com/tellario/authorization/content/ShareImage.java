/*
 * Wraps one image source (a resource id, a byte array, an http url, a file or a bitmap) in the
 * ImageConverter that matches it, chosen by the constructor, and each to* method forwards to that
 * converter. Converters hold only the source and produce every other form on request, recomputing
 * it on each call. File output goes into one shared cache directory, which generateCacheFile
 * prunes of files older than a day before making each new file. Thumbnails go through
 * BitmapUtils.compressThumb with a 32 KiB cap and are then decoded. Caught failures are logged
 * through CALog and become null.
 */
package com.tellario.authorization.content;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tellario.authorization.net.RestApi;
import com.tellario.authorization.utils.BitmapUtils;
import com.tellario.authorization.utils.CALog;
import com.tellario.authorization.utils.FileUtils;
import com.tellario.authorization.utils.IoUtils;
import com.tellario.authorization.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The image share
 */
public class ShareImage extends BaseShareObject {
    
    private static final String LOG_TAG = "ShareImage:";
    /**
     * Name given to FileUtils.getCacheDir; the bitmap, url, binary and resource converters all
     * resolve it, so a prune started by any of them also removes old files written by the others.
     */
    private static final String CACHE_DIR = "ShareImageCache";
    /** Thumb max size. */
    private static final long THUMB_MAX_SIZE = 32 * 1024l;
    /** Cache max time. */
    private static final long CACHE_MAX_TIME = TimeUnit.DAYS.toMillis(1);
    
    /**
     * Set once by the constructor; the null checks in the to* methods only matter when a subclass
     * passes null to the protected constructor.
     */
    private ImageConverter mImageConverter;

    /**
     * Construction function.
     * 
     * @param res The resources.
     * @param intId The resource int id.
     */
    public ShareImage(Resources res, int intId) {
        // The resource is not opened here, so an invalid id only shows up later, as null from the
        // byte and file methods.
        this(new ResConverter(res, intId));
    }
    
    /**
     * Construction function.
     * 
     * @param data The byte[] data.
     */
    public ShareImage(byte[] data) {
        // Keeps the caller's array itself rather than a copy, so later changes to that array
        // change what is shared.
        this(new BinaryConverter(data));
    }
    
    /**
     * Construction function.
     * 
     * @param url The image url
     */
    public ShareImage(String url) {
        // Fails immediately with a RuntimeException when StringUtils.checkHttpUrl rejects the url;
        // nothing is downloaded until a method needs the bytes.
        this(new UrlConverter(url));
    }
    
    /**
     * Construction function.
     * 
     * @param file The image file.
     */
    public ShareImage(File file) {
        this(new FileConverter(file));
    }
    
    /**
     * Construction function.
     * 
     * @param bitmap The image bitmap.
     */
    public ShareImage(Bitmap bitmap) {
        this(new BitmapConverter(bitmap));
    }
    
    /**
     * Construction function.
     * 
     * @param imageConverter The impl method.
     */
    protected ShareImage(ImageConverter imageConverter) {
        // Lets a subclass supply its own ImageConverter instead of one of the five built here.
        mImageConverter = imageConverter;
    }
    
    /**
     * Gets image byte[] data.
     * 
     * @return The image byte[] data.
     */
    @Override
    public byte[] toBinaryData() {
        // Recomputed on every call; for a url source this means a new download each time.
        return mImageConverter != null ? mImageConverter.asBinary() : null;
    }

    /**
     * Gets image file.
     * 
     * @return The image file.
     */
    @Override
    public File toFile() {
        // For every source except a file, each call writes a new file into the cache directory.
        return mImageConverter != null ? mImageConverter.asFile() : null;
    }
    
    /**
     * Gets image url.
     * 
     * @return The image url.
     */
    @Override
    public String toUrl() {
        // Only url and file sources give a non-null result; the other converters return null here.
        return mImageConverter != null ? mImageConverter.asUrl() : null;
    }

    /**
     * Gets image bitmap.
     * 
     * @return The image bitmap.
     */
    @Override
    public Bitmap toBitmap() {
        return mImageConverter != null ? mImageConverter.asBitmap() : null;
    }

    /**
     * Gets image thumb byte[] data.
     * 
     * @return The image thumb byte[] data.
     */
    @Override
    public byte[] toThumbBinary() {
        return mImageConverter != null ? mImageConverter.asThumbBinary() : null;
    }

    /**
     * Gets image thumb bitmap.
     * 
     * @return The image thumb bitmap.
     */
    @Override
    public Bitmap toThumbBitmap() {
        return mImageConverter != null ? mImageConverter.asThumbBitmap() : null;
    }
    
    /**
     * Generate cache file.
     * <p>
     * Clear the old cache and generate a new cache file.
     * 
     * @param cacheDir The cache dir.
     * @return Cache file.
     */
    private static File generateCacheFile(File cacheDir) {
        // Clear the old cache.
        FileUtils.clearCache(cacheDir, CACHE_MAX_TIME);
        // Generate a new cache file
        return FileUtils.getTempFile(cacheDir);
    }
    
    /**
     * Common methods to obtain data from {@link ShareImage}.
     */
    interface ImageConverter {
        /** Gets byte[] data from the implementation of {@link ShareImage}. */
        byte[] asBinary();
        /** Gets thumb byte[] data from the implementation of {@link ShareImage}. */
        byte[] asThumbBinary();
        /** Gets file from the implementation of {@link ShareImage}. */
        File asFile();
        /** Gets url from the implementation of {@link ShareImage}. */
        String asUrl();
        /** Gets bitmap from the implementation of {@link ShareImage}. */
        Bitmap asBitmap();
        /** Gets thumb bitmap from the implementation of {@link ShareImage}. */
        Bitmap asThumbBitmap();
    }
    
    /**
     * The {@link ImageConverter} with bitmap.
     */
    static class BitmapConverter implements ImageConverter {
        
        private Bitmap mBitmap;
        private File mCacheDir;
        
        public BitmapConverter(Bitmap bitmap) {
            mBitmap = bitmap;
            // The cache directory is resolved once at construction and reused by every asFile
            // call.
            mCacheDir = new File(FileUtils.getCacheDir(CACHE_DIR));
            // The assert runs after the fields are set and only when assertions are enabled; with
            // them off a null bitmap is accepted, asBitmap then returns it as null and asBinary
            // logs and returns null.
            assert(bitmap != null);
        }
        
        @Override
        public byte[] asBinary() {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                return baos.toByteArray();
            } catch(Exception e) {
                CALog.e(LOG_TAG, "The BitmapConverter asBinary error.", e);
                return null;
            } finally {
                // The finally block runs after toByteArray has produced the return value, so
                // closing the stream does not affect the result.
                IoUtils.close(baos);
            }
        }

        @Override
        public byte[] asThumbBinary() {
            Bitmap bitmap = asBitmap();
            // Uses the Bitmap overload of compressThumb; the cap is 32 * 1024 = 32768 bytes.
            return bitmap != null ? BitmapUtils.compressThumb(bitmap, THUMB_MAX_SIZE) : null;
        }

        @Override
        public File asFile() {
            OutputStream os = null;
            try {
                // Pruning runs first, so each call deletes cache files older than one day
                // (86,400,000 ms) and then takes a fresh temp file.
                File file = generateCacheFile(mCacheDir);
                os = new FileOutputStream(file);
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                return file;
            } catch (Exception e) {
                CALog.e(LOG_TAG, "The BitmapConverter asFile error.", e);
                return null;
            } finally {
                IoUtils.close(os);
            }
        }

        @Override
        public String asUrl() {
            // An in-memory bitmap has no address, so no url is offered.
            return null;
        }

        @Override
        public Bitmap asBitmap() {
            return mBitmap;
        }

        @Override
        public Bitmap asThumbBitmap() {
            byte[] data = asThumbBinary();
            // Decoding the compressed thumb bytes yields a bitmap of the reduced image, not the
            // original.
            return data != null ? BitmapFactory.decodeByteArray(data, 0,data.length) : null;
        }
    }
    
    /**
     * The {@link ImageConverter} with Url.
     */
    static class UrlConverter implements ImageConverter {
        
        private String mUrl;
        private File mCacheDir;
        
        public UrlConverter(String url) {
            mUrl = url;
            mCacheDir = new File(FileUtils.getCacheDir(CACHE_DIR));
            // The check runs after the fields are assigned, but the exception means no converter
            // is ever returned.
            if(!StringUtils.checkHttpUrl(mUrl)) {
                throw new RuntimeException("The url illegal." + "[url:" + mUrl + "]");
            }
        }

        @Override
        public byte[] asBinary() {
            try {
                // No result is cached, so asBinary, asThumbBinary, asFile, asBitmap and
                // asThumbBitmap each start their own RestApi.getSync call.
                return RestApi.getSync(mUrl);
            } catch (Exception e) {
                CALog.e(LOG_TAG, "The UrlConverter load data error.", e);
                return null;
            }
        }
        
        @Override
        public byte[] asThumbBinary() {
            byte[] data = asBinary();
            return data != null ? BitmapUtils.compressThumb(data, THUMB_MAX_SIZE) : null;
        }
        
        @Override
        public File asFile() {
            OutputStream os = null;
            try {
                // The output stream is opened before the download, so a failed download still
                // leaves the opened file in the cache directory.
                File file = generateCacheFile(mCacheDir);
                os = new FileOutputStream(file);
                byte[] data = asBinary();
                // With assertions enabled a null download raises AssertionError, which is an Error
                // and not caught by the Exception handler below; with them off, write(null) throws
                // NullPointerException, which is caught and turned into null.
                assert(data != null);
                os.write(data);
                return file;
            } catch (Exception e) {
                CALog.e(LOG_TAG, "The UrlConverter asFile error.", e);
                return null;
            } finally {
                IoUtils.close(os);
            }
        }

        @Override
        public String asUrl() {
            return mUrl;
        }

        @Override
        public Bitmap asBitmap() {
            byte[] data = asBinary();
            // BitmapFactory returns null when the downloaded bytes are not a decodable image.
            return data != null ? BitmapFactory.decodeByteArray(data, 0,data.length) : null;
        }

        @Override
        public Bitmap asThumbBitmap() {
            byte[] data = asThumbBinary();
            return data != null ? BitmapFactory.decodeByteArray(data, 0,data.length) : null;
        }
    }
    
    /**
     * The ImageConverter for a caller-supplied byte array, returned as-is from asBinary.
     */
    static class BinaryConverter implements ImageConverter {
        
        private byte[] mBinaryData;
        private File mCacheDir;
        
        public BinaryConverter(byte[] data) {
            mBinaryData = data;
            mCacheDir = new File(FileUtils.getCacheDir(CACHE_DIR));
            assert(data != null);
        }

        @Override
        public byte[] asBinary() {
            return mBinaryData;
        }

        @Override
        public byte[] asThumbBinary() {
            byte[] data = asBinary();
            return data != null ? BitmapUtils.compressThumb(data, THUMB_MAX_SIZE) : null;
        }

        @Override
        public File asFile() {
            OutputStream os = null;
            try {
                File file = generateCacheFile(mCacheDir);
                os = new FileOutputStream(file);
                // A null array makes write throw NullPointerException, which the catch turns into
                // a logged null.
                os.write(asBinary());
                return file;
            } catch (Exception e) {
                CALog.e(LOG_TAG, "The BinaryConverter asFile error.", e);
                return null;
            } finally {
                IoUtils.close(os);
            }
        }

        @Override
        public String asUrl() {
            return null;
        }

        @Override
        public Bitmap asBitmap() {
            // Requires non-null data: a null array makes this throw NullPointerException to the
            // caller instead of returning null.
            return BitmapFactory.decodeByteArray(mBinaryData, 0, mBinaryData.length);
        }

        @Override
        public Bitmap asThumbBitmap() {
            byte[] data = asThumbBinary();
            return data != null ? BitmapFactory.decodeByteArray(data, 0,data.length) : null;
        }
    }
    
    /**
     * The ImageConverter for an existing file; it needs no cache directory because the file is
     * used directly.
     */
    static class FileConverter implements ImageConverter {
        
        private File file;
        
        public FileConverter(File file) {
            this.file = file;
            assert(file != null);
        }

        @Override
        public byte[] asBinary() {
            InputStream is = null;
            ByteArrayOutputStream baos = null;
            try {
                assert(file != null);
                is = new FileInputStream(file);
                baos = new ByteArrayOutputStream();
                // Reads the whole file into memory, so memory use grows with the file size.
                IoUtils.copy(is, baos);
                return baos.toByteArray();
            } catch(Exception e) {
                CALog.e(LOG_TAG, "The FileConverter asBinary error.", e);
                return null;
            } finally {
                IoUtils.close(baos);
                IoUtils.close(is);
            }
        }

        @Override
        public byte[] asThumbBinary() {
            byte[] data = asBinary();
            return data != null ? BitmapUtils.compressThumb(data, THUMB_MAX_SIZE) : null;
        }
        
        @Override
        public File asFile() {
            // Returns the caller's file itself, never a cached copy, so deleting it afterwards
            // breaks later calls.
            return file;
        }

        @Override
        public String asUrl() {
            return Uri.fromFile(file).toString();
        }

        @Override
        public Bitmap asBitmap() {
            // BitmapFactory.decodeFile returns null if the file is missing or not a decodable
            // image.
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }

        @Override
        public Bitmap asThumbBitmap() {
            byte[] data = asThumbBinary();
            return data != null ? BitmapFactory.decodeByteArray(data, 0,data.length) : null;
        }
    }
    
    static class ResConverter implements ImageConverter {
        
        /**
         * Kept as a path string and wrapped in a File only when asFile needs it.
         */
        private String mCacheDir;
        private Resources mResources;
        private int resId = 0;
        
        public ResConverter(Resources resources, int resId) {
            mResources = resources;
            this.resId = resId;
            mCacheDir = FileUtils.getCacheDir(CACHE_DIR);
        }

        @Override
        public byte[] asBinary() {
            InputStream is = null;
            ByteArrayOutputStream baos = null;
            try {
                AssetFileDescriptor assetFileDescriptor = null;
                // openRawResourceFd only works for resources stored uncompressed in the package;
                // otherwise it throws, and the catch turns that into a logged null.
                assetFileDescriptor = mResources.openRawResourceFd(resId);
                assert(assetFileDescriptor != null);
                is = assetFileDescriptor.createInputStream();
                baos = new ByteArrayOutputStream();
                IoUtils.copy(is, baos);
                return baos.toByteArray();
            } catch(Exception e) {
                CALog.e(LOG_TAG, "The ResConverter asBinary error.", e);
                return null;
            } finally {
                IoUtils.close(baos);
                IoUtils.close(is);
            }
        }

        @Override
        public byte[] asThumbBinary() {
            byte[] data = asBinary();
            return data != null ? BitmapUtils.compressThumb(data, THUMB_MAX_SIZE) : null;
        }
        
        @Override
        public File asFile() {
            OutputStream os = null;
            InputStream is = null;
            try {
                // The cache file is obtained before the resource is opened, so an unopenable
                // resource still runs the prune and takes a temp file.
                File file = generateCacheFile(new File(mCacheDir));
                AssetFileDescriptor assetFileDescriptor = null;
                assetFileDescriptor = mResources.openRawResourceFd(resId);
                assert(assetFileDescriptor != null);
                is = assetFileDescriptor.createInputStream();
                os = new FileOutputStream(file);
                // Copies the raw resource bytes unchanged, so the file holds the same bytes that
                // asBinary returns.
                IoUtils.copy(is, os);
                return file;
            } catch (Exception e) {
                CALog.e(LOG_TAG, "The ResConverter asBinary error.", e);
                return null;
            } finally {
                IoUtils.close(os);
                IoUtils.close(is);
            }
        }

        @Override
        public String asUrl() {
            return null;
        }

        @Override
        public Bitmap asBitmap() {
            // Decodes from the resource table directly, so this does not depend on
            // openRawResourceFd succeeding, unlike asBinary and asFile.
            return BitmapFactory.decodeResource(mResources, resId);
        }

        @Override
        public Bitmap asThumbBitmap() {
            byte[] data = asThumbBinary();
            // Goes through asBinary, so a resource that openRawResourceFd cannot open gives a null
            // thumb even when asBitmap would succeed.
            return data != null ? BitmapFactory.decodeByteArray(data, 0,data.length) : null;
        }
    }
}
