/*
 * Shows a shared channel's cover with an extra cloud-storage badge. After `initViews` has found
 * `serviceIcon`, `refreshServiceIcon` binds the channel to the inherited cover and then looks up
 * storage info. If the device and channel use the shared cloud service, it takes the current info;
 * otherwise it takes the info for that device and channel. The badge drawable is then chosen from
 * the info's state and service type. The state-3 badge also needs a preference flag for this
 * channel, which `shouldShowInvalidHint` reads and which defaults to true.
 */
package com.jaltatia.tpshareimplmodule.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jaltatia.storage.SPUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.view.devicecover.ChannelCover;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpshareexportmodule.bean.ChannelForShare;

import app.res.ids3.DrawableResources;
import res.LayoutIds;
import app.res.ViewIds;
import app.res.ids3.ServiceLocator;

import tracelog.MethodTrace;

public class ShareChannelCover extends ChannelCover {

    /**
     * Stays null until `initViews` runs, so `refreshServiceIcon` must only be called after that.
     */
    public ImageView serviceIcon;

    public ShareChannelCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareChannelCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        MethodTrace.enter(28274);
        super.initViews();

        // The view is looked up in the layout returned by `getMergeLayoutResID`, so that layout
        // must contain `ViewIds.serviceIcon`.
        serviceIcon = (ImageView) findViewById(ViewIds.serviceIcon);
        MethodTrace.exit(28274);
    }

    @Override
    public int getMergeLayoutResID() {
        return LayoutIds.shareCloudChannelCover;
    }

    public void refreshServiceIcon(ChannelForShare shareChannelInfo) {
        MethodTrace.enter(28306);

        // The channel is bound first, so the base cover content is refreshed even when the badge
        // ends up cleared.
        bindChannel(shareChannelInfo, false, false);

        CloudStorageServiceInfo cloudStorageServiceInfo;
        // Channels on the shared service take the account-wide current info instead of the info
        // for their own device and channel.
        if (ServiceLocator.INSTANCE.getServiceService().isUsingSharedCloudService(shareChannelInfo.getRelatedDevice().getCloudDeviceID(), shareChannelInfo.getChannelID())) {
            cloudStorageServiceInfo = ServiceLocator.INSTANCE.getServiceService().getCurrentCloudStorageInfo();
        } else {
            cloudStorageServiceInfo = ServiceLocator.INSTANCE.getServiceService().getCloudStorageInfoByDevice(shareChannelInfo.getRelatedDevice().getCloudDeviceID(), shareChannelInfo.getChannelID());
        }

        // State 1 always shows a badge, and service type 3 selects the `Ecloud` drawable variant.
        if (cloudStorageServiceInfo != null
                && cloudStorageServiceInfo.getState() == 1) {

            serviceIcon.setImageResource(cloudStorageServiceInfo.getServiceType() == 3 ?
                    DrawableResources.shareEcloudIcon : DrawableResources.shareCloudIcon);

        } else if (cloudStorageServiceInfo != null
                && cloudStorageServiceInfo.getState() == 3
                && shouldShowInvalidHint(shareChannelInfo)) {
            // State 3 shows the `Expired` drawable only while the preference flag for this channel
            // has not been stored as false.
            serviceIcon.setImageResource(cloudStorageServiceInfo.getServiceType() == 3 ?
                    DrawableResources.shareEcloudIconExpired : DrawableResources.shareCloudIconExpired);
        } else {
            // Resource 0 clears the image. This covers null info, any other state, and a state-3
            // badge whose flag is false.
            serviceIcon.setImageResource(0);
        }
        MethodTrace.exit(28306);
    }

    public final boolean shouldShowInvalidHint(ChannelForShare shareChannelInfo) {
        MethodTrace.enter(28320);
        // The key joins the channel's device cloud ID and channel number. For example, ID "abc"
        // and channel 2 give "abc_2", which is read as "show_share_invalid_hint" followed by
        // "abc_2".
        String key = shareChannelInfo.getDeviceCloudID() + "_" + shareChannelInfo.getChannelID();
        // Missing keys read as true, so the badge shows until something stores false under this
        // key.
        boolean shouldShow = SPUtils.getBoolean(BaseApplication.instance, "show_share_invalid_hint" + key, true);
        MethodTrace.exit(28320);
        return shouldShow;
    }

}
