// Stand-in for the ironSource ad SDK (not served by any registry here): a plain stand-in with no ads, only the members this app calls.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface BannerListener {
    void onBannerAdClicked();

    void onBannerAdLoadFailed(IronSourceError error);

    void onBannerAdLoaded();

    void onBannerAdLeftApplication();

    void onBannerAdScreenPresented();

    void onBannerAdScreenDismissed();
}
