package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callback3.ResultCallback;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.media.jni.TPAVFrame;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SwitchMutexConfigBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.WarningBanner;

import devicesetting.DevResponseCallback;
import devicesetting.LinkageSupportChecker;
import devicesetting.SettingMsgDetectionImp;

import java.util.ArrayList;
import java.util.List;

import app.res.ColorRes;
import app.motor.DrawableRes;
import app.res.StringRes;
import app.res.ViewIds;

import tracelog.MethodTrace;

import util.ColorParser;

import app.devicesetting.viewmodel.SettingDetectionViewModel;

/**
 * SettingDetectionFragment的UI层实现,用于提供单条检测的配置入口
 */
public class SettingDetectionFragment extends BaseDeviceDetailSettingVMFragment implements View.OnClickListener,
        SettingItemView.OnItemViewClickListener {
    public static final String CLOUD_STORAGE_DIALOG_TAG;
    public static final String TAG;
    public static final String CLOSE_CONFIRM_DIALOG_TAG;
    public static final String PASSWORD_DIALOG_TAG;
    public boolean isHumanoidCapable;
    public boolean firstLinkageSupported;
    public boolean secondLinkageSupported;
    public boolean thirdLinkageEnabled;
    public boolean isPluginMode;
    public TPAVFrame lastFrame;
    public TPTextureGLRenderView detPreviewGL;
    public boolean firstLinkageEnabled;
    public boolean secondLinkageEnabled;
    public int detectionType;
    public boolean firstSwitchOn;
    public SettingItemView detectionStatusItem;
    public boolean detectionEnabled;
    public SettingItemView alarmTimeItem;
    public SettingItemView alarmSwitchItem;
    public SettingItemView sensitivityItem;
    public SettingItemView loiterItem;
    public SettingItemView alarmItemView;
    public boolean isSupportedByPresenter;
    public boolean initialSwitchState;
    public SettingItemView alarmItem2;
    public boolean isInitialized;
    public String detectionValue;
    public boolean hideLinkageSummary;
    public final LinkageSupportChecker linkageSupportChecker;

    public final void setHighlightConfig(int type, boolean enabled, String color) {
        MethodTrace.begin(99802);
        deviceSettingManager.reqSetHighlightConfig(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceChannelId,
                deviceSettingCategory, type, enabled, ColorParser.parse(color), new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.begin(99675);
                SettingDetectionFragment.this.dismissLoading();
                if (response.getError() < 0) {
                    SettingDetectionFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                } else {
                    // If both detection and highlight were off, turning on highlight also switches
                    // the current detection type on, so the highlight does not run while its
                    // detection is off.
                    if (!SettingDetectionFragment.isDetectionOn(SettingDetectionFragment.this)
                            && !SettingDetectionFragment.isHighlightOn(SettingDetectionFragment.this)) {
                        SettingDetectionFragment fragment = SettingDetectionFragment.this;
                        SettingDetectionFragment.setSwitchStatus(fragment, SettingDetectionFragment.getCurrentDetectionType(fragment), true);
                    }
                    SettingMsgDetectionImp.INSTANCE.setHighlightEnabled(enabled);
                    SettingDetectionFragment.getHighlightColorItem(SettingDetectionFragment.this).setSingleLineWithRightTextStyle(color);
                    SettingManagerContext manager = SettingManagerContext.INSTANCE;
                    // The shared highlight config may not have been loaded yet, so the cached
                    // color is updated only when it exists.
                    if (manager.getHighlightConfig() != null) {
                        manager.getHighlightConfig().setColor(ColorParser.parse(color));
                    }
                    // The switches are refreshed before the detection and highlight switch items
                    // are updated, so those items read the refreshed flags.
                    SettingDetectionFragment.refreshSwitches(SettingDetectionFragment.this);
                    SettingDetectionFragment.getDetectionSwitchItem(SettingDetectionFragment.this)
                            .updateSwitchStatus(SettingDetectionFragment.isDetectionOn(SettingDetectionFragment.this));
                    SettingDetectionFragment.getHighlightSwitchItem(SettingDetectionFragment.this)
                            .updateSwitchStatus(SettingDetectionFragment.isHighlightOn(SettingDetectionFragment.this));
                    // The color item is shown only while highlight is on (0 = VISIBLE, 8 = GONE).
                    SettingDetectionFragment.getHighlightColorItem(SettingDetectionFragment.this)
                            .setVisibility(SettingDetectionFragment.isHighlightOn(SettingDetectionFragment.this) ? 0 : 8);
                }
                MethodTrace.end(99675);
            }

            @Override
            public void onLoading() {
                MethodTrace.begin(99674);
                SettingDetectionFragment.this.showLoading("");
                MethodTrace.end(99674);
            }
        });
        MethodTrace.end(99802);
    }

    public final void toggleDetectionSwitch() {
        MethodTrace.begin(99777);
        // The request asks for the opposite of the current state: "close" when detection is on,
        // "open" when it is off.
        String status = detectionEnabled ? "close" : "open";
        deviceSettingManager.reqSetDetectionStatus(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceChannelId, status,
                null, null, null, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.begin(99656);
                // The detection flag still holds its value from before the request. A successful
                // open (flag was off) keeps the loading indicator up and re-queries the
                // configuration. Every other outcome dismisses loading here.
                if (!SettingDetectionFragment.isDetectionOn(SettingDetectionFragment.this) && response.getError() == 0) {
                    SettingDetectionFragment.queryDetectionConfig(SettingDetectionFragment.this, true);
                } else {
                    SettingDetectionFragment.this.dismissLoading();
                }
                // A negative error code shows a toast. Zero and positive codes both go on to
                // update the local state.
                if (response.getError() < 0) {
                    SettingDetectionFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                } else {
                    SettingMsgDetectionImp detectionImp = SettingMsgDetectionImp.INSTANCE;
                    // The new state is the inverse of the old flag. It must be read before
                    // refreshSwitches runs, because refreshing may rewrite the flag.
                    boolean enabled = !SettingDetectionFragment.isDetectionOn(SettingDetectionFragment.this);
                    String devID = SettingDetectionFragment.this.deviceForSetting.getDevID();
                    BaseModifyDeviceSettingInfoFragment fragment = SettingDetectionFragment.this;
                    // The update is always recorded under type 31 here, whatever the fragment's
                    // current detection type is.
                    detectionImp.updateDetectionEnabled(31, enabled, devID, fragment.deviceChannelId, fragment.deviceSettingCategory);
                    SettingDetectionFragment.refreshSwitches(SettingDetectionFragment.this);
                    SettingDetectionFragment.updateTargetRegion(SettingDetectionFragment.this);
                    SettingDetectionFragment.getDetectionSwitchItem(SettingDetectionFragment.this)
                            .updateSwitchStatus(SettingDetectionFragment.isDetectionOn(SettingDetectionFragment.this));
                }
                MethodTrace.end(99656);
            }

            @Override
            public void onLoading() {
                MethodTrace.begin(99655);
                SettingDetectionFragment.this.showLoading("");
                MethodTrace.end(99655);
            }
        });
        MethodTrace.end(99777);
    }

    public final DevResponseCallback createStatusCallback() {
        MethodTrace.begin(99803);
        DevResponseCallback callback = new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.begin(99677);
                SettingDetectionFragment.this.dismissLoading();
                if (response.getError() == 0) {
                    // On success, the value now in the shared context becomes the fragment's
                    // confirmed value, and it is shown with its unit.
                    SettingDetectionFragment.setDetectionValue(SettingDetectionFragment.this, SettingManagerContext.INSTANCE.getDetectionValue());
                    SettingDetectionFragment.getDetectionValueItem(SettingDetectionFragment.this)
                            .updateRightTv(SettingDetectionFragment.getDetectionValue(SettingDetectionFragment.this)
                            + SettingDetectionFragment.this.getString(StringRes.value_unit));
                } else {
                    // 设置失败时恢复为原来的值
                    SettingManagerContext.INSTANCE.setDetectionValue(SettingDetectionFragment.getDetectionValue(SettingDetectionFragment.this));
                    SettingDetectionFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                }
                MethodTrace.end(99677);
            }

            @Override
            public void onLoading() {
                MethodTrace.begin(99676);
                SettingDetectionFragment.this.showLoading("");
                MethodTrace.end(99676);
            }
        };
        MethodTrace.end(99803);
        return callback;
    }

    public final boolean isDetectionEnabled() {
        boolean supportedByPresenter = this.isSupportedByPresenter;
        // 开关状态发生变化时以人型检测能力为准
        boolean enabled = supportedByPresenter != initialSwitchState ? isHumanoidCapable : supportedByPresenter;
        // Plugin mode always counts as enabled, whatever the other flags say.
        return isPluginMode || enabled;
    }

    // 按检测类型查询对应的状态
    public final void queryDetectionStatus(boolean showLoading, boolean needRefresh) {
        MethodTrace.begin(99788);
        int type = detectionType;
        // Types 23, 31, 33 and 35 each use their own status check. Every other type goes through
        // the view model.
        if (type != 23) {
            if (type != 31) {
                if (type != 33) {
                    if (type != 35) {
                        ((SettingDetectionViewModel) viewModel).reqDetectionStatus(type, showLoading, needRefresh);
                        MethodTrace.end(99788);
                        return;
                    }
                    checkSecurityBulletinStatus(showLoading);
                    MethodTrace.end(99788);
                    return;
                }
                checkTimeMiniatureStatus(showLoading);
                MethodTrace.end(99788);
                return;
            }
            checkPackageDetectionStatus(showLoading);
            MethodTrace.end(99788);
            return;
        }
        checkPetDetectionStatus(showLoading);
        MethodTrace.end(99788);
    }

    public final void showCloudStorageDialog(CloudStorageServiceInfo info) {
        MethodTrace.begin(99760);
        SettingDetectionFragment fragment = this;
        TipsDialog.newInstance(getString(StringRes.cloud_storage_dialog_title), null, false, false).addButton(1, getString(StringRes.common_cancel))
                .addButton(2, getString(StringRes.common_open)).setOnClickListener((which, dialog) -> fragment.onCloudStorageDialogClick(info, which, dialog))
                .show(getParentFragmentManager(), CLOUD_STORAGE_DIALOG_TAG);
        MethodTrace.end(99760);
    }

    public final void initPetCareBanner(View view) {
        MethodTrace.begin(99720);
        WarningBanner banner = (WarningBanner) view.findViewById(ViewIds.pet_care_banner);
        // The pet care banner appears only for type 40 on category 0, with detection on, pet care
        // supported, no pet care service yet, and the banner not dismissed before.
        if (detectionType == 40 && deviceForSetting.isSupportPetCare() && detectionEnabled
                && !((SettingDetectionViewModel) viewModel).hasPetCareService()
                && !((SettingDetectionViewModel) viewModel).isPetCareBannerDismissed() && deviceSettingCategory == 0) {
            ((TextView) banner.findViewById(ViewIds.banner_center_tv)).setMaxLines(Integer.MAX_VALUE);
            banner.setVisibility(0);
            SettingDetectionFragment fragment = this;
            banner.updateCenterTv(StringRes.pet_care_banner_tip).updateRightBtnTv(StringRes.pet_care_banner_button).updateCloseIvVisibility(0)
                    .updateCenterTvColor(ColorRes.banner_text)
                    .updateBackgroundColor(ColorRes.banner_background).updateRightBtnBg(DrawableRes.banner_button_bg)
                    .updateLeftIv(DrawableRes.banner_left_icon)
                    .setRightBtnClickListener(() -> fragment.onPetCareBannerClick());
        } else {
            // 8 is View.GONE, so the banner takes no space when hidden.
            banner.setVisibility(8);
        }
        MethodTrace.end(99720);
    }

    public final void showSecurityBulletinCloseDialog() {
        MethodTrace.begin(99752);
        SettingDetectionFragment fragment = this;
        TipsDialog.newInstance(getString(StringRes.security_bulletin_close_tip), "", false, false)
                .addButton(2, getString(StringRes.common_close), ColorRes.dialog_button_highlight)
                .addButton(1, getString(StringRes.common_not_now)).setOnClickListener((which, dialog) -> fragment.onSecurityBulletinCloseClick(which, dialog))
                .show(getParentFragmentManager(), "SECURITY_BULLETIN_CLOSE");
        MethodTrace.end(99752);
    }

    public final void checkPetDetectionStatus(boolean showLoading) {
        MethodTrace.begin(99789);
        if (showLoading) {
            showLoading("");
        }
        SettingDetectionFragment fragment = this;
        petDetectionManager.reqCheckPetDetStatus(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceChannelId,
                (errorCode, response) -> fragment.onPetDetStatusResult(errorCode, response));
        MethodTrace.end(99789);
    }

    public final void checkSwitchMutex(int type) {
        MethodTrace.begin(99786);
        SettingMsgDetectionImp detectionImp = SettingMsgDetectionImp.INSTANCE;
        int mutexType = detectionImp.getMutexType(type);
        detectionImp.requestSwitchMutexConfig(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceChannelId,
                deviceSettingCategory, mutexType, new ResultCallback() {
            private void onMutexDialogClick(ArrayList list, SwitchMutexConfigBean bean, int switchType, int which, TipsDialog dialog) {
                MethodTrace.begin(99660);
                dialog.dismiss();
                // Only button 2 (confirm) applies the mutex changes; any other button just closes
                // the dialog.
                if (which == 2) {
                    SettingDetectionFragment.setMutexSwitches(SettingDetectionFragment.this, list, bean.getSupportMutexId(), switchType);
                }
                MethodTrace.end(99660);
            }

            public void onResult(int errorCode, SwitchMutexConfigBean bean, String message) {
                MethodTrace.begin(99658);
                SettingDetectionFragment.this.dismissLoading();
                if (errorCode == 0 && bean != null) {
                    // An empty mutex id means no other switch conflicts, so the switch is turned
                    // on directly without asking.
                    if (TextUtils.isEmpty(bean.getSupportMutexId())) {
                        SettingDetectionFragment.setSwitchStatus(SettingDetectionFragment.this, type, true);
                        MethodTrace.end(99658);
                        return;
                    }
                    SettingMsgDetectionImp imp = SettingMsgDetectionImp.INSTANCE;
                    ArrayList list = imp.parseMutexIdList(bean.getSupportMutexId());
                    // No dialog is shown when the list cannot be parsed or the fragment is
                    // detached from its activity; loading has already been dismissed.
                    if (list == null || SettingDetectionFragment.this.getActivity() == null) {
                        MethodTrace.end(99658);
                        return;
                    }
                    imp.showMutexDialog(SettingDetectionFragment.getDeviceName(SettingDetectionFragment.this), list,
                            SettingDetectionFragment.this.getActivity().getSupportFragmentManager(),
                            (which, dialog) -> onMutexDialogClick(list, bean, type, which, dialog));
                } else {
                    SettingDetectionFragment.this.showToast(message);
                }
                MethodTrace.end(99658);
            }

            @Override
            public void callback(int errorCode, Object result, String message) {
                MethodTrace.begin(99659);
                onResult(errorCode, (SwitchMutexConfigBean) result, message);
                MethodTrace.end(99659);
            }

            @Override
            public void onRequest() {
                MethodTrace.begin(99657);
                SettingDetectionFragment.this.showLoading("");
                MethodTrace.end(99657);
            }
        });
        MethodTrace.end(99786);
    }

    public final void checkSecurityBulletinStatus(boolean showLoading) {
        MethodTrace.begin(99792);
        if (showLoading) {
            showLoading("");
        }
        SettingDetectionFragment fragment = this;
        securityBulletinManager.reqCheckSecurityBulletinStatus(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceChannelId,
                (errorCode, bean, message) -> fragment.onSecurityBulletinStatusResult(showLoading, errorCode, bean, message));
        MethodTrace.end(99792);
    }

    public final void showSecurityBulletinEventDialog() {
        MethodTrace.begin(99762);
        SettingDetectionFragment fragment = this;
        TipsDialog.newInstance(getString(StringRes.security_bulletin_event_subscribe_tip), "", false, false)
                .addButton(2, getString(StringRes.common_open), ColorRes.dialog_button_highlight)
                .addButton(1, getString(StringRes.common_cancel)).setOnClickListener((which, dialog) -> fragment.onSecurityBulletinEventClick(which, dialog))
                .show(getParentFragmentManager(), "SECURITY_BULLETIN_EVENT_SUBSCRIBE");
        MethodTrace.end(99762);
    }

    public final void showHighlightIntroduceDialog() {
        MethodTrace.begin(99723);
        int type = detectionType;
        int contentRes;
        if (type != 23) {
            if (type != 33) {
                if (type != 40) {
                    // Detection types other than 23, 33 and 40 have no introduction text, and no
                    // dialog is shown for them.
                    contentRes = 0;
                } else {
                    contentRes = StringRes.pet_care_introduce;
                }
            } else {
                contentRes = StringRes.time_miniature_introduce;
            }
        } else {
            contentRes = StringRes.pet_detection_introduce;
        }
        if (contentRes != 0) {
            TipsDialog.newInstance(getString(contentRes), "", false, false)
                    .addButton(2, getString(StringRes.common_got_it), ColorRes.dialog_button_highlight)
                    .setOnClickListener((which, dialog) -> onHighlightIntroduceClick(which, dialog))
                    .show(getParentFragmentManager(), "HIGHLIGHT_INTRODUCE");
        }
        MethodTrace.end(99723);
    }

    @Override
    public void refreshData() {
        MethodTrace.begin(99703);
        // Query type 1 re-runs a target query. Any other query type reloads the detection status
        // with loading shown and no forced refresh.
        if (((SettingDetectionViewModel) viewModel).getQueryType() == 1) {
            ((SettingDetectionViewModel) getViewModel()).queryTarget(((SettingDetectionViewModel) viewModel).getQueryTarget());
        } else {
            queryDetectionStatus(true, false);
        }
        MethodTrace.end(99703);
    }

    public final void checkTimeMiniatureStatus(boolean showLoading) {
        MethodTrace.begin(99790);
        if (showLoading) {
            showLoading("");
        }
        SettingDetectionFragment fragment = this;
        timeMiniatureManager.reqCheckTimeMiniatureStatus(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceChannelId,
                (errorCode, response) -> fragment.onTimeMiniatureStatusResult(showLoading, errorCode, response));
        MethodTrace.end(99790);
    }

    public final void showEncryptPasswordDialog() {
        MethodTrace.begin(99811);
        DeviceForSetting setting = deviceForSetting;
        // Nothing is shown when no device is bound.
        if (setting == null) {
            MethodTrace.end(99811);
            return;
        }
        String content = setting.isDeviceSupportMediaEncrypt() ? getString(StringRes.device_password_tip_media_encrypt)
                : getString(StringRes.device_password_tip);
        int titleRes = StringRes.device_password_title;
        CommonWithPicEditTextDialog dialog = CommonWithPicEditTextDialog.newInstance(getString(titleRes), true, false, 4,
                getString(titleRes), content, deviceForSetting.isSupportVerificationChangePwd());
        SettingDetectionFragment fragment = this;
        dialog.setOnConfirmClickListener(editDialog -> fragment.onPasswordConfirm(dialog, editDialog))
                .setOnJumpClickListener(jumpDialog -> fragment.onPasswordJump(jumpDialog))
                .show(getChildFragmentManager(), PASSWORD_DIALOG_TAG);
        MethodTrace.end(99811);
    }

    public final double getPlayerRatio() {
        MethodTrace.begin(99709);
        // For a circular fisheye image the ratio comes from the last decoded frame, as
        // height/width; for example, 1080/1920 = 0.5625. Before any frame has arrived it falls
        // back to 1.0.
        if (deviceForSetting.isSupportFishEye() && deviceForSetting.isFishEyeCircle()) {
            TPAVFrame frame = lastFrame;
            double ratio = frame != null ? frame.height * 1.0 / frame.width : 1.0;
            MethodTrace.end(99709);
            return ratio;
        }
        double ratio = deviceForSetting.getPlayerHeightWidthRatio();
        MethodTrace.end(99709);
        return ratio;
    }

    public final void initLowPowerTips(View view) {
        MethodTrace.begin(99719);
        boolean supportPowerMode = deviceForSetting.getLowPowerCapability().isSupportPowerMode(9);
        int type;
        int showTips;
        if (deviceForSetting.isLowPowerIPC() && deviceForSetting.getLowPowerCapability().isSupportPowerMode(1)
                && !deviceForSetting.getLowPowerCapability().isOnlySupportNightVisionMode() && (type = detectionType) != 23
                && (type != 31 || !deviceForSetting.isSupportPackageDetectionFromCloud())) {
            showTips = 1;
        } else {
            showTips = 0;
        }
        int currentType;
        int showNormalTips;
        // Types 3 and 18 take the special tip path; all other qualifying types take the normal
        // path.
        if (showTips != 0 && (currentType = detectionType) != 3 && currentType != 18) {
            showNormalTips = 1;
        } else {
            showNormalTips = 0;
        }
        int checkType = detectionType;
        int showSpecialTips;
        if (checkType != 3 && checkType != 18 || showTips == 0) {
            showSpecialTips = 0;
        } else {
            showSpecialTips = 1;
        }
        TextView tipsTv = (TextView) view.findViewById(ViewIds.low_power_tips_tv);
        View tipsLayout = (ConstraintLayout) view.findViewById(ViewIds.low_power_tips_layout);
        if (showNormalTips != 0 || showSpecialTips != 0) {
            String powerModeStr = deviceForSetting.getLowPowerCapability().getPowerModeStr(1);
            String string = getString(StringRes.low_power_mode_tip, powerModeStr);
            // If power mode 9 is supported, the special types get the "other" tip and the rest get
            // the support-mode tip. If it is not supported, every type gets the mode tip filled
            // with the name of power mode 1.
            tipsTv.setText(supportPowerMode ? showSpecialTips != 0 ? getString(StringRes.low_power_tip_other)
                    : getString(StringRes.low_power_tip_support_mode) : string);
            // The layout is only ever made visible here and is never hidden, so it relies on its
            // initial XML visibility when no tip applies.
            tipsLayout.setVisibility(0);
        }
        MethodTrace.end(99719);
    }

    public final FrameLayout.LayoutParams createMatchParentParams(int margin) {
        MethodTrace.begin(99735);
        // -1 is MATCH_PARENT for both width and height; the same margin is applied on all four
        // sides.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.setMargins(margin, margin, margin, margin);
        MethodTrace.end(99735);
        return params;
    }

    public final void showSecurityBulletinMsgDialog() {
        MethodTrace.begin(99763);
        SettingDetectionFragment fragment = this;
        TipsDialog.newInstance(getString(StringRes.security_bulletin_msg_subscribe_tip), "", false, false)
                .addButton(2, getString(StringRes.common_open), ColorRes.dialog_button_highlight)
                .addButton(1, getString(StringRes.common_cancel)).setOnClickListener((which, dialog) -> fragment.onSecurityBulletinMsgClick(which, dialog))
                .show(getParentFragmentManager(), "SECURITY_BULLETIN_MSG_SUBSCRIBE");
        MethodTrace.end(99763);
    }

    public final void showCloseConfirmDialog() {
        MethodTrace.begin(99809);
        // Type 42 uses its own close-confirmation text.
        TipsDialog dialog = TipsDialog.newInstance(detectionType == 42 ? getString(StringRes.close_confirm_tip_special)
                : getString(StringRes.close_confirm_tip), null, true, true);
        dialog.addButton(1, getString(StringRes.common_cancel));
        dialog.addButton(2, getString(StringRes.common_close));
        SettingDetectionFragment fragment = this;
        dialog.setOnClickListener((which, clickedDialog) -> fragment.onCloseConfirmClick(dialog, which, clickedDialog));
        dialog.show(getChildFragmentManager(), CLOSE_CONFIRM_DIALOG_TAG);
        MethodTrace.end(99809);
    }

    // 拼接已开启的联动项
    public final String getLinkageSummary() {
        MethodTrace.begin(99734);
        // Returns an empty string, not the "none" text, when the summary is hidden, so callers can
        // tell a hidden summary from a summary with no linkage enabled.
        if (hideLinkageSummary) {
            MethodTrace.end(99734);
            return "";
        }
        List list = new ArrayList<>();
        boolean supported = firstLinkageSupported;
        boolean showSecond = false;
        int showFirst = supported && firstLinkageEnabled ? 1 : 0;
        // In plugin mode the second and third linkage states come from the view model and the
        // local supported/enabled flags are ignored; the first linkage always uses the local
        // flags.
        if (isPluginMode) {
            showSecond = ((SettingDetectionViewModel) getViewModel()).isSecondLinkageEnabled();
        } else if (secondLinkageSupported && secondLinkageEnabled) {
            showSecond = true;
        }
        boolean showThird = isPluginMode ? ((SettingDetectionViewModel) getViewModel()).isThirdLinkageEnabled() : thirdLinkageEnabled;
        if (showFirst != 0) {
            list.add(getString(StringRes.linkage_first));
        }
        if (showSecond) {
            list.add(getString(StringRes.linkage_second));
        }
        if (showThird) {
            list.add(getString(StringRes.linkage_third));
        }
        // When no linkage item qualifies, the summary shows a dedicated "none" string instead of
        // an empty text.
        if (list.isEmpty()) {
            String string = getString(StringRes.linkage_none);
            MethodTrace.end(99734);
            return string;
        }
        StringBuilder builder = new StringBuilder();
        for (String item : (List<String>) list) {
            builder.append(item);
            builder.append(getString(StringRes.linkage_separator));
        }
        if (builder.length() > 0) {
            // Each item gets a separator appended, and only the final character is removed
            // afterwards, so a separator longer than one character leaves part of it at the end of
            // the summary.
            builder.deleteCharAt(builder.length() - 1);
        }
        String summary = builder.toString();
        MethodTrace.end(99734);
        return summary;
    }

    public final void showCloudStorageRequireDialog(int errorCode, CloudStorageServiceInfo info) {
        MethodTrace.begin(99764);
        // State 2 selects the renew button text; any other state offers buying.
        int renew = info.getState() == 2 ? 1 : 0;
        String content = ((SettingDetectionViewModel) getViewModel()).getCloudStorageRequireTip(errorCode, info);
        String buttonText = getString(renew != 0 ? StringRes.cloud_storage_renew : StringRes.cloud_storage_buy);
        SettingDetectionFragment fragment = this;
        TipsDialog.newInstance(content, "", false, false).addButton(2, buttonText, ColorRes.dialog_button_highlight)
                .addButton(1, getString(StringRes.common_not_now))
                .setOnClickListener((which, dialog) -> fragment.onCloudStorageRequireClick(which, dialog))
                .show(getParentFragmentManager(), "PET_DETECTION_REQUIRE_CLOUD_STORAGE");
        MethodTrace.end(99764);
    }
}
