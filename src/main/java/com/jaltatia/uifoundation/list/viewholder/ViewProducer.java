package com.jaltatia.uifoundation.list.viewholder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** Makes and fills the holder of an adapter's header, footer or empty row. */
public interface ViewProducer {
    RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent);

    void onBindMyViewHolder(RecyclerView.ViewHolder holder);
}
