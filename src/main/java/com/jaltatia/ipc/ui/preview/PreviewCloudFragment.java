/*
 * A fragment with a joystick and an optional motor reset button. It forwards the joystick's start,
 * move, end and finish commands and reset clicks to a PreviewCloudListener. onCreateView reads the
 * newInstance arguments to set the joystick mode, the reset button's visibility and the initial
 * resetting state. showResetting swaps the reset icon with a progress bar and needs the view to be
 * created first.
 */
package com.jaltatia.ipc.ui.preview;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.jaltatia.foundation.dialog.RoundProgressBar;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.common.JoyStick;

import lib.common.util.ViewUtils;

/**
 * 云台
 */

public class PreviewCloudFragment extends BaseFragment implements JoyStick.JoyStickListener, View.OnClickListener {
    public static final String TAG = PreviewCloudFragment.class.getSimpleName();

    private PreviewCloudListener listener;

    private ImageView resetImageView;
    private RoundProgressBar resettingProgressBar;

    /**
     * All three arguments are read back in onCreateView, so the fragment must be created here.
     */
    public static PreviewCloudFragment newInstance(boolean supportReset, boolean reseting, int joyOptMode) {
        Bundle args = new Bundle();
        PreviewCloudFragment fragment = new PreviewCloudFragment();
        args.putBoolean("support_motor_reset", supportReset);
        args.putBoolean("is_motor_reseting", reseting);
        args.putInt("joy_stick_mode", joyOptMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStickMove(final JoyStick.JoyStickCommand command) {
        // Without a listener, joystick events are dropped.
        if (listener != null) {
            listener.onStickMove(command);
        }
    }

    public void showResetting(boolean resetting) {
        // INVISIBLE keeps the icon's space while the progress bar shows, so the layout does not
        // shift; the progress bar is fully removed when idle.
        if (resetting) {
            resetImageView.setVisibility(View.INVISIBLE);
            resettingProgressBar.setVisibility(View.VISIBLE);
        } else {
            resetImageView.setVisibility(View.VISIBLE);
            resettingProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStickFinish(JoyStick.JoyStickCommand command) {
        if (listener != null) {
            listener.onStickFinish(command);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.preview_motor_reset_layout) {
            // Only the reset layout is handled. Unlike the joystick callbacks there is no null
            // check, so a listener must be set before the button can be clicked.
            listener.onMotorReset();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_cloud, container, false);
        JoyStick joystick = view.findViewById(R.id.preview_motor_joystick);
        joystick.setIDirectionEventListener(this);
        // get returns Object, which is unboxed here; the key must be present, as newInstance
        // ensures.
        int joystickOptMode = (int) getArguments().get("joy_stick_mode");
        joystick.setJoyStickOptMode(joystickOptMode);

        boolean supportReset = (boolean) getArguments().get("support_motor_reset");
        boolean reseting = (boolean) getArguments().get("is_motor_reseting");

        // The reset layout is hidden when unsupported, but it gets a click listener either way.
        ViewUtils.setVisibility(supportReset ? View.VISIBLE : View.GONE, view.findViewById(R.id.preview_motor_reset_layout));
        ViewUtils.setOnClickListener(this, view.findViewById(R.id.preview_motor_reset_layout));

        resetImageView = view.findViewById(R.id.preview_motor_reset_iv);
        resettingProgressBar = view.findViewById(R.id.preview_motor_resetting_iv);

        // Applies the resetting state passed in at creation.
        showResetting(reseting);
        return view;
    }

    @Override
    public void onStickEnd(JoyStick.JoyStickCommand command) {
        if (listener != null) {
            listener.onStickEnd(command);
        }
    }

    public void setListener(PreviewCloudListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStickStart(JoyStick.JoyStickCommand command) {
        if (listener != null) {
            listener.onStickStart(command);
        }
    }

    public interface PreviewCloudListener {
        void onStickStart(JoyStick.JoyStickCommand command);

        void onStickMove(JoyStick.JoyStickCommand command);

        void onStickEnd(JoyStick.JoyStickCommand command);

        void onStickFinish(JoyStick.JoyStickCommand command);

        void onMotorReset();
    }

}
