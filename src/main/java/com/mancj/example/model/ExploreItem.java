/*
 * Holds a title, the raw text and its encoded form, plus code, which ExploreAllAdapter uses as a
 * drawable resource id.
 */
package com.mancj.example.model;

import com.mancj.example.util.LinkConverter;

public class ExploreItem {
    public String title,text,encodedText;
    LinkConverter encoder = new LinkConverter();

    public int code;

    public ExploreItem(String title, String text, int code) {
        this.title = title;
        this.code = code;
        this.text = text;
        this.encodedText = encoder.encode(text);
    }
}
