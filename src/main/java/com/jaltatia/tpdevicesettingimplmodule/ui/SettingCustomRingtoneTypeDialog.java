/*
 * Shows a bottom sheet where the user picks the source of a custom ringtone: cloud or SD card
 * storage, a battery doorbell's own tones, or an audio library. A factory method stores the mode
 * flags and voice counts in the arguments. onCreate reads the doorbell and library flags, and
 * onCreateView inflates a layout chosen by the doorbell flag, then runs initData before initViews,
 * because initViews reads the cloud flag and counts that initData sets. Row clicks go to a
 * RingtoneTypeListener, most of them after checkVoiceLimit, and that listener decides whether to
 * dismiss. onStart styles the window once it exists.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.util.TPViewUtils;

import app.track2.TrackProxy;
import res.R;
import tracelog.MethodTrace;

/**
 * 自定义音的类型弹窗
 */
public class SettingCustomRingtoneTypeDialog extends SafeStateDialogFragment implements View.OnClickListener {

    /**
     * Also used as the fragment tag of the TipsDialogs that this dialog shows on its parent
     * fragment manager.
     */
    public static final String TAG = SettingCustomRingtoneTypeDialog.class.getSimpleName();

    /**
     * Argument keys: onCreate reads the doorbell and library flags, and initData reads the cloud
     * flag and both counts.
     */
    private static final String EXTRA_IS_SUPPORT_CLOUD_STORAGE = "extra_is_support_cloud";
    private static final String EXTRA_IS_BATTERY_DOORBELL = "extra_is_battery_doorbell";
    private static final String EXTRA_IS_AUDIO_LIBRARY = "extra_is_audio_library";
    private static final String EXTRA_CLOUD_VOICE_COUNT = "extra_cloud_voice_count";
    private static final String EXTRA_SD_CARD_VOICE_COUNT = "extra_sd_card_voice_count";

    /**
     * View references filled by initViews. batteryDoorbellLayout is looked up only in doorbell
     * mode, and libraryLayout only in doorbell or audio library mode, so otherwise they stay null.
     */
    public ViewGroup cloudContainer;
    public ViewGroup cloudRingtoneLayout;
    public ViewGroup sdCardRingtoneLayout;
    public ViewGroup batteryDoorbellLayout;
    public ViewGroup libraryLayout;
    public TextView cloudSelectedTab;
    public TextView localSelectedTab;
    public View audioLibraryHintView;

    public TextView emptyHintText;
    public View cloudHelpIcon;
    public View closeView;

    /**
     * initViews reads this once for the description text, and null falls back to the default
     * ringtone title; in audio library mode initViews overwrites it just before that read.
     */
    public String title;
    public boolean isSupportCloud;
    public boolean isBatteryDoorbell;
    public boolean isAudioLibrary;
    /**
     * Set only by selectTab. checkVoiceLimit uses it to choose which count to test, and the cloud
     * and SD card callbacks receive it.
     */
    public int selectedTabIndex;
    public RingtoneTypeListener listener;

    /**
     * Voice counts already stored per storage. initData reads them only for a cloud instance;
     * otherwise both stay 0.
     */
    public int cloudVoiceCount;
    public int sdCardVoiceCount;

    /**
     * Each callback gets the dialog itself so the listener can dismiss it, because no row click
     * here dismisses the dialog on its own.
     */
    public interface RingtoneTypeListener {
        void onCloudVoiceClicked(DialogFragment dialog, int selectedTabIndex);

        void onSdCardVoiceClicked(DialogFragment dialog, int selectedTabIndex);

        void onBatteryDoorbellClicked(DialogFragment dialog);

        void onLibraryClicked(DialogFragment dialog);
    }

