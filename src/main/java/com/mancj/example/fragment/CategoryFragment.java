/*
 * Shows a grid of link items fetched as JSON from the backend and opens a tapped item's URL in a
 * Custom Tab, logging the tap to analytics. onCreateView inflates the layout and binds the
 * progress and error views, then loadCategories posts a fixed key through fetchCategories. The
 * Volley response's "result" array goes to showCategories, which builds ImageUrlItems for a
 * CategoryAdapter. onCreateOptionsMenu adds a SearchView whose text changes filter allCategories
 * into searchAdapter. The category field is shared between fetchCategories and the request's
 * getParams, so it has to be set before the request is queued.
 */
package com.mancj.example.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.MenuItemCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mancj.example.UrlLauncher;
import com.mancj.example.adapter.CategoryAdapter;
import com.mancj.example.adapter.StubAdapter;
import com.mancj.example.model.BasicRecord;
import com.mancj.example.model.ImageUrlItem;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobile.recharge.online.phone.recharge.dth.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the CategoryAdapter click listener, so adapter taps come back to onCategoryClick.
 */
public class CategoryFragment extends Fragment implements CategoryAdapter.OnCategoryClickListener {
    private View rootView;
    RecyclerView categoryRecycler;
    private ProgressBar progressBar;
    private TextView errorText;
    /**
     * Raw list that showCategories refills with ImageUrlItem entries on every successful load.
     */
    ArrayList categories;
    private JSONArray results;
    /**
     * Value posted as the "con" form field; getParams reads it when Volley builds the request
     * body.
     */
    public String category;
    FirebaseAnalytics analytics;
    private StubAdapter searchAdapter;
    /**
     * Full list that the search filter matches against; an empty query restores this whole list.
     */
    private ArrayList<BasicRecord> allCategories = new ArrayList<>();

    /**
     * Looks the ids up in rootView, so this must run after the layout is inflated in onCreateView.
     */
    private void bindViews() {
        errorText = rootView.findViewById(R.id.connection2);
        progressBar = rootView.findViewById(R.id.pro2);
    }
    /**
     * The local variable shadows the field; the field is only assigned inside fetchCategories.
     */
    private void loadCategories() {
        Log.d("DevLog", "recyclerView function called");
        String category = "Cable Recharge";
        fetchCategories(category);
    }

    /**
     * Puts the title into the arguments Bundle under "title" before handing back the new fragment.
     */
    public static CategoryFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the spinner, then POSTs the category; success hides the spinner and error text and
     * renders the list, while bad JSON or a network failure shows the error text instead.
     */
    private void fetchCategories(final String category) {
        this.category = category;
        Log.d("DevLog", "getCat function called");
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://backend.example/class/getlinks.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        errorText.setVisibility(View.GONE);
                        Log.d("DevLog getCat function", response);

                        // A body that is not a JSON object, or that has no "result" array, throws
                        // here and the list is left as it was.
                        try {
                            //getting the whole json object from the response
                            JSONObject obj = new JSONObject(response);

                            //we have the array named result inside the object
                            //so here we are getting that json array
                            results = obj.getJSONArray("result");
                            Log.d("DevLog", "getCat function called" + response);
                            showCategories(results);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            errorText.setVisibility(View.VISIBLE);
                        }
                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures end here, so the spinner never keeps spinning
                        // after a failed load.
                        progressBar.setVisibility(View.GONE);
                        errorText.setVisibility(View.VISIBLE);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("con", CategoryFragment.this.category);
                return params;
            }
        };
        // Each call creates a new request queue from the view's context.
        Volley.newRequestQueue(rootView.getContext()).add(stringRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.category_fragment, container, false);
        // Has to come before loadCategories, because fetchCategories touches progressBar straight
        // away.
        bindViews();
        analytics = FirebaseAnalytics.getInstance(getActivity());
        loadCategories();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

// Retrieve the SearchView and plug it into SearchManager
        inflater.inflate(R.menu.menu_search, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        EditText editText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        editText.setTextColor(Color.WHITE);
        editText.setHintTextColor(Color.WHITE);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setHint("Search");
        // Caps input at 40 characters and rejects any inserted chunk that has a non
        // letter-or-digit character: typing "a" passes, but pasting "ab c" is dropped whole
        // because of the space. Deletions always pass, because an empty source range skips the
        // loop and returns null, which keeps the edit unchanged.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40), new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }

        }});
        View v = searchView.findViewById(androidx.appcompat.R.id.search_plate);
        v.setBackgroundColor(Color.TRANSPARENT);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submission to SearchView's default handling through the
                // searchable setup above.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // filter the categories by the query
                ArrayList<BasicRecord> tempChildren = new ArrayList<>();
                // Non-empty queries do a case-insensitive substring match, so "rech" keeps "Cable
                // Recharge".
                if(s.length() > 0) {
                    for (int i = 0; i < allCategories.size(); i++) {
                        String name = allCategories.get(i).getName();
                        if (name.toLowerCase().contains(s.toLowerCase())) {
                            tempChildren.add(allCategories.get(i));
                        }

                    }
                    searchAdapter.setItems(tempChildren);
                    return false;
                } else {
                    searchAdapter.setItems(allCategories);
                    return false;
                }
            }
        });
    }


    /**
     * Looks the RecyclerView up again on every call and lays it out in three columns.
     */
    private void showCategories(JSONArray result) {
        Log.d("DevLog", "catlist function called");
        categoryRecycler = rootView.findViewById(R.id.recyclerView1);
        categoryRecycler.setHasFixedSize(true);
        categoryRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
       categories = new ArrayList<ImageUrlItem>();

        for (int i = 0; i < result.length(); i++) {
            try {
                // A failure is caught per element, so an entry missing a key is skipped and the
                // rest still show.
                JSONObject json = result.getJSONObject(i);
                categories.add(new ImageUrlItem(json.getString("title"), json.getString("urltype") + json.getString("url"), json.getString("image")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A new adapter replaces any earlier one, so every load redraws the whole grid.
        CategoryAdapter adapter = new CategoryAdapter(getContext(), categories, this);
        categoryRecycler.setAdapter(adapter);
    }

    @Override
    public void onCategoryClick(ImageUrlItem item) {
        Bundle bundle = new Bundle();
        bundle.putString("Category_Clicked",item.title);
        bundle.putString("Placement","HomePage");
        analytics.logEvent("Category_Clicked",bundle);
        final CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        intentBuilder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));

        intentBuilder.addDefaultShareMenuItem();
        final CustomTabsIntent customTabsIntent = intentBuilder.build();
        UrlLauncher.launch(getActivity(), customTabsIntent, android.net.Uri.parse(item.encodedText), new UrlLauncher.Callback() {
        });
    }

}
