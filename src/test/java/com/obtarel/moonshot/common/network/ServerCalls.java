package com.obtarel.moonshot.common.network;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test helper: runs a block that queues requests on the app's Volley queue and waits until the
 * given number of them have finished and their callbacks have run on the main looper.
 */
public final class ServerCalls {

    public static int await(int requests, Runnable block) {
        final AtomicInteger finished = new AtomicInteger();
        RequestQueue queue = RequestManager.getQueue();
        RequestQueue.RequestFinishedListener<Object> listener = new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                finished.incrementAndGet();
            }
        };
        queue.addRequestFinishedListener(listener);
        block.run();
        long end = System.currentTimeMillis() + 10000;
        while (finished.get() < requests && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        queue.removeRequestFinishedListener(listener);
        return finished.get();
    }
}
