/*
 * Shows a device's face album in one of three modes, picked by an intent extra: door-bell
 * visitors, SD-card faces or cloud-storage faces. Each mode has two grids, followed persons and
 * history faces. The two lists are read from appLoginState's cached data, and server requests are
 * sent through it. Each request returns an id that is kept in a field. handleAppEvent later
 * matches the returned event against those ids to refresh the lists, toggle the album switch,
 * finish a merge, or place a downloaded thumbnail into its grid cell. The screen can also add a
 * face from history, the camera or the gallery; a photo is cropped before upload. A merge mode
 * lets the user select faces from both grids and merge them into one person.
 */
package com.jaltatia.ipc.ui.face;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.AppPaths;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseDeviceActivity;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.cloudstorage.order.CloudServiceActivity;
import com.jaltatia.ipc.ui.common.BaseCustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CustomLayoutDialogCallback;
import com.jaltatia.ipc.ui.common.CustomLayoutDialogViewHolder;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingModifyActivity;
import com.jaltatia.ipc.ui.deviceSetting.SettingItemView;
import com.jaltatia.ipc.ui.preview.CyveNixAdapter;
import com.jaltatia.ipc.ui.preview.FaceSelectAdapter;
import com.jaltatia.ipc.util.BitmapUtil;
import com.jaltatia.ipc.util.PermissionUtils;

import lib.common.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity registers itself as the listener for camera permission results, for the album
 * switch row, and for selection-count changes in both face adapters.
 */
