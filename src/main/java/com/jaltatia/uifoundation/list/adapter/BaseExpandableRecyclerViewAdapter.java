package com.jaltatia.uifoundation.list.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.uifoundation.list.viewholder.ListNodeInterface;
import com.jaltatia.uifoundation.list.viewholder.ViewProducer;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * A list of groups, each a header row followed, while it is expanded, by one row per child.
 * Subclasses give the groups ({@link #getGroupCount}, {@link #getGroupItem}) and make and bind the
 * two row kinds; the adapter keeps which groups are expanded and maps adapter positions to a group
 * and a child index. A tap on a header folds or expands it unless the listener intercepts it.
 */
public abstract class BaseExpandableRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_CHILD = 2;
    public static final int TYPE_EMPTY = 3;
    /** The payload of a header rebound because its group folded or expanded. */
    private static final Object FOLD_PAYLOAD = new Object();

    protected final Set<ListNodeInterface.GroupNode> mExpandGroupSet =
            Collections.newSetFromMap(new IdentityHashMap<>());
    private ExpandableRecyclerViewOnClickListener mListener;
    private ViewProducer mEmptyViewProducer;

    public abstract int getGroupCount();

    public abstract ListNodeInterface.GroupNode getGroupItem(int groupIndex);

    public abstract BaseGroupViewHolderTemplate onCreateGroupViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent);

    public abstract void onBindGroupViewHolder(BaseGroupViewHolderTemplate holder, ListNodeInterface.GroupNode group, boolean isExpand);

    public abstract void onBindChildViewHolder(RecyclerView.ViewHolder holder, ListNodeInterface.GroupNode group, int childIndex);

    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, ListNodeInterface.GroupNode group, int childIndex, List<Object> payloads) {
        onBindChildViewHolder(holder, group, childIndex);
    }

    public void setListener(ExpandableRecyclerViewOnClickListener listener) {
        mListener = listener;
    }

    /** With no groups, the producer's view is the one row. */
    public void setEmptyViewProducer(ViewProducer producer) {
        mEmptyViewProducer = producer;
    }

    private boolean showsEmptyView() {
        return mEmptyViewProducer != null && getGroupCount() == 0;
    }

    public boolean isGroupExpand(int groupIndex) {
        return groupIndex >= 0 && groupIndex < getGroupCount() && isGroupExpanded(getGroupItem(groupIndex));
    }

    public boolean isGroupExpanded(ListNodeInterface.GroupNode group) {
        return group != null && group.isExpandable() && mExpandGroupSet.contains(group);
    }

    /** Rows the group takes: its header, and its children while expanded. */
    private int rowsOf(ListNodeInterface.GroupNode group) {
        return 1 + (isGroupExpanded(group) ? group.getChildCount() : 0);
    }

    public int getGroupIndex(ListNodeInterface.GroupNode group) {
        for (int i = 0; i < getGroupCount(); i++) {
            if (getGroupItem(i) == group) {
                return i;
            }
        }
        return -1;
    }

    /** Adapter position of the group's header row; -1 for an index outside the groups. */
    public int getPosition(int groupIndex) {
        if (groupIndex < 0 || groupIndex >= getGroupCount()) {
            return -1;
        }
        int position = 0;
        for (int i = 0; i < groupIndex; i++) {
            position += rowsOf(getGroupItem(i));
        }
        return position;
    }

    public void expandGroup(int groupIndex) {
        setGroupExpanded(groupIndex, true);
    }

    public void foldGroup(int groupIndex) {
        setGroupExpanded(groupIndex, false);
    }

    private void setGroupExpanded(int groupIndex, boolean expand) {
        int position = getPosition(groupIndex);
        if (position < 0) {
            return;
        }
        ListNodeInterface.GroupNode group = getGroupItem(groupIndex);
        if (!group.isExpandable() || isGroupExpanded(group) == expand) {
            return;
        }
        if (expand) {
            mExpandGroupSet.add(group);
            notifyItemRangeInserted(position + 1, group.getChildCount());
        } else {
            mExpandGroupSet.remove(group);
            notifyItemRangeRemoved(position + 1, group.getChildCount());
        }
        notifyItemChanged(position, FOLD_PAYLOAD);
        if (mListener != null) {
            mListener.onGroupExpandStatusChange(group, expand);
        }
    }

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            return 1;
        }
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += rowsOf(getGroupItem(i));
        }
        return count;
    }

    /** {group index, child index}; the child index is -1 for a header row. */
    private int[] locate(int position) {
        int start = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            int rows = rowsOf(getGroupItem(i));
            if (position < start + rows) {
                return new int[]{i, position - start - 1};
            }
            start += rows;
        }
        return new int[]{-1, -1};
    }

    /** Index of the group whose header or child sits at the adapter position; -1 outside the rows. */
    public int getGroupPosition(int position) {
        return position < 0 ? -1 : locate(position)[0];
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return TYPE_EMPTY;
        }
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return mEmptyViewProducer.onCreateMyViewHolder(parent);
        }
        return viewType == TYPE_GROUP ? onCreateGroupViewHolder(parent) : onCreateChildViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (showsEmptyView()) {
            mEmptyViewProducer.onBindMyViewHolder(holder);
            return;
        }
        int[] at = locate(position);
        if (at[0] < 0) {
            return;
        }
        ListNodeInterface.GroupNode group = getGroupItem(at[0]);
        if (at[1] < 0) {
            holder.itemView.setOnClickListener(v -> onGroupClick(group));
            holder.itemView.setOnLongClickListener(v -> mListener != null && mListener.onGroupLongClicked(group));
            BaseGroupViewHolderTemplate groupHolder = (BaseGroupViewHolderTemplate) holder;
            onBindGroupViewHolder(groupHolder, group, isGroupExpanded(group));
            if (payloads.contains(FOLD_PAYLOAD)) {
                groupHolder.onFoldUnfold(isGroupExpanded(group), holder, group);
            }
        } else {
            int childIndex = at[1];
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onChildClicked(group, childIndex);
                }
            });
            onBindChildViewHolder(holder, group, childIndex, payloads);
        }
    }

    private void onGroupClick(ListNodeInterface.GroupNode group) {
        boolean isExpand = isGroupExpanded(group);
        if (mListener != null) {
            mListener.onGroupClicked(group);
            if (mListener.onInterceptGroupExpandEvent(group, isExpand)) {
                return;
            }
        }
        int groupIndex = getGroupIndex(group);
        if (isExpand) {
            foldGroup(groupIndex);
        } else {
            expandGroup(groupIndex);
        }
    }

    /** Header row holder; subclasses add the header's views. */
    public static class BaseGroupViewHolderTemplate extends RecyclerView.ViewHolder {
        public BaseGroupViewHolderTemplate(View itemView) {
            super(itemView);
        }

        /** Called on the header's holder when its group folds or expands; does nothing by default. */
        public void onFoldUnfold(boolean isExpand, RecyclerView.ViewHolder holder, ListNodeInterface.GroupNode group) {
        }
    }

    /**
     * Row events; each hook does nothing by default. onInterceptGroupExpandEvent returning true
     * keeps the adapter from folding or expanding the tapped group itself.
     */
    public abstract static class ExpandableRecyclerViewOnClickListener<T extends ListNodeInterface.GroupNode> {
        public void onGroupClicked(T group) {
        }

        public boolean onGroupLongClicked(T group) {
            return false;
        }

        public boolean onInterceptGroupExpandEvent(T group, boolean isExpand) {
            return false;
        }

        public void onGroupExpandStatusChange(T group, boolean expand) {
        }

        public void onChildClicked(T group, int childIndex) {
        }
    }
}
