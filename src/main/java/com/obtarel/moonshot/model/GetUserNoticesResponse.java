/*
 * Wraps the "notices" JSON array as a UserNotice list for Gson, and the field stays null when the
 * key is missing.
 */
package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetUserNoticesResponse {
    @SerializedName("notices")
    private ArrayList<UserNotice> notices;

    public ArrayList<UserNotice> getNotices() {
        return notices;
    }

    public void setNotices(ArrayList<UserNotice> notices) {
        this.notices = notices;
    }
    
    
}
