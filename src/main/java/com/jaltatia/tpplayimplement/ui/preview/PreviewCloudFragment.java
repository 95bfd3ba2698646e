/*
 * Hosts a joystick panel for motor control in the preview screen, plus an optional motor-reset
 * button and an optional speed stepper. newInstance packs the feature flags, joystick mode and
 * starting speed into arguments, which onCreateView reads to bind views and show or hide the reset
 * and speed sections. Joystick press events and reset clicks are forwarded to the JoyStickListener
 * set by the host, and speed changes go to the ValueListener; each forward is skipped while its
 * listener is null. setDirectionBgVisible and refreshMotorInterval do nothing until onCreateView
 * has set joyStick.
 */
package com.jaltatia.tpplayimplement.ui.preview;

import app.device.JoyStickListener;
import app.device.ValueListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.res.ViewIds;

import app.track2.TrackProxy;
import app.ui.binding3.JoyStickLayoutBinding;
import tracelog.MethodTrace;

import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.util.TPViewUtils;

public class PreviewCloudFragment extends CommonBaseFragment implements JoyStick.DirectionEventListener, View.OnClickListener {
    /**
     * Holds the simple class name, assigned once in the static block.
     */
    public static final String TAG;
    public ImageView speedIncreaseView;
    public ImageView speedDecreaseView;
    public TextView resetTextView;
    public RoundProgressBar resetProgressBar;
    public TextView speedText;
    public JoyStick joyStick;
    public JoyStickListener controlListener;
    public ValueListener speedListener;
    /**
     * Current speed step; it is read from the arguments only when speed adjustment is supported,
     * otherwise it stays 0 with the stepper hidden. Plus is enabled only below 7 and minus only
     * above 1, so clicks starting from a value in 1..7 stay in 1..7.
     */
    public int cloudSpeed;

    static {
        MethodTrace.start(84651);
        TAG = PreviewCloudFragment.class.getSimpleName();
        MethodTrace.end(84651);
    }

    /**
     * The argument keys written here must match those read in onCreateView; a key that is absent
     * there reads as false or 0.
     */
    public static PreviewCloudFragment newInstance(boolean supportMotorReset, boolean isMotorReseting, int optMode, boolean supportMotorAdjustSpeed, int cloudSpeed) {
        MethodTrace.start(84639);
        Bundle bundle = new Bundle();
        PreviewCloudFragment previewCloudControlFragment = new PreviewCloudFragment();
        bundle.putBoolean("support_motor_reset", supportMotorReset);
        bundle.putBoolean("is_motor_reseting", isMotorReseting);
        bundle.putInt("joy_stick_mode", optMode);
        bundle.putBoolean("support_motor_adjust_speed", supportMotorAdjustSpeed);
        bundle.putInt("cloud_speed", cloudSpeed);
        previewCloudControlFragment.setArguments(bundle);
        MethodTrace.end(84639);
        return previewCloudControlFragment;
    }

