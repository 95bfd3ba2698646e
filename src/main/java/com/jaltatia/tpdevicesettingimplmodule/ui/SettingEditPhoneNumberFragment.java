/*
 * Lets the user enter a phone number and a one-time code, request that code from a cloud service,
 * and then either save the number as the push contact for one device or a batch of devices, or, in
 * cloud-reminder mode, only verify it and hand it back to the caller. Fragment arguments read in
 * initData set the mode flags. These flags steer the page text, the title-bar labels, the
 * verification type sent with each request and which result the host activity receives. initData
 * must run before initViews, because the views are filled from those flags and from the phone
 * number. A main-thread countdown keyed to the last send time blocks a new code request for 60
 * seconds; it is stopped on pause and restarted on resume.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.gson.TPGson;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VerifyPhoneNumberResponseBean;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import app.res.R;
import app.res.ServiceLocator;

import app.async.ResponseCallback;
import app.track2.TrackProxy;
import tracelog.MethodTrace;

import ui.binding2.SettingEditPhoneNumberBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

/**
 * 添加手机号码Fragment
 */
public class SettingEditPhoneNumberFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {
    /**
     * Views are looked up from rootView in initTextViews and initViews, so they are null until
     * onSettingViewCreated has run.
     */
    public TextView titleText;
    public TextView hintContent;
    public TextView hintLink;
    public TextView secondHintContent;
    public TextView secondHintLink;

    public TPCommonEditTextCombine phoneNumberEdit;
    public TPCommonEditTextCombine verifyCodeEdit;
    public Button getCodeButton;

    /**
     * Starting value for the phone field: it comes from the arguments, or from the account in
     * cloud-reminder mode when empty. It is not updated while the user edits; requests read the
     * edit field instead.
     */
    public String phoneNumber;

    /**
     * Last validation result for the phone field, written by its validator and re-read from the
     * field before each request; a negative errorCode blocks sending.
     */
    public SanityCheckResult phoneSanityResult;

    public SanityCheckResult verifyCodeSanityResult;

    /**
     * Entry point from the arguments: 1, 2 and 3 each force the verification type to the same
     * number and pick the page text; any other value keeps the default text and type.
     */
    public int jumpFrom;

    public boolean isBatch;
    /**
     * Parallel lists for batch mode: the entry at index i of deviceIdList is paired with the entry
     * at index i of channelIdList in setPushPhoneNumber.
     */
    public ArrayList<String> deviceIdList;
    public ArrayList<Integer> channelIdList;

    /**
     * When set, submitting only verifies the number and returns it, and the cancel button just
     * closes the activity.
     */
    public boolean isCloudReminder;


    public boolean isModifyMode = false;

    public boolean isSetTimePlan = false;

    /**
     * Bound to the main looper so countdownRunnable can touch the views directly.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Epoch seconds of the last successful code request; 0 means no code has been sent, and
     * onResume then skips restarting the countdown.
     */
    public long lastSendTime = 0;

