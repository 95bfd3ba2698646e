/*
 * Shows the result of a finished Wi-Fi check: the measured delay and speed, a signal grade, and a
 * hint chosen for the device being added. newInstance packs the delay, the speed and the galriNix
 * flag into arguments. During onCreate, initData reads them and grades the signal through
 * updateSignalLevel. During onCreateView, bindViews reads that grade and the activity's device
 * info to pick texts and icons, so initData has to finish first. The two buttons hand control back
 * to the hosting activity, either to leave or to run the check again.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.track2.TrackProxy;

import androidx.viewbinding.ViewBinding;

import binding.ResultCardBinding;

import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.res.StringRes;

import app.loadstate.LoadingStateHelper;

import tracelog.MethodTrace;

import java.text.DecimalFormat;

public class DeviceAddWifiCheckSuccessFragment extends BaseDeviceAddFragment implements View.OnClickListener {

    public static final String tag;

    public int delaySeconds;
    /**
     * Read from the is_multi_ssid argument and false when it is absent. When true, bindViews skips
     * the device-specific hints and shows the default ones.
     */
    public boolean galriNix;
    public float speed;
    /**
     * One of the three SIGNAL_ constants once updateSignalLevel has run. Before that it holds the
     * int default 0, which equals SIGNAL_POOR.
     */
    public int signalLevel;

    private static final int SIGNAL_GOOD = 2;
    private static final int SIGNAL_MODERATE = 1;
    private static final int SIGNAL_POOR = 0;

    static {
        MethodTrace.begin(52258);
        tag = DeviceAddWifiCheckSuccessFragment.class.getSimpleName();
        MethodTrace.end(52258);
    }

    public static DeviceAddWifiCheckSuccessFragment newInstance(int delaySeconds, float speed, boolean galriNix) {
        MethodTrace.begin(52253);
        Bundle args = new Bundle();
        args.putInt("wifi_check_delay", delaySeconds);
        args.putFloat("wifi_check_speed", speed);
        args.putBoolean("is_multi_ssid", galriNix);
        DeviceAddWifiCheckSuccessFragment fragment = new DeviceAddWifiCheckSuccessFragment();
        fragment.setArguments(args);
        MethodTrace.end(52253);
        return fragment;
    }

    // Classifies the measured delay and speed into a signal level
    public final void updateSignalLevel() {
        // The checks run in order, so a delay of 1800 or more grades poor whatever the speed. With
        // delay 40: speed 0.8 gives poor, speed 1.5 gives moderate, speed 2.0 also gives moderate
        // because that bound is inclusive, and speed 2.01 gives good. A NaN speed matches no
        // branch and leaves signalLevel unchanged.
        if (delaySeconds >= 1800 || speed <= 0.8F) {
            signalLevel = SIGNAL_POOR;
        } else if (speed > 0.8F && speed <= 2.0F) {
            signalLevel = SIGNAL_MODERATE;
        } else if (speed > 2.0F) {
            signalLevel = SIGNAL_GOOD;
        }
    }

    public ResultCardBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(52090);
        ResultCardBinding binding = ResultCardBinding.inflateInto(inflater, container, false);
        MethodTrace.end(52090);
        return binding;
    }

    public void bindViews(View view) {
        MethodTrace.begin(52241);
        // Without an activity there is no device info to read. The views then keep their layout
        // defaults and the buttons get no listeners.
        if (getActivity() == null) {
            MethodTrace.end(52241);
            return;
        }
        view.findViewById(IdRes.success_back_btn).setOnClickListener(this);
        view.findViewById(IdRes.success_recheck_btn).setOnClickListener(this);
        final TextView tvStatusTitle = view.findViewById(IdRes.success_title_tv);
        final TextView tvStatusDescription = view.findViewById(IdRes.success_description_tv);
        final ImageView ivStatusIcon = view.findViewById(IdRes.success_status_iv);
        final TextView tvPrimaryHintText = view.findViewById(IdRes.success_primary_hint_tv);
        final TextView tvSecondaryHintText = view.findViewById(IdRes.success_secondary_hint_tv);
        final ImageView ivHintIcon = view.findViewById(IdRes.success_hint_iv);
        // Device info from the hosting activity decides which hint set is shown: types seven or
        // ten, type eleven, or the default.
        LoadingStateHelper.DeviceInfo2 deviceInfo =
                ((DeviceAddWifiCheckActivity) (getActivity())).getWifiChecker();
        String title;
        String middle;
        String other;
        String primary;
        // At most two decimals, with trailing zeros dropped: 2.456 becomes 2.46 and 3.0 becomes 3.
        String speedString = new DecimalFormat("#.##").format(speed);
        switch (signalLevel) {
            case SIGNAL_GOOD:
                title = getString(StringRes.wifi_check_result_title) + getString(StringRes.wifi_check_level_good);
                // The detail string is formatted with three values in this order: the delay, the
                // speed text, and a grade word.
                middle = getString(StringRes.wifi_check_result_detail,
                        delaySeconds, speedString, getString(StringRes.wifi_check_detail_good));
                ivStatusIcon.setImageResource(DrawableIds.wifi_check_status_good);
                // The device-specific hints apply only to single-SSID networks; with galriNix
                // set, the default hint is always shown.
                if (!galriNix && getActivity() instanceof DeviceAddWifiCheckActivity && deviceInfo.isTypeSevenOrTen()) {
                    other = getString(StringRes.wifi_check_title_type_seven_or_ten);
                    primary = getString(StringRes.wifi_check_hint_type_seven_or_ten_good);
                    ivHintIcon.setImageResource(DrawableIds.wifi_check_hint_type_seven_or_ten);
                } else if (!galriNix && getActivity() instanceof DeviceAddWifiCheckActivity && deviceInfo.type == 11) {
                    other = getString(StringRes.wifi_check_title_type_eleven);
                    primary = getString(StringRes.wifi_check_hint_type_eleven_good);
                    if (deviceInfo.isSubtypeEight()) {
                        ivHintIcon.setImageResource(DrawableIds.wifi_check_hint_type_eleven_subtype_eight);
                    } else {
                        ivHintIcon.setImageResource(DrawableIds.wifi_check_hint_type_eleven);
                    }
                } else {
                    other = getString(StringRes.wifi_check_title_default);
                    primary = getString(StringRes.wifi_check_hint_default_good);
                    ivHintIcon.setImageResource(DrawableIds.wifi_check_hint_default);
                }
                break;
            case SIGNAL_MODERATE:
                title = getString(StringRes.wifi_check_result_title) + getString(StringRes.wifi_check_level_moderate);
                middle = getString(StringRes.wifi_check_result_detail,
                        delaySeconds, speedString, getString(StringRes.wifi_check_level_moderate));
                ivStatusIcon.setImageResource(DrawableIds.wifi_check_status_moderate);
                if (!galriNix && getActivity() instanceof DeviceAddWifiCheckActivity && deviceInfo.isTypeSevenOrTen()) {
                    other = getString(StringRes.wifi_check_title_type_seven_or_ten);
                    primary = getString(StringRes.wifi_check_hint_type_seven_or_ten_moderate);
                    ivHintIcon.setImageResource(DrawableIds.wifi_check_hint_type_seven_or_ten);
                } else if (!galriNix && getActivity() instanceof DeviceAddWifiCheckActivity && deviceInfo.type == 11) {
                    other = getString(StringRes.wifi_check_title_type_eleven);
                    primary = getString(StringRes.wifi_check_hint_type_eleven_moderate);
                    if (deviceInfo.isSubtypeEight()) {
                        ivHintIcon.setImageResource(DrawableIds.wifi_check_hint_type_eleven_subtype_eight);
                    } else {
                        ivHintIcon.setImageResource(DrawableIds.wifi_check_hint_type_eleven);
                    }
                } else {
                    other = getString(StringRes.wifi_check_title_default);
                    primary = getString(StringRes.wifi_check_hint_default_moderate);
                    ivHintIcon.setImageResource(DrawableIds.wifi_check_hint_default);
                }
                break;
            case SIGNAL_POOR:
                title = getString(StringRes.wifi_check_result_title) + getString(StringRes.wifi_check_level_poor);
                middle = getString(StringRes.wifi_check_result_detail,
                        delaySeconds, speedString, getString(StringRes.wifi_check_detail_poor));
                ivStatusIcon.setImageResource(DrawableIds.wifi_check_status_poor);
                // In the poor grade, the device-specific branches use their own poor titles and
                // images. The subtype-eight image check sits in the default branch here, not in
                // the type-eleven branch.
                if (!galriNix && getActivity() instanceof DeviceAddWifiCheckActivity && deviceInfo.isTypeSevenOrTen()) {
                    other = getString(StringRes.wifi_check_title_type_seven_or_ten_poor);
                    primary = getString(StringRes.wifi_check_hint_type_seven_or_ten_poor);
                    ivHintIcon.setImageResource(DrawableIds.wifi_check_hint_type_seven_or_ten_poor);
                } else if (!galriNix && getActivity() instanceof DeviceAddWifiCheckActivity && deviceInfo.type == 11) {
                    other = getString(StringRes.wifi_check_title_type_eleven_poor);
                    primary = getString(StringRes.wifi_check_hint_type_eleven_poor);
                    ivHintIcon.setImageResource(DrawableIds.wifi_check_hint_type_eleven_poor);
                } else {
                    other = getString(StringRes.wifi_check_title_default_poor);
                    primary = getString(StringRes.wifi_check_hint_default_poor);
                    if (deviceInfo.isSubtypeEight()) {
                        ivHintIcon.setImageResource(DrawableIds.wifi_check_hint_subtype_eight_poor);
                    } else {
                        ivHintIcon.setImageResource(DrawableIds.wifi_check_hint_default_poor);
                    }
                }
                break;
            // Not reached through initData, because updateSignalLevel assigns only the three
            // constants and the field starts at 0. Any other value clears all four texts.
            default:
                title = "";
                other = "";
                primary = "";
                middle = "";
                break;
        }
        tvStatusTitle.setText(title);
        tvStatusDescription.setText(middle);
        // The value held in other goes to the primary hint view, and the value held in primary
        // goes to the secondary hint view.
        tvPrimaryHintText.setText(other);
        tvSecondaryHintText.setText(primary);
        MethodTrace.end(52241);
    }

    public void initData() {
        MethodTrace.begin(52124);
        delaySeconds = 0;
        // These defaults apply when there are no arguments: delay 0 and speed 0.8.
        // updateSignalLevel grades that as poor, because 0.8 falls within the speed <= 0.8 bound.
        speed = 0.8F;
        if (getArguments() != null) {
            delaySeconds = getArguments().getInt("wifi_check_delay");
            speed = getArguments().getFloat("wifi_check_speed");
            galriNix = getArguments().getBoolean("is_multi_ssid", false);
        }
        // Grading happens here, during onCreate, so signalLevel is ready before onCreateView calls
        // bindViews.
        updateSignalLevel();
        MethodTrace.end(52124);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(52256);
        ResultCardBinding binding = createBinding(inflater, container);
        MethodTrace.end(52256);
        return binding;
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(52116);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == IdRes.success_back_btn) {
            // Both buttons act only when the host is DeviceAddWifiCheckActivity. Otherwise the
            // click is only tracked.
            if (getActivity() instanceof DeviceAddWifiCheckActivity) {
                getActivity().onBackPressed();
            }
        } else if (id == IdRes.success_recheck_btn) {
            if (getActivity() instanceof DeviceAddWifiCheckActivity) {
                ((DeviceAddWifiCheckActivity) getActivity()).showCheckingFragment();
            }
        }
        MethodTrace.end(52116);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(52094);
        super.onCreate(savedInstanceState);
        initData();
        MethodTrace.end(52094);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MethodTrace.begin(52103);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // If the base class returns no view, binding is skipped and the null view is returned
        // unchanged.
        if (view != null) {
            bindViews(view);
        }
        MethodTrace.end(52103);
        return view;
    }
}
