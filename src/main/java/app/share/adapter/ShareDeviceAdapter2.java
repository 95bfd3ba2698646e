/*
 * Shows shared devices as RecyclerView rows using one layout. On each bind, a DeviceForShare is
 * looked up through ServiceLocator from the row's cloud device ID and channel. Its type flags pick
 * the cover image, the source of the name and the sharer-count wording. For devices that are not
 * special types, cloud storage info from either the shared account or the device itself decides
 * the badge icon. A platform bitmask controls which of four icons appear. Taps and long presses go
 * to DeviceActionListener, and setDevices swaps data without redrawing.
 */
package app.share.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.devicehelper.AppUtils;
import app.res.ids3.DrawableResources;
import app.res.ids3.ImageResIds;
import res.LayoutIds;
import app.res.ids3.ServiceLocator;
import app.res.ids3.DiscoverRes;
import app.res.ids3.TextResIds;
import app.track2.TrackProxy;
import com.jaltatia.image.PictureUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare;
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter;
import tracelog.MethodTrace;

import java.util.List;

public class ShareDeviceAdapter2 extends BaseRecyclerViewAdapter {
    /**
     * getCount reads its size, so it must be set and non-null before the list is laid out.
     */
    public List<ShareDeviceBean> devices;
    public DeviceActionListener actionListener;
    /**
     * Used for string resources during binding; the cover image loads through the application
     * instance instead.
     */
    public final Context context;

    /**
     * onDeviceLongClick receives the raw screen position of the press, cut to int.
     */
    public interface DeviceActionListener {
        void onDeviceClick(ShareDeviceBean device);
        void onDeviceLongClick(ShareDeviceBean device, View v, int touchedX, int touchedY);
    }

    public ShareDeviceAdapter2(Context context, List<ShareDeviceBean> devices) {
        this.context = context;
        this.devices = devices;
    }

    public static DeviceActionListener getActionListener(ShareDeviceAdapter2 adapter) {
        return adapter.actionListener;
    }

    /**
     * Does not redraw; the caller has to notify the adapter after replacing the list.
     */
    public void setDevices(List<ShareDeviceBean> devices) {
        this.devices = devices;
    }

