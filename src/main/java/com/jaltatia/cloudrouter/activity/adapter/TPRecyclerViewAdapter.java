/*
 * Base adapter that wraps a subclass's data rows with an optional header row, an optional footer
 * row and an empty-state row shown in place of data when there is none. Each extra row is created
 * and bound by a ViewProducer and marked by one of three reserved view types at the top of the int
 * range. All other types and positions go to the subclass through getDataCount,
 * createDataViewHolder, bindData and getDataViewType, with the header offset removed. Adapter
 * positions run header, then data or the empty row, then footer. getItemCount records whether the
 * empty row is shown, and getItemViewType relies on that flag.
 */
package com.jaltatia.cloudrouter.activity.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * FileName: TPRecyclerViewAdapter
 * Description: 自定义adapter
 *
 */
public abstract class TPRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "TPRecyclerViewAdapter";
    /**
     * These are the same numbers as ViewProducer's constants and as the literals used below. Data
     * view types must not equal any of them.
     */
    private static final int TYPE_EMPTY = Integer.MAX_VALUE;
    private static final int TYPE_HEADER = Integer.MAX_VALUE - 1;
    private static final int TYPE_FOOTER = Integer.MAX_VALUE - 2;

    /**
     * Only getItemCount writes this flag, so it reflects the count the RecyclerView last asked
     * for.
     */
    protected boolean showingEmpty;

    protected ViewProducer headerProducer;
    protected ViewProducer footerProducer;
    protected ViewProducer emptyProducer;

    public TPRecyclerViewAdapter() {
    }

    public abstract int getDataCount();

    public boolean isEmpty() {
        return this.showingEmpty;
    }

    public abstract VH createDataViewHolder(ViewGroup parent, int viewType);

    public abstract void bindData(VH holder, int position);

    /**
     * Ignores payloads by default; subclasses override it to do partial updates.
     */
    protected void bindDataWithPayloads(VH holder, int position, List<Object> payloads) {
        this.bindData(holder, position);
    }

    public abstract int getDataViewType(int position);

    @Override
    public final int getItemCount() {
        // Example: with header and footer set and 3 data rows, this gives 5. With no data and an
        // empty producer it gives 3: header, empty row and footer.
        int count = this.getDataCount();
        if (count == 0 && this.emptyProducer != null) {
            ++count;
            this.showingEmpty = true;
        } else {
            this.showingEmpty = false;
        }

        if (this.headerProducer != null) {
            ++count;
        }

        if (this.footerProducer != null) {
            ++count;
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        boolean hasHeader = this.headerProducer != null;
        if (hasHeader && position == 0) {
            // 2147483646 is Integer.MAX_VALUE - 1, the header type.
            return 2147483646;
        } else {
            boolean hasEmpty = this.showingEmpty && this.emptyProducer != null;
            // The footer sits right after the data or the empty row. With a header and 3 data rows
            // that is position 4; with a header and the empty row it is position 2.
            if (this.footerProducer != null && position == this.getDataCount() + (hasHeader ? 1 : 0) + (hasEmpty ? 1 : 0)) {
                return 2147483645;
            } else if (this.showingEmpty) {
                // While the list is empty, any position that is neither header nor footer is the
                // empty row.
                return 2147483647;
            } else {
                // The header offset is taken off here, as for bindData, so data positions start
                // at 0.
                int dataViewType = this.getDataViewType(hasHeader ? position - 1 : position);
                // A data type equal to a reserved value would be routed to a producer, so it is
                // rejected here.
                if (dataViewType != 2147483647 && dataViewType != 2147483645 && dataViewType != 2147483646) {
                    return dataViewType;
                } else {
                    throw new IllegalStateException("getViewType conflicts with original TYPE_EMPTY : " + dataViewType);
                }
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by the holder's view type, so producer rows never reach bindData. Data
        // positions drop by 1 when a header exists.
        if (holder.getItemViewType() == 2147483647) {
            this.emptyProducer.bindViewHolder(holder);
        } else if (holder.getItemViewType() == 2147483646) {
            this.headerProducer.bindViewHolder(holder);
        } else if (holder.getItemViewType() == 2147483645) {
            this.footerProducer.bindViewHolder(holder);
        } else {
            this.bindData((VH) holder, this.headerProducer != null ? position - 1 : position);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder.getItemViewType() == 2147483647) {
            this.emptyProducer.bindViewHolder(holder);
        } else if (holder.getItemViewType() == 2147483646) {
            this.headerProducer.bindViewHolder(holder);
        } else if (holder.getItemViewType() == 2147483645) {
            this.footerProducer.bindViewHolder(holder);
        } else {
            // Uses the same dispatch as the plain bind; producers receive no payloads.
            this.bindDataWithPayloads((VH) holder, this.headerProducer != null ? position - 1 : position, payloads);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2147483647) {
            return this.emptyProducer.createViewHolder(parent);
        } else if (viewType == 2147483646) {
            return this.headerProducer.createViewHolder(parent);
        } else {
            return viewType == 2147483645 ? this.footerProducer.createViewHolder(parent) : this.createDataViewHolder(parent, viewType);
        }
    }

    /**
     * Inverse of the header offset used when binding, for notifying changes by data position. With
     * a header, data position 0 is adapter position 1.
     */
    public int toAdapterPosition(int dataPosition) {
        return this.headerProducer != null ? dataPosition + 1 : dataPosition;
    }

    public boolean setFooterProducer(ViewProducer producer) {
        // Returns false and does nothing when the same producer is set again. Otherwise a full
        // refresh redraws the list; setHeaderProducer works the same way.
        if (this.footerProducer != producer) {
            this.footerProducer = producer;
            this.notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }

    public boolean setHeaderProducer(ViewProducer producer) {
        if (this.headerProducer != producer) {
            this.headerProducer = producer;
            this.notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Works like setFooterProducer but without a refresh, so the caller must notify the adapter
     * for the change to appear.
     */
    public boolean setFooterProducerSilently(ViewProducer producer) {
        if (this.footerProducer != producer) {
            this.footerProducer = producer;
            return true;
        } else {
            return false;
        }
    }

    public void setEmptyProducer(ViewProducer producer) {
        if (this.emptyProducer != producer) {
            this.emptyProducer = producer;
            // A refresh happens only while the empty view is or would be shown, since otherwise
            // it is not on screen.
            if (this.showingEmpty || this.getDataCount() == 0) {
                this.notifyDataSetChanged();
            }
        }

    }
}
