/*
 * Checks the category screens. The shop grid lists five categories and opens Catagory with the
 * chosen name. Catagory titles itself from the "category" extra and lists stores whose open
 * buttons and tiles start WebViewActivity with converted category links, and whose share buttons
 * build share texts. Expected links come from LinkConverter itself, so they follow its wrapping
 * rules. Every back path must reuse the main screen.
 */
package com.mancj.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mancj.example.util.LinkConverter;

import mobile.recharge.online.phone.recharge.dth.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CategoryScreensTest extends AppTest {

    private final LinkConverter links = new LinkConverter();

    private static RecyclerView tiles(RecyclerView list, int count) {
        // Counting children rather than adapter items also waits for layout, since tiles are
        // clicked by child index.
        waitUntil("the tiles", () -> list.getAdapter() != null && list.getChildCount() == count);
        return list;
    }

    private static String title(RecyclerView list, int row, int id) {
        // Reads the laid-out row's view, so the row must already be on screen.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void shopCategoriesOpenTheirCategory() {
        ShopCategory shop = Robolectric.buildActivity(ShopCategory.class).setup().get();
        RecyclerView list = tiles(shop.findViewById(R.id.shoprecyclerView), 5);
        String[] names = {"Today's Deals", "Men's Fashion", "Women's Fashion", "Shoes", "Electronics"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], title(list, i, R.id.textView));
        }
        // Index 1 is the second tile, so the extra must carry the second name.
        list.getChildAt(1).performClick();
        Intent category = nextStartedActivity();
        assertEquals(Catagory.class.getName(), category.getComponent().getClassName());
        assertEquals("Men's Fashion", category.getStringExtra("category"));

        // The back button and the system back are both checked, and each must start the main
        // screen with the reuse flags.
        shop.findViewById(R.id.back).performClick();
        assertBackToMainScreen(nextStartedActivity());
        shop.onBackPressed();
        assertBackToMainScreen(nextStartedActivity());
    }

    @Test
    public void storesOfACategoryOpenAndShareTheirCategoryLink() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Catagory.class)
                .putExtra("category", "Men's Fashion");
        Catagory catagory = Robolectric.buildActivity(Catagory.class, intent).setup().get();
        assertEquals("Men's Fashion", ((TextView) catagory.findViewById(R.id.catname)).getText().toString());
        RecyclerView list = tiles(catagory.findViewById(R.id.rv_menu), 5);
        assertEquals("Amazon", title(list, 0, R.id.tv_film_name));
        assertEquals("Flipkart", title(list, 1, R.id.tv_film_name));
        // These expected links are the base store link plus the men's category path, wrapped once,
        // as withPath builds them.
        String amazon = links.convert("https://www.amazon.in/Mens-Clothing");
        String flipkart = links.convert("https://www.flipkart.com/fashion-n-men-store");

        // The open button is pressed before and after tapping another tile. Both starts must carry
        // the same link, so the button's link cannot follow the last tapped tile.
        list.getChildAt(1).findViewById(R.id.iv_menu1).performClick();
        assertEquals("the open button before any tile", flipkart, nextStartedActivity().getStringExtra("url"));
        list.getChildAt(0).findViewById(R.id.movies).performClick();
        assertEquals(amazon, nextStartedActivity().getStringExtra("url"));
        list.getChildAt(1).findViewById(R.id.iv_menu1).performClick();
        assertEquals("the open button after another tile", flipkart, nextStartedActivity().getStringExtra("url"));

        list.getChildAt(0).findViewById(R.id.iv_menu2).performClick();
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The share text wraps only the bare store link and then appends the category path after
        // the wrapped link, unlike the open links built above.
        assertTrue(text, text.startsWith("Look! I just found some crazy deals at Amazon. Check it out: "
                + links.encode("https://www.amazon.in") + "/Mens-Clothing"));
        // Every share text must end with the install line.
        assertTrue(text, text.endsWith("\nOr Install the app from the link:\n https://install.example/app\n"));
        list.getChildAt(4).findViewById(R.id.iv_menu2).performClick();
        text = ((Intent) nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The fifth store has no men's fashion path, so its wrapped link must be followed directly
        // by a line break with nothing appended.
        assertTrue("a store with no category path: " + text, text.startsWith("Look! I just found some crazy deals at Ajio. Check it out: "
                + links.encode("https://www.ajio.com") + "\n"));

        catagory.findViewById(R.id.back).performClick();
        assertBackToMainScreen(nextStartedActivity());
    }

    @Test
    public void couponsByCategoryGoesBackToTheMainScreen() {
        CouponsbyCategory coupons = Robolectric.buildActivity(CouponsbyCategory.class).setup().get();
        // CouponsbyCategory has no tiles to wait for, so back is pressed right after setup.
        coupons.onBackPressed();
        assertBackToMainScreen(nextStartedActivity());
    }
}
