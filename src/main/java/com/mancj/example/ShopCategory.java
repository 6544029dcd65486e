/*
 * Loads the list of shop categories from the server and shows it as a four-column grid of images
 * with titles. onCreate wires the back button and calls fetchShopCategories. Its Volley callback
 * passes the "result" array to showShops, which builds ImageUrlItem entries for ImageUrlAdapter.
 * The activity is its own click listener: tapping an item opens Catagory with the item's title as
 * the "category" extra, which Catagory uses as its header and request key.
 */
package com.mancj.example;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mancj.example.adapter.ImageUrlAdapter;
import com.mancj.example.model.ImageUrlItem;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

public class ShopCategory extends AppCompatActivity implements ImageUrlAdapter.ImageUrlClickListener {
    public ShopCategory() {
    }

    RecyclerView shopList;
    LinearLayout backButton;
    /**
     * A raw list that showShops fills only with ImageUrlItem objects; it is replaced on each
     * response.
     */
    ArrayList shops;

    private void fetchShopCategories() {
        requestShopCategories();
    }

    private JSONArray categoriesArray;

    /**
     * Posts the single form field con with the fixed value "true" on a newly created queue. A body
     * that fails to parse as JSON with a "result" array is only logged, and the grid stays empty.
     */
    private void requestShopCategories() {
        final StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://coupons.example/class/getcat.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jobj = new JSONObject(s);
                            categoriesArray = jobj.getJSONArray("result");
                            // Volley delivers the response on the main thread, which lets
                            // showShops update the RecyclerView directly.
                            showShops(categoriesArray);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();
                //Adding parameters
                params.put("con", "true");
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
        // Like the back button, this brings an existing MainActivity forward with CLEAR_TOP and
        // SINGLE_TOP instead of calling super. That closes this screen when MainActivity is below
        // it in the task.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_category);
        shopList = findViewById(R.id.shoprecyclerView);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShopCategory.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        fetchShopCategories();
    }


    private void showShops(JSONArray resp) {
        // The layout manager is set again on each response, before the adapter, giving a grid four
        // columns wide.
        shopList.setHasFixedSize(true);
        shopList.setLayoutManager(new GridLayoutManager(this, 4));
        shops = new ArrayList<>();
        for (int i = 0; i < resp.length(); i++) {
            try {
                JSONObject obj = resp.getJSONObject(i);
                // Every item gets the same fixed base string as its second argument; only title
                // and image come from the entry. An entry missing either field is skipped.
                shops.add(new ImageUrlItem(obj.getString("title"), "http://coupons.example", obj.getString("image")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // creating an adapter for the grid
        ImageUrlAdapter adapter = new ImageUrlAdapter(this, shops, this);
        shopList.setAdapter(adapter);
    }

    @Override
    public void onItemClick(ImageUrlItem item) {
        Intent intent = new Intent(this, Catagory.class);
        // The title becomes Catagory's categoryKey, so that screen sends it to the server as its
        // con value.
        intent.putExtra("category", item.title);
        startActivity(intent);
    }


}