public class FaceListActivity extends BaseDeviceActivity
        implements PermissionUtils.PermissionCallback, SettingItemView.SettingItemClickListener, FaceSelectAdapter.OnSelectedCountChangeListener {
    private static final String EXTRA_SETTING_FACE_ALBUM_TYPE = "setting_face_album_type";
    private static final String TIPS_TAG_UPLOAD_PHOTO_CAMERA = "permission_tips_known_upload_photo_camera";

    /**
     * The three album modes. An unknown value sends loadFaceLists to its default branch, which
     * finishes the activity.
     */
    private static final int FACE_ALBUM_TYPE_DOOR_BELL = 0;
    private static final int FACE_ALBUM_TYPE_SD_CARD = 1;
    private static final int FACE_ALBUM_TYPE_CLOUD_STORAGE = 2;

    private final String TAG = FaceListActivity.class.getSimpleName();
    private static final int FACE_DETAIL_REQUESTCODE = 28;
    private static final int REQUESTCODE_DEVICE_SETTING = 1603;

    /**
     * Request codes for the gallery pick, camera capture and crop steps. Each one is matched in
     * onActivityResult.
     */
    private static int SELECT_PHOTO = 902;
    private static int CAPTURE_IMAGE = 903;
    private static int IMAGE_CROP = 904;
    
    /**
     * Column count of both grids. Four rows of this width, 20 faces, is the collapsed size of the
     * history grid.
     */
    private static final int MAX_SPAN_COUNT = 5;
    /**
     * Limit on how many faces can be selected in merge mode at once.
     */
    private static final int MAX_FACE_COUNT = 5;
    /**
     * Limit on followed visitors in door-bell and cloud modes. It sets the hint text and the
     * add-more enabled state.
     */
    private static final int MAX_VISITOR_COUNT = 20;

    private TitleBar titleBar;
    private View titleRightText;
    private SettingItemView faceSwitchItem;

    private int spanCount;
    private RecyclerView followedPersonRecycler;
    private RecyclerView historyFaceRecycler;
    private FaceSelectAdapter followedPersonAdapter;
    private FaceSelectAdapter historyFaceAdapter;
    /**
     * Both lists are refilled by loadFaceLists. In SD mode they are replaced by new list objects,
     * so each refresh must hand them to the adapters again with setData.
     */
    private List<FollowedPersonBean> followedPersons = new ArrayList<>();
    private List<FollowedPersonBean> historyFaces = new ArrayList<>();

    // 是否查看了全部历史人脸图
    private boolean historyExpanded;
    // 加载更多
    private TextView loadMoreBtn;

    // 合并相关
    private boolean mergeMode;
    /**
     * Last selected count passed to updateMergeHint. onSelectedCountChanged compares the new count
     * with it to see whether the selection limit was crossed.
     */
    private int selectedCount;
    /**
     * Remembers whether the add-more entry was visible when merge mode began, so that leaving
     * merge mode shows it again only if it was shown before.
     */
    private boolean addMoreWasVisible;
    private ViewGroup mergeBottomLayout;
    private TextView mergeNumberHint;
    private TextView mergeButton;

    private int cyveNixType;
    /**
     * Absolute path of the image that the camera writes or that was picked from the gallery. It is
     * saved in the instance state, because the camera result handler reads it after the activity
     * may have been recreated.
     */
    private String capturedImagePath;

    /**
     * Ids of the latest request of each kind. A value of zero or below from appLoginState is an
     * error code, which is passed to getErrorMessage.
     */
    private int faceListReqId;
    private int setGalleryStatusReqId;
    private int getServiceInfoReqId;
    private int enableGalleryReqId;
    private int mergeReqId;

    /**
     * Stores the count, fills in the "selected x of 5" text and highlights it from the first
     * occurrence of the count to the end of the string. For example, with 3 selected the span
     * starts at the first "3" in the formatted hint. If the number is not found, the plain text is
     * shown. The merge button needs at least two faces. Both adapters are told when five are
     * selected, so they can block more picks.
     */
    private void updateMergeHint(int selected) {
        selectedCount = selected;
        String hint = getString(R.string.face_album_choose_merge_selected, selected, MAX_FACE_COUNT);
        int numberIndex = hint.indexOf(String.valueOf(selected));
        if (numberIndex != -1) {
            SpannableString spannableString = new SpannableString(hint);
            spannableString.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.theme_highlight_on_bright_bg)),
                    numberIndex, hint.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mergeNumberHint.setText(spannableString);
        } else {
            mergeNumberHint.setText(hint);
        }
        mergeButton.setEnabled(selected >= 2);
        followedPersonAdapter.setSelectLimitReached(selected >= MAX_FACE_COUNT);
        historyFaceAdapter.setSelectLimitReached(selected >= MAX_FACE_COUNT);
    }

    /**
     * While collapsed, only the first spanCount * 4 history faces are returned, as a new list.
     * With 27 history faces and 5 columns, 20 are shown and the "load more" button stays visible.
     * The full list is returned once expanded, or when it already fits.
     */
    private List<FollowedPersonBean> getDisplayedHistoryFaces() {
        if (historyExpanded || historyFaces.size() <= spanCount * 4) {
            return historyFaces;
        }
        List<FollowedPersonBean> result = new ArrayList<>();
        for (int i = 0; i < spanCount * 4; i++) {
            result.add(historyFaces.get(i));
        }
        return result;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_list;
    }

    /**
     * Reads the album mode and loads both lists before initViews builds the grids, because
     * initViews reads their sizes and contents.
     */
    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        //初始化人脸类型
        cyveNixType = intent.getIntExtra(EXTRA_SETTING_FACE_ALBUM_TYPE, FACE_ALBUM_TYPE_SD_CARD);
        if (cyveNixType != FACE_ALBUM_TYPE_DOOR_BELL) {

        }
        spanCount = MAX_SPAN_COUNT;
        //初始化人脸：关注、历史
        loadFaceLists();
        // Counts as already expanded when nothing is hidden, for example 20 or fewer history faces
        // with 5 columns.
        historyExpanded = historyFaces.size() <= spanCount * 4;
    }

    @Override
    protected void initViews() {
        // Builds the screen for the current mode. initData must have run first, because the
        // visibility rules here read cyveNixType and both face lists.
        titleBar = (TitleBar) findViewById(R.id.face_list_title);
        titleBar.setCenterText(getString(cyveNixType == FACE_ALBUM_TYPE_DOOR_BELL ? R.string.door_bell_all_visitor : R.string.common_set));
        // Back first leaves merge mode if it is on. Only a second press closes the activity.
        titleBar.findViewById(R.id.title_bar_left_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mergeMode) {
                    finish();
                } else {
                    setMergeMode(false);
                }
            }
        });
        titleBar.setRightText(getString(R.string.face_list_cloud_storage_merge_face));
        titleRightText = titleBar.getRightText();
        titleRightText.setOnClickListener(this);
        // The merge entry in the title bar appears only when the device reports face-combine
        // support.
        titleRightText.setVisibility(deviceBean.isSupportFaceCombine() ? View.VISIBLE : View.GONE);

        String summaryString = "";
        String hintString = "";
        // Door-bell mode has no album switch, so its summary and hint stay empty and the switch
        // row is hidden below.
        if (cyveNixType != FACE_ALBUM_TYPE_DOOR_BELL) {
            summaryString = getString(cyveNixType == FACE_ALBUM_TYPE_SD_CARD ?
                    R.string.face_list_sd_card_face_album :
                    R.string.face_list_cloud_storage_face_album);
            hintString = getString(cyveNixType == FACE_ALBUM_TYPE_SD_CARD ?
                    R.string.face_list_sd_card_face_album_switch_hint :
                    R.string.face_list_cloud_storage_face_album_switch_hint);
        }

        //初始化人脸功能开关
        boolean isSwitchOn = cyveNixType == FACE_ALBUM_TYPE_SD_CARD && deviceBean.isPelriNixEnabled()
                || cyveNixType == FACE_ALBUM_TYPE_CLOUD_STORAGE && deviceBean.isCloudPelriNixEnabled();
        faceSwitchItem = findViewById(R.id.face_album_function_switch_item);
        faceSwitchItem.setTitleBottomSwitch(summaryString, hintString, isSwitchOn)
                .setItemBackground(getResources().getDrawable(R.drawable.layerlist_setting_white_cell_with_vertical_divider))
                .setItemClickListener(this)
                .setVisibility(cyveNixType == FACE_ALBUM_TYPE_SD_CARD || cyveNixType == FACE_ALBUM_TYPE_CLOUD_STORAGE ? View.VISIBLE : View.GONE);

        // The face content is shown only while the album switch is on, or always in door-bell
        // mode, which has no switch.
        ViewUtils.setVisibility(isSwitchOn || cyveNixType == FACE_ALBUM_TYPE_DOOR_BELL ? View.VISIBLE : View.GONE, findViewById(R.id.face_list_content_layout));

        //设置人脸数目上限描述
        if (cyveNixType == FACE_ALBUM_TYPE_DOOR_BELL || cyveNixType == FACE_ALBUM_TYPE_CLOUD_STORAGE){
            ViewUtils.setText((TextView) findViewById(R.id.face_list_followed_person_list_hint_tv), getString(R.string.visitor_album_followed_person_info, MAX_VISITOR_COUNT));
        } else {
            ViewUtils.setText((TextView) findViewById(R.id.face_list_followed_person_list_hint_tv),
                    getString(R.string.face_album_followed_person_info, deviceBean.getPelriNixMaxFamilyFaceNum()));
        }

        //关注人脸列表
        followedPersonRecycler = (RecyclerView) findViewById(R.id.face_list_followed_person_list);
        followedPersonRecycler.setHasFixedSize(true);
        followedPersonRecycler.setNestedScrollingEnabled(false);
        // Vertical scrolling is turned off, so the grid never scrolls by itself.
        followedPersonRecycler.setLayoutManager(new GridLayoutManager(this, spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        if (cyveNixType == FACE_ALBUM_TYPE_DOOR_BELL) {
            ViewUtils.setText((TextView) findViewById(R.id.face_list_history_face_title_tv), getString(R.string.visitor_list_visit_history));
            ViewUtils.setText((TextView) findViewById(R.id.face_list_history_face_hint_tv), getString(R.string.visitor_list_visit_history_hint));
        } else {
            ViewUtils.setText((TextView) findViewById(R.id.face_list_history_face_title_tv), getString(R.string.face_album_face_history));
            ViewUtils.setText((TextView) findViewById(R.id.face_list_history_face_hint_tv), getString(R.string.face_album_face_history_info));
        }
        //历史人脸列表
        historyFaceRecycler = (RecyclerView) findViewById(R.id.face_list_face_history_list);
        historyFaceRecycler.setHasFixedSize(true);
        historyFaceRecycler.setNestedScrollingEnabled(false);
        historyFaceRecycler.setLayoutManager(new GridLayoutManager(this, spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        //空列表提示
        ViewUtils.setVisibility(followedPersons.isEmpty() ? View.VISIBLE : View.GONE, findViewById(R.id.followed_person_list_empty_hint_tv));
        ViewUtils.setVisibility(followedPersons.isEmpty() ? View.GONE : View.VISIBLE, followedPersonRecycler);
        ViewUtils.setVisibility(historyFaces.isEmpty() ? View.VISIBLE : View.GONE, findViewById(R.id.history_face_list_empty_hint_tv));
        ViewUtils.setVisibility(historyFaces.isEmpty() ? View.GONE : View.VISIBLE, historyFaceRecycler);

        //上传入口
        ViewUtils.setVisibility(cyveNixType == FACE_ALBUM_TYPE_CLOUD_STORAGE ||
                deviceBean.isSupportPelriNixUpload() && (cyveNixType == FACE_ALBUM_TYPE_SD_CARD)
                ? View.VISIBLE : View.GONE, findViewById(R.id.face_list_add_more));

        //关注人脸列表适配器
        followedPersonAdapter = new FaceSelectAdapter(this, R.layout.listitem_face_album_5_raw,
                new CyveNixAdapter.OnFaceBindListener() {
                    @Override
                    public void onBindFace(BaseRecyclerViewHolder recyclerViewHolder, int position) {
                        if (followedPersons == null || followedPersons.isEmpty()) {
                            return;
                        }
                        loadFaceThumbnail(followedPersonAdapter, recyclerViewHolder, position, followedPersons);
                    }
                }, cyveNixType == FACE_ALBUM_TYPE_DOOR_BELL || cyveNixType == FACE_ALBUM_TYPE_CLOUD_STORAGE);
        followedPersonAdapter.setOnFaceMoreClickListener(new CyveNixAdapter.OnFaceMoreClickListener() {
            @Override
            public void onMoreClick(int position) {
                openFaceDetail(followedPersons, position);
            }
        });
        followedPersonAdapter.setOnSelectedCountChangeListener(this);
        followedPersonAdapter.setSpanCount(spanCount, 0);
        followedPersonRecycler.setAdapter(followedPersonAdapter);
        followedPersonAdapter.setData(followedPersons);
        //历史人脸列表适配器
        historyFaceAdapter = new FaceSelectAdapter(this, R.layout.listitem_face_album_5_raw,
                new CyveNixAdapter.OnFaceBindListener() {
                    @Override
                    public void onBindFace(BaseRecyclerViewHolder recyclerViewHolder, int position) {
                        if (historyFaces == null || historyFaces.isEmpty()) {
                            return;
                        }
                        loadFaceThumbnail(historyFaceAdapter, recyclerViewHolder, position, historyFaces);
                    }
                }, cyveNixType == FACE_ALBUM_TYPE_DOOR_BELL || cyveNixType == FACE_ALBUM_TYPE_CLOUD_STORAGE);
        historyFaceAdapter.setOnFaceMoreClickListener(new CyveNixAdapter.OnFaceMoreClickListener() {
            @Override
            public void onMoreClick(int position) {
                openFaceDetail(historyFaces, position);
            }
        });
        historyFaceAdapter.setOnSelectedCountChangeListener(this);
        historyFaceAdapter.setSpanCount(spanCount, 0);
        historyFaceRecycler.setAdapter(historyFaceAdapter);
        // The history adapter gets the possibly truncated list, not historyFaces itself.
        historyFaceAdapter.setData(getDisplayedHistoryFaces());
        //加载更多
        loadMoreBtn = (TextView) findViewById(R.id.history_list_load_more_btn);
        ViewUtils.setOnClickListener(this, loadMoreBtn, findViewById(R.id.face_list_add_more));
        // The "load more" button shows only when more than four rows of history faces exist.
        ViewUtils.setVisibility(historyFaces.size() > spanCount * 4 ? View.VISIBLE : View.GONE, loadMoreBtn);
        //底部合并项
        mergeBottomLayout = (ViewGroup) findViewById(R.id.face_merge_bottom_layout);
        mergeNumberHint = (TextView) findViewById(R.id.face_merge_number_hint);
        mergeButton = (TextView) findViewById(R.id.face_merge_tv);
        mergeButton.setOnClickListener(this);

        // Sets whether the add-more entry is enabled, based on how many followed faces exist
        // against the mode's limit.
        updateAddMoreEnabled();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the capture path, so the CAPTURE_IMAGE result can still find the photo if the
        // activity is destroyed while the camera app is in front.
        outState.putString("captured_image_path", capturedImagePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        capturedImagePath = savedInstanceState.getString("captured_image_path");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //人脸详情跳转
        if (requestCode == FACE_DETAIL_REQUESTCODE) {
            // After the detail page, result code 90001 reloads the list from the server. Any other
            // result only re-reads the cached lists into the grids.
            if (resultCode == 90001) {
                requestFaceList();
            } else {
                refreshViews();
            }
        }
        // 选择照片
        if (requestCode == SELECT_PHOTO) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Turns the picked content Uri into a file path. The crop step starts only when a
                // path was found.
                capturedImagePath = BitmapUtil.getPathFromUri(FaceListActivity.this, data.getData());
                if (capturedImagePath != null) {
                    startImageClip(Uri.fromFile(new File(capturedImagePath)));
                }
            }
        }
        // 裁剪图片
        if (requestCode == IMAGE_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                requestFaceList();
            }
        }
        // 拍摄图片
        if (requestCode == CAPTURE_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // The camera has written the photo to capturedImagePath, which captureImage set or
                // which was restored from the instance state. That file is then passed to the crop
                // page.
                startImageClip(Uri.fromFile(new File(capturedImagePath)));
            }
        }
        if (requestCode == 905) {
            if (resultCode == 1) {
                requestFaceList();
            }
        }
        // 设置页面返回后重新获取设备信息
        if (requestCode == REQUESTCODE_DEVICE_SETTING ||
                ((requestCode == 7
                        || requestCode == 26)
                        && resultCode == 1)) {
            deviceBean = appLoginState.devGetDeviceBeanById(deviceId, listType, channelId);
            setResult(1, new Intent());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_right_tv:
                setMergeMode(true);
                break;
            case R.id.face_merge_tv:
                // Button 1 only closes the confirmation dialog. Button 2 closes it and sends the
                // merge request.
                final TipsDialog tipsDialog = TipsDialog.newInstance(
                        getString(R.string.face_album_merge_same_person_hint), null, true, true);
                tipsDialog.addButton(1,
                        getString(R.string.face_album_merge_same_person_no));
                tipsDialog.addButton(2,
                        getString(R.string.face_album_merge_same_person_yes),
                        R.color.theme_highlight_on_bright_bg);
                tipsDialog.setOnTipsDialogClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClick(int id, TipsDialog dialog) {
                        tipsDialog.dismiss();
                        if (id == 2) {
                            mergeSelectedFaces();
                        }
                    }
                });
                tipsDialog.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.history_list_load_more_btn:
                // Expanding is one-way: the button hides and the adapter gets the full history
                // list.
                historyExpanded = true;
                ViewUtils.setVisibility(View.GONE, loadMoreBtn);
                historyFaceAdapter.setData(getDisplayedHistoryFaces());
                break;
            case R.id.face_list_add_more:
                // Opens a bottom sheet with three sources: history, camera and phone album. Adding
                // from history is available only in SD and cloud modes.
                final CustomLayoutDialog customDialog = CustomLayoutDialog.applyWindowParams();
                customDialog.setLayoutRes(R.layout.dialog_face_gallery_upload);
                customDialog.setListener(new CustomLayoutDialogCallback() {
                    @Override
                    public void onBindViews(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {
                        //历史人脸列表
                        holder.setOnClickListener(R.id.face_gallery_upload_from_history, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (cyveNixType == FACE_ALBUM_TYPE_SD_CARD ||
                                        cyveNixType == FACE_ALBUM_TYPE_CLOUD_STORAGE) {
                                    FaceListAddFromHistoryActivity.start(FaceListActivity.this, deviceId, channelId, listType, cyveNixType);
                                }
                                customDialog.dismiss();
                            }
                        });
                        //拍照
                        holder.setOnClickListener(R.id.face_gallery_upload_from_photo, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                                // Without camera permission, the explanation dialog appears the
                                // first time. Once it has been acknowledged, permission is
                                // requested directly. onPermissionGranted then starts the camera.
                                if (!PermissionUtils.hasPermissions(FaceListActivity.this, Manifest.permission.CAMERA)) {
                                    if (!isPermissionTipsKnown(FaceListActivity.this, TIPS_TAG_UPLOAD_PHOTO_CAMERA)) {
                                        showPermissionRequestTipsDialog(getString(R.string.permission_request_tips_content_camera));
                                    } else {
                                        PermissionUtils.requestPermissions(FaceListActivity.this, FaceListActivity.this,
                                                Manifest.permission.CAMERA);
                                    }
                                } else {
                                    captureImage();
                                }
                            }
                        });
                        //相册选照
                        holder.setOnClickListener(R.id.face_gallery_upload_from_phone_album, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                                pickImageFromGallery();
                            }
                        });
                    }
                });
                customDialog.setShowBottom(true);
                customDialog.setDimAmount(0.3f);
                customDialog.show(getSupportFragmentManager());
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionDenied(List<String> permissions, boolean doNotAskAgain) {
        // Shows the go-to-settings dialog only if camera permission is still missing. The current
        // permission state is checked rather than the list that was passed in.
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.CAMERA)) {
            showPermissionGoSettingDialog(getString(R.string.permission_go_setting_content_camera_take_photo));
        }
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        // Starts the camera only after the camera permission is actually held.
        if (PermissionUtils.hasPermissions(this, Manifest.permission.CAMERA)) {
            captureImage();
        }
    }

    @Override
    protected void handleAppEvent(IPCAppEvent.AppEvent event) {
        super.handleAppEvent(event);
        // Events are matched on the stored request ids in this order. Any event that matches none
        // of them is treated as a possible thumbnail download result for the grids.
        if (faceListReqId == event.id) {
            dismissLoading();
            if (event.param0 == 0) {
                refreshViews();
            } else {
                showToast(appLoginState.getErrorMessage(event.param1));
            }
        } else if (event.id == setGalleryStatusReqId) {
            dismissLoading();
            if (event.param0 == 0) {
                setResult(1, new Intent());
                refreshGalleryState();
            } else {
                showToast(appLoginState.getErrorMessage(event.param1));
            }
        } else if (event.id == getServiceInfoReqId) {
            if (event.param0 == 0) {
                enableGalleryReqId = appLoginState.cloudStorageReqGetServiceInfo(deviceBean.getCloudDeviceID(), channelId >= 0 ? channelId : 0);
                if (enableGalleryReqId <= 0) {
                    dismissLoading();
                    showToast(appLoginState.getErrorMessage(enableGalleryReqId));
                }
            } else {
                dismissLoading();
                showToast(appLoginState.getErrorMessage(event.param1));
            }
        } else if (event.id == enableGalleryReqId) {
            if (event.param0 == 0) {
                setGalleryStatusReqId = appLoginState.devReqSetPelriNixStatus(deviceId, listType, true, true);
                if (setGalleryStatusReqId <= 0) {
                    dismissLoading();
                    showToast(appLoginState.getErrorMessage(setGalleryStatusReqId));
                }
            } else {
                dismissLoading();
                showToast(appLoginState.getErrorMessage(event.param1));
            }
        } else if (event.id == mergeReqId) {
            // On success, merge mode ends and the list is reloaded, which shows the loading
            // spinner again. Selections are cleared in both adapters, so the merged faces are no
            // longer marked.
            if (event.param0 == 0) {
                setMergeMode(false);
                requestFaceList();
                historyFaceAdapter.clearSelected();
                followedPersonAdapter.clearSelected();
            } else {
                dismissLoading();
                showToast(appLoginState.getErrorMessage(event.param1));
            }
        } else {
            // Only non-empty grids are scanned for a cell waiting on this download id.
            if (followedPersons != null && !followedPersons.isEmpty()) {
                dispatchPhotoEvent(followedPersonRecycler, followedPersonAdapter, event);
            }
            if (historyFaces != null && !historyFaces.isEmpty()) {
                dispatchPhotoEvent(historyFaceRecycler, historyFaceAdapter, event);
            }
        }
    }

    @Override
    public void onSelectedCountChanged() {
        int selected = followedPersonAdapter.getSelectedFaces().size() + historyFaceAdapter.getSelectedFaces().size();
        // 选中数跨过上限时刷新全部条目的可选状态
        if (selected > selectedCount && selected >= MAX_FACE_COUNT
                || selected < selectedCount && selectedCount >= MAX_FACE_COUNT) {
            followedPersonAdapter.notifyDataSetChanged();
            historyFaceAdapter.notifyDataSetChanged();
        }
        updateMergeHint(selected);
    }


    @Override
    public void onItemClicked(SettingItemView item) {

    }

    @Override
    public void onSwitchClicked(SettingItemView item) {
        if (item.getId() == R.id.face_album_function_switch_item) {
            if (cyveNixType == FACE_ALBUM_TYPE_SD_CARD) {
                // The SD card album can be turned on only when canEnablePelriNix allows it, and
                // it needs an active recording plan. Without one, onRecordPlanDisabled handles it.
                if (deviceBean.isPelriNixEnabled()) {
                    requestSetGalleryStatus(false);
                } else if (canEnablePelriNix()) {
                    if (deviceBean.isRecordPlanEnable()) {
                        requestSetGalleryStatus(true);
                    } else {
                        onRecordPlanDisabled();
                    }
                }
            } else if (cyveNixType == FACE_ALBUM_TYPE_CLOUD_STORAGE) {
                // Reads the cached cloud service state, with a negative channel treated as channel
                // 0. States 0 and 5 lead to the cloud service purchase page. State 2 with the
                // album off asks before enabling the service. Any other state simply toggles the
                // cloud album.
                CloudStorageServiceInfo serviceInfo = appLoginState.cloudStorageGetCurServiceInfo(deviceBean.getCloudDeviceID(), channelId >= 0 ? channelId : 0);
                if (serviceInfo.getState() == 0) {
                    showCloudServiceDialog(getString(R.string.face_list_cloud_face_album_please_buy_cloud_service),
                            getString(R.string.face_list_cloud_face_album_has_a_free_probation_meal),
                            getString(R.string.common_cancel),
                            getString(R.string.face_list_cloud_face_album_get_and_use_probation_meal));
                } else if (serviceInfo.getState() == 5) {
                    showCloudServiceDialog(getString(R.string.face_list_cloud_face_album_please_buy_cloud_service),
                            "",
                            getString(R.string.common_cancel),
                            getString(R.string.face_list_cloud_face_album_understand_cloud_service));
                } else if (serviceInfo.getState() == 2 && !deviceBean.isCloudPelriNixEnabled()) {
                    showCloudEnableTips(serviceInfo);
                } else {
                    requestSetGalleryStatus(!deviceBean.isCloudPelriNixEnabled());
                }
            }
        }
    }

    @Override
    protected void requestCameraPermission() {
        requestPermissionsWithTips(TIPS_TAG_UPLOAD_PHOTO_CAMERA, new String[]{Manifest.permission.CAMERA});
    }

    /**
     * Both storage permissions must already be held. Without them, only the go-to-settings dialog
     * appears and no picker opens.
     */
    private void pickImageFromGallery() {
        if (!PermissionUtils.hasPermissions(FaceListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showPermissionGoSettingDialog(getString(R.string.permission_go_setting_content_storage3));
        } else {
            Intent pick = new Intent(Intent.ACTION_PICK, null);
            pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            pick.setAction(Intent.ACTION_GET_CONTENT);
            pick.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(pick, SELECT_PHOTO);
        }
    }

    /**
     * Names the photo after the current time in milliseconds under DATA_DIR/image. The path is
     * stored before launching, so the CAPTURE_IMAGE result can find the file. If the folder cannot
     * be created, the method returns without starting the camera.
     */
    private void captureImage() {
        String pathName = AppPaths.DATA_DIR + File.separator + "image";
        capturedImagePath = AppPaths.DATA_DIR + File.separator + "image" + File.separator + System.currentTimeMillis() + ".jpg";
        File spaceFile = new File(pathName);

        if (!spaceFile.exists()) {
            if (!spaceFile.mkdirs()) {
                return;
            }
        }
        File imageFile = new File(capturedImagePath);
        Intent capture_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getString(R.string.authorities), imageFile);
            capture_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(imageFile);
        }
        capture_intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(capture_intent, CAPTURE_IMAGE);
    }

    private void startImageClip(Uri uri) {
        // The crop page reports back with IMAGE_CROP. A successful crop reloads the face list.
        ImageClipActivity.start(this, uri, deviceId, listType, cyveNixType, 1, 0, IMAGE_CROP);
    }

    /**
     * Door-bell and cloud faces are identified by visitor id string, SD-card faces by integer id.
     * The follow state, name, paths and album mode are sent along. The detail page's result
     * returns under FACE_DETAIL_REQUESTCODE.
     */
    private void openFaceDetail(List<FollowedPersonBean> faceList, int position) {
        Bundle bundle = new Bundle();
        if (cyveNixType == FACE_ALBUM_TYPE_DOOR_BELL || cyveNixType == FACE_ALBUM_TYPE_CLOUD_STORAGE) {
            bundle.putString("setting_visitor_id", faceList.get(position).getVisitorId());
        } else {
            bundle.putInt("setting_face_info_id", faceList.get(position).getID());
        }
        bundle.putBoolean("setting_face_info_follow_status", faceList.get(position).isFollow());
        bundle.putString("setting_face_info_comment", faceList.get(position).getName());
        bundle.putString("setting_face_info_image_path", faceList.get(position).getPath());
        bundle.putString("setting_face_info_cached_path", faceList.get(position).getCachedImagePath());
        bundle.putInt(EXTRA_SETTING_FACE_ALBUM_TYPE, cyveNixType);
        DeviceSettingModifyActivity.start(this, deviceId, listType, FACE_DETAIL_REQUESTCODE,
                appLoginState.devGetDeviceBeanById(deviceId, listType).getChannelID(), bundle);
    }

    /**
     * Door-bell and cloud modes share the cloud visitor-list request; the last flag is true only
     * for door bell. SD mode asks the device for all faces. A positive id shows loading until
     * handleAppEvent receives the reply. Any other value is shown as an error toast.
     */
    private void requestFaceList() {
        switch (cyveNixType) {
            case FACE_ALBUM_TYPE_CLOUD_STORAGE:
            case FACE_ALBUM_TYPE_DOOR_BELL:
                faceListReqId = appLoginState.cloudReqGetVisitorList(deviceBean.getCloudDeviceID(), channelId, false,true, cyveNixType == FACE_ALBUM_TYPE_DOOR_BELL);
                break;
            default:
                faceListReqId = appLoginState.devReqGetAllFaceList(deviceId, listType);
                break;
        }
        if (faceListReqId > 0) {
            showLoading("");
        } else {
            dismissLoading();
            showToast(appLoginState.getErrorMessage(faceListReqId));
        }
    }

    /**
     * Re-reads the lists from appLoginState's cache. In cloud and door-bell modes, the one visitor
     * list is split by follow state into the two existing lists. In SD mode, both lists are
     * fetched separately and the fields are replaced.
     */
    private void loadFaceLists() {
        switch (cyveNixType) {
            case FACE_ALBUM_TYPE_CLOUD_STORAGE:
            case FACE_ALBUM_TYPE_DOOR_BELL:
                List<FollowedPersonBean> cloudVisitors = appLoginState.cloudGetVisitorList();
                followedPersons.clear();
                historyFaces.clear();
                for (FollowedPersonBean followedPerson : cloudVisitors) {
                    if (followedPerson.isFollow()) {
                        followedPersons.add(followedPerson);
                    } else {
                        historyFaces.add(followedPerson);
                    }
                }
                break;
            case FACE_ALBUM_TYPE_SD_CARD:
                followedPersons = appLoginState.devGetFaceList(deviceId, listType, true);
                historyFaces = appLoginState.devGetFaceList(deviceId, listType, false);
                break;
            default:
                finish();
        }
    }

    /**
     * Clearing the tag first stops a reused holder from matching a download that was started for
     * the face it showed before. A cached file is shown at once. Otherwise a download is requested
     * and its id is stored on the itemView, where dispatchPhotoEvent looks for it.
     */
    private void loadFaceThumbnail(CyveNixAdapter cyveNixAdapter,
                                   BaseRecyclerViewHolder recyclerViewHolder, int posInList,
                                   List<FollowedPersonBean> faceList) {
        // 清除 itemView 上记录的头像下载请求 id
        recyclerViewHolder.itemView.setTag(67108863, null);
        String cachedPath = null;
        if (cyveNixType == FACE_ALBUM_TYPE_CLOUD_STORAGE ||
                cyveNixType == FACE_ALBUM_TYPE_DOOR_BELL) {
            // Cloud faces are cached by their image path. SD-card faces are cached by the face's
            // cache key for this device and channel.
            cachedPath = appLoginState.downloaderGetCachedAesFile(faceList.get(posInList).getPath(), -1);
        } else {
            cachedPath = appLoginState.downloaderGetCachedFacePhoto(deviceId, channelId, faceList.get(posInList).getCacheKey());
        }
        if (cachedPath != null && !cachedPath.isEmpty()) {
            cyveNixAdapter.setFaceImage(recyclerViewHolder, cachedPath);
        } else {
            int reqId = 0;
            if (cyveNixType == FACE_ALBUM_TYPE_CLOUD_STORAGE ||
                    cyveNixType == FACE_ALBUM_TYPE_DOOR_BELL) {
                reqId = appLoginState.downloaderReqGetCallLogPhoto(faceList.get(posInList).getPath(), -1);
            } else {
                reqId = appLoginState.downloaderReqFacePhoto(deviceId,
                        appLoginState.devGetDeviceBeanById(deviceId, listType).getChannelID(), faceList.get(posInList).getCacheKey(),
                        faceList.get(posInList).getPath(), listType);
            }
            recyclerViewHolder.itemView.setTag(67108863, reqId);
        }
    }

    private void dispatchPhotoEvent(RecyclerView holder, BaseRecyclerAdapter adapter, IPCAppEvent.AppEvent event) {
        RecyclerView.LayoutManager layoutManager = holder.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        // The loop covers the visible range, capped at the attached child count. For example, if
        // positions 3 through 12 are visible, visibleCount is 9 and children 0 to 9 are checked.
        int visibleCount = gridLayoutManager.findLastVisibleItemPosition() - gridLayoutManager.findFirstVisibleItemPosition();
        for (int i = 0; i <= visibleCount && i < holder.getChildCount(); i++) {
            BaseRecyclerViewHolder recyclerViewHolder =
                    (BaseRecyclerViewHolder) holder.getChildViewHolder(holder.getChildAt(i));
            int reqId = recyclerViewHolder.itemView.getTag(67108863) != null ? (int) recyclerViewHolder.itemView.getTag(67108863) : 0;
            // Only an event with param0 equal to 5 and this cell's stored request id is applied.
            // Its buffer is decoded as the image path using the platform default charset.
            if (event.id == reqId && event.param0 == 5) {
                String imagePath = new String(event.buffer);
                ((CyveNixAdapter) adapter).setFaceImage(recyclerViewHolder, imagePath);
            }
        }
    }

    /**
     * Reloads the cached lists and rebinds both adapters. The "load more" button, the empty hints
     * and the add-more state are recomputed, because list sizes may have changed. historyExpanded
     * is kept, so an expanded history stays expanded.
     */
    private void refreshViews() {
        loadFaceLists();
        followedPersonAdapter.setData(followedPersons);
        historyFaceAdapter.setData(getDisplayedHistoryFaces());
        ViewUtils.setVisibility(historyFaces.size() > spanCount * 4 && !historyExpanded ? View.VISIBLE : View.GONE, loadMoreBtn);
        ViewUtils.setVisibility(historyFaces.isEmpty() ? View.VISIBLE : View.GONE, findViewById(R.id.history_face_list_empty_hint_tv));
        ViewUtils.setVisibility(historyFaces.isEmpty() ? View.GONE : View.VISIBLE, historyFaceRecycler);
        ViewUtils.setVisibility(followedPersons.isEmpty() ? View.VISIBLE : View.GONE, findViewById(R.id.followed_person_list_empty_hint_tv));
        ViewUtils.setVisibility(followedPersons.isEmpty() ? View.GONE : View.VISIBLE, followedPersonRecycler);
        updateAddMoreEnabled();
    }

    /**
     * Reads the device bean again after a status change. The switch is animated to the stored
     * state, and the content area is shown or hidden to match.
     */
    private void refreshGalleryState() {
        deviceBean = appLoginState.devGetDeviceBeanById(deviceId, listType, channelId);
        boolean isSwitchOn = cyveNixType == FACE_ALBUM_TYPE_SD_CARD && deviceBean.isPelriNixEnabled()
                || cyveNixType == FACE_ALBUM_TYPE_CLOUD_STORAGE && deviceBean.isCloudPelriNixEnabled();
        faceSwitchItem.setSwitchCheckedAnimated(isSwitchOn);
        ViewUtils.setVisibility(cyveNixType == FACE_ALBUM_TYPE_DOOR_BELL || isSwitchOn ? View.VISIBLE : View.GONE, findViewById(R.id.face_list_content_layout));
    }

    /**
     * Turns selection on or off in both adapters. Entering merge mode hides the title action, the
     * switch, the hints and dividers, and the add-more entry, and shows the merge bar with the
     * current count. Leaving restores the title and those views. The add-more entry comes back
     * only if it was visible before.
     */
    private void setMergeMode(boolean isOn) {
        mergeMode = isOn;
        followedPersonAdapter.setSelectMode(isOn);
        historyFaceAdapter.setSelectMode(isOn);
        ViewUtils.setVisibility(historyFaces.size() > spanCount * 4 && !historyExpanded ? View.VISIBLE : View.GONE, loadMoreBtn);
        if (isOn) {
            addMoreWasVisible = (findViewById(R.id.face_list_add_more).getVisibility() == View.VISIBLE);
            titleBar.setCenterText(getString(R.string.face_album_choose_face_to_merge));
            ViewUtils.setVisibility(View.GONE, titleRightText, faceSwitchItem,
                    findViewById(R.id.face_list_followed_person_list_hint_tv),
                    findViewById(R.id.followed_person_title_divider_view),
                    findViewById(R.id.face_list_history_face_title_divider_view),
                    findViewById(R.id.face_list_history_face_hint_tv));
            if (addMoreWasVisible) {
                findViewById(R.id.face_list_add_more).setVisibility(View.GONE);
            }
            ViewUtils.setVisibility(View.VISIBLE, mergeBottomLayout);
            updateMergeHint(followedPersonAdapter.getSelectedFaces().size() + historyFaceAdapter.getSelectedFaces().size());
        } else {
            titleBar.setCenterText(getString(cyveNixType == FACE_ALBUM_TYPE_DOOR_BELL ? R.string.door_bell_all_visitor
                    : R.string.common_set));
            titleBar.getRightText().setOnClickListener(this);
            ViewUtils.setVisibility(cyveNixType == FACE_ALBUM_TYPE_SD_CARD || cyveNixType == FACE_ALBUM_TYPE_CLOUD_STORAGE ? View.VISIBLE : View.GONE, faceSwitchItem);
            ViewUtils.setVisibility(View.VISIBLE, titleRightText, mergeBottomLayout,
                    findViewById(R.id.face_list_followed_person_list_hint_tv),
                    findViewById(R.id.followed_person_title_divider_view),
                    findViewById(R.id.face_list_history_face_title_divider_view),
                    findViewById(R.id.face_list_history_face_hint_tv));
            if (addMoreWasVisible) {
                findViewById(R.id.face_list_add_more).setVisibility(View.VISIBLE);
            }
            ViewUtils.setVisibility(View.GONE, mergeBottomLayout);
        }
    }

    /**
     * Combines the selections of both grids, followed faces first. In SD mode it sends integer
     * face ids as strings; otherwise visitor ids. Door-bell mode matches neither request branch.
     */
    private void mergeSelectedFaces() {
        List<String> mergedList = new ArrayList<>();
        List<FollowedPersonBean> list = new ArrayList<>(followedPersonAdapter.getSelectedFaces());
        list.addAll(historyFaceAdapter.getSelectedFaces());
        for (int i = 0; i < list.size(); i++) {
            mergedList.add(String.valueOf(cyveNixType == FACE_ALBUM_TYPE_SD_CARD ?
                    list.get(i).getID() : list.get(i).getVisitorId()));
        }
        if (cyveNixType == FACE_ALBUM_TYPE_SD_CARD) {
            mergeReqId = appLoginState.devReqMergeVisitors(deviceId, channelId, listType,
                    mergedList);
        } else if (cyveNixType == FACE_ALBUM_TYPE_CLOUD_STORAGE) {
            mergeReqId = appLoginState.cloudReqMergeVisitors(mergedList,
                    deviceBean.getCloudDeviceID(), channelId);
        }
        if (mergeReqId > 0) {
            showLoading("");
        } else {
            showToast(appLoginState.getErrorMessage(mergeReqId));
        }
    }

    private void requestSetGalleryStatus(boolean on) {
        // The last argument is true only for the cloud album, so one device call serves both album
        // switches.
        setGalleryStatusReqId = appLoginState.devReqSetPelriNixStatus(deviceId, listType, on,cyveNixType == FACE_ALBUM_TYPE_CLOUD_STORAGE);
        if (setGalleryStatusReqId > 0) {
            showLoading("");
        } else {
            showToast(appLoginState.getErrorMessage(setGalleryStatusReqId));
        }
    }

    /**
     * The limit is the visitor cap for door-bell and cloud modes and the device's family-face
     * maximum for SD mode. For example, an SD device with a maximum of 10 and 10 followed faces
     * disables the add-more entry. An unknown mode has a limit of 0, so the entry is disabled.
     */
    private void updateAddMoreEnabled() {
        int maxCount = cyveNixType == FACE_ALBUM_TYPE_DOOR_BELL || cyveNixType == FACE_ALBUM_TYPE_CLOUD_STORAGE ? MAX_VISITOR_COUNT : cyveNixType == FACE_ALBUM_TYPE_SD_CARD ? deviceBean.getPelriNixMaxFamilyFaceNum() : 0;
        findViewById(R.id.face_list_add_more).setEnabled(followedPersons != null && followedPersons.size() < maxCount);
    }

    /**
     * Button 2 ("open") starts the cloud enable chain with the service id from the given service
     * info. Both buttons close the dialog.
     */
    private void showCloudEnableTips(CloudStorageServiceInfo cloudStorageServiceInfo) {
        TipsDialog.newInstance(getString(R.string.face_list_cloud_face_album_enable_tips), "", false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_open))
                .setOnTipsDialogClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClick(int id, TipsDialog tipsDialog) {
                        if (id == 2) {
                            enableCloudService(cloudStorageServiceInfo);
                        }
                        tipsDialog.dismiss();
                    }
                }).show(getSupportFragmentManager(), TAG);
    }

    /**
     * Button 2 opens the cloud service page for this device and channel, and button 1 only closes
     * the dialog. The caller sets the titles and texts for the two service states.
     */
    private void showCloudServiceDialog(String title, String content, String s1, String s2) {
        TipsDialog.newInstance(title, content, false, false)
                .addButton(2, s2)
                .addButton(1, s1)
                .setOnTipsDialogClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClick(int id, TipsDialog tipsDialog) {
                        if (id == 2) {
                            CloudServiceActivity.start(FaceListActivity.this, deviceId, channelId, false);
                        }
                        tipsDialog.dismiss();
                    }
                }).show(getSupportFragmentManager(), TAG);
    }

    /**
     * First step of the enable chain. The reply arrives in handleAppEvent under
     * getServiceInfoReqId, where the next request is sent. Loading starts here and stays on across
     * the chain.
     */
    private void enableCloudService(CloudStorageServiceInfo cloudStorageServiceInfo) {
        getServiceInfoReqId = appLoginState.cloudStorageReqEnableService(deviceBean.getCloudDeviceID(), channelId >= 0 ? channelId : 0, cloudStorageServiceInfo.getServiceID(), true, 0);
        if (getServiceInfoReqId > 0) {
            showLoading("");
        } else {
            showToast(appLoginState.getErrorMessage(getServiceInfoReqId));
        }
    }

    /**
     * Launches with request code 2001. The device, channel, list type and album mode go in as
     * extras. initData reads the album mode; the other values are read by the base activity.
     */
    public static void start(Activity activity, long deviceId, int channelId, int listType, int cyveNixType) {
        Intent intent = new Intent(activity, FaceListActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra(EXTRA_SETTING_FACE_ALBUM_TYPE, cyveNixType);
        activity.startActivityForResult(intent, 2001);
    }
}
