/*
 * Analytics event whose ID is chosen by the caller, with no behaviour beyond AdEvent.
 */
package com.ralnevan.android.ad;

public class CustomEvent
    extends AdEvent
{
    public CustomEvent(String eventId)
    {
        super(eventId);
    }
}
