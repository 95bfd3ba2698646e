/*
 * Backs a two-level device picker for sharing, where each device is a group row and, for
 * expandable devices, each channel is a child row; the selection is kept as (device, channel)
 * pairs and a channel of null means the whole device. Excluded pairs are always merged into the
 * checked set but left out of counts and results, while excluded and shared pairs cannot be
 * toggled in checkable mode. A cache of ShareDeviceBean per pair holds the period and permission
 * edits. Binding fills that cache, listener callbacks hand the pair back, and setSharePeriods and
 * updatePermissions edit the cached bean and rebind. In non-checkable mode rows only report clicks
 * through ShareSelectListener.
 */
package com.jaltatia.ipc.ui.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.bean.SharePeriodBean;
import com.jaltatia.ipc.common.CheckableExpandableRecyclerViewAdapter;
import com.jaltatia.ipc.common.ExpandableRecyclerViewAdapter;
import com.jaltatia.ipc.util.DeviceIconHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ShareSelectDeviceAdapter extends CheckableExpandableRecyclerViewAdapter<DeviceBean, ChannelBean, ShareSelectDeviceAdapter.CheckableDeviceListGroupVH, ShareSelectDeviceAdapter.CheckableDeviceListChildVH> implements CheckableExpandableRecyclerViewAdapter.CheckListener<DeviceBean, ChannelBean> {
    /**
     * Group source in display order; getGroupCount and getGroup read it directly, so its size and
     * order decide the rows.
     */
    private final List<DeviceBean> deviceList;

    /**
     * Pairs that are forced into the checked set by setSelectedItems, marked with the shared
     * label, and drawn with disabled checkboxes; never null after construction.
     */
    private final List<Pair<DeviceBean, ChannelBean>> excludedList;
    /**
     * Pairs already shared; they are unselectable and, in checkable mode, drawn with a red
     * description and the upgrade button; replaced only through setSharedList.
     */
    private List<Pair<DeviceBean, ChannelBean>> sharedList;

    /**
     * When true, a fully checked selectable non-expandable row reveals its time and permission
     * setting layout.
     */
    private boolean showSettingLayout;

    /**
     * Switches between checkbox selection, with per-row share settings, and plain click-to-pick
     * rows.
     */
    private boolean checkable;

    private ShareSelectListener selectListener;
    private ShareOperateListener operateListener;

    /**
     * Cache of editable share settings per selected pair, filled lazily by binding and by
     * getShareDeviceBeans, so edits survive rebinding and are returned to the caller.
     */
    private HashMap<Pair<DeviceBean, ChannelBean>, ShareDeviceBean> shareDeviceBeans = new HashMap<>();

    public ShareSelectDeviceAdapter(boolean checkable, boolean showSettingLayout, List<DeviceBean> deviceList, List<Pair<DeviceBean, ChannelBean>> excludedList, List<Pair<DeviceBean, ChannelBean>> selectedList, List<Pair<DeviceBean, ChannelBean>> sharedList) {
        // The lists are assigned before setSelectedItems runs because it reads excludedList; with
        // the field still null, the excluded pairs would not be merged into the checked set.
        super(Integer.MAX_VALUE);
        this.checkable = checkable;
        this.showSettingLayout = showSettingLayout;
        this.deviceList = deviceList;
        this.excludedList = (excludedList != null) ? excludedList : new ArrayList<>();
        this.sharedList = (sharedList != null) ? sharedList : new ArrayList<>();

        // operateListener is still null here, so the onCheckedItemsChanged call inside produces no
        // callback during construction.
        setSelectedItems(selectedList);

        super.setOnItemEventListener(new ExpandableRecyclerViewAdapter.OnItemEventListener<DeviceBean>() {
            @Override
            public void onChildClick(DeviceBean deviceBean, int channelIndex) {
                // Clicks are only forwarded in non-checkable mode; in checkable mode a tap toggles
                // the check state instead.
                if (selectListener != null && !checkable) {
                    selectListener.onItemClick(deviceBean, deviceBean.getChannelItem(channelIndex));
                }
            }

            @Override
            public boolean onGroupLongClick(DeviceBean item) {
                return false;
            }

            @Override
            public boolean onGroupExpandRequest(DeviceBean item, boolean isExpanded) {
                return false;
            }

            @Override
            public void onGroupExpandChanged(DeviceBean item, boolean isExpanded) {
                // do nothing
            }

            @Override
            public void onGroupClick(DeviceBean deviceBean) {
                // A group click reports a null channel, meaning the whole device was picked.
                if (selectListener != null && !checkable) {
                    selectListener.onItemClick(deviceBean, null);
                }
            }
        });
    }

    /**
     * A device counts as shared only when the list holds its device-level pair, the one with a
     * null channel; shared channels of that device do not count.
     */
    private final boolean isDeviceShared(DeviceBean device) {
        return sharedList != null && sharedList.contains(new Pair<>(device, null));
    }

    public List<Pair<DeviceBean, ChannelBean>> getSharedList() {
        return sharedList;
    }

    /**
     * Excluded pairs sit in the checked set without being user choices, so they are skipped.
     * Example: 2 excluded pairs plus 3 picked pairs give a checked set of 5 and a count of 3.
     */
    public int getSelectedCount() {
        Set<Pair<DeviceBean, ChannelBean>> selectedItems = getCheckedItems();
        if (selectedItems == null) {
            return 0;
        }

        int selectedCount = 0;
        for (Pair<DeviceBean, ChannelBean> item : selectedItems) {
            if (excludedList != null && excludedList.contains(item)) {
                continue;
            }
            selectedCount++;
        }


        return selectedCount;
    }

    /**
     * Returns one bean per checked, non-excluded pair, reusing the cached bean so that periods and
     * permissions edited earlier are kept. A bean missing from the cache is built from the device
     * when the pair has no channel, otherwise from the channel, and is then cached.
     */
    public ArrayList<ShareDeviceBean> getShareDeviceBeans() {
        Set<Pair<DeviceBean, ChannelBean>> selectedItems = getCheckedItems();
        ArrayList<ShareDeviceBean> shareItems = new ArrayList<>();
        if (selectedItems == null) {
            return shareItems;
        }

        for (Pair<DeviceBean, ChannelBean> item : selectedItems) {
            if (excludedList != null && excludedList.contains(item)) {
                continue;
            }

            ShareDeviceBean shareDeviceBean = shareDeviceBeans.get(item);
            if (shareDeviceBean == null) {
                shareDeviceBean = (item.getChild() == null)
                        ? ShareDeviceBean.buildFrom(item.getGroup())
                        : ShareDeviceBean.buildFrom(item.getChild());
                shareDeviceBeans.put(item, shareDeviceBean);
            }
            shareItems.add(shareDeviceBean);
        }


        return shareItems;
    }

    /**
     * NVR and multi-sensor devices are selected channel by channel and any other device as a
     * single device-level pair, which matches how rows and check states are keyed.
     * setSelectedItems then merges the excluded pairs back in.
     */
    public void selectAllDevices() {
        List<Pair<DeviceBean, ChannelBean>> selectedList = new ArrayList<>();

        for (int i = 0; i < deviceList.size(); i++) {
            DeviceBean deviceBean = deviceList.get(i);
            if (deviceBean.isNVR() || deviceBean.isSupportMultiSensor()) {
                for (ChannelBean channelBean : deviceBean.getChannelList()) {
                    selectedList.add(new Pair<DeviceBean, ChannelBean>(deviceBean, channelBean));
                }
            } else {
                selectedList.add(new Pair<DeviceBean, ChannelBean>(deviceBean, null));
            }
        }

        setSelectedItems(selectedList);
    }

    /**
     * Excluded pairs are re-added by setSelectedItems, so they stay checked after clearing.
     */
    public void clearSelection() {
        setSelectedItems(new ArrayList<Pair<DeviceBean, ChannelBean>>());
    }

    protected boolean isDeviceSelectable(DeviceBean item) {
        return !isDeviceExcluded(item) && !isDeviceShared(item);
    }


    /**
     * Dropping the cached bean discards its edits; the next bind or getShareDeviceBeans call
     * builds a fresh one.
     */
    public void removeShareDeviceBean(Pair<DeviceBean, ChannelBean> item) {
        if (shareDeviceBeans.get(item) != null) {
            shareDeviceBeans.remove(item);
        }
    }

    @Override
    public int getGroupCount() {
        return deviceList.size();
    }

    @Override
    public DeviceBean getGroup(int index) {
        return deviceList.get(index);
    }

    /**
     * Builds the checked list as every excluded pair first, then each requested pair not already
     * present, so duplicates and overlaps with the excluded list are added only once. Example:
     * excluded [A], requested [A, B, B] gives [A, B].
     */
    public void setSelectedItems(List<Pair<DeviceBean, ChannelBean>> selectedItems) {
        int excludedItemsCount = excludedList == null ? 0 : excludedList.size();
        int selectedItemsCount = selectedItems == null ? 0 : selectedItems.size();

        List<Pair<DeviceBean, ChannelBean>> newSelectedItems = new ArrayList<>(excludedItemsCount + selectedItemsCount);

        if (excludedItemsCount != 0) {
            newSelectedItems.addAll(excludedList);
        }

        if (selectedItemsCount != 0) {
            for (Pair<DeviceBean, ChannelBean> item : selectedItems) {
                if (!newSelectedItems.contains(item)) {
                    newSelectedItems.add(item);
                }
            }
        }

        // The raw cast hands the pair list to the base adapter's generic setter.
        setCheckedItems((List) newSelectedItems);

        // Reports the change to operateListener, if one is set.
        onCheckedItemsChanged();

        // Registers this adapter as the check listener again on every call, so
        // interceptGroupCheck, interceptChildCheck and onCheckedItemsChanged receive the base
        // adapter's callbacks.
        super.setCheckListener(this);
    }

    public void setSharedList(List<Pair<DeviceBean, ChannelBean>> sharedList) {
        // Only swaps the list; visible rows keep their shared styling until the caller triggers a
        // rebind.
        this.sharedList = (sharedList != null) ? sharedList : new ArrayList<>();

    }


    // 0: unchecked, 1: partially checked, 2: fully checked
    @Override
    protected int getGroupCheckState(DeviceBean item) {
        // A device without channel rows is fully checked or unchecked according to its own
        // device-level pair.
        if (!item.isExpandable()) {
            return isGroupChecked(item) ? 2 : 0;
        }


        Set<Pair<DeviceBean, ChannelBean>> checkedItems = getCheckedItems();
        int checkedChannelCount = 0;
        int sharedChannelCount = 0;
        // A checked channel is counted as checked even when it is also shared, so no channel is
        // counted twice.
        for (ChannelBean channelBean : item.getChildren()) {
            if (checkedItems != null && checkedItems.contains(new Pair<>(item, channelBean))) {
                checkedChannelCount++;
            } else if (isChannelShared(channelBean)) {
                sharedChannelCount++;
            }
        }

        // Expandable devices are rated by checked channels (excluded ones included) and by
        // unchecked shared channels. With no checked channel the result is 0. If checked plus
        // unchecked shared channels equal the child count, the result is 2; otherwise 1.
        // Example: 4 channels, 1 checked and 3 shared gives 2; 1 checked and 1 shared gives 1.
        if (checkedChannelCount == 0) {
            return 0;
        } else {
            if (checkedChannelCount + sharedChannelCount == item.getChildCount()) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    /**
     * Public access to the same 0, 1 or 2 state that drives the group checkbox.
     */
    public int getDeviceCheckState(DeviceBean item) {
        return getGroupCheckState(item);
    }

    public void setSelectListener(ShareSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setOperateListener(ShareOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    public ShareDeviceBean getShareDeviceBean(Pair<DeviceBean, ChannelBean> item) {
        return shareDeviceBeans.get(item);
    }

    @Override
    public CheckableDeviceListGroupVH onCreateGroupViewHolder(ViewGroup parent) {
        // Group and child rows inflate the same layout; the view holders hide the parts that do
        // not apply.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_share_device_for_select, parent, false);
        return new CheckableDeviceListGroupVH(v);
    }

    @Override
    public CheckableDeviceListChildVH onCreateChildViewHolder(ViewGroup parent) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_share_device_for_select, parent, false);
        return new CheckableDeviceListChildVH(v);
    }

    @Override
    public void onBindGroupViewHolder(final CheckableDeviceListGroupVH holder, final DeviceBean item, boolean isExpanded) {
        // setCheckState reads holder.device, so it is assigned before delegating to the base bind.
        holder.device = item;
        super.onBindGroupViewHolder(holder, item, isExpanded);

        holder.nameTv.setText(item.getAlias());

        // Excluded devices show the shared label.
        if (isDeviceExcluded(item)) {
            holder.sharedTv.setVisibility(View.VISIBLE);
        } else {
            holder.sharedTv.setVisibility(View.GONE);
        }

        holder.deviceCover.setDevice(item);


        // Expandable devices show only the expand icon; their per-share details live on the
        // channel rows.
        if (item.isExpandable()) {
            holder.descriptionTv.setVisibility(View.GONE);
            holder.nvrLogoIv.setVisibility(View.VISIBLE);
            holder.nvrLogoIv.setImageResource(DeviceIconHelper.getExpandIconRes(item, isExpanded));
            holder.upgradeContentTv.setVisibility(View.GONE);
            holder.settingLayout.setVisibility(View.GONE);
        } else {
            holder.descriptionTv.setVisibility(View.VISIBLE);
            holder.nvrLogoIv.setVisibility(View.GONE);

            // Non-expandable devices are keyed by a device-level pair with a null channel, the
            // same key that getShareDeviceBeans and the listener callbacks use.
            Pair<DeviceBean, ChannelBean> shareItem = new Pair<>(item, null);
            ShareDeviceBean sharedDeviceBean = shareDeviceBeans.get(shareItem);
            if (sharedDeviceBean == null) {
                sharedDeviceBean = ShareDeviceBean.buildFrom(item);
                shareDeviceBeans.put(shareItem, sharedDeviceBean);
            }

            // Service type 3 selects the business-share label, and any other value selects the
            // upgrade label.
            holder.upgradeContentTv.setText(sharedDeviceBean.getServiceType() == 3 ? R.string.business_share_go : R.string.share_upgrade_share_content);
            holder.descriptionTv.setText(IPCApplication.INSTANCE.getString(R.string.share_sharer_count, sharedDeviceBean.getSharerCount(), sharedDeviceBean.getMaxSharerCount()));
            holder.descriptionTv.setVisibility(View.VISIBLE);

            // The time and permission rows are filled here, but setCheckState decides whether the
            // setting layout is visible.
            if (!checkable) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectListener != null) {
                            selectListener.onItemClick(item, null);
                        }
                    }
                });
            } else {
                // An already shared device shows its sharer count in red along with the upgrade
                // button, so the user can act on it without selecting it.
                if (isDeviceShared(item)) {
                    holder.descriptionTv.setTextColor(IPCApplication.INSTANCE.getResources().getColor(R.color.red));
                    holder.upgradeContentTv.setVisibility(View.VISIBLE);
                } else {
                    holder.descriptionTv.setTextColor(IPCApplication.INSTANCE.getResources().getColor(R.color.text_black_54));
                    holder.upgradeContentTv.setVisibility(View.GONE);
                }

                // Each handler gives the listener the cache key, so it can pass the same pair back
                // to setSharePeriods or updatePermissions.
                holder.upgradeContentTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (operateListener != null) {
                            operateListener.onShareClick(shareItem);
                        }
                    }
                });

                holder.timeTv.setText(sharedDeviceBean.getShareTimePeriodString());
                holder.timeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (operateListener != null) {
                            operateListener.onTimeClick(shareItem);
                        }
                    }
                });

                holder.permissionTv.setText(sharedDeviceBean.getPermissionsString());
                holder.permissionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (operateListener != null) {
                            operateListener.onPermissionClick(shareItem);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBindChildViewHolder(final CheckableDeviceListChildVH childHolder, DeviceBean group, int childIndex) {
        // Channels are read by index from the group's children, so childIndex must be within
        // getChildren.
        final ChannelBean channelBean = group.getChildren().get(childIndex);
        childHolder.channel = group.getChildren().get(childIndex);
        childHolder.device = group;
        super.onBindChildViewHolder(childHolder, group, childIndex);

        childHolder.nameTv.setText(channelBean.getAlias());
        childHolder.nvrLogoIv.setVisibility(View.GONE);

        // Excluded channels show the shared label, as excluded devices do on group rows.
        if (isChannelExcluded(channelBean)) {
            childHolder.sharedTv.setVisibility(View.VISIBLE);
        } else {
            childHolder.sharedTv.setVisibility(View.GONE);
        }

        childHolder.channelCover.setChannel(channelBean);

        // Channel rows are keyed by (device, channel), and their cached bean is built from the
        // channel rather than the device.
        Pair<DeviceBean, ChannelBean> shareItem = new Pair<>(group, channelBean);
        ShareDeviceBean sharedDeviceBean = shareDeviceBeans.get(shareItem);
        if (sharedDeviceBean == null) {
            sharedDeviceBean = ShareDeviceBean.buildFrom(channelBean);
            shareDeviceBeans.put(shareItem, sharedDeviceBean);
        }
        childHolder.upgradeContentTv.setText(sharedDeviceBean.getServiceType() == 3 ? R.string.business_share_go : R.string.share_upgrade_share_content);


        childHolder.descriptionTv.setText(IPCApplication.INSTANCE.getString(R.string.share_sharer_count, sharedDeviceBean.getSharerCount(), sharedDeviceBean.getMaxSharerCount()));
        childHolder.descriptionTv.setVisibility(View.VISIBLE);

        // In non-checkable mode the row reports the device together with the tapped channel.
        if (!checkable) {
            childHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectListener != null) {
                        selectListener.onItemClick(group, channelBean);
                    }
                }
            });
        } else {

            // A shared channel gets the red description and the upgrade button; any other channel
            // gets the default text color and no button.
            if (isChannelShared(channelBean)) {
                childHolder.descriptionTv.setTextColor(IPCApplication.INSTANCE.getResources().getColor(R.color.red));
                childHolder.upgradeContentTv.setVisibility(View.VISIBLE);
            } else {
                childHolder.descriptionTv.setTextColor(IPCApplication.INSTANCE.getResources().getColor(R.color.text_black_54));
                childHolder.upgradeContentTv.setVisibility(View.GONE);
            }

            childHolder.upgradeContentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operateListener != null) {
                        operateListener.onShareClick(shareItem);
                    }
                }
            });

            childHolder.timeTv.setText(sharedDeviceBean.getShareTimePeriodString());
            childHolder.timeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operateListener != null) {
                        operateListener.onTimeClick(shareItem);
                    }
                }
            });

            childHolder.permissionTv.setText(sharedDeviceBean.getPermissionsString());
            childHolder.permissionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operateListener != null) {
                        operateListener.onPermissionClick(shareItem);
                    }
                }
            });

        }

    }

    /**
     * Matches the device-level pair only; excluded channels are checked through isChannelExcluded.
     */
    protected final boolean isDeviceExcluded(DeviceBean device) {
        return excludedList != null && excludedList.contains(new Pair<>(device, null));
    }

    protected final boolean isChannelExcluded(ChannelBean channelBean) {
        // Builds the key from the channel's related device, so that device must be the same one
        // used as the group in the stored pairs.
        return excludedList != null && excludedList.contains(new Pair<>(channelBean.getRelatedDevice(), channelBean));
    }

    /**
     * A channel can be toggled only when it is neither excluded nor shared.
     */
    protected boolean isChannelSelectable(ChannelBean item) {
        return !isChannelExcluded(item) && !isChannelShared(item);
    }

    private final boolean isChannelShared(ChannelBean item) {
        return sharedList != null && sharedList.contains(new Pair<>(item.getRelatedDevice(), item));
    }

    /**
     * Only updates a bean that is already cached, meaning the row was bound or getShareDeviceBeans
     * ran; otherwise, or with a null key or null periods, nothing happens. The rebind refreshes
     * the time text.
     */
    public void setSharePeriods(final Pair<DeviceBean, ChannelBean> shareItem, final ArrayList<SharePeriodBean> periods, final int weekdays) {
        if (shareItem != null && periods != null) {
            ShareDeviceBean sharedDeviceBean = shareDeviceBeans.get(shareItem);
            if (sharedDeviceBean != null) {
                sharedDeviceBean.setPeriods(periods);
                sharedDeviceBean.setWeekdays(weekdays);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * A rebind happens only when the permission value actually changes, so an unchanged value
     * triggers no redraw.
     */
    public void updatePermissions(final Pair<DeviceBean, ChannelBean> shareItem, final int permissions) {
        if (shareItem != null) {
            ShareDeviceBean sharedDeviceBean = shareDeviceBeans.get(shareItem);
            if (sharedDeviceBean != null) {
                if (sharedDeviceBean.getPermissions() != permissions) {
                    sharedDeviceBean.setPermissions(permissions);
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Checks or unchecks every selectable channel of an NVR or multi-sensor device by adding or
     * removing pairs on the set getCheckedItems returns. Other devices are ignored. Excluded and
     * shared channels are skipped, so excluded pairs stay checked.
     */
    public void setDeviceChecked(DeviceBean deviceBean, boolean checked) {
        if (!deviceBean.isNVR() && !deviceBean.isSupportMultiSensor()) {
            return;
        }

        Set<Pair<DeviceBean, ChannelBean>> selectedItems = getCheckedItems();
        for (ChannelBean channelBean : deviceBean.getChannelList()) {
            Pair<DeviceBean, ChannelBean> item = new Pair<>(deviceBean, channelBean);
            if (!isChannelSelectable(channelBean)) {
                continue;
            } else {
                if (checked) {
                    selectedItems.add(item);
                } else {
                    selectedItems.remove(item);
                }
            }
        }
        // This path skips onCheckedItemsChanged, so it rebinds and notifies operateListener
        // itself.
        notifyDataSetChanged();


        if (operateListener != null) {
            operateListener.onDataChanged();
        }
    }

    // In checkable mode, items that are already excluded or shared cannot be toggled
    @Override
    public boolean interceptGroupCheck(DeviceBean group, int groupPosition, boolean checked) {
        return !isDeviceSelectable(group) && checkable;
    }

    @Override
    public boolean interceptChildCheck(DeviceBean group, int groupPosition, int childIndex, boolean checked) {
        // Applies the same rule as interceptGroupCheck to the channel at childIndex; in
        // non-checkable mode no child check is blocked.
        return !isChannelSelectable(group.getChildren().get(childIndex)) && checkable;
    }

    @Override
    public void onCheckedItemsChanged() {
        if (operateListener != null) {
            operateListener.onDataChanged();
        }
    }

    /**
     * Holds the views of a device row; device is set on every bind and read by setCheckState.
     */
    public class CheckableDeviceListGroupVH extends CheckableExpandableRecyclerViewAdapter.CheckableGroupVH {
        DeviceBean device;

        ShareDeviceCover deviceCover;
        ShareChannelCover channelCover;
        RelativeLayout selectLayout;
        ImageView checkboxIv;
        TextView nameTv;
        ImageView nvrLogoIv;

        TextView descriptionTv;
        TextView upgradeContentTv;

        TextView sharedTv;

        LinearLayout settingLayout;
        LinearLayout timeLayout;
        TextView timeTv;
        LinearLayout permissionLayout;
        TextView permissionTv;

        /**
         * Last state applied by setCheckState; it stays 0 in non-checkable mode because the value
         * is only stored when checkable.
         */
        int checkState;


        public CheckableDeviceListGroupVH(View itemView) {
            super(itemView);

            deviceCover = itemView.findViewById(R.id.share_device_cover);
            channelCover = itemView.findViewById(R.id.share_channel_cover);
            selectLayout = itemView.findViewById(R.id.share_device_select_layout);
            checkboxIv = itemView.findViewById(R.id.share_device_checkbox_iv);
            nameTv = itemView.findViewById(R.id.share_device_name_tv);
            nvrLogoIv = itemView.findViewById(R.id.devicelist_nvr_logo_iv);
            descriptionTv = itemView.findViewById(R.id.share_description_tv);
            upgradeContentTv = (TextView) itemView.findViewById(R.id.share_upgrade_content_tv);
            sharedTv = itemView.findViewById(R.id.share_select_device_shared_tv);
            settingLayout = itemView.findViewById(R.id.share_select_device_setting_layout);

            timeLayout = itemView.findViewById(R.id.share_device_select_listitem_time_layout);
            // The time and permission text views are looked up inside their own layouts.
            timeTv = timeLayout.findViewById(R.id.share_device_select_listitem_time_tv);

            permissionLayout = itemView.findViewById(R.id.share_device_select_listitem_permission_layout);
            permissionTv = permissionLayout.findViewById(R.id.share_device_select_listitem_permission_tv);

            // The setting layout starts hidden and only setCheckState shows it; device rows never
            // show the channel cover.
            settingLayout.setVisibility(View.GONE);
            channelCover.setVisibility(View.GONE);
            checkboxIv.setVisibility(checkable ? View.VISIBLE : View.GONE);

        }

        @Override
        protected void onExpandStateChanged(boolean isExpand, RecyclerView.Adapter adapter, ExpandableRecyclerViewAdapter.ParentListItem parentListItem) {
            super.onExpandStateChanged(isExpand, adapter, device);
            // Device items get their icon from DeviceIconHelper, and any other parent item falls
            // back to the fixed NVR expand and retract drawables.
            if (parentListItem instanceof DeviceBean) {
                DeviceBean deviceBean = (DeviceBean) parentListItem;
                nvrLogoIv.setImageResource(DeviceIconHelper.getExpandIconRes(deviceBean, isExpand));
            } else {
                nvrLogoIv.setImageResource(isExpand ? R.drawable.nvr_expand : R.drawable.nvr_retract);
            }
        }

        @Override
        public View getCheckView() {
            return checkboxIv;
        }

        /**
         * True only after setCheckState received 2 in checkable mode.
         */
        public boolean isAllChecked() {
            return checkState == 2;
        }

        @Override
        public void setCheckState(int checkState) {
            // The disabled drawables mark excluded or shared devices. Unchecking hides the setting
            // layout, and a partial state leaves it as it was.
            if (checkable) {
                switch (checkState) {
                    case 0:
                        checkboxIv.setImageResource(isDeviceSelectable(device) ? R.drawable.checkbox_uncheck_normal : R.drawable.checkbox_uncheck_disable);
                        settingLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        checkboxIv.setImageResource(isDeviceSelectable(device) ? R.drawable.checkbox_partial_normal : R.drawable.checkbox_partial_disable);
                        break;
                    case 2:
                        checkboxIv.setImageResource(isDeviceSelectable(device) ? R.drawable.checkbox_normal : R.drawable.checkbox_disable);
                        // Settings appear only for a fully checked selectable device without
                        // channel rows when showSettingLayout is on; expandable devices keep
                        // theirs on the channel rows.
                        if (isDeviceSelectable(device) && !device.isExpandable() && showSettingLayout) {
                            settingLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                }

                this.checkState = checkState;
            }
        }
    }

    /**
     * Holds the views of a channel row; channel and device are set on every bind before the base
     * bind runs.
     */
    public class CheckableDeviceListChildVH extends CheckableExpandableRecyclerViewAdapter.CheckableChildVH {
        DeviceBean device;
        ChannelBean channel;

        ShareDeviceCover deviceCover;
        ShareChannelCover channelCover;
        RelativeLayout selectLayout;
        ImageView checkboxIv;
        TextView nameTv;
        ImageView nvrLogoIv;

        TextView descriptionTv;
        TextView upgradeContentTv;

        TextView sharedTv;

        LinearLayout settingLayout;
        LinearLayout timeLayout;
        TextView timeTv;
        LinearLayout permissionLayout;
        TextView permissionTv;

        public CheckableDeviceListChildVH(View itemView) {
            super(itemView);

            deviceCover = itemView.findViewById(R.id.share_device_cover);
            channelCover = itemView.findViewById(R.id.share_channel_cover);
            selectLayout = itemView.findViewById(R.id.share_device_select_layout);
            checkboxIv = itemView.findViewById(R.id.share_device_checkbox_iv);
            nameTv = itemView.findViewById(R.id.share_device_name_tv);
            nvrLogoIv = itemView.findViewById(R.id.devicelist_nvr_logo_iv);
            descriptionTv = itemView.findViewById(R.id.share_description_tv);
            upgradeContentTv = itemView.findViewById(R.id.share_upgrade_content_tv);
            sharedTv = itemView.findViewById(R.id.share_select_device_shared_tv);
            settingLayout = itemView.findViewById(R.id.share_select_device_setting_layout);

            timeLayout = itemView.findViewById(R.id.share_device_select_listitem_time_layout);
            timeTv = timeLayout.findViewById(R.id.share_device_select_listitem_time_tv);

            permissionLayout = itemView.findViewById(R.id.share_device_select_listitem_permission_layout);
            permissionTv = permissionLayout.findViewById(R.id.share_device_select_listitem_permission_tv);

            // Child rows use the list child selector as background on their tappable areas and
            // hide the device cover.
            selectLayout.setBackgroundResource(R.drawable.selector_device_list_child_item);
            timeLayout.setBackgroundResource(R.drawable.selector_device_list_child_item);
            permissionLayout.setBackgroundResource(R.drawable.selector_device_list_child_item);

            settingLayout.setVisibility(View.GONE);
            deviceCover.setVisibility(View.GONE);
            checkboxIv.setVisibility(checkable ? View.VISIBLE : View.GONE);

        }

        @Override
        public View getCheckView() {
            // In checkable mode the whole row acts as the check target; null disables it
            // otherwise.
            return checkable ? itemView : null;
        }

        @Override
        public void setCheckState(int checkState) {
            // Mirrors the device row states, except that a fully checked selectable channel shows
            // its settings whenever showSettingLayout is on; the state itself is not stored.
            if (checkable) {
                switch (checkState) {
                    case 0:
                        checkboxIv.setImageResource(isChannelSelectable(channel) ? R.drawable.checkbox_uncheck_normal : R.drawable.checkbox_uncheck_disable);
                        settingLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        checkboxIv.setImageResource(isChannelSelectable(channel) ? R.drawable.checkbox_partial_normal : R.drawable.checkbox_partial_disable);
                        break;
                    case 2:
                        checkboxIv.setImageResource(isChannelSelectable(channel) ? R.drawable.checkbox_normal : R.drawable.checkbox_disable);
                        if (isChannelSelectable(channel) && showSettingLayout) {
                            settingLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        }
    }


    /**
     * Receives picks in non-checkable mode; channelBean is null for a device-level pick.
     */
    interface ShareSelectListener {
        void onItemClick(DeviceBean deviceBean, ChannelBean channelBean);
    }

    /**
     * In checkable mode it receives the per-row actions keyed by pair, and onDataChanged after
     * each selection change.
     */
    interface ShareOperateListener {
        void onShareClick(Pair<DeviceBean, ChannelBean> deviceBeanChannelBeanPair);

        void onTimeClick(Pair<DeviceBean, ChannelBean> deviceBeanChannelBeanPair);

        void onPermissionClick(Pair<DeviceBean, ChannelBean> deviceBeanChannelBeanPair);

        void onDataChanged();
    }
}
