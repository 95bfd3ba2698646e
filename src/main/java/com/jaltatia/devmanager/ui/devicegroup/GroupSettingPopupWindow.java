/*
 * Shows an action sheet of three switches (alarm push, alarm and lens mask) that apply to one
 * camera or a whole group. The constructor first derives each switch's initial state and
 * visibility from the online cameras, then builds the rows from those results. Toggling a switch
 * only changes local state and records which item changed. Cancel and confirm both dismiss, and
 * onDismiss hands the confirmed flag, the enabled item codes and the three states to the listener.
 * An app event matching requestId then either reloads cameras or rolls back the last toggle.
 */
package com.jaltatia.devmanager.ui.devicegroup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltatia.ipc.bean.GroupCameraBean;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.AppEvent;
import com.jaltatia.tplibcomm.bean.AppEventHandler;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.popupwindow.BaseActionSheetPopupWindow;
import com.jaltatia.uifoundation.view.SettingItemView;

import java.util.LinkedList;
import java.util.List;

import com.jaltatia.ipc.R;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

public class GroupSettingPopupWindow extends BaseActionSheetPopupWindow implements SettingItemView.OnItemViewClickListener, View.OnClickListener, PopupWindow.OnDismissListener {
    public final CommonBaseActivity activity;
    public final List<GroupCameraBean> cameras;
    public final boolean singleCamera;
    public final int mode;
    /**
     * Codes of the rows shown, appended in the order 1 for push, 2 for alarm and 4 for lens mask;
     * clickedItem uses the same codes.
     */
    public List<Integer> enabledItems;
    public SettingItemView pushSwitch;
    public SettingItemView alarmSwitch;
    public SettingItemView maskSwitch;
    public TextView titleView;
    /**
     * Code of the switch toggled last, used to undo it when a request fails. It stays 0 until a
     * switch is toggled, and 0 matches none of the rollback branches.
     */
    public int clickedItem;
    /**
     * True only when the popup was closed with the confirm button; onDismiss reports it.
     */
    public boolean confirmed;

    public boolean hasPushItem;
    public boolean hasAlarmItem;
    public boolean hasMaskItem;

    public boolean pushOn;
    public boolean alarmOn;
    public boolean maskOn;
    public final String groupId;
    /**
     * Id of the pending setting request that the event handler waits for.
     */
    public int requestId;
    public GroupSettingListener listener;
    public final AppEventHandler eventHandler;

