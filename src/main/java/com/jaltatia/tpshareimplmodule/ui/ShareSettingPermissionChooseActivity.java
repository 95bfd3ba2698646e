/*
 * Screen for choosing which share permissions to grant, either for one device whose updated bean
 * is returned to the caller or for a list of share entries that are sent to ShareManagerImpl. Two
 * static starters put the entry type and the device or list into the launch intent. onCreate reads
 * them in loadIntentData, which derives the default and disabled permission bitmasks and a device
 * mode, then builds the permission fragment. initTitleBar then picks a cancel/confirm or
 * back/confirm title bar and adds that fragment. In list mode, confirm applies the chosen bits to
 * each entry, sends an add or modify request, and on success moves to a page chosen by entry type.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import app.devicehelper.AppMarketUtils;
import app.devicehelper.AppRecoveryUtils;
import app.devicehelper.CallType;

import app.track2.TrackProxy;

import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.DeviceForCover;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean;
import com.jaltatia.tpshareimplmodule.bean.ShareInfoDeviceBean;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;
import com.jaltatia.uifoundation.view.TitleBar;

import java.util.ArrayList;

import app.binding3.FrameTitleBinding;

import app.model2.PageIndex;

import shareentry.ShareEntryType;

import sharemodule.R;
import app.res.ids3.ServiceLocator;

import tracelog.MethodTrace;

import kotlin.Unit;

/**
 * Choose specific permissions
 */
public class ShareSettingPermissionChooseActivity extends CommonBaseActivity {
    /**
     * Mode values passed to the fragment; loadIntentData picks one from the doorbell kind of the
     * single device or of every list entry.
     */
    public static int MODE_GENERAL = 0;
    public static int MODE_BATTERY_DOORBELL = 1;
    public static int MODE_DOORBELL = 2;
    public static int MODE_MIXED = 3;

    /**
     * Stays MODE_GENERAL when the intent carries neither a device bean nor a non-empty list.
     */
    public int permissionMode = 0;//Default general mode

    public ShareDeviceBean shareDevice;
    public ArrayList<ShareInfoDeviceBean> shareInfoList;
    public ShareEntryType entryType;
    public ShareSettingPermissionFragment permissionFragment;
    public boolean isLeftImageMode;
    public boolean isMultiLinkageShare;
    /**
     * Set by onCreate and handed back to restoreActivity in onDestroy, so both lifecycle ends
     * agree on whether normal setup was skipped.
     */
    public boolean isIntercepted;

    /**
     * Single-device flow: the device bean travels under "share_common_device_bean", and the
     * confirm button later returns it under the same key with result code 1.
     */
    public static void startForDeviceResult(Activity activity, ShareEntryType entryType, ShareDeviceBean shareDevice, boolean isMultiLinkage) {
        MethodTrace.enter(24730);
        Intent intent = new Intent(activity, ShareSettingPermissionChooseActivity.class);
        intent.putExtra("share_entry_type", entryType);
        intent.putExtra("share_common_device_bean", shareDevice);
        intent.putExtra("is_multi_linkage_share", isMultiLinkage);
        activity.startActivityForResult(intent, 804);
        MethodTrace.exit(24730);
    }

    /**
     * List flow, started without a result request: after confirm this screen sends the share
     * request itself and navigates on success.
     */
    public static void startForShareInfoList(Activity activity, ShareEntryType entryType, ArrayList<ShareInfoDeviceBean> shareInfoList) {
        MethodTrace.enter(24737);
        Intent intent = new Intent(activity, ShareSettingPermissionChooseActivity.class);
        intent.putExtra("share_entry_type", entryType);
        intent.putParcelableArrayListExtra("share_common_share_info_bean", shareInfoList);
        activity.startActivity(intent);
        MethodTrace.exit(24737);
    }

    @Override
    public androidx.viewbinding.ViewBinding createBinding() {
        MethodTrace.enter(24739);
        // The returned binding must be a FrameTitleBinding, because onCreate casts getBinding() to
        // that type.
        FrameTitleBinding binding = inflateBinding();
        MethodTrace.exit(24739);
        return binding;
    }

