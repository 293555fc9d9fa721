/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads): see MobileAds. Subclasses override
 * the callbacks they need; the stand-in only ever calls onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
