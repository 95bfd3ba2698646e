/*
 * Cover for search results that draws a device, a single channel or a whole group, depending on
 * the result's type. Devices go through the base bind, and channels get one picture with a
 * separate inactive variant. A group of several devices is flattened into at most four tiles, and
 * each multi-channel device contributes its channels one by one. It uses the same list layout and
 * default images as DeviceListCover.
 */
package com.jaltatia.ipc.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.gridlayout.widget.GridLayout;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceSearchBean;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.ipc.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceSearchCover extends DeviceCover {

    public DeviceSearchCover(Context context) {
        super(context);
    }

    public DeviceSearchCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceSearchCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getMergeLayoutResID() {
        return R.layout.view_device_cover_list;
    }

    @Override
    protected int getDefaultIPCCoverResID() {
        return R.drawable.device_cover_m_light;
    }

    @Override
    protected int getDefaultNVRCoverResID() {
        return R.drawable.device_cover_m_light;
    }

    /**
     * Any type other than IPC, CONTROLLER, CHANNEL or GROUP leaves the view untouched, without a
     * reset.
     */
    public void bindSearchResult(DeviceSearchBean itemBean) {
        if (itemBean.getType() == DeviceSearchBean.Type.IPC || itemBean.getType() == DeviceSearchBean.Type.CONTROLLER) {
            bind(itemBean.getDeviceBean());
        } else if (itemBean.getType() == DeviceSearchBean.Type.CHANNEL) {
            bindChannel(itemBean.getChannelBean());
        } else if (itemBean.getType() == DeviceSearchBean.Type.GROUP) {
            bindGroup(itemBean.getGroupBean());
        }
    }

    /**
     * Unlike DeviceGridCover.bindChannel, an inactive channel keeps its own cover URI and skips
     * the share checks.
     */
    public void bindChannel(ChannelBean channel) {
        resetViews();
        setCloudIconVisible(TimeUtils.isChannelCloudServiceOn(channel));
        if (!channel.isActive()) {
            //空通道
            showInactiveChannel(channel.getCoverUri());
            return;
        }

        boolean isOnline = channel.isOnline();
        String coverUri = channel.getCoverUri();
        // The cloud icon is set before bindCover and the alarm icon after it; bindCover touches
        // neither.
        bindCover(channel.isInSharePeriod(), isOnline, channel.isShareEnable(), coverUri, channel.isSupportFishEye());

        setAlarmIcon(channel.getMessagePushStatus(), channel.isOthers());
    }

    protected void showInactiveChannel(String coverUri) {
        showExceptionText();
        // The all-true flags keep bindCover from writing any message, so the inactive text set
        // next is the only one. The play button bindCover shows for an empty URI is hidden
        // afterwards.
        bindCover(true, true, true, coverUri, false);
        exceptionText.setText(showHint ? getContext().getString(R.string.devicelist_device_status_channel_inactive) : "");
        playIcon.setVisibility(GONE);
    }

    protected void bindGroup(GroupBean group) {
        resetViews();

        coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The group's devices are fetched from the app context by group id.
        ArrayList<DeviceBean> deviceList = IPCApplication.instance.getAppContext().devGetGroupDeviceList(group.getId());
        if (deviceList.isEmpty()) {
            showDefaultNvrCover();
        } else {
            // A single device is drawn as that device's own cover through bind, which resets the
            // view again.
            if (deviceList.size() == 1) {
                bind(deviceList.get(0));
            } else {
                List<DeviceSearchBean> deviceSearchList = new ArrayList<>();
                // For example, a group holding an NVR with two channels and one plain device gives
                // [channel, channel, IPC]. Slots 0 to 2 are filled, slot 3 gets an empty tile, and
                // entries past the fourth are not drawn.
                for (DeviceBean bean : deviceList) {
                    if (bean.isNVR() || bean.isSupportMultiSensor()) {
                        for (ChannelBean channel : bean.getChildren()) {
                            deviceSearchList.add(new DeviceSearchBean(channel));
                        }
                    } else {
                        if (bean.isOblaVik()) {
                            deviceSearchList.add(new DeviceSearchBean(bean, DeviceSearchBean.Type.CONTROLLER));
                        } else {
                            deviceSearchList.add(new DeviceSearchBean(bean, DeviceSearchBean.Type.IPC));
                        }
                    }
                }

                // Always four slots here, using the same row i / 2, column i % 2 mapping as
                // bindMultiChannel.
                int size = 4;

                gridLayout.setRowCount(2);
                gridLayout.setColumnCount(2);
                gridLayout.setOrientation(GridLayout.VERTICAL);
                gridLayout.setVisibility(VISIBLE);
                for (int i = 0; i < size; i++) {

                    GridLayout.Spec rowSpec = GridLayout.spec(i / gridLayout.getColumnCount(), 1f);
                    GridLayout.Spec columnSpec = GridLayout.spec(i % gridLayout.getRowCount(), 1f);

                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                    layoutParams.width = 0;
                    layoutParams.height = 0;
                    layoutParams.setMargins(gridMargin, gridMargin, gridMargin, gridMargin);

                    DeviceCover channelCover = null;
                    if (i >= deviceSearchList.size()) {
                        //空通道
                        channelCover = createChannelCover(showPlayIcon, false, false);
                        channelCover.setShowAlarm(false);
                        channelCover.setShowCloud(false);
                        channelCover.setShowHint(false);
                        channelCover.showEmptyCover();

                        gridLayout.addView(channelCover, layoutParams);
                    } else {
                        DeviceSearchBean item = deviceSearchList.get(i);
                        if (item.getType() == DeviceSearchBean.Type.IPC || item.getType() == DeviceSearchBean.Type.CONTROLLER) {

                            DeviceBean device = item.getDeviceBean();
                            // A device tile is enterable when the device is online and in its
                            // share period; a channel tile also requires the channel to be active.
                            boolean canPlay = device.isOnline() && device.isInSharePeriod();
                            channelCover = createDeviceCover(showPlayIcon, canPlay);
                            channelCover.setShowAlarm(false);
                            channelCover.setShowCloud(false);
                            channelCover.setShowHint(false);
                            channelCover.bind(device);
                            gridLayout.addView(channelCover, layoutParams);
                        } else {
                            ChannelBean channel = item.getChannelBean();
                            boolean canPlay = channel.isActive() && channel.isOnline() && channel.isInSharePeriod();
                            // Tiles here are built with the third flag false, unlike the two-tile
                            // layout in bindMultiChannel.
                            ChannelCover itemCover = createChannelCover(showPlayIcon, canPlay, false);
                            itemCover.setShowAlarm(false);
                            itemCover.setShowCloud(false);
                            itemCover.setShowHint(false);
                            itemCover.bindChannel(channel);
                            gridLayout.addView(itemCover, layoutParams);
                        }
                    }
                }
            }
        }
    }
}
