/*
 * Lets the user pick surveillance devices and their channels to share, or to cancel a share.
 * initData filters the device list, builds the full expandable adapter with a single- or
 * multi-select limit, and when an NVR is present shows loading until ShareManagerImpl fills in the
 * NVR children and the adapter is refreshed. initViews attaches the adapter and a sticky selection
 * header that is refreshed on scroll, on each selection change and after direct shares. A channel
 * click on an LTE device first checks its flow card, which can show a tip instead of sharing. The
 * title bar labels depend on the entry type, the owner flag and the checked count.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.tplibcomm.bean.DeviceForCover;
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean;
import com.jaltatia.tpserviceexportmodule.service.ServiceService;
import com.jaltatia.tpshareexportmodule.bean.ChannelForShare;
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.list.adapter.CheckableExpandableRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import app.devicehelper.AppRecoveryUtils;

import app.velnodor.VelnoDorUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import tracelog.MethodTrace;

import app.share.adapter.ShareDeviceSelectAdapter;
import app.share.adapter.StickyHeader;

import shareentry.ShareEntryType;

import app.res.ids3.ServiceLocator;
import sharemodule.ShareColors;
import shareres.ShareIds;
import sharemodule.ShareStrings;

import app.track2.TrackProxy;

public class ShareSelectSurveillanceDeviceActivity extends BaseShareSelectDeviceActivity {
    public static final String TAG;
    /**
     * Created in initViews; onSelectionChanged and shareDirectly use it, so they must not run
     * before initViews has set it.
     */
    public StickyHeader selectionBar;
    // 是否启动可恢复检测拦截
    public boolean intercepted;

    static {
        MethodTrace.enter(24195);
        TAG = ShareSelectSurveillanceDeviceActivity.class.getSimpleName();
        MethodTrace.exit(24195);
    }

    @Override
    public void initData() {
        MethodTrace.enter(24118);
        super.initData();
        // Battery doorbells are dropped only when not adding a device, shareType is false and a
        // list exists.
        if (!isAddDevice && !shareType && devices != null) {
            devices.removeIf(DeviceForCover::isBatteryDoorbell);
        }
        boolean showChannel = entryType != ShareEntryType.SHARE_DEVICE_SETTING_CANCEL_SHARE
                && shareType;
        // For NVR settings, linkageItems is pre-filled before the adapter is built, because the
        // adapter takes linkageItems as an argument.
        if (entryType == ShareEntryType.SHARE_NVR_SETTING) {
            buildCheckedItems();
        }
        boolean isCancelShareMode = entryType == ShareEntryType.SHARE_DEVICE_SETTING_CANCEL_SHARE;
        // When shareType is false only one item can be checked (limit 1); otherwise there is no
        // practical limit.
        boolean isSingleSelect = !shareType;
        adapter = ShareDeviceSelectAdapter.createFullAdapter(
                shareType,
                showChannel,
                devices,
                isAddDevice ? new ArrayList<>(preselectedItems) : null,
                checkedItems,
                linkageItems,
                isSingleDevice,
                isSingleSelect ? 1 : Integer.MAX_VALUE,
                isLinkageOrNvr(),
                isOwner && shareType,
                isCancelShareMode
        );
        adapter.setCheckListener(this);

        // NVR child loading is skipped in cancel-share mode.
        if (!isCancelShareMode) {
            boolean hasNvr = false;
            for (DeviceForShare device : devices) {
                if (device.isNVR()) {
                    hasNvr = true;
                    break;
                }
            }
            if (hasNvr) {
                showLoading(null);
                // The callback dismisses the loading view and reloads the groups from devices so
                // that the new NVR children appear.
                ShareManagerImpl.Companion.getInstance().initNvrBatchShareChild(getCoroutineScope(), devices, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        MethodTrace.enter(24063);
                        dismissLoading();
                        adapter.updateGroups(devices);
                        MethodTrace.exit(24063);
                        return Unit.INSTANCE;
                    }
                });
            }
        }
        MethodTrace.exit(24118);
    }

    @Override
    public void onChannelClicked(DeviceForShare device, ChannelForShare channel) {
        MethodTrace.enter(24146);
        // LTE devices go through the flow-card check, which may stop the share; other devices are
        // toggled at once.
        if (device.isSupportLTE()) {
            // 显示加载动画
            shareWithLteCheck(device, channel);
        } else {
            // 直接共享
            shareDirectly(device, channel);
        }
        MethodTrace.exit(24146);
    }

    @Override
    public List<DeviceForShare> loadAllDevices() {
        MethodTrace.enter(24143);
        List<DeviceForShare> allowed = new ArrayList<>();
        for (DeviceForShare thisDevice : getSelectableDevices()) {
            // In single-device mode only the device whose cloud ID equals commonDevice's is kept,
            // and the type filters below are not applied.
            if (isSingleDevice) {
                if (TextUtils.equals(thisDevice.getCloudDeviceID(), commonDevice.getCloudDeviceID())) {
                    allowed.add(thisDevice);
                }
            } else {
                // This is true only when the device's flow card has a lifetime-allowed entry and
                // shareType is false; such devices are excluded.
                boolean supportAIFeatureUpgrade = VelnoDorUtilsKt
                        .hasLifetimeAllowedDevice(ServiceLocator.INSTANCE.getServiceService().getFlowCardInfo(thisDevice.getCloudDeviceID()), true) && !shareType;
                // Smart locks, robots and charging stations are excluded here; they are the types
                // the smart-home picker keeps.
                if (thisDevice.isSmartLock() || thisDevice.isRobot() || thisDevice.isChargingStation() || supportAIFeatureUpgrade) {
                    continue;
                }
                allowed.add(thisDevice);
            }
        }
        MethodTrace.exit(24143);
        return allowed;
    }

    @Override
    public void initViews() {
        MethodTrace.enter(24130);
        super.initViews();
        // The initial disabled right button is set only when shareType is true; onSelectionChanged
        // sets the final state below either way.
        if (shareType) {
            titleBar.updateRightText(getString(isShareMode()
                            ? ShareStrings.startShare : ShareStrings.confirm),
                    ContextCompat.getColor(this, ShareColors.titleTextDisabled));
        }
        recyclerView.setAdapter(adapter);
        // Built after the adapter is attached, since it is given the same adapter and device list.
        selectionBar = new StickyHeader(this, (ViewGroup) findViewById(ShareIds.stickyHeaderLayout), adapter, devices);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                MethodTrace.enter(24079);
                super.onScrolled(recyclerView, dx, dy);
                selectionBar.updateStickyHeader(ShareSelectSurveillanceDeviceActivity.this, adapter, layoutManager);
                MethodTrace.exit(24079);
            }
        });
        // Called once here, after selectionBar exists, so the title bar and header match any items
        // that start out checked.
        onSelectionChanged();
        MethodTrace.exit(24130);
    }

    public final List<CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare, ChannelForShare>> buildCheckedItems() {
        MethodTrace.enter(24152);
        // Linkage items are added only when the list holds exactly one device; then each of its
        // channels becomes a checked pair. The returned list is the linkageItems field itself.
        if (devices != null && devices.size() == 1) {
            for (DeviceForShare device : devices) {
                for (ChannelForShare channel : device.getChildren()) {
                    linkageItems.add(new CheckableExpandableRecyclerViewAdapter.CheckedItem<>(device, channel));
                }
            }
        }
        MethodTrace.exit(24152);
        return linkageItems;
    }

    public final void shareWithLteCheck(DeviceForShare device, ChannelForShare channel) {
        MethodTrace.enter(24156);
        showLoading("");
        ServiceService serviceService = ServiceLocator.INSTANCE.getServiceService();
        serviceService.requestFlowCardInfo(
                getCoroutineScope(),
                device.getCloudDeviceID(),
                (lifeCycleStatus, flowPlanInfos) -> {
                    MethodTrace.enter(24187);
                    dismissLoading();
                    // Only status 0 leads to the flow-card inspection; any other status shares at
                    // once.
                    if (lifeCycleStatus == 0) {
                        FlowCardInfoBean flowCardInfo = serviceService.getFlowCardInfo(device.getCloudDeviceID());
                        // When both checks pass, a one-button tip is shown and the channel is not
                        // shared; closing the tip only dismisses it.
                        if (VelnoDorUtilsKt.isPortraitOrientation(flowCardInfo)
                                && VelnoDorUtilsKt.isAppSpecificServiceAvailable(flowCardInfo, true)) {
                            TipsDialog.newInstance(getString(ShareStrings.flowCardTipTitle), "", false, false)
                                    .addButton(2, getString(ShareStrings.flowCardTipButton))
                                    .setOnClickListener((which, dialog) -> {
                                        MethodTrace.enter(24191);
                                        dialog.dismiss();
                                        MethodTrace.exit(24191);
                                    }).show(getSupportFragmentManager());
                        } else {
                            shareDirectly(device, channel);
                        }
                    } else {
                        shareDirectly(device, channel);
                    }
                    MethodTrace.exit(24187);
                    return Unit.INSTANCE;
                });
        MethodTrace.exit(24156);
    }

    public final void shareDirectly(DeviceForShare device, ChannelForShare channel) {
        MethodTrace.enter(24160);
        // The base class performs the channel toggle; the header is then refreshed to reflect the
        // new selection.
        super.onChannelClicked(device, channel);
        selectionBar.updateStickyHeader(ShareSelectSurveillanceDeviceActivity.this, adapter, layoutManager);
        MethodTrace.exit(24160);
    }

    @Override
    public void onItemRemoved(CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare, ChannelForShare> checkedItem) {
        MethodTrace.enter(24177);
        // 显示云服务页
        int channelId = -1;
        if (checkedItem.getChildItem() != null) {
            channelId = checkedItem.getChildItem().getChannelID();
        }
        ServiceLocator.INSTANCE.getServiceService().openCloudOrderPage(ShareSelectSurveillanceDeviceActivity.this, checkedItem.getGroupItem().getCloudDeviceID(), channelId,  false);
        MethodTrace.exit(24177);
    }

    @Override
    public void onSelectionChanged() {
        MethodTrace.enter(24171);
        int rightTextResId = isShareMode()
                ? ShareStrings.startShare : ShareStrings.confirm;
        int centerTextResId = ShareStrings.selectDevice;
        int centerTextResId1 = ShareStrings.selectedDeviceCount;
        // In cancel-share mode the right label depends on isOwner, and the centre text may switch
        // to channel wording.
        if (entryType == ShareEntryType.SHARE_DEVICE_SETTING_CANCEL_SHARE) {
            rightTextResId = isOwner ? ShareStrings.cancelShareOwner :
                    ShareStrings.cancelShareGuest;
            DeviceForCover mainDevice = ServiceLocator.INSTANCE.getDevInfoShareService().getDeviceForCover(commonDevice.getCloudDeviceID(), 0, -1);
            // Multi-sensor devices, or a main device that is an NVR, are counted by channel
            // instead of by device.
            if (commonDevice.isSupportMultiSensor() || (mainDevice != null && mainDevice.isNVR())) {
                centerTextResId = ShareStrings.selectChannel;
                centerTextResId1 = ShareStrings.selectedChannelCount;
            }
        }

        // The right button gets a click handler only while something is checked; with none
        // checked, a null listener is passed and the disabled colour is used.
        if (adapter.getCheckedCount() > 0) {
            titleBar.updateRightText(getString(rightTextResId),
                    ContextCompat.getColor(this, ShareColors.titleTextEnabled), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MethodTrace.enter(24092);
                            TrackProxy.instance.onViewClicked(v);
                            handleRightButtonClick();
                            MethodTrace.exit(24092);
                        }
                    });
            titleBar.updateCenterText(getString(centerTextResId1, adapter.getCheckedCount()));
        } else {
            titleBar.updateRightText(getString(rightTextResId),
                    ContextCompat.getColor(this, ShareColors.titleTextDisabled), null);
            titleBar.updateCenterText(getString(centerTextResId));
        }

        // Runs on every selection change, including the first call from initViews.
        selectionBar.updateStickyHeader(ShareSelectSurveillanceDeviceActivity.this, adapter, layoutManager);
        MethodTrace.exit(24171);
    }

    public final boolean isShareMode() {
        MethodTrace.enter(24178);
        // True for the two start-sharing entry types when shareType is set, or whenever
        // multi-linkage share mode is on.
        boolean isShareMode = ((entryType == ShareEntryType.SHARE_MYSHARE_START_SHARING
                || entryType == ShareEntryType.SHARE_FRIEND_DETAIL_ADD_SHARE) && shareType) || isMultiLinkageShareMode();
        MethodTrace.exit(24178);
        return isShareMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(24201);
        // When recovery intercepts, super.onCreate is skipped; the flag is passed on to
        // restoreActivity in onDestroy.
        intercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (intercepted) {
            MethodTrace.exit(24201);
            return;
        }
        super.onCreate(savedInstanceState);
        MethodTrace.exit(24201);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(24204);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, intercepted)) {
            MethodTrace.exit(24204);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(24204);
    }
}
