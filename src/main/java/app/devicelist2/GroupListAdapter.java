/*
 * Shows group names in a RecyclerView and tracks one selected row. A tap reads the row position
 * from the name view's tag and reports the new and previous positions to the optional select
 * listener. It then calls selectPosition, which refreshes both affected rows. Styling at bind time
 * depends on selectedPosition and on whether groups is empty, in which case one non-clickable
 * placeholder row is shown. setData swaps the list and clears the selection.
 */
package app.devicelist2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.util.TPViewUtils;

import app.track2.TrackProxy;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StyleRes;
import tracelog.MethodTrace;

import java.util.List;

/**
 * RecyclerView adapter for the group filter list.
 */
public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG;

    /**
     * Read directly on every count and bind, so it must not be null; setData replaces it by
     * reference.
     */
    public List<GroupBean> groups;
    /**
     * -1 means no row is selected; it can also hold an out-of-range value, since selectPosition
     * stores whatever it is given.
     */
    public int selectedPosition;
    public OnItemSelectListener selectListener;

    static {
        MethodTrace.enter(64741);
        TAG = GroupListAdapter.class.getSimpleName();
        MethodTrace.exit(64741);
    }

    public interface OnItemSelectListener {
        void onItemSelected(int newPosition, int previousPosition);
    }

    public GroupListAdapter(List<GroupBean> groups) {
        MethodTrace.enter(64669);
        selectedPosition = -1;
        // One shared listener serves all rows; the row is identified by the Integer tag that
        // onBindItem puts on the name view.
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(64613);
                TrackProxy.INSTANCE.onViewClicked(v);
                int position = (int) v.getTag();
                if (selectListener != null) {
                    // Called before selectPosition, so previousPosition is still the old
                    // selection, e.g. (3, 1) when row 1 was selected and row 3 is tapped.
                    selectListener.onItemSelected(position, selectedPosition);
                }
                selectPosition(position);
                MethodTrace.exit(64613);
            }
        };
        this.groups = groups;
        MethodTrace.exit(64669);
    }

    public final View.OnClickListener itemClickListener;

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public View indicatorView;

        public GroupViewHolder(View itemView, int width) {
            super(itemView);
            MethodTrace.enter(64628);
            nameView = itemView.findViewById(IdRes.device_list_group_name_tv);
            // Caps the name view at the width from calculateItemWidth so a long group name cannot
            // fill the whole row.
            nameView.setMaxWidth(width);
            indicatorView = itemView.findViewById(IdRes.device_list_bottom_indicator);
            MethodTrace.exit(64628);
        }
    }

    public void setData(List<GroupBean> data) {
        MethodTrace.enter(64674);
        TPLog.d("DeviceList", TAG + " setData size:" + data.size());
        groups = data;
        // Selection is reset because old positions may point to other groups in the new list;
        // notifyDataSetChanged then rebinds every row.
        selectedPosition = -1;
        notifyDataSetChanged();
        MethodTrace.exit(64674);
    }

    public final int calculateItemWidth(Context context) {
        MethodTrace.enter(64724);
        int availableWidth = TPScreenUtils.getScreenSize(context)[0]
                - TPScreenUtils.dp2px(48, context);
        // Multiplies before dividing to keep integer precision; e.g. a 1080 px screen at density 3
        // gives 1080 - 144 = 936, and 936 * 3 / 4 = 702 px.
        int width = availableWidth * 3 / 4;
        MethodTrace.exit(64724);
        return width;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(64734);
        GroupViewHolder holder = onCreateItemView(parent, viewType);
        MethodTrace.exit(64734);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MethodTrace.enter(64730);
        onBindItem((GroupViewHolder) holder, position);
        MethodTrace.exit(64730);
    }

    @Override
    public int getItemCount() {
        MethodTrace.enter(64711);
        // If no groups, show one default placeholder item
        int count = groups.isEmpty() ? 1 : groups.size();
        MethodTrace.exit(64711);
        return count;
    }

    public void moveItem(int fromPosition, int toPosition) {
        MethodTrace.enter(64725);
        // Only tells RecyclerView about the move; the groups list is not reordered here, so any
        // reordering of the data is up to the caller.
        notifyItemMoved(fromPosition, toPosition);
        MethodTrace.exit(64725);
    }

    public GroupViewHolder onCreateItemView(ViewGroup parent, int viewType) {
        MethodTrace.enter(64684);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.device_list_group_item, parent, false);
        GroupViewHolder holder = new GroupViewHolder(itemView, calculateItemWidth(parent.getContext()));
        MethodTrace.exit(64684);
        return holder;
    }

    public void onBindItem(GroupViewHolder holder, int position) {
        MethodTrace.enter(64705);
        // The empty placeholder is styled as selected; the bottom indicator shows only for the
        // selected row when there are at least two groups.
        if (position == selectedPosition || groups.isEmpty()) {
            TPViewUtils.setTextAppearance(holder.nameView, StyleRes.group_name_selected);
            holder.indicatorView.setVisibility((groups.isEmpty() || groups.size() == 1) ? View.INVISIBLE : View.VISIBLE);
        } else {
            TPViewUtils.setTextAppearance(holder.nameView, StyleRes.group_name_normal);
            holder.indicatorView.setVisibility(View.INVISIBLE);
        }

        if (groups.isEmpty()) {
            holder.nameView.setText(ResourceIds.group_list_empty_name);
            // Clearing the tag and listener keeps the placeholder from reaching the click
            // listener, whose int cast of the tag needs a position.
            holder.nameView.setTag(null);
            holder.nameView.setOnClickListener(null);
        } else {
            GroupBean group = groups.get(position);
            holder.nameView.setText(group.getName());
            holder.nameView.setTag(position);
            holder.nameView.setOnClickListener(itemClickListener);
        }
        MethodTrace.exit(64705);
    }

    public void setSelectListener(OnItemSelectListener listener) {
        selectListener = listener;
    }

    public void selectPosition(int newPosition) {
        MethodTrace.enter(64717);
        // Re-selecting the current row, or passing a position outside groups, skips the refresh;
        // with an empty list every position fails this check.
        if (isValidPosition(newPosition) && selectedPosition != newPosition) {
            // Notify changes for the newly selected item
            notifyItemChanged(newPosition);

            // Notify changes for the previously selected item
            if (isValidPosition(selectedPosition)) {
                notifyItemChanged(selectedPosition);
            }
        }

        // Assigned even when the check failed, so selectPosition(-1) clears the selection without
        // notifying any row.
        selectedPosition = newPosition;
        MethodTrace.exit(64717);
    }

    public final boolean isValidPosition(int position) {
        MethodTrace.enter(64728);
        // Bounded by groups.size(), not getItemCount(), so the placeholder's position 0 is never
        // valid.
        boolean valid = position >= 0 && position < groups.size();
        MethodTrace.exit(64728);
        return valid;
    }
}
