/*
 * Shows and edits the alarm sound for one detection type: a list of built-in audio types taken
 * from the device capability, a list of user-defined recordings, and a play-count setting. The
 * current choice is held in alarmAudioType and playTimes. loadSoundAlarmInfo reads them from a
 * shared map keyed by device, category, channel and detection type, and falls back to the fragment
 * arguments. Each change is sent through one of three request paths. On success it is written back
 * with saveSoundAlarmInfo and read again, so the map stays the source the adapters draw from. New
 * audio comes from either a recording dialog, which passes through the microphone permission flow,
 * or a library activity started for result; both end in reloadAudioList, which makes
 * selectedAudioId the active alarm. initData has to run before initViews, because the views read
 * the values it loads.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.track2.TrackProxy;

import ui.binding2.NestedRecyclerBinding;

import app.callback3.SimpleCallback;

import com.google.gson.reflect.TypeToken;
import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.gson.TPGson;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.tpdevicesettingimplmodule.R;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.AlarmAudioTypeCapabilityBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.SoundAlarmInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.UserDefineAudioBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.ui.dialog.SettingSelectDialog;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter;
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration;
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder;
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;

import devicesetting.DevResponseCallback;
import devicesetting.FacePlanRequester;
import devicesetting.SettingMsgDetectionImp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tracelog.MethodTrace;

/**
 * 个性化声音列表页面
 */
