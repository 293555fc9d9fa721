/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads): see MobileAds. Only the size the
 * app asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
