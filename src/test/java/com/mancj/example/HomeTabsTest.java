/*
 * Drives the four home tabs of MainActivity. page selects a tab and returns that fragment's view.
 * tiles waits for the list to fill, and tap clicks a tile by its title. The tests check the tiles,
 * the links and log events they produce, the share grid's targets, the coupons web view's link
 * handling, and the error each tab shows when the back end cannot be reached. Proxy properties are
 * set per test to pick which scheme fails.
 */
package com.mancj.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mancj.example.util.LinkConverter;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mobile.recharge.online.phone.recharge.dth.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTabsTest extends AppTest {

    private static final LinkConverter LINKS = new LinkConverter();

    private static MainActivity start() {
        // The extra frames let the first tab's fragment attach before a tab is selected.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        frames();
        return activity;
    }

    /** Selects a tab and gives its page's view (pages share view ids, so look up inside it). */
    private static View page(MainActivity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(position).select();
        frames();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Each page is read from its own fragment, so lookups by a shared id stay inside that tab.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** Waits until the list shows that many tiles, laid out. */
    private static RecyclerView tiles(View page, int listId, int count) {
        RecyclerView list = page.findViewById(listId);
        // Both the item count and the child count must match, so a list that is filled but not yet
        // laid out does not pass.
        waitUntil("the tiles", () -> list.getAdapter() != null
                && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    private static List<String> titles(RecyclerView list, int titleId) {
        List<String> titles = new ArrayList<>();
        // Only laid-out children are read, so a title that is not on screen is never found.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(titleId)).getText().toString());
        }
        return titles;
    }

    private static void tap(RecyclerView list, int titleId, String title) {
        // An unknown title gives index -1. getChildAt then returns null, and the click throws
        // instead of silently doing nothing.
        list.getChildAt(titles(list, titleId).indexOf(title)).performClick();
    }

    @Test
    public void rechargeTilesShowAndAmazonOpensItsAffiliateLink() {
        System.setProperty("http.proxyPort", "1"); // the lists come over HTTPS: plain HTTP reaches nothing
        RecyclerView tiles = tiles(page(start(), 0), R.id.recyclerView, 6);
        assertEquals(List.of("Amazon", "Paytm", "Airtel", "Jio", "Vi", "Freecharge"), titles(tiles, R.id.textView));

        // One tap must show the program notice, log both the generic and the named click events,
        // and start the web view.
        tap(tiles, R.id.textView, "Amazon");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Amazon Services LLC Associates Program"));
        assertTrue(logged("Store_Icon_Clicked") && logged("Store_Clicked=Amazon"));
        Intent opened = nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The tile's link must arrive wrapped exactly once, and the web view must load it
        // unchanged.
        String link = LINKS.encode("https://www.amazon.in/hfc/mobileRecharge");
        assertEquals(link, opened.getStringExtra("url"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        assertEquals(link, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void dthAndShoppingTilesOpenTheirLinks() {
        System.setProperty("http.proxyPort", "1"); // the lists come over HTTPS: plain HTTP reaches nothing
        MainActivity activity = start();
        // The second tab uses its own list and title ids, unlike the first and third tabs.
        RecyclerView cable = tiles(page(activity, 1), R.id.recyclerView1, 4);
        assertEquals(List.of("Tata Play", "Dish TV", "Airtel Digital TV", "Sun Direct"), titles(cable, R.id.textView1));
        tap(cable, R.id.textView1, "Dish TV");
        assertTrue(logged("Category_Clicked=Dish TV"));
        // The tile must start its link wrapped, like the recharge tiles.
        assertEquals(LINKS.encode("https://www.dishtv.in/recharge"), nextStartedActivity().getStringExtra("url"));

        RecyclerView stores = tiles(page(activity, 2), R.id.recyclerView, 6);
        assertEquals(List.of("Amazon", "Flipkart", "Myntra", "Snapdeal", "Tata Cliq", "Ajio"), titles(stores, R.id.textView));
        tap(stores, R.id.textView, "Flipkart");
        Intent opened = nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The shopping tab's store tiles also start WebViewActivity with a wrapped link.
        assertEquals(LINKS.encode("https://www.flipkart.com/"), opened.getStringExtra("url"));
    }

    @Test
    public void withoutTheBackEndTheTabsShowTheirConnectionError() {
        System.setProperty("https.proxyPort", "1"); // a closed port on 127.0.0.1
        MainActivity activity = start();
        // Each row holds the error view and spinner ids for tab 0, 1 and 2. Tabs 0 and 2 share
        // ids, which is why lookups go through each page's view.
        int[][] errorAndSpinner = {{R.id.connection1, R.id.pro1}, {R.id.connection2, R.id.pro2}, {R.id.connection1, R.id.pro1}};
        for (int i = 0; i < errorAndSpinner.length; i++) {
            View page = page(activity, i);
            int[] ids = errorAndSpinner[i];
            // After waiting for the error, the spinner must be gone, so a failed load must hide
            // the progress view as well as show the error.
            waitUntil("the error on tab " + i, () -> page.findViewById(ids[0]).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, page.findViewById(ids[1]).getVisibility());
        }
    }

    @Test
    public void shareGridSharesToAnAppOrThroughAChooser() {
        // Registers four share targets for plain-text ACTION_SEND, so the package manager resolves
        // the grid's direct targets as installed.
        for (String app : new String[] {"com.whatsapp", "com.twitter.android", "com.facebook.katana", "com.facebook.orca"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = app;
            info.activityInfo.name = app + ".Share";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        }
        // This grid lives on the first tab next to the recharge tiles and needs no back end data,
        // so no proxy is set here.
        RecyclerView grid = tiles(page(start(), 0), R.id.recyclerView3, 5);
        assertEquals(List.of("WhatsApp", "Twitter", "Facebook", "Messenger", "Other"), titles(grid, R.id.textView3));

        tap(grid, R.id.textView3, "WhatsApp");
        Intent share = nextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // A direct target must put its package on the send intent instead of using a chooser.
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://short-link.example/share"));

        tap(grid, R.id.textView3, "Other");
        // The last tile has no package and must wrap the send intent in a chooser that carries the
        // same text.
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("https://short-link.example/share"));
    }

    @Test
    public void couponsPageKeepsWebLinksAndHandsOthersToApps() {
        WebView web = page(start(), 3).findViewById(R.id.webView);
        // The tab's first load is fixed and comes from neither tile data nor the back end.
        assertEquals("https://shop.example/coupons/Recharge", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // Returning false lets the web view follow an https link itself, so nothing must be
        // started.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://shop.example/coupons/Mobile"));
        assertNull(nextStartedActivity());

        String text = "Recharge deal: " + LINKS.encode("https://www.amazon.in/hfc/mobileRecharge");
        // A share-scheme link must be handled by the app. Its text is URL-decoded, and every
        // affiliate link in it is unwrapped back to the store link before sending.
        assertTrue(client.shouldOverrideUrlLoading(web,
                "whatsapp://send?text=" + URLEncoder.encode(text, StandardCharsets.UTF_8)));
        Intent share = nextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("Recharge deal: https://www.amazon.in/hfc/mobileRecharge", share.getStringExtra(Intent.EXTRA_TEXT));

        // Any other scheme must be handed to the system as ACTION_VIEW with the same address.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:123"));
        Intent call = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:123", call.getDataString());
    }

    @Test
    public void backOnTheCouponsTabAsksBeforeExitWithoutRating() {
        // One back press only: a second one would end the process.
        MainActivity activity = start();
        page(activity, 3);
        // On this tab, back must show only the exit toast, whereas on the first tab it also shows
        // the rating dialog.
        activity.onBackPressed();
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
