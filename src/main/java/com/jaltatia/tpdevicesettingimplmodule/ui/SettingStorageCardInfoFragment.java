/*
 * Shows and manages one storage medium of a device setting: an SD card, or one hard disk picked by
 * mDiskIndex when isNvrStorage holds. On view creation initData loads cached state, bindViews
 * finds the views and calls refreshView, and requestDeviceStorageInfo asks the device to update;
 * on success loadStorageInfo fetches the storage list and mStorageCallback rereads the device and
 * redraws. refreshView maps the cached DeviceStorageInfo status to texts, progress bars and rows,
 * and updateStatusViews draws a separate time-lapse layout. Formatting passes through
 * checkShadowThenRun, a confirm dialog and mFormatCallback, whose mFormatting flag lets one result
 * through per run. The loop switches flip at once and revert on error.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext;
import com.jaltatia.gson.TPGson;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.text.string.StringUtils;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SuccessResponseBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.dialog.FormatSDCardProgressDialog;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.button.ProgressButton;
import com.jaltatia.uifoundation.dialog.DialogManagerKt;
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.AnimationSwitch;
import com.jaltatia.util.TPViewUtils;

import app.devicehelper.AppUtils;
import app.devicehelper.UiHelper;
import app.async.ResponseCallback;
import app.callback3.SimpleCallback;
import config.AppConfig;
import databinding.SettingStorageCardInfoBinding;
import devicesetting.DevResponseCallback;
import devicesetting.DevResponseListener;
import devicesetting.DeviceSettingApi2;
import devicesetting.DeviceSettingManagerImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import app.res.ColorRes;
import app.res.ResourceIds;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Used inside DeviceSettingModifyActivity when getActivity returns one. The fragment is its own
 * click listener for the format button, both loop switches, the expand icon and space, and the
 * format row, and onClick dispatches by view id.
 */
public class SettingStorageCardInfoFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {
    public static final String TAG = SettingStorageCardInfoFragment.class.getSimpleName();
    /**
     * Request tag of the shop-link request in requestSdLifeTimeInfo; onDestroyView hands it to
     * onEventNames together with REQ_SD_LIFE_TIME_TAG.
     */
    public static final String REQ_BUY_CD_CARD_TAG = TAG + "req_buy_cd_card";
    /**
     * Request tag passed with the setDeviceDnsServer call in executeFormatSdCard.
     */
    public static final String REQ_SD_LIFE_TIME_TAG = TAG + "_devReqGetSDLifeTimeInfo";

    /**
     * Entry picked by loadStorageState from the SettingManagerContext storage list. It is index
     * mDiskIndex for hard disks, index 0 for SD cards, and null when the list is empty; the
     * drawing methods treat null as status 0.
     */
    public DeviceStorageInfo mStorageInfo;
    public AnimationSwitch mSwitchAnimation;
    /**
     * Read from the setting_is_show_time_lapse_sd_info argument. When true, refreshView hands off
     * to updateStatusViews and bindViews skips setupSdLifeTimeEntry.
     */
    public boolean mTimeLapseMode;
    public TextView mLifeTimeText;

    public TextView mCapacityLabel;
    public ImageView mSwitchIcon;

    public TextView mLabelCapacity;
    public TextView mStatusText;
    public TextView mSetupButtonText;
    public TextView mDepositText;
    public TextView mQuotaText;
    public ImageView mQuotaIcon;
    public ProgressButton mQuotaProgress;
    public RelativeLayout mPictureRow;
    public RelativeLayout mVideoRow;
    public TextView mDurationText;
    public TextView mStartTimeText;
    public TextView mSubTitleText;
    public View mDividerTop;
    public View mDividerBottom;
    public ConstraintLayout mLifeTimeLayout;
    public TextView mUsedText;
    public TextView mFreeText;
    public TextView mActionText;
    public ImageView mSdIcon;
    public ImageView mWarnIcon;
    public LinearLayout mDetailLayout;
    public RelativeLayout mRecordLayout;
    public View mDetailDivider;
    public ProgressButton mUsageProgress;
    public ImageView mFullIcon;
    public AnimationSwitch mPictureSwitchAnimation;
    /**
     * Picture loop state. loadStorageState sets it only for SD cards; togglePictureLoop flips it
     * before the reply and flips it back on error.
     */
    public boolean mPictureLoopOn = false;
    public RelativeLayout mQuotaRow;

    public ConstraintLayout mCapacityLayout;
    public TextView mTotalText;
    public TextView mPictureText;
    public TextView mVideoText;
    public TextView mQuotaHint;
    public TextView mFormatRow;
    /**
     * Text of the form used, slash, total, built from the available space figures in
     * updateStorageInfoViews and updateCapacityViews; only the latter shows it, on mQuotaProgress.
     */
    public String mUsageText;
    /**
     * Used share of the available space in percent, computed as 100 minus free/total times 100. At
     * 100 or more the progress bars and the SD icon switch to the full look.
     */
    public float mUsedPercent;
    /**
     * Loop recording flag as read from the cache: the video loop flag when the device supports SD
     * quota, otherwise the plain loop flag.
     */
    public boolean mLoopRecording;
    /**
     * State shown by mSwitchAnimation. loadStorageState resets it to mLoopRecording when
     * mStorageInfo is non-null and to false otherwise; toggleSwitch flips it before the reply
     * arrives.
     */
    public boolean mSwitchOn;
    public ImageView mExpandIcon;
    public Space mExpandSpace;
    public ImageView mCollapseIcon;
    /**
     * Set once handleFormatResult has handled a result. onRequest of mFormatCallback clears it
     * when a new format run starts, so later responses of the same run are ignored.
     */
    public boolean mFormatting;

    public SettingStorageCardInfoFragment() {
    }

