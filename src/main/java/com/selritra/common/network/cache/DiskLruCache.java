/*
 * Caches response bodies in two layers: an in-memory LRU capped by body bytes, and one file per
 * key in the cache directory, named by the key's text. A config file holds one "key charset
 * cacheTime" line per key. It is read into a map at construction and rewritten in full after every
 * put and remove. get checks memory first. When memory misses or holds an invalid entry, get
 * rebuilds the entry from its file plus config and puts it back in memory.
 */
package com.selritra.common.network.cache;

import com.selritra.common.network.utils.FileUtils;
import com.selritra.common.network.utils.IOUtils;
import com.selritra.common.network.utils.Keys;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

public class DiskLruCache implements Cache {

    private static final String TAG = "DiskLruCache";

    /**
     * Memory limit in bytes of body data: 1024 * 1024 * 2 = 2,097,152, measured by sizeOf below.
     */
    private static final int MAX_LRU_CACHE_SIZE = 1024 * 1024 * 2;
    private static final String CONFIG_FILE_NAME = "katana.conf";

    private File mCacheDir;

    private LruCache<CacheKey, CacheEntry> mLruCache;
    private File mConfig;
    private Map<CacheKey, Config> mCacheConfig;

    public DiskLruCache(String cacheDir) {
        mCacheDir = new File(cacheDir);
        FileUtils.mkdirs(mCacheDir);
        mLruCache = new LruCache<CacheKey, CacheEntry>(MAX_LRU_CACHE_SIZE) {
            @Override
            protected int sizeOf(CacheKey key, CacheEntry entry) {
                // Weight is body length, so a 2,000-byte body uses 2,000 of the limit; a null
                // entry or body weighs 0.
                return entry != null && entry.binaryData != null ? entry.binaryData.length : 0;
            }
        };

        mConfig = new File(mCacheDir, CONFIG_FILE_NAME);
        if(!mConfig.exists()) {
            FileUtils.createNewFile(mConfig);
        }
        mCacheConfig = new HashMap<>();
        initializeCacheConfig();
    }

    private void initializeCacheConfig() {
        // Cleared first so the map reflects only the file; lines that fail to parse are skipped.
        mCacheConfig.clear();

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(mConfig));
            String readLine = null;
            while((readLine = reader.readLine()) != null) {
                Config config = Config.parser(readLine);
                if(config != null) {
                    mCacheConfig.put(config.key, config);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(reader);
        }
    }

    @Override
    public CacheEntry get(CacheKey key) {
        // An invalid key yields null here instead of throwing, unlike put and remove.
        try {
            Keys.checkKey(key);
        } catch (Exception e) {
            return null;
        }

        CacheEntry entry = mLruCache.get(key);
        if(entry == null || !entry.validate()) {
          File file = new File(mCacheDir, key.toString());
            // A disk entry is rebuilt only if its file is non-empty and the config map holds its
            // charset and time; otherwise get returns null.
            if(file.exists() && file.length() > 0) {
                Config config = mCacheConfig.get(key);
                if(config != null) {
                    byte[] bytes = IOUtils.toByteArray(file);
                    entry = new CacheEntry(bytes, Keys.fromCharset(config.charset), config.cacheTime);
                    mLruCache.put(key, entry);
                    return entry;
                }
            }
            return null;
        }

        return entry;
    }

    @Override
    public void put(CacheKey key, CacheEntry entry) {
        Keys.checkKey(key);
        // A null entry means delete, through remove.
        if(entry == null) {
            remove(key);
        } else {
            try {
                Config config = new Config();
                config.charset = entry.charset.name();
                config.cacheTime = entry.maxCacheTime;
                config.key = key;
                mCacheConfig.put(key, config);
                mLruCache.put(key, entry);
                // The config map and memory are updated before the file is written; flushConfig
                // follows whether or not the write succeeded.
                IOUtils.writeFile(new File(mCacheDir, key.toString()), entry.binaryData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            flushConfig();
        }
    }

    @Override
    public boolean contains(CacheKey key) {
        if(key != null) {
            File file = new File(mCacheDir, key.toString());
            // True on a memory hit or a non-empty file; config and validity are not checked here,
            // which get does.
            return mLruCache.get(key) != null || (file.exists() && file.length() > 0);
        }
        return false;
    }

    @Override
    public void remove(CacheKey key) {
        Keys.checkKey(key);
        mLruCache.remove(key);
        mCacheConfig.remove(key);
        FileUtils.delete(new File(mCacheDir, key.toString()));
        flushConfig();
    }

    @Override
    public void clear() {
        // The whole directory is deleted, config file included, then recreated empty.
        mLruCache.evictAll();
        mCacheConfig.clear();
        FileUtils.delete(mCacheDir);
        FileUtils.mkdirs(mCacheDir);
        FileUtils.createNewFile(mConfig);
    }

    /**
     * Synchronized and opened without append, so each call replaces the file with the current map,
     * one line per key in the format Config.parser reads.
     */
    private synchronized void flushConfig() {
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(mConfig, false));
            for(Map.Entry<CacheKey, Config> entry: mCacheConfig.entrySet()) {
                writer.write(String.format("%s %s %s", entry.getValue().key.toString(), entry.getValue().charset, entry.getValue().cacheTime));
                writer.newLine();
            }
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(writer);
        }
    }
}
