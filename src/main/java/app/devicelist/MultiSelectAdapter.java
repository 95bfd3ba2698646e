/*
 * Backs an expandable multi-select list where devices are groups and their channels are children,
 * drawing checkbox icons and share status for each row. The library's generic bind, create and
 * intercept callbacks cast their arguments to DeviceForList, ChannelViewHolder and GroupViewHolder
 * and forward to the typed methods, so every item and holder passed in must be of those types.
 * getSelectedDevices turns the checked list into device entries from the ServiceLocator
 * device-info service, merging checked channels that share a cloud device ID into one entry. Each
 * entry is stamped with belongGroupId, so setBelongGroupId must run before getSelectedDevices.
 */
package app.devicelist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.devicelistmanagerexport.bean.ChannelForList;
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.devicelistmanagerexport.bean.DeviceShareStatus;
import com.jaltatia.uifoundation.list.adapter.BaseExpandableRecyclerViewAdapter;
import com.jaltatia.uifoundation.list.adapter.CheckableExpandableRecyclerViewAdapter;
import com.jaltatia.uifoundation.list.viewholder.ListNodeInterface;
import com.jaltatia.util.TPViewUtils;

import app.motor.DrawableRes;
import app.res.ids4.LayoutRes;
import devicelist.ServiceLocator;
import tracelog.MethodTrace;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectAdapter extends AbstractDeviceListAdapter{
    /**
     * Copied onto every entry built by getSelectedDevices; until setBelongGroupId is called it is
     * null.
     */
    public String belongGroupId;

    public MultiSelectAdapter(List<DeviceForList> devices,int listType,
                              List<CheckedItem<DeviceForList, ChannelForList>> checkedItems,
                              List<CheckedItem<DeviceForList, ChannelForList>> lockedItems) {
        // The third argument is 0 here, where SingleSelectAdapter passes 1; both lists go to the
        // superclass unchanged.
        super(devices, listType,0,  checkedItems,lockedItems);
    }

    @Override
    public boolean isDeviceNotChecked(@NonNull DeviceForList deviceForList) {
        MethodTrace.enter(33025);
        // An NVR that is offline and has an empty channel list always reports false, without
        // asking the superclass. getGroupCheckedMode then returns 0, and GroupCheckViewHolder
        // draws the disabled unchecked icon for it.
        if (deviceForList.isNVR() && !deviceForList.isOnline()&& deviceForList.getChannelList().size() == 0){
            MethodTrace.exit(33025);
            return false;
        }
        boolean deviceNotChecked = super.isDeviceNotChecked(deviceForList);
        MethodTrace.exit(33025);
        return deviceNotChecked;
    }

    @Override
    public void onBindChildViewHolder(@NonNull ChannelViewHolder holder, @NonNull DeviceForList groupItem, int childPosition) {
        MethodTrace.enter(32945);
        super.onBindChildViewHolder(holder, groupItem, childPosition);
        // Channel rows reuse the group's share views but never show them, whatever the superclass
        // bound.
        TPViewUtils.setVisibility(View.GONE, holder.shareLayout, holder.shareStatusText, holder.shareIcon);
        MethodTrace.exit(32945);
    }

    @Override
    public void bindGroupViewHolder(@NonNull GroupViewHolder holder, @NonNull DeviceForList groupItem, boolean isExpand) {
        MethodTrace.enter(32934);
        super.bindGroupViewHolder(holder, groupItem, isExpand);
        DeviceShareStatus shareStatus = groupItem.getShareStatus(holder.itemView.getContext());
        String shareStatusText = groupItem.getShareStatusString(holder.itemView.getContext());
        // An empty or null share string hides all three share views together; otherwise they are
        // all shown, with the icon taken from the status object.
        if (TextUtils.isEmpty(shareStatusText)){
            holder.shareLayout.setVisibility(View.GONE);
            holder.shareStatusText.setVisibility(View.GONE);
            holder.shareIcon.setVisibility(View.GONE);
        }else {
            holder.shareLayout.setVisibility(View.VISIBLE);
            holder.shareStatusText.setVisibility(View.VISIBLE);
            holder.shareIcon.setVisibility(View.VISIBLE);
            holder.shareIcon.setImageResource(shareStatus.getValidShareImageResource());
            holder.shareStatusText.setText(shareStatusText);
        }
        MethodTrace.exit(32934);
    }

    @NonNull
    @Override
    public ChannelViewHolder createChannelViewHolder(@NonNull ViewGroup parent) {
        MethodTrace.enter(32903);
        ChildCheckViewHolder holder =  new ChildCheckViewHolder(LayoutInflater.from(parent.getContext())
               .inflate(LayoutRes.checkableChannelItem, parent, false));
        MethodTrace.exit(32903);
        return holder;
    }

    @NonNull
    @Override
    public GroupViewHolder createGroupViewHolder(@NonNull ViewGroup parent) {
        MethodTrace.enter(32896);
        GroupCheckViewHolder holder = new GroupCheckViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.checkableDeviceItem, parent, false));
        MethodTrace.exit(32896);
        return holder;
    }

    @Override
    public boolean onInterceptChildCheckStatusChange(@NonNull DeviceForList group, int groupPosition, int childPosition, boolean checked) {
        MethodTrace.enter(32950);
        // The channel at childPosition in the group's children decides the result; the requested
        // checked value is not read.
        ChannelForList channelForList = (ChannelForList) group.getChildren().get(childPosition);
        boolean b = isChannelChecked(channelForList);
        MethodTrace.exit(32950);
        return b;
    }

    @Override
    public int getGroupCheckedMode(ListNodeInterface.CheckableGroupItem groupItem){
        MethodTrace.enter(33037);
        // The cast picks the DeviceForList overload below, which is more specific than this one.
        int mode = getGroupCheckedMode((DeviceForList) groupItem);
        MethodTrace.exit(33037);
        return mode;
    }

    public int getGroupCheckedMode(DeviceForList groupItem) {
        MethodTrace.enter(33031);
        // When isDeviceNotChecked is false, the mode is forced to 0 and the superclass is not
        // consulted.
        if (isDeviceNotChecked(groupItem)){
            int groupCheckedMode = super.getGroupCheckedMode(groupItem);
            MethodTrace.exit(33031);
            return groupCheckedMode;
        }
        MethodTrace.exit(33031);
        return 0;
    }

    public ArrayList<DeviceForList> getSelectedDevices(){
        String groupId;
        MethodTrace.enter(33012);
        ArrayList<DeviceForList> checkedDevices = new ArrayList<>();

        // Iterates over a copy, so changes to the adapter's checked list during the loop do not
        // affect it.
        List<CheckedItem<DeviceForList, ChannelForList>> checkedList = new ArrayList<>(getCheckedList());
        for (CheckedItem<DeviceForList, ChannelForList> item : checkedList) {
            // A checked item with a child is one channel; it joins an existing entry for the same
            // device or starts a new one.
            if (item.getChildItem() != null) {
                boolean addChannel = false;
                groupId = item.getGroupItem().getCloudDeviceID();
                // Linear search over the entries built so far, keyed by cloud device ID. For
                // example, channels 1 and 3 of device "A" checked in that order give one entry
                // whose channel list is [1, 3].
                for (DeviceForList checkedDevice : checkedDevices) {
                    if (checkedDevice.getCloudDeviceID().equals(groupId)) {
                        checkedDevice.getChannelList().add(ServiceLocator.getDevInfoListService().getChannel(item.getChildItem().getChannelID()));
                        addChannel = true;
                        break;
                    }
                }
                if (!addChannel){
                    DeviceForList deviceForList =  ServiceLocator.getDevInfoListService().getCurrentDevice();
                    // A new entry built from a single checked channel always gets type 1, with
                    // that channel as its only channel.
                    deviceForList.setGroupCameraInfo(item.getGroupItem().getCloudDeviceID(), 1, item.getGroupItem().getMaxChannelNumber());
                    ArrayList<ChannelForList> channelForLists = new ArrayList<>();
                    channelForLists.add(ServiceLocator.getDevInfoListService().getChannel(item.getChildItem().getChannelID()));
                    deviceForList.setChannelList(channelForLists);
                    deviceForList.setBelongGroupId(belongGroupId);
                    checkedDevices.add(deviceForList);
                }
            }else {
                DeviceForList deviceForList =  ServiceLocator.getDevInfoListService().getCurrentDevice();
                // A checked group item with type 1 or with a channel ID other than -1 is treated
                // as a single channel; any other group keeps its own type and gets no channel list
                // here.
                if (item.getGroupItem().getType() == 1|| item.getGroupItem().getChannelID() != -1) {
                    deviceForList.setGroupCameraInfo(item.getGroupItem().getCloudDeviceID(), 1, item.getGroupItem().getMaxChannelNumber());
                    ArrayList<ChannelForList> channelForLists = new ArrayList<>();
                    channelForLists.add(ServiceLocator.getDevInfoListService().getChannel(item.getGroupItem().getChannelID()));
                    deviceForList.setChannelList(channelForLists);
                }else {
                    deviceForList.setGroupCameraInfo(item.getGroupItem().getCloudDeviceID(), item.getGroupItem().getType(), item.getGroupItem().getMaxChannelNumber());
                }
                deviceForList.setBelongGroupId(belongGroupId);
                checkedDevices.add(deviceForList);
            }
        }

        MethodTrace.exit(33012);
        return checkedDevices;
    }

    public void setBelongGroupId(String belongGroupId) {
        this.belongGroupId = belongGroupId;
    }

    /**
     * Channel row holder whose icon depends on both the check mode and isChannelChecked for its
     * bound channel.
     */
    public class ChildCheckViewHolder extends ChannelViewHolder {

        public ChildCheckViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setCheckMode(int mode) {
            MethodTrace.enter(32846);
            switch (mode) {
                case 0:
                    // When isChannelChecked is true, each mode uses its disabled icon variant; a
                    // mode outside 0 to 2 leaves the icon unchanged.
                    checkIcon.setImageResource(isChannelChecked(channel) ? DrawableRes.checkboxUncheckedDisabled : DrawableRes.checkboxUnchecked);
                    break;
                case 1:
                    checkIcon.setImageResource(isChannelChecked(channel) ? DrawableRes.channelCheckboxPartCheckedDisabled : DrawableRes.channelCheckboxPartChecked);
                    break;
                case 2:
                    checkIcon.setImageResource(isChannelChecked(channel) ? DrawableRes.checkboxCheckedDisabled : DrawableRes.channelCheckboxChecked);
                    break;
                default:
                    break;
            }
            MethodTrace.exit(32846);
        }
    }

    /**
     * Device row holder; modes 0 and 2 depend on the device's checked state, while mode 1 does
     * not.
     */
    public class GroupCheckViewHolder extends GroupViewHolder {

        public GroupCheckViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setCheckMode(int mode) {
            MethodTrace.enter(32871);
            switch (mode) {
                case 0:
                    // Mode 0 shows the normal unchecked icon only when isDeviceNotChecked is true,
                    // so an offline empty NVR gets the disabled one.
                    checkIcon.setImageResource(isDeviceNotChecked(device) ? DrawableRes.checkboxUnchecked : DrawableRes.checkboxUncheckedDisabled);
                    break;
                case 2:
                    checkIcon.setImageResource(isDeviceChecked(device) ? DrawableRes.checkboxCheckedDisabled: DrawableRes.groupCheckboxChecked);
                    break;
                case 1:
                    // Part-checked draws the same icon whatever the device's state.
                    checkIcon.setImageResource( DrawableRes.groupCheckboxPartChecked);
                    break;
                default:
                    break;
            }
            MethodTrace.exit(32871);
        }
    }


    @Override
    public void onBindChildViewHolder(CheckableExpandableRecyclerViewAdapter.CheckableChildVH holder, ListNodeInterface.CheckableGroupItem checkableGroupItem, int groupPosition) {
        MethodTrace.enter(33043);
        // Forwards its third argument unchanged as the child position of the typed overload.
        onBindChildViewHolder((ChannelViewHolder)holder,(DeviceForList) checkableGroupItem,groupPosition);
        MethodTrace.exit(33043);
    }

    @Override
    public void onBindGroupViewHolder(CheckableExpandableRecyclerViewAdapter.CheckableGroupVH holder, ListNodeInterface.CheckableGroupItem checkableGroupItem, boolean isExpand) {
        MethodTrace.enter(33045);
        bindGroupViewHolder((GroupViewHolder)holder,(DeviceForList) checkableGroupItem,isExpand);
        MethodTrace.exit(33045);
    }

    @Override
    public ChannelViewHolder onCreateChildViewHolder(ViewGroup parent) {
        MethodTrace.enter(33061);
        ChannelViewHolder channelViewHolder = createChannelViewHolder(parent);
        MethodTrace.exit(33061);
        return channelViewHolder;
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        MethodTrace.enter(33062);
        GroupViewHolder groupViewHolder = createGroupViewHolder(parent);
        MethodTrace.exit(33062);
        return groupViewHolder;
    }


    @Override
    public boolean onInterceptChildCheckStatusChange(ListNodeInterface.CheckableGroupItem groupItem, int groupPosition, int childPosition, boolean checked) {
        MethodTrace.enter(33034);
        boolean intercept = onInterceptChildCheckStatusChange((DeviceForList) groupItem, groupPosition, childPosition, checked);
        MethodTrace.exit(33034);
        return intercept;
    }

    @Override
    public void onBindChildViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, ListNodeInterface.GroupNode groupItem, int childPosition) {
        MethodTrace.enter(33053);
        onBindChildViewHolder((ChannelViewHolder)viewHolder,(DeviceForList) groupItem,childPosition);
        MethodTrace.exit(33053);
    }

    @Override
    public void onBindGroupViewHolder(BaseExpandableRecyclerViewAdapter.BaseGroupViewHolderTemplate holder, ListNodeInterface.GroupNode groupItem, boolean isExpand) {
        MethodTrace.enter(33058);
        bindGroupViewHolder((GroupViewHolder)holder,(DeviceForList) groupItem,isExpand);
        MethodTrace.exit(33058);
    }
}
