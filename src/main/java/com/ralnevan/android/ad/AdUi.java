package com.ralnevan.android.ad;

/**
 * An ad surface placed in an ad frame.
 */
public interface AdUi {

    /**
     * The ad frame. Its ordinal is the frame id sent to the server.
     */
    enum FrameId {
        A,
        INVALID
    }

    /**
     * Listener called when an ad makes the user leave the application.
     */
    interface OnLeaveApplicationListener {
        void onLeaveApplication(AdUi adUi);
    }

    /**
     * Listener called when an ad was received or could not be received.
     */
    interface OnReceiveAdListener {
        void onReceiveAd(AdUi adUi);

        void onFailedToReceiveAd(AdUi adUi, AdError error);
    }

    void setFrameId(FrameId frameId);

    FrameId getFrameId();
}
