/*
 * Edits a device's wide-dynamic setting, which is either auto (off) or manual (on) with a gain
 * chosen on a five-section seek bar. initData copies the device's current mode and gain into
 * wideDynamicOn and wdGain. Row taps and seek-bar touches change only these copies, and refreshUi
 * and updateFinishButton compare them with the device to decide whether Finish becomes active.
 * Finish sends devReqSetWideDynamic and keeps the returned request id. handleAppEvent matches
 * replies against that id, then either closes the activity with a result or shows the error, and
 * the listener for those replies lives from onCreate to onDestroy.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent.AppEvent;
import com.jaltatia.ipc.bean.IPCAppEvent.AppEventHandler;
import com.jaltatia.ipc.common.CustomSeekBar;

import java.util.ArrayList;

public class DeviceWideDynamicFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {

    private CustomSeekBar gainSeekBar;
    private LinearLayout autoLayout;
    private LinearLayout manualLayout;
    private LinearLayout adjustLayout;
    private ImageView autoIcon;
    private ImageView manualIcon;
    private AppEventHandler appEventHandler;

    /**
     * Working copy of the mode: false is auto, true is manual with a gain. isSettingChanged
     * compares it with the device's value.
     */
    private boolean wideDynamicOn;
    private int wdGain;
    /**
     * Id returned by the last set request. A negative value is an error code rather than a pending
     * request, and events carrying any other id are ignored.
     */
    private int requestId;
    /**
     * Static, so it is shared by all instances, and each initData rebuilds it. The titles are
     * parsed back to integers on touch, so section i stands for gain i+1.
     */
    private static ArrayList<String> gainValues;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appEventHandler = new AppEventHandler() {
            @Override
            public void onEventMainThread(AppEvent event) {
                handleAppEvent(event);
            }
        };
        // Paired with the unregister call in onDestroy, so replies can arrive at any time while
        // the fragment exists.
        appContext.registerEventListener(appEventHandler);
        // Runs in onCreate, before onCreateView, so initViews can rely on gainValues and on the
        // working copies.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_device_setting_wide_dynamic, container, false);
        initViews(v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    private void initData() {
        activity = (DeviceSettingModifyActivity) getActivity();
        device = activity.getDevice();
        listType = activity.getListType();
        wdGain = device.getWDGainForUI();
        wideDynamicOn = device.isWideDynamicOn();

        gainValues = new ArrayList<>();
        gainValues.add("1");
        gainValues.add("2");
        gainValues.add("3");
        gainValues.add("4");
        gainValues.add("5");
    }

    private void initViews(View v){
        initTitleBar();
        autoLayout = (LinearLayout) v.findViewById(R.id.wide_dynamic_auto_linearLayout);
        autoLayout.setOnClickListener(this);
        manualLayout = (LinearLayout) v.findViewById(R.id.wide_dynamic_manual_linearLayout);
        manualLayout.setOnClickListener(this);
        adjustLayout = (LinearLayout) v.findViewById(R.id.wide_dynamic_adjust_layout_linearLayout);
        autoIcon = (ImageView) v.findViewById(R.id.wide_dynamic_auto_adjust_iv);
        manualIcon = (ImageView) v.findViewById(R.id.wide_dynamic_manual_adjust_iv);
        gainSeekBar = (CustomSeekBar) v.findViewById(R.id.setting_wide_dynamic_adjust_seekbar);
        gainSeekBar.setSectionTitles(gainValues);
        gainSeekBar.setResponseOnTouch(new CustomSeekBar.ResponseOnTouch() {
            @Override
            public void onTouchResponse(int which, String value) {
                // The gain is taken from the touched section's title. For example, touching the
                // third section gives "3", so wdGain becomes 3.
                wdGain = Integer.parseInt(value);
                updateFinishButton();
            }
        });

        refreshUi();
    }

    private void initTitleBar() {
        titleBar.setLeftText(getString(R.string.common_cancel), getResources().getColor(R.color.text_black_87),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
        titleBar.setTitle(getString(R.string.setting_wide_dynamic_main_title));
        // Finish starts grey with no listener. It becomes clickable only once updateFinishButton
        // sees a difference from the device.
        titleBar.setRightText(getString(R.string.common_finish), getResources().getColor(R.color.black_28), null);
    }

    private boolean isSettingChanged() {
        // Counts as changed if either the mode or the gain differs. The gain is compared even when
        // auto mode is chosen.
        return device.isWideDynamicOn() != wideDynamicOn || device.getWDGainForUI() != wdGain;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wide_dynamic_auto_linearLayout:
                // The auto row switches wide dynamic off and the manual row switches it on.
                // Neither changes wdGain, so a gain picked earlier survives a mode switch.
                wideDynamicOn = false;
                break;
            case R.id.wide_dynamic_manual_linearLayout:
                wideDynamicOn = true;
                break;
            default:
                break;
        }
        refreshUi();
    }

    private void handleAppEvent(AppEvent event) {
        // Only the reply to this fragment's own request is handled. param0 of 0 means success;
        // otherwise param1 holds the error code.
        if (event.id == requestId) {
            dismissLoading();
            if (event.param0 == 0) {
                activity.finishWithResult();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }

    }

    protected void saveSetting() {
        // A negative id means the request failed at once, and the id itself is the error code.
        // Otherwise loading stays up until handleAppEvent sees the matching reply.
        if (requestId < 0) {
            showToast(appContext.getErrorMessage(requestId));
        }else {
            showLoading("");
        }
    }

    private void setAutoMode(){
        adjustLayout.setVisibility(View.GONE);
        autoIcon.setImageResource(R.drawable.device_setting_checkbox_checked);
        manualIcon.setImageResource(R.drawable.device_setting_checkbox_unchecked);
    }

    private void setManualMode(){
        adjustLayout.setVisibility(View.VISIBLE);
        autoIcon.setImageResource(R.drawable.device_setting_checkbox_unchecked);
        manualIcon.setImageResource(R.drawable.device_setting_checkbox_checked);
    }

    private void refreshUi() {
        if(wideDynamicOn){
            setManualMode();
            // The seek bar is positioned by the gain's text. For example, gain 4 becomes "4",
            // which is at index 3.
            gainSeekBar.setChecked(gainValues.indexOf(wdGain + ""));
        }else{
            setAutoMode();
        }
        updateFinishButton();
    }

    private void updateFinishButton() {
        if (isSettingChanged()) {
            titleBar.setRightText(getString(R.string.common_finish), getResources().getColor(R.color.text_blue_dark),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The id must be stored before saveSetting runs, because saveSetting
                            // reads requestId to choose between the toast and the loading
                            // indicator.
                            requestId = appContext.devReqSetWideDynamic(device.getDeviceID(), wideDynamicOn, wdGain, listType);
                            saveSetting();
                        }
                    });
        }
    }
}
