/*
 * Declares an empty interface with no methods, so any class can implement it without adding
 * members.
 */
package com.mancj.example.adapter;

public interface ListItem {
}