    /**
     * Inflates the view binding without attaching it to the parent; initVB delegates here.
     */
    public SettingStorageCardInfoBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return SettingStorageCardInfoBinding.inflate(layoutInflater, viewGroup, false);
    }

    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        // The order matters. initData sets deviceForSetting and mStorageInfo, and bindViews needs
        // both to choose dividers, icons and texts. Fresh data is requested only after that, with
        // a loading dialog.
        super.onSettingViewCreated(savedInstanceState);
        initData();
        bindViews(rootView);
        requestDeviceStorageInfo(true);
    }

    @Override
    public void hideActivityProgress() {
        requestDeviceStorageInfo(false);
    }

    /**
     * Index of the hard disk within the cached storage list. It stays 0 for SD cards; for hard
     * disks it comes from the setting_device_setting_hard_disk_item_detail argument.
     */
    public int mDiskIndex;

    /**
     * Decides which device and channel the screen is for and reads the fragment arguments, then
     * fills the storage fields from the cache.
     */
    public final void initData() {
        settingActivity = (DeviceSettingModifyActivity) getActivity();
        if (settingActivity != null) {
            deviceForSetting = settingActivity.getDeviceForSetting();
            deviceChannelId = settingActivity.getListType();
        } else {
            // Without a hosting activity the own-device setting is used, and the channel id is set
            // to -1.
            deviceForSetting = settingStateProvider.getDeviceSettingForSelf();
            deviceChannelId = -1;
        }
        if (getArguments() != null) {
            mTimeLapseMode = getArguments().getBoolean("setting_is_show_time_lapse_sd_info", false);
        } else {
            mTimeLapseMode = false;
        }
        // The disk index argument applies only to hard disks; SD cards always use the first list
        // entry.
        if (isNvrStorage()) {
            if (getArguments() != null) {
                mDiskIndex = getArguments().getInt("setting_device_setting_hard_disk_item_detail", 0);
            } else {
                mDiskIndex = 0;
            }
        } else {
            mDiskIndex = 0;
        }
        // Must run after mDiskIndex is set, because loadStorageState uses it to pick the list
        // entry.
        loadStorageState();
    }

    /**
     * Sets the title to the SD card label, or to the hard disk label followed by the disk name.
     * While no storage info is loaded the title bar is left as it is.
     */
    public final void initTitleBar() {
        if (mStorageInfo == null) {
            return;
        }
        String title;

        if (!isNvrStorage()) {
            title = getString(StringRes.linked_device_SD_card);
        } else {
            title = getString(StringRes.device_disk_manage_hard_disk) + this.mStorageInfo.getDiskName();
        }

        titleBar.updateCenterText(title)
                .updateDividerVisibility(View.VISIBLE)
                .updateLeftImage(ResourceIds.title_bar_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The back arrow takes the same path as the back key, so result code 1 is
                        // set either way.
                        onBackPressed();
                    }
                });
    }

    @Override
    public void onSettingLeave() {
        // Asks for the storage list again; the reply arrives in mStorageCallback, which redraws
        // the screen.
        loadStorageInfo();
    }

    @Override
    public boolean onBackPressed() {
        // Result code 1 is set and the activity is finished before delegating, so every exit by
        // back reports 1 to the caller.
        settingActivity.setResult(1);
        settingActivity.finish();
        return super.onBackPressed();
    }

    /**
     * Sends setDeviceDnsServer for this device, category and channel under REQ_SD_LIFE_TIME_TAG.
     * While it loads, the life-time status line shows the empty text in highlight colour and the
     * buy link is hidden. When it finishes, updateLifeTimeStatus redraws that block from the
     * cache. checkCardStatus calls this for life-time capable cameras.
     */
    public final void executeFormatSdCard() {
        settingStateProvider.setDeviceDnsServer(deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, new SimpleCallback() {
            @Override
            public void onFinish(int errorCode) {
                // The reply can arrive after the screen is gone, and touching views then would
                // fail, so the reply is dropped.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                dismissLoading();
                setActivityProgress(false);
                updateLifeTimeStatus();
                // An error only adds a toast; the life-time block has already been redrawn from
                // whatever the cache holds.
                if (errorCode != 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                }
            }

            @Override
            public void onLoading() {
                setStatusText(getString(StringRes.device_disk_manage_empty), ColorRes.text_highlight);
                TPViewUtils.setVisibility(View.GONE, rootView.findViewById(ViewIds.sd_life_time_buy_tv));
            }
        }, REQ_SD_LIFE_TIME_TAG);
    }

    /**
     * Builds the SD life-time block. The block shows only for type 0 devices that support the
     * life-time check, whose cached storage list has a non-null first entry, and for which
     * SettingManagerContext has a selected plan index.
     */
    public final void setupSdLifeTimeEntry() {
        if (deviceForSetting.isSupportCheckSdLifeTime() && deviceForSetting.getType() == 0) {
            ArrayList<DeviceStorageInfo> storageInfos = SettingManagerContext.INSTANCE.fetchStorageInfos(deviceForSetting.getCloudDeviceID(), deviceChannelId, deviceSettingCategory);
            // The same visibility test as updateLifeTimeStatus, so both keep the block hidden in
            // the same cases.
            if (storageInfos.isEmpty() || storageInfos.get(0) == null || !SettingManagerContext.INSTANCE.hasSelectedPlanIndex()) {
                TPViewUtils.setVisibility(View.GONE, rootView.findViewById(ViewIds.sd_life_time_layout));
            } else {
                TPViewUtils.setVisibility(View.VISIBLE, rootView.findViewById(ViewIds.sd_life_time_layout));
            }
            TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmTipsDialog();
                }
            }, rootView.findViewById(ViewIds.sd_life_time_tips_iv));
            TextView statusText = rootView.findViewById(ViewIds.sd_life_time_buy_tv);
            // The buy text becomes clickable through a span. updateDrawState drops the underline.
            // A click asks for the shop link only when an account is logged in; otherwise nothing
            // happens.
            statusText.setText(StringUtils.setClickString(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (ServiceLocator.INSTANCE.getAccountService().isLoggedIn()) {
                        requestSdLifeTimeInfo();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, StringRes.ipc_import_sdcard_status_normal_text, StringRes.tv_monitor_sd_card_buy_cloud_storage_online, settingActivity, ColorRes.text_link, null));
            // LinkMovementMethod is what lets the ClickableSpan receive taps at all.
            statusText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            TPViewUtils.setVisibility(View.GONE, rootView.findViewById(ViewIds.sd_life_time_layout));
        }
    }

    /**
     * Handles the final result of a format run once. Codes 0 and 162 count as success and any
     * other code as failure; in both cases the storage list is requested again at the end.
     */
    public final void handleFormatResult(int error) {
        if (mFormatting || getActivity() == null) {
            return;
        }
        mFormatting = true;
        if (error == 0 || error == 162) {
            // Cameras (type 0 or camera display) get the complete title and other devices the
            // success title, shown at 100 percent if the progress dialog is still open.
            boolean isCameraDevice = deviceForSetting.getType() == 0 || deviceForSetting.isCameraDisplay();
            SafeStateDialogFragment dialog = DialogManagerKt.findDialog(getActivity(),
                    getParentFragmentManager(), "Format_SDCard_Progress_Dialog_TAG");
            if (dialog instanceof FormatSDCardProgressDialog) {
                ((FormatSDCardProgressDialog) dialog).updateProgressWithTitle(isCameraDevice ? getString(StringRes.common_sdcard_format_complete) : getString(StringRes.common_sdcard_format_success), null, 100);
            }

            SafeStateDialogFragment finalDialog = dialog;
            // The success title stays visible for 1000 ms before the dialog closes and the
            // activity finishes with a null result. The delay is posted on a view of this screen.
            mSetupButtonText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (finalDialog != null) {
                        finalDialog.dismiss();
                    }
                    settingActivity.finishWithResult(null);
                }
            }, 1000);
        } else {
            // On failure the progress dialog is closed first, so the error dialog does not appear
            // over it.
            DialogManagerKt.dismissDialog(getActivity(), getParentFragmentManager(), "Format_SDCard_Progress_Dialog_TAG");
            showFormatErrorDialog(error);
        }
        loadStorageInfo();
    }

    /**
     * Chooses the failure texts. SD cards with any code other than -40209 get the generic failure
     * title and tips. SD cards with -40209 get the exit title with empty content. Hard disks get
     * the hard disk texts whatever the code.
     */
    public final void showFormatErrorDialog(int error) {
        if (getActivity() == null) {
            return;
        }
        String title;
        String content;
        if (!isNvrStorage() && error != -40209) {
            title = getString(StringRes.common_sdcard_format_failed);
            content = getString(StringRes.common_sdcard_format_failed_tips);
        } else if (!isNvrStorage() && error == -40209) {
            title = getString(StringRes.common_sdcard_format_failed_exit);
            content = "";
        } else {
            title = getString(StringRes.hard_disk_format_failed);
            content = getString(StringRes.hard_disk_format_failed_tips);
        }
        DialogManagerKt.showByManager(TipsDialog.newInstance(title, content, false, false)
                .addButton(2, getString(StringRes.common_know))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int which, TipsDialog dialog) {
                        dialog.dismiss();
                        // Only in the SD card -40209 case does acknowledging the dialog also leave
                        // the screen through onBackPressed.
                        if (!isNvrStorage() && error == -40209) {
                            onBackPressed();
                        }
                    }
                }), getActivity(), getParentFragmentManager(), "Format_SDCard_Failed_Dialog_TAG", false);
    }

    /**
     * Cameras (isIPC) query the SD card status and other devices load the storage list. Both share
     * mStorageCallback, which redraws on success.
     */
    public final void loadStorageInfo() {
        if (deviceForSetting.isIPC()) {
            settingStateProvider.requestSdcardStatus(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, mStorageCallback);
        } else {
            settingStateProvider.reqLoadStorageInfos(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceChannelId, mStorageCallback);
        }
    }

    /**
     * Redraws everything from the cache. loadStorageState runs first so the fields match the
     * latest list, then updateStorageDisplay(false) resets the top area to title and status texts.
     * Time-lapse mode uses updateStatusViews in place of the status switch below.
     */
    public final void refreshView() {
        loadStorageState();
        updateStorageDisplay(false);
        if (mTimeLapseMode) {
            updateStatusViews();
            return;
        }
        // Null storage info counts as status 0, so any other status means mStorageInfo is non-null
        // and the branches below may read it.
        int status = mStorageInfo == null ? 0 : mStorageInfo.getStatus();
        switch (status) {
            case 0:
            case 5:
            case 8:
                // Not-inserted title with SD or hard disk wording, and no status text.
                setStatusTexts(status, !isNvrStorage() ? getString(StringRes.common_sdcard_not_insert) : getString(StringRes.device_disk_manage_not_insert), "", ColorRes.gradient_bottom, getString(StringRes.common_total_space), getString(StringRes.common_remained_space));
                break;
            case 1:
                // Unrecognized medium; the hint asks to reinsert, worded for SD card or hard disk.
                setStatusTexts(status, getString(StringRes.common_sdcard_unrecognized), !isNvrStorage() ? getString(StringRes.common_sdcard_insert_tips) : getString(StringRes.hard_disk_insert_tips), ColorRes.gradient_bottom, getString(StringRes.common_total_space), getString(StringRes.common_remained_space));
                break;
            case 2:
            case 4:
            case 10: {
                // Devices that allocate pictures on the SD card show the capacity layout in place
                // of status texts.
                if (isSdAllocatePictureSupported()) {
                    updateStorageDisplay(true);
                } else if (isSpaceLow()) {
                    setStatusTexts(status, getString(StringRes.device_disk_manage_recording_alert_insufficient_storage_space),
                            getString(StringRes.device_disk_manage_recording_tips_insufficient_space),
                            ColorRes.gradient_bottom,
                            SettingUtil.INSTANCE.formatStorageSize(mStorageInfo.getAvaliableTotalSpace()), getStorageSizeText());
                } else {
                    String recordingText;
                    // Hard disks show the inserted text as title; SD cards show their formatted
                    // total size.
                    if (isNvrStorage() || mStorageInfo == null) {
                        recordingText = getString(StringRes.common_sdcard_insert);
                    } else {
                        recordingText = SettingUtil.INSTANCE.formatStorageSize(mStorageInfo.getTotalSpace());
                    }
                    setStatusTexts(status, recordingText, "",
                            ColorRes.gradient_bottom,
                            SettingUtil.INSTANCE.formatStorageSize(mStorageInfo.getAvaliableTotalSpace()), getStorageSizeText());
                }
                break;
            }
            case 3:
                // Status 3 always uses the insufficient-space title, with a hint worded for SD
                // card or hard disk.
                setStatusTexts(status, getString(StringRes.device_disk_manage_recording_alert_insufficient_storage_space),
                        !isNvrStorage() ? getString(StringRes.device_disk_manage_recording_tips_insufficient_space) : getString(StringRes.hard_disk_insufficient_space_tips),
                        ColorRes.gradient_bottom,
                        SettingUtil.INSTANCE.formatStorageSize(mStorageInfo.getAvaliableTotalSpace()), getStorageSizeText());
                break;
            case 6:
                // Invalid medium, with error tips worded for SD card or hard disk.
                setStatusTexts(status, getString(StringRes.common_sdcard_invalid), !isNvrStorage() ? getString(StringRes.common_sdcard_error_tips) : getString(StringRes.hard_disk_error_tips),
                        ColorRes.gradient_bottom, getString(StringRes.common_total_space), getString(StringRes.common_remained_space));
                break;
            // For the near-full status, SD cards with loop recording off get the nearly-full title
            // and the loop hint; with loop recording on they get the total size and no hint. Hard
            // disks always get the nearly-full title, plus the no-pictures hint only while loop
            // recording is off.
            case 7: {
                if (isSdAllocatePictureSupported()) {
                    updateStorageDisplay(true);
                } else {
                    String sizeText;
                    if (!isNvrStorage() && mStorageInfo != null) {
                        sizeText = SettingUtil.INSTANCE.formatStorageSize(mStorageInfo.getTotalSpace());
                    } else {
                        sizeText = getString(StringRes.common_sdcard_insert);
                    }
                    String titleText = !mSwitchOn ? getString(StringRes.common_nearly_full) : sizeText;
                    String storageInfo = mSwitchOn ? "" : getString(StringRes.device_disk_manage_loop);
                    String storageText = !mSwitchOn ? getString(StringRes.device_disk_manage_almost_no_pictures) : "";
                    setStatusTexts(status, isNvrStorage() ? getString(StringRes.common_nearly_full) : titleText,
                            !isNvrStorage() ? storageInfo : storageText,
                            ColorRes.gradient_bottom,
                            SettingUtil.INSTANCE.formatStorageSize(mStorageInfo.getAvaliableTotalSpace()), getStorageSizeText());
                }
                break;
            }
            case 9: {
                setStatusTexts(status, getString(StringRes.device_disk_manage_formatting),
                        !isNvrStorage() ? getString(StringRes.common_sdcard_formatting_tips) : getString(StringRes.hard_disk_formatting_tips),
                        ColorRes.gradient_bottom,
                        getString(StringRes.common_total_space), getString(StringRes.common_remained_space));
                break;
            }
            case 11:
                setStatusTexts(status, getString(StringRes.hard_disk_unavailable), getString(StringRes.hard_disk_unavailable_tips),
                        ColorRes.gradient_bottom, getString(StringRes.common_total_space), getString(StringRes.common_remained_space));
                break;
            case 12:
                setStatusTexts(status, getString(StringRes.hard_disk_locked), getString(StringRes.hard_disk_locked_tips),
                        ColorRes.gradient_bottom, getString(StringRes.common_total_space), getString(StringRes.common_remained_space));
                break;
            case 13:
                setStatusTexts(status, getString(StringRes.hard_disk_has_partition), getString(StringRes.hard_disk_has_partition_tips),
                        ColorRes.gradient_bottom, getString(StringRes.common_total_space), getString(StringRes.common_remained_space));
                break;
            case 14:
                setStatusTexts(status, getString(StringRes.hard_disk_partition_unmount), getString(StringRes.hard_disk_partition_unmount_tips),
                        ColorRes.gradient_bottom, getString(StringRes.common_total_space), getString(StringRes.common_remained_space));
                break;
            // Codes not listed above fall back to the invalid-medium texts, the same as status 6.
            default:
                setStatusTexts(status, getString(StringRes.common_sdcard_invalid), !isNvrStorage() ? getString(StringRes.common_sdcard_error_tips) : getString(StringRes.hard_disk_error_tips),
                        ColorRes.gradient_bottom, getString(StringRes.common_total_space), getString(StringRes.common_remained_space));
                break;

        }

        // For SD cards, a write-protect, read-only or listed detection error overrides the texts
        // set above and collapses the usage rows; nothing after this point runs then.
        if (!isNvrStorage() && showStorageErrorStatus(mStorageInfo)) {
            mUsageProgress.setProgress(0f, true);
            mUsedText.setText(getString(StringRes.device_disk_manage_zero));
            mFreeText.setText(getString(StringRes.device_disk_manage_full));
            mSdIcon.setImageResource(ResourceIds.storage_usage_normal);
            TPViewUtils.setVisibility(View.GONE, mDetailLayout, mDetailDivider, mRecordLayout, mFullIcon, mQuotaRow);
            return;
        }

        // SD cards with hard-disk management show the loop switches and the usage details. The
        // picture switch is set up only when SD quota pictures are supported.
        if (mStorageInfo != null
                && mStorageInfo.isSupportHardDiskManager() && !isNvrStorage()) {
            String totalText = getStorageSizeText();

            // initAnimationSwitch sets the switch to the current flag without animating, unlike
            // startSwitchAnimation in the toggle callbacks.
            mSwitchAnimation.initAnimationSwitch(mSwitchOn);
            if (deviceForSetting.isSupportSdQuotaPicture()) {
                mPictureSwitchAnimation.initAnimationSwitch(mPictureLoopOn);
            }

            updateStorageInfoViews(status, mStorageInfo.getRecordStartTime(),
                    mStorageInfo.getRecordDurationTime(), totalText);
        } else {
            if (isNvrStorage()) {
                // A hard disk that is almost full without loop recording gets the full tip as
                // status text and also as a toast, so each refresh in this state shows the toast
                // again.
                if (mStorageInfo != null && !mLoopRecording && mStorageInfo.isAlmostFull()) {
                    mStatusText.setText(getString(StringRes.device_disk_manage_recording_full_tip));
                    showToast(getString(StringRes.device_disk_manage_recording_full_tip));
                }
            }
        }

        // Last override, for devices that do not allocate pictures and are in a capacity status.
        // With zero free available space and loop recording off, the title becomes nearly full,
        // with the loop hint for SD cards or the no-pictures hint for hard disks.
        if (mStorageInfo != null
                && mStorageInfo.isSupportHardDiskManager()
                && !isSdAllocatePictureSupported()
                && (status == 2 || status == 10 || status == 4
                || status == 3 || status == 7) && !mLoopRecording
                && mStorageInfo.getAvaliableFreeSpace() == 0) {
            if (!isNvrStorage()) {
                mLabelCapacity.setText(getString(StringRes.common_nearly_full));
                mStatusText.setText(getString(StringRes.device_disk_manage_loop));
            } else {
                mLabelCapacity.setText(getString(StringRes.common_nearly_full));
                mStatusText.setText(getString(StringRes.device_disk_manage_almost_no_pictures));
            }
        }
    }

    public final boolean isSdAllocatePictureSupported() {
        // True only for cameras (isIPC) that also support SD picture allocation. It decides
        // between the capacity layout and the classic status texts, and it sets the action label.
        return deviceForSetting.isSupportSdAllocatePicture() && deviceForSetting.isIPC();
    }

    // Less than 8 GB of usable space on a card that is not being formatted
    public final boolean isSpaceLow() {
        // Integer division by 2^30 truncates. For example, 8,589,934,591 usable bytes gives 7 and
        // counts as low, while 8,589,934,592 gives 8 and does not. Status 4 never counts as low.
        return !isNvrStorage() && mStorageInfo != null
                && mStorageInfo.getStatus() != 4
                && mStorageInfo.getAvaliableTotalSpace() / 1073741824L < 8L;
    }

    /**
     * Switches the top area between plain title and status texts and the capacity layout. With
     * false, or with no storage info, it only restores the texts and hides the capacity layout and
     * format row. refreshView calls it that way first, then again with true for allocating
     * devices.
     */
    public final void updateStorageDisplay(boolean isSdcardExist) {
        if (!isSdcardExist || mStorageInfo == null) {
            TPViewUtils.setVisibility(View.VISIBLE, mLabelCapacity, mStatusText);
            TPViewUtils.setVisibility(View.GONE, mCapacityLayout);
            TPViewUtils.setVisibility(View.GONE, mFormatRow);
            return;
        }
        // Low space is flagged only while some free space remains or a loop is on. For example, 5
        // GiB usable with 0 free and both loops off is not flagged: the capacity layout shows, and
        // the per-quota texts below mark what is full.
        boolean isSpaceLow = isSpaceLow() && (mStorageInfo.getAvaliableFreeSpace() != 0 || mSwitchOn || (deviceForSetting.isSupportSdQuotaPicture() && mPictureLoopOn));
        if (isSpaceLow) {
            mLabelCapacity.setText(getString(StringRes.device_disk_manage_recording_alert_insufficient_storage_space));
            mStatusText.setText(getString(StringRes.device_disk_manage_recording_tips_insufficient_space));
            mStatusText.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.gradient_bottom));
            TPViewUtils.setVisibility(View.VISIBLE, mLabelCapacity, mStatusText);
            TPViewUtils.setVisibility(View.GONE, mCapacityLayout);
            // INVISIBLE rather than GONE keeps the expand icon's space, so the row layout does not
            // shift.
            TPViewUtils.setVisibility(View.INVISIBLE, mExpandIcon);
        } else {
            TPViewUtils.setVisibility(View.GONE, mLabelCapacity, mStatusText);
            TPViewUtils.setVisibility(View.VISIBLE, mCapacityLayout);
            TPViewUtils.setVisibility(View.VISIBLE, mExpandIcon);
        }
        // The capacity label always reads available here, whichever branch ran above.
        TPViewUtils.setText(mCapacityLabel, getString(StringRes.device_disk_manage_available));
        String pictureSpaceString = SettingUtil.INSTANCE.formatStorageSize(this.mStorageInfo.getPictureTotalSpace());
        String videoSpaceString = SettingUtil.INSTANCE.formatStorageSize(this.mStorageInfo.getVideoTotalSpace());
        String spaceString = SettingUtil.INSTANCE.formatStorageSize(this.mStorageInfo.getTotalSpace());
        // Both size texts start in the default colour each time, because the branches below only
        // ever switch them to the full colour.
        TPViewUtils.setTextColor(mVideoText, ContextCompat.getColor(requireContext(), ColorRes.text_default));
        TPViewUtils.setTextColor(mPictureText, ContextCompat.getColor(requireContext(), ColorRes.text_default));
        // With loop recording off and the picture loop on, only the video quota is checked: total
        // non-zero and free zero shows nearly full in the full colour, with the almost-full hint.
        if (!mLoopRecording) {
            if (deviceForSetting.isSupportSdQuotaPicture() && mPictureLoopOn) {
                if (mStorageInfo.getVideoTotalSpace() != 0 && mStorageInfo.getVideoFreeSpace() == 0) {
                    videoSpaceString = getString(StringRes.common_nearly_full);
                    TPViewUtils.setTextColor(mVideoText, ContextCompat.getColor(requireContext(), ColorRes.progress_full));
                    mQuotaHint.setText(getString(StringRes.device_disk_manage_almost_full));
                    TPViewUtils.setVisibility(View.VISIBLE, mQuotaHint);
                } else {
                    TPViewUtils.setVisibility(View.GONE, mQuotaHint);
                }
            } else {
                // Otherwise, both quotas at zero free together mark every non-empty quota as
                // nearly full and show the need-format hint. A single full quota gets its own
                // hint, and the picture hint appears only on SD quota picture devices.
                if (mStorageInfo.getVideoFreeSpace() + mStorageInfo.getPictureFreeSpace() == 0) {
                    if (mStorageInfo.getVideoTotalSpace() != 0) {
                        videoSpaceString = getString(StringRes.common_nearly_full);
                        TPViewUtils.setTextColor(mVideoText, ContextCompat.getColor(requireContext(), ColorRes.progress_full));
                    }
                    if (mStorageInfo.getPictureTotalSpace() != 0) {
                        pictureSpaceString = getString(StringRes.common_nearly_full);
                        TPViewUtils.setTextColor(mPictureText, ContextCompat.getColor(requireContext(), ColorRes.progress_full));
                    }
                    mQuotaHint.setText(getString(StringRes.device_disk_manage_need_format));
                    TPViewUtils.setVisibility(View.VISIBLE, mQuotaHint);
                } else {
                    if (mStorageInfo.getVideoTotalSpace() != 0 && mStorageInfo.getVideoFreeSpace() == 0) {
                        videoSpaceString = getString(StringRes.common_nearly_full);
                        TPViewUtils.setTextColor(mVideoText, ContextCompat.getColor(requireContext(), ColorRes.progress_full));
                        mQuotaHint.setText(getString(StringRes.device_disk_manage_almost_full));
                        TPViewUtils.setVisibility(View.VISIBLE, mQuotaHint);
                    } else {
                        if (mStorageInfo.getPictureTotalSpace() != 0 && mStorageInfo.getPictureFreeSpace() == 0) {
                            pictureSpaceString = getString(StringRes.common_nearly_full);
                            TPViewUtils.setTextColor(mPictureText, ContextCompat.getColor(requireContext(), ColorRes.progress_full));
                            if (deviceForSetting.isSupportSdQuotaPicture()) {
                                mQuotaHint.setText(getString(StringRes.device_disk_manage_almost_no));
                                TPViewUtils.setVisibility(View.VISIBLE, mQuotaHint);
                            } else {
                                TPViewUtils.setVisibility(View.GONE, mQuotaHint);
                            }
                        } else {
                            TPViewUtils.setVisibility(View.GONE, mQuotaHint);
                        }
                    }
                }
            }
        } else {
            // With loop recording on, only the picture quota can be flagged, and not at all while
            // the picture loop is also on.
            if (deviceForSetting.isSupportSdQuotaPicture() && mPictureLoopOn) {
                TPViewUtils.setVisibility(View.GONE, mQuotaHint);
            } else {
                if (mStorageInfo.getPictureTotalSpace() != 0 && mStorageInfo.getPictureFreeSpace() == 0) {
                    pictureSpaceString = getString(StringRes.common_nearly_full);
                    TPViewUtils.setTextColor(mPictureText, ContextCompat.getColor(requireContext(), ColorRes.progress_full));
                    if (deviceForSetting.isSupportSdQuotaPicture()) {
                        mQuotaHint.setText(getString(StringRes.device_disk_manage_almost_no));
                        TPViewUtils.setVisibility(View.VISIBLE, mQuotaHint);
                    } else {
                        TPViewUtils.setVisibility(View.GONE, mQuotaHint);
                    }
                } else {
                    TPViewUtils.setVisibility(View.GONE, mQuotaHint);
                }
            }
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mFormatRow.getLayoutParams();
        // The format row hangs below status_tv with a 20 dp margin while the low-space texts show,
        // and directly below capacity_layout otherwise; the params object is changed in place.
        params.topToBottom = isSpaceLow ? ViewIds.status_tv : ViewIds.capacity_layout;
        params.topMargin = isSpaceLow ? TPScreenUtils.dp2px(20, BaseApplication.instance) : 0;
        TPViewUtils.setVisibility(View.VISIBLE, mFormatRow);
        TPViewUtils.setText(mTotalText, spaceString);
        TPViewUtils.setText(mVideoText, videoSpaceString);
        TPViewUtils.setText(mPictureText, pictureSpaceString);
    }

    /**
     * Finds and configures every view once and routes clicks to this fragment, then draws the
     * first state, the title and, outside time-lapse mode, the life-time block. mStorageInfo must
     * already be loaded, because the dividers depend on it.
     */
    public final void bindViews(View root) {
        mCapacityLabel = root.findViewById(ViewIds.capacity_label_tv);
        mCapacityLabel.setText(!isNvrStorage() ? getString(StringRes.device_disk_manage_capacity) : getString(StringRes.device_disk_manage_recording_capacity));

        mSwitchIcon = root.findViewById(ViewIds.switch_icon_iv);
        mSwitchIcon.setImageResource(!isNvrStorage() ? ResourceIds.sd_card_icon : ResourceIds.hard_disk_icon);
        mSetupButtonText = root.findViewById(ViewIds.setup_button_tv);
        mSetupButtonText.setOnClickListener(this);
        mDepositText = root.findViewById(ViewIds.deposit_tv);
        // Devices deposited from others cannot format: the format button is hidden and the deposit
        // note shows instead.
        mSetupButtonText.setVisibility(deviceForSetting.isDepositFromOthers() ? View.GONE : View.VISIBLE);
        mSetupButtonText.setText(getString(StringRes.common_sdcard_format));
        mDepositText.setVisibility(deviceForSetting.isDepositFromOthers() ? View.VISIBLE : View.GONE);
        mLabelCapacity = root.findViewById(ViewIds.label_capacity_tv);
        mStatusText = root.findViewById(ViewIds.status_tv);
        mQuotaText = root.findViewById(ViewIds.quota_tv);
        mQuotaIcon = root.findViewById(ViewIds.quota_iv);
        mQuotaProgress = root.findViewById(ViewIds.quota_progress_btn);
        mPictureRow = root.findViewById(ViewIds.picture_row_layout);
        mVideoRow = root.findViewById(ViewIds.video_row_layout);
        mPictureRowExtra = root.findViewById(ViewIds.picture_row_extra_layout);
        mDurationText = root.findViewById(ViewIds.duration_tv);
        mStartTimeText = root.findViewById(ViewIds.start_time_tv);
        mSubTitleText = root.findViewById(ViewIds.sub_title_tv);
        mDividerTop = root.findViewById(ViewIds.divider_top);
        mDividerBottom = root.findViewById(ViewIds.divider_bottom);
        // SD cards with hard-disk management use the bottom divider; everything else uses the top
        // one.
        if (mStorageInfo != null && mStorageInfo.isSupportHardDiskManager() && !isNvrStorage()) {
            mDividerTop.setVisibility(View.GONE);
            mDividerBottom.setVisibility(View.VISIBLE);
        } else {
            mDividerTop.setVisibility(View.VISIBLE);
            mDividerBottom.setVisibility(View.GONE);
        }
        mDetailLayout = root.findViewById(ViewIds.detail_layout);
        mRecordLayout = root.findViewById(ViewIds.record_layout);
        mDetailDivider = root.findViewById(ViewIds.detail_divider);
        mUsageProgress = root.findViewById(ViewIds.usage_progress_btn);

        mFullIcon = root.findViewById(ViewIds.full_iv);
        // Both loop switches report to onClick, which sends the toggle request; the switch state
        // itself changes only in the request callbacks.
        mSwitchAnimation = root.findViewById(ViewIds.loop_switch);
        mSwitchAnimation.setOnClickListener(this);
        mQuotaRow = root.findViewById(ViewIds.quota_row_layout);
        mPictureSwitchAnimation = root.findViewById(ViewIds.picture_loop_switch);
        mPictureSwitchAnimation.setOnClickListener(this);

        mLifeTimeLayout = root.findViewById(ViewIds.life_time_layout);
        mUsedText = root.findViewById(ViewIds.used_tv);
        mFreeText = root.findViewById(ViewIds.free_tv);
        mSdIcon = root.findViewById(ViewIds.sd_iv);
        mWarnIcon = root.findViewById(ViewIds.warn_iv);
        mActionText = root.findViewById(ViewIds.action_tv);

        // The action text reads as photo settings on picture-allocating cameras and as format on
        // everything else.
        mActionText.setText(getString(isSdAllocatePictureSupported() ? StringRes.tv_setting_photo : StringRes.sd_format));

        mExpandIcon = root.findViewById(ViewIds.expand_iv);
        mCollapseIcon = root.findViewById(ViewIds.collapse_iv);
        mExpandSpace = root.findViewById(ViewIds.expand_space);

        TPViewUtils.setOnClickListenerTo(this, mExpandIcon, mExpandSpace);
        // Raises the collapse icon by 2 dp of translation Z so it draws above the views next to
        // it.
        TPViewUtils.setTranslationZ(mCollapseIcon,
                TPScreenUtils.dp2px(2));
        // The expand icon is offered only on picture-allocating SD cards; the collapse icon and
        // expand space start hidden until the icon is tapped.
        TPViewUtils.setVisibility(!isNvrStorage() && isSdAllocatePictureSupported() ? View.VISIBLE : View.INVISIBLE, mExpandIcon);
        TPViewUtils.setVisibility(View.GONE, mCollapseIcon, mExpandSpace);
        bindStorageViews(root);

        mLifeTimeText = root.findViewById(ViewIds.life_time_tv);

        // refreshView relies on the views found above, including those from bindStorageViews, so
        // it must come after all lookups.
        refreshView();

        initTitleBar();

        if (!mTimeLapseMode) {
            setupSdLifeTimeEntry();
        }
    }

    /**
     * Hard disk mode means device type 1 with sub-type 1; every other device is handled as SD card
     * storage.
     */
    public final boolean isNvrStorage() {
        return deviceForSetting.getType() == 1 && deviceForSetting.getSubType() == 1;
    }

    /**
     * Finds the capacity layout views used by updateStorageDisplay; tapping the format row opens
     * the SD card setting screen.
     */
    public final void bindStorageViews(View root) {
        mCapacityLayout = root.findViewById(ViewIds.capacity_layout);
        mTotalText = root.findViewById(ViewIds.total_space_tv);
        mVideoText = root.findViewById(ViewIds.video_space_tv);
        mPictureText = root.findViewById(ViewIds.picture_space_tv);
        mFormatRow = root.findViewById(ViewIds.format_row);
        mQuotaHint = root.findViewById(ViewIds.quota_hint_tv);
        TPViewUtils.setOnClickListenerTo(this, mFormatRow);
    }

    /**
     * Info dialog with a single acknowledge button, opened from the life-time tips icon.
     */
    public final void showConfirmTipsDialog() {
        TipsDialog irImperceptibleDialog = TipsDialog.newInstance(getString(StringRes.device_alert01_add), getString(StringRes.ai_pictures_uploading_description),
                false, false);
        irImperceptibleDialog.addButton(2, getString(StringRes.common_know), ColorRes.text_highlight)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int which, TipsDialog dialog) {
                        dialog.dismiss();
                    }
                });

        irImperceptibleDialog.show(getParentFragmentManager(), TAG);
    }

    /**
     * Requests a shop link under REQ_BUY_CD_CARD_TAG while a loading dialog shows. On success the
     * returned string goes to jumpToThirdPartyShop; on error an error message is toasted.
     */
    public final void requestSdLifeTimeInfo() {
        DeviceSettingManagerImpl.INSTANCE.reqGetThirdPartyShopLink(new int[]{0},
                new ResponseCallback<String>() {
                    @Override
                    public void callback(int errorCode, String result, String url) {
                        dismissLoading();
                        if (errorCode == 0) {
                            UiHelper.jumpToThirdPartyShop(getActivity(), result);
                        } else {
                            String msg = TPNetworkContext.INSTANCE.getErrorMessage(errorCode, Integer.valueOf(4));
                            showToast(msg);
                        }
                    }

                    @Override
                    public void onRequest() {
                        showLoading("");
                    }
                }, REQ_BUY_CD_CARD_TAG);
    }

    /**
     * Sets the title, the status text and its colour. Outside time-lapse mode it also switches the
     * capacity views between size and placeholder by isCapacityStatus. For hard disks the format
     * button is disabled in statuses 13 and 14 and enabled otherwise.
     */
    public final void setStatusTexts(int status, String title, String statusText, int colorId, String top, String bottom) {
        mLabelCapacity.setText(title);
        mStatusText.setText(statusText);
        mStatusText.setTextColor(ContextCompat.getColor(requireContext(), colorId));
        if (!mTimeLapseMode) {
            updateCapacityViews(isCapacityStatus(status));
        }
        if (isNvrStorage()) {
            TPViewUtils.setEnabled(status != 13 && status != 14, mSetupButtonText);
        }
    }

    /**
     * In statuses 2, 3, 4, 7 and 10, fills the detail rows and computes the usage figures.
     * Example: 64 GiB available with 16 GiB free gives 48 GiB used and mUsedPercent of 100 minus
     * 25, which is 75. Other statuses zero the usage bar and hide the detail, record, full-icon
     * and quota rows.
     */
    public final void updateStorageInfoViews(int status, String startTime, String durationTime, String totalText) {
        if (status == 2 || status == 10 || status == 3 || status == 7 || status == 4) {
            if (mStorageInfo == null) {
                return;
            }
            if (mStorageInfo.isSupportMoreSDInfo()) {
                TPViewUtils.setVisibility(View.VISIBLE, mVideoRow, mPictureRowExtra);
                mStartTimeText.setText(durationTime);
                mSubTitleText.setText(startTime);
            } else {
                TPViewUtils.setVisibility(View.GONE, mVideoRow, mPictureRowExtra);
            }
            mDurationText.setText(totalText);
            // Allocating devices hide the detail block again right after it was made visible, so
            // only the other rows remain.
            TPViewUtils.setVisibility(View.VISIBLE, mPictureRow, mDetailLayout, mDetailDivider, mRecordLayout, mLifeTimeLayout);
            if (isSdAllocatePictureSupported()) {
                TPViewUtils.setVisibility(View.GONE, mDetailLayout, mDetailDivider);
            }
            if (deviceForSetting.isSupportSdQuotaPicture()) {
                TPViewUtils.setVisibility(View.VISIBLE, mQuotaRow);
            }
            String totalTextMsg = SettingUtil.INSTANCE.formatStorageSize(mStorageInfo.getAvaliableTotalSpace());
            String usedTextMsg = SettingUtil.INSTANCE.formatStorageSize(mStorageInfo.getAvaliableTotalSpace() - mStorageInfo.getAvaliableFreeSpace());
            mUsedPercent = 100 - ((float) (mStorageInfo.getAvaliableFreeSpace()) / (float) (mStorageInfo.getAvaliableTotalSpace()) * 100);
            mUsageText = usedTextMsg.concat("/").concat(totalTextMsg);

            updateProgressViews();
        } else {
            mUsageProgress.setProgress(0f, true);
            mUsedText.setText(getString(StringRes.device_disk_manage_zero));
            mFreeText.setText(getString(StringRes.device_disk_manage_full));
            mSdIcon.setImageResource(ResourceIds.storage_usage_normal);
            TPViewUtils.setVisibility(View.GONE, mDetailLayout, mDetailDivider, mRecordLayout, mFullIcon, mQuotaRow);
        }
    }

    /**
     * Chooses between the usage bar and the full icon. With a loop on, the full icon shows and the
     * detail, picture row and bar hide; with no loop on it is the reverse. The used and free texts
     * come from the available space figures.
     */
    public final void updateProgressViews() {
        TPViewUtils.setVisibility(isShowingQuotaProgress() ? View.VISIBLE : View.GONE, mFullIcon);
        TPViewUtils.setVisibility(isShowingQuotaProgress() ? View.GONE : View.VISIBLE, mDetailLayout, mDetailDivider, mPictureRow, mUsageProgress);
        mUsageProgress.setProgress(mUsedPercent, true);
        // At 100 percent or more the bar and icon switch to the full look; 0 bytes free gives
        // exactly 100.
        mUsageProgress.setActiveColor(mUsedPercent < 100 ? ColorRes.progress_normal : ColorRes.progress_full);
        mSdIcon.setImageResource(mUsedPercent < 100 ? ResourceIds.storage_usage_normal : ResourceIds.storage_usage_full);
        TPViewUtils.setVisibility(mStorageInfo != null ? View.VISIBLE : View.GONE, mFreeText, mUsedText);
        if (mStorageInfo != null) {
            String usedTextMsg = SettingUtil.INSTANCE.formatStorageSize(mStorageInfo.getAvaliableTotalSpace() - mStorageInfo.getAvaliableFreeSpace());
            String freeTextMsg = SettingUtil.INSTANCE.formatStorageSize(mStorageInfo.getAvaliableFreeSpace());
            mUsedText.setText(getString(StringRes.singular_sdcard_occupied, usedTextMsg));
            mFreeText.setText(getString(StringRes.singular_sdcard_free, freeTextMsg));
        }
        if (isShowingQuotaProgress()) {
            mSdIcon.setImageResource(ResourceIds.storage_usage_normal);
            if (mStorageInfo == null) {
                return;
            }
            // With a loop on, cards that report more info still get their detail rows back.
            if (mStorageInfo.isSupportMoreSDInfo()) {
                TPViewUtils.setVisibility(View.VISIBLE, mDetailLayout, mDetailDivider, mPictureRowExtra, mVideoRow);
            }
        }
        if (isSdAllocatePictureSupported()) {
            TPViewUtils.setVisibility(View.GONE, mDetailLayout, mDetailDivider);
        }
    }

    /**
     * Confirm dialog before formatting. Only button 2, and only with storage info present, sends
     * setDeviceCountry with the disk name; the progress and result then flow through
     * mFormatCallback.
     */
    public final void startFormatSDCard() {
        TipsDialog formatDialog = TipsDialog.newInstance(getString(!isNvrStorage() ? StringRes.device_disk_manage_format_sd_card_tips : StringRes.device_disk_manage_tips_format), "", false, false);
        formatDialog.addButton(1, getString(StringRes.common_cancel))
                .addButton(2, getString(StringRes.common_sdcard_format), ColorRes.button_warning)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int which, TipsDialog dialog) {
                        dialog.dismiss();
                        if (which == 2
                                && mStorageInfo != null) {
                            settingStateProvider.setDeviceCountry(getMainScope(), deviceForSetting.getCloudDeviceID(),
                                    deviceSettingCategory, mStorageInfo.getDiskName(), deviceChannelId, mFormatCallback);
                        }
                    }
                });
        formatDialog.show(getParentFragmentManager(), TAG);
    }

    // Runs the action directly, or after checking that a shadow-capable device is online
    public final void checkShadowThenRun(Function0<Unit> action, Function0<Unit> cancelAction) {
        // Shadow devices are first asked for their online status while a loading dialog shows. If
        // online, the action runs. If not, showWakeUpTips receives cancelAction and a callback
        // that opens device adding for this channel and device id.
        if (deviceForSetting.isSupportShadow()) {
            TPDeviceInfoStorageContext.INSTANCE.cloudGetDeviceOnlineStatus(getMainScope(), deviceForSetting.getCloudDeviceID(), new ResponseCallback<Boolean>() {
                @Override
                public void callback(int errorCode, Boolean data, String errorMsg) {
                    dismissLoading();
                    if (data) {
                        action.invoke();
                    } else {
                        AppUtils.showWakeUpTips(getParentFragmentManager(), TAG, deviceForSetting, cancelAction, null, () -> {
                            ServiceLocator.INSTANCE.getStartDeviceAddActivity().startDeviceAddFromFragment(
                                    SettingStorageCardInfoFragment.this,
                                    deviceChannelId,
                                    deviceForSetting.getDeviceID()
                            );
                            return Unit.INSTANCE;
                        });
                    }
                }

                @Override
                public void onRequest() {
                    showLoading("");
                }
            });
        } else {
            action.invoke();
        }
    }

    /**
     * Action for checkShadowThenRun: opens the format confirm dialog.
     */
    private Unit formatSdCardIfConfirmed() {
        startFormatSDCard();
        return Unit.INSTANCE;
    }

    /**
     * Cancel action for checkShadowThenRun: calls requestFormatSdCard again, which repeats the
     * online check.
     */
    private Unit onFormatWarningCancelled() {
        requestFormatSdCard();
        return Unit.INSTANCE;
    }

    /**
     * Entry point of the format button; without storage info nothing happens.
     */
    public final void requestFormatSdCard() {
        if (mStorageInfo == null) {
            return;
        }
        checkShadowThenRun(this::formatSdCardIfConfirmed, this::onFormatWarningCancelled);
    }

    /**
     * Listener for the format requests sent by startFormatSDCard and by checkCardStatus. onRequest
     * opens the progress dialog and arms mFormatting, onErrorCode updates the progress, and
     * onResponse hands the final code to handleFormatResult.
     */
    public DevResponseListener mFormatCallback = new DevResponseListener() {
        @Override
        public void onResponse(DevResponse response) {
            if (getActivity() == null || getActivity().isDestroyed()) {
                return;
            }
            handleFormatResult(response.getError());
            // Success codes 0 and 162 also set result 1 on the activity; handleFormatResult has
            // already scheduled the finish.
            if (response.getError() == 0
                    || response.getError() == 162) {
                settingActivity.setResult(1);
            }
        }

        @Override
        public void onErrorCode(int error) {
            if (getActivity() == null || getActivity().isDestroyed()) {
                return;
            }
            SafeStateDialogFragment dialog = DialogManagerKt.findDialog(getActivity(),
                    getParentFragmentManager(), "Format_SDCard_Progress_Dialog_TAG");
            // The int passed to onErrorCode is shown as the percentage, both as text (40 gives
            // 40%) and as the dialog progress.
            if (dialog instanceof FormatSDCardProgressDialog) {
                ((FormatSDCardProgressDialog) dialog).updateProgressWithTitle(isNvrStorage() ? getString(StringRes.device_disk_manage_format_in_progress) : getString(StringRes.common_sdcard_formatting), error + "%", error);
            }

        }

        @Override
        public void onRequest() {
            if (getActivity() == null || getActivity().isDestroyed()) {
                return;
            }
            FormatSDCardProgressDialog dialog = FormatSDCardProgressDialog.newInstance();
            DialogManagerKt.showByManager(dialog, getActivity(), getParentFragmentManager(), "Format_SDCard_Progress_Dialog_TAG", false);
            // Clearing mFormatting here lets handleFormatResult accept the result of this run.
            mFormatting = false;
        }
    };

    /**
     * Opens the modify screen with the current storage info in a bundle under
     * setting_sdcard_info_bean, passing 65 together with the device, category and channel.
     */
    public final void openSdCardSettingForResult() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("setting_sdcard_info_bean", mStorageInfo);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(settingActivity, this, deviceForSetting.getDeviceID(),
                deviceSettingCategory, deviceChannelId, 65,
                bundle);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.setup_button_tv) {
            requestFormatSdCard();
        } else if (id == ViewIds.loop_switch) {
            toggleSwitch();
        } else if (id == ViewIds.expand_iv) {
            // Tapping the expand icon toggles the collapse icon and the expand space together;
            // tapping the space only hides both.
            TPViewUtils.setVisibility(mCollapseIcon.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE, mCollapseIcon, mExpandSpace);
        } else if (id == ViewIds.expand_space) {
            TPViewUtils.setVisibility(View.GONE, mCollapseIcon, mExpandSpace);
        } else if (id == ViewIds.format_row) {
            openSdCardSettingForResult();
        } else if (id == ViewIds.picture_loop_switch) {
            togglePictureLoop();
        }
    }

    /**
     * Sends the inverted picture loop state. onLoading flips mPictureLoopOn and animates the
     * switch at once. On a negative error the callback flips it back and toasts; otherwise it
     * writes the new state to the cache and redraws.
     */
    public final void togglePictureLoop() {
        DeviceSettingManagerImpl.INSTANCE.setSdQuotaPicture(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceForSetting.getChannelID(), deviceChannelId, !mPictureLoopOn, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                dismissLoading();
                if (response.getError() < 0) {
                    mPictureLoopOn = !mPictureLoopOn;
                    mPictureSwitchAnimation.startSwitchAnimation(mPictureLoopOn);
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                } else {
                    SettingManagerContext.INSTANCE.setStoragePictureLoopStatus(mPictureLoopOn, deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId);
                    refreshView();

                }
            }

            @Override
            public void onLoading() {
                showLoading("");
                mPictureLoopOn = !mPictureLoopOn;
                mPictureSwitchAnimation.startSwitchAnimation(mPictureLoopOn);
            }
        });
    }

    /**
     * The same pattern for the recording loop: onLoading flips mSwitchOn first, and a negative
     * error reverts it.
     */
    public final void toggleSwitch() {
        settingStateProvider.reqSetStorageLoopStatus(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, !mSwitchOn, deviceChannelId, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                dismissLoading();
                if (response.getError() < 0) {
                    mSwitchOn = !mSwitchOn;
                    mSwitchAnimation.startSwitchAnimation(mSwitchOn);
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                } else {

                    SuccessResponseBean responseBean = TPGson.fromJson(response.getData(), SuccessResponseBean.class);
                    // A missing result or online field counts as online (true) when passed to
                    // isDryDoorbellWakeUp.
                    boolean online = responseBean != null && responseBean.getResult() != null && responseBean.getResult().getOnline() != null ? responseBean.getResult().getOnline() : true;
                    if (AppUtils.isDryDoorbellWakeUp(online, deviceForSetting.isSupportShadow(), deviceForSetting.getSubType())) {
                        DetectionInfoBean infoBean = SettingManagerContext.INSTANCE.getDetectionInfo(deviceSettingCategory);
                        // The dialog is told whether PIR detection is supported; this is false
                        // when no detection info is cached.
                        AppUtils.showWorkNextTimeDialog(getParentFragmentManager(), TAG + "_work_next_time_dialog", infoBean != null && infoBean.isSupportPirDet(), null);
                    }
                    // Quota devices store the flag as video loop status and others as plain loop
                    // status, matching the flag that loadStorageState reads back inside
                    // refreshView, so the write has to come before the redraw.
                    if (deviceForSetting.isSupportSdQuota()) {
                        SettingManagerContext.INSTANCE.setStorageVideoLoopStatus(mSwitchOn, deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId);
                    } else {
                        SettingManagerContext.INSTANCE.setStorageLoopStatus(mSwitchOn, deviceForSetting.getCloudDeviceID(), deviceChannelId, deviceSettingCategory);
                    }
                    refreshView();
                }
            }

            @Override
            public void onLoading() {
                showLoading("");
                mSwitchOn = !mSwitchOn;
                mSwitchAnimation.startSwitchAnimation(mSwitchOn);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child result of 1 is passed on and the storage list reloaded. A child result of 40201
        // is passed on and this screen closes as well.
        if (resultCode == 1) {
            settingActivity.setResult(1);
            loadStorageInfo();
        } else if (resultCode == 40201) {
            settingActivity.setResult(40201);
            settingActivity.finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both request tags of this screen are handed to onEventNames when the view is destroyed.
        List<String> tagList = new ArrayList<>();
        tagList.add(REQ_BUY_CD_CARD_TAG);
        tagList.add(REQ_SD_LIFE_TIME_TAG);
        DeviceSettingManagerImpl.INSTANCE.onEventNames(tagList);
    }

    /**
     * Time-lapse version of the status drawing, used only when mTimeLapseMode is set. It has fewer
     * status groups and shows the disk model in place of the usage figures.
     */
    public final void updateStatusViews() {
        if (!mTimeLapseMode) {
            return;
        }
        int status = mStorageInfo == null ? 0 : mStorageInfo.getStatus();
        switch (status) {
            case 0:
            case 5:
            case 8:
                setStatusTexts(status, getString(StringRes.common_sdcard_not_insert), "", ColorRes.gradient_bottom, getString(StringRes.common_total_space), getString(StringRes.common_remained_space));
                break;
            case 1:
                setStatusTexts(status, getString(StringRes.common_sdcard_unrecognized), getString(StringRes.common_sdcard_insert_tips), ColorRes.gradient_bottom, getString(StringRes.common_total_space), getString(StringRes.common_remained_space));
                break;
            case 2:
            case 3:
            case 4:
            case 7:
            case 10:
                // Capacity statuses read mStorageInfo directly; status 0 stands for null, so it is
                // non-null here.
                setStatusTexts(status, getString(StringRes.common_sdcard_insert), "", ColorRes.gradient_bottom, SettingUtil.INSTANCE.formatStorageSize(this.mStorageInfo.getTotalSpace()), getStorageSizeText());
                break;
            default:
                setStatusTexts(status, getString(StringRes.common_sdcard_invalid), getString(StringRes.common_sdcard_error_status_query_failed), ColorRes.gradient_bottom, getString(StringRes.common_total_space), getString(StringRes.common_remained_space));
                break;
        }

        // In capacity statuses the model is shown, falling back to a generic model text when the
        // card reports none. The model string fills both model placeholders after the total size.
        if (isCapacityStatus(status) && mStorageInfo != null) {
            String totalText = SettingUtil.INSTANCE.formatStorageSize(mStorageInfo.getTotalSpace());
            String diskModel = mStorageInfo.getModel();
            if (diskModel == null) {
                diskModel = getString(StringRes.common_sdcard_model);
            }
            TPViewUtils.setVisibility(View.GONE, mFreeText, mWarnIcon);
            TPViewUtils.setText(mUsedText, getString(StringRes.hard_disk_normal, diskModel));
            TPViewUtils.setText(mLifeTimeText, getString(StringRes.hard_disk_model, totalText, diskModel, diskModel));
        } else {
            // Outside capacity statuses the usage bar is zeroed, and the warning icon and free
            // text come back.
            mUsageProgress.setProgress(0f, true);
            TPViewUtils.setVisibility(View.VISIBLE, mFreeText, mWarnIcon);
            TPViewUtils.setText(mUsedText, getString(StringRes.device_disk_manage_zero));
            TPViewUtils.setText(mFreeText, getString(StringRes.device_disk_manage_full));
        }
        // SD cards with hard-disk management hide the detail, record and life-time blocks, and
        // show the full icon only in capacity statuses. Other devices show the quota icon and text
        // instead.
        if (isHardDiskManagerVisible()) {
            TPViewUtils.setVisibility(View.GONE, mDetailLayout, mRecordLayout, rootView.findViewById(ViewIds.sd_life_time_layout));
            TPViewUtils.setVisibility(isCapacityStatus(status) ? View.VISIBLE : View.GONE, mFullIcon);
        } else {
            TPViewUtils.setVisibility(isCapacityStatus(status) ? View.VISIBLE : View.GONE, mQuotaIcon, mQuotaText);
        }
        TPViewUtils.setVisibility(isCapacityStatus(status) ? View.VISIBLE : View.GONE, mLifeTimeText);
        // Only status 1 keeps the format button visible.
        if (status != 1) {
            TPViewUtils.setVisibility(View.GONE, mSetupButtonText);
        }
    }

    public final boolean isHardDiskManagerVisible() {
        return mStorageInfo != null && mStorageInfo.isSupportHardDiskManager() && !isNvrStorage();
    }

    /**
     * Redraws the life-time block from the cached selected plan index. Values from 61 up read
     * normal, 11 to 60 read fair, and 10 or below read no data in warning colour with the buy link
     * shown.
     */
    public final void updateLifeTimeStatus() {
        ArrayList<DeviceStorageInfo> storageInfos = SettingManagerContext.INSTANCE.fetchStorageInfos(deviceForSetting.getCloudDeviceID(), deviceChannelId, deviceSettingCategory);
        if (storageInfos.isEmpty() || storageInfos.get(0) == null || !SettingManagerContext.INSTANCE.hasSelectedPlanIndex()) {
            TPViewUtils.setVisibility(View.GONE, rootView.findViewById(ViewIds.sd_life_time_layout));
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, rootView.findViewById(ViewIds.sd_life_time_layout));
            int radioValue = SettingManagerContext.INSTANCE.getSelectedPlanIndex();
            boolean showButton = false;
            String hintText = "";
            int colorId = ColorRes.gradient_bottom;
            if (radioValue > 60) {
                hintText = getString(StringRes.device_disk_manage_normal);
            } else if (radioValue > 10) {
                showButton = false;
                hintText = getString(StringRes.device_disk_manage_life_time_fair);
            } else {
                showButton = true;
                hintText = getString(StringRes.device_disk_manage_no_data);
                colorId = ColorRes.text_warning;
            }
            setStatusText(hintText, colorId);
            TPViewUtils.setVisibility(showButton ? View.VISIBLE : View.GONE, rootView.findViewById(ViewIds.sd_life_time_buy_tv));
        }
    }

    public final void setStatusText(String text, int colorId) {
        TextView statusText = rootView.findViewById(ViewIds.sd_life_time_status_tv);
        TPViewUtils.setText(statusText, text);
        TPViewUtils.setTextColor(statusText, ContextCompat.getColor(requireContext(), colorId));
    }

    /**
     * The statuses in which size figures are meaningful: 2, 3, 4, 7 and 10.
     */
    public final boolean isCapacityStatus(int status) {
        return status == 4 || status == 2 || status == 10 || status == 3 || status == 7;
    }

    /**
     * Returns true after writing an error state and false when nothing is overridden. False covers
     * null or invalid info, status 1, and a detection status other than 2, 3, 4, 7 or 8. Write
     * protection takes precedence over read-only, which takes precedence over the detection
     * status.
     */
    public final boolean showStorageErrorStatus(DeviceStorageInfo storageInfo) {
        if (storageInfo == null || storageInfo.isStorageInvalid()) {
            return false;
        }

        int status = storageInfo.getStatus();
        if (status == 1) {
            return false;
        }
        int statusText;
        if (storageInfo.isWriteProtect()) {
            statusText = StringRes.common_sdcard_error_write_protection;
        } else if (storageInfo.isReadOnly()) {
            statusText = StringRes.common_sdcard_error_read_only;
        } else {
            switch (storageInfo.getDetectStatus()) {
                case 2:
                    statusText = StringRes.common_sdcard_error_service_life_warning;
                    break;
                case 3:
                    statusText = StringRes.common_sdcard_error_not_attempt_to_recover;
                    break;
                case 4:
                    statusText = StringRes.common_sdcard_error_health;
                    break;
                case 7:
                    statusText = StringRes.common_sdcard_error_status_not_set;
                    break;
                case 8:
                    statusText = StringRes.common_sdcard_error_status_query_failed;
                    break;
                // Any other detection status leaves the texts set by refreshView in place.
                default:
                    return false;
            }
        }
        // setText with an int looks up the string resource of that id.
        mStatusText.setText(statusText);
        mLabelCapacity.setText(getString(StringRes.common_sdcard_invalid));
        mStatusText.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.gradient_bottom));
        // Error states always get the capacity label and the placeholder progress.
        updateCapacityViews(false);
        return true;
    }

    /**
     * For SD cards the capacity label and the expand icon follow showSize. False shows an empty
     * progress with placeholder text. True shows either the quota icon and text, when a loop is
     * on, or the usage progress, and recomputes mUsedPercent and mUsageText.
     */
    public final void updateCapacityViews(boolean showSize) {
        if (!isNvrStorage()) {
            TPViewUtils.setText(mCapacityLabel, getString(showSize ? StringRes.device_disk_manage_available : StringRes.device_disk_manage_capacity));
            TPViewUtils.setVisibility(showSize && isSdAllocatePictureSupported() && !isSpaceLow() ? View.VISIBLE : View.INVISIBLE, mExpandIcon);
        }
        if (!showSize) {
            TPViewUtils.setVisibility(View.GONE, mQuotaIcon, mQuotaText);
            TPViewUtils.setVisibility(View.VISIBLE, mQuotaProgress);
            mQuotaProgress.setProgress(0f, true);
            mQuotaProgress.setText(getString(StringRes.storage_progress_placeholder));
        } else {
            TPViewUtils.setVisibility(isShowingQuotaProgress() ? View.VISIBLE : View.GONE, mQuotaIcon, mQuotaText);
            TPViewUtils.setVisibility(!isShowingQuotaProgress() ? View.VISIBLE : View.GONE, mQuotaProgress);
            if (mStorageInfo == null) {
                return;
            }
            String totalTextMsg = SettingUtil.INSTANCE.formatStorageSize(mStorageInfo.getAvaliableTotalSpace());
            String usedTextMsg = SettingUtil.INSTANCE.formatStorageSize(mStorageInfo.getAvaliableTotalSpace() - mStorageInfo.getAvaliableFreeSpace());
            mUsedPercent = 100 - ((float) (mStorageInfo.getAvaliableFreeSpace()) / (float) (mStorageInfo.getAvaliableTotalSpace()) * 100);
            mUsageText = usedTextMsg.concat("/").concat(totalTextMsg);
            mQuotaProgress.setProgress(mUsedPercent, true);
            mQuotaProgress.setActiveColor(mUsedPercent < 100 ? ColorRes.progress_normal : ColorRes.progress_full);
            mQuotaProgress.setText(mUsageText);

            // The quota text is refreshed only while the recording loop is on; with only the
            // picture loop on it keeps its earlier text.
            if (mSwitchOn) {
                mQuotaText.setText(getString(StringRes.common_quota_space_formatted_hint).concat("/").concat(SettingUtil.INSTANCE.formatStorageSize(mStorageInfo.getAvaliableTotalSpace())));
            }
        }
    }

    /**
     * True while either loop is on; the picture loop counts only on SD quota picture devices. It
     * moves the views from the usage bar to the quota icon, quota text and full icon.
     */
    public final boolean isShowingQuotaProgress() {
        return mSwitchOn || (deviceForSetting.isSupportSdQuotaPicture() && mPictureLoopOn);
    }

    /**
     * Asks the device to refresh its storage info; showLoading controls the dialog. On error the
     * dialog and activity progress end and an error toast appears. On success loadStorageInfo
     * fetches the list, and mStorageCallback ends the loading.
     */
    public final void requestDeviceStorageInfo(final boolean showLoading) {
        settingStateProvider.requestStorageInfo(getMainScope(), deviceForSetting.getCloudDeviceID(),
                deviceSettingCategory, deviceChannelId, new DevResponseCallback() {
                    @Override
                    public void onResponse(DevResponse response) {
                        if (getActivity() == null || getActivity().isDestroyed()) {
                            return;
                        }
                        if (response.getError() < 0) {
                            if (showLoading) {
                                dismissLoading();
                            }
                            setActivityProgress(false);
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                        } else {
                            loadStorageInfo();
                        }
                    }

                    @Override
                    public void onLoading() {
                        if (showLoading) {
                            showLoading("");
                        }
                    }
                });
    }

    /**
     * Rereads the device from the activity before redrawing, so capability flags match the latest
     * fetch.
     */
    public final void refreshDeviceInfo2() {
        deviceForSetting = settingActivity.refreshDeviceSetting();
        refreshView();
    }

    /**
     * Size text for mDiskIndex, built from the whole cached storage list.
     */
    public final String getStorageSizeText() {
        ArrayList<DeviceStorageInfo> storageInfos = SettingManagerContext.INSTANCE.fetchStorageInfos(deviceForSetting.getCloudDeviceID(), deviceChannelId, deviceSettingCategory);

        return SettingUtil.INSTANCE.getStorageSizeText(storageInfos, mDiskIndex);
    }

    /**
     * Copies the cached storage state into the fields. When the list is empty, mStorageInfo
     * becomes null and mSwitchOn false, while mLoopRecording and mPictureLoopOn keep their earlier
     * values.
     */
    public final void loadStorageState() {
        boolean isNvr = isNvrStorage();
        if (isNvr) {
            ArrayList<DeviceStorageInfo> storageInfos = SettingManagerContext.INSTANCE.fetchStorageInfos(deviceForSetting.getCloudDeviceID(), deviceChannelId, deviceSettingCategory);
            if (!storageInfos.isEmpty()) {
                mStorageInfo = storageInfos.get(mDiskIndex);
                mLoopRecording = mStorageInfo.isLoop();
            } else {
                mStorageInfo = null;
            }
        } else if (!isNvrStorage()) {
            ArrayList<DeviceStorageInfo> storageInfos = SettingManagerContext.INSTANCE.fetchStorageInfos(deviceForSetting.getCloudDeviceID(), deviceChannelId, deviceSettingCategory);
            if (!storageInfos.isEmpty()) {
                mStorageInfo = storageInfos.get(0);
                // A null first entry leaves both loop flags false.
                mLoopRecording = mStorageInfo != null && (deviceForSetting.isSupportSdQuota() ? mStorageInfo.isVideoLoop() : mStorageInfo.isLoop());
                mPictureLoopOn = mStorageInfo != null && mStorageInfo.isPictureLoop();
            } else {
                mStorageInfo = null;
            }
        }
        // mSwitchOn always mirrors mLoopRecording here, replacing any flip made by toggleSwitch
        // before the reply.
        mSwitchOn = mStorageInfo != null && mLoopRecording;
    }

    public RelativeLayout mPictureRowExtra;
    /**
     * Callback for loadStorageInfo. It ends the loading dialog and activity progress in both
     * cases; an error only adds a toast, and success redraws through checkCardStatus.
     */
    public SimpleCallback mStorageCallback = new SimpleCallback() {

        // After redrawing, life-time capable cameras send executeFormatSdCard. Storage in status 4
        // goes through the online check straight to setDeviceCountry with mFormatCallback, without
        // the confirm dialog; the cancel path reloads the storage list.
        private void checkCardStatus() {
            refreshDeviceInfo2();
            if (deviceForSetting.isSupportCheckSdLifeTime() && deviceForSetting.isIPC()) {
                executeFormatSdCard();
            }

            if (mStorageInfo != null && mStorageInfo.getStatus() == 4) {
                checkShadowThenRun(() -> {
                    DeviceSettingApi2 settingApi = settingStateProvider;
                    CoroutineScope scope = getMainScope();
                    settingApi.setDeviceCountry(scope, deviceForSetting.getCloudDeviceID(), deviceSettingCategory,
                            mStorageInfo.getDiskName(), deviceChannelId, mFormatCallback);
                    return Unit.INSTANCE;
                }, () -> {
                    loadStorageInfo();
                    return Unit.INSTANCE;
                });
            }
        }

        @Override
        public void onFinish(int errorCode) {
            if (getActivity() == null || getActivity().isDestroyed()) {
                return;
            }
            dismissLoading();
            setActivityProgress(false);

            if (errorCode < 0) {
                showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
            } else {
                checkCardStatus();
            }
        }

        // Nothing shows while the list loads here; any loading dialog comes from
        // requestDeviceStorageInfo when asked for.
        @Override
        public void onLoading() {

        }
    };

    /**
     * Binding hook of the base class, delegating to inflateBinding.
     */
    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater, container);
    }
}
