/*
 * Analytics event whose id is fixed to "_RESUME", set directly because its setEventId always
 * throws; it reports itself as platform-sourced.
 */
package com.ralnevan.android.ad;

public class ResumeEvent extends AnalyticsEvent {

    public ResumeEvent() {
        super("dummy");
        this.eventId = "_RESUME";
    }
    
    @Override
    public void setEventId(String value) {
        throw new UnsupportedOperationException("Cannot change Event ID");
    }
    
    @Override
    protected boolean isPlatformSourced() {
        return true;
    }
}
