/*
 * Bottom-sheet chooser for how to create a custom ringtone, by speech recording or by
 * text-to-ringtone, and, when cloud is supported, whether to store it in the cloud or on the SD
 * card. The arguments decide whether the storage toggle and help button appear, and they supply
 * the current voice counts per storage. Picking a creation method first checks that the selected
 * storage holds fewer than 10 voices. It then passes the dialog and the selected storage type to
 * the RingtoneTypeListener, leaving dismissal to the listener.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseActivity;

public class SettingCustomRingtoneTypeDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = SettingCustomRingtoneTypeDialog.class.getSimpleName();

    private View helpButton;
    private View cancelButton;
    private ViewGroup textToRingtoneOption;
    private ViewGroup speechOption;
    private TextView cloudOption;
    private TextView cardOption;
    private ViewGroup multiStorageLayout;
    private View onlySdView;

    /**
     * Decides whether the storage toggle is shown and whether capacity is checked at all.
     */
    private boolean supportsCloud;
    /**
     * Read only when cloud is supported; otherwise it stays 0, and the capacity check returns
     * early anyway.
     */
    private int sdCardVoiceCount;
    private int cloudVoiceCount;

    // 1 for cloud storage, 0 for SD card
    private int selectedType;

    private RingtoneTypeListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_custom_ringtone_type, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initData();
        initView(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        setupWindow();
    }

    private void initData() {
        // A missing flag means SD card only, which matches what newInstance writes.
        supportsCloud = getArguments().getBoolean("extra_is_support_cloud", false);
        if (supportsCloud) {
            cloudVoiceCount = getArguments().getInt("extra_cloud_voice_count");
            sdCardVoiceCount = getArguments().getInt("extra_sd_card_voice_count");
        }
    }

    private void initView(View root) {
        helpButton = root.findViewById(R.id.dialog_ringtone_type_help);
        helpButton.setOnClickListener(this);
        cancelButton = root.findViewById(R.id.dialog_ringtone_type_cancel_btn);
        cancelButton.setOnClickListener(this);
        speechOption = (ViewGroup) root.findViewById(R.id.dialog_ringtone_type_speech);
        speechOption.setOnClickListener(this);
        textToRingtoneOption = (ViewGroup) root.findViewById(R.id.dialog_ringtone_type_text_to_ringtone);
        textToRingtoneOption.setOnClickListener(this);
        cloudOption = (TextView) root.findViewById(R.id.dialog_ringtone_type_cloud);
        cloudOption.setOnClickListener(this);
        cardOption = (TextView) root.findViewById(R.id.dialog_ringtone_type_card);
        cardOption.setOnClickListener(this);
        multiStorageLayout = (ViewGroup) root.findViewById(R.id.dialog_ringtone_type_multi_storage);
        onlySdView = root.findViewById(R.id.dialog_ringtone_type_only_sd);

        // The storage toggle and the SD-only label are shown in opposite cases.
        multiStorageLayout.setVisibility(supportsCloud ? View.VISIBLE : View.GONE);
        helpButton.setVisibility(supportsCloud ? View.VISIBLE : View.GONE);
        onlySdView.setVisibility(supportsCloud ? View.GONE : View.VISIBLE);

        // Defaults the selection to cloud when supported, and to SD card otherwise.
        selectStorageType(supportsCloud);
    }

    private void selectStorageType(boolean isCloudSelected) {
        // Only one option shows the white background at a time; the other has its background
        // cleared with resource 0.
        selectedType = isCloudSelected ? 1 : 0;
        if (isCloudSelected) {
            cloudOption.setBackgroundResource(R.drawable.shape_setting_ringtone_type_white_bg);
            cardOption.setBackgroundResource(0);
        } else {
            cloudOption.setBackgroundResource(0);
            cardOption.setBackgroundResource(R.drawable.shape_setting_ringtone_type_white_bg);
        }
    }

    private void setupWindow() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            params.dimAmount = 0.3f;
            window.setWindowAnimations(R.style.SharePopDialogAnimation);
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Without cloud support every choice passes. Otherwise the count for the selected storage must
     * stay below 10. For example, a cloudVoiceCount of 10 shows the cloud-full toast, formatted
     * with 10, and returns false.
     */
    private boolean isCapacityAvailable() {
        if (!supportsCloud) {
            return true;
        }
        int currentCount;
        int overCapacityPrompt;
        if (selectedType == 1) {
            currentCount = cloudVoiceCount;
            overCapacityPrompt = R.string.setting_alarm_ringtone_cloud_custom_full;
        } else {
            currentCount = sdCardVoiceCount;
            overCapacityPrompt = R.string.setting_alarm_ringtone_sd_card_custom_full;
        }
        // The limit 10 here must match the 10 used in the help text in onClick.
        if (currentCount >= 10) {
            ((BaseActivity) getActivity()).showToast(getString(overCapacityPrompt, 10));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_ringtone_type_help: {
                // The help text is formatted with the same limit of 10 for both storages.
                TipsDialog.newInstance(getString(R.string.setting_alarm_ringtone_help_title),
                        getString(R.string.setting_alarm_ringtone_help_content, 10, 10),
                        false, false)
                        .addButton(2, getString(R.string.common_known))
                        .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                            @Override
                            public void onButtonClick(int witch, TipsDialog tipsDialog) {
                                tipsDialog.dismiss();
                            }
                        })
                        .show(getParentFragmentManager(), TAG);
                break;
            }
            case R.id.dialog_ringtone_type_speech: {
                // The dialog stays open; the listener receives it along with 1 for cloud or 0 for
                // SD card.
                if (isCapacityAvailable() && listener != null) {
                    listener.onSpeechSelected(this, selectedType);
                }
                break;
            }
            case R.id.dialog_ringtone_type_text_to_ringtone: {
                if (isCapacityAvailable() && listener != null) {
                    listener.onTextToRingtoneSelected(this, selectedType);
                }
                break;
            }
            case R.id.dialog_ringtone_type_cloud: {
                // Switching storage only changes the highlight and selectedType; the capacity
                // check happens when a creation option is tapped.
                selectStorageType(true);
                break;
            }
            case R.id.dialog_ringtone_type_card: {
                selectStorageType(false);
                break;
            }
            case R.id.dialog_ringtone_type_cancel_btn: {
                dismiss();
                break;
            }
        }
    }

    /**
     * Builds the SD-only variant: no counts are stored, so no capacity check applies.
     */
    public static SettingCustomRingtoneTypeDialog newInstance() {
        Bundle args = new Bundle();
        args.putBoolean("extra_is_support_cloud", false);

        SettingCustomRingtoneTypeDialog fragment = new SettingCustomRingtoneTypeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the cloud-enabled variant with the current counts that isCapacityAvailable checks.
     */
    public static SettingCustomRingtoneTypeDialog newInstanceWithCounts(int cloudCount, int sdCardCount) {
        Bundle args = new Bundle();
        args.putBoolean("extra_is_support_cloud", true);
        args.putInt("extra_cloud_voice_count", cloudCount);
        args.putInt("extra_sd_card_voice_count", sdCardCount);

        SettingCustomRingtoneTypeDialog fragment = new SettingCustomRingtoneTypeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces any earlier listener. Without one, taps on the creation options do nothing.
     */
    public void setListener(RingtoneTypeListener listener) {
        this.listener = listener;
    }

    public interface RingtoneTypeListener {
        void onSpeechSelected(DialogFragment dialog, int ringtoneType);

        void onTextToRingtoneSelected(DialogFragment dialog, int ringtoneType);
    }
}
