/*
 * Binds a two-level list of devices and their channels for choosing what to share, on top of
 * ShareDeviceSelectAdapter. Each group or child bind first asks isDeviceShared or
 * isChannelSharedOnDevice whether the row should appear, and collapses it to zero size if not.
 * Visible rows take their text, icons and click handlers from a ShareDeviceBean cached in
 * shareBeans under a CheckedItem key. Row clicks are reported through checkListener, while NVR
 * batch-share child rows toggle their own entry in the checked list. The four onBind overrides
 * route every base-class bind entry point into the two bind methods.
 */
package app.share.adapter;

import com.jaltatia.uifoundation.list.adapter.CheckableExpandableRecyclerViewAdapter.CheckedItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.ChannelForCover;
import com.jaltatia.tpshareexportmodule.bean.ChannelForShare;
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare;
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;
import com.jaltatia.uifoundation.list.adapter.BaseExpandableRecyclerViewAdapter;
import com.jaltatia.uifoundation.list.adapter.CheckableExpandableRecyclerViewAdapter;
import com.jaltatia.uifoundation.list.viewholder.ListNodeInterface;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.List;

import app.res.ids3.ColorResIds;
import app.res.ids3.DrawableResources;
import app.res.ids3.DiscoverRes;
import app.res.ids3.TextResIds;
import app.track2.TrackProxy;
import config.AppConfig;
import tracelog.MethodTrace;

/**
 * Reads the superclass state channelEnabled, initialCheckEnabled, deviceEnabled, existingItems,
 * shareBeans and checkListener. The constructor replaces existingItems, so it is non-null once
 * construction finishes.
 */
public class ChannelShareAdapter extends ShareDeviceSelectAdapter {

    public ChannelShareAdapter(
        boolean batchShare,
        boolean isLockerUsage,
        @NonNull List<DeviceForShare> groupList,
        @Nullable List<CheckedItem<DeviceForShare, ChannelForShare>> checkedList,
        @Nullable List<CheckedItem<DeviceForShare, ChannelForShare>> existingList,
        List<CheckedItem<DeviceForShare, ChannelForShare>> defaultCheckedList,
        boolean enableInitialItemCheckedState,
        int maxSelectableCount,
        boolean enableChannelLevel,
        boolean enableDeviceLevel,
            boolean enableExtraLevel) {

        super(batchShare, isLockerUsage, groupList, checkedList, defaultCheckedList, existingList, enableInitialItemCheckedState, maxSelectableCount, enableChannelLevel, enableDeviceLevel, enableExtraLevel);
        MethodTrace.enter(29527);
        // This runs after the super call, so a null existingList becomes an empty list and any
        // value the superclass stored in existingItems is overwritten; isChannelShared relies on
        // this but still checks for null.
        existingItems = existingList == null ? new ArrayList<>() : existingList;
        MethodTrace.exit(29527);
    }

    /**
     * Decides whether a channel row is shown. It asks ShareManagerImpl for existing share info for
     * the cloud device ID and channel only when channelEnabled and initialCheckEnabled are both
     * set and the device is not an isOthers device. In that case a non-empty result gives true and
     * an empty one gives false. In every other case the answer is true.
     */
    public final boolean isChannelSharedOnDevice(DeviceForShare groupItem, int channelId) {
        MethodTrace.enter(29720);
        if (channelEnabled && initialCheckEnabled && !groupItem.isOthers()) {
            boolean shared = !ShareManagerImpl.Companion.getInstance().getShareInfoByDeviceID(groupItem.getCloudDeviceID(), channelId, true).isEmpty();
            MethodTrace.exit(29720);
            return shared;
        }
        MethodTrace.exit(29720);
        return true;
    }

    /**
     * Group-level counterpart of isChannelSharedOnDevice, deciding whether a device row is shown.
     * With both flags set, an isOthers device passes only when its channel list size equals
     * getShareDeviceActualChannelNum, so 3 listed of 4 actual fails. Any other device passes only
     * if every listed channel has share info, so one channel with none hides the whole device. An
     * empty channel list passes, and with either flag off the result is always true.
     */
    public final boolean isDeviceShared(DeviceForShare groupItem) {
        MethodTrace.enter(29708);
        if (channelEnabled && initialCheckEnabled) {
            if (groupItem.isOthers()) {
                boolean allChannels = groupItem.getChannelList().size() == groupItem.getShareDeviceActualChannelNum();
                MethodTrace.exit(29708);
                return allChannels;
            }

            for (ChannelForCover channel : groupItem.getChannelList()) {
                if (ShareManagerImpl.Companion.getInstance().getShareInfoByDeviceID(groupItem.getCloudDeviceID(), channel.getChannelID(), true).isEmpty()) {
                    MethodTrace.exit(29708);
                    return false;
                }
            }
        }
        MethodTrace.exit(29708);
        return true;
    }

