// Stand-in for the AutoImageSlider library (not served by any registry here): only the members this app calls.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/** One slide: an image with its description on a dark band at the bottom. */
public class SliderView extends FrameLayout {

    public interface OnSliderClickListener {
        void onSliderClick(SliderView sliderView);
    }

    private final ImageView imageView;
    private final TextView descriptionView;
    private int currentPageNumber;

    public SliderView(Context context) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        descriptionView = new TextView(context);
        descriptionView.setTextColor(Color.WHITE);
        descriptionView.setBackgroundColor(0x99000000);
        // room below the text for the page dots
        descriptionView.setPadding(pad, pad, pad, pad * 3);
        addView(descriptionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setImageUrl(String url) {
        Picasso.with(getContext()).load(url).into(imageView);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public String getDescription() {
        return descriptionView.getText().toString();
    }

    public void setCurrentPageNumber(int currentPageNumber) {
        this.currentPageNumber = currentPageNumber;
    }

    public int getCurrentPageNumber() {
        return currentPageNumber;
    }

    public void setOnSliderClickListener(OnSliderClickListener listener) {
        setOnClickListener(v -> listener.onSliderClick(this));
    }
}
