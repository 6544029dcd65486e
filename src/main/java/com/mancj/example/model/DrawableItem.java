/*
 * Pairs a title with an icon drawable for DrawableItemAdapter rows; text goes through
 * LinkConverter.encode, but the result is not stored.
 */
package com.mancj.example.model;

import android.graphics.drawable.Drawable;

import com.mancj.example.util.LinkConverter;

public class DrawableItem {

    public Drawable icon;
    public String title;
    LinkConverter encoder = new LinkConverter();

    public DrawableItem(String title, String text, Drawable icon) {
        this.title = title;
        this.icon = icon;
        encoder.encode(text);
    }
}
