/*
 * Lets the user edit one of three texts: a device or channel name, a face-album comment, or an
 * alarm comment. Arguments and the host activity decide the mode and the starting text in
 * initData; initView then builds the title bar and the edit box. Edits enable the Finish button
 * only while the text is non-empty and differs from the starting text. Finish runs a sanity check,
 * then either returns the comment to the caller, sends a face-comment request, or asks the
 * activity to rename. The reply to a sent request arrives in onAppEvent and is matched by
 * requestId.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.ClearEditText;
import base.lib.util.DisplayUtils;

public class SettingDeviceNameFragment extends BaseModifyDeviceSettingInfoFragment {

    /**
     * Baseline text for the edit box; Finish is enabled only while the input differs from it. For
     * a channel it holds only the alias text after the first dash.
     */
    private String currentName;
    private FollowedPersonBean faceInfo;
    private int requestId;

    private ClearEditText commentEditText;
    private TextView limitTextView;
    private TextView channelPrefixTextView;

    /**
     * Leading part of a channel alias up to and including the first dash; it is shown in a
     * separate label and is not part of the editable text.
     */
    private String channelPrefix;
    private int cyveNixType;

    /**
     * -1 means the whole device is being renamed; any other value is the channel whose alias is
     * edited, and it is also the channel sent with cloud face-comment requests.
     */
    private int channelId2;

    /**
     * 1 edits a device or channel name and is the default, 2 edits a face-album comment, and 3
     * edits an alarm comment that is handed back to the caller.
     */
    private int editType = 1;

    public SettingDeviceNameFragment() {
    }

    private void initTitleBar() {
        if (editType == 3) {
            titleBar.setTitleText(getString(R.string.setting_alarm_comment));
        } else if (editType == 2) {
            titleBar.setTitleText(getString(R.string.face_album_set_comment));
        } else {
            // Starts from the NVR title, which subtypes 3, 5 and 6 override; the IPC title still
            // wins whenever the device type is 0 or a channel is being edited.
            int resId = R.string.setting_modify_name_title_nvr;
            switch (device.getSubType()) {
                case 3:
                    resId = R.string.camera_display_name;
                    break;
                case 5:
                    resId = R.string.solar_controller_name;
                    break;
                case 6:
                    resId = R.string.tester_device_name;
                    break;
            }

            titleBar.setTitleText((device.getType() == 0 || channelId2 != -1)
                    ? getString(R.string.setting_modify_name_title_ipc)
                    : getString(resId));
        }
        // Finish starts grey and unclickable; the text watcher in initView re-sets it once the
        // input changes.
        titleBar.setRightText(getString(R.string.common_finish), getResources().getColor(R.color.text_black_28), null);
        titleBar.getRightText().setClickable(false);
        titleBar.setLeftText(getString(R.string.common_cancel), getResources().getColor(R.color.text_black_87), view -> activity.finish());
    }

    private void submitName() {
        DisplayUtils.hideSoftInput(getActivity());
        // Moving focus to Finish makes the edit box lose focus, so its focus listener hides the
        // clear button.
        titleBar.getRightText().setFocusable(true);
        titleBar.getRightText().requestFocusFromTouch();

        // A negative errorCode means the name was rejected; the check is run again on that path to
        // get the message to show.
        if (checkSanity(commentEditText.getText().toString()).errorCode >= 0) {
            if (editType == 3) {
                Intent intent = new Intent();
                intent.putExtra("setting_alarm_comment", commentEditText.getText().toString());
                // Result code 1 carries the text under the same "setting_alarm_comment" key the
                // caller uses to pass the starting comment in.
                getActivity().setResult(1, intent);
                getActivity().finish();
            } else if (editType == 2) {
                submitFaceComment();
            } else {
                activity.modifyDeviceAlias(commentEditText.getText().toString());
            }
        } else {
            showSanityResult(checkSanity(commentEditText.getText().toString()));
        }
    }

    private void submitFaceComment() {
        // Album types 0 and 2 go to the cloud, keyed by cloud device ID and channelId2, with the
        // flag true only for 0; any other type, including the default 1, goes to the device with
        // channelId, the face ID and its follow flag.
        if (cyveNixType == 0 || cyveNixType == 2) {
            requestId = DeviceSdk.cloudReqModifyVisitorComment(device.getCloudDeviceID(), channelId2, faceInfo.getVisitorId(), commentEditText.getText().toString(), cyveNixType == 0);
        } else {
            requestId = DeviceSdk.devReqSetFaceComment(
                    device.getDeviceID(), channelId, commentEditText.getText().toString(),
                    faceInfo.getID(), faceInfo.isFollow());
        }
        // A positive id means the request was queued and is kept for matching in onAppEvent;
        // otherwise the id itself is the error code used for the message.
        if (requestId > 0) {
            showLoading("");
        } else {
            showToast(DeviceSdk.getErrorMessage(requestId));
        }
    }

    private void initData() {
        activity = (DeviceSettingModifyActivity) getActivity();
        device = activity.getDeviceBean();
        channelId = activity.getListType();
        channelId2 = activity.initSwipeRefresh();
        String commentString = "";
        if (getArguments() != null) {
            // When an argument is missing, the edit type falls back to 1 and the album type falls
            // back to 1.
            editType = getArguments().getInt("setting_edit_type", 1);
            faceInfo = getArguments().getParcelable("extra_face_album_face_info");
            cyveNixType = getArguments().getInt("setting_face_album_type", 1);
            commentString = getArguments().getString("setting_alarm_comment");
        }
        // Alarm mode always uses the passed comment; the face name is used only in mode 2 with
        // face info present; every other case uses the channel or device alias.
        if (editType == 3) {
            currentName = commentString;
        } else if (faceInfo == null || editType != 2) {
            if (channelId2 != -1) {
                // For alias "NVR-Front", i is 3, so the prefix is "NVR-" and the name is "Front";
                // with no dash, i is -1, the prefix becomes "" and the whole alias is editable.
                int i = device.getChannelBeanByID(channelId2).getAlias().indexOf("-");
                channelPrefix = device.getChannelBeanByID(channelId2).getAlias().substring(0, i + 1);
                currentName = device.getChannelBeanByID(channelId2).getAlias().substring(i + 1);
            } else {
                currentName = device.getAlias();
            }
        } else {
            currentName = faceInfo.getName();
        }
    }

    private void initView(View view) {
        initTitleBar();
        commentEditText = view.findViewById(R.id.modify_comment_editText);
        // Gaining focus restores the normal length hint in place of any red error from
        // showSanityResult. The clear button shows only while the box is focused and non-empty.
        commentEditText.setOnFocusChangeListener((view1, b) -> {
            if (b) {
                limitTextView.setText(getString(R.string.setting_modify_name_length_hint_text));
                limitTextView.setTextColor(getResources().getColor(R.color.text_color_28));
            }
            commentEditText.setClearBtnDrawableVisible(b && commentEditText.length() >= 1);
        });
        limitTextView = view.findViewById(R.id.modify_comment_limit_tv);
        channelPrefixTextView = view.findViewById(R.id.channel_name_prefix_tv);

        if (editType == 1 && channelId2 != -1) {
            channelPrefixTextView.setVisibility(View.VISIBLE);
            channelPrefixTextView.setText(channelPrefix);
        }

        // The text is filled in before the watcher is added, so the starting text does not enable
        // Finish.
        commentEditText.setText(currentName);
        commentEditText.setSelection(commentEditText.getText().length());

        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputString = s.toString();
                // Typing into "Cam" gives "Cam1", which enables Finish; deleting back to "Cam" or
                // to empty greys it again and removes the click handler.
                if (inputString.length() > 0 && !inputString.equals(currentName)) {
                    titleBar.setRightText(getString(R.string.common_finish), getResources().getColor(R.color.theme_highlight_on_bright_bg), view -> submitName());
                } else {
                    titleBar.setRightText(getString(R.string.common_finish), getResources().getColor(R.color.black_30), null);
                }
            }
        });
        //将软键盘的返回改为Done
        commentEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        commentEditText.setOnEditorActionListener((v, actionId, event) -> {
            // With a key event, only key-down is handled, for action 0 (unspecified, as from a
            // hardware Enter) or Done. Without an event, only Done is handled. Handled actions
            // return true to consume them.
            if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (actionId == 0 || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (titleBar.getRightText().isClickable()) {
                        submitName();
                    } else {
                        DisplayUtils.hideSoftInput(getActivity());
                    }
                    return true;
                }
            } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (titleBar.getRightText().isClickable()) {
                    submitName();
                } else {
                    DisplayUtils.hideSoftInput(getActivity());
                }
                return true;
            }
            return false;
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_modify_device_name;
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // initData must run first, because initView reads editType, channelId2, channelPrefix and
        // currentName.
        initData();
        initView(rootView);
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        // Events for other requests are ignored; param0 0 finishes the screen, and any other value
        // shows the message for param1.
        if (event.id == requestId) {
            dismissLoading();
            if (event.param0 == 0) {
                getActivity().finish();
            } else {
                showToast(DeviceSdk.getErrorMessage(event.param1));
            }
        }
    }

    private TPEditTextValidator.SanityCheckResult checkSanity(String name) {
        // Name mode on a device whose type is not 0 checks against "dev_name" in "basic"; every
        // other case checks against "dev_alias" in "sys".
        if (1 == editType) {
            return device.getType() == 0 ? DeviceSdk.devSanityCheck(name, "dev_alias", "sys", "system") : DeviceSdk.devSanityCheck(name, "dev_name", "basic", "system");
        }
        return DeviceSdk.devSanityCheck(name, "dev_alias", "sys", "system");
    }

    private void showSanityResult(TPEditTextValidator.SanityCheckResult result) {
        // Shows the error in red when the check failed, otherwise the normal length hint in grey.
        if (result.errorCode < 0) {
            limitTextView.setText(result.errorMsg);
            limitTextView.setTextColor(getResources().getColor(R.color.red));
        } else {
            limitTextView.setText(getString(R.string.setting_modify_name_length_hint_text));
            limitTextView.setTextColor(getResources().getColor(R.color.text_color_28));
        }
    }
}
