/*
 * Subclasses RecyclerView.Adapter with all three overrides and setItems throwing
 * NullPointerException on every call, so it keeps no state and returns no value.
 */
package com.mancj.example.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mancj.example.model.BasicRecord;

import java.util.ArrayList;

// Placeholder adapter: none of its operations are implemented.
public class StubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        throw new NullPointerException();
    }

    @Override
    public int getItemCount() {
        throw new NullPointerException();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        throw new NullPointerException();
    }

    /**
     * Takes a BasicRecord list but stores none of it.
     */
    public void setItems(ArrayList<BasicRecord> items) {
        throw new NullPointerException();
    }
}
