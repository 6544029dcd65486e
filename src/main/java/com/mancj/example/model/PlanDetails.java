/*
 * Bean for a plan's image url and name, each null until its setter runs; the encoded name is the
 * only value transformed on the way in.
 */
package com.mancj.example.model;

import com.mancj.example.util.LinkConverter;

public class PlanDetails {
    private String imageUrl, name, encodedName;
    LinkConverter encoder = new LinkConverter();

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getEncodedName() {
        return encodedName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores LinkConverter's encoding of the argument, so getEncodedName returns the encoded form
     * rather than the value passed here.
     */
    public void setEncodedName(String text) {
        this.encodedName = encoder.encode(text);
    }
}
