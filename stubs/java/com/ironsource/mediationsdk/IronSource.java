// Stand-in for the ironSource ad SDK (not served by any registry here): a plain stand-in with no ads, only the members this app calls.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {

    public enum AD_UNIT {
        BANNER, INTERSTITIAL
    }

    private static final int NO_ADS = 509;
    private static final String NO_ADS_MESSAGE = "no ads in this build";

    private static InterstitialListener interstitialListener;

    public static void setMetaData(String key, String value) {
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        // Reports failure at once; ironSource fetches an ad first.
        if (banner.listener != null) {
            banner.listener.onBannerAdLoadFailed(new IronSourceError(NO_ADS, NO_ADS_MESSAGE));
        }
    }

    public static void loadInterstitial() {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static boolean isInterstitialReady() {
        // Never ready, unlike ironSource once an interstitial loads.
        return false;
    }

    public static void showInterstitial() {
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError(NO_ADS, NO_ADS_MESSAGE));
        }
    }
}
