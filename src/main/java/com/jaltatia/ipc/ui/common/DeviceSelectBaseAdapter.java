/*
 * Base for the device pickers: an expandable, checkable RecyclerView adapter whose groups are
 * devices and whose children are their channels. A selection is a set of SelectionItem pairs,
 * where a null channel means the whole device. Preselected items are put into every selection that
 * mergeSelection builds, and they are drawn with disabled check boxes. mergeSelection also
 * registers this adapter as its own check-state provider. The binders fill the shared row holders,
 * and selection changes are reported to the optional SelectionListener.
 */
package com.jaltatia.ipc.ui.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.common.CheckableExpandableRecyclerViewAdapter;
import com.jaltatia.ipc.common.ExpandableRecyclerViewAdapter;
import com.jaltatia.ipc.common.ViewProducer;
import com.jaltatia.ipc.util.DeviceIconHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class DeviceSelectBaseAdapter extends CheckableExpandableRecyclerViewAdapter<DeviceBean, ChannelBean,
        DeviceSelectBaseAdapter.DeviceListGroupVH,
        DeviceSelectBaseAdapter.DeviceListChildVH> implements CheckableExpandableRecyclerViewAdapter.CheckStateProvider<DeviceBean, ChannelBean> {

    /**
     * Locked items; may be null. "Checked" in isDeviceChecked and isChannelChecked means present
     * in this list, not in the current selection.
     */
    protected final List<SelectionItem<DeviceBean, ChannelBean>> preselected;
    /**
     * The group rows, read by position in getGroup and getGroupCount. The list is held by
     * reference.
     */
    protected final List<DeviceBean> devices;
    private SelectionListener selectionListener;

    public DeviceSelectBaseAdapter(List<DeviceBean> devices, int selectionMode, List<SelectionItem<DeviceBean, ChannelBean>> preselected, List<SelectionItem<DeviceBean, ChannelBean>> vdpSelected) {
        super(selectionMode);
        this.devices = devices;
        this.preselected = preselected;
        // Runs before any listener can be set, so the onCheckStateChanged call inside it reaches
        // no one at this point.
        mergeSelection(vdpSelected);

        setEmptyViewProducer(new ViewProducer() {
            @Override
            public RecyclerView.ViewHolder createEmptyViewHolder(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_devicelist_empty_view_online_default, parent, false);
                // -1 is MATCH_PARENT on both axes, so the empty hint fills the whole list area.
                view.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                return new DefaultEmptyViewHolder(view);
            }

            @Override
            public void bindEmptyViewHolder(RecyclerView.ViewHolder holder) {
                TextView emptyTv = (TextView) holder.itemView.findViewById(R.id.devicelist_empty_view_online_hint_tv);
                emptyTv.setText(R.string.devicelist_empty_hint);
            }
        });
    }

    /**
     * NVRs contribute one item per channel; other devices contribute one whole-device item.
     * Example: a 4-channel NVR plus one camera yields 5 items, and mergeSelection then puts the
     * preselected items in front.
     */
    public void selectAll() {
        List<SelectionItem<DeviceBean, ChannelBean>> all = new ArrayList<SelectionItem<DeviceBean, ChannelBean>>();
        for (DeviceBean device : devices) {
            if (device.isNVR()) {
                for (ChannelBean channel : device.getChannelList()) {
                    all.add(new SelectionItem<DeviceBean, ChannelBean>(device, channel));
                }
            } else {
                all.add(new SelectionItem<DeviceBean, ChannelBean>(device, null));
            }
        }
        mergeSelection(all);
    }

    public void clearSelection() {
        // An empty list leaves only the preselected items in the list passed to setSelection.
        this.mergeSelection(new ArrayList<SelectionItem<DeviceBean, ChannelBean>>());
    }

    /**
     * Builds a new list of the preselected items followed by the new items not already in it, then
     * passes that list to setSelection. Items selected earlier that are in neither list are left
     * out of it. Example: preselected [A] and list [A, B] give [A, B]. A null list counts as
     * empty. Duplicates are detected with equals through contains.
     */
    public void mergeSelection(List<SelectionItem<DeviceBean, ChannelBean>> list) {
        int preselectedCount = (preselected == null) ? 0 : preselected.size();
        int newCount = list == null ? 0 : list.size();
        List<SelectionItem<DeviceBean, ChannelBean>> allSelection = new ArrayList<>(preselectedCount + newCount);
        if (preselectedCount != 0) {
            allSelection.addAll(preselected);
        }
        if (newCount != 0) {
            for (SelectionItem<DeviceBean, ChannelBean> newSel : list) {
                if (!allSelection.contains(newSel)) {
                    allSelection.add(newSel);
                }
            }
        }
        setSelection(allSelection);
        onCheckStateChanged();
        // Called on every merge, including the one in the constructor, so this adapter is always
        // the registered provider after a merge.
        super.setCheckStateProvider(this);
    }

    protected boolean isDeviceUnchecked(DeviceBean group) {
        return !isDeviceChecked(group);
    }

    @Override
    public int getGroupCount() {
        return devices.size();
    }

    @Override
    public DeviceBean getGroup(int groupPosition) {
        return devices.get(groupPosition);
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * Adds or removes every channel of an NVR in one step, editing the set from getSelection in
     * place. Preselected channels are skipped, so they stay selected. A non-NVR device causes no
     * change, no redraw and no callback.
     */
    public void setChannelsSelected(DeviceBean device, boolean isSelect) {
        if (device.isNVR()) {
            Set<SelectionItem<DeviceBean, ChannelBean>> groupSelection = getSelection();
            for (ChannelBean channel : device.getChannelList()) {
                SelectionItem<DeviceBean, ChannelBean> key = new SelectionItem<>(device, channel);
                if (preselected != null && preselected.contains(key)) {
                    continue;
                }
                if (isSelect) {
                    groupSelection.add(key);
                } else {
                    groupSelection.remove(key);
                }
            }
            // Redraws everything and calls the listener directly, because this path does not go
            // through onCheckStateChanged.
            notifyDataSetChanged();
            if (selectionListener != null) {
                selectionListener.onSelectionChanged();
            }
        }
    }

    protected boolean isChannelUnchecked(ChannelBean channel) {
        return !isChannelChecked(channel);
    }

    protected final boolean isDeviceChecked(DeviceBean device) {
        // Looks only for the whole-device key (device, null), so a preselected channel does not
        // lock its parent device.
        return preselected != null && preselected.contains(new SelectionItem<>(device, null));
    }

    @Override
    public DeviceListGroupVH createGroupViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_device_select_group_item, parent, false);
        return new DeviceListGroupVH(view);
    }

    public int getDeviceState(DeviceBean group) {
        return getGroupCheckState(group);
    }

    @Override
    public boolean isGroupCheckDisabled(DeviceBean group, int groupPosition, boolean expand) {
        // A preselected device or channel keeps its check box from being toggled.
        return isDeviceChecked(group);
    }

    @Override
    public boolean isChildCheckDisabled(DeviceBean group, int groupPosition, int childPos, boolean expand) {
        // The child position indexes getChildren, whose entries must be ChannelBean for the cast
        // to succeed.
        return isChannelChecked((ChannelBean) group.getChildren().get(childPos));
    }

    @Override
    public void onCheckStateChanged() {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    protected final boolean isChannelChecked(ChannelBean channel) {
        // The key uses the channel's related device, so that device must equal the device the
        // preselected item was built with.
        return preselected != null && preselected.contains(new SelectionItem<>(channel.getRelatedDevice(), channel));
    }

    @Override
    public DeviceSelectBaseAdapter.DeviceListChildVH createChildViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_device_select_child_item, parent, false);
        return new DeviceSelectBaseAdapter.DeviceListChildVH(view);
    }

    @Override
    public void bindGroupViewHolder(DeviceListGroupVH holder, DeviceBean data, boolean expand) {
        // Set first, because updateCheckState reads holder.device to choose its drawables.
        holder.device = data;
        super.bindGroupViewHolder(holder, data, expand);
        holder.nameText.setText(data.getAlias());
        holder.selectStatusView.setVisibility(View.VISIBLE);

        holder.coverView.setShowStatus(false);
        holder.coverView.bindDevice(data);

        // The expand logo appears for NVRs and multi-sensor devices, with its icon chosen from the
        // current expand state.
        if (data.isNVR() || data.isSupportMultiSensor()) {
            holder.nvrLogoView.setVisibility(View.VISIBLE);
            holder.nvrLogoView.setImageResource(DeviceIconHelper.getDeviceIcon(data, expand));
        } else {
            holder.nvrLogoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindChildViewHolder(DeviceSelectBaseAdapter.DeviceListChildVH holder, DeviceBean parent, int position) {
        ChannelBean channel = (ChannelBean) parent.getChildren().get(position);
        // The device and channel are stored before super, because updateCheckState reads channel.
        holder.device = parent;
        holder.channel = (ChannelBean) parent.getChildren().get(position);
        super.bindChildViewHolder(holder, parent, position);
        holder.nameText.setText(channel.getAlias());

        holder.nvrLogoView.setVisibility(View.GONE);
        // Hidden by default. Subclasses that show share text turn it back on after calling super.
        holder.subLayout.setVisibility(View.GONE);

        holder.coverView.bindChannel(channel);
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }

    /**
     * Row holder for a device. Its views come from lookups in the constructor, and device is
     * filled in by bindGroupViewHolder.
     */
    public class DeviceListGroupVH extends CheckableGroupVH {

        DeviceBean device;
        ImageView selectStatusView;
        ImageView nvrLogoView;
        TextView nameText;
        View subLayout;
        TextView subText;
        ImageView subIcon;
        View previewingView;
        DeviceCover coverView;

        /**
         * The last state passed to updateCheckState, read by isFullySelected.
         */
        int checkState;

        public DeviceListGroupVH(View itemView) {
            super(itemView);
            nvrLogoView = itemView.findViewById(R.id.devicelist_nvr_logo_iv);
            selectStatusView = itemView.findViewById(R.id.devicelist_select_status_iv);
            nameText = itemView.findViewById(R.id.devicelist_item_name_tv);
            subText = itemView.findViewById(R.id.devicelist_item_sub_tv);
            subIcon = itemView.findViewById(R.id.devicelist_item_sub_iv);
            previewingView = itemView.findViewById(R.id.devicelist_select_previewing_tv);
            subLayout = itemView.findViewById(R.id.devicelist_item_sub_tv);
            coverView = itemView.findViewById(R.id.devicelist_cover_view);
            coverView.setShowPlayIcon(false);
            coverView.setShowInfo(false);
            coverView.setShowStatus(false);
        }

        /**
         * Each state picks its disabled drawable when the device is preselected, then records the
         * state.
         */
        @Override
        public void updateCheckState(int state) {
            // 2: checked, 1: partly checked, 0: unchecked
            switch (state) {
                case 2: {
                    selectStatusView.setImageResource(isDeviceUnchecked(device) ? R.drawable.checkbox_normal : R.drawable.checkbox_disable);
                }
                break;
                case 1: {
                    selectStatusView.setImageResource(isDeviceUnchecked(device) ? R.drawable.checkbox_partial_normal : R.drawable.checkbox_partial_disable);
                }
                break;
                case 0: {
                    selectStatusView.setImageResource(isDeviceUnchecked(device) ? R.drawable.checkbox_uncheck_normal : R.drawable.checkbox_uncheck_disable);
                }
                break;
            }
            checkState = state;
        }

        public boolean isFullySelected() {
            return checkState == 2;
        }

        @Override
        public View getCheckView() {
            // Only the check-box image acts as the group's check target.
            return selectStatusView;
        }

        @Override
        protected void onExpandStateChanged(boolean isExpanded, RecyclerView.Adapter childAdapter, ExpandableRecyclerViewAdapter.ExpandableGroup group) {
            if (group instanceof DeviceBean) {
                DeviceBean deviceBean = (DeviceBean) group;
                nvrLogoView.setImageResource(DeviceIconHelper.getDeviceIcon(deviceBean, isExpanded));
            } else {
                nvrLogoView.setImageResource(isExpanded ? R.drawable.nvr_expand : R.drawable.nvr_retract);
            }
        }
    }

    /**
     * Row holder for a channel. device and channel are assigned in bindChildViewHolder before the
     * check state is drawn.
     */
    public class DeviceListChildVH extends CheckableChildVH {
        DeviceBean device;
        ChannelBean channel;

        /**
         * Text size passed to the channel cover's hint.
         */
        private static final int HINT_SIZE = 11;
        private static final int MARGIN = 6;
        ImageView selectStatusView;
        ImageView nvrLogoView;
        TextView nameText;
        TextView subText;
        ImageView subIcon;
        View previewingView;
        View subLayout;
        ChannelCover coverView;

        DeviceListChildVH(View itemView) {
            super(itemView);
            selectStatusView = itemView.findViewById(R.id.devicelist_select_status_iv);
            nvrLogoView = itemView.findViewById(R.id.devicelist_nvr_logo_iv);
            nameText = itemView.findViewById(R.id.devicelist_item_name_tv);
            subText = itemView.findViewById(R.id.devicelist_item_sub_tv);
            subIcon = itemView.findViewById(R.id.devicelist_item_sub_iv);
            previewingView = itemView.findViewById(R.id.devicelist_select_previewing_tv);
            subLayout = itemView.findViewById(R.id.devicelist_item_sub_layout);
            coverView = itemView.findViewById(R.id.devicelist_cover_view);
            coverView.setHintSize(HINT_SIZE);
            coverView.setShowPlayIcon(false);
            coverView.setShowInfo(false);
            coverView.setShowStatus(false);
        }

        /**
         * Uses the same drawables as the group holder, switching to the disabled ones when the
         * channel is preselected.
         */
        @Override
        public void updateCheckState(int state) {
            // 2: checked, 1: partly checked, 0: unchecked
            switch (state) {
                case 2: {
                    selectStatusView.setImageResource(isChannelUnchecked(channel) ? R.drawable.checkbox_normal : R.drawable.checkbox_disable);
                }
                break;
                case 1: {
                    selectStatusView.setImageResource(isChannelUnchecked(channel) ? R.drawable.checkbox_partial_normal : R.drawable.checkbox_partial_disable);
                }
                break;
                case 0: {
                    selectStatusView.setImageResource(isChannelUnchecked(channel) ? R.drawable.checkbox_uncheck_normal : R.drawable.checkbox_uncheck_disable);
                }
                break;
            }
        }

        @Override
        public View getCheckView() {
            // The whole row acts as the child's check target, unlike groups, where only the check
            // box does.
            return itemView;
        }

    }


}
