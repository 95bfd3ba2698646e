/*
 * A picker for devices and channels to preview, which also marks the rows already being previewed.
 * The previewing list is merged into the initial selection and also kept in previewSelection. Both
 * bind methods check previewSelection to show a marker on matching rows. updateSelection swaps in
 * a new list and redraws. buildPreviewTargets turns the current selection into pairs of device id
 * and channel id.
 */
package com.jaltatia.ipc.ui.common;

import android.text.TextUtils;
import android.view.View;

import common.util.view.ViewUtils;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceSelectAdapterForPreview extends DeviceSelectBaseAdapter {

    private List<SelectionItem<DeviceBean, ChannelBean>> previewSelection;

    public DeviceSelectAdapterForPreview(List<DeviceBean> devices, int mode, List<SelectionItem<DeviceBean, ChannelBean>> preselected, List<SelectionItem<DeviceBean, ChannelBean>> previewingSelection) {
        super(devices, mode, preselected, previewingSelection);
        // At construction, every NVR is added to expandedGroups; other devices are not.
        for (DeviceBean device : devices) {
            if (device.isNVR()) {
                expandedGroups.add(device);
            }
        }
        previewSelection = previewingSelection;
    }

    /**
     * Replaces only the marker list and redraws all rows. The checked selection is left unchanged.
     */
    public void updateSelection(List<SelectionItem<DeviceBean, ChannelBean>> previewSelection) {
        this.previewSelection = previewSelection;
        notifyDataSetChanged();
    }

    public List<SelectionItem<DeviceBean, ChannelBean>> getPreviewSelection() {
        return previewSelection;
    }

    /**
     * Produces one key per selected item, using the numeric device id rather than the cloud id. A
     * whole-device item gets channel -1. Example: device 42 chosen whole gives (42, -1); its
     * channel 3 gives (42, 3).
     */
    public List<PreviewChannelKey> buildPreviewTargets() {
        List<PreviewChannelKey> channels = new ArrayList<>();
        for (SelectionItem<DeviceBean, ChannelBean> item : getSelection()) {
            ChannelBean channelBean = item.getChildItem();
            channels.add(new PreviewChannelKey(item.getGroupItem().getDeviceID(), channelBean == null ? -1 : item.getChildItem().getChannelID()));
        }
        return channels;
    }

    @Override
    public void bindGroupViewHolder(DeviceListGroupVH holder, DeviceBean data, boolean expand) {
        super.bindGroupViewHolder(holder, data, expand);
        if (previewSelection == null) {
            holder.previewingView.setVisibility(View.GONE);
        } else {
            // The marker shows only when the whole-device key (device, null) is in the previewing
            // list, matched by SelectionItem equality.
            holder.previewingView.setVisibility(previewSelection.contains(new SelectionItem<>(data, null)) ? View.VISIBLE : View.GONE);
        }
        String subText = data.getShareStatusString();
        if (TextUtils.isEmpty(subText)) {
            ViewUtils.setVisibility(View.GONE, new View[]{holder.subLayout, holder.subText, holder.subIcon});
        } else {
            ViewUtils.setVisibility(View.VISIBLE, new View[]{holder.subLayout, holder.subText, holder.subIcon});
            holder.subIcon.setImageResource(data.isOthers() ? R.drawable.device_label_share_in : R.drawable.device_label_share_out);
            holder.subText.setText(subText);
        }
    }

    @Override
    public void bindChildViewHolder(DeviceListChildVH holder, DeviceBean parent, int position) {
        // The base binding hides subLayout first. The code below shows it again when the channel
        // has share text.
        super.bindChildViewHolder(holder, parent, position);
        ChannelBean channelBean = parent.getChannelItem(position);
        String subText = channelBean.getShareStatusString();
        if (TextUtils.isEmpty(subText)) {
            ViewUtils.setVisibility(View.GONE, new View[]{holder.subLayout, holder.subText, holder.subIcon});
        } else {
            ViewUtils.setVisibility(View.VISIBLE, new View[]{holder.subLayout, holder.subText, holder.subIcon});
            // The icon direction follows the parent device, not the channel.
            holder.subIcon.setImageResource(parent.isOthers() ? R.drawable.device_label_share_in : R.drawable.device_label_share_out);
            holder.subText.setText(subText);
        }
        if (previewSelection == null) {
            holder.previewingView.setVisibility(View.GONE);
        } else {
            // The marker needs the exact (device, channel) pair to be in the previewing list.
            holder.previewingView.setVisibility(previewSelection.contains(new SelectionItem<>(parent, parent.getChannelItem(position))) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A plain pair built by buildPreviewTargets, where channelId -1 stands for the whole device.
     */
    public static class PreviewChannelKey {
        public long deviceId;
        public int channelId;

        public PreviewChannelKey(long did, int cid) {
            deviceId = did;
            channelId = cid;
        }
    }
}