    /**
     * Plain mode: cloud support is off, and the doorbell and library flags are absent, so they
     * read as false.
     */
    public static SettingCustomRingtoneTypeDialog newInstance() {
        MethodTrace.enter(99612);
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_SUPPORT_CLOUD_STORAGE, false);
        SettingCustomRingtoneTypeDialog fragment = new SettingCustomRingtoneTypeDialog();
        fragment.setArguments(args);
        MethodTrace.exit(99612);
        return fragment;
    }

    /**
     * The only factory that stores voice counts. With cloudVoiceCount 10, checkVoiceLimit refuses
     * a click while the cloud tab is selected.
     */
    public static SettingCustomRingtoneTypeDialog newCloudInstance(int cloudVoiceCount, int sdCardVoiceCount) {
        MethodTrace.enter(99613);
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_SUPPORT_CLOUD_STORAGE, true);
        args.putInt(EXTRA_CLOUD_VOICE_COUNT, cloudVoiceCount);
        args.putInt(EXTRA_SD_CARD_VOICE_COUNT, sdCardVoiceCount);
        SettingCustomRingtoneTypeDialog fragment = new SettingCustomRingtoneTypeDialog();
        fragment.setArguments(args);
        MethodTrace.exit(99613);
        return fragment;
    }

    /**
     * Doorbell mode when the flag is true: onCreateView then inflates the doorbell layout, and
     * initViews wires its two extra rows.
     */
    public static SettingCustomRingtoneTypeDialog newBatteryDoorbellInstance(boolean isBatteryDoorbell) {
        MethodTrace.enter(99614);
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_SUPPORT_CLOUD_STORAGE, false);
        args.putBoolean(EXTRA_IS_BATTERY_DOORBELL, isBatteryDoorbell);
        SettingCustomRingtoneTypeDialog fragment = new SettingCustomRingtoneTypeDialog();
        fragment.setArguments(args);
        MethodTrace.exit(99614);
        return fragment;
    }

    /**
     * Audio library mode: initViews relabels the two standard rows and shows the library row with
     * its hint.
     */
    public static SettingCustomRingtoneTypeDialog newAudioLibraryInstance() {
        MethodTrace.enter(99615);
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_SUPPORT_CLOUD_STORAGE, false);
        args.putBoolean(EXTRA_IS_AUDIO_LIBRARY, true);
        SettingCustomRingtoneTypeDialog fragment = new SettingCustomRingtoneTypeDialog();
        fragment.setArguments(args);
        MethodTrace.exit(99615);
        return fragment;
    }

    /**
     * Returns true without any check when cloud is not supported. Otherwise the count of the
     * selected tab is compared with the fixed limit of 10. With the cloud tab (index 1) and
     * cloudVoiceCount 10, 10 >= 10 gives false and a toast; with the local tab and
     * sdCardVoiceCount 9 it returns true. The toast needs a CommonBaseActivity host, but false is
     * returned either way.
     */
    public final boolean checkVoiceLimit() {
        MethodTrace.enter(99609);
        if (!isSupportCloud) {
            MethodTrace.exit(99609);
            return true;
        }
        int currentCount;
        int stringId;
        if (selectedTabIndex == 1) {
            currentCount = cloudVoiceCount;
            stringId = R.string.setting_cloud_ringtone_tab_cloud_message;
        } else {
            currentCount = sdCardVoiceCount;
            stringId = R.string.setting_cloud_ringtone_tab_sd_card_message;
        }
        // The same 10 is both the limit and the number formatted into the message.
        if (currentCount >= 10) {
            if (getActivity() instanceof CommonBaseActivity) {
                ((CommonBaseActivity) getActivity()).showToast(getString(stringId, 10));
            }
            MethodTrace.exit(99609);
            return false;
        }
        MethodTrace.exit(99609);
        return true;
    }

    /**
     * Looks up and wires every row, picks labels for doorbell or audio library mode, and finally
     * sets tab visibility and the starting tab from isSupportCloud, which initData must already
     * have set.
     */
    public final void initViews(@NonNull View dialogView) {
        MethodTrace.enter(99605);
        cloudHelpIcon = dialogView.findViewById(R.id.setting_ringtone_type_dialog_cloud_storage_help_tips);
        cloudHelpIcon.setOnClickListener(this);
        closeView = dialogView.findViewById(R.id.setting_ringtone_type_dialog_close_tv);
        closeView.setOnClickListener(this);
        cloudRingtoneLayout = dialogView.findViewById(R.id.setting_ringtone_type_dialog_cloud_storage_rl);
        cloudRingtoneLayout.setOnClickListener(this);
        sdCardRingtoneLayout = dialogView.findViewById(R.id.setting_ringtone_type_dialog_sd_card_rl);
        sdCardRingtoneLayout.setOnClickListener(this);
        // In doorbell mode both the doorbell row and its library row come from the doorbell layout
        // that onCreateView inflated.
        if (isBatteryDoorbell) {
            batteryDoorbellLayout = dialogView.findViewById(R.id.setting_ringtone_type_dialog_battery_doorbell_rl);

            libraryLayout = dialogView.findViewById(R.id.setting_ringtone_type_dialog_library_rl);
            TPViewUtils.setOnClickListenerTo(this, batteryDoorbellLayout, libraryLayout);
        }
        // The title is set here, before emptyHintText reads it below, so in this mode the library
        // title replaces any title the caller set.
        if (isAudioLibrary) {
            libraryLayout = dialogView.findViewById(R.id.setting_ringtone_type_dialog_audio_library_rl);
            audioLibraryHintView = dialogView.findViewById(R.id.setting_ringtone_type_dialog_audio_library_hint_tv);
            TPViewUtils.setOnClickListenerTo(this, libraryLayout, audioLibraryHintView);

            setTitle(getString(R.string.setting_custom_audio_library_title));
            TPViewUtils.setText((TextView) dialogView.findViewById(R.id.setting_ringtone_type_dialog_cloud_storage_tv), getString(R.string.setting_custom_battery_doorbell_name));

            TPViewUtils.setText((TextView) dialogView.findViewById(R.id.setting_ringtone_type_dialog_sd_card_tv), getString(R.string.setting_custom_audio_library_name));
            TPViewUtils.setVisibility(View.VISIBLE, libraryLayout);
        }

        // Both tab views get click listeners even when the tab container is hidden below.
        cloudSelectedTab = dialogView.findViewById(R.id.setting_ringtone_type_dialog_cloud_tab_tv);
        cloudSelectedTab.setOnClickListener(this);
        localSelectedTab = dialogView.findViewById(R.id.setting_ringtone_type_dialog_local_tab_tv);
        localSelectedTab.setOnClickListener(this);

        cloudContainer = dialogView.findViewById(R.id.setting_ringtone_type_dialog_tab_rl);
        emptyHintText = dialogView.findViewById(R.id.setting_ringtone_type_dialog_desc_tv);
        emptyHintText.setText(title == null ? getString(R.string.setting_custom_ringtone_title) : title);

        // The tab container and help icon show only with cloud support; the plain description text
        // shows only without it.
        cloudContainer.setVisibility(isSupportCloud ? View.VISIBLE : View.GONE);
        cloudHelpIcon.setVisibility(isSupportCloud ? View.VISIBLE : View.GONE);
        emptyHintText.setVisibility(isSupportCloud ? View.GONE : View.VISIBLE);
        // A cloud instance starts on the cloud tab (index 1); any other instance starts on the
        // local tab (index 0).
        selectTab(isSupportCloud);

        MethodTrace.exit(99605);
    }

    /**
     * The parameter shadows the field of the same name and decides the tab, not cloud support. A
     * background resource of 0 removes the highlight from the other tab.
     */
    public final void selectTab(boolean isSupportCloud) {
        MethodTrace.enter(99610);
        // 1: cloud tab, 0: local tab
        selectedTabIndex = isSupportCloud ? 1 : 0;
        if (isSupportCloud) {
            cloudSelectedTab.setBackgroundResource(R.drawable.setting_ringtone_type_tab_selected_bg);
            localSelectedTab.setBackgroundResource(0);
        } else {
            cloudSelectedTab.setBackgroundResource(0);
            localSelectedTab.setBackgroundResource(R.drawable.setting_ringtone_type_tab_selected_bg);
        }
        MethodTrace.exit(99610);
    }

    /**
     * Styles the dialog window as a full-width sheet at the bottom with a light dim. onStart calls
     * it because the dialog's window exists by then; without a dialog or window nothing changes.
     */
    public final void setupWindow() {
        MethodTrace.enter(99611);
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                View decor = window.getDecorView();
                // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges.
                decor.setPadding(0, 0, 0, 0);
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.dimAmount = 0.3F;
                window.setWindowAnimations(R.style.PopBotWinAnim);
                window.setAttributes(layoutParams);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // Back presses and outside touches do not close the sheet, so the close row is the
                // way out.
                getDialog().setCancelable(false);
                getDialog().setCanceledOnTouchOutside(false);
            }
        }
        MethodTrace.exit(99611);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRingtoneTypeListener(RingtoneTypeListener listener) {
        this.listener = listener;
    }

    /**
     * Explains the audio library limit in a one-button dialog; the button dismisses it through
     * onTipsButtonClick.
     */
    public final void showLimitTips() {
        MethodTrace.enter(99608);
        TipsDialog displayTipsDialog = TipsDialog.newInstance(getString(R.string.setting_custom_audio_library_limit_tips_title),
                getString(R.string.setting_custom_audio_library_limit_tips_content), false, false)
                .addButton(2, getString(R.string.setting_got_it));
        displayTipsDialog.setOnClickListener((which, tag) -> onTipsButtonClick(which, tag));
        displayTipsDialog.show(getParentFragmentManager(), TAG);
        MethodTrace.exit(99608);
    }

    /**
     * Dismisses the tips dialog whichever button index was pressed.
     */
    public static void onTipsButtonClick(int which, TipsDialog tag) {
        MethodTrace.enter(99616);
        TipsDialog dialog = tag;
        dialog.dismiss();
        MethodTrace.exit(99616);
    }

    /**
     * With no arguments the cloud flag is false and the counts keep their default of 0.
     */
    public final void initData() {
        MethodTrace.enter(99604);
        isSupportCloud = getArguments() != null && getArguments().getBoolean(EXTRA_IS_SUPPORT_CLOUD_STORAGE, false);
        if (isSupportCloud) {
            cloudVoiceCount = getArguments().getInt(EXTRA_CLOUD_VOICE_COUNT);
            sdCardVoiceCount = getArguments().getInt(EXTRA_SD_CARD_VOICE_COUNT);
        }
        MethodTrace.exit(99604);
    }

    /**
     * Reports every click to TrackProxy, then dispatches by view id. The cloud, SD card, doorbell
     * and doorbell library rows must pass checkVoiceLimit before the listener is called; the audio
     * library row and the tab and help views skip that check. Each early return closes the trace
     * with the same id.
     */
    @Override
    public void onClick(View v) {
        MethodTrace.enter(99607);
        TrackProxy.INSTANCE.onViewClicked(v);
        final int id = v.getId();
        if (id == R.id.setting_ringtone_type_dialog_cloud_storage_help_tips) {
            // The help text is formatted with 10 twice, the same limit that checkVoiceLimit
            // enforces.
            TipsDialog displayTipsDialog = TipsDialog.newInstance(getString(R.string.setting_cloud_storage_capacity),
                    getString(R.string.setting_cloud_storage_capacity_content, 10, 10), false, false)
                    .addButton(2, getString(R.string.playback_delete_popup_cancel));
            displayTipsDialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                @Override
                public void onButtonClickListener(int which, TipsDialog tag) {
                    MethodTrace.enter(99601);
                    tag.dismiss();
                    MethodTrace.exit(99601);
                }
            });
            displayTipsDialog.show(getParentFragmentManager(), TAG);
        } else if (id == R.id.setting_ringtone_type_dialog_close_tv) {
            // The close row is the only click that makes this dialog dismiss itself.
            dismiss();
        } else if (id == R.id.setting_ringtone_type_dialog_cloud_storage_rl) {
            // A refused click shows the limit toast, and nothing reaches the listener.
            if (!checkVoiceLimit()) {
                MethodTrace.exit(99607);
                return;
            }
            if (listener != null) {
                listener.onCloudVoiceClicked(this, selectedTabIndex);
            }
        } else if (id == R.id.setting_ringtone_type_dialog_sd_card_rl) {
            if (!checkVoiceLimit()) {
                MethodTrace.exit(99607);
                return;
            }
            if (listener != null) {
                listener.onSdCardVoiceClicked(this, selectedTabIndex);
            }
        } else if (id == R.id.setting_ringtone_type_dialog_audio_library_rl) {
            // The audio library row has no limit check and reports straight to the listener.
            if (listener != null) {
                listener.onLibraryClicked(this);
            }
        } else if (id == R.id.setting_ringtone_type_dialog_audio_library_hint_tv) {
            showLimitTips();
        } else if (id == R.id.setting_ringtone_type_dialog_battery_doorbell_rl) {
            if (!checkVoiceLimit()) {
                MethodTrace.exit(99607);
                return;
            }
            if (listener != null) {
                listener.onBatteryDoorbellClicked(this);
            }
        } else if (id == R.id.setting_ringtone_type_dialog_library_rl) {
            if (!checkVoiceLimit()) {
                MethodTrace.exit(99607);
                return;
            }
            if (listener != null) {
                listener.onLibraryClicked(this);
            }
        } else if (id == R.id.setting_ringtone_type_dialog_cloud_tab_tv) {
            // Tab clicks only move the highlight and selectedTabIndex; nothing goes to the
            // listener until a row is clicked.
            selectTab(true);
        } else if (id == R.id.setting_ringtone_type_dialog_local_tab_tv) {
            selectTab(false);
        }
        MethodTrace.exit(99607);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MethodTrace.enter(99602);
        super.onCreate(savedInstanceState);
        // These flags are read here rather than in initData because onCreateView needs
        // isBatteryDoorbell to choose the layout before initData runs.
        isBatteryDoorbell = getArguments() != null && getArguments().getBoolean(EXTRA_IS_BATTERY_DOORBELL, false);
        isAudioLibrary = getArguments() != null && getArguments().getBoolean(EXTRA_IS_AUDIO_LIBRARY, false);
        MethodTrace.exit(99602);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MethodTrace.enter(99603);
        // The doorbell layout in doorbell mode, the small layout otherwise.
        View dialogView = inflater.inflate(isBatteryDoorbell ? R.layout.setting_small_alarm_ringtone_type_dialog : R.layout.setting_ringtone_type_dialog_small, container, false);
        if (getDialog() != null) {
            // Removes the title bar from the dialog window while the dialog is being built.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // initData must come first, because initViews reads isSupportCloud and the counts that
        // initData sets.
        initData();
        initViews(dialogView);
        MethodTrace.exit(99603);
        return dialogView;
    }

    @Override
    public void onStart() {
        MethodTrace.enter(99606);
        super.onStart();
        // Runs after super.onStart so the window attributes apply to the dialog once it is shown.
        setupWindow();
        MethodTrace.exit(99606);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.enter(99620);
        // Each lifecycle change is reported to TrackProxy before the superclass call.
        TrackProxy.INSTANCE.onFragmentVisibilityChanged(this, hidden);
        super.onHiddenChanged(hidden);
        MethodTrace.exit(99620);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(99619);
        TrackProxy.INSTANCE.onFragmentHidden(this);
        super.onPause();
        MethodTrace.exit(99619);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(99618);
        TrackProxy.INSTANCE.onFragmentShown(this);
        super.onResume();
        MethodTrace.exit(99618);
    }
}
