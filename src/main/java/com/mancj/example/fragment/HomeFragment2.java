/*
 * Builds the home screen: a store grid loaded from the backend, a row of share targets taken from
 * installed apps that accept plain text, and a button that opens ExploreAll. onCreateView binds
 * and hides the status views. loadTopStores then posts "Top Stores" through loadLinks, whose
 * response goes to showStores, and setupShareList queries the package manager. Store taps log an
 * event and open a Custom Tab; share-target taps log an event and send a fixed message to the
 * matching package or to a chooser. selectedCategory is shared by loadLinks, its getParams and the
 * category check in showStores.
 */
package com.mancj.example.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mancj.example.Catagory;
import com.mancj.example.UrlLauncher;
import com.mancj.example.adapter.CategoryAdapter;
import com.mancj.example.adapter.CouponAdapter;
import com.mancj.example.adapter.DrawableItemAdapter;
import com.mancj.example.adapter.ExploreAll;
import com.mancj.example.adapter.ListItem;
import com.mancj.example.model.DrawableItem;
import com.mancj.example.model.EncodedItem;
import com.mancj.example.model.ImageUrlItem;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobile.recharge.online.phone.recharge.dth.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements several click interfaces, so each adapter built here can pass this fragment as its
 * listener.
 */
public class HomeFragment2 extends Fragment implements
    CouponAdapter.OnCouponClickListener,
    CategoryAdapter.OnCategoryClickListener,
        ListItem,
    DrawableItemAdapter.DrawableItemClickListener {
  private View rootView;
  private RecyclerView storesRecycler;
  RecyclerView shareRecycler;
  /**
   * Last "result" array parsed from the backend.
   */
  private JSONArray storeResults;
  TextView exploreButton;
  /**
   * Category posted as "con" and passed on to showStores so the response goes to the right grid.
   */
  String selectedCategory;
  /**
   * Set in onCreateView before setupShareList runs, because the share list is built from its
   * queries.
   */
  PackageManager packageManager;
  /**
   * Raw list that holds DrawableItem share targets, with "Other" always last.
   */
  ArrayList shareItems;
  /**
   * Shown when the store load fails or its response cannot be parsed.
   */
  TextView connectionText1;
  TextView connectionText2;
  TextView emptyText;
  FirebaseAnalytics analytics;



  ProgressBar progressBar1;
  ProgressBar progressBar2;

  /**
   * Shows the first spinner and POSTs the category; success hides the spinner and error text and
   * passes the parsed array on, and any failure shows connectionText1.
   */
  private void loadLinks(final String category) {
    selectedCategory = category;
    progressBar1.setVisibility(View.VISIBLE);
    StringRequest stringRequest = new StringRequest(
            Request.Method.POST,
            "https://backend.example/class/getlinks.php",
            new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {
                progressBar1.setVisibility(View.GONE);
                connectionText1.setVisibility(View.GONE);
                Log.d("DevLog", response);
                // Bad JSON, or a body with no "result" array, skips showStores so the grid stays
                // as it was.
                try {
                  //getting the whole json object from the response
                  JSONObject obj = new JSONObject(response);
                  //we have the array named result inside the object
                  //so here we are getting that json array
                  storeResults = obj.getJSONArray("result");
                  showStores(storeResults, selectedCategory);
                } catch (JSONException e) {
                  e.printStackTrace();
                  connectionText1.setVisibility(View.VISIBLE);
                }
              }
            },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                // Logs the Volley error before switching the spinner off and showing the
                // connection message.
                Log.d("DevLog", error.toString());
                progressBar1.setVisibility(View.GONE);
                connectionText1.setVisibility(View.VISIBLE);
              }
            }
    ) {
      @Override
      protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("con", selectedCategory);
        return params;
      }
    };
    // Each load creates a new request queue from the view's context.
    Volley.newRequestQueue(rootView.getContext()).add(stringRequest);
  }



  /**
   * Puts the title into the arguments Bundle under "title".
   */
  public static HomeFragment2 newInstance(String title) {
    Bundle args = new Bundle();
    args.putString("title", title);
    HomeFragment2 fragment = new HomeFragment2();
    fragment.setArguments(args);
    return fragment;
  }

  private void loadTopStores() {
    // Uses the same key that showStores checks, so this response fills the store grid.
    loadLinks("Top Stores");
  }


  /**
   * Lays out four columns and starts both the list and emptyText invisible.
   */
  private void setupShareList() {
    shareRecycler = rootView.findViewById(R.id.recyclerView3);
    shareRecycler.setHasFixedSize(true);
    shareRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    shareRecycler.setVisibility(View.INVISIBLE);
    emptyText.setVisibility(View.INVISIBLE);
    shareItems = new ArrayList<DrawableItem>();
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("text/plain");
    // Lists every activity that accepts text/plain sends, so one app can appear several times.
    List<ResolveInfo> resInfo = packageManager.queryIntentActivities(shareIntent, 0);
    List<String> packages = new ArrayList<String>();

    for (int i = 0; i<resInfo.size(); i++) {
      ResolveInfo ri = resInfo.get(i);
      String packageName = ri.activityInfo.packageName;
      // Skipping packages already seen means an app with several share activities adds at most one
      // entry.
      if (packages.contains(packageName))
        continue;
      packages.add(packageName);
      // The icon stays null if the lookup fails, and the entry is still added with no icon.
      Drawable icon = null;
      try {
        icon = packageManager.getApplicationIcon(packageName);
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
      // Only packages that contain one of these three substrings go on. The checks below run in
      // order, so a package that passes here but matches no branch, such as a "facebook" package
      // that is not lite, orca or katana, or a whatsapp package that is not one of the two exact
      // names, adds nothing.
      if(!(packageName.contains("twitter") ||
              packageName.contains("facebook") ||
              packageName.contains("whatsapp")))
        continue;
      if(packageName.contains("twitter")) {
        shareItems.add(new DrawableItem("Twitter", "http://www.backend.example/", icon));
      } else if(packageName.contains("facebook.lite")) {
        shareItems.add(new DrawableItem("Facebook Lite", "http://www.backend.example/", icon));
      } else if(packageName.contains("facebook.orca")) {
        shareItems.add(new DrawableItem("Messenger", "http://www.backend.example/", icon));
      } else if(packageName.contains("facebook.katana")) {
        shareItems.add(new DrawableItem("Facebook", "http://www.backend.example/", icon));
      } else if (packageName.equalsIgnoreCase("com.whatsapp")) {
        shareItems.add(new DrawableItem("WhatsApp", "http://www.backend.example/", icon));
      } else if (packageName.equalsIgnoreCase("com.whatsapp.w4b")) {
        shareItems.add(new DrawableItem("WhatsApp Business", "http://www.backend.example/", icon));
      }
    }

    // Appended after the loop, so the list always has at least this chooser entry even when no
    // listed app is installed.
    shareItems.add(new DrawableItem("Other", "https://www.flipkart.com/", getResources().getDrawable(R.drawable.share)));
    DrawableItemAdapter shareAdapter = new DrawableItemAdapter(getContext(), shareItems, this);
    shareRecycler.setAdapter(shareAdapter);
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.home_fragment, container, false);
    // Every lookup and hide below has to finish before loadTopStores and setupShareList, which use
    // these views and the package manager.
    packageManager = rootView.getContext().getPackageManager();
    connectionText1 = rootView.findViewById(R.id.connection1);
    connectionText2 = rootView.findViewById(R.id.connection2);
    emptyText= rootView.findViewById(R.id.tx3);
    progressBar1 = rootView.findViewById(R.id.pro1);
    progressBar2 = rootView.findViewById(R.id.pro2);

    connectionText1.setVisibility(View.GONE);
    connectionText2.setVisibility(View.GONE);
    progressBar1.setVisibility(View.GONE);
    progressBar2.setVisibility(View.GONE);
    exploreButton = rootView.findViewById(R.id.button);
    analytics = FirebaseAnalytics.getInstance(getActivity());

    exploreButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), ExploreAll.class);
        startActivity(intent);
      }
    });

    loadTopStores();
    setupShareList();
    return rootView;
  }

  private void showStores(JSONArray result, String category) {
    // Only the "Top Stores" load fills this grid; any other category passed in leaves it
    // unchanged.
    if (category == "Top Stores") {
      storesRecycler = rootView.findViewById(R.id.recyclerView);
      storesRecycler.setHasFixedSize(true);
      storesRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
      ArrayList<EncodedItem> storeItems = new ArrayList<EncodedItem>();
      for (int i = 0; i < result.length(); i++) {
        try {
          JSONObject json = result.getJSONObject(i);
          storeItems.add(new EncodedItem(json.getString("title"), json.getString("urltype") + json.getString("url"), json.getString("image")));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      // A new adapter replaces the previous one, and this fragment receives its coupon clicks.
      CouponAdapter adapter = new CouponAdapter(getContext(), storeItems, HomeFragment2.this);
      storesRecycler.setAdapter(adapter);
    }
  }

  @Override
  public void onCouponClick(EncodedItem item) {
    if(item.title.toLowerCase().contains("amazon")){
      Toast.makeText(getActivity(),"All in one recharge app is a participant in the Amazon Services LLC " +
              "Associates Program, an affiliate advertising program designed to provide a means for sites " +
              "to earn advertising fees by advertising and linking to amazon.in.",Toast.LENGTH_LONG).show();
    }
    Bundle bundle = new Bundle();
    bundle.putString("Store_Clicked",item.title);
    bundle.putString("Placement","HomePage_Top_Stores");
    analytics.logEvent("Store_Icon_Clicked",bundle);
    Log.d("DevLog",item.encodedText);
    final CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
    intentBuilder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));

    intentBuilder.addDefaultShareMenuItem();
    final CustomTabsIntent customTabsIntent = intentBuilder.build();
    UrlLauncher.launch(getActivity(), customTabsIntent, android.net.Uri.parse(item.encodedText), new UrlLauncher.Callback() {
    });
  }


  @Override
  public void onCategoryClick(ImageUrlItem item) {
    Intent intent = new Intent(getActivity(), Catagory.class);
    Bundle bundle = new Bundle();
    bundle.putString("Category_Clicked",item.title);
    bundle.putString("Placement","HomePage");
    analytics.logEvent("Category_Clicked",bundle);
    intent.putExtra("category", item.title);
    startActivity(intent);
  }

  @Override
  public void onItemClick(DrawableItem item) {
    String offer = "\nI found this all-in-one mobile recharge app, takes less than 3MB, gives extra cashback. Just give it a try: \n" + "https://link.example/get-app\n\n";

    Bundle bundle = new Bundle();
    bundle.putString("Placement", "HomePage");
    bundle.putString("SharePlatform",item.title);
    analytics.logEvent("Share_App",bundle);

    // Each branch sends the same subject and message but pins a different package, so only that
    // app can receive the intent.
    if (item.title.equalsIgnoreCase("Facebook"))  {
      try {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, offer);
        intent.setType("text/plain");
        intent.setPackage("com.facebook.katana");
        startActivity(intent);
      } catch (Exception e) {

      }
    }
    else if (item.title.equalsIgnoreCase("Twitter")) {
      try {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, offer);
        intent.setType("text/plain");
        intent.setPackage("com.twitter.android");
        startActivity(intent);

      } catch (Exception e) {

      }
    }
    else if (item.title.equalsIgnoreCase("Facebook Lite")) {
      try {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, offer);
        intent.setType("text/plain");
        intent.setPackage("com.facebook.lite");
        startActivity(intent);

      } catch (Exception e) {

      }
    }
    else if (item.title.equalsIgnoreCase("Messenger")) {
      try {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, offer);
        intent.setType("text/plain");
        intent.setPackage("com.facebook.orca");
        startActivity(intent);

      } catch (Exception e) {
      }
    }
    else if (item.title.equalsIgnoreCase("WhatsApp")) {
      try {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, offer);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        startActivity(intent);

      } catch (Exception e) {

      }
    } else if (item.title.equalsIgnoreCase("WhatsApp Business")) {
      try {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, offer);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp.w4b");
        startActivity(intent);

      } catch (Exception e) {

      }
    }
    else if (item.title.equalsIgnoreCase("Other")) {
      // The chooser lets the user pick any app that can take the plain-text message.
      try {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, offer);
        Intent shareIntent = Intent.createChooser(sendIntent, "Choose One");
        startActivity(shareIntent);
      } catch (Exception e) {

      }
    }

  }

}
