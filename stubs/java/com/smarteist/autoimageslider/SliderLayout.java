// Stand-in for the AutoImageSlider library (not served by any registry here): only the members this app calls.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** Shows one slide at a time, turns to the next every few seconds, with a dot per slide. */
public class SliderLayout extends FrameLayout {

    /**
     * Only FILL exists here; the library offers several indicator animations.
     */
    public enum Animations {
        FILL
    }

    private final List<SliderView> slides = new ArrayList<>();
    private final LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            if (!slides.isEmpty()) {
                showSlide((current + 1) % slides.size());
            }
            schedule();
        }
    };
    private int current;
    private int scrollTimeInSec = 2;

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dots = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(6);
        addView(dots, params);
    }

    /** Only FILL is used: the current dot filled, the others outlined. */
    public void setIndicatorAnimation(Animations animation) {
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
        schedule();
    }

    public void addSliderView(SliderView sliderView) {
        slides.add(sliderView);
        // slides go below the dots
        addView(sliderView, getChildCount() - 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View dot = new View(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
        params.setMargins(dp(3), 0, dp(3), 0);
        dots.addView(dot, params);
        showSlide(current);
    }

    private void showSlide(int index) {
        current = index;
        for (int i = 0; i < slides.size(); i++) {
            // Switches visibility with no swipe or transition, unlike the library's paged slider.
            slides.get(i).setVisibility(i == index ? VISIBLE : GONE);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == index ? Color.WHITE : Color.TRANSPARENT);
            dot.setStroke(dp(1), Color.WHITE);
            dots.getChildAt(i).setBackground(dot);
        }
    }

    private void schedule() {
        handler.removeCallbacks(nextSlide);
        if (isAttachedToWindow()) {
            handler.postDelayed(nextSlide, scrollTimeInSec * 1000L);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextSlide);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
