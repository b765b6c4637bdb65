package com.ralnevan.android.ad;

/**
 * An event reported to the ad server, named by its event id.
 */
public class AdEvent {
    protected String eventId;

    public AdEvent(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
