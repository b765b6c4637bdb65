/*
 * Callback type whose single method delivers an integer count on completion.
 */
package com.obtarel.moonshot.action.Listener;

import java.util.EventListener;

public interface GetTweetCountResponse extends EventListener {
    abstract public void onCompletionListener(int tweet_count);
}
