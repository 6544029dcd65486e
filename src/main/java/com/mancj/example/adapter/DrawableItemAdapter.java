/*
 * Shows a list of DrawableItem objects in a RecyclerView, each row inflated from item_row3 with a
 * title and an icon drawable. onCreateViewHolder inflates a row, and the new holder looks up its
 * two views once and registers itself as the row's click handler. onBindViewHolder passes the item
 * at a position to bind, which stores it so that a later tap hands that same item to the listener.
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

import com.mancj.example.model.DrawableItem;

import java.util.ArrayList;

import mobile.recharge.online.phone.recharge.dth.R;

public class DrawableItemAdapter extends RecyclerView.Adapter<DrawableItemAdapter.DrawableItemViewHolder> {

    /**
     * The adapter keeps the caller's list itself rather than a copy, so later changes to that list
     * affect what it shows.
     */
    ArrayList<DrawableItem> items;
    Context context;
    /**
     * May be null; taps are then ignored.
     */
    protected DrawableItemClickListener listener;

    public DrawableItemAdapter(Context context, ArrayList<DrawableItem> items, DrawableItemClickListener listener){
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull DrawableItemViewHolder holder, int position) {
        DrawableItem item = items.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public DrawableItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.item_row3,parent,false);

        return new DrawableItemViewHolder(v);
    }

    public class DrawableItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public ImageView imageView;
        /**
         * The item most recently bound; it is replaced on every bind because RecyclerView reuses
         * holders for other positions, so a tap reports the row the holder currently shows.
         */
        DrawableItem item;

        public DrawableItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            titleView = itemView.findViewById(R.id.textView3);
            imageView = itemView.findViewById(R.id.imageView3);
        }

        public void bind(DrawableItem item){
            this.item = item;
            titleView.setText(item.title);
            imageView.setImageDrawable(item.icon);
        }

        @Override
        public void onClick(View v) {
            // This check lets the adapter be built without a listener.
            if(listener!=null){
                listener.onItemClick(item);
            }
        }
    }

    public interface DrawableItemClickListener{
        public void onItemClick(DrawableItem item);
    }

}
