/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not served
 * from the package registries. It is not rebuilt: these classes only let the app's code run, and
 * they never fill an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Nothing to set up: the stand-in talks to no ad server. */
    public static void initialize(Context context, String applicationCode) {
    }
}
