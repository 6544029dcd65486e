/*
 * Lists EncodedItem coupons as rows inflated from item_row, each showing the coupon title and an
 * image that Picasso loads from its url. A tap on a row passes the bound coupon to the optional
 * OnCouponClickListener. getItemViewType returns 1 for every position, so onCreateViewHolder
 * always builds a CouponViewHolder, which onBindViewHolder then casts to without checking.
 */
package com.mancj.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mancj.example.model.EncodedItem;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import mobile.recharge.online.phone.recharge.dth.R;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<EncodedItem> coupons;
    Context context;
    protected OnCouponClickListener listener;

    public interface OnCouponClickListener {
        void onCouponClick(EncodedItem encodedItem);
    }

    public CouponAdapter(Context context, ArrayList<EncodedItem> coupons, OnCouponClickListener listener) {
        this.coupons = coupons;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.coupons.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new CouponViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_row, parent, false));
        }
        return null;
    }

    /**
     * The cast holds because every holder comes from the type 1 branch of onCreateViewHolder; any
     * other view type would make it fail.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CouponViewHolder) holder).bind(this.coupons.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    private class CouponViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Set by bind and read by onClick, so a recycled holder reports the coupon it shows now
         * rather than an earlier one.
         */
        EncodedItem coupon;
        public ImageView imageView;
        public TextView titleText;

        public CouponViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            this.titleText = view.findViewById(R.id.textView);
            this.imageView = view.findViewById(R.id.imageView);
        }

        public void bind(EncodedItem item) {
            this.coupon = item;
            this.titleText.setText(item.title);
            RequestCreator request = Picasso.with(CouponAdapter.this.context).load(item.url);
            // fit() scales the image to the ImageView's laid-out bounds.
            request.fit();
            request.into(this.imageView);
        }

        @Override
        public void onClick(View v) {
            // When the listener is null, taps do nothing.
            if (CouponAdapter.this.listener != null) {
                CouponAdapter.this.listener.onCouponClick(this.coupon);
            }
        }
    }
}
