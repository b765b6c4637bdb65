/*
 * Callback interface through which listeners learn an ad loaded or failed.
 */
package com.ralnevan.android.ad.base;

public interface AdListener {
    void onAdReady();

    void onAdError(String token);
}
