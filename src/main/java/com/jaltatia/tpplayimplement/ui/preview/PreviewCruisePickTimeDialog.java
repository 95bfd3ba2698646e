/*
 * Bottom-sheet dialog for picking a minute and second value, either a cruise stay time or a park
 * time, bounded by limits from DevicePtzConfig. setPtzConfig has to be called before the view is
 * created, since initData and buildMinuteLabels read the config; newInstance supplies the mode
 * flag and a starting time in seconds, where a negative value starts at the minimum.
 * selectedMinute and selectedSecond hold the two-digit labels shared by the wheels, the range
 * check and the confirm button. Each wheel change updates one label and reruns validateTime, which
 * snaps both wheels back into range; confirm turns the labels into seconds and hands them to the
 * PickTimeListener without dismissing.
 */
package com.jaltatia.tpplayimplement.ui.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import res.AnimRes;
import res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;

import app.track2.TrackProxy;
import tracelog.MethodTrace;

import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpplayexport.bean.DevicePtzConfig;
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment;
import com.jaltatia.uifoundation.wheelpicker.TPMultiWheelDialog;
import com.jaltatia.uifoundation.wheelpicker.WheelPicker;
import com.jaltatia.util.TPTransformUtils;

import java.util.ArrayList;
import java.util.List;

