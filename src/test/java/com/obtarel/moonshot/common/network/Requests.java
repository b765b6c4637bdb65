package com.obtarel.moonshot.common.network;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.RecommendedArticles;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Test helper: waits, running the main looper, until a condition holds or until the app's Volley
 * queue has finished a number of requests or a request to a given method; lists what the server publishes to this user.
 */
public final class Requests {
    private static final AtomicInteger finished = new AtomicInteger(), pending = new AtomicInteger();
    /** the URLs of the requests finished since count() */
    private static final Set<String> finishedUrls = ConcurrentHashMap.newKeySet();
    private static RequestQueue watched;

    /** Starts counting the requests that the app's queue finishes from now on. */
    public static void count() {
        if (watched != RequestManager.getQueue()) {
            watched = RequestManager.getQueue();
            pending.set(0);
            watched.addRequestEventListener(new RequestQueue.RequestEventListener() {
                @Override
                public void onRequestEvent(Request<?> request, int event) {
                    if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                        pending.incrementAndGet();
                    } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                        pending.decrementAndGet();
                        finishedUrls.add(request.getUrl());
                        finished.incrementAndGet();
                    }
                }
            });
        }
        finished.set(0);
        finishedUrls.clear();
    }

    /** Waits until every request queued since count() was first called has finished. */
    public static void awaitIdle() {
        until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return pending.get() <= 0;
            }
        });
    }

    /** Waits until the queue has finished this many requests since count(). */
    public static void awaitFinished(final int requests) {
        until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return finished.get() >= requests;
            }
        });
    }

    /** Waits until a request to this API method, queued since count(), has finished (its listeners have run). */
    public static void awaitMethod(final String method) {
        until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                for (String url : finishedUrls) {
                    if (url.endsWith("/" + method)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** The ids of the articles that the server publishes to this user, over every index. */
    public static List<String> publishedArticleIds() {
        final List<String> ids = new ArrayList<String>();
        final String[] index = {""};
        do {
            count();
            APIRequestManager.getPublishedArticles(index[0], new Response.Listener<RecommendedArticles>() {
                @Override
                public void onResponse(RecommendedArticles response) {
                    for (Article article : response.getArticles()) {
                        ids.add(article.getArticleId());
                    }
                    index[0] = response.getOlderIndex();
                }
            }, null, ids);
            awaitFinished(1);
        } while (index[0] != null && !index[0].isEmpty());
        return ids;
    }

    /** Runs a block that queues requests and waits until this many of them have finished. */
    public static int await(int requests, Runnable block) {
        count();
        block.run();
        awaitFinished(requests);
        return finished.get();
    }

    /** Runs the main looper, its clock moving on, until the condition holds (10 s at most). */
    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }
}
