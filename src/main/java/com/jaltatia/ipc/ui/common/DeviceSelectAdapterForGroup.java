/*
 * Turns the user's device and channel selection into DeviceBeans tagged with a group id, and draws
 * group-specific check boxes. The caller sets groupId first. buildDeviceList then walks the
 * inherited selection and turns each SelectionItem into a DeviceBean stamped with that id, folding
 * the chosen channels of one cloud device into a single bean. The create methods return the two
 * nested holders, so every row here uses their check-box drawing. Preselected devices and channels
 * stay locked through isGroupCheckDisabled and isChildCheckDisabled.
 */
package com.jaltatia.ipc.ui.common;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceSelectAdapterForGroup extends DeviceSelectBaseAdapter {

    /**
     * Read only by buildDeviceList. Set it through setGroupId before building, or every bean built
     * gets a null group id.
     */
    private String groupId;
    public DeviceSelectAdapterForGroup(List<DeviceBean> devices, int mode, List<SelectionItem<DeviceBean, ChannelBean>> preselected, List<SelectionItem<DeviceBean, ChannelBean>> vdpSelected) {
        super(devices, mode, preselected, vdpSelected);
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Channel items are grouped by cloud device id, using a linear scan of the beans built so far,
     * so each cloud device gets one bean holding all its chosen channels. Example: (A, ch1), (A,
     * ch3), (B, none) gives A with channels [1, 3], plus a bean for B. Items without a channel
     * always add a new bean. Output order follows the iteration order of getSelection.
     */
    public ArrayList<DeviceBean> buildDeviceList() {
        ArrayList<DeviceBean> list = new ArrayList<DeviceBean>();
        for (SelectionItem<DeviceBean, ChannelBean> item : getSelection()) {
            boolean hasNode = false;
            if (item.getChildItem() != null) {
                String cloudDeviceID = item.getGroupItem().getCloudDeviceID();
                // The scan covers every bean already in the list, including beans created from
                // device nodes.
                for (DeviceBean device : list) {
                    if (device.getCloudDeviceID().equals(cloudDeviceID)) {
                        device.getChannelList().add(new ChannelBean(item.getChildItem().getChannelID()));
                        hasNode = true;
                        break;
                    }
                }
                // First channel seen for this cloud device: start a bean with flag 1 and a fresh,
                // mutable channel list, so later channels can be appended to it.
                if (!hasNode) {
                    DeviceBean newDevice = new DeviceBean();
                    newDevice.setGroupCameraInfo(item.getGroupItem().getCloudDeviceID(), 1);
                    ArrayList<ChannelBean> channels = new ArrayList<>();
                    channels.add(new ChannelBean(item.getChildItem().getChannelID()));
                    newDevice.setChannelList(channels);
                    newDevice.setBelongGroupId(groupId);
                    list.add(newDevice);
                }
            } else { // Device Node
                DeviceBean device = new DeviceBean();
                // Type 0 with channel id -1 is stored with flag 0 and no channel list. Anything
                // else is stored with flag 1, and the group item's own channel id becomes its
                // single channel.
                if (item.getGroupItem().getType() == 0 && item.getGroupItem().getChannelID() == -1) {
                    device.setGroupCameraInfo(item.getGroupItem().getCloudDeviceID(), 0);
                } else {
                    device.setGroupCameraInfo(item.getGroupItem().getCloudDeviceID(), 1);
                    ArrayList<ChannelBean> channels = new ArrayList<>();
                    channels.add(new ChannelBean(item.getGroupItem().getChannelID()));
                    device.setChannelList(channels);
                }
                device.setBelongGroupId(groupId);
                list.add(device);
            }
        }
        return list;
    }

    @Override
    public DeviceListGroupVH createGroupViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_device_select_group_item, parent, false);
        return new GroupDeviceListGroupVH(view);
    }

    @Override
    public DeviceListChildVH createChildViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_device_select_child_item, parent, false);
        return new GroupDeviceListChildVH(view);
    }

    @Override
    public void bindGroupViewHolder(DeviceListGroupVH holder, DeviceBean device, boolean expand) {
        super.bindGroupViewHolder(holder, device, expand);
        // The share label is shown only when there is status text. An isOthers device gets the
        // share-in icon; any other device gets share-out.
        String subText = device.getShareStatusString();
        if (TextUtils.isEmpty(subText)) {
            holder.subLayout.setVisibility(View.GONE);
            holder.subText.setVisibility(View.GONE);
            holder.subIcon.setVisibility(View.GONE);
        } else {
            holder.subLayout.setVisibility(View.VISIBLE);
            holder.subText.setVisibility(View.VISIBLE);
            holder.subIcon.setVisibility(View.VISIBLE);
            holder.subIcon.setImageResource(device.isOthers() ? R.drawable.device_label_share_in : R.drawable.device_label_share_out);
            holder.subText.setText(subText);
        }
    }

    @Override
    public boolean isGroupCheckDisabled(DeviceBean group, int groupPosition, boolean expand) {
        // A preselected whole device is locked, so its check box cannot be toggled.
        return isDeviceChecked(group);
    }

    @Override
    public boolean isChildCheckDisabled(DeviceBean group, int groupPosition, int childPos, boolean expand) {
        // Applies the same lock to a preselected channel, found by its position in the group's
        // children.
        return isChannelChecked((ChannelBean) group.getChildren().get(childPos));
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public class GroupDeviceListGroupVH extends DeviceListGroupVH {

        GroupDeviceListGroupVH(View itemView) {
            super(itemView);
        }

        /**
         * Only the checked state switches to the disabled drawable for a preselected device. The
         * partial and unchecked states always use the normal drawables.
         */
        @Override
        public void updateCheckState(int state) {
            // 2: checked, 1: partly checked, 0: unchecked
            switch (state) {
                case 2: {
                    selectStatusView.setImageResource(isDeviceChecked(device) ? R.drawable.checkbox_disable : R.drawable.checkbox_normal);
                }
                break;
                case 1: {
                    selectStatusView.setImageResource(R.drawable.checkbox_partial_normal);
                }
                break;
                case 0: {
                    selectStatusView.setImageResource(R.drawable.checkbox_uncheck_normal);
                }
                break;
            }
        }
    }

    public class GroupDeviceListChildVH extends DeviceListChildVH {

        GroupDeviceListChildVH(View itemView) {
            super(itemView);
        }

        /**
         * Every state uses its disabled drawable when the channel is preselected, so locked
         * channels look inert whatever state they are in.
         */
        @Override
        public void updateCheckState(int state) {
            // 2: checked, 1: partly checked, 0: unchecked
            switch (state) {
                case 2: {
                    selectStatusView.setImageResource(isChannelChecked(channel) ? R.drawable.checkbox_disable : R.drawable.checkbox_normal);
                }
                break;
                case 1: {
                    selectStatusView.setImageResource(isChannelChecked(channel) ? R.drawable.checkbox_partial_disable : R.drawable.checkbox_partial_normal);
                }
                break;
                case 0: {
                    selectStatusView.setImageResource(isChannelChecked(channel) ? R.drawable.checkbox_uncheck_disable : R.drawable.checkbox_uncheck_normal);
                }
                break;
            }
        }
    }

}
