/*
 * Lets the user pick the ringtone for one greeter type, given by ringtoneType from the arguments.
 * The choices are the default, the custom recordings (type-2 files, in ringtoneList) and the other
 * configured files (kept in ringtoneFiles and shown in customRingtoneList); the user can also add,
 * re-record and delete recordings. Each choice first writes the candidate id into tempRingtoneId
 * and then sends a request through ringtoneManager. setRingtone's callback commits the candidate
 * to selectedRingtoneId on success or rolls tempRingtoneId back on failure, and then refreshes the
 * views. Recording runs through startRecordWithPermission, the permission callbacks and
 * showRecordDialog, then loadRingtoneList, then setRingtone. Picking a non-type-3 entry in the
 * second list copies a bundled asset to a file and hands it to TPDownloadManager, whose status is
 * posted back to the view before setRingtone runs.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tracelog.MethodTrace;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.text.string.StringExtensionUtilsKt;
import com.jaltatia.thread.TPThreadUtils;
import com.jaltatia.tpdevicesettingexportmodule.bean.GreeterFile;
import com.jaltatia.tpdevicesettingimplmodule.bean.AlarmAudioTypeCapabilityBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.GreeterBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpdownloader.TPDownloadManager;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter;
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration;
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder;
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow;
import com.jaltatia.util.TPViewUtils;

import app.res.ColorRes;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StringRes;
import app.res.ViewIds;

import app.file.FileUtilsKt;
import app.async.ResponseCallback;
import app.track2.TrackProxy;
import app.constants.StoragePaths;

import devicesetting.AudioApi;
import devicesetting.GreeterConfig;
import devicesetting.SettingAudioManagerImp;

import ui.binding2.RecyclerListBinding4;

import kotlin.Unit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 铃声选择页，支持选择预置铃声与录制自定义铃声。
 */
public class SettingRingtoneListFragment extends BaseModifyDeviceSettingInfoFragment<RecyclerListBinding4> implements View.OnClickListener, View.OnTouchListener {

    /**
     * Used both as the log tag and as the fragment-manager tag of the record dialog.
     */
    public static final String TAG = SettingRingtoneListFragment.class.getSimpleName();

    public ImageView defaultCheckIcon;
    public RecyclerView ringtoneList;
    /**
     * Holds only type-2 files, because every setData call here passes getCustomRingtoneFiles().
     */
    public CustomRingtoneAdapter ringtoneAdapter;
    public RelativeLayout addRingtoneLayout;
    public RelativeLayout defaultRingtoneLayout;
    public RecyclerView customRingtoneList;
    /**
     * Reads ringtoneFiles directly, so after a selection change it only needs
     * notifyDataSetChanged.
     */
    public UploadedRingtoneAdapter uploadedAdapter;

    /**
     * Set by RingtoneLongClickListener and closed by the Delete and Record listeners; it stays
     * null until the first long press that has an activity.
     */
    public FingertipPopupWindow popupWindow;
    /**
     * Path of the asset copy made by fetchRingtone; onDestroy deletes that file on a background
     * thread.
     */
    public String recordedFilePath;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on a custom row; the long-press popup opens
     * at this point.
     */
    public float touchRawX;
    public float touchRawY;

    /**
     * Id the next recording is saved under. -1 asks for a new recording and any other value
     * records over that id. It is set by initData and startRecordWithPermission, and reset to -1
     * after a successful delete.
     */
    public int pendingRecordId;
    /**
     * Candidate id of a change in progress. It is copied into selectedRingtoneId only when the
     * device request succeeds, and set back to selectedRingtoneId on failure. Zero stands for the
     * default ringtone.
     */
    public int tempRingtoneId;
    /**
     * Last confirmed id; both adapters and the default row read it to place the check mark.
     */
    public int selectedRingtoneId;
    public int ringtoneType;   // 1: 进门, 2: 离家
    /**
     * Filled only in initData, with each file of this greeter type whose type is not 2; it backs
     * UploadedRingtoneAdapter.
     */
    public final ArrayList<GreeterFile> ringtoneFiles;
    public final AudioApi ringtoneManager;

    public SettingRingtoneListFragment() {
        MethodTrace.enter(103225);
        this.ringtoneFiles = new ArrayList<>();
        // The three device requests used here, setAudioVolume, setAudioEnabled and setAudioSpeed,
        // all go through this shared instance.
        this.ringtoneManager = SettingAudioManagerImp.INSTANCE;
        MethodTrace.exit(103225);
    }

