// Stand-in for the rate-app dialog library (not served by any registry here): only the members this app calls.
package rate.app.dialog;

public interface ReviewListener {
    void onReview(int stars);
}
