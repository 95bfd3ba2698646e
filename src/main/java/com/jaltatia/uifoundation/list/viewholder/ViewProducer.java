/*
 * Declares a two-step contract: make a holder for a given parent, then fill it. It also declares
 * three holder classes that only wrap the view they are handed and add no fields or behaviour.
 */
package com.jaltatia.uifoundation.list.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** Makes and fills the holder of an adapter's header, footer or empty row. */
public interface ViewProducer {
    RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent);

    /**
     * Gets no position or item, so anything it fills in must come from the implementing object's
     * own state.
     */
    void onBindMyViewHolder(RecyclerView.ViewHolder holder);

    class DefaultHeaderViewHolder extends RecyclerView.ViewHolder {
        public DefaultHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class DefaultFootViewHolder extends RecyclerView.ViewHolder {
        public DefaultFootViewHolder(View itemView) {
            super(itemView);
        }
    }

    class DefaultEmptyViewHolder extends RecyclerView.ViewHolder {
        public DefaultEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
