/*
 * Lays out the rows as an optional header, then either the data rows or a single empty row, then
 * an optional footer. getItemCount, getItemViewType and onBindViewHolder all derive this layout
 * from which producers are set and from getCount. The three highest int values mark the producer
 * rows; onCreateViewHolder and onBindViewHolder dispatch on them, and every other type goes to the
 * subclass. Changing a producer refreshes the whole list.
 */
package com.jaltatia.uifoundation.list.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.uifoundation.list.viewholder.ViewProducer;

import java.util.Collections;
import java.util.List;

/**
 * A list adapter with an optional header row, footer row and empty row, each made by a
 * {@link ViewProducer}. Subclasses give the data rows: {@link #getCount}, {@link #getViewType},
 * {@link #onCreateCustomizeViewHolder} and {@link #onBindCustomizeViewHolder}; getViewType gets
 * adapter positions (the header row counted), onBindCustomizeViewHolder data positions (the header row taken off).
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Subclass view types must stay below Integer.MAX_VALUE - 2. An equal value would be routed to
     * a producer instead of onCreateCustomizeViewHolder.
     */
    public static final int TYPE_EMPTY = Integer.MAX_VALUE;
    public static final int TYPE_HEADER = Integer.MAX_VALUE - 1;
    public static final int TYPE_FOOTER = Integer.MAX_VALUE - 2;

    protected ViewProducer mHeaderViewProducer;
    protected ViewProducer mFooterViewProducer;
    protected ViewProducer mEmptyViewProducer;

    public abstract int getCount();

    public int getViewType(int position) {
        return 0;
    }

    public abstract RecyclerView.ViewHolder onCreateCustomizeViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCustomizeViewHolder(RecyclerView.ViewHolder holder, int position);

    public void onBindCustomizeViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        onBindCustomizeViewHolder(holder, position);
    }

    public boolean hasHeaderView() {
        return mHeaderViewProducer != null;
    }

    /** The adapter position of the item at {@code position}: behind the header row when there is one. */
    public int getAdapterPosition(int position) {
        // For example, with a header set, item 0 is adapter position 1; without one it stays 0.
        return position + (mHeaderViewProducer != null ? 1 : 0);
    }

    private boolean isShowingEmpty() {
        return getCount() == 0 && mEmptyViewProducer != null;
    }

    @Override
    public int getItemCount() {
        // The empty row replaces the data rows only when getCount is 0 and an empty producer is
        // set. With no data and no empty producer, only the header and footer rows remain.
        int count = isShowingEmpty() ? 1 : getCount();
        if (mHeaderViewProducer != null) {
            count++;
        }
        if (mFooterViewProducer != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int header = mHeaderViewProducer != null ? 1 : 0;
        if (header == 1 && position == 0) {
            return TYPE_HEADER;
        }
        boolean empty = isShowingEmpty();
        // The footer sits just after the header and body rows. With a header, 3 data rows and a
        // footer, the count is 5 and the footer is at 1 + 3 = 4. With the empty row shown, it is
        // at 1 + 1 = 2.
        if (mFooterViewProducer != null && position == header + (empty ? 1 : getCount())) {
            return TYPE_FOOTER;
        }
        if (empty) {
            return TYPE_EMPTY;
        }
        // the subclasses' view types count the header row (CityGroupAdapter and DeviceListMixAdapter take it off themselves)
        return getViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return mHeaderViewProducer.onCreateMyViewHolder(parent);
            case TYPE_FOOTER:
                return mFooterViewProducer.onCreateMyViewHolder(parent);
            case TYPE_EMPTY:
                return mEmptyViewProducer.onCreateMyViewHolder(parent);
            default:
                return onCreateCustomizeViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Dispatches on the type the holder was created with, not a type recomputed from the
        // position.
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                mHeaderViewProducer.onBindMyViewHolder(holder);
                break;
            case TYPE_FOOTER:
                mFooterViewProducer.onBindMyViewHolder(holder);
                break;
            case TYPE_EMPTY:
                mEmptyViewProducer.onBindMyViewHolder(holder);
                break;
            default:
                // For example, with a header, adapter position 3 binds data position 2.
                int dataPosition = mHeaderViewProducer != null ? position - 1 : position;
                // A full bind goes to the two-argument form. Only a partial update with payloads
                // reaches the three-argument form, which falls back to a full bind unless it is
                // overridden.
                if (payloads.isEmpty()) {
                    onBindCustomizeViewHolder(holder, dataPosition);
                } else {
                    onBindCustomizeViewHolder(holder, dataPosition, payloads);
                }
        }
    }

    /** Returns false when the same producer is set again; a change refreshes the list. */
    public boolean setHeaderViewProducer(ViewProducer producer) {
        // Producers are compared by reference. Passing null removes the header row and returns
        // true if there was one.
        if (mHeaderViewProducer == producer) {
            return false;
        }
        mHeaderViewProducer = producer;
        notifyDataSetChanged();
        return true;
    }

    public boolean setFooterViewProducer(ViewProducer producer) {
        if (mFooterViewProducer == producer) {
            return false;
        }
        mFooterViewProducer = producer;
        notifyDataSetChanged();
        return true;
    }

    public void setEmptyViewProducer(ViewProducer producer) {
        if (mEmptyViewProducer == producer) {
            return;
        }
        mEmptyViewProducer = producer;
        // The empty producer only changes rows while getCount is 0. With data rows present nothing
        // on screen changes, so no refresh is sent.
        if (getCount() == 0) {
            notifyDataSetChanged();
        }
    }
}
