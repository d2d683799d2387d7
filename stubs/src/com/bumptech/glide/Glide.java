/*
 * Stand-in for Glide (served only as an AAR): loads an image from a file path or over HTTP on a
 * background thread, keeps it in a memory and a disk cache, and sets it on the ImageView on the
 * main thread.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ImageRequestManager;

public final class Glide {
    private static Glide instance;
    public final File diskCacheDir;
    public final LruCache<String, Bitmap> memoryCache = new LruCache<>(64);
    public final ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "glide-load");
        thread.setDaemon(true);
        return thread;
    });

    private Glide(Context context) {
        diskCacheDir = new File(context.getCacheDir(), "image_manager_disk_cache");
    }

    public static synchronized Glide get(Context context) {
        if (instance == null) instance = new Glide(context.getApplicationContext());
        return instance;
    }

    public static ImageRequestManager with(View view) {
        return new ImageRequestManager(get(view.getContext()));
    }

    public void clearMemory() {
        memoryCache.evictAll();
    }

    public void clearDiskCache() {
        // Deletes the files on any thread, whereas Glide's clearDiskCache throws unless it is
        // called off the main thread.
        File[] files = diskCacheDir.listFiles();
        if (files != null) for (File f : files) f.delete();
    }
}
