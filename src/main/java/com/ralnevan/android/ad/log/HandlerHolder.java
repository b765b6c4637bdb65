/*
 * Abstract base that keeps one shared static instance, replaced by each setHandler call.
 */
package com.ralnevan.android.ad.log;

public abstract class HandlerHolder {
    private static HandlerHolder handler;

    public HandlerHolder() {
    }

    public static void setHandler(HandlerHolder handler) {
        HandlerHolder.handler = handler;
    }
}
