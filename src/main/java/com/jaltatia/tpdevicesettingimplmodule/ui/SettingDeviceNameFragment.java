/*
 * Lets the user edit one short text value and save it: a device or channel alias, a face or
 * visitor comment, an alarm comment, a tester Wi-Fi SSID suffix, or a solar load nickname, chosen
 * by editType from the fragment arguments. onSettingViewCreated runs initData, which seeds
 * editedName and namePrefix and may start an OSD capability query, and then initViews, which
 * builds the title bar and edit text. Every text change runs checkName and showCheckResult, and
 * Save is enabled only for valid, changed text. submitName checks the text again and sends it to
 * an activity result, a cloud or device request, or SharedPreferences. Request tags collected
 * along the way are cancelled in onDestroy.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import app.async.ResponseCallback;
import briviza.FaceVisitorCloudManager;
import briviza.VisitorContext;
import app.res.R;
import app.res.ServiceLocator;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoOSDCapability;
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikLoadInfoBean;
import com.jaltatia.tpfilelistplaybackexport.router.VisitorManageService;
import com.jaltatia.tplibcomm.bean.ChannelForCover;
import com.jaltatia.tplibcomm.bean.FollowedPersonBean;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.edittext.ClearEditText;
import com.jaltatia.util.TPTransformUtils;

import deviceadd.ResultCallback;
import devicesetting.DeviceSettingManagerImpl;
import devicesetting.DevResponseCallback;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import ui.binding2.SearchBarBinding;

public class SettingDeviceNameFragment extends BaseModifyDeviceSettingInfoFragment {
    /**
     * Simple class name, used as the prefix of the request tags and as the tag of the confirmation
     * dialog.
     */
    public static final String CLASS_TAG = SettingDeviceNameFragment.class.getSimpleName();

    /**
     * Request tags are added to pendingRequestTags when their calls start, so that onDestroy can
     * pass them to VisitorContext.cancelJobs.
     */
    public static final String TESTER_WIFI_REQ_TAG = CLASS_TAG + "_reqSetTesterSsid";
    public static final String OSD_CAPABILITY_REQ_TAG = CLASS_TAG + "_devReqGetOSDCapability";
    public final static String MODIFY_COMMENT_REQ_TAG = CLASS_TAG + "req_tag_modify_comment";

    public ClearEditText nameEditText;
    public TextView errorText;
    /**
     * Initial text put into the edit box; afterTextChanged compares input against it, so Save
     * stays disabled until the text really differs.
     */
    public String editedName;
    /**
     * Album type from the arguments, default 1; saveWithRequest uses modifyVisitorComment for 0
     * and 2 and updateFaceComment for every other value.
     */
    public int cyveNixType;
    public TextView prefixText;
    public FollowedPersonBean faceInfo;
    /**
     * Default 1 is the device or channel alias edit; the value selects the title, hint, validator
     * and save route throughout the class.
     */
    public int editType = 1;
    /**
     * -1 means the device itself rather than one of its channels, both when the host activity is
     * missing and in the alias branches.
     */
    public int channelId;
    /**
     * Fixed part of the name that the user cannot edit; it is shown in prefixText, and for the
     * tester SSID it is prepended before checking and saving.
     */
    public String namePrefix;
    public OblaVikLoadInfoBean loadInfo;
    /**
     * Null until queryOsdCapability gets a response, so getMaxNameLength falls back to 32 for NVR
     * channels in the meantime.
     */
    public DeviceVideoOSDCapability osdCapability;

    public String loadRemarkKey;
    /**
     * Tags of started requests; a tag is added on each call, so repeated saves can leave
     * duplicates here.
     */
    public final List<String> pendingRequestTags = new ArrayList<>();

    /**
     * Saves the current edit-box text through saveNameToDevice whenever the setting is left, with
     * no editType check and no validation.
     */
    @Override
    public void onSettingLeave() {
        MethodTrace.enter(100644);
        saveNameToDevice();
        MethodTrace.exit(100644);
    }

    /**
     * initData has to run before initViews, because initViews reads editedName, namePrefix,
     * editType and channelId to fill the views.
     */
    @Override
    public void onSettingViewCreated(@Nullable Bundle savedInstanceState) {
        MethodTrace.enter(100636);
        super.onSettingViewCreated(savedInstanceState);
        initData();
        initViews(rootView);
        MethodTrace.exit(100636);
    }

    public final void initData() {
        MethodTrace.enter(100640);
        settingActivity = (DeviceSettingModifyActivity) getActivity();
        // Without a DeviceSettingModifyActivity host, the device comes from the provider and both
        // channel values become -1, so the alias branch edits the device alias.
        if (settingActivity != null) {
            deviceForSetting = settingActivity.getDeviceForSetting();
            deviceChannelId = settingActivity.getListType();
            channelId = settingActivity.getChannelId3();
        } else {
            deviceForSetting = settingStateProvider.getDeviceSettingForSelf();
            deviceChannelId = -1;
            channelId = -1;
        }
        // Replaced by the argument value when arguments exist, and Bundle.getString gives null if
        // that key is absent.
        String comment = "";
        if (getArguments() != null) {
            editType = getArguments().getInt("setting_edit_type", 1);
            faceInfo = getArguments().getParcelable("extra_face_album_face_info");
            cyveNixType = getArguments().getInt("setting_face_album_type", 1);
            comment = getArguments().getString("setting_alarm_comment");
            loadInfo = getArguments().getParcelable("solar_controller_load_info");
            loadRemarkKey = getArguments().getString("solar_controller_load_remark_key");
        }
        // Face edits need faceInfo; editType 2, 5 or 6 without faceInfo falls through to the alias
        // branch at the end of this chain.
        boolean isFaceDamBarEdit = (faceInfo != null && (editType == 2
                || editType == 5 || editType == 6));
        if (editType == 3 || editType == 8) {
            editedName = comment;
        } else if (isFaceDamBarEdit) {
            editedName = faceInfo.getName();
        } else if (editType == 4) {
            if (getArguments() != null) {
                String testerSsid = getArguments().getString("extra_tester_device_ssid");
                // The first 16 characters are a fixed prefix that cannot be edited
                if (testerSsid != null && testerSsid.length() >= 16) {
                    // For example, a 20-character SSID gives a 16-character prefix and 4 editable
                    // characters; an SSID shorter than 16 leaves both fields null.
                    namePrefix = testerSsid.substring(0, 16);
                    editedName = testerSsid.substring(16);
                }
            }
        } else if (editType == 7 && (loadInfo != null)) {
            editedName = loadInfo.getName();
        } else {
            // The channel alias is split at its first dash: "NVR-Cam1" gives prefix "NVR-" and
            // editable "Cam1". With no dash, indexOf returns -1, so the prefix is "" and the whole
            // alias is editable. An unknown channel leaves editedName null.
            if (channelId != -1) {
                ChannelForCover channel = deviceForSetting.getChannelBeanByID(channelId);
                if (channel != null) {
                    int index = channel.getAlias().indexOf("-");
                    namePrefix = channel.getAlias().substring(0, index + 1);
                    editedName = channel.getAlias().substring(index + 1);
                }
                // NVR channels ask the device for OSD capability, because the allowed channel
                // label length comes from it.
                if (deviceForSetting.isNVR()) {
                    queryOsdCapability();
                }
            } else {
                editedName = deviceForSetting.getAlias();
            }
        }
        MethodTrace.exit(100640);
    }

    /**
     * Sets the centre title by editType; the alias fallback shows the channel title for type-0
     * devices or any channel, and otherwise a title picked by device subtype 3, 5 or 6.
     */
    public final void initTitleBar() {
        MethodTrace.enter(100654);
        if (editType == 3 || editType == 8) {
            titleBar.updateCenterText(getString(R.string.setting_alarm_type_description));
        } else if (editType == 2) {
            titleBar.updateCenterText(getString(R.string.face_dam_face_alarm_modify_name));
        } else if (editType == 4) {
            titleBar.updateCenterText(getString(R.string.setting_tester_device_ssid_title));
        } else if (editType == 5 || editType == 6) {
            titleBar.updateCenterText(getString(R.string.save_list_face_dam_edit_name));
        } else if (editType == 7) {
            titleBar.updateCenterText(getString(R.string.solar_controller_modify_nick_name));
        } else {
            int typeRes;
            switch (deviceForSetting.getSubType()) {
                case 3:
                    typeRes = R.string.setting_doorbell_alias_title;
                    break;
                case 5:
                    typeRes = R.string.setting_battery_doorbell_alias;
                    break;
                case 6:
                    typeRes = R.string.setting_wifi_scale_device_name_title;
                    break;
                default:
                    typeRes = R.string.setting_device_name_title;
                    break;
            }
            titleBar.updateCenterText(deviceForSetting.getType() == 0 || channelId != -1 ? getString(R.string.setting_channel_name_title) : getString(typeRes));
        }
        // Save starts in the default colour with no listener and is made unclickable; the
        // editor-action handler reads isClickable to decide whether Done submits.
        titleBar.updateRightText(getString(R.string.btn_save), ContextCompat.getColor(requireContext(), R.color.device_setting_save_text_default_color), null);
        titleBar.getRightText().setClickable(false);
        // Cancel finishes the host activity straight away, without calling submitName.
        titleBar.updateLeftText(getString(R.string.btn_cancel), ContextCompat.getColor(requireContext(), R.color.main_text_color), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(100634);
                TrackProxy.INSTANCE.onViewClicked(v);
                settingActivity.finish();
                MethodTrace.exit(100634);
            }
        });
        MethodTrace.exit(100654);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(100657);
        SearchBarBinding binding = createBinding(inflater, container);
        MethodTrace.exit(100657);
        return binding;
    }

    /**
     * The result is 32 for every editType except 1. An NVR channel uses the OSD custom label limit
     * at index 0 once osdCapability has loaded, and 32 before that. Any other alias uses the
     * device's own alias maximum.
     */
    public final int getMaxNameLength() {
        MethodTrace.enter(100655);
        int maxNameLength = 32;
        if (editType != 1) {
            MethodTrace.exit(100655);
            return maxNameLength;
        }
        if (deviceForSetting.isNVR() && channelId != -1) {
            if (osdCapability != null) {
                maxNameLength = osdCapability.getDisplayCustomLabelMaxLength(0);
            }
            MethodTrace.exit(100655);
            return maxNameLength;
        }
        maxNameLength = deviceForSetting.getDevAliasMaxLength();
        MethodTrace.exit(100655);
        return maxNameLength;
    }

    public SearchBarBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(100637);
        SearchBarBinding binding = SearchBarBinding.inflate(inflater, container, false);
        MethodTrace.exit(100637);
        return binding;
    }

    public final void initViews(@NonNull View rootView) {
        MethodTrace.enter(100641);
        initTitleBar();

        nameEditText = rootView.findViewById(R.id.setting_device_name_edit_text);
        // The hint is refreshed on gaining focus, and the clear button shows only while focused
        // with at least one character entered.
        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                MethodTrace.enter(100615);
                if (hasFocus) refreshHint();
                nameEditText.setClearBtnDrawableVisible(hasFocus && nameEditText.length() >= 1);
                MethodTrace.exit(100615);
            }
        });

        errorText = rootView.findViewById(R.id.setting_device_name_err_hint_text);

        prefixText = rootView.findViewById(R.id.setting_device_name_prefix_text);
        // The prefix label is shown only for channel alias edits and tester SSID edits, the two
        // cases where initData sets namePrefix.
        if ((editType == 1 && channelId != -1) || editType == 4) {
            prefixText.setVisibility(View.VISIBLE);
            prefixText.setText(namePrefix);
        }
        nameEditText.setText(editedName);
        // Puts the cursor after the pre-filled text so typing continues at the end.
        nameEditText.setSelection(TPTransformUtils.editableToString(nameEditText.getText()).length());
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                MethodTrace.enter(100619);
                String inputText = s.toString();
                SanityCheckResult checkResult = checkName(inputText);
                showCheckResult(checkResult);
                if (!inputText.isEmpty() && checkResult.errorCode >= 0
                        && !inputText.equals(editedName)) {
                    titleBar.updateRightText(getString(R.string.btn_save), ContextCompat.getColor(requireContext(), R.color.config_wifi_accept_text_color), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MethodTrace.enter(100618);
                            TrackProxy.INSTANCE.onViewClicked(v);
                            submitName();
                            MethodTrace.exit(100618);
                        }
                    });
                } else {
                    titleBar.updateRightText(getString(R.string.btn_save), ContextCompat.getColor(requireContext(), R.color.save_text_disabled_color), null);
                }
                MethodTrace.exit(100619);
            }
        });
        nameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Handles the keyboard Done action, or an Enter key-down that arrives as IME_NULL. It
        // submits only when Save is clickable and otherwise just closes the keyboard, returning
        // true so the event is consumed either way.
        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                MethodTrace.enter(100620);
                if (((event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                        actionId == EditorInfo.IME_NULL) || actionId == EditorInfo.IME_ACTION_DONE)) {
                    if (titleBar.getRightText().isClickable()) {
                        submitName();
                    } else if (getActivity() != null) {
                        SoftKeyboardUtils.forceCloseSoftKeyboard(getActivity());
                    }
                    MethodTrace.exit(100620);
                    return true;
                }
                MethodTrace.exit(100620);
                return false;
            }
        });

        // refreshHint is also called directly, so the neutral hint is set even if the focus
        // listener does not fire.
        nameEditText.requestFocus();
        refreshHint();
        MethodTrace.exit(100641);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(100638);
        super.onDestroy();
        VisitorContext.INSTANCE.cancelJobs(pendingRequestTags);
        MethodTrace.exit(100638);
    }

    /**
     * Shows the neutral hint in the hint colour and returns early if the views are not bound yet.
     * The default hint includes getMaxNameLength, so it changes once OSD capability arrives.
     */
    public final void refreshHint() {
        MethodTrace.enter(100642);
        if (errorText == null) {
            MethodTrace.exit(100642);
            return;
        }
        if (editType == 4) {
            errorText.setText(getString(R.string.setting_modify_name_hint_tester));
        } else if (editType == 6) {
            errorText.setText(getString(R.string.setting_modify_name_hint));
        } else if (deviceForSetting.isOblaVikK234V1()) {
            errorText.setText(getString(R.string.setting_device_name_err_hint_eg5));
        } else {
            errorText.setText(getString(R.string.setting_device_name_error_hint, getMaxNameLength()));
        }
        errorText.setTextColor(ContextCompat.getColor(requireContext(), R.color.uikit_hint_text_color));
        MethodTrace.exit(100642);
    }

    /**
     * A negative errorCode shows the validator's message in the error colour; any other code
     * restores the neutral hint.
     */
    public final void showCheckResult(@NonNull SanityCheckResult result) {
        MethodTrace.enter(100653);
        if (result.errorCode < 0) {
            errorText.setText(result.errorMsg);
            errorText.setTextColor(ContextCompat.getColor(requireContext(), R.color.wifi_scanner_config_shape_half_oval_error_shadow));
        } else {
            refreshHint();
        }
        MethodTrace.exit(100653);
    }

    /**
     * Picks the validator in a fixed order: tester SSID rules with the prefix included, visitor
     * rules, the 21-character rule for the K234V1 model, OSD channel rules, and then generic
     * device name rules. For editType 8, the generic description word in the message is swapped
     * for the alarm-type description label.
     */
    public final SanityCheckResult checkName(String name) {
        MethodTrace.enter(100652);
        SanityCheckResult result;
        if (editType == 4) {
            result = SanityCheckUtilImpl.INSTANCE.sanityCheckWifiName(namePrefix + name);
        } else if (editType == 6) {
            result = SanityCheckUtilImpl.INSTANCE.sanityCheckVisitorName(name);
        } else if (deviceForSetting.isOblaVikK234V1()) {
            result = SanityCheckUtilImpl.INSTANCE.sanityCheckDeviceNameMax21(name);
        } else if (editType == 1 && deviceForSetting.isNVR() && channelId != -1) {
            result = SanityCheckUtilImpl.INSTANCE.sanityCheckModifyOSDChannelName(name, getMaxNameLength());
        } else {
            result = SanityCheckUtilImpl.INSTANCE.sanityCheckDeviceName(name, getMaxNameLength());
        }
        if (editType == 8) {
            if (result.errorMsg.contains(getString(R.string.component_string_desc))) {
                result.errorMsg = result.errorMsg.replace(getString(R.string.component_string_desc), getString(R.string.setting_alarm_type_description));
            }
        }
        MethodTrace.exit(100652);
        return result;
    }

    /**
     * Closes the keyboard, moves focus, checks the current text again and dispatches by editType.
     * Invalid text only updates the error display.
     */
    public final void submitName() {
        MethodTrace.enter(100643);
        if (getActivity() != null) {
            SoftKeyboardUtils.forceCloseSoftKeyboard(getActivity());
        }

        // Move focus to the save button so the edit text loses it
        titleBar.getRightText().setFocusable(true);
        titleBar.getRightText().requestFocusFromTouch();

        SanityCheckResult checkResult = checkName(TPTransformUtils.editableToString(nameEditText.getText()));
        if (checkResult.errorCode >= 0) {
            // The alarm comment goes back to the caller as result code 1 with the
            // "setting_alarm_comment" extra, with no request.
            if (editType == 3) {
                Intent intent = new Intent();
                intent.putExtra("setting_alarm_comment",
                        TPTransformUtils.editableToString(nameEditText.getText()));
                if (getActivity() != null) {
                    getActivity().setResult(1, intent);
                    getActivity().finish();
                }
            } else if (editType == 2) {
                saveWithRequest();
            } else if (editType == 5 || editType == 6) {
                String newName = TPTransformUtils.editableToString(nameEditText.getText());
                // For editType 5, a face ID of -1 returns the name directly, and other IDs are
                // first saved through saveVisitorName. For editType 6, a non-empty followed ID
                // goes through saveWithRequest, and otherwise the name is returned directly.
                if (editType == 5) {
                    if (faceInfo.getID() == -1) {
                        applyNameResult(newName);
                    } else {
                        saveVisitorName(newName);
                    }
                } else {
                    if (!TextUtils.isEmpty(faceInfo.getFollowedID())) {
                        saveWithRequest();
                    } else {
                        applyNameResult(newName);
                    }
                }
            } else if (editType == 4) {
                // The tester SSID change is sent only after the user confirms it in a dialog.
                showDiscardDialog();
            } else if (editType == 7) {
                loadInfo.setName(TPTransformUtils.editableToString(nameEditText.getText()));
                saveSolarLoadInfo();
            } else if (editType == 8) {
                // Stored only in SharedPreferences under loadRemarkKey, then the activity finishes
                // with result code 1.
                SPUtils.putString(getActivity(), loadRemarkKey, TPTransformUtils.editableToString(nameEditText.getText()));
                showToast(getString(R.string.setting_save_success));
                settingActivity.setResult(1);
                settingActivity.finish();
            } else {
                // Devices with wake-up enabled hand over to the activity's requestWakeUp(true)
                // instead of saving here; other devices save at once.
                if (deviceForSetting.isDeviceWakeUpEnable() && getActivity() instanceof DeviceSettingModifyActivity) {
                    ((DeviceSettingModifyActivity) getActivity()).requestWakeUp(true);
                } else {
                    saveNameToDevice();
                }
            }
        } else {
            // Runs the check again only to display its error for the current text.
            showCheckResult(checkName(TPTransformUtils.editableToString(nameEditText.getText())));
        }
        MethodTrace.exit(100643);
    }

    /**
     * Sends the face or visitor comment to the cloud. An error code dismisses loading and shows a
     * toast, and code 0 finishes the activity, first returning the name as a result for editType
     * 6.
     */
    public final void saveWithRequest() {
        MethodTrace.enter(100645);
        ResponseCallback<String> mChangePwdCallback = new ResponseCallback<String>() {
            @Override
            public void callback(int errorCode, String responseBeanStr, String errorMessage) {
                MethodTrace.enter(100622);
                if (errorCode != 0) {
                    dismissLoading();
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                } else {
                    if (editType == 6) {
                        applyNameResult(TPTransformUtils.editableToString(nameEditText.getText()));
                    }
                    settingActivity.finish();
                }
                MethodTrace.exit(100622);
            }

            @Override
            public void onRequest() {
                MethodTrace.enter(100621);
                showLoading("");
                MethodTrace.exit(100621);
            }
        };
        // Album types 0 and 2 go through the cloud comment API and other types through the device.
        // In the cloud call, type 0 (the followed list) takes the face path, type 2 the visitor path.
        if (cyveNixType != 2 && cyveNixType != 0) {
            FaceVisitorCloudManager.INSTANCE.updateFaceComment(
                    deviceForSetting.getDevID(),
                    channelId,
                    deviceChannelId,
                    faceInfo.getID(),
                    TPTransformUtils.editableToString(nameEditText.getText()),
                    faceInfo.isFollow(),
                    MODIFY_COMMENT_REQ_TAG,
                    mChangePwdCallback);
        } else {
            // editType 6 identifies the entry by followed ID and other types by visitor ID; the
            // boolean is true for album type 2 and false for type 0.
            FaceVisitorCloudManager.INSTANCE.modifyVisitorComment(
                    deviceForSetting.getCloudDeviceID(),
                    channelId,
                    editType == 6 ? faceInfo.getFollowedID() : faceInfo.getVisitorId(),
                    cyveNixType != 0,
                    TPTransformUtils.editableToString(nameEditText.getText()),
                    MODIFY_COMMENT_REQ_TAG,
                    mChangePwdCallback);
        }
        // The tag is recorded after the call starts so onDestroy can cancel it.
        pendingRequestTags.add(MODIFY_COMMENT_REQ_TAG);
        MethodTrace.exit(100645);
    }

    /**
     * Requests channel options, then reads the OSD capability from the provider rather than from
     * devResponse. Responses that arrive after the activity is gone are ignored. refreshHint
     * updates the length shown in the hint, while the Save state is recomputed only on the next
     * edit.
     */
    public final void queryOsdCapability() {
        MethodTrace.enter(100656);
        settingStateProvider.setChannelOption(
                deviceForSetting.getDevID(),
                deviceChannelId,
                channelId,
                new DevResponseCallback() {
                    @Override
                    public void onLoading() {
                        MethodTrace.enter(100616);
                        showLoading("");
                        MethodTrace.exit(100616);
                    }

                    @Override
                    public void onResponse(@NonNull DevResponse devResponse) {
                        MethodTrace.enter(100617);
                        if (getActivity() == null || getActivity().isDestroyed()) {
                            MethodTrace.exit(100617);
                            return;
                        }
                        dismissLoading();
                        osdCapability = settingStateProvider.getVideoOsdCapability();
                        refreshHint();
                        MethodTrace.exit(100617);
                    }
                },
                OSD_CAPABILITY_REQ_TAG);
        pendingRequestTags.add(OSD_CAPABILITY_REQ_TAG);
        MethodTrace.exit(100656);
    }

    public final void saveNameToDevice() {
        MethodTrace.enter(100650);
        // Low-power devices with deviceChannelId 1 first call setFaceDetectSensitivity with the
        // device IP. The alias is modified only in onSuccess; onError dismisses loading, shows a
        // toast and leaves the alias unchanged.
        if (deviceForSetting.isSupportLowPower() && deviceChannelId == 1) {
            settingStateProvider.setFaceDetectSensitivity(getMainScope(), 5, deviceForSetting.getIP(), new ResultCallback<Integer>() {
                @Override
                public void onLoading() {
                    MethodTrace.enter(100630);
                    showLoading("");
                    MethodTrace.exit(100630);
                }

                @Override
                public void onSuccess(Integer result) {
                    MethodTrace.enter(100633);
                    handleSuccess(result);
                    MethodTrace.exit(100633);
                }

                public void handleSuccess(Integer result) {
                    MethodTrace.enter(100632);
                    settingActivity.modifyDeviceAlias(TPTransformUtils.editableToString(nameEditText.getText()), channelId);
                    MethodTrace.exit(100632);
                }

                @Override
                public void onError(int error) {
                    MethodTrace.enter(100631);
                    dismissLoading();
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                    MethodTrace.exit(100631);
                }
            });
        } else {
            settingActivity.modifyDeviceAlias(TPTransformUtils.editableToString(nameEditText.getText()), channelId);
        }
        MethodTrace.exit(100650);
    }

    /**
     * Sends the visitor name through cloudQueryVisitorDetail. On code 0 the name is returned to
     * the caller, and other codes show a toast and keep the screen open.
     */
    public final void saveVisitorName(String visitorName) {
        MethodTrace.enter(100646);
        VisitorManageService visitorService = ServiceLocator.INSTANCE.getVisitorManageService();

        // channelId and deviceChannelId are passed as the two channel parameters.
        visitorService.cloudQueryVisitorDetail(deviceForSetting.getCloudDeviceID(), channelId, deviceChannelId, String.valueOf(faceInfo.getID()), visitorName, new ResponseCallback<String>() {
            @Override
            public void callback(int errorCode, String responseBeanStr, String errorMessage) {
                MethodTrace.enter(100625);
                if (errorCode != 0) {
                    dismissLoading();
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                } else {
                    applyNameResult(visitorName);
                }
                MethodTrace.exit(100625);
            }

            @Override
            public void onRequest() {
                MethodTrace.enter(100624);
                showLoading("");
                MethodTrace.exit(100624);
            }
        });
        MethodTrace.exit(100646);
    }

    /**
     * Returns the text with result code 1 under "setting_face_info_comment" and closes the host
     * activity.
     */
    public final void applyNameResult(String comment) {
        MethodTrace.enter(100647);
        Intent intent = new Intent();
        intent.putExtra("setting_face_info_comment", comment);
        settingActivity.setResult(1, intent);
        settingActivity.finish();
        MethodTrace.exit(100647);
    }

    /**
     * Button id 2 confirms and starts setTesterWifiName; button id 1 only dismisses the dialog.
     */
    public final void showDiscardDialog() {
        MethodTrace.enter(100648);
        TipsDialog.newInstance(getString(R.string.onvif_modify_confirm_content, getString(R.string.client_name)), null, false, false)
                .addButton(2, getString(R.string.btn_confirm))
                .addButton(1, getString(R.string.btn_cancel))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog dialog) {
                        MethodTrace.enter(100627);
                        dialog.dismiss();
                        if (id == 2) {
                            setTesterWifiName();
                        }
                        MethodTrace.exit(100627);
                    }
                }).show(getParentFragmentManager(), CLASS_TAG);
        MethodTrace.exit(100648);
    }

    /**
     * Sends the full SSID, prefix plus typed text. On error 0 it returns that SSID with a refresh
     * flag as result code 1, and any other error shows a toast and keeps the screen.
     */
    public final void setTesterWifiName() {
        MethodTrace.enter(100649);
        DeviceSettingManagerImpl.INSTANCE.launchTaggedLoad(
                deviceForSetting.getDeviceID(),
                deviceChannelId,
                deviceSettingCategory,
                namePrefix + nameEditText.getText(),
                new DevResponseCallback() {
                    @Override
                    public void onLoading() {
                        MethodTrace.enter(100628);
                        showLoading("");
                        MethodTrace.exit(100628);
                    }

                    @Override
                    public void onResponse(DevResponse devResponse) {
                        MethodTrace.enter(100629);
                        dismissLoading();
                        if (devResponse.getError() == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("tester_wifi_name", namePrefix + nameEditText.getText());
                            intent.putExtra("setting_need_refresh", true);
                            settingActivity.setResult(1, intent);
                            settingActivity.finish();
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                        }
                        MethodTrace.exit(100629);
                    }
                },
                TESTER_WIFI_REQ_TAG);
        pendingRequestTags.add(TESTER_WIFI_REQ_TAG);
        MethodTrace.exit(100649);
    }

    /**
     * loadInfo already holds the new name from submitName, so after a failed save the bean keeps
     * the unsaved name. Loading shown here is dismissed in handleSaveResult.
     */
    public final void saveSolarLoadInfo() {
        MethodTrace.enter(100651);
        showLoading("");
        nvrSettingProvider.setSolarLoadInfo(getMainScope(), deviceForSetting.getCloudDeviceID(), 2, loadInfo, this::handleSaveResult);
        MethodTrace.exit(100651);
    }

    /**
     * Returns Unit so it can serve as the Kotlin callback; 0 means success and finishes with
     * result code 1, and any other value is shown as a network error toast.
     */
    private Unit handleSaveResult(Integer result) {
        MethodTrace.enter(100658);
        dismissLoading();
        if (result == 0) {
            showToast(getString(R.string.setting_save_success));
            settingActivity.setResult(1);
            settingActivity.finish();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(result));
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(100658);
        return unit;
    }

}
