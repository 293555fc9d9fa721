/*
 * Holds one interstitial ad for the whole process. The ids and the minimum gap between shows come
 * from the ad item list that the splash screen fetched, and the time of the last show is kept in
 * shared preferences. init must run before showInterstitial, because showInterstitial reads prefs,
 * adInterval and interstitialAd, which init sets. The caller's OnAdClosedListener runs either at
 * once, when no ad is shown, or from onAdClosed after a shown ad closes, and the next load starts
 * in both paths.
 */
package com.FenteRa.TracNghiemKienThucIQ.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.FenteRa.TracNghiemKienThucIQ.SplashActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdManager {

    private static AdManager instance;
    private InterstitialAd interstitialAd;
    private SharedPreferences prefs;
    private OnAdClosedListener callback;

    /**
     * Limits retries after a failed load to one. showInterstitial clears it each time an ad is
     * shown, which allows one new retry.
     */
    private boolean reloadScheduled = false;
    /**
     * Minimum milliseconds between two shown ads, parsed from the fourth ad item; it stays null
     * when the list has three or fewer items.
     */
    private Long adInterval;

    /**
     * Creates the single instance on the first call; none of its fields are usable until init
     * runs.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    private boolean isInterstitialReady() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    private void loadInterstitial() {
        // Starts a request only when none is in flight and none is already loaded, so calls from
        // the show, close and failure paths do not stack requests.
        if (interstitialAd != null && !interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    public void init(Context context) {
        String idappQC = "";
        String idFullBN = "";

        // Items at indexes 0, 2 and 3 supply the app id, the interstitial unit id and the
        // interval, so more than three items are needed; index 1 is not read here.
        if (SplashActivity.adItems.size() > 3) {
            idappQC = SplashActivity.adItems.get(0).getAdId();
            idFullBN = SplashActivity.adItems.get(2).getAdId();

            // Long.valueOf throws NumberFormatException if this item's value is not a whole
            // number.
            adInterval = Long.valueOf(SplashActivity.adItems.get(3).getAdId());

        }

        MobileAds.initialize(context, idappQC);
        interstitialAd = new InterstitialAd(context);
        prefs = context.getSharedPreferences("DataSaveTimeQC", Context.MODE_PRIVATE);

        interstitialAd.setAdUnitId(idFullBN);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Only the first failure since the last show triggers a reload; later failures
                // stop retrying until showInterstitial resets the flag.
                if (!reloadScheduled) {
                    reloadScheduled = true;
                    loadInterstitial();
                }

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (callback != null) {
                    callback.onClosed();
                }
                // Loading the next ad as soon as this one closes lets it be ready for the next
                // showInterstitial.
                loadInterstitial();
            }
        });

        loadInterstitial();
    }

    public void showInterstitial(OnAdClosedListener callback) {
        long currentTime = System.currentTimeMillis();
        long lastTime = prefs.getLong("TimeShowFullBN", 0);

        // A missing key reads as 0, so the first show passes the time check. Example: with
        // adInterval 60000 and a stored time of 1000, a call at 50000 gives 49000, which is below
        // the gap, so the else branch runs; a call at 61000 meets the gap.
        if (isInterstitialReady() && (currentTime - lastTime >= adInterval)) {
            SharedPreferences.Editor editor = prefs.edit();
            // The time is saved before the ad shows, so the gap counts from when the ad opened,
            // not from when it closed.
            editor.putLong("TimeShowFullBN", currentTime);
            editor.apply();

            reloadScheduled = false;
            // Stored so that onAdClosed can call it later; each show replaces it.
            this.callback = callback;
            interstitialAd.show();
        } else {
            loadInterstitial();
            // With no ad shown, the caller carries on at once, as if an ad had closed.
            callback.onClosed();
        }
    }

    public interface OnAdClosedListener {
        void onClosed();
    }
}
