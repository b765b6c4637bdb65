package com.ralnevan.android.ad.base;

import android.app.Activity;

import java.util.HashMap;

/**
 * 广告入口控制类
 * Base class for ad controllers.
 */
public abstract class AdController {
    /**
     * Initializes the controller
     *
     * @param rootActivity the activity the controller works with
     * @param appId the application ID
     */
    public abstract void init(Activity rootActivity, String appId);

    /**
     * Sets the delegate
     *
     * @param errorInfo
     */
    public abstract void setDelegate(AdErrorInfo errorInfo);

    /**
     * 追加事件监听器
     * Adds a listener
     *
     * @param listener
     */
    public abstract void addListener(AdListener listener);

    /**
     * 移除事件监听器
     * Removes a listener
     *
     * @param listener
     */
    public abstract void removeListener(AdListener listener);


    /**
     * 广告加载
     *
     * @param locationKey
     */
    public abstract void loadAd(String locationKey);

    /**
     * 事件上报
     *
     * @param event
     * @param param
     */
    public abstract void reportEvent(String event, HashMap<String, String> param);

    /**
     * Release the Resources of the Ad Controller.
     */
    public abstract void release();
}
