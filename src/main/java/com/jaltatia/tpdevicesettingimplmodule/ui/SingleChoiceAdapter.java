/*
 * Lists option strings in a RecyclerView with a check mark on the one at selectedIndex, and
 * reports taps by position. The selection is fixed at construction; a tap only calls the listener
 * and never moves the check mark. A null option list shows no rows.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.track2.TrackProxy;
import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import java.util.List;

public class SingleChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<String> options;
    /**
     * Fixed for the adapter's lifetime; a value outside the list range, such as -1, leaves every
     * row unchecked.
     */
    public final int selectedIndex;
    public final OnItemClickListener listener;

    public SingleChoiceAdapter(List<String> options, int selectedIndex, OnItemClickListener listener) {
        this.options = options;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    /**
     * The click handler captures the position bound here, so the listener gets the row's position
     * as of its last bind.
     */
    public void bindItem(ChoiceViewHolder holder, final int position) {
        MethodTrace.enter(103825);
        holder.label.setText(options.get(position));
        // Set on every bind so a recycled row does not keep an earlier check mark.
        holder.checkIcon.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(103822);
                TrackProxy.INSTANCE.onViewClicked(v);
                if (listener != null) {
                    listener.onItemClick(position);
                }
                MethodTrace.exit(103822);
            }
        });
        MethodTrace.exit(103825);
    }

    public ChoiceViewHolder createHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(103824);
        ChoiceViewHolder holder = new ChoiceViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(LayoutIds.device_setting_common_item_check, parent, false));
        MethodTrace.exit(103824);
        return holder;
    }

    @Override
    public int getItemCount() {
        MethodTrace.enter(103826);
        // A null list counts as empty.
        int ret = options == null ? 0 : options.size();
        MethodTrace.exit(103826);
        return ret;
    }

    /**
     * The cast holds because every holder comes from createHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MethodTrace.enter(103827);
        bindItem((ChoiceViewHolder) holder, position);
        MethodTrace.exit(103827);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MethodTrace.enter(103828);
        ChoiceViewHolder holder = createHolder(parent, viewType);
        MethodTrace.exit(103828);
        return holder;
    }

    public static class ChoiceViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkIcon;
        public TextView label;

        public ChoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            MethodTrace.enter(103823);
            label = itemView.findViewById(ViewIds.common_item_check_label);
            checkIcon = itemView.findViewById(ViewIds.common_item_check_checkbox);
            MethodTrace.exit(103823);
        }
    }

    /**
     * position is the adapter position of the tapped row, which equals its index in options.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
