/*
 * Receives navigation bar events. Each fragment holds one listener, set through
 * setInteractionListener.
 */
package com.obtarel.moonshot.ui.fragment;

public interface ArticleFullNavigationBarFragment$OnFragmentInteractionListener{
    public void onFragmentEvent(ArticleFullNavigationBarFragment$EventType eventType);
}
