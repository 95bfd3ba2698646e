/*
 * Keeps two static stores shared across the process: an in-memory bitmap cache held through soft
 * references, and a set of URLs marked as in progress. A caller marks a URL with addDownloadURL,
 * and other threads block in checkContainsURL until removeDownloadURL clears that URL and wakes
 * them. getCloudDeviceBitmap looks a key up in memory first, then falls back to decoding a
 * matching file from the external cache directory.
 */
package com.jaltatia.cloudrouter.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.core.AppContext;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图片缓存管理
 *
 */
public class BitmapManager {

    /**
     * Soft references let the runtime reclaim bitmaps under memory pressure, so a key that is
     * present can still give null.
     */
    private static ConcurrentHashMap<String, SoftReference<Bitmap>> mImageCache =
            new ConcurrentHashMap<String, SoftReference<Bitmap>>();
    private static Object mImageCacheObject = new Object();

    private static HashSet<String> mDownloadURL = new HashSet<String>();
    private static Object mDownloadURLObject = new Object();

    public static void addDownloadURL(String str) {
        synchronized (mDownloadURLObject) {
            mDownloadURL.add(str);
        }
    }

    public static void removeDownloadURL(String str) {
        synchronized (mDownloadURLObject) {
            mDownloadURL.remove(str);
            mDownloadURLObject.notifyAll();
        }
    }

    /**
     * Blocks while the URL is in the set. An interrupt is printed and the wait resumes, so only
     * removeDownloadURL ends it.
     */
    public static void checkContainsURL(String str) {
        synchronized (mDownloadURLObject) {
            while (mDownloadURL.contains(str)) {
                try {
                    mDownloadURLObject.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void addImageCache(String mUrl, Bitmap bitmap) {
        synchronized (mImageCacheObject) {
            mImageCache.put(mUrl, new SoftReference<Bitmap>(bitmap));
        }
    }

    public static Bitmap getImageCache(String url) {
        synchronized (mImageCacheObject) {
            Bitmap bitmap = null;
            if (mImageCache.containsKey(url)) {
                SoftReference<Bitmap> reference = mImageCache.get(url);
                bitmap = reference.get();
            }
            if (bitmap != null) {
                return bitmap;
            }
        }
        return null;
    }

    public static Bitmap getCloudDeviceBitmap(String mac) {
        Bitmap bitmap = BitmapManager.getImageCache(mac);
        if (bitmap == null) {
            // A bitmap decoded from disk is returned but is not added to the memory cache.
            bitmap = getImageFile(mac);
        }
        return bitmap;
    }

    public static Bitmap getImageFile(String mac) {
        File cacheDir = AppContext.getContext().getExternalCacheDir();
        File[] files = cacheDir == null ? null : cacheDir.listFiles();
        File f = null;
        if (files != null && files.length > 0) {
            for (File file : files) {
                String fileName = file.getName();
                // files without an extension cannot match
                int dotIndex = fileName.indexOf(".");
                if (dotIndex < 0) {
                    continue;
                }
                // Compares the name up to the first dot, so for a file named ab.cd.png the key is
                // ab.
                String cmpName = fileName.substring(0, dotIndex);
                if (mac.equals(cmpName)) {
                    f = file;
                    break;
                }
            }
        }
        if (f != null) {
            return BitmapFactory.decodeFile(f.getAbsolutePath());
        }
        return null;
    }
}
