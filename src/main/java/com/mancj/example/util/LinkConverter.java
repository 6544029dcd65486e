/*
 * Wraps store links in one URL-encoded redirect and unwraps them again, and builds share texts and
 * per-category store links. convert wraps, storeLink unwraps, and replaceLinks applies either to
 * every http(s) link in a text. The category builders unwrap the link they are given, append a
 * path looked up by store name, then wrap the result again. No fields change after loading, so one
 * instance can be shared freely.
 */
package com.mancj.example.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's link helper: store links go out as affiliate links through one redirect, and share
 * texts carry those links and the install line.
 */
public class LinkConverter {

    /**
     * The store link is appended URL-encoded after this prefix. Because the prefix itself contains
     * "linksredirect", a wrapped link is recognised by isAffiliate and is never wrapped twice.
     */
    static final String REDIRECT_PREFIX = "https://linksredirect.com/?pub_id=YOUR_CUELINKS_PUB_ID&url=";
    static final String INSTALL_LINE = "\nOr Install the app from the link:\n https://install.example/app\n";

    /**
     * A link runs from the scheme to the next whitespace, so punctuation that touches the end,
     * such as a trailing full stop, becomes part of the link.
     */
    private static final Pattern LINK = Pattern.compile("https?://\\S+");

    // Paths of each store's page for a category, as StoreAdapter's share text appends them.
    // The first store name that the given name contains wins, so "paytm mall" stands before "paytm".
    private static final String[][] TODAYS_DEALS_PATHS = {
            {"amazon", "/gp/goldbox"}, {"flipkart", "offers/zone"}, {"shopclues", "/dealsoftheday.html"},
            {"snapdeal", "/offers/deal-of-the-day"}, {"tata cliq", "/deal-of-the-day"}, {"paytm mall", "/bazaar-clpid-1346"},
            {"paytm", "/shop/h/free-deals"}, {"myntra", "/deal-of-the-day"},
            {"jabong", "/all-products?rf=Discount%20Range:50_100_50.0%20TO%20100.0"}};
    private static final String[][] MENS_FASHION_PATHS = {
            {"amazon", "/Mens-Clothing"}, {"flipkart", "fashion-n-men-store"}, {"shopclues", "/mens-clothing.html"},
            {"snapdeal", "/products/men-apparel"}, {"tata cliq", "/menswear"}, {"paytm mall", "/men-fashion-clpid-48"},
            {"paytm", "/shop/h/men"}, {"myntra", "/men-clothing"}, {"jabong", "/men-apparel"}};
    private static final String[][] WOMENS_FASHION_PATHS = {
            {"amazon", "/b?node=1953602031"}, {"flipkart", "womens-clothing-store"}, {"shopclues", "/womens-apparel.html"},
            {"snapdeal", "/products/women-apparel"}, {"tata cliq", "/womens-lifestyle"}, {"paytm mall", "/women-fashion-clpid-80"},
            {"paytm", "/shop/h/women"}, {"myntra", "/women-clothing"}, {"jabong", "/women-apparel"}};
    private static final String[][] ELECTRONICS_PATHS = {
            {"amazon", "/electronics"}, {"flipkart", "mobile-phones-store"}, {"shopclues", "/electronics-offers-zone.html"},
            {"snapdeal", "/offers/electronics_top_deals"}, {"tata cliq", "/electronics-store"}, {"paytm mall", "/electronics-clpid-68"}};
    // Each store's search for shoes, in the search-link form of the store result pages.
    private static final String[][] SHOES_LINKS = {
            {"amazon", "https://www.amazon.in/s?k=shoes&ref=nb_sb_noss"}, {"flipkart", "https://www.flipkart.com/search?q=shoes"},
            {"snapdeal", "https://www.snapdeal.com/search?keyword=shoes"}, {"myntra", "https://www.myntra.com/shoes"},
            {"ali express", "https://m.aliexpress.com/wholesale/shoes.html"}, {"tata cliq", "https://www.tatacliq.com/search/?text=shoes"}};

