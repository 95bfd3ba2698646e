/*
 * Shows a two-level selectable list of shareable devices, with channels as children, and turns the
 * user's selection into ShareDeviceBean objects carrying per-item permissions, periods and
 * weekdays. The adapter registers itself as its own check-status listener, so every selection
 * change reaches the ShareAdapterListener through onSelectionChanged. Fixed items and existing
 * shares decide which rows are enabled, and that test is shared by the view holders, the intercept
 * hooks, getCheckedCount and buildShareBeans. Beans are built lazily in buildShareBeans and cached
 * in shareBeans, so updatePermissions and updateBeanPeriods only affect items already built there.
 * A device's batch-share child feeds its permissions and periods into that device's other beans.
 */
package app.share.adapter;

import com.jaltatia.uifoundation.list.adapter.CheckableExpandableRecyclerViewAdapter.CheckedItem;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.SharePeriodBean;
import com.jaltatia.tpshareexportmodule.bean.ChannelForShare;
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare;
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean;
import com.jaltatia.tpshareimplmodule.ui.common.ShareChannelCover;
import com.jaltatia.tpshareimplmodule.ui.common.ShareDeviceCover;
import com.jaltatia.uifoundation.list.adapter.BaseExpandableRecyclerViewAdapter;
import com.jaltatia.uifoundation.list.adapter.CheckableExpandableRecyclerViewAdapter;
import com.jaltatia.uifoundation.list.viewholder.ListNodeInterface;
import com.jaltatia.util.TPViewUtils;

import config.AppConfig;
import res.ColorResources;
import app.res.ids3.DiscoverRes;
import app.res.ids3.DrawableResources;
import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description: 用于分享设备或通道选择的RecyclerView.Adapter
 */
