package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Id of a gacha transaction that was started.
 */
public class CreateGachaTransactionResponse implements Serializable {

    @SerializedName("transactionId")
    private String transactionId;

    public String getTransactionId() {
        return transactionId;
    }
}
