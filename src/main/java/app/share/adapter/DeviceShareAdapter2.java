/*
 * Shows shareable devices as flat rows on top of ShareDeviceSelectAdapter. The constructor fixes
 * most superclass options, child binding is empty and isChannelShared always answers false, so
 * only group rows carry content. Each group row gets a device-type icon, a sharer count against a
 * fixed limit of 5 and the permission summary from a cached ShareDeviceBean, while its fold,
 * permission and detail views are hidden. Every onBind entry point routes to the two bind methods,
 * and group holders are inflated from item_share_device_group.
 */
package app.share.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tpshareexportmodule.bean.ChannelForShare;
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare;
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean;
import com.jaltatia.uifoundation.list.adapter.BaseExpandableRecyclerViewAdapter;
import com.jaltatia.uifoundation.list.adapter.CheckableExpandableRecyclerViewAdapter;
import com.jaltatia.uifoundation.list.viewholder.ListNodeInterface;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.List;

import app.res.ids3.DrawableResources;
import res.LayoutIds;
import app.res.ids3.TextResIds;
import tracelog.MethodTrace;

/**
 * 设备分享适配器2
 */
public class DeviceShareAdapter2 extends ShareDeviceSelectAdapter {

    public DeviceShareAdapter2(
            boolean isShare,
            List<DeviceForShare> groupList,
            @Nullable List<CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare, ChannelForShare>> checkedList,
            @Nullable List<CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare, ChannelForShare>> existingList) {
        // Only isShare and the three lists come from the caller. The default-checked slot gets
        // null and the count slot gets Integer.MAX_VALUE, and existingItems is then set so a null
        // existingList becomes empty.
        super(true, isShare, groupList, checkedList, null, existingList, false, Integer.MAX_VALUE, false, true, false);
        MethodTrace.enter(29324);
        existingItems = existingList == null ? new ArrayList<>() : existingList;
        MethodTrace.exit(29324);
    }

    /**
     * Empty click handler for the period row: the row accepts a tap and does nothing, and it
     * replaces any listener set on that view earlier.
     */
    public static void ignoreClick(View view) {

    }

    @Override
    public boolean isChannelShared(ChannelForShare child) {
        // No channel is ever reported as already shared.
        return false;
    }

    @Override
    public void bindChildViewHolder(ShareChildViewHolder holder, DeviceForShare parent, int childPosition) {

    }

    @Override
    public void bindGroupViewHolder(ShareGroupViewHolder holder, DeviceForShare groupItem, boolean isExpanded) {
        MethodTrace.enter(29372);
        // The superclass bind runs first, and the settings below override it.
        super.bindGroupViewHolder(holder, groupItem, isExpanded);

        // The first matching device kind wins, so a device reporting several kinds gets the smart
        // lock icon before robot and charging station.
        if (groupItem.isSmartLock()) {
            holder.warningIcon.setImageResource(DrawableResources.ic_device_smart_lock);
        } else if (groupItem.isRobot()) {
            holder.warningIcon.setImageResource(DrawableResources.ic_device_robot);
        } else if (groupItem.isChargingStation()) {
            holder.warningIcon.setImageResource(DrawableResources.ic_device_charging_station);
        } else {
            holder.warningIcon.setImageResource(DrawableResources.ic_device_default);
        }

        holder.nameText.setText(groupItem.getAlias());

        TPViewUtils.setVisibility(View.GONE, holder.foldIcon, holder.permissionLayout);

        // Whole-device key with a null child; its bean is built once and reused on later binds
        // with an equal key.
        CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare, ChannelForShare> item = new CheckableExpandableRecyclerViewAdapter.CheckedItem<>(groupItem, null);

        ShareDeviceBean shareDeviceBean = shareBeans.get(item);
        if (shareDeviceBean == null) {
            shareDeviceBean = ShareDeviceBean.buildFrom(groupItem);
            shareBeans.put(item, shareDeviceBean);
        }

        // The maximum shown is the constant 5, not a value read from the bean.
        holder.statusText.setText(BaseApplication.instance.getString(TextResIds.share_sharer_count_format, shareDeviceBean.getSharerCount(), 5));
        TPViewUtils.setVisibility(View.VISIBLE, holder.statusText);

        // The period row is reused to show the permission summary, and its compound drawables are
        // cleared so no icon shows beside the text.
        holder.periodValueText.setText(shareDeviceBean.getPermissionsString());
        holder.periodValueText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        holder.periodLayout.setOnClickListener(v -> ignoreClick(v));

        TPViewUtils.setVisibility(View.GONE, holder.detailText);
        MethodTrace.exit(29372);
    }

    @Override
    public ShareGroupViewHolder createGroupViewHolder(ViewGroup parent) {
        MethodTrace.enter(29329);
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed so
        // the layout params are resolved against it.
        ShareGroupViewHolder holder = new ShareGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_share_device_group, parent, false));
        MethodTrace.exit(29329);
        return holder;
    }

    @NonNull
    @Override
    public BaseExpandableRecyclerViewAdapter.BaseGroupViewHolderTemplate onCreateGroupViewHolder(@NonNull ViewGroup parent) {
        MethodTrace.enter(29392);
        ShareGroupViewHolder holder = createGroupViewHolder(parent);
        MethodTrace.exit(29392);
        return holder;
    }

    @Override
    public void onBindGroupViewHolder(@NonNull BaseExpandableRecyclerViewAdapter.BaseGroupViewHolderTemplate holder, ListNodeInterface.GroupNode groupNode, boolean isExpanded) {
        MethodTrace.enter(29389);
        bindGroupViewHolder((ShareGroupViewHolder) holder, (DeviceForShare) groupNode, isExpanded);
        MethodTrace.exit(29389);
    }

    @Override
    public void onBindChildViewHolder(@NonNull CheckableExpandableRecyclerViewAdapter.CheckableChildVH holder, ListNodeInterface.CheckableGroupItem group, int childPosition) {
        MethodTrace.enter(29376);
        bindChildViewHolder((ShareChildViewHolder) holder, (DeviceForShare) group, childPosition);
        MethodTrace.exit(29376);
    }

    @Override
    public void onBindGroupViewHolder(@NonNull CheckableExpandableRecyclerViewAdapter.CheckableGroupVH holder, ListNodeInterface.CheckableGroupItem group, boolean isExpanded) {
        MethodTrace.enter(29380);
        bindGroupViewHolder((ShareGroupViewHolder) holder, (DeviceForShare) group, isExpanded);
        MethodTrace.exit(29380);
    }

    @Override
    public void onBindChildViewHolder(@NonNull RecyclerView.ViewHolder holder, ListNodeInterface.GroupNode group, int childPosition) {
        MethodTrace.enter(29384);
        bindChildViewHolder((ShareChildViewHolder) holder, (DeviceForShare) group, childPosition);
        MethodTrace.exit(29384);
    }
}
