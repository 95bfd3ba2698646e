/*
 * Shows one device's channels as cover tiles in a RecyclerView. The abstract base holds the
 * device, a keyword filter and the channel click listener. For an NVR it counts items from the
 * keyword-filtered visible channels; for other devices it uses the child count. ChannelAdapter
 * creates ChannelHolder tiles, sizes them from the item count, and binds each position to a
 * channel taken from that same filtered or full list. Full binds reset every view state of a
 * recycled tile, while payload binds refresh only push status or cloud storage, and clicks pass a
 * firmware-upgrade check before reaching a listener.
 */
package app.devicelist2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.devicelistmanagerexport.bean.ChannelForList;
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;

import app.track2.TrackProxy;
import app.devicelist.util.DeviceListUtilsKt;
import app.devicelist.util.DeviceTagUtils;
import app.resources.DimenRes;
import app.res.ids4.LayoutRes;
import kotlinx.coroutines.CoroutineScope;
import tracelog.MethodTrace;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public abstract class DeviceChannelAdapter<T extends BaseChannelHolder> extends RecyclerView.Adapter<T> {

    public DeviceForList device;
    public ChannelClickListener clickListener;

    public String keyword = "";

    public interface ChannelClickListener {
        void onChannelClicked(DeviceForList device, ChannelForList channel);
    }

    public interface ChannelItemClickListener {
        void onItemClick(View view, ChannelForList channel);
    }

    public interface CloudStorageListener {
        void onCloudStorageClicked(DeviceForList device, int channelId);
    }

    public interface FirmwareUpgradeListener {
        void onShowFirmwareUpgradeClicked(DeviceForList device);
    }

    public DeviceChannelAdapter(DeviceForList device, ChannelClickListener listener) {
        this.device = device;
        this.clickListener = listener;
    }

    /**
     * Only stores the filter, which is empty by default. The visible count and the bound channels
     * change only after the adapter is notified.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getItemCount() {
        // Must match the list that bindChannelItem indexes. For an NVR, both start from
        // getVisibleChannelsInGroup with the current keyword.
        return device.isNVR() ?
                DeviceTagUtils.getVisibleChannelsInGroup(device, keyword).size() :
                device.getChildCount();
    }

    /**
     * Extends the raw base type, so the RecyclerView callbacks below receive plain ViewHolders and
     * cast them. Every holder this adapter creates is a ChannelHolder, so the cast holds.
     */
    public static class ChannelAdapter extends DeviceChannelAdapter {
        public ChannelItemClickListener itemClickListener;
        public CloudStorageListener cloudStorageListener;
        /**
         * Despite the name, this holds a CoroutineScope. It is only passed to the battery and LTE
         * refresh helpers, and when it is null those refreshes are skipped.
         */
        public CoroutineScope sensorListener;
        public FirmwareUpgradeListener firmwareListener;

        public ChannelAdapter(DeviceForList device, ChannelClickListener clickListener,
                              ChannelItemClickListener itemListener,
                              CloudStorageListener storageListener,
                              FirmwareUpgradeListener firmwareListener,
                              CoroutineScope sensorListener) {
            super(device, clickListener);
            this.itemClickListener = itemListener;
            this.cloudStorageListener = storageListener;
            this.sensorListener = sensorListener;
            this.firmwareListener = firmwareListener;
        }

        /**
         * Returns true after notifying the firmware listener, but only when the device supports
         * the spec module and a listener is set. Both click handlers stop on true, so the upgrade
         * prompt takes precedence over opening the channel.
         */
        private boolean handleFirmwareUpgrade(DeviceForList device) {
            MethodTrace.begin(41423);
            if (DeviceListUtilsKt.isSupportSpecModule(device) && firmwareListener != null) {
                firmwareListener.onShowFirmwareUpgradeClicked(device);
                MethodTrace.end(41423);
                return true;
            }
            MethodTrace.end(41423);
            return false;
        }

        public final String getDisplayName(ChannelForList channel) {
            MethodTrace.begin(41370);
            // An owned single-channel device shows the channel name. A multi-channel device or one
            // shared from others shows the alias instead.
            String name = device.isSingleChannel() && !device.isShareFromOthers() ? channel.getName() : channel.getAlias();
            MethodTrace.end(41370);
            return name;
        }

        public final void bindDoorbellState(ChannelForList channel, ChannelHolder holder) {
            MethodTrace.begin(41367);
            // Hides the icon again even though bindChannelItem made it visible just before, so
            // dual doorbell tiles show no icon.
            holder.iconView.setVisibility(View.GONE);
            // Channel 1 shows the device's push status, Wi-Fi, and (when a scope exists) battery
            // and LTE. Any other channel is reset to push status 0 and no Wi-Fi signal, so a
            // recycled tile does not keep channel 1's indicators.
            if (channel.getChannelID() == 1) {
                holder.coverView.updateMessagePushStatus(device.getMessagePushStatus(), device.isOthers());
                if (sensorListener != null) {
                    DeviceListUtilsKt.refreshBatteryState(holder.coverView, device, false, sensorListener);
                    DeviceListUtilsKt.refreshLteState(holder.coverView, device, false, sensorListener);
                }
                DeviceListUtilsKt.refreshWifiState(holder.coverView, device, false);
            } else {
                holder.coverView.updateMessagePushStatus(0, channel.isOthers());
                holder.coverView.updateWifiSignal(false, 0);
            }
            MethodTrace.end(41367);
        }

        public final void bindCloudStorageState(ChannelHolder holder, ChannelForList channel) {
            MethodTrace.begin(41384);
            // For an owned multi-sensor IPC, cloud storage is queried per channel through the
            // helper. Its callback does nothing and returns Unit.INSTANCE because the helper
            // expects a Kotlin lambda.
            if (device.isIPC() && device.isSupportMultiSensor()
                    && !device.isOthers()) {
                // On a dual doorbell, channel 1 gets every cloud-storage flag cleared instead of a
                // query.
                if (device.isDoorbellDualDevice() && channel.getChannelID() == 1) {
                    holder.coverView.updateCloudStorage(false, false, false);
                } else {
                    DeviceListUtilsKt.updateCloudStorageState(holder.coverView, channel.getDeviceCloudID(),
                            channel.getChannelID(), device.getListType(), () -> Unit.INSTANCE);
                }
            } else {
                // Shared devices and all other device kinds use the channel's own
                // needShowCloudStorageIcon flag.
                holder.coverView.updateCloudStorage(channel.needShowCloudStorageIcon(), false, false);
            }
            MethodTrace.end(41384);
        }

        private void onCloudStorageClick(ChannelForList channel, View view) {
            MethodTrace.begin(41440);
            // Forwards the device and the channel ID. Without a listener the tap does nothing.
            if (cloudStorageListener != null) {
                cloudStorageListener.onCloudStorageClicked(device, channel.getChannelID());
            }
            MethodTrace.end(41440);
        }

        public void bindChannelItem(ChannelHolder holder, int position) {
            MethodTrace.begin(41356);
            // Set in both branches so a recycled holder never keeps a stale visibility; the
            // position guard below may still hide the title.
            if (device.isDoorbellDualDevice()) {
                holder.titleView.setVisibility(View.GONE);
            } else {
                holder.titleView.setVisibility(View.VISIBLE);
            }
            // A position at or past the item count gets a blank default tile with no click handler
            // and no icon, instead of indexing the channel list.
            if (position >= getItemCount()) {
                holder.titleView.setVisibility(View.GONE);
                holder.coverView.showDefaultCover();
                holder.itemView.setOnClickListener(null);
                holder.iconView.setVisibility(View.GONE);
                MethodTrace.end(41356);
                return;
            }
            // Must resolve the same list the count came from. For an NVR, the keyword-filtered
            // visible channels pass through resolveChannelList, so position 0 is the first visible
            // match.
            List<ChannelForList> channels = device.isNVR() ?
                    DeviceTagUtils.resolveChannelList(device, DeviceTagUtils.getVisibleChannelsInGroup(device, keyword)) :
                    device.getChannelList();
            ChannelForList channel = channels.get(position);
            holder.iconView.setVisibility(View.VISIBLE);
            // Push and cloud controls are enabled only when the device is in the default list
            // type.
            holder.coverView.setMessagePushEnabled(DeviceTagUtils.isDefaultListType(device));
            holder.coverView.setCloudEnabled(DeviceTagUtils.isDefaultListType(device));
            holder.titleView.setText(getDisplayName(channel));
            holder.coverView.bindChannel(channel, device.isSupportDeposit(), device.isSleep());
            if (device.isDoorbellDualDevice()) {
                bindDoorbellState(channel, holder);
            }
            bindCloudStorageState(holder, channel);
            // Only channel 0 of a strict multi-sensor IPC refreshes LTE. Every other tile clears
            // its 4G signal, so a recycled tile shows no stale indicator.
            if (sensorListener != null && device.isMultiSensorStrictIPC() && channel.getChannelID() == 0) {
                //主通道需要刷新设备信号
                DeviceListUtilsKt.refreshLteState(holder.coverView, device, false, sensorListener);
            } else {
                holder.coverView.updateSignal4g(false, 0);
            }
            // The lambda captures this bind's channel, and each rebind replaces it with the
            // current one.
            holder.coverView.setCloudStorageClickListener(view -> this.onCloudStorageClick(channel, view));
            // The icon click goes to the item listener with the view, while the whole-tile click
            // below goes to the channel listener. Both offer the firmware upgrade first.
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodTrace.begin(41232);
                    TrackProxy.INSTANCE.onViewClicked(view);
                    if (handleFirmwareUpgrade(device)) {
                        MethodTrace.end(41232);
                        return;
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, channel);
                    }
                    MethodTrace.end(41232);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.begin(41254);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    if (handleFirmwareUpgrade(device)) {
                        MethodTrace.end(41254);
                        return;
                    }
                    if (clickListener != null) {
                        clickListener.onChannelClicked(device, channel);
                    }
                    MethodTrace.end(41254);
                }
            });

            DeviceListUtilsKt.addClickScale(holder.itemView, holder.itemView);
            MethodTrace.end(41356);
        }


        /**
         * An empty payload list means a full bind. Otherwise only the listed parts change: push
         * status comes from the channel's own status (not the device's), and cloud storage is
         * re-run. Payload keys not checked here leave the tile unchanged.
         */
        public void bindPayloadItem(ChannelHolder holder, int position, List<Object> payloads) {
            MethodTrace.begin(41313);
            if (payloads.isEmpty()) {
                bindChannelItem(holder, position);
            } else {
                // NVR resolves the same keyword-filtered list as bindChannelItem; other devices use
                // the full channel list. The size check below skips positions outside that list.
                ArrayList<ChannelForList> channels = DeviceTagUtils.resolveChannelList(device, device.isNVR() ?
                        DeviceTagUtils.getVisibleChannelsInGroup(device, keyword) : device.getChannelList());
                if (position < channels.size()) {
                    ChannelForList channel = channels.get(position);
                    if (payloads.contains(IPCAppBaseConstants.PAYLOAD_MESSAGE_PUSH_STATUS)) {
                        holder.coverView.updateMessagePushStatus(channel.getMessagePushStatus(), channel.isOthers());
                    }
                    if (payloads.contains(IPCAppBaseConstants.PAYLOAD_CLOUD_STORAGE)) {
                        bindCloudStorageState(holder, channel);
                    }
                }
            }
            MethodTrace.end(41313);
        }

        /**
         * Inflated without attaching so RecyclerView can add it. The width set by adjustItemWidth
         * replaces the one from ChannelHolder's constructor, because it runs afterwards.
         */
        public ChannelHolder createChannelHolder(ViewGroup parent, int viewType) {
            MethodTrace.begin(41293);
            ChannelHolder holder = new ChannelHolder(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.item_channel_cover, parent, false));
            adjustItemWidth(holder, parent.getContext());
            MethodTrace.end(41293);
            return holder;
        }

        public final void adjustItemWidth(ChannelHolder holder, Context context) {
            MethodTrace.begin(41410);
            int mScreenWidth = (int) (TPScreenUtils.getScreenSize(context)[0] - (2 * context.getResources().getDimension(DimenRes.channel_list_horizontal_margin)));
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            int count = getItemCount();
            float itemColumnMargin = context.getResources().getDimension(DimenRes.channel_item_column_margin);
            float itemCloumnLeftMargin = context.getResources().getDimension(DimenRes.channel_item_column_left_margin);
            // Width depends on the item count when the holder is created. Example: a 1080px screen
            // with 16px side margins leaves 1048, and with a 12px column margin and 3 channels the
            // width is (1048 - 12) / 2 = 518. Zero or one channel gives -1, which is MATCH_PARENT,
            // for a single full-width tile. Holders created earlier keep their width if the count
            // later changes.
            if (count <= 4 && count >= 2) {
                layoutParams.width = (int) ((mScreenWidth - itemColumnMargin) / 2);
            } else if (count > 4) {
                layoutParams.width = (int) ((mScreenWidth - itemCloumnLeftMargin - 2 * itemColumnMargin) / 2);
            } else {
                layoutParams.width = -1;
            }
            holder.itemView.setLayoutParams(layoutParams);
            MethodTrace.end(41410);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i, List payloads) {
            MethodTrace.begin(41426);
            bindPayloadItem((ChannelHolder) holder, i, payloads);
            MethodTrace.end(41426);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            MethodTrace.begin(41431);
            bindChannelItem((ChannelHolder) holder, i);
            MethodTrace.end(41431);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MethodTrace.begin(41434);
            ChannelHolder holder = createChannelHolder(parent, viewType);
            MethodTrace.end(41434);
            return holder;
        }


    }
}
