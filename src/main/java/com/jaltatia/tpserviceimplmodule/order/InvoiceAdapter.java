/*
 * Binds a list of invoice title entries into RecyclerView rows. Each row shows the title and
 * taxpayer ID from the item's content, plus a check icon on the row whose position equals the
 * index given at construction. Row clicks go back by position through the listener. The adapter
 * itself never changes which row is checked, so the owner decides what a click means.
 */
package com.jaltatia.tpserviceimplmodule.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

import com.jaltatia.tpserviceimplmodule.bean.InvoiceBean;

import java.util.List;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.ViewHolder> {

    /**
     * Held by reference, as passed in. getItemCount and onBindViewHolder read it directly, so the
     * owner must send a notify call before any change to the list shows.
     */
    public final List<InvoiceBean> items;
    /**
     * Fixed for the adapter's lifetime. A value outside 0..size-1, such as -1, leaves every row
     * unchecked.
     */
    public final int selectedIndex;
    public final OnItemClickListener listener;

    public InvoiceAdapter(List<InvoiceBean> items, int selectedIndex, OnItemClickListener listener) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MethodTrace.enter(79951);
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_invoice_title, parent, false));
        MethodTrace.exit(79951);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MethodTrace.enter(79959);
        InvoiceBean item = items.get(position);
        holder.titleView.setText(item.getContent().getTitle());
        holder.taxpayerView.setText(item.getContent().getTaxpayerId());
        // With selectedIndex 2, only the third row shows the icon. GONE rather than INVISIBLE
        // removes the icon's space from the row layout.
        holder.checkedIcon.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(79929);
                TrackProxy.INSTANCE.onViewClicked(v);
                // The click reports the position captured when this row was bound. With a null
                // listener the click does nothing beyond the tracking call.
                if (listener != null) {
                    listener.onItemClick(position);
                }
                MethodTrace.exit(79929);
            }
        });
        MethodTrace.exit(79959);
    }

    @Override
    public int getItemCount() {
        MethodTrace.enter(79962);
        int count = items.size();
        MethodTrace.exit(79962);
        return count;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView taxpayerView;
        public ImageView checkedIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            MethodTrace.enter(79934);
            // These lookups expect the three IDs in item_invoice_title. An ID absent from that
            // layout leaves its field null, and binding then fails on setText or setVisibility.
            titleView = itemView.findViewById(ViewIds.invoice_title_tv);
            taxpayerView = itemView.findViewById(ViewIds.invoice_taxpayer_id_tv);
            checkedIcon = itemView.findViewById(ViewIds.invoice_checked_iv);
            MethodTrace.exit(79934);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