public class PreviewCruisePickTimeDialog extends SafeStateDialogFragment implements View.OnClickListener,
        WheelPicker.OnItemSelectedListener {

    public boolean isCruise;
    public PickTimeListener callback;
    public DevicePtzConfig ptzConfig;
    public WheelPicker minutePicker;
    public WheelPicker secondPicker;
    /**
     * Two-digit labels such as "05"; they have to match wheel entries exactly, because wheel
     * positions are found with indexOf.
     */
    public String selectedMinute;
    public String selectedSecond;

    public static PreviewCruisePickTimeDialog newInstance(boolean isCruise, int timeSec) {
        MethodTrace.start(84705);
        Bundle args = new Bundle();
        args.putBoolean("bundle_is_cruise", isCruise);
        args.putInt("bundle_time_second", timeSec);
        PreviewCruisePickTimeDialog dialog = new PreviewCruisePickTimeDialog();
        dialog.setArguments(args);
        MethodTrace.end(84705);
        return dialog;
    }

    /**
     * Moves both wheels to the given labels by list lookup, so the strings must be formatted like
     * the wheel data.
     */
    public final void setPickerSelection(String minute, String second) {
        MethodTrace.start(84692);
        minutePicker.setSelectedItemPosition(minutePicker.getData().indexOf(minute));
        secondPicker.setSelectedItemPosition(secondPicker.getData().indexOf(second));
        MethodTrace.end(84692);
    }

    /**
     * Clamps the picked time to the configured range: returns -1 if it was below, 1 if above, 0 otherwise.
     */
    public final int validateTime(boolean isCruise, String minute, String second) {
        MethodTrace.start(84689);
        // With no context no toast can be shown, so the check is skipped and 0 returned.
        if (getContext() == null) {
            MethodTrace.end(84689);
            return 0;
        }
        // Cruise limits are divided by 1000 and park limits are used as given; both are then
        // compared with the total seconds below.
        int min = isCruise ? ptzConfig.getTourStayTimeMin() / 1000 : ptzConfig.getParkMin();
        int max = isCruise ? ptzConfig.getTourStayTimeMax() / 1000 : ptzConfig.getParkMax();

        // Total seconds from the labels, for example "02" and "30" give 150.
        int minValue = TPTransformUtils.stringToInt(minute) * 60 + TPTransformUtils.stringToInt(second);

        // Below range: a minimum of 90 snaps to 01:30 with the minute toast; a minimum of 45 gives
        // minVal 0 and snaps to 00:45 with the second toast.
        if (minValue < min) {
            int minVal = min / 60;
            if (minVal > 0) {
                showToast(getString(StringRes.preview_time_min_minute_toast, minVal));
                selectedMinute = formatTwoDigits(minVal);
                selectedSecond = formatTwoDigits(min % 60);
            } else {
                showToast(getString(StringRes.preview_time_min_second_toast, min));
                selectedMinute = "00";
                selectedSecond = formatTwoDigits(min);
            }
            setPickerSelection(selectedMinute, selectedSecond);
            MethodTrace.end(84689);
            return -1;
        } else if (minValue > max) {
            int maxVal = max / 60;
            showToast(getString(StringRes.preview_time_max_minute_toast, maxVal));
            selectedMinute = formatTwoDigits(maxVal);
            selectedSecond = "00";
            setPickerSelection(selectedMinute, selectedSecond);
            MethodTrace.end(84689);
            return 1;
        }
        MethodTrace.end(84689);
        return 0;
    }

    /**
     * The minute wheel runs from 0 up to the maximum in whole minutes, for example a maximum of
     * 600 seconds yields "00" through "10", 11 labels; seconds use the fixed SECOND_LABELS list.
     */
    public final List<String> buildMinuteLabels() {
        MethodTrace.start(84680);
        int maxMinutes = (isCruise ? ptzConfig.getTourStayTimeMax() / 1000 : ptzConfig.getParkMax()) / 60;
        List<String> labels = new ArrayList<>(maxMinutes + 1);
        for (int i = 0; i <= maxMinutes; i++) {
            labels.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        MethodTrace.end(84680);
        return labels;
    }

    /**
     * Pads single digits, for example 5 becomes "05", matching the wheel label format.
     */
    public final String formatTwoDigits(int value) {
        MethodTrace.start(84697);
        String text = value < 10 ? "0" + value : String.valueOf(value);
        MethodTrace.end(84697);
        return text;
    }

    /**
     * Must run after initData, since its last steps position the wheels from selectedMinute and
     * selectedSecond.
     */
    public final void initViews(View view) {
        MethodTrace.start(84674);
        ((TextView) view.findViewById(ViewIds.cruise_pick_time_title_tv))
                .setText(isCruise ? StringRes.preview_cruise_stay_time_title : StringRes.preview_park_time_title);

        view.findViewById(ViewIds.cruise_pick_time_cancel_btn).setOnClickListener(this);
        view.findViewById(ViewIds.cruise_pick_time_confirm_btn).setOnClickListener(this);

        minutePicker = view.findViewById(ViewIds.cruise_pick_time_minute_picker);
        minutePicker.setData(buildMinuteLabels());
        minutePicker.setOnItemSelectedListener(this);

        secondPicker = view.findViewById(ViewIds.cruise_pick_time_second_picker);
        secondPicker.setOnItemSelectedListener(this);
        secondPicker.setData(TPMultiWheelDialog.SECOND_LABELS);

        minutePicker.setSelectedItemPosition(minutePicker.getData().indexOf(selectedMinute));
        secondPicker.setSelectedItemPosition(secondPicker.getData().indexOf(selectedSecond));
        MethodTrace.end(84674);
    }

    /**
     * Called from onStart, once the dialog window exists: -1 and -2 are MATCH_PARENT width and
     * WRAP_CONTENT height, 80 is Gravity.BOTTOM, and the screen behind is dimmed to 0.3 with the
     * bottom sheet animation.
     */
    public final void setupWindow() {
        MethodTrace.start(84700);
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = -1;
                params.height = -2;
                window.getDecorView().setPadding(0, 0, 0, 0);
                params.gravity = 80;
                params.dimAmount = 0.3f;
                window.setWindowAnimations(AnimRes.bottomSheetAnim);
                window.setAttributes(params);
                // A transparent window background lets the layout's own background show instead of
                // the default dialog frame.
                window.setBackgroundDrawableResource(android.R.color.transparent);
                getDialog().setCancelable(true);
                getDialog().setCanceledOnTouchOutside(true);
            }
        }
        MethodTrace.end(84700);
    }

    public void setCallback(PickTimeListener callback) {
        this.callback = callback;
    }

    public void setPtzConfig(DevicePtzConfig ptzConfig) {
        this.ptzConfig = ptzConfig;
    }

    /**
     * A negative start time selects the configured minimum, split as in validateTime, so 90 gives
     * "01" and "30"; otherwise timeSec is split directly, so 125 gives "02" and "05".
     */
    public final void initData() {
        MethodTrace.start(84671);
        isCruise = getArguments() != null && getArguments().getBoolean("bundle_is_cruise");
        int timeSec = getArguments().getInt("bundle_time_second");
        if (timeSec < 0) {
            int min = isCruise ? ptzConfig.getTourStayTimeMin() / 1000 : ptzConfig.getParkMin();
            int minVal = min / 60;
            if (minVal > 0) {
                selectedMinute = formatTwoDigits(minVal);
                selectedSecond = formatTwoDigits(min % 60);
            } else {
                selectedMinute = "00";
                selectedSecond = formatTwoDigits(min);
            }
        } else {
            selectedMinute = formatTwoDigits(timeSec / 60);
            selectedSecond = formatTwoDigits(timeSec % 60);
        }
        MethodTrace.end(84671);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.start(84684);
        TrackProxy.instance.onViewClicked(v);
        int id = v.getId();
        if (id == ViewIds.cruise_pick_time_cancel_btn) {
            dismiss();
        } else if (id == ViewIds.cruise_pick_time_confirm_btn) {
            // Labels parse back to total seconds, for example "01" and "30" give 90.
            int selected = Integer.valueOf(selectedMinute) * 60 + Integer.valueOf(selectedSecond);
            callback.onTimeSelected(this, isCruise, selected);
        }
        MethodTrace.end(84684);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.start(84665);
        View view = inflater.inflate(LayoutIds.dialog_preview_cruise_pick_time, container, false);
        // A window feature has to be requested before content is attached, which is why the title
        // is dropped here and not in onStart.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Arguments and config are read on every view creation, so setPtzConfig must already have
        // been called.
        initData();
        initViews(view);
        MethodTrace.end(84665);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.start(84709);
        // Visibility, pause and resume are each reported to the tracker before the base handling
        // runs.
        TrackProxy.instance.onFragmentVisibilityChanged(this, hidden);
        super.onHiddenChanged(hidden);
        MethodTrace.end(84709);
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object item, int position) {
        MethodTrace.start(84703);
        // Any picker other than the minute wheel counts as the seconds wheel; after either
        // changes, the combined time is checked again and both wheels may move.
        if (picker.getId() == ViewIds.cruise_pick_time_minute_picker) {
            selectedMinute = String.valueOf(item);
        } else {
            selectedSecond = String.valueOf(item);
        }
        validateTime(isCruise, selectedMinute, selectedSecond);
        MethodTrace.end(84703);
    }

    @Override
    public void onPause() {
        MethodTrace.start(84707);
        TrackProxy.instance.onFragmentHidden(this);
        super.onPause();
        MethodTrace.end(84707);
    }

    @Override
    public void onResume() {
        MethodTrace.start(84706);
        TrackProxy.instance.onFragmentShown(this);
        super.onResume();
        MethodTrace.end(84706);
    }

    @Override
    public void onStart() {
        MethodTrace.start(84681);
        super.onStart();
        setupWindow();
        MethodTrace.end(84681);
    }

    public final void showToast(String text) {
        MethodTrace.start(84695);
        // Toasts go through the host activity and are dropped when it is not a CommonBaseActivity.
        if (getActivity() instanceof CommonBaseActivity) {
            ((CommonBaseActivity) getActivity()).showToast(text);
        }
        MethodTrace.end(84695);
    }

    /**
     * Receives the dialog, the mode flag and the picked total in seconds.
     */
    public interface PickTimeListener {
        void onTimeSelected(DialogFragment dialog, boolean isCruise, int timeSec);
    }

}