    public GroupSettingPopupWindow( CommonBaseActivity activity,  List<GroupCameraBean> cameras, boolean singleCamera, int mode, String groupId) {
        super(LayoutInflater.from(activity).inflate(R.layout.group_setting_popup_layout, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        MethodTrace.enter(35244);
        eventHandler = new AppEventHandler() {
            @Override
            public void onEventMainThread(AppEvent event) {
                MethodTrace.enter(35199);
                // Events for other requests are ignored. Resetting to -1 after a match means a
                // second event with the same id is not handled again.
                if (event.getId() == requestId) {
                    requestId = -1;
                    handleSettingEvent(event);
                }
                MethodTrace.exit(35199);
            }
        };
        this.activity = activity;
        this.cameras = cameras;
        this.singleCamera = singleCamera;
        this.mode = mode;
        this.groupId = groupId;
        // Order matters: initViews and its item builders read the has-item flags and switch
        // states, and append to enabledItems, all of which loadCameraState sets up.
        loadCameraState();
        initViews();
        MethodTrace.exit(35244);
    }

    /**
     * A param0 of 0 counts as success and refreshes the camera list when the host is a
     * GroupProtectModeActivity. Any other value reverts the switch named by clickedItem and shows
     * the error text looked up from param1. The loading indicator is dismissed in both cases.
     */
    public final void handleSettingEvent(AppEvent event) {
        MethodTrace.enter(35523);
        activity.dismissLoading();
        if (event.getParam0() == 0) {
            if (activity instanceof GroupProtectModeActivity) {
                ((GroupProtectModeActivity) activity).reloadCameras();
            }
        } else {
            // The request failed: undo the switch the user toggled
            if (clickedItem == 1) {
                pushOn = !pushOn;
                pushSwitch.updateSwitchStatus(pushOn);
            } else if (clickedItem == 2) {
                alarmOn = !alarmOn;
                alarmSwitch.updateSwitchStatus(alarmOn);
            } else if (clickedItem == 4) {
                maskOn = !maskOn;
                maskSwitch.updateSwitchStatus(maskOn);
            }
            activity.showToast(TPNetworkContext.INSTANCE.getErrorMessage(event.getParam1()));
        }
        MethodTrace.exit(35523);
    }

    /**
     * Each switch starts on and is turned off by any online camera that lacks the feature or has
     * it off, so it reads on only when every online camera supports it and has it on; offline
     * cameras are skipped. For example, two online cameras that both support push, one with push
     * off, give hasPushItem true and pushOn false. One camera supporting the lens mask with it on
     * and another without support give hasMaskItem true and maskOn false.
     */
    public final void loadCameraState() {
        MethodTrace.enter(35291);
        enabledItems = new LinkedList<>();
        confirmed = false;
        hasPushItem = false;
        hasAlarmItem = false;
        hasMaskItem = false;
        pushOn = true;
        alarmOn = true;
        maskOn = true;
        // Stays true while no online camera has been seen
        boolean searchForCamera = true;
        for (GroupCameraBean camera : cameras) {
            if (camera.isOnline()) {
                if (camera.isSupportAlarmPush()) {
                    hasPushItem = true;
                    if (!camera.isAlarmPush()) {
                        pushOn = false;
                    }
                } else {
                    pushOn = false;
                }

                if (camera.isSupportAlarm()) {
                    hasAlarmItem = true;
                    if (!camera.isAlarm()) {
                        alarmOn = false;
                    }
                } else {
                    alarmOn = false;
                }

                if (camera.isSupportLensMask()) {
                    hasMaskItem = true;
                    if (!camera.isLenMask()) {
                        maskOn = false;
                    }
                } else {
                    maskOn = false;
                }
                searchForCamera = false;
            }
        }
        if (searchForCamera) {
            pushOn = false;
            alarmOn = false;
            maskOn = false;
        }
        MethodTrace.exit(35291);
    }

    @Override
    public View getMaskView() {
        MethodTrace.enter(35539);
        // cancel_view serves as the mask view and also carries the cancel click handler set in
        // initViews.
        View ret = getContentView().findViewById(R.id.cancel_view);
        MethodTrace.exit(35539);
        return ret;
    }

    @Override
    public View getMenuView() {
        MethodTrace.enter(35536);
        View ret = getContentView().findViewById(R.id.group_setting_menu);
        MethodTrace.exit(35536);
        return ret;
    }

    public final void initViews() {
        MethodTrace.enter(35311);
        setOnDismissListener(this);
        getContentView().findViewById(R.id.cancel_view).setOnClickListener(this);
        getContentView().findViewById(R.id.confirm_btn).setOnClickListener(this);
        titleView = getContentView().findViewById(R.id.title_view);
        // In single-camera mode the title is the first camera's name, so the list must not be
        // empty; otherwise a generic group title is used.
        if (singleCamera) {
            titleView.setText(cameras.get(0).getName());
        } else {
            titleView.setText(BaseApplication.instance.getText(R.string.group_setting_title));
        }
        initPushItem();
        initAlarmItem();
        initMaskItem();
        MethodTrace.exit(35311);
    }

    public final void initPushItem() {
        MethodTrace.enter(35332);
        pushSwitch = getContentView().findViewById(R.id.push_item);
        // The row is always shown when several cameras are edited, and for a single camera only if
        // it is online and supports the feature. The alarm and mask rows follow the same rule.
        if (hasPushItem || !singleCamera) {
            enabledItems.add(1);
            pushSwitch.updateLeftIv(R.drawable.ic_alarm_push_status);
            pushSwitch.setSingleLineWithSwitchStyle(BaseApplication.instance.getString(R.string.group_setting_alarm_push), pushOn);
            pushSwitch.setOnItemViewClickListener(this);
        } else {
            pushSwitch.setVisibility(View.GONE);
        }
        MethodTrace.exit(35332);
    }

    public final void initAlarmItem() {
        MethodTrace.enter(35344);
        alarmSwitch = getContentView().findViewById(R.id.alarm_item);
        if (hasAlarmItem || !singleCamera) {
            enabledItems.add(2);
            alarmSwitch.updateLeftIv(R.drawable.alarm_bell_icon);
            alarmSwitch.setSingleLineWithSwitchStyle(BaseApplication.instance.getString(R.string.group_setting_alarm), alarmOn);
            alarmSwitch.setOnItemViewClickListener(this);
        } else {
            alarmSwitch.setVisibility(View.GONE);
        }
        MethodTrace.exit(35344);
    }

    public final void initMaskItem() {
        MethodTrace.enter(35361);
        maskSwitch = getContentView().findViewById(R.id.mask_item);
        if (hasMaskItem || !singleCamera) {
            enabledItems.add(4);
            maskSwitch.updateLeftIv(R.drawable.mask_camera_icon);
            maskSwitch.setSingleLineWithSwitchStyle(BaseApplication.instance.getString(R.string.group_setting_lens_mask), maskOn);
            maskSwitch.setOnItemViewClickListener(this);
        } else {
            maskSwitch.setVisibility(View.GONE);
        }
        MethodTrace.exit(35361);
    }

    public void setListener(GroupSettingListener listener) {
        this.listener = listener;
    }

    /**
     * Both buttons close the popup; the choice is only recorded in confirmed, and onDismiss acts
     * on it.
     */
    @Override
    public void onClick(View v) {
        MethodTrace.enter(35408);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == R.id.cancel_view) {
            confirmed = false;
            dismiss();
        } else if (id == R.id.confirm_btn) {
            confirmed = true;
            dismiss();
        }
        MethodTrace.exit(35408);
    }

    /**
     * Runs on every dismissal, including ones made through neither button, so confirmed keeps its
     * last value, which is false unless confirm was pressed. The listener receives the same
     * enabledItems and cameras lists the popup holds.
     */
    @Override
    public void onDismiss() {
        MethodTrace.enter(35533);
        if (listener != null) {
            listener.onSettingsChanged(confirmed, enabledItems, cameras, pushOn, alarmOn, maskOn);
        }
        MethodTrace.exit(35533);
    }

    @Override
    public void onItemViewClicked(SettingItemView itemView) {

    }

    /**
     * Flips the local state and the switch display only. clickedItem remembers the row so
     * handleSettingEvent can roll it back if the request fails.
     */
    @Override
    public void onItemSwitchClicked(SettingItemView itemView) {
        MethodTrace.enter(35395);
        int id = itemView.getId();
        if (id == R.id.push_item) {
            clickedItem = 1;
            pushOn = !pushOn;
            pushSwitch.updateSwitchStatus(pushOn);
        } else if (id == R.id.alarm_item) {
            clickedItem = 2;
            alarmOn = !alarmOn;
            alarmSwitch.updateSwitchStatus(alarmOn);
        } else if (id == R.id.mask_item) {
            clickedItem = 4;
            maskOn = !maskOn;
            maskSwitch.updateSwitchStatus(maskOn);
        }
        MethodTrace.exit(35395);
    }

    /**
     * Called on dismissal with the confirmed flag, the codes of the shown rows, the cameras and
     * the final switch states.
     */
    public interface GroupSettingListener {
        void onSettingsChanged(boolean confirmed, List<Integer> enabledItems, List<GroupCameraBean> cameras,
                               boolean push, boolean alarm, boolean mask);
    }
}
