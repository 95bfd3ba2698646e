/*
 * Shows three tracking toggles, for moving objects, people and sound, with people and sound shown
 * only when the device supports them. Each tap builds a single combined request from the current
 * three states with one of them flipped, and sends it through the device SDK. When the matching
 * success event arrives, the device bean is fetched again and the icons are redrawn. People and
 * object tracking share one tracking switch and are told apart by the people-enhance flag.
 * buildTrackSummary applies the same rules to produce a text summary without the fragment.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;

import lib.core.util.DisplayUtils;
import lib.core.util.ViewUtils;

/**
 * Device setting - Target track: for object, people, sound
 */

public class SettingTargetTrackFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {
    /**
     * Id of the last track request; onAppEvent handles only the event carrying this id.
     */
    private int requestId;
    private ImageView soundIv;
    private ImageView objectIv;
    private ImageView peopleIv;

    /**
     * States shown by the icons; onClick builds each request from these three values with one of
     * them flipped.
     */
    private boolean peopleTrackOn;
    private boolean objectTrackOn;
    private boolean soundTrackOn;

    private TextView objectTv;
    private TextView peopleTv;
    private TextView soundTv;
    /**
     * Set when the people icon is tapped, so that the next refreshTrackState flips peopleTrackOn
     * instead of reading it from the device; each path after the request clears it.
     */
    private boolean peopleClicked;

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        initData();
        initView(rootView);
    }

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_setting_target_track;
    }

    private void initTitleBar() {
        titleBar.setTitle(getString(R.string.setting_intelligent_trace_title));
        titleBar.setLeftIcon(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    private void initData() {
        activity = (DeviceSettingModifyActivity) getActivity();
        device = activity.loadDeviceBean();
        channelId = activity.getListType();
        peopleClicked = false;
    }

    private void initView(View root) {
        initTitleBar();
        objectIv = root.findViewById(R.id.object_iv);
        peopleIv = root.findViewById(R.id.people_iv);
        soundIv = root.findViewById(R.id.sound_iv);
        objectTv = root.findViewById(R.id.object_tv);
        peopleTv = root.findViewById(R.id.people_tv);
        soundTv = root.findViewById(R.id.sound_tv);

        // Visibility must be set before updateTrackLayoutPadding, which counts the visible icons
        // to choose the padding.
        ViewUtils.setVisibility(device.isSupportTargetTrackPeopleEnhance() ? View.VISIBLE : View.GONE, peopleIv, peopleTv);
        ViewUtils.setVisibility(device.isSupportSoundTrack() ? View.VISIBLE : View.GONE, soundIv, soundTv);
        ViewUtils.setOnClickListener(this, peopleIv, soundIv, objectIv);

        if (device.isSupportTargetTrackPeopleEnhance()) {
            ViewUtils.setText(objectTv, getString(R.string.setting_target_track_enabled_with_people_enhance));
        } else {
            ViewUtils.setText(objectTv, getString(R.string.setting_target_track_enabled_without_people_enhance));
        }

        updateTrackLayoutPadding(root);
        // Runs last because it sets the images on the icon views found above.
        refreshTrackState();
    }

    private void refreshTrackState() {
        // The bean is fetched again from the SDK on every refresh, so the states below reflect the
        // device after the last request.
        device = deviceSdk.devGetDeviceBeanById(device.getDeviceID(), channelId, deviceListIndex);
        // Object tracking counts as on only when tracking is on and people enhance is not both
        // supported and enabled; for example status on, supported and enabled gives object off.
        objectTrackOn = device.getTargetTrackStatus() && !(device.isSupportTargetTrackPeopleEnhance() && device.isTargetTrackPeopleEnhanceEnabled());
        // if is clicked, use user's choice. Otherwise, reset by the cloud data.
        peopleTrackOn = peopleClicked ?  !peopleTrackOn : device.getTargetTrackStatus() && device.isSupportTargetTrackPeopleEnhance();
        soundTrackOn = device.isSoundTrackEnable();

        // Cleared so that a later refresh, such as one after a sound toggle, reads the people
        // state from the device again.
        peopleClicked = false;
        objectIv.setImageResource(objectTrackOn ? R.drawable.trace_moving_things_on : R.drawable.trace_moving_things_off);
        peopleIv.setImageResource(peopleTrackOn ? R.drawable.trace_figure_on : R.drawable.trace_figure_off);
        soundIv.setImageResource(soundTrackOn ? R.drawable.trace_sound_on : R.drawable.trace_sound_off);
    }

    private void updateTrackLayoutPadding(View root) {
        int paddingValue = 0;
        // Starts at 1 for the object icon, which is always visible.
        int count = 1;
        if (peopleIv.getVisibility() == View.VISIBLE) {
            count += 1;
        }
        if (soundIv.getVisibility() == View.VISIBLE) {
            count += 1;
        }
        // Three visible icons get 44dp of side padding, two get 92dp, and a single icon keeps 0.
        switch (count) {
            case 3:
                paddingValue = 44;
                break;
            case 2:
                paddingValue = 92;
                break;
        }
        root.findViewById(R.id.track_layout).setPadding(DisplayUtils.dp2px(paddingValue, getActivity()), 0, DisplayUtils.dp2px(paddingValue, getActivity()), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.object_iv:
                setTargetTrack(!objectTrackOn, peopleTrackOn, soundTrackOn);
                break;
            case R.id.people_iv:
                // Set before sending, so that the refresh after a success keeps the user's choice
                // for people.
                peopleClicked = true;
                setTargetTrack(objectTrackOn, !peopleTrackOn, soundTrackOn);
                break;
            case R.id.sound_iv:
                setTargetTrack(objectTrackOn, peopleTrackOn, !soundTrackOn);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        if (event.id == requestId) {
            dismissLoading();
            // On success the states are reloaded; on failure the people flag is cleared so that
            // the next refresh takes the device's value.
            if (event.param0 == 0) {
                refreshTrackState();
            } else {
                peopleClicked = false;
                showToast(deviceSdk.getErrorMessage(event.param1));
            }
        }
    }

    private void setTargetTrack(boolean isObjectTrackOn, boolean isPeopleTrackOn, boolean isSoundTrackOn) {
        // Tracking is on if either object or people is wanted, and enhance is the reverse of
        // object; for example object off with people turned on gives tracking on and enhance on.
        boolean isTargetTrackOn = isObjectTrackOn || isPeopleTrackOn;
        boolean isTargetTrackPeopleEnhanceOn = !isObjectTrackOn;
        requestId = deviceSdk.devReqSetTargetTrackStatus(device.getDeviceID(),
                isTargetTrackOn, channelId, deviceListIndex, isTargetTrackPeopleEnhanceOn, isSoundTrackOn);
        if (requestId > 0) {
            showLoading("");
        } else {
            // A rejected request produces no event, so the people flag must be cleared here
            // instead.
            peopleClicked = false;
            showToast(deviceSdk.getErrorMessage(requestId));
        }
    }

    public static String buildTrackSummary(DeviceBean deviceBean, String separator) {
        boolean isObjectTrackOn = deviceBean.getTargetTrackStatus() &&
                !(deviceBean.isSupportTargetTrackPeopleEnhance() && deviceBean.isTargetTrackPeopleEnhanceEnabled());
        // People counts as on only when tracking is on and enhance is both supported and enabled.
        boolean peopleTrackOn = deviceBean.getTargetTrackStatus() && deviceBean.isSupportTargetTrackPeopleEnhance()
                && deviceBean.isTargetTrackPeopleEnhanceEnabled();
        boolean soundTrackOn = deviceBean.isSoundTrackEnable();
        // Sound off and tracking off gives "closed", and tracking off with sound on gives only the
        // sound tip. Otherwise the object or people tip is used, followed by the separator and the
        // sound tip when sound is on.
        if (!soundTrackOn && !deviceBean.getTargetTrackStatus()) {
            return IPCApplication.instance.getString(R.string.setting_closed);
        } else if (!deviceBean.getTargetTrackStatus()) {
            return IPCApplication.instance.getString(R.string.setting_target_track_tip_sound_enable);
        } else {
            StringBuilder settingMsg = new StringBuilder(isObjectTrackOn ?
                    IPCApplication.instance.getString(R.string.setting_target_track_tip_object) :
                    IPCApplication.instance.getString(R.string.setting_target_track_tip_people));
            if (soundTrackOn) {
                settingMsg.append(separator);
                settingMsg.append(IPCApplication.instance.getString(R.string.setting_target_track_tip_sound_enable));
            }
            return settingMsg.toString();
        }
    }
}
