/*
 * Lets the user view and draw a weekly plan of typed time periods for one device channel, in one
 * of several modes picked from the launch extras: a power-mode plan (jumpFrom 1), an upload plan
 * (jumpFrom 2), a default record plan (no detection type and not global), or a detection alarm
 * schedule. initViews reads the extras and the device's low-power capability, and initData binds
 * the views for the chosen mode. The current plan is loaded from SettingManagerContext into
 * RecordCustomSettingView, and setEditMode switches between a read-only preview and drawing.
 * Saving passes through checkPlanConflicts, which enforces a per-day period limit and routes to
 * the save call for the mode. A wake-up view model's countdown and status drive the wake-up
 * dialogs.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.recordplan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingimplmodule.bean.RecordPlanBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseSettingActivity;
import com.jaltatia.tplibcomm.bean.DeviceForCover;
import com.jaltatia.tplibcomm.bean.PowerModeListItem;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import app.devicehelper.AppRecoveryUtils;
import app.dialog.OptionDialogsKt;
import app.event.DeviceWakeUpViewModel;
import app.res.ColorRes;
import app.res.ids4.LayoutRes;
import app.res.ResourceIds;
import app.res.StringRes;
import app.res.ViewIds;
import app.track2.TrackProxy;

import devicesetting.CloudStoragePlanRepo;
import devicesetting.DevResponseCallback;
import devicesetting.LowPowerRequests;

import ui.binding2.RecordPlanBinding;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SettingRecordPlanCustomActivity extends BaseSettingActivity {
    public static final String TAG;
    /**
     * Computed once when the class loads, as 56dp in pixels; refreshPlanUi applies it as both the
     * left and right margin of the title container.
     */
    public static final int TITLE_BAR_MARGIN;
    /**
     * Fragment tag for the type option dialog opened by showTypeSelectionDialog; it is derived
     * from TAG so it cannot collide with the TipsDialogs shown under TAG itself.
     */
    public static final String OPTION_DIALOG_TAG;
    // Power modes that may appear as record types in a power mode plan
    public static final Set<Integer> SUPPORTED_RECORD_TYPES;

    public TitleBar titleBar;
    public View mainContentView;
    public RelativeLayout recordTypeOneLayout;
    public RelativeLayout recordTypeTwoLayout;
    public ImageView recordTypeOneIcon;
    public ImageView recordTypeTwoIcon;
    public TextView recordTypeOneText;
    public TextView recordTypeTwoText;
    public View customPlanView;
    /**
     * True for the power-mode and default plan layouts and false for the detection schedule; it
     * decides whether a successful save finishes the activity or returns to preview, what Cancel
     * does, and whether the guide overlays are set up.
     */
    public boolean isPowerModePlan;
    public ConstraintLayout guideContainer;
    public ImageView switchTypeGuideView;
    public ImageView drawTimeGuideView;
    public ImageView longPressGuideView;
    /**
     * The drawing widget that holds the period beans being edited; every save path reads
     * getAllRecordPlanBeans from it, so it is the source of what gets sent.
     */
    public RecordCustomSettingView customSettingView;
    public DeviceForSetting currentDevice;
    /**
     * Filled in initViews from the device's low-power capability; in the power-mode layout the
     * flags for types 1, 2, 9 and 12 decide which type tabs are visible.
     */
    public boolean supportsPowerModeOne;
    public boolean supportsPowerModeTwo;
    public boolean supportsPowerModeThree;
    public boolean supportsPowerModeTwelve;
    public boolean supportsPowerModeNine;
    /**
     * Stays -1 unless the activity was started by startForDetection; -1 together with
     * isGlobalSchedule false makes isDefaultPlanMode true, and the value 36 sends saves to
     * saveDetectionPlan and reads plans from getRecordPlans.
     */
    public int detectionType;
    public boolean isGlobalSchedule;
    /**
     * Read from the jump-from extra with a default of 0; 1 selects the power-mode plan and 2 the
     * upload plan, and both values take precedence over isDefaultPlanMode in every branch that
     * checks them.
     */
    public int jumpFrom;
    /**
     * These tab fields are named after the type code they select (1, 2, 9, 12); the layouts for
     * types 9 and 12 are bound to the view ids with "five" and "six" in their names.
     */
    public RelativeLayout powerModeOneLayout;
    public RelativeLayout powerModeTwoLayout;
    public RelativeLayout powerModeNineLayout;
    public RelativeLayout powerModeTwelveLayout;
    public ImageView powerModeOneIcon;
    public ImageView powerModeTwoIcon;
    public ImageView powerModeNineIcon;
    public ImageView powerModeTwelveIcon;
    public TextView powerModeOneText;
    public TextView powerModeTwoText;
    public TextView powerModeNineText;
    public TextView powerModeTwelveText;
    /**
     * Holds what recoverAndFinish returned in onCreate, so onDestroy can hand the same flag to
     * restoreActivity.
     */
    public boolean isGuarded;

    static {
        tracelog.MethodTrace.enter(106778);
        TAG = SettingRecordPlanCustomActivity.class.getSimpleName();
        TITLE_BAR_MARGIN = TPScreenUtils.dp2px(56);
        OPTION_DIALOG_TAG = TAG + "option_dialog_tag";
        // A HashSet gives the constant-time contains checks used by isBlankPeriodType and
        // getDisplayRecordTypes; the order of the values passed in has no effect.
        SUPPORTED_RECORD_TYPES = new HashSet<>(Arrays.asList(9, 2, 12, 3, 1));
        tracelog.MethodTrace.exit(106778);
    }

    /**
     * Starts the activity for a detection schedule; it never sets the jump-from extra, so jumpFrom
     * stays 0. Because the request goes through the fragment with code 405, the result set in
     * finishWithResult reaches that fragment. Note that listType ends up in the base field
     * channelId and channelId in requestIndex.
     */
    public static void startForDetection(@NonNull Activity act, @NonNull Fragment fragment, int type, boolean global,
                          long deviceId, int listType, int channelId) {
        tracelog.MethodTrace.enter(106756);
        Intent intent = new Intent(act, SettingRecordPlanCustomActivity.class);
        intent.putExtra("setting_detection_type", type);
        intent.putExtra("setting_alarming_schedule_is_global", global);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_channel_id", channelId);
        fragment.startActivityForResult(intent, 405);
        tracelog.MethodTrace.exit(106756);
    }

    /**
     * Starts a plan editor whose mode travels under the jump-from key. With no detection type or
     * global extra, detectionType is -1 and isGlobalSchedule is false, so isDefaultPlanMode is
     * true; modes 1 and 2 still override it because they are checked first everywhere.
     */
    public static void startForPlan(@NonNull Activity act, @NonNull Fragment fragment, long deviceId,
                          int listType, int channelId, int mode) {
        tracelog.MethodTrace.enter(106757);
        Intent intent = new Intent(act, SettingRecordPlanCustomActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("seting_record_plan_custom_jump_from", mode);
        fragment.startActivityForResult(intent, 405);
        tracelog.MethodTrace.exit(106757);
    }

    /**
     * Hands the base activity the binding from createViewBinding, which inflates RecordPlanBinding
     * with this activity's layout inflater.
     */
    @Override
    public androidx.viewbinding.ViewBinding createBinding() {
        tracelog.MethodTrace.enter(106758);
        RecordPlanBinding binding = createViewBinding();
        tracelog.MethodTrace.exit(106758);
        return binding;
    }

    public RecordPlanBinding createViewBinding() {
        tracelog.MethodTrace.enter(106719);
        RecordPlanBinding binding = RecordPlanBinding.inflate(getLayoutInflater());
        tracelog.MethodTrace.exit(106719);
        return binding;
    }

    /**
     * Does nothing when settingPresenter is still null at call time; onCreate calls it only after
     * super.onCreate, so it only registers observers if the presenter has been set by then. Both
     * observers are tied to this activity's lifecycle.
     */
    public final void observeViewModel() {
        tracelog.MethodTrace.enter(106723);
        if (settingPresenter != null) {
            settingPresenter.getCountdown().observe(
                    this,
                    new Observer<Integer>() {
                        public void onCountdownChanged(@NonNull Integer countdown) {
                            tracelog.MethodTrace.enter(106690);
                            // A positive countdown refreshes the wake-up dialog with the seconds
                            // left; zero or below means the wait expired, so open dialogs are
                            // closed before the error dialog appears.
                            if (countdown <= 0) {
                                SettingRecordPlanCustomActivity.this.dismissDialogs();
                                SettingRecordPlanCustomActivity.this.showWakeUpErrorDialog();
                            } else {
                                SettingRecordPlanCustomActivity.this.showWakeUpDialog(countdown);
                            }
                            tracelog.MethodTrace.exit(106690);
                        }

                        @Override
                        public void onChanged(Integer integer) {
                            tracelog.MethodTrace.enter(106691);
                            onCountdownChanged(integer);
                            tracelog.MethodTrace.exit(106691);
                        }
                    }
            );
            settingPresenter.getWakeUpStatus().observe(
                    this,
                    new Observer<Integer>() {
                        public void onWakeUpStatusChanged(Integer state) {
                            tracelog.MethodTrace.enter(106704);
                            // Any status change closes the wake-up dialogs first; only a nonzero
                            // status then shows the error dialog, so status 0 just dismisses.
                            SettingRecordPlanCustomActivity.this.dismissDialogs();
                            if (state != 0) {
                                SettingRecordPlanCustomActivity.this.showWakeUpErrorDialog();
                            }
                            tracelog.MethodTrace.exit(106704);
                        }

                        @Override
                        public void onChanged(Integer integer) {
                            tracelog.MethodTrace.enter(106705);
                            onWakeUpStatusChanged(integer);
                            tracelog.MethodTrace.exit(106705);
                        }
                    }
            );
        }
        tracelog.MethodTrace.exit(106723);
    }

    /**
     * Decides whether a type is the blank-period type. If there is no device, the device lacks
     * blank-period support, or the pending count is not in SUPPORTED_RECORD_TYPES, only type 3
     * qualifies. Otherwise the type must equal the pending count exactly. Example: with support
     * and a pending count of 9, isBlankPeriodType(9) is true and isBlankPeriodType(3) is false;
     * with a pending count of 5 it falls back, so 3 is true.
     */
    public final boolean isBlankPeriodType(int type) {
        tracelog.MethodTrace.enter(106741);
        boolean z = true;
        if (currentDevice == null
                || !currentDevice.getLowPowerCapability().isSupportBlankPeriodMode()
                || !SUPPORTED_RECORD_TYPES.contains(SettingManagerContext.instance.getPendingChannelCount())) {
            if (type != 3) {
                z = false;
            }
            tracelog.MethodTrace.exit(106741);
            return z;
        }
        if (type != SettingManagerContext.instance.getPendingChannelCount()) {
            z = false;
        }
        tracelog.MethodTrace.exit(106741);
        return z;
    }

    @Override
    public int getRefreshLayoutId() {
        tracelog.MethodTrace.enter(106720);
        int i = super.getRefreshLayoutId();
        tracelog.MethodTrace.exit(106720);
        return i;
    }

    public final boolean isDefaultPlanMode() {
        // True only when no detection type was passed and the schedule is not global, which is the
        // case for every startForPlan launch.
        return detectionType == -1 && !isGlobalSchedule;
    }

    @Override
    public void initViews() {
        tracelog.MethodTrace.enter(106721);
        // The extras land in the base fields in a shifted pattern: list type into channelId,
        // device id into deviceChannelId, and channel id into requestIndex. Every later lookup and
        // save passes them in that same arrangement, and each one defaults to -1 when absent.
        channelId = getIntent().getIntExtra("extra_list_type", -1);
        deviceChannelId = getIntent().getLongExtra("extra_device_id", -1L);
        requestIndex = getIntent().getIntExtra("extra_channel_id", -1);
        detectionType = getIntent().getIntExtra("setting_detection_type", -1);
        isGlobalSchedule = getIntent().getBooleanExtra("setting_alarming_schedule_is_global", false);
        jumpFrom = getIntent().getIntExtra("seting_record_plan_custom_jump_from", 0);
        // The following lines read currentDevice directly, so initViews requires this lookup to
        // find a device for the three keys.
        currentDevice = settingConfigA.findDeviceForSetting(deviceChannelId, channelId, requestIndex);
        deviceSetting = currentDevice;
        cloudDeviceId = currentDevice.getCloudDeviceID();
        // The view model is scoped to this activity, so it survives configuration changes; its
        // LiveData is what observeViewModel watches.
        settingPresenter = new ViewModelProvider(this).get(DeviceWakeUpViewModel.class);
        supportsPowerModeOne = currentDevice.getLowPowerCapability().isSupportPowerMode(1);
        supportsPowerModeTwo = currentDevice.getLowPowerCapability().isSupportPowerMode(2);
        supportsPowerModeThree = currentDevice.getLowPowerCapability().isSupportPowerMode(3);
        supportsPowerModeTwelve = currentDevice.getLowPowerCapability().isSupportPowerMode(12);
        supportsPowerModeNine = currentDevice.getLowPowerCapability().isSupportPowerMode(9);
        // In the power-mode layout with blank-period support, the device's current blank-period
        // mode is fetched first; onPowerModeSetResult then rebuilds the tabs and title with it.
        if (jumpFrom == 1 && currentDevice.getLowPowerCapability().isSupportBlankPeriodMode()) {
            applyPowerModePlan();
        }
        tracelog.MethodTrace.exit(106721);
    }

    @Override
    public void initData() {
        tracelog.MethodTrace.enter(106722);
        titleBar = findViewById(ViewIds.device_settings_record_plan_title);
        customSettingView = findViewById(ViewIds.setting_record_settings);
        // Power-mode layout: the bottom bar is hidden and the draw toolbar shown, each type tab is
        // visible only if its support flag is set, and delete-all is hidden; refreshPlanUi then
        // orders the tabs and picks the first type.
        if (jumpFrom == 1) {
            mainContentView = findViewById(ViewIds.record_plan_rl);
            customPlanView = findViewById(ViewIds.record_plan_custom_rl);
            customPlanView.findViewById(ViewIds.record_plan_custom_bottom_rl).setVisibility(View.GONE);
            customPlanView.findViewById(ViewIds.record_draw_tool_bar).setVisibility(View.VISIBLE);
            powerModeOneLayout = findViewById(ViewIds.setting_record_type_record_power_mode_one_layout);
            powerModeOneIcon = findViewById(ViewIds.setting_record_type_record_power_mode_one_icon);
            powerModeOneText = findViewById(ViewIds.setting_record_type_record_power_mode_one_text);
            powerModeOneLayout.setVisibility(supportsPowerModeOne ? View.VISIBLE : View.GONE);
            powerModeOneLayout.setOnClickListener(this);
            powerModeTwoLayout = findViewById(ViewIds.setting_record_type_record_power_mode_two_layout);
            powerModeTwoLayout.setOnClickListener(this);
            powerModeTwoIcon = findViewById(ViewIds.setting_record_type_record_power_mode_two_icon);
            powerModeTwoText = findViewById(ViewIds.setting_record_type_record_power_mode_two_text);
            powerModeTwoLayout.setVisibility(supportsPowerModeTwo ? View.VISIBLE : View.GONE);
            // The type-9 tab uses the "five" view ids and the type-12 tab the "six" ids; onClick
            // maps those ids back to types 9 and 12.
            powerModeNineLayout = findViewById(ViewIds.setting_record_type_record_power_mode_five_layout);
            powerModeNineLayout.setOnClickListener(this);
            powerModeNineIcon = findViewById(ViewIds.setting_record_type_record_power_mode_five_icon);
            powerModeNineText = findViewById(ViewIds.setting_record_type_record_power_mode_five_text);
            powerModeNineLayout.setVisibility(supportsPowerModeNine ? View.VISIBLE : View.GONE);
            powerModeTwelveLayout = findViewById(ViewIds.setting_record_type_record_power_mode_six_layout);
            powerModeTwelveLayout.setOnClickListener(this);
            powerModeTwelveIcon = findViewById(ViewIds.setting_record_type_record_power_mode_six_icon);
            powerModeTwelveText = findViewById(ViewIds.setting_record_type_record_power_mode_six_text);
            powerModeTwelveLayout.setVisibility(supportsPowerModeTwelve ? View.VISIBLE : View.GONE);
            findViewById(ViewIds.setting_record_all_delete_btn).setVisibility(View.GONE);
            findViewById(ViewIds.setting_record_custom_duration_btn).setOnClickListener(this);
            isPowerModePlan = true;
            customSettingView.setIsPowerModePlan(true);
            refreshPlanUi();
        } else if (isDefaultPlanMode()) {
            recordTypeOneLayout = findViewById(ViewIds.setting_record_type_record_time_layout);
            recordTypeTwoLayout = findViewById(ViewIds.setting_record_type_record_smart_layout);
            recordTypeOneIcon = findViewById(ViewIds.setting_record_type_record_time_icon);
            recordTypeTwoIcon = findViewById(ViewIds.setting_record_type_record_smart_icon);
            recordTypeOneText = findViewById(ViewIds.setting_record_type_record_time_text);
            recordTypeTwoText = findViewById(ViewIds.setting_record_type_record_smart_text);
            mainContentView = findViewById(ViewIds.record_plan_rl);
            customPlanView = findViewById(ViewIds.record_plan_custom_rl);
            customPlanView.findViewById(ViewIds.record_plan_custom_bottom_rl).setVisibility(View.VISIBLE);
            customPlanView.findViewById(ViewIds.record_draw_tool_bar).setVisibility(View.GONE);
            findViewById(ViewIds.setting_record_all_delete_btn).setOnClickListener(this);
            findViewById(ViewIds.setting_record_custom_duration_btn).setOnClickListener(this);
            isPowerModePlan = true;
            recordTypeOneLayout.setOnClickListener(this);
            recordTypeTwoLayout.setOnClickListener(this);
        } else {
            recordTypeOneLayout = findViewById(ViewIds.setting_record_type_time_layout);
            recordTypeTwoLayout = findViewById(ViewIds.setting_record_type_continuous_layout);
            recordTypeTwoLayout.setVisibility(View.GONE);
            recordTypeOneIcon = findViewById(ViewIds.setting_record_type_time_icon);
            recordTypeTwoIcon = findViewById(ViewIds.setting_record_type_continuous_icon);
            recordTypeOneText = findViewById(ViewIds.setting_record_type_time_text);
            recordTypeTwoText = findViewById(ViewIds.setting_record_type_continuous_text);
            mainContentView = findViewById(ViewIds.setting_record_type_rl);
            customPlanView = findViewById(ViewIds.setting_record_detail_rl);
            findViewById(ViewIds.setting_record_type_quick_password_del_rl).setOnClickListener(this);
            findViewById(ViewIds.setting_record_type_quick_add_rl).setOnClickListener(this);
            updateRecordTypeUi(1);
            customSettingView.setIsAlarmSchedule(true);
            isPowerModePlan = false;
            recordTypeOneLayout.setOnClickListener(this);
            recordTypeTwoLayout.setOnClickListener(this);
        }
        // The per-day period limit depends on the mode. For example, an NVR in default plan mode
        // always gets 8, while a single device uses getRecordPlanMaxSection. checkPlanConflicts
        // repeats the same choice for its warning text, so the two places must stay in step.
        if (currentDevice != null) {
            if (jumpFrom == 1) {
                customSettingView.setMaxPeriodsNumOneDay(currentDevice.getLowPowerCapability()
                        .getPowerModePlanMaxNum());
            } else if (jumpFrom == 2) {
                customSettingView.setMaxPeriodsNumOneDay(currentDevice.getCalreRioUploadMaxNum());
            } else if (isDefaultPlanMode()) {
                customSettingView.setMaxPeriodsNumOneDay(currentDevice.isNVR() ? 8 : currentDevice.getRecordPlanMaxSection());
            } else {
                customSettingView.setMaxPeriodsNumOneDay(currentDevice.getMaxScheduleNum());
            }
        }
        // The power-mode and default plans open straight into drawing (mode 1); the detection
        // schedule opens in preview (mode 0).
        setEditMode(isPowerModePlan ? 1 : 0);
        customSettingView.setRecordPlanCustomBeans(getRecordPlanList());
        // Guides are only set up when isPowerModePlan is true, so the detection schedule never
        // shows them.
        initGuideViews();
        tracelog.MethodTrace.exit(106722);
    }

    @Override
    public void onRefreshData() {
        tracelog.MethodTrace.enter(106718);
        super.onRefreshData();
        tracelog.MethodTrace.exit(106718);
    }

    /**
     * Uses a blank-period wording for jumpFrom 1. Only the confirm button (id 2) clears all
     * periods, by passing null to the widget; cancel only dismisses.
     */
    public final void showClearConfirmDialog() {
        tracelog.MethodTrace.enter(106736);
        String defaultTitle = getString(StringRes.setting_record_all_delete_title);
        String title = jumpFrom == 1 ? getString(StringRes.setting_recording_blank_period_clear_title)
                : defaultTitle;
        TipsDialog dialog = TipsDialog.newInstance(title, "", false, false);
        dialog.addButton(1, getString(StringRes.common_cancel), ColorRes.dialog_cancel_text)
                .addButton(2, getString(StringRes.common_confirm), ColorRes.dialog_delete_text)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                        tracelog.MethodTrace.enter(106712);
                        if (id == 2) {
                            customSettingView.setRecordPlanCustomBeans(null);
                        }
                        tipsDialog.dismiss();
                        tracelog.MethodTrace.exit(106712);
                    }
                })
                .show(getSupportFragmentManager(), TAG);
        tracelog.MethodTrace.exit(106736);
    }

    /**
     * A parameterless callback that confirmEmptyThen runs once the user agrees to save, or at once
     * when the plan is not empty.
     */
    public interface PlanAction {
        void run();
    }

    /**
     * Used as the PlanAction for upload plans in checkPlanConflicts.
     */
    private void onSaveUploadPlanConfirmed() {
        tracelog.MethodTrace.enter(106763);
        saveDeviceRecordPlan();
        tracelog.MethodTrace.exit(106763);
    }

    /**
     * Used as the PlanAction for default record plans in checkPlanConflicts.
     */
    private void onSaveRecordPlanConfirmed() {
        tracelog.MethodTrace.enter(106762);
        saveAlarmRecordPlan();
        tracelog.MethodTrace.exit(106762);
    }

    /**
     * Predicate for filterRecordPlans: it keeps a bean only when its type is not the blank-period
     * type.
     */
    private boolean isOtherRecordType(@NonNull RecordPlanBean bean) {
        tracelog.MethodTrace.enter(106767);
        boolean result = !isBlankPeriodType(bean.getRecordType());
        tracelog.MethodTrace.exit(106767);
        return result;
    }

    /**
     * Predicate used by getDisplayRecordTypes when excludeCurrent is set, so the blank-period type
     * gets no tab or title entry.
     */
    private boolean isNotCurrentType(@NonNull Integer type) {
        tracelog.MethodTrace.enter(106761);
        boolean result = !isBlankPeriodType(type);
        tracelog.MethodTrace.exit(106761);
        return result;
    }

    /**
     * Title callback handed to showOptionDialog; it resolves the label through getRecordTypeName.
     */
    @NonNull
    private String getOptionTitle(@NonNull String dialogTag, @NonNull Integer recordType) {
        tracelog.MethodTrace.enter(106766);
        String title = getRecordTypeName(recordType);
        tracelog.MethodTrace.exit(106766);
        return title;
    }

    /**
     * Icon callback handed to showOptionDialog; it resolves the drawable through
     * getRecordTypeIcon.
     */
    @NonNull
    private Integer getOptionIcon(@NonNull String dialogTag, @NonNull Integer recordType) {
        tracelog.MethodTrace.enter(106765);
        Integer icon = getRecordTypeIcon(recordType);
        tracelog.MethodTrace.exit(106765);
        return icon;
    }

    /**
     * Selection callback for showOptionDialog. It returns Unit to satisfy the Kotlin function type
     * and fills or clears the whole week through applyAllWeekType.
     */
    private Unit applyOptionSelection(@NonNull String dialogTag, @Nullable Integer selectedType) {
        tracelog.MethodTrace.enter(106764);
        applyAllWeekType(selectedType);
        Unit unit = Unit.INSTANCE;
        tracelog.MethodTrace.exit(106764);
        return unit;
    }

    /**
     * For the power-mode and default plans, result code 1 goes back to the fragment that started
     * the activity with request code 405, and the activity closes. The detection schedule stays
     * open and returns to preview, which reloads the plan from the cache.
     */
    public final void finishWithResult() {
        tracelog.MethodTrace.enter(106739);
        if (isPowerModePlan) {
            setResult(1);
            finish();
        } else {
            setEditMode(0);
        }
        tracelog.MethodTrace.exit(106739);
    }

    /**
     * Callback for getBlankPeriodMode; loading is dismissed in every case. On error 0,
     * refreshPlanUi rebuilds the tabs and title from the now-known mode; otherwise a toast shows
     * the mapped error message.
     */
    private Unit onPowerModeSetResult(@NonNull Integer error) {
        tracelog.MethodTrace.enter(106759);
        dismissLoading();
        if (error != 0) {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        } else {
            refreshPlanUi();
        }
        Unit unit = Unit.INSTANCE;
        tracelog.MethodTrace.exit(106759);
        return unit;
    }

    /**
     * Callback for saveDetectionPlan. On error 0 the drawn beans are cached under requestIndex
     * before finishing, so the cache matches the device; on any other code the user stays on the
     * screen with a toast.
     */
    private Unit onRecordPlanSaved(@NonNull Integer error) {
        tracelog.MethodTrace.enter(106760);
        dismissLoading();
        if (error == 0) {
            SettingManagerContext.instance.setChannelRecordPlans(requestIndex,
                    customSettingView.getAllRecordPlanBeans());
            finishWithResult();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
        Unit unit = Unit.INSTANCE;
        tracelog.MethodTrace.exit(106760);
        return unit;
    }

    /**
     * Loading is shown here because the callback carries only an error code; onPowerModeSetResult
     * dismisses it.
     */
    public final void applyPowerModePlan() {
        tracelog.MethodTrace.enter(106753);
        showLoading("");
        LowPowerRequests.INSTANCE.getBlankPeriodMode(getCoroutineScope(), cloudDeviceId, requestIndex, channelId, this::onPowerModeSetResult);
        tracelog.MethodTrace.exit(106753);
    }

    /**
     * Saves the upload plan for the device found under deviceChannelId and channelId. Loading is
     * shown when the callback reports onLoading and dismissed on the response; only error 0
     * finishes.
     */
    public final void saveDeviceRecordPlan() {
        tracelog.MethodTrace.enter(106748);
        DeviceForCover deviceForCover = settingConfigA.getDeviceSetting(deviceChannelId, channelId);
        CloudStoragePlanRepo.INSTANCE.saveUploadPlan(getCoroutineScope(), deviceForCover.getDevID(),
                requestIndex, channelId, customSettingView.getAllRecordPlanBeans(), true,
                new DevResponseCallback() {
                    @Override
                    public void onLoading() {
                        tracelog.MethodTrace.enter(106702);
                        showLoading("");
                        tracelog.MethodTrace.exit(106702);
                    }

                    @Override
                    public void onResponse(DevResponse response) {
                        tracelog.MethodTrace.enter(106703);
                        dismissLoading();
                        if (response.getError() == 0) {
                            finishWithResult();
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                        }
                        tracelog.MethodTrace.exit(106703);
                    }
                });
        tracelog.MethodTrace.exit(106748);
    }

    /**
     * Used for the power-mode plan (jumpFrom 1). On success it stores the beans with
     * setRecordPlans, the same cache that getRecordPlanList filters for jumpFrom 1, so reopening
     * shows the saved plan.
     */
    public final void saveCalreRioPlan() {
        tracelog.MethodTrace.enter(106747);
        DeviceForCover deviceForCover = settingConfigA.getDeviceSetting(deviceChannelId, channelId);
        settingConfigD.setRecordPlans(getCoroutineScope(), deviceForCover.getDevID(), requestIndex, channelId,
                customSettingView.getAllRecordPlanBeans(), new DevResponseCallback() {
                    @Override
                    public void onLoading() {
                        tracelog.MethodTrace.enter(106700);
                        showLoading("");
                        tracelog.MethodTrace.exit(106700);
                    }

                    @Override
                    public void onResponse(DevResponse response) {
                        tracelog.MethodTrace.enter(106701);
                        dismissLoading();
                        if (response.getError() == 0) {
                            SettingManagerContext.instance.setRecordPlans(customSettingView.getAllRecordPlanBeans());
                            finishWithResult();
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                        }
                        tracelog.MethodTrace.exit(106701);
                    }
                });
        tracelog.MethodTrace.exit(106747);
    }

    /**
     * An NVR is addressed by requestIndex as the record channel, any other device by channel 0.
     */
    public final void saveAlarmRecordPlan() {
        tracelog.MethodTrace.enter(106746);
        final DeviceForSetting setting = settingConfigA.getDeviceSetting(deviceChannelId, channelId);
        int recordChannelId = setting.isNVR() ? requestIndex : 0;
        settingConfigD.setRecordPlanList(customSettingView.getAllRecordPlanBeans(),
                true, deviceChannelId, recordChannelId, channelId, new DevResponseCallback() {
                    @Override
                    public void onLoading() {
                        tracelog.MethodTrace.enter(106698);
                        showLoading(null);
                        tracelog.MethodTrace.exit(106698);
                    }

                    @Override
                    public void onResponse(DevResponse response) {
                        tracelog.MethodTrace.enter(106699);
                        dismissLoading();
                        // Only a negative error counts as a failure here; zero and positive codes
                        // both store the plan with sync and finish.
                        if (response.getError() < 0) {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                        } else {
                            SettingManagerContext.instance.setRecordPlansWithSync(setting.getCloudDeviceID(),
                                    channelId, requestIndex,
                                    customSettingView.getAllRecordPlanBeans(), true);
                            finishWithResult();
                        }
                        tracelog.MethodTrace.exit(106699);
                    }
                });
        tracelog.MethodTrace.exit(106746);
    }

    /**
     * Loading is shown before the request because onRecordPlanSaved, which dismisses it, is the
     * only callback.
     */
    public final void saveDetectionPlan() {
        tracelog.MethodTrace.enter(106752);
        showLoading("");
        settingConfigA.setRecordPlans(getCoroutineScope(), cloudDeviceId, requestIndex, channelId,
                customSettingView.getAllRecordPlanBeans(), this::onRecordPlanSaved);
        tracelog.MethodTrace.exit(106752);
    }

    /**
     * When the drawn plan is empty, the user is asked to confirm. Yes (id 2) runs the action and
     * No only dismisses, so nothing is saved; a non-empty plan runs the action immediately.
     */
    public final void confirmEmptyThen(@NonNull PlanAction action) {
        tracelog.MethodTrace.enter(106745);
        if (customSettingView.getAllRecordPlanBeans().isEmpty()) {
            TipsDialog tipsDialog = TipsDialog.newInstance(
                    getString(StringRes.setting_recording_blank_period_save_all_record_tip),
                    "", false, false);
            tipsDialog.addButton(1, getString(StringRes.common_no), ColorRes.dialog_cancel_text)
                    .addButton(2, getString(StringRes.common_yes), ColorRes.theme_highlight)
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                            tracelog.MethodTrace.enter(106697);
                            if (id == 2) {
                                action.run();
                            }
                            tipsDialog.dismiss();
                            tracelog.MethodTrace.exit(106697);
                        }
                    })
                    .show(getSupportFragmentManager(), TAG);
        } else {
            action.run();
        }
        tracelog.MethodTrace.exit(106745);
    }

    /**
     * Choosing the blank-period type clears every period instead of filling the week. This matches
     * filterRecordPlans, which never keeps beans of that type.
     */
    public final void applyAllWeekType(int recordType) {
        tracelog.MethodTrace.enter(106735);
        if (isBlankPeriodType(recordType)) {
            customSettingView.setRecordPlanCustomBeans(null);
        } else {
            customSettingView.setAllWeekRecordPlanByType(recordType);
        }
        tracelog.MethodTrace.exit(106735);
    }

    /**
     * Greys out the text along with disabling it, so the look follows the enabled state of the
     * quick-action buttons.
     */
    public final void setTextViewEnabled(TextView view, boolean enabled) {
        tracelog.MethodTrace.enter(106727);
        view.setEnabled(enabled);
        view.setTextColor(androidx.core.content.ContextCompat.getColor(this, enabled ? ColorRes.text_primary : ColorRes.text_disabled));
        tracelog.MethodTrace.exit(106727);
    }

    /**
     * Shows at most one guide, the first whose preference flag is still true (default true means
     * not yet seen), in the order switch-type, draw-time, long-press. The long-press guide also
     * needs switchVisible. When every flag is false, visibility is left unchanged.
     */
    public final void showGuideIfNeeded(boolean switchVisible) {
        tracelog.MethodTrace.enter(106725);
        if (SPUtils.getBoolean(this, "spk_set_sd_record_switch_type_guide", true)) {
            TPViewUtils.setVisibility(View.VISIBLE, switchTypeGuideView, guideContainer);
            TPViewUtils.setVisibility(View.GONE, drawTimeGuideView, longPressGuideView);
            tracelog.MethodTrace.exit(106725);
            return;
        }
        if (SPUtils.getBoolean(this, "spk_set_sd_record_draw_time_guide", true)) {
            TPViewUtils.setVisibility(View.VISIBLE, drawTimeGuideView, guideContainer);
            TPViewUtils.setVisibility(View.GONE, switchTypeGuideView, longPressGuideView);
            tracelog.MethodTrace.exit(106725);
            return;
        }
        if (SPUtils.getBoolean(this, "spk_set_sd_record_long_press_guide", true)) {
            if (switchVisible) {
                TPViewUtils.setVisibility(View.VISIBLE, longPressGuideView, guideContainer);
                TPViewUtils.setVisibility(View.GONE, drawTimeGuideView, switchTypeGuideView);
            }
        }
        tracelog.MethodTrace.exit(106725);
    }

    /**
     * Guides exist only for the power-mode and default plans. For jumpFrom 1, the switch-type
     * guide moves to a 4dp left margin and both first guides get power-mode images.
     */
    public final void initGuideViews() {
        tracelog.MethodTrace.enter(106724);
        if (isPowerModePlan) {
            guideContainer = findViewById(ViewIds.setting_record_plan_guide_ctl);
            switchTypeGuideView = findViewById(ViewIds.setting_record_plan_guide_switch_type_icon);
            drawTimeGuideView = findViewById(ViewIds.setting_record_plan_guide_draw_time_icon);
            longPressGuideView = findViewById(ViewIds.setting_record_plan_guide_long_press_icon);

            if (jumpFrom == 1) {
                ViewGroup.LayoutParams params = switchTypeGuideView.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                    marginParams.leftMargin = TPScreenUtils.dp2px(4);
                    switchTypeGuideView.setLayoutParams(marginParams);
                }
                switchTypeGuideView.setImageResource(ResourceIds.guide_switch_power_mode);
                drawTimeGuideView.setImageResource(ResourceIds.guide_draw_power_mode);
            }

            // Posting to the container delays the first check until after the current layout pass.
            // Only jumpFrom 1 may show the long-press guide right away; other modes wait for a
            // draw to finish.
            guideContainer.post(new Runnable() {
                @Override
                public void run() {
                    tracelog.MethodTrace.enter(106706);
                    showGuideIfNeeded(jumpFrom == 1);
                    tracelog.MethodTrace.exit(106706);
                }
            });
            // A tap on the overlay reaches onClick, which advances the sequence in onGuideClicked.
            TPViewUtils.setOnClickListenerTo(this, guideContainer);
            // Each finished draw re-runs the check with long-press allowed; onGuideClicked removes
            // this listener once the last guide is dismissed.
            customSettingView.setDrawFinishListener(new RecordCustomSettingView.DrawFinishListener() {
                @Override
                public void onDrawFinish() {
                    tracelog.MethodTrace.enter(106707);
                    showGuideIfNeeded(true);
                    tracelog.MethodTrace.exit(106707);
                }
            });
        }
        tracelog.MethodTrace.exit(106724);
    }

    /**
     * Lists every displayable type including the blank-period one (excludeCurrent false). Picking
     * that type clears the week; picking any other fills the week with it.
     */
    public final void showTypeSelectionDialog() {
        tracelog.MethodTrace.enter(106733);
        String manualText = getString(StringRes.setting_add_holiday_form_title);
        List<Integer> options = getDisplayRecordTypes(false);
        OptionDialogsKt.showOptionDialog(this,
                getSupportFragmentManager(), OPTION_DIALOG_TAG,
                "", manualText,
                options, null,
                false, this::getOptionTitle, null, this::getOptionIcon, this::applyOptionSelection);
        tracelog.MethodTrace.exit(106733);
    }

    /**
     * A dimmed bottom sheet with three quick actions: fill the week with type 1, fill it with type
     * 2, or clear it. Each one dismisses the sheet after applying.
     */
    public final void showCustomLayoutDialog() {
        tracelog.MethodTrace.enter(106732);
        final CustomLayoutDialog customDialog = CustomLayoutDialog.init();
        customDialog.setLayoutId(LayoutRes.dialog_setting_record_type_plan_bottom)
                .setConvertViewHolder(new CustomLayoutDialog.CustomLayoutDialogConvertListener() {
                    @Override
                    public void convertView(CustomLayoutDialogViewHolder viewHolder,
                                            BaseCustomLayoutDialog dialog) {
                        tracelog.MethodTrace.enter(106711);
                        viewHolder.setOnClickListener(ViewIds.setting_record_dialog_quick_copy_time_layout,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tracelog.MethodTrace.enter(106708);
                                        TrackProxy.instance.onViewClicked(v);
                                        customSettingView.setAllWeekRecordPlanByType(1);
                                        customDialog.dismiss();
                                        tracelog.MethodTrace.exit(106708);
                                    }
                                });
                        viewHolder.setOnClickListener(ViewIds.setting_record_dialog_quick_copy_continuous_layout,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tracelog.MethodTrace.enter(106709);
                                        TrackProxy.instance.onViewClicked(v);
                                        customSettingView.setAllWeekRecordPlanByType(2);
                                        customDialog.dismiss();
                                        tracelog.MethodTrace.exit(106709);
                                    }
                                });
                        viewHolder.setOnClickListener(ViewIds.setting_record_dialog_quick_clear_layout,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tracelog.MethodTrace.enter(106710);
                                        TrackProxy.instance.onViewClicked(v);
                                        customSettingView.setRecordPlanCustomBeans(null);
                                        customDialog.dismiss();
                                        tracelog.MethodTrace.exit(106710);
                                    }
                                });
                        tracelog.MethodTrace.exit(106711);
                    }
                }).setDimAmount(0.3f).setShowBottom(true).show(getSupportFragmentManager());
        tracelog.MethodTrace.exit(106732);
    }

    /**
     * In the power-mode layout, only the tab whose type equals index is highlighted and the other
     * three are reset. An index of 3, or any other unmatched value, leaves all four unhighlighted.
     */
    public final void updateRecordTypeUi(int index) {
        tracelog.MethodTrace.enter(106737);
        if (jumpFrom == 1) {
            if (index == 1) {
                TPViewUtils.setBackgroundResource(powerModeOneLayout, ResourceIds.record_plan_one_switch_bg);
                TPViewUtils.setImageSource(powerModeOneIcon, ResourceIds.record_continuous_on);
                TPViewUtils.setTextColor(powerModeOneText, androidx.core.content.ContextCompat.getColor(this, ColorRes.text_selected));
            } else {
                TPViewUtils.setBackgroundResource(powerModeOneLayout, ResourceIds.record_plan_one_un_switch_bg);
                TPViewUtils.setImageSource(powerModeOneIcon, ResourceIds.record_continuous_un);
                TPViewUtils.setTextColor(powerModeOneText, androidx.core.content.ContextCompat.getColor(this, ColorRes.text_primary));
            }
            if (index == 2) {
                TPViewUtils.setBackgroundResource(powerModeTwoLayout, ResourceIds.record_plan_two_switch_bg);
                TPViewUtils.setImageSource(powerModeTwoIcon, ResourceIds.record_trigger_on);
                TPViewUtils.setTextColor(powerModeTwoText, androidx.core.content.ContextCompat.getColor(this, ColorRes.text_selected));
            } else {
                TPViewUtils.setBackgroundResource(powerModeTwoLayout, ResourceIds.record_plan_two_un_switch_bg);
                TPViewUtils.setImageSource(powerModeTwoIcon, ResourceIds.record_trigger_un);
                TPViewUtils.setTextColor(powerModeTwoText, androidx.core.content.ContextCompat.getColor(this, ColorRes.text_primary));
            }
            if (index == 9) {
                TPViewUtils.setBackgroundResource(powerModeNineLayout, ResourceIds.record_plan_five_switch_bg);
                TPViewUtils.setImageSource(powerModeNineIcon, ResourceIds.record_all_on);
                TPViewUtils.setTextColor(powerModeNineText, androidx.core.content.ContextCompat.getColor(this, ColorRes.text_selected));
            } else {
                TPViewUtils.setBackgroundResource(powerModeNineLayout, ResourceIds.record_plan_five_un_switch_bg);
                TPViewUtils.setImageSource(powerModeNineIcon, ResourceIds.record_all_un);
                TPViewUtils.setTextColor(powerModeNineText, androidx.core.content.ContextCompat.getColor(this, ColorRes.text_primary));
            }
            if (index == 12) {
                TPViewUtils.setBackgroundResource(powerModeTwelveLayout, ResourceIds.record_plan_six_switch_bg);
                TPViewUtils.setImageSource(powerModeTwelveIcon, ResourceIds.record_type_alarm_blue);
                TPViewUtils.setTextColor(powerModeTwelveText, androidx.core.content.ContextCompat.getColor(this, ColorRes.text_selected));
            } else {
                TPViewUtils.setBackgroundResource(powerModeTwelveLayout, ResourceIds.record_plan_six_un_switch_bg);
                TPViewUtils.setImageSource(powerModeTwelveIcon, ResourceIds.record_type_alarm_grey);
                TPViewUtils.setTextColor(powerModeTwelveText, androidx.core.content.ContextCompat.getColor(this, ColorRes.text_primary));
            }
            tracelog.MethodTrace.exit(106737);
            return;
        }
        // Outside power mode there are two tabs: index 1 selects the first and any other index the
        // second. The default plan swaps drawable resources, while the detection layout draws
        // outlined shapes from 12dp and 1dp values in selected or unselected border colours.
        if (index == 1) {
            if (isDefaultPlanMode()) {
                recordTypeOneLayout.setBackgroundResource(ResourceIds.record_type_time_selected_bg);
                recordTypeOneIcon.setImageResource(ResourceIds.record_type_time_selected_icon);
                recordTypeOneText.setTextColor(androidx.core.content.ContextCompat.getColor(SettingRecordPlanCustomActivity.this, ColorRes.text_selected));
                recordTypeTwoLayout.setBackgroundResource(ResourceIds.record_type_smart_unselected_bg);
                recordTypeTwoIcon.setImageResource(ResourceIds.record_type_smart_unselected_icon);
                recordTypeTwoText.setTextColor(androidx.core.content.ContextCompat.getColor(SettingRecordPlanCustomActivity.this, ColorRes.text_primary));
            } else {
                recordTypeOneLayout.setBackground(TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(12, this), TPScreenUtils.dp2px(1, this), androidx.core.content.ContextCompat.getColor(this, ColorRes.border_selected)));
                recordTypeTwoLayout.setBackground(TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(12, this), TPScreenUtils.dp2px(1, this), androidx.core.content.ContextCompat.getColor(this, ColorRes.border_unselected)));
            }
        } else {
            if (isDefaultPlanMode()) {
                recordTypeTwoLayout.setBackgroundResource(ResourceIds.record_type_smart_selected_bg);
                recordTypeTwoIcon.setImageResource(ResourceIds.record_type_smart_selected_icon);
                recordTypeTwoText.setTextColor(androidx.core.content.ContextCompat.getColor(SettingRecordPlanCustomActivity.this, ColorRes.text_selected));
                recordTypeOneLayout.setBackgroundResource(ResourceIds.record_type_time_unselected_bg);
                recordTypeOneIcon.setImageResource(ResourceIds.record_type_time_unselected_icon);
                recordTypeOneText.setTextColor(androidx.core.content.ContextCompat.getColor(SettingRecordPlanCustomActivity.this, ColorRes.text_primary));
            } else {
                recordTypeOneLayout.setBackground(TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(12, this), TPScreenUtils.dp2px(1, this), androidx.core.content.ContextCompat.getColor(this, ColorRes.border_unselected)));
                recordTypeTwoLayout.setBackground(TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(12, this), TPScreenUtils.dp2px(1, this), androidx.core.content.ContextCompat.getColor(this, ColorRes.border_selected)));
            }
        }
        tracelog.MethodTrace.exit(106737);
    }

    /**
     * Rebuilds the whole power-mode screen from the current mode: the title subtext, the ordered
     * tabs, the widget's title types, the starting type and the plan beans. It runs from initData
     * and again after getBlankPeriodMode succeeds.
     */
    public final void refreshPlanUi() {
        tracelog.MethodTrace.enter(106742);
        View titleContainer = titleBar.findViewById(ViewIds.title_layout);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleContainer.getLayoutParams();
        // Equal fixed margins on both sides, with wrap-content width and centring, keep the title
        // centred whatever the side buttons hold.
        titleParams.rightMargin = titleParams.leftMargin = TITLE_BAR_MARGIN;
        titleParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleContainer.setLayoutParams(titleParams);
        String title = getString(StringRes.setting_record_type_record_plan_prefix, getPowerModeDisplayName());
        titleBar.updateCenterSubText(title, getColor(ColorRes.text_primary));

        refreshTypeTabs();

        customSettingView.setTitleTypeList(mapToRecordTypeIds());
        List<Integer> types = getDisplayRecordTypes(true);
        // If no non-blank type is displayable, the widget keeps its current type and no tab is
        // highlighted.
        if (!types.isEmpty()) {
            customSettingView.setCurrentRecordType(types.get(0));
            updateRecordTypeUi(types.get(0));
        }
        customSettingView.setRecordPlanCustomBeans(getRecordPlanList());
        tracelog.MethodTrace.exit(106742);
    }

    /**
     * Clears the container, then adds the type tabs back in the order the device lists its power
     * modes. Type 3 has no tab and is skipped, so the tab order matches mapToRecordTypeIds.
     */
    public final void refreshTypeTabs() {
        tracelog.MethodTrace.enter(106751);
        ViewGroup container = (LinearLayout) customPlanView.findViewById(ViewIds.setting_record_draw_decorate_layout);
        container.removeAllViews();
        for (Integer type : getDisplayRecordTypes(true)) {
            RelativeLayout tab = null;
            switch (type) {
                case 1:
                    tab = powerModeOneLayout;
                    break;
                case 2:
                    tab = powerModeTwoLayout;
                    break;
                case 9:
                    tab = powerModeNineLayout;
                    break;
                case 12:
                    tab = powerModeTwelveLayout;
                    break;
            }
            if (tab != null) {
                container.addView(tab);
            }
        }
        tracelog.MethodTrace.exit(106751);
    }

    /**
     * Handles clicks from all layouts. The detection tabs also turn drawing and the quick buttons
     * on or off, and return early if the type is already current. The power-mode tabs always
     * reapply the type and highlight.
     */
    @Override
    public void onClick(View v) {
        tracelog.MethodTrace.enter(106728);
        TrackProxy.instance.onViewClicked(v);
        int viewId = v.getId();
        if (viewId == ViewIds.setting_record_type_time_layout) {
            customSettingView.setDrawEnabled(true);
            setTextViewEnabled(findViewById(ViewIds.setting_record_type_quick_add_rl), true);
            setTextViewEnabled(findViewById(ViewIds.setting_record_type_quick_password_del_rl), true);
            if (customSettingView.getCurrentRecordType() == 1) {
                tracelog.MethodTrace.exit(106728);
                return;
            }
            customSettingView.setCurrentRecordType(1);
            updateRecordTypeUi(1);
        } else if (viewId == ViewIds.setting_record_type_record_time_layout) {
            if (customSettingView.getCurrentRecordType() == 1) {
                tracelog.MethodTrace.exit(106728);
                return;
            }
            customSettingView.setCurrentRecordType(1);
            updateRecordTypeUi(1);
        } else if (viewId == ViewIds.setting_record_type_continuous_layout) {
            // Type 2 in the detection schedule cannot be drawn, so drawing and both quick buttons
            // are disabled before switching.
            customSettingView.setDrawEnabled(false);
            setTextViewEnabled(findViewById(ViewIds.setting_record_type_quick_add_rl), false);
            setTextViewEnabled(findViewById(ViewIds.setting_record_type_quick_password_del_rl), false);
            if (customSettingView.getCurrentRecordType() == 2) {
                tracelog.MethodTrace.exit(106728);
                return;
            }
            customSettingView.setCurrentRecordType(2);
            updateRecordTypeUi(2);
        } else if (viewId == ViewIds.setting_record_type_record_smart_layout) {
            if (customSettingView.getCurrentRecordType() == 2) {
                tracelog.MethodTrace.exit(106728);
                return;
            }
            customSettingView.setCurrentRecordType(2);
            updateRecordTypeUi(2);
        } else if (viewId == ViewIds.setting_record_all_delete_btn) {
            showClearConfirmDialog();
        } else if (viewId == ViewIds.setting_record_custom_duration_btn) {
            showRecordTypeDialog();
        } else if (viewId == ViewIds.setting_record_type_quick_password_del_rl) {
            customSettingView.setRecordPlanCustomBeans(null);
        } else if (viewId == ViewIds.setting_record_type_quick_add_rl) {
            customSettingView.setAllWeekRecordPlanByType(1);
        } else if (viewId == ViewIds.setting_record_plan_guide_ctl) {
            onGuideClicked();
        } else if (viewId == ViewIds.setting_record_type_record_power_mode_one_layout) {
            customSettingView.setCurrentRecordType(1);
            updateRecordTypeUi(1);
        } else if (viewId == ViewIds.setting_record_type_record_power_mode_two_layout) {
            customSettingView.setCurrentRecordType(2);
            updateRecordTypeUi(2);
        } else if (viewId == ViewIds.setting_record_type_record_power_mode_five_layout) {
            customSettingView.setCurrentRecordType(9);
            updateRecordTypeUi(9);
        } else if (viewId == ViewIds.setting_record_type_record_power_mode_six_layout) {
            customSettingView.setCurrentRecordType(12);
            updateRecordTypeUi(12);
        }
        tracelog.MethodTrace.exit(106728);
    }

    /**
     * The power-mode plan offers a type picker built from the device's modes; every other mode
     * uses the fixed bottom sheet.
     */
    public final void showRecordTypeDialog() {
        tracelog.MethodTrace.enter(106731);
        if (jumpFrom == 1) {
            showTypeSelectionDialog();
        } else {
            showCustomLayoutDialog();
        }
        tracelog.MethodTrace.exit(106731);
    }

    /**
     * When recoverAndFinish returns true, super.onCreate and the observers are skipped entirely;
     * isGuarded records this for onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        tracelog.MethodTrace.enter(106716);
        if (this.isGuarded = AppRecoveryUtils.INSTANCE.recoverAndFinish(this)) {
            tracelog.MethodTrace.exit(106716);
            return;
        }
        super.onCreate(savedInstanceState);
        observeViewModel();
        tracelog.MethodTrace.exit(106716);
    }

    /**
     * Passing the onCreate flag lets restoreActivity decide whether super.onDestroy must be
     * skipped, matching the skipped super.onCreate.
     */
    @Override
    public void onDestroy() {
        tracelog.MethodTrace.enter(106717);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, this.isGuarded)) {
            tracelog.MethodTrace.exit(106717);
            return;
        }
        super.onDestroy();
        tracelog.MethodTrace.exit(106717);
    }

    /**
     * Mode 1 shows the drawing container with Cancel and Save; mode 0 shows the preview with Back
     * and an OK button that enters mode 1. Both branches reload the plan from the cache, so
     * leaving edit mode drops unsaved drawing.
     */
    public final void setEditMode(int mode) {
        tracelog.MethodTrace.enter(106738);
        String title;
        if (mode == 1) {
            mainContentView.setVisibility(View.GONE);
            customPlanView.setVisibility(View.VISIBLE);
            customSettingView.setDrawEnabled(true);
            customSettingView.setRecordPlanCustomBeans(getRecordPlanList());
            title = jumpFrom == 1
                    ? getString(StringRes.setting_cloud_record_blank_period_title)
                    : (isDefaultPlanMode()
                    ? getString(StringRes.setting_record_plan_title)
                    : getString(StringRes.setting_movement_notification_schedule));
            titleBar.updateLeftImage(0, null)
                    .updateLeftText(getString(StringRes.common_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tracelog.MethodTrace.enter(106714);
                            TrackProxy.instance.onViewClicked(v);
                            // Cancel closes the power-mode and default plans outright, but returns
                            // the detection schedule to preview.
                            if (isPowerModePlan) {
                                finish();
                            } else {
                                setEditMode(0);
                            }
                            tracelog.MethodTrace.exit(106714);
                        }
                    })
                    .updateCenterText(title, true, 0, null)
                    .updateRightText(getString(StringRes.common_save), androidx.core.content.ContextCompat.getColor(this, ColorRes.theme_highlight), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tracelog.MethodTrace.enter(106713);
                            TrackProxy.instance.onViewClicked(v);
                            SettingRecordPlanCustomActivity.this.checkAndSave();
                            tracelog.MethodTrace.exit(106713);
                        }
                    });
        } else {
            mainContentView.setVisibility(View.VISIBLE);
            customPlanView.setVisibility(View.GONE);
            customSettingView.setDrawEnabled(false);
            customSettingView.setRecordPlanCustomBeans(getRecordPlanList());
            title = isDefaultPlanMode()
                    ? getString(StringRes.setting_movement_timing_title)
                    : getString(StringRes.setting_record_tab_recording_title);
            titleBar.updateLeftText("", null)
                    .updateLeftImage(ResourceIds.device_setting_back, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tracelog.MethodTrace.enter(106692);
                            TrackProxy.instance.onViewClicked(v);
                            finish();
                            tracelog.MethodTrace.exit(106692);
                        }
                    })
                    .updateCenterText(title, true, 0, null)
                    .updateRightText(getString(StringRes.common_ok), androidx.core.content.ContextCompat.getColor(this, ColorRes.title_right_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tracelog.MethodTrace.enter(106715);
                            TrackProxy.instance.onViewClicked(v);
                            SettingRecordPlanCustomActivity.this.setEditMode(1);
                            tracelog.MethodTrace.exit(106715);
                        }
                    });
        }
        tracelog.MethodTrace.exit(106738);
    }

    public final void checkAndSave() {
        tracelog.MethodTrace.enter(106740);
        checkPlanConflicts();
        tracelog.MethodTrace.exit(106740);
    }

    /**
     * If any day exceeds its limit, saving stops and a dialog names those days. Otherwise the save
     * is routed by mode. jumpFrom 2 must be tested before isDefaultPlanMode, because startForPlan
     * launches also satisfy that check.
     */
    public final void checkPlanConflicts() {
        tracelog.MethodTrace.enter(106744);
        ArrayList<Integer> conflicts = customSettingView.getOverLimitDays();
        if (conflicts.isEmpty()) {
            if (jumpFrom == 1) {
                // An invalid power-mode plan is not rejected: the user is warned with the mode
                // name and can still save with Yes (id 2).
                if (customSettingView.isPowerModePlanValid()) {
                    saveCalreRioPlan();
                } else {
                    String message = getString(StringRes.setting_cloud_record_blank_period_over_num_tip,
                            getPowerModeDisplayName());
                    TipsDialog dialog = TipsDialog.newInstance(message, "", false, false);
                    dialog.addButton(1, getString(StringRes.common_cancel))
                            .addButton(2, getString(StringRes.common_yes))
                            .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                                @Override
                                public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                                    tracelog.MethodTrace.enter(106693);
                                    tipsDialog.dismiss();
                                    if (id == 2) {
                                        saveCalreRioPlan();
                                    }
                                    tracelog.MethodTrace.exit(106693);
                                }
                            })
                            .show(getSupportFragmentManager(), TAG);
                }
            } else if (jumpFrom == 2) {
                confirmEmptyThen(this::onSaveUploadPlanConfirmed);
            } else if (isDefaultPlanMode()) {
                confirmEmptyThen(this::onSaveRecordPlanConfirmed);
            } else if (detectionType == 36) {
                saveDetectionPlan();
            } else {
                settingConfigD.setRecordPlansWithTime(getCoroutineScope(), deviceChannelId, requestIndex, channelId,
                        customSettingView.getAllRecordPlanBeans(), isGlobalSchedule, detectionType,
                        new DevResponseCallback() {
                            @Override
                            public void onLoading() {
                                tracelog.MethodTrace.enter(106694);
                                showLoading(null);
                                tracelog.MethodTrace.exit(106694);
                            }

                            @Override
                            public void onResponse(DevResponse response) {
                                tracelog.MethodTrace.enter(106695);
                                dismissLoading();
                                // As in saveAlarmRecordPlan, only a negative error blocks; any
                                // other code finishes.
                                if (response.getError() < 0) {
                                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                                } else {
                                    finishWithResult();
                                }
                                tracelog.MethodTrace.exit(106695);
                            }
                        });
            }
        } else {
            // Join the names of the days that exceed the period limit
            StringBuilder builder = new StringBuilder();
            // Day indices 0 to 6 become localized names, and other values are skipped. Example:
            // conflicts [1, 3] builds "day1、day3、"; the deleteCharAt below removes the last
            // delimiter, giving "day1、day3".
            for (int i = 0; i < conflicts.size(); ++i) {
                int day = conflicts.get(i);
                switch (day) {
                    case 0:
                        builder.append(getString(StringRes.day_of_week_0));
                        builder.append("、");
                        break;
                    case 1:
                        builder.append(getString(StringRes.day_of_week_1));
                        builder.append("、");
                        break;
                    case 2:
                        builder.append(getString(StringRes.day_of_week_2));
                        builder.append("、");
                        break;
                    case 3:
                        builder.append(getString(StringRes.day_of_week_3));
                        builder.append("、");
                        break;
                    case 4:
                        builder.append(getString(StringRes.day_of_week_4));
                        builder.append("、");
                        break;
                    case 5:
                        builder.append(getString(StringRes.day_of_week_5));
                        builder.append("、");
                        break;
                    case 6:
                        builder.append(getString(StringRes.day_of_week_6));
                        builder.append("、");
                        break;
                    default:
                        break;
                }
            }
            builder.deleteCharAt(builder.lastIndexOf("、"));
            // Picks the same per-day limit as initData, so the warning shows the number the widget
            // enforced.
            int maxNumber = 0;
            if (jumpFrom == 1) {
                maxNumber = currentDevice.getLowPowerCapability().getPowerModePlanMaxNum();
            } else if (jumpFrom == 2) {
                maxNumber = currentDevice.getCalreRioUploadMaxNum();
            } else if (isDefaultPlanMode()) {
                maxNumber = currentDevice.isNVR() ? 8 : currentDevice.getRecordPlanMaxSection();
            } else {
                maxNumber = currentDevice.getMaxScheduleNum();
            }
            String formatted = String.format(getString(StringRes.setting_record_type_plan_over_num_tip), maxNumber);
            TipsDialog dialog = TipsDialog.newInstance(formatted, builder + getString(StringRes.setting_record_type_empty_tip), true, false);
            dialog.addButton(2, getString(StringRes.common_know));
            dialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                @Override
                public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                    tracelog.MethodTrace.enter(106696);
                    // Dismisses the dialog captured from the enclosing method; it is the same
                    // instance as tipsDialog.
                    dialog.dismiss();
                    tracelog.MethodTrace.exit(106696);
                }
            });
            dialog.show(getSupportFragmentManager(), TAG);
        }
        tracelog.MethodTrace.exit(106744);
    }

    /**
     * A null list gives a new empty list. Otherwise it returns a new list without blank-period
     * beans, so the widget never shows that type as periods.
     */
    public ArrayList<RecordPlanBean> filterRecordPlans(List<RecordPlanBean> plans) {
        tracelog.MethodTrace.enter(106730);
        if (plans == null) {
            ArrayList<RecordPlanBean> empty = new ArrayList<>();
            tracelog.MethodTrace.exit(106730);
            return empty;
        }
        ArrayList<RecordPlanBean> filtered = plans.stream()
                .filter(this::isOtherRecordType)
                .collect(Collectors.toCollection(ArrayList::new));
        tracelog.MethodTrace.exit(106730);
        return filtered;
    }

    /**
     * Uses the device's name for the pending mode when blank-period mode is supported. If there is
     * no device, no support, or the name is empty, it falls back to the power-save title.
     */
    @NonNull
    public final String getPowerModeDisplayName() {
        tracelog.MethodTrace.enter(106743);
        String modeTitle = "";
        if (currentDevice != null && currentDevice.getLowPowerCapability().isSupportBlankPeriodMode()) {
            modeTitle = currentDevice.getLowPowerCapability().getPowerModeStr(
                    SettingManagerContext.instance.getPendingChannelCount());
        }
        if (modeTitle.isEmpty()) {
            modeTitle = getString(StringRes.setting_power_save_title);
        }
        tracelog.MethodTrace.exit(106743);
        return modeTitle;
    }

    /**
     * The plan source depends on the mode: the filtered cached plans for jumpFrom 1; for jumpFrom
     * 2 the first element of the pair keyed "cloudId_channelId_requestIndex" (for example
     * "X_0_1"); per-device plans for the default mode; and for detection schedules either the
     * shared list (type 36) or the map entry for detectionType. It never returns null.
     */
    @NonNull
    public final ArrayList<RecordPlanBean> getRecordPlanList() {
        tracelog.MethodTrace.enter(106729);
        ArrayList<RecordPlanBean> plans;
        if (jumpFrom == 1) {
            plans = filterRecordPlans(SettingManagerContext.instance.getRecordPlans());
        } else if (jumpFrom == 2) {
            kotlin.Pair<ArrayList<RecordPlanBean>, Boolean> uploadPlan = SettingManagerContext.instance.getCalreRioPlans()
                    .get(currentDevice.getCloudDeviceID() + "_" + channelId + "_" + requestIndex);
            plans = uploadPlan == null ? null : uploadPlan.getFirst();
        } else if (isDefaultPlanMode()) {
            plans = SettingManagerContext.instance.fetchRecordPlans(
                    currentDevice.getCloudDeviceID(), channelId, requestIndex);
        } else {
            if (detectionType == 36) {
                plans = SettingManagerContext.instance.getRecordPlans();
            } else {
                java.util.HashMap<Integer, ArrayList<RecordPlanBean>> plansByChannel = SettingManagerContext.instance.getRecordPlansByChannelMap();
                plans = plansByChannel == null ? null : plansByChannel.get(detectionType);
            }
        }
        if (plans == null) {
            plans = new ArrayList<>();
        }
        tracelog.MethodTrace.exit(106729);
        return plans;
    }

    /**
     * Keeps the device's display order. Example: a display list of 1, 3, 5, 9 gives [1, 3, 9],
     * since 5 is not supported; with excludeCurrent and a blank-period type of 3 it gives [1, 9].
     * Without a device the result is an immutable empty list.
     */
    @NonNull
    public final List<Integer> getDisplayRecordTypes(boolean excludeCurrent) {
        tracelog.MethodTrace.enter(106750);
        if (currentDevice == null) {
            List<Integer> empty = Collections.emptyList();
            tracelog.MethodTrace.exit(106750);
            return empty;
        }
        Stream<Integer> stream = currentDevice.getLowPowerCapability().getDisplayPowerModeList().stream()
                .map(PowerModeListItem::getType)
                .filter(SUPPORTED_RECORD_TYPES::contains);
        if (excludeCurrent) {
            stream = stream.filter(this::isNotCurrentType);
        }
        List<Integer> types = stream.collect(Collectors.toList());
        tracelog.MethodTrace.exit(106750);
        return types;
    }

    /**
     * Maps each non-blank display type to the widget's title id: 1→3, 2→4, 9→5, 12→6. Other types
     * are dropped, so [1, 9] becomes [3, 5].
     */
    public final List<Integer> mapToRecordTypeIds() {
        tracelog.MethodTrace.enter(106749);
        List<Integer> ids = new ArrayList<>();
        for (Integer type : getDisplayRecordTypes(true)) {
            switch (type) {
                case 1:
                    ids.add(3);
                    break;
                case 2:
                    ids.add(4);
                    break;
                case 9:
                    ids.add(5);
                    break;
                case 12:
                    ids.add(6);
                    break;
            }
        }
        tracelog.MethodTrace.exit(106749);
        return ids;
    }

    /**
     * Type 1 and any unlisted type share the "other" icon.
     */
    public final int getRecordTypeIcon(int type) {
        switch (type) {
            case 2:
                return ResourceIds.power_mode_two_icon;
            case 3:
                return ResourceIds.power_save_icon;
            case 9:
                return ResourceIds.power_mode_off_icon;
            case 12:
                return ResourceIds.power_mode_six_icon;
            default:
                return ResourceIds.power_mode_other_icon;
        }
    }

    /**
     * Type 1 and any unlisted type get the generic "other" title, matching getRecordTypeIcon.
     */
    public final String getRecordTypeName(int type) {
        tracelog.MethodTrace.enter(106734);
        switch (type) {
            case 2: {
                String name = getString(StringRes.setting_power_mode_two_title);
                tracelog.MethodTrace.exit(106734);
                return name;
            }
            case 3: {
                String name = getString(StringRes.setting_power_save_title);
                tracelog.MethodTrace.exit(106734);
                return name;
            }
            case 9: {
                String name = getString(StringRes.setting_power_mode_off_title);
                tracelog.MethodTrace.exit(106734);
                return name;
            }
            case 12: {
                String name = getString(StringRes.setting_power_mode_six_title);
                tracelog.MethodTrace.exit(106734);
                return name;
            }
            default: {
                String name = getString(StringRes.setting_other_title);
                tracelog.MethodTrace.exit(106734);
                return name;
            }
        }
    }

    /**
     * Moves through the guide sequence based on which guide is visible, storing its seen flag
     * before deciding what comes next. After switch-type, showGuideIfNeeded shows draw-time, since
     * that flag is still true. After draw-time, jumpFrom 1 may go on to long-press, while other
     * modes hide the overlay.
     */
    public final void onGuideClicked() {
        tracelog.MethodTrace.enter(106726);
        boolean shouldShowLongPress;
        if (switchTypeGuideView.getVisibility() == View.VISIBLE) {
            SPUtils.putBoolean(this, "spk_set_sd_record_switch_type_guide", false);
            shouldShowLongPress = jumpFrom == 1;
            showGuideIfNeeded(shouldShowLongPress);
            tracelog.MethodTrace.exit(106726);
            return;
        }
        if (drawTimeGuideView.getVisibility() == View.VISIBLE) {
            SPUtils.putBoolean(this, "spk_set_sd_record_draw_time_guide", false);
            if (jumpFrom == 1) {
                showGuideIfNeeded(true);
            } else {
                TPViewUtils.setVisibility(View.GONE, drawTimeGuideView, guideContainer);
            }
            tracelog.MethodTrace.exit(106726);
            return;
        }
        if (longPressGuideView.getVisibility() == View.VISIBLE) {
            SPUtils.putBoolean(this, "spk_set_sd_record_long_press_guide", false);
            TPViewUtils.setVisibility(View.GONE, longPressGuideView, guideContainer);
            // Once the last guide is seen, the draw-finish listener is removed so later drawing no
            // longer triggers guide checks.
            customSettingView.setDrawFinishListener(null);
        }
        tracelog.MethodTrace.exit(106726);
    }
}
