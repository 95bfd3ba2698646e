/*
 * Builds and binds the header, footer or empty-state rows that TPRecyclerViewAdapter places around
 * its data. bindViewHolder receives no position, so a producer binds its single row from its own
 * state.
 */
package com.jaltatia.cloudrouter.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * FileName: ViewProducer
 * Description: 界面生成器
 *
 */
public interface ViewProducer {

    /**
     * These match the reserved view types that TPRecyclerViewAdapter uses to route rows to
     * producers.
     */
    int TYPE_EMPTY = 2147483647;
    int TYPE_HEADER = 2147483646;
    int TYPE_FOOTER = 2147483645;

    RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup);

    void bindViewHolder(RecyclerView.ViewHolder viewHolder);

    /**
     * Plain holders for producers whose rows need no extra view fields.
     */
    public static class DefaultHeaderViewHolder extends RecyclerView.ViewHolder {
        public DefaultHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class DefaultFootViewHolder extends RecyclerView.ViewHolder {
        public DefaultFootViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class DefaultEmptyViewHolder extends RecyclerView.ViewHolder {
        public DefaultEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
