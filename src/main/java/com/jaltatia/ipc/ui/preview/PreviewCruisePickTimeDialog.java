/*
 * A bottom-sheet dialog for picking a stay time with minute and second wheels, used for the cruise
 * tour time or the park time depending on an argument. Limits come from DevicePtzConfig: tour
 * values are divided by 1000 and park values are used as seconds. setDevicePtzConfig must be
 * called before the view is created, because initData and initView read it. Each wheel change
 * updates the minute and second strings and validates them, snapping an out-of-range value to the
 * minimum or maximum with a toast. Finish reports the total seconds to the listener, and cancel
 * dismisses.
 */
package com.jaltatia.ipc.ui.preview;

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

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DevicePtzConfig;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.OptionPickerDialog;
import com.jaltatia.ipc.common.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class PreviewCruisePickTimeDialog extends DialogFragment implements View.OnClickListener, WheelPicker.OnItemSelectedListener {

    private WheelPicker minutePicker;
    private WheelPicker secondPicker;

    private boolean isCruise;
    private String minute;
    private String second;
    private DevicePtzConfig devicePtzConfig;
    private CruiseTimeListener listener;

    /**
     * Lists minutes from 00 up to maxSecond / 60 inclusive. For example, a tour maximum of 300000
     * gives 300 s, so the items are 00 to 05.
     */
    private List<String> getMinuteItems() {
        List<String> strings = new ArrayList<>();
        int maxSecond = isCruise ? devicePtzConfig.getTourStayTimeMax() / 1000 : devicePtzConfig.getParkMax();
        int maxMinute = maxSecond / 60;
        for (int i = 0; i <= maxMinute ; i++) {
            if (i < 10) {
                strings.add("0" + i);
            } else {
                strings.add(String.valueOf(i));
            }
        }
        return strings;
    }

    private void applyWindowLayout() {
        // Called from onStart, once the dialog's window exists. It sets full width, wrap-content
        // height, bottom gravity, a 0.3 dim and a transparent background.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.dimAmount = 0.3f;
            window.setWindowAnimations(R.style.SharePopDialogAnimation);
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            getDialog().setCancelable(true);
            getDialog().setCanceledOnTouchOutside(true);
        }

    }

    /**
     * @return -1 则太小；1 则太大；0 则符合
     */
    private int validateTime(boolean isCruise, String minute, String second) {
        int minSecond = isCruise ? devicePtzConfig.getTourStayTimeMin() / 1000 : devicePtzConfig.getParkMin();
        int maxSecond = isCruise ? devicePtzConfig.getTourStayTimeMax() / 1000 : devicePtzConfig.getParkMax();

        // For example, "02" and "15" give 135 seconds.
        int selectSecond = Integer.valueOf(minute) * 60 + Integer.valueOf(second);
        if (selectSecond < minSecond) {
            // If the minimum is under a minute, it is shown and set in seconds instead, for
            // example min 30 s gives 00:30, while 90 s gives 01:30.
            int min = minSecond / 60;
            if (min > 0) {
                showToast(getString(R.string.cruise_time_picker_shorter_than_min_minute, min));
                this.minute = formatTwoDigits(min);
                this.second = formatTwoDigits(minSecond % 60);
                selectItems(this.minute, this.second);
            } else {
                showToast(getString(R.string.cruise_time_picker_shorter_than_min_second, minSecond));
                this.minute = formatTwoDigits(0);
                this.second = formatTwoDigits(minSecond);
                selectItems(this.minute, this.second);
            }
            return -1;
        } else if (selectSecond > maxSecond) {
            // The maximum is rounded down to whole minutes. For a 150 s maximum, 03:00 is snapped
            // to 02:00, which is 120 s.
            int max = maxSecond / 60;
            showToast(getString(R.string.cruise_time_picker_longer_than_max, max));
            this.minute = formatTwoDigits(max);
            this.second = formatTwoDigits(0);
            selectItems(this.minute, this.second);
            return 1;
        } else {
            return 0;
        }
    }

    private void selectItems(String m, String s) {
        // Items are matched by exact string, so values use the same two-digit form as
        // getMinuteItems.
        minutePicker.setSelectedItemPosition(minutePicker.getData().indexOf(m));
        secondPicker.setSelectedItemPosition(secondPicker.getData().indexOf(s));
    }

    private void initData() {
        isCruise = getArguments().getBoolean("bundle_is_cruise");
        int second = getArguments().getInt("bundle_time_second");
        // A negative time means none is set yet, so the picker starts at the minimum. For example,
        // 45 gives 00:45 and 150 gives 02:30.
        if (second < 0) {
            int setSecond = isCruise ? devicePtzConfig.getTourStayTimeMin() / 1000 : devicePtzConfig.getParkMin();
            int min = setSecond / 60;
            if (min > 0) {
                minute = formatTwoDigits(min);
                this.second = formatTwoDigits(setSecond % 60);
            } else {
                minute = formatTwoDigits(0);
                this.second = formatTwoDigits(setSecond);
            }
            return;
        }
        // For example, 125 seconds gives minute "02" and second "05".
        int m = second / 60;
        int s = second % 60;

        minute = formatTwoDigits(m);

        this.second = formatTwoDigits(s);
    }

    private void initView(View view) {
        ((TextView) view.findViewById(R.id.dialog_title_tv)).setText(isCruise ? R.string.cruise_during_time : R.string.cruise_auto_watch_time);

        view.findViewById(R.id.dialog_cancel_tv).setOnClickListener(this);
        view.findViewById(R.id.dialog_finish_tv).setOnClickListener(this);

        minutePicker = view.findViewById(R.id.wheel_picker_minute);
        // Minute data is set before positions are selected below, and those positions come from
        // the strings built by initData.
        minutePicker.setData(getMinuteItems());
        minutePicker.setOnItemSelectedListener(this);

        secondPicker = view.findViewById(R.id.wheel_picker_second);
        secondPicker.setOnItemSelectedListener(this);
        secondPicker.setData(OptionPickerDialog.SECOND_WHEEL);

        minutePicker.setSelectedItemPosition(minutePicker.getData().indexOf(minute));
        secondPicker.setSelectedItemPosition(secondPicker.getData().indexOf(second));
    }

    private String formatTwoDigits(int value) {
        // Pads single digits, for example 7 becomes "07"; values of 10 or more are unchanged.
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    private void showToast(String msg) {
        ((BaseActivity) getActivity()).showToast(msg);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.dialog_cancel_tv) {
            dismiss();

        } else if (i == R.id.dialog_finish_tv) {
            // Sends the current strings, which validateTime has already snapped after each wheel
            // change. The dialog is not dismissed here; it is passed to the listener instead.
            listener.onCruiseTimeSelected(this, isCruise, Integer.valueOf(minute) * 60 + Integer.valueOf(second));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_preview_cruise_pick_time, container, false);
        // Requested before the dialog shows, so the window has no title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // initData must run first so the minute and second strings exist when initView selects the
        // wheel positions.
        initData();
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowLayout();
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        int id = picker.getId();
        if (id == R.id.wheel_picker_minute) {
            // Any picker other than the minute wheel is treated as the second wheel.
            minute = String.valueOf(data);
        } else {
            second = String.valueOf(data);
        }
        // The return value is ignored; an out-of-range value has already been replaced in the
        // fields and on the wheels.
        validateTime(isCruise, minute, second);
    }

    public void setListener(CruiseTimeListener listener) {
        this.listener = listener;
    }

    public void setDevicePtzConfig(DevicePtzConfig devicePtzConfig) {
        this.devicePtzConfig = devicePtzConfig;
    }

    /**
     * Pass a negative second to start at the configured minimum.
     */
    public static PreviewCruisePickTimeDialog newInstance(boolean isCruise, int second) {
        Bundle args = new Bundle();
        args.putBoolean("bundle_is_cruise", isCruise);
        args.putInt("bundle_time_second", second);
        PreviewCruisePickTimeDialog cruisePickTimeDialog = new PreviewCruisePickTimeDialog();
        cruisePickTimeDialog.setArguments(args);
        return cruisePickTimeDialog;
    }

    public interface CruiseTimeListener {
        void onCruiseTimeSelected(DialogFragment dialog, boolean isCruise, int second);
    }

}
