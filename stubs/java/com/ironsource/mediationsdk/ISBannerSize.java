// Stand-in for the ironSource ad SDK (not served by any registry here): a plain stand-in with no ads, only the members this app calls.
package com.ironsource.mediationsdk;

public class ISBannerSize {

    public static final ISBannerSize BANNER = new ISBannerSize();

    private ISBannerSize() {
    }
}
