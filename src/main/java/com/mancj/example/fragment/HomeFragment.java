/*
 * Builds the home screen. On view creation it posts a category name to a link server with Volley
 * and parses the JSON "result" array into a three-column store grid. It also fills a four-column
 * share grid from installed apps that accept plain-text sends. The fragment is the click listener
 * for both grids and for categories, so taps come back to onCouponClick, onItemClick and
 * onCategoryClick. Each logs an analytics event before opening a custom tab, a share intent or the
 * Catagory screen. Every later callback uses the view fields set in onCreateView, so that method
 * must run before any load or click.
 */
package com.mancj.example.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

public class HomeFragment extends Fragment implements CouponAdapter.OnCouponClickListener,
		CategoryAdapter.OnCategoryClickListener,
		ListItem,
		DrawableItemAdapter.DrawableItemClickListener {

	/**
	 * Inflated layout. Every findViewById and the Volley queue context come from it, so it must be
	 * set before loadStores or setupShareItems run.
	 */
	private View rootView;

	private RecyclerView storeRecyclerView;

	/**
	 * Last parsed "result" array from the server, replaced on each successful response.
	 */
	private JSONArray storeResults;

	/**
	 * Category of the most recent loadStores call. getParams reads it when the request is sent,
	 * and the response handler reads it when choosing what to show.
	 */
	String currentCategory;
	/**
	 * connectionError1 and progressBar1 track the store request; the second pair is only hidden in
	 * onCreateView.
	 */
	TextView connectionError1, connectionError2;
	ProgressBar progressBar1, progressBar2;



	/**
	 * Tiles for the share grid, rebuilt from scratch on each setupShareItems call.
	 */
	ArrayList shareItems = null;
	RecyclerView shareRecyclerView;
	/**
	 * Taken from the view context in onCreateView; setupShareItems uses it to find share targets
	 * and their icons.
	 */
	PackageManager packageManager;
	TextView exploreButton;
	FirebaseAnalytics analytics;



	/**
	 * Fetches the store list for one category and shows it asynchronously. The spinner appears now
	 * and both listeners hide it. The error text appears on a network failure or when the body
	 * isn't JSON holding a "result" array.
	 */
	private void loadStores(final String category){

		currentCategory = category;

		progressBar1.setVisibility(View.VISIBLE);

		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://linkserver.example/class/getlinks.php", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Volley delivers this on the main thread, so views can be updated directly.
				progressBar1.setVisibility(View.GONE);
				connectionError1.setVisibility(View.GONE);
				Log.d("Arvind",response);
				try {
					JSONObject j = new JSONObject(response);
					// getJSONArray throws if the key is missing or not an array, which lands in
					// the catch and shows the error text.
					storeResults = j.getJSONArray("result");
					showStores(storeResults,currentCategory);
				} catch (JSONException e) {
					e.printStackTrace();
					connectionError1.setVisibility(View.VISIBLE);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("Arvind", error.toString());
				progressBar1.setVisibility(View.GONE);
				connectionError1.setVisibility(View.VISIBLE);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Sends the category as the "con" form field of the POST body, read at send time.
				Map<String, String> map = new HashMap<> ();
				map.put("con", currentCategory);
				return map;
			}
		};
		// for add request to queue
		Volley.newRequestQueue(rootView.getContext()).add(stringRequest);

	}

	/**
	 * Stores the title in the arguments bundle; nothing in this fragment reads it back.
	 */
	public static HomeFragment newInstance(String title) {
		Bundle args = new Bundle();
		args.putString("title", title);
		HomeFragment fragment = new HomeFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The home screen only loads this one category, and its string is the one showStores checks
	 * before filling the grid.
	 */
	private void loadMobileCategory(){
		loadStores("Mobile, DTH & Datacard");
	}

	/**
	 * Lists every activity that accepts a plain-text ACTION_SEND and keeps one entry per package.
	 * Recognised packages become named tiles, and the list always ends with a generic tile that
	 * opens the system chooser.
	 */
	private void setupShareItems() {
		shareRecyclerView = rootView.findViewById(R.id.recyclerView3);
		shareRecyclerView.setHasFixedSize(true);
		shareRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));

		shareItems = new ArrayList();



		Intent waIntent = new Intent(Intent.ACTION_SEND);
		waIntent.setType("text/plain");
		List<ResolveInfo> resInfo = packageManager.queryIntentActivities(waIntent, 0);

		// Package names already seen. One app can expose several send activities, so two matching
		// activities from the same package still give only one tile.
		List identifiers = new ArrayList();

		for (int i = 0; i < resInfo.size(); i++) {
			ResolveInfo ri = resInfo.get(i);
			String packageName = ri.activityInfo.packageName;
			if (identifiers.contains(packageName))
				continue;
			identifiers.add(packageName);
			// If the package can't be found, the icon stays null and the tile is still added
			// without an icon.
			Drawable icon = null;
			try {
				icon = packageManager.getApplicationIcon(packageName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// Only packages whose names contain one of these three words are considered. The inner
			// checks then map specific packages to the titles onItemClick matches on, and a
			// package that passes this filter but matches none of them is dropped.
			if (packageName.contains("twitter") ||
					packageName.contains("facebook") ||
					packageName.contains("whatsapp")
					) {

				// Checks run in order, so the first matching substring decides the title; the last
				// two branches need an exact, case-insensitive package name.
				if (packageName.contains("twitter")) {
					shareItems.add(new DrawableItem("Twitter",
							"http://www.linkserver.example/",
							icon
					));
				} else if (packageName.contains("facebook.lite")) {
					shareItems.add(new DrawableItem("Facebook Lite",
							"http://www.linkserver.example/",
							icon
					));
				} else if (packageName.contains("facebook.orca")) {
					shareItems.add(new DrawableItem("Messenger",
							"http://www.linkserver.example/",
							icon
					));
				} else if (packageName.contains("facebook.katana")) {
					shareItems.add(new DrawableItem("Facebook",
							"http://www.linkserver.example/",
							icon
					));
				} else if (packageName.equalsIgnoreCase("com.whatsapp")) {
					shareItems.add(new DrawableItem("WhatsApp",
							"http://www.linkserver.example/",
							icon
					));
				}


				else if (packageName.equalsIgnoreCase("com.whatsapp.w4b")) {
					shareItems.add(new DrawableItem("WhatsApp Business",
							"http://www.linkserver.example/",
							icon
					));
				}
			}
		}

		// Added after the loop so the chooser tile is always last, and present even when no
		// recognised app is installed.
		shareItems.add(new DrawableItem("Other",
				"https://www.flipkart.com/",
				getResources().getDrawable(R.drawable.share)
		));

		// This fragment is passed as the listener, so tile taps reach onItemClick.
		DrawableItemAdapter adapter = new DrawableItemAdapter(getContext(), shareItems, this);

		shareRecyclerView.setAdapter(adapter);

	}


	@Override
	public View onCreateView(
		LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.home_fragment, container, false);
		packageManager = rootView.getContext().getPackageManager();
		// Views are looked up and hidden before the load starts, because loadStores immediately
		// touches progressBar1 and its callbacks touch connectionError1.
		connectionError1 = rootView.findViewById(R.id.connection1);
		connectionError2 = rootView.findViewById(R.id.connection2);
		progressBar1 = rootView.findViewById(R.id.pro1);
		progressBar2 = rootView.findViewById(R.id.pro2);
		connectionError1.setVisibility(View.GONE);
		connectionError2.setVisibility(View.GONE);
		progressBar1.setVisibility(View.GONE);
		progressBar2.setVisibility(View.GONE);

		exploreButton = rootView.findViewById(R.id.button);
		analytics = FirebaseAnalytics.getInstance(getActivity());
		exploreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(getActivity(), ExploreAll.class);
				startActivity(intent);
			}
		});

		// The store request runs in the background, so the share grid is built while it is in
		// flight.
		loadMobileCategory();
		setupShareItems();
		return rootView;
	}





	/**
	 * Only the mobile category string fills the store grid; any other value leaves it untouched.
	 * Each entry needs title, urltype, url and image. An entry missing a key is skipped and the
	 * rest are still shown.
	 */
	private void showStores(JSONArray result, String currentCat) {
		if(currentCat == "Mobile, DTH & Datacard") {
			storeRecyclerView = rootView.findViewById(R.id.recyclerView);
			storeRecyclerView.setHasFixedSize(true);
			storeRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

			ArrayList couponItems = new ArrayList<EncodedItem>();

			for (int i = 0; i < result.length(); i++) {
				try {
					JSONObject obj = result.getJSONObject(i);
					// The link is urltype and url joined with nothing between them; onCouponClick
					// later parses it as the URI to open.
					couponItems.add(new EncodedItem(obj.getString("title"), obj.getString("urltype") + obj.getString("url"), obj.getString("image")));
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
			CouponAdapter adapter = new CouponAdapter(getContext(), couponItems, this);

			storeRecyclerView.setAdapter(adapter);
		}
	}





	@Override
	public void onCouponClick(EncodedItem item) {
		// Titles containing this word, in any case, get an affiliate disclosure toast before the
		// link opens.
		if(item.title.toLowerCase().contains("amazon")){
			Toast.makeText(getActivity(),
					"All in one recharge app is a participant in the Amazon Services LLC Associates Program, an affiliate advertising program designed to provide a means for sites to earn advertising fees by advertising and linking to amazon.in.",
					Toast.LENGTH_LONG).show();
		}

		Bundle bundle = new Bundle();
		bundle.putString("Store_Clicked", item.title);
		bundle.putString("Placement", "HomePage_Top_Stores");

		// Logged before launching, so the event is recorded even if the tab fails to open.
		analytics.logEvent("Store_Icon_Clicked", bundle);



		Log.d("Arvind", item.encodedText);

		// Custom tab with the app's dark primary toolbar color and a default share menu item,
		// handed to UrlLauncher with an empty callback.
		CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
		// modify toolbar color
		builder.setToolbarColor(ContextCompat.getColor(
				getActivity(), R.color.colorPrimaryDark));
		builder.addDefaultShareMenuItem();
		CustomTabsIntent customTabsIntent = builder.build();
		UrlLauncher.launch(
				getActivity(),
				customTabsIntent,
				Uri.parse(item.encodedText),
				new UrlLauncher.Callback() {});
	}

	@Override
	public void onCategoryClick(ImageUrlItem category) {


		// Logs the tap, then opens Catagory with the category title as its "category" extra.
		Intent intent = new Intent(getActivity(), Catagory.class);
		Bundle bundle = new Bundle();
		bundle.putString("Category_Clicked", category.title);
		bundle.putString("Placement", "HomePage");
		analytics.logEvent("Category_Clicked", bundle);

		intent.putExtra("category", category.title);
		startActivity(intent);
	}

	@Override
	public void onItemClick(DrawableItem drawableItem) {
		// Share message used for every target; the analytics event below records which tile was
		// tapped.
		String extras = "\n" + "I found this all-in-one mobile recharge app, takes less than 3MB, gives extra cashback. Just give it a try: \n" + "https://short-link.example/share" + "\n\n";

		Bundle bundle = new Bundle();
		bundle.putString("Placement", "HomePage");
		bundle.putString("SharePlatform", drawableItem.title);

		analytics.logEvent("Share_App", bundle);

		// Dispatches on the tile title set in setupShareItems. Each known title targets its app by
		// package name, so no chooser appears. Any exception, such as no matching activity, is
		// caught and the tap does nothing.
		if (drawableItem.title.equalsIgnoreCase("Facebook")) {
			try {
				Intent fbintent = new Intent();
				fbintent.setAction(Intent.ACTION_SEND);
				fbintent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				fbintent.putExtra(Intent.EXTRA_TEXT, extras);
				fbintent.setType("text/plain");
				fbintent.setPackage("com.facebook.katana");
				startActivity(fbintent);
			} catch (Exception e) {
			}
		} else if (drawableItem.title.equalsIgnoreCase("Twitter")) {
			try {
				Intent twitterIntent = new Intent();
				twitterIntent.setAction(Intent.ACTION_SEND);
				twitterIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				twitterIntent.putExtra(Intent.EXTRA_TEXT, extras);
				twitterIntent.setType("text/plain");
				twitterIntent.setPackage("com.twitter.android");
				startActivity(twitterIntent);
			} catch (Exception ex) {

			}
		} else if (drawableItem.title.equalsIgnoreCase("Facebook Lite")) {
			try {
				Intent fblitewIntent = new Intent();
				fblitewIntent.setAction(Intent.ACTION_SEND);
				fblitewIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				fblitewIntent.putExtra(Intent.EXTRA_TEXT, extras);
				fblitewIntent.setType("text/plain");
				fblitewIntent.setPackage("com.facebook.lite");
				startActivity(fblitewIntent);
			} catch (Exception e) {
			}
		} else if (drawableItem.title.equalsIgnoreCase("Messenger")) {
			try {
				Intent messengerIntent = new Intent();
				messengerIntent.setAction(Intent.ACTION_SEND);
				messengerIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				messengerIntent.putExtra(Intent.EXTRA_TEXT, extras);
				messengerIntent.setType("text/plain");
				messengerIntent.setPackage("com.facebook.orca");
				startActivity(messengerIntent);
			} catch (Exception ex) {

			}
		} else if (drawableItem.title.equalsIgnoreCase("WhatsApp")) {
			try {
				Intent whatsapp = new Intent();
				whatsapp.setAction(Intent.ACTION_SEND);
				whatsapp.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				whatsapp.putExtra(Intent.EXTRA_TEXT, extras);
				whatsapp.setType("text/plain");
				whatsapp.setPackage("com.whatsapp");
				startActivity(whatsapp);
			} catch (Exception ex) {
			}
		} else if (drawableItem.title.equalsIgnoreCase("WhatsApp Business")) {
			try {
				Intent whatsapp = new Intent();
				whatsapp.setAction(Intent.ACTION_SEND);
				whatsapp.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				whatsapp.putExtra(Intent.EXTRA_TEXT, extras);
				whatsapp.setType("text/plain");
				whatsapp.setPackage("com.whatsapp.w4b");
				startActivity(whatsapp);
			} catch (Exception ex) {
			}
		}

		else if (drawableItem.title.equalsIgnoreCase("Other")) {
			// The generic tile sets no package and wraps the intent in a chooser, so the user
			// picks any app that accepts plain text.
			Intent e;

			try {
				e = new Intent(Intent.ACTION_SEND);
				e.setType("text/plain");
				e.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				e.putExtra(Intent.EXTRA_TEXT, extras);
				startActivity(Intent.createChooser(e, "Choose One"));
			} catch (Exception ex) {
				return;
			}


		}
	}
}
