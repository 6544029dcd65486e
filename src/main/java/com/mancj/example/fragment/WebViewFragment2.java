/*
 * Shows a store's search results in a WebView. onCreate takes the store name from the arguments.
 * onCreateView builds that store's search URL from the shared search query, passes it through
 * LinkConverter and loads it via handleUrl. A WebViewClient keeps http and https pages inside the
 * view and hands other schemes to the system. A share button sends the current page to a messaging
 * app, and the back key walks page history before returning to MainActivity.
 */
package com.mancj.example.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mancj.example.AppConstants;
import com.mancj.example.MainActivity;
import com.mancj.example.util.LinkConverter;

import java.net.URLDecoder;

import mobile.recharge.online.phone.recharge.dth.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class WebViewFragment2 extends Fragment {


    private View rootView;
    private WebView webView;
    FloatingActionButton shareFab;
    ProgressBar loadingBar;
    /**
     * Rewrites the start URL and builds share text, for the share button and for in-page messaging
     * links.
     */
    LinkConverter linkHelper = new LinkConverter();

    /**
     * Read from the "title" argument in onCreate, which runs before onCreateView picks the store.
     */
    public String storeName;
    public String searchQuery;
    public String url;
    FirebaseAnalytics analytics;


    /**
     * The title must be one of the store names onCreateView checks, or no start URL is built.
     */
    public static WebViewFragment2 newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("title", title);

        WebViewFragment2 fragment = new WebViewFragment2();

        fragment.setArguments(args);

        return fragment;
    }

    public String convertUrl(String u) {
        return linkHelper.convert(u);
    }


    public WebViewFragment2() {
        // Required public no-argument constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        // Copied from a static field at view creation, so a later change there takes effect only
        // in a new view.
        searchQuery = AppConstants.searchQuery;
        analytics = FirebaseAnalytics.getInstance(getActivity());

        // Each store has its own search path and its own way of joining words. For example, "red
        // shoes" becomes red+shoes for the plus-joined stores, red%20shoes for the percent-encoded
        // ones and red-shoes as a path segment. A store name matching none of these leaves url
        // unset.
        if ("Amazon".equals(storeName)) {
            url = convertUrl("https://www.amazon.in/s?k=" + searchQuery.replaceAll(" ", "+") + "&ref=nb_sb_noss");
        } else if ("Flipkart".equals(storeName)) {
            url = convertUrl("https://www.flipkart.com/search?q=" + searchQuery.replaceAll(" ", "%20"));
        } else if ("Snapdeal".equals(storeName)) {
            url = convertUrl("https://www.snapdeal.com/search?keyword=" + searchQuery.replaceAll(" ", "%20"));
        } else if ("Myntra".equals(storeName)) {
            url = convertUrl("https://www.myntra.com/" + searchQuery.replaceAll(" ", "-"));
        } else if ("Ali Express".equals(storeName)) {
            url = convertUrl("https://m.aliexpress.com/wholesale/" + searchQuery.replaceAll(" ", "+") + ".html");
        } else if ("Tata Cliq".equals(storeName)) {
            url = convertUrl("https://www.tatacliq.com/search/?text=" + searchQuery.replaceAll(" ", "%20"));
        }

        loadingBar = rootView.findViewById(R.id.progressBar);
        shareFab = rootView.findViewById(R.id.fab);
        // A max of 100 matches the 0 to 100 progress WebChromeClient reports. The bar stays hidden
        // until a page starts loading.
        loadingBar.setMax(100);


        loadingBar.setProgress(1);
        loadingBar.setVisibility(View.GONE);

        webView = rootView.findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        // Shares the current page URL to one messaging app by package. Redirect-service URLs are
        // decoded and formatted by redirectShareText, others by shareText. Any failure, including
        // the app being absent, is only logged.
        shareFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

                    Bundle bundle = new Bundle();
                    bundle.putString("Placement", "WebShareFAB");

                    analytics.logEvent("Share_App", bundle);

                    if (webView.getUrl().contains("linksredirect") || webView.getUrl().contains("cuelinks")) {
                        sendIntent.setPackage("com.whatsapp");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, linkHelper.redirectShareText(URLDecoder.decode(webView.getUrl())));
                    } else {
                        sendIntent.setPackage("com.whatsapp");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, linkHelper.shareText(webView.getUrl()));
                    }
                    startActivity(sendIntent);
                } catch (Exception e) {
                    Log.e("Arvind", "Whatsapp not found");
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int progress) {

                loadingBar.setProgress(progress);
            }
        });

        // Shows the bar when a page starts and hides it when the page finishes.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);


                loadingBar.setVisibility(ProgressBar.GONE);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingBar.setVisibility(ProgressBar.VISIBLE);
            }

            // Returning false lets the WebView load http and https itself. Every other scheme is
            // handled here and returns true, so the WebView doesn't try to load it. The toast
            // appears on every navigation, including ordinary page links.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Toast.makeText(view.getContext(), "Generating share content", Toast.LENGTH_SHORT).show();
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Otherwise allow the OS to handle it

                //Handle whatsapp Send link
                else if (url != null && url.startsWith("whatsapp://")) {

                    // The text after a fixed-length prefix is URL-decoded, wrapped by shareText
                    // and sent straight to the messaging app; if the app is missing, a toast says
                    // so.
                    try {
                        String extras = linkHelper.shareText(URLDecoder.decode(url.substring(21)));
                        Intent waIntent = new Intent();
                        waIntent.setAction(Intent.ACTION_SEND);
                        waIntent.putExtra(Intent.EXTRA_TEXT, extras);
                        waIntent.setType("text/plain");
                        waIntent.setPackage("com.whatsapp");

                        startActivity(waIntent);
                    } catch (Exception ex) {
                        Toast.makeText(view.getContext(), "No WhatsApp Found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any other scheme goes to whatever app handles it; if none does, the
                    // exception message is shown as a toast.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception ex) {
                        Toast.makeText(view.getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });


        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN)
                    return true;

                // Back steps through page history while there is any. At the start of history it
                // opens MainActivity, whose flags reuse an existing instance and clear the
                // activities above it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        Intent intent = new Intent(rootView.getContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                    return true;
                }
                return false;
            }
        });
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        handleUrl(webView, url);
        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeName = getArguments().getString("title");
    }

    /**
     * Unlike the in-page handler, this sends the decoded text as-is, without shareText. Any other
     * URL, including the start URL from onCreateView, is loaded in the view, and the method always
     * returns true.
     */
    public boolean handleUrl(WebView view, String url) {
        if (url != null && url.startsWith("whatsapp://")) {

            try {
                Intent waIntent = new Intent();
                String extras = URLDecoder.decode(url.substring(21));

                waIntent.setAction(Intent.ACTION_SEND);
                waIntent.putExtra(Intent.EXTRA_TEXT, extras);
                waIntent.setType("text/plain");
                waIntent.setPackage("com.whatsapp");

                startActivity(waIntent);
            } catch (Exception ex) {
                Toast.makeText(view.getContext(), "No WhatsApp found!", Toast.LENGTH_SHORT).show();
            }

            return true;
        }

        view.loadUrl(url);
        return true;
    }
}
