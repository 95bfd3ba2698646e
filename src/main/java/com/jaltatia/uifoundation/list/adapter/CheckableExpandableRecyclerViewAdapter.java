package com.jaltatia.uifoundation.list.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.uifoundation.list.viewholder.ListNodeInterface;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * An expandable list whose groups and children can be checked. The checked set holds one
 * {@link CheckedItem} per checked child (group, child), or (group, null) for a group checked as a
 * whole. A group's check mode is 0 (none), 1 (some of its children) or 2 (all). The set never grows
 * past maxCheckedNum items, and an uncheck that would take it below minCheckedNum is refused and
 * reported through {@link CheckStatusChangeListener#onRemoveToMinCount()}. With no groups the
 * empty view producer, when set, gives the one row.
 */
public abstract class CheckableExpandableRecyclerViewAdapter<G, C,
        GVH extends CheckableExpandableRecyclerViewAdapter.CheckableGroupVH,
        CVH extends CheckableExpandableRecyclerViewAdapter.CheckableChildVH>
        extends BaseExpandableRecyclerViewAdapter {
    public static final int CHECK_MODE_NONE = 0;
    public static final int CHECK_MODE_PARTIAL = 1;
    public static final int CHECK_MODE_ALL = 2;

    private final Set<CheckedItem<G, C>> mCheckedSet = new LinkedHashSet<>();
    private final int mMaxCheckedNum;
    private final int mMinCheckedNum;
    private CheckStatusChangeListener<G, C> mCheckListener;

    public CheckableExpandableRecyclerViewAdapter(int maxCheckedNum) {
        this(maxCheckedNum, 0);
    }

    public CheckableExpandableRecyclerViewAdapter(int maxCheckedNum, int minCheckedNum) {
        mMaxCheckedNum = maxCheckedNum;
        mMinCheckedNum = minCheckedNum;
    }

    public void setOnCheckStatusChangeListener(CheckStatusChangeListener<G, C> listener) {
        mCheckListener = listener;
    }

    /** The live checked set, in the order the items were checked. */
    public Set<CheckedItem<G, C>> getCheckedList() {
        return mCheckedSet;
    }

    public void setCheckedList(Collection<CheckedItem<G, C>> items) {
        mCheckedSet.clear();
        if (items != null) {
            mCheckedSet.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Whether the item is checked: a group checked as a whole, or a child checked under its group. */
    public boolean isItemSelected(Object item) {
        for (CheckedItem<G, C> checked : mCheckedSet) {
            Object held = checked.getChildItem() == null ? checked.getGroupItem() : checked.getChildItem();
            if (held != null && held.equals(item)) {
                return true;
            }
        }
        return false;
    }

    public int getSelectedCount() {
        return mCheckedSet.size();
    }

    public int getGroupCheckedMode(ListNodeInterface.CheckableGroupItem group) {
        if (mCheckedSet.contains(new CheckedItem<>(group, null))) {
            return CHECK_MODE_ALL;
        }
        List<?> children = group.getChildren();
        int checked = 0;
        if (children != null) {
            for (Object child : children) {
                if (mCheckedSet.contains(new CheckedItem<>(group, child))) {
                    checked++;
                }
            }
        }
        if (checked == 0) {
            return CHECK_MODE_NONE;
        }
        return checked == children.size() ? CHECK_MODE_ALL : CHECK_MODE_PARTIAL;
    }

    /** Asks the listener whether the child's check change is refused; true refuses it. */
    public boolean onInterceptChildCheckStatusChange(ListNodeInterface.CheckableGroupItem group, int groupIndex, int childIndex, boolean checked) {
        return mCheckListener != null && mCheckListener.onInterceptChildCheckStatusChange((G) group, groupIndex, childIndex, checked);
    }

    @SuppressWarnings("unchecked")
    private void onGroupCheckClicked(G group) {
        ListNodeInterface.CheckableGroupItem<C> node = (ListNodeInterface.CheckableGroupItem<C>) group;
        boolean check = getGroupCheckedMode(node) != CHECK_MODE_ALL;
        if (mCheckListener != null && mCheckListener.onInterceptGroupCheckStatusChange(group, getGroupIndex(node), check)) {
            return;
        }
        List<C> children = node.getChildren();
        if (check) {
            Set<CheckedItem<G, C>> add = new LinkedHashSet<>();
            if (children == null || children.isEmpty()) {
                add.add(new CheckedItem<>(group, null));
            } else {
                for (C child : children) {
                    add.add(new CheckedItem<>(group, child));
                }
            }
            add.removeAll(mCheckedSet);
            if (mCheckedSet.size() + add.size() > mMaxCheckedNum) {
                return;
            }
            mCheckedSet.addAll(add);
        } else {
            Set<CheckedItem<G, C>> remove = new LinkedHashSet<>();
            for (CheckedItem<G, C> item : mCheckedSet) {
                if (Objects.equals(item.getGroupItem(), group)) {
                    remove.add(item);
                }
            }
            if (mCheckedSet.size() - remove.size() < mMinCheckedNum) {
                if (mCheckListener != null) {
                    mCheckListener.onRemoveToMinCount();
                }
                return;
            }
            mCheckedSet.removeAll(remove);
        }
        onCheckedSetChanged();
    }

    @SuppressWarnings("unchecked")
    private void onChildCheckClicked(G group, int childIndex) {
        ListNodeInterface.CheckableGroupItem<C> node = (ListNodeInterface.CheckableGroupItem<C>) group;
        CheckedItem<G, C> item = new CheckedItem<>(group, node.getChildren().get(childIndex));
        boolean check = !mCheckedSet.contains(item);
        if (onInterceptChildCheckStatusChange(node, getGroupIndex(node), childIndex, check)) {
            return;
        }
        if (check) {
            if (mCheckedSet.size() >= mMaxCheckedNum) {
                return;
            }
            mCheckedSet.add(item);
        } else {
            if (mCheckedSet.size() - 1 < mMinCheckedNum) {
                if (mCheckListener != null) {
                    mCheckListener.onRemoveToMinCount();
                }
                return;
            }
            mCheckedSet.remove(item);
        }
        onCheckedSetChanged();
    }

    private void onCheckedSetChanged() {
        notifyDataSetChanged();
        if (mCheckListener != null) {
            mCheckListener.onCheckStatusChanged();
        }
    }

    /** Binds the group row's check mode, its checkable region and its fold state. */
    public void onBindGroupViewHolder(GVH holder, G group, boolean isExpand) {
        holder.setCheckMode(getGroupCheckedMode((ListNodeInterface.CheckableGroupItem) group));
        View region = holder.getCheckableRegion();
        if (region != null) {
            region.setOnClickListener(v -> onGroupCheckClicked(group));
        }
        holder.onFoldUnfold(isExpand, holder, (ListNodeInterface.GroupNode) group);
    }

    /** Binds the child row's check mode and its checkable region. */
    @SuppressWarnings("unchecked")
    public void onBindChildViewHolder(CVH holder, G group, int childIndex) {
        C child = ((ListNodeInterface.CheckableGroupItem<C>) group).getChildren().get(childIndex);
        holder.setCheckMode(mCheckedSet.contains(new CheckedItem<>(group, child)) ? CHECK_MODE_ALL : CHECK_MODE_NONE);
        View region = holder.getCheckableRegion();
        if (region != null) {
            region.setOnClickListener(v -> onChildCheckClicked(group, childIndex));
        }
    }

    public void bindGroupViewHolder(GVH holder, G group, boolean isExpand) {
        onBindGroupViewHolder(holder, group, isExpand);
    }

    public void bindChildViewHolder(CVH holder, G group, int childIndex) {
        onBindChildViewHolder(holder, group, childIndex);
    }

    @SuppressWarnings("unchecked")
    public GVH createGroupViewHolder(ViewGroup parent) {
        return (GVH) onCreateGroupViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    public CVH createChannelViewHolder(ViewGroup parent) {
        return (CVH) onCreateChildViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    public void onBindGroupViewHolder(CheckableGroupVH holder, ListNodeInterface.CheckableGroupItem group, boolean isExpand) {
        bindGroupViewHolder((GVH) holder, (G) group, isExpand);
    }

    @SuppressWarnings("unchecked")
    public void onBindChildViewHolder(CheckableChildVH holder, ListNodeInterface.CheckableGroupItem group, int childIndex) {
        bindChildViewHolder((CVH) holder, (G) group, childIndex);
    }

    @Override
    public void onBindGroupViewHolder(BaseGroupViewHolderTemplate holder, ListNodeInterface.GroupNode group, boolean isExpand) {
        onBindGroupViewHolder((CheckableGroupVH) holder, (ListNodeInterface.CheckableGroupItem) group, isExpand);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, ListNodeInterface.GroupNode group, int childIndex) {
        onBindChildViewHolder((CheckableChildVH) holder, (ListNodeInterface.CheckableGroupItem) group, childIndex);
    }

    /** A group that gives its children; the adapter's name for the list node of the same shape. */
    public interface CheckableGroupItem<C> extends ListNodeInterface.CheckableGroupItem<C> {
    }

    /** One checked row: a child of a group, or the group as a whole when the child is null. */
    public static class CheckedItem<G, C> {
        private final G groupItem;
        private final C childItem;

        public CheckedItem(G groupItem, C childItem) {
            this.groupItem = groupItem;
            this.childItem = childItem;
        }

        public G getGroupItem() {
            return groupItem;
        }

        public C getChildItem() {
            return childItem;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof CheckedItem)) {
                return false;
            }
            CheckedItem<?, ?> other = (CheckedItem<?, ?>) o;
            return Objects.equals(groupItem, other.groupItem) && Objects.equals(childItem, other.childItem);
        }

        @Override
        public int hashCode() {
            return Objects.hash(groupItem, childItem);
        }
    }

    /** Check events; an intercept answering true refuses the change. */
    public interface CheckStatusChangeListener<G, C> {
        boolean onInterceptGroupCheckStatusChange(G group, int groupIndex, boolean checked);

        boolean onInterceptChildCheckStatusChange(G group, int groupIndex, int childIndex, boolean checked);

        void onCheckStatusChanged();

        void onRemoveToMinCount();
    }

    /** A group row with a check mark: its checkable region toggles the group. */
    public abstract static class CheckableGroupVH extends BaseGroupViewHolderTemplate {
        public CheckableGroupVH(View itemView) {
            super(itemView);
        }

        public abstract View getCheckableRegion();

        public abstract void setCheckMode(int mode);

        public void onFoldUnfold(boolean isExpand, RecyclerView.ViewHolder holder, ListNodeInterface.GroupNode group) {
        }
    }

    /** A child row with a check mark: its checkable region toggles the child. */
    public abstract static class CheckableChildVH extends RecyclerView.ViewHolder {
        public CheckableChildVH(View itemView) {
            super(itemView);
        }

        public abstract View getCheckableRegion();

        public abstract void setCheckMode(int mode);
    }
}
