/*
 * Picks how to open a link. launch looks for an installed package that serves Custom Tabs. If one
 * exists, the tab intent is tied to that package and launched. Otherwise the callback takes over,
 * and its default starts WebViewActivity with the link in the "url" extra that that activity
 * loads.
 */
package com.mancj.example;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens a link in a Custom Tabs browser when one is installed, else hands it to the callback.
 */
public class UrlLauncher {

    /**
     * Callers can override openUri for another fallback; the default needs no code, so a
     * lambda-free empty implementation is enough.
     */
    public interface Callback {
        /**
         * Called when no Custom Tabs browser is installed; opens the link in the app's own web view.
         */
        default void openUri(Activity activity, Uri uri) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", uri.toString());
            activity.startActivity(intent);
        }
    }

    public static void launch(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, Callback callback) {
        // With no preferred list given, this returns null when no installed package can serve
        // Custom Tabs.
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            callback.openUri(activity, uri);
        } else {
            // Setting the package makes the tab resolve to the browser found above instead of any
            // handler of the intent.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }
}