    @Override
    public boolean isChannelShared(ChannelForShare channel) {
        MethodTrace.enter(29688);
        if (existingItems != null) {
            for (CheckedItem<DeviceForShare, ChannelForShare> item : existingItems) {
                ChannelForShare sharedChannel = item.getChildItem();
                if (channel.getRelatedDevice().getDeviceID() == item.getGroupItem().getDeviceID()) {
                    if (sharedChannel != null && channel.getChannelID() == sharedChannel.getChannelID()) {
                        MethodTrace.exit(29688);
                        return true;
                    }
                }
            }
        }
        MethodTrace.exit(29688);
        return false;
    }

    @Override
    public void bindChildViewHolder(ShareChildViewHolder holder, final DeviceForShare groupItem, int childPosition) {
        MethodTrace.enter(29678);
        // The superclass bind runs first, so every setting below overrides what it put on the same
        // views.
        super.bindChildViewHolder(holder, groupItem, childPosition);

        // childPosition indexes groupItem.getChildren(), so an out-of-range position throws here.
        ChannelForShare channel = groupItem.getChildren().get(childPosition);

        // Filtered-out channels are collapsed rather than removed from the data, so adapter
        // positions stay unchanged.
        if (!isChannelSharedOnDevice(groupItem, channel.getChannelID())) {
            TPViewUtils.setVisibility(View.GONE, holder.itemView);
            // 判断item是否显示
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            MethodTrace.exit(29678);
            return;
        }

        TPViewUtils.setVisibility(View.VISIBLE, holder.itemView);

        // A measured size of 0x0 means this holder was last collapsed or not yet measured, so
        // width MATCH_PARENT (-1) and height WRAP_CONTENT (-2) are put back. A holder already
        // measured at a normal size keeps its params.
        if (!(holder.itemView.getMeasuredHeight() != 0 || holder.itemView.getMeasuredWidth() != 0)) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        }

        holder.nameText.setText(channel.getAlias());
        holder.arrowIcon.setVisibility(View.GONE);
        // Preselection is decided by the superclass method; here it only controls the permission
        // text.
        if (isChannelPreselected(channel)) {
            holder.permissionText.setVisibility(View.VISIBLE);
        } else {
            holder.permissionText.setVisibility(View.GONE);
        }
        holder.channelCover.refreshServiceIcon(channel);

        // Key for both the bean cache and the callbacks; the three click handlers below capture
        // this same instance.
        CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare, ChannelForShare> item = new CheckableExpandableRecyclerViewAdapter.CheckedItem<>(groupItem, channel);
        ShareDeviceBean shareDeviceBean = shareBeans.get(item);
        // On a miss the bean is built and stored, so later binds with an equal key reuse it
        // instead of rebuilding it. NVR batch children build it from the batch permission alone,
        // and other channels from the channel and its device.
        if (shareDeviceBean == null) {
            if (channel.isNvrBatchShareChild()) {
                // 批量分享
                shareDeviceBean = ShareDeviceBean.buildFromNvrBatchShare(channel.getNvrBatchSharePermission());
            } else {
                shareDeviceBean = ShareDeviceBean.buildFrom(channel, groupItem);
            }
            shareBeans.put(item, shareDeviceBean);
        }

        // Service type 3 selects its own detail string; every other type uses the default one.
        holder.detailText.setText(shareDeviceBean.getServiceType() == 3 ? TextResIds.share_detail_type3 : TextResIds.share_detail_default);