    public FrameTitleBinding inflateBinding() {
        MethodTrace.enter(24588);
        FrameTitleBinding instance = FrameTitleBinding.inflate(getLayoutInflater());
        MethodTrace.exit(24588);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(24622);
        // When recoverAndFinish returns true, the method returns before super.onCreate, so no
        // layout, intent data, title bar or fragment is set up.
        isIntercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (isIntercepted) {
            MethodTrace.exit(24622);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(((FrameTitleBinding) getBinding()).getRoot());
        // Must run before initTitleBar, which reads isLeftImageMode and isMultiLinkageShare and
        // adds the permissionFragment created here.
        loadIntentData();
        initTitleBar();
        MethodTrace.exit(24622);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(24757);
        // If restoreActivity reports true, super.onDestroy is skipped.
        boolean isRestored = AppRecoveryUtils.INSTANCE.restoreActivity(this, isIntercepted);
        if (isRestored) {
            MethodTrace.exit(24757);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(24757);
    }

    @Override
    public void initView() {

    }

    public final void loadIntentData() {
        MethodTrace.enter(24684);
        shareDevice = getIntent().getParcelableExtra("share_common_device_bean");
        // Fallbacks used when no device bean is present: nothing disabled and a default of 1.
        int disableValue = 0;
        int defaultPermissionValue = 1;
        if (shareDevice != null) {
            disableValue = shareDevice.getDisabledPermissions();
            defaultPermissionValue = shareDevice.getPermissions();
        }
        // A non-empty list overrides the disabled mask taken from a single device, while its
        // permissions are ORed onto the default already computed.
        shareInfoList = getIntent().getParcelableArrayListExtra("share_common_share_info_bean");
        if (shareInfoList != null && !shareInfoList.isEmpty()) {
            boolean isAnyAuthRequired = false;
            // Starting from Integer.MAX_VALUE makes the AND keep only bits set for every device.
            // Example: disabled masks 0b0110 and 0b0011 give 0b0010.
            int intersectDisable = Integer.MAX_VALUE;
            for (ShareInfoDeviceBean shareInfoBean : shareInfoList) {
                isAnyAuthRequired |= shareInfoBean.getShareDevice().isAuthenticationRequired();
                //Take the intersection of permissions that cannot be disabled
                intersectDisable &= shareInfoBean.getShareDevice().getDisabledPermissions();
                // Defaults are a union. Example: starting at 1 with permissions 0b0100 and 0b1000
                // gives 0b1101.
                defaultPermissionValue |= shareInfoBean.getShareDevice().getPermissions();
            }
            disableValue = intersectDisable;
            if (isAnyAuthRequired) {
                //Any device requiring authentication also disables permission 0x800
                disableValue |= 0x800;
            }
        }
        entryType = (ShareEntryType) getIntent().getSerializableExtra("share_entry_type");
        // Only the three listed entry types turn left-image mode off; any other type, including a
        // null extra, leaves it on.
        isLeftImageMode = !(entryType == ShareEntryType.SHARE_MYSHARE_START_SHARING ||
                entryType == ShareEntryType.SHARE_NVR_SETTING ||
                entryType == ShareEntryType.SHARE_FRIEND_DETAIL_ADD_SHARE);
        isMultiLinkageShare = getIntent().getBooleanExtra("is_multi_linkage_share", false);
        if (shareDevice != null) {
            // The single device's cover info decides the mode directly; battery doorbell is
            // checked before plain doorbell.
            DeviceForCover deviceForCover = ServiceLocator.INSTANCE.getDevInfoShareService().
                    getDeviceForCover(shareDevice.getCloudDeviceID(), 0, shareDevice.getChannelID());
            if (deviceForCover.isBatteryDoorbell()) {
                permissionMode = MODE_BATTERY_DOORBELL; // 电池门铃
            } else if (deviceForCover.isDoorbell()) {
                permissionMode = MODE_DOORBELL; // 门铃
            } else {
                permissionMode = MODE_GENERAL; // 通用模式
            }
        } else {
            // 多选时根据列表中电池门铃和门铃的数量确定模式
            if (shareInfoList != null && !shareInfoList.isEmpty()) {
                // Each entry is counted at most once, with battery doorbell taking precedence over
                // plain doorbell.
                int batteryDoorbellCount = 0;
                int doorbellCount = 0;
                for (ShareInfoDeviceBean shareInfoBean : shareInfoList) {
                    DeviceForCover deviceForCover = ServiceLocator.INSTANCE.getDevInfoShareService().
                            getDeviceForCover(shareInfoBean.getShareDevice().getCloudDeviceID(), 0,
                                    shareInfoBean.getShareDevice().getChannelID());
                    if (deviceForCover.isBatteryDoorbell()) {
                        batteryDoorbellCount++;
                    } else if (deviceForCover.isDoorbell()) {
                        doorbellCount++;
                    }
                }
                
                // Example: three entries with two battery doorbells and one plain doorbell match
                // neither "all" case and become MODE_MIXED; three ordinary devices give
                // MODE_GENERAL.
                if (batteryDoorbellCount == 0 && doorbellCount == 0) {
                    permissionMode = MODE_GENERAL; // 通用模式
                } else if (batteryDoorbellCount == shareInfoList.size()) {
                    permissionMode = MODE_BATTERY_DOORBELL; //  电池门铃
                } else if (doorbellCount == shareInfoList.size()) {
                    permissionMode = MODE_DOORBELL; // 门铃
                } else {
                    permissionMode = MODE_MIXED; // 混合模式（存在至少一个门铃或电池门铃）
                }
            }
        }

        // Created here but only added to the screen by showPermissionFragment at the end of
        // initTitleBar.
        permissionFragment = ShareSettingPermissionFragment.newInstance(defaultPermissionValue, disableValue, permissionMode);
        MethodTrace.exit(24684);
    }

    public final void initTitleBar() {
        MethodTrace.enter(24698);
        TitleBar titleBar = findViewById(R.id.share_setting_permission_choose_titlebar);
        titleBar.updateCenterText(getString(R.string.device_add_ios_choose_permission), true, 0, null);
        // Cancel/confirm layout is used for the three entry types above, or whenever multi-linkage
        // sharing was requested.
        if (!isLeftImageMode || isMultiLinkageShare) {
            titleBar.updateLeftImage(0, null).
                    updateLeftText(getString(R.string.share_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(24564);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    finish();
                    MethodTrace.exit(24564);
                }
            }).updateRightText(getString(R.string.confirm),
                    androidx.core.content.ContextCompat.getColor(ShareSettingPermissionChooseActivity.this, R.color.titlebar_active_text_my_color), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(24549);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    Intent intent = new Intent();
                    // Writes the fragment's selected bitmask straight onto the shareDevice read
                    // from the intent, then returns that bean to the caller.
                    shareDevice.setPermissions(permissionFragment.getSelectedPermissionValue());
                    intent.putExtra("share_common_device_bean", shareDevice);
                    setResult(1, intent);
                    finish();
                    MethodTrace.exit(24549);
                }
            });
        } else {
            titleBar.updateLeftImage(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(24531);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    finish();
                    MethodTrace.exit(24531);
                }
            }).updateRightText(getString(R.string.confirm),
                    androidx.core.content.ContextCompat.getColor(ShareSettingPermissionChooseActivity.this, R.color.titlebar_active_text_my_color), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(24495);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    // Holds the list entries in list order after their permissions are updated,
                    // for the request call.
                    ShareInfoDeviceBean[] shareInfoBeanArray = new ShareInfoDeviceBean[shareInfoList.size()];
                    int i = 0;
                    while (i < shareInfoList.size()) {
                        ShareDeviceBean shareDevice = shareInfoList.get(i).getShareDevice();
                        // Each device gets only the selected bits it supports. Example: supported
                        // 0b1011 and selected 0b0110 give 0b0010.
                        int sharePermissions = shareDevice.getSupportPermissions() & permissionFragment.getSelectedPermissionValue();
                        
                        // 混合模式下按设备类型补充权限
                        if (permissionMode == MODE_MIXED) {
                            DeviceForCover deviceForCover = ServiceLocator.INSTANCE.getDevInfoShareService().
                                    getDeviceForCover(shareDevice.getCloudDeviceID(), 0, shareDevice.getChannelID());
                            if (deviceForCover.isBatteryDoorbell()) {
                                // 电池门铃
                                sharePermissions = sharePermissions | 2 | 8;
                            } else if (deviceForCover.isDoorbell()) {
                                // 门铃
                                sharePermissions |= 8;
                            }
                        }
                        // The permissions are written back onto the list entries themselves, so
                        // the same objects are sent and later read for navigation.
                        shareInfoList.get(i).setPermissions(sharePermissions);
                        shareInfoBeanArray[i] = shareInfoList.get(i);
                        i++;
                    }
                    // These two setting entry types modify existing shares; every other type adds
                    // new shares.
                    if (entryType == ShareEntryType.SHARE_DEVICE_DETAIL_SETTING_SHARE_INFO ||
                            entryType == ShareEntryType.SHARE_FRIEND_DETAIL_SETTING_SHARE_INFO) {
                        // The loading indicator is dismissed in handleResultCode once the request
                        // callback runs.
                        showLoading("");
                        // The callback passes the integer result straight to handleResultCode,
                        // which ends the loading state and navigates or shows an error.
                        ShareManagerImpl.Companion.getInstance().shareReqModifyDeviceShareInfo(shareInfoBeanArray, integer -> {
                            MethodTrace.enter(24525);
                            handleResultCode(integer);
                            Unit unit = Unit.INSTANCE;
                            MethodTrace.exit(24525);
                            return unit;
                        });
                    } else {
                        showLoading("");
                        ShareManagerImpl.Companion.getInstance().shareReqAddDeviceShare(shareInfoBeanArray, integer -> {
                            MethodTrace.enter(24521);
                            dismissLoading();
                            // Here only negative codes count as failures; -20600 gets the
                            // already-shared message, and other codes get the network error text.
                            if (integer < 0) {
                                if (integer == -20600) {
                                    showToast(getString(R.string.share_friend_already_share));
                                } else {
                                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(integer));
                                }
                            } else {
                                showToast(getString(R.string.share_success));
                                // A PageIndex(0) event is posted on the application bus before any
                                // navigation.
                                BaseApplication.instance.getBusManager().postEvent(new PageIndex(0));
                                // Each navigation branch below uses only the first entry's device
                                // or sharer.
                                if (shareInfoList != null && !shareInfoList.isEmpty()) {
                                    // 根据入口类型跳转
                                    switch (entryType) {
                                        case SHARE_DEVICE_DETAIL_ADD_SHARE:
                                        case SHARE_DEVICE_LIST_SELECT:
                                        case SHARE_DEVICE_PREVIEW:
                                        case SHARE_GENERAL_SETTING:
                                            // 外传用户分享设备信息弹出评分框标志
                                            boolean isStrictShowScore = shareInfoList.get(0).getShareDevice().isStrictIPCDevice()
                                                    && AppMarketUtils.INSTANCE.shouldShowScore(CallType.SHARE_IPC_SUCCESS);
                                            // single share, jump to device detail
                                            BaseShareDeviceDetailActivity.
                                                    reopenAfterShare(ShareSettingPermissionChooseActivity.this, shareInfoList.get(0).getShareDevice(), false, isStrictShowScore);
                                            break;
                                        // These setting entry types go through the modify request,
                                        // so the add callback reaches these cases only if
                                        // entryType was one of them.
                                        case SHARE_DEVICE_DETAIL_SETTING_SHARE_INFO:
                                            // go to device detail page
                                            BaseShareDeviceDetailActivity.reopen(ShareSettingPermissionChooseActivity.this, shareInfoList.get(0).getShareDevice());
                                            break;
                                        case SHARE_FRIEND_DETAIL_ADD_SHARE:
                                            // go to share friend page
                                            ShareFriendDetailActivity.openModifyShare(ShareSettingPermissionChooseActivity.this, shareInfoList.get(0).getSharer());
                                            break;
                                        case SHARE_FRIEND_DETAIL_SETTING_SHARE_INFO:
                                            // go to share friend page
                                            ShareFriendDetailActivity.openAddShare(ShareSettingPermissionChooseActivity.this, shareInfoList.get(0).getSharer());
                                            break;
                                    }
                                }
                            }
                            Unit unit = Unit.INSTANCE;
                            MethodTrace.exit(24521);
                            return unit;
                        });
                    }
                    MethodTrace.exit(24495);
                }
            });
        }
        showPermissionFragment();
        MethodTrace.exit(24698);
    }

    /**
     * Completion handler for the modify request. Result 0 means success; any other value, positive
     * or negative, shows the network error message.
     */
    public final void handleResultCode(int result) {
        MethodTrace.enter(24718);
        dismissLoading();
        if (result == 0) {
            // On success only the two setting entry types navigate, and only when the list has an
            // entry; other types just end the loading state.
            switch (entryType) {
                case SHARE_DEVICE_DETAIL_SETTING_SHARE_INFO:
                    if (shareInfoList != null && !shareInfoList.isEmpty()) {
                        BaseShareDeviceDetailActivity.reopen(this, shareInfoList.get(0).getShareDevice());
                    }
                    break;
                case SHARE_FRIEND_DETAIL_SETTING_SHARE_INFO:
                    if (shareInfoList != null && !shareInfoList.isEmpty()) {
                        ShareFriendDetailActivity.openAddShare(this, shareInfoList.get(0).getSharer());
                    }
                    break;
            }
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(result));
        }
        MethodTrace.exit(24718);
    }

    public final void showPermissionFragment() {
        MethodTrace.enter(24704);
        // Adds rather than replaces, under the tag "setting_permission_fragment_tag". It runs once
        // per onCreate that was not intercepted.
        FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.share_setting_permission_choose_frag_container,
                permissionFragment, "setting_permission_fragment_tag");
        fragmentTransaction.commit();
        MethodTrace.exit(24704);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(24723);
        // Clicks routed here are only reported to TrackProxy.
        TrackProxy.INSTANCE.onViewClicked(v);
        v.getId();
        MethodTrace.exit(24723);
    }
}
