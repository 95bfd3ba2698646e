/*
 * Turns the device's audio command feature on or off with a single switch, shown next to an
 * animated GIF. A tap sends a request for the opposite of the device's stored flag and flips the
 * switch at once if the request is accepted. The stored flag itself changes only when onAppEvent
 * reports success for that request; on failure the switch is set back from the unchanged flag.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.AnimationSwitch;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SettingAudioCommandFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {
    private int requestId;

    private AnimationSwitch audioCommandSwitch;
    private GifImageView audioCommandGif;

    private void toggleAudioCommand() {
        // Always asks for the opposite of the stored device flag, not of the switch's shown state;
        // the flag stays as it is until the reply arrives.
        requestId = appContext.devReqSetAudioCommandInfo(device.getDeviceID(), device.getChannelID(), channelId, !device.isAudioCommandEnable());
        if (requestId > 0) {
            // The switch moves only when the request is accepted; a refused request leaves it
            // where it was and shows the error code as a toast.
            audioCommandSwitch.setSwitchStatus(!device.isAudioCommandEnable());
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(requestId));
        }
    }

    private void initView(View view) {
        titleBar.setRightTextVisibility(View.GONE);
        // Back icon clicks are routed to onClick, which tells them apart by view id.
        titleBar.setLeftIconClickListener(this);
        audioCommandSwitch = (AnimationSwitch) view.findViewById(R.id.setting_audio_command_switch);
        audioCommandSwitch.setSwitchStatus(device.isAudioCommandEnable());
        audioCommandSwitch.setOnClickListener(this);

        audioCommandGif = (GifImageView) view.findViewById(R.id.setting_audio_command_gif);
        try {
            // If the GIF cannot be decoded, the stack trace is printed and the view stays without
            // an image.
            audioCommandGif.setImageDrawable(new GifDrawable(getResources(), R.drawable.camera_cover_audio_command));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initData() {

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates its own layout here rather than going through getLayoutId.
        View rootView = inflater.inflate(R.layout.fragment_setting_audio_command, container, false);
        initData();
        initView(rootView);
        return rootView;
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent appEvent) {
        super.onAppEvent(appEvent);
        if (appEvent.id == requestId) {
            dismissLoading();
            if (appEvent.param0 == 0) {
                // Flipping the stored flag makes it match the switch, which was already flipped
                // when the request was accepted.
                device.setAudioCommandEnable(!device.isAudioCommandEnable());
            } else {
                showToast(appContext.getErrorMessage(appEvent.param1));
                // The switch returns to the stored flag, which was never changed, undoing the
                // early flip.
                audioCommandSwitch.setSwitchStatus(device.isAudioCommandEnable());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                activity.finish();
                break;
            case R.id.setting_audio_command_switch:
                toggleAudioCommand();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
