/*
 * Drives a face-comparison settings screen for one device channel: it picks a view model from the
 * album type argument, builds the switch rows, the storage status card and up to three four-column
 * face grids, and keeps them in step with view-model LiveData. Face images load through
 * bindItemImage, which either shows a cached file or tags the row holder with a download request
 * id that updateVisibleItemDownload later matches. Adding a face goes through a bottom dialog,
 * runtime permission checks, the camera or gallery, then an image-clip screen, with every result
 * routed back by request code in onActivityResult. The grids, counts and buttons all read the view
 * model's cloud-storage, white-mode and expanded flags, so initView must have run before the
 * update methods touch the views it assigns.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.ResponseCallback;
import app.constants.StoragePaths;
import app.devicesetting.viewmodel.FaceAlarmBaseViewModel;
import app.devicesetting.viewmodel.CyveNixComparisonViewModel;
import app.devicesetting.viewmodel.VisitAlarmFaceComparisonViewModel;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.res.ViewIds;
import app.track2.TrackProxy;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.filemanager.TPFileUtils;
import com.jaltatia.image.PictureUtils;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.DownloadBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.FaceComparisonStatusBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.LinkageCapabilityBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpdownloader.DownloadResponseBean;
import com.jaltatia.tplibcomm.bean.FollowedPersonBean;
import com.jaltatia.tplibcomm.ui.dialog.FormatSDCardProgressDialog;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;

import devicesetting.DevResponseListener;

import ui.binding2.DeviceSettingsBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 人脸对比
 */
public class SettingFaceCompareFragment extends BaseDeviceDetailSettingVMFragment<FaceAlarmBaseViewModel, DeviceSettingsBinding> implements SettingItemView.OnItemViewClickListener, View.OnClickListener {
    public static final String TAG = SettingFaceCompareFragment.class.getSimpleName();
    /**
     * Passed as the request tag to requestCloudVideoQuota in enableCloudService; like the constant
     * below, it is built from TAG, the simple class name.
     */
    public static final String ENABLE_SERVICE_REQ_TAG = TAG + "_cloudStorageReqEnableService";
    public static final String GET_SERVICE_INFO_REQ_TAG = TAG + "_cloudStorageReqGetServiceInfo";

    /** 相册类型 **/
    public int albumType;
    public TextView emptyTipView;
    /**
     * followedAdapter and secondAdapter are assigned only by the local branch of initView and
     * thirdAdapter only by the cloud branch, so any code that calls setData on one must check the
     * same cloud and white-mode flags that chose it.
     */
    public FollowedPersonAdapter followedAdapter;
    public FollowedPersonAdapter secondAdapter;
    public FollowedPersonAdapter thirdAdapter;
    /**
     * storageStatusView and the three storage text views are looked up again at the start of every
     * updateStorageStatus call rather than once in initView.
     */
    public View storageStatusView;
    public SettingItemView faceCompareSwitchItem;
    public TextView storageTitleTv;
    public TextView storageButtonTv;
    /**
     * libraryCountTv and emptyTipView are assigned only in cloud mode inside initView, and
     * handleFaceStateChange writes them only while hasCloudStorage is true.
     */
    public TextView libraryCountTv;
    public LinearLayout faceSwitchContainer;
    public TextView storageActionTv;
    public SettingItemView galleryItem;
    /**
     * Both arrows come from the cloud or local id pair chosen in initView; updateSourceIcons sets
     * their images to mark which album is selected.
     */
    public ImageView firstArrowIv;
    public ImageView secondArrowIv;
    public LinearLayout followedContainer;
    public LinearLayout libraryContainer;
    public RecyclerView followedRecycler;
    public RecyclerView secondRecycler;
    public RecyclerView thirdRecycler;
    public TextView followedMoreTv;
    public TextView secondMoreTv;
    public TextView thirdMoreTv;
    public SettingItemView pushSwitchItem;
    public SettingItemView alarmItem;

    /**
     * Created in the format request's onRequest callback; onErrorCode and onFormatSDCardFinish
     * dereference it, so they depend on onRequest having run first.
     */
    public FormatSDCardProgressDialog formatProgressDialog;
    /**
     * Cleared when a format request starts and set at the first finish, so onFormatSDCardFinish
     * handles one result per request even if it is reached twice.
     */
    public boolean formatFinished;
    /**
     * Holds the camera output path from launchCamera until request 903 returns, or the resolved
     * gallery file path after request 902; it is saved with instance state so the camera result
     * still finds its file after the fragment is recreated.
     */
    public String capturedImagePath;

    public SettingFaceCompareFragment() {
        super(false);
    }

    private void onFormatClicked(View view) {
        formatSdCard();
    }

    private void onEnableCloudServiceClicked(CloudStorageServiceInfo cloudStorageServiceInfo, View view) {
        enableCloudService(cloudStorageServiceInfo);
    }

    private void onBackClicked(View view) {
        settingActivity.finish();
    }

    /**
     * The dialog is dismissed first; the gallery then opens at once if storage permissions are
     * held, otherwise the permission flow in openGalleryWithPermission runs.
     */
    private void onGalleryOptionClicked(CustomLayoutDialog dialog, View view) {
        dialog.dismiss();
        openGalleryWithPermission();
    }

    /**
     * Wires the three options of the photo-source layout; each lambda captures the outer dialog so
     * its handler can dismiss it.
     */
    private void bindPhotoSourceDialog(CustomLayoutDialog customLayoutDialog, CustomLayoutDialogViewHolder customLayoutDialogViewHolder, BaseCustomLayoutDialog baseCustomLayoutDialog) {
        customLayoutDialogViewHolder.setOnClickListener(ViewIds.photo_dialog_operate_face_tv, view -> onOperateFaceOptionClicked(customLayoutDialog, view));
        customLayoutDialogViewHolder.setOnClickListener(ViewIds.photo_dialog_camera_tv, view -> onCameraOptionClicked(customLayoutDialog, view));
        customLayoutDialogViewHolder.setOnClickListener(ViewIds.photo_dialog_album_tv, view -> onGalleryOptionClicked(customLayoutDialog, view));
    }

    /**
     * Opens the add-faces screen with the current white mode and storage type, then dismisses the
     * dialog.
     */
    private void onOperateFaceOptionClicked(CustomLayoutDialog dialog, View view) {
        SettingOperateFaceActivity.startAddFaces(getActivity(), this, deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId, getViewModel().isWhiteMode(), getViewModel().getStorageType());
        dialog.dismiss();
    }

    /**
     * Without camera permission, the stored tips flag decides the path: if the tips were already
     * read, the system request goes out directly; otherwise a tips dialog shows first and
     * onRequestPermissionTipsRead later records the flag under the same key and requests the
     * permission. A grant then arrives in onPermissionGranted, which calls launchCamera.
     */
    private void onCameraOptionClicked(CustomLayoutDialog dialog, View view) {
        dialog.dismiss();
        if (PermissionsUtilsKt.hasPermissions(settingActivity, Manifest.permission.CAMERA)) {
            launchCamera();
        } else {
            boolean known = isRequestPermissionTipsKnown(settingActivity, "permission_tips_known_camera");
            if (known) {
                PermissionsUtilsKt.requestPermission(settingActivity, this, Manifest.permission.CAMERA);
            } else {
                showRequestPermissionTipsDialog(getString(StringRes.permission_tips_camera), Manifest.permission.CAMERA);
            }
        }

    }

