/*
 * Builds a two-level checkable RecyclerView list on top of CheckableExpandableRecyclerViewAdapter,
 * where each DeviceForList is a group row and each ChannelForList is a child row. A
 * caller-supplied list of locked CheckedItem entries is merged into every checked set handed to
 * the base class. That list is also skipped when NVR channels are toggled and drives the locked
 * icons in both view holders. Checked state reaches the base adapter through updateCheckedItems,
 * checkAll or setNvrChannelsChecked, and the single OnCheckChangedListener is told afterwards.
 * Binding fills alias, cover, share status and type icon, and each holder's setCheckMode reads its
 * bound device or channel to pick an icon.
 */
package app.devicelist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.devicelist.util.DeviceListUtilsKt;

import res.LayoutIds;
import app.resources5.ResourceIdTable;
import app.resources5.ResourceIds;
import app.resources5.ResourceIds2;

import com.jaltatia.devicelistmanagerexport.bean.ChannelForList;
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.view.devicecover.BaseDeviceCover;
import com.jaltatia.tplibcomm.ui.view.devicecover.ChannelCover;
import com.jaltatia.uifoundation.list.adapter.CheckableExpandableRecyclerViewAdapter;
import com.jaltatia.uifoundation.list.viewholder.ListNodeInterface;
import com.jaltatia.uifoundation.list.viewholder.ViewProducer;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import tracelog.MethodTrace;

/**
 * 适配器基类
 * Base device list adapter
 */
