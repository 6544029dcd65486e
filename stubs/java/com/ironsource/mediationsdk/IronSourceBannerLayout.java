// Stand-in for the ironSource ad SDK (not served by any registry here): a plain stand-in with no ads, only the members this app calls.
package com.ironsource.mediationsdk;

import android.content.Context;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

/** An empty banner slot; IronSource.createBanner makes it and loadBanner reports to its listener. */
public class IronSourceBannerLayout extends FrameLayout {

    BannerListener listener;

    IronSourceBannerLayout(Context context) {
        // Stays empty; ironSource fills it with the loaded banner view.
        super(context);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