    @NonNull
    @Override
    public RecyclerListBinding4 initVB(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        MethodTrace.enter(103227);
        RecyclerListBinding4 binding = RecyclerListBinding4.inflate(inflater, container, false);
        MethodTrace.exit(103227);
        return binding;
    }

    /**
     * initData must run before initViews, because the views read ringtoneType, selectedRingtoneId
     * and ringtoneFiles.
     */
    @Override
    public void onSettingViewCreated(@Nullable Bundle savedInstanceState) {
        MethodTrace.enter(103226);
        super.onSettingViewCreated(savedInstanceState);
        initData();
        initViews(rootView);
        MethodTrace.exit(103226);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        MethodTrace.enter(103228);
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the audio-library screen that launchAudioLibrary starts with request code
        // 43, and only when it returns result code 1 with data. If the id extra is missing, the
        // list is still reloaded, so the existing tempRingtoneId is applied.
        if (requestCode == 43 && resultCode == 1 && data != null) {
            String extraAudioID = data.getStringExtra("setting_audio_lib_audio_id");
            if (extraAudioID != null) {
                tempRingtoneId = Integer.valueOf(extraAudioID);
            }
            loadRingtoneList();
        }
        MethodTrace.exit(103228);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(103229);
        super.onDestroy();
        // The delete runs only for a path that fetchRingtone has set, and it runs on
        // TPThreadUtils' executor. deleteRecordedFile reads the path when it runs.
        if (!TextUtils.isEmpty(recordedFilePath)) {
            TPThreadUtils.INSTANCE.execute(() -> deleteRecordedFile());
        }
        MethodTrace.exit(103229);
    }

    private void deleteRecordedFile() {
        MethodTrace.enter(103260);
        File file = new File(recordedFilePath);
        if (file.exists()) {
            file.delete();
        }
        MethodTrace.exit(103260);
    }

    /**
     * Redraws all three selection indicators from selectedRingtoneId: the default check, the
     * custom list (re-fetched from the config) and the second list.
     */
    public final void refreshViews() {
        MethodTrace.enter(103230);
        defaultCheckIcon.setVisibility(selectedRingtoneId == 0 ? View.VISIBLE : View.GONE);
        ringtoneAdapter.setData(getCustomRingtoneFiles());
        uploadedAdapter.notifyDataSetChanged();
        MethodTrace.exit(103230);
    }

    /**
     * Reads the ringtone type from the arguments, using 1 when there are no arguments. It then
     * reads the stored enter or leave id for that type, seeds both ids with it, and splits the
     * configured files into recordings and other files.
     */
    public final void initData() {
        MethodTrace.enter(103231);
        if (getArguments() != null) {
            ringtoneType = getArguments().getInt("setting_greeter_ringtone_type", 1);
        } else {
            ringtoneType = 1;
        }
        GreeterBean greeterBean = GreeterConfig.Companion.getInstance().copy();

        // toIntSafe turns the stored string id into an int. Type 1 reads the enter id; any other
        // type reads the leave id.
        selectedRingtoneId = ringtoneType == 1 ? StringExtensionUtilsKt.toIntSafe(greeterBean.getEnterID()) : StringExtensionUtilsKt.toIntSafe(greeterBean.getLeaveID());
        tempRingtoneId = selectedRingtoneId;
        pendingRecordId = -1;
        // Inclusive range check: a stored 8192 or 12287 becomes the id to record over, while 12288
        // leaves pendingRecordId at -1.
        if (selectedRingtoneId >= 8192 && selectedRingtoneId <= 12287) {
            pendingRecordId = selectedRingtoneId;
        }
        // Type-2 files are kept out of ringtoneFiles, because getCustomRingtoneFiles re-reads
        // them. Each type-2 file overwrites pendingRecordId, so the last one in the list wins over
        // the range check above.
        for (GreeterFile greeterFile : greeterBean.getGreeterFiles(ringtoneType == 1)) {
            if (greeterFile.getType() == 2) {
                pendingRecordId = greeterFile.getIntID();
            } else {
                ringtoneFiles.add(greeterFile);
            }
        }
        MethodTrace.exit(103231);
    }

