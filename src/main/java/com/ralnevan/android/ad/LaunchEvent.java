/*
 * Analytics event with the fixed ID "_LAUNCH", which cannot be changed and whose payload is marked
 * platform-sourced (src_type PC).
 */
package com.ralnevan.android.ad;

public class LaunchEvent
    extends AnalyticsEvent
{
    public LaunchEvent()
    {
        super("dummy");
        eventId = "_LAUNCH";
    }

    @Override
    public void setEventId(String str)
    {
        throw new UnsupportedOperationException("Cannot change Event ID");
    }

    @Override
    protected boolean isPlatformSourced()
    {
        return true;
    }
}
