/*
 * Lists the PlanDetails stores of one category as rows, each with a name, a Picasso poster, and
 * open and share icons. Tapping a row, or its open icon, which forwards the tap, builds a category
 * link through LinkConverter and opens it in a Custom Tab through UrlLauncher. The share icon logs
 * an analytics event and offers a text with the store link plus a category path to a system
 * chooser. context and analytics are set in onCreateViewHolder and read by binding and both
 * handlers, which relies on RecyclerView creating a holder before binding it.
 */
package com.mancj.example.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mancj.example.UrlLauncher;
import com.mancj.example.util.LinkConverter;
import com.mancj.example.model.PlanDetails;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import mobile.recharge.online.phone.recharge.dth.R;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.StoreViewHolder> {
    /**
     * Compared in two ways: case-sensitively by the String switch for the tile link, and
     * case-insensitively by equalsIgnoreCase for sharing. So "electronics" gets the default tile
     * link but the Electronics share path. Must be non-null, because a switch on a null String
     * throws NullPointerException.
     */
    String category;
    /**
     * Null until the first onCreateViewHolder call, then the RecyclerView's context. The tile
     * handler casts it to Activity, so the list must be hosted in an Activity.
     */
    Context context;
    /**
     * One converter shared by the tile handler of every row.
     */
    LinkConverter linkBuilder = new LinkConverter();
    FirebaseAnalytics analytics;
    List<PlanDetails> items;
    /**
     * Written by the tile click handler just before it opens the link.
     */
    String targetUrl;

    /**
     * The list is kept by reference; context and analytics are filled in later by
     * onCreateViewHolder.
     */
    public StoreAdapter(List<PlanDetails> items, String category) {
        this.category = category;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, final int position) {
        // Binding only sets the text, the image and three click listeners; the link itself is
        // built on each tap.
        PlanDetails currentItem = this.items.get(position);
        holder.nameText.setText(currentItem.getName());
        RequestCreator request = Picasso.with(this.context).load(currentItem.getImageUrl());
        request.fit();
        request.into(holder.posterView);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listeners capture the position passed to this bind and look the item up
                // again at tap time.
                PlanDetails currentItem = StoreAdapter.this.items.get(position);

                // Map the category to the link builder that matches it
                int switchValue = -1;
                // A String switch compares with equals, so the category must match one of these
                // labels exactly, including case and apostrophe.
                switch (StoreAdapter.this.category){
                    case "Today's Deals" : switchValue = 1;
                                  break;
                    case "Men's Fashion" : switchValue = 2;
                                break;
                    case  "Women's Fashion" : switchValue = 3;
                                    break;
                    case "Shoes" : switchValue = 4;
                            break;
                    case  "Electronics" : switchValue = 0;
                            break;
                    // Any other label gives -1, which falls to the default branch below.
                    default: switchValue = -1;
                }

                // Example: category "Shoes" gives 4, so buildShoesLink receives the item's encoded
                // name and name. An unmatched label gives -1, and the encoded name is opened as it
                // is.
                switch (switchValue) {
                    case 0:
                        StoreAdapter.this.targetUrl = StoreAdapter.this.linkBuilder.buildElectronicsLink(currentItem.getEncodedName(), currentItem.getName());
                        break;
                    case 1:
                        StoreAdapter.this.targetUrl = StoreAdapter.this.linkBuilder.buildTodaysDealsLink(currentItem.getEncodedName(), currentItem.getName());
                        break;
                    case 2:
                        StoreAdapter.this.targetUrl = StoreAdapter.this.linkBuilder.buildMensFashionLink(currentItem.getEncodedName(), currentItem.getName());
                        break;
                    case 3:
                        StoreAdapter.this.targetUrl = StoreAdapter.this.linkBuilder.buildWomensFashionLink(currentItem.getEncodedName(), currentItem.getName());
                        break;
                    case 4:
                        StoreAdapter.this.targetUrl = StoreAdapter.this.linkBuilder.buildShoesLink(currentItem.getEncodedName(), currentItem.getName());
                        break;
                    default:
                        StoreAdapter.this.targetUrl = currentItem.getEncodedName();
                        break;
                }
                CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                // The toolbar takes colorPrimaryDark from resources, and the default share menu
                // item lets the user share the page from the tab.
                intentBuilder.setToolbarColor(ContextCompat.getColor(StoreAdapter.this.context, R.color.colorPrimaryDark));
                intentBuilder.addDefaultShareMenuItem();
                CustomTabsIntent customTabsIntent = intentBuilder.build();
                // The cast requires an Activity context; the Callback passed here declares no
                // members of its own.
                UrlLauncher.launch((Activity) StoreAdapter.this.context, customTabsIntent, Uri.parse(StoreAdapter.this.targetUrl), new UrlLauncher.Callback() {
                });
            }
        });
        holder.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens this row's own link, the one its tile opens.
                holder.container.performClick();
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlanDetails currentItem = StoreAdapter.this.items.get(position);
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, StoreAdapter.this.context.getString(R.string.app_name));
                    Bundle bundle = new Bundle();
                    bundle.putString("Placement", "AllStorePage");
                    bundle.putString("SharePlatform", currentItem.getName());
                    // analytics comes from onCreateViewHolder; if this call throws, the catch
                    // below logs the exception and no share is started.
                    StoreAdapter.this.analytics.logEvent("Share_App", bundle);
                    // The matched store URL, with its category path appended, is added to this
                    // text. Example: base "X" with suffix "/electronics" gives "...Check it out:
                    // X/electronics". Any other store URL is added as it is.
                    String text = "Look! I just found some crazy deals at " + currentItem.getName() + ". Check it out: ";
                    // The value from getEncodedName serves as the store's base URL, the same
                    // string the tile opens for an unmatched category.
                    String url = currentItem.getEncodedName();
                    if (StoreAdapter.this.category.equalsIgnoreCase("Men's Fashion")) {
                        // Matching runs on a lowercased copy of the URL, but each suffix is
                        // appended to the original string, so its case is kept.
                        if (url.toLowerCase().contains("amazon")) {
                            url = url + "/Mens-Clothing";
                            text = text + url;
                            Log.d("Chris SHopURl" + shareIntent, text);
                        }
                        else if (url.toLowerCase().contains("flipkart")) {
                            // Flipkart suffixes have no leading slash, so the result has a slash
                            // before them only if the base URL already ends in one.
                            url = url + "fashion-n-men-store";
                            text = text + url;
                        }
                        else if (url.toLowerCase().contains("shopclues")) {
                            url = url + "/mens-clothing.html";
                            text = text + url;
                        }
                        else if (url.toLowerCase().contains("snapdeal")) {
                            url = url + "/products/men-apparel";
                            text = text + url;
                        }
                        else if (url.toLowerCase().contains("tata cliq")) {
                            url = url + "/menswear";
                            text = text + url;
                        }
                        else if (url.toLowerCase().contains("paytm mall")) {
                            url = url + "/men-fashion-clpid-48";
                            text = text + url;
                        }
                        else if (url.toLowerCase().contains("paytm")) {
                            url = url + "/shop/h/men";
                            text = text + url;
                        }
                        else if (url.toLowerCase().contains("myntra")) {
                            url = url + "/men-clothing";
                            text = text + url;
                        } else if (url.toLowerCase().contains("jabong")) {
                            url = url + "/men-apparel";
                            text = text + url;
                        } else {
                            // No store matched, so the URL is shared without a suffix.
                            text += url;
                        }
                    } else if (StoreAdapter.this.category.equalsIgnoreCase("Women's Fashion")) {
                        if (url.toLowerCase().contains("amazon")) {
                            url = url + "/b?node=1953602031";
                            text = text + url;
                            Log.d("Chris SHopURl" + shareIntent, text);
                        }
                        else if (url.toLowerCase().contains("flipkart")) {
                            url = url + "womens-clothing-store";
                            text = text + url;
                        }
                        else if (url.toLowerCase().contains("shopclues")) {
                            url = url + "/womens-apparel.html";
                            text = text + url;
                        }
                        else if (url.toLowerCase().contains("snapdeal")) {
                            url = url + "/products/women-apparel";
                            text = text + url;
                        }
                        else if (url.toLowerCase().contains("tata cliq")) {
                            url = url + "/womens-lifestyle";
                            text = text + url;
                        }
                        else if (url.toLowerCase().contains("paytm mall")) {
                            url = url + "/women-fashion-clpid-80";
                            text = text + url;
                        }
                        else if (url.toLowerCase().contains("paytm")) {
                            url = url + "/shop/h/women";
                            text = text + url;
                        }
                        else if (url.toLowerCase().contains("myntra")) {
                            url = url + "/women-clothing";
                            text = text + url;
                        } else if (url.toLowerCase().contains("jabong")) {
                            url = url + "/women-apparel";
                            text = text + url;
                        } else {
                            text += url;
                        }
                    } else if (StoreAdapter.this.category.equalsIgnoreCase("Today's Deals")) {
                        // Same store order as the fashion chains, with deal-page suffixes.
                        if (url.toLowerCase().contains("amazon")) {
                            url = url + "/gp/goldbox";
                            text = text + url;
                            Log.d("Chris SHopURl" + shareIntent, text);
                        }
                        else if (url.toLowerCase().contains("flipkart")) {
                            url = url + "offers/zone";
                            text = text + url;
                        }
                        else if (url.toLowerCase().contains("shopclues")) {
                            url = url + "/dealsoftheday.html";
                            text = text + url;
                        }
                        else if (url.toLowerCase().contains("snapdeal")) {
                            url = url + "/offers/deal-of-the-day";
                            text = text + url;
                        }
                        else if (url.toLowerCase().contains("tata cliq")) {
                            url = url + "/deal-of-the-day";
                            text = text + url;
                        }
                        else if (url.toLowerCase().contains("paytm mall")) {
                            url = url + "/bazaar-clpid-1346";
                            text = text + url;
                        }
                        else if (url.toLowerCase().contains("paytm")) {
                            url = url + "/shop/h/free-deals";
                            text = text + url;
                        }
                        else if (url.toLowerCase().contains("myntra")) {
                            url = url + "/deal-of-the-day";
                            text = text + url;
                        } else if (url.toLowerCase().contains("jabong")) {
                            // This suffix carries an already percent-encoded query string and is
                            // appended verbatim.
                            url = url + "/all-products?rf=Discount%20Range:50_100_50.0%20TO%20100.0";
                            text = text + url;
                        } else {
                            text += url;
                        }
                    } else if (StoreAdapter.this.category.equalsIgnoreCase("Electronics")) {
                        // The Electronics chain checks only six stores; a Paytm URL without "paytm
                        // mall", a Myntra URL or a Jabong URL falls to the plain URL.
                        if (url.toLowerCase().contains("amazon")) {
                            url = url + "/electronics";
                            text = text + url;
                            Log.d("Chris SHopURl" + shareIntent, text);
                        }
                        else if (url.toLowerCase().contains("flipkart")) {
                            url = url + "mobile-phones-store";
                            text = text + url;
                        }
                        else if (url.toLowerCase().contains("shopclues")) {
                            url = url + "/electronics-offers-zone.html";
                            text = text + url;
                        }
                        else if (url.toLowerCase().contains("snapdeal")) {
                            url = url + "/offers/electronics_top_deals";
                            text = text + url;
                        }
                        else if (url.toLowerCase().contains("tata cliq")) {
                            url = url + "/electronics-store";
                            text = text + url;
                        }
                        else if (url.toLowerCase().contains("paytm mall")) {
                            url = url + "/electronics-clpid-68";
                            text = text + url;
                        } else {
                            text += url;
                        }
                    } else {
                        // Categories with no share branch, "Shoes" among them, share the bare URL.
                        text += url;
                    }
                    String text2 = text + "\nOr Install the app from the link:\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text2 + " https://install.example/app\n");
                    // Started from the adapter's context; the chooser lets the user pick the app
                    // that receives the text.
                    StoreAdapter.this.context.startActivity(Intent.createChooser(shareIntent, "Share Now"));
                } catch (Exception e) {
                    // getClass() here is the anonymous listener class, which has no canonical
                    // name, so the tag passed is null.
                    Log.e(getClass().getCanonicalName(), e.toString());
                }
            }
        });
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reassigned each time a holder is created; all rows share the latest value, which is the
        // RecyclerView's context.
        this.context = parent.getContext();
        StoreViewHolder viewHolder = new StoreViewHolder(LayoutInflater.from(this.context).inflate(R.layout.list_item1, parent, false));
        // getInstance returns the app-wide FirebaseAnalytics object, so repeated calls yield the
        // same instance.
        this.analytics = FirebaseAnalytics.getInstance(this.context);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Holds the row's views, looked up once by id from list_item1. container is the tap target,
     * and the open icon forwards its taps to it.
     */
    public class StoreViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView openButton;
        public ImageView posterView;
        public ImageView shareButton;
        ConstraintLayout container;

        public StoreViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.tv_film_name);
            this.posterView = itemView.findViewById(R.id.iv_poster);
            this.openButton = itemView.findViewById(R.id.iv_menu1);
            this.shareButton = itemView.findViewById(R.id.iv_menu2);
            this.container = itemView.findViewById(R.id.movies);
        }
    }
}
