/*
 * Full-screen grid of ExploreItem tiles that switches between two fixed sets, chosen by the
 * "couponscat" intent extra. The value "1" fills 36 identical items in three columns and labels
 * the button "Coupons By Category"; "2" fills 8 items in four columns and labels it "Coupons By
 * Store". Tapping the button starts a new instance of this activity with the other value. Tapping
 * a tile starts WebViewActivity with the tile's fields as extras. onCreate must run before either
 * handler, because it finds the button and list and registers this activity as both the button's
 * and the adapter's listener.
 */
package com.mancj.example.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mancj.example.WebViewActivity;
import com.mancj.example.model.ExploreItem;

import java.util.ArrayList;

import mobile.recharge.online.phone.recharge.dth.R;

public class ExploreAll extends AppCompatActivity implements ExploreAllAdapter.ExploreAllClickListener, View.OnClickListener {

    TextView categoryButton;
    /**
     * Raw list handed to ExploreAllAdapter; onCreate creates it empty and only the branch matching
     * couponsCat fills it.
     */
    ArrayList coupons;
    RecyclerView recyclerView;
    /**
     * Stays "1" when the launching intent carries no "couponscat" extra, so a plain start shows the
     * first category.
     */
    String couponsCat = "1";

    @Override
    public void onItemClick(ExploreItem item) {
        // Passes four ExploreItem fields as extras under keys that differ from the field names:
        // encodedText as "url", title as "text", code as "image" and text as "mainurl".
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", item.encodedText);
        intent.putExtra("text", item.title);
        intent.putExtra("image", item.code);
        intent.putExtra("mainurl", item.text);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Only the category button is handled; any other view passed here is ignored.
        if (view == this.categoryButton) {
            Intent intent = new Intent(this, ExploreAll.class);
            // Toggles the category: "1" leads to "2", and any other value, including "2", leads to
            // "1". The new activity is started on top of this one, so Back returns to the previous
            // grid.
            if (this.couponsCat.equalsIgnoreCase("1")) {
                intent.putExtra("couponscat", "2");
            } else {
                intent.putExtra("couponscat", "1");
            }
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.explore_all);
        this.categoryButton = findViewById(R.id.buttonex);
        this.recyclerView = findViewById(R.id.recyclerViewx);
        this.coupons = new ArrayList();
        // getExtras() returns null when the intent carries no extras, and then the default is
        // kept.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With a default given, getString also returns the default when the key is missing or
            // mapped to null, so couponsCat never becomes null and the equalsIgnoreCase calls
            // below always have a receiver.
            this.couponsCat = extras.getString("couponscat", this.couponsCat);
        }
        // A value other than "1" or "2" matches neither branch: the list gets no adapter or layout
        // manager and the button keeps its layout text, though its click listener is still set
        // below.
        if (this.couponsCat.equalsIgnoreCase("1")) {
            this.categoryButton.setText("Coupons By Category");
            // All 36 entries are built from the same three arguments.
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Alex 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            // The adapter receives this activity as its click listener, so tile taps come back to
            // onItemClick.
            this.recyclerView.setAdapter(new ExploreAllAdapter(this, this.coupons, this));
            // Three columns with vertical orientation, not reversed: the 36 items above fill
            // 12 rows.
            this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        } else if (this.couponsCat.equalsIgnoreCase("2")) {
            this.categoryButton.setText("Coupons By Store");
            this.coupons.add(new ExploreItem("Sam 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Sam 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Sam 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Sam 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Sam 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Sam 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Sam 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.coupons.add(new ExploreItem("Sam 1", "https://www.flipkart.com/", R.drawable.amazonicon));
            this.recyclerView.setAdapter(new ExploreAllAdapter(this, this.coupons, this));
            // Four columns: the 8 items fill 2 rows.
            this.recyclerView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        }
        // Registered after both branches so the toggle works for any category; onClick compares
        // the view against categoryButton.
        this.categoryButton.setOnClickListener(this);
    }

}
