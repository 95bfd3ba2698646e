/*
 * Shows a two-section list of ringtones for one device channel and lets the user pick, test,
 * record, add, rename and delete them through asynchronous device SDK requests. Each request
 * stores a positive id in a field, or a non-positive error code that is toasted. onAppEvent routes
 * each reply by matching event.id against those fields, and the handlers reset their field to 0.
 * With fromType 0 the list comes from the greeter config and each pick is written straight back,
 * then rolled back on failure; with fromType 1, 2 or 3 it comes from the audio library, a pick is
 * played on the device as a test, and the choice is returned to the calling activity on exit.
 * voiceRingtones fills section 0 and libRingtones section 1, and both list objects are shared with
 * the adapter and the item decoration.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.AppPaths;
import com.jaltatia.ipc.bean.AudioLibAudioFileBean;
import com.jaltatia.ipc.bean.AudioRingtoneAdjustBean;
import com.jaltatia.ipc.bean.CloudVoiceEntryBean;
import com.jaltatia.ipc.bean.GreeterBean;
import com.jaltatia.ipc.bean.GreeterFile;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;
import com.jaltatia.ipc.core.IPCMediaPlayer;
import com.jaltatia.ipc.ui.common.DeleteItemDialog;
import com.jaltatia.ipc.util.PermissionUtils;
import com.jaltatia.media.common.TPTextureVideoView;
import com.jaltatia.media.jni.TPMediaPlayer;

import base.lib.util.DisplayUtils;
import base.lib.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置报警铃声的音频列表
 */
public class SettingAlarmRingtoneListFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener, PermissionUtils.PermissionCallback, IPCMediaPlayer.OnUploadStatusChangeListener {

    /**
     * Used as the log tag and as the fragment manager tag for both the record dialog and the
     * rename dialog.
     */
    private static final String TAG = SettingAlarmRingtoneListFragment.class.getSimpleName();

    /**
     * Read from extra_from with default 1; 0 selects the greeter path, 1 to 3 select the
     * audio-library path that returns a result, and the value also picks the title.
     */
    private int fromType;

    /**
     * Initial selection handed to the adapter; on the greeter path it is replaced by the config's
     * enter or leave id, otherwise a non-empty incoming id other than "0" is converted first.
     */
    private String selectedAudioId;

    /**
     * In setGreeterAudio, 1 fills the greeter's enter slot and 2 its leave slot; the argument
     * default 3 fills neither.
     */
    private int greeterDirection;

    /**
     * Passed unchanged to device-side test playback; -1 when the caller supplied no volume.
     */
    private int volume;

    /**
     * Library ringtone count shown by the type dialog; set from the library reply, raised by
     * loaded type 2 greeter files and by new non-custom recordings, lowered on delete.
     */
    private int libAudioCount;

    /**
     * Pending request for cloud voice page 0, whose entries go to section 0; stays 0 in
     * multi-channel mode because it is never sent.
     */
    private int cloudEnterListRequestId;

    /**
     * Pending request for cloud voice page 1, whose entries go to section 1 and set
     * customAudioCount.
     */
    private int cloudLeaveListRequestId;

    /**
     * Pending library list request of type 3, whose entries go to section 0.
     */
    private int enterAudioLibRequestId;

    /**
     * Pending library list request of type 2, whose entries go to section 1.
     */
    private int libAudioRequestId;

    private ArrayList<AudioRingtoneAdjustBean> voiceRingtones;

    private ArrayList<AudioRingtoneAdjustBean> libRingtones;

    /**
     * Local player for a downloaded path; released before a new one is built and on destroy.
     */
    private TPMediaPlayer ringtonePlayer;

    private int greeterSaveRequestId;

    private int downloadRequestId;

    private ArrayList<String> fileIds;

    /**
     * True when channelId is non-zero; cloud lists and the type dialog are skipped in that case.
     */
    private boolean isMultiChannel;

    /**
     * Adapter row of the greeter pick in progress, redrawn when the set-greeter reply succeeds.
     */
    private int selectedPosition;

    /**
     * Name typed in the rename dialog, written into the list only after the device confirms it.
     */
    private String pendingAudioName;

    /**
     * Index into libRingtones of the item opened from the menu, or -1 when a new recording is
     * started.
     */
    private int editPosition;

    private DeleteItemDialog itemMenu;

    private int testAudioRequestId;

    /**
     * Selection restored when a set-greeter request fails; set to "0" by a reselection after a
     * delete.
     */
    private String lastSelectedAudioId;

    private int deleteRequestId;

    private int deletePosition;

    /**
     * Type chosen in the type dialog, or 0 in multi-channel mode; 1 makes a recording custom (bean
     * type 4, greeter type 4, customAudioCount), any other value makes it library audio (bean type
     * 2, greeter type 3, libAudioCount).
     */
    private int ringtoneSourceType;

    private int customAudioCount;

    private RecyclerView recyclerView;