    public String convert(String link) {
        if (isAffiliate(link)) {
            return link;
        }
        // Every JVM must support UTF-8, so the catch only turns the checked exception into an
        // unchecked one.
        try {
            return REDIRECT_PREFIX + URLEncoder.encode(link, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Wraps the whole argument as one link, even when it is a sentence; it does not scan the text
     * for links.
     */
    public String encode(String text) {
        return convert(text);
    }

    /**
     * Unwraps every affiliate link in the text back to its store link, and leaves all other text
     * and links as they are.
     */
    public String decode(String text) {
        return replaceLinks(text, this::storeLink);
    }

    /**
     * Each link in the text is wrapped unless it is already an affiliate link, and the install
     * line always goes at the end, even when the text has no link.
     */
    public String shareText(String text) {
        return replaceLinks(text, this::convert) + INSTALL_LINE;
    }

    // The page's affiliate address comes in decoded already, so the store link after "url=" is taken as it is.
    public String redirectShareText(String link) {
        int start = link.indexOf("url=");
        // With no "url=", the whole argument is wrapped. Otherwise everything after the first
        // "url=" is wrapped without URL-decoding, including any later query parameters.
        return convert(start < 0 ? link : link.substring(start + 4)) + INSTALL_LINE;
    }

    public String buildTodaysDealsLink(String encodedLink, String storeName) {
        return withPath(encodedLink, storeName, TODAYS_DEALS_PATHS);
    }

    public String buildMensFashionLink(String encodedLink, String storeName) {
        return withPath(encodedLink, storeName, MENS_FASHION_PATHS);
    }

    public String buildWomensFashionLink(String encodedLink, String storeName) {
        return withPath(encodedLink, storeName, WOMENS_FASHION_PATHS);
    }

    public String buildElectronicsLink(String encodedLink, String storeName) {
        return withPath(encodedLink, storeName, ELECTRONICS_PATHS);
    }

    public String buildShoesLink(String encodedLink, String storeName) {
        String shoes = lookup(storeName, SHOES_LINKS);
        // Shoes rows hold full search links rather than paths, so the given link is used only when
        // the store has no row, and is then returned unwrapped.
        return shoes == null ? encodedLink : convert(shoes);
    }

    /**
     * With no match the text comes back unchanged. Empty text gives an empty string.
     */
    private static String replaceLinks(String text, UnaryOperator<String> replacement) {
        Matcher matcher = LINK.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            // quoteReplacement is needed because wrapped or unwrapped links can contain "$" or
            // "\", which appendReplacement would otherwise read as group references.
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement.apply(matcher.group())));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * Matches the marker anywhere in the string, so a store link whose own query contains either
     * marker also counts as affiliate.
     */
    private boolean isAffiliate(String link) {
        return link.contains("linksredirect") || link.contains("cuelinks");
    }

    // The store link that an affiliate link carries; any other link as it is.
    private String storeLink(String link) {
        int start = link.indexOf("url=");
        // A non-affiliate link, or an affiliate link without "url=", is returned untouched rather
        // than cut.
        if (!isAffiliate(link) || start < 0) {
            return link;
        }
        try {
            return URLDecoder.decode(link.substring(start + 4), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private String withPath(String encodedLink, String storeName, String[][] paths) {
        String path = lookup(storeName, paths);
        // The path is appended as it stands, with no slash added. A row without a leading slash
        // therefore depends on the unwrapped store link ending in "/". An unknown store gets its
        // input back unchanged and unwrapped.
        return path == null ? encodedLink : convert(storeLink(encodedLink) + path);
    }

    private String lookup(String storeName, String[][] table) {
        // Lowercasing uses the default locale, and a null store name throws here. Rows are tried
        // in order, the first key contained in the name wins, and null means no row matched.
        String name = storeName.toLowerCase();
        for (String[] row : table) {
            if (name.contains(row[0])) {
                return row[1];
            }
        }
        return null;
    }
}
