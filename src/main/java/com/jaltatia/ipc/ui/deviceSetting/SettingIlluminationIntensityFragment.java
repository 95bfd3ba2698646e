/*
 * Lets the user change a camera's white-lamp brightness, either by choosing a lamp mode (standard,
 * soft or manual adjust) or by picking a level from 1 to 5 on a seek bar. initData reads the
 * current LampBean from appContext during onCreate, and initView later builds the rows and seek
 * bar from it. Each user choice sends a request through applyWhiteLampLevel and stores the
 * returned id. When an event with that id arrives, onAppEvent reloads the bean and redraws, so the
 * screen follows the device's reply rather than the tap.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.LampBean;
import com.jaltatia.ipc.common.CustomSeekBar;
import com.jaltatia.ipc.util.DataRecordUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Relies on appContext, titleBar, rootView, deviceListIndex and the activity, device and channelId
 * fields of the base fragment; initData assigns the last three.
 */
public class SettingIlluminationIntensityFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {

    /**
     * Seek bar items in order, so item index = level - 1. It is static and rebuilt on every
     * initData call.
     */
    private static ArrayList<String> levelOptions;
    private View manualAdjustLayout;
    private View softLayout;
    private View standardLayout;
    private ImageView manualAdjustSelectedIv;
    private ImageView softSelectedIv;
    private ImageView standardSelectedIv;
    private CustomSeekBar intensitySeekBar;
    private TextView hintTv;

    /**
     * Snapshot of the lamp state, replaced from appContext whenever the pending request's event
     * arrives.
     */
    private LampBean lampBean;
    /**
     * Mode sent with the next request. After a mode tap it can differ from lampBean's mode until
     * the reply reloads the bean.
     */
    private int whiteLampMode;

    /**
     * Id of the last request sent; onAppEvent ignores events whose id differs.
     */
    private int pendingRequestId;

    /**
     * Sends both the current mode and the bean's level in one request, so level changes and mode
     * changes share this path.
     */
    private void applyWhiteLampLevel() {
        pendingRequestId = appContext.devReqSetWhiteLampLevel(device.getDeviceID(), whiteLampMode, lampBean.getWhiteLampLevel(),
                channelId, deviceListIndex);
        // A non-positive id means the request was not sent. The id itself is the error code shown,
        // and no loading indicator is opened.
        if (pendingRequestId <= 0) {
            showToast(appContext.getErrorMessage(pendingRequestId));
        } else {
            showLoading("");
        }

    }

    /**
     * Back closes the whole host activity, not just this fragment.
     */
    private void initTitleBar() {
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        titleBar.setTitleText(getString(R.string.setting_white_light_intensity));
    }


    /**
     * Shows the seek bar and the manual tick, then moves the seek bar to the bean's level.
     */
    private void showManualAdjustMode() {
        intensitySeekBar.setVisibility(View.VISIBLE);
        standardSelectedIv.setVisibility(View.GONE);
        softSelectedIv.setVisibility(View.GONE);
        manualAdjustSelectedIv.setVisibility(View.VISIBLE);

        selectCurrentLevel();
    }

    private void showSoftMode() {
        intensitySeekBar.setVisibility(View.GONE);
        standardSelectedIv.setVisibility(View.GONE);
        softSelectedIv.setVisibility(View.VISIBLE);
        manualAdjustSelectedIv.setVisibility(View.GONE);
    }

    private void showStandardMode() {
        intensitySeekBar.setVisibility(View.GONE);
        standardSelectedIv.setVisibility(View.VISIBLE);
        softSelectedIv.setVisibility(View.GONE);
        manualAdjustSelectedIv.setVisibility(View.GONE);
    }

    /**
     * Converts the numeric level to its string to find the index, e.g. level 3 gives "3", which is
     * index 2. A level outside 1-5 makes indexOf return -1, and that is what is passed on.
     */
    private void selectCurrentLevel() {
        intensitySeekBar.setChecked(levelOptions.indexOf(lampBean.getWhiteLampLevel() + ""));
    }

    /**
     * Redraws from lampBean. Lamps without smart support get only the seek bar and hint, with the
     * mode fixed to manual (2).
     */
    private void updateModeView() {
        if (!lampBean.isSupportSmartWhiteLamp()) {
            // Without smart support, every request sent from this screen carries mode 2.
            whiteLampMode = 2;
            standardLayout.setVisibility(View.GONE);
            softLayout.setVisibility(View.GONE);
            manualAdjustLayout.setVisibility(View.GONE);
            hintTv.setVisibility(View.VISIBLE);
            intensitySeekBar.setVisibility(View.VISIBLE);

            selectCurrentLevel();
        } else {
            standardLayout.setVisibility(View.VISIBLE);
            softLayout.setVisibility(View.VISIBLE);
            manualAdjustLayout.setVisibility(View.VISIBLE);
            hintTv.setVisibility(View.GONE);

            // 0: standard, 1: soft, 2: manual adjust
            int mode = lampBean.getWhiteLampMode();
            // Keeps the mode that will be sent in line with what the device reported.
            whiteLampMode = mode;
            switch (mode) {
                case 0:
                    showStandardMode();
                    break;
                case 2:
                    showManualAdjustMode();
                    selectCurrentLevel();
                    break;

                case 1:
                    showSoftMode();
                    break;

                // Any unknown mode is drawn as standard, but whiteLampMode keeps the unknown
                // value.
                default:
                    showStandardMode();
                    break;
            }
        }

    }

