/*
 * Checks the explore grids. The main screen's button starts ExploreAll. A "couponscat" extra of
 * "2" shows the second grid, and anything else shows the first. The toggle button restarts the
 * screen with the other value, and a tile starts WebViewActivity with a converted link that the
 * web view then loads as given.
 */
package com.mancj.example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mancj.example.adapter.ExploreAll;
import com.mancj.example.util.LinkConverter;

import mobile.recharge.online.phone.recharge.dth.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ExploreAllTest extends AppTest {

    @Test
    public void exploreButtonOpensTheGridsWhichToggleAndOpenTheirLinks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        frames();
        main.findViewById(R.id.button).performClick();
        Intent explore = nextStartedActivity();
        assertEquals(ExploreAll.class.getName(), explore.getComponent().getClassName());

        // The first grid must show 36 tiles, and its button must offer the other grid.
        ExploreAll first = showGrid(explore, "Coupons By Category", 36, "Alex 1");
        first.findViewById(R.id.buttonex).performClick();
        Intent toggled = nextStartedActivity();
        // The extra is a string, so "2" and "1" are compared as text.
        assertEquals("2", toggled.getStringExtra("couponscat"));
        ExploreAll second = showGrid(toggled, "Coupons By Store", 8, "Sam 1");
        second.findViewById(R.id.buttonex).performClick();
        assertEquals("1", nextStartedActivity().getStringExtra("couponscat"));

        RecyclerView grid = second.findViewById(R.id.recyclerViewx);
        grid.getChildAt(0).performClick();
        Intent opened = nextStartedActivity();
        String link = new LinkConverter().encode("https://www.flipkart.com/");
        // The tile's link is wrapped exactly once, as encode would wrap it.
        assertEquals(link, opened.getStringExtra("url"));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        // The opened intent is reused, so the web view must load the very extra it carries.
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void otherExtrasWithoutACategoryShowTheFirstGrid() {
        // An intent with some other extra but no "couponscat" must still show the first grid.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExploreAll.class).putExtra("source", "home");
        showGrid(intent, "Coupons By Category", 36, "Alex 1");
    }

    private static ExploreAll showGrid(Intent intent, String button, int tiles, String title) {
        // frames() lets the grid lay out before its first child is read.
        ExploreAll explore = Robolectric.buildActivity(ExploreAll.class, intent).setup().get();
        frames();
        assertEquals(button, ((TextView) explore.findViewById(R.id.buttonex)).getText().toString());
        RecyclerView grid = explore.findViewById(R.id.recyclerViewx);
        // The adapter count is checked, not the child count, because a 36-tile grid may not lay
        // out every tile.
        assertEquals(tiles, grid.getAdapter().getItemCount());
        assertEquals(title, ((TextView) grid.getChildAt(0).findViewById(R.id.textViewx)).getText().toString());
        return explore;
    }
}
