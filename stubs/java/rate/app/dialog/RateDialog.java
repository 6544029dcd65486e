// Stand-in for the rate-app dialog library (not served by any registry here): only the members this app calls.
package rate.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RatingBar;

/** Asks for a star rating: good ratings go to the store page, poor ones to a listener or an e-mail. */
public class RateDialog {

    private static final String PREFS_NAME = "rate_app_dialog";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_NEVER = "never";

    private final Context context;
    private final String supportEmail;
    private final SharedPreferences prefs;
    private String title;
    private String rateText;
    private boolean forceMode;
    private int upperBound;
    private NegativeReviewListener negativeReviewListener;
    private ReviewListener reviewListener;

    public RateDialog(Context context, String supportEmail) {
        this.context = context;
        this.supportEmail = supportEmail;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRateText(String rateText) {
        this.rateText = rateText;
    }

    public void setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
    }

    public void setUpperBound(int upperBound) {
        this.upperBound = upperBound;
    }

    public void setNegativeReviewListener(NegativeReviewListener listener) {
        negativeReviewListener = listener;
    }

    public void setReviewListener(ReviewListener listener) {
        reviewListener = listener;
    }

    /** Counts the calls and shows the dialog once there have been {@code count} of them. */
    public void showAfter(int count) {
        int launches = prefs.getInt(KEY_LAUNCHES, 0) + 1;
        prefs.edit().putInt(KEY_LAUNCHES, launches).apply();
        if (launches >= count && !prefs.getBoolean(KEY_NEVER, false)) {
            show();
        }
    }

    private void show() {
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        // wrap_content, or the bar stretches to more than five stars
        FrameLayout frame = new FrameLayout(context);
        frame.addView(ratingBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(rateText)
                .setView(frame)
                .setPositiveButton("OK", (d, which) -> onRated((int) ratingBar.getRating()))
                .setNeutralButton("Not now", null)
                .setNegativeButton("Never", (d, which) -> prefs.edit().putBoolean(KEY_NEVER, true).apply())
                .create();
        if (forceMode) {
            ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
                dialog.dismiss();
                onRated((int) rating);
            });
        }
        dialog.show();
    }

    private void onRated(int stars) {
        if (stars >= upperBound) {
            if (reviewListener != null) {
                reviewListener.onReview(stars);
            }
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } else if (negativeReviewListener != null) {
            negativeReviewListener.onNegativeReview(stars);
        } else {
            context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", supportEmail, null)));
        }
    }
}
