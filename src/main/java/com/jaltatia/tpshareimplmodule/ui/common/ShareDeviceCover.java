/*
 * Shows a shared device's cover with an extra cloud-storage badge. `refreshServiceIcon` binds the
 * device to the inherited cover and clears the badge for NVRs and strict multi-sensor IPCs. For
 * other devices it looks up storage info for channel 0: the current shared-service info if the
 * device uses the shared service, otherwise the device's own info. It then chooses a drawable from
 * the state and service type. `serviceIcon` is set only in `initViews`, which must run first.
 */
package com.jaltatia.tpshareimplmodule.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jaltatia.storage.SPUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.view.devicecover.BaseDeviceCover;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare;

import app.res.ids3.DrawableResources;
import res.LayoutIds;
import app.res.ViewIds;
import app.res.ids3.ServiceLocator;

import tracelog.MethodTrace;

public class ShareDeviceCover extends BaseDeviceCover {

    /**
     * Stays null until `initViews` finds it in the merged layout.
     */
    public ImageView serviceIcon;

    public ShareDeviceCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareDeviceCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        MethodTrace.enter(28596);
        super.initViews();

        // The view is looked up in the layout from `getMergeLayoutResID`, so that layout must
        // contain `ViewIds.serviceIcon`.
        serviceIcon = (ImageView) findViewById(ViewIds.serviceIcon);
        MethodTrace.exit(28596);
    }

    @Override
    public int getMergeLayoutResID() {
        return LayoutIds.shareCloudDeviceCover;
    }

    @Override
    public int getDefaultNVRCoverResID() {
        // NVR and IPC default covers both use the same drawable.
        return DrawableResources.SOLIDE_60B;
    }

    @Override
    public int getDefaultIPCCoverResID() {
        return DrawableResources.SOLIDE_60B;
    }

    /**
     * Both return paths give false, whichever badge is shown.
     */
    public boolean refreshServiceIcon(DeviceForShare shareDevice, boolean enableExt) {
        MethodTrace.enter(28632);

        bindDeviceCover(shareDevice, enableExt);
        // NVRs and strict multi-sensor IPCs skip the storage lookup entirely and get an empty
        // badge, though the cover is still bound.
        if (shareDevice.isNVR() || shareDevice.isMultiSensorStrictIPC()) {
            serviceIcon.setImageResource(0);
            MethodTrace.exit(28632);
            return false;
        }

        CloudStorageServiceInfo cloudStorageServiceInfo;
        // Device-level lookups always pass channel 0.
        if (ServiceLocator.INSTANCE.getServiceService().isUsingSharedCloudService(shareDevice.getCloudDeviceID(), 0)) {
            cloudStorageServiceInfo = ServiceLocator.INSTANCE.getServiceService().getCurrentCloudStorageInfo();
        } else {
            cloudStorageServiceInfo = ServiceLocator.INSTANCE.getServiceService().getCloudStorageInfoByDevice(shareDevice.getCloudDeviceID(), 0);
        }

        // State 1 shows a badge, with service type 3 choosing the `Ecloud` variant.
        if (cloudStorageServiceInfo != null
                && cloudStorageServiceInfo.getState() == 1) {

            serviceIcon.setImageResource(cloudStorageServiceInfo.getServiceType() == 3 ?
                    DrawableResources.shareEcloudIcon : DrawableResources.shareCloudIcon);

        } else if (cloudStorageServiceInfo != null
                && cloudStorageServiceInfo.getState() == 3
                && shouldShowInvalidHint(shareDevice)) {
            // State 3 shows the `Expired` variant only while this device's hint flag is not false.
            serviceIcon.setImageResource(cloudStorageServiceInfo.getServiceType() == 3 ?
                    DrawableResources.shareEcloudIconExpired : DrawableResources.shareCloudIconExpired);
        } else {
            // Resource 0 clears the image. This covers null info, any other state, and a state-3
            // badge with its flag off.
            serviceIcon.setImageResource(0);
        }
        MethodTrace.exit(28632);
        return false;
    }

    public final boolean shouldShowInvalidHint(DeviceForShare deviceForShare) {
        MethodTrace.enter(28651);
        // The key is only the device cloud ID, with no channel suffix. For example, "abc" gives
        // "show_share_invalid_hint" followed by "abc". This never matches a channel key such as
        // "abc_0", so device and channel flags are independent. Missing keys read as true.
        boolean shouldShow = SPUtils.getBoolean(BaseApplication.instance, "show_share_invalid_hint" + deviceForShare.getCloudDeviceID(), true);
        MethodTrace.exit(28651);
        return shouldShow;
    }

}
