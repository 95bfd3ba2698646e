/*
 * Shows and edits a device's greeter settings: the on/off and people-greeter switches, a range
 * belt drawn over a camera image, volume, enter and leave ringtones, the mute detail and a
 * schedule. onSettingViewCreated runs initData, then initViews, then loadGreeterData, which starts
 * several async jobs at once: a settings request, an optional thumbnail download and two cloud
 * voice list requests. Four pending counters are shared by these jobs, and finishLoadingIfDone
 * hides the loading UI only when all of them have dropped to zero. Every write goes through
 * alarmSettingProvider, and a successful write re-copies greeterBean from the shared GreeterConfig
 * before the views are redrawn. Sub-screens are opened through DeviceSettingModifyActivity, and
 * onActivityResult re-reads the config and redraws.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean;
import com.jaltatia.tpdevicesettingexportmodule.bean.CloudVoiceEntryBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.GreeterBean;
import com.jaltatia.tpdownloader.DownloadCallback;
import com.jaltatia.tpdownloader.TPDownloadManager;
import app.devicehelper.AppUtils;
import com.jaltatia.tplibcomm.bean.DeviceLowPowerCapability;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.AnimationSwitch;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;
import com.jaltatia.util.TPViewUtils;

import app.async.ResponseCallback;
import app.res.ColorRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.track2.TrackProxy;
import devicesetting.GreeterConfig;
import kotlin.Unit;
import tracelog.MethodTrace;
import ui.binding2.ScrollSettingsBinding;

import java.util.ArrayList;
import java.util.List;

public class SettingGreeterFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener, DeviceSettingModifyActivity.ChannelChangeListener {
    public static final String TAG = SettingGreeterFragment.class.getSimpleName();

    /**
     * Tapping this layout opens the range belt editor. rangeBelt draws the greeter line over the
     * downloaded or fallback image.
     */
    public LinearLayout rangeBeltLayout;
    public PassengerFlowRangeBelt rangeBelt;

    public AnimationSwitch greeterSwitch;

    public AnimationSwitch peopleSwitch;

    public VolumeSeekBar volumeSeekBar;
    public TextView volumeText;

    public RelativeLayout peopleLayout;

    public TextView enterRingtoneText;
    public TextView leaveRingtoneText;

    public TextView muteText;

    public TextView planText;

    /**
     * Working copy of the GreeterConfig instance. refreshUi and the other refresh methods read
     * this copy, and it is replaced with a new copy after each successful request and on every
     * activity result.
     */
    public GreeterBean greeterBean;
    /**
     * Background image for the range belt. It holds the snapshot URI, the device's raw cover or a
     * downloaded file path. An empty or null path means a plain colour background.
     */
    public String greeterFilePath;
    /**
     * Both stay null until the first cloud list reply arrives. After that each is a list, which is
     * empty on error. getGreeterName searches both.
     */
    public ArrayList<CloudVoiceEntryBean> enterVoiceList, leaveVoiceList;

    /**
     * Decides whether the people row is shown, and whether turning the greeter on also sends true
     * for the people greeter.
     */
    public boolean peopleGreeterSupported = false;

    /**
     * Outstanding async work. The first two are incremented per request and decremented in
     * callbacks. The audio pair is set to 1 and reset to 0 rather than counted, so repeated loads
     * never stack above 1.
     */
    public int pendingDownloads = 0;
    public int pendingSettingLoads = 0;
    public int pendingEnterAudioLoads = 0;
    public int pendingLeaveAudioLoads = 0;

    /**
     * Must run before initViews and loadGreeterData. Both read the channel id, greeterBean and the
     * support flag filled in here.
     */
    public final void initData() {
        MethodTrace.begin(101305);

        deviceChannelId = settingActivity.getListType();
        greeterBean = GreeterConfig.Companion.getInstance().copy();
        greeterFilePath = settingActivity.getSnapshotUri();

        // The arguments 34 and false are passed as they stand. The result alone decides the
        // people-greeter features for this screen.
        peopleGreeterSupported = batterySettingProvider.isDetectionSupportPeopleEnhance(deviceSettingCategory,
                34, false);

        MethodTrace.end(101305);
    }

    public final void initTitleBar() {
        MethodTrace.begin(101312);

        titleBar.updateLeftImage(this);
        titleBar.updateCenterText(getString(StringRes.greeter_title), ContextCompat.getColor(requireContext(), ColorRes.title_text));

        MethodTrace.end(101312);
    }

    /**
     * Finds and wires every view. It needs greeterBean and deviceForSetting already set, because
     * the listeners it installs read them later.
     */
    public final void initViews(View view) {
        MethodTrace.begin(101309);

        // Channel tabs are built only for multi-sensor devices, and only while an activity is
        // attached.
        if (deviceForSetting.isMultiSensorStrictIPC() && settingActivity != null) {
            settingActivity.initChannelTabs();
        }

        initTitleBar();

        greeterSwitch = view.findViewById(ViewIds.greeter_switch);
        peopleSwitch = view.findViewById(ViewIds.greeter_people_switch);
        peopleLayout = view.findViewById(ViewIds.greeter_people_layout);
        TPViewUtils.setOnClickListenerTo(this, greeterSwitch, peopleSwitch);
        // The switch starts from the per-category entry of getConfigPlayIds, before any data
        // arrives. refreshUi later overwrites it with greeterBean's enable flag.
        greeterSwitch.startSwitchAnimation(GreeterConfig.Companion.getInstance().getConfigPlayIds().get(deviceSettingCategory));

        rangeBeltLayout = view.findViewById(ViewIds.greeter_range_belt_layout);
        rangeBeltLayout.setOnClickListener(this);
        rangeBelt = view.findViewById(ViewIds.greeter_range_belt);

        // Has to follow the findViewById for rangeBelt, since it resizes that view's layout
        // params.
        adjustRangeBeltHeight();

        // Only onSizeChanged does work. It re-applies greeterBean's line coordinates whenever the
        // belt changes size, for example after adjustRangeBeltHeight, so the line is redrawn for
        // the new bounds.
        rangeBelt.setResponseOnTouch(new PassengerFlowRangeBelt.RangeBeltListener() {
            @Override
            public void onRangeMoving() {
            }

            @Override
            public void onSizeChanged() {
                MethodTrace.begin(101282);
                rangeBelt.setRange(greeterBean.getGreeterLine().getStartX(),
                        greeterBean.getGreeterLine().getStartY(),
                        greeterBean.getGreeterLine().getEndX(),
                        greeterBean.getGreeterLine().getEndY());
                MethodTrace.end(101282);
            }

            @Override
            public void onHandleTouched() {
            }

            @Override
            public void onTouchOutside() {
            }
        });

        enterRingtoneText = view.findViewById(ViewIds.greeter_enter_ringtone_tv);
        leaveRingtoneText = view.findViewById(ViewIds.greeter_leave_ringtone_tv);
        view.findViewById(ViewIds.greeter_enter_ringtone_layout).setOnClickListener(this);
        view.findViewById(ViewIds.greeter_leave_ringtone_layout).setOnClickListener(this);

        volumeText = view.findViewById(ViewIds.greeter_volume_tv);
        volumeSeekBar = view.findViewById(ViewIds.greeter_volume_seekbar);

        // onTouchResponse only updates the label while dragging. onTouchFinish sends the final
        // progress once the touch ends.
        volumeSeekBar.setResponseOnTouch(new VolumeSeekBar.ResponseOnTouch() {
            @Override
            public void onTouchFinish(int progress) {
                MethodTrace.begin(101287);

                // The callback re-copies greeterBean and refreshes the volume views whether or not
                // errCode is 0. The seek bar therefore ends at whatever volume GreeterConfig holds
                // after the request.
                alarmSettingProvider.setAudioLoop(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId,
                        progress, deviceForSetting.isSupportAudioLib(), new ResponseCallback<Unit>() {
                            @Override
                            public void onRequest() {
                                MethodTrace.begin(101283);
                                showLoading("");
                                MethodTrace.end(101283);
                            }

                            @Override
                            public void callback(int errCode, Unit data, String msg) {
                                MethodTrace.begin(101284);
                                dismissLoading();
                                greeterBean = GreeterConfig.Companion.getInstance().copy();
                                refreshVolumeView();
                                if (errCode != 0) {
                                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(errCode));
                                }

                                MethodTrace.end(101284);
                            }
                        });

                MethodTrace.end(101287);
            }

            @Override
            public void onTouchResponse(int progress) {
                MethodTrace.begin(101286);

                // A progress of 40 is shown as "40%".
                volumeText.setText(String.valueOf(progress).concat("%"));

                MethodTrace.end(101286);
            }
        });

        volumeSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent motionEvent) {
                MethodTrace.begin(101288);
                // keep the scroll view from stealing the seek bar's drag
                NestedScrollView nestedScrollView = view.findViewById(ViewIds.setting_scroll_view);
                nestedScrollView.requestDisallowInterceptTouchEvent(true);
                MethodTrace.end(101288);
                // Returning false leaves the event unconsumed, so the seek bar still receives and
                // handles the drag itself.
                return false;
            }
        });

        muteText = view.findViewById(ViewIds.greeter_detail_tv);

        view.findViewById(ViewIds.greeter_detail_layout).setOnClickListener(this);

        planText = view.findViewById(ViewIds.greeter_plan_tv);

        view.findViewById(ViewIds.greeter_plan_layout).setOnClickListener(this);

        // Runs last, after the title bar and all settings rows are bound.
        showLowPowerHint(view);

        MethodTrace.end(101309);
    }

    /**
     * Redraws every settings view from greeterBean. It runs after a successful settings load and
     * on each activity result, and it needs initViews to have run first.
     */
    public final void refreshUi() {
        MethodTrace.begin(101310);

        greeterSwitch.startSwitchAnimation(greeterBean.isGreeterEnable());

        rangeBelt.setRange(greeterBean.getGreeterLine().getStartX(), greeterBean.getGreeterLine().getStartY(),
                greeterBean.getGreeterLine().getEndX(), greeterBean.getGreeterLine().getEndY());

        // The volume, ringtone names and mute text are all read from the same greeterBean snapshot
        // as the switch and the line.
        refreshVolumeView();

        updateRingtoneNames();

        muteText.setText(greeterBean.isMuteEnable() ? StringRes.greeter_mute_on : StringRes.greeter_mute_off);

        refreshPlanText();

        // Sets the people switch and shows or hides the people row, based on greeterBean and
        // peopleGreeterSupported.
        refreshPlanVisibility();

        MethodTrace.end(101310);
    }

    /**
     * Height-to-width ratio for the range belt: 1 for fisheye devices, 0.28125 (9/32) for
     * dual-stitch devices, and 0.5625 (9/16) for all others. Fisheye is checked first, so a device
     * that reports both uses 1.
     */
    public final double getAspectRatio() {
        MethodTrace.begin(101316);
        if (deviceForSetting.isSupportFishEye()) {
            MethodTrace.end(101316);
            return 1;
        } else if (deviceForSetting.isSupportDualStitch()) {
            MethodTrace.end(101316);
            return 0.28125;
        } else {
            MethodTrace.end(101316);
            return 0.5625;
        }
    }


    /**
     * Returns true only when a download was started and pendingDownloads was raised. On false the
     * caller must draw the background itself, because no callback will do it. Devices without
     * thumbnail download support return false at once and keep their current path.
     */
    public final boolean downloadGreeterFile() {
        MethodTrace.begin(101314);
        if (!deviceForSetting.isSupportThumbDownload()) {
            MethodTrace.end(101314);
            return false;
        }

        // An empty path is first looked up as the device's raw cover; only if that also
        // comes back empty does it fall back to the snapshot URI and skip the download. The
        // assignment inside the condition keeps the looked-up path for the download below. A
        // non-empty path skips the lookup entirely.
        if ((greeterFilePath == null || greeterFilePath.isEmpty()) && (greeterFilePath = AppUtils.INSTANCE.getRawDeviceCover(
                deviceForSetting.getDevID(), deviceSettingCategory)).isEmpty()) {
            greeterFilePath = settingActivity.getSnapshotUri();
            MethodTrace.end(101314);
            return false;
        }

        // The counter is raised before the request starts, so a finishLoadingIfDone call from
        // another job meanwhile keeps waiting for the download.
        pendingDownloads++;
        TPDownloadManager.INSTANCE.downloadReqPreviewThumb(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, greeterFilePath, new DownloadCallback() {
            @Override
            public void onCallback(int type, int progress, long slice, String filePath) {
                MethodTrace.begin(101290);
                // Type 5 takes the returned path, falling back to the snapshot URI when it is
                // empty. Type 6 falls back to the snapshot URI directly. Any other type changes
                // nothing and leaves the counter raised.
                if (type == 5) {
                    greeterFilePath = filePath;
                    if (greeterFilePath.isEmpty()) {
                        greeterFilePath = settingActivity.getSnapshotUri();
                    }
                    // Posting onto rangeBelt's queue runs the counter update and the redraw on the
                    // UI thread. The two handlers below do the same work and differ only in their
                    // trace ids.
                    rangeBelt.post(this::onFilePrepared);
                } else if (type == 6) {
                    greeterFilePath = settingActivity.getSnapshotUri();
                    rangeBelt.post(this::onFileFailed);
                }
                MethodTrace.end(101290);
            }

            private void onFilePrepared() {
                MethodTrace.begin(101292);
                pendingDownloads--;
                refreshBackground();
                finishLoadingIfDone();
                MethodTrace.end(101292);
            }

            private void onFileFailed() {
                MethodTrace.begin(101291);
                pendingDownloads--;
                refreshBackground();
                finishLoadingIfDone();
                MethodTrace.end(101291);
            }
        });

        MethodTrace.end(101314);
        return true;
    }

    /**
     * Turning the greeter on sends true for the people greeter when it is supported, and null
     * otherwise. Turning it off always sends null for the people greeter. Motor devices go through
     * the confirm dialog first.
     */
    public final void toggleGreeter() {
        MethodTrace.begin(101326);

        boolean supportMotor = (deviceForSetting.isSupportMotor() || deviceForSetting.isSupportMotorByPtzCapability(deviceSettingCategory));

        // devices with a motor ask for confirmation before the greeter is turned on
        if (supportMotor && !greeterBean.isGreeterEnable()) {
            TipsDialog.newInstance(getString(StringRes.greeter_motor_tips_title),
                            getString(StringRes.greeter_motor_tips_content),
                            false, false)
                    .addButton(2, getString(StringRes.greeter_motor_tips_confirm))
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int type, TipsDialog tipsDialog) {
                            MethodTrace.begin(101293);
                            // The dialog adds only button type 2, so only that button dismisses it
                            // and sends the request. The new state is read from greeterBean at the
                            // moment of the click.
                            if (type == 2) {
                                tipsDialog.dismiss();
                                setGreeterSwitches(!greeterBean.isGreeterEnable(), peopleGreeterSupported ? true : null);
                            }
                            MethodTrace.end(101293);
                        }
                    })
                    .show(getParentFragmentManager(), "support motor");
        } else if (greeterBean.isGreeterEnable()) {
            setGreeterSwitches(false, null);
        } else {
            setGreeterSwitches(true, peopleGreeterSupported ? true : null);
        }
        MethodTrace.end(101326);
    }

    /**
     * When init is true a loading dialog is shown; hideActivityProgress passes false to reload
     * without it. The settings request, the thumbnail work and the cloud lists all start here and
     * finish independently.
     */
    public final void loadGreeterData(boolean init) {
        MethodTrace.begin(101329);

        // Raised before the request, so the loading UI stays until this reply arrives.
        pendingSettingLoads++;
        alarmSettingProvider.setAudioMute(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId,
                deviceForSetting.isSupportAudioLib(), new ResponseCallback<Unit>() {
                    @Override
                    public void onRequest() {
                        MethodTrace.begin(101277);
                        if (init) {
                            showLoading("");
                        }
                        MethodTrace.end(101277);
                    }

                    @Override
                    public void callback(int errCode, Unit data, String msg) {
                        MethodTrace.begin(101278);
                        // The counter drops before the activity check, so a reply that arrives
                        // after teardown still leaves the counter at zero.
                        pendingSettingLoads--;
                        if (getActivity() == null || getActivity().isDestroyed()) {
                            MethodTrace.end(101278);
                            return;
                        }
                        dismissLoading();
                        // On error greeterBean and the views keep their previous values, and only
                        // a toast is shown.
                        if (errCode != 0) {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errCode));
                        } else {
                            greeterBean = GreeterConfig.Companion.getInstance().copy();
                            refreshUi();
                        }
                        finishLoadingIfDone();
                        MethodTrace.end(101278);
                    }
                });

        // With no download started, the background is drawn right away from the current path.
        if (!downloadGreeterFile()) {
            refreshBackground();
        }

        loadCloudAudioLists();

        MethodTrace.end(101329);
    }

    /**
     * Uses > 0, so counters that are zero or negative count as finished. Every job's completion
     * path calls this, and whichever job finishes last hides both the dialog and the activity
     * progress.
     */
    public final void finishLoadingIfDone() {
        MethodTrace.begin(101328);
        if (pendingDownloads > 0 || pendingSettingLoads > 0 || pendingEnterAudioLoads > 0 || pendingLeaveAudioLoads > 0) {
            // still loading
        } else {
            dismissLoading();
            setActivityProgress(false);
        }
        MethodTrace.end(101328);
    }

    /**
     * Boxed Booleans let either switch be left out: null means that switch is not being changed.
     * Both are passed through to setAudioOption as they are. For example (null, true) changes only
     * the people greeter, and after success only peopleSwitch is animated.
     */
    public final void setGreeterSwitches(Boolean greeterSwitchState, Boolean peopleGreeterSwitchState) {
        MethodTrace.begin(101327);

        alarmSettingProvider.setAudioOption(getMainScope(), deviceForSetting.getDevID(), deviceSettingCategory,
                deviceChannelId, greeterSwitchState, peopleGreeterSwitchState, new ResponseCallback<Unit>() {
                    @Override
                    public void onRequest() {
                        MethodTrace.begin(101294);
                        showLoading("");
                        MethodTrace.end(101294);
                    }

                    @Override
                    public void callback(int errCode, Unit data, String msg) {
                        MethodTrace.begin(101295);
                        dismissLoading();
                        if (errCode != 0) {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errCode));
                        } else {
                            // Only on success are the switches animated. On failure they keep
                            // their old animated state, which still matches greeterBean.
                            greeterBean = GreeterConfig.Companion.getInstance().copy();

                            if (greeterSwitchState != null) {
                                greeterSwitch.startSwitchAnimation(greeterSwitchState);
                                // The people row shows only when the new greeter state is on and
                                // the people greeter is supported. So (false, null) hides the row
                                // but leaves peopleSwitch as it was.
                                TPViewUtils.setVisibility(greeterSwitchState && peopleGreeterSupported ? View.VISIBLE : View.GONE, peopleLayout);
                            }

                            if (peopleGreeterSwitchState != null) {
                                peopleSwitch.startSwitchAnimation(peopleGreeterSwitchState);
                            }
                        }
                        MethodTrace.end(101295);
                    }
                });
        MethodTrace.end(101327);
    }

    /**
     * An enabled plan shows start time, end time and weekdays through the format string. If no
     * activity is attached, the previous text stays. A disabled plan shows the fixed disabled
     * string.
     */
    public final void refreshPlanText() {
        MethodTrace.begin(101311);

        if (greeterBean.getGreeterPlan().isPlanEnable()) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                planText.setText(getString(StringRes.greeter_plan_time_format,
                        greeterBean.getGreeterPlan().getStartTimeString(activity),
                        greeterBean.getGreeterPlan().getEndTimeString(activity),
                        greeterBean.getGreeterPlan().getWeekdaysString(activity)));
            }
        } else {
            planText.setText(getResources().getString(StringRes.greeter_plan_disabled));
        }
        MethodTrace.end(101311);
    }

    /**
     * An empty or null path paints a solid colour, but only while a context is attached. Otherwise
     * the file is decoded. If createFromPath returns null for a missing or unreadable file, the
     * previous background stays.
     */
    public final void refreshBackground() {
        MethodTrace.begin(101315);
        Drawable drawable;

        if (greeterFilePath == null || greeterFilePath.isEmpty()) {
            Context context = getContext();
            if (context != null) {
                rangeBelt.setBackgroundColor(ContextCompat.getColor(context, ColorRes.range_belt_background));
            }
        } else if ((drawable = Drawable.createFromPath(greeterFilePath)) != null) {
            rangeBelt.setBackground(drawable);
        }
        MethodTrace.end(101315);
    }

    public final void adjustRangeBeltHeight() {
        MethodTrace.begin(101317);
        if (getActivity() == null) {
            MethodTrace.end(101317);
            return;
        }
        // The cast expects rangeBelt's parent to be a LinearLayout. Any other parent would throw
        // ClassCastException here.
        LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) rangeBelt.getLayoutParams());

        // Screen width minus 16dp on each side. For example, a 1080px screen at density 3 gives
        // 1080 - 96 = 984px, and with ratio 0.5625 the height becomes 553 after truncating 553.5.
        int width = TPScreenUtils.getScreenSize(getActivity())[0] - TPScreenUtils.dp2px(2 * 16, getActivity());

        params.width = width;
        params.height = (int) (width * getAspectRatio());
        rangeBelt.setLayoutParams(params);
        // After the new height is set, the belt's size-change listener re-applies the line
        // coordinates.
        rangeBelt.requestLayout();

        MethodTrace.end(101317);
    }

    /**
     * Opens the detail screen with page code 2401 and an empty argument bundle.
     */
    public final void openDetailSettings() {
        MethodTrace.begin(101320);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                settingActivity,
                this, deviceForSetting.getDeviceID(),
                deviceSettingCategory,
                deviceChannelId,
                2401,
                new Bundle());
        MethodTrace.end(101320);
    }

    public final void openSettingPage() {
        MethodTrace.begin(101319);
        // The plan screen is opened with setting_page_type 2 and page code 201.
        Bundle args = new Bundle();
        args.putInt("setting_page_type", 2);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                settingActivity,
                this, deviceForSetting.getDeviceID(),
                deviceSettingCategory,
                deviceChannelId,
                201,
                args);
        MethodTrace.end(101319);
    }

    public final void openRangeBelt() {
        MethodTrace.begin(101325);
        // Launched from the activity's current fragment rather than from this one, with 1 as the
        // final argument.
        SettingRangeBeltActivity.launch(settingActivity.getCurrentFragment4(), deviceForSetting.getDevID(), deviceChannelId, deviceSettingCategory, 1);
        MethodTrace.end(101325);
    }

    /**
     * Direction 1 means enter and 2 means leave, as openAudioLib shows when it picks the ID.
     * Devices with the audio library get the library screen; others get the ringtone screen.
     */
    public final void openEnterRingtone() {
        MethodTrace.begin(101322);
        if (deviceForSetting.isSupportAudioLib()) {
            openAudioLib(1);
        } else {
            openRingtoneSetting(1);
        }
        MethodTrace.end(101322);
    }

    public final void openLeaveRingtone() {
        MethodTrace.begin(101321);
        if (deviceForSetting.isSupportAudioLib()) {
            openAudioLib(2);
        } else {
            openRingtoneSetting(2);
        }
        MethodTrace.end(101321);
    }

    /**
     * Waits until both cloud lists have been answered, so names that are missing from greeterBean
     * can be resolved from those lists.
     */
    public final void refreshRingtoneNamesIfLoaded() {
        MethodTrace.begin(101308);
        if (pendingEnterAudioLoads <= 0 && pendingLeaveAudioLoads <= 0) {
            updateRingtoneNames();
        }
        MethodTrace.end(101308);
    }

    /**
     * Each alarm-clock ID is converted to an audio ID and looked up in greeterBean, with true for
     * enter and false for leave. A result equal to the localized not-found text sends the lookup
     * to the cloud lists. The test compares displayed strings, so both sides must use the same
     * resource.
     */
    public final void updateRingtoneNames() {
        MethodTrace.begin(101303);
        String audioID = AudioRingtoneAdjustBean.getAudioIDFromAudioAlarmClockID(greeterBean.getEnterID());
        String ringtoneName = greeterBean.getGreeterFileNameByID(audioID, true);
        if (ringtoneName.equals(getString(StringRes.ringtone_name_not_found))) {
            ringtoneName = getGreeterName(audioID);
        }
        enterRingtoneText.setText(ringtoneName);

        audioID = AudioRingtoneAdjustBean.getAudioIDFromAudioAlarmClockID(greeterBean.getLeaveID());
        ringtoneName = greeterBean.getGreeterFileNameByID(audioID, false);
        if (ringtoneName.equals(getString(StringRes.ringtone_name_not_found))) {
            ringtoneName = getGreeterName(audioID);
        }
        leaveRingtoneText.setText(ringtoneName);
        MethodTrace.end(101303);
    }

    public final void refreshVolumeView() {
        MethodTrace.begin(101313);
        // The progress is posted so it is applied after the seek bar's pending layout. The label
        // is set at once, with the same number and a "%" suffix.
        volumeSeekBar.post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.begin(101289);
                volumeSeekBar.setProgress(greeterBean.getVolume());
                MethodTrace.end(101289);
            }
        });
        volumeText.setText(String.valueOf(greeterBean.getVolume()).concat("%"));
        MethodTrace.end(101313);
    }

    /**
     * When the people greeter is supported, the people switch mirrors greeterBean and the row is
     * visible only while the greeter is on. When it is not supported, the row is always hidden.
     */
    public final void refreshPlanVisibility() {
        MethodTrace.begin(101330);
        if (peopleGreeterSupported) {
            peopleSwitch.startSwitchAnimation(greeterBean.isGreeterPeopleEnable());

            TPViewUtils.setVisibility(greeterBean.isGreeterEnable() ? View.VISIBLE : View.GONE, peopleLayout);
        } else {
            TPViewUtils.setVisibility(View.GONE, peopleLayout);
        }
        MethodTrace.end(101330);
    }

    /**
     * Searches the enter list first, then the leave list, with an exact match on the file ID, and
     * returns the first match's text. Lists that are still null are skipped. If nothing matches,
     * the not-found string is returned.
     */
    public final String getGreeterName(String audioId) {
        MethodTrace.begin(101304);

        String unknown = getString(StringRes.ringtone_name_not_found);

        if (enterVoiceList != null) {
            for (int i = 0; i < enterVoiceList.size(); i++) {
                if (enterVoiceList.get(i).getFileId().equals(audioId)) {
                    String result = enterVoiceList.get(i).getText();
                    MethodTrace.end(101304);
                    return result;
                }
            }
        }

        if (leaveVoiceList != null) {
            for (int i = 0; i < leaveVoiceList.size(); i++) {
                if (leaveVoiceList.get(i).getFileId().equals(audioId)) {
                    String result = leaveVoiceList.get(i).getText();
                    MethodTrace.end(101304);
                    return result;
                }
            }
        }

        MethodTrace.end(101304);
        return unknown;
    }

    public final void loadCloudAudioLists() {
        MethodTrace.begin(101306);
        // Runs only on channel 0 for devices with the audio library. Otherwise the counters and
        // lists are left untouched, and the ringtone names come from greeterBean alone.
        if (deviceChannelId == 0 && deviceForSetting.isSupportAudioLib()) {
            // Set rather than incremented, so a reload while a request is still pending does not
            // require two replies.
            pendingEnterAudioLoads = 1;
            pendingLeaveAudioLoads = 1;
            // onRequest is empty, so these requests show no dialog of their own. The loading UI
            // stays up only through the shared counters.
            alarmSettingProvider.getCloudVoiceListByPage(true, "0", new ResponseCallback<List<AudioRingtoneAdjustBean>>() {
                @Override
                public void onRequest() {

                }

                @Override
                public void callback(int errCode, List<AudioRingtoneAdjustBean> data, String msg) {
                    MethodTrace.begin(101275);
                    // If the activity is gone, updateAudioLists is skipped and
                    // pendingEnterAudioLoads stays at 1.
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        MethodTrace.end(101275);
                        return;
                    }
                    updateAudioLists(data, true, errCode);
                    MethodTrace.end(101275);
                }
            });

            alarmSettingProvider.getCloudVoiceListByPage(false, "0", new ResponseCallback<List<AudioRingtoneAdjustBean>>() {
                @Override
                public void onRequest() {

                }

                @Override
                public void callback(int errCode, List<AudioRingtoneAdjustBean> data, String msg) {
                    MethodTrace.begin(101280);
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        MethodTrace.end(101280);
                        return;
                    }
                    updateAudioLists(data, false, errCode);
                    MethodTrace.end(101280);
                }
            });
        }
        MethodTrace.end(101306);
    }

    /**
     * Each reply replaces its whole list. On error the list becomes empty rather than null, so
     * getGreeterName finds nothing in it. Clearing the counter before the two calls below lets the
     * last reply trigger the name update and the finish.
     */
    public final void updateAudioLists(List<AudioRingtoneAdjustBean> data, boolean isEnterData, int errCode) {
        MethodTrace.begin(101307);
        if (isEnterData) {
            pendingEnterAudioLoads = 0;

            enterVoiceList = new ArrayList<>();
            if (errCode == 0) {
                for (AudioRingtoneAdjustBean adjustBean : data) {
                    enterVoiceList.add(new CloudVoiceEntryBean(adjustBean.getAudioID(), adjustBean.getAudioName()));
                }
            }
        } else {
            pendingLeaveAudioLoads = 0;

            leaveVoiceList = new ArrayList<>();
            if (errCode == 0) {
                for (AudioRingtoneAdjustBean adjustBean : data) {
                    leaveVoiceList.add(new CloudVoiceEntryBean(adjustBean.getAudioID(), adjustBean.getAudioName()));
                }
            }
        }
        refreshRingtoneNamesIfLoaded();
        finishLoadingIfDone();
        MethodTrace.end(101307);
    }

    @Override
    public void onChannelSelected(int channelId) {
        MethodTrace.begin(101331);
        // The selected channel id is stored in deviceSettingCategory, and the device settings are
        // re-read from the activity.
        deviceSettingCategory = channelId;
        deviceForSetting = settingActivity.refreshDeviceSetting();
        // A non-empty raw cover makes downloadGreeterFile skip its own lookup and download this
        // path directly.
        greeterFilePath = AppUtils.INSTANCE.getRawDeviceCover(deviceForSetting.getDevID(), deviceSettingCategory);
        loadGreeterData(true);
        MethodTrace.end(101331);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(101332);
        ScrollSettingsBinding binding = inflateBinding(inflater, container);
        MethodTrace.end(101332);
        return binding;
    }

    /**
     * Runs for every returning screen, whatever the request or result code. It refreshes from the
     * local GreeterConfig without sending the settings request again, then reloads the cloud lists
     * and the image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.begin(101301);

        super.onActivityResult(requestCode, resultCode, data);

        greeterBean = GreeterConfig.Companion.getInstance().copy();

        refreshUi();

        loadCloudAudioLists();

        // When no download starts, the path is re-read as the device's raw cover before
        // redrawing. A range belt edit made in the launched screen is then shown even without a
        // fresh download.
        if (!downloadGreeterFile()) {
            greeterFilePath = AppUtils.INSTANCE.getRawDeviceCover(
                    deviceForSetting.getDevID(), deviceSettingCategory);
            refreshBackground();
        }

        MethodTrace.end(101301);
    }

    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        MethodTrace.begin(101297);

        // The order matters: initData fills the state that initViews wires up, and
        // loadGreeterData's callbacks write into the views that initViews found.
        super.onSettingViewCreated(savedInstanceState);

        initData();
        initViews(rootView);
        loadGreeterData(true);

        MethodTrace.end(101297);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.begin(101318);

        // The click is reported to tracking before it is dispatched.
        TrackProxy.INSTANCE.onViewClicked(view);

        int id = view.getId();
        if (id == ViewIds.title_bar_left_iv) {
            // The back arrow closes the whole hosting activity, not just this fragment.
            settingActivity.finish();
        } else if (id == ViewIds.greeter_switch) {
            toggleGreeter();
        } else if (id == ViewIds.greeter_people_switch) {
            // Only the people greeter is inverted. Passing null for the greeter leaves the main
            // switch untouched.
            setGreeterSwitches(null, !greeterBean.isGreeterPeopleEnable());
        } else if (id == ViewIds.greeter_range_belt_layout) {
            openRangeBelt();
        } else if (id == ViewIds.greeter_enter_ringtone_layout) {
            openEnterRingtone();
        } else if (id == ViewIds.greeter_leave_ringtone_layout) {
            openLeaveRingtone();
        } else if (id == ViewIds.greeter_detail_layout) {
            openDetailSettings();
        } else if (id == ViewIds.greeter_plan_layout) {
            openSettingPage();
        }

        MethodTrace.end(101318);
    }

    /**
     * Instead of only hiding progress, this reloads all greeter data without showing the loading
     * dialog.
     */
    @Override
    public void hideActivityProgress() {
        MethodTrace.begin(101300);

        loadGreeterData(false);

        MethodTrace.end(101300);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(101299);

        super.onDestroy();

        MethodTrace.end(101299);
    }


    /**
     * Passes extra_from 0, the direction, and the current enter or leave ID as a string, then
     * opens page code 42.
     */
    public final void openAudioLib(int dir) {
        MethodTrace.begin(101324);
        Bundle args = new Bundle();
        args.putInt("extra_from", 0);
        args.putInt("extra_dir", dir);
        args.putString("setting_audio_lib_audio_id", (dir == 1)
                ? String.valueOf(greeterBean.getEnterID()) : String.valueOf(greeterBean.getLeaveID()));

        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                settingActivity,
                this, deviceForSetting.getDeviceID(),
                deviceSettingCategory,
                deviceChannelId,
                42, args);
        MethodTrace.end(101324);
    }

    /**
     * The direction is passed as setting_greeter_ringtone_type, and the page opened is 2402.
     */
    public final void openRingtoneSetting(int dir) {
        MethodTrace.begin(101323);
        Bundle args = new Bundle();
        args.putInt("setting_greeter_ringtone_type", dir);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                settingActivity,
                this, deviceForSetting.getDeviceID(),
                deviceSettingCategory,
                deviceChannelId,
                2402,
                args);
        MethodTrace.end(101323);
    }

    public final void showLowPowerHint(View view) {
        MethodTrace.begin(101302);
        // Skipped if the device is not set. The power-mode row then keeps its layout default.
        if (deviceForSetting == null) {
            MethodTrace.end(101302);
            return;
        }

        DeviceLowPowerCapability deviceLowPowerCapability = deviceForSetting.getLowPowerCapability();
        // The hint shows only when low power is supported, the device is not night-vision-only,
        // and power mode 1 is supported. Otherwise the row's visibility is not changed here.
        boolean isShowThermal = deviceForSetting.isSupportLowPower() && !deviceLowPowerCapability.isOnlySupportNightVisionMode()
                && deviceLowPowerCapability.isSupportPowerMode(1);

        TextView tvPowerModeName = view.findViewById(ViewIds.power_mode_name_tv);
        ConstraintLayout clPowerMode = view.findViewById(ViewIds.power_mode_layout);
        if (isShowThermal) {
            String thermalModeName = deviceLowPowerCapability.getPowerModeStr(1);
            tvPowerModeName.setText(getString(StringRes.power_mode_hint_format, thermalModeName));
            clPowerMode.setVisibility(View.VISIBLE);
        }

        MethodTrace.end(101302);
    }

    public ScrollSettingsBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(101298);
        // Passing false leaves attaching the root view to the fragment machinery instead of adding
        // it to container here.
        ScrollSettingsBinding binding = ScrollSettingsBinding.inflate(inflater, container, false);
        MethodTrace.end(101298);
        return binding;
    }
}
