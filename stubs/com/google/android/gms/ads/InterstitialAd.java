/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads): see MobileAds. A full-screen ad
 * that never fills: isLoaded() stays false and a load tells the listener, where one is set, that
 * it failed.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /** Kept nowhere: no ad is ever asked for. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    /** Never reached while isLoaded() is false; with no ad there is nothing to show. */
    public void show() {
    }
}
