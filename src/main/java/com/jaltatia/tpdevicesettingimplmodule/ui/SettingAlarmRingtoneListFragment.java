/*
 * Lists system and custom ringtones for a device setting and lets the user pick, test, add, rename
 * and delete them. On view creation the fragment gets a RingtoneSettingViewModel, observes its
 * results, reads its arguments in initData, and only then builds the adapter. The adapter, the
 * item decoration and this fragment all read the view model's two lists, and the fragment edits
 * the custom list in place and then notifies the adapter. fromType splits the behavior: for 1, 2
 * or 3 a tap asks the device to test the ringtone and the choice is returned to the host activity
 * on leaving, while for 0 each tap is written to the device at once through AudioApi. New custom
 * ringtones come either from an in-app recording, which needs the microphone permission, or from a
 * modify activity whose result arrives in onActivityResult.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.ResponseCallback;
import app.track2.TrackProxy;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean;
import com.jaltatia.tpdevicesettingimplmodule.R;
import com.jaltatia.tpdevicesettingimplmodule.bean.GreeterBean;
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.PicEditTextDialog;
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow;

import devicesetting.AudioApi;
import devicesetting.GreeterConfig;
import devicesetting.SettingAudioManagerImp;
import devicesetting.adapter.RingtoneItemDecoration;
import devicesetting.adapter.RingtoneSettingViewModel;

import java.util.List;

import kotlin.Pair;

import tracelog.MethodTrace;

import ui.binding2.RecyclerListBinding;

/**
 * 铃声选择列表Fragment
 */
