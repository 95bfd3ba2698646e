/*
 * Lets the user pick smart-home devices to share. loadAllDevices keeps only smart locks, robots
 * and charging stations from the base class's selectable devices, and initData wraps the
 * base-class lists in a simple ShareDeviceSelectAdapter. The title bar's right button becomes
 * active only while at least one device is checked, and tapping it calls shareSelectedDevices.
 * onCreate and onDestroy skip the superclass work when AppRecoveryUtils intercepts the launch.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jaltatia.tpshareexportmodule.bean.DeviceForShare;

import java.util.ArrayList;
import java.util.List;

import app.devicehelper.AppRecoveryUtils;

import tracelog.MethodTrace;

import app.share.adapter.ShareDeviceSelectAdapter;

import shareentry.ShareEntryType;

import sharemodule.ShareColors;
import sharemodule.ShareStrings;

import app.track2.TrackProxy;

public class ShareSelectSmartHomeDeviceActivity extends BaseShareSelectDeviceActivity {
    public static final String TAG;

    // 是否启动可恢复检测拦截
    public boolean intercepted;

    static {
        MethodTrace.enter(24042);
        TAG = ShareSelectSmartHomeDeviceActivity.class.getSimpleName();
        MethodTrace.exit(24042);
    }

    @Override
    public void initData() {
        MethodTrace.enter(24008);
        super.initData();
        // The preselected items are passed as a copy only when adding devices; otherwise null is
        // passed.
        adapter = ShareDeviceSelectAdapter.createSimpleAdapter(true, devices,
                isAddDevice ? new ArrayList<>(preselectedItems) : null, checkedItems);
        adapter.setCheckListener(this);
        MethodTrace.exit(24008);
    }

    @Override
    public List<DeviceForShare> loadAllDevices() {
        MethodTrace.enter(24024);
        List<DeviceForShare> allowed = new ArrayList<>();
        List<DeviceForShare> devices = getSelectableDevices();
        for (DeviceForShare thisDevice : devices) {
            // A device is kept if any of the three checks is true; every other device type is
            // dropped.
            if (thisDevice.isSmartLock() || thisDevice.isRobot() || thisDevice.isChargingStation()) {
                allowed.add(thisDevice);
            }
        }
        MethodTrace.exit(24024);
        return allowed;
    }

    @Override
    public void initViews() {
        MethodTrace.enter(24015);
        super.initViews();
        // The button starts in the disabled colour; onSelectionChanged later swaps in the enabled
        // colour and a click handler once something is checked.
        titleBar.updateRightText(getString(isStartingSharing()
                ? ShareStrings.startShare : ShareStrings.confirm),
                ContextCompat.getColor(this, ShareColors.titleTextDisabled));
        recyclerView.setAdapter(adapter);
        MethodTrace.exit(24015);
    }

    public final boolean isStartingSharing() {
        // The "start share" label is used for these two entry types; every other entry shows
        // "confirm".
        return entryType == ShareEntryType.SHARE_MYSHARE_START_SHARING_SMART_HOME ||
                entryType == ShareEntryType.SHARE_FRIEND_DETAIL_ADD_SHARE;
    }

    @Override
    public void onSelectionChanged() {
        MethodTrace.enter(24037);
        // With, for example, 3 devices checked, the centre title shows the count string formatted
        // with 3, and the right button shares on tap.
        if (adapter.getCheckedCount() > 0) {
            titleBar.updateRightText(getString(isStartingSharing()
                            ? ShareStrings.startShare : ShareStrings.confirm),
                    ContextCompat.getColor(this, ShareColors.titleTextEnabled), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MethodTrace.enter(23998);
                            TrackProxy.instance.onViewClicked(v);
                            shareSelectedDevices();
                            MethodTrace.exit(23998);
                        }
                    });
            titleBar.updateCenterText(getString(ShareStrings.selectedDeviceCount, adapter.getCheckedCount()));
        } else {
            // Passing a null listener with the disabled colour leaves the button without a share
            // action when nothing is checked.
            titleBar.updateRightText(getString(isStartingSharing()
                    ? ShareStrings.startShare : ShareStrings.confirm),
                    ContextCompat.getColor(this, ShareColors.titleTextDisabled), null);
            titleBar.updateCenterText(getString(ShareStrings.selectDevice));
        }
        MethodTrace.exit(24037);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(24048);
        // When recovery intercepts, super.onCreate is skipped; the flag is passed on to
        // restoreActivity in onDestroy.
        intercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (intercepted) {
            MethodTrace.exit(24048);
            return;
        }
        super.onCreate(savedInstanceState);
        MethodTrace.exit(24048);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(24051);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, intercepted)) {
            MethodTrace.exit(24051);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(24051);
    }
}