    /**
     * Must run before initView, because initView gives levelOptions to the seek bar and
     * updateModeView reads lampBean.
     */
    private void initData() {
        activity = (DeviceSettingModifyActivity) getActivity();
        device = activity.getDeviceBean();
        channelId = activity.getListType();

        lampBean = appContext.devGetLampBean(device.getDeviceID(), channelId, deviceListIndex);
        whiteLampMode = lampBean.getWhiteLampMode();

        levelOptions = new ArrayList<>();
        levelOptions.add("1");
        levelOptions.add("2");
        levelOptions.add("3");
        levelOptions.add("4");
        levelOptions.add("5");
    }

    /**
     * Called from onRestoreState with rootView. Clicks on the three mode rows go to onClick; seek
     * bar touches set the level and send it.
     */
    private void initView(View v) {

        initTitleBar();

        standardLayout = v.findViewById(R.id.smart_white_light_standard_layout);
        standardLayout.setOnClickListener(this);
        softLayout = v.findViewById(R.id.smart_white_light_soft_layout);
        softLayout.setOnClickListener(this);
        manualAdjustLayout = v.findViewById(R.id.smart_white_light_manual_adjust_layout);
        manualAdjustLayout.setOnClickListener(this);

        standardSelectedIv = (ImageView) v.findViewById(R.id.smart_white_light_standard_selected_iv);
        softSelectedIv = (ImageView) v.findViewById(R.id.smart_white_light_soft_selected_iv);
        manualAdjustSelectedIv = (ImageView) v.findViewById(R.id.manual_adjust_selected_iv);

        hintTv = (TextView) v.findViewById(R.id.setting_illumination_intensity_hint_tv);

        intensitySeekBar = (CustomSeekBar) v.findViewById(R.id.setting_illumination_intensity_seekbar);
        intensitySeekBar.setItems(levelOptions);
        intensitySeekBar.setResponseOnTouch(new CustomSeekBar.OnSeekBarResponseListener() {
            @Override
            public void onTouchResponse(int value, String description) {

                // The usage record is written only for a logged-in user.
                if (appContext.appIsLogin()) {
                    DataRecordUtils.recordOperation(getString(R.string.operands_strength), getString(R.string.action_click), appContext.getUsername(),
                            getActivity(), new HashMap<String, String>());
                }

                // The description is the chosen item's string ("1" to "5"), so parsing gives the
                // level directly. The bean is changed before the request so that
                // applyWhiteLampLevel sends the new value.
                lampBean.setWhiteLampLevel(Integer.parseInt(description));
                applyWhiteLampLevel();
            }
        });

        updateModeView();
    }

    @Override
    public void onClick(View v) {
        // A request goes out only when the tapped mode differs from whiteLampMode. The view itself
        // is not redrawn here but in onAppEvent.
        boolean changed = false;
        switch (v.getId()) {
            case R.id.smart_white_light_standard_layout:
                if (whiteLampMode != 0) {
                    changed = true;
                }
                whiteLampMode = 0;
                break;

            case R.id.smart_white_light_soft_layout:
                if (whiteLampMode != 1) {
                    changed = true;
                }
                whiteLampMode = 1;
                break;

            case R.id.smart_white_light_manual_adjust_layout:
                if (whiteLampMode != 2) {
                    // Moves the seek bar to the current level before manual mode is requested. Its
                    // visibility changes only after the reply.
                    selectCurrentLevel();
                    changed = true;
                }
                whiteLampMode = 2;
                break;

            // Any other view resets the mode to standard without sending anything.
            default:
                whiteLampMode = 0;
                break;
        }

        if (changed) {
            applyWhiteLampLevel();
        }
    }

    /**
     * Loads the data early so it is ready when the view is built in onRestoreState.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }


    /**
     * Swipe gestures are turned off for this screen.
     */
    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_illumination_intensity_select;
    }

    /**
     * Builds the view after the base class restores state, using the inherited rootView.
     */
    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        initView(rootView);
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        // Only the reply to the last request closes loading. Replies to earlier requests are
        // ignored.
        if (event.id == pendingRequestId) {
            dismissLoading();

            // Reloads even on failure, so the screen goes back to whatever state appContext now
            // holds.
            lampBean = appContext.devGetLampBean(device.getDeviceID(), channelId, deviceListIndex);
            updateModeView();

            // param0 non-zero marks failure, and param1 holds the error code turned into the
            // message.
            if (event.param0 != 0) {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    }
}
