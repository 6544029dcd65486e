// Stand-in for the DachshundTabLayout library (not served by any registry here): only the members this app calls.
package com.kekstudio.dachshundtablayout.indicators;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.kekstudio.dachshundtablayout.DachshundTabLayout;

/** A line under the selected tab with rounded ends; the tab layout tints it with its indicator color. */
public class LineMoveIndicator {

    private final GradientDrawable line = new GradientDrawable();
    private int height;

    /**
     * Ignores the tab layout; the library's indicator draws and moves within it.
     */
    public LineMoveIndicator(DachshundTabLayout tabLayout) {
    }

    public void setEdgeRadius(int radius) {
        line.setCornerRadius(radius);
    }

    public void setSelectedTabIndicatorHeight(int height) {
        this.height = height;
    }

    // Read by DachshundTabLayout.setAnimatedIndicator.
    public Drawable getDrawable() {
        return line;
    }

    public int getSelectedTabIndicatorHeight() {
        return height;
    }
}
