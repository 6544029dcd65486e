/*
 * Holds a title, an image url that ImageUrlAdapter loads with Picasso, and the encoded form of
 * text.
 */
package com.mancj.example.model;

import com.mancj.example.util.LinkConverter;

public class ImageUrlItem {

    public String url, title,encodedText;
    LinkConverter encoder = new LinkConverter();

    public ImageUrlItem(String title, String text, String url) {
        this.title = title;
        this.url = url;
        this.encodedText = encoder.encode(text);
    }
}
