/*
 * Shows the result of a finished Wi-Fi check. The delay and speed from the arguments are graded
 * into a weak, medium or strong level. That level picks the strength label, the hint sentence, the
 * Wi-Fi icon and a suggestion with its own icon. The host activity's device type chooses between
 * two sets of suggestion strings and images. onCreate reads and grades the values before
 * onCreateView fills the views.
 */
package com.jaltatia.ipc.ui.device.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;

import java.text.DecimalFormat;

public class DeviceAddWifiCheckSuccessFragment extends DeviceAddBaseFragment implements
        View.OnClickListener {
    public final static String TAG = DeviceAddWifiCheckSuccessFragment.class.getSimpleName();
    private final static String KEY_SPEED = "wifi_check_speed";
    private final static String KEY_DELAY = "wifi_check_delay";
    /**
     * Passed in unchanged and printed as an integer in the strength hint.
     */
    private int delay;
    /**
     * Megabytes already rounded to two decimals by the checking fragment.
     */
    private float speed;
    // 0: weak, 1: medium, 2: strong
    private int strengthLevel;

    private void computeStrengthLevel() {
        // A delay of 1800 or more forces weak whatever the speed. Examples: delay 2000 and speed
        // 5.0 give 0; delay 100 and speed 0.8 give 0; delay 100 and speed 2.0 give 1, because the
        // medium band includes 2.0; delay 100 and speed 2.01 give 2. A NaN speed matches no
        // branch, so the field keeps its value, which is 0 on a new instance.
        if (delay >= 1800 || speed <= 0.8F) {
            strengthLevel = 0;
        } else if (speed > 0.8F && speed <= 2.0F) {
            strengthLevel = 1;
        } else if (speed > 2.0F) {
            strengthLevel = 2;
        }
    }

    /**
     * Packs delay and speed into the arguments so that they come back if the fragment is
     * recreated.
     */
    public static DeviceAddWifiCheckSuccessFragment createWithDelayAndSpeed(int delay, float speed) {
        DeviceAddWifiCheckSuccessFragment fragment = new DeviceAddWifiCheckSuccessFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_DELAY, delay);
        args.putFloat(KEY_SPEED, speed);
        fragment.setArguments(args);
        return fragment;
    }

    public void initData() {
        delay = getArguments().getInt(KEY_DELAY);
        speed = getArguments().getFloat(KEY_SPEED);
        // Must follow both reads, since the level is derived from them.
        computeStrengthLevel();
    }

    public void initView(View rootView) {
        rootView.findViewById(R.id.device_add_wifi_check_success_complete_btn).setOnClickListener(
                this);
        rootView.findViewById(R.id.wifi_check_success_recheck_tv).setOnClickListener(this);
        TextView strengthTv = (TextView) rootView
                .findViewById(R.id.device_add_wifi_check_success_strength_tv);
        TextView strengthHintTv = (TextView) rootView
                .findViewById(R.id.device_add_wifi_check_success_strength_hint_tv);
        ImageView strengthIv = (ImageView) rootView
                .findViewById(R.id.device_add_wifi_check_success_strength_iv);
        TextView suggestTv = (TextView) rootView
                .findViewById(R.id.device_add_wifi_check_success_suggest_tv);
        TextView suggestHintTv = (TextView) rootView
                .findViewById(R.id.device_add_wifi_check_success_suggest_hint_tv);
        ImageView suggestIv = (ImageView) rootView
                .findViewById(R.id.device_add_wifi_check_success_suggest_iv);
        // "#.##" prints at most two decimals and drops trailing zeros, so 2.0 becomes "2" and 1.50
        // becomes "1.5".
        DecimalFormat minuetFormat = new DecimalFormat("#.##");
        String formatSpeed = minuetFormat.format(speed);
        String leftText = "";
        String strengthHint = "";
        String suggest = "";
        String suggestHint = "";
        // Each case fills the same four texts and two images. The empty defaults would remain only
        // for a level outside 0..2, and computeStrengthLevel assigns no such value.
        switch (strengthLevel) {
            case 0:
                leftText = getString(R.string.device_add_wifi_check_success_strength) + getString(
                        R.string.device_add_wifi_check_success_strength_weak);
                // The hint format takes three values in this order: the delay, the formatted speed
                // and a level word.
                strengthHint = getString(R.string.device_add_wifi_check_success_strength_hint,
                        delay, formatSpeed, getString(
                                R.string.device_add_wifi_check_success_strength_hint_weak));
                strengthIv.setImageResource(R.drawable.wifi_weak);
                // A devType of 7 uses the repeater suggestion strings and images, and other types
                // use the ipcwifi ones. Weak gets the negative suggestion and the disable image;
                // medium and strong get the positive one.
                if (((DeviceAddWifiCheckActivity) getActivity()).getDeviceBeanForAdd().devType == 7) {
                    suggest = getString(R.string.device_add_battery_doorbell_step_two_repeater_wifi_check_success_negative);
                    suggestHint = getString(R.string.device_add_battery_doorbell_step_two_repeater_wifi_check_success_hint_weak);
                    suggestIv.setImageResource(R.drawable.repeater_wifi_disable);
                } else {
                    suggest = getString(R.string.device_add_wifi_check_success_suggest_negative);
                    suggestHint = getString(R.string.device_add_wifi_check_success_suggest_hint_weak);
                    suggestIv.setImageResource(R.drawable.ipcwifi_disable);
                }
                break;
            case 1:
                leftText = getString(R.string.device_add_wifi_check_success_strength) + getString(
                        R.string.device_add_wifi_check_success_strength_medium);
                strengthHint = getString(R.string.device_add_wifi_check_success_strength_hint,
                        delay, formatSpeed, getString(
                                R.string.device_add_wifi_check_success_strength_medium));
                strengthIv.setImageResource(R.drawable.wifi_medium);
                if (((DeviceAddWifiCheckActivity) getActivity()).getDeviceBeanForAdd().devType == 7) {
                    suggest = getString(R.string.device_add_battery_doorbell_step_two_repeater_wifi_check_success_positive);
                    suggestHint = getString(R.string.device_add_battery_doorbell_step_two_repeater_wifi_check_success_hint_medium);
                    suggestIv.setImageResource(R.drawable.repeater_wifi_able);
                } else {
                    suggest = getString(R.string.device_add_wifi_check_success_suggest_positive);
                    suggestHint = getString(R.string.device_add_wifi_check_success_suggest_hint_medium);
                    suggestIv.setImageResource(R.drawable.ipcwifi_able);
                }
                break;
            case 2:
                leftText = getString(R.string.device_add_wifi_check_success_strength) + getString(
                        R.string.device_add_wifi_check_success_strength_strong);
                strengthHint = getString(R.string.device_add_wifi_check_success_strength_hint,
                        delay, formatSpeed, getString(
                                R.string.device_add_wifi_check_success_strength_hint_strong));
                strengthIv.setImageResource(R.drawable.wifi_strong);
                if (((DeviceAddWifiCheckActivity) getActivity()).getDeviceBeanForAdd().devType == 7) {
                    suggest = getString(R.string.device_add_battery_doorbell_step_two_repeater_wifi_check_success_positive);
                    suggestHint = getString(R.string.device_add_battery_doorbell_step_two_repeater_wifi_check_success_hint_strong);
                    suggestIv.setImageResource(R.drawable.repeater_wifi_able);
                } else {
                    suggest = getString(R.string.device_add_wifi_check_success_suggest_positive);
                    suggestHint = getString(R.string.device_add_wifi_check_success_suggest_hint_strong);
                    suggestIv.setImageResource(R.drawable.ipcwifi_able);
                }
                break;
        }
        strengthTv.setText(leftText);
        strengthHintTv.setText(strengthHint);
        suggestTv.setText(suggest);
        suggestHintTv.setText(suggestHint);
    }

    @Override
    public void onClick(View view) {
        // Complete finishes the activity. Recheck runs the activity's Wi-Fi gate again, which
        // replaces this fragment only if the check can start.
        switch (view.getId()) {
            case R.id.device_add_wifi_check_success_complete_btn:
                ((DeviceAddWifiCheckActivity) getActivity()).onBackPressed();
                break;
            case R.id.wifi_check_success_recheck_tv:
                ((DeviceAddWifiCheckActivity) getActivity()).startWifiCheck();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_add_wifi_check_success, container, false);
        initView(rootView);
        return rootView;
    }
}