    private RingtoneListAdapter ringtoneAdapter;
    /**
     * Pending greeter write; together with alarmListRequestId it decides when the loading
     * indicator may close.
     */
    private int setGreeterRequestId;
    private int modifyNameRequestId;
    private IPCMediaPlayer uploadPlayer;
    /**
     * Id being applied to the greeter; also written into the upload header and reused after the
     * upload succeeds.
     */
    private String selectedAudioFileId;
    private int alarmListRequestId;

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // Must run before initView, which builds the adapter from the lists and the selection
        // created here.
        initData();
        initView(rootView);
    }

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_setting_alarm_ringtone_list;
    }

    /**
     * The row has an empty audio id so a section with no entries still shows one row;
     * isPlaceholderOnly recognises it by that empty id.
     */
    private AudioRingtoneAdjustBean newEmptyRingtone() {
        return new AudioRingtoneAdjustBean(0, "", "");
    }

    private String getSelectedAudioId() {
        // "0" is this class's value for no selection; finishWithResult returns the same value in
        // that case.
        return ringtoneAdapter.getSelectedBean() == null ? "0" : ringtoneAdapter.getSelectedBean().getAudioID();
    }

    /**
     * Opens the recorder at once when the microphone is granted. Otherwise the rationale tips are
     * shown until their stored flag is set; acknowledging them leads to
     * onRequestPermissionTipsReaded. After that the system is asked directly, and the outcome
     * arrives in onPermissionGranted or onPermissionDenied.
     */
    private void requestRecordPermission() {
        if (PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            startRecordDialog();
        } else {
            if (!isRequestPermissionTipsKnown(getActivity(), "permission_tips_known_alarm_microphone")) {
                showRequestPermissionTipsDialog(getString(R.string.permission_request_tips_content_microphone));
            } else {
                PermissionUtils.requestPermission(this, this, Manifest.permission.RECORD_AUDIO);
            }
        }
    }

    private void loadCustomRingtones() {
        // Reads the greeter config a second time for the same direction and puts type 2 files in
        // section 1, counting each one for the type dialog.
        List<GreeterFile> files = DeviceSdk.devGetGreeterConfig(device.getDeviceID(), channelId).getGreeterFiles(greeterDirection == 1);
        for (GreeterFile file : files) {
            if (file.getType() == 2) {
                ++this.libAudioCount;
                this.libRingtones.add(AudioRingtoneAdjustBean.getAdjustBean(file));
            }
        }
    }

    private void loadGreeterRingtones() {
        GreeterBean bean = DeviceSdk.devGetGreeterConfig(device.getDeviceID(), channelId);
        // Direction 1 takes the enter id; any other value, including the default 3, takes the
        // leave id.
        this.selectedAudioId = greeterDirection == 1 ? bean.getEnterID() : bean.getLeaveID();
        List<GreeterFile> files = bean.getGreeterFiles(greeterDirection == 1);
        for (GreeterFile file : files) {
            if (file.getType() == 3) {
                this.voiceRingtones.add(AudioRingtoneAdjustBean.getAdjustBean(file));
            }
        }
        // Keeps section 0 at one row or more when the config has no type 3 files.
        if (this.voiceRingtones.isEmpty()) {
            this.voiceRingtones.add(newEmptyRingtone());
        }
    }

    private void initData() {
        this.selectedAudioId = getArguments().getString("setting_audio_lib_audio_id", "0");
        this.fromType = getArguments().getInt("extra_from", 1);
        this.greeterDirection = getArguments().getInt("extra_dir", 3);
        this.volume = getArguments().getInt("extra_vol", -1);

        this.voiceRingtones = new ArrayList<>();
        this.libRingtones = new ArrayList<>();
        this.fileIds = new ArrayList<>();
        this.isMultiChannel = this.channelId != 0;

        if (!this.isMultiChannel) {
            // 云端音频
            this.cloudEnterListRequestId = DeviceSdk.devCloudReqGetCloudVoiceListByPage(0);
            this.cloudLeaveListRequestId = DeviceSdk.devCloudReqGetCloudVoiceListByPage(1);
        }

        if (this.fromType == 0) {
            // 配置界面进入获取greeter
            loadGreeterRingtones();
            // 自定义铃声
            loadCustomRingtones();
        } else {
            // Arguments carry an alarm-clock audio id, which is converted to an audio id here and
            // back again by getAlarmClockAudioID in finishWithResult.
            if (!TextUtils.isEmpty(this.selectedAudioId) && !this.selectedAudioId.equals("0")) {
                this.selectedAudioId = AudioRingtoneAdjustBean.getAudioIDFromAudioAlarmClockID(this.selectedAudioId);
            }
            // The list was just created, so a placeholder is always added here; the type 3 library
            // reply replaces it.
            if (this.voiceRingtones.isEmpty()) {
                this.voiceRingtones.add(newEmptyRingtone());
            }
            this.enterAudioLibRequestId = DeviceSdk.devReqGetAudioLibList(device.getDeviceID(),
                    device.getChannelID(), channelId, 3, false);
            this.libAudioRequestId = DeviceSdk.devReqGetAudioLibList(device.getDeviceID(),
                    device.getChannelID(), channelId, 2, false);
        }
        // dismissLoadingIfDone closes this indicator only when all four ids are 0 or below. A
        // request that failed to start never holds the indicator open.
        if (this.cloudEnterListRequestId > 0 || this.cloudLeaveListRequestId > 0 || this.enterAudioLibRequestId > 0 || this.libAudioRequestId > 0) {
            showLoading("");
        }
        // Ids left at 0 because their request was never sent are skipped here, since 0 would
        // otherwise be toasted as an error.
        if (!this.isMultiChannel) {
            showErrorIfFailed(this.cloudEnterListRequestId);
            showErrorIfFailed(this.cloudLeaveListRequestId);
        }
        if (this.fromType == 1 || this.fromType == 2 || this.fromType == 3) {
            showErrorIfFailed(this.enterAudioLibRequestId);
            showErrorIfFailed(this.libAudioRequestId);
        }
    }

    private void initView(View view) {
        updateTitleText();
        this.recyclerView = view.findViewById(R.id.setting_alarm_ringtone_list_rv);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        // The adapter receives the same list objects this fragment edits in place, so every later
        // edit must be followed by a notify call.
        this.ringtoneAdapter = new RingtoneListAdapter(this.voiceRingtones, this.libRingtones, this.selectedAudioId, this.channelId, new RingtoneListAdapter.Callback() {
            @Override
            public void onSelectNone() {
                selectRingtone(-1, -1);
            }

            @Override
            public void onShowTypeDialog() {
                showRingtoneTypeDialog();
            }

            @Override
            public void onItemSelected(int section, int pos) {
                selectRingtone(section, pos);
            }

            @Override
            public void onItemMenuRequested(final int position, View attachedView, int offsetX, int offsetY) {
                View menu = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_message_delete_or_mark_device_menu, recyclerView, false);
                // The view with the delete id starts a delete; the view with the mark id gets the
                // edit text and opens the rename dialog.
                TextView markView = menu.findViewById(R.id.message_dialog_delete_item);
                TextView editView = menu.findViewById(R.id.message_dialog_mark_item);

                markView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemMenu.dismiss();
                        // Stored before the request so handleDeleteResult knows which row to drop
                        // once the device answers.
                        deletePosition = position;
                        deleteRingtone(libRingtones.get(position));
                    }
                });

                editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemMenu.dismiss();
                        editPosition = position;
                        showRenameDialog(libRingtones.get(position));
                    }
                });

                editView.setText(getString(R.string.setting_passenger_flow_statistics_edit));

                // Built after the listeners are set; both listeners dismiss it before acting.
                itemMenu = new DeleteItemDialog(getActivity(), menu, attachedView, offsetX, offsetY);
            }
        });
        this.recyclerView.setAdapter(this.ringtoneAdapter);
        RingtoneItemDecoration decoration = new RingtoneItemDecoration(this.voiceRingtones, this.libRingtones);
        this.recyclerView.addItemDecoration(decoration);
    }

    private void updateTitleText() {
        // Default title, kept for fromType 1 and for a greeter direction other than 1 or 2.
        String titleStr = getString(R.string.setting_alarm_ringtone_voice);
        if (this.fromType == 0) {
            if (this.greeterDirection == 1) {
                titleStr = getString(R.string.setting_ringtone_enter);
            } else if (this.greeterDirection == 2) {
                titleStr = getString(R.string.setting_ringtone_leave);
            }
        } else if (this.fromType == 2) {
            titleStr = getString(R.string.setting_broadcast_assistant_content);
        } else if (this.fromType == 3) {
            titleStr = getString(R.string.setting_alarm_report_voice);
        }
        this.titleBar.setTitle(titleStr, getResources().getColor(R.color.black_80));
        this.titleBar.setLeftClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        finishWithResult();
        return true;
    }

    private void finishWithResult() {
        // Only fromType 1 to 3 return a selection, with result code 1. The greeter path has
        // already saved each pick on the device, so it only finishes.
        if (this.fromType == 1 || this.fromType == 2 || this.fromType == 3) {
            Intent intent = new Intent();
            AudioRingtoneAdjustBean selectedBean = ringtoneAdapter.getSelectedBean();
            String audioAlarmClockID = selectedBean == null ? "0" : selectedBean.getAlarmClockAudioID();
            String audioName = selectedBean == null ? "" : selectedBean.getAudioName();
            intent.putExtra("setting_audio_lib_audio_id", audioAlarmClockID);
            intent.putExtra("setting_audio_lib_audio_name", audioName);
            this.activity.setResult(1, intent);
            this.activity.finish();
        } else {
            this.activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseRingtonePlayer();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_bar_left_back_iv) {
            finishWithResult();
        }
    }

    private void startRecordDialog() {
        // With editPosition -1 the dialog gets the default record title; otherwise it gets that
        // library item's current name.
        String audioName = editPosition != -1 ? libRingtones.get(editPosition).getAudioName() : getString(R.string.setting_record_ringtone);

        // Source type 1 records with audio type 2, any other source with type 1.
        int audioType = 1 == ringtoneSourceType ? 2 : 1;
        SettingCustomRingtoneRecordDialog dialog = SettingCustomRingtoneRecordDialog.newInstance(this.device.getDeviceID(), this.channelId,
                audioType, -1, 4, editPosition == -1 ? getString(R.string.setting_record_ringtone) : audioName);
        dialog.setRingtoneSaveListener(new SettingCustomRingtoneRecordDialog.RingtoneSaveListener() {
            @Override
            public void onRingtoneSaved(SettingCustomRingtoneRecordDialog dialog, String fileIdString, String reName) {
                dialog.dismiss();
                addRecordedRingtone(fileIdString, reName);
            }
        });
        dialog.show(getParentFragmentManager(), TAG);
    }

    /**
     * Opens setting screen 43 with the chosen type as extra_save_area; the result returns to
     * onActivityResult under request code 43.
     */
    private void openSaveAreaSetting(int fileFrom) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_save_area", fileFrom);
        DeviceSettingModifyActivity.startFromFragment(
                this.activity, this, device.getDeviceID(), deviceListIndex, channelId,
                43, bundle
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info(TAG, "onActivityResult:" + requestCode + "-" + resultCode);
        // Only result code 1 with data adds a ringtone; any other outcome leaves the list
        // unchanged.
        if (requestCode == 43 && resultCode == 1) {
            if (data != null) {
                String audioId = data.getStringExtra("setting_audio_lib_audio_id");
                String audioName = data.getStringExtra("setting_audio_lib_audio_name");
                addRecordedRingtone(audioId, audioName);
            }
        }
    }

    @Override
    public void onGreeterFileIDCallBack(int fileID) {

    }

    @Override
    public void onDisplaySaverPicIDCallBack(int picID) {

    }

    /**
     * Second half of applying a type 1 ringtone. When uploadRingtoneFile's transfer succeeds, the
     * same id is set as greeter audio type 2. On failure the indicator closes, the listed error
     * codes pick specific messages, and any other code gets the generic one.
     */
    @Override
    public void onUploadStatusChange(boolean status, int errCode) {
        // Returns early so no request or toast is started while the screen is closing.
        if (this.activity.isFinishing()) {
            return;
        }

        if (status) {
            setGreeterAudio(this.selectedAudioFileId, 2);
        } else {
            dismissLoading();
            String errorTip;
            if (errCode == 10) {
                errorTip = getString(R.string.setting_upload_greeter_file_storage_error);
            } else if (errCode == 34) {
                errorTip = getString(R.string.setting_upload_greeter_file_full_id_error);
            } else if (errCode == 53) {
                errorTip = getString(R.string.setting_upload_greeter_file_space_error);
            } else if(errCode == 54) {
                errorTip = getString(R.string.setting_upload_greeter_no_storage_card);
            } else {
                errorTip = getString(R.string.setting_upload_greeter_file_failed);
            }
            showToast(errorTip);
        }
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        if (PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            startRecordDialog();
        }
    }

    @Override
    public void onPermissionDenied(List<String> permissions, boolean always) {
        showSettingPermissionDialog(getString(R.string.permission_go_setting_content_microphone));
    }

    @Override
    protected void onRequestPermissionTipsReaded() {
        requestPermissionTipsReaded("permission_tips_known_alarm_microphone", Manifest.permission.RECORD_AUDIO);
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        // Replies are matched by request id, and the first matching branch wins. Ids that match
        // none of the fields get only the base handling called above.
        int type = event.id;
        if (type == this.cloudEnterListRequestId) {
            handleCloudEnterList(event);
        } else if (type == this.cloudLeaveListRequestId) {
            handleCloudLibList(event);
        } else if (type == this.greeterSaveRequestId) {
            if (event.param0 == 0) {
                onGreeterSaved();
            }
        } else if (type == this.downloadRequestId) {
            Logger.info(TAG, "SettingCloudVoice downloadAudioFile callback:" + event.param0);
            // Only param0 5 is treated as a playable path in the buffer, decoded with the platform
            // default charset.
            if (event.param0 == 5) {
                playRingtone(new String(event.buffer));
            }
        } else if (type == this.enterAudioLibRequestId) {
            handleEnterAudioLibList(event);
        } else if (type == this.libAudioRequestId) {
            handleLibList(event);
        } else if (type == this.testAudioRequestId) {
            handleTestAudioResult(event);
        } else if (type == this.deleteRequestId) {
            handleDeleteResult(event);
        } else if (type == this.modifyNameRequestId) {
            handleModifyNameResult(event);
        } else if (type == this.setGreeterRequestId) {
            handleSetGreeterResult(event);
        } else if (type == this.alarmListRequestId) {
            handleAlarmListResult(event);
        }
    }

    /**
     * Appends a new recording or text ringtone to section 1 and selects it. The insert row is
     * computed before the add as one past the current last library row. On the greeter path the
     * ringtone is also applied at once and the custom audio list is refreshed. Each of those two
     * replies closes the loading indicator only if the other has already arrived.
     */
    private void addRecordedRingtone(String audioId, String audioName) {
        if (this.ringtoneSourceType == 1) {
            customAudioCount++;
        } else {
            libAudioCount++;
        }
        // Type 4 marks custom audio, matching the type 4 checks in selectRingtone, rename, delete
        // and the count updates.
        int subAudioType = 1 == ringtoneSourceType ? 4 : 2;
        AudioRingtoneAdjustBean bean = new AudioRingtoneAdjustBean(subAudioType, audioId, audioName);
        int position = ringtoneAdapter.getPosition(1, libRingtones.size() - 1) + 1;
        ringtoneAdapter.setSelectedAudioId(bean.getAudioID());
        if (this.fromType == 0) {
            selectedPosition = position;
            selectedAudioFileId = audioId;
            lastSelectedAudioId = getSelectedAudioId();
            // Same mapping as in selectRingtone: bean type 4 goes to greeter type 4 and bean type
            // 2 to greeter type 3.
            setGreeterAudio(audioId, ringtoneSourceType != 1 ? 3 : 4);
            requestCustomAudioList();
        }
        ringtoneAdapter.notifyItemChanged(ringtoneAdapter.getSelectedItemPosition());
        libRingtones.add(bean);
        ringtoneAdapter.notifyItemInserted(position);
        ringtoneAdapter.notifyItemRangeChanged(position, ringtoneAdapter.getItemCount() - position + 1);
    }

    private void showRingtoneTypeDialog() {
        // Resets the edit index so the record dialog treats the next recording as new.
        editPosition = -1;
        if (!isMultiChannel) {
            SettingCustomRingtoneTypeDialog dialog = SettingCustomRingtoneTypeDialog.newInstanceWithCounts(customAudioCount, libAudioCount);
            dialog.setListener(new SettingCustomRingtoneTypeDialog.RingtoneTypeListener() {
                @Override
                public void onSpeechSelected(DialogFragment dialog, int type) {
                    dialog.dismiss();
                    ringtoneSourceType = type;
                    requestRecordPermission();
                }

                @Override
                public void onTextToRingtoneSelected(DialogFragment dialog, int type) {
                    dialog.dismiss();
                    ringtoneSourceType = type;
                    openSaveAreaSetting(type);
                }
            });
            dialog.show(getParentFragmentManager(), dialog.getClass().getSimpleName());
        } else {
            // Multi-channel skips the type choice and always records library audio.
            ringtoneSourceType = 0;
            requestRecordPermission();
        }
    }

    private void requestCustomAudioList() {
        alarmListRequestId = DeviceSdk.devReqGetUserDefAudioAlarmList(device.getDeviceID(), channelId, true);
        if (alarmListRequestId <= 0) {
            showToast(DeviceSdk.getErrorMessage(alarmListRequestId));
        }
    }

    private void handleAlarmListResult(IPCAppEvent.AppEvent event) {
        alarmListRequestId = 0;
        // A pending greeter write keeps the indicator open; handleSetGreeterResult closes it when
        // that reply arrives.
        if (setGreeterRequestId <= 0) {
            dismissLoading();
        }
        if (event.param0 != 0) {
            showToast(DeviceSdk.getErrorMessage(event.param1));
        }
    }

    private String getRingtoneFilePath(int fileId) {
        // For fileId 7 the file is rootDir/audios/ringtone_file_id_7.alaw. When the file is
        // missing, DisplayUtils.prepareFile is asked to create it under audios before a file URI
        // string is returned.
        File file = new File(AppPaths.rootDir + File.separator + "audios" + File.separator + "ringtone_file_id_".concat(String.valueOf(fileId)).concat(".alaw"));
        if (!file.exists()) {
            DisplayUtils.prepareFile(getActivity(), "ringtone_file_id_".concat(String.valueOf(fileId)).concat(".alaw")
                    , "ringtone_file_id_".concat(String.valueOf(fileId)).concat(".alaw"), "audios", AppPaths.rootDir);
        }
        return Uri.fromFile(file).toString();
    }

    /**
     * Section -1 or position -1 stands for the none choice. On fromType 1 to 3 the old and new
     * rows are redrawn and the device test-plays the chosen audio at this.volume; custom type 4 is
     * sent as audio type 2 and other types as 1. On fromType 0 the choice is written to the
     * greeter slot for the current direction.
     */
    private void selectRingtone(final int section, int position) {
        if (fromType == 1 || fromType == 2 || fromType == 3) {
            int lastPosition = ringtoneAdapter.getSelectedItemPosition();
            ringtoneAdapter.notifyItemChanged(lastPosition);

            if (section == -1 || position == -1) {
                // The none choice redraws row 0 as well as the old selection, and requests no test
                // playback.
                ringtoneAdapter.notifyItemChanged(0);
                return;
            }
            int adapterPos = ringtoneAdapter.getPosition(section, position);
            ringtoneAdapter.notifyItemChanged(adapterPos);

            AudioRingtoneAdjustBean bean = section == 0 ? voiceRingtones.get(position) : libRingtones.get(position);
            int audioType = bean.getAudioType() == 4 ? 2 : 1;
            testAudioRequestId = DeviceSdk.devReqTestAudioOfAudioLib(device.getDeviceID(), device.getChannelID(), channelId, bean.getAudioID(), audioType, true, this.volume, false);
            if (testAudioRequestId > 0) {
                showLoading("");
            } else {
                showToast(DeviceSdk.getErrorMessage(testAudioRequestId));
            }

        }

        if (this.fromType == 0) {
            selectedPosition = ringtoneAdapter.getPosition(section, position);
            // Captured before the write so handleSetGreeterResult can restore it if the device
            // rejects the change.
            lastSelectedAudioId = getSelectedAudioId();

            if (section == -1 || position == -1) {
                selectedAudioFileId = "0";
                // Choosing none clears the greeter slot with id "0" and type 0.
                setGreeterAudio(selectedAudioFileId, 0);
                return;
            }
            AudioRingtoneAdjustBean bean = section == 0 ? voiceRingtones.get(position) : libRingtones.get(position);
            selectedAudioFileId = bean.getAudioID();

            if (bean.getAudioType() == 1) {
                // Type 1 ids must parse as integers, because Integer.valueOf throws
                // NumberFormatException otherwise. Such ringtones are uploaded first and applied
                // in onUploadStatusChange.
                uploadRingtoneFile(getRingtoneFilePath(Integer.valueOf(selectedAudioFileId)));
            } else {
                // map the ringtone's audio type to the greeter audio type
                int type = 0;
                // Example: a bean of type 3 is sent as greeter type 1. Types not listed keep 0.
                switch (bean.getAudioType()) {
                    case 2:
                        type = 3;
                        break;
                    case 3:
                        type = 1;
                        break;
                    case 4:
                        type = 4;
                        break;
                }
                setGreeterAudio(selectedAudioFileId, type);
            }
        }
    }

    private void setGreeterAudio(String id, int type) {
        // Only the slot for the current direction gets the id and the other slot gets an empty
        // string; with direction 3 both slots are empty.
        setGreeterRequestId = DeviceSdk.devReqSetGreeterAudio(type, greeterDirection == 1 ? id : "", greeterDirection == 2 ? id : "", device.getDeviceID(), channelId);
        if (setGreeterRequestId <= 0) {
            showToast(DeviceSdk.getErrorMessage(setGreeterRequestId));
        } else {
            showLoading("");
        }
    }

    private void handleSetGreeterResult(IPCAppEvent.AppEvent event) {
        // The id is cleared first so a pending alarm-list reply can close the indicator on its
        // own.
        setGreeterRequestId = 0;
        if (alarmListRequestId <= 0) {
            dismissLoading();
        }
        if (event.param0 != 0) {
            showToast(DeviceSdk.getErrorMessage(event.param1));
            // Failure restores the selection captured before the write and redraws every row.
            // Success redraws the current selection and selectedPosition.
            ringtoneAdapter.setSelectedAudioId(lastSelectedAudioId);
            ringtoneAdapter.notifyDataSetChanged();
        } else {
            int head = ringtoneAdapter.getSelectedItemPosition();
            ringtoneAdapter.notifyItemChanged(head);
            ringtoneAdapter.notifyItemChanged(selectedPosition);
        }
    }

    private void releaseRingtonePlayer() {
        // Clearing the field lets playRingtone and onDestroy both call this without acting on a
        // released player.
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
    }

    private void onGreeterSaved() {
    }

    private void playRingtone(String path) {
        releaseRingtonePlayer();
        // All view callbacks are no-ops because the player only outputs audio here.
        ringtonePlayer = new TPMediaPlayer(new TPMediaPlayer.OnVideoChangeListener() {
            @Override
            public void onVideoViewRemove() {
                //no-op
            }

            @Override
            public void onVideoViewAdd(TPTextureVideoView view, TPMediaPlayer player) {
                //no-op
            }

            @Override
            public void onVideoProgressUpdate(int tag) {
                //no-op
            }

            @Override
            public void onVideoUTCTimeUpdate(long tag) {
                //no-op
            }

            @Override
            public void onVideoFinished() {
                //no-op
            }
        }, getActivity(), path, 4);
        ringtonePlayer.play();
    }

    /**
     * Page 0 entries drop a lone placeholder and are appended to section 0. A null or empty page
     * leaves the section unchanged. Success and failure alike clear the id and may close the
     * loading indicator.
     */
    private void handleCloudEnterList(IPCAppEvent.AppEvent event) {
        this.cloudEnterListRequestId = 0;
        if (event.param0 == 0) {
            ArrayList<CloudVoiceEntryBean> cloudVoiceList = DeviceSdk.devGetCloudVoiceListByPage(0);
            if (cloudVoiceList != null && !cloudVoiceList.isEmpty()) {
                if (isPlaceholderOnly(this.voiceRingtones)) {
                    this.voiceRingtones.clear();
                }
                for (int i = 0; i < cloudVoiceList.size(); i++) {
                    this.fileIds.add(cloudVoiceList.get(i).getFileId());
                    this.voiceRingtones.add(AudioRingtoneAdjustBean.getAdjustBean(cloudVoiceList.get(i)));
                }
                ringtoneAdapter.notifyDataSetChanged();
            }
        } else {
            showToast(DeviceSdk.getErrorMessage(event.param1));
        }
        dismissLoadingIfDone();
    }

    /**
     * Same flow as handleCloudEnterList for page 1, but the entries go to section 1 and their
     * number becomes customAudioCount.
     */
    private void handleCloudLibList(IPCAppEvent.AppEvent event) {
        this.cloudLeaveListRequestId = 0; // request id 置为0表示该请求获得了返回
        if (event.param0 == 0) {
            ArrayList<CloudVoiceEntryBean> cloudVoiceList = DeviceSdk.devGetCloudVoiceListByPage(1);
            if (cloudVoiceList != null && !cloudVoiceList.isEmpty()) {
                customAudioCount = cloudVoiceList.size();
                if (isPlaceholderOnly(this.libRingtones)) {
                    this.libRingtones.clear();
                }
                for (int i = 0; i < cloudVoiceList.size(); i++) {
                    this.fileIds.add(cloudVoiceList.get(i).getFileId());
                    this.libRingtones.add(AudioRingtoneAdjustBean.getAdjustBean(cloudVoiceList.get(i)));
                }
                ringtoneAdapter.notifyDataSetChanged();
            }
        } else {
            showToast(DeviceSdk.getErrorMessage(event.param1));
        }
        dismissLoadingIfDone();
    }

    private void dismissLoadingIfDone() {
        if (this.cloudEnterListRequestId <= 0 && this.cloudLeaveListRequestId <= 0
                && this.enterAudioLibRequestId <= 0 && this.libAudioRequestId <= 0) {
            dismissLoading();
        }
    }

    /**
     * Type 3 library entries go to section 0, with the same placeholder and loading handling as
     * the cloud handlers; no counts change.
     */
    private void handleEnterAudioLibList(IPCAppEvent.AppEvent event) {
        this.enterAudioLibRequestId = 0;
        if (event.param0 == 0) {
            ArrayList<AudioLibAudioFileBean> audioInfoListBeans = DeviceSdk.devGetAudioLibList(device.getDeviceID(), device.getChannelID(), channelId, 3);
            if (audioInfoListBeans != null && !audioInfoListBeans.isEmpty()) {
                if (isPlaceholderOnly(this.voiceRingtones)) {
                    this.voiceRingtones.clear();
                }
                for (int i = 0; i < audioInfoListBeans.size(); i++) {
                    this.voiceRingtones.add(AudioRingtoneAdjustBean.getAdjustBean(audioInfoListBeans.get(i)));
                }
                ringtoneAdapter.notifyDataSetChanged();
            }
        } else {
            showToast(DeviceSdk.getErrorMessage(event.param1));
        }
        dismissLoadingIfDone();
    }

    private boolean isPlaceholderOnly(List<AudioRingtoneAdjustBean> list) {
        // True only for a list holding just the empty-id row. A list of real entries, or an empty
        // list, is left as is by the handlers.
        return list.size() == 1 && TextUtils.isEmpty(list.get(0).getAudioID());
    }

    private void showErrorIfFailed(int requestId) {
        if (requestId <= 0) {
            showToast(DeviceSdk.getErrorMessage(requestId));
        }
    }

    /**
     * libAudioCount is overwritten with the reply size rather than increased, so counts from
     * earlier loads are replaced.
     */
    private void handleLibList(IPCAppEvent.AppEvent event) {
        this.libAudioRequestId = 0;
        if (event.param0 == 0) {
            ArrayList<AudioLibAudioFileBean> audioInfoListBeans = DeviceSdk.devGetAudioLibList(device.getDeviceID(), device.getChannelID(), channelId, 2);
            if (audioInfoListBeans != null && !audioInfoListBeans.isEmpty()) {
                this.libAudioCount = audioInfoListBeans.size();
                if (isPlaceholderOnly(this.libRingtones)) {
                    this.libRingtones.clear();
                }
                for (int i = 0; i < audioInfoListBeans.size(); i++) {
                    this.libRingtones.add(AudioRingtoneAdjustBean.getAdjustBean(audioInfoListBeans.get(i)));
                }
                ringtoneAdapter.notifyDataSetChanged();
            }
        } else {
            showToast(DeviceSdk.getErrorMessage(event.param1));
        }
        dismissLoadingIfDone();
    }

    private void handleModifyNameResult(IPCAppEvent.AppEvent event) {
        this.dismissLoading();
        if (event.param0 == 0) {
            // editPosition still holds the row picked in the menu, so the confirmed name lands on
            // that library item; after a failure pendingAudioName is not applied.
            this.libRingtones.get(this.editPosition).setAudioName(pendingAudioName);
            this.ringtoneAdapter.notifyItemChanged(this.ringtoneAdapter.getPosition(1, this.editPosition));
        } else {
            this.showToast(DeviceSdk.getErrorMessage(event.param1));
        }
    }

    private void modifyRingtoneName(AudioRingtoneAdjustBean bean) {
        // Type 4 items are renamed through the cloud voice service. The greeter path renames
        // user-defined audio by integer id, and the library path sends one-element lists of ids
        // and names.
        if (bean.getAudioType() == 4) {
            this.modifyNameRequestId = DeviceSdk.devCloudReqModifyCloudVoiceName(bean.getAudioID(), pendingAudioName);
        } else if (fromType == 0) {
            this.modifyNameRequestId = DeviceSdk.devReqModifyUserDefAudioName(device.getDeviceID(), true, Integer.valueOf(bean.getAudioID()), pendingAudioName, this.channelId);
        } else {
            ArrayList<String> ids = new ArrayList<>(1);
            ids.add(bean.getAudioID());
            ArrayList<String> names = new ArrayList<>(1);
            names.add(pendingAudioName);
            this.modifyNameRequestId = DeviceSdk.devReqModifyAudioOfAudioLib(device.getDeviceID(), device.getChannelID(), channelId, ids, names);
        }
        if (modifyNameRequestId > 0) {
            showLoading("");
        } else {
            showToast(DeviceSdk.getErrorMessage(modifyNameRequestId));
        }
    }

    private void showRenameDialog(final AudioRingtoneAdjustBean bean) {
        // Pre-fills the editor with the current name; confirming stores the text and starts the
        // rename request.
        CommonWithPicEditTextDialog dialog = CommonWithPicEditTextDialog.newInstance(getString(R.string.setting_please_input_custom_ringtone_name)
                , true, false, 3, bean.getAudioName());
        dialog.setConfirmListener(new CommonWithPicEditTextDialog.ConfirmListener() {
            @Override
            public void onConfirm(CommonWithPicEditTextDialog dialog) {
                dialog.dismiss();
                pendingAudioName = dialog.getEditTextCombine().getText();
                modifyRingtoneName(bean);
            }
        });
        dialog.show(getParentFragmentManager(), TAG);
    }

    private void handleTestAudioResult(IPCAppEvent.AppEvent event) {
        Logger.info(TAG, "handleTestAudioOfAudioLib, param0:" + event.param0 + ", lparam:" + event.lparam);
        // The loading indicator always closes. A toast appears only for failures other than param0
        // -10 together with lparam -67606.
        if (event.param0 == 0) {
            this.dismissLoading();
        } else if (event.param0 == -10 && event.lparam == -67606L) {
            this.dismissLoading();
        } else {
            showToast(DeviceSdk.getErrorMessage(event.param1));
            this.dismissLoading();
        }
    }

    private void deleteRingtone(AudioRingtoneAdjustBean bean) {
        ArrayList<String> ids = new ArrayList<>(1);
        ids.add(bean.getAudioID());
        // Routes like modifyRingtoneName: cloud for type 4, greeter file by integer id on fromType
        // 0, otherwise the library with a one-element type array holding 1.
        if (bean.getAudioType() == 4) {
            this.deleteRequestId = DeviceSdk.devCloudReqDeleteCloudVoices(ids);
        } else if (fromType == 0) {
            this.deleteRequestId = DeviceSdk.devReqDeleteGreeterFile(Integer.valueOf(bean.getAudioID()), device.getDeviceID(), channelId);
        } else {
            int[] types = new int[1];
            types[0] = 1;
            deleteRequestId = DeviceSdk.devReqDeleteAudioOfAudioLib(device.getDeviceID(), device.getChannelID(), channelId, types, ids);
        }
        if (deleteRequestId <= 0) {
            showToast(DeviceSdk.getErrorMessage(deleteRequestId));
        } else {
            showLoading(null);
        }
    }

    private void handleDeleteResult(IPCAppEvent.AppEvent event) {
        this.dismissLoading();
        if (event.param0 == 0) {
            AudioRingtoneAdjustBean selectedBean = this.ringtoneAdapter.getSelectedBean();
            // Reselects only when the deleted item was the current selection; the list is read
            // before the removal below, so deletePosition still points at that item.
            if (selectedBean != null && selectedBean.getAudioID().equals(this.libRingtones.get(this.deletePosition).getAudioID())) {
                if (this.fromType == 0) {
                    // Falls back to the first type 3 row of section 0 and applies it as greeter
                    // type 1; lastSelectedAudioId is "0", so a failed write leaves nothing
                    // selected.
                    for (int i = 0; i < this.voiceRingtones.size(); i++) {
                        if (this.voiceRingtones.get(i).getAudioType() == 3) {
                            this.ringtoneAdapter.setSelectedAudioId(this.voiceRingtones.get(i).getAudioID());
                            this.selectedPosition = this.ringtoneAdapter.getPosition(0, i);
                            this.lastSelectedAudioId = "0";
                            this.ringtoneAdapter.notifyItemChanged(this.selectedPosition);
                            this.setGreeterAudio(this.voiceRingtones.get(i).getAudioID(), 1);
                            break;
                        }
                    }
                } else {
                    int position = -1;
                    // With libRingtones [A, B, C], deleting B at index 1 selects A. Deleting A at
                    // index 0 selects index 1, which is B and moves to 0 after the removal.
                    // Deleting the only item selects "0".
                    if (this.deletePosition > 0) {
                        position = this.deletePosition - 1;
                    } else if (this.libRingtones.size() > 1) {
                        position = 1;
                    }
                    String selectedAudioId = "0";

                    if (position != -1) {
                        selectedAudioId = this.libRingtones.get(position).getAudioID();
                    }
                    this.ringtoneAdapter.setSelectedAudioId(selectedAudioId);
                    this.ringtoneAdapter.notifyItemChanged(position == -1 ? 0 : this.ringtoneAdapter.getPosition(1, position));
                }
            }
            // The count is adjusted before the removal because it reads the type of the deleted
            // item.
            if (this.libRingtones.get(this.deletePosition).getAudioType() == 4) {
                --this.customAudioCount;
            } else {
                --this.libAudioCount;
            }
            this.libRingtones.remove(this.deletePosition);
            // The row is computed after the removal, from the index the removed item held.
            int headPos = this.ringtoneAdapter.getPosition(1, this.deletePosition);
            this.ringtoneAdapter.notifyItemRemoved(headPos);
            this.ringtoneAdapter.notifyItemRangeChanged(headPos, this.ringtoneAdapter.getItemCount() - headPos + 1);
        } else {
            this.showToast(DeviceSdk.getErrorMessage(event.param1));
        }
    }

    /**
     * Creates a single upload player for this fragment, with this fragment as its status listener.
     * Then sends operation 51, play type 16, and operation 50 with a buffer of
     * selectedAudioFileId, greeterDirection and 4 followed by the path. The buffer is sized as the
     * path length plus 12 plus 1. The result arrives in onUploadStatusChange.
     */
    private void uploadRingtoneFile(String data) {
        if (uploadPlayer == null) {
            uploadPlayer = new IPCMediaPlayer(this.getActivity(), device.getDeviceID(), this.channelId, DeviceSdk);
            uploadPlayer.setOnUploadStatusChangeListener(this);
        }
        if (uploadPlayer != null) {
            uploadPlayer.doOperation(-1, 51);
            uploadPlayer.setPlayType(16);
            TPByteArrayJNI jData;
            jData = new TPByteArrayJNI(data.length() + 12 + 1);
            jData.putInt(Integer.valueOf(selectedAudioFileId));
            jData.putInt(greeterDirection);
            jData.putInt(4);
            jData.putString(data);

            uploadPlayer.doOperation(-1, 50, -1, -1, -1L, jData);
        }
        // Stays shown until an upload failure, or until the set-greeter reply that follows a
        // successful upload.
        showLoading("");
    }
}
