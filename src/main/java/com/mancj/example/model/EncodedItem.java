/*
 * Holds a title, a url and the LinkConverter-encoded form of text; the raw text is not kept.
 */
package com.mancj.example.model;

import com.mancj.example.util.LinkConverter;

public class EncodedItem {
    public String title,url,encodedText;
    LinkConverter encoder = new LinkConverter();

    public EncodedItem(String title, String text, String url) {
        this.title = title;
        this.url = url;
        this.encodedText = encoder.encode(text);
    }

}