public abstract class ShareDeviceSelectAdapter extends CheckableExpandableRecyclerViewAdapter<DeviceForShare, ChannelForShare, ShareDeviceSelectAdapter.ShareGroupViewHolder, ShareDeviceSelectAdapter.ShareChildViewHolder>
        implements CheckableExpandableRecyclerViewAdapter.CheckStatusChangeListener<DeviceForShare, ChannelForShare> {
    /**
     * When true, canCheckGroup accepts every device, which also changes
     * onInterceptGroupCheckStatusChange and which group holders update their check icon.
     */
    public final boolean readOnly;
    /**
     * Only affects the view holders: in batch-share mode a fully checked, enabled row may show its
     * batch layout.
     */
    public final boolean batchShare;
    /**
     * The adapter's own copy of the caller's list; updateGroups refills this list in place rather
     * than replacing it.
     */
    public List<DeviceForShare> groups;
    /**固定选择的设备**/
    public final List<CheckedItem<DeviceForShare, ChannelForShare>> fixedItems;

    /**
     * Stored but not read anywhere in this class; isDeviceEnabled, not this flag, decides enabled
     * state here.
     */
    public final boolean deviceEnabled;
    /**
     * When false, the constructor applies checkedItems immediately. When true, they are applied
     * only in the single-NVR case.
     */
    public final boolean initialCheckEnabled;
    /**
     * Stored only; enabling of channels here comes from isChannelEnabled.
     */
    public final boolean channelEnabled;
    /**
     * Items already shared. isDeviceInExisting matches against them by device ID. This field is
     * filled only through setExistingItems; the constructor leaves it null, and isDeviceInExisting
     * treats null as empty.
     */
    public List<CheckedItem<DeviceForShare, ChannelForShare>> existingItems;
    /**
     * Receives onSelectionChanged from onCheckStatusChanged and setDeviceChecked; no other method
     * of the interface is called in this class.
     */
    public ShareAdapterListener checkListener;
    /**
     * Gets row clicks from the listener installed in the constructor; null means clicks are
     * ignored.
     */
    public OnShareClickListener clickListener;

    /**
     * Cache of beans keyed by checked item, so edits made through updatePermissions or
     * updateBeanPeriods survive later calls to buildShareBeans. Entries are dropped only through
     * removeShareBean.
     */
    public final HashMap<CheckedItem<DeviceForShare, ChannelForShare>, ShareDeviceBean> shareBeans = new HashMap<>();

    //constructor
    public ShareDeviceSelectAdapter(boolean readOnly, boolean batchShare, List<DeviceForShare> groups,
                             @Nullable List<CheckedItem<DeviceForShare, ChannelForShare>> fixedItems,
                             @Nullable List<CheckedItem<DeviceForShare, ChannelForShare>> checkedItems,
                             @Nullable List<CheckedItem<DeviceForShare, ChannelForShare>> existingItems,
                             boolean channelEnabled, int initialCheckMode,
                             boolean expandAllGroup, boolean deviceEnabled, boolean initialCheckEnabled) {
        // The initial check mode goes to the base adapter before any of this class's fields are
        // set.
        super(initialCheckMode);
        this.readOnly = readOnly;
        this.batchShare = batchShare;
        // Copied so that updateGroups can clear and refill the list without touching the caller's
        // list.
        this.groups = new ArrayList<>(groups);
        this.fixedItems = (fixedItems == null) ? new ArrayList<>() : fixedItems;
        this.channelEnabled = channelEnabled;
        // Only groups that own a checked item are expanded; the rest keep their default fold
        // state.
        if (expandAllGroup && checkedItems != null) {
            for (CheckedItem<DeviceForShare, ChannelForShare> checked : checkedItems) {
                this.mExpandGroupSet.add(checked.getGroupItem());
            }
        }
        this.deviceEnabled = deviceEnabled;
        this.initialCheckEnabled = initialCheckEnabled;
        // Must be registered before addCheckedItems below, because addCheckedItems reports through
        // onCheckStatusChanged.
        setOnCheckStatusChangeListener(this);
        // a single checked NVR is applied even when the initial check is deferred
        boolean isNvrBatchShare = checkedItems != null
                && checkedItems.size() == 1
                && checkedItems.get(0).getGroupItem().isNVR();
        // With initialCheckEnabled false the checked items are applied now; with it true, only a
        // single checked NVR item is applied. Example: checkedItems holding one NVR item is
        // applied in either case, while two items with the flag true are not applied.
        if (!initialCheckEnabled || isNvrBatchShare) {
            addCheckedItems(checkedItems);
        }
        // Click handling only forwards to clickListener. Long clicks, expand changes and expand
        // interception are left to the base adapter's default handling by returning false or doing
        // nothing.
        setListener(new BaseExpandableRecyclerViewAdapter.ExpandableRecyclerViewOnClickListener() {
            @Override
            public void onChildClicked(ListNodeInterface.GroupNode groupNode, int childIndex) {
                MethodTrace.enter(27381);
                DeviceForShare group = (DeviceForShare) groupNode;
                if (clickListener != null) {
                    // Child rows report both the device and the channel at the clicked index.
                    clickListener.onChannelClicked(group, (ChannelForShare) group.getChannel(childIndex));
                }
                MethodTrace.exit(27381);
            }

            @Override
            public void onGroupClicked(ListNodeInterface.GroupNode groupNode) {
                MethodTrace.enter(27369);
                DeviceForShare group = (DeviceForShare) groupNode;
                if (clickListener != null) {
                    // A group click reuses onChannelClicked with a null channel, so receivers tell
                    // a device click apart from a channel click by the null.
                    clickListener.onChannelClicked(group, null);
                }
                MethodTrace.exit(27369);
            }

            @Override
            public boolean onGroupLongClicked(ListNodeInterface.GroupNode device) {
                // ignore
                return false;
            }

            @Override
            public void onGroupExpandStatusChange(ListNodeInterface.GroupNode device, boolean isExpand) {
                // do nothing
            }

            @Override
            public boolean onInterceptGroupExpandEvent(ListNodeInterface.GroupNode device, boolean toExpand) {
                // do nothing
                return false;
            }
        });
    }

    //override
    @Override
    public BaseExpandableRecyclerViewAdapter.BaseGroupViewHolderTemplate onCreateGroupViewHolder(ViewGroup parent) {
        // Group and child rows inflate the same item layout; the holder constructors hide the
        // parts a row type does not use.
        return createGroupViewHolder(parent);
    }

    @Override
    public void onCheckStatusChanged() {
        if (checkListener != null) {
            checkListener.onSelectionChanged();
        }
    }

    @Override
    public void onRemoveToMinCount() {
        //do nothing
    }

    /**
     * Linear scan over existingItems comparing device IDs. Any existing item of the device counts,
     * whether it names a channel or not.
     */
    public boolean isDeviceInExisting(DeviceForShare group) {
        if (existingItems != null) {
            for (CheckedItem<DeviceForShare, ChannelForShare> checkedItem : existingItems) {
                if (group.getDeviceID() == checkedItem.getGroupItem().getDeviceID()) {
                    return true;
                }
            }
        }
        return false;
    }

    public ShareGroupViewHolder createGroupViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.layoutShareItem, parent, false);
        return new ShareGroupViewHolder(root);
    }
    //public static

    public static ShareDeviceSelectAdapter createSimpleAdapter(boolean readOnly,
                                                               List<DeviceForShare> groups,
                                                               @Nullable
                                                               List<CheckedItem<DeviceForShare, ChannelForShare>> fixedItems,
                                                               @Nullable
                                                               List<CheckedItem<DeviceForShare, ChannelForShare>> checkedItems) {
        // Only readOnly, groups, fixedItems and checkedItems are passed on; the remaining options
        // are left to that subclass.
        return new DeviceShareAdapter2(readOnly, groups, fixedItems, checkedItems);
    }

    /**
     * Passes every option straight through, in the same order as the constructor of this class.
     */
    public static ShareDeviceSelectAdapter createFullAdapter(boolean readOnly, boolean batchShare,
                                                             List<DeviceForShare> groups,
                                                             @Nullable
                                                             List<CheckedItem<DeviceForShare, ChannelForShare>> fixedItems,
                                                             @Nullable
                                                             List<CheckedItem<DeviceForShare, ChannelForShare>> checkedItems,
                                                             @Nullable
                                                             List<CheckedItem<DeviceForShare, ChannelForShare>> existingItems,
                                                             boolean channelEnabled,
                                                             int initialCheckMode,
                                                             boolean expandAllGroup, boolean deviceEnabled, boolean initialCheckEnabled) {
        return new ChannelShareAdapter(readOnly, batchShare, groups, fixedItems, checkedItems, existingItems, channelEnabled,
                initialCheckMode, expandAllGroup, deviceEnabled, initialCheckEnabled);
    }

    //public
    public void setExistingItems(List<CheckedItem<DeviceForShare, ChannelForShare>> existingItems) {
        // Null is stored as an empty list, so later scans never need a null check once this has
        // run.
        this.existingItems = (existingItems == null) ? new ArrayList<>() : existingItems;
    }

    /**
     * Replaces any earlier listener; null turns notifications off.
     */
    public void setCheckListener(ShareAdapterListener shareAdapterListener) {
        this.checkListener = shareAdapterListener;
    }

    /**
     * Replaces the checked set rather than adding to it: fixed items come first, then each new
     * item not already in the list, so duplicates are dropped. Example: fixed [A] plus new [A, B]
     * gives [A, B]. Null or empty input leaves only the fixed items checked.
     */
    public void addCheckedItems(List<CheckedItem<DeviceForShare, ChannelForShare>> items) {
        int fixedCount = (this.fixedItems == null) ? 0 : this.fixedItems.size();
        int newCount = (items == null) ? 0 : items.size();
        List<CheckedItem<DeviceForShare, ChannelForShare>> oldItem = new ArrayList<>(fixedCount + newCount);
        if (fixedCount != 0) {
            oldItem.addAll(this.fixedItems);
        }
        if (newCount != 0) {
            for (CheckedItem<DeviceForShare, ChannelForShare> item : items) {
                if (!oldItem.contains(item)) {
                    oldItem.add(item);
                }
            }
        }
        setCheckedList(oldItem);
        // Called explicitly so the selection listener hears about programmatic changes too.
        onCheckStatusChanged();
    }

    /**
     * A null newGroups would throw in addAll after the list has already been cleared.
     */
    public void updateGroups(List<DeviceForShare> newGroups) {
        if (groups != null) {
            groups.clear();
            groups.addAll(newGroups);
            notifyDataSetChanged();
        }
    }

    /**
     * Checks or unchecks all of a device's channels at once. It only acts for NVRs and
     * multi-sensor devices, and it skips fixed and already-shared channels so their state never
     * changes here.
     */
    public void setDeviceChecked(DeviceForShare group, boolean checked) {
        if (!group.isNVR() && !group.isSupportMultiSensor()) return;
        // The set returned by getCheckedList is changed in place, and the change is then shown
        // with a full refresh.
        Set<CheckedItem<DeviceForShare, ChannelForShare>> checkedList = getCheckedList();
        for (ChannelForShare channelForShare : group.getChannelList()) {
            CheckedItem<DeviceForShare, ChannelForShare> checkedItem = new CheckedItem<>(group, channelForShare);
            if (!isChannelEnabled(channelForShare)) {
                continue;
            }
            if (checked) {
                checkedList.add(checkedItem);
            } else {
                checkedList.remove(checkedItem);
            }
        }
        notifyDataSetChanged();
        if (checkListener != null) {
            checkListener.onSelectionChanged();
        }
    }

    /**
     * Only updates a bean already cached by buildShareBeans. An item with no cached bean, or a
     * null period list, is ignored with no refresh.
     */
    public void updateBeanPeriods(CheckedItem<DeviceForShare, ChannelForShare> item, ArrayList<SharePeriodBean> spb, int weekdays) {
        ShareDeviceBean bean;
        if (item != null && spb != null && (bean = shareBeans.get(item)) != null) {
            bean.setPeriods(spb);
            bean.setWeekdays(weekdays);
            notifyDataSetChanged();
        }
    }

    /**
     * Refreshes only when the cached bean exists and its permission value actually changes.
     */
    public void updatePermissions(CheckedItem<DeviceForShare, ChannelForShare> item, int permission) {
        ShareDeviceBean bean;
        if (item != null && (bean = shareBeans.get(item)) != null && bean.getPermissions() != permission) {
            bean.setPermissions(permission);
            notifyDataSetChanged();
        }
    }

    //public
    public int getDeviceCheckedMode(DeviceForShare group) {
        // Returns 0 for none, 1 for partial and 2 for full, the same codes the view holders'
        // setCheckMode switches on.
        return getGroupCheckedMode(group);
    }

    @Override
    public int getGroupCheckedMode(ListNodeInterface.CheckableGroupItem group) {
        // Routes the base adapter's call to the DeviceForShare overload; any group passed here
        // must be a DeviceForShare or the cast throws.
        return getGroupCheckedMode((DeviceForShare) group);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * A non-expandable device is 2 or 0 from its own selection. For an expandable device, channels
     * already shared count toward "full". Example: 4 channels, 1 shared, 3 selected gives 3+1 ==
     * 4, so 2; with 2 selected it gives 1. The batch-share child is left out of both counts.
     */
    @SuppressWarnings("unchecked")
    public int getGroupCheckedMode(DeviceForShare group) {
        if (!group.isExpandable()) {
            return isItemSelected(group) ? 2 : 0;
        }
        int selectedNum = 0;
        int existingNum = 0;
        for (ChannelForShare channel : group.getChildren()) {
            if (channel.isNvrBatchShareChild()) {
                continue;
            }
            if (isItemSelected(channel)) {
                selectedNum++;
            }
            if (isChannelShared(channel)) {
                existingNum++;
            }
        }
        // No selected channel gives 0 even when some channels are already shared.
        if (selectedNum == 0) {
            return 0;
        }
        return ((selectedNum + existingNum) == group.getChannelList().size())
                ? 2 : 1;
    }

    @Override
    public DeviceForShare getGroupItem(int groupPosition) {
        return groups.get(groupPosition);
    }

    //public
    public int getCheckedCount() {
        // Counts only items the user chose. Fixed items, disabled devices or channels, and
        // batch-share children are left out. Example: checked {fixed F, channel C, batch child B}
        // gives 1.
        Set<CheckedItem<DeviceForShare, ChannelForShare>> list = getCheckedList();
        if (list == null) {
            return 0;
        }
        int result = 0;
        for (CheckedItem<DeviceForShare, ChannelForShare> item : list) {
            boolean channelItemIsDisableToCheck = (fixedItems != null && fixedItems.contains(item))
                    || (item.getChildItem() == null && !isDeviceEnabled(item.getGroupItem()))
                    || (item.getChildItem() != null && !isChannelEnabled(item.getChildItem()));
            boolean nvrBatchShare = item.getChildItem() != null && item.getChildItem().isNvrBatchShareChild();
            if (!channelItemIsDisableToCheck && !nvrBatchShare) {
                result++;
            }
        }
        return result;
    }

    /**
     * Skips fixed and disabled items and reuses any cached bean, building and caching one
     * otherwise. Batch-share children produce no bean of their own in the result; they are held in
     * nvrMap by the device's cloud ID. Result order follows the checked set's iteration order.
     */
    public ArrayList<ShareDeviceBean> buildShareBeans() {
        Set<CheckedItem<DeviceForShare, ChannelForShare>> list = getCheckedList();
        ArrayList<ShareDeviceBean> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        Map<String, ShareDeviceBean> nvrMap = new HashMap<>();
        for (CheckedItem<DeviceForShare, ChannelForShare> item : list) {
            ShareDeviceBean bean;
            ChannelForShare channelForShare = item.getChildItem();
            boolean channelItemIsDisableToCheck = (fixedItems != null && fixedItems.contains(item))
                    || (channelForShare == null && !isDeviceEnabled(item.getGroupItem()))
                    || (channelForShare != null && !isChannelEnabled(channelForShare));
            if (channelItemIsDisableToCheck) {
                continue;
            }
            if ((bean = shareBeans.get(item)) == null) {
                if (channelForShare == null) {
                    bean = ShareDeviceBean.buildFrom(item.getGroupItem());
                } else if (channelForShare.isNvrBatchShareChild()) {
                    bean = ShareDeviceBean.buildFromNvrBatchShare(channelForShare.getNvrBatchSharePermission());
                } else {
                    bean = ShareDeviceBean.buildFrom(channelForShare, item.getGroupItem());
                }
                // Caching here is what lets later updatePermissions and updateBeanPeriods calls
                // find the bean.
                shareBeans.put(item, bean);
            }
            if (channelForShare != null && channelForShare.isNvrBatchShareChild()) {
                nvrMap.put(item.getGroupItem().getCloudDeviceID(), bean);
            } else {
                result.add(bean);
            }
        }
        // the batch-share entry of a device passes its permissions and periods on to that device's beans
        for (ShareDeviceBean bean : result) {
            ShareDeviceBean nvrBatchShareBean = nvrMap.get(bean.getCloudDeviceID());
            if (nvrBatchShareBean != null) {
                // The batch permissions are masked by what each bean supports. Example: supported
                // 0b0111 and batch 0b0101 give 0b0101; supported 0b0011 and batch 0b0101 give
                // 0b0001.
                bean.setPermissions(bean.getSupportPermissions() & nvrBatchShareBean.getPermissions());
                bean.setPeriods(nvrBatchShareBean.getPeriods());
                bean.setWeekdays(nvrBatchShareBean.getWeekdays());
            }
        }
        return result;
    }

    /**
     * Returns null until buildShareBeans has created a bean for the item.
     */
    public ShareDeviceBean getShareBean(CheckedItem<DeviceForShare, ChannelForShare> item) {
        return shareBeans.get(item);
    }

    /**
     * True when read-only, when the group is null, or when the device is neither an NVR nor a
     * strict multi-sensor IPC. The && binds tighter than ||, so those two device tests apply only
     * when the first two are false.
     */
    public final boolean canCheckGroup(DeviceForShare group) {
        return readOnly
                || group == null
                || !group.isMultiSensorStrictIPC() && !group.isNVR();
    }

    /**
     * A channel is preselected when a fixed item names a channel with the same device ID string
     * and channel ID. Fixed items that name only a device never match here.
     */
    public final boolean isChannelPreselected(ChannelForShare channel) {
        if (fixedItems != null) {
            for (CheckedItem<DeviceForShare, ChannelForShare> existingItem : fixedItems) {
                if (existingItem.getChildItem() != null && TextUtils.equals(existingItem.getChildItem().getDevID(), channel.getDevID())
                        && (existingItem.getChildItem().getChannelID() == channel.getChannelID())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches any fixed item of the same device ID, including channel-level ones, so fixing one
     * channel makes the whole device count as preselected.
     */
    public final boolean isDevicePreselected(DeviceForShare group) {
        if (fixedItems != null) {
            for (CheckedItem<DeviceForShare, ChannelForShare> existingItem : fixedItems) {
                if (TextUtils.equals(existingItem.getGroupItem().getDevID(), group.getDevID())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A channel is disabled when it is fixed or already shared.
     */
    public boolean isChannelEnabled(ChannelForShare channelForShare) {
        return !isChannelPreselected(channelForShare) && !isChannelShared(channelForShare);
    }

    /**
     * A device is disabled when any fixed item belongs to it or it has any existing share.
     */
    public boolean isDeviceEnabled(DeviceForShare group) {
        return !isDevicePreselected(group) && !isDeviceInExisting(group);
    }

    /**
     * Subclasses decide what counts as already shared. The answer feeds isChannelEnabled, the
     * full-check count in getGroupCheckedMode, and every caller of those two methods.
     */
    public abstract boolean isChannelShared(ChannelForShare channelForShare);

    /**
     * setCheckMode in the child holder reads device and channel, so both are assigned before the
     * base bind runs.
     */
    public void bindChildViewHolder(ShareChildViewHolder holder, DeviceForShare device, int childPosition) {
        holder.device = device;
        holder.channel = device.getChildren().get(childPosition);
        super.onBindChildViewHolder(holder, device, childPosition);
    }

    /**
     * Rows of devices that already have shares get the enabled status color. Their detail text is
     * made visible only when the app config allows share editing; other rows hide it.
     */
    public void bindGroupViewHolder(ShareGroupViewHolder holder, DeviceForShare group, boolean isUnfold) {
        holder.device = group;
        if (isDeviceInExisting(group)) {
            holder.statusText.setTextColor(androidx.core.content.ContextCompat.getColor(BaseApplication.instance, ColorResources.colorEnabled));
            if (AppConfig.getInstance().isShareEditable())
                holder.detailText.setVisibility(View.VISIBLE);
        } else {
            holder.statusText.setTextColor(androidx.core.content.ContextCompat.getColor(BaseApplication.instance, ColorResources.colorDisabled));
            holder.detailText.setVisibility(View.GONE);
        }
        // The holder's device is assigned first because setCheckMode and getCheckableRegion read
        // it.
        super.onBindGroupViewHolder(holder, group, isUnfold);
    }

    //override
    @Override
    public ShareChildViewHolder onCreateChildViewHolder(ViewGroup parent) {
        // Uses the same layout as group rows.
        View root = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.layoutShareItem, parent, false);
        return new ShareChildViewHolder(root);
    }

    /**
     * Returns true for fixed or already-shared channels and for the batch-share child.
     */
    @Override
    public boolean onInterceptChildCheckStatusChange(DeviceForShare group, int groupPosition, int childIndex, boolean isChecked) {
        ChannelForShare channelForShare = group.getChildren().get(childIndex);
        return !isChannelEnabled(channelForShare) || channelForShare.isNvrBatchShareChild();
    }

    @Override
    public boolean onInterceptGroupCheckStatusChange(DeviceForShare group, int groupPosition, boolean isChecked) {
        // Returns true only for a disabled device that canCheckGroup accepts; NVRs and strict
        // multi-sensor IPCs return false here unless the adapter is read-only.
        return !isDeviceEnabled(group) && (canCheckGroup(group));
    }

    /**
     * Drops the cached bean, so the next buildShareBeans call builds a fresh one with default
     * values.
     */
    public void removeShareBean(CheckedItem<DeviceForShare, ChannelForShare> item) {
        if (shareBeans.get(item) != null) {
            shareBeans.remove(item);
        }
    }

    /**
     * Only onSelectionChanged is called from this class; the other callbacks are left to other
     * callers.
     */
    public interface ShareAdapterListener {
        void onItemRemoved(CheckedItem<DeviceForShare, ChannelForShare> item);

        void onItemAdded(CheckedItem<DeviceForShare, ChannelForShare> item);

        void onItemUpdated(CheckedItem<DeviceForShare, ChannelForShare> item);

        void onSelectionChanged();
    }

    /**
     * The channel argument is null when a device row was clicked.
     */
    public interface OnShareClickListener {
        void onChannelClicked(DeviceForShare device, ChannelForShare shareChannel);
    }

    /**
     * Holds the channel row. Its device and channel fields are set on each bind and are read by
     * setCheckMode.
     */
    public class ShareChildViewHolder extends CheckableChildVH {
        public DeviceForShare device;
        public ChannelForShare channel;
        public RelativeLayout contentLayout;
        public ShareDeviceCover deviceCover;
        public ShareChannelCover channelCover;
        public RelativeLayout checkLayout;
        public ImageView checkIcon;
        public TextView nameText;
        public ImageView arrowIcon;
        public TextView statusText;
        public TextView detailText;
        public TextView permissionText;
        public LinearLayout batchLayout;
        public LinearLayout periodLayout;
        public TextView periodValueText;
        public LinearLayout permissionLayout;
        public TextView permissionValueText;

        /**
         * Fills the child row's view references; here arrowIcon is the foldIcon view and
         * permissionText is the countText view. permissionLayout and periodLayout are searched
         * without a null check, so the layout must contain both.
         */
        public ShareChildViewHolder(View rootView) {
            super(rootView);
            MethodTrace.enter(27432);
            contentLayout = rootView.findViewById(ViewIds.contentLayout);
            deviceCover = rootView.findViewById(ViewIds.deviceCover);
            channelCover = rootView.findViewById(ViewIds.channelCover);
            checkLayout = rootView.findViewById(ViewIds.checkLayout);
            checkIcon = rootView.findViewById(ViewIds.checkIcon);
            nameText = rootView.findViewById(ViewIds.nameText);
            arrowIcon = rootView.findViewById(ViewIds.foldIcon);
            statusText = rootView.findViewById(ViewIds.statusText);
            detailText = rootView.findViewById(ViewIds.detailText);
            permissionText = rootView.findViewById(ViewIds.countText);
            batchLayout = rootView.findViewById(ViewIds.batchLayout);
            permissionLayout = rootView.findViewById(ViewIds.permissionLayout);
            permissionValueText = permissionLayout.findViewById(ViewIds.permissionValueText);
            periodLayout = rootView.findViewById(ViewIds.periodLayout);
            periodValueText = periodLayout.findViewById(ViewIds.periodValueText);
            checkLayout.setBackgroundResource(DrawableResources.itemBackground);
            permissionLayout.setBackgroundResource(DrawableResources.itemBackground);
            periodLayout.setBackgroundResource(DrawableResources.itemBackground);
            // Child rows start with the batch layout and device cover hidden and the check icon
            // shown; setCheckMode may show the batch layout later.
            batchLayout.setVisibility(View.GONE);
            deviceCover.setVisibility(View.GONE);
            checkIcon.setVisibility(View.VISIBLE);
            MethodTrace.exit(27432);
        }

        /**
         * Mode 2 shows the checked icon, or the unchecked icon for disabled channels. In
         * batch-share mode an enabled channel shows its batch layout unless the device's
         * batch-share child is selected and this row is not that child. Mode 1 leaves the batch
         * layout as it was.
         */
        @Override
        public void setCheckMode(int mode) {
            MethodTrace.enter(27451);
            switch (mode) {
                case 2:
                    checkIcon.setImageResource(isChannelEnabled(channel) ?
                            DrawableResources.checkedIcon : DrawableResources.uncheckedIcon);
                    if (isChannelEnabled(channel) && ShareDeviceSelectAdapter.this.batchShare) {
                        if (isCheckedItem(ShareDeviceSelectAdapter.this, device.getNvrBatchShareChild())
                                && !channel.equals(device.getNvrBatchShareChild())) {
                            batchLayout.setVisibility(View.GONE);
                        } else {
                            batchLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 1:
                    checkIcon.setImageResource(isChannelEnabled(channel) ?
                            DrawableResources.partialIcon : DrawableResources.partialDisabledIcon);
                    break;
                case 0:
                    checkIcon.setImageResource(isChannelEnabled(channel) ?
                            DrawableResources.emptyIcon : DrawableResources.emptyDisabledIcon);
                    batchLayout.setVisibility(View.GONE);
                    break;
            }
            MethodTrace.exit(27451);
        }

        /**
         * The whole child row acts as the check target.
         */
        @Override
        public View getCheckableRegion() {
            return itemView;
        }
    }

    /**
     * Holds the device row. checkMode keeps the last mode applied by setCheckMode.
     */
    public class ShareGroupViewHolder extends CheckableGroupVH {
        public DeviceForShare device;
        public ShareDeviceCover deviceCover;
        public ShareChannelCover channelCover;
        public ImageView checkIcon;
        public TextView nameText;
        public TextView statusText;
        public ImageView foldIcon;
        public TextView detailText;
        public TextView countText;
        public ImageView warningIcon;
        public LinearLayout batchLayout;
        public LinearLayout periodLayout;
        public TextView periodValueText;
        public LinearLayout permissionLayout;
        public TextView permissionValueText;
        /**
         * Changes only when the device is checkable, so for NVRs and strict multi-sensor IPCs
         * outside read-only mode it keeps its old value.
         */
        public int checkMode;

        /**
         * Unlike the child holder, permissionLayout may be missing here, but periodLayout must be
         * present. The batch layout and channel cover start hidden.
         */
        public ShareGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            MethodTrace.enter(27497);
            this.deviceCover = itemView.findViewById(ViewIds.deviceCover);
            this.channelCover = itemView.findViewById(ViewIds.channelCover);
            this.checkIcon = itemView.findViewById(ViewIds.checkIcon);
            this.nameText = itemView.findViewById(ViewIds.nameText);
            this.foldIcon = itemView.findViewById(ViewIds.foldIcon);
            this.statusText = itemView.findViewById(ViewIds.statusText);
            this.detailText = itemView.findViewById(ViewIds.detailText);
            this.countText = itemView.findViewById(ViewIds.countText);
            this.warningIcon = itemView.findViewById(ViewIds.warningIcon);
            this.batchLayout = itemView.findViewById(ViewIds.batchLayout);
            this.permissionLayout = itemView.findViewById(ViewIds.permissionLayout);
            if (permissionLayout != null) {
                permissionValueText = permissionLayout.findViewById(ViewIds.permissionValueText);
            }
            this.periodLayout = itemView.findViewById(ViewIds.periodLayout);
            this.periodValueText = periodLayout.findViewById(ViewIds.periodValueText);
            TPViewUtils.setVisibility(View.GONE, batchLayout, channelCover);
            MethodTrace.exit(27497);

        }

        /**
         * Does nothing for devices that canCheckGroup rejects, leaving their icon and checkMode
         * unchanged. In mode 2 the batch layout is shown only for an enabled, non-expandable
         * device in batch-share mode.
         */
        @Override
        public void setCheckMode(int mode) {
            MethodTrace.enter(27534);
            if (ShareDeviceSelectAdapter.isDeviceCheckable(ShareDeviceSelectAdapter.this, device)) {
                switch (mode) {
                    case 2:
                        checkIcon.setImageResource(isDeviceEnabled(device) ?
                                DrawableResources.checkedIcon : DrawableResources.uncheckedIcon);
                        if (isDeviceEnabled(device) && !device.isExpandable() && ShareDeviceSelectAdapter.this.batchShare) {
                            batchLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        checkIcon.setImageResource(isDeviceEnabled(device) ?
                                DrawableResources.partialIcon : DrawableResources.partialDisabledIcon);
                        break;
                    case 0:
                        checkIcon.setImageResource(isDeviceEnabled(device) ?
                                DrawableResources.emptyIcon : DrawableResources.emptyDisabledIcon);
                        batchLayout.setVisibility(View.GONE);
                        break;
                }
                checkMode = mode;
            }
            MethodTrace.exit(27534);
        }

        /**
         * The base class gets the holder's bound device rather than the node passed in. A
         * DeviceForShare node gets a device-specific icon for its fold state; any other node gets
         * the generic expanded or collapsed icon.
         */
        @Override
        public void onFoldUnfold(boolean isExpand, RecyclerView.ViewHolder holder, ListNodeInterface.GroupNode groupNode) {
            MethodTrace.enter(27506);
            super.onFoldUnfold(isExpand, holder, device);
            if (groupNode instanceof DeviceForShare) {
                DeviceForShare device = (DeviceForShare) groupNode;
                foldIcon.setImageResource(DiscoverRes.getDeviceIcon(device, isExpand));
            } else {
                foldIcon.setImageResource(isExpand ? DrawableResources.expandedIcon : DrawableResources.collapsedIcon);
            }
            MethodTrace.exit(27506);
        }

        /**
         * Only the check icon toggles selection, and only for checkable devices. Other devices get
         * no check region, which the base class receives as null.
         */
        @Override
        public View getCheckableRegion() {
            MethodTrace.enter(27541);
            View checkableItem = isDeviceCheckable(ShareDeviceSelectAdapter.this, device) ? checkIcon : null;
            MethodTrace.exit(27541);
            return checkableItem;
        }

        /**
         * True only when the last applied mode was 2 (full).
         */
        public boolean isCheckedMode() {
            return this.checkMode == 2;
        }
    }


    /**
     * Static form of canCheckGroup, used by the group holder.
     */
    public static boolean isDeviceCheckable(ShareDeviceSelectAdapter adapter, DeviceForShare group) {
        return adapter.canCheckGroup(group);
    }

    /**
     * Static form of isItemSelected, used by the child holder to test the batch-share child.
     */
    public static boolean isCheckedItem(ShareDeviceSelectAdapter adapter, Object item) {
        return adapter.isItemSelected(item);
    }

}
