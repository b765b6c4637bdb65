/*
 * Keeps one process-wide Volley ImageLoader whose bitmap cache is an in-memory LRU sized in bytes.
 * init builds the instance on RequestManager's queue, and getInstance hands it out afterwards;
 * before init it returns null. ImageLoader looks up each image by the key it passes to getBitmap
 * and stores each bitmap it fetches through putBitmap.
 */
package com.obtarel.moonshot.common.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.obtarel.moonshot.common.network.RequestManager;

/** 画像読み込み管理クラス */
public class ImageLoaderHandler {

    /**
     * Replaced on every init call, which drops the previous cache and all bitmaps in it.
     */
    private static ImageLoaderHandler instance;

    private final ImageLoader imageLoader;

    /**
     * Volleyの共有キューで読み込み、メモリの1/8までをキャッシュする
     */
    private ImageLoaderHandler() {
        // The limit is in bytes: with a 256 MiB heap, 268435456 / 8 gives 33554432 bytes, room for
        // eight 1000x1000 ARGB_8888 bitmaps of 4000000 bytes each.
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Measuring entries by their byte count keeps them in the same unit as cacheSize;
                // without this override each bitmap would count as 1.
                return value.getByteCount();
            }
        };
        imageLoader = new ImageLoader(RequestManager.getQueue(), new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /***
     * RequestManager.init の後に呼ぶ
     */
    public static void init(Context context) {
        instance = new ImageLoaderHandler();
    }

    public static ImageLoaderHandler getInstance() {
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