public abstract class AbstractDeviceListAdapter extends CheckableExpandableRecyclerViewAdapter<DeviceForList, ChannelForList,
        AbstractDeviceListAdapter.GroupViewHolder, AbstractDeviceListAdapter.ChannelViewHolder>
        implements CheckableExpandableRecyclerViewAdapter.CheckStatusChangeListener<DeviceForList, ChannelForList> {
    /**
     * Application-wide context taken from BaseApplication.instance rather than from a parent view;
     * setCheckMode uses it to test landscape orientation.
     */
    public final Context context;
    /**
     * Held by reference, not copied: getGroupCount and getGroupItem read the caller's list
     * directly, so changes to it show once the adapter is notified.
     */
    public final List<DeviceForList> deviceList;
    /**
     * Entries that stay checked whatever the user does; may be null, and every lookup checks for
     * that. Matching relies on CheckedItem equality, with a null channel standing for a
     * device-level entry.
     */
    public final List<CheckedItem<DeviceForList, ChannelForList>> lockedItems;
    /**
     * Only one listener at a time; setCheckChangeListener replaces any previous one.
     */
    public OnCheckChangedListener checkListener; //勾选状态改变的监听者

    /**
     * Called from the base adapter's check callbacks and from updateCheckedItems; does nothing
     * until a listener has been set.
     */
    public void onCheckStatusChanged() {
        if (checkListener != null) {
            checkListener.onCheckChanged();
        }
    }

    /**
     * Answers true exactly when the device's device-level entry is in lockedItems, so the base
     * class's intercept decision follows the lock list; the requested checked value is not used.
     */
    @Override
    public boolean onInterceptGroupCheckStatusChange(DeviceForList device, int groupIndex, boolean checked) {
        return isDeviceChecked(device);
    }

    /**
     * Looks the child up by index in device.getChildren(), so childIndex must be within that list,
     * then answers with the channel's lock state.
     */
    @Override
    public boolean onInterceptChildCheckStatusChange(DeviceForList device, int groupIndex, int childIndex, boolean checked) {
        ChannelForList channel = device.getChildren().get(childIndex);
        return isChannelChecked(channel);
    }

    /**
     * No action is taken when the checked count drops to the base adapter's minimum.
     */
    @Override
    public void onRemoveToMinCount() {
    }

    /**
     * groupStatus and childStatus go straight to the base adapter. lockItems must be stored before
     * updateCheckedItems runs, because the merge starts from lockedItems; no listener exists yet,
     * so this first merge notifies nobody.
     */
    public AbstractDeviceListAdapter(List<DeviceForList> deviceList, int groupStatus, int childStatus,
                                        List<CheckedItem<DeviceForList, ChannelForList>> lockItems,
                                        List<CheckedItem<DeviceForList, ChannelForList>> actualItems) {
        super(groupStatus, childStatus);
        this.context = BaseApplication.instance;
        this.deviceList = deviceList;
        this.lockedItems = lockItems;
        updateCheckedItems(actualItems);
        // Empty-state row the base adapter shows when there is nothing to list; its text is set on
        // every bind.
        setEmptyViewProducer(new ViewProducer() {
            @Override
            public void onBindMyViewHolder(RecyclerView.ViewHolder holder) {
                MethodTrace.enter(31072);
                TextView textEmpty = holder.itemView.findViewById(ResourceIds.emptyText);
                textEmpty.setText(ResourceIds2.emptyHint);
                MethodTrace.exit(31072);
            }

            @Override
            public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent) {
                MethodTrace.enter(31070);
                View normalView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.emptyView, parent, false);
                //create view holder with layout params of full width and full height.
                normalView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ViewProducer.DefaultEmptyViewHolder vh = new ViewProducer.DefaultEmptyViewHolder(normalView);
                MethodTrace.exit(31070);
                return vh;
            }
        });
    }

    @Override
    public int getGroupCount() {
        return this.deviceList.size();
    }


    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.deviceItem, parent, false));
    }


    public ChannelViewHolder onCreateChildViewHolder(ViewGroup parent) {
        return new ChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.channelItem, parent, false));
    }

    /**
     * Bridges the base class's generic signature to the typed overload; the casts hold because
     * onCreateChildViewHolder only builds ChannelViewHolder and groups come from the DeviceForList
     * list.
     */
    @Override
    public void onBindChildViewHolder(CheckableChildVH holder, ListNodeInterface.CheckableGroupItem group, int childIndex) {
        this.onBindChildViewHolder((ChannelViewHolder) holder, (DeviceForList) group, childIndex);
    }

    /**
     * The channel is stored before the base binding runs, because setCheckMode reads
     * holder.channel to pick a locked or normal icon and a recycled holder would otherwise still
     * carry its previous channel.
     */
    public void onBindChildViewHolder(ChannelViewHolder holder, DeviceForList group, int childIndex) {
        ChannelForList channel = group.getChildren().get(childIndex);
        holder.channel = group.getChildren().get(childIndex);
        super.onBindChildViewHolder(holder, group, childIndex);
        //alias
        holder.aliasText.setText(channel.getAlias());

        holder.tagIcon.setVisibility(View.GONE);

        // Reset to hidden first so a recycled row never keeps the previous channel's share layout;
        // the branch below sets the final state.
        holder.shareLayout.setVisibility(View.GONE);
        holder.channelCover.bindChannel(channel, false, false);
        String shareStatus = channel.getShareStatusString(holder.itemView.getContext());
        // An empty or null share string hides layout, text and icon together; otherwise all three
        // are shown, and the icon depends on whether the parent device is isOthers.
        if (TextUtils.isEmpty(shareStatus)) {
            TPViewUtils.setVisibility(View.GONE,
                    holder.shareLayout, holder.shareStatusText, holder.shareIcon);
        } else {
            TPViewUtils.setVisibility(View.VISIBLE,
                    holder.shareLayout, holder.shareStatusText, holder.shareIcon);
            holder.shareIcon.setImageResource(group.isOthers() ? ResourceIdTable.shareIconOthers : ResourceIdTable.shareIconOwn);
            TPViewUtils.setText(holder.shareStatusText, shareStatus);
        }
    }

    /**
     * Same bridge as above for the GroupNode-typed signature.
     */
    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, ListNodeInterface.GroupNode group, int position) {
        onBindChildViewHolder((ChannelViewHolder) holder, (DeviceForList) group, position);
    }

    /**
     * The device is stored before the base binding because setCheckMode and onFoldUnfold read
     * holder.device.
     */
    public void onBindGroupViewHolder(GroupViewHolder holder, DeviceForList group, boolean foldUnfold) {
        holder.device = group;
        super.onBindGroupViewHolder(holder, group, foldUnfold);
        holder.aliasText.setText(group.getAlias());
        holder.checkIcon.setVisibility(View.VISIBLE);
        holder.deviceCover.setCloudEnabled(false);
        holder.deviceCover.bindDevice(group);
        // Only NVR and multi-sensor devices get the type icon, and its image tracks the fold state
        // passed in; every other device hides it.
        if (group.isNVR() || group.isSupportMultiSensor()) {
            // 显示展开收回图标  显示设备类型图标
            holder.deviceIcon.setVisibility(View.VISIBLE);
            holder.deviceIcon.setImageResource(DeviceListUtilsKt.getDeviceTypeIconRes(group, foldUnfold));
        } else {
            holder.deviceIcon.setVisibility(View.GONE);
        }
    }


    /**
     * 判断某设备是否与lock的设备列表中设备相匹配
     */
    public final boolean isDeviceChecked(DeviceForList device) {
        // Builds a device-level probe with a null channel and tests it against the lock list, so
        // true means locked rather than currently checked; a null lockedItems counts as not
        // locked.
        CheckedItem<DeviceForList, ChannelForList> item = new CheckedItem<>(device, null);
        return lockedItems != null && lockedItems.contains(item);
    }

    public boolean isDeviceNotChecked(DeviceForList device) {
        return !isDeviceChecked(device);
    }


    public boolean isChannelNotChecked(ChannelForList channel) {
        return !isChannelChecked(channel);
    }


    /**
     * 判断某通道是否与lock的设备列表中设备相匹配
     */

    public final boolean isChannelChecked(ChannelForList channel) {
        // The probe pairs the channel with its related device, so a locked entry matches only when
        // both halves are equal under CheckedItem equality.
        DeviceForList device = channel.getRelatedDevice();
        CheckedItem<DeviceForList, ChannelForList> item = new CheckedItem<>(device, channel);
        return lockedItems != null && lockedItems.contains(item);
    }

    /**
     * No bounds check; an index outside deviceList throws from List.get.
     */
    public DeviceForList getGroupItem(int groupIndex) {
        return deviceList.get(groupIndex);
    }

    /**
     * NVR and multi-sensor devices add one entry per channel from getChannelList and no
     * device-level entry, while every other device adds one entry with a null channel. One
     * four-channel NVR plus one plain camera gives five entries, which updateCheckedItems then
     * merges with the lock list.
     */
    public void checkAll() {
        List<CheckedItem<DeviceForList, ChannelForList>> list = new ArrayList<>();
        for (DeviceForList device : deviceList) {
            if (device.isNVR() || device.isSupportMultiSensor()) {
                for (ChannelForList channel : device.getChannelList()) {
                    list.add(new CheckedItem<>(device, channel));
                }
                continue;
            }
            list.add(new CheckedItem<>(device, null));
        }
        updateCheckedItems(list);
    }

    /**
     * Delegates to the base adapter's computed check mode for the group.
     */
    public int getDeviceCheckMode(DeviceForList device) {
        return getGroupCheckedMode(device);
    }

    public void setCheckChangeListener(OnCheckChangedListener listener) {
        this.checkListener = listener;
    }


    /**
     * 更新设备，通道对应的勾选状态
     */
    public void updateCheckedItems(List<CheckedItem<DeviceForList, ChannelForList>> items) {
        // Locked entries go first, then each new entry not already present is appended, so
        // duplicates collapse. With locked [A] and items [A, B] the result is [A, B]; null or
        // empty input leaves just the locks, or an empty list.
        int lockCount = lockedItems == null ? 0 : lockedItems.size();
        int itemCount = items == null ? 0 : items.size();

        List<CheckedItem<DeviceForList, ChannelForList>> finalItems = new ArrayList<>(lockCount + itemCount);
        if (lockCount != 0) {
            finalItems.addAll(lockedItems);
        }

        if (itemCount != 0) {
            for (CheckedItem<DeviceForList, ChannelForList> item : items) {
                if (!finalItems.contains(item)) {
                    finalItems.add(item);
                }
            }
        }

        // The merged list replaces the base adapter's checked list and the listener is told. This
        // adapter is then registered as the base class's CheckStatusChangeListener, which routes
        // callbacks to the intercept methods and onCheckStatusChanged; repeated calls register the
        // same object again.
        setCheckedList(finalItems);
        onCheckStatusChanged();
        this.setOnCheckStatusChangeListener(this);
    }


    /**
     * 更新某NVR旗下通道的勾选状态
     */
    public void setNvrChannelsChecked(DeviceForList device, boolean checked) {
        // Only devices reporting isNVR are handled; any other device returns with no change and no
        // listener call.
        if (!device.isNVR()) {
            return;
        }

        // Edits the set returned by getCheckedList in place; a Set ignores duplicate adds and
        // removal of absent items, so toggling to the current state changes nothing.
        Set<CheckedItem<DeviceForList, ChannelForList>> checkedItems = getCheckedList();
        for (ChannelForList channel : device.getChannelList()) {
            CheckedItem<DeviceForList, ChannelForList> item = new CheckedItem<>(device, channel);

            //跳过被锁定的勾选状态
            if (lockedItems != null && lockedItems.contains(item)) {
                continue;
            }

            if (checked) {
                checkedItems.add(item);
            } else {
                checkedItems.remove(item);
            }
        }
        // Rebinds every row so group and channel icons pick up the new modes, then notifies the
        // listener directly rather than through onCheckStatusChanged.
        notifyDataSetChanged();

        if (checkListener != null) {
            checkListener.onCheckChanged();
        }

    }

    // 自定的显示当前勾选状态的类
    public class GroupViewHolder extends CheckableGroupVH {
        /**
         * Set by onBindGroupViewHolder before the base binding; onFoldUnfold and setCheckMode read
         * it to detect a locked device.
         */
        public DeviceForList device;
        public ImageView checkIcon;
        public ImageView deviceIcon;
        public TextView aliasText;
        public BaseDeviceCover deviceCover;
        public TextView shareStatusText;
        public View shareLayout;
        public ImageView shareIcon;
        /**
         * Last mode passed to setCheckMode, kept only for isAllChecked.
         */
        public int checkMode;

        public GroupViewHolder(View itemView) {
            super(itemView);
            MethodTrace.enter(31163);
            deviceIcon = itemView.findViewById(ResourceIds.typeIcon);
            checkIcon = itemView.findViewById(ResourceIds.checkIcon);
            aliasText = itemView.findViewById(ResourceIds.aliasText);
            shareStatusText = itemView.findViewById(ResourceIds.shareStatusText);
            shareIcon = itemView.findViewById(ResourceIds.shareIcon);
            shareLayout = itemView.findViewById(ResourceIds.shareLayout);
            deviceCover = itemView.findViewById(ResourceIds.coverView);
            // The cover is set up once per holder with play icon, push messages and cloud off;
            // binding turns cloud off again before bindDevice.
            deviceCover.setShowPlayIcon(false);
            deviceCover.setMessagePushEnabled(false);
            deviceCover.setCloudEnabled(false);
            MethodTrace.exit(31163);
        }

        /**
         * Only the check icon toggles a group, whereas channel rows use the whole row.
         */
        @Override
        public View getCheckableRegion() {
            return checkIcon;
        }

        @Override
        public void onFoldUnfold(boolean isExpand, RecyclerView.ViewHolder holder, ListNodeInterface.GroupNode group) {
            MethodTrace.enter(31188);
            // 进行NVR的设备展开图标的切换
            if (isDeviceNotChecked(device)) {
                if (group instanceof DeviceForList) {
                    DeviceForList deviceForList = (DeviceForList) group;
                    deviceIcon.setImageResource(DeviceListUtilsKt.getDeviceTypeIconRes(deviceForList, isExpand));
                } else {
                    deviceIcon.setImageResource(isExpand ? ResourceIdTable.foldExpanded : ResourceIdTable.foldCollapsed);
                }
            }
            MethodTrace.exit(31188);
        }

        @Override
        public void setCheckMode(int mode) {
            MethodTrace.enter(31173);
            // ALL and NONE show locked variants when the device-level entry is locked; PARTIAL has
            // one icon either way, and the unlocked NONE icon differs in landscape. A mode outside
            // these three leaves the icon as it was but is still stored.
            switch (mode) {
                case CHECK_MODE_ALL:
                    checkIcon.setImageResource(isDeviceNotChecked(device) ? ResourceIdTable.groupChecked : ResourceIdTable.checkedLocked);
                    break;
                case CHECK_MODE_PARTIAL:
                    checkIcon.setImageResource(ResourceIdTable.groupHalfChecked);
                    break;
                case CHECK_MODE_NONE:
                    checkIcon.setImageResource(isDeviceNotChecked(device)
                            ? (TPScreenUtils.isLandscape(AbstractDeviceListAdapter.this.context) ? ResourceIdTable.uncheckedLandscape : ResourceIdTable.unchecked)
                            : ResourceIdTable.uncheckedLocked);
                    break;
            }
            this.checkMode = mode;
            MethodTrace.exit(31173);
        }

        public boolean isAllChecked() {
            return this.checkMode == CHECK_MODE_ALL;
        }
    }


    public class ChannelViewHolder extends CheckableChildVH {
        public ChannelForList channel;
        public ImageView checkIcon;
        public ImageView tagIcon;
        public TextView aliasText;
        public View shareLayout;
        public TextView shareStatusText;
        public ImageView shareIcon;
        /**
         * 通道封面图
         */
        public ChannelCover channelCover;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            MethodTrace.enter(31103);
            checkIcon = itemView.findViewById(ResourceIds.checkIcon);
            tagIcon = itemView.findViewById(ResourceIds.typeIcon);
            aliasText = itemView.findViewById(ResourceIds.aliasText);
            shareStatusText = itemView.findViewById(ResourceIds.shareStatusText);
            shareIcon = itemView.findViewById(ResourceIds.shareIcon);
            shareLayout = itemView.findViewById(ResourceIds.shareLayout);
            channelCover = itemView.findViewById(ResourceIds.coverView);
            channelCover.setHintSize(11);
            channelCover.setShowPlayIcon(false);
            channelCover.setMessagePushEnabled(false);
            channelCover.setCloudEnabled(false);
            MethodTrace.exit(31103);
        }

        @Override
        public View getCheckableRegion() {
            // The whole row is the check target for channels.
            return this.itemView;
        }

        @Override
        public void setCheckMode(int mode) {
            MethodTrace.enter(31133);
            // Same three-way choice as the group holder, but with child icons, a locked PARTIAL
            // variant and no landscape case; the mode is not stored.
            switch (mode) {
                case CHECK_MODE_ALL:
                    checkIcon.setImageResource(isChannelNotChecked(channel) ? ResourceIdTable.childChecked : ResourceIdTable.checkedLocked);
                    break;
                case CHECK_MODE_PARTIAL:
                    checkIcon.setImageResource(isChannelNotChecked(channel) ? ResourceIdTable.childHalfChecked : ResourceIdTable.childHalfCheckedLocked);
                    break;
                case CHECK_MODE_NONE:
                    checkIcon.setImageResource(isChannelNotChecked(channel) ? ResourceIdTable.unchecked : ResourceIdTable.uncheckedLocked);
                    break;
            }
            MethodTrace.exit(31133);
        }
    }

    /**
     * Raised after the checked set is replaced, after NVR channels are toggled, and from
     * onCheckStatusChanged.
     */
    public interface OnCheckChangedListener {
        void onCheckChanged();
    }

}
