/*
 * Lets the user pick the ringtone a device plays for one greeter event: none, a built-in system
 * tone, or a custom recording. The event is chosen by the greeterType argument, 1 for enter and 2
 * for leave. Two ids drive every change: selectedId is the choice the device has confirmed, and
 * pendingId is the one being applied. setGreeterAudio sends the request, and onAppEvent matches
 * the reply by request id, then either commits pendingId into selectedId or rolls it back. System
 * tones not of type 3 first go through IPCMediaPlayer, whose upload callback then sends the set
 * request; new custom tones come from the record dialog or the upload activity, after which the
 * custom list is re-fetched and the new id applied.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.AppPaths;
import com.jaltatia.ipc.bean.GreeterBean;
import com.jaltatia.ipc.bean.GreeterFile;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;
import com.jaltatia.ipc.core.IPCMediaPlayer;
import com.jaltatia.ipc.ui.common.DeleteItemDialog;
import com.jaltatia.ipc.ui.share.ListDividerDecoration;
import com.jaltatia.ipc.util.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import common.lib.util.DisplayUtils;
import common.lib.util.ViewUtils;

public class SettingRingtoneListFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener, IPCMediaPlayer.OnUploadStatusChangeListener,
        PermissionUtils.PermissionCallback, View.OnTouchListener {

    public static final String TAG = SettingRingtoneListFragment.class.getSimpleName();

    /**
     * 1 selects the enter ringtone and 2 the leave ringtone; it picks the title, the config id
     * slot and which file list of the greeter config is read.
     */
    private int greeterType;

    /**
     * Ids returned by the three device requests, kept so onAppEvent can tell which reply an event
     * belongs to; a value of zero or below means the request was not sent.
     */
    private int deleteRequestId;
    private int listRequestId;
    private int setAudioRequestId;
    /**
     * selectedId holds the ringtone the device has confirmed, 0 meaning none; pendingId holds the
     * one currently being applied and is reset to selectedId whenever a request fails.
     */
    private int selectedId;
    private int pendingId;

    /**
     * Id of the custom file the record dialog should edit, or -1 for a new recording.
     */
    private int pendingFileId;

    /**
     * file URI string of the local copy of a system tone, built by getRingtoneUri and sent to the
     * player in playRingtone.
     */
    private String ringtonePath;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on a custom item, used to place the
     * long-press menu.
     */
    float touchRawX;
    float touchRawY;

    /**
     * Every file of the greeter config whose type is not 2, filled once by initData and shown by
     * SystemRingtoneAdapter.
     */
    private ArrayList<GreeterFile> systemRingtones = new ArrayList<>();
    private SystemRingtoneAdapter systemAdapter;
    private CustomRingtoneAdapter customAdapter;

    private IPCMediaPlayer mediaPlayer;

    private RecyclerView systemRecyclerView;

    private RelativeLayout noneLayout;
    private RelativeLayout customResultLayout;

    private ImageView noneSelectedIv;

    private RecyclerView customRingtoneRv;

    @Override
    public void onDisplaySaverPicIDCallBack(int fileId) {
    }

    @Override
    public void onGreeterFileIDCallBack(int fileId) {
    }

    /**
     * Reads the greeter config fresh on each call, so it reflects the latest device data after a
     * list or delete reply; keeps only type 2 files, which this screen treats as custom.
     */
    private List<GreeterFile> getCustomRingtoneFiles() {
        List<GreeterFile> list = new ArrayList<>();
        for (GreeterFile file : appContext.devGetGreeterConfig(device.getDeviceID(), channelId).getGreeterFiles(greeterType == 1)) {
            if (file.getType() == 2) {
                list.add(file);
            }
        }
        return list;
    }

    @Override
    protected
    @LayoutRes
    int getLayoutId() {
        return R.layout.fragment_setting_ringtone_list;
    }

    /**
     * Any greeterType other than 1 or 2 leaves the title empty.
     */
    private void setupTitle() {
        String title = "";
        if (greeterType == 1) {
            title = getString(R.string.setting_ringtone_enter);
        } else if (greeterType == 2) {
            title = getString(R.string.setting_ringtone_leave);
        }
        titleBar.setCenterText(title, getResources().getColor(R.color.black_80));
        titleBar.setLeftIconClickListener(this);
    }

    /**
     * Request code 43 is the one onActivityResult checks for the upload result.
     */
    private void openUploadActivity() {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_save_area", 0);
        bundle.putInt("extra_upload_for", 0);
        DeviceSettingModifyActivity.startFromFragment(activity, this, device.getDeviceID(), deviceListIndex, channelId, 43, bundle);
    }

    /**
     * Id 0 stands for no ringtone and is sent with play type 0.
     */
    private void selectNoneRingtone() {
        pendingId = 0;
        setGreeterAudio(pendingId, 0);
    }

    public class RingtoneViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView selectedIv;

        private RingtoneViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.item_display_data_tv);
            selectedIv = (ImageView) view.findViewById(R.id.item_selected_iv);
        }
    }

    /**
     * The player is created lazily and reused. Operation 51, the same call releaseMediaPlayer
     * makes before release, is issued before operation 50 starts playback of the new tone. The
     * loading indicator stays up until onUploadStatusChange or the set-audio reply in onAppEvent
     * dismisses it.
     */
    private void playRingtone() {
        if (mediaPlayer == null) {
            mediaPlayer = new IPCMediaPlayer(getActivity(), device.getDeviceID(), channelId, appContext);
            mediaPlayer.setOnUploadStatusChangeListener(this);
        }
        if (null != mediaPlayer) {
            mediaPlayer.doOperation(-1, 51);
            mediaPlayer.setPlayType(16);
            // three ints followed by the terminated path string
            TPByteArrayJNI jni = new TPByteArrayJNI(12 + 1 + ringtonePath.length());
            jni.putInt(pendingId);
            jni.putInt(greeterType);
            jni.putInt(0);
            jni.putString(ringtonePath);
            mediaPlayer.doOperation(-1, 50, -1, -1, -1L, jni);
        }
        showLoading("");
    }

    /**
     * The title is the name of the custom file being edited, found by pendingFileId; for a new
     * recording (-1) or an id no longer in the list it falls back to the generic custom label.
     */
    private void showRecordDialog() {

        String ringtoneTitle;
        GreeterFile file = findFileById(pendingFileId);
        if (file != null) {
            ringtoneTitle = file.getName();
        } else {
            ringtoneTitle = getString(R.string.setting_ringtone_custom);
        }
        SettingCustomRingtoneRecordDialog.newInstance(device.getDeviceID(), channelId, 1, pendingFileId, 0, ringtoneTitle)
                .setRingtoneSaveListener(new SettingCustomRingtoneRecordDialog.RingtoneSaveListener() {
                    @Override
                    public void onRingtoneSaved(SettingCustomRingtoneRecordDialog dialog, String speechDesc, String path) {
                        dialog.dismiss();
                        // speechDesc carries the new file id as decimal text; a non-numeric value
                        // makes Integer.valueOf throw NumberFormatException. The id is applied
                        // only after the refreshed list arrives in onAppEvent.
                        pendingId = Integer.valueOf(speechDesc);
                        requestUserDefAudioList();
                    }
                }).show(getParentFragmentManager(), TAG);
    }

    /**
     * Only channel 0 offers the choice between recording speech and uploading a text-based tone;
     * every other channel goes straight to recording, and -1 marks a new file.
     */
    private void onAddCustomRingtone() {
        if (channelId == 0) {
            SettingCustomRingtoneTypeDialog dialog = SettingCustomRingtoneTypeDialog.newInstance();
            dialog.setListener(new SettingCustomRingtoneTypeDialog.RingtoneTypeListener() {
                @Override
                public void onSpeechSelected(DialogFragment dialog, int type) {
                    dialog.dismiss();
                    checkMicrophonePermissionAndRecord(-1);
                }

                @Override
                public void onTextToRingtoneSelected(DialogFragment dialog, int type) {
                    dialog.dismiss();
                    openUploadActivity();
                }
            });
            dialog.show(getParentFragmentManager(), dialog.getClass().getSimpleName());
        } else {
            checkMicrophonePermissionAndRecord(-1);
        }
    }

    /**
     * The reply is handled in the listRequestId branch of onAppEvent, which then applies pendingId
     * as the selected custom tone.
     */
    private void requestUserDefAudioList() {
        listRequestId = appContext.devReqGetUserDefAudioAlarmList(device.getDeviceID(), channelId, true);
        if (listRequestId <= 0) {
            showToast(appContext.getErrorMessage(listRequestId));
        }
    }

    /**
     * Stops and releases the player on a separate thread and clears the field there.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mediaPlayer.doOperation(-1, 51);
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }).start();
        }
    }

    /**
     * Re-reads the custom files from the config and redraws both lists so their selection markers
     * follow the current selectedId.
     */
    private void refreshLists() {
        noneSelectedIv.setVisibility(selectedId == 0 ? View.VISIBLE : View.GONE);
        customAdapter.setData(getCustomRingtoneFiles());
        systemAdapter.notifyDataSetChanged();
    }

    /**
     * Must run before initView, which reads selectedId and systemRingtones. systemRingtones is
     * appended to without being cleared.
     */
    private void initData() {
        greeterType = getArguments().getInt("setting_greeter_ringtone_type", 1);
        GreeterBean bean = appContext.devGetGreeterConfig(device.getDeviceID(), channelId);
        selectedId = greeterType == 1 ? Integer.valueOf(bean.getEnterID()) : Integer.valueOf(bean.getLeaveID());
        pendingId = selectedId;
        pendingFileId = -1;
        // When the current selection lies in 8192..12287 inclusive it becomes the default file to
        // edit; any type 2 file in the loop below overrides it, the last one listed winning. For
        // example, selectedId 8200 with no type 2 files gives pendingFileId 8200.
        if (pendingId >= 8192 && pendingId <= 12287) {
            pendingFileId = pendingId;
        }
        for (GreeterFile file : bean.getGreeterFiles(greeterType == 1)) {
            if (file.getType() == 2) {
                pendingFileId = file.getIntID();
            } else {
                systemRingtones.add(file);
            }
        }
    }

    /**
     * Builds both lists; the system list and its section title are hidden when there are no system
     * tones.
     */
    private void initView(View view) {
        setupTitle();

        noneLayout = (RelativeLayout) view.findViewById(R.id.setting_ringtone_none_layout);
        noneSelectedIv = (ImageView) view.findViewById(R.id.setting_ringtone_none_selected_iv);
        noneSelectedIv.setVisibility(selectedId == 0 ? View.VISIBLE : View.GONE);

        customResultLayout = (RelativeLayout) view.findViewById(R.id.setting_ringtone_custom_result_layout);
        customResultLayout.setOnClickListener(this);
        initCustomList(view);
        systemRecyclerView = (RecyclerView) view.findViewById(R.id.setting_ringtones_system_recyclerview);
        systemRecyclerView.setNestedScrollingEnabled(false);
        systemRecyclerView.setHasFixedSize(true);
        systemRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        systemAdapter = new SystemRingtoneAdapter();
        systemRecyclerView.setAdapter(systemAdapter);
        // Removing an existing decoration first keeps dividers from stacking if the view is
        // initialised again.
        if (systemRecyclerView.getItemDecorationCount() > 0) {
            systemRecyclerView.removeItemDecorationAt(0);
        }
        ListDividerDecoration effectVideoDecoration = new ListDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL, getResources().getDrawable(R.drawable.shape_divider));

        effectVideoDecoration.setDrawLastDivider(false);
        systemRecyclerView.addItemDecoration(effectVideoDecoration);
        ViewUtils.setVisibility(systemAdapter != null && systemAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE, systemRecyclerView,
                view.findViewById(R.id.setting_system_ringtone_title_layout));
        ViewUtils.setOnClickListener(this, noneLayout);


    }

    /**
     * Long-press menu of the custom list, shared by the delete and edit handlers, which dismiss it
     * before acting.
     */
    DeleteItemDialog actionDialog;

    /**
     * pendingId is set to the deleted id so the delete reply can compare it with selectedId and
     * detect that the active tone was removed. The temporary recording file is removed on a
     * background thread before the request is sent.
     */
    final void deleteCustomRingtone(int id) {
        pendingId = id;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(SettingCustomRingtoneRecordDialog.TEMP_RECORD_PATH);
                if (file.exists()) {
                    file.delete();
                }
            }
        }).start();
        deleteRequestId = appContext.devReqDeleteGreeterFile(pendingId, device.getDeviceID(), channelId);
        if (deleteRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(deleteRequestId));
            // If the delete request could not be sent, pendingId goes back to the last confirmed
            // selection.
            pendingId = selectedId;
        }
    }

    /**
     * Returns null when no custom file has the id, including for -1.
     */
    private GreeterFile findFileById(int id) {
        for (GreeterFile file : getCustomRingtoneFiles()) {
            if (file.getIntID() == id) {
                return file;
            }
        }
        return null;
    }

    /**
     * Custom rows are filled only from getCustomRingtoneFiles, so every item here is a type 2
     * file.
     */
    public class CustomRingtoneAdapter extends BaseRecyclerAdapter<GreeterFile> {

        public CustomRingtoneAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        class CustomRingtoneLongClickListener implements View.OnLongClickListener {

            final GreeterFile file;

            final CustomRingtoneAdapter adapter;

            CustomRingtoneLongClickListener(CustomRingtoneAdapter adapter, GreeterFile file) {
                this.adapter = adapter;
                this.file = file;
            }

            /**
             * The menu reuses a generic delete/mark layout with the mark entry relabelled as edit;
             * returning true consumes the long press so the row's click handler does not also
             * fire.
             */
            @Override
            public boolean onLongClick(View v) {

                View popWindow = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_message_delete_or_mark_device_menu, null);

                TextView deleteTv = (TextView) popWindow.findViewById(R.id.message_dialog_delete_item);

                TextView markTv = (TextView) popWindow.findViewById(R.id.message_dialog_mark_item);

                deleteTv.setOnClickListener(new DeleteItemClickListener(this));
                markTv.setOnClickListener(new MarkItemClickListener(this));
                markTv.setText(getString(R.string.setting_passenger_flow_statistics_edit));

                // The coordinates come from onTouch, which records them on ACTION_DOWN of the same
                // row before the long press triggers.
                actionDialog = (new DeleteItemDialog(getActivity(), popWindow, v, (int) touchRawX, (int) touchRawY));
                return true;
            }

            class DeleteItemClickListener implements View.OnClickListener {

                final CustomRingtoneLongClickListener longClickListener;

                DeleteItemClickListener(CustomRingtoneLongClickListener longClickListener) {
                    this.longClickListener = longClickListener;
                }

                @Override
                public void onClick(View v) {
                    actionDialog.dismiss();
                    deleteCustomRingtone(longClickListener.file.getIntID());
                }
            }

            class MarkItemClickListener implements View.OnClickListener {

                final CustomRingtoneLongClickListener longClickListener;

                MarkItemClickListener(CustomRingtoneLongClickListener longClickListener) {
                    this.longClickListener = longClickListener;
                }

                @Override
                public void onClick(View v) {
                    actionDialog.dismiss();
                    // Editing re-records the file under its existing id.
                    checkMicrophonePermissionAndRecord(longClickListener.file.getIntID());
                }
            }
        }

        @Override
        public void bindItem(BaseRecyclerViewHolder holder, int position) {
            GreeterFile file = dataList.get(position);
            ImageView audioEditIv = (ImageView) holder.getView(R.id.item_custom_edit_iv);
            TextView audioNameTv = (TextView) holder.getView(R.id.item_custom_edit_audio_name_tv);
            ImageView selectIv = (ImageView) holder.getView(R.id.item_custom_audio_selected_iv);
            // A file with an empty name is shown under the generic custom label.
            String audioText = file.getName().isEmpty() ? getString(R.string.setting_ringtone_custom) : file.getName();
            ViewUtils.setText(audioNameTv, audioText);
            ViewUtils.setVisibility(selectedId == file.getIntID() ? View.VISIBLE : View.GONE, selectIv);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pendingId = file.getIntID();
                    // Maps file type 2 to play type 3, type 1 to 2 and anything else to 1; since
                    // rows here always hold type 2 files, the request uses 3.
                    int type = file.getType() == 2 ? 3 : file.getType() == 1 ? 2 : 1;
                    setGreeterAudio(file.getIntID(), type);
                }
            });
            // Lets the fragment capture touch coordinates for the long-press menu.
            holder.itemView.setOnTouchListener(SettingRingtoneListFragment.this);
            holder.itemView.setOnLongClickListener(new CustomRingtoneLongClickListener(this, file));
            audioEditIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkMicrophonePermissionAndRecord(file.getIntID());
                }
            });
        }
    }

    private class SystemRingtoneAdapter extends RecyclerView.Adapter<RingtoneViewHolder> {

        public SystemRingtoneAdapter() {

        }

        @Override
        public RingtoneViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_setting_greeter_ringtone, viewGroup, false);
            return new RingtoneViewHolder(v);
        }

        /**
         * A type 3 tone is set on the device directly with play type 1; any other tone is first
         * copied to a local file and played, and onUploadStatusChange sends the set request only
         * if that succeeds.
         */
        @Override
        public void onBindViewHolder(RingtoneViewHolder holder, final int position) {
            final GreeterFile file = systemRingtones.get(position);
            holder.nameText.setText(systemRingtones.get(position).getName());
            holder.selectedIv.setVisibility(systemRingtones.get(position).getIntID() == selectedId ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pendingId = file.getIntID();
                    if (file.getType() == 3) {
                        setGreeterAudio(pendingId, 1);
                    } else {
                        ringtonePath = getRingtoneUri(pendingId);
                        playRingtone();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return systemRingtones.size();
        }
    }


    /**
     * Builds rootDir/audios/ringtone_file_id_<id>.alaw, copying the asset of the same name there
     * when the file is missing; for id 5 the file is ringtone_file_id_5.alaw. It returns the file
     * URI as a string.
     */
    private String getRingtoneUri(int fileID) {
        File f = new File(AppPaths.rootDir + File.separator + "audios"
                + File.separator + "ringtone_file_id_".concat(String.valueOf(fileID)).concat(".alaw"));
        if (!f.exists()) {
            DisplayUtils.copyAssetToDir(getActivity(), "ringtone_file_id_".concat(String.valueOf(fileID)).concat(".alaw"), "ringtone_file_id_".concat(String.valueOf(fileID)).concat(".alaw"), "audios", AppPaths.rootDir);
        }
        return Uri.fromFile(f).toString();
    }

    /**
     * Records which file the dialog will edit before the permission flow, since the dialog may
     * open later from onPermissionGranted. With permission it opens at once; if the microphone
     * tips were never acknowledged, the explanation dialog is shown first; otherwise the
     * permission is requested.
     */
    final void checkMicrophonePermissionAndRecord(int fileId) {
        pendingFileId = fileId;
        if (PermissionUtils.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            showRecordDialog();
        } else if (!isRequestPermissionTipsKnown(getActivity(), "permission_tips_known_alarm_microphone")) {
            showRequestPermissionTipsDialog(getString(R.string.permission_request_tips_content_microphone));
        } else {
            PermissionUtils.requestPermissions(this, this, Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * resultCode 1 carries the new file id as decimal text; a missing or non-numeric extra makes
     * Integer.valueOf throw NumberFormatException.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 43) {
            if (resultCode == 1 && data != null) {
                pendingId = Integer.valueOf(data.getStringExtra("setting_audio_lib_audio_id"));
                requestUserDefAudioList();
            }
        }
    }

    /**
     * The custom-result row and the add icon both start the add flow.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_ringtone_none_layout:
                selectNoneRingtone();
                break;
            case R.id.setting_ringtone_custom_result_layout:
            case R.id.setting_custom_ringtone_add_iv:
                onAddCustomRingtone();
                break;
            case R.id.title_bar_left_back_iv:
                activity.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseMediaPlayer();
    }

    /**
     * The settings dialog is shown whether or not the denial is permanent.
     */
    @Override
    public void onPermissionDenied(List<String> permissions, boolean forever) {
        showSettingPermissionDialog(getString(R.string.permission_go_setting_content_microphone));
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        // Re-checks the permission before opening the dialog, which edits the file stored in
        // pendingFileId.
        if (PermissionUtils.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            showRecordDialog();
        }
    }

    /**
     * Uses the same tips key that checkMicrophonePermissionAndRecord checks, so the explanation is
     * not shown again once read.
     */
    @Override
    protected void onRequestPermissionTipsReaded() {
        requestPermissionTipsReaded("permission_tips_known_alarm_microphone", Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Returning false lets the event continue to the row's click and long-click handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchRawX = event.getRawX();
            touchRawY = event.getRawY();
        }
        return false;
    }

    /**
     * On success the tone is applied with play type 2 and loading continues until the set reply.
     * On failure, the known reason codes 10, 34, 53 and 54 each select their own message and any
     * other code shows the generic upload failure.
     */
    @Override
    public void onUploadStatusChange(boolean success, int reason) {
        if (success) {
            setGreeterAudio(pendingId, 2);
        } else {
            dismissLoading();
            if (reason == 10) {
                showToast(getString(R.string.setting_upload_greeter_file_storage_error));
            } else if (reason == 34) {
                showToast(getString(R.string.setting_upload_greeter_file_full_id_error));
            } else if (reason == 53) {
                showToast(getString(R.string.setting_upload_greeter_file_space_error));
            } else if (reason == 54) {
                showToast(getString(R.string.setting_upload_greeter_no_storage_card));
            } else {
                showToast(getString(R.string.setting_upload_greeter_file_failed));
            }
        }
    }

    /**
     * The id goes into the enter slot when greeterType is 1 and into the leave slot when it is 2,
     * with an empty string in the other. If the request cannot be sent, the selection rolls back
     * at once; otherwise onAppEvent completes it.
     */
    private void setGreeterAudio(final int id, int playType) {
        setAudioRequestId = appContext.devReqSetGreeterAudio(playType, greeterType == 1 ? String.valueOf(id) : "",
                greeterType == 2 ? String.valueOf(id) : "", device.getDeviceID(), channelId);
        if (setAudioRequestId <= 0) {
            pendingId = selectedId;
            refreshLists();
            showToast(appContext.getErrorMessage(setAudioRequestId));
        } else {
            showLoading("");
        }
    }

    /**
     * The list starts hidden when there are no custom files; updateCustomResultVisibility makes it
     * visible again once there is room to add.
     */
    private void initCustomList(View view) {
        List<GreeterFile> list = getCustomRingtoneFiles();
        customRingtoneRv = (RecyclerView) view.findViewById(R.id.setting_greeter_custom_ringtone_rv);
        customRingtoneRv.setNestedScrollingEnabled(false);
        customRingtoneRv.setHasFixedSize(true);
        customAdapter = new CustomRingtoneAdapter(getActivity(), R.layout.listitem_user_def_audio);
        customRingtoneRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (customRingtoneRv.getItemDecorationCount() > 0) {
            customRingtoneRv.removeItemDecorationAt(0);
        }
        ListDividerDecoration effectVideoDecoration = new ListDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL, getResources().getDrawable(R.drawable.shape_divider));
        customRingtoneRv.addItemDecoration(effectVideoDecoration);
        customRingtoneRv.setAdapter(customAdapter);
        customAdapter.setData(list);
        ViewUtils.setVisibility(customAdapter != null && customAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE, customRingtoneRv);
        updateCustomResultVisibility(view);
    }

    /**
     * The add row is shown only while the custom count is below the device maximum; for example,
     * with a maximum of 5 and 5 files it is hidden, and a maximum of 0 always hides it.
     */
    private void updateCustomResultVisibility(View rootView) {
        List<GreeterFile> list = getCustomRingtoneFiles();
        int userDefAudioAlarmMaxNum = appContext.devGetAlarmAudioTypeCapabilityBean(device.getDeviceID(), channelId)
                .getUserDefAudioAlarmMaxNum();
        if (null != list && list.size() < userDefAudioAlarmMaxNum) {
            ViewUtils.setVisibility(View.VISIBLE, rootView.findViewById(R.id.setting_ringtone_custom_result_layout), customRingtoneRv);
        } else {
            ViewUtils.setVisibility(View.GONE, rootView.findViewById(R.id.setting_ringtone_custom_result_layout));
        }
    }

    /**
     * initData must precede initView, because the views read selectedId and the system list when
     * they are built.
     */
    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        initData();
        initView(mRootView);
    }

    /**
     * A reply is matched to the set-audio request first, then delete, then list.
     */
    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        if (event.id == setAudioRequestId) {
            dismissLoading();
            // A non-zero param0 means failure, and param1 holds the error code used for the
            // message.
            if (event.param0 != 0) {
                showToast(appContext.getErrorMessage(event.param1));
                pendingId = selectedId;
            } else {
                selectedId = pendingId;
                updateCustomResultVisibility(mRootView);
            }
            refreshLists();
        } else if (deleteRequestId == event.id) {
            dismissLoading();
            if (event.param0 == 0) {
                customAdapter.setData(getCustomRingtoneFiles());
                // When the deleted file was the confirmed tone, the selection moves to a type 3
                // system tone; the loop does not stop, so the last type 3 entry wins. This changes
                // only local state, and no set request is sent here.
                if (selectedId == pendingId) {
                    for (GreeterFile file : systemRingtones) {
                        if (file.getType() == 3) {
                            selectedId = file.getIntID();
                            pendingId = selectedId;
                            systemAdapter.notifyDataSetChanged();
                        }
                    }
                }
                pendingFileId = -1;
                updateCustomResultVisibility(mRootView);
            } else {
                // On a failed delete, pendingId goes back to the last confirmed selection.
                pendingId = selectedId;
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (event.id == listRequestId) {
            // After a new recording or upload, the refreshed list is shown first so the new file
            // exists in the config, then that file is applied with play type 3.
            if (event.param0 == 0) {
                customAdapter.setData(getCustomRingtoneFiles());
                updateCustomResultVisibility(mRootView);
                setGreeterAudio(pendingId, 3);
            } else {
                pendingId = selectedId;
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    }

}
