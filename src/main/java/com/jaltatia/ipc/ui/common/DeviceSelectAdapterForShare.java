/*
 * A picker for devices and channels to share. buildShareDeviceList converts each selected item
 * into one ShareDeviceBean: from the device for a whole-device pick, or from the channel
 * otherwise. Preselected items are locked, and group rows never show a share label.
 */
package com.jaltatia.ipc.ui.common;

import android.text.TextUtils;
import android.view.View;

import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.ShareDeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DeviceSelectAdapterForShare extends DeviceSelectBaseAdapter {

    public DeviceSelectAdapterForShare(List<DeviceBean> devices, int mode, List<SelectionItem<DeviceBean, ChannelBean>> preselected, List<SelectionItem<DeviceBean, ChannelBean>> vdpSelected) {
        super(devices, mode, preselected, vdpSelected);
    }

    public List<ShareDeviceBean> buildShareDeviceList() {
        final Set<SelectionItem<DeviceBean, ChannelBean>> selection = getSelection();
        // Sized to the selection, since each item yields exactly one bean.
        List<ShareDeviceBean> shareDevices = new ArrayList<ShareDeviceBean>(selection.size());
        for (SelectionItem<DeviceBean, ChannelBean> item : selection) {
            ChannelBean channel = item.getChildItem();
            if (channel == null) {
                shareDevices.add(ShareDeviceBean.buildFrom(item.getGroupItem()));
            } else {
                shareDevices.add(ShareDeviceBean.buildFrom(item.getChildItem()));
            }
        }
        return shareDevices;
    }

    @Override
    public void bindGroupViewHolder(DeviceListGroupVH holder, DeviceBean data, boolean expand) {
        super.bindGroupViewHolder(holder, data, expand);
        // subText stays null, so the sub layout, text and icon are always hidden on share rows.
        String subText = null;
        if (TextUtils.isEmpty(subText)) {
            holder.subLayout.setVisibility(View.GONE);
            holder.subText.setVisibility(View.GONE);
            holder.subIcon.setVisibility(View.GONE);
        } else {
            holder.subLayout.setVisibility(View.VISIBLE);
            holder.subText.setVisibility(View.VISIBLE);
            holder.subIcon.setVisibility(View.GONE);
            holder.subText.setText(subText);
        }
    }

    @Override
    public boolean isGroupCheckDisabled(DeviceBean group, int groupPosition, boolean expand) {
        // Preselected devices, and in the next method preselected channels, cannot be toggled
        // here.
        return isDeviceChecked(group);
    }

    @Override
    public boolean isChildCheckDisabled(DeviceBean group, int groupPosition, int childPos, boolean expand) {
        return isChannelChecked((ChannelBean) group.getChildren().get(childPos));
    }

}
