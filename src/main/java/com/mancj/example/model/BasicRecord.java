/*
 * Holds one name with a getter and no setter; the constructor creates a LinkConverter and discards
 * it.
 */
package com.mancj.example.model;

import com.mancj.example.util.LinkConverter;

public class BasicRecord {
    private String name;

    public BasicRecord() {
        new LinkConverter();
    }

    public String getName() {
        return name;
    }
}
