/*
 * Lets the user pick one of four alarm modes (none, sound only, light only, or sound and light)
 * for a single detection type on one device channel. initData reads the detection type from the
 * fragment arguments and loads the channel's linkage capability bean, plus the face comparison
 * group info when the type is 100. initView then builds the four rows, checks the current mode and
 * hides options the device does not support. A row click sends a request whose id is stored;
 * onAppEvent matches the reply by that id, reloads the data and re-checks the rows. onRestoreState
 * must call initData before initView, because initView reads the fields that initData fills.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.FaceComparisonGroupInfo;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.LinkageCapabilityBean;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;

import shared.util.ui.ViewUtils;

public class SettingDetectionMsgAlarmModeFragment extends BaseModifyDeviceSettingInfoFragment
        implements SettingItemView.SettingItemClickListener {
    /**
     * Used as the fragment manager tag when the warning dialog is shown.
     */
    public static final String TAG = SettingDetectionMsgAlarmModeFragment.class.getSimpleName();

    /**
     * The four mode rows are looked up in initView. After updateSelectedAlarmMode runs, exactly
     * one of them shows its check icon.
     */
    private SettingItemView noneItem;
    private SettingItemView soundItem;
    private SettingItemView lightItem;
    private SettingItemView bothItem;

    /**
     * Ids returned by the request calls. onAppEvent compares each incoming event id with these
     * fields to tell which reply it is. Both are 0 until a request is made. Non-positive values
     * are passed to getErrorMessage, so they are treated as error codes rather than request ids.
     */
    private int smartEventRequestId;
    private int faceComparisonRequestId;

    /**
     * Read from the "setting_detection_type" argument and set to -1 when that argument is absent.
     * The value 100 takes the face comparison path. Every other handled value selects one group of
     * fields on linkageCapabilityBean.
     */
    private int detectionType;
    /**
     * A snapshot taken in initData. It is fetched again only after a smart event request succeeds,
     * so it can be stale between requests.
     */
    private LinkageCapabilityBean linkageCapabilityBean;
    /**
     * Loaded only when detectionType is 100 and otherwise stays null. Only the branches guarded by
     * that type read it.
     */
    private FaceComparisonGroupInfo faceComparisonGroupInfo;

    /**
     * When the device supports neither a separate sound alarm nor a separate light alarm, the
     * single device alarm status decides the result. Otherwise the result is the OR of each
     * channel that is both supported and enabled, so an unsupported channel counts as off even if
     * its enable flag is true. Example: sound supported but disabled, light unsupported with its
     * flag true, gives false + false = false.
     */
    private boolean isAnyAlarmEnabled() {
        if (!device.isSupportSeparateSoundAlarm() && !device.isSupportSeparateLightAlarm()) {
            return device.getDeviceAlarmStatus();
        } else {
            boolean modified1 =
                    device.isSupportSeparateSoundAlarm() && device.isSoundAlarmEnable();
            boolean modified2 =
                    device.isSupportSeparateLightAlarm() && device.isLightAlarmEnable();
            return modified1 || modified2;
        }
    }

    /**
     * Takes the title bar from the host activity. The back button finishes that whole activity
     * instead of popping this fragment.
     */
    private void initTitleBar() {
        titleBar = activity.getTitleBar();
        titleBar.setCenterText(getString(R.string.setting_ipc_warning_mode));
        titleBar.setLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
    }

    /**
     * Maps detectionType to a pair of sound and light enable flags, then shows the check icon on
     * exactly one row. Example: type 4 with sound true and light false checks only soundItem. Any
     * type not listed here, including -1, falls through to false and false, which checks the none
     * row.
     */
    private void updateSelectedAlarmMode() {
        boolean isSoundAlarmEnable;
        boolean isLightAlarmEnable;
        if (detectionType == 0) {
            isSoundAlarmEnable = linkageCapabilityBean.isMdSoundAlarmEnable();
            isLightAlarmEnable = linkageCapabilityBean.isMdLightAlarmEnable();
        } else if (detectionType == 2) {
            isSoundAlarmEnable = linkageCapabilityBean.isIdSoundAlarmEnable();
            isLightAlarmEnable = linkageCapabilityBean.isIdLightAlarmEnable();
        } else if (detectionType == 3) {
            isSoundAlarmEnable = linkageCapabilityBean.isPpdSoundAlarmEnable();
            isLightAlarmEnable = linkageCapabilityBean.isPpdLightAlarmEnable();
        } else if (detectionType == 4) {
            isSoundAlarmEnable = linkageCapabilityBean.isLcdSoundAlarmEnable();
            isLightAlarmEnable = linkageCapabilityBean.isLcdLightAlarmEnable();
        } else if (detectionType == 17) {
            isSoundAlarmEnable = linkageCapabilityBean.isFdSoundAlarmEnable();
            isLightAlarmEnable = linkageCapabilityBean.isFdLightAlarmEnable();
        } else if (detectionType == 1) {
            isSoundAlarmEnable = linkageCapabilityBean.isOdSoundAlarmEnable();
            isLightAlarmEnable = linkageCapabilityBean.isOdLightAlarmEnable();
        } else if (detectionType == 5) {
            isSoundAlarmEnable = linkageCapabilityBean.isErSoundAlarmEnable();
            isLightAlarmEnable = linkageCapabilityBean.isErLightAlarmEnable();
        } else if (detectionType == 6) {
            isSoundAlarmEnable = linkageCapabilityBean.isLrSoundAlarmEnable();
            isLightAlarmEnable = linkageCapabilityBean.isLrLightAlarmEnable();
        } else if (detectionType == 7) {
            isSoundAlarmEnable = linkageCapabilityBean.isWdSoundAlarmEnable();
            isLightAlarmEnable = linkageCapabilityBean.isWdLightAlarmEnable();
        } else if (detectionType == 8) {
            isSoundAlarmEnable = linkageCapabilityBean.isPgSoundAlarmEnable();
            isLightAlarmEnable = linkageCapabilityBean.isPgLightAlarmEnable();
        } else if (detectionType == 9) {
            isSoundAlarmEnable = linkageCapabilityBean.isFmSoundAlarmEnable();
            isLightAlarmEnable = linkageCapabilityBean.isFmLightAlarmEnable();
        } else if (detectionType == 10) {
            isSoundAlarmEnable = linkageCapabilityBean.isPdSoundAlarmEnable();
            isLightAlarmEnable = linkageCapabilityBean.isPdLightAlarmEnable();
        } else if (detectionType == 18) {
            isSoundAlarmEnable = linkageCapabilityBean.isCdSoundAlarmEnable();
            isLightAlarmEnable = linkageCapabilityBean.isCdLightAlarmEnable();
        } else if (detectionType == 13) {
            isSoundAlarmEnable = linkageCapabilityBean.isTltSoundAlarmEnable();
            isLightAlarmEnable = linkageCapabilityBean.isTltLightAlarmEnable();
        } else if (detectionType == 11) {
            isSoundAlarmEnable = linkageCapabilityBean.isTlSoundAlarmEnable();
            isLightAlarmEnable = linkageCapabilityBean.isTlLightAlarmEnable();
        } else if (detectionType == 12) {
            isSoundAlarmEnable = linkageCapabilityBean.isTtSoundAlarmEnable();
            isLightAlarmEnable = linkageCapabilityBean.isTtLightAlarmEnable();
        } else if (detectionType == 16) {
            isSoundAlarmEnable = linkageCapabilityBean.isAeSoundAlarmEnable();
            isLightAlarmEnable = linkageCapabilityBean.isAeLightAlarmEnable();
        } else if (detectionType == 14) {
            isSoundAlarmEnable = linkageCapabilityBean.isWfdSoundAlarmEnable();
            isLightAlarmEnable = linkageCapabilityBean.isWfdLightAlarmEnable();
        } else if (detectionType == 15) {
            isSoundAlarmEnable = linkageCapabilityBean.isScSoundAlarmEnable();
            isLightAlarmEnable = linkageCapabilityBean.isScLightAlarmEnable();
        } else if (detectionType == 100) {
            isSoundAlarmEnable = faceComparisonGroupInfo.isSoundAlarmEnabled();
            isLightAlarmEnable = faceComparisonGroupInfo.isLightAlarmEnabled();
        } else if (detectionType == 19) {
            isSoundAlarmEnable = linkageCapabilityBean.isCryDetSoundAlarmEnable();
            isLightAlarmEnable = linkageCapabilityBean.isCryDetLightAlarmEnable();
        } else {
            isSoundAlarmEnable = false;
            isLightAlarmEnable = false;
        }

        // The case where both flags are true must be tested first. Otherwise the sound-only branch
        // would catch it and the both row would never be checked.
        if (isSoundAlarmEnable && isLightAlarmEnable) {
            noneItem.setDynamicIconVisible(false);
            soundItem.setDynamicIconVisible(false);
            lightItem.setDynamicIconVisible(false);
            bothItem.setDynamicIconVisible(true);
        } else if (isSoundAlarmEnable) {
            noneItem.setDynamicIconVisible(false);
            soundItem.setDynamicIconVisible(true);
            lightItem.setDynamicIconVisible(false);
            bothItem.setDynamicIconVisible(false);
        } else if (isLightAlarmEnable) {
            noneItem.setDynamicIconVisible(false);
            soundItem.setDynamicIconVisible(false);
            lightItem.setDynamicIconVisible(true);
            bothItem.setDynamicIconVisible(false);
        } else {
            noneItem.setDynamicIconVisible(true);
            soundItem.setDynamicIconVisible(false);
            lightItem.setDynamicIconVisible(false);
            bothItem.setDynamicIconVisible(false);
        }
    }

    /**
     * Used only by the sound, light and both rows. If no alarm is on for the device, the user is
     * asked to turn it on before the mode request goes out. Otherwise the mode is sent at once.
     */
    private void setAlarmMode(boolean soundAlarm, boolean lightAlarm) {
        if (!isAnyAlarmEnabled()) {
            showOpenWarningDialog(soundAlarm, lightAlarm);
        } else {
            requestSmartEventAlarmMode(soundAlarm, lightAlarm);
        }
    }

    /**
     * Button 2 sends the mode request and then switches the device alarm on through
     * sendDeviceRequest. Button 1 only closes the dialog. The two requests are sent one after the
     * other without waiting. The mode reply updates the rows through onAppEvent, while the enable
     * reply only reloads the device bean.
     */
    private void showOpenWarningDialog(final boolean soundAlarm, final boolean lightAlarm) {
        TipsDialog.newInstance(getString(R.string.setting_ipc_warning_open_tip), "", false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_open), R.color.red)
                .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClicked(int which, TipsDialog dialog) {
                        dialog.dismiss();
                        if (which == 2) {
                            requestSmartEventAlarmMode(soundAlarm, lightAlarm);
                            // Uses the same split as isAnyAlarmEnabled. Devices without separate
                            // alarms get the single enable call; other devices get the
                            // separate-mode call with both sound and light set to true.
                            if (!device.isSupportSeparateSoundAlarm() &&
                                    !device.isSupportSeparateLightAlarm()) {
                                sendDeviceRequest(appContext.devReqSetDeviceAlarmEnabled(
                                        device.getDeviceID(), true, channelId, deviceListIndex));
                            } else {
                                sendDeviceRequest(appContext.devReqSetMsgAlarmSeparateMode(
                                        device.getDeviceID(), true, true, channelId,
                                        deviceListIndex));
                            }
                        }
                    }
                })
                .show(getParentFragmentManager(), TAG);
    }

    /**
     * Type 100 goes to the face comparison config call. Every other type sends a smart event alarm
     * mode request that carries detectionType. A positive id means the request was queued, and the
     * loading indicator stays up until onAppEvent sees the matching id. A non-positive id is shown
     * to the user as an error message.
     */
    private void requestSmartEventAlarmMode(boolean soundAlarm, boolean lightAlarm) {
        if (detectionType == 100) {
            requestFaceComparisonAlarmMode(soundAlarm, lightAlarm);
        } else {
            smartEventRequestId = appContext.devReqSetSmartEventAlarmMode(
                    device.getDeviceID(), detectionType, soundAlarm, lightAlarm, channelId,
                    deviceListIndex);
            if (smartEventRequestId > 0) {
                showLoading("");
            } else {
                showToast(appContext.getErrorMessage(smartEventRequestId));
            }
        }
    }

    /**
     * Passes the current white mode and message push flags back unchanged, so only the sound and
     * light flags differ from the stored group config. The fourth argument is always false here.
     * Handles the returned id the same way as the smart event path.
     */
    private void requestFaceComparisonAlarmMode(boolean soundAlarm, boolean lightAlarm) {
        faceComparisonRequestId = appContext.devReqSetFaceComparisonGroupConfig(
                device.getDeviceID(), channelId, device.isFaceComparisonWhiteMode(), false,
                faceComparisonGroupInfo.isMsgPushEnabled(), soundAlarm, lightAlarm);
        if (faceComparisonRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(faceComparisonRequestId));
        }
    }

    /**
     * Must run before initView. The cast requires the host to be DeviceSettingModifyActivity, and
     * getArguments must not be null. channelId comes from the activity's list type.
     */
    private void initData() {
        activity = (DeviceSettingModifyActivity) getActivity();
        device = activity.getDeviceBean();
        channelId = activity.getListType();
        detectionType = getArguments().getInt("setting_detection_type", -1);
        linkageCapabilityBean = appContext.devGetLinkageCapabilityBean(
                device.getDeviceID(), channelId, deviceListIndex);
        if (detectionType == 100) {
            faceComparisonGroupInfo = appContext.devGetFaceComparisonCurrentModeGroupInfo(
                    device.getDeviceID(), channelId);
        }
    }

    /**
     * Only the none row gets the vertical divider background. No row shows a right arrow, and all
     * rows share the same check drawable, which updateSelectedAlarmMode toggles. The none row is
     * never hidden here.
     */
    private void initView(View root) {
        initTitleBar();

        // set alarm hint
        setAlarmModeHint((TextView) root.findViewById(R.id.setting_detection_alarm_mode_hint_tv),
                detectionType);
        // none item
        noneItem = root.findViewById(R.id.setting_msg_alarm_mode_none_item);
        noneItem.setItemClickListener(this).setLeftIcon(R.drawable.warning_mode_none)
                .setItemBackground(getResources()
                        .getDrawable(R.drawable.selector_setting_cell_with_vertical_divider_bg))
                .setRightNextIcon(0).setDynamicIcon(R.drawable.devicelist_grouplist_check);

        // sound alarm item
        soundItem = root.findViewById(R.id.setting_msg_alarm_mode_sound_item);
        soundItem.setItemClickListener(this)
                .setLeftIcon(R.drawable.warning_mode_sound)
                .setRightNextIcon(0)
                .setDynamicIcon(R.drawable.devicelist_grouplist_check);

        // light alarm item
        lightItem = root.findViewById(R.id.setting_msg_alarm_mode_light_item);
        lightItem.setItemClickListener(this)
                .setLeftIcon(R.drawable.warning_mode_light)
                .setRightNextIcon(0)
                .setDynamicIcon(R.drawable.devicelist_grouplist_check);

        // both alarm item
        bothItem = root.findViewById(R.id.setting_msg_alarm_mode_both_item);
        bothItem.setItemClickListener(this)
                .setLeftIcon(R.drawable.warning_mode_sound_and_light)
                .setRightNextIcon(0)
                .setDynamicIcon(R.drawable.devicelist_grouplist_check);

        // Check marks are set independently of visibility, so a row can carry a check even if the
        // branch below hides it.
        updateSelectedAlarmMode();

        // update visibility
        if (detectionType == 0) {
            soundItem.setVisibility(linkageCapabilityBean.isSupportMdSoundAlarm() ? View.VISIBLE :
                    View.GONE);
            lightItem.setVisibility(linkageCapabilityBean.isSupportMdLightAlarm() ? View.VISIBLE :
                    View.GONE);
            bothItem.setVisibility(linkageCapabilityBean.isSupportMdSoundAlarm() &&
                    linkageCapabilityBean.isSupportMdLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 2) {
            soundItem.setVisibility(linkageCapabilityBean.isSupportIdSoundAlarm() ? View.VISIBLE
                    : View.GONE);
            lightItem.setVisibility(linkageCapabilityBean.isSupportIdLightAlarm() ? View.VISIBLE
                    : View.GONE);
            bothItem.setVisibility(linkageCapabilityBean.isSupportIdSoundAlarm() &&
                    linkageCapabilityBean.isSupportIdLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 3) {
            soundItem.setVisibility(linkageCapabilityBean.isSupportPpdSoundAlarm() ? View.VISIBLE :
                    View.GONE);
            lightItem.setVisibility(linkageCapabilityBean.isSupportPpdLightAlarm() ? View.VISIBLE :
                    View.GONE);
            bothItem.setVisibility(linkageCapabilityBean.isSupportPpdSoundAlarm() &&
                    linkageCapabilityBean.isSupportPpdLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 4) {
            soundItem.setVisibility(linkageCapabilityBean.isSupportLcdSoundAlarm() ? View.VISIBLE :
                    View.GONE);
            lightItem.setVisibility(linkageCapabilityBean.isSupportLcdLightAlarm() ? View.VISIBLE :
                    View.GONE);
            bothItem.setVisibility(linkageCapabilityBean.isSupportLcdSoundAlarm() &&
                    linkageCapabilityBean.isSupportLcdLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 17) {
            soundItem.setVisibility(linkageCapabilityBean.isSupportFdSoundAlarm() ? View.VISIBLE :
                    View.GONE);
            lightItem.setVisibility(linkageCapabilityBean.isSupportFdLightAlarm() ? View.VISIBLE :
                    View.GONE);
            bothItem.setVisibility(linkageCapabilityBean.isSupportFdSoundAlarm() &&
                    linkageCapabilityBean.isSupportFdLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 1) {
            soundItem.setVisibility(linkageCapabilityBean.isSupportOdSoundAlarm() ? View.VISIBLE :
                    View.GONE);
            lightItem.setVisibility(linkageCapabilityBean.isSupportOdLightAlarm() ? View.VISIBLE :
                    View.GONE);
            bothItem.setVisibility(linkageCapabilityBean.isSupportOdSoundAlarm() &&
                    linkageCapabilityBean.isSupportOdLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 5) {
            soundItem.setVisibility(linkageCapabilityBean.isSupportErSoundAlarm() ? View.VISIBLE :
                    View.GONE);
            lightItem.setVisibility(linkageCapabilityBean.isSupportErLightAlarm() ? View.VISIBLE :
                    View.GONE);
            bothItem.setVisibility(linkageCapabilityBean.isSupportErSoundAlarm() &&
                    linkageCapabilityBean.isSupportErLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 6) {
            soundItem.setVisibility(linkageCapabilityBean.isSupportLrSoundAlarm() ? View.VISIBLE :
                    View.GONE);
            lightItem.setVisibility(linkageCapabilityBean.isSupportLrLightAlarm() ? View.VISIBLE :
                    View.GONE);
            bothItem.setVisibility(linkageCapabilityBean.isSupportLrSoundAlarm() &&
                    linkageCapabilityBean.isSupportLrLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 7) {
            soundItem.setVisibility(linkageCapabilityBean.isSupportWdSoundAlarm() ? View.VISIBLE :
                    View.GONE);
            lightItem.setVisibility(linkageCapabilityBean.isSupportWdLightAlarm() ? View.VISIBLE :
                    View.GONE);
            bothItem.setVisibility(linkageCapabilityBean.isSupportWdSoundAlarm() &&
                    linkageCapabilityBean.isSupportWdLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 8) {
            soundItem.setVisibility(linkageCapabilityBean.isSupportPgSoundAlarm() ? View.VISIBLE :
                    View.GONE);
            lightItem.setVisibility(linkageCapabilityBean.isSupportPgLightAlarm() ? View.VISIBLE :
                    View.GONE);
            bothItem.setVisibility(linkageCapabilityBean.isSupportPgSoundAlarm() &&
                    linkageCapabilityBean.isSupportPgLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 9) {
            soundItem.setVisibility(linkageCapabilityBean.isSupportFmSoundAlarm() ? View.VISIBLE :
                    View.GONE);
            lightItem.setVisibility(linkageCapabilityBean.isSupportFmLightAlarm() ? View.VISIBLE :
                    View.GONE);
            bothItem.setVisibility(linkageCapabilityBean.isSupportFmSoundAlarm() &&
                    linkageCapabilityBean.isSupportFmLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 10) {
            soundItem.setVisibility(linkageCapabilityBean.isSupportPdSoundAlarm() ? View.VISIBLE :
                    View.GONE);
            lightItem.setVisibility(linkageCapabilityBean.isSupportPdLightAlarm() ? View.VISIBLE :
                    View.GONE);
            bothItem.setVisibility(linkageCapabilityBean.isSupportPdSoundAlarm() &&
                    linkageCapabilityBean.isSupportPdLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 18) {
            soundItem.setVisibility(linkageCapabilityBean.isSupportCdSoundAlarm() ? View.VISIBLE :
                    View.GONE);
            lightItem.setVisibility(linkageCapabilityBean.isSupportCdLightAlarm() ? View.VISIBLE :
                    View.GONE);
            bothItem.setVisibility(linkageCapabilityBean.isSupportCdSoundAlarm() &&
                    linkageCapabilityBean.isSupportCdLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 13) {
            soundItem.setVisibility(linkageCapabilityBean.isSupportTltSoundAlarm() ? View.VISIBLE :
                    View.GONE);
            lightItem.setVisibility(linkageCapabilityBean.isSupportTltLightAlarm() ? View.VISIBLE :
                    View.GONE);
            bothItem.setVisibility(linkageCapabilityBean.isSupportTltSoundAlarm() &&
                    linkageCapabilityBean.isSupportTltLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 11) {
            soundItem.setVisibility(linkageCapabilityBean.isSupportTlSoundAlarm() ? View.VISIBLE :
                    View.GONE);
            lightItem.setVisibility(linkageCapabilityBean.isSupportTlLightAlarm() ? View.VISIBLE :
                    View.GONE);
            bothItem.setVisibility(linkageCapabilityBean.isSupportTlSoundAlarm() &&
                    linkageCapabilityBean.isSupportTlLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 12) {
            soundItem.setVisibility(linkageCapabilityBean.isSupportTtSoundAlarm() ? View.VISIBLE :
                    View.GONE);
            lightItem.setVisibility(linkageCapabilityBean.isSupportTtLightAlarm() ? View.VISIBLE :
                    View.GONE);
            bothItem.setVisibility(linkageCapabilityBean.isSupportTtSoundAlarm() &&
                    linkageCapabilityBean.isSupportTtLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 16) {
            soundItem.setVisibility(linkageCapabilityBean.isSupportAeSoundAlarm() ? View.VISIBLE :
                    View.GONE);
            lightItem.setVisibility(linkageCapabilityBean.isSupportAeLightAlarm() ? View.VISIBLE :
                    View.GONE);
            bothItem.setVisibility(linkageCapabilityBean.isSupportAeSoundAlarm() &&
                    linkageCapabilityBean.isSupportAeLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 14) {
            soundItem.setVisibility(linkageCapabilityBean.isSupportWfdSoundAlarm() ? View.VISIBLE :
                    View.GONE);
            lightItem.setVisibility(linkageCapabilityBean.isSupportWfdLightAlarm() ? View.VISIBLE :
                    View.GONE);
            bothItem.setVisibility(linkageCapabilityBean.isSupportWfdSoundAlarm() &&
                    linkageCapabilityBean.isSupportWfdLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 15) {
            soundItem.setVisibility(linkageCapabilityBean.isSupportScSoundAlarm() ? View.VISIBLE :
                    View.GONE);
            lightItem.setVisibility(linkageCapabilityBean.isSupportScLightAlarm() ? View.VISIBLE :
                    View.GONE);
            bothItem.setVisibility(linkageCapabilityBean.isSupportScSoundAlarm() &&
                    linkageCapabilityBean.isSupportScLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 100) {
            // For face comparison, the support flags still come from the linkage capability bean,
            // even though the enable flags come from faceComparisonGroupInfo.
            soundItem.setVisibility(linkageCapabilityBean.isSupportFcSoundAlarm() ? View.VISIBLE :
                    View.GONE);
            lightItem.setVisibility(linkageCapabilityBean.isSupportFcLightAlarm() ? View.VISIBLE :
                    View.GONE);
            bothItem.setVisibility(linkageCapabilityBean.isSupportFcSoundAlarm() &&
                    linkageCapabilityBean.isSupportFcLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 19) {
            soundItem.setVisibility(linkageCapabilityBean.isSupportCryDetSoundAlarm() ? View.VISIBLE : View.GONE);
            lightItem.setVisibility(linkageCapabilityBean.isSupportCryDetLightAlarm() ? View.VISIBLE : View.GONE);
            bothItem.setVisibility(linkageCapabilityBean.isSupportCryDetSoundAlarm() &&
                    linkageCapabilityBean.isSupportCryDetLightAlarm() ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Runs a device request by id through a RequestTask and reports progress and results through
     * callbacks. Success reloads the device bean from the activity, so later isAnyAlarmEnabled
     * checks see the new alarm status. Failure shows the event's error message. The id is not
     * checked for sign here.
     */
    private void sendDeviceRequest(int requestId) {
        RequestTask requestTask = new RequestTask();
        requestTask.init();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onLoading(int percent) {
                showLoading("");
            }

            @Override
            public void onSuccess(BaseEvent event) {
                dismissLoading();
                device = activity.loadDeviceBean();
            }

            @Override
            public void onFail(BaseEvent event) {
                dismissLoading();
                showToast(event.errorMsg);
            }
        });
        requestTask.execute(requestId);
    }

    /**
     * Rebuilds both data and views on restore. initData must come first, because initView reads
     * detectionType and linkageCapabilityBean.
     */
    @Override
    protected void onRestoreState(Bundle bundle) {
        super.onRestoreState(bundle);
        initData();
        initView(rootView);
    }

    /**
     * Handles replies to the two stored request ids, and ignores others after passing them to the
     * parent. A param0 of 0 means success: the matching data is fetched again from appContext and
     * the check marks are redrawn. Any other param0 shows the error message for the code in
     * param1.
     */
    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        if (event.id == smartEventRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                linkageCapabilityBean = appContext.devGetLinkageCapabilityBean(
                        device.getDeviceID(), channelId, deviceListIndex);
                updateSelectedAlarmMode();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (event.id == faceComparisonRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                faceComparisonGroupInfo = appContext.devGetFaceComparisonCurrentModeGroupInfo(
                        device.getDeviceID(), channelId);
                updateSelectedAlarmMode();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    }

    /**
     * Dispatches by view id. The none row sends false and false directly and skips the warning
     * dialog, because turning alarms off needs no device alarm to be on first. The other three
     * rows go through setAlarmMode.
     */
    @Override
    public void onItemClicked(SettingItemView settingItemView) {
        switch (settingItemView.getId()) {
            case R.id.setting_msg_alarm_mode_none_item:
                requestSmartEventAlarmMode(false, false);
                break;
            case R.id.setting_msg_alarm_mode_sound_item:
                setAlarmMode(true, false);
                break;
            case R.id.setting_msg_alarm_mode_light_item:
                setAlarmMode(false, true);
                break;
            case R.id.setting_msg_alarm_mode_both_item:
                setAlarmMode(true, true);
                break;
            default:
                break;
        }
    }

    /**
     * The mode rows have no switch, so there is nothing to handle.
     */
    @Override
    public void onSwitchClicked(SettingItemView settingItemView) {
    }

    /**
     * Only delegates to the parent class. No view references are cleared here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @LayoutRes
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_detection_msg_alarm_mode;
    }

    /**
     * Chooses the hint string for the detection type and writes it into the hint view. The type
     * values match the branches in updateSelectedAlarmMode. Any unlisted type, including -1 when
     * the argument is missing, falls back to the same hint as type 0.
     */
    private void setAlarmModeHint(TextView hintTv, int type) {
        int hintResId;
        switch (type) {
            case 0:
                hintResId = R.string.setting_ipc_warning_mode_hint_md;
                break;
            case 1:
                hintResId = R.string.setting_ipc_warning_mode_hint_od;
                break;
            case 3:
                hintResId = R.string.setting_ipc_warning_mode_hint_ppd;
                break;
            case 4:
                hintResId = R.string.setting_ipc_warning_mode_hint_lcd;
                break;
            case 17:
                hintResId = R.string.setting_ipc_warning_mode_hint_fd;
                break;
            case 5:
                hintResId = R.string.setting_ipc_warning_mode_hint_er;
                break;
            case 18:
                hintResId = R.string.setting_ipc_warning_mode_hint_cd;
                break;
            case 8:
                hintResId = R.string.setting_ipc_warning_mode_hint_pg;
                break;
            case 10:
                hintResId = R.string.setting_ipc_warning_mode_hint_pd;
                break;
            case 7:
                hintResId = R.string.setting_ipc_warning_mode_hint_wd;
                break;
            case 11:
                hintResId = R.string.setting_ipc_warning_mode_hint_tl;
                break;
            case 12:
                hintResId = R.string.setting_ipc_warning_mode_hint_tt;
                break;
            case 13:
                hintResId = R.string.setting_ipc_warning_mode_hint_tlt;
                break;
            case 9:
                hintResId = R.string.setting_ipc_warning_mode_hint_fm;
                break;
            case 6:
                hintResId = R.string.setting_ipc_warning_mode_hint_lr;
                break;
            case 2:
                hintResId = R.string.setting_ipc_warning_mode_hint_id;
                break;
            case 16:
                hintResId = R.string.setting_ipc_warning_mode_hint_ae;
                break;
            case 14:
                hintResId = R.string.setting_ipc_warning_mode_hint_wfd;
                break;
            case 15:
                hintResId = R.string.setting_ipc_warning_mode_hint_sc;
                break;
            case 19:
                hintResId = R.string.setting_ipc_warning_mode_hint_cry_det;
                break;
            case 100:
                hintResId = R.string.setting_ipc_warning_mode_hint_fc;
                break;
            default:
                hintResId = R.string.setting_ipc_warning_mode_hint_md;
                break;
        }
        ViewUtils.setText(hintTv, getString(hintResId));
    }
}
