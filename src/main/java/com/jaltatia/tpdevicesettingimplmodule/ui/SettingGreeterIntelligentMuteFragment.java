/*
 * Edits a greeter's intelligent mute setting: an on/off switch, a trigger time from 2 to 5 and a
 * duration from 1 to 30 minutes. initData copies the current GreeterConfig instance into
 * greeterBean and builds the option labels, then initViews binds the rows and calls refreshViews.
 * Each edit changes greeterBean and calls saveSettings, which sends all three values through
 * alarmSettingProvider.setAudioPlayMode. When the response arrives, greeterBean is copied again
 * from GreeterConfig and the screen is redrawn, whether or not the request succeeded. The two
 * detail rows are visible only while mute is enabled.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import app.async.ResponseCallback;

import ui.binding2.SwitchRowBinding;

import com.jaltatia.tpdevicesettingimplmodule.bean.GreeterBean;
import com.jaltatia.tplibcomm.ui.dialog.SettingSelectDialog;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.view.AnimationSwitch;
import com.jaltatia.uifoundation.wheelpicker.TPMultiWheelDialog;
import com.jaltatia.util.TPViewUtils;

import devicesetting.GreeterConfig;

import app.dialog2.TimeWheelDialog;

import java.util.ArrayList;

import app.res.ColorRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.track2.TrackProxy;

public class SettingGreeterIntelligentMuteFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {

    public static final String TAG = SettingGreeterIntelligentMuteFragment.class.getSimpleName();

    public AnimationSwitch muteSwitch;
    public RelativeLayout triggerTimeLayout;
    public RelativeLayout durationLayout;
    public TextView triggerTimeText;
    public TextView durationText;

    /**
     * Working copy that the controls edit; it is replaced by a new copy after each save response.
     */
    public GreeterBean greeterBean;
    public String selectedTime;
    public final ArrayList<String> triggerTimeOptions = new ArrayList<>();
    public final ArrayList<String> durationOptions = new ArrayList<>();

    @Override
    public boolean isSettingEnabled() {
        return false;
    }

    @Override
    public void onSettingViewCreated(@Nullable final Bundle savedInstanceState) {
        super.onSettingViewCreated(savedInstanceState);
        initData();
        initViews(rootView);
    }

    public SwitchRowBinding inflateBinding(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
        return SwitchRowBinding.inflate(inflater, parent, false);
    }

    public final void initViews(final View v) {
        this.initTitleBar();
        this.muteSwitch = v.findViewById(ViewIds.setting_greeter_intelligent_mute_switch);
        this.muteSwitch.setOnClickListener(this);
        this.triggerTimeLayout = v.findViewById(ViewIds.setting_greeter_intelligent_mute_first_layout);
        this.triggerTimeLayout.setOnClickListener(this);
        this.triggerTimeText = v.findViewById(ViewIds.setting_greeter_intelligent_mute_first_tv);
        this.durationLayout = v.findViewById(ViewIds.setting_greeter_intelligent_mute_second_layout);
        this.durationLayout.setOnClickListener(this);
        this.durationText = v.findViewById(ViewIds.setting_greeter_intelligent_mute_second_value_tv);
        refreshViews();
    }

    public final void showTriggerTimeDialog() {
        // The preselected row is found by matching the displayed text, which refreshViews builds
        // with the same unit string. A value missing from the list gives index -1.
        selectedTime = triggerTimeText.getText().toString();
        SettingSelectDialog.newInstance(getString(StringRes.greeter_mute_trigger_time_title), triggerTimeOptions,
                triggerTimeOptions.indexOf(selectedTime))
                .setSelectListener(new SettingSelectDialog.SelectListener() {
                    @Override
                    public void onItemSelected(final SettingSelectDialog dialog, final String item) {
                        dialog.dismiss();
                        // the options start at a trigger time of 2
                        greeterBean.setTriggerTime(triggerTimeOptions.indexOf(item) + 2);
                        saveSettings();
                    }
                }).show(getParentFragmentManager(), TAG);
    }

    public final void toggleMute() {
        // The switch animation and row visibility follow the local value right away, before the
        // save responds; handleResult later redraws from GreeterConfig.
        greeterBean.setMuteEnable(!greeterBean.isMuteEnable());
        saveSettings();
        muteSwitch.startSwitchAnimation(greeterBean.isMuteEnable());
        setLayoutsVisible(greeterBean.isMuteEnable());
    }

    public final void showDurationDialog() {
        TimeWheelDialog.Builder builder = new TimeWheelDialog.Builder(this.settingActivity);
        // Only the middle wheel reflects the setting. Its start index is minutes minus one: 300
        // seconds gives 5 minutes, so index 4 and label "5". The first and third wheels start at
        // index 0.
        builder.add(TPMultiWheelDialog.HOUR_LABELS_24, 0, true, false)
                .add(this.durationOptions, greeterBean.getSeconds() / 60 - 1, true, true)
                .add(TPMultiWheelDialog.SECOND_LABELS, 0, true, false)
                .setOnConfirmClickListener(new TPMultiWheelDialog.OnTitleClickListener() {
                            @Override
                            public void onConfirmClicked(final String... items) {
                                // items[1] is the minutes label, so "5" becomes 300 seconds.
                                greeterBean.setSeconds(Integer.valueOf(items[1]) * 60);
                                saveSettings();
                            }

                            @Override
                            public void onCancelClicked() {

                            }
                        }).build().showFromBottom();

    }

    public final void saveSettings() {
        // Sends the mute flag, trigger time and seconds together, so every single edit resends all
        // three values.
        alarmSettingProvider.setAudioPlayMode(getMainScope(), deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId,
                greeterBean.isMuteEnable(), greeterBean.getTriggerTime(), greeterBean.getSeconds(), new ResponseCallback() {
            @Override
            public void onRequest() {
                showLoading("");
            }

            public void handleResult(final int ret, final kotlin.Unit result, final String errorMessage) {
                dismissLoading();
                // A nonzero ret shows the network error text, and the refresh below still runs.
                if(ret != 0){
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(ret));
                }
                greeterBean = GreeterConfig.Companion.getInstance().copy();
                refreshViews();
            }

            @Override
            public void callback(final int ret, final Object result, final String errorMessage) {
                // Forwards the untyped callback to handleResult, casting the result to
                // kotlin.Unit.
                handleResult(ret, (kotlin.Unit) result, errorMessage);
            }

        });
    }

    public final void initData() {
        greeterBean = GreeterConfig.Companion.getInstance().copy();
        // i runs from 2 to 5, giving four labels, so a list index plus 2 equals the trigger time.
        for (int i = 2; i < 6; i++) {
            triggerTimeOptions.add(i + getString(StringRes.greeter_trigger_time_unit));
        }
        // Builds labels "1" to "30", where each label is its index plus 1; this matches the
        // minutes-minus-one start index in showDurationDialog.
        for (int j = 0; j < 30; j++) {
            durationOptions.add(Integer.toString(j + 1));
        }
    }

    public final void initTitleBar() {
        titleBar.updateLeftImage(this);
        titleBar.updateCenterText(getString(StringRes.greeter_intelligent_mute_title),
                ContextCompat.getColor(requireContext(), ColorRes.title_bar_center_text));
    }

    @Override
    public ViewBinding initVB(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
        return inflateBinding(inflater, parent);
    }

    public final void setLayoutsVisible(final boolean visible) {
        TPViewUtils.setVisibility(visible ? View.VISIBLE : View.GONE, triggerTimeLayout, durationLayout);
    }

    public final void refreshViews() {
        muteSwitch.initAnimationSwitch(greeterBean.isMuteEnable());
        String triggerTime = greeterBean.getTriggerTime() + getString(StringRes.greeter_trigger_time_unit);
        triggerTimeText.setText(triggerTime);
        // Integer division drops leftover seconds, so 90 seconds shows as 1 minute.
        String duration = (greeterBean.getSeconds() / 60 ) + getString(StringRes.unit_minute); // shown in minutes
        durationText.setText(duration);
        setLayoutsVisible(greeterBean.isMuteEnable());
    }

    @Override
    public void onClick(final View v) {
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        // Close only finishes the host activity; each edit has already been saved when it was
        // made.
        if (id == ViewIds.setting_common_title_close) {
            settingActivity.finish();
        } else if (id == ViewIds.setting_greeter_intelligent_mute_switch) {
            toggleMute();
        } else if (id == ViewIds.setting_greeter_intelligent_mute_first_layout) {
            showTriggerTimeDialog();
        }
        else if(id == ViewIds.setting_greeter_intelligent_mute_second_layout){
            showDurationDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