    /**
     * Any ringtoneType other than 1 or 2 gets an empty title. The left image is wired to this
     * fragment's onClick, which finishes the host activity.
     */
    public final void initTitleBar() {
        MethodTrace.enter(103237);
        String title;
        if (ringtoneType == 1) {
            title = getString(StringRes.recognition_case_alarm_greeting_select);
        } else if (ringtoneType == 2) {
            title = getString(StringRes.doorbell_ringtone_select_leave_home);
        } else {
            title = "";
        }
        titleBar.updateCenterText(title, androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.title_text));
        titleBar.updateLeftImage(this);
        MethodTrace.exit(103237);
    }

    public final void initViews(@NonNull View rootView) {
        MethodTrace.enter(103236);
        initTitleBar();

        defaultRingtoneLayout = rootView.findViewById(ViewIds.default_ringtone_layout);
        defaultCheckIcon = rootView.findViewById(ViewIds.default_ringtone_check_iv);
        defaultCheckIcon.setVisibility(selectedRingtoneId == 0 ? View.VISIBLE : View.GONE);

        addRingtoneLayout = rootView.findViewById(ViewIds.add_ringtone_layout);
        addRingtoneLayout.setOnClickListener(this);

        // Runs after the add row has its listener. It ends with updateAddButtonVisibility, which
        // sets the add row's visibility from the capability limit.
        initRingtoneList(rootView);

        customRingtoneList = rootView.findViewById(ViewIds.preset_ringtone_list);
        customRingtoneList.setNestedScrollingEnabled(false);
        customRingtoneList.setHasFixedSize(true);
        customRingtoneList.setLayoutManager(new LinearLayoutManager(getActivity()));
        uploadedAdapter = new UploadedRingtoneAdapter();
        customRingtoneList.setAdapter(uploadedAdapter);
        // Any existing first decoration is removed before a divider is added, so initializing
        // again does not stack two dividers.
        if (customRingtoneList.getItemDecorationCount() > 0) {
            customRingtoneList.removeItemDecorationAt(0);
        }
        TPDividerItemDecoration dividerItemDecoration = new TPDividerItemDecoration(getActivity(), TPDividerItemDecoration.VERTICAL_LIST, androidx.core.content.ContextCompat.getDrawable(requireContext(), ResourceIds.list_divider));
        dividerItemDecoration.setLastItemDividerVisible(false);
        customRingtoneList.addItemDecoration(dividerItemDecoration);
        // The second list and its header are shown only when ringtoneFiles is non-empty. This is
        // decided here, and ringtoneFiles is not added to after initData.
        TPViewUtils.setVisibility(uploadedAdapter != null && uploadedAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE, customRingtoneList, rootView.findViewById(ViewIds.preset_ringtone_list_header));

        // A tap on the default row reaches onClick, which resets to the default ringtone.
        TPViewUtils.setOnClickListenerTo(this, defaultRingtoneLayout);
        MethodTrace.exit(103236);
    }

    /**
     * Builds the custom-recording list from the type-2 files in the config, and hides the list
     * when there are none.
     */
    public final void initRingtoneList(@NonNull View rootView) {
        MethodTrace.enter(103234);
        List<GreeterFile> greeterFileList = getCustomRingtoneFiles();

        ringtoneList = rootView.findViewById(ViewIds.custom_record_list);
        ringtoneList.setNestedScrollingEnabled(false);
        ringtoneList.setHasFixedSize(true);
        ringtoneAdapter = new CustomRingtoneAdapter(getActivity(), ResourceIds2.item_custom_ringtone);
        ringtoneList.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (ringtoneList.getItemDecorationCount() > 0) {
            ringtoneList.removeItemDecorationAt(0);
        }
        TPDividerItemDecoration dividerItemDecoration = new TPDividerItemDecoration(getActivity(), TPDividerItemDecoration.VERTICAL_LIST, androidx.core.content.ContextCompat.getDrawable(requireContext(), ResourceIds.list_divider));
        ringtoneList.addItemDecoration(dividerItemDecoration);
        ringtoneList.setAdapter(ringtoneAdapter);
        ringtoneAdapter.setData(greeterFileList);
        TPViewUtils.setVisibility(ringtoneAdapter != null && ringtoneAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE, ringtoneList);
        updateAddButtonVisibility(rootView);
        MethodTrace.exit(103234);
    }

    /**
     * Dispatches by view id. The title bar's left image finishes the host activity, the default
     * row resets to the default ringtone, and either add control opens the add menu; any other id
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        MethodTrace.enter(103238);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == ViewIds.title_bar_left_iv) {
            settingActivity.finish();
        } else if (id == ViewIds.default_ringtone_layout) {
            resetToDefault();
        } else if (id == ViewIds.add_custom_ringtone_btn || id == ViewIds.add_ringtone_layout) {
            showAddRingtoneMenu();
        }
        MethodTrace.exit(103238);
    }

    /**
     * 恢复为默认铃声
     */
    public final void resetToDefault() {
        MethodTrace.enter(103246);
        // tempRingtoneId must be set before setRingtone, because its callback commits
        // tempRingtoneId rather than the id passed in. Zero is sent as both the id and the media
        // source.
        tempRingtoneId = 0;
        setRingtone(0, 0);
        MethodTrace.exit(103246);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MethodTrace.enter(103239);
        // Only ACTION_DOWN is recorded, so the popup opens where the press began. Returning false
        // leaves the event unconsumed, so click and long-click still reach the row.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchRawX = event.getRawX();
            touchRawY = event.getRawY();
        }
        MethodTrace.exit(103239);
        return false;
    }

    @Override
    public void onRequestPermissionTipsRead() {
        MethodTrace.enter(103242);
        // Uses the same tips key and permission that startRecordWithPermission checks.
        requestPermissionTipsRead("permission_tips_known_alarm_microphone", "android.permission.RECORD_AUDIO");
        MethodTrace.exit(103242);
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        MethodTrace.enter(103240);
        // Stops if the activity is gone. It then rechecks RECORD_AUDIO itself, rather than reading
        // the granted list, before opening the dialog for pendingRecordId.
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.exit(103240);
            return;
        }
        if (PermissionsUtilsKt.hasPermissions(this, "android.permission.RECORD_AUDIO")) {
            showRecordDialog();
        }
        MethodTrace.exit(103240);
    }

    @Override
    public void onPermissionDenied(List<String> permissions, boolean isNeverAsk) {
        MethodTrace.enter(103241);
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.exit(103241);
            return;
        }
        // Shows the settings-permission dialog on any denial, whether or not isNeverAsk is set.
        showSettingPermissionDialog(getString(StringRes.tpdownloader_download_permission_microphone_disable_tips));
        MethodTrace.exit(103241);
    }

    public final void showRecordDialog() {
        MethodTrace.enter(103244);
        // The dialog is titled with the matching type-2 file's name. For -1, or an id with no such
        // file, it uses the generic custom-ringtone string.
        GreeterFile targetFile = findFileById(pendingRecordId);
        SettingCustomRingtoneRecordDialog recordDialog = SettingCustomRingtoneRecordDialog.newRecordInstance(deviceForSetting.getDevID(),
                deviceForSetting.getChannelID(), deviceChannelId, 1, pendingRecordId, 0,
                targetFile != null ? targetFile.getName() : getString(StringRes.recognition_case_custom_ringtone), 15000);
        recordDialog.setResultListener(new SettingCustomRingtoneRecordDialog.RingtoneResultListener() {
            @Override
            public void onResult(SettingCustomRingtoneRecordDialog dialog, String uploadedId, String recordFilePath) {
                MethodTrace.enter(103201);
                // On a result the dialog is closed and the returned id becomes the candidate.
                // loadRingtoneList then reloads the list and applies that id with media source 3.
                dialog.dismiss();
                tempRingtoneId = Integer.valueOf(uploadedId);
                loadRingtoneList();
                MethodTrace.exit(103201);
            }
        }).show(getParentFragmentManager(), TAG);
        MethodTrace.exit(103244);
    }

    /**
     * Status callback from TPDownloadManager for the file sent by fetchRingtone. code is passed on
     * as the media id on success and as the error code on failure.
     */
    private void onDownloadCallback(int status, int code, long totalSize, String retryFlag, long retryIndex) {
        MethodTrace.enter(103256);
        TPLog.d(TAG, "download callback status:" + status + "-" + code + " thread:" + Thread.currentThread().getName());
        // Status 5 is success and 6 is failure; other statuses are only logged. Work is posted
        // to the view because this callback runs on the download thread.
        if (status == 5) {
            customRingtoneList.post(() -> onDownloadSucceeded(code));
        } else if (status == 6) {
            customRingtoneList.post(() -> onDownloadFailed(code));
        }
        MethodTrace.exit(103256);
    }

    public static void onDownloadProgress(int progress) {
    }

    /**
     * Removes the custom recording audioId. It makes audioId the candidate, deletes the record
     * dialog's temporary file in the background, and sends audioId through
     * ringtoneManager.setAudioSpeed, showing a loading indicator while the request runs.
     */
    public final void deleteCustomRecording(int audioId) {
        MethodTrace.enter(103245);
        tempRingtoneId = audioId;
        // The temporary file is deleted without waiting for the request's result.
        TPThreadUtils.INSTANCE.execute(() -> deleteTempRecordFile());
        TPLog.e("deleteCustomRecordedSound", "mTempRingtoneID: " + tempRingtoneId);
        ringtoneManager.setAudioSpeed(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, tempRingtoneId, deviceForSetting.isSupportAudioLib(), new ResponseCallback<Unit>() {

            @Override
            public void onRequest() {
                MethodTrace.enter(103202);
                showLoading("");
                MethodTrace.exit(103202);
            }

            @Override
            public void callback(int error, Unit result, String message) {
                MethodTrace.enter(103203);
                dismissLoading();
                if (error == 0) {
                    ringtoneAdapter.setData(getCustomRingtoneFiles());
                    // If the deleted recording was the selected one, the selection moves to a
                    // type-3 file from ringtoneFiles. With several such files, the last one in
                    // list order ends up selected.
                    if (selectedRingtoneId == tempRingtoneId) {
                        for (GreeterFile file : ringtoneFiles) {
                            if (file.getType() == 3) {
                                selectedRingtoneId = file.getIntID();
                                tempRingtoneId = selectedRingtoneId;
                                uploadedAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Clearing pendingRecordId makes the next recording a new one rather than an
                    // overwrite of the deleted id. The add row is then recomputed from the re-read
                    // config.
                    pendingRecordId = -1;
                    updateAddButtonVisibility(rootView);
                } else {
                    // The failure path restores the last confirmed selection.
                    tempRingtoneId = selectedRingtoneId;
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                }
                MethodTrace.exit(103203);
            }
        });
        MethodTrace.exit(103245);
    }

    /**
     * The loading indicator is shown on the calling thread before the asset copy and transfer
     * start on TPThreadUtils. It is dismissed on failure in handleDownloadResult, or by
     * setRingtone's callback after success.
     */
    public final void downloadRingtone(int audioId) {
        MethodTrace.enter(103247);
        showLoading("");
        TPThreadUtils.INSTANCE.execute(() -> fetchRingtone(audioId));
        MethodTrace.exit(103247);
    }

    /**
     * Runs on a background thread. It copies the matching bundled asset to disk, keeps its path
     * for onDestroy, and passes the path and audioId to TPDownloadManager.uploadPhotoFile;
     * progress goes to onDownloadProgress and status to onDownloadCallback.
     */
    private void fetchRingtone(int audioId) {
        MethodTrace.enter(103255);
        recordedFilePath = prepareAudioFile(audioId);
        TPDownloadManager.INSTANCE.uploadPhotoFile(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, recordedFilePath, 0, audioId, (progress) -> onDownloadProgress(progress),
                (status, code, totalSize, retry, retryIndex) -> onDownloadCallback(status, code, totalSize, retry, retryIndex));
        MethodTrace.exit(103255);
    }

    private void onDownloadSucceeded(int mediaId) {
        MethodTrace.enter(103258);
        handleDownloadResult(true, mediaId);
        MethodTrace.exit(103258);
    }

    private void onDownloadFailed(int errorCode) {
        MethodTrace.enter(103257);
        handleDownloadResult(false, errorCode);
        MethodTrace.exit(103257);
    }

    /**
     * On success the result value is ignored, and the candidate set by the row click is applied
     * with media source 2. On failure, -52409 and -600713 share one message, and -52420, -52421
     * and -52422 each have their own. Any other code is turned into text by
     * TPNetworkContext.getErrorMessage.
     */
    public final void handleDownloadResult(boolean success, int result) {
        MethodTrace.enter(103253);
        if (success) {
            setRingtone(tempRingtoneId, 2);
        } else {
            dismissLoading();
            if (result == -52409 || result == -600713) {
                showToast(getString(StringRes.tpdownloader_download_get_record_info_not_exist));
            } else if (result == -52420) {
                showToast(getString(StringRes.tpdownloader_download_err_device_version));
            } else if (result == -52421) {
                showToast(getString(StringRes.tpdownloader_download_err_device_limited));
            } else if (result == -52422) {
                showToast(getString(StringRes.tpdownloader_download_failed_tips));
            } else {
                showToast(TPNetworkContext.INSTANCE.getErrorMessage(result));
            }
        }
        MethodTrace.exit(103253);
    }

    /**
     * Finds the first asset under audios whose name contains the decimal text of audioId, and
     * copies it to app_pre.alaw in StoragePaths.ROOT_DIR. Matching is by substring, so audioId 5
     * also matches a name containing 15 if that name is listed first. Each call writes the same
     * target file.
     */
    public final String prepareAudioFile(int audioId) {
        MethodTrace.enter(103248);
        String sdcardFilePath = "";
        try {
            if (getContext() != null) {
                String[] audios = getContext().getAssets().list("audios");
                String filePath = "";
                String assetName = "";
                if (audios != null) {
                    for (String audio : audios) {
                        if (audio.contains(String.valueOf(audioId))) {
                            filePath = StoragePaths.ROOT_DIR + File.separator + "app_pre.alaw";
                            assetName = audio;
                            break;
                        }
                    }
                }
                // filePath and assetName are set together on a match, so this check fails only
                // when no asset matched.
                if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(assetName)) {
                    File targetFile = new File(filePath);
                    File parentFile = targetFile.getParentFile();
                    if (parentFile != null && !parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    FileUtilsKt.copyStreamToFile(FileUtilsKt.openAssetStream(getContext(), "audios", assetName), targetFile);
                }
                // The path is assigned only after the copy, so an IOException, a missing context
                // or no match each return an empty string.
                sdcardFilePath = filePath;
            }
        } catch (IOException e) {
            TPLog.e(TAG, e.toString());
        }
        MethodTrace.exit(103248);
        return sdcardFilePath;
    }

    /**
     * Deletes the record dialog's temporary file at
     * SettingCustomRingtoneRecordDialog.TEMP_RECORD_PATH if it exists. It is static because it
     * reads no fragment state.
     */
    public static void deleteTempRecordFile() {
        MethodTrace.enter(103259);
        File file = new File(SettingCustomRingtoneRecordDialog.TEMP_RECORD_PATH);
        if (file.exists()) {
            file.delete();
        }
        MethodTrace.exit(103259);
    }

    public final void showAddRingtoneMenu() {
        MethodTrace.enter(103251);
        // When deviceChannelId is 0, the user picks a source in SettingCustomRingtoneTypeDialog:
        // the cloud-voice choice starts a new recording and the SD-card choice opens the audio
        // library. The library and battery-doorbell callbacks do nothing. Any other channel id
        // goes straight to a new recording.
        if (deviceChannelId == 0) {
            SettingCustomRingtoneTypeDialog typeDialog = SettingCustomRingtoneTypeDialog.newInstance();
            typeDialog.setRingtoneTypeListener(new SettingCustomRingtoneTypeDialog.RingtoneTypeListener() {
                @Override
                public void onCloudVoiceClicked(@NonNull DialogFragment dialog, int uploadedId) {
                    MethodTrace.enter(103210);
                    dialog.dismiss();
                    startRecordWithPermission(-1);
                    MethodTrace.exit(103210);
                }

                @Override
                public void onSdCardVoiceClicked(@NonNull DialogFragment dialog, int uploadedId) {
                    MethodTrace.enter(103211);
                    dialog.dismiss();
                    launchAudioLibrary();
                    MethodTrace.exit(103211);
                }

                @Override
                public void onLibraryClicked(@NonNull DialogFragment dialog) {
                }

                @Override
                public void onBatteryDoorbellClicked(@NonNull DialogFragment dialog) {
                }
            });
            typeDialog.show(getParentFragmentManager(), typeDialog.getClass().getSimpleName());
        } else {
            startRecordWithPermission(-1);
        }
        MethodTrace.exit(103251);
    }

    public final void launchAudioLibrary() {
        MethodTrace.enter(103252);
        Bundle bundle = new Bundle();
        bundle.putInt("extra_text_to_voice_save_area", 0);
        bundle.putInt("extra_text_to_voice_upload_for", 0);
        // Request code 43 ties this launch to onActivityResult; both extras are passed as 0.
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(settingActivity, this, deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId, 43, bundle);
        MethodTrace.exit(103252);
    }

    /**
     * Sends ringtoneManager.setAudioEnabled with no loading indicator of its own. On success it
     * refreshes the custom list and the add row, then applies tempRingtoneId; on failure it rolls
     * the candidate back and shows the error.
     */
    public final void loadRingtoneList() {
        MethodTrace.enter(103250);
        ringtoneManager.setAudioEnabled(deviceForSetting.getDevID(), deviceForSetting.getChannelID(), deviceChannelId, deviceForSetting.isSupportAudioLib(), new ResponseCallback<Unit>() {

            @Override
            public void onRequest() {
            }

            @Override
            public void callback(int error, Unit result, String message) {
                MethodTrace.enter(103208);
                if (error == 0) {
                    ringtoneAdapter.setData(getCustomRingtoneFiles());
                    updateAddButtonVisibility(rootView);
                    // Applies the new recording with media source 3, the same source a tap on a
                    // type-2 row uses.
                    setRingtone(tempRingtoneId, 3);
                } else {
                    tempRingtoneId = selectedRingtoneId;
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                }
                MethodTrace.exit(103208);
            }
        });
        MethodTrace.exit(103250);
    }

    /**
     * The id goes in the enter slot when ringtoneType is 1 and in the leave slot when it is 2; the
     * other slot gets an empty string. For example, type 2 with id 7 sends an empty enter id and 7
     * as the leave id. Callers set tempRingtoneId first, because the callback works on it.
     */
    public final void setRingtone(int audioId, int mediaSource) {
        MethodTrace.enter(103249);
        ringtoneManager.setAudioVolume(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, mediaSource, ringtoneType == 1 ? String.valueOf(audioId) : "", ringtoneType == 2 ? String.valueOf(audioId) : "",
                deviceForSetting.isSupportAudioLib(), new ResponseCallback<Unit>() {

                    @Override
                    public void onRequest() {
                        MethodTrace.enter(103205);
                        showLoading("");
                        MethodTrace.exit(103205);
                    }

                    @Override
                    public void callback(int error, Unit result, String message) {
                        MethodTrace.enter(103206);
                        dismissLoading();
                        if (error == 0) {
                            // Commit step: the candidate becomes the confirmed id. The add row is
                            // recomputed because a new recording may have reached the limit.
                            // refreshViews below runs on both paths.
                            selectedRingtoneId = tempRingtoneId;
                            updateAddButtonVisibility(rootView);
                        } else {
                            tempRingtoneId = selectedRingtoneId;
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                        }
                        refreshViews();
                        MethodTrace.exit(103206);
                    }
                });
        MethodTrace.exit(103249);
    }

    public final void startRecordWithPermission(int audioId) {
        MethodTrace.enter(103243);
        // pendingRecordId is stored first because showRecordDialog may run later, from
        // onPermissionGranted. With the permission already held, the dialog opens at once. If the
        // microphone tips have not been marked known, the tips dialog comes first; otherwise the
        // system permission request is made.
        pendingRecordId = audioId;
        if (PermissionsUtilsKt.hasPermissions(this, "android.permission.RECORD_AUDIO")) {
            showRecordDialog();
        } else if (!isRequestPermissionTipsKnown(getActivity(), "permission_tips_known_alarm_microphone")) {
            showRequestPermissionTipsDialog(getString(StringRes.setting_microphone_permission_dialog_desc));
        } else {
            PermissionsUtilsKt.requestPermission(this, this, "android.permission.RECORD_AUDIO");
        }
        MethodTrace.exit(103243);
    }

    /**
     * Re-reads the greeter config on every call, so callers see recordings added or removed since
     * initData. It keeps only the type-2 files of the current greeter type.
     */
    public final List<GreeterFile> getCustomRingtoneFiles() {
        MethodTrace.enter(103232);
        List<GreeterFile> files = new ArrayList<>();
        GreeterBean greeterBean = GreeterConfig.Companion.getInstance().copy();
        for (GreeterFile file : greeterBean.getGreeterFiles(ringtoneType == 1)) {
            if (file.getType() == 2) {
                files.add(file);
            }
        }
        MethodTrace.exit(103232);
        return files;
    }

    /**
     * Linear search of the type-2 files; returns null for -1 or any id not found.
     */
    public final GreeterFile findFileById(int audioId) {
        MethodTrace.enter(103233);
        for (GreeterFile file : getCustomRingtoneFiles()) {
            if (file.getIntID() == audioId) {
                MethodTrace.exit(103233);
                return file;
            }
        }
        MethodTrace.exit(103233);
        return null;
    }

    public final void updateAddButtonVisibility(@NonNull View rootView) {
        MethodTrace.enter(103235);
        List<GreeterFile> files = getCustomRingtoneFiles();
        AlarmAudioTypeCapabilityBean capability = SettingManagerContext.INSTANCE.getAlarmAudioTypeCapability(deviceSettingCategory);
        if (capability != null) {
            int maxCount = capability.getUserDefAudioAlarmMaxNum();
            // The add row, and the custom list with it, show while the recording count is below
            // getUserDefAudioAlarmMaxNum. For example, a maximum of 3 with 2 recordings shows the
            // row, and 3 recordings hides it. With no capability for deviceSettingCategory the row
            // is hidden.
            if (files.size() < maxCount) {
                TPViewUtils.setVisibility(View.VISIBLE, rootView.findViewById(ViewIds.add_ringtone_layout), ringtoneList);
            } else {
                TPViewUtils.setVisibility(View.GONE, rootView.findViewById(ViewIds.add_ringtone_layout));
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, rootView.findViewById(ViewIds.add_ringtone_layout));
        }
        MethodTrace.exit(103235);
    }

    /**
     * Row adapter for the custom recordings. Its fragment field lets RingtoneLongClickListener and
     * the menu listeners reach popupWindow, the touch coordinates, and the delete and record
     * actions.
     */
    public class CustomRingtoneAdapter extends BaseRecyclerAdapter<GreeterFile> {

        final SettingRingtoneListFragment fragment;

        public CustomRingtoneAdapter(Context context, int layoutId) {
            super(context, layoutId);
            this.fragment = SettingRingtoneListFragment.this;
        }

        @Override
        public void convert(final BaseRecyclerViewHolder holder, int position) {
            MethodTrace.enter(103217);
            final GreeterFile greeterFile = items.get(position);
            final ImageView sdCardIcon = holder.getView(ViewIds.item_record_iv);
            final TextView fileName = holder.getView(ViewIds.item_name_tv);
            final ImageView checkIcon = holder.getView(ViewIds.item_check_iv);

            // An empty name falls back to the generic custom-ringtone label.
            TPViewUtils.setText(fileName, greeterFile.getName().isEmpty() ? SettingRingtoneListFragment.this.getString(StringRes.recognition_case_custom_ringtone) : greeterFile.getName());
            // The check mark follows selectedRingtoneId, so it only moves after a finished request
            // refreshes the views.
            TPViewUtils.setVisibility(selectedRingtoneId == greeterFile.getIntID() ? View.VISIBLE : View.GONE, checkIcon);
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MethodTrace.enter(103212);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    tempRingtoneId = greeterFile.getIntID();
                    // Media source by file type: type 2 gives 3, type 1 gives 2, and any other
                    // type gives 1.
                    int mediaSource = greeterFile.getType() == 2 ? 3 : (greeterFile.getType() == 1 ? 2 : 1);
                    setRingtone(greeterFile.getIntID(), mediaSource);
                    MethodTrace.exit(103212);
                }
            });
            // The touch listener records the press position that the long-press popup uses.
            holder.itemView.setOnTouchListener(fragment);
            holder.itemView.setOnLongClickListener(new RingtoneLongClickListener(this, greeterFile));
            sdCardIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MethodTrace.enter(103216);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    // The record icon re-records over this row's id instead of starting a new
                    // recording.
                    startRecordWithPermission(greeterFile.getIntID());
                    MethodTrace.exit(103216);
                }
            });
            MethodTrace.exit(103217);
        }
    }

    /**
     * Caches the name and check-mark views of one row in the second list.
     */
    public static class RingtoneViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView iconView;

        public RingtoneViewHolder(@NonNull View itemView) {
            super(itemView);
            MethodTrace.enter(103224);
            this.titleView = itemView.findViewById(ViewIds.ringtone_name_tv);
            this.iconView = itemView.findViewById(ViewIds.ringtone_check_iv);
            MethodTrace.exit(103224);
        }
    }

    /**
     * Adapter for the second list. It reads ringtoneFiles directly, and its rows are rebound when
     * refreshViews calls notifyDataSetChanged.
     */
    public class UploadedRingtoneAdapter extends RecyclerView.Adapter<RingtoneViewHolder> {

        @Override
        public int getItemCount() {
            MethodTrace.enter(103219);
            int uploadedCount = ringtoneFiles.size();
            MethodTrace.exit(103219);
            return uploadedCount;
        }

        @NonNull
        @Override
        public RingtoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            MethodTrace.enter(103220);
            View view = LayoutInflater.from(SettingRingtoneListFragment.this.getActivity()).inflate(ResourceIds2.item_ringtone, parent, false);
            RingtoneViewHolder holder = new RingtoneViewHolder(view);
            MethodTrace.exit(103220);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RingtoneViewHolder holder, int position) {
            MethodTrace.enter(103221);
            final int index = position;
            final GreeterFile greeterFile = ringtoneFiles.get(index);

            holder.titleView.setText(ringtoneFiles.get(index).getName());
            holder.iconView.setVisibility(ringtoneFiles.get(index).getIntID() == selectedRingtoneId ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MethodTrace.enter(103218);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    tempRingtoneId = greeterFile.getIntID();
                    // Type-3 entries are applied directly with media source 1. Any other type is
                    // first copied from bundled assets and sent through downloadRingtone, then
                    // applied with media source 2.
                    if (greeterFile.getType() == 3) {
                        setRingtone(tempRingtoneId, 1);
                    } else {
                        downloadRingtone(tempRingtoneId);
                    }
                    MethodTrace.exit(103218);
                }
            });
            MethodTrace.exit(103221);
        }
    }
}