public class SettingPersonalizedAudioListFragment extends BaseModifyDeviceSettingInfoFragment<ViewBinding>
        implements View.OnClickListener, View.OnTouchListener, SettingItemView.OnItemViewClickListener {

    /**
     * Used as the tag when showing dialogs and as the request tag passed to FacePlanRequester; it
     * is set in the static block below.
     */
    public static final String TAG;

    public RecyclerView supportedTypesRecycler;
    public RecyclerView userAudioRecycler;
    public UserDefineAudioAdapter userAudioAdapter;
    public AudioTypeAdapter audioTypeAdapter;
    public SettingItemView playTimesItem;
    public RelativeLayout addButton;

    /**
     * Read from the "setting_detection_type" argument, defaulting to -1. It is part of the
     * shared-map key and also decides which request path setPlayTimes and updateAlarmAudioType
     * take.
     */
    public int detectionType;
    /**
     * The selected alarm sound, either a built-in type or a user audio ID. Both adapters compare
     * each row against it to decide where the check mark goes, and loadSoundAlarmInfo resets it to
     * 0 when it matches neither list.
     */
    public int alarmAudioType;
    public int playTimes;
    /**
     * The add button hides once the user audio list reaches this size. initData sets it to the
     * user-defined maximum alone, and initAudioList later overwrites it with the user-defined
     * maximum plus the flash-audio maximum.
     */
    public int maxUserAudioCount;
    /**
     * When true, the user audio list comes from the arguments and is kept in userAudioList.
     * Requests then go through playAudioList with appMallModel and funcList instead of the
     * device-specific calls.
     */
    public boolean fromAppMall;


    /**
     * Used as the audio source only in app-mall mode (see getAudioList); outside that mode it
     * stays empty.
     */
    public List<UserDefineAudioBean> userAudioList;
    public String appMallModel;
    public List<String> funcList;
    public FingertipPopupWindow popupWindow;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on a user audio row, recorded by onTouch.
     * showAudioPopup anchors the popup there.
     */
    public float touchRawX;
    public float touchRawY;
    /**
     * The audio ID a recording was requested for, kept so onPermissionGranted can open the
     * recorder for the same ID after the asynchronous permission request returns. -1 means a new
     * recording.
     */
    public int pendingAudioType;
    /**
     * Set by deleteAudio just before its query. The query callback reads this field, not the
     * method argument, to decide whether the active alarm was deleted.
     */
    public int deletingAudioId;
    /**
     * The ID of audio that was just recorded or picked from the library. reloadAudioList hands it
     * to updateAudioType, so that audio becomes the active alarm.
     */
    public int selectedAudioId;

    static {
        MethodTrace.markEnter(102900);
        TAG = SettingPersonalizedAudioListFragment.class.getSimpleName();
        MethodTrace.markExit(102900);
    }

    /**
     * Only sets defaults. Arguments, the device and the current selection are read later in
     * initData, once the fragment is attached.
     */
    public SettingPersonalizedAudioListFragment() {
        MethodTrace.markEnter(102848);
        fromAppMall = false;
        userAudioList = new ArrayList<>();
        MethodTrace.markExit(102848);
    }

    /**
     * Inflates a NestedRecyclerBinding through inflateBinding. The rest of the screen is reached
     * through rootView.findViewById, not through fields of the binding.
     */
    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.markEnter(102885);

        ViewBinding vb = inflateBinding(inflater, container);

        MethodTrace.markExit(102885);
        return vb;
    }

    public NestedRecyclerBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.markEnter(102850);

        // Passing false means the binding does not attach itself to container; the fragment
        // framework adds the root view.
        NestedRecyclerBinding binding = NestedRecyclerBinding.inflateWithParent(inflater, container, false);

        MethodTrace.markExit(102850);
        return binding;
    }

    /**
     * Order matters: initData fills the device, mode and current selection before initViews builds
     * the rows and adapters that read them.
     */
    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        MethodTrace.markEnter(102849);
        super.onSettingViewCreated(savedInstanceState);

        initData();
        initViews(rootView);

        MethodTrace.markExit(102849);
    }

    @Override
    public void onDestroyView() {
        MethodTrace.markEnter(102851);
        super.onDestroyView();

        MethodTrace.markExit(102851);
    }

    /**
     * Handles the return from the audio library started in openAudioLibrary. Request code 43
     * matches the code passed there, and only result code 1 with a non-null intent is processed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.markEnter(102852);

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 43
                && resultCode == 1
                && data != null) {
            // The ID comes back as a string and is parsed to an int. If the extra is missing,
            // selectedAudioId keeps its previous value but the list is still reloaded.
            String selectedId = data.getStringExtra("setting_audio_lib_audio_id");
            if (selectedId != null) {
                selectedAudioId = Integer.valueOf(selectedId);
            }
            // The reload refreshes the user list and then selects selectedAudioId on the device,
            // so the library pick becomes the active alarm.
            reloadAudioList();
        }

        MethodTrace.markExit(102852);
    }


    @Override
    public void onClick(View v) {
        MethodTrace.markEnter(102856);


        // Reports the click to TrackProxy before the view ID is checked, so clicks on any
        // registered view are reported.
        TrackProxy.INSTANCE.onViewClicked(v);

        int id = v.getId();
        // Only the add button is handled here; item rows use their own listeners set in the
        // adapters.
        if (id == R.id.ns_summary_setting_cell_cl) {
            chooseRingtoneSource();
        }

        MethodTrace.markExit(102856);
    }

    /**
     * Uses the same tips key and RECORD_AUDIO permission that requestRecordAudio checks before
     * deciding whether to show the explanation dialog.
     */
    @Override
    public void onRequestPermissionTipsRead() {
        MethodTrace.markEnter(102855);


        requestPermissionTipsRead("permission_tips_known_alarm_microphone", "android.permission.RECORD_AUDIO");

        MethodTrace.markExit(102855);
    }

    /**
     * The result arrives asynchronously, so the activity may already be gone. RECORD_AUDIO is
     * checked again because the granted list is not inspected; the recorder then opens for the ID
     * stored in pendingAudioType.
     */
    @Override
    public void onPermissionGranted(List<String> permissions) {

        MethodTrace.markEnter(102853);
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.markExit(102853);
            return;
        }
        if (PermissionsUtilsKt.hasPermissions(this, "android.permission.RECORD_AUDIO")) {
            showRecordDialog(pendingAudioType);
        }
        MethodTrace.markExit(102853);
    }

    /**
     * Shows the dialog about the microphone permission whether or not doNotAskAgain is set.
     */
    @Override
    public void onPermissionDenied(List<String> permissions, boolean doNotAskAgain) {
        MethodTrace.markEnter(102854);
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.markExit(102854);
            return;
        }
        showSettingPermissionDialog(getString(R.string.permission_application_tip_microphone));

        MethodTrace.markExit(102854);
    }

    /**
     * Left empty because the play-times row is a plain text row and has no switch.
     */
    @Override
    public void onItemSwitchClicked(SettingItemView settingItemView) {
    }

    /**
     * The play-times row is the only SettingItemView that registers this fragment as its listener.
     */
    @Override
    public void onItemViewClicked(SettingItemView view) {
        MethodTrace.markEnter(102858);

        if (view.getId() == R.id.ns_setting_cell_version_tv) {
            showPlayTimesDialog();
        }

        MethodTrace.markExit(102858);
    }

    /**
     * Records where the finger went down and returns false, so the row's click and long-click
     * listeners still receive the event. The long click then uses these coordinates to place the
     * popup.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MethodTrace.markEnter(102857);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchRawX = event.getRawX();
            touchRawY = event.getRawY();
        }

        MethodTrace.markExit(102857);
        return false;
    }

    // 根据能力集获取支持的音频类型列表
    public final List<Integer> getSupportedAudioTypes() {
        // Returns an empty list when the category has no capability bean, so callers can loop over
        // or call indexOf on the result without a null check.
        MethodTrace.markEnter(102871);

        List<Integer> audioTypes;
        AlarmAudioTypeCapabilityBean capabilityBean = SettingManagerContext.INSTANCE.getAlarmAudioTypeCapability(deviceSettingCategory);
        if (capabilityBean != null) {
            audioTypes = capabilityBean.getSupportedAudioTypeList();
        } else {
            audioTypes = new ArrayList<>();
        }

        MethodTrace.markExit(102871);
        return audioTypes;
    }

    /**
     * When the device reports no built-in types, the header, the list and the play-times row are
     * all hidden and audioTypeAdapter stays null. That is why later callers check audioTypeAdapter
     * for null.
     */
    public final void initAudioTypeList(View view) {
        MethodTrace.markEnter(102870);

        List<Integer> supportedTypes = getSupportedAudioTypes();
        supportedTypesRecycler = view.findViewById(R.id.ns_settting_app_list_rv);
        // Nested scrolling is turned off, so this list scrolls with the outer nested container
        // instead of on its own.
        supportedTypesRecycler.setNestedScrollingEnabled(false);
        supportedTypesRecycler.setHasFixedSize(true);
        if (!supportedTypes.isEmpty()) {
            // playTimesItem must already be assigned here, which is why initViews looks it up
            // before calling this method.
            TPViewUtils.setVisibility(View.VISIBLE, 
                                    view.findViewById(R.id.ns_device_version_info_ll), supportedTypesRecycler, playTimesItem);

            audioTypeAdapter = new AudioTypeAdapter(view.getContext(), R.layout.devicesetting_cell_personalized_audio);
            supportedTypesRecycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
            supportedTypesRecycler.addItemDecoration(new TPDividerItemDecoration(view.getContext(), 
                    LinearLayoutManager.VERTICAL));
            supportedTypesRecycler.setAdapter(audioTypeAdapter);

            audioTypeAdapter.setData(supportedTypes);
        } else {
            TPViewUtils.setVisibility(View.GONE,
                                    view.findViewById(R.id.ns_device_version_info_ll), supportedTypesRecycler, playTimesItem);
        }
        MethodTrace.markExit(102870);
    }

    /**
     * Unlike the built-in list, the user-audio adapter is always created, even when the section is
     * hidden, so later setData calls on userAudioAdapter do not need a null check.
     */
    public final void initAudioList(View view) {
        MethodTrace.markEnter(102880);
        
        List<UserDefineAudioBean> audioList = getAudioList();
        AlarmAudioTypeCapabilityBean capabilityBean = SettingManagerContext.INSTANCE.getAlarmAudioTypeCapability(deviceSettingCategory);
        // Example: a user-defined maximum of 3 and a flash maximum of 2 give 5, so the add button
        // hides once five user audios exist. Without a capability bean the maximum is 0.
        maxUserAudioCount = capabilityBean != null ? 
                           capabilityBean.getUserDefAudioAlarmMaxNum() + capabilityBean.getFlashAudioMaxNum() : 0;
        // The user-audio section is shown only when the capability bean exists and reports support
        // for user-defined audio alarms.
        TPViewUtils.setVisibility(capabilityBean !=null &&capabilityBean.IsSupportUserDefAudioAlarm() ? View.VISIBLE : View.GONE,
                                view.findViewById(R.id.ns_list_setting_cell_ll));
        
        userAudioRecycler = view.findViewById(R.id.ns_switch_setting_cell_background_view);
        userAudioRecycler.setNestedScrollingEnabled(false);
        userAudioRecycler.setHasFixedSize(true);
        
        userAudioAdapter = new UserDefineAudioAdapter(view.getContext(), R.layout.devicesetting_cell_audio_user_item);
        userAudioRecycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
        userAudioRecycler.addItemDecoration(new TPDividerItemDecoration(view.getContext(), LinearLayoutManager.VERTICAL));
        userAudioRecycler.setAdapter(userAudioAdapter);
        
        userAudioAdapter.setData(audioList);
        // Runs after setData, so the add button reflects the list size just loaded.
        refreshAddButton();

        MethodTrace.markExit(102880);
    }

    /**
     * Sets up the title bar, the play-times row and the add button, then the two lists. The
     * play-times label is built from the playTimes value that initData loaded.
     */
    public final void initViews(View view) {
        MethodTrace.markEnter(102868);
        
        initTitleBar();

        playTimesItem = view.findViewById(R.id.ns_setting_cell_version_tv);
        // Example: with playTimes 3 the right-hand text is "3" followed by the localized times
        // suffix.
        playTimesItem.setSingleLineWithRightTextStyle(String.valueOf(playTimes).concat(getString(R.string.times)))
                .setOnItemViewClickListener(this)
                .setVisibility(View.VISIBLE);
        addButton = view.findViewById(R.id.ns_summary_setting_cell_cl);
        addButton.setOnClickListener(this);

        initAudioTypeList(view);
        initAudioList(view);

        MethodTrace.markExit(102868);
    }
    
    /**
     * Looks the button up through rootView rather than the addButton field. A null list leaves the
     * button visible. With a maximum of 0 the button is hidden even when the list is empty, since
     * 0 >= 0.
     */
    public final void refreshAddButton() {
        MethodTrace.markEnter(102881);

        List<UserDefineAudioBean> audioList = getAudioList();
        if (audioList != null && audioList.size() >= maxUserAudioCount) {
            TPViewUtils.setVisibility(View.GONE, rootView.findViewById(R.id.ns_summary_setting_cell_cl));
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, rootView.findViewById(R.id.ns_summary_setting_cell_cl));
        }

        MethodTrace.markExit(102881);
    }

    /**
     * When deviceChannelId is 0, a dialog offers cloud recording or the audio library. Any other
     * channel goes straight to recording a new audio, with -1 as the ID.
     */
    public final void chooseRingtoneSource() {
        MethodTrace.markEnter(102860);

        if (deviceChannelId == 0) {
            SettingCustomRingtoneTypeDialog dialog = SettingCustomRingtoneTypeDialog.newInstance();
            dialog.setRingtoneTypeListener(new SettingCustomRingtoneTypeDialog.RingtoneTypeListener() {
                @Override
                public void onCloudVoiceClicked(DialogFragment dialog, int ringtoneType) {
                    MethodTrace.markEnter(102833);
                    dialog.dismiss();
                    requestRecordAudio(-1);
                    MethodTrace.markExit(102833);
                }

                @Override
                public void onSdCardVoiceClicked(DialogFragment dialog, int ringtoneType) {
                    MethodTrace.markEnter(102834);
                    dialog.dismiss();
                    openAudioLibrary();
                    MethodTrace.markExit(102834);
                }

                // The library and battery-doorbell choices are not handled by this screen, so
                // those callbacks do nothing.
                @Override
                public void onLibraryClicked(DialogFragment dialog) {
                }

                @Override
                public void onBatteryDoorbellClicked(DialogFragment dialog) {
                }
            });
            dialog.show(getParentFragmentManager(), dialog.getClass().getSimpleName());
        } else {
            requestRecordAudio(-1);
        }

        MethodTrace.markExit(102860);
    }

    /**
     * Saves audioId in pendingAudioType before any branch, because the permission branches finish
     * later in onPermissionGranted. Three cases: with the permission already held, the recorder
     * opens at once; if the microphone tips have not been marked as known, an explanation dialog
     * is shown; otherwise the system permission request is made.
     */
    public final void requestRecordAudio(int audioId) {
        MethodTrace.markEnter(102862);
        
        pendingAudioType = audioId;
        
        if (PermissionsUtilsKt.hasPermissions(this, "android.permission.RECORD_AUDIO")) {
            showRecordDialog(audioId);
        } else if (!isRequestPermissionTipsKnown(getActivity(), "permission_tips_known_alarm_microphone")) {
            showRequestPermissionTipsDialog(getString(R.string.application_permission_microphone));
        } else {
            PermissionsUtilsKt.requestPermission(this, this, "android.permission.RECORD_AUDIO");
        }

        MethodTrace.markExit(102862);
    }

    /**
     * For an existing ID the recorder is pre-filled with that audio's name. For -1, or any ID not
     * in the list, it uses the "not configured" label. The remaining constants are passed to the
     * dialog unchanged.
     */
    public final void showRecordDialog(int audioId) {
        MethodTrace.markEnter(102863);
        
        UserDefineAudioBean audioBean = findUserAudioById(audioId);
        String audioName = audioBean != null ? audioBean.getAudioName() : getString(R.string.not_configured);
        
        SettingCustomRingtoneRecordDialog dialog = SettingCustomRingtoneRecordDialog.newRecordInstance(
                deviceForSetting.getDevID(),
                deviceForSetting.getChannelID(),
                deviceChannelId,
                1,
                audioId,
                1,
                audioName,
                15000
        );
        
        dialog.setResultListener(new SettingCustomRingtoneRecordDialog.RingtoneResultListener() {
            @Override
            public void onResult(SettingCustomRingtoneRecordDialog dialog, String userRingToneId, String userRingToneName) {
                MethodTrace.markEnter(102835);
                selectedAudioId = Integer.valueOf(userRingToneId);
                reloadAudioList();
                dialog.dismiss();
                MethodTrace.markExit(102835);
            }
        });
        
        dialog.show(getParentFragmentManager(), TAG);

        MethodTrace.markExit(102863);
    }

    /**
     * Starts the modify activity with this fragment as the caller and request code 43, so the
     * result is delivered to onActivityResult above. The two extras set the save area and upload
     * target the library screen receives.
     */
    public final void openAudioLibrary() {
        MethodTrace.markEnter(102861);

        Bundle bundle = new Bundle();
        bundle.putInt("extra_text_to_voice_save_area", 0);
        bundle.putInt("extra_text_to_voice_upload_for", 1);
        
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                settingActivity,
                this,
                deviceForSetting.getDeviceID(),
                deviceSettingCategory,
                deviceChannelId,
                43,
                bundle
        );

        MethodTrace.markExit(102861);
    }

    /**
     * Offers counts 1 to 5. The preselected index is the position of the label that matches the
     * current playTimes, so a value outside 1 to 5 (such as the default 0) matches no label and
     * indexOf gives -1.
     */
    public final void showPlayTimesDialog() {
        MethodTrace.markEnter(102859);

        ArrayList<String> playTimesList = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            playTimesList.add(getString(R.string.devicesetting_time_num, i));
        }

        SettingSelectDialog dialog = SettingSelectDialog.newInstance(getString(R.string.messages),
                playTimesList, playTimesList.indexOf(getString(R.string.devicesetting_time_num, playTimes)));
        dialog.setSelectListener(new SettingSelectDialog.SelectListener() {
            @Override
            public void onItemSelected(SettingSelectDialog dialog, String key) {
                MethodTrace.markEnter(102826);
                // Converts the chosen label back to a count by its position; for example, the
                // third label has index 2 and gives a play count of 3.
                setPlayTimes(playTimesList.indexOf(key) + 1);
                dialog.dismiss();
                MethodTrace.markExit(102826);
            }
        }).show(getParentFragmentManager(), TAG);

        MethodTrace.markExit(102859);
    }

    /**
     * The playTimes parameter hides the field of the same name. Inside the callback, the bare name
     * refers to the parameter, while the qualified
     * SettingPersonalizedAudioListFragment.this.playTimes refers to the field.
     */
    public final void setPlayTimes(int playTimes) {
        MethodTrace.markEnter(102879);

        DevResponseCallback callback = new DevResponseCallback() {
            @Override
            public void onLoading() {
                MethodTrace.markEnter(102831);
                showLoading("");
                MethodTrace.markExit(102831);
            }

            @Override
            public void onResponse(DevResponse data) {
                MethodTrace.markEnter(102832);
                dismissLoading();
                // A negative error code shows the network error message and leaves the stored
                // values and the label unchanged.
                if (data.getError() < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(data.getError()));
                } else {
                    // Saves the new count with the current type, reloads both fields from the map,
                    // and then shows the field. If loadSoundAlarmInfo finds a map entry, the label
                    // therefore matches what was saved.
                    saveSoundAlarmInfo(detectionType, alarmAudioType, playTimes);
                    loadSoundAlarmInfo();
                    playTimesItem.updateRightTv(String.valueOf(SettingPersonalizedAudioListFragment.this.playTimes)
                            .concat(getString(R.string.times)));
                }
                MethodTrace.markExit(102832);
            }
        };

        // Three request paths: app-mall mode goes through playAudioList with the model and
        // function list; detection type 101 goes through FacePlanRequester; everything else goes
        // through startRingtoneDownload. Here the boolean flag is false, while the audio-type
        // updates below pass true.
        if (fromAppMall) {
            alarmSettingProvider.playAudioList(getMainScope(),
                    deviceForSetting.getCloudDeviceID(),
                    deviceSettingCategory,
                    deviceChannelId,
                    false,
                    funcList,
                    alarmAudioType,
                    playTimes,
                    appMallModel,
                    callback);
        } else if (detectionType == 101) {
            FacePlanRequester.INSTANCE.setSoundAlarm(
                    deviceForSetting.getCloudDeviceID(),
                    deviceSettingCategory,
                    deviceChannelId,
                    alarmAudioType,
                    playTimes,
                    TAG,
                    callback);
        } else {
            alarmSettingProvider.startRingtoneDownload(
                    getMainScope(),
                    deviceForSetting.getCloudDeviceID(),
                    deviceSettingCategory,
                    deviceChannelId,
                    detectionType,
                    false,
                    alarmAudioType,
                    playTimes,
                    callback
            );
        }

        MethodTrace.markExit(102879);
    }

    /**
     * Used by rows of the built-in type list. It follows the same three-way routing as
     * setPlayTimes but sends the given type with the current count. On success, refreshAfterUpdate
     * stores the change, redraws the list and applies the alarm.
     */
    public final void updateAlarmAudioType(int audioType) {
        MethodTrace.markEnter(102872);

        DevResponseCallback callback = new DevResponseCallback() {
            @Override
            public void onLoading() {
                MethodTrace.markEnter(102837);
                showLoading("");
                MethodTrace.markExit(102837);
            }

            @Override
            public void onResponse(DevResponse data) {
                MethodTrace.markEnter(102838);
                dismissLoading();
                if (data.getError() < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(data.getError()));
                } else {
                    refreshAfterUpdate(detectionType, audioType, playTimes);
                }
                MethodTrace.markExit(102838);
            }
        };

        if (fromAppMall) {
            alarmSettingProvider.playAudioList(getMainScope(),
                    deviceForSetting.getCloudDeviceID(),
                    deviceSettingCategory,
                    deviceChannelId,
                    true,
                    funcList,
                    audioType,
                    playTimes,
                    appMallModel,
                    callback);
        } else if (detectionType == 101) {
            FacePlanRequester.INSTANCE.setSoundAlarm(
                    deviceForSetting.getCloudDeviceID(),
                    deviceSettingCategory,
                    deviceChannelId,
                    audioType,
                    playTimes,
                    TAG,
                    callback);
        } else {
            alarmSettingProvider.startRingtoneDownload(
                    getMainScope(),
                    deviceForSetting.getCloudDeviceID(),
                    deviceSettingCategory,
                    deviceChannelId,
                    detectionType,
                    true,
                    audioType,
                    playTimes,
                    callback
            );
        }

        MethodTrace.markExit(102872);
    }

    /**
     * Used for user-defined audio, both for row taps and after reloadAudioList. Unlike
     * updateAlarmAudioType, it has no FacePlanRequester branch, so detection type 101 also goes
     * through startRingtoneDownload.
     */
    public final void updateAudioType(int audioType) {
        MethodTrace.markEnter(102873);

        DevResponseCallback callback = new DevResponseCallback() {
            @Override
            public void onLoading() {
                MethodTrace.markEnter(102839);
                showLoading("");
                MethodTrace.markExit(102839);
            }

            @Override
            public void onResponse(DevResponse data) {
                MethodTrace.markEnter(102840);
                dismissLoading();
                if (data.getError() < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(data.getError()));
                } else {
                    refreshAfterUpdate(detectionType, audioType, playTimes);
                }
                MethodTrace.markExit(102840);
            }
        };
        
        if (fromAppMall) {
            alarmSettingProvider.playAudioList(getMainScope(),
                    deviceForSetting.getCloudDeviceID(),
                    deviceSettingCategory,
                    deviceChannelId,
                    true,
                    funcList,
                    audioType,
                    playTimes,
                    appMallModel,
                    callback);
        } else {
            alarmSettingProvider.startRingtoneDownload(
                    getMainScope(),
                    deviceForSetting.getCloudDeviceID(),
                    deviceSettingCategory,
                    deviceChannelId,
                    detectionType,
                    true,
                    audioType,
                    playTimes,
                    callback
            );
        }

        MethodTrace.markExit(102873);
    }

    /**
     * Shows a fingertip popup with delete and re-record actions for one user audio, placed at the
     * coordinates onTouch recorded for the long-pressed row. Nothing is shown when the fragment
     * has no activity.
     */
    public final void showAudioPopup(View view, int audioId, int position) {
        MethodTrace.markEnter(102875);

        if (getActivity() == null) {
            MethodTrace.markExit(102875);
            return;
        }
        
        // The layout is inflated without a parent because it becomes the content of the popup
        // window, not part of the fragment's view tree.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_sd_format, null);

        TextView tvDelete = contentView.findViewById(R.id.ns_device_info_bar_version_desc);
        TextView tvRepeat = contentView.findViewById(R.id.ns_device_info_bar_version_tv);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.markEnter(102841);
                TrackProxy.INSTANCE.onViewClicked(v);
                // popupWindow is assigned only after these listeners are created, so they read the
                // field when clicked, not when defined.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                deleteAudio(audioId);
                MethodTrace.markExit(102841);
            }
        });
        tvRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.markEnter(102827);
                TrackProxy.INSTANCE.onViewClicked(v);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                requestRecordAudio(audioId);
                MethodTrace.markExit(102827);
            }
        });
        tvRepeat.setText(getString(R.string.rerec));
        
        popupWindow = new FingertipPopupWindow(getActivity(), contentView, view, (int) touchRawX, (int) touchRawY);

        MethodTrace.markExit(102875);
    }

    /**
     * Queries audio status for a one-element ID array, using the cloud device ID, the channel ID
     * and deviceChannelId. The whole refresh happens only in the callback, and only when the
     * result code is 0.
     */
    public final void deleteAudio(int audioId) {
        MethodTrace.markEnter(102878);
        
        deletingAudioId = audioId;
        int[] audioIds = new int[]{audioId};
        
        alarmSettingProvider.queryAudioStatusList(
                deviceForSetting.getCloudDeviceID(),
                deviceForSetting.getChannelID(),
                deviceChannelId,
                audioIds,
                new SimpleCallback() {
                    @Override
                    public void onLoading() {
                        MethodTrace.markEnter(102829);
                        showLoading("");
                        MethodTrace.markExit(102829);
                    }

                    @Override
                    public void onFinish(int method) {
                        MethodTrace.markEnter(102830);
                        dismissLoading();
                        if (method == 0) {
                            if (fromAppMall) {
                                // In app-mall mode the local list is replaced with the provider's
                                // list, since getAudioList would otherwise keep returning the list
                                // taken from the arguments.
                                userAudioList = alarmSettingProvider.getUserDefinedAudios();
                            }
                            // If the deleted audio was the active alarm, the selection falls back
                            // to type 0 and that is sent to the device at once, so the alarm does
                            // not point at a removed ID.
                            if (deletingAudioId == alarmAudioType) {
                                alarmAudioType = 0;
                                updateAlarmAudioType(alarmAudioType);
                            }
                            // Both lists are refreshed because the check mark may have moved from
                            // a user row to a built-in row.
                            userAudioAdapter.setData(getAudioList());
                            if (audioTypeAdapter != null) {
                                audioTypeAdapter.setData(getSupportedAudioTypes());
                            }
                            refreshAddButton();
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(method));
                        }
                        MethodTrace.markExit(102830);
                    }
                }
        );

        MethodTrace.markExit(102878);
    }

    /**
     * Asks the provider to refresh the audio configuration without a loading indicator. On success
     * it redraws the user list and add button, then selects selectedAudioId with updateAudioType.
     * That is how a just-recorded or library-picked audio becomes active.
     */
    public final void reloadAudioList() {
        MethodTrace.markEnter(102876);

        alarmSettingProvider.queryAudioConfig(
                getMainScope(),
                deviceForSetting.getCloudDeviceID(),
                deviceForSetting.getChannelID(),
                deviceChannelId,
                new SimpleCallback() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onFinish(int method) {
                        MethodTrace.markEnter(102828);
                        if (method == 0) {
                            if (fromAppMall) {
                                userAudioList = alarmSettingProvider.getUserDefinedAudios();
                            }
                            userAudioAdapter.setData(getAudioList());
                            refreshAddButton();
                            updateAudioType(selectedAudioId);
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(method));
                        }
                        MethodTrace.markExit(102828);
                    }
                }
        );

        MethodTrace.markExit(102876);
    }

    /**
     * Saves the new values to the shared map, redraws using the old field value, then loads the
     * fields from the map and redraws again. Example: switching from built-in type 2 to type 5
     * first refreshes the row of type 2, clearing its check mark, and after the reload refreshes
     * the row of type 5, drawing its check mark. applyAlarmAudio then pushes the final type.
     */
    public final void refreshAfterUpdate(int detectionType, int newAudioType, int newPlayTimes) {
        MethodTrace.markEnter(102874);
        
        saveSoundAlarmInfo(detectionType, newAudioType, newPlayTimes);
        // 8195及以上为自定义音频
        if (alarmAudioType >= 8195) {
            userAudioAdapter.setData(getAudioList());
        } else if (audioTypeAdapter != null) {
            audioTypeAdapter.notifyItemRangeChanged(getSupportedAudioTypes().indexOf(alarmAudioType), 1);
        }
        // This is the step that copies the just-saved values into the alarmAudioType and playTimes
        // fields; the two redraws around it depend on that order.
        loadSoundAlarmInfo();

        if (alarmAudioType >= 8195) {
            userAudioAdapter.setData(getAudioList());
        } else if (audioTypeAdapter != null) {
            audioTypeAdapter.notifyItemRangeChanged(getSupportedAudioTypes().indexOf(alarmAudioType), 1);
        }
        applyAlarmAudio();

        MethodTrace.markExit(102874);
    }

    /**
     * Linear scan of the current source list that returns the first audio with a matching ID. It
     * returns null when the list is null or nothing matches, as with -1 for a new recording.
     */
    public final UserDefineAudioBean findUserAudioById(int audioId) {
        MethodTrace.markEnter(102883);
        
        List<UserDefineAudioBean> audioList = getAudioList();
        if (audioList == null) {
            MethodTrace.markExit(102883);
            return null;
        }
        
        for (int i = 0; i < audioList.size(); i++) {
            if (audioList.get(i).getAudioID() == audioId) {
                UserDefineAudioBean result = audioList.get(i);
                MethodTrace.markExit(102883);
                return result;
            }
        }
        
        MethodTrace.markExit(102883);
        return null;
    }

    /**
     * The one place that picks the user audio source: the local list in app-mall mode, the
     * provider's list otherwise. The adapter, the lookups and the add-button limit all read
     * through it.
     */
    public final List<UserDefineAudioBean> getAudioList() {
        MethodTrace.markEnter(102882);
        
        List<UserDefineAudioBean> audioList;
        if (fromAppMall) {
            audioList = userAudioList;
        } else {
            audioList = alarmSettingProvider.getUserDefinedAudios();
        }
        
        MethodTrace.markExit(102882);
        return audioList;
    }

    /**
     * The comparison unboxes the Integer element, so values are compared, not object identities.
     */
    public final boolean isAudioTypeSupported(int audioType) {
        MethodTrace.markEnter(102867);

        List<Integer> supportedTypes = getSupportedAudioTypes();
        for (int i = 0; i < supportedTypes.size(); i++) {
            if (supportedTypes.get(i) == audioType) {
                MethodTrace.markExit(102867);
                return true;
            }
        }

        MethodTrace.markExit(102867);
        return false;
    }

    /**
     * Despite the parameter name, this matches against user audio IDs; loadSoundAlarmInfo uses it
     * to accept a selected type that is a user recording.
     */
    public final boolean hasUserAudio(int audioType) {
        MethodTrace.markEnter(102866);

        List<UserDefineAudioBean> audioList = getAudioList();
        if (audioList == null) {
            MethodTrace.markExit(102866);
            return false;
        }
        for (int i = 0; i < audioList.size(); i++) {
            if (audioList.get(i).getAudioID() == audioType) {
                MethodTrace.markExit(102866);
                return true;
            }
        }

        MethodTrace.markExit(102866);
        return false;
    }

    /**
     * Order of precedence: the shared-map entry for this detection key, then the
     * "setting_alarm_audio_type" and "setting_alarm_play_times" arguments, then 0 for both. The
     * key uses deviceForSetting, so initData must resolve the device first.
     */
    public final void loadSoundAlarmInfo() {
        MethodTrace.markEnter(102865);
        
        String key = SettingMsgDetectionImp.INSTANCE.getDetectionKey(deviceForSetting.getDevID(), 
                                                                    deviceSettingCategory, deviceChannelId, detectionType);
        Map<String, SoundAlarmInfoBean> soundAlarmInfos = SettingManagerContext.INSTANCE.getSoundAlarmInfoMap();
        
        if (soundAlarmInfos != null) {
            SoundAlarmInfoBean info = soundAlarmInfos.get(key);
            if (info != null) {
                alarmAudioType = info.getSoundAlarmType();
                playTimes = info.getSoundAlarmTimes();
            } else if (getArguments() != null) {
                alarmAudioType = getArguments().getInt("setting_alarm_audio_type", 0);
                playTimes = getArguments().getInt("setting_alarm_play_times", 0);
            } else {
                alarmAudioType = 0;
                playTimes = 0;
            }
        } else if (getArguments() != null) {
            alarmAudioType = getArguments().getInt("setting_alarm_audio_type", 0);
            playTimes = getArguments().getInt("setting_alarm_play_times", 0);
        } else {
            alarmAudioType = 0;
            playTimes = 0;
        }

        // A selection that is neither a supported built-in type nor an existing user audio ID is
        // reset to 0, while playTimes is kept. Example: after the active recording was deleted on
        // the device, its ID no longer appears in either list.
        if (!isAudioTypeSupported(alarmAudioType) && !hasUserAudio(alarmAudioType)) {
            alarmAudioType = 0;
        }

        MethodTrace.markExit(102865);
    }

    /**
     * Builds the same key as loadSoundAlarmInfo, so a save followed by a load round-trips. When
     * the shared map is null, nothing is stored and the next load falls back to the arguments.
     */
    public final void saveSoundAlarmInfo(int detectionType, int type, int times) {
        MethodTrace.markEnter(102884);

        String key = SettingMsgDetectionImp.INSTANCE.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, detectionType);
        Map<String, SoundAlarmInfoBean> soundAlarmInfos = SettingManagerContext.INSTANCE.getSoundAlarmInfoMap();
        if (soundAlarmInfos != null) {
            soundAlarmInfos.put(key, new SoundAlarmInfoBean(type, times));
        }

        MethodTrace.markExit(102884);
    }

    /**
     * Turns the alarm audio switch on for the current alarmAudioType, but only when the capability
     * reports support for user-defined audio alarms.
     */
    public final void applyAlarmAudio() {
        MethodTrace.markEnter(102877);
        
        AlarmAudioTypeCapabilityBean capabilityBean = SettingManagerContext.INSTANCE.getAlarmAudioTypeCapability(deviceSettingCategory);
        if (capabilityBean != null && capabilityBean.IsSupportUserDefAudioAlarm()) {
            alarmSettingProvider.setAudioSwitch(
                    deviceForSetting.getCloudDeviceID(),
                    deviceForSetting.getChannelID(),
                    deviceChannelId,
                    alarmAudioType,
                    true
            );
        }
        
        MethodTrace.markExit(102877);
    }

    /**
     * Reads the mode and detection type from the arguments, resolves the device and channel,
     * computes the initial user-audio limit, then loads the current selection. The device must be
     * resolved before saveSoundAlarmInfo and loadSoundAlarmInfo, because both build their key from
     * deviceForSetting.
     */
    public final void initData() {
        MethodTrace.markEnter(102864);
        
        if (getArguments() != null) {
            detectionType = getArguments().getInt("setting_detection_type", -1);
            fromAppMall =  getArguments().getBoolean("setting_is_from_app_mall", false);
            if (fromAppMall){
                appMallModel = getArguments().getString("setting_app_mall_ams_model");
                String funcUserDefAudioList = getArguments().getString("setting_alarm_user_default_audio");
                String funcListJson = getArguments().getString("setting_alarm_func_list");
                // The user audio argument is JSON for a list of maps. Each map's values are
                // appended in order and the keys are dropped, so two maps holding one audio each
                // give a two-item list.
                List<Map<String, UserDefineAudioBean>> userDefineAudioList = (List<Map<String, UserDefineAudioBean>>) TPGson.fromJson(funcUserDefAudioList, new TypeToken<List<Map<String, UserDefineAudioBean>>>() {}.getType());
                funcList = (List<String>) TPGson.fromJson(funcListJson, new TypeToken<List<String>>() {}.getType());
                if(userDefineAudioList != null) {
                    for(Map<String, UserDefineAudioBean> item : userDefineAudioList) {
                        userAudioList.addAll(item.values());
                    }
                    // The shared context receives a new ArrayList holding the same items, so later
                    // changes to the userAudioList field do not change the list stored there.
                    SettingManagerContext.INSTANCE.setUserAudioList(new ArrayList<>(userAudioList));
                }
            }
        } else {
            detectionType = -1;
        }

        settingActivity = (DeviceSettingModifyActivity) getActivity();
        if (settingActivity != null) {
            deviceForSetting = settingActivity.getDeviceForSetting();
            // Inside the modify activity, the channel comes from its list type; without an
            // activity the device comes from settingStateProvider and the channel is -1.
            deviceChannelId = settingActivity.getListType();
        } else {
            deviceForSetting = settingStateProvider.getDeviceSettingForSelf();
            deviceChannelId = -1;
        }

        AlarmAudioTypeCapabilityBean capabilityBean = SettingManagerContext.INSTANCE.getAlarmAudioTypeCapability(deviceSettingCategory);
        maxUserAudioCount = capabilityBean != null ? capabilityBean.getUserDefAudioAlarmMaxNum() : 0;

        // In app-mall mode, the argument values are first written to the shared map, so the load
        // below picks them up as the map entry instead of an older stored value.
        if (fromAppMall && getArguments() != null) {
            alarmAudioType = getArguments().getInt("setting_alarm_audio_type", 0);
            playTimes = getArguments().getInt("setting_alarm_play_times", 0);
            saveSoundAlarmInfo(detectionType, alarmAudioType, playTimes);
        }

        loadSoundAlarmInfo();
        // -1 is the "new recording" ID; it is reset here so a permission callback before any
        // request would open the recorder for a new audio.
        pendingAudioType = -1;

        MethodTrace.markExit(102864);
    }

    /**
     * Sets up the back arrow, which finishes the hosting settings activity, and sets the title to
     * the personalized-audio string.
     */
    public final void initTitleBar() {
        MethodTrace.markEnter(102869);

        titleBar.updateDividerVisibility(View.VISIBLE);
        titleBar.updateLeftImage(R.drawable.ic_icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.markEnter(102836);

                TrackProxy.INSTANCE.onViewClicked(v);
                settingActivity.finish();

                MethodTrace.markExit(102836);
            }
        });
        titleBar.updateCenterText(getString(R.string.personalized_audio));

        MethodTrace.markExit(102869);
    }

    /**
     * Draws one row per supported built-in audio type. The name comes from SettingUtil for the
     * current category, and the check mark shows only on the row equal to alarmAudioType.
     */
    public class AudioTypeAdapter extends BaseRecyclerAdapter<Integer> {
        public AudioTypeAdapter(Context context, int layoutResourceId) {
            super(context, layoutResourceId);
        }

        @Override
        public void convert(BaseRecyclerViewHolder viewHolder, int position) {
            MethodTrace.markEnter(102843);
            
            final int audioType = items.get(position);
            TextView tvName = viewHolder.getView(R.id.ns_cell_tv_right);
            ImageView ivSelected = viewHolder.getView(R.id.ns_audio_type_cb);

            TPViewUtils.setVisibility(audioType == alarmAudioType ? View.VISIBLE : View.GONE, ivSelected);
            TPViewUtils.setText(tvName, SettingUtil.INSTANCE.getAudioAlarmName(audioType, deviceSettingCategory));
            
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.markEnter(102842);
                    
                    TrackProxy.INSTANCE.onViewClicked(v);
                    // A tap sends the chosen built-in type to the device; the check mark moves
                    // only after a successful response, through refreshAfterUpdate.
                    updateAlarmAudioType(audioType);
                    
                    MethodTrace.markExit(102842);
                }
            });

            MethodTrace.markExit(102843);
        }
    }

    /**
     * Draws one row per user audio. A tap selects it, a long press opens the delete or re-record
     * popup, and the record icon re-records that ID. The fragment is set as the touch listener so
     * the long press knows where the finger is.
     */
    public class UserDefineAudioAdapter extends BaseRecyclerAdapter<UserDefineAudioBean> {

        public UserDefineAudioAdapter(Context context, int layoutResourceId) {
            super(context, layoutResourceId);
        }

        @Override
        public void convert(BaseRecyclerViewHolder viewHolder, int position) {
            MethodTrace.markEnter(102847);
            
            final UserDefineAudioBean audioBean = items.get(position);
            ImageView ivRecord = viewHolder.getView(R.id.ns_user_record);
            TextView tvName = viewHolder.getView(R.id.ns_user_name);
            ImageView ivSelected = viewHolder.getView(R.id.ns_user_selected_iv);
            
            // An empty audio name is shown as the "not configured" label.
            TPViewUtils.setText(tvName, audioBean.getAudioName().isEmpty() ? 
                                SettingPersonalizedAudioListFragment.this.getString(R.string.not_configured) : audioBean.getAudioName());
            TPViewUtils.setVisibility(alarmAudioType == audioBean.getAudioID() ? View.VISIBLE : View.GONE, ivSelected);
            
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.markEnter(102844);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    updateAudioType(audioBean.getAudioID());
                    MethodTrace.markExit(102844);
                }
            });
            // Must be set for the popup to be placed correctly: onTouch stores the raw coordinates
            // that the long-click handler passes to showAudioPopup.
            viewHolder.itemView.setOnTouchListener(SettingPersonalizedAudioListFragment.this);
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MethodTrace.markEnter(102845);
                    TrackProxy.INSTANCE.onViewLongClicked(v);
                    showAudioPopup(v, audioBean.getAudioID(), position);
                    MethodTrace.markExit(102845);
                    // Returning true consumes the long press, so releasing the finger does not
                    // also fire the row's click and select the audio.
                    return true;
                }
            });
            ivRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.markEnter(102846);

                    TrackProxy.INSTANCE.onViewClicked(v);
                    // Re-recording keeps the existing ID, so showRecordDialog pre-fills that
                    // audio's current name.
                    requestRecordAudio(audioBean.getAudioID());

                    MethodTrace.markExit(102846);
                }
            });

            MethodTrace.markExit(102847);
        }
    }
}