    public void setActionListener(DeviceActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public int getCount() {
        MethodTrace.enter(28753);
        int size = devices.size();
        MethodTrace.exit(28753);
        return size;
    }

    @Override
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateCustomizeViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(28892);
        RecyclerView.ViewHolder holder = createDeviceViewHolder(parent, viewType);
        MethodTrace.exit(28892);
        return holder;
    }

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the row itself.
     */
    public DeviceViewHolder createDeviceViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(28759);
        DeviceViewHolder holder = new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.shareDeviceItem, parent,false));
        MethodTrace.exit(28759);
        return holder;
    }

    @Override
    public void onBindCustomizeViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MethodTrace.enter(28885);
        bindDevice((DeviceViewHolder) viewHolder, position);
        MethodTrace.exit(28885);
    }

    /**
     * All three listeners are set again on each bind so they capture this row's device, since
     * holders are recycled between rows.
     */
    public void bindDevice(final DeviceViewHolder holder, int position) {
        MethodTrace.enter(28883);
        final ShareDeviceBean device = devices.get(position);

        holder.itemView.setTag(context.getString(ImageResIds.shareDeviceItemTag));

        // Only records the ACTION_DOWN position and returns false, so the click and long-click
        // listeners still fire.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                MethodTrace.enter(28667);
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.touchX = motionEvent.getRawX();
                    holder.touchY = motionEvent.getRawY();
                }
                MethodTrace.exit(28667);
                return false;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(28688);
                TrackProxy.instance.onViewClicked(v);
                if (actionListener != null) {
                    actionListener.onDeviceClick(device);
                }
                MethodTrace.exit(28688);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MethodTrace.enter(28703);
                TrackProxy.instance.onViewLongClicked(v);
                if (actionListener != null) {
                    // Hands over the ACTION_DOWN coordinates cut to int, which lets the listener
                    // place a popup at the press point. Returning true consumes the long press so
                    // the click handler does not also run.
                    actionListener.onDeviceLongClick(device, v, (int) holder.touchX, (int) holder.touchY);
                }
                MethodTrace.exit(28703);
                return true;
            }
        });

        //显示的设备
        DeviceForShare deviceForDisplay = ServiceLocator.INSTANCE.getDevInfoShareService().getShareDeviceByChannel(device.getCloudDeviceID(), 0, device.getChannelID());
        // Clears any badge left over from a recycled row. Smart-lock, robot and charging-station
        // rows never set one afterwards.
        holder.badgeImage.setImageResource(0);
        //封面图处理
        if (deviceForDisplay.isSmartLock()) {
            holder.coverImage.setImageResource(DrawableResources.smartLockCover);
        } else if (deviceForDisplay.isRobot()) {
            holder.coverImage.setImageResource(DrawableResources.robotCover);
        } else if (deviceForDisplay.isChargingStation()) {
            holder.coverImage.setImageResource(DrawableResources.chargingStationCover);
        } else {
            if (!TextUtils.isEmpty(device.getCoverUri())) {
                // Corridor-capable devices always use FIT_CENTER. Other devices get a scale type
                // from AppUtils based on the player's height-to-width ratio, and the background
                // resource is matched to whether that turns out to be FIT_XY.
                ImageView.ScaleType scaleType = deviceForDisplay.isSupportCorridor() ? ImageView.ScaleType.FIT_CENTER : AppUtils.scaleTypeForRatio(deviceForDisplay.getPlayerHeightWidthRatio());
                int resId = scaleType == ImageView.ScaleType.FIT_XY ? DrawableResources.coverBackgroundFitXy : DrawableResources.coverBackground;
                holder.coverImage.setScaleType(scaleType);
                holder.coverImage.setBackgroundResource(resId);
                PictureUtils.loadImg(BaseApplication.instance, device.getCoverUri(), holder.coverImage);
            } else {
                holder.coverImage.setImageResource(DrawableResources.defaultCover);
            }
            CloudStorageServiceInfo cloudStorageServiceInfo = null;
            // A device on the shared cloud service takes the current cloud storage info. Otherwise
            // the info is fetched for this device and channel, and it can come back null.
            if (ServiceLocator.INSTANCE.getServiceService().isUsingSharedCloudService(device.getCloudDeviceID(), device.getChannelID())) {
                cloudStorageServiceInfo = ServiceLocator.INSTANCE.getServiceService().getCurrentCloudStorageInfo();
            } else {
                cloudStorageServiceInfo = ServiceLocator.INSTANCE.getServiceService().getCloudStorageInfoByDevice(device.getCloudDeviceID(), device.getChannelID());
            }
            if (cloudStorageServiceInfo != null) {
                // In state 1, service type 3 shows the account icon and any other type shows the
                // device icon. The two state-3 branches only show an icon when the DiscoverRes
                // check for their type passes.
                if (cloudStorageServiceInfo.getState() == 1) {
                    holder.badgeImage.setImageResource(cloudStorageServiceInfo.getServiceType() == 3 ? DrawableResources.cloudAccountServiceIcon : DrawableResources.cloudDeviceServiceIcon);
                } else if (cloudStorageServiceInfo.getServiceType() == 1 && cloudStorageServiceInfo.getState() == 3 && DiscoverRes.isDiscovered(device.getCloudDeviceID(), device.isIPCWithoutChannel() ? -1 : device.getChannelID())) {
                    holder.badgeImage.setImageResource(DrawableResources.cloudDeviceServiceStateIcon);
                } else if (cloudStorageServiceInfo.getServiceType() == 3 && cloudStorageServiceInfo.getState() == 3 && DiscoverRes.isVmsStatusShown()) {
                    holder.badgeImage.setImageResource(DrawableResources.cloudAccountServiceStateIcon);
                } else {
                    // A resource ID of 0 clears the badge. This branch matters because the holder
                    // is recycled and could still show another row's icon. When no service info is
                    // found, the badge stays cleared from earlier in this bind.
                    holder.badgeImage.setImageResource(0);
                }
            }
        }


        // The multi-sensor check comes first and takes the channel name from the service.
        // Otherwise smart locks, dual-device doorbells and charging stations show getDeviceName,
        // and all other devices show getName.
        boolean useDeviceName = deviceForDisplay.isSmartLock() || deviceForDisplay.isDoorbellDualDevice() || deviceForDisplay.isChargingStation();
        String name = deviceForDisplay.isMultiSensorStrictIPC() ? ServiceLocator.INSTANCE.getServiceService().getChannelDeviceName(deviceForDisplay.getCloudDeviceID(), device.getChannelID(), 0) : useDeviceName ? device.getDeviceName() : device.getName();
        holder.nameText.setText(name);

        // Shown only for a positive count. Robots use the special wording here even though they
        // are not in useDeviceName above.
        if (device.getSharerCount() > 0) {
            boolean isSpecialDevice = deviceForDisplay.isSmartLock() || deviceForDisplay.isRobot() || deviceForDisplay.isChargingStation();
            holder.sharerCountText.setText(isSpecialDevice ? context.getString(ImageResIds.sharerCountForSpecialDevice, device.getSharerCount()) : context.getString(ImageResIds.sharerCountForDevice, device.getSharerCount()));
            holder.sharerCountText.setVisibility(View.VISIBLE);
        } else {
            holder.sharerCountText.setVisibility(View.GONE);
        }

        //共享来源多端显示
        int platform = devices.get(position).getPlatform();
        if (platform == 0) {
            holder.statusText.setVisibility(View.GONE);
            holder.platformIcon1.setVisibility(View.GONE);
            holder.platformIcon2.setVisibility(View.GONE);
            holder.platformIcon3.setVisibility(View.GONE);
            holder.platformIcon4.setVisibility(View.GONE);
            MethodTrace.exit(28883);
            return;
        }

        holder.statusText.setVisibility(View.VISIBLE);
        boolean platform1Visible = (platform & 1) != 0;
        boolean platform2Visible = (platform & 2) != 0;
        boolean platform3Visible = (platform & 4) != 0;
        boolean platform4Visible = (platform & 0x10) != 0;

        holder.platformIcon1.setVisibility(platform1Visible ? View.VISIBLE : View.GONE);
        holder.platformIcon2.setVisibility(platform2Visible ? View.VISIBLE : View.GONE);
        holder.platformIcon3.setVisibility(platform3Visible ? View.VISIBLE : View.GONE);
        holder.platformIcon4.setVisibility(platform4Visible ? View.VISIBLE : View.GONE);
        MethodTrace.exit(28883);
    }

    /**
     * Static, so it holds only views and touch coordinates; the adapter's bindDevice fills touchX
     * and touchY through its touch listener.
     */
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public ImageView badgeImage;
        public TextView nameText;
        public TextView sharerCountText;
        public TextView statusText;
        public ImageView platformIcon1, platformIcon2, platformIcon3, platformIcon4;

        /**
         * Raw screen coordinates of the last ACTION_DOWN on this row, passed on by the long-click
         * handler.
         */
        public float touchX;
        public float touchY;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            MethodTrace.enter(28720);
            coverImage = itemView.findViewById(TextResIds.deviceCover);
            badgeImage = itemView.findViewById(TextResIds.deviceCloudBadge);
            nameText = itemView.findViewById(TextResIds.deviceName);
            sharerCountText = itemView.findViewById(TextResIds.deviceSharerCount);
            statusText = itemView.findViewById(TextResIds.devicePlatformLabel);
            platformIcon1 = itemView.findViewById(TextResIds.devicePlatformIcon1);
            platformIcon2 = itemView.findViewById(TextResIds.devicePlatformIcon2);
            platformIcon3 = itemView.findViewById(TextResIds.devicePlatformIcon3);
            platformIcon4 = itemView.findViewById(TextResIds.devicePlatformIcon4);
            MethodTrace.exit(28720);
        }
    }
}