    /**
     * Inflates with the fragment's own inflater rather than the one passed in, and does not attach
     * to container (attachToRoot false), leaving that to the fragment machinery.
     */
    public JoyStickLayoutBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.start(84615);
        JoyStickLayoutBinding joyStickLayoutBinding = JoyStickLayoutBinding.inflate(getLayoutInflater(), container, false);
        MethodTrace.end(84615);
        return joyStickLayoutBinding;
    }

    /**
     * Recomputes the stepper from cloudSpeed, for example at 7 plus turns off and at 1 minus turns
     * off, then shows the number and tells the speed listener. It is only called after a click, so
     * the listener hears user changes, not the starting value.
     */
    public final void updateSpeedViews() {
        MethodTrace.start(84637);
        TPViewUtils.setEnabled(cloudSpeed < 7, speedIncreaseView);
        TPViewUtils.setEnabled(cloudSpeed > 1, speedDecreaseView);
        TPViewUtils.setText(speedText, String.valueOf(cloudSpeed));
        if (speedListener != null) {
            speedListener.onValueChanged(cloudSpeed);
        }
        MethodTrace.end(84637);
    }

    public void setControlListener(JoyStickListener controlListener) {
        this.controlListener = controlListener;
    }

    public void setSpeedListener(ValueListener speedListener) {
        this.speedListener = speedListener;
    }

    public void setDirectionBgVisible(boolean visible) {
        MethodTrace.start(84634);
        if (joyStick != null) {
            joyStick.showDirectionViewBg(visible);
        }
        MethodTrace.end(84634);
    }

    /**
     * With long press enabled exactly one of the two views shows: the progress bar while
     * resetting, the label otherwise; with long press disabled both are INVISIBLE and keep their
     * space.
     */
    public void updateMotorResetViews(boolean isReseting) {
        MethodTrace.start(84631);
        // Without a listener the reset views are treated as enabled
        boolean isLongPressEnabled = controlListener != null ? controlListener.isLongPressEnabled() : true;
        TPViewUtils.setVisibility(isLongPressEnabled && isReseting ? View.VISIBLE : View.INVISIBLE, resetProgressBar);
        TPViewUtils.setVisibility(isLongPressEnabled && !isReseting ? View.VISIBLE : View.INVISIBLE, resetTextView);
        MethodTrace.end(84631);
    }

    /**
     * Passes the long-press interval choice to the joystick; ignored before onCreateView assigns
     * joyStick.
     */
    public void refreshMotorInterval(boolean openLongPress) {
        MethodTrace.start(84636);
        if (joyStick != null) {
            joyStick.updateMotorInterval(openLongPress);
        }
        MethodTrace.end(84636);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.start(84650);
        JoyStickLayoutBinding joyStickLayoutBinding = createBinding(inflater, container);
        MethodTrace.end(84650);
        return joyStickLayoutBinding;
    }

    @Override
    public void onClick(View v) {
        MethodTrace.start(84629);
        TrackProxy.instance.onViewClicked(v);
        // A reset-button click is reported to the listener as a stick release.
        if (v.getId() == ViewIds.preview_cloud_motor_reset_btn) {
            if (controlListener != null) {
                controlListener.onStickReleased();
            }
        } else if (v.getId() == ViewIds.preview_cloud_speed_increase_iv) {
            // Speed buttons move cloudSpeed by one and refresh; the enabled states set in
            // updateSpeedViews stop it leaving 1..7.
            cloudSpeed += 1;
            updateSpeedViews();
        } else if (v.getId() == ViewIds.preview_cloud_speed_decrease_iv) {
            cloudSpeed -= 1;
            updateSpeedViews();
        }
        MethodTrace.end(84629);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.start(84624);
        // The base class builds the view through initVB; a null result means no binding, so no
        // views are looked up.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            MethodTrace.end(84624);
            return null;
        }
        Bundle bundle = getArguments();
        joyStick = view.findViewById(ViewIds.preview_cloud_joy_stick);
        // Registers this fragment for joystick press events, which the four press callbacks below
        // forward.
        joyStick.setIDirectionEventListener(this);
        // Joystick mode falls back to 0 when no arguments were given.
        joyStick.setJoyStickOptMode(bundle != null ? bundle.getInt("joy_stick_mode") : 0);

        boolean supportMotorReset = bundle != null && bundle.getBoolean("support_motor_reset");
        boolean isMotorReseting = bundle != null && bundle.getBoolean("is_motor_reseting");
        TPViewUtils.setVisibility(supportMotorReset ? View.VISIBLE : View.GONE, view.findViewById(ViewIds.preview_cloud_motor_reset_btn));
        TPViewUtils.setOnClickListenerTo(this, view.findViewById(ViewIds.preview_cloud_motor_reset_btn));
        resetTextView = view.findViewById(ViewIds.preview_cloud_motor_reset_tv);
        resetProgressBar = view.findViewById(ViewIds.preview_cloud_motor_reset_progress_bar);
        // Sets the reset views from the argument; this reads controlListener, so a listener set
        // before the view is created changes which view shows.
        updateMotorResetViews(isMotorReseting);
        boolean supportMotorAdjustSpeed = bundle != null && bundle.getBoolean("support_motor_adjust_speed");
        speedText = view.findViewById(ViewIds.preview_cloud_speed_tv);
        speedIncreaseView = view.findViewById(ViewIds.preview_cloud_speed_increase_iv);
        speedDecreaseView = view.findViewById(ViewIds.preview_cloud_speed_decrease_iv);
        // The stepper row and its title share one visibility; GONE removes both from the layout
        // when speed adjustment is unsupported.
        TPViewUtils.setVisibility(supportMotorAdjustSpeed ? View.VISIBLE : View.GONE, view.findViewById(ViewIds.preview_cloud_speed_adjust_layout), view.findViewById(ViewIds.preview_cloud_speed_adjust_title));
        // bundle is non-null in this branch, since supportMotorAdjustSpeed can only be true when
        // arguments exist.
        if (supportMotorAdjustSpeed) {
            cloudSpeed = bundle.getInt("cloud_speed");
            TPViewUtils.setText(speedText, String.valueOf(cloudSpeed));
            TPViewUtils.setOnClickListenerTo(this, speedIncreaseView, speedDecreaseView);
            // Same range check as updateSpeedViews but with no listener call, so the starting
            // value is not reported as a change.
            TPViewUtils.setEnabled(cloudSpeed < 7, speedIncreaseView);
            TPViewUtils.setEnabled(cloudSpeed > 1, speedDecreaseView);
        }
        MethodTrace.end(84624);
        return view;
    }

    /**
     * Each press callback hands the direction straight to the host listener and drops the event
     * when none is set.
     */
    @Override
    public void onLongPress(JoyStick.Direction direction) {
        MethodTrace.start(84647);
        if (controlListener != null) {
            controlListener.onLongPress(direction);
        }
        MethodTrace.end(84647);
    }

    @Override
    public void onLongPressUp(JoyStick.Direction direction) {
        MethodTrace.start(84648);
        if (controlListener != null) {
            controlListener.onLongPressUp(direction);
        }
        MethodTrace.end(84648);
    }

    @Override
    public void onShortPress(JoyStick.Direction direction) {
        MethodTrace.start(84644);
        if (controlListener != null) {
            controlListener.onShortPress(direction);
        }
        MethodTrace.end(84644);
    }

    @Override
    public void onShortPressUp(JoyStick.Direction direction) {
        MethodTrace.start(84649);
        if (controlListener != null) {
            controlListener.onShortPressUp(direction);
        }
        MethodTrace.end(84649);
    }

}