public class SettingAlarmRingtoneListFragment extends BaseModifyDeviceSettingInfoFragment<RecyclerListBinding>
        implements View.OnClickListener {

    /**
     * The simple class name, set in the static block. It is the log tag and also the fragment
     * manager tag for the dialogs shown here.
     */
    public static final String TAG;

    /**
     * Passed to the modify activity in openSaveArea and matched in onActivityResult, so only that
     * activity's result adds a ringtone.
     */
    private static final int MODIFY_AUDIO_REQUEST_CODE = 43;

    static {
        MethodTrace.begin(99114);
        TAG = SettingAlarmRingtoneListFragment.class.getSimpleName();
        MethodTrace.end(99114);
    }

    public RecyclerView recyclerView;
    public AudioRingtoneAdapter adapter;
    // 是否是从哪个入口进入的
    public int fromType;
    /**
     * Read from "extra_dir", default 3. Value 1 selects the enter id and 2 the leave id in
     * initData, initTitleBar and applyRingtone; 3 matches neither branch in those methods.
     */
    public int audioDirection;
    /**
     * Read from "extra_vol", or -1 when there are no arguments. It is passed unchanged to
     * testAudio.
     */
    public int volume;
    /**
     * Both counters start from the view model observers, rise in addCustomRingtone, fall in
     * handleDeleteResult, and are handed to the source type dialog.
     */
    public int devCustomCount = 0;
    public int cloudCustomCount = 0;
    /**
     * True when deviceChannelId is non-zero. chooseRingtoneSource then skips the source dialog and
     * records with ringtoneType 0.
     */
    public boolean hasChannel;
    /**
     * The id the adapter starts with as selected. "0" means none; any other non-empty value is
     * converted from alarm clock form in initData.
     */
    public String initialAudioId;
    public FingertipPopupWindow popupWindow;
    /**
     * Holds the rename dialog's text until handleEditResult writes it into the bean after a
     * success code.
     */
    public String editedName;
    // 编辑列表item index
    public int editIndex;
    /**
     * The source picked in the type dialog. Value 1 makes new beans audio type 4 and counts them
     * as cloud; any other value gives audio type 2 and counts them as device.
     */
    public int ringtoneType;
    public RingtoneSettingViewModel viewModel;
    /**
     * Index into the custom list of the item being deleted. The item stays in the list until
     * handleDeleteResult reads it.
     */
    public int pendingIndex;
    /**
     * In fromType 0, the id that was selected before a device write. applyRingtone puts it back if
     * the write fails.
     */
    public String currentAudioId;
    /**
     * The adapter row of the newest choice. It is redrawn after a successful applyRingtone.
     */
    public int selectedAdapterPosition;
    public String selectedAudioId;

    /**
     * Used for the two direct device writes, applyRingtone and syncAudioEnabled, which do not go
     * through the view model.
     */
    public final AudioApi audioApi = SettingAudioManagerImp.INSTANCE;

    @Override
    public RecyclerListBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(99099);
        RecyclerListBinding binding = createBinding(inflater, container);
        MethodTrace.end(99099);
        return binding;
    }

    public RecyclerListBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(99076);
        RecyclerListBinding binding = RecyclerListBinding.inflate(inflater, container, false);
        MethodTrace.end(99076);
        return binding;
    }

    /**
     * Acts only on request code 43 with result 1 and non-null data. The id and name extras go to
     * addCustomRingtone, which uses the ringtoneType stored when the SD card option was picked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.begin(99074);
        super.onActivityResult(requestCode, resultCode, data);
        TPLog.d(TAG, "onActivityResult:" + requestCode + "-" + resultCode);
        if (requestCode == MODIFY_AUDIO_REQUEST_CODE) {
            if (resultCode == 1 && data != null) {
                addCustomRingtone(data.getStringExtra("setting_audio_lib_audio_id"), data.getStringExtra("setting_audio_lib_audio_name"));
            }
        }
        MethodTrace.end(99074);
    }

    /**
     * The view model must exist before startObserve and initData. initData must run before
     * initRecyclerView, because the title bar reads fromType and the adapter reads initialAudioId,
     * both set in initData.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        MethodTrace.begin(99073);
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(RingtoneSettingViewModel.class);
        startObserve();
        initData();
        initRecyclerView(view);
        MethodTrace.end(99073);
    }

    /**
     * Binds each view model result to a handler on the view lifecycle owner, so no handler runs
     * after the view is destroyed.
     */
    public final void startObserve() {
        MethodTrace.begin(99077);
        viewModel.getPageState().observe(getViewLifecycleOwner(), integerListPair -> handleListResult(integerListPair));
        viewModel.getLoading().observe(getViewLifecycleOwner(), aBoolean -> handleLoading(aBoolean));
        viewModel.getTestResult().observe(getViewLifecycleOwner(), integer -> handleTestResult(integer));
        viewModel.getEditResult().observe(getViewLifecycleOwner(), integer -> handleEditResult(integer));
        viewModel.getDeleteResult().observe(getViewLifecycleOwner(), integer -> handleDeleteResult(integer));
        viewModel.getCloudCustomCount().observe(getViewLifecycleOwner(), integer -> handleCloudCustomCount(integer));
        viewModel.getDevCustomCount().observe(getViewLifecycleOwner(), integer -> handleDevCustomCount(integer));
        MethodTrace.end(99077);
    }

    private void handleDevCustomCount(Integer count) {
        MethodTrace.begin(99101);
        this.devCustomCount = count;
        MethodTrace.end(99101);
    }

    private void handleCloudCustomCount(Integer count) {
        MethodTrace.begin(99102);
        this.cloudCustomCount = count;
        MethodTrace.end(99102);
    }

    /**
     * A result of 0 means the rename succeeded. The saved name is then written into the custom
     * bean at editIndex and only that row is redrawn, using list type 1 for the custom list. Any
     * other code shows its error text.
     */
    private void handleEditResult(Integer result) {
        MethodTrace.begin(99103);
        dismissLoading();
        if (result == 0) {
            viewModel.getCustomRingtones().get(editIndex).setAudioName(editedName);
            adapter.notifyItemChanged(adapter.toAdapterPosition(1, editIndex));
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(result));
        }
        MethodTrace.end(99103);
    }

    /**
     * Codes 0 and -67606 show nothing; every other code shows its error text.
     */
    private void handleTestResult(Integer result) {
        MethodTrace.begin(99104);
        dismissLoading();
        if (result != 0 && result != -67606) {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(result));
        }
        MethodTrace.end(99104);
    }

    private void handleLoading(Boolean loading) {
        MethodTrace.begin(99105);
        if (loading) {
            dismissLoading();
        }
        MethodTrace.end(99105);
    }

    /**
     * The first value of the pair is the error code. On 0 the whole list is redrawn, because
     * either list may have changed. The second value is not read here.
     */
    private void handleListResult(Pair<Integer, Integer> integerListPair) {
        MethodTrace.begin(99106);
        if (integerListPair.getFirst() == 0) {
            adapter.notifyDataSetChanged();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(integerListPair.getFirst()));
        }
        MethodTrace.end(99106);
    }

    /**
     * Builds the adapter on the view model's lists and routes its taps, long presses and "more"
     * clicks back into this fragment.
     */
    public final void initRecyclerView(View rootView) {
        MethodTrace.begin(99081);
        initTitleBar();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_recycler_list_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(settingActivity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AudioRingtoneAdapter(viewModel.getSystemRingtones(), viewModel.getCustomRingtones(), initialAudioId, deviceChannelId, new AudioRingtoneAdapter.OnAudioRingtoneListener() {
            @Override
            public void onNoneSelected() {
                MethodTrace.begin(99059);
                // The "none" row is passed on as list type -1 and index -1.
                applySelection(-1, -1);
                MethodTrace.end(99059);
            }

            @Override
            public void onItemSelected(int listType, int index) {
                MethodTrace.begin(99060);
                applySelection(listType, index);
                MethodTrace.end(99060);
            }

            @Override
            public void onItemLongPress(int index, View anchor, int x, int y) {
                // Long press is used only on custom rows: rename and delete both index
                // getCustomRingtones. It returns at once if the fragment has no activity.
                MethodTrace.begin(99061);
                if (getActivity() == null) {
                    MethodTrace.end(99061);
                    return;
                }
                View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_item_popup_delete_rename, recyclerView, false);
                TextView tvDelete = (TextView) contentView.findViewById(R.id.item_popup_delete);
                TextView tvRename = (TextView) contentView.findViewById(R.id.item_popup_rename);
                tvDelete.setOnClickListener(v -> onDeleteClicked(index, v));
                tvRename.setOnClickListener(v -> onRenameClicked(index, v));
                tvRename.setText(getString(R.string.setting_option_rename));
                // Kept in a field so that the delete and rename handlers can close it.
                popupWindow = new FingertipPopupWindow(getActivity(), contentView, anchor, x, y);
                MethodTrace.end(99061);
            }

            private void onRenameClicked(int index, View v) {
                MethodTrace.begin(99063);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Stored before the dialog opens, because handleEditResult uses it only after the
                // server replies.
                editIndex = index;
                showRenameDialog(viewModel.getCustomRingtones().get(index));
                MethodTrace.end(99063);
            }

            private void onDeleteClicked(int index, View v) {
                MethodTrace.begin(99064);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Only the index is stored here. The bean is removed later, in handleDeleteResult,
                // and only on success.
                pendingIndex = index;
                deleteRingtone(viewModel.getCustomRingtones().get(index));
                MethodTrace.end(99064);
            }

            @Override
            public void onMoreClicked() {
                MethodTrace.begin(99062);
                chooseRingtoneSource();
                MethodTrace.end(99062);
            }
        });
        recyclerView.setAdapter(adapter);
        // The decoration gets the same two lists the adapter uses.
        recyclerView.addItemDecoration(new RingtoneItemDecoration(viewModel.getSystemRingtones(), viewModel.getCustomRingtones()));
        MethodTrace.end(99081);
    }

    /**
     * With no arguments the defaults are id "0", fromType 1, direction 3 and volume -1.
     */
    public final void initData() {
        MethodTrace.begin(99080);
        // 传递音频类型以及内容参数
        Bundle arguments = getArguments();
        if (arguments != null) {
            initialAudioId = arguments.getString("setting_audio_lib_audio_id", "0");
            fromType = arguments.getInt("extra_from", 1);
            audioDirection = arguments.getInt("extra_dir", 3);
            volume = arguments.getInt("extra_vol", -1);
        } else {
            initialAudioId = "0";
            fromType = 1;
            audioDirection = 3;
            volume = -1;
        }
        // For fromType 0 the starting id comes from a copy of GreeterConfig: the enter id when
        // direction is 1, otherwise the leave id, including for direction 3.
        if (fromType == 0) {
            GreeterBean greeterBean = GreeterConfig.Companion.getInstance().copy();
            initialAudioId = audioDirection == 1 ? greeterBean.getEnterID() : greeterBean.getLeaveID();
        }
        // Empty and "0" are left as they are. Every other id is stripped down to the plain audio
        // id the adapter matches against.
        if (!TextUtils.isEmpty(initialAudioId) && !initialAudioId.equals("0")) {
            initialAudioId = AudioRingtoneAdjustBean.getAudioIDFromAudioAlarmClockID(initialAudioId);
        }
        hasChannel = deviceChannelId != 0;
        // The spinner is shown before the list request goes out.
        showLoading("");
        viewModel.reqList(deviceForSetting.getDevID(), deviceForSetting.getChannelID(), deviceChannelId, fromType, audioDirection);
        MethodTrace.end(99080);
    }

    /**
     * Starts from the alarm title. fromType 0 with direction 3, and fromType 1, keep that default.
     */
    public final void initTitleBar() {
        MethodTrace.begin(99082);
        String centerText = getString(R.string.setting_preference_key_preference_title_alarm);
        if (fromType == 0) {
            if (audioDirection == 1) {
                centerText = getString(R.string.setting_greeter_enter);
            } else if (audioDirection == 2) {
                centerText = getString(R.string.setting_greeter_leave);
            }
        } else if (fromType == 2) {
            centerText = getString(R.string.setting_preference_key_preference_title_battery_chime);
        } else if (fromType == 3) {
            centerText = getString(R.string.setting_chime_alarm);
        }
        titleBar.updateCenterText(centerText, androidx.core.content.ContextCompat.getColor(requireContext(), R.color.title_bar_text));
        // Passing this fragment routes the back arrow to onClick.
        titleBar.updateLeftImage(this);
        MethodTrace.end(99082);
    }

    /**
     * Passes the chosen source type in the bundle. The picked audio comes back through request
     * code 43.
     */
    public final void openSaveArea(int ringtoneType) {
        MethodTrace.begin(99084);
        Bundle bundle = new Bundle();
        bundle.putInt("extra_text_to_voice_save_area", ringtoneType);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(settingActivity, this, deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId, MODIFY_AUDIO_REQUEST_CODE, bundle);
        MethodTrace.end(99084);
    }

    /**
     * For fromType 1, 2 or 3 it returns the selected ringtone's alarm clock id and name with
     * result 1, or "0" and an empty name when nothing is selected. fromType 0 just finishes,
     * because each choice was already written.
     */
    public final void finishWithResult() {
        MethodTrace.begin(99091);
        if (fromType == 1 || fromType == 2 || fromType == 3) {
            Intent intent = new Intent();
            AudioRingtoneAdjustBean selectedRingtone = adapter.getSelectedRingtone();
            String alarmClockAudioId = "0";
            String name = "";
            if (selectedRingtone != null) {
                alarmClockAudioId = selectedRingtone.getAlarmClockAudioID();
                name = selectedRingtone.getAudioName();
            }
            intent.putExtra("setting_audio_lib_audio_id", alarmClockAudioId);
            intent.putExtra("setting_audio_lib_audio_name", name);
            settingActivity.setResult(1, intent);
        }
        settingActivity.finish();
        MethodTrace.end(99091);
    }

    /**
     * For fromType 1, 2 or 3, the row the adapter reports as selected is redrawn, together with
     * row 0 for "none" or the new row, and then a test is requested. Example: a custom bean of
     * audio type 4 at index 2 redraws toAdapterPosition(1, 2) and tests with type 2; every other
     * audio type tests with type 1.
     */
    public final void applySelection(int listType, int index) {
        MethodTrace.begin(99095);
        if (fromType == 1 || fromType == 2 || fromType == 3) {
            int selectedPosition = adapter.getSelectedPosition();
            adapter.notifyItemChanged(selectedPosition);

            if (listType == -1 || index == -1) {
                adapter.notifyItemChanged(0);
                MethodTrace.end(99095);
                return;
            }

            adapter.notifyItemChanged(adapter.toAdapterPosition(listType, index));

            AudioRingtoneAdjustBean ringtone;
            if (listType == 0) {
                ringtone = viewModel.getSystemRingtones().get(index);
            } else {
                ringtone = viewModel.getCustomRingtones().get(index);
            }
            int type = ringtone.getAudioType() == 4 ? 2 : 1;
            showLoading("");
            viewModel.testAudio(deviceForSetting.getDevID(), deviceForSetting.getChannelID(), deviceChannelId, ringtone.getAudioID(), type, volume);
        }

        // For fromType 0 this captures the id the adapter reports as selected at this point, so
        // that applyRingtone can restore it if the write fails.
        if (fromType == 0) {
            selectedAdapterPosition = adapter.toAdapterPosition(listType, index);
            currentAudioId = resolveCurrentAudioId();
            if (listType != -1 && index != -1) {
                AudioRingtoneAdjustBean selectedRingtone;
                if (listType == 0) {
                    selectedRingtone = viewModel.getSystemRingtones().get(index);
                } else {
                    selectedRingtone = viewModel.getCustomRingtones().get(index);
                }
                selectedAudioId = selectedRingtone.getAudioID();
                // 铃声的音频类型转换为设置接口使用的类型
                int type = 0;
                // Audio type 2 becomes 3, 3 becomes 1 and 4 stays 4. Any other audio type is sent
                // as 0.
                switch (selectedRingtone.getAudioType()) {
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
                applyRingtone(selectedAudioId, type);
            } else {
                // Choosing "none" writes id "0" with type 0.
                selectedAudioId = "0";
                applyRingtone(selectedAudioId, 0);
            }
        }
        MethodTrace.end(99095);
    }

    /**
     * Opens the record dialog. Its source argument is 2 when ringtoneType is 1, and 1 otherwise.
     * The default name is used when editIndex is -1; otherwise the dialog gets the current name of
     * that custom item. A finished recording closes the dialog and is added as a new custom
     * ringtone.
     */
    public final void startRecording() {
        MethodTrace.begin(99090);
        String recordName = editIndex != -1 ? viewModel.getCustomRingtones().get(editIndex).getAudioName() : getString(R.string.audio_record_default_name);
        SettingCustomRingtoneRecordDialog.newRecordInstance(deviceForSetting.getDevID(), deviceForSetting.getChannelID(), deviceChannelId, ringtoneType == 1 ? 2 : 1, -1, 4, editIndex == -1 ? getString(R.string.audio_record_default_name) : recordName, 15 * 1000).setResultListener((d, audioId, audioName) -> {
            MethodTrace.begin(99067);
            d.dismiss();
            addCustomRingtone(audioId, audioName);
            MethodTrace.end(99067);
        }).show(getParentFragmentManager(), TAG);
        MethodTrace.end(99090);
    }

    /**
     * editIndex is reset so that the recording is treated as new. Without a channel, the type
     * dialog gets both counters: the cloud option leads to recording after the permission check,
     * and the SD card option leads to the modify activity. With a channel, the ringtone is
     * recorded as a device type directly.
     */
    public final void chooseRingtoneSource() {
        MethodTrace.begin(99083);
        editIndex = -1;
        if (!hasChannel) {
            SettingCustomRingtoneTypeDialog d = SettingCustomRingtoneTypeDialog.newCloudInstance(cloudCustomCount, devCustomCount);
            d.setRingtoneTypeListener(new SettingCustomRingtoneTypeDialog.RingtoneTypeListener() {
                @Override
                public void onLibraryClicked(DialogFragment dialogFragment) {

                }

                @Override
                public void onBatteryDoorbellClicked(DialogFragment dialogFragment) {

                }

                @Override
                public void onCloudVoiceClicked(DialogFragment dialogFragment, int type) {
                    MethodTrace.begin(99065);
                    dialogFragment.dismiss();
                    ringtoneType = type;
                    checkRecordPermission();
                    MethodTrace.end(99065);
                }

                @Override
                public void onSdCardVoiceClicked(DialogFragment dialogFragment, int type) {
                    MethodTrace.begin(99066);
                    dialogFragment.dismiss();
                    ringtoneType = type;
                    openSaveArea(type);
                    MethodTrace.end(99066);
                }
            });
            d.show(getParentFragmentManager(), d.getClass().getSimpleName());
        } else {
            ringtoneType = 0;
            checkRecordPermission();
        }
        MethodTrace.end(99083);
    }

    /**
     * The dialog opens with the current name already filled in. Confirming it leads to
     * onRenameConfirmed with the same bean.
     */
    public final void showRenameDialog(AudioRingtoneAdjustBean ringtone) {
        MethodTrace.begin(99096);
        CommonWithPicEditTextDialog.newInstanceWithContent(getString(R.string.setting_rename_name), true, false, 3, ringtone.getAudioName()).setOnConfirmClickListener(dialog -> onRenameConfirmed(ringtone, dialog)).show(getParentFragmentManager(), TAG);
        MethodTrace.end(99096);
    }

    /**
     * The bean is not changed here. Only editedName is stored, and handleEditResult applies it on
     * success.
     */
    private void onRenameConfirmed(AudioRingtoneAdjustBean ringtone, PicEditTextDialog dialog) {
        MethodTrace.begin(99100);
        dialog.dismiss();
        editedName = dialog.getEditText().getText();
        submitRename(ringtone);
        MethodTrace.end(99100);
    }

    /**
     * Appends the bean after the existing custom items and makes it the selection. Example: with
     * three custom items, position is toAdapterPosition(1, 2) + 1, the row after the last custom
     * one. In fromType 0 the new ringtone is also written: a cloud bean, audio type 4, is sent as
     * type 4, and a device bean, audio type 2, is sent as 3, the same mapping applySelection uses.
     */
    public final void addCustomRingtone(String audioId, String audioName) {
        MethodTrace.begin(99078);
        // 新增自定义铃声，并在列表中选中
        if (ringtoneType == 1) {
            cloudCustomCount += 1;
        } else {
            devCustomCount += 1;
        }
        AudioRingtoneAdjustBean audio = new AudioRingtoneAdjustBean(ringtoneType == 1 ? 4 : 2, audioId, audioName);
        // Computed before the add, so size - 1 still points at the last existing custom item.
        int position = adapter.toAdapterPosition(1, viewModel.getCustomRingtones().size() - 1) + 1;
        // The selection is set by id before the bean is in the list. getSelectedPosition changes
        // only when a row is bound, so on the next lines it still gives the previous selection's row.
        adapter.setSelectedId(audio.getAudioID());
        if (fromType == 0) {
            selectedAdapterPosition = position;
            selectedAudioId = audioId;
            currentAudioId = resolveCurrentAudioId();
            applyRingtone(audioId, ringtoneType == 1 ? 4 : 3);

            // In fromType 0 it is followed by a separate enable request, which shows a toast only
            // on error.
            syncAudioEnabled();
        }
        adapter.notifyItemChanged(adapter.getSelectedPosition());
        // The bean enters the list only after the old row has been redrawn, and before
        // notifyItemInserted, so the adapter's count matches the insertion.
        viewModel.getCustomRingtones().add(audio);
        adapter.notifyItemInserted(position);
        adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position + 1);
        MethodTrace.end(99078);
    }

    public final void submitRename(AudioRingtoneAdjustBean ringtone) {
        MethodTrace.begin(99097);
        showLoading("");
        // The flag is true for any audio type other than 4, the cloud type.
        viewModel.reqEditRingtone(deviceForSetting.getDevID(), deviceForSetting.getChannelID(), deviceChannelId, ringtone.getAudioType() != 4, ringtone.getAudioID(), editedName);
        MethodTrace.end(99097);
    }

    /**
     * Sends the device's audio lib support flag. A success changes nothing on screen; a non-zero
     * code shows its error text.
     */
    public final void syncAudioEnabled() {
        MethodTrace.begin(99092);
        audioApi.setAudioEnabled(deviceForSetting.getDevID(), deviceForSetting.getChannelID(), deviceChannelId, deviceForSetting.isSupportAudioLib(), new ResponseCallback<kotlin.Unit>() {
            @Override
            public void callback(int err, kotlin.Unit data, String msg) {
                MethodTrace.begin(99069);
                onResult(err, data, msg);
                MethodTrace.end(99069);
            }

            @Override
            public void onRequest() {
            }

            public void onResult(int err, kotlin.Unit data, String msg) {
                MethodTrace.begin(99068);
                if (err != 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(err));
                }
                MethodTrace.end(99068);
            }
        });
        MethodTrace.end(99092);
    }

    /**
     * The id goes in the enter slot when direction is 1 and in the leave slot when it is 2, and
     * the other slot gets an empty string; direction 3 sends both empty. The spinner starts in
     * onRequest and stops in onResult.
     */
    public final void applyRingtone(String audioId, int type) {
        MethodTrace.begin(99098);
        audioApi.setAudioVolume(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, type, audioDirection == 1 ? audioId : "", audioDirection == 2 ? audioId : "", deviceForSetting.isSupportAudioLib(), new ResponseCallback<kotlin.Unit>() {
            @Override
            public void callback(int err, kotlin.Unit data, String msg) {
                MethodTrace.begin(99072);
                onResult(err, data, msg);
                MethodTrace.end(99072);
            }

            @Override
            public void onRequest() {
                MethodTrace.begin(99070);
                showLoading("");
                MethodTrace.end(99070);
            }

            public void onResult(int err, kotlin.Unit data, String msg) {
                MethodTrace.begin(99071);
                dismissLoading();
                if (err != 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(err));
                    // On failure the earlier selection is restored and the whole list is redrawn.
                    // On success only the old and the new rows are redrawn.
                    adapter.setSelectedId(currentAudioId);
                    adapter.notifyDataSetChanged();
                } else {
                    int oldSelectedPosition = adapter.getSelectedPosition();
                    adapter.notifyItemChanged(oldSelectedPosition);
                    adapter.notifyItemChanged(selectedAdapterPosition);
                }
                MethodTrace.end(99071);
            }
        });
        MethodTrace.end(99098);
    }


    public final void deleteRingtone(AudioRingtoneAdjustBean ringtone) {
        MethodTrace.begin(99093);
        showLoading("");
        // The flag means "not audio type 4", the same rule submitRename uses.
        viewModel.reqDeleteRingtone(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, ringtone.getAudioType() != 4, fromType, ringtone.getAudioID());
        MethodTrace.end(99093);
    }

    /**
     * Returns "0" when nothing is selected; otherwise the plain audio id, not the alarm clock
     * form.
     */
    public final String resolveCurrentAudioId() {
        MethodTrace.begin(99079);
        AudioRingtoneAdjustBean selectedRingtone = adapter.getSelectedRingtone();
        String audioId = selectedRingtone == null ? "0" : selectedRingtone.getAudioID();
        MethodTrace.end(99079);
        return audioId;
    }

    /**
     * On success, if the deleted bean is the current selection, the selection moves first, while
     * the bean is still at pendingIndex. For fromType 0 the first system ringtone of audio type 3
     * is selected and written with type 1. currentAudioId is set to "0", so a failed write falls
     * back to none; if no such ringtone exists, the selection is left unchanged.
     */
    public final void handleDeleteResult(int errCode) {
        MethodTrace.begin(99094);
        dismissLoading();
        if (errCode == 0) {
            // 删除：如果是当前选中，先切换选中的铃声，再从列表中删除
            AudioRingtoneAdjustBean selectedRingtone = adapter.getSelectedRingtone();
            if (selectedRingtone != null && selectedRingtone.getAudioID().equals(viewModel.getCustomRingtones().get(pendingIndex).getAudioID())) {
                if (fromType == 0) {
                    for (int i = 0; i < viewModel.getSystemRingtones().size(); i++) {
                        if (viewModel.getSystemRingtones().get(i).getAudioType() == 3) {
                            adapter.setSelectedId(viewModel.getSystemRingtones().get(i).getAudioID());
                            selectedAdapterPosition = adapter.toAdapterPosition(0, i);
                            currentAudioId = "0";
                            adapter.notifyItemChanged(selectedAdapterPosition);
                            applyRingtone(viewModel.getSystemRingtones().get(i).getAudioID(), 1);
                            break;
                        }
                    }
                } else {
                    // Picks a neighbour: the previous custom item, otherwise index 1 if there are
                    // at least two items, otherwise none on row 0. Example: deleting index 0 of
                    // three items selects index 1, which becomes index 0 after the removal.
                    int newIndex = -1;
                    String newId = "";
                    if (pendingIndex > 0) {
                        newIndex = pendingIndex - 1;
                    } else if (viewModel.getCustomRingtones().size() > 1) {
                        newIndex = 1;
                    }
                    if (newIndex != -1) newId = viewModel.getCustomRingtones().get(newIndex).getAudioID();
                    adapter.setSelectedId(newId);
                    adapter.notifyItemChanged(newIndex == -1 ? 0 : adapter.toAdapterPosition(1, newIndex));
                }
            }
            // Decrements the counter for the same type that addCustomRingtone incremented: audio
            // type 4 counts as cloud and every other type as device.
            if (viewModel.getCustomRingtones().get(pendingIndex).getAudioType() == 4) {
                cloudCustomCount -= 1;
            } else {
                devCustomCount -= 1;
            }
            viewModel.getCustomRingtones().remove(pendingIndex);
            int position = adapter.toAdapterPosition(1, pendingIndex);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position + 1);
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errCode));
        }
        MethodTrace.end(99094);
    }

    /**
     * With the permission granted, recording starts at once. If the tips have not yet been
     * acknowledged under their key, an explanation dialog is shown; otherwise the permission is
     * requested, and the answer arrives in onPermissionGranted or onPermissionDenied.
     */
    public final void checkRecordPermission() {
        MethodTrace.begin(99089);
        if (PermissionsUtilsKt.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            startRecording();
        } else {
            if (!isRequestPermissionTipsKnown(this.getActivity(), "permission_tips_known_alarm_microphone")) {
                showRequestPermissionTipsDialog(getString(R.string.microphone_fragment_permission_description));
            } else {
                PermissionsUtilsKt.requestPermission(this, this, Manifest.permission.RECORD_AUDIO);
            }
        }
        MethodTrace.end(99089);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(99085);
        TrackProxy.INSTANCE.onViewClicked(v);
        // Only the title bar's left image is handled here, and it leaves the page the same way the
        // back key does.
        if (v.getId() == R.id.left_image) {
            finishWithResult();
        }
        MethodTrace.end(99085);
    }

    @Override
    public void onPermissionDenied(List<String> permissions, boolean never) {
        MethodTrace.begin(99087);
        // Shows the settings dialog only while the activity is alive.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            showSettingPermissionDialog(getString(R.string.device_setting_microphone_permission));
            MethodTrace.end(99087);
            return;
        }
        MethodTrace.end(99087);
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        MethodTrace.begin(99086);
        if (getActivity() != null && !getActivity().isDestroyed()) {
            // Checks the permission again before recording, because the callback receives a list
            // of grants.
            if (PermissionsUtilsKt.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                startRecording();
            }
            MethodTrace.end(99086);
            return;
        }
        MethodTrace.end(99086);
    }

    @Override
    public void onRequestPermissionTipsRead() {
        MethodTrace.begin(99088);
        // Uses the same key that checkRecordPermission checks, so the explanation dialog is
        // skipped next time.
        requestPermissionTipsRead("permission_tips_known_alarm_microphone", Manifest.permission.RECORD_AUDIO);
        MethodTrace.end(99088);
    }

    /**
     * Returns true, so the back key is consumed and the result is delivered just as for the back
     * arrow.
     */
    @Override
    public boolean onBackPressed() {
        MethodTrace.begin(99075);
        finishWithResult();
        MethodTrace.end(99075);
        return true;
    }
}
