// Stand-in for the DachshundTabLayout library (not served by any registry here): only the members this app calls.
package com.kekstudio.dachshundtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;
import com.kekstudio.dachshundtablayout.indicators.LineMoveIndicator;

public class DachshundTabLayout extends TabLayout {

    public DachshundTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimatedIndicator(LineMoveIndicator indicator) {
        // Sets a fixed line; the library animates the indicator between tabs.
        setSelectedTabIndicator(indicator.getDrawable());
        setSelectedTabIndicatorHeight(indicator.getSelectedTabIndicatorHeight());
    }
}
