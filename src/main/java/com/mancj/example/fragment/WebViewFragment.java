package com.mancj.example.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import com.mancj.example.util.LinkConverter;

import java.net.URLDecoder;

import mobile.recharge.online.phone.recharge.dth.R;

public class WebViewFragment extends Fragment {
    WebView webView;
    String url;
    ProgressBar progressBar;

    private View rootView;

    LinkConverter encoder = new LinkConverter();
    /**
     * True for three seconds after a back press that had no history to go back to; a Runnable
     * posted with a delay sets it back to false.
     */
    private Boolean exitPending = false;

    //Creating a newInstance for the fragment, in order to pass data
    public static WebViewFragment newInstance(String data) {
        // Data goes into the arguments Bundle under "title" because arguments are kept when the
        // system recreates the fragment, which constructor parameters would not be.
        Bundle bundle = new Bundle();
        bundle.putString("title", data);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void handleBackPress() {
        // Back first steps through WebView history, so the exit logic only starts once the first
        // page is showing again.
        if (webView.canGoBack()) {
            webView.goBack();

        } else {
            // A second press within the three-second window ends the whole process.
            if (exitPending) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
                exitPending = true;
                // This Handler posts to the thread that created it, the UI thread here, so the
                // flag is cleared on that same thread after 3000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 3000);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dummy_fragment4, container, false);

        webView = rootView.findViewById(R.id.webView);
        // The start page is fixed; each time the view is created it loads this page.
        url = "https://shop.example/coupons/Recharge";

        progressBar = rootView.findViewById(R.id.progressBar);

        progressBar.setMax(100);
        // The progress bar starts hidden; onPageStarted shows it, onPageFinished hides it, and
        // onProgressChanged feeds it values from 0 to 100, matching setMax(100).
        progressBar.setProgress(1);

        progressBar.setVisibility(View.GONE);


        WebSettings settings = webView.getSettings();
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // Pages loaded from file URLs may not read other files or content from other origins.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        webView.setWebChromeClient(new WebChromeClient(){
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean b = false;
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    b = false;
                }
                else if (url != null && url.startsWith("whatsapp://")) {
                    try {
                        url = URLDecoder.decode(url.substring(21));
                        url = encoder.decode(url);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, url);
                        intent.setType("text/plain");
                        intent.setPackage("com.whatsapp");
                        startActivity(intent);
                    } catch (Exception e) {
                    }

                    b = true;
                    return b;

                }
                else {
                    try {
                        // Other schemes, e.g. tel: or mailto:, go to an external app;
                        // startActivity throws if no app can handle the link, and the catch below
                        // ignores that.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);

                    } catch (Exception e) {

                    }
                    b = true;
                    return b;
                }
                return b;
            }
        });


        handleUrl(webView, url);
        return rootView;
    }

    public boolean handleUrl(WebView v, String url) {
        if (url != null && url.startsWith("whatsapp://")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                url = URLDecoder.decode(url.substring(21));
                intent.putExtra(Intent.EXTRA_TEXT, url);
                intent.setType("text/plain");
                intent.setPackage("com.whatsapp");
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getActivity(),"No WhatsApp found!",Toast.LENGTH_SHORT).show();
            }
            return true;
        } else {
            v.loadUrl(url);
            return true;
        }
    }

}
