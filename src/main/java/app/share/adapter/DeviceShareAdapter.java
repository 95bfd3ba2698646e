/*
 * Binds one DeviceViewHolder row per ShareInfoDeviceBean in the inherited devices list, all with a
 * single view type. onCreateCustomizeViewHolder inflates a row through createDeviceHolder, and
 * onBindCustomizeViewHolder passes each position to bindDevice. bindDevice runs the base class
 * binding and then sets the name, icon, status badge, share period and permissions. Every branch
 * of bindDevice sets the name text and the status icon, so a recycled row does not keep values
 * from its previous device.
 */
package app.share.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ids3.DiscoverRes;
import app.res.ids3.DrawableResources;
import res.LayoutIds;

import com.jaltatia.image.PictureUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean;
import com.jaltatia.tpshareimplmodule.bean.ShareInfoDeviceBean;

import java.util.List;

import tracelog.MethodTrace;

public class DeviceShareAdapter extends ShareDeviceAdapter<DeviceViewHolder> {

    public DeviceShareAdapter(boolean selectable, List devices) {
        super(selectable, devices);
    }

    @Override
    public int getCount() {
        MethodTrace.enter(28404);
        // The row count is the size of the inherited devices list, and getViewType returns 0 for
        // every position, so all rows share one layout.
        int size = devices.size();
        MethodTrace.exit(28404);
        return size;
    }

    @Override
    public int getViewType(int position) {
        return 0;
    }

    public DeviceViewHolder createDeviceHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(28413);
        DeviceViewHolder deviceViewHolder = new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.deviceItemLayout, parent, false));
        MethodTrace.exit(28413);
        return deviceViewHolder;
    }

    public void bindDevice(final DeviceViewHolder holder, int position) {
        MethodTrace.enter(28489);
        // Runs the inherited binding first, so the values set below are applied after it.
        super.bindDevice(holder, position);
        ShareInfoDeviceBean infoDevice = devices.get(position);
        ShareDeviceBean shareDevice = infoDevice.getShareDevice();
        if (shareDevice != null) {
            // Smart locks, dual doorbell devices and charging stations show getDeviceName(); every
            // other device shows getName().
            boolean isNameType = shareDevice.isSmartLock() ||
                    shareDevice.isDoorbellDualDevice() ||
                    shareDevice.isChargingStation();
            holder.nameView.setText(isNameType ? shareDevice.getDeviceName() : shareDevice.getName());

            // Locks, robots and charging stations get a fixed icon. Their status icon is
            // cleared, so a recycled row drops an old one.
            holder.statusIcon.setImageResource(0);
            if (shareDevice.isSmartLock()) {
                holder.iconView.setImageResource((DrawableResources.drawableSmartLock));
            } else if (shareDevice.isRobot()) {
                holder.iconView.setImageResource(DrawableResources.drawableRobot);
            } else if (shareDevice.isChargingStation()) {
                holder.iconView.setImageResource(DrawableResources.drawableChargingStation);
            } else {
                // Badge choice for other devices, traced: shareState 1 with serviceType 3 gives
                // the cloud badge, and shareState 1 with any other serviceType gives the local
                // badge. With shareState 3, serviceType 1 gives the channel badge only when
                // DiscoverRes reports the device discovered, and serviceType 3 gives the VMS badge
                // only when VMS status display is on. Any other combination clears the badge.
                if (shareDevice.getShareState() == 1) {
                    holder.statusIcon.setImageResource(shareDevice.getServiceType() == 3 ? DrawableResources.drawableShareStatusCloud : DrawableResources.drawableShareStatusLocal);
                } else {
                    // Devices flagged isIPCWithoutChannel are looked up with channel -1 instead of
                    // their channel ID.
                    if (shareDevice.getServiceType() == 1 &&
                            shareDevice.getShareState() == 3 &&
                            DiscoverRes
                                    .isDiscovered(
                                            shareDevice.getCloudDeviceID(),
                                            ((shareDevice.isIPCWithoutChannel()) ? -1 : shareDevice.getChannelID()))) {
                        holder.statusIcon.setImageResource(DrawableResources.drawableShareStatusChannel);
                    } else if (shareDevice.getServiceType() == 3 &&
                            shareDevice.getShareState() == 3 &&
                            DiscoverRes.isVmsStatusShown()) {
                        holder.statusIcon.setImageResource(DrawableResources.drawableShareStatusVms);
                    } else {
                        holder.statusIcon.setImageResource(0);
                    }
                }


                // With a cover URI, the scale type and background are chosen by fish-eye support,
                // and PictureUtils then loads the cover into iconView; without a URI the default
                // cover drawable is shown.
                if (!TextUtils.isEmpty(shareDevice.getCoverUri())) {
                    if (shareDevice.isSupportFishEye()) {
                        holder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        holder.iconView.setBackgroundResource(DrawableResources.drawableFishEyeBg);
                    } else {
                        holder.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.iconView.setBackgroundResource(DrawableResources.drawableNormalBg);
                    }
                    PictureUtils.loadImg(BaseApplication.instance, shareDevice.getCoverUri(), holder.iconView);
                } else {
                    holder.iconView.setImageResource(DrawableResources.drawableDefaultCover);
                }
            }
        } else {
            // A missing ShareDeviceBean still yields a complete row: empty name, no badge and the
            // default cover.
            holder.nameView.setText("");
            holder.statusIcon.setImageResource(0);
            holder.iconView.setImageResource(DrawableResources.drawableDefaultCover);
        }

        // Visibility is reset to VISIBLE on every bind, even when the badge image was cleared to
        // 0.
        holder.statusIcon.setVisibility(View.VISIBLE);

        // The share period and permission strings come from the ShareInfoDeviceBean itself, so
        // they are shown even when getShareDevice() returned null.
        holder.timeView.setText(infoDevice.getShareTimePeriodString());
        holder.permissionView.setText(infoDevice.getPermissionsString());
        MethodTrace.exit(28489);
    }

    @Override
    public void onBindCustomizeViewHolder(RecyclerView.ViewHolder holder, int position) {
        MethodTrace.enter(28493);
        // The cast holds because onCreateCustomizeViewHolder creates only DeviceViewHolder
        // instances.
        bindDevice((DeviceViewHolder) holder, position);
        MethodTrace.exit(28493);
    }

    @Override
    public RecyclerView.ViewHolder onCreateCustomizeViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(28495);
        DeviceViewHolder deviceViewHolder = createDeviceHolder(parent, viewType);
        MethodTrace.exit(28495);
        return deviceViewHolder;
    }
}
