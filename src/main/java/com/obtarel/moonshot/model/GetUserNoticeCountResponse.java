/*
 * Gson reads "count" into an int, so a missing count reads as 0.
 */
package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Number of unread user notices.
 */
public class GetUserNoticeCountResponse implements Serializable {

    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }
}
