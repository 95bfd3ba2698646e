package app.devicelist2;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.util.TPViewUtils;

import app.track2.TrackProxy;
import app.homeselect.DragCallback;
import app.resources.ColorRes;
import app.resources.IdRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import tracelog.MethodTrace;

import java.util.List;

/**
 * Adapter for the group list in the popup. It shares the caller's list, so reordering that list is
 * reflected on the next bind.
 */
public class GroupAdapter extends RecyclerView.Adapter {

    public interface GroupActionListener {
        void onGroupSelected(GroupBean group);
        void onGroupAction(GroupBean group);
    }

    private final List<GroupBean> groups;
    private final String selectedGroupId;
    private final DragCallback.DragStartListener dragStartListener;
    private GroupActionListener listener;

    public GroupAdapter(List<GroupBean> groups, String selectedGroupId, DragCallback.DragStartListener dragStartListener) {
        this.groups = groups;
        this.selectedGroupId = selectedGroupId;
        this.dragStartListener = dragStartListener;
    }


    public void setListener(GroupActionListener listener) {
        this.listener = listener;
    }


    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final TextView countText;
        private final ImageView checkIcon;
        private final View rootView;
        private final ImageView arrowIcon;
        public GroupViewHolder(View itemView) {
            super(itemView);
            MethodTrace.begin(54090);
            rootView = itemView.findViewById(IdRes.group_item_root);
            nameText = itemView.findViewById(IdRes.group_name_tv);
            countText = itemView.findViewById(IdRes.group_count_tv);
            checkIcon = itemView.findViewById(IdRes.group_sort_iv);
            arrowIcon = itemView.findViewById(IdRes.group_arrow_iv);
            MethodTrace.end(54090);
        }


    }

    public void bindGroupItem(GroupViewHolder holder, int position) {
        MethodTrace.begin(54159);
        TPViewUtils.setText(holder.nameText, groups.get(position).getName());
        // A negative device count hides the count text but keeps its space, so the row layout does
        // not shift.
        if (groups.get(position).getDeviceCount() < 0) {
            holder.countText.setVisibility(View.INVISIBLE);
        } else {
            holder.countText.setVisibility(View.VISIBLE);
        }
        TPViewUtils.setText(holder.countText, holder.itemView.getContext().getString(ResourceIds.group_device_count, groups.get(position).getDeviceCount()));

        int textColor;
        // Throws if a group ID is null. The selected group is drawn in the highlight colour for
        // both the name and the count.
        if (groups.get(position).getId().equals(selectedGroupId)) {
            textColor = androidx.core.content.ContextCompat.getColor(holder.itemView.getContext(), ColorRes.group_selected_text);
        } else {
            textColor = androidx.core.content.ContextCompat.getColor(holder.itemView.getContext(), ColorRes.group_normal_text);
        }
        holder.nameText.setTextColor(textColor);
        holder.countText.setTextColor(textColor);
        // The first two rows are fixed and show no drag handle. When there are exactly two groups,
        // no row shows one.
        if (groups.size() == 2 || position <= 1) {
            holder.checkIcon.setVisibility(View.GONE);
        } else {
            holder.checkIcon.setVisibility(View.VISIBLE);
        }
        // These click handlers capture the bind-time position. After a move they stay correct only
        // because the moved range is rebound.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.begin(54046);
                TrackProxy.INSTANCE.onViewClicked(v);
                if (listener != null) {
                    listener.onGroupSelected(groups.get(position));
                }
                MethodTrace.end(54046);
            }
        });
        holder.arrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.begin(54057);
                TrackProxy.INSTANCE.onViewClicked(view);
                if (listener != null) {
                    listener.onGroupAction(groups.get(position));
                }
                MethodTrace.end(54057);
            }
        });
        holder.checkIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                MethodTrace.begin(54075);
                // Drag starts only on touch-down and never from row 0. Returning false lets the
                // touch event keep propagating.
                if (holder.getAdapterPosition() > 0 && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    dragStartListener.onStartDrag(holder);
                }
                MethodTrace.end(54075);
                return false;
            }
        });
        MethodTrace.end(54159);
}

    public GroupViewHolder createGroupHolder(ViewGroup parent, int viewType) {
        MethodTrace.begin(54129);
        GroupViewHolder holder = new GroupViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_group, parent, false));
        MethodTrace.end(54129);
        return holder;
    }

    @Override
    public int getItemCount() {
        MethodTrace.begin(54161);
        int size = groups.size();
        MethodTrace.end(54161);
        return size;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MethodTrace.begin(54163);
        bindGroupItem((GroupViewHolder) holder, position);
        MethodTrace.end(54163);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.begin(54166);
        GroupViewHolder holder = createGroupHolder(parent, viewType);
        MethodTrace.end(54166);
        return holder;
    }



}
