/*
 * Shows the link entries for one category chosen on the previous screen. onCreate reads the
 * "category" extra into categoryKey, shows it as the header and starts a POST through
 * fetchCategories. Volley calls back on the main thread, and showLinks turns the "result" array
 * into PlanDetails rows for a vertical RecyclerView. categoryKey is shared state: it is the
 * request's "con" value and also the second StoreAdapter argument, so it must be set before
 * fetchCategories runs.
 */
package com.mancj.example;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mancj.example.adapter.StoreAdapter;
import com.mancj.example.model.PlanDetails;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

public class Catagory extends AppCompatActivity {

    public Catagory() {
    }

    /**
     * Rebuilt from scratch on every showLinks call; null until the first response arrives.
     */
    List<PlanDetails> items;
    RecyclerView menuList;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    TextView categoryName;

    private void fetchCategories() {
        requestCategoryLinks();
    }

    /**
     * Holds the last parsed "result" array; showLinks receives it as an argument rather than
     * reading this field.
     */
    private JSONArray resultArray;
    /**
     * Stays null when the activity was started without extras.
     */
    private String categoryKey;

    /**
     * Creates a new request queue on each call and posts one form field, con, holding categoryKey.
     * A body that is not JSON or has no "result" array is only logged, and the list stays empty.
     */
    private void requestCategoryLinks() {
        final StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://coupons.example/class/getlinks.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jobj = new JSONObject(s);
                            resultArray = jobj.getJSONArray("result");
                            showLinks(resultArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        error.printStackTrace();

                    }
                }
        ) {
            // Volley calls this when it sends the body, so categoryKey is read at send time, not
            // when the request object is built.
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();
                //Adding parameters
                params.put("con", categoryKey);
                //returning parameters
                return params;
            }
        };

        //Creating a Request Queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.catagory);
        Bundle extras = getIntent().getExtras();
        menuList = findViewById(R.id.rv_menu);
        categoryName = findViewById(R.id.catname);
        // Without extras the header keeps its layout text and categoryKey stays null.
        if (extras != null) {
            categoryKey = extras.getString("category");
            categoryName.setText(categoryKey);
        }
        LinearLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is brought
                // forward and the activities above it, this one included, are finished instead of
                // a new copy being stacked.
                Intent i = new Intent(Catagory.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            }
        });
        fetchCategories();
    }

    /**
     * A failing entry is skipped on its own: with three entries where the second lacks "image",
     * the list holds the first and third.
     */
    private void showLinks(JSONArray resp) {
         items = new ArrayList<>();
        for (int i = 0; i < resp.length(); i++) {

            try {
                JSONObject obj = resp.getJSONObject(i);
                PlanDetails item = new PlanDetails();
                item.setName(obj.getString("title"));
                item.setImageUrl(obj.getString("image"));
                // urltype and url are joined with no separator, so "a" and "b/c" give "ab/c".
                item.setEncodedName(obj.getString("urltype") + obj.getString("url"));
                items.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // specify an adapter
        layoutManager = new LinearLayoutManager(this);
        // The adapter gets categoryKey as well as the rows.
        adapter = new StoreAdapter(items, categoryKey);
        // set the layout manager
        menuList.setLayoutManager(layoutManager);
        // set the adapter
        menuList.setAdapter(adapter);
    }
}
