package com.mancj.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mancj.example.fragment.WebViewFragment2;
import com.mancj.example.util.LinkConverter;
import com.mancj.materialsearchbar.MaterialSearchBar;

import mobile.recharge.online.phone.recharge.dth.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class SearchResultTest extends AppTest {

    private final LinkConverter links = new LinkConverter();

    private static SearchResult start(String query) {
        // A device grants these normal permissions at install; otherwise the screen asks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET);
        AppConstants.searchQuery = query;
        SearchResult activity = Robolectric.buildActivity(SearchResult.class).setup().get();
        frames();
        return activity;
    }

    private static View page(SearchResult activity, int index) {
        ViewPager pager = activity.findViewById(R.id.viewPager1);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static WebView webView(SearchResult activity, int index) {
        return page(activity, index).findViewById(R.id.webView);
    }

    private static int colour(SearchResult activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    // Robolectric's web view drops every key; a device's passes the back key on to View's dispatch,
    // which hands it to the page's key listener.
    private static void pressBack(WebView web) {
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void eachStoreTabRecoloursTheBarsAndShowsItsSearch() {
        SearchResult activity = start("red shoes");
        String[] titles = {"Amazon", "Flipkart", "Snapdeal", "Myntra", "Ali Express", "Tata Cliq"};
        int[] colours = {R.color.amazon, R.color.flipkart, R.color.snapdeal, R.color.myntra, R.color.aliexpress, R.color.tata};
        String[] searches = {"https://www.amazon.in/s?k=red+shoes&ref=nb_sb_noss",
                "https://www.flipkart.com/search?q=red%20shoes", "https://www.snapdeal.com/search?keyword=red%20shoes",
                "https://www.myntra.com/red-shoes", "https://m.aliexpress.com/wholesale/red+shoes.html",
                "https://www.tatacliq.com/search/?text=red%20shoes"};
        TabLayout tabs = activity.findViewById(R.id.tabLayout1);
        ViewPager pager = activity.findViewById(R.id.viewPager1);
        assertEquals(6, tabs.getTabCount());
        // Tab 0 starts selected, and selecting it again fires nothing: visit it last.
        for (int step = 1; step <= 6; step++) {
            int i = step % 6;
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            frames();
            int expected = ContextCompat.getColor(activity, colours[i]);
            for (int bar : new int[]{R.id.search_barbg, R.id.htab_collapse_toolbar1, R.id.searchBar1, R.id.tabLayout1}) {
                assertEquals(titles[i], expected, colour(activity, bar));
            }
            assertEquals(i, pager.getCurrentItem());
            assertEquals(links.convert(searches[i]), shadowOf(webView(activity, i)).getLastLoadedUrl());
        }
        assertTrue(logged("Store_Tab_Clicked"));
    }

    @Test
    public void aTabRestoredWithAnEqualTitleShowsItsSearch() {
        AppConstants.searchQuery = "red shoes";
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Arguments read back in a new process hold equal strings, not the same objects.
        WebViewFragment2 tab = WebViewFragment2.newInstance(new String("Amazon"));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertEquals(links.convert("https://www.amazon.in/s?k=red+shoes&ref=nb_sb_noss"),
                shadowOf((WebView) tab.getView().findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aNewSearchOpensNewResultsForIt() {
        SearchResult activity = start("red shoes");
        MaterialSearchBar searchBar = activity.findViewById(R.id.searchBar1);
        searchBar.getSearchEditText().setText("blue jeans");
        searchBar.getSearchEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = nextStartedActivity();
        assertEquals(SearchResult.class.getName(), next.getComponent().getClassName());
        assertEquals("blue jeans", AppConstants.searchQuery);

        SearchResult results = Robolectric.buildActivity(SearchResult.class, next).setup().get();
        frames();
        assertEquals(links.convert("https://www.amazon.in/s?k=blue+jeans&ref=nb_sb_noss"),
                shadowOf(webView(results, 0)).getLastLoadedUrl());
    }

    @Test
    public void theShareButtonSendsThePageToWhatsApp() {
        SearchResult activity = start("red shoes");
        WebView web = webView(activity, 0);
        View share = page(activity, 0).findViewById(R.id.fab);

        share.performClick();
        Intent sent = nextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("the store link once converted",
                links.shareText("https://www.amazon.in/s?k=red+shoes&ref=nb_sb_noss"), sent.getStringExtra(Intent.EXTRA_TEXT));

        web.loadUrl("https://www.flipkart.com/search?q=red%20shoes");
        share.performClick();
        sent = nextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(links.convert("https://www.flipkart.com/search?q=red%20shoes") + "\nOr Install the app from the link:\n https://install.example/app\n",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void inPageLinksStayShareToWhatsAppOrOpenAnApp() {
        SearchResult activity = start("red shoes");
        WebView web = webView(activity, 0);
        WebViewClient client = shadowOf(web).getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.amazon.in/dp/B07XJ8C8F5"));
        assertFalse(client.shouldOverrideUrlLoading(web, "http://www.amazon.in/gp/goldbox"));
        assertNull(nextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(web, "whatsapp://send?text=Look%20https%3A%2F%2Fwww.myntra.com%2Fred-shoes"));
        Intent sent = nextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(links.shareText("Look https://www.myntra.com/red-shoes"), sent.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(client.shouldOverrideUrlLoading(web, "tel:18001234567"));
        Intent call = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:18001234567", call.getDataString());
    }

    @Test
    public void backGoesBackInThePageOrElseToTheMainScreen() {
        SearchResult activity = start("red shoes");
        WebView web = webView(activity, 0);
        pressBack(web);
        assertBackToMainScreen(nextStartedActivity());

        shadowOf(web).setCanGoBack(true);
        pressBack(web);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNull(nextStartedActivity());
    }
}
