package com.jaltatia.uifoundation.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holders are cast to BaseRecyclerViewHolder on bind, so custom holders must extend it.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    public int layoutRes;
    public List<T> items;
    public Context context;

    public BaseRecyclerAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateBaseViewHolder(parent, viewType);
    }

    public BaseRecyclerViewHolder onCreateBaseViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the item root's layout params, so
        // its declared size applies.
        return new BaseRecyclerViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
    }

    public abstract void convert(BaseRecyclerViewHolder helper, int position);

    /**
     * No-op by default; subclasses override it to apply partial updates, otherwise a payload bind
     * leaves the row unchanged.
     */
    public void convert(BaseRecyclerViewHolder helper, int position, List<Object> payloads) {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((BaseRecyclerViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        onBindViewHolder((BaseRecyclerViewHolder) holder, position, payloads);
    }

    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        convert(holder, position);
    }

    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind, so it falls back to the two-argument path and
        // convert(helper, position).
        if (!payloads.isEmpty()) {
            convert(holder, position, payloads);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Add a data object
     *
     * @param newData new data object
     */
    public void addData(@NonNull T newData) {
        this.items.add(newData);
        notifyItemInserted(items.size() - 1);
    }

    public void remove(@IntRange(from = 0) int position) {
        items.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one shift up by one; refreshing them from position to the end
        // keeps position-based bindings current, e.g. 5 items, removing index 1 refreshes 3 rows.
        int count = items.size() - position;
        notifyItemRangeChanged(position, count);
    }

    /**
     * Replaces all items with the given data; null becomes an empty list.
     *
     * @param data data collection
     */
    public void setData(@Nullable List<T> data) {
        // The given list is kept as is, not copied, so later changes to it by the caller show in
        // the adapter.
        this.items = (data == null) ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /**
     * Creates an adapter with the given data collection
     *
     * @param layoutResId The layout resource id of each item; only applied when not 0.
     * @param data        A new data collection
     */
    public BaseRecyclerAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<T> data) {
        this.context = context;
        items = (data == null) ? new ArrayList<>() : data;
        // A 0 id leaves layoutRes at its default of 0.
        if (layoutResId != 0) {
            this.layoutRes = layoutResId;
        }
    }
}
