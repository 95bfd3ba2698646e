/*
 * Lets the user pick which detection event types are selected for one device setting, then saves
 * that choice through one of five save paths chosen by the integer jumpFrom, which is read from
 * the fragment arguments. On view creation, initData fills selectedEventMap with one entry per
 * supported event type, each value read from the SettingManagerContext store that matches
 * jumpFrom. initViews then binds the item views, shows only supported items and their groups, and
 * draws the ticks from the map. Taps on items and on the header only flip map entries and redraw
 * icons. Nothing is sent until the title bar's complete button runs a save path, whose callbacks
 * update SettingManagerContext and close the hosting activity on success.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.tpdevicesettingimplmodule.R;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.LinkageCapabilityBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.ui.view.SettingEventChooseItemView;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.util.TPViewUtils;

import app.async.ResponseCallback;

import ui.binding2.EventSettingsBinding;

import app.callback3.ResultCallback;

import devicesetting.DevResponseCallback;
import devicesetting.LinkageSupportChecker;
import devicesetting.SettingMsgDetectionImp;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingMsgPushEventTypeSelectionFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {

    /**
     * Used as the fragment-manager tag for both dialogs this page shows.
     */
    public static final String TAG = SettingMsgPushEventTypeSelectionFragment.class.getSimpleName();

    /**
     * Set from the "setting_event_type_jump_from" argument, defaulting to 0. It picks the title,
     * the store each initial selection is read from, how isEventSupported decides support, which
     * items can appear and which save path the complete button runs. Values 0 to 4 are handled.
     * Any other value adds supported types as false and makes the complete button do nothing.
     */
    public int jumpFrom;
    /**
     * Tracks whether every entry in selectedEventMap is true; it drives the header tick and is the
     * value toggleSelectAll writes into every entry. initSelections derives it from the map, so it
     * starts true for an empty map.
     */
    public boolean allSelected;
    public DetectionInfoBean detectionInfoBean;
    /**
     * Maps event type code to selected flag. Only types that passed isEventSupported at load time
     * get a key, so the keys double as the list of offered types, and isEventSelected treats a
     * missing key as not selected. saveSelection sends the map whole, and saveDetectionNotify
     * writes it entry by entry.
     */
    public Map<Integer, Boolean> selectedEventMap;
    public LinkageCapabilityBean linkageCapabilityBean;


    public RelativeLayout headerLayout;
    public ImageView selectedIcon;
    public TextView emptyTip;
    public View divider;
    public LinearLayout layoutGroupOne;
    public LinearLayout layoutGroupTwo;
    public LinearLayout layoutGroupThree;
    public LinearLayout layoutGroupFour;
    public LinearLayout layoutGroupFive;
    public LinearLayout layoutGroupSix;
    public LinearLayout layoutGroupSeven;

    /**
     * Each item field is numbered by the event type code it shows. That same code is its key in
     * selectedEventMap, the value onClick passes to onEventItemClick and its case in
     * isEventSupported. The gaps in the numbering match codes with no item on this page.
     */
    public SettingEventChooseItemView eventItem0;
    public SettingEventChooseItemView eventItem1;
    public SettingEventChooseItemView eventItem2;
    public SettingEventChooseItemView eventItem3;
    public SettingEventChooseItemView eventItem4;
    public SettingEventChooseItemView eventItem5;
    public SettingEventChooseItemView eventItem6;
    public SettingEventChooseItemView eventItem7;
    public SettingEventChooseItemView eventItem8;
    public SettingEventChooseItemView eventItem9;
    public SettingEventChooseItemView eventItem10;
    public SettingEventChooseItemView eventItem11;
    public SettingEventChooseItemView eventItem12;
    public SettingEventChooseItemView eventItem13;
    public SettingEventChooseItemView eventItem14;
    public SettingEventChooseItemView eventItem15;
    public SettingEventChooseItemView eventItem16;
    public SettingEventChooseItemView eventItem17;
    public SettingEventChooseItemView eventItem18;
    public SettingEventChooseItemView eventItem19;
    public SettingEventChooseItemView eventItem20;
    public SettingEventChooseItemView eventItem24;
    public SettingEventChooseItemView eventItem25;
    public SettingEventChooseItemView eventItem32;
    public SettingEventChooseItemView eventItem39;
    public SettingEventChooseItemView eventItem40;
    public SettingEventChooseItemView eventItem41;
    public SettingEventChooseItemView eventItem42;

    @Override
    public EventSettingsBinding initVB(LayoutInflater inflater, ViewGroup container) {
        // The binding is inflated without attaching it to container, leaving attachment to the
        // fragment framework.
        return EventSettingsBinding.inflate(inflater, container, false);
    }

    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        // initData must run before initViews, because initViews reads jumpFrom for the title and
        // complete action and reads selectedEventMap for the header, items and icons, and only
        // initData sets these up.
        super.onSettingViewCreated(savedInstanceState);
        initData();
        initViews(rootView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds every view, routes all item and header taps to onClick, then draws the initial state.
     * The four update calls run in this order because updateVisibility shows the divider only when
     * the header is still visible, which updateHeaderVisibility has already decided; the icon
     * updates only read the map.
     */
    public final void initViews(View root) {
        // The title bar is set up before the views are found; its complete action reads jumpFrom
        // and selectedEventMap only when tapped.
        initTitleBar();

        headerLayout = root.findViewById(R.id.all);
        eventItem0 = root.findViewById(R.id.touch_motion_detection);
        eventItem1 = root.findViewById(R.id.object_motion_detection);
        eventItem2 = root.findViewById(R.id.object_in_detection);
        eventItem3 = root.findViewById(R.id.loitering_detection);
        eventItem4 = root.findViewById(R.id.line_cross_detection);
        eventItem5 = root.findViewById(R.id.area_invade);
        eventItem6 = root.findViewById(R.id.object_cross);
        eventItem7 = root.findViewById(R.id.people_gathering);
        eventItem8 = root.findViewById(R.id.people_guard);
        eventItem9 = root.findViewById(R.id.fall_down);
        eventItem10 = root.findViewById(R.id.pet);
        eventItem11 = root.findViewById(R.id.package_take);
        eventItem12 = root.findViewById(R.id.package_place);
        eventItem13 = root.findViewById(R.id.parcel);
        eventItem14 = root.findViewById(R.id.vehicle_loiter);
        eventItem15 = root.findViewById(R.id.vehicle_park);
        eventItem16 = root.findViewById(R.id.vehicle);
        eventItem17 = root.findViewById(R.id.baby_cry);
        eventItem18 = root.findViewById(R.id.abnormal);
        eventItem19 = root.findViewById(R.id.contraband);
        eventItem20 = root.findViewById(R.id.smoking);
        eventItem24 = root.findViewById(R.id.enter_exit);
        eventItem25 = root.findViewById(R.id.face);
        eventItem32 = root.findViewById(R.id.body_temperature);
        eventItem40 = root.findViewById(R.id.pet_detection);
        eventItem39 = root.findViewById(R.id.face_recognition);
        eventItem41 = root.findViewById(R.id.solo_living_care);
        eventItem42 = root.findViewById(R.id.doorway_monitoring);

        divider = root.findViewById(R.id.line1);
        layoutGroupSeven = root.findViewById(R.id.group_7);
        layoutGroupOne = root.findViewById(R.id.group_1);
        layoutGroupTwo = root.findViewById(R.id.group_2);
        layoutGroupThree = root.findViewById(R.id.group_3);
        layoutGroupFour = root.findViewById(R.id.group_4);
        layoutGroupFive = root.findViewById(R.id.group_5);
        layoutGroupSix = root.findViewById(R.id.group_6);
        selectedIcon = root.findViewById(R.id.all_sel);
        emptyTip = root.findViewById(R.id.emptytip);

        // All items plus the header share this fragment as listener, and onClick tells them apart
        // by view ID, so an item added to the layout must be added both here and in onClick.
        TPViewUtils.setOnClickListenerTo(this,
                headerLayout,
                eventItem0,
                eventItem1,
                eventItem2,
                eventItem3,
                eventItem4,
                eventItem5,
                eventItem6,
                eventItem7,
                eventItem8,
                eventItem9,
                eventItem10,
                eventItem11,
                eventItem12,
                eventItem13,
                eventItem14,
                eventItem15,
                eventItem16,
                eventItem17,
                eventItem18,
                eventItem19,
                eventItem20,
                eventItem24,
                eventItem25,
                eventItem32,
                eventItem39,
                eventItem40,
                eventItem41,
                eventItem42);
        updateHeaderVisibility();
        updateVisibility();
        updateItemSelectedIcons();
        updateAllSelectedIcon();
    }

    /**
     * Redraws the tick on every item from selectedEventMap, visible or not. A type with no map
     * entry shows no tick because isEventSelected returns false for a missing key; with jumpFrom 1
     * or 2 this covers every type outside the first five.
     */
    public final void updateItemSelectedIcons() {
        eventItem0.setItemSelectedIvVisibility(isEventSelected(0));
        eventItem1.setItemSelectedIvVisibility(isEventSelected(1));
        eventItem2.setItemSelectedIvVisibility(isEventSelected(2));
        eventItem3.setItemSelectedIvVisibility(isEventSelected(3));
        eventItem4.setItemSelectedIvVisibility(isEventSelected(4));
        eventItem5.setItemSelectedIvVisibility(isEventSelected(5));
        eventItem6.setItemSelectedIvVisibility(isEventSelected(6));
        eventItem7.setItemSelectedIvVisibility(isEventSelected(7));
        eventItem8.setItemSelectedIvVisibility(isEventSelected(8));
        eventItem9.setItemSelectedIvVisibility(isEventSelected(9));
        eventItem10.setItemSelectedIvVisibility(isEventSelected(10));
        eventItem11.setItemSelectedIvVisibility(isEventSelected(11));
        eventItem12.setItemSelectedIvVisibility(isEventSelected(12));
        eventItem13.setItemSelectedIvVisibility(isEventSelected(13));
        eventItem14.setItemSelectedIvVisibility(isEventSelected(14));
        eventItem15.setItemSelectedIvVisibility(isEventSelected(15));
        eventItem16.setItemSelectedIvVisibility(isEventSelected(16));
        eventItem17.setItemSelectedIvVisibility(isEventSelected(17));
        eventItem18.setItemSelectedIvVisibility(isEventSelected(18));
        eventItem24.setItemSelectedIvVisibility(isEventSelected(24));
        eventItem25.setItemSelectedIvVisibility(isEventSelected(25));
        eventItem19.setItemSelectedIvVisibility(isEventSelected(19));
        eventItem20.setItemSelectedIvVisibility(isEventSelected(20));
        eventItem32.setItemSelectedIvVisibility(isEventSelected(32));
        eventItem39.setItemSelectedIvVisibility(isEventSelected(39));
        eventItem40.setItemSelectedIvVisibility(isEventSelected(40));
        eventItem41.setItemSelectedIvVisibility(isEventSelected(41));
        eventItem42.setItemSelectedIvVisibility(isEventSelected(42));

    }


    public final void initTitleBar() {
        // jumpFrom 0 uses the first title string; every other value uses the second.
        titleBar.updateCenterText(getString(jumpFrom == 0 ? R.string.setting_cloud_storage_alarm_type : R.string.setting_detection_notify_event_type));
        titleBar.updateLeftText(getString(R.string.common_cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel closes the hosting activity. Nothing from selectedEventMap has been sent
                // or stored yet, so the edits made on this page are lost.
                settingActivity.finish();
            }
        });
        titleBar.updateRightText(getString(R.string.common_complete), ContextCompat.getColor(requireContext(), R.color.t_green),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Value 0 goes through saveSettings. Values 1 and 2 send the filtered list
                        // tagged with a behavior type of 1 or 2. Value 3 sends it with the push
                        // flag, and value 4 sends it alone. Any value outside 0 to 4 falls
                        // through, and the tap does nothing.
                        switch (jumpFrom) {
                            case 0:
                                saveSettings();
                                break;
                            case 1:
                                saveChannelIds(1);
                                break;
                            case 2:
                                saveChannelIds(2);
                                break;
                            case 3:
                                saveCloudMsgPushLimit();
                                break;
                            case 4:
                                saveVehicleChannels();
                                break;
                        }
                    }
                });
    }

    /**
     * 保存报警事件的设置
     */
    public final void saveSettings() {
        // Exactly one of three paths runs. With message permission, the protocol code list is
        // edited and sent by saveCloudMsgPush. Otherwise, a device with mutex detection is checked
        // for conflicts first. Otherwise, the map is saved at once with its own loading indicator.
        if (hasMsgPermission()) {
            saveCloudMsgPush();
        } else if (deviceForSetting.isSupportMutexDetection()) {
            checkMutexAndSave();
        } else {
            saveSelection(true);
        }
    }


    public final void saveCloudMsgPush() {
        // The list from SettingManagerContext is edited in place below. If it is null, the loop
        // changes nothing and null is passed on to setSchedule.
        ArrayList<Integer> channelIds = SettingManagerContext.INSTANCE.getChannelIdsForAlarm();
        for (Map.Entry<Integer, Boolean> item : selectedEventMap.entrySet()) {
            // Map keys are page event codes while the list holds protocol codes, so each key is
            // converted before it is compared, added or removed.
            int code = SettingUtil.INSTANCE.toProtocolType(item.getKey());
            if (channelIds != null) {
                if (isEventSelected(item.getKey())) {
                    // The contains check stops a selected code from being added a second time when
                    // it was already in the list.
                    if (!channelIds.contains(code)) {
                        channelIds.add(code);
                    }
                } else {
                    // The code is boxed so that remove(Object) deletes by value. Passing the int
                    // would call remove(int) and delete by index instead: with the list [7, 3] and
                    // code 1, the 3 at index 1 would be dropped.
                    channelIds.remove(Integer.valueOf(code));
                }
            }
        }
        deviceSettingApi.setSchedule(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, null, channelIds, null, new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                showLoading("");
            }

            @Override
            public void callback(int error, String result, String desc) {
                dismissLoading();
                // A nonzero error shows a generic failure toast and leaves the page open with the
                // selection unchanged, so the user can retry.
                if (error != 0) {
                    showToast(getString(R.string.common_operation_failed));
                } else {
                    // Local notify flags are written only after the server has accepted the list.
                    saveDetectionNotify();
                    settingActivity.finish();
                    showToast(getString(R.string.common_operation_succeeded));
                }
            }
        });
    }

    public final void checkMutexAndSave() {
        // Fetches the device string that getMutexUnsupportList and getMutexSupportList parse
        // below. The loader shown in onRequest stays up into saveSelection(false) when no conflict
        // is found.
        SettingMsgDetectionImp.INSTANCE.requestDeviceString(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, new ResultCallback<String>() {
            @Override
            public void onRequest() {
                showLoading("");
            }

            @Override
            public void callback(int error, String result, String desc) {
                // A nonzero error or an empty result shows a failure toast. A parse that yields a
                // null list instead returns quietly after hiding the loader, with no toast.
                if (error == 0 && !TextUtils.isEmpty(result)) {
                    ArrayList<Integer> notSupportList = SettingMsgDetectionImp.INSTANCE.getMutexUnsupportList(result);
                    ArrayList<Integer> supportList = SettingMsgDetectionImp.INSTANCE.getMutexSupportList(result);
                    if (notSupportList == null || supportList == null) {
                        dismissLoading();
                        return;
                    }

                    ArrayList<Integer> codes = new ArrayList<>();
                    for (Integer code : getSelectedEventTypes()) {
                        codes.add(SettingMsgDetectionImp.INSTANCE.convertEventCode(code));
                    }
                    // retainAll keeps only the converted selected codes that also appear in
                    // notSupportList. If selected codes convert to [a, b] and notSupportList is
                    // [b, c], codes becomes [b]. That is not empty, so the mutex dialog lists b
                    // against supportList and nothing is saved.
                    codes.retainAll(notSupportList);
                    if (!codes.isEmpty()) {
                        dismissLoading();
                        String curTypes = SettingMsgDetectionImp.INSTANCE.getDetectTypesText(codes);
                        String checkedTypes = SettingMsgDetectionImp.INSTANCE.getDetectTypesText(supportList);
                        showMutexDialog(curTypes, checkedTypes);
                    } else {
                        // Passes false because the loader is already shown from onRequest, so
                        // saveSelection must not show a second one.
                        saveSelection(false);
                    }
                } else {
                    dismissLoading();
                    showToast(getString(R.string.common_operation_failed));
                }
            }
        });
    }

    /**
     * 提示互斥关系弹窗
     */
    public final void showMutexDialog(String curTypes, String checkedTypes) {
        // The message is formatted with the conflicting types first and the supported types
        // second. Its one button only dismisses, so the page stays open with the selection intact
        // for the user to change.
        TipsDialog.newInstance(getString(R.string.setting_msg_push_detect_type_mutex, curTypes, checkedTypes), "", true, false)
                .addButton(2, getString(R.string.common_gotit))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int index, TipsDialog tipsDialog) {
                        tipsDialog.dismiss();
                    }
                })
                .show(getParentFragmentManager(), TAG);
    }

    /**
     * Sends the whole selectedEventMap, false entries included. isShowLoading is false when the
     * caller already shows the loader. On success, the flow either finishes at once when nothing
     * is selected or continues into validateSelectedEvents with the loader still up.
     */
    public final void saveSelection(boolean isShowLoading) {
        batterySettingProvider.setEventsNotifyEnabled(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, selectedEventMap, new DevResponseCallback() {
            @Override
            public void onLoading() {
                if (isShowLoading) {
                    showLoading("");
                }
            }

            @Override
            public void onResponse(DevResponse devResponse) {
                // A nonzero error hides the loader and shows a failure toast; nothing local is
                // written, so the save can be retried.
                if (devResponse.getError() != 0) {
                    dismissLoading();
                    showToast(getString(R.string.common_operation_failed));
                } else if (getSelectedEventTypes().isEmpty()) {
                    dismissLoading();
                    saveAndFinish();
                } else {
                    // The loader stays up here; validateSelectedEvents or
                    // handleDetectionNotifyResult dismisses it.
                    validateSelectedEvents();
                }
            }
        });
    }

    /**
     * Works out which selected types still need their detection switched on, and sends only those.
     * getSelectedEventTypes returns a fresh list, so removing from it does not touch
     * selectedEventMap. For example, with selected [0, 3, 17], motion list [0, 3] and
     * isDetectionEnabled true only for 0, detectDisable becomes [0] and channelIds becomes [3,
     * 17], which are sent with the enable flag true.
     */
    public final void validateSelectedEvents() {
        ArrayList<Integer> channelIds = getSelectedEventTypes();
        // Only types in this list are checked against isDetectionEnabled. When it is null nothing
        // is removed, and every selected type is sent.
        ArrayList<Integer> motionChannelIds = SettingManagerContext.INSTANCE.getChannelIdsForMotion();
        if (motionChannelIds != null) {
            ArrayList<Integer> detectDisable = new ArrayList<>();
            for (Integer channelId : motionChannelIds) {
                int tempType = channelId;
                // detectDisable collects each motion type for which isDetectionEnabled returns
                // true; removing them leaves the types this check did not report.
                if (SettingMsgDetectionImp.INSTANCE.isDetectionEnabled(tempType, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId)) {
                    detectDisable.add(tempType);
                }
            }
            channelIds.removeAll(detectDisable);
        }

        // When nothing is left to enable, no request is made and the success dialog appears
        // straight away.
        if (channelIds.isEmpty()) {
            dismissLoading();
            showSuccessDialog();
        } else {
            // The result callback expects Unit back, which handleDetectionNotifyResult supplies.
            batterySettingProvider.setDetectionsEnabled(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, channelIds, true, (errorCode) -> {
                return handleDetectionNotifyResult(channelIds, errorCode);
            });
        }
    }

    /**
     * Ends the enable request and always hides the loader. On success, each sent type is recorded
     * as enabled in SettingMsgDetectionImp before the success dialog shows. On failure only a
     * toast appears and the page stays open, even though saveSelection has already sent the map.
     * Returning Unit.INSTANCE satisfies the callback's return type.
     */
    private Unit handleDetectionNotifyResult(ArrayList<Integer> channelIds, Integer errorCode) {
        dismissLoading();
        if (errorCode != 0) {
            showToast(getString(R.string.common_operation_failed));
        } else {
            // Marks each sent type enabled locally so the record kept by SettingMsgDetectionImp
            // matches what was just sent.
            for (Integer id : channelIds) {
                SettingMsgDetectionImp.INSTANCE.setDetectionEnabled(id, true, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            }
            showSuccessDialog();
        }
        return Unit.INSTANCE;
    }

    /**
     * Last step of the jumpFrom 0 flow without message permission. It stores the selected types as
     * the motion list, writes every map entry as a local notify flag, then closes the page.
     */
    public final void saveAndFinish() {
        // This also runs when nothing is selected, in which case the motion list is set to an
        // empty list.
        SettingManagerContext.INSTANCE.setChannelIdsForMotion(getSelectedEventTypes());
        saveDetectionNotify();
        showToast(getString(R.string.common_operation_succeeded));
        settingActivity.finish();
    }

    /**
     * Local state is written and the page closed only when the user taps this dialog's button,
     * which calls saveAndFinish.
     */
    public final void showSuccessDialog() {
        TipsDialog.newInstance(getString(R.string.common_operation_succeeded), getString(R.string.setting_detection_notify_tv), false, false)
                .addButton(2, getString(R.string.common_gotit), R.color.t_green)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int index, TipsDialog tipsDialog) {
                        tipsDialog.dismiss();
                        saveAndFinish();
                    }
                })
                .show(getParentFragmentManager(), TAG);
    }

    /**
     * Collects the keys whose value is true. A HashMap has no fixed order, so the list need not
     * follow the order types were added. A new list is built on each call, so callers may edit it
     * freely.
     */
    public final ArrayList<Integer> getSelectedEventTypes() {

        ArrayList<Integer> types = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : selectedEventMap.entrySet()) {
            if (entry.getValue()) {
                types.add(entry.getKey());
            }
        }
        return types;
    }

    /**
     * Boolean.TRUE.equals handles a missing key: get returns null for it, and this yields false
     * instead of throwing on unboxing.
     */
    public final boolean isEventSelected(int type) {
        return Boolean.TRUE.equals(selectedEventMap.get(type));
    }

    /**
     * Passes the current selection, with the device and category, to
     * SettingUtil.getTypesExcluding. It is recomputed on every call, so the list sent and the list
     * stored in a callback are each built from the map at their own moment.
     */
    public final ArrayList<Integer> getFilteredTypes() {
        return SettingUtil.INSTANCE.getTypesExcluding(deviceForSetting.getDevID(), deviceSettingCategory, getSelectedEventTypes());
    }

    /**
     * jumpFrom 3 path: sends the filtered list with the push flag for this category. On success
     * the selected types become the people list and the filtered types the face list. On failure
     * the server's desc text is shown as is.
     */
    public final void saveCloudMsgPushLimit() {
        batterySettingProvider.setCloudMsgPushLimit(deviceForSetting.getCloudDeviceID(), deviceSettingCategory, SettingManagerContext.INSTANCE.isPushEnabled(deviceSettingCategory),
                getFilteredTypes(), null, new ResponseCallback<String>() {
                    @Override
                    public void onRequest() {
                        showLoading("");
                    }

                    @Override
                    public void callback(int error, String result, String desc) {
                        dismissLoading();
                        if (error == 0) {
                            showToast(getString(R.string.common_operation_succeeded));
                            SettingManagerContext.INSTANCE.setChannelIdsForPeople(getSelectedEventTypes());
                            SettingManagerContext.INSTANCE.setChannelIdsForFace(getFilteredTypes());
                            settingActivity.finish();
                        } else {
                            showToast(desc);
                        }
                    }
                });
    }

    public final void saveChannelIds(int cloudBehaviorType) {
        // jumpFrom 1 and 2 path: sends the filtered list tagged with cloudBehaviorType. On
        // success, type 1 stores the selection as the linkage list and type 2 as the sound list;
        // any other value stores nothing but still closes the page.
        batterySettingProvider.setIntListWithCallback(deviceForSetting.getCloudDeviceID(), deviceSettingCategory, cloudBehaviorType, getFilteredTypes(), new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                showLoading("");
            }

            @Override
            public void callback(int error, String result, String desc) {
                dismissLoading();
                if (error == 0) {
                    showToast(getString(R.string.common_operation_succeeded));
                    if (cloudBehaviorType == 1) {
                        SettingManagerContext.INSTANCE.setChannelIdsForLinkage(getSelectedEventTypes());
                    } else if (cloudBehaviorType == 2) {
                        SettingManagerContext.INSTANCE.setChannelIdsForSound(getSelectedEventTypes());
                    }
                    settingActivity.finish();
                } else {
                    showToast(desc);
                }
            }
        });
    }

    public final void saveVehicleChannels() {
        // jumpFrom 4 path: sends the filtered list. On success the selected types become the
        // vehicle list; on failure desc is shown.
        batterySettingProvider.setIntegerList(deviceForSetting.getCloudDeviceID(), deviceSettingCategory, getFilteredTypes(), new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                showLoading("");
            }

            @Override
            public void callback(int error, String result, String desc) {
                dismissLoading();
                if (error == 0) {
                    showToast(getString(R.string.common_operation_succeeded));
                    SettingManagerContext.INSTANCE.setChannelIdsForVehicle(getSelectedEventTypes());
                    settingActivity.finish();
                } else {
                    showToast(desc);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Maps each item's view ID to its event code, which matches the item field's number. The
        // header ID toggles all entries, and an unknown ID does nothing.
        if (v.getId() == R.id.touch_motion_detection) {
            onEventItemClick(0);
        } else if (v.getId() == R.id.object_in_detection) {
            onEventItemClick(2);
        } else if (v.getId() == R.id.loitering_detection) {
            onEventItemClick(3);
        } else if (v.getId() == R.id.line_cross_detection) {
            onEventItemClick(4);
        } else if (v.getId() == R.id.baby_cry) {
            onEventItemClick(17);
        } else if (v.getId() == R.id.object_motion_detection) {
            onEventItemClick(1);
        } else if (v.getId() == R.id.area_invade) {
            onEventItemClick(5);
        } else if (v.getId() == R.id.object_cross) {
            onEventItemClick(6);
        } else if (v.getId() == R.id.people_gathering) {
            onEventItemClick(7);
        } else if (v.getId() == R.id.people_guard) {
            onEventItemClick(8);
        } else if (v.getId() == R.id.fall_down) {
            onEventItemClick(9);
        } else if (v.getId() == R.id.pet) {
            onEventItemClick(10);
        } else if (v.getId() == R.id.parcel) {
            onEventItemClick(13);
        } else if (v.getId() == R.id.package_take) {
            onEventItemClick(11);
        } else if (v.getId() == R.id.package_place) {
            onEventItemClick(12);
        } else if (v.getId() == R.id.vehicle_loiter) {
            onEventItemClick(14);
        } else if (v.getId() == R.id.vehicle_park) {
            onEventItemClick(15);
        } else if (v.getId() == R.id.vehicle) {
            onEventItemClick(16);
        } else if (v.getId() == R.id.abnormal) {
            onEventItemClick(18);
        } else if (v.getId() == R.id.enter_exit) {
            onEventItemClick(24);
        } else if (v.getId() == R.id.contraband) {
            onEventItemClick(19);
        } else if (v.getId() == R.id.smoking) {
            onEventItemClick(20);
        } else if (v.getId() == R.id.face) {
            onEventItemClick(25);
        } else if (v.getId() == R.id.body_temperature) {
            onEventItemClick(32);
        } else if (v.getId() == R.id.pet_detection) {
            onEventItemClick(40);
        } else if (v.getId() == R.id.face_recognition) {
            onEventItemClick(39);
        } else if (v.getId() == R.id.solo_living_care) {
            onEventItemClick(41);
        } else if (v.getId() == R.id.doorway_monitoring) {
            onEventItemClick(42);
        } else if (v.getId() == R.id.all) {
            toggleSelectAll();
        }

    }

    public final void onEventItemClick(int eventType) {

        // Flips one type; put also creates the key if the type was missing from the map.
        boolean selected = !isEventSelected(eventType);
        selectedEventMap.put(eventType, selected);

        // Selecting may complete the set, so all entries are checked; deselecting any one clears
        // allSelected without a scan. With entries {0: true, 3: false}, tapping 3 makes both true,
        // so isAllSelected returns true and the header tick appears.
        if (selected) {
            if (isAllSelected()) {
                allSelected = true;
            }
        } else {
            allSelected = false;
        }
        updateAllSelectedIcon();
        updateItemSelectedIcons();
    }

    /**
     * Flips allSelected and writes the new value into every existing key. Types without a key are
     * not added, so unsupported types stay out of the map.
     */
    public final void toggleSelectAll() {
        allSelected = !allSelected;
        selectedEventMap.replaceAll((k, v) -> allSelected);
        updateAllSelectedIcon();
        updateItemSelectedIcons();
    }


    /**
     * Returns true when no entry is false, which includes the empty map. So with jumpFrom 1 or 2
     * and no supported types, allSelected starts true.
     */
    public final boolean isAllSelected() {
        for (boolean selected : selectedEventMap.values()) {
            if (!selected) {
                return false;
            }
        }
        return true;
    }

    public final void updateAllSelectedIcon() {
        selectedIcon.setVisibility(allSelected ? View.VISIBLE : View.GONE);
    }

    public final void initData() {
        // The host must be a DeviceSettingModifyActivity or the cast throws. With no activity, the
        // device comes from settingStateProvider and the channel ID is -1.
        settingActivity = (DeviceSettingModifyActivity) getActivity();
        if (settingActivity != null) {
            deviceForSetting = settingActivity.getDeviceForSetting();
            deviceChannelId = settingActivity.getListType();
        } else {
            deviceForSetting = settingStateProvider.getDeviceSettingForSelf();
            deviceChannelId = -1;
        }
        if (getArguments() != null) {
            jumpFrom = getArguments().getInt("setting_event_type_jump_from", 0);
        } else {
            jumpFrom = 0;
        }

        // The map is recreated here, before loadConfig fills it, so a repeated
        // onSettingViewCreated starts from an empty selection.
        selectedEventMap = new HashMap<>();
        loadConfig();
    }


    /**
     * initSelections runs last, after initData has set jumpFrom and deviceForSetting, which it
     * reads.
     */
    public final void loadConfig() {
        loadDetectionInfo();
        loadLinkageCapability();
        initSelections();
    }

    public final void loadDetectionInfo() {
        detectionInfoBean = SettingManagerContext.INSTANCE.getDetectionInfo(deviceSettingCategory);
    }

    /**
     * Decides whether a type is offered. With jumpFrom 0 it asks for the device's push capability:
     * LinkageSupportChecker answers for codes up to 32, and a capability object on
     * deviceForSetting answers for 39 to 42. With any other jumpFrom, a type counts as supported
     * only if SettingManagerContext reports its detection notify flag enabled. Codes without a
     * case, such as 21, return false.
     */
    public final boolean isEventSupported(int eventType) {
        boolean byLocal = jumpFrom == 0;
        // Computed on each call and passed to every non-local check, so the notify lookup depends
        // on whether the device has message permission.
        boolean byMsgPermission = hasMsgPermission();
        switch (eventType) {

            case 0:
                return byLocal ? LinkageSupportChecker.INSTANCE.isMdPushSupported(deviceSettingCategory) : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 1:
                return byLocal ? LinkageSupportChecker.INSTANCE.isOdPushSupported(deviceSettingCategory) : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 2:
                return byLocal ? LinkageSupportChecker.INSTANCE.isIdPushSupported(deviceSettingCategory) : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 3:
                return byLocal ? LinkageSupportChecker.INSTANCE.isPpdPushSupported(deviceSettingCategory) : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 4:
                return byLocal ? LinkageSupportChecker.INSTANCE.isLcdPushSupported(deviceSettingCategory) : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 5:
                return byLocal ? LinkageSupportChecker.INSTANCE.isErPushSupported(deviceSettingCategory) : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 6:
                return byLocal ? LinkageSupportChecker.INSTANCE.isLrPushSupported(deviceSettingCategory) : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 7:
                return byLocal ? LinkageSupportChecker.INSTANCE.isPgPushSupported(deviceSettingCategory) : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 8:
                return byLocal ? LinkageSupportChecker.INSTANCE.isFmPushSupported(deviceSettingCategory) : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 9:
                return byLocal ? LinkageSupportChecker.INSTANCE.isWdPushSupported(deviceSettingCategory) : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 10:
                return byLocal ? LinkageSupportChecker.INSTANCE.isPdPushSupported(deviceSettingCategory) : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 11:
                return byLocal ? LinkageSupportChecker.INSTANCE.isTlPushSupported(deviceSettingCategory) : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 12:
                return byLocal ? LinkageSupportChecker.INSTANCE.isTtPushSupported(deviceSettingCategory) : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 13:
                return byLocal ? LinkageSupportChecker.INSTANCE.isTltPushSupported(deviceSettingCategory) : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 14:
                return byLocal ? LinkageSupportChecker.INSTANCE.isWfdPushSupported(deviceSettingCategory) : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 15:
                return byLocal ? LinkageSupportChecker.INSTANCE.isScPushSupported(deviceSettingCategory) : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 16:
                return byLocal ? LinkageSupportChecker.INSTANCE.isAePushSupported(deviceSettingCategory) : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 17:
                return byLocal ? LinkageSupportChecker.INSTANCE.isFdPushSupported(deviceSettingCategory) : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 18:
                return byLocal ? LinkageSupportChecker.INSTANCE.isCdPushSupported(deviceSettingCategory) : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 19:
                return byLocal ? LinkageSupportChecker.INSTANCE.isCryDetPushSupported(deviceSettingCategory) : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 20:
                return byLocal ? LinkageSupportChecker.INSTANCE.isPirDetPushSupported(deviceSettingCategory) : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 24:
                return byLocal ? LinkageSupportChecker.INSTANCE.isEdPushSupported(deviceSettingCategory) : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 25:
                return byLocal ? LinkageSupportChecker.INSTANCE.isFodPushSupported(deviceSettingCategory) : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 32:
                return byLocal ? LinkageSupportChecker.INSTANCE.isFrPushSupported(deviceSettingCategory) : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 39:
                return byLocal ? deviceForSetting.getPeopleRecognitionCapability().isSupportMsgPush() : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 40:
                return byLocal ? deviceForSetting.getPetDetectionCapability().isSupportMsgPush() : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 41:
                return byLocal ? deviceForSetting.getSoloLivingCareCapability().isSupportMsgPush() : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            case 42:
                return byLocal ? deviceForSetting.getDoorwayMonitoringCapability().isSupportMsgPush() : SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, byMsgPermission, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
            default:
                return false;
        }
    }

    public final void loadLinkageCapability() {
        linkageCapabilityBean = SettingManagerContext.INSTANCE.getLinkageCapability(deviceSettingCategory);
    }

    public final void initSelections() {

        // Only supported types get an entry; these first five are offered for every jumpFrom.
        putSelection(3, isEventSupported(3));
        putSelection(0, isEventSupported(0));
        putSelection(1, isEventSupported(1));
        putSelection(4, isEventSupported(4));
        putSelection(2, isEventSupported(2));

        // the detection lists only offer the common event types
        if (jumpFrom != 1 && jumpFrom != 2) {
            // With jumpFrom 1 or 2 these types never get an entry, matching updateVisibility,
            // which hides their items for those values.
            putSelection(17, isEventSupported(17));
            putSelection(5, isEventSupported(5));
            putSelection(6, isEventSupported(6));
            putSelection(7, isEventSupported(7));
            putSelection(8, isEventSupported(8));
            putSelection(9, isEventSupported(9));
            putSelection(10, isEventSupported(10));
            putSelection(18, isEventSupported(18));
            putSelection(24, isEventSupported(24));
            putSelection(13, isEventSupported(13));
            putSelection(11, isEventSupported(11));
            putSelection(12, isEventSupported(12));
            putSelection(16, isEventSupported(16));
            putSelection(14, isEventSupported(14));
            putSelection(15, isEventSupported(15));
            putSelection(19, isEventSupported(19));
            putSelection(20, isEventSupported(20));
            putSelection(25, isEventSupported(25));
            putSelection(32, isEventSupported(32));
            putSelection(40, isEventSupported(40));
            putSelection(39, isEventSupported(39));
            putSelection(41, isEventSupported(41));
            putSelection(42, isEventSupported(42));
        }

        // Derived from the map just built, so the header tick matches the loaded state.
        allSelected = isAllSelected();
    }

    /**
     * Adds an entry only for a supported type, with its initial value read from the
     * SettingManagerContext store that matches jumpFrom. Unsupported types get no key at all,
     * which keeps them out of isAllSelected, toggleSelectAll, the selected list and the map sent
     * by saveSelection.
     */
    public final void putSelection(int eventType, boolean isSupport) {
        if (isSupport) {
            boolean isEnabled = false;
            switch (jumpFrom) {
                case 0:
                    isEnabled = SettingManagerContext.INSTANCE.isDetectionNotifyEnabled(eventType, hasMsgPermission(), deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
                    break;
                case 1:
                    isEnabled = SettingManagerContext.INSTANCE.isChannelIdForPeople(eventType);
                    break;
                case 2:
                    isEnabled = SettingManagerContext.INSTANCE.isChannelIdForLinkage(eventType);
                    break;
                case 3:
                    isEnabled = SettingManagerContext.INSTANCE.isChannelIdForSound(eventType);
                    break;
                case 4:
                    isEnabled = SettingManagerContext.INSTANCE.isChannelIdForVehicle(eventType);
                    break;
            }
            selectedEventMap.put(eventType, isEnabled);
        }
    }

    /**
     * Shows each item only if it is supported; with jumpFrom 1 or 2 only the first five types can
     * appear. Each group is switched to VISIBLE when any of its items reports isItemShown, and is
     * never hidden here, so a group with no shown item keeps its visibility from the layout.
     */
    public final void updateVisibility() {
        boolean haveListLocal = jumpFrom == 1 || jumpFrom == 2;
        eventItem3.setItemVisibility(isEventSupported(3));
        eventItem0.setItemVisibility(isEventSupported(0));
        eventItem1.setItemVisibility(isEventSupported(1));
        eventItem4.setItemVisibility(isEventSupported(4));
        eventItem2.setItemVisibility(isEventSupported(2));
        eventItem17.setItemVisibility(!haveListLocal && isEventSupported(17));
        eventItem5.setItemVisibility(!haveListLocal && isEventSupported(5));
        eventItem6.setItemVisibility(!haveListLocal && isEventSupported(6));
        eventItem7.setItemVisibility(!haveListLocal && isEventSupported(7));
        eventItem8.setItemVisibility(!haveListLocal && isEventSupported(8));
        eventItem9.setItemVisibility(!haveListLocal && isEventSupported(9));
        eventItem10.setItemVisibility(!haveListLocal && isEventSupported(10));
        eventItem18.setItemVisibility(!haveListLocal && isEventSupported(18));
        eventItem24.setItemVisibility(!haveListLocal && isEventSupported(24));
        eventItem13.setItemVisibility(!haveListLocal && isEventSupported(13));
        eventItem11.setItemVisibility(!haveListLocal && isEventSupported(11));
        eventItem12.setItemVisibility(!haveListLocal && isEventSupported(12));
        eventItem16.setItemVisibility(!haveListLocal && isEventSupported(16));
        eventItem14.setItemVisibility(!haveListLocal && isEventSupported(14));
        eventItem15.setItemVisibility(!haveListLocal && isEventSupported(15));
        eventItem19.setItemVisibility(!haveListLocal && isEventSupported(19));
        eventItem20.setItemVisibility(!haveListLocal && isEventSupported(20));
        eventItem25.setItemVisibility(!haveListLocal && isEventSupported(25));
        eventItem32.setItemVisibility(!haveListLocal && isEventSupported(32));
        eventItem40.setItemVisibility(!haveListLocal && isEventSupported(40));
        eventItem39.setItemVisibility(!haveListLocal && isEventSupported(39));
        eventItem41.setItemVisibility(!haveListLocal && isEventSupported(41));
        eventItem42.setItemVisibility(!haveListLocal && isEventSupported(42));
        // Reads the header state left by updateHeaderVisibility, so this must run after it; the
        // divider is never hidden here.
        if (headerLayout.getVisibility() == View.VISIBLE) {
            divider.setVisibility(View.VISIBLE);
        }

        //第七组
        if (eventItem3.isItemShown() || eventItem17.isItemShown() || eventItem39.isItemShown() || eventItem41.isItemShown() || eventItem42.isItemShown()) {
            layoutGroupSeven.setVisibility(View.VISIBLE);
        }

        //第一组
        if (eventItem0.isItemShown() || eventItem1.isItemShown() || eventItem4.isItemShown() || eventItem20.isItemShown() || eventItem40.isItemShown()) {
            layoutGroupOne.setVisibility(View.VISIBLE);
        }

        //第二组
        if (eventItem2.isItemShown() || eventItem5.isItemShown() || eventItem6.isItemShown()) {
            layoutGroupTwo.setVisibility(View.VISIBLE);
        }

        //第三组
        if (eventItem19.isItemShown() || eventItem7.isItemShown() || eventItem8.isItemShown() || eventItem9.isItemShown() || eventItem32.isItemShown()) {
            layoutGroupThree.setVisibility(View.VISIBLE);
        }

        //第四组
        if (eventItem10.isItemShown() || eventItem18.isItemShown() || eventItem24.isItemShown()) {
            layoutGroupFour.setVisibility(View.VISIBLE);
        }

        //第五组
        if (eventItem13.isItemShown() || eventItem11.isItemShown() || eventItem12.isItemShown()) {
            layoutGroupFive.setVisibility(View.VISIBLE);
        }

        //第六组
        if (eventItem16.isItemShown() || eventItem14.isItemShown() || eventItem15.isItemShown() || eventItem25.isItemShown()) {
            layoutGroupSix.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs only when there are no offered types, and then hides the header and divider. For
     * jumpFrom 0 nothing else changes and the complete button stays enabled. For other values the
     * complete button is disabled and the empty tip is shown.
     */
    public final void updateHeaderVisibility() {
        if (selectedEventMap.isEmpty()) {
            TPViewUtils.setVisibility(View.GONE, headerLayout, divider);
            if (jumpFrom != 0) {
                titleBar.setRightTextEnable(false);
                TPViewUtils.setVisibility(View.VISIBLE, emptyTip);
                if (jumpFrom == 1 || jumpFrom == 2) {
                    // The alternate empty text is set only when isPushAll is true; otherwise the
                    // tip keeps the text given by the layout.
                    boolean isAllSet = SettingManagerContext.INSTANCE.isPushAll();
                    if (isAllSet) {
                        TPViewUtils.setText(emptyTip, getString(R.string.setting_detection_event_list_empty2));
                    }
                }
            }
        }
    }

    /**
     * Asked on every call rather than cached, so saveSettings and isEventSupported each get a
     * fresh answer from SettingUtil.
     */
    public final boolean hasMsgPermission() {
        return SettingUtil.INSTANCE.isMsgPermissionSupported(deviceForSetting.getCloudDeviceID(), deviceSettingCategory);
    }

    /**
     * Writes every entry, false ones included, so types the user cleared are switched off locally
     * too; types without a key are left untouched.
     */
    public final void saveDetectionNotify() {
        for (Map.Entry<Integer, Boolean> entries : selectedEventMap.entrySet()) {
            SettingManagerContext.INSTANCE.setDetectionNotifyEnabled(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, entries.getKey(), entries.getValue());
        }
    }
}
