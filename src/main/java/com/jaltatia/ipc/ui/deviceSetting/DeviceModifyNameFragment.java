/*
 * Edits the alias of a device, or the part after the prefix of one channel's alias, and hands the
 * new name to the activity for saving. initData splits a channel alias at its first dash into a
 * fixed prefix shown beside the box and the editable rest. Finish starts grey and not clickable;
 * the first text that differs from the original wires it to saveName, and the keyboard's done
 * action calls saveName only when Finish is clickable. saveName runs the sanity check for the
 * device or channel kind and either calls requestModifyName or shows the error under the box.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jaltatia.foundation.FileSizeFormatter;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.ClearEditText;
import com.jaltatia.ipc.common.TPEditTextValidator;

public class DeviceModifyNameFragment extends BaseModifyDeviceSettingInfoFragment {
    private ClearEditText nameEditText;
    private TextView charCountTv;
    private int channelId;
    private String originalName;
    private String channelPrefix;
    private TextView prefixTv;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_modify_device_name, null);
        initData();
        initViews(root);
        return root;
    }

    private void initData() {
        activity = (DeviceSettingModifyActivity) getActivity();
        deviceBean = activity.getDeviceBean();
        listType = activity.getListType();
        channelId = activity.getChannelId();
        // -1 means the device itself is renamed; any other id names one of its channels.
        if (channelId != -1) {
            // For alias "A-front" indexOf gives 1, so the prefix is "A-" and the name "front";
            // with no dash indexOf is -1, the prefix is empty and the whole alias is editable.
            int length = deviceBean.getChannelBeanByID(channelId).getAlias().indexOf("-");
            channelPrefix = deviceBean.getChannelBeanByID(channelId).getAlias().substring(0, length + 1);
            originalName = deviceBean.getChannelBeanByID(channelId).getAlias().substring(length + 1);
        } else {
            originalName = deviceBean.getAlias();
        }
    }

    private void initViews(View root) {
        setupTitleBar();
        nameEditText = (ClearEditText) root.findViewById(R.id.modify_device_name_editText);
        charCountTv = (TextView) root.findViewById(R.id.char_number_limit_tv);
        prefixTv = (TextView) root.findViewById(R.id.channel_name_prefix_tv);
        if (channelId != -1) {
            prefixTv.setVisibility(View.VISIBLE);
            prefixTv.setText(channelPrefix);
        }
        nameEditText.setText(originalName);
        // Puts the cursor at the end of the preset name.
        nameEditText.setSelection(nameEditText.getText().length());
        nameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only text that differs from the original name wires Finish to saveName.
                if (!s.toString().equals(originalName)) {
                    activityTitleBar.updateRightText(getString(R.string.common_finish), getResources().getColor(R.color.text_blue_dark), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveName();
                        }
                    });
                }
            }
        });

        nameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the done action and an enter key-down that arrives as IME_NULL.
                if ((event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE)) || actionId == EditorInfo.IME_ACTION_DONE) {
                    // A clickable right text stands for an enabled Finish; otherwise done only
                    // closes the keyboard.
                    if (activityTitleBar.getRightText().isClickable()) {
                        saveName();
                    }
                    else {
                        FileSizeFormatter.hideSoftKeyboard((Context) getActivity());
                    }
                    // Returning true consumes the action so the default handling does not also
                    // run.
                    return true;
                }
                return false;
            }
        });
    }

    private void saveName() {
        FileSizeFormatter.hideSoftKeyboard((Context) getActivity());
        // Moves focus to the title text, taking it off the edit box before the save.
        activityTitleBar.getRightText().setFocusable(true);
        activityTitleBar.getRightText().requestFocusFromTouch();
        // A non-negative errorCode passes the check; the box text without the prefix is what gets
        // sent.
        if ((checkName(nameEditText.getText().toString()).errorCode >= 0)) {
            activity.requestModifyName(nameEditText.getText().toString());
        } else {
            showCheckResult(checkName(nameEditText.getText().toString()));
        }
    }

    private TPEditTextValidator.SanityCheckResult checkName(String name) {
        // Only a type 0 device renamed as a whole uses the dev_alias rules; channels and other
        // device types use dev_name.
        if (deviceBean.getType() == 0 && channelId == -1) {
            return appContext.devSanityCheck(name, "dev_alias", "sys", "system");
        } else {
            return appContext.devSanityCheck(name, "dev_name", "basic", "system");
        }
    }

    private void showCheckResult(TPEditTextValidator.SanityCheckResult checkResult) {
        // A failing result shows its message in red in the counter label; a passing one restores
        // the length hint in the normal colour.
        if (checkResult.errorCode < 0) {
            charCountTv.setText(checkResult.errorMsg);
            charCountTv.setTextColor(getResources().getColor(R.color.red));
        } else {
            charCountTv.setText(getString(R.string.setting_modify_name_length_hint_text));
            charCountTv.setTextColor(getResources().getColor(R.color.text_color_28));
        }
    }

    private void setupTitleBar() {
        // The _nvr title is used for non-type-0 devices renamed as a whole, the _ipc title for
        // everything else.
        activityTitleBar.updateCenterText(deviceBean.getType() != 0 && channelId == -1 ?
                getString(R.string.setting_modify_name_title_nvr) : getString(R.string.setting_modify_name_title_ipc));
        activityTitleBar.updateRightText(getString(R.string.common_finish), getResources().getColor(R.color.text_black_28), null);
        // Finish stays grey and unclickable until the text changes; the done key reads this flag
        // to decide whether to save.
        activityTitleBar.getRightText().setClickable(false);
        activityTitleBar.updateLeftText(getString(R.string.common_cancel),
                getResources().getColor(R.color.text_black_87), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
    }
}