        // The sharer count, formatted as the bean's current and maximum counts, appears only when
        // deviceEnabled is set and the row is not an NVR batch child.
        if (deviceEnabled && !channel.isNvrBatchShareChild()) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(BaseApplication.instance.getString(TextResIds.share_sharer_count_format, shareDeviceBean.getSharerCount(), shareDeviceBean.getMaxSharerCount()));
        } else {
            holder.statusText.setVisibility(View.GONE);
        }

        // Channels already in existingItems get the shared colour and, when AppConfig allows
        // editing, the detail text; the rest get the normal colour and no detail text.
        if (isChannelShared(channel)) {
            holder.statusText.setTextColor(androidx.core.content.ContextCompat.getColor(BaseApplication.instance, ColorResIds.share_status_shared));
            if (AppConfig.getInstance().isShareEditable()) {
                holder.detailText.setVisibility(View.VISIBLE);
            }
        } else {
            holder.statusText.setTextColor(androidx.core.content.ContextCompat.getColor(BaseApplication.instance, ColorResIds.share_status_normal));
            holder.detailText.setVisibility(View.GONE);
        }

        // A tap on the detail text reports the item through onItemRemoved. Listeners are attached
        // on every bind, replacing those left over from the holder's previous row, and a null
        // checkListener makes the click a no-op.
        holder.detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(29470);
                TrackProxy.INSTANCE.onViewClicked(v);
                if (checkListener != null) {
                    checkListener.onItemRemoved(item);
                }
                MethodTrace.exit(29470);
            }
        });

        holder.periodValueText.setText(shareDeviceBean.getShareTimePeriodString());

        // A tap on the permission area maps to onItemUpdated.
        holder.permissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(29488);
                TrackProxy.INSTANCE.onViewClicked(v);
                if (checkListener != null) {
                    checkListener.onItemUpdated(item);
                }
                MethodTrace.exit(29488);
            }
        });

        holder.permissionValueText.setText(shareDeviceBean.getPermissionsString());

        // A tap on the period area maps to onItemAdded with the same key.
        holder.periodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(29506);
                TrackProxy.INSTANCE.onViewClicked(v);
                if (checkListener != null) {
                    checkListener.onItemAdded(item);
                }
                MethodTrace.exit(29506);
            }
        });

        // NVR batch children swap the alias for a fixed name, hide the content area, use the batch
        // background and make the whole check area toggle selection.
        if (channel.isNvrBatchShareChild()) {
            holder.nameText.setText(BaseApplication.instance.getString(TextResIds.share_nvr_batch_channel_name));
            holder.contentLayout.setVisibility(View.GONE);
            holder.checkLayout.setBackgroundResource(DrawableResources.bg_nvr_batch_item);
            holder.permissionLayout.setBackgroundResource(DrawableResources.bg_nvr_batch_item);
            holder.periodLayout.setBackgroundResource(DrawableResources.bg_nvr_batch_item);
            holder.checkLayout.setOnClickListener(v -> onNvrChildClick(holder, groupItem, channel, v));
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.checkLayout.setBackgroundResource(DrawableResources.bg_share_channel_item);
            holder.permissionLayout.setBackgroundResource(DrawableResources.bg_share_channel_item);
            holder.periodLayout.setBackgroundResource(DrawableResources.bg_share_channel_item);

            // setOnClickListener(null) does not make the view unclickable, so setClickable(false)
            // is also needed. Without both, a holder recycled from a batch row would still react
            // to taps.
            holder.checkLayout.setOnClickListener(null);
            holder.checkLayout.setClickable(false);
        }


        ViewGroup.LayoutParams params = holder.checkLayout.getLayoutParams();
        // Height is set on every bind because holders are reused between both row kinds: 44dp for
        // batch children and 76dp otherwise, converted to pixels by TPScreenUtils.
        params.height = TPScreenUtils.dp2px(channel.isNvrBatchShareChild() ? 44 : 76);
        holder.checkLayout.setLayoutParams(params);
        MethodTrace.exit(29678);
    }

    /**
     * Click target for NVR batch child rows; only the holder and the two items are used, not the
     * clicked view.
     */
    private void onNvrChildClick(ShareChildViewHolder holder, DeviceForShare parent, ChannelForShare child, View v) {
        MethodTrace.enter(29751);
        toggleChannelSelection(holder, parent, child);
        MethodTrace.exit(29751);
    }

    @Override
    public void bindGroupViewHolder(ShareGroupViewHolder holder, DeviceForShare groupItem, boolean isExpanded) {
        MethodTrace.enter(29586);
        super.bindGroupViewHolder(holder, groupItem, isExpanded);

        if (!isDeviceShared(groupItem)) {
            TPViewUtils.setVisibility(View.GONE, holder.itemView);
            // 判断item是否显示
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            MethodTrace.exit(29586);
            return;
        }

        TPViewUtils.setVisibility(View.VISIBLE, holder.itemView);

        if (!(holder.itemView.getMeasuredHeight() != 0 || holder.itemView.getMeasuredWidth() != 0)) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        }

        holder.nameText.setText(groupItem.getAlias());
        if (isDevicePreselected(groupItem)) {
            holder.countText.setVisibility(View.VISIBLE);
        } else {
            holder.countText.setVisibility(View.GONE);
        }

        holder.deviceCover.refreshServiceIcon(groupItem, groupItem.isDoorbellDualDevice());

        if (groupItem.isExpandable()) {
            holder.statusText.setVisibility(View.GONE);
            holder.foldIcon.setVisibility(View.VISIBLE);
            holder.foldIcon.setImageResource(DiscoverRes.getDeviceIcon(groupItem, isExpanded));
            holder.detailText.setVisibility(View.GONE);
            holder.batchLayout.setVisibility(View.GONE);

        } else {
            holder.foldIcon.setVisibility(View.GONE);
            // The null child marks the whole-device entry, keeping it apart from any channel key
            // of the same device.
            final CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare, ChannelForShare> item = new CheckableExpandableRecyclerViewAdapter.CheckedItem<>(groupItem, null);
            ShareDeviceBean shareDeviceBean = shareBeans.get(item);
            if (shareDeviceBean == null) {
                shareDeviceBean = ShareDeviceBean.buildFrom(groupItem);
                shareBeans.put(item, shareDeviceBean);
            }

            holder.detailText.setText(shareDeviceBean.getServiceType() == 3 ? TextResIds.share_detail_type3 : TextResIds.share_detail_default);

            // Unlike child rows there is no batch check here; deviceEnabled alone decides whether
            // the sharer count is shown.
            if (deviceEnabled) {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(BaseApplication.instance.getString(TextResIds.share_sharer_count_format, shareDeviceBean.getSharerCount(), shareDeviceBean.getMaxSharerCount()));
            } else {
                holder.statusText.setVisibility(View.GONE);
            }

            // The click mapping matches the child rows: detail text to onItemRemoved, permission
            // area to onItemUpdated and period area to onItemAdded.
            holder.detailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(29412);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    if (checkListener != null) {
                        checkListener.onItemRemoved(item);
                    }
                    MethodTrace.exit(29412);
                }
            });

            holder.permissionValueText.setText(shareDeviceBean.getPermissionsString());

            holder.permissionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(29427);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    if (checkListener != null) {
                        checkListener.onItemUpdated(item);
                    }
                    MethodTrace.exit(29427);
                }
            });

            holder.periodValueText.setText(shareDeviceBean.getShareTimePeriodString());

            holder.periodLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(29451);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    if (checkListener != null) {
                        checkListener.onItemAdded(item);
                    }
                    MethodTrace.exit(29451);
                }
            });

            // This runs after all the detail-text handling, so dual doorbell devices end with the
            // detail text hidden.
            if (groupItem.isDoorbellDualDevice()) {
                TPViewUtils.setVisibility(View.GONE, holder.detailText);
            }
        }
        MethodTrace.exit(29586);
    }

    @Override
    public void onBindChildViewHolder(@NonNull RecyclerView.ViewHolder holder, ListNodeInterface.GroupNode group, int childPosition) {
        MethodTrace.enter(29745);
        bindChildViewHolder((ShareChildViewHolder) holder, (DeviceForShare) group, childPosition);
        MethodTrace.exit(29745);
    }

    @Override
    public void onBindChildViewHolder(@NonNull CheckableExpandableRecyclerViewAdapter.CheckableChildVH holder, ListNodeInterface.CheckableGroupItem group, int childPosition) {
        MethodTrace.enter(29736);
        bindChildViewHolder((ShareChildViewHolder) holder, (DeviceForShare) group, childPosition);
        MethodTrace.exit(29736);
    }

    @Override
    public void onBindGroupViewHolder(@NonNull CheckableExpandableRecyclerViewAdapter.CheckableGroupVH holder, ListNodeInterface.CheckableGroupItem group, boolean isExpanded) {
        MethodTrace.enter(29741);
        bindGroupViewHolder((ShareGroupViewHolder) holder, (DeviceForShare) group, isExpanded);
        MethodTrace.exit(29741);
    }

    @Override
    public void onBindGroupViewHolder(@NonNull BaseExpandableRecyclerViewAdapter.BaseGroupViewHolderTemplate holder, ListNodeInterface.GroupNode group, boolean isExpanded) {
        MethodTrace.enter(29747);
        bindGroupViewHolder((ShareGroupViewHolder) holder, (DeviceForShare) group, isExpanded);
        MethodTrace.exit(29747);
    }

    /**
     * Flips the selection of one channel, with isItemSelected choosing the direction. List.remove
     * matches by equals against a freshly built CheckedItem, so removal finds the entry only if
     * CheckedItem equality compares contents. The clicked holder's check icon and batch area
     * update at once, then notifyDataSetChanged rebinds every row.
     */
    public final void toggleChannelSelection(ShareChildViewHolder holder, DeviceForShare groupItem, ChannelForShare childItem) {
        MethodTrace.enter(29734);
        final CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare, ChannelForShare> item = new CheckableExpandableRecyclerViewAdapter.CheckedItem<>(groupItem, childItem);

        if (isItemSelected(childItem)) {
            getCheckedList().remove(item);

            holder.checkIcon.setImageResource(DrawableResources.ic_checkbox_unchecked);

            holder.batchLayout.setVisibility(View.GONE);
        } else {
            getCheckedList().add(item);

            holder.checkIcon.setImageResource(DrawableResources.ic_checkbox_checked);

            holder.batchLayout.setVisibility(View.VISIBLE);

        }

        notifyDataSetChanged();
        MethodTrace.exit(29734);
    }
}
