/*
 * Shows a list of ExploreItem objects in a RecyclerView, each row inflated from exploreall_item
 * with a title and an image. onCreateViewHolder inflates a row and builds a holder that finds its
 * views once and handles the row's clicks. onBindViewHolder gives the holder the item at a
 * position, and the holder keeps that item so a tap passes it to the listener.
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

import com.mancj.example.model.ExploreItem;

import java.util.ArrayList;

import mobile.recharge.online.phone.recharge.dth.R;

public class ExploreAllAdapter extends RecyclerView.Adapter<ExploreAllAdapter.ExploreAllViewHolder> {

    /**
     * The caller's list is kept by reference, so its later changes show up here.
     */
    ArrayList<ExploreItem> items;
    Context context;
    /**
     * May be null; taps are then ignored.
     */
    protected ExploreAllClickListener listener;

    public ExploreAllAdapter(Context context, ArrayList<ExploreItem> items, ExploreAllClickListener listener){
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ExploreAllViewHolder holder, int position) {
        ExploreItem item = items.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ExploreAllViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.exploreall_item,parent,false);

        return new ExploreAllViewHolder(v);
    }

    public class ExploreAllViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public ImageView imageView;
        /**
         * Replaced on each bind because holders are recycled, so onClick reports the row shown at
         * tap time.
         */
        ExploreItem item;

        public ExploreAllViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            titleView = itemView.findViewById(R.id.textViewx);
            imageView = itemView.findViewById(R.id.imageViewx);
        }

        public void bind(ExploreItem item){
            this.item = item;
            titleView.setText(item.title);
            // ExploreItem.code is used as a drawable resource id, so it must name an existing
            // drawable or setImageResource cannot load it.
            imageView.setImageResource(item.code);
        }

        @Override
        public void onClick(View v) {
            if(listener!=null){
                listener.onItemClick(item);
            }
        }
    }

    public interface ExploreAllClickListener{
        public void onItemClick(ExploreItem item);
    }

}
