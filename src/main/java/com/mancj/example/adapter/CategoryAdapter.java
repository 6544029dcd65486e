/*
 * Shows a list of ImageUrlItem entries as rows, each with a title and an image that Picasso loads
 * from the item's url, and reports the item of a tapped row to the listener given at construction.
 * RecyclerView first calls getItemViewType, which returns 1 for every position. It then calls
 * onCreateViewHolder, which for type 1 inflates item_row1 into a CategoryViewHolder, and then
 * onBindViewHolder, which fills that holder from the list. A holder remembers the item it was last
 * bound to, so its click handler reports whatever row it currently shows.
 */
package com.mancj.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mancj.example.ShopCategory;
import com.mancj.example.model.ImageUrlItem;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import mobile.recharge.online.phone.recharge.dth.R;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied, and read on every getItemCount and bind, so a change to this
     * list shows only after a notify call on this adapter.
     */
    ArrayList<ImageUrlItem> categories;
    Context context;
    /**
     * May be null; in that case the row click handler does nothing.
     */
    protected OnCategoryClickListener listener;

    public interface OnCategoryClickListener {
        void onCategoryClick(ImageUrlItem imageUrlItem);
    }

    public CategoryAdapter(Context context, ArrayList<ImageUrlItem> categories, OnCategoryClickListener listener) {
        this.categories = categories;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new CategoryViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_row1, parent, false));
        }
        if (viewType == 2) {
            return new ShopCategoryViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_row1, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ShopCategoryViewHolder) {
        } else if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).bind(this.categories.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageUrlItem category;
        public ImageView imageView;
        public TextView nameText;

        public CategoryViewHolder(View view) {
            super(view);
            // The whole row view is the click target, and taps go to onClick below.
            view.setOnClickListener(this);
            this.nameText = view.findViewById(R.id.textView1);
            this.imageView = view.findViewById(R.id.imageView1);
        }

        public void bind(ImageUrlItem item) {
            this.category = item;
            this.nameText.setText(item.title);
            RequestCreator request = Picasso.with(CategoryAdapter.this.context).load(item.url);
            // fit() resizes the image to the ImageView's measured size, and waits for layout if
            // the view has not been measured yet.
            request.fit();
            request.into(this.imageView);
        }

        @Override
        public void onClick(View v) {
            if (CategoryAdapter.this.listener != null) {
                CategoryAdapter.this.listener.onCategoryClick(this.category);
            }
        }
    }

    /**
     * Starts the ShopCategory activity with no extras on any tap; this holder binds no item and
     * keeps no data.
     */
    private class ShopCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ShopCategoryViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(CategoryAdapter.this.context, ShopCategory.class);
            CategoryAdapter.this.context.startActivity(intent);
        }
    }
}
