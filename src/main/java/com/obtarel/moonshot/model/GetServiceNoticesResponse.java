/*
 * Wraps the "serviceNotices" JSON array as a ServiceNotice list for Gson. Nothing initialises the
 * list, so it is null when the key is absent.
 */
package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetServiceNoticesResponse {
    @SerializedName("serviceNotices")
    private ArrayList<ServiceNotice> serviceNotices;

    public ArrayList<ServiceNotice> getServiceNotices() {
        return serviceNotices;
    }

    public void setServiceNotices(ArrayList<ServiceNotice> serviceNotices) {
        this.serviceNotices = serviceNotices;
    }
    
    
}
