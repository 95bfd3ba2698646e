package com.jaltatia.tpplayimplement.ui.preview;

import app.device.DeviceInfo2;
import app.device.JoyStickListener;
import app.device.ValueListener;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import app.motor.DrawableRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.res.ColorRes;
import app.motor.ServiceRegistry;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tpdevicesettingexportmodule.bean.LowPowerStatus;
import com.jaltatia.tplibcomm.bean.SingleMusicInfo;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tplibcomm.ui.view.MotorToast;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tpplayimplement.ui.chart.PassengerDataMainActivity;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean;
import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBar;
import com.jaltatia.util.TPViewUtils;

import java.util.HashMap;

import kotlin.Pair;

import app.devicehelper.CallType;
import app.devicehelper.AppMarketUtils;

@PageRecord(name = "Preview")
public class PreviewActivity extends BasePreviewActivity implements FeatureController.OnFeatureClickListener, FeatureController.OnDrawListener,
        TouchButton.OnUpdateButtonStatus, JoyStick.DirectionEventListener, JoyStickListener,
        DialogInterface.OnDismissListener, MultipleZoomSeekBar.ResponseOnTouch, FeatureController.OnFooterClickListener,
        PreviewCustomFeatureView.ItemMovedListener, ValueListener {

    public static final String TAG = PreviewActivity.class.getSimpleName();
    public View actionView;
    public ImageView actionImage;
    public View guideHintView;

    public boolean isCloudOrderFinished;

    public View mFeatureDividerView;

    public ConstraintLayout infraredNightVisionLayout;
    public ConstraintLayout whiteLightNightVisionLayout;
    public ConstraintLayout motionNightVisionLayout;
    public ConstraintLayout fullColorPeopleLayout;
    public TextView qualityText;

    public boolean isSpecialMode;

    public TextView tvPanelD;
    public ImageView ivPanelS;
    public View viewPanelC;
    public View flowCardBadge;
    public TPSettingCheckBox autoCheckBox;
    public TPSettingCheckBox audioCheckBox;
    public TPSettingCheckBox audioCheckBox2;

    public JoyStick joyStick;

    public ViewGroup bottomContainer;

    public View featureContainer;
    public PreviewCustomFeatureView customFeatureView;
    public View customFeatureLayout;
    public boolean isCustomFeatureEditing;
    public View batteryLayout;
    public TextView statusText;
    public ImageView statusIcon;
    public View contentView;

    public final void observeMessageCounts() {
        ((PreviewViewModel) getViewModel()).getTodayMessageCount().i(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer count) {
                TPViewUtils.setVisibility(View.VISIBLE, getInfoTextViewForAr(PreviewActivity.this));
                // Negative counts are shown as 0.
                TPViewUtils.setText(getInfoTextViewForAr(PreviewActivity.this), getString(StringRes.I2,
                        count > 0 ? count : 0));
            }
        });
        ((PreviewViewModel) getViewModel()).getUnreadMessageCount().i(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer unreadCount) {
                // The unread badge shows only positive counts; zero or negative values clear it.
                if (getBadgeView(PreviewActivity.this) != null) {
                    if (unreadCount > 0) {
                        getBadgeView(PreviewActivity.this).setBadgeCount(unreadCount);
                    } else {
                        getBadgeView(PreviewActivity.this).setBadgeCount(0);
                    }
                }
            }
        });
    }

    public final void showTrackingDialog() {
        TipsDialog.newInstance(
                !getDeviceInfo().isSupportPanoramicTracking() && !getDeviceInfo().isDoubleSensorGunBallDevice() ? getString(StringRes.S2) : getString(StringRes.R2),
                null,
                false,
                false).addButton(1, getString(StringRes.b1))
                .addButton(2,  getString(StringRes.N2))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog dialog) {
                        dialog.dismiss();
                        // Only button 2 asks the view model for feature 23; button 1 only closes
                        // the dialog.
                        if (id == 2) {
                            ((PreviewViewModel) borrowPresenterForSeek(PreviewActivity.this)).requestFeature(23);
                        }
                    }
                })
                .show(getSupportFragmentManager(), TAG);
    }

    // Places the tips view just below the icon of feature 18
    public final void updateTipsViewTopMargin() {
        // Before the feature controller exists there is no icon to align with, so the margin is
        // left unchanged.
        if (featureController == null) {
            return;
        }
        View tipsView = findViewById(ViewIds.q8);
        View featureView = featureController.getFeatureView(18);
        if (featureView != null) {
            ImageView iconView = featureView.findViewById(ViewIds.y7);
            Rect rect = new Rect();
            if (iconView != null) {
                iconView.getGlobalVisibleRect(rect);
            }
            ((ConstraintLayout.LayoutParams) tipsView.getLayoutParams()).topMargin = rect.bottom
                    + TPScreenUtils.dp2px(20, this) - TPScreenUtils.getNotchSize(this)[1];
            tipsView.requestLayout();
        }
    }

    @Override
    public HashMap<String, String> getViewExtras(int viewId) {
        // Supported features carry the device id as their only extra; others use the base extras.
        if (((PreviewViewModel) getViewModel()).isFeatureSupported(viewId)) {
            HashMap<String, String> extra = new HashMap<>(1);
            extra.put("devId", ((PreviewViewModel) getViewModel()).getDevId());
            return extra;
        } else {
            return super.getViewExtras(viewId);
        }
    }

    @Override
    public void onPassengerDataClick(String bothName, int type) {
        // A negative type drops the name, so the chart page opens without one.
        if (type < 0) {
            bothName = null;
        }
        DeviceInfo2 deviceInfo = getDeviceInfo();
        PassengerDataMainActivity.startPage(this, deviceInfo.getDevID(), deviceInfo.getChannelID(),
                ((PreviewViewModel) getViewModel()).getCurrentChannelId(), bothName);
    }

    @Override
    public void onTouchModeChanged(boolean isNormalMode) {
        super.onTouchModeChanged(isNormalMode);
        if (isGestureEnabled()) {
            gestureRecognizer.setNormalMode(isNormalMode);
        }
    }

    public final void observeMusicInfo() {
        ((PreviewViewModel) getViewModel()).getMusicInfoLive().i(this, new Observer<Pair<Integer, SingleMusicInfo>>() {
            @Override
            public void onChanged(Pair<Integer, SingleMusicInfo> pair) {
                // In landscape, music updates are ignored entirely, so the playing state and
                // countdown timer are left untouched.
                if (!isLandscape2()) {
                    // 横屏不展示音乐信息
                    if (pair.getFirst() == 0 && pair.getSecond() != null) {
                        applyMusicInfo(PreviewActivity.this, pair.getSecond());
                    } else {
                        setMusicPlaying(PreviewActivity.this, false);
                        if (getCountDownTimerFromActivity(PreviewActivity.this)  != null) {
                            getCountDownTimerFromActivity(PreviewActivity.this).cancel();
                        }
                    }
                }
            }
        });
    }

    public final void updateMotorDirectionView(boolean lightOn) {
        if (isLandscape2()) {
            if (joyStick != null) {
                joyStick.showDirectionViewBg(lightOn);
            }
        } else {
            setMotorTracking(lightOn);
        }
    }

    public final void updateLowPowerView(LowPowerStatus lowPowerStatus) {
        // A missing status, a status of -1, or a device with no power modes shows the default
        // label and skips the views below.
        if (lowPowerStatus == null || lowPowerStatus.getStatus() == -1 || getDeviceInfo().getLowPowerCapability().getPowerModeList().isEmpty()) {
            TPViewUtils.setText(tvPanelD, getString(StringRes.A7));
            return;
        }
        if (viewPanelC == null || tvPanelD == null) {
            return;
        }
        String lowPowerName = getDeviceInfo().getLowPowerCapability().getPowerModeStr(lowPowerStatus.getStatus());

        // With the battery layout visible, the mode name goes into the panel text and the status
        // text is hidden; otherwise the panel keeps the default label and the status text shows
        // the mode.
        if (batteryLayout != null && batteryLayout.getVisibility() == View.VISIBLE) {
            TPViewUtils.setVisibility(View.GONE, statusText);
            TPViewUtils.setText(tvPanelD, lowPowerName);
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, statusText);
            TPViewUtils.setText(tvPanelD, getString(StringRes.A7));
            TPViewUtils.setText(statusText, lowPowerName);
        }
    }

    @Override
    public void refreshFeatureData() {
        if (featureController != null) {
            customFeatureView.setData(featureController.getFeatureData());
        }
        TPViewUtils.setVisibility(View.VISIBLE, featureContainer, customFeatureLayout);
    }

    @Override
    public void onCellSelected(TorbeTixView cellView) {
        // Cell callbacks are redirected to the active cell before the base class handles them.
        super.onCellSelected(resolveActiveTorbeTix(cellView));
    }

    @Override
    public boolean isArModeReady() {
        boolean isLayoutParams = floatingButton != null && floatingButton.getLayoutParams() instanceof ConstraintLayout.LayoutParams;
        // The floating button needs ConstraintLayout params to be positioned, so without them no
        // guide is shown.
        if (!super.isArModeReady() || !isLayoutParams) {
            return false;
        }
        Rect rect = new Rect();
        // The guides are tried in order: feature function guide, then label detail guide, then
        // label list guide; each shows only while its preference flag is still true, and only the
        // first match places the floating button.
        if (SPUtils.getBoolean(this, "spk_preview_ar_mode_function_guide", true)) {
            if (featureController == null) {
                return false;
            }
            View viewFeature = featureController.getFeatureView(29);
            if (viewFeature == null) {
                return false;
            }
            ImageView image = viewFeature.findViewById(ViewIds.y7);
            if (image != null) {
                image.getGlobalVisibleRect(rect);
                // The button sits 20 dp below feature 29's icon and 30 dp left of it, shifted up
                // by the notch height because the rect is in screen coordinates.
                layoutFloatingButton(DrawableRes.e, rect.bottom + TPScreenUtils.dp2px(20)
                        - TPScreenUtils.getNotchSize(PreviewActivity.this)[1], rect.left
                        - TPScreenUtils.dp2px(30), 0, -1, view -> showArModeFunctionGuide(view));
                return true;
            } else {
                return false;
            }
        } else if (!((PreviewViewModel) getViewModel()).getLabelList(getCurrentWindowIndex()).isEmpty()
                && SPUtils.getBoolean(this, "spk_preview_ar_mode_label_detail_guide", true)) {
            playerLayout.getGlobalVisibleRect(rect);
            layoutFloatingButton(DrawableRes.f, rect.centerY() - TPScreenUtils.getNotchSize(PreviewActivity.this)[1], 0, 0, 0,
                    view -> showArModeLabelDetailGuide(view));
            return true;
        } else if (getDeviceInfo().isARModeEnabled() && contentView != null && contentView.getVisibility() == View.VISIBLE
                && SPUtils.getBoolean(this, "spk_preview_ar_mode_label_list_guide", true)) {
            contentView.getGlobalVisibleRect(rect);
            layoutFloatingButton(DrawableRes.c, rect.top + TPScreenUtils.dp2px(24)
                    - TPScreenUtils.getNotchSize(PreviewActivity.this)[1], 0, 0, 0,
                    view -> showArModeLabelListGuide(view));
            return true;
        } else {
            return false;
        }
    }

    public final void initViewRefs() {
        guideHintView = findViewById(ViewIds.I8);
        infraredNightVisionLayout = findViewById(ViewIds.w3);
        whiteLightNightVisionLayout = findViewById(ViewIds.A3);
        motionNightVisionLayout = findViewById(ViewIds.x3);
        fullColorPeopleLayout = findViewById(ViewIds.u3);
        actionImage = findViewById(ViewIds.H8);
        actionView = findViewById(ViewIds.J8);
        // Raising the guide hint by 4 dp keeps it drawn above sibling views.
        TPViewUtils.setTranslationZ(guideHintView, TPScreenUtils.dp2px(4));
        TPViewUtils.setOnClickListenerTo(this, actionView, actionImage, infraredNightVisionLayout,
                whiteLightNightVisionLayout, motionNightVisionLayout, fullColorPeopleLayout);
    }

    public final void showMotorToast(boolean up, boolean isCompleted) {
        if (up) {
            if (isLandscape2()) {
                showToast(getString(isCompleted ? StringRes.w7 : StringRes.l5));
            } else {
                ((MotorToast) findViewById(ViewIds.D9)).c(isCompleted);
                updateLensMaskButton();
            }
        } else {
            if (isLandscape2()) {
                showToast(getString(StringRes.m5));
            } else {
                ((MotorToast) findViewById(ViewIds.D9)).d();
                updateLensMaskButton();
            }
        }
    }

    public final void updateLowPowerButton() {
        TPViewUtils.setVisibility(!getDeviceInfo().getLowPowerCapability().isOnlySupportNightVisionMode()
                && getDeviceInfo().isLowPowerIPC() && !getDeviceInfo().isOthers() && getDeviceInfo().isOnline()
                ? View.VISIBLE : View.GONE, viewPanelC);

        // The button is enabled only once a low power status is known and is not -1.
        TPViewUtils.setEnabled((((PreviewViewModel) getViewModel()).getLowPowerStatus().f() != null
                && ((LowPowerStatus) ((PreviewViewModel) getViewModel()).getLowPowerStatus().f()).getStatus() != -1), viewPanelC);
    }

    @Override
    public boolean isLongPressEnabled() {
        return true;
    }

    public final void observeFlagChange() {
        ((PreviewViewModel) getViewModel()).getCalibrationFlagLive().i(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean needDialog) {
                if (needDialog) {onFlagTriggered(PreviewActivity.this);}
            }
        });
    }

    public final void showMultiPreviewRemind() {
        if (!((PreviewViewModel) getViewModel()).isMultiPreview()) {
            return;
        }
        String remindText = getIntent().getStringExtra("multi_preview_list_remind_text");
        if (!TextUtils.isEmpty(remindText)) {
            TipsDialog dialog = TipsDialog.newInstance(
                    remindText, "", false, false)
                    .addButton(2, getString(StringRes.l1), ColorRes.s0)
                    .setOnClickListener((id, t) -> dismissTipsDialog2(id, t));
            dialog.show(getSupportFragmentManager(), TAG);
        }
    }

    /**
     * The value passed in is used directly as the touch-enabled flag, and nothing happens when
     * there is no touch controller.
     */
    public final void notifyTouchChange(boolean lock) {
        if (((PreviewViewModel) getViewModel()).getTouchController() != null) {
            ((PreviewViewModel) getViewModel()).getTouchController().setTouchEnabled(lock);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch reads only resultCode 1; the request-code checks below it run for every
        // result code, so each repeats any resultCode test it needs.
        switch (resultCode) {
            case 1:
                // A delete reported by settings (request 402) passes the channel id back with
                // result 1 and closes preview, so the caller refreshes its list; -1 is sent when
                // the extra is absent.
                if (data != null && data.getBooleanExtra("setting_delete_success", false)
                        && requestCode == 402) {
                    Intent intent = new Intent();
                    intent.putExtra("setting_need_refresh", true);
                    intent.putExtra("extra_channel_id", data.getIntExtra("extra_channel_id", -1));
                    setResult(1, intent);
                    finish();
                } else if (requestCode == 800 && data != null) {
                    isBackgroundMode = data.getBooleanExtra("share_start_back", false);
                    if (isBackgroundMode) {
                        ((PreviewViewModel) getViewModel()).resetShareState();
                    }
                } else if (requestCode == 407) {
                    if (stateDialogFragment != null) {
                        stateDialogFragment.dismiss();
                    }
                    ((PreviewViewModel) getViewModel()).playSelectedWindows(
                            new int[] {((PreviewViewModel) getViewModel()).getSelectedWindow()});
                } else if (data != null && data.getBooleanExtra("extra_need_update_feature", false)) {
                    updateSupportFeature();
                }
                break;
            default:
                break;
        }
        // Runs after any return from request 402, including a cancel, so low power, LTE cloud
        // status and super definition settings are reloaded even when nothing was deleted.
        if (requestCode == 402) {
            ((PreviewViewModel) getViewModel()).refreshDeviceInfo();
            // 刷新下低功耗是否可用
            if (((PreviewViewModel) getViewModel()).getDeviceFeatureInfo().isSupportLowPower()) {
                handleLowPowerMode(false);
                // Devices limited to night vision mode also need the channel state synced after
                // the low power refresh.
                if (getDeviceInfo().getLowPowerCapability().isOnlySupportNightVisionMode()) {
                    syncChannelState();
                }
            }
            // 刷新网络模式
            if (getDeviceInfo().isSupportLTE()) {
                checkCloudService(false);
            }
            // 刷新超清设置数据
            if (((PreviewViewModel) getViewModel()).isObvaZoSupported()) {
                ((PreviewViewModel) getViewModel()).refreshObvaZoConfig();
            }
        }
        // Returning from request 302 resets the preview type to 0 and, where zoom multiples are
        // supported, restores the default zoom and the seek bar.
        if (requestCode == 302) {
            ((PreviewViewModel) getViewModel()).setPreviewType2(0);
            if (getDeviceInfo().isDeviceSupportSwitchZoomMultiple()) {
                ((PreviewViewModel) getViewModel()).setZoomBean(((PreviewViewModel) getViewModel()).getDefaultZoomBean());
                updateZoomSeekBar();
            }
        }
        // Cleared on every result so the flag is true only right after request 1609 returns a
        // finished order that carries an ICC id.
        isCloudOrderFinished = false;
        if (requestCode == 1609) {
            // The latest order is dereferenced without a null check, so this path expects the
            // service to always return an order.
            CloudStorageOrderBean cloudStorageOrderBean = ServiceRegistry.INSTANCE.getServiceService().getLatestOrder();
            if (cloudStorageOrderBean.getOrderType() == CloudStorageOrderBean.OrderType.OrderFinish && !TextUtils.isEmpty(cloudStorageOrderBean.getIccID())) {
                isCloudOrderFinished = true;
                checkCloudService(false);
            }
        }
        if (requestCode == 1702) {
            ServiceRegistry.INSTANCE.getDeviceListService().updateChannel(((PreviewViewModel) getViewModel()).getCurrentChannelId(),
                    ((PreviewViewModel) getViewModel()).getDeviceSubId());
        }
        // On success the orientation follows the mode: multi preview forces landscape, single
        // preview forces portrait; it is changed only when it differs from the current one.
        if (requestCode == 2801) {
            if (resultCode == 1) {
                if (((PreviewViewModel) getViewModel()).isMultiPreview()) {
                    if (!isLandscape2()) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } else {
                    if (isLandscape2()) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        }
        if (requestCode == 419) {
            // The super definition config is reloaded before the video scale is applied, so the
            // scale uses the fresh on/off state.
            if (resultCode == 1 && data != null &&
                    data.getBooleanExtra("update_super_definition_config", false)) {
                ((PreviewViewModel) getViewModel()).loadObvaZoConfig(true);
                applyVideoScale(((PreviewViewModel) getViewModel()).isObvaZoOn());
            }
        }
        if (requestCode == 818 && resultCode == 1 && data != null
                && data.getBooleanExtra("is_show_app_market_socre_dialog", false)) {
            AppMarketUtils.INSTANCE.showAppMarketScoreDialog(this, getSupportFragmentManager(), CallType.SHARE_IPC_SUCCESS);
        }

        // On success a loading dialog shows and the phone verification dialog opens after 1000 ms;
        // any other result closes the preview.
        if (requestCode == 1004) {
            if (resultCode == 1) {
                showLoadingDialog(getString(StringRes.y), DrawableRes.p, "verify_phone_dialog");
                handler.postDelayed(this::showVerifyPhoneDialog, 1000);
            } else {
                finish();
            }
        }
    }

    @Override
    public Bitmap onAttachCoverBitmap(TorbeTixView cell) {
        return super.onAttachCoverBitmap(resolveActiveTorbeTix(cell));
    }

    @Override
    public void onBackPressed() {
        // After a device add that needs the double-click check, back goes to the main activity's
        // first tab and asks it to show the app market score dialog; CLEAR_TOP with SINGLE_TOP
        // reuses the existing main activity.
        if (((PreviewViewModel) getViewModel()).isNeedDoubleClick(CallType.ADD_IPC_SUCCESS) && getIntent().getBooleanExtra("is_from_device_add", false)) {
            ARouter.getInstance().build("/ModuleMain/MainActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .withInt("tab_index", 0)
                    .withBoolean("is_show_app_market_socre_dialog", true)
                    .withInt("device_type", 0)
                    .navigation(this);
        } else if (isLandscape2() && ((PreviewViewModel) getViewModel()).isMultiPreview()) {
            returnSelectedDevice();
        } else if (((PreviewViewModel) getViewModel()).getEntranceMode() == 11) {
            exitPreview(0);
        } else {
            super.onBackPressed();
        }
    }

}