    /**
     * Loads the arguments first, because initViews reads the flags and the phone number that
     * initData sets.
     */
    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        MethodTrace.enter(100979);
        super.onSettingViewCreated(savedInstanceState);
        initData();
        initViews(rootView);
        MethodTrace.exit(100979);
    }

    public final void initData() {
        MethodTrace.enter(100985);
        // A non-batch page takes its device and channel from the host activity; a batch page, or
        // one with no activity, uses the provider's own setting and channel -1.
        settingActivity = (DeviceSettingModifyActivity) getActivity();
        this.isBatch = getArguments() != null && getArguments().getBoolean("setting_is_batch", false);
        if (settingActivity != null && !isBatch) {
            deviceForSetting = settingActivity.getDeviceForSetting();
            deviceChannelId = settingActivity.getListType();
        } else {
            deviceForSetting = settingStateProvider.getDeviceSettingForSelf();
            deviceChannelId = -1;
        }
        // Without arguments every mode flag is false and the lists are empty, so the page behaves
        // as a plain single-device first setup with jumpFrom 0.
        if (getArguments() != null) {
            this.isModifyMode = getArguments().getBoolean("setting_is_modify_mode");
            this.isSetTimePlan = getArguments().getBoolean("is_set_time_plan");
            this.phoneNumber = getArguments().getString("setting_phone_number");
            this.jumpFrom = getArguments().getInt("setting_phone_number_jump_from", 0);
            this.isBatch = getArguments().getBoolean("setting_is_batch", false);
            this.isCloudReminder = getArguments().getBoolean("setting_is_cloud_reminder", false);
            this.deviceIdList = getArguments().getStringArrayList("extra_device_id_list");
            this.channelIdList = getArguments().getIntegerArrayList("extra_channel_id_list");
        } else {
            this.isBatch = false;
            this.isCloudReminder = false;
            this.isModifyMode = false;
            this.isSetTimePlan = false;
            this.phoneNumber = "";
            this.jumpFrom = 0;
            this.deviceIdList = new ArrayList<>();
            this.channelIdList = new ArrayList<>();
        }
        MethodTrace.exit(100985);
    }

    /**
     * The right button starts disabled; the text watchers in initViews enable it once both fields
     * have text.
     */
    public final void initTitleBar() {
        MethodTrace.enter(100987);
        titleBar.updateDividerVisibility(View.GONE);
        // Modify and cloud-reminder pages use a dedicated cancel label; all other pages use the
        // common cancel text.
        titleBar.updateLeftText(getString((isModifyMode || isCloudReminder) ? R.string.setting_phone_number_cancel_button_title : R.string.common_cancel), this);
        updateRightText(false);
        MethodTrace.exit(100987);
    }

    /**
     * Delegates to inflateBinding, which inflates the layout without attaching it to the
     * container.
     */
    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(100998);
        SettingEditPhoneNumberBinding binding = inflateBinding(inflater, container);
        MethodTrace.exit(100998);
        return binding;
    }

    // Verification type derived from where the page was opened
    public final int getVerifyType() {
        // Default is 0 for batch and 1 otherwise; jumpFrom 1 to 3 overrides it. For example, a
        // batch page with jumpFrom 2 sends 2, and a batch page with jumpFrom 0 sends 0.
        int verifyType = isBatch ? 0 : 1;
        switch (jumpFrom) {
            case 1:
                verifyType = 1;
                break;
            case 2:
                verifyType = 2;
                break;
            case 3:
                verifyType = 3;
                break;
            default:
                break;
        }
        return verifyType;
    }

    /**
     * Request code 208 matches the one used in jumpToModifyPage. Only a completed guide is
     * forwarded: the host gets result 1 with the same data and closes; otherwise the user stays on
     * this page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(100984);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 208) {
            boolean isSuccess = data != null && data.getBooleanExtra("setting_ai_assistant_guide_complete", false);
            if (isSuccess) {
                if (getActivity() != null) {
                    getActivity().setResult(1, data);
                }
                settingActivity.finish();
            }
        }
        MethodTrace.exit(100984);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(100996);
        TrackProxy.INSTANCE.onViewClicked(view);
        int id = view.getId();
        // Left button: cloud reminder just closes. A first setup that leads into a time plan opens
        // the modify page. Every other case closes with result 1, marked as guide complete.
        if (id == R.id.left_text) {
            if (isCloudReminder) {
                if (settingActivity != null) {
                    settingActivity.finish();
                }
            } else {
                if (!isModifyMode && isSetTimePlan) {
                    trackEvent(getString(R.string.event_set_phone_number_cancel), null);
                    jumpToModifyPage();
                } else {
                    if (settingActivity != null) {
                        Intent intent = new Intent();
                        intent.putExtra("setting_ai_assistant_guide_complete", true);
                        settingActivity.setResult(1, intent);
                        settingActivity.finish();
                    }
                }
            }
        } else if (id == R.id.right_text) {
            if (!isModifyMode) {
                trackEvent(getString(R.string.event_set_phone_number_next), null);
            }
            submitPhoneNumber();
        } else if (id == R.id.get_code) {
            onGetCodeClick();
        } else if (id == R.id.tv_toggle_hint) {
            TPViewUtils.setVisibility(View.GONE, hintLink);
            TPViewUtils.setVisibility(View.VISIBLE, hintContent);
        } else if (id == R.id.tv_toggle_second_hint) {
            TPViewUtils.setVisibility(View.GONE, secondHintLink);
            TPViewUtils.setVisibility(View.VISIBLE, secondHintContent);
        }
        MethodTrace.exit(100996);
    }

    /**
     * Clears the send time so a later resume of this instance does not restart the countdown.
     */
    @Override
    public void onDestroy() {
        MethodTrace.enter(100982);
        super.onDestroy();
        lastSendTime = 0;
        MethodTrace.exit(100982);
    }

    /**
     * Stops the ticking while paused. Because the countdown is computed from the wall clock,
     * resuming shows the true remaining time, including time spent paused.
     */
    @Override
    public void onPause() {
        MethodTrace.enter(100981);
        super.onPause();
        handler.removeCallbacks(countdownRunnable);
        MethodTrace.exit(100981);
    }

    /**
     * Page-show tracking is skipped in modify mode. The countdown is restarted only if a code was
     * sent; once its 60 seconds are over, the runnable simply re-enables the controls.
     */
    @Override
    public void onResume() {
        MethodTrace.enter(100980);
        super.onResume();
        if (!isModifyMode) {
            String title = getString(R.string.setting_ai_assistant_title);
            HashMap<String, String> params = new HashMap<>();
            DataRecordUtils.INSTANCE.trackActivityShow(settingActivity, params, title);
        }
        if (lastSendTime > 0) {
            handler.post(countdownRunnable);
        }
        MethodTrace.exit(100980);
    }

    /**
     * Chooses the title, the subtitle and which hint block is visible from jumpFrom and from
     * whether a number is already known. For example, jumpFrom 3 with a saved number gives the
     * unmasked add-number title, and jumpFrom 0 shows both expandable hint layouts instead of the
     * single hint line.
     */
    public final void initTextViews() {
        MethodTrace.enter(100988);
        titleText = rootView.findViewById(R.id.base_title);
        TextView contentText = rootView.findViewById(R.id.base_title_content);
        TextView singleHintText = rootView.findViewById(R.id.tv_hint);
        LinearLayout defaultHintLayout = rootView.findViewById(R.id.shown_hint);
        LinearLayout secondHintLayout = rootView.findViewById(R.id.shown_second_hint);
        int title = R.string.setting_ai_assistant_regular_title;
        TPViewUtils.setVisibility(View.GONE, singleHintText);
        int content;
        switch (jumpFrom) {
            case 1:
                content = R.string.setting_ai_assistant_push_receiver_content;
                TPViewUtils.setVisibility(View.GONE, secondHintLayout, defaultHintLayout);
                TPViewUtils.setVisibility(View.VISIBLE, singleHintText);
                TPViewUtils.setText(singleHintText, R.string.setting_ai_assistant_push_receiver_empty_list_hint_part1);
                if (!TextUtils.isEmpty(phoneNumber)) {
                    title = R.string.setting_ai_assistant_upgrade_title_unmask;
                }
                break;
            case 2:
            case 3:
                // Case 3 is the add flow and case 2 the upgrade flow. In cloud-reminder mode the
                // upgrade flow keeps the regular title rather than the second regular title.
                boolean isAdd = jumpFrom == 3;
                if (isCloudReminder) {
                    title = isAdd ? R.string.setting_ai_assistant_verify_title : title;
                } else {
                    title = isAdd ? R.string.setting_ai_assistant_verify_title : R.string.setting_ai_assistant_regular_title_2;
                }
                if (!TextUtils.isEmpty(phoneNumber)) {
                    title = isAdd ? R.string.setting_ai_assistant_add_number_title_unmask : R.string.setting_ai_assistant_upgrade_title_unmask;
                }
                content = R.string.setting_ai_assistant_verify_content;
                TPViewUtils.setVisibility(View.GONE, secondHintLayout, defaultHintLayout);
                TPViewUtils.setVisibility(View.VISIBLE, singleHintText);
                TPViewUtils.setText(singleHintText, R.string.setting_ai_assistant_verify_hint);
                break;
            default:
                content = R.string.setting_ai_assistant_first_set_content;
                TPViewUtils.setVisibility(View.VISIBLE, defaultHintLayout, secondHintLayout);
                break;
        }
        TPViewUtils.setText(titleText, getString(title));
        TPViewUtils.setText(contentText, getString(content));

        // Must run before initViews puts phoneNumber into the field. The account number is only
        // adopted when its check returns errorCode 0, so an invalid account number leaves the
        // field empty.
        if (isCloudReminder && TextUtils.isEmpty(phoneNumber)) {
            String rawMobilePhoneNumber = ServiceLocator.INSTANCE.getAccountService().getMobilePhoneNumber();
            SanityCheckResult sanityCheckResult = SanityCheckUtilImpl.INSTANCE.sanityCheckMobilePhoneNumber(rawMobilePhoneNumber);
            if (sanityCheckResult.errorCode == 0) {
                phoneNumber = rawMobilePhoneNumber;
            }
        }
        MethodTrace.exit(100988);
    }

    public SettingEditPhoneNumberBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(100983);
        SettingEditPhoneNumberBinding binding = SettingEditPhoneNumberBinding.inflate(inflater, container, false);
        MethodTrace.exit(100983);
        return binding;
    }

    public final void initViews(View view) {
        MethodTrace.enter(100986);
        // initTextViews may fill phoneNumber, so it has to run before setText below.
        initTitleBar();
        initTextViews();
        phoneNumberEdit = view.findViewById(R.id.phone_number_edit);
        phoneNumberEdit.setTextOfClearEdt(null, R.string.setting_ai_assistant_regular_title);
        phoneNumberEdit.registerStyleWithLineLeftHint(getString(R.string.setting_ai_assistant_contact_number), true, 0);
        if (getActivity() != null) {
            phoneNumberEdit.getLeftHintTv().getLayoutParams().width = TPScreenUtils.dp2px(80, getActivity());
        }
        // The phone keypad is set before the initial text is filled; a code field with a number
        // keypad follows further down.
        phoneNumberEdit.getClearEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        phoneNumberEdit.requestFocus();
        // The initial text is set before the text changer is registered. That changer reads
        // verifyCodeEdit, which is only assigned further down.
        phoneNumberEdit.setText(phoneNumber);
        phoneNumberEdit.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String rawTextFromEdit) {
                MethodTrace.enter(100964);
                // Checks the text against the fixed area code "+86". Any negative code is replaced
                // with a single -1 result carrying the localized invalid-number message, so
                // callers only need to test for a negative errorCode.
                phoneSanityResult = SanityCheckUtilImpl.INSTANCE.sanityCheckPhoneByAreaCode(TPTransformUtils.editableToString(editText.getText()), "+86");
                if (phoneSanityResult.errorCode < 0) {
                    phoneSanityResult = new SanityCheckResult(-1, getString(R.string.setting_incorrect_phone_number));
                }
                MethodTrace.exit(100964);
                return phoneSanityResult;
            }
        });
        phoneNumberEdit.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                MethodTrace.enter(100965);
                // Each field's watcher enables the submit button only when its own text and the
                // other field are both non-empty; clearing either one disables it again.
                updateRightText(!editable.toString().isEmpty() &&
                        verifyCodeEdit.getText() != null && !verifyCodeEdit.getText().isEmpty());
                MethodTrace.exit(100965);
            }
        });
        if (getActivity() != null) {
            SoftKeyboardUtils.forceOpenSoftKeyboard(getActivity());
        }

        verifyCodeEdit = view.findViewById(R.id.verify_edit);
        verifyCodeEdit.setTextOfClearEdt(null, R.string.setting_ai_assistant_input_invalid_verify_code);
        verifyCodeEdit.registerStyleWithLineLeftHint(getString(R.string.dynamic_password), true, 0);
        if (getActivity() != null) {
            verifyCodeEdit.getLeftHintTv().getLayoutParams().width = TPScreenUtils.dp2px(80, getActivity());
        }
        verifyCodeEdit.getClearEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Pressing done on the code keyboard submits the same way as the right title-bar button.
        verifyCodeEdit.setEditorActionListener(new TPCommonEditTextCombine.TPEditorActionListener() {
            @Override
            public void onEditorActionDone(TextView view, int actionId, KeyEvent event) {
                MethodTrace.enter(100966);
                submitPhoneNumber();
                MethodTrace.exit(100966);
            }
        });
        verifyCodeEdit.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String rawTextFromEdit) {
                MethodTrace.enter(100967);
                // The result is stored in the field as well as returned, so submitPhoneNumber can
                // compare it with the value it re-reads from the edit text.
                verifyCodeSanityResult = SanityCheckUtilImpl.INSTANCE.sanityCheckVerificationCode(TPTransformUtils.editableToString(editText.getText()));
                SanityCheckResult sanityCheckResult = verifyCodeSanityResult;
                MethodTrace.exit(100967);
                return sanityCheckResult;
            }
        });
        verifyCodeEdit.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                MethodTrace.enter(100968);
                updateRightText(!editable.toString().isEmpty() &&
                        phoneNumberEdit.getText() != null && !phoneNumberEdit.getText().isEmpty());
                MethodTrace.exit(100968);
            }
        });

        getCodeButton = view.findViewById(R.id.get_code);
        getCodeButton.setOnClickListener(this);

        hintContent = view.findViewById(R.id.tv_hint_content);
        hintLink = view.findViewById(R.id.tv_toggle_hint);
        hintLink.setOnClickListener(this);

        secondHintContent = view.findViewById(R.id.tv_second_hint_content);
        secondHintLink = view.findViewById(R.id.tv_toggle_second_hint);
        secondHintLink.setOnClickListener(this);
        MethodTrace.exit(100986);
    }

    /**
     * Opens the modify page for the same device, category and channel with modify mode off. The
     * completion result comes back through onActivityResult under request code 208.
     */
    public final void jumpToModifyPage() {
        MethodTrace.enter(100995);
        Bundle bundle = new Bundle();
        bundle.putBoolean("setting_is_modify_mode", false);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentBottomWithBundle(settingActivity, this, deviceForSetting.getDeviceID(),
                deviceSettingCategory, deviceChannelId, 208, bundle);
        MethodTrace.exit(100995);
    }

    /**
     * Does nothing when there is no host activity. A null params map is replaced by an empty one,
     * so callers may pass null.
     */
    public final void trackEvent(String eventName, HashMap<String, String> params) {
        MethodTrace.enter(100997);
        if (settingActivity == null) {
            MethodTrace.exit(100997);
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        DataRecordUtils.INSTANCE.trackEventOnActivity(eventName, settingActivity, params);
        MethodTrace.exit(100997);
    }

    // Counts down the 60 s interval before the verification code can be requested again
    public final Runnable countdownRunnable = new Runnable() {
        // The wall-clock difference drives the label. For example, a code sent at 1000 s and a
        // tick at 1015 s give duration 15: the label shows 45 and the runnable reposts after 1 s.
        // At 1061 s the duration is 61, so the button and phone field are re-enabled and ticking
        // stops.
        @Override
        public void run() {
            MethodTrace.enter(100963);
            long currentTime = System.currentTimeMillis() / 1000;
            long duration = currentTime - lastSendTime;
            TPLog.d(tagName, "duration=" + duration);
            if (lastSendTime != 0 && duration <= 60) {
                // The phone field is locked during the wait, so the number that was sent cannot be
                // edited before a new code can be requested.
                phoneNumberEdit.getClearEditText().setEnabled(false);
                getCodeButton.setEnabled(false);
                getCodeButton.setText(String.format(getString(R.string.send_verify_code_again), 60 - duration));
                handler.postDelayed(this, 1000);
            } else {
                getCodeButton.setText(getString(R.string.setting_ai_assistant_get_code));
                getCodeButton.setEnabled(true);
                phoneNumberEdit.getClearEditText().setEnabled(true);
                handler.removeCallbacks(this);
            }
            MethodTrace.exit(100963);
        }
    };

    /**
     * Batch pages send only the number and the verification type; single pages also send the
     * device's cloud ID, the setting category and a log tag. The same callback handles both.
     */
    public final void requestVerifyCode(ResponseCallback<String> callback) {
        MethodTrace.enter(100991);
        int verifyType = getVerifyType();
        if (isBatch) {
            ServiceLocator.INSTANCE.getServiceService().requestCloudServiceId(
                    getMainScope(), phoneNumberEdit.getText(), verifyType, callback
            );
        } else {
            ServiceLocator.INSTANCE.getServiceService().requestCloudDeviceStatus(
                    deviceForSetting.getCloudDeviceID(),
                    deviceSettingCategory, phoneNumberEdit.getText(), verifyType,
                    callback, tagName + "_cloudAIReqSendPushPhoneNumberVerificationCode");
        }
        MethodTrace.exit(100991);
    }

    public final void setPushPhoneNumber(ResponseCallback<String> callback) {
        MethodTrace.enter(100994);
        int verifyType = getVerifyType();
        // Pairs are built by index only when both lists exist and have equal length, otherwise an
        // empty pair list is sent. For example, ids [a, b] with channels [0, 3] give (a, 0) and
        // (b, 3).
        if (isBatch) {
            ArrayList<Pair<String, Integer>> devicePairs = new ArrayList<>();
            if (deviceIdList != null && channelIdList != null && deviceIdList.size() == channelIdList.size()) {
                for (int index = 0; index < deviceIdList.size(); index++) {
                    devicePairs.add(new Pair<>(deviceIdList.get(index), channelIdList.get(index)));
                }
            }
            ServiceLocator.INSTANCE.getServiceService().requestCloudPushPairs(getMainScope(), devicePairs, phoneNumberEdit.getText(), verifyCodeEdit.getText(), callback);
        } else {
            ServiceLocator.INSTANCE.getServiceService().requestCloudVideoPlayback(
                    deviceForSetting.getCloudDeviceID(),
                    deviceSettingCategory, phoneNumberEdit.getText(), verifyCodeEdit.getText(),
                    verifyType, callback, tagName + "_cloudAIReqSetPushMobilePhoneNumber");
        }
        MethodTrace.exit(100994);
    }

    /**
     * Cloud-reminder path: nothing is saved here. A valid number and its code are returned to the
     * caller as extras with result 1.
     */
    public final void verifyPhoneNumber() {
        MethodTrace.enter(100993);
        ServiceLocator.INSTANCE.getServiceService().requestCloudServiceName(
                getMainScope(), phoneNumberEdit.getText(), verifyCodeEdit.getText(), getVerifyType(), new ResponseCallback<String>() {
                    @Override
                    public void callback(int errorCode, String data, String message) {
                        MethodTrace.enter(100976);
                        dismissLoading();
                        if (errorCode == 0) {
                            // A response counts as valid only if it parses and isValid is exactly
                            // TRUE; a null or false flag shows the invalid-number toast.
                            VerifyPhoneNumberResponseBean responseBean = TPGson.fromJson(data, VerifyPhoneNumberResponseBean.class);
                            if (responseBean != null && Boolean.TRUE.equals(responseBean.isValid())) {
                                if (getActivity() != null) {
                                    Intent intent = new Intent();
                                    intent.putExtra("setting_phone_number", phoneNumberEdit.getText());
                                    intent.putExtra("setting_phone_number_verify_code", verifyCodeEdit.getText());
                                    getActivity().setResult(1, intent);
                                    getActivity().finish();
                                }
                            } else {
                                showToast(getString(R.string.setting_phone_number_invalid_tip));
                            }
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                        }
                        MethodTrace.exit(100976);
                    }

                    @Override
                    public void onRequest() {
                        MethodTrace.enter(100975);
                        showLoading("");
                        MethodTrace.exit(100975);
                    }
                }
        );
        MethodTrace.exit(100993);
    }

    /**
     * Hides the keyboard and moves focus to the button before reading the phone field's stored
     * sanity result. A missing or negative result stops here without a request.
     */
    public final void onGetCodeClick() {
        MethodTrace.enter(100990);
        SoftKeyboardUtils.hideSoftInput(settingActivity, phoneNumberEdit);
        getCodeButton.setFocusable(true);
        getCodeButton.requestFocusFromTouch();
        getCodeButton.requestFocus();
        phoneSanityResult = phoneNumberEdit.getClearEditText().getSanityResult();
        if (phoneSanityResult == null || phoneSanityResult.errorCode < 0) {
            MethodTrace.exit(100990);
            return;
        }

        // Disabled before the request to block repeated taps. A failure re-enables it; a success
        // leaves it to the countdown.
        getCodeButton.setEnabled(false);
        requestVerifyCode(new ResponseCallback<String>() {
            @Override
            public void callback(int errorCode, String data, String message) {
                MethodTrace.enter(100970);
                dismissLoading();
                if (errorCode == 0) {
                    showToast(getString(R.string.setting_ai_assistant_verify_code_sent));
                    // Recorded in seconds only after the server accepts the request, so a failed
                    // send starts no countdown.
                    lastSendTime = System.currentTimeMillis() / 1000;
                    handler.post(countdownRunnable);
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                    getCodeButton.setEnabled(true);
                }
                MethodTrace.exit(100970);
            }

            @Override
            public void onRequest() {
                MethodTrace.enter(100969);
                showLoading("");
                MethodTrace.exit(100969);
            }
        });
        MethodTrace.exit(100990);
    }

    /**
     * Both fields' stored results must be present and non-negative before any request is made.
     * Cloud reminder only verifies the number; every other mode saves it through
     * setPushPhoneNumber.
     */
    public final void submitPhoneNumber() {
        MethodTrace.enter(100992);
        if (getActivity() != null) {
            SoftKeyboardUtils.hideSoftInput(getActivity(), titleBar.getRightText());
        }
        titleBar.getRightText().setFocusable(true);
        titleBar.getRightText().requestFocusFromTouch();
        titleBar.getRightText().requestFocus();
        verifyCodeSanityResult = verifyCodeEdit.getClearEditText().getSanityResult();
        phoneSanityResult = phoneNumberEdit.getClearEditText().getSanityResult();
        if (verifyCodeSanityResult == null || phoneSanityResult == null || verifyCodeSanityResult.errorCode < 0
                || phoneSanityResult.errorCode < 0) {
            MethodTrace.exit(100992);
            return;
        }
        if (isCloudReminder) {
            verifyPhoneNumber();
        } else {
            setPushPhoneNumber(new ResponseCallback<String>() {
                @Override
                public void callback(int errorCode, String data, String message) {
                    MethodTrace.enter(100973);
                    dismissLoading();
                    if (errorCode == 0) {
                        // On success, batch pages return a refresh flag and the batch completion
                        // flag. A first setup with a time plan moves on to the modify page. Every
                        // other case returns the number, jumpFrom and the completion flag with
                        // result 1.
                        if (isBatch) {
                            Intent intent = new Intent();
                            intent.putExtra("setting_need_refresh", true);
                            if (getActivity() != null) {
                                intent.putExtra("setting_batch_ai_assistant_guide_complete", true);
                                getActivity().setResult(1, intent);
                                getActivity().finish();
                            }
                        } else if (!isModifyMode && isSetTimePlan) {
                            jumpToModifyPage();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("setting_need_refresh", true);
                            intent.putExtra("setting_phone_number", phoneNumberEdit.getText());
                            intent.putExtra("setting_phone_number_jump_from", jumpFrom);
                            if (getActivity() != null) {
                                intent.putExtra("setting_ai_assistant_guide_complete", true);
                                getActivity().setResult(1, intent);
                                getActivity().finish();
                            }
                        }
                    } else {
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                    }
                    MethodTrace.exit(100973);
                }

                @Override
                public void onRequest() {
                    MethodTrace.enter(100972);
                    showLoading("");
                    MethodTrace.exit(100972);
                }
            });
        }
        MethodTrace.exit(100992);
    }

    /**
     * Label priority: modify mode, then time plan, then cloud reminder, then finish. When
     * disabled, the listener is null, so taps on the greyed text do nothing.
     */
    public final void updateRightText(boolean isEnabled) {
        MethodTrace.enter(100989);
        String rightText = getString(isModifyMode ? R.string.device_setting_detail_save : isSetTimePlan ? R.string.setting_ai_assistant_next_button_title
                : isCloudReminder ? R.string.setting_ai_assistant_confirm : R.string.setting_ai_assistant_finish_button_title);
        titleBar.updateRightText(rightText, ContextCompat.getColor(requireContext(), isEnabled ? R.color.common_text_main_color : R.color.input_confirm_text_disable_color), isEnabled ? this : null);
        MethodTrace.exit(100989);
    }
}
