/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads): see MobileAds. A request carries
 * nothing, since no ad is ever fetched.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    /** The error code a load reports: no ad was there to fill it. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
