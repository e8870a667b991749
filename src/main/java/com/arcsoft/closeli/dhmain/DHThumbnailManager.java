/*
 * Keeps decoded thumbnail bitmaps in one process-wide in-memory LRU cache, each stored with a
 * timestamp. Keys come from a file path and optional channel via getImageKey. A lookup that misses
 * decodes the image file SystemUtils maps the key to and caches it. Writes replace an entry only
 * when their timestamp is newer.
 */
package com.arcsoft.closeli.dhmain;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.utils.SystemUtils;
import com.v2.clsdk.common.Logger;

import java.io.File;

import imageutil.BitmapDecoder;

/**
 * 画面截图
 */
public class DHThumbnailManager {

    private static final String TAG = "DHThumbnailManager";

    /**
     * Created when the class loads; getInstace returns this single instance.
     */
    private static DHThumbnailManager sInstace = new DHThumbnailManager();
    /**
     * Key to (timestamp, bitmap); first is compared on writes, second is what readers get.
     */
    private LruCache<String, Pair<Long, Bitmap>> mLruCache;

    private DHThumbnailManager() {
        // Budget is in KB, an eighth of the heap limit: 256 MB gives 262144 / 8 = 32768 KB; sizeOf
        // uses the same unit, so a bitmap under 1 KB counts as 0.
        int memoryKB = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // max缓存内存
        int maxSize = memoryKB / 8;
        mLruCache = new LruCache<String, Pair<Long, Bitmap>>(maxSize) {

            @Override
            protected int sizeOf(String key, Pair<Long, Bitmap> pair) {
                int size = 0;
                if (pair != null) {
                    size = pair.second.getByteCount() / 1024;
                }
                return size;
            }
        };
    }

    public static String getQvgaSuffix() {
        return "_qvga";
    }

    public static DHThumbnailManager getInstace() {
        return sInstace;
    }

    /**
     * Integer.MIN_VALUE means no channel and keeps the path unchanged; "/a/b.jpg" with channel 2
     * becomes "/a/b.jpg_2".
     */
    public static String getImageKey(String filePath, int channel) {
        String key = filePath;
        if (channel != Integer.MIN_VALUE) {
            key += "_" + channel;
        }
        return key;
    }

    @Nullable
    public Bitmap getBitmapFromLruCache(String filePath, int channel) {
        return getBitmapFromLruCache(getImageKey(filePath, channel));
    }

    public boolean putBitmapToLruCache(String filePath, int channel, Bitmap bitmap) {
        return putBitmapToLruCache(getImageKey(filePath, channel), bitmap);
    }

    public boolean putBitmapToLruCache(String filePath, int channel, long timestamp, Bitmap bitmap) {
        return putBitmapToLruCache(getImageKey(filePath, channel), timestamp, bitmap);
    }

    /**
     * Removes only the entry keyed exactly by filePath; entries with a channel suffix have other
     * keys.
     */
    public void removeThumbnail(String filePath) {
        mLruCache.remove(filePath);
    }

    /**
     * On a miss, decodes the mapped file if it exists and stores it with the current time; returns
     * null when there is no file or decoding yields nothing.
     */
    @Nullable
    public Bitmap getBitmapFromLruCache(String key) {
        Object object = mLruCache.get(key);
        if (object == null) {
            String filePath = SystemUtils.getImagePath(key);
            File file = null;
            if(filePath != null) {
                file = new File(filePath);
            }
            Logger.info(TAG, "getBitmapFromLruCache file:" + filePath);
            if (file != null && file.exists()) {
                Bitmap bitmap = BitmapDecoder.decodeBitmap(IPCamApplication.getContext(), filePath);
                Logger.info(TAG, "test decode time, after " + System.currentTimeMillis());
                getInstace().putBitmapToLruCache(key, bitmap);
            }
        }
        return mLruCache.get(key) != null ? mLruCache.get(key).second : null;
    }

    public boolean putBitmapToLruCache(String key, Bitmap bitmap) {
        return putBitmapToLruCache(key, System.currentTimeMillis(), bitmap);
    }

    /**
     * Stores a non-null bitmap only when the key is absent or the timestamp is strictly newer:
     * over an entry at 1000, 1000 is rejected and 1001 replaces it.
     */
    public boolean putBitmapToLruCache(String key, long timestamp, Bitmap bitmap) {
        boolean willAdd = false;
        if (bitmap != null) {
            if (mLruCache.get(key) == null || (mLruCache.get(key) != null && timestamp > mLruCache.get(key).first)) {
                willAdd = true;
            }
            if (willAdd) {
                mLruCache.put(key, new Pair<>(timestamp, bitmap));
            }
        }
        return willAdd;
    }

}
