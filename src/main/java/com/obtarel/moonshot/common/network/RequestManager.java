/*
 * Holds the one Volley RequestQueue that the network classes share. init must run before any
 * getQueue call. Each call to init replaces the stored queue with a new one that uses
 * MoonShotHurlStack.
 */
package com.obtarel.moonshot.common.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** リクエスト管理クラス */
public class RequestManager {

    /**
     * Volleyのキューを1つ持っておく
     *
     */
    private static RequestQueue queue;

    /***
     * Volleyが持つキュー自体が、非同期キュー
     */
    public static void init(Context context) {

        queue = Volley.newRequestQueue(context, new MoonShotHurlStack());
    }

    /***
     * 初期化済みのキューを返す
     */
    public static RequestQueue getQueue() {
        // Throws IllegalStateException when init has not run, rather than returning null.
        if (queue != null) {
            return queue;
        }
        else {
            throw new IllegalStateException("Volley Request Manager Queue is not initialized. Did you forget to run RequestManager.init(Context)?");
        }
    }

}
