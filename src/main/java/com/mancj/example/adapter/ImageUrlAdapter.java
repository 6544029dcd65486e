/*
 * Shows a list of ImageUrlItem objects in a RecyclerView, each row inflated from item_row with a
 * title and an image fetched from the item's url with Picasso. onCreateViewHolder inflates a row
 * and builds a holder that finds its views and handles clicks. onBindViewHolder gives the holder
 * the item for a position, and the holder loads the image and keeps the item for the click
 * listener.
 */
package com.mancj.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.mancj.example.model.ImageUrlItem;

import java.util.ArrayList;

import mobile.recharge.online.phone.recharge.dth.R;

public class ImageUrlAdapter extends RecyclerView.Adapter<ImageUrlAdapter.ImageUrlViewHolder> {

    /**
     * The caller's list is kept by reference, not copied.
     */
    ArrayList<ImageUrlItem> items;
    Context context;
    /**
     * May be null; taps are then ignored.
     */
    public ImageUrlClickListener listener;

    public ImageUrlAdapter(Context context, ArrayList<ImageUrlItem> items, ImageUrlClickListener listener){
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageUrlViewHolder holder, int position) {
        ImageUrlItem item = items.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ImageUrlViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.item_row,parent,false);

        return new ImageUrlViewHolder(v);
    }

    public class ImageUrlViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public ImageView imageView;
        /**
         * Replaced on each bind because holders are recycled.
         */
        ImageUrlItem item;

        public ImageUrlViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            titleView = itemView.findViewById(R.id.textView);
            imageView = itemView.findViewById(R.id.imageView);
        }

        public void bind(ImageUrlItem item){
            this.item = item;
            titleView.setText(item.title);

            // Picasso loads the image in the background; starting a new request into the same
            // ImageView replaces the earlier one, so a recycled row does not end up showing the
            // image of its previous item.
            RequestCreator request = Picasso.with(context).load(item.url);
            // fit() resizes the image to the ImageView's measured bounds, so Picasso waits until
            // the view has been laid out before loading.
            request.fit();
            request.into(imageView);
        }

        @Override
        public void onClick(View v) {
            if(listener!=null){
                listener.onItemClick(item);
            }
        }
    }

    public interface ImageUrlClickListener{
        public void onItemClick(ImageUrlItem item);
    }

}
