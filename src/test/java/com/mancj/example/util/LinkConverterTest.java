package com.mancj.example.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LinkConverterTest {

    private static final String PREFIX = "https://linksredirect.com/?pub_id=YOUR_CUELINKS_PUB_ID&url=";
    private static final String INSTALL = "\nOr Install the app from the link:\n https://install.example/app\n";

    private final LinkConverter links = new LinkConverter();

    @Test
    public void convertWrapsOnceAndDecodeGivesTheStoreLinkBack() {
        String store = "https://www.amazon.in/s?k=red+shoes&ref=nb_sb_noss";
        String affiliate = links.convert(store);
        assertEquals(PREFIX + "https%3A%2F%2Fwww.amazon.in%2Fs%3Fk%3Dred%2Bshoes%26ref%3Dnb_sb_noss", affiliate);
        assertEquals(affiliate, links.convert(affiliate));
        assertEquals(affiliate, links.encode(store));
        assertEquals("Deal: " + store + " now", links.decode("Deal: " + affiliate + " now"));
        assertEquals("plain https://www.myntra.com/x", links.decode("plain https://www.myntra.com/x"));
    }

    @Test
    public void categoryLinksAppendTheStoresPathOrKeepTheLink() {
        String amazon = links.encode("https://www.amazon.in");
        assertEquals(links.convert("https://www.amazon.in/Mens-Clothing"), links.buildMensFashionLink(amazon, "Amazon"));
        String flipkart = links.encode("https://www.flipkart.com/");
        assertEquals(links.convert("https://www.flipkart.com/offers/zone"), links.buildTodaysDealsLink(flipkart, "Flipkart"));
        assertEquals(links.convert("https://www.tatacliq.com/womens-lifestyle"),
                links.buildWomensFashionLink(links.encode("https://www.tatacliq.com"), "TATA CLIQ"));
        // "paytm mall" has a path of its own, before plain "paytm"
        assertEquals(links.convert("https://paytmmall.com/electronics-clpid-68"),
                links.buildElectronicsLink(links.encode("https://paytmmall.com"), "Paytm Mall"));
        String ajio = links.encode("https://www.ajio.com");
        assertEquals(ajio, links.buildElectronicsLink(ajio, "Ajio"));
    }

    @Test
    public void shoesLinksSearchTheStoreOrKeepTheLink() {
        assertEquals(links.convert("https://www.snapdeal.com/search?keyword=shoes"),
                links.buildShoesLink(links.encode("https://www.snapdeal.com"), "Snapdeal"));
        String ajio = links.encode("https://www.ajio.com");
        assertEquals(ajio, links.buildShoesLink(ajio, "Ajio"));
    }

    @Test
    public void shareTextsConvertTheirLinksAndEndWithTheInstallLine() {
        String page = "https://www.flipkart.com/search?q=phone";
        assertEquals("Look: " + links.convert(page) + INSTALL, links.shareText("Look: " + page));
        String affiliate = links.convert(page);
        assertEquals(affiliate + INSTALL, links.shareText(affiliate));
        // a page's decoded affiliate address: the store link inside is converted once, as it is
        String search = "https://www.amazon.in/s?k=red+shoes";
        assertEquals(links.convert(search) + INSTALL, links.redirectShareText(PREFIX + search));
    }
}
