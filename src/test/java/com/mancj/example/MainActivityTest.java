/*
 * Checks MainActivity's own behaviour: tabs and banner at start, the offline notice with retry,
 * slider taps, deep links rewritten to https, search, the search bar's button, drawer menu
 * actions, and back handling. start builds the activity from an intent and advances frames before
 * returning. find and textOf walk view trees. isOpening draws frames so the drawer animation can
 * run before its state is read.
 */
package com.mancj.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;

import mobile.recharge.online.phone.recharge.dth.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class MainActivityTest extends AppTest {

    private static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Frames let the tabs, the banner attempt and the first network callbacks run before
        // assertions.
        frames();
        return activity;
    }

    private static MainActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void startShowsTabsAndTheBannerAfterItsFailedLoad() {
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Mobile Recharge", "DTH", "Shopping", "Coupons"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        ViewGroup banner = activity.findViewById(R.id.banner_container);
        // The banner view must be added even though its load fails, and the failure must be logged
        // alongside the launch event.
        assertTrue(banner.getChildAt(0) instanceof IronSourceBannerLayout);
        assertTrue(logged("onBannerAdLoadFailed"));
        assertTrue(logged("App_Launch"));
    }

    @Test
    public void withoutNetworkTheNoticeOffersRetry() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity treat itself as offline at start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = start();
        waitUntil("the notice", () -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("No internet connection!", text.getText().toString());
        Button retry = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("RETRY", retry.getText().toString().toUpperCase());
        retry.performClick();
        // Retry must finish this activity and start a fresh MainActivity, not reload in place.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNetworkThereIsNoNotice() {
        MainActivity activity = start();
        // With the default network the snackbar view is never created, so the lookup returns null.
        assertNull(activity.findViewById(com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void tappingASlideLogsAndOpensItsLink() {
        MainActivity activity = start();
        SliderLayout slider = activity.findViewById(R.id.imageSlider);
        // All four slides must be attached before the slide whose page number is 1, the second
        // one, can be found.
        waitUntil("the slides", () -> slider.getChildCount() == 4);
        SliderView second = null;
        for (int i = 0; i < slider.getChildCount(); i++) {
            View child = slider.getChildAt(i);
            if (child instanceof SliderView && ((SliderView) child).getCurrentPageNumber() == 1) {
                second = (SliderView) child;
            }
        }
        assertEquals("Big savings on electronics", second.getDescription());
        second.performClick();
        Intent opened = nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // Slide links are started as given, without affiliate wrapping, unlike the tile links.
        assertEquals("https://www.flipkart.com/offers-store", opened.getStringExtra("url"));
        assertTrue(logged("Slider_Clicked"));
    }

    @Test
    public void deepLinksOpenWithHttps() {
        Intent extra = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("deep_link", "dealhub://www.amazon.in/deals");
        start(extra);
        assertEquals("https://www.amazon.in/deals", nextStartedActivity().getStringExtra("url"));

        Intent data = new Intent(Intent.ACTION_VIEW, Uri.parse("dealhub://www.flipkart.com/offers"))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        start(data);
        assertEquals("https://www.flipkart.com/offers", nextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void confirmingASearchKeepsTheQueryAndOpensResults() {
        MainActivity activity = start();
        MaterialSearchBar searchBar = activity.findViewById(R.id.searchBar);
        searchBar.getSearchEditText().setText("running shoes");
        // Sending the search action through the edit text takes the same path as the keyboard's
        // search key.
        searchBar.getSearchEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(SearchResult.class.getName(), nextStartedActivity().getComponent().getClassName());
        // The query must be stored in the shared searchQuery field before results open, since
        // result pages read it from there.
        assertEquals("running shoes", AppConstants.searchQuery);
        assertTrue(logged("Item_Search"));
    }

    @Test
    public void searchBarButtonOpensTheDrawerOrEndsTheSearch() {
        MainActivity activity = start();
        MaterialSearchBar searchBar = activity.findViewById(R.id.searchBar);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View button = searchBar.getChildAt(0);

        // Tapping the edit text enters search mode, which changes what the navigation button does.
        searchBar.getSearchEditText().performClick();
        button.performClick();
        assertFalse("while searching the button ends the search", isOpening(drawer));

        // Once search has ended, the same button must open the drawer.
        button.performClick();
        assertTrue(isOpening(drawer));
    }

    @Test
    public void drawerItemsShareRateAndOpenTheirScreens() {
        MainActivity activity = start();
        NavigationView nav = activity.findViewById(R.id.nav_view);

        // Each menu action is run directly, so the drawer does not need to be open.
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://bit.ly/example-link"));

        nav.getMenu().performIdentifierAction(R.id.nav_rate_us, 0);
        // The rating action must open the store page for this app's own package and show a toast.
        assertEquals("market://details?id=" + activity.getPackageName(), nextStartedActivity().getDataString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("rate us"));

        nav.getMenu().performIdentifierAction(R.id.dealday, 0);
        assertEquals("https://inrdeals.com/embed/deals?user=YOUR_INRDEALS_USER_ID",
                nextStartedActivity().getStringExtra("url"));

        nav.getMenu().performIdentifierAction(R.id.aboutus, 0);
        AboutUs aboutUs = Robolectric.buildActivity(AboutUs.class, nextStartedActivity()).setup().get();
        // The screen must show the whole about-us string somewhere in its views.
        assertTrue(textOf(aboutUs.getWindow().getDecorView()).contains(aboutUs.getString(R.string.about_us_text)));

        nav.getMenu().performIdentifierAction(R.id.privacypolicy, 0);
        PrivacyPolicy privacy = Robolectric.buildActivity(PrivacyPolicy.class, nextStartedActivity()).setup().get();
        assertTrue(textOf(privacy.getWindow().getDecorView()).contains(privacy.getString(R.string.privacy_policy_text)));

        nav.getMenu().performIdentifierAction(R.id.writetous, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button must start a chooser that wraps an email intent. Its data's
        // scheme-specific part is the address only.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frames();
        Intent email = ((Intent) nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals("support@dealhub.example", email.getData().getSchemeSpecificPart());

        nav.getMenu().performIdentifierAction(R.id.writetous, 0);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button must close the dialog and start nothing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        frames();
        assertFalse(dialog.isShowing());
        assertNull(nextStartedActivity());
    }

    @Test
    public void backClosesAnOpenDrawerAndNothingElse() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Pressing the navigation button through the listener opens the drawer without search
        // mode.
        activity.onButtonClicked(MaterialSearchBar.BUTTON_NAVIGATION);
        assertTrue(isOpening(drawer));
        // While the drawer is open, back must only close it, with no exit toast and no rating
        // dialog.
        activity.onBackPressed();
        assertFalse(isOpening(drawer));
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backAsksForARatingBelowOrAboveTheBound() {
        // Each activity gets one back press: a second one would end the process.
        rateOnBack(1);
        // Each rating runs on a fresh activity. A 1-star rating must start nothing, and a 4-star
        // rating must open the app's store page.
        assertNull("a low rating goes to the listener only", nextStartedActivity());
        rateOnBack(4);
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(),
                nextStartedActivity().getDataString());
    }

    private void rateOnBack(int stars) {
        MainActivity activity = start();
        // The first back press must show the exit toast and the rating dialog together.
        activity.onBackPressed();
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The rating bar is found by type because the dialog's view holds no id this test uses.
        find(dialog.getWindow().getDecorView(), RatingBar.class).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth first and returns the first match in pre-order, including the view
        // itself, or null when nothing matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // The drawer slides in as frames are drawn.
    private static boolean isOpening(DrawerLayout drawer) {
        // A 1x1 bitmap is enough because only the draw passes matter, not the pixels. Twenty
        // rounds give 1 s of looper time for the slide.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            frames();
            drawer.getRootView().draw(canvas);
        }
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    private static String textOf(View view) {
        // Each TextView adds its text and a line break. Views that are neither TextViews nor
        // ViewGroups add nothing, and children are visited depth first.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString() + "\n";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
