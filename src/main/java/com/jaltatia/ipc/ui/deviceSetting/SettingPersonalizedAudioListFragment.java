/*
 * Lets the user choose which alarm sound a device plays for one detection type, how many times it
 * plays, and manage user-defined recordings. initData reads the detection type from the arguments
 * and loads the current play count and sound id from the SDK's linkage capability. initView then
 * builds a system-sound list and a user-sound list that mark the selected sound. Selecting a
 * sound, setting the play count, deleting a sound and refreshing the user list are each sent as an
 * asynchronous DeviceSdk request whose id is kept in a field; onAppEvent matches each reply by
 * that id and rereads state from the SDK before redrawing. New sounds come from the recording
 * dialog, after the microphone permission check, or from a child activity started with request
 * code 43.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.AlarmAudioTypeCapabilityBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.LinkageCapabilityBean;
import com.jaltatia.ipc.bean.UserDefineAudioBean;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;
import com.jaltatia.ipc.core.IPCMediaPlayer;
import com.jaltatia.ipc.ui.common.DeleteItemDialog;
import com.jaltatia.ipc.ui.share.ListDividerDecoration;
import com.jaltatia.ipc.util.PermissionUtils;

import lib.base.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingPersonalizedAudioListFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener, View.OnTouchListener, SettingItemView.SettingItemClickListener, IPCMediaPlayer.OnUploadStatusChangeListener, PermissionUtils.PermissionCallback {

    /**
     * Used as the fragment-manager tag for the play-count and recording dialogs.
     */
    public static final String TAG = SettingPersonalizedAudioListFragment.class.getSimpleName();

    private SettingItemView playTimesItem;
    private RecyclerView userAudioRecycler;
    private RecyclerView systemAudioRecycler;
    private RelativeLayout addAudioLayout;
    private SystemAudioAdapter systemAudioAdapter;
    private UserAudioAdapter userAudioAdapter;
    /**
     * Upper limit on user-defined sounds, read from the alarm-audio capability; once the user list
     * reaches it the add row is hidden.
     */
    private int maxUserAudioNum;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on a user-sound row, used to place the
     * long-press popup.
     */
    private float touchRawX;
    private float touchRawY;
    private DeleteItemDialog popupMenu;
    private int detectionType;
    private int playTimes;
    /**
     * Sound id applied on the device for detectionType; it is set only by loadAlarmConfig or by a
     * delete reply, never directly on a click, so the checkmarks follow what the device has
     * confirmed.
     */
    private int selectedAudioType;
    /**
     * Id of a sound that was just recorded or uploaded, held until the user-list refresh reply
     * arrives, when it is applied and played.
     */
    private int newAudioId;
    /**
     * Target of a record request, kept across the permission flow: -1 records a new sound, and any
     * other value re-records the user sound with that id.
     */
    private int pendingRecordType;
    private int deletingAudioId;
    /**
     * Ids returned by DeviceSdk for outstanding requests; onAppEvent compares each incoming event
     * id with these to route the reply. A return value of zero or below is an error code, not an
     * id.
     */
    private int smartEventRequestId;
    private int playTimesRequestId;
    private int deleteRequestId;
    private int userAudioListRequestId;

    /**
     * Queried from DeviceSdk on every call rather than stored, so callers see whatever the SDK
     * holds after each reply.
     */
    private List<Integer> getSystemAudioTypes() {
        AlarmAudioTypeCapabilityBean capability = DeviceSdk.devGetAlarmAudioTypeCapabilityBean(device.getDeviceID(), channelId);
        return capability.getSupportedAudioTypeList();
    }

    private List<UserDefineAudioBean> getUserAudioList() {
        return DeviceSdk.devGetUserDefAudioAlarmList(device.getDeviceID(), channelId);
    }

    private void initTitleBar() {
        titleBar.setLeftVisibility(View.VISIBLE);
        titleBar.setLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        titleBar.setTitle(getString(R.string.setting_ipc_warning_voice_type));
    }

    /**
     * Opens the modify activity for page 43 with this fragment as the caller, so the result comes
     * back to onActivityResult under the same code 43.
     */
    private void startUploadAudio() {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_save_area", 0);
        bundle.putInt("extra_upload_for", 1);
        DeviceSettingModifyActivity.startFromFragment(activity, this, device.getDeviceID(), deviceListIndex, channelId,
                43, bundle);
    }

    /**
     * Offers counts 1 to 5, each label being the number followed by the localized times suffix.
     */
    private void showPlayTimesDialog() {
        ArrayList<String> playTimesList = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            playTimesList.add(String.valueOf(i) + getString(R.string.common_times));
        }
        // The preselect index searches for the current count with the same suffix as the labels.
        SettingGreeterMuteTriggersDialog dialog = SettingGreeterMuteTriggersDialog
                .newInstance(getString(R.string.setting_personalized_audio_play_times), playTimesList, playTimesList.indexOf(String.valueOf(playTimes) + getString(R.string.common_times)))
                .setListener(new SettingGreeterMuteTriggersDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(SettingGreeterMuteTriggersDialog dialog, String item) {
                        // Maps the chosen label back to a count from its position, so the third
                        // label, at index 2, becomes 3 plays; the local count changes only when
                        // the reply arrives.
                        setPlayTimes(playTimesList.indexOf(item) + 1);
                        dialog.dismiss();
                    }
                });
        dialog.show(getParentFragmentManager(), TAG);
    }

    private void onAddCustomAudioClick() {
        // Only channel 0 offers a choice between recording speech and the upload path; every other
        // channel goes straight to recording.
        if (channelId == 0) {
            SettingCustomRingtoneTypeDialog dialog = SettingCustomRingtoneTypeDialog.newInstance();
            dialog.setListener(new SettingCustomRingtoneTypeDialog.RingtoneTypeListener() {
                @Override
                public void onSpeechSelected(DialogFragment dialog, int ringToneIndex) {
                    dialog.dismiss();
                    // -1 asks for a new recording rather than an edit of an existing sound.
                    checkRecordPermission(-1);
                }

                @Override
                public void onTextToRingtoneSelected(DialogFragment dialog, int ringToneIndex) {
                    dialog.dismiss();
                    startUploadAudio();
                }
            });
            dialog.show(getParentFragmentManager(), dialog.getClass().getSimpleName());
        } else {
            checkRecordPermission(-1);
        }
    }

    private void requestUserAudioList() {
        // The reply arrives in onAppEvent under userAudioListRequestId; unlike the other requests,
        // no loading indicator is shown for this one.
        userAudioListRequestId = DeviceSdk.devReqGetUserDefAudioAlarmList(device.getDeviceID(), channelId, false);
        // A non-positive return is an error code and is shown at once as a toast.
        if (userAudioListRequestId <= 0) {
            showToast(DeviceSdk.getErrorMessage(userAudioListRequestId));
        }
    }

    private void testUserAudio() {
        // Asks the device to play the currently selected sound; no request id is kept, so no reply
        // is handled for it.
        DeviceSdk.devReqTestUserDefAudioAlarm(device.getDeviceID(), selectedAudioType, true, channelId);
    }

    private void updateAddLayoutVisibility() {
        List<UserDefineAudioBean> list = getUserAudioList();
        // A null list counts as room to add. Otherwise, with a limit of 5, five saved sounds hide
        // the add row and four show it.
        if (list != null && list.size() >= maxUserAudioNum) {
            ViewUtils.setVisibility(View.GONE, rootView.findViewById(R.id.setting_custom_audio_add_layout));
        } else {
            ViewUtils.setVisibility(View.VISIBLE, rootView.findViewById(R.id.setting_custom_audio_add_layout));
        }
    }

    /**
     * Copies the play count and sound id for the current detectionType, 0 to 19, from the linkage
     * capability. Any other detectionType, including the -1 default, leaves both fields unchanged.
     */
    private void loadAlarmConfig() {
        LinkageCapabilityBean capability = DeviceSdk.devGetLinkageCapabilityBean(device.getDeviceID(), channelId, deviceListIndex);
        switch (detectionType) {
            case 0:
                playTimes = capability.getMdSoundAlarmTimes();
                selectedAudioType = capability.getMdSoundAlarmType();
                break;
            case 1:
                playTimes = capability.getOdSoundAlarmTimes();
                selectedAudioType = capability.getOdSoundAlarmType();
                break;
            case 2:
                playTimes = capability.getIdSoundAlarmTimes();
                selectedAudioType = capability.getIdSoundAlarmType();
                break;
            case 3:
                playTimes = capability.getPpdSoundAlarmTimes();
                selectedAudioType = capability.getPpdSoundAlarmType();
                break;
            case 4:
                playTimes = capability.getLcdSoundAlarmTimes();
                selectedAudioType = capability.getLcdSoundAlarmType();
                break;
            case 5:
                playTimes = capability.getErSoundAlarmTimes();
                selectedAudioType = capability.getErSoundAlarmType();
                break;
            case 6:
                playTimes = capability.getLrSoundAlarmTimes();
                selectedAudioType = capability.getLrSoundAlarmType();
                break;
            case 7:
                playTimes = capability.getWdSoundAlarmTimes();
                selectedAudioType = capability.getWdSoundAlarmType();
                break;
            case 8:
                playTimes = capability.getPgSoundAlarmTimes();
                selectedAudioType = capability.getPgSoundAlarmType();
                break;
            case 9:
                playTimes = capability.getFmSoundAlarmTimes();
                selectedAudioType = capability.getFmSoundAlarmType();
                break;
            case 10:
                playTimes = capability.getPdSoundAlarmTimes();
                selectedAudioType = capability.getPdSoundAlarmType();
                break;
            case 11:
                playTimes = capability.getTlSoundAlarmTimes();
                selectedAudioType = capability.getTlSoundAlarmType();
                break;
            case 12:
                playTimes = capability.getTtSoundAlarmTimes();
                selectedAudioType = capability.getTtSoundAlarmType();
                break;
            case 13:
                playTimes = capability.getTltSoundAlarmTimes();
                selectedAudioType = capability.getTltSoundAlarmType();
                break;
            case 14:
                playTimes = capability.getWfdSoundAlarmTimes();
                selectedAudioType = capability.getWfdSoundAlarmType();
                break;
            case 15:
                playTimes = capability.getScSoundAlarmTimes();
                selectedAudioType = capability.getScSoundAlarmType();
                break;
            case 16:
                playTimes = capability.getAeSoundAlarmTimes();
                selectedAudioType = capability.getAeSoundAlarmType();
                break;
            case 17:
                playTimes = capability.getFdSoundAlarmTimes();
                selectedAudioType = capability.getFdSoundAlarmType();
                break;
            case 18:
                playTimes = capability.getCdSoundAlarmTimes();
                selectedAudioType = capability.getCdSoundAlarmType();
                break;
            case 19:
                playTimes = capability.getCryDetSoundAlarmTimes();
                selectedAudioType = capability.getCryDetSoundAlarmType();
                break;
            default:
        }
        // A stored id that is neither a supported system type nor a saved user sound falls back to
        // type 0.
        if (!isSystemAudioType(selectedAudioType) && !isUserAudioType(selectedAudioType)) {
            selectedAudioType = 0;
        }
    }

    /**
     * Must run before initView, which reads playTimes and the device fields set here. The
     * detection type comes from the "setting_detection_type" argument and defaults to -1.
     */
    private void initData() {
        Bundle bundle = getArguments();
        detectionType = bundle.getInt("setting_detection_type", -1);
        activity = (DeviceSettingModifyActivity) getActivity();
        device = activity.getDeviceBean();
        channelId = activity.getListType();
        AlarmAudioTypeCapabilityBean capability = DeviceSdk.devGetAlarmAudioTypeCapabilityBean(device.getDeviceID(), channelId);
        maxUserAudioNum = capability.getUserDefAudioAlarmMaxNum();
        loadAlarmConfig();
        // Starts with no edit target.
        pendingRecordType = -1;
    }

    private void initView(View v) {
        initTitleBar();
        playTimesItem = v.findViewById(R.id.personalized_audio_play_times_item);
        // The row shows the count followed by the localized times suffix.
        playTimesItem.setRightTextOnly(String.valueOf(playTimes).concat(getString(R.string.common_times))).setItemClickListener(this).setVisibility(View.VISIBLE);
        addAudioLayout = v.findViewById(R.id.setting_custom_audio_add_layout);
        addAudioLayout.setOnClickListener(this);
        // playTimesItem must already be assigned here, because initSystemAudioList shows or hides
        // it together with the system list.
        initSystemAudioList(v);
        initUserAudioList(v);
    }

    /**
     * Scans the SDK's user list and returns the first sound whose id matches, or null when none
     * does, as for -1.
     */
    private UserDefineAudioBean findUserAudio(int audioType) {
        List<UserDefineAudioBean> list = getUserAudioList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAudioID() == audioType) {
                return list.get(i);
            }
        }
        return null;
    }

    private boolean isSystemAudioType(int audioType) {
        // Fetches the list through getSystemAudioTypes on each step; each Integer is unboxed and
        // compared by value.
        for (int i = 0; i < getSystemAudioTypes().size(); i++) {
            if (getSystemAudioTypes().get(i) == audioType) {
                return true;
            }
        }
        return false;
    }

    private boolean isUserAudioType(int audioType) {
        // Same membership test against the ids of the saved user sounds.
        for (int i = 0; i < getUserAudioList().size(); i++) {
            if (getUserAudioList().get(i).getAudioID() == audioType) {
                return true;
            }
        }
        return false;
    }

    /**
     * The target is saved first so that onPermissionGranted can reopen the same dialog. With the
     * permission, recording starts at once; without it, an explanation dialog is shown until its
     * tips key is recorded as known, and after that the system request is made directly.
     */
    private void checkRecordPermission(int type) {
        pendingRecordType = type;
        if (PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            showRecordDialog(type);
        } else if (!isRequestPermissionTipsKnown(getActivity(), "permission_tips_known_alarm_microphone")) {
            showRequestPermissionTipsDialog(getString(R.string.permission_request_tips_content_microphone));
        } else {
            PermissionUtils.requestPermission(this, this, Manifest.permission.RECORD_AUDIO);
        }
    }


    private void setAudioType(int audioType) {
        // Sends the chosen sound together with the current playTimes; the boolean is true here and
        // false in setPlayTimes. The local selection is reloaded only from the successful reply in
        // onAppEvent.
        smartEventRequestId = DeviceSdk.devReqSetSmartEventAlarmAudioTypeOrPlayTimes(device.getDeviceID(), detectionType, true, audioType, playTimes, channelId, deviceListIndex);
        if (smartEventRequestId > 0) {
            showLoading("");
        } else {
            showToast(DeviceSdk.getErrorMessage(smartEventRequestId));
        }
    }

    private void setAudioTypeAndPlay(int audioType) {
        // Sends the same request as setAudioType; any playback after success comes from onAppEvent
        // calling testUserAudio when the reloaded selection is a user sound.
        smartEventRequestId = DeviceSdk.devReqSetSmartEventAlarmAudioTypeOrPlayTimes(device.getDeviceID(), detectionType, true, audioType, playTimes, channelId, deviceListIndex);
        if (smartEventRequestId > 0) {
            showLoading("");
        } else {
            showToast(DeviceSdk.getErrorMessage(smartEventRequestId));
        }
    }

    private void showRecordDialog(int ringtoneID) {
        // The dialog gets the sound id, which is -1 for a new sound, and the existing name, or the
        // default custom label when no sound has that id.
        UserDefineAudioBean bean = findUserAudio(ringtoneID);

        SettingCustomRingtoneRecordDialog dialog = SettingCustomRingtoneRecordDialog.newInstance(device.getDeviceID(),
                channelId,
                1, ringtoneID, 1, bean != null ? bean.getAudioName() : getString(R.string.setting_ringtone_custom))
                .setRingtoneSaveListener(new SettingCustomRingtoneRecordDialog.RingtoneSaveListener() {
                    @Override
                    public void onRingtoneSaved(SettingCustomRingtoneRecordDialog dialog, String fileName, String id) {
                        // The saved file name is parsed as the new sound id; a non-numeric name
                        // would throw NumberFormatException. The sound is applied only after the
                        // list refresh reply, in onAppEvent.
                        newAudioId = Integer.valueOf(fileName);
                        requestUserAudioList();
                        dialog.dismiss();
                    }
                });
        dialog.show(getParentFragmentManager(), TAG);
    }

    private void deleteUserAudio(int audioType) {
        // Deletes one id through a one-element array; the id is remembered so the reply can drop
        // the selection if the deleted sound was the active one.
        deletingAudioId = audioType;
        int[] idList = {audioType};
        deleteRequestId = DeviceSdk.devReqDeleteUserDefAudios(device.getDeviceID(), idList, channelId);
        if (deleteRequestId > 0) {
            showLoading("");
        } else {
            showToast(DeviceSdk.getErrorMessage(deleteRequestId));
        }
    }

    private void setPlayTimes(int playTimes) {
        // The parameter shadows the field, and the field changes only when the reply runs
        // loadAlarmConfig. The current selectedAudioType is sent unchanged with the new count.
        playTimesRequestId = DeviceSdk.devReqSetSmartEventAlarmAudioTypeOrPlayTimes(device.getDeviceID(), detectionType, false, selectedAudioType, playTimes, channelId, deviceListIndex);
        if (playTimesRequestId > 0) {
            showLoading("");
        } else {
            showToast(DeviceSdk.getErrorMessage(playTimesRequestId));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a sound added by the activity opened in startUploadAudio, which uses request
        // code 43 and result code 1; a missing intent is ignored.
        if (requestCode == 43
                && resultCode == 1) {
            if (data != null) {
                // Takes the same refresh-then-apply path as a recorded sound.
                newAudioId = Integer.valueOf(data.getStringExtra("setting_audio_lib_audio_id"));
                requestUserAudioList();
            }
        }
    }

    @Override
    public void onItemClicked(@NonNull SettingItemView itemView) {
        if (itemView.getId() == R.id.personalized_audio_play_times_item) {
            showPlayTimesDialog();
        }
    }

    @Override
    protected void onRestoreState(@Nullable Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // initData runs before initView because the views read the fields that initData fills.
        initData();
        initView(rootView);
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        // A param0 of 0 means success; otherwise param1 carries the error code that is shown. Only
        // replies whose id matches a stored request id are handled.
        if (event.id == smartEventRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                // Audio ids from 8195 upward belong to user-defined audios; refresh the old selection,
                // reload the config, then refresh the new selection
                if (selectedAudioType >= 8195) {
                    userAudioAdapter.setData(getUserAudioList());
                } else if (systemAudioAdapter != null) {
                    systemAudioAdapter.notifyItemRangeChanged(getSystemAudioTypes().indexOf(selectedAudioType), 1);
                }
                // For example, moving from system type 2 to user sound 8200 refreshes the row of
                // type 2, reloads 8200 from the device, then plays it and rebinds the user list.
                loadAlarmConfig();
                if (selectedAudioType >= 8195) {
                    testUserAudio();
                    userAudioAdapter.setData(getUserAudioList());
                } else if (systemAudioAdapter != null) {
                    systemAudioAdapter.notifyItemRangeChanged(getSystemAudioTypes().indexOf(selectedAudioType), 1);
                }
            } else {
                showToast(DeviceSdk.getErrorMessage(event.param1));
            }
        } else if (event.id == playTimesRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                loadAlarmConfig();
                playTimesItem.setRightTextPlain(String.valueOf(playTimes).concat(getString(R.string.common_times)));
            } else {
                showToast(DeviceSdk.getErrorMessage(event.param1));
            }
        } else if (event.id == deleteRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                // If the deleted sound was the active one, the selection falls back to type 0, and
                // both lists are rebound so the checkmark moves.
                if (deletingAudioId == selectedAudioType) {
                    selectedAudioType = 0;
                }
                userAudioAdapter.setData(getUserAudioList());
                if (systemAudioAdapter != null) {
                    systemAudioAdapter.setData(getSystemAudioTypes());
                }
                updateAddLayoutVisibility();
            } else {
                showToast(DeviceSdk.getErrorMessage(event.param1));
            }
        } else if (event.id == userAudioListRequestId) {
            if (event.param0 == 0) {
                userAudioAdapter.setData(getUserAudioList());
                updateAddLayoutVisibility();
                setAudioTypeAndPlay(newAudioId);
            } else {
                showToast(DeviceSdk.getErrorMessage(event.param1));
            }
        }
    }

    /**
     * Builds a delete and edit menu for one user sound, anchored at the last ACTION_DOWN position
     * recorded by onTouch; popupMenu is kept so that either action can dismiss it.
     */
    private void showItemPopupMenu(View anchorView, final int audioId, int audioIndex) {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_message_delete_or_mark_device_menu, null);
        TextView deleteTV = (TextView) popupView.findViewById(R.id.message_dialog_delete_item);
        TextView markTV = (TextView) popupView.findViewById(R.id.message_dialog_mark_item);

        deleteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
                deleteUserAudio(audioId);
            }
        });

        markTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
                checkRecordPermission(audioId);
            }
        });
        // The second menu entry is relabeled as edit, and choosing it re-records this sound.
        markTV.setText(getString(R.string.setting_passenger_flow_statistics_edit));

        popupMenu = new DeleteItemDialog(getActivity(), popupView, anchorView, (int) touchRawX, (int) touchRawY);
    }

    @Override
    public void onDisplaySaverPicIDCallBack(int picID) {
    }

    @Override
    public void onGreeterFileIDCallBack(int fileID) {

    }

    /**
     * Upload status changes trigger no action on this screen.
     */
    @Override
    public void onUploadStatusChange(boolean status, int tag) {

    }

    @Override
    public void onClick(View v) {
        // Only the add row is registered with this click listener.
        if (v.getId() == R.id.setting_custom_audio_add_layout) {
            onAddCustomAudioClick();
        }
    }

    @Override
    protected void onRequestPermissionTipsReaded() {
        requestPermissionTipsReaded("permission_tips_known_alarm_microphone", Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void onPermissionDenied(List<String> list, boolean b) {
        // Any denial leads to a dialog that points the user to the system settings.
        showSettingPermissionDialog(getString(R.string.permission_go_setting_content_microphone));
    }

    @Override
    public void onPermissionGranted(List<String> list) {
        if (PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            // Resumes the record flow for the target saved in checkRecordPermission.
            showRecordDialog(pendingRecordType);
        }
    }

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_personalized_audio_list;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Records where a press started so the popup can appear there; returning false leaves
        // click and long-click handling intact.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchRawX = event.getRawX();
            touchRawY = event.getRawY();
        }
        return false;
    }

    @Override
    public void onSwitchClicked(@NonNull SettingItemView itemView) {

    }

    private void initUserAudioList(View v) {
        List<UserDefineAudioBean> list = getUserAudioList();
        AlarmAudioTypeCapabilityBean capability = DeviceSdk.devGetAlarmAudioTypeCapabilityBean(device.getDeviceID(), channelId);
        // The limit is read again here, and the whole custom-sound section is hidden when the
        // device lacks support for user-defined sounds.
        maxUserAudioNum = capability.getUserDefAudioAlarmMaxNum();
        ViewUtils.setVisibility(capability.IsSupportUserDefAudioAlarm() ? View.VISIBLE : View.GONE, v.findViewById(R.id.setting_custom_audio_layout));
        userAudioRecycler = (RecyclerView) v.findViewById(R.id.setting_custom_audio_rv);
        userAudioRecycler.setNestedScrollingEnabled(false);
        userAudioRecycler.setHasFixedSize(true);
        userAudioAdapter = new UserAudioAdapter(getActivity(), R.layout.listitem_user_def_audio);
        userAudioRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        userAudioRecycler.addItemDecoration(new ListDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        userAudioRecycler.setAdapter(userAudioAdapter);
        userAudioAdapter.setData(list);
        // Must follow the adapter setup; it reads the same SDK list to decide whether the add row
        // is shown.
        updateAddLayoutVisibility();
    }

    private void initSystemAudioList(View v) {
        List<Integer> list = getSystemAudioTypes();
        systemAudioRecycler = (RecyclerView) v.findViewById(R.id.setting_system_audio_rv);
        systemAudioRecycler.setNestedScrollingEnabled(false);
        systemAudioRecycler.setHasFixedSize(true);
        // systemAudioAdapter is created only in this branch. When the list is empty it stays null,
        // and code that calls it later checks for that.
        if (!list.isEmpty()) {
            // The play-count row is shown only when there are system sounds to choose from.
            ViewUtils.setVisibility(View.VISIBLE, v.findViewById(R.id.setting_system_audio_list_title_tv), systemAudioRecycler, playTimesItem);
            systemAudioAdapter = new SystemAudioAdapter(getActivity(), R.layout.listitem_setting_greeter_ringtone);
            systemAudioRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            systemAudioRecycler.addItemDecoration(new ListDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));
            systemAudioRecycler.setAdapter(systemAudioAdapter);
            systemAudioAdapter.setData(list);
        } else {
            ViewUtils.setVisibility(View.GONE, v.findViewById(R.id.setting_system_audio_list_title_tv), systemAudioRecycler, playTimesItem);
        }
    }

    /**
     * Shows each supported system sound type as a row; types 0 to 11 get a localized label, and
     * any other type gets no text set here.
     */
    public class SystemAudioAdapter extends BaseRecyclerAdapter<Integer> {

        public SystemAudioAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void bindItem(final BaseRecyclerViewHolder holder, int position) {
            final int audioType = dataList.get(position);
            TextView textView = (TextView) holder.findViewById(R.id.item_display_data_tv);
            ImageView selectedIV = (ImageView) holder.findViewById(R.id.item_selected_iv);
            // The checkmark appears only on the row equal to the confirmed selection.
            ViewUtils.setVisibility(audioType == selectedAudioType ? View.VISIBLE : View.GONE, selectedIV);

            switch (audioType) {
                case 0:
                    ViewUtils.setText(textView, getString(R.string.setting_personalized_audio_alarm));
                    break;
                case 1:
                    ViewUtils.setText(textView, getString(R.string.setting_personalized_audio_notice));
                    break;
                case 2:
                    ViewUtils.setText(textView, getString(R.string.setting_personalized_audio_alert_area));
                    break;
                case 3:
                    ViewUtils.setText(textView, getString(R.string.setting_personalized_audio_dangerous_area));
                    break;
                case 4:
                    ViewUtils.setText(textView, getString(R.string.setting_personalized_audio_no_parking));
                    break;
                case 5:
                    ViewUtils.setText(textView, getString(R.string.setting_personalized_audio_monitoring_area));
                    break;
                case 6:
                    ViewUtils.setText(textView, getString(R.string.setting_personalized_audio_welcome));
                    break;
                case 7:
                    ViewUtils.setText(textView, getString(R.string.setting_personalized_audio_no_touching));
                    break;
                case 8:
                    ViewUtils.setText(textView, getString(R.string.setting_personalized_audio_no_admittance));
                    break;
                case 9:
                    ViewUtils.setText(textView, getString(R.string.setting_personalized_audio_deep_water));
                    break;
                case 10:
                    ViewUtils.setText(textView, getString(R.string.setting_personalized_audio_no_climbing));
                    break;
                case 11:
                    ViewUtils.setText(textView, getString(R.string.setting_personalized_audio_rubbish_classify));
                    break;
                default:
                    break;
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkmark moves only after the reply arrives and onAppEvent reloads the
                    // selection.
                    setAudioType(audioType);
                }
            });
        }
    }

    /**
     * Shows each user sound with its name and a checkmark; a tap applies and plays it, a long
     * press opens the menu, and the edit icon re-records it.
     */
    public class UserAudioAdapter extends BaseRecyclerAdapter<UserDefineAudioBean> {

        public UserAudioAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void bindItem(final BaseRecyclerViewHolder holder, final int position) {
            final UserDefineAudioBean audioBean = (UserDefineAudioBean) dataList.get(position);
            ImageView editIV = (ImageView) holder.findViewById(R.id.item_custom_edit_iv);
            TextView nameTV = (TextView) holder.findViewById(R.id.item_custom_edit_audio_name_tv);
            ImageView selectedIV = (ImageView) holder.findViewById(R.id.item_custom_audio_selected_iv);

            // An empty name shows the default custom label.
            ViewUtils.setText(nameTV, audioBean.getAudioName().isEmpty() ? getString(R.string.setting_ringtone_custom) : audioBean.getAudioName());
            ViewUtils.setVisibility(selectedAudioType == audioBean.getAudioID() ? View.VISIBLE : View.GONE, selectedIV);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAudioTypeAndPlay(audioBean.getAudioID());
                }
            });

            // The fragment's onTouch records the press position that the long-press popup uses.
            holder.itemView.setOnTouchListener(SettingPersonalizedAudioListFragment.this);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the row's click does not also
                    // fire.
                    showItemPopupMenu(v, audioBean.getAudioID(), position);
                    return true;
                }
            });

            editIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-records this sound through the same microphone permission flow.
                    checkRecordPermission(audioBean.getAudioID());
                }
            });
        }
    }
}