    /**
     * Opens the modify screen with request code 7; a result code of 1 for that request makes
     * onActivityResult reload the device and rebuild the view.
     */
    private void openRecordPlanSettings(View view) {
        //录制计划
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                getActivity(), this, deviceForSetting.getDeviceID(), deviceSettingCategory,
                deviceChannelId, 7, null);
    }

    /**
     * Reacts to the view model's progress LiveData. Values 0 and 1 refresh only the face switch,
     * its container and the storage card; 2 and 3 rebuild the whole view; 6 refreshes the push and
     * alarm rows; 4 and 5 redo switches, icons, counts and the active grid; any other value is
     * ignored. The switch unboxes the Integer, so a null value would throw NullPointerException.
     */
    private void handleFaceStateChange(Integer progress) {
        switch (progress) {
            case 0:
            case 1:
                faceCompareSwitchItem.updateSwitchStatus(getViewModel().isEditing());
                TPViewUtils.setVisibility(getViewModel().isEditing()? View.VISIBLE: View.GONE, faceSwitchContainer);
                updateStorageStatus();
                break;
            case 2:
            case 3:
                initView();
                break;
            case 6:
                //更新其他开关
                updateSwitchViews();
                break;
            case 4:
            case 5:
                updateFaceCompareSwitch();
                updateSourceIcons();
                // In local mode only the push and alarm rows are refreshed here; in cloud mode the
                // count text and empty tip use the full list of the current mode, not the
                // truncated grid list.
                if (!getViewModel().hasCloudStorage()) {
                    updateSwitchViews();
                } else {
                    int personSize;
                    if (getViewModel().isWhiteMode()) {
                        personSize = getViewModel().getWhiteFollowedPersons().size();
                    } else {
                        personSize = getViewModel().getFollowedPersons().size();
                    }
                    // For example, three white-list faces in white mode fill the white count
                    // format with 3, even if the grid later shows fewer.
                    libraryCountTv.setText(String.format(getString(getViewModel().isWhiteMode() ? StringRes.cloud_white_face_count : StringRes.cloud_face_count), personSize));
                    // An empty list shows the mode's empty tip; any other size hides the tip view.
                    if (0 == personSize) {
                        String tips = getString(getViewModel().isWhiteMode() ? StringRes.cloud_white_face_empty : StringRes.cloud_face_empty);
                        TPViewUtils.setText(emptyTipView, tips);
                        TPViewUtils.setVisibility(View.VISIBLE, emptyTipView);
                    } else {
                        TPViewUtils.setVisibility(View.GONE, emptyTipView);
                    }
                }
                // These three steps run in both storage modes after the branch, so the containers,
                // the active adapter's data and both count titles are all redrawn for 4 and 5.
                updateListVisibility();
                refreshFaceLists();
                updateFaceCounts();
                break;
            default:
                break;
        }
    }

    /**
     * A download event is offered to all three grids; updateVisibleItemDownload returns early for
     * a recycler that was never assigned, and only a holder whose tag matches the event's request
     * id is updated.
     */
    private void handleDownloadUpdate(DownloadBean downloadBean) {
        updateVisibleItemDownload(secondAdapter, secondRecycler, downloadBean);
        updateVisibleItemDownload(followedAdapter, followedRecycler, downloadBean);
        updateVisibleItemDownload(thirdAdapter, thirdRecycler, downloadBean);
    }

    /**
     * Any loading-state change, whatever its value, only recomputes the storage card.
     */
    private void handleRecordStateChange(Boolean aBoolean) {
        updateStorageStatus();
    }

    /**
     * Builds the list shown by the grid of the current mode. While the view model's expanded flag
     * is false and the list has more than 14 entries, only the first 14 are copied; otherwise all
     * are copied. For 20 faces unexpanded this yields 14, and after a more-button click sets the
     * flag, all 20. Both branches return a new ArrayList, so the adapter never holds the view
     * model's own list object.
     */
    public final ArrayList<FollowedPersonBean> getFollowedPersons() {
        List<FollowedPersonBean> tempFollowedPersonList = getViewModel().isWhiteMode() ? getViewModel().getWhiteFollowedPersons() : getViewModel().getFollowedPersons();
        ArrayList<FollowedPersonBean> listToLoad;
        if (!getViewModel().isEnabledFlag() && tempFollowedPersonList.size() > 14) {
            //前14项数据
            listToLoad = new ArrayList<>();
            for (int i = 0; i < 14; i++) {
                listToLoad.add(tempFollowedPersonList.get(i));
            }
        } else {
            //全部数据
            listToLoad = new ArrayList<>(tempFollowedPersonList);
        }
        return listToLoad;
    }

    /**
     * True only when the list is non-null, long enough to contain index, and that slot is
     * non-null; a one-element list passes for index 0 and fails for index 1.
     */
    public final boolean hasStorageAt(List<DeviceStorageInfo> list, int index) {
        return list != null && !list.isEmpty() && list.size() > index && list.get(index) != null;
    }

    public final void openGalleryPicker() {
        Intent intent = new Intent("android.intent.action.PICK", null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 902);
    }

    /**
     * Both boolean extras are set true before opening the modify screen with code 26; a result
     * code of 1 for code 26 triggers the reload in onActivityResult.
     */
    public final void openSdcardEnableSettings() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("setting_sdcard_enable_status", true);
        bundle.putBoolean("setting_sdcard_record_enable_status", true);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                getActivity(),
                this,
                deviceForSetting.getDeviceID(),
                deviceSettingCategory,
                deviceChannelId,
                26,
                bundle);
    }

    /**
     * The output path is fixed before the camera starts, as ROOT_DIR/image/<current millis>.jpg.
     * If the folder is missing and cannot be created, the method returns without starting the
     * camera, although capturedImagePath has already been updated. The FileProvider authority is
     * the package name plus ".fileprovider", which must match a provider declared for the app, and
     * the result returns under request code 903.
     */
    public final void launchCamera() {
        String dir = StoragePaths.ROOT_DIR + File.separator + "image";
        capturedImagePath = dir + File.separator + System.currentTimeMillis() + ".jpg";
        File f = new File(dir);
        File file = new File(capturedImagePath);
        if (!f.exists() && !f.mkdirs()) {
            return;
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = FileProvider.getUriForFile(settingActivity, settingActivity.getPackageName() + ".fileprovider" , file);
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, 903);
    }

    /**
     * Hands the image URI to the image-clip screen with the cloud device id and channel; SD-card
     * storage maps to 1 and other storage to 2, and white mode maps to 1 and non-white to 2. The
     * result returns under request code 904, where success reloads faces through
     * setFaceAlarm(false).
     */
    public final void uploadFaceImage(Uri uri) {
        ServiceLocator.INSTANCE.getFileListService().openImageClip(this, uri, deviceForSetting.getCloudDeviceID(), deviceChannelId, getViewModel().isSdCardStorage() ? 1 : 2, 1, getViewModel().isWhiteMode() ? 1 : 2, 904);
    }

    /**
     * Recomputes the storage status card from scratch on every call: views are re-found, the
     * description is hidden and the title, button and card made visible, then one branch picks the
     * text and click action. SD-card devices are judged by the first storage entry's status,
     * channel 0 without an SD card by the cloud service state, and anything else hides the card.
     * At the end the card is hidden in cloud-storage mode or when editing is off, and the album
     * switch rows show only when the card ended up hidden.
     */
    public final void updateStorageStatus() {
        storageStatusView = rootView.findViewById(ViewIds.storage_status_layout);
        storageTitleTv = rootView.findViewById(ViewIds.storage_status_title_tv);
        storageActionTv = rootView.findViewById(ViewIds.storage_status_desc_tv);
        storageButtonTv = rootView.findViewById(ViewIds.storage_status_button_tv);
        TPViewUtils.setVisibility(View.GONE, storageActionTv);
        //先重置可见性
        TPViewUtils.setVisibility(View.VISIBLE, storageTitleTv, storageButtonTv, storageStatusView);
        boolean tipShowActive = false;
        //sd卡是否存在
        if (getViewModel().hasSdCard()) {
            ArrayList<DeviceStorageInfo> deviceStorageInfos = SettingManagerContext.INSTANCE.fetchStorageInfos(deviceForSetting.getCloudDeviceID(), deviceChannelId, deviceSettingCategory);
            // A missing or null first entry counts as status 0, which falls into the unavailable
            // case below.
            int sdStatus = hasStorageAt(deviceStorageInfos, 0) ? deviceStorageInfos.get(0).getStatus() : 0;
            // Status 1 shows a format button; 0, 5 and 8 show the unavailable title with no
            // button; 2, 3, 4, 7 and 10 defer to the record-plan check below; any other value
            // shows the storage error tip.
            switch (sdStatus) {
                case 1:
                    //需要格式化
                    TPViewUtils.setVisibility(View.VISIBLE, storageButtonTv);
                    TPViewUtils.setText(storageTitleTv, getString(StringRes.storage_unformatted_title));
                    TPViewUtils.setText(storageButtonTv, getString(StringRes.storage_format_button));
                    TPViewUtils.setOnClickListenerTo(this::onFormatClicked, storageButtonTv);
                    break;
                case 0:
                case 5:
                case 8:
                    TPViewUtils.setVisibility(View.GONE, storageActionTv, storageButtonTv);
                    TPViewUtils.setText(storageTitleTv, getString(StringRes.storage_unavailable_title));
                    break;
                case 2:
                case 3:
                case 4:
                case 7:
                case 10:
                    tipShowActive = true;
                    break;
                default:
                    showRecordPlanTip();
                    break;
            }
            // For every status except 1, an abnormal first entry overrides the case above with the
            // error tip and cancels the record-plan check; status 3 that is abnormal, for example,
            // shows the error tip instead of hiding the card.
            if (sdStatus != 1 && hasStorageAt(deviceStorageInfos, 0) && SettingUtil.INSTANCE.isStorageAbnormal(deviceStorageInfos.get(0))) {
                showRecordPlanTip();
                tipShowActive = false;
            }
            // Reached only for statuses 2, 3, 4, 7 and 10 that are not abnormal: a disabled record
            // plan shows an enable button opening the SD settings screen, otherwise the whole card
            // is hidden.
            if (tipShowActive) {
                //如果手动录像关闭
                if (!deviceForSetting.isRecordPlanEnable()) {
                    TPViewUtils.setVisibility(View.VISIBLE, storageButtonTv);
                    TPViewUtils.setText(storageTitleTv, getString(StringRes.record_disabled_title));
                    TPViewUtils.setText(storageButtonTv, getString(StringRes.record_enable_button));
                    TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TrackProxy.INSTANCE.onViewClicked(view);
                            openSdcardEnableSettings();
                        }
                    }, storageButtonTv);
                } else {
                    //状态正常时隐藏状态卡片
                    TPViewUtils.setVisibility(View.GONE, storageStatusView);
                }
            }
        } else if (!getViewModel().hasSdCard() && deviceChannelId == 0) {
            //云存储
            CloudStorageServiceInfo cloudStorageServiceInfo = ServiceLocator.INSTANCE.getServiceService().getCloudStorageInfo(deviceForSetting.getCloudDeviceID(), Math.max(deviceSettingCategory, 0));
            // A null service info hides the card. State 0 shows a description and an open button,
            // states 3 and 5 an expired button, both launching the cloud service screen with this
            // fragment as the result target; state 2 shows a start button that calls
            // enableCloudService with this same info object; every other state hides the card.
            if (cloudStorageServiceInfo == null) {
                TPViewUtils.setVisibility(View.GONE, storageStatusView);
            } else if (cloudStorageServiceInfo.getState() == 0) {
                TPViewUtils.setVisibility(View.VISIBLE, storageActionTv, storageButtonTv);
                TPViewUtils.setText(storageTitleTv, getString(StringRes.cloud_storage_title));
                TPViewUtils.setText(storageActionTv, getString(StringRes.cloud_storage_desc));
                TPViewUtils.setText(storageButtonTv, getString(StringRes.cloud_storage_open_button));
                TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TrackProxy.INSTANCE.onViewClicked(view);
                        // getActivity() is checked because the click can arrive after the fragment
                        // is detached, when it returns null.
                        if (getActivity() != null) {
                            ServiceLocator.INSTANCE.getServiceService().startCloudServiceActivity(
                                    getActivity(),
                                    SettingFaceCompareFragment.this,
                                    deviceForSetting.getCloudDeviceID(),
                                    deviceSettingCategory,
                                    false,
                                    false);
                        }
                    }
                }, storageButtonTv);
            } else if (cloudStorageServiceInfo.getState() == 5 || cloudStorageServiceInfo.getState() == 3) {
                TPViewUtils.setVisibility(View.VISIBLE, storageButtonTv);
                TPViewUtils.setText(storageTitleTv, getString(StringRes.cloud_storage_title));
                TPViewUtils.setText(storageButtonTv, getString(StringRes.cloud_storage_expired_button));
                TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TrackProxy.INSTANCE.onViewClicked(view);
                        if (getActivity() != null) {
                            ServiceLocator.INSTANCE.getServiceService().startCloudServiceActivity(
                                    getActivity(),
                                    SettingFaceCompareFragment.this,
                                    deviceForSetting.getCloudDeviceID(),
                                    deviceSettingCategory,
                                    false,
                                    false);
                        }
                    }
                }, storageButtonTv);
            } else if (cloudStorageServiceInfo.getState() == 2) {
                TPViewUtils.setVisibility(View.VISIBLE, storageButtonTv);
                TPViewUtils.setText(storageTitleTv, getString(StringRes.cloud_storage_not_started_title));
                TPViewUtils.setText(storageButtonTv, getString(StringRes.cloud_storage_start_button));
                TPViewUtils.setOnClickListenerTo(view -> onEnableCloudServiceClicked(cloudStorageServiceInfo, view), storageButtonTv);
            } else {
                //其他状态隐藏状态框
                TPViewUtils.setVisibility(View.GONE, storageStatusView);
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, storageStatusView);
        }
        // This rule runs after every branch, so cloud-storage mode or a non-editing state always
        // ends with the card hidden, whatever the storage status said.
        if (getViewModel().hasCloudStorage() || !getViewModel().isEditing()) {
            TPViewUtils.setVisibility(View.GONE, storageStatusView);
        }
        //存储状态卡片不展示时才展示相册切换条目
        TPViewUtils.setVisibility(((rootView.findViewById(ViewIds.storage_status_layout).getVisibility() != View.VISIBLE) && (getViewModel().hasSdCard() || getViewModel().hasCloudStorage() || deviceChannelId == 0)) ? View.VISIBLE: View.GONE,
                rootView.findViewById(ViewIds.album_switch_first_layout), rootView.findViewById(ViewIds.album_switch_second_layout), rootView.findViewById(ViewIds.linkage_shadow_view));
    }

    /**
     * Calls setFaceAlarm(true) on the view model; initData makes the matching call with false.
     */
    @Override
    public void hideActivityProgress() {
        getViewModel().setFaceAlarm(true);
    }

    /**
     * In cloud mode the switch gets a single-line style with no status set here; locally it is
     * two-line with the status read from SettingManagerContext, and a null status bean shows the
     * switch off. Both register this fragment, so toggles reach onItemSwitchClicked.
     */
    public final void updateFaceCompareSwitch() {
        if (getViewModel().hasCloudStorage()) {
            faceCompareSwitchItem.setSingleLineWithSwitchStyle(getString(StringRes.cloud_face_compare_title)).setOnItemViewClickListener(this);
        } else {
            //人脸识别状态
            FaceComparisonStatusBean faceComparisonStatusBean = SettingManagerContext.INSTANCE.getFaceComparisonStatus();
            boolean switchStatus = (faceComparisonStatusBean != null) && faceComparisonStatusBean.getEnable();
            faceCompareSwitchItem.setTwoLineWithSwitchStyle(getString(StringRes.face_compare_title), getString(StringRes.face_compare_desc), switchStatus)
                    .updateLeftIv(ResourceIds.ic_face_compare)
                    .setOnItemViewClickListener(this);
        }
    }

    @Override
    public DeviceSettingsBinding initVB(LayoutInflater layoutInflater, ViewGroup layoutContainer) {
        return DeviceSettingsBinding.inflate(layoutInflater, layoutContainer, false);
    }

    /**
     * The album type defaults to 1 when the argument or the whole bundle is absent. Type 0 maps to
     * the visit-alarm view model and every other value to the other class, and only type 1 marks
     * storage as SD card, so type 2 gets the same class as 1 but with SD-card storage off.
     * ViewModelProvider is scoped to this fragment, so the same instance comes back across
     * configuration changes.
     */
    @Override
    public FaceAlarmBaseViewModel createViewModel() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            albumType = getArguments().getInt("setting_face_album_type", 1);
        } else {
            albumType = 1;
        }
        FaceAlarmBaseViewModel faceAlarmBaseViewModel = new ViewModelProvider(this).get(AlbumTypeMapper.getViewModelClass(albumType));
        faceAlarmBaseViewModel.setSdCardStorage(albumType == 1);
        return faceAlarmBaseViewModel;
    }

    /**
     * Without a first storage entry it only toasts the generic error message for code -1.
     * Otherwise it issues the format request for that entry's disk name through
     * settingStateProvider, and the listener below drives the progress dialog.
     */
    public final void formatSdCard() {
        //sd卡格式化
        ArrayList<DeviceStorageInfo> sdcardInfoList = SettingManagerContext.INSTANCE.fetchStorageInfos(
                deviceForSetting.getCloudDeviceID(),
                deviceChannelId,
                deviceSettingCategory);
        if (!hasStorageAt(sdcardInfoList, 0)) {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(-1));
        } else {
            settingStateProvider.setDeviceCountry(
                    getMainScope(),
                    deviceForSetting.getCloudDeviceID(),
                    deviceSettingCategory, sdcardInfoList.get(0).getDiskName()
                    , deviceChannelId,
                    new DevResponseListener() {
                        @Override
                        public void onResponse(DevResponse devResponse) {
                            // Only error 162 counts as success; 163 and every other value report
                            // failure.
                            if (devResponse.getError() == 162) {
                                onFormatSDCardFinish(true);
                            } else if (devResponse.getError() == 163) {
                                onFormatSDCardFinish(false);
                            } else {
                                onFormatSDCardFinish(false);
                            }
                        }

                        @Override
                        public void onErrorCode(int i) {
                            // The int received here is used as a percentage: 40, for instance,
                            // shows "40%" and sets the bar to 40.
                            formatProgressDialog.updateProgressWithTitle(getString(StringRes.storage_formatting), i + "%", i);
                        }

                        @Override
                        public void onRequest() {
                            // Runs when the request starts: it creates and shows the progress
                            // dialog and clears formatFinished, so the next finish call is let
                            // through.
                            formatProgressDialog = FormatSDCardProgressDialog.newInstance();
                            formatProgressDialog.show(getParentFragmentManager(), TAG);
                            formatFinished = false;
                        }
                    });
        }
    }

    /**
     * Calls setFaceAlarm(false) on the view model when data initialises; onActivityResult makes
     * the same call after faces change.
     */
    @Override
    public void initData() {
        getViewModel().setFaceAlarm(false);
    }

    /**
     * The title follows the cloud-storage flag, and the back icon finishes the host activity
     * through onBackClicked.
     */
    public final void initTitleBar() {
        titleBar.updateCenterText(getViewModel().hasCloudStorage() ? getString(StringRes.cloud_face_album_title) : getString(StringRes.face_compare_title));
        titleBar.updateLeftImage(ResourceIds.ic_title_back, this::onBackClicked);
    }

    /**
     * Builds every view for the current mode and is rerun after progress states 2 and 3, after a
     * returning modify screen, and after the cloud service starts, so it re-finds views, recreates
     * layout managers and adapters, and ends with updateFaceCounts and updateStorageStatus each
     * time.
     */
    @Override
    public void initView() {
        initTitleBar();

        faceCompareSwitchItem = rootView.findViewById(ViewIds.face_compare_switch_item);
        faceCompareSwitchItem.updateBackground(
                ContextCompat.getDrawable(requireContext(), ResourceIds.face_switch_item_bg));

        updateFaceCompareSwitch();
        //是否展示人脸对比开关条目
        faceSwitchContainer = rootView.findViewById(getViewModel().hasCloudStorage() ? ViewIds.cloud_face_switch_container : ViewIds.face_switch_container);
        // The cloud container is always shown; the local container only while editing.
        TPViewUtils.setVisibility(getViewModel().hasCloudStorage() ||  getViewModel().isEditing() ?  View.VISIBLE : View.GONE, faceSwitchContainer);
        galleryItem = rootView.findViewById(ViewIds.face_gallery_item);
        // The gallery row is clickable, with an arrow, only when both isSupportCloudPelriNix and
        // isSupportPelriNix are true; it is hidden only when both are false, so a device with just
        // one shows the storage label without any action.
        galleryItem.setSingleLineWithRightTextStyle(getViewModel().getStorageLabel())
                .setOnItemViewClickListener(deviceForSetting.isSupportCloudPelriNix() && deviceForSetting.isSupportPelriNix() ? SettingFaceCompareFragment.this : null)
                .setNextIvVisibility(deviceForSetting.isSupportCloudPelriNix() && deviceForSetting.isSupportPelriNix())
                .setVisibility(!deviceForSetting.isSupportCloudPelriNix() && !deviceForSetting.isSupportPelriNix() ? View.GONE: View.VISIBLE);
        firstArrowIv = rootView.findViewById(getViewModel().hasCloudStorage() ? ViewIds.cloud_album_first_iv : ViewIds.album_first_iv);
        secondArrowIv = rootView.findViewById(getViewModel().hasCloudStorage() ? ViewIds.cloud_album_second_iv : ViewIds.album_second_iv);
        updateSourceIcons();
        followedContainer = rootView.findViewById(ViewIds.followed_container);
        libraryContainer = rootView.findViewById(ViewIds.library_container);
        updateListVisibility();
        followedMoreTv = rootView.findViewById(ViewIds.followed_more_tv);
        secondMoreTv = rootView.findViewById(ViewIds.library_more_tv);
        thirdMoreTv = rootView.findViewById(ViewIds.cloud_more_tv);
        //更多按钮状态
        updateMoreButtons();
        // Both the local and cloud album switch layouts and all three more buttons route to
        // onClick, which tells them apart by view id.
        TPViewUtils.setOnClickListenerTo(this,
                rootView.findViewById(ViewIds.album_switch_first_layout), rootView.findViewById(ViewIds.album_switch_second_layout),
                rootView.findViewById(ViewIds.cloud_album_switch_first_layout), rootView.findViewById(ViewIds.cloud_album_switch_second_layout),
                followedMoreTv,
                secondMoreTv,
                thirdMoreTv);

        pushSwitchItem = rootView.findViewById(ViewIds.push_switch_item);
        pushSwitchItem.updateBackground(
                ContextCompat.getDrawable(requireContext(), ResourceIds.push_switch_item_bg));
        alarmItem = rootView.findViewById(ViewIds.alarm_item);
        // In cloud mode push and alarm rows are hidden; locally the push row needs
        // isSupportFcMsgPush, and the alarm row needs an SD card plus sound or light alarm
        // support, with a null capability bean hiding both.
        if (getViewModel().hasCloudStorage()) {
            TPViewUtils.setVisibility(View.GONE, pushSwitchItem, alarmItem);
        } else {

            LinkageCapabilityBean capabilityBean = SettingManagerContext.INSTANCE.getLinkageCapability(deviceSettingCategory);
            pushSwitchItem.setSingleLineWithSwitchStyle(getViewModel().isAllowUpload())
                    .setOnItemViewClickListener(this)
                    .setVisibility(capabilityBean != null && capabilityBean.isSupportFcMsgPush() ? View.VISIBLE : View.GONE);
            alarmItem.setSingleLineWithRightTextStyle(getFaceCompareStatusText())
                    .setOnItemViewClickListener(this)
                    .setVisibility(getViewModel().hasSdCard() && capabilityBean != null
                            && (capabilityBean.isSupportFcSoundAlarm() || capabilityBean.isSupportFcLightAlarm()) ? View.VISIBLE : View.GONE);
        }
        // The shadow view follows the push and alarm rows here, but updateStorageStatus at the end
        // of initView sets the same view again, so its rule is the one left in effect.
        TPViewUtils.setVisibility(pushSwitchItem.getVisibility() != View.VISIBLE && alarmItem.getVisibility() != View.VISIBLE ? View.GONE : View.VISIBLE, rootView.findViewById(ViewIds.linkage_shadow_view));

        if (getViewModel().hasCloudStorage()) {
            // Math.max clamps a negative setting category to 0 for the cloud service lookup, the
            // same clamp every cloud call here uses. In cloud mode the album content appears only
            // when the service state is 1; locally it is always shown.
            CloudStorageServiceInfo cloudStorageServiceInfo = ServiceLocator.INSTANCE.getServiceService().getCloudStorageInfo(deviceForSetting.getCloudDeviceID(), Math.max(deviceSettingCategory, 0));
            TPViewUtils.setVisibility(cloudStorageServiceInfo != null && cloudStorageServiceInfo.getState() == 1 ? View.VISIBLE : View.GONE, rootView.findViewById(ViewIds.album_content_layout));
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, rootView.findViewById(ViewIds.album_content_layout));
        }
        if (getViewModel().hasCloudStorage()){
            libraryCountTv = rootView.findViewById(ViewIds.cloud_count_tv);
            emptyTipView = rootView.findViewById(ViewIds.cloud_empty_tip_tv);
            // A four-column grid whose canScrollVertically() override returns false. The same setup is repeated for
            // each recycler below.
            GridLayoutManager followedPersonLayoutManager = new GridLayoutManager(getActivity(), 4) {@Override
            public boolean canScrollVertically() {
                return false;
            }};
            thirdRecycler = rootView.findViewById(ViewIds.cloud_recycler);
            thirdRecycler.setNestedScrollingEnabled(false);
            thirdRecycler.setHasFixedSize(true);
            thirdRecycler.setLayoutManager(followedPersonLayoutManager);
            // This adapter gets the possibly truncated list for the current mode from
            // getFollowedPersons, the same list that binding reads.
            thirdAdapter = new FollowedPersonAdapter(getFollowedPersons(),
                    !getViewModel().hasSdCard(),
                    new FollowedPersonAdapter.OnFollowedPersonActionListener() {
                        @Override
                        public void onAddPersonClick() {
                            SettingOperateFaceActivity.startAddFaces(getActivity(), SettingFaceCompareFragment.this, deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId, getViewModel().isWhiteMode(), getViewModel().getStorageType());
                        }

                        @Override
                        public void onTrailingActionClick() {
                            SettingOperateFaceActivity.startRemoveFaces(getActivity(), SettingFaceCompareFragment.this, deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId, getViewModel().isWhiteMode(), getViewModel().getStorageType());
                        }

                        @Override
                        public void onPersonItemBound(RecyclerView.ViewHolder holder, int position) {

                            // getFollowedPersons is called again on each bind, so the size check
                            // and the bound bean follow the current expanded flag and mode rather
                            // than the list the adapter was created with.
                            if (position < getFollowedPersons().size()) {
                                //非作为展示添加/管理按钮占位置的数据，展示实际数据的图片信息
                                bindItemImage(
                                        thirdRecycler, thirdAdapter, holder,
                                        getFollowedPersons().get(position)
                                );
                            }
                        }
                    });
            thirdRecycler.setAdapter(thirdAdapter);
            thirdAdapter.notifyDataSetChanged();
        } else {
            GridLayoutManager followedPersonLayoutManager = new GridLayoutManager(getActivity(), 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            followedRecycler = rootView.findViewById(ViewIds.followed_recycler);
            followedRecycler.setNestedScrollingEnabled(false);
            followedRecycler.setHasFixedSize(true);
            followedRecycler.setLayoutManager(followedPersonLayoutManager);
            // In white mode this adapter gets the full non-white list straight from the view
            // model, otherwise the truncated non-white list from getFollowedPersons; either way it
            // shows non-white faces. With 20 such faces, white mode passes all 20 and unexpanded
            // non-white mode passes 14.
            followedAdapter = new FollowedPersonAdapter(getViewModel().isWhiteMode() ? getViewModel().getFollowedPersons() : getFollowedPersons(),
                    !getViewModel().hasSdCard(),
                    new FollowedPersonAdapter.OnFollowedPersonActionListener() {
                        @Override
                        public void onAddPersonClick() {
                            showPhotoSourceDialog();
                        }

                        @Override
                        public void onTrailingActionClick() {
                            SettingOperateFaceActivity.startRemoveFaces(getActivity(), SettingFaceCompareFragment.this, deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId, getViewModel().isWhiteMode(), getViewModel().getStorageType());
                        }

                        @Override
                        public void onPersonItemBound(RecyclerView.ViewHolder holder, int position) {
                            // The bound bean is chosen the same way as the adapter's data, so
                            // position and list agree.
                            bindItemImage(followedRecycler, followedAdapter, holder, getViewModel().isWhiteMode() ? getViewModel().getFollowedPersons().get(position) : getFollowedPersons().get(position));
                        }
                    });
            followedRecycler.setAdapter(followedAdapter);
            followedAdapter.notifyDataSetChanged();
            GridLayoutManager followedStrangerLayoutManager = new GridLayoutManager(getActivity(), 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            secondRecycler = rootView.findViewById(ViewIds.library_recycler);
            secondRecycler.setNestedScrollingEnabled(false);
            secondRecycler.setHasFixedSize(true);
            secondRecycler.setLayoutManager(followedStrangerLayoutManager);
            // Mirror image of the grid above: secondAdapter always shows white-list faces,
            // truncated through getFollowedPersons only in white mode and passed in full
            // otherwise.
            secondAdapter = new FollowedPersonAdapter(getViewModel().isWhiteMode() ? getFollowedPersons() : getViewModel().getWhiteFollowedPersons(),
                    !getViewModel().hasSdCard(),
                    new FollowedPersonAdapter.OnFollowedPersonActionListener() {
                        @Override
                        public void onAddPersonClick() {
                            showPhotoSourceDialog();
                        }

                        @Override
                        public void onTrailingActionClick() {
                            SettingOperateFaceActivity.startRemoveFaces(getActivity(), SettingFaceCompareFragment.this, deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId, getViewModel().isWhiteMode(), getViewModel().getStorageType());
                        }

                        @Override
                        public void onPersonItemBound(RecyclerView.ViewHolder holder, int position) {
                            bindItemImage(
                                    secondRecycler, secondAdapter, holder,
                                    getViewModel().isWhiteMode() ? getFollowedPersons().get(position) : getViewModel().getWhiteFollowedPersons().get(position)
                            );
                        }
                    });
            secondRecycler.setAdapter(secondAdapter);
            secondAdapter.notifyDataSetChanged();
        }
        updateFaceCounts();
        updateStorageStatus();
    }

    /**
     * Maps the album type argument to a view model class: 0 gives the visit-alarm comparison model
     * and every other int the other comparison model.
     */
    public static final class AlbumTypeMapper {
        public static Class<? extends FaceAlarmBaseViewModel> getViewModelClass(int type) {
            return type == 0 ? VisitAlarmFaceComparisonViewModel.class : CyveNixComparisonViewModel.class;
        }
    }

    /**
     * 绑定条目的人脸图片
     */
    public final void bindItemImage(RecyclerView targetRv, FollowedPersonAdapter bindingAdapter, RecyclerView.ViewHolder bindingHolder, FollowedPersonBean bindingFollowedPersonBean) {
        // The tag is cleared first because holders are recycled, and a leftover request id would
        // let a later download event paint this row with another face. downloadFace then decides:
        // a negative request id shows the failed background, a cache hit loads the cache path or
        // shows failed when the path is empty, and anything else stores the request id under the
        // same tag key that updateVisibleItemDownload reads.
        bindingHolder.itemView.setTag(67108863, null);
        DownloadResponseBean res = getViewModel().downloadFace(bindingFollowedPersonBean);
        if (res.getReqId() < 0) {
            if (bindingHolder instanceof FollowedPersonAdapter.PersonViewHolder) {
                ((FollowedPersonAdapter.PersonViewHolder) bindingHolder).avatar.setBackgroundResource(ResourceIds.face_load_failed_bg);
            }
        } else if (res.isExistInCache()) {
            if (bindingHolder instanceof FollowedPersonAdapter.PersonViewHolder) {
                String cachePath = res.getCachePath();
                if (TextUtils.isEmpty(cachePath)) {
                    ((FollowedPersonAdapter.PersonViewHolder) bindingHolder).avatar.setBackgroundResource(ResourceIds.face_load_failed_bg);
                } else {
                    bindingAdapter.loadAvatar(((FollowedPersonAdapter.PersonViewHolder) bindingHolder), cachePath);
                }
            }
        } else {
            //下载中，记录请求id，下载完成后再刷新图片
            bindingHolder.itemView.setTag(67108863, res.getReqId());
        }
    }

    /**
     * With both storage permissions held the picker opens; otherwise the stored tips flag chooses
     * between requesting both permissions at once and first showing the tips dialog, which carries
     * only the read permission. onRequestPermissionTipsRead treats either storage permission as a
     * request for both.
     */
    public final void openGalleryWithPermission() {
        if (PermissionsUtilsKt.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openGalleryPicker();
        } else {
            boolean known = isRequestPermissionTipsKnown(getActivity(), "permission_tips_known_external_storage");
            if (known) {
                PermissionsUtilsKt.requestPermission(this, this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                showRequestPermissionTipsDialog(getString(StringRes.permission_tips_storage), Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera path is restored only when the field is still null, so a value already set on
        // this instance is kept; the key must match the one written in onSaveInstanceState.
        if (savedInstanceState != null && capturedImagePath == null) {
            capturedImagePath = savedInstanceState.getString("captured_image_path");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("captured_image_path", capturedImagePath);
    }

    /**
     * The 1501 and 408 checks are separate if statements and can both run; after them a single
     * else-if chain handles 902, 903, the refresh case and 904 in that order. Request 1501 comes
     * from openDetectionSettings and refreshes alarm state and the switch rows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1501) {
            getViewModel().refreshAlarmState();
            updateSwitchViews();
        }
        // With result code 1, a device without an SD card reloads through setFaceAlarm(false);
        // with one, the more button and the current mode's adapter are refreshed in place and the
        // counts redrawn. In local mode the push and alarm rows are refreshed as well.
        if (requestCode == 408 && resultCode == 1) {
            if (!getViewModel().hasSdCard()) {
                getViewModel().setFaceAlarm(false);
            } else {
                updateMoreButtons();
                if (getViewModel().hasCloudStorage()) {
                    thirdAdapter.setData(getFollowedPersons());
                }else if (getViewModel().isWhiteMode()) {
                    secondAdapter.setData(getFollowedPersons());
                } else {
                    followedAdapter.setData(getFollowedPersons());
                }
                updateFaceCounts();
            }
            if (!getViewModel().hasCloudStorage()) {
                updateSwitchViews();
            }
        }
        // && binds tighter than ||, so 1603 refreshes for any result code while 7 and 26 need
        // result code 1; code 26 with result code 0 does nothing here.
        boolean needToRefresh = requestCode == 1603
                || (requestCode == 7 || requestCode == 26) && resultCode == 1;

        if (requestCode == 902) { // 相册
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The gallery URI is turned into a file path, which also overwrites
                // capturedImagePath; a null path skips the upload.
                capturedImagePath = PictureUtils.getRealPathFromUri(settingActivity, data.getData());
                if (capturedImagePath != null) {
                    uploadFaceImage(Uri.fromFile(new File(capturedImagePath)));
                }
            }
        } else if (requestCode == 903) {
            if (resultCode == Activity.RESULT_OK && capturedImagePath != null) {
                // This relies on capturedImagePath still holding the path set in launchCamera
                // before the camera was opened, restored from saved state if needed.
                uploadFaceImage(Uri.fromFile(new File(capturedImagePath)));
            } else if (capturedImagePath != null) {
                // On cancel or failure the file path allocated by launchCamera is passed to
                // deleteFile.
                TPFileUtils.INSTANCE.deleteFile(new File(capturedImagePath));
            }
        } else if (needToRefresh) {
            // deviceForSetting is fetched again before initView, so the rebuilt view reads the
            // device state left by the returning screen.
            deviceForSetting = settingStateProvider.findDeviceForSetting(deviceForSetting.getDeviceID(), deviceChannelId, deviceSettingCategory);
            initView();
        } else if (requestCode == 904 && resultCode == Activity.RESULT_OK) {
            getViewModel().setFaceAlarm(false);
        }
    }

    /**
     * The second album layout passes true to updateAlarmSwitch and the first passes false, in both
     * cloud and local layouts. The three more buttons set the expanded flag, hide themselves and
     * reload their grid; because the flag lives in the view model, it also stops truncation in
     * getFollowedPersons for the other grids.
     */
    @Override
    public void onClick(View v) {
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == ViewIds.album_switch_second_layout || id == ViewIds.cloud_album_switch_second_layout) {
            getViewModel().updateAlarmSwitch(true);
        } else if (id == ViewIds.album_switch_first_layout || id == ViewIds.cloud_album_switch_first_layout) {
            getViewModel().updateAlarmSwitch(false);

        } else if (id == ViewIds.followed_more_tv) {
            //展开全部数据
            getViewModel().setEnabledFlag(true);
            TPViewUtils.setVisibility(View.GONE, followedMoreTv);
            followedAdapter.setData(getFollowedPersons());
        } else if (id == ViewIds.library_more_tv) {
            //展开全部数据
            getViewModel().setEnabledFlag(true);
            TPViewUtils.setVisibility(View.GONE, secondMoreTv);
            secondAdapter.setData(getFollowedPersons());
        } else if (id == ViewIds.cloud_more_tv) {
            //展开全部数据
            getViewModel().setEnabledFlag(true);
            TPViewUtils.setVisibility(View.GONE, thirdMoreTv);
            thirdAdapter.setData(getFollowedPersons());
        }
    }

    /**
     * Guarded by formatFinished, so only the first finish for a request dismisses the progress
     * dialog and shows the result dialog. Success uses an empty content string, failure a
     * description, and the view model is refreshed in both outcomes.
     */
    public final void onFormatSDCardFinish(boolean success) {
        if (formatFinished) {
            return;
        }
        formatFinished = true;
        formatProgressDialog.dismiss();
        String title, content;
        if (success) {
            title = getString(StringRes.storage_format_success);
            content = "";
        } else {
            title = getString(StringRes.storage_format_failed);
            content = getString(StringRes.storage_format_failed_desc);
        }
        TipsDialog.newInstance(title, content, false, false)
                .addButton(2, getString(StringRes.dialog_confirm))
                .setOnClickListener((i, tipsDialog) -> {
                    tipsDialog.dismiss();
                })
                .show(getParentFragmentManager(), TAG);
        getViewModel().onRefresh();
    }

    /**
     * The face-compare switch calls reloadFaces and the push switch calls onEnter; any other
     * switch row is ignored.
     */
    @Override
    public void onItemSwitchClicked(SettingItemView settingItemView) {
        int id = settingItemView.getId();
        if (id == ViewIds.face_compare_switch_item) {
            getViewModel().reloadFaces();
        }else if (id == ViewIds.push_switch_item) {
            getViewModel().onEnter();
        }
    }

    /**
     * The alarm row opens detection settings; the gallery row switches album by passing the
     * inverse of isSdCardStorage to onWhiteModeChanged.
     */
    @Override
    public void onItemViewClicked(SettingItemView settingItemView) {
        int id = settingItemView.getId();
        if (id == ViewIds.alarm_item) {
            openDetectionSettings();
        } else if (id == ViewIds.face_gallery_item) {
            getViewModel().onWhiteModeChanged(!getViewModel().isSdCardStorage());
        }
    }

    /**
     * Returns at once when the host activity is gone or destroyed. Camera is checked before
     * storage, and a settings dialog appears only when the denied permission is still not held; a
     * denial listing only storage permissions shows the storage message.
     */
    @Override
    public void onPermissionDenied(
                    List<String> deniedPermissions,
                    boolean permanentDenied
    ) {
        if (getActivity() == null || getActivity().isDestroyed()) return;

        if (deniedPermissions.contains(Manifest.permission.CAMERA) && !PermissionsUtilsKt.hasPermissions(SettingFaceCompareFragment.this, Manifest.permission.CAMERA)) {
            showSettingPermissionDialog(getString(StringRes.permission_denied_camera));
        } else if ((deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) || deniedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) && !PermissionsUtilsKt.hasPermissions(SettingFaceCompareFragment.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showSettingPermissionDialog(getString(StringRes.permission_denied_storage));
        }
    }

    /**
     * A camera grant launches the camera; storage needs both write and read in the granted list
     * and both still held before the picker opens, so a grant of read alone does nothing here.
     */
    @Override
    public void onPermissionGranted(List<String> grantedPermissions) {
        if (getActivity() == null || getActivity().isDestroyed()) return;

        if (grantedPermissions.contains(Manifest.permission.CAMERA) && PermissionsUtilsKt.hasPermissions(SettingFaceCompareFragment.this, Manifest.permission.CAMERA)) {
            launchCamera();
        } else if (grantedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (PermissionsUtilsKt.hasPermissions(SettingFaceCompareFragment.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                openGalleryPicker();
            }
        }
    }

    /**
     * Maps the permission from the tips dialog to the same preference key that
     * onCameraOptionClicked or openGalleryWithPermission checks with isRequestPermissionTipsKnown,
     * then requests the permissions; either storage permission requests both.
     */
    @Override
    public void onRequestPermissionTipsRead(String permission) {
        if (TextUtils.equals(permission, Manifest.permission.CAMERA)) {
            requestPermissionTipsRead("permission_tips_known_camera", Manifest.permission.CAMERA);
        } else if (TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE) || TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestPermissionTipsRead("permission_tips_known_external_storage",
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * A bottom-anchored dialog dimmed by 0.3, shown on the activity's fragment manager; its views
     * are bound through bindPhotoSourceDialog when the dialog converts its view holder.
     */
    public final void showPhotoSourceDialog() {
        CustomLayoutDialog dialog = CustomLayoutDialog.init();
        dialog.setLayoutId(ResourceIds2.dialog_photo_source);
        dialog.setConvertViewHolder((customLayoutDialogViewHolder, baseCustomLayoutDialog) -> bindPhotoSourceDialog(dialog, customLayoutDialogViewHolder, baseCustomLayoutDialog));
        dialog.setShowBottom(true);
        dialog.setDimAmount(0.3f);
        dialog.show(settingActivity.getSupportFragmentManager());
    }

    /**
     * Uses the storage card views found by updateStorageStatus, so it must run after that lookup;
     * the button opens record plan settings under request code 7.
     */
    public final void showRecordPlanTip() {
        TPViewUtils.setVisibility(View.VISIBLE, storageButtonTv);
        TPViewUtils.setText(storageTitleTv, getString(StringRes.storage_error_title));
        TPViewUtils.setText(storageButtonTv, getString(StringRes.storage_error_button));
        TPViewUtils.setOnClickListenerTo(view -> openRecordPlanSettings(view), storageButtonTv);
    }

    /**
     * Counts come from the full view-model lists, not the truncated grid lists, so 20 non-white
     * faces show 20 even while the grid shows 14.
     */
    public final void updateFaceCounts() {
        TextView followedFaceCountTitle = rootView.findViewById(ViewIds.followed_count_tv);
        TextView strangerFaceCountTitle = rootView.findViewById(ViewIds.library_count_tv);
        ArrayList<FollowedPersonBean> followedPersonsList = new ArrayList<>(getViewModel().getFollowedPersons());
        ArrayList<FollowedPersonBean> strangerList = new ArrayList<>(getViewModel().getWhiteFollowedPersons());
        TPViewUtils.setText(followedFaceCountTitle, getString(StringRes.followed_face_count, followedPersonsList.size()));
        TPViewUtils.setText(strangerFaceCountTitle, getString(StringRes.white_face_count, strangerList.size()));
    }

    /**
     * Only the adapter for the current mode gets new data; in white mode secondAdapter is reset
     * and followedAdapter keeps its old list.
     */
    public final void refreshFaceLists() {
        updateMoreButtons();
        if (getViewModel().hasCloudStorage()) {
            thirdAdapter.setData(getFollowedPersons());
        } else if (getViewModel().isWhiteMode()) {
            secondAdapter.setData(getFollowedPersons());
        } else {
            followedAdapter.setData(getFollowedPersons());
        }

    }

    /**
     * All three observers use the view lifecycle owner, so they detach when the view is destroyed
     * and are added again when it is recreated.
     */
    @Override
    public void startObserve() {
        super.startObserve();

        getViewModel().getProgressLiveData().observe(getViewLifecycleOwner(), this::handleFaceStateChange);
        getViewModel().getDownloadState().observe(getViewLifecycleOwner(), this::handleDownloadUpdate);
        getViewModel().getLoadingState().observe(getViewLifecycleOwner(), this::handleRecordStateChange);
    }

    /**
     * Scans as many children as there are visible positions; first visible 4 and last 11 give 8
     * children. A child whose tag holds a matching non-zero request id is updated: status 5 loads
     * the downloaded path, status 6 shows the failed background, and other statuses leave it as
     * is. The scan stops at the first match, and ends early at a child whose holder is not a
     * PersonViewHolder.
     */
    public final void updateVisibleItemDownload(FollowedPersonAdapter followedPersonAdapter, RecyclerView rv, DownloadBean downloadBean) {
        LinearLayoutManager manager = rv == null ? null : (GridLayoutManager) rv.getLayoutManager();
        if (manager == null) {
            return;
        }

        //刷新可见的view
        int visibleCount = manager.findLastVisibleItemPosition() - manager.findFirstVisibleItemPosition() + 1;
        for (int i = 0; i < visibleCount; i++) {
            View child = rv.getChildAt(i);

            if (child == null) continue;

            if (rv.getChildViewHolder(child) == null || !(rv.getChildViewHolder(child) instanceof FollowedPersonAdapter.PersonViewHolder)) {
                return;
            }
            FollowedPersonAdapter.PersonViewHolder holder = (FollowedPersonAdapter.PersonViewHolder) rv.getChildViewHolder(child);

            //任务id匹配否则接着找
            long reqId = holder.itemView.getTag(67108863) != null ? (Long) holder.itemView.getTag(67108863) : 0;
            // A missing tag reads as 0, which never matches, since bindItemImage stores an id only
            // for a pending download.
            if (downloadBean.getReqID() != reqId || reqId == 0) continue;

            int downloadStatus = downloadBean.getStatus();
            if (downloadStatus == 5) {
                followedPersonAdapter.loadAvatar(holder, downloadBean.getPath());
            } else if (downloadStatus == 6) {
                holder.avatar.setBackgroundResource(ResourceIds.face_load_failed_bg);
            }

            break;
        }
    }

    /**
     * Opens detection settings with detection type 100 under request code 1501, whose result
     * refreshes alarm state and the switch rows.
     */
    public final void openDetectionSettings() {
        Bundle bundle = new Bundle();
        bundle.putInt("setting_detection_type", 100);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(settingActivity, this, deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId, 1501, bundle);
    }

    /**
     * A loading indicator shows when the request starts. On success it is not dismissed here;
     * reloadServiceInfo is chained and its callback dismisses it. On failure it is dismissed and
     * the server message is toasted.
     */
    public final void enableCloudService(CloudStorageServiceInfo cloudStorageServiceInfo) {
        ServiceLocator.INSTANCE.getServiceService().requestCloudVideoQuota(
                deviceForSetting.getCloudDeviceID(),
                Math.max(deviceSettingCategory, 0),
                cloudStorageServiceInfo.getServiceID(),
                true,
                new ResponseCallback<Integer>() {
                    @Override
                    public void onRequest() {
                        showLoading("");
                    }

                    @Override
                    public void callback(int error, Integer responseData, String errorMsg) {
                        if (error == 0) {
                            reloadServiceInfo();
                        } else {
                            dismissLoading();
                            showToast(errorMsg);
                        }
                    }
                }, ENABLE_SERVICE_REQ_TAG);
    }

    /**
     * Success toasts and rebuilds the view through initView, so the storage card and album content
     * reflect the new service state; failure only toasts.
     */
    public final void reloadServiceInfo() {
        ServiceLocator.INSTANCE.getServiceService().requestCloudStorageServiceInfo(
                getMainScope(),
                deviceForSetting.getCloudDeviceID(),
                Math.max(deviceSettingCategory, 0),
                new ResponseCallback<CloudStorageServiceInfo>() {
                    @Override
                    public void onRequest() {

                    }

                    @Override
                    public void callback(int error, CloudStorageServiceInfo responseData, String errorMsg) {
                        dismissLoading();
                        if (error == 0) {
                            showToast(getString(StringRes.cloud_storage_started_toast));
                            initView();
                        } else {
                            showToast(errorMsg);
                        }
                    }
                });
    }

    /**
     * The alarm row needs an SD card plus sound or light alarm support, matching initView's local
     * branch; a null capability bean hides it.
     */
    public final void updateSwitchViews() {
        pushSwitchItem.updateSwitchStatus(
                getViewModel().isAllowUpload());
        alarmItem.updateRightTv(getFaceCompareStatusText());
        LinkageCapabilityBean capabilityBean = SettingManagerContext.INSTANCE.getLinkageCapability(deviceSettingCategory);
        boolean showSwitch = capabilityBean != null && (capabilityBean.isSupportFcSoundAlarm() || capabilityBean.isSupportFcLightAlarm());
        alarmItem.setVisibility(!getViewModel().hasSdCard() || !showSwitch ? View.GONE : View.VISIBLE);
    }

    /**
     * Only the active list's more button can show, and only when the view model reports the list
     * full and not yet expanded; white mode with a full unexpanded list shows secondMoreTv and
     * hides followedMoreTv. Cloud mode touches only thirdMoreTv.
     */
    public final void updateMoreButtons() {
        //列表已满且未展开时展示更多
        if (getViewModel().hasCloudStorage()) {
            TPViewUtils.setVisibility(getViewModel().isListFull() && !getViewModel().isEnabledFlag() ? View.VISIBLE : View.GONE, thirdMoreTv);
        } else if (getViewModel().isWhiteMode()) {
            TPViewUtils.setVisibility(View.GONE, followedMoreTv);
            TPViewUtils.setVisibility(getViewModel().isListFull() && !getViewModel().isEnabledFlag() ? View.VISIBLE : View.GONE, secondMoreTv);
        } else {
            TPViewUtils.setVisibility(View.GONE, secondMoreTv);
            TPViewUtils.setVisibility(getViewModel().isListFull() && !getViewModel().isEnabledFlag() ? View.VISIBLE : View.GONE, followedMoreTv);
        }
    }

    /**
     * Both alarms on give the combined text, one alone gives its own text, and neither gives the
     * off text.
     */
    public final String getFaceCompareStatusText() {
        if (getViewModel().isSoundAlarmEnabled() && getViewModel().isLightAlarmEnabled()) {
            return getString(StringRes.alarm_sound_and_light);
        } else if (getViewModel().isSoundAlarmEnabled()) {
            return getString(StringRes.alarm_sound);
        } else if (getViewModel().isLightAlarmEnabled()) {
            return getString(StringRes.alarm_light);
        } else {
            return getString(StringRes.alarm_off);
        }
    }

    /**
     * 根据当前的相册类型判断底库列表Container显隐
     */
    public final void updateListVisibility() {
        // Cloud mode hides both local containers; locally white mode shows only the library
        // container and otherwise only the followed container.
        if (getViewModel().hasCloudStorage()) {
            TPViewUtils.setVisibility(View.GONE, libraryContainer, followedContainer);
        } else {
            TPViewUtils.setVisibility(getViewModel().isWhiteMode() ? View.VISIBLE : View.GONE, libraryContainer);
            TPViewUtils.setVisibility(getViewModel().isWhiteMode() ? View.GONE : View.VISIBLE, followedContainer);
        }
    }

    /**
     * Cloud mode passes 0 for the unselected side and the checked icon for the selected one; local
     * mode shows an unchecked icon on the unselected side instead.
     */
    public final void updateSourceIcons() {
        if (getViewModel().hasCloudStorage()) {
            TPViewUtils.setImageSource(firstArrowIv, getViewModel().isWhiteMode() ? 0 : ResourceIds.ic_album_checked);
            TPViewUtils.setImageSource(secondArrowIv, getViewModel().isWhiteMode() ? ResourceIds.ic_album_checked : 0);
        } else {
            TPViewUtils.setImageSource(firstArrowIv, getViewModel().isWhiteMode() ? ResourceIds.ic_album_unchecked : ResourceIds.ic_album_checked);
            TPViewUtils.setImageSource(secondArrowIv, getViewModel().isWhiteMode() ? ResourceIds.ic_album_checked : ResourceIds.ic_album_unchecked);
        }
    }
}
