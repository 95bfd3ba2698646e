/*
 * Shows and edits face-comparison settings for one device channel in three album modes picked by
 * albumType. Mode 0 uses the cloud visit-alarm config. Modes 1 and 2 use the device
 * face-comparison group: 1 goes with alarm source 0 and 2 with any other source. onInit loads
 * cached data, builds the screen and asks for the current status; each settings request stores its
 * returned id in a field, and onAppEvent matches incoming events against those ids to chain the
 * next request or rebuild the views. Black and white face lists are shown in four-column grids cut
 * to 14 entries until load-more is pressed, with each cell's photo fetched lazily and its download
 * id kept on the cell's view tag. A not-available panel covers the lists when the micro SD card or
 * cloud service is not ready, and new faces come from history, the camera or the gallery through
 * an upload dialog and the clip screen.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.AppPaths;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.bean.FaceComparisonFaceInfo;
import com.jaltatia.ipc.bean.FaceComparisonGroupInfo;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.LinkageCapabilityBean;
import com.jaltatia.ipc.bean.VisitAlarmConfigBean;
import com.jaltatia.ipc.common.FormatSDCardProgressDialog;
import com.jaltatia.ipc.ui.cloudstorage.order.CloudServiceActivity;
import com.jaltatia.ipc.ui.common.BaseCustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CustomLayoutDialogCallback;
import com.jaltatia.ipc.ui.common.CustomLayoutDialogViewHolder;
import com.jaltatia.ipc.ui.face.ImageClipActivity;
import com.jaltatia.ipc.util.BitmapUtil;
import com.jaltatia.ipc.util.PermissionUtils;
import com.jaltatia.ipc.util.TimeUtils;
import foundation.view.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for setting rows, plain clicks and the camera permission result, so
 * each callback switches on the view id.
 */
public class SettingFaceCompareFragment extends BaseModifyDeviceSettingInfoFragment implements SettingItemView.SettingItemClickListener, View.OnClickListener, PermissionUtils.PermissionCallback {
    public static final String TAG = SettingFaceCompareFragment.class.getSimpleName();

    private SettingItemView switchItem;

    /**
     * Holds the detailed settings and is shown only while the main switch state is on: the visit
     * alarm for album 0, device face comparison otherwise. This is checked both at build time and
     * after an enable response.
     */
    private LinearLayout detailConfigLayout;

    private SettingItemView dataSourceItem;

    /**
     * Both adapters are built in every initView, but only the one matching whiteMode is visible.
     * Each keeps the list reference it was built or last set with, so after the list fields are
     * reassigned the adapter sees new data only through setData or a fresh initView.
     */
    private FaceListAdapter whiteListAdapter;
    private FaceListAdapter blackListAdapter;

    private ImageView blackCheckIv;
    private ImageView whiteCheckIv;

    private LinearLayout blackListLayout;
    private RecyclerView blackListRv;

    private LinearLayout whiteListLayout;
    private RecyclerView whiteListRv;

    private TextView blackLoadMore;
    private TextView whiteLoadMore;

    private SettingItemView msgPushItem;
    private SettingItemView msgAlarmItem;

    /**
     * reloadFaceLists clears these. For albums 0 and 2 it then replaces the references with the
     * cloud visitor lists for comparison types 1 (black) and 0 (white).
     */
    private ArrayList<FollowedPersonBean> blackList = new ArrayList<>();
    private ArrayList<FollowedPersonBean> whiteList = new ArrayList<>();
    /**
     * True when the white list is the active comparison list. For albums 0 and 2 it comes from the
     * cloud active comparison type being 0, otherwise from the device bean.
     */
    private boolean whiteMode;
    /**
     * Current-mode group info from the device, read for message push and for the sound and light
     * alarm flags. reloadFaceLists sets it only for album types 1 and 2.
     */
    private FaceComparisonGroupInfo groupInfo;

    /**
     * Cached by getVisitAlarmConfig. initView and the main switch read this copy for album 0, so
     * it must be loaded first; reloadFaceLists does this through refreshWhiteMode.
     */
    private VisitAlarmConfigBean visitAlarmConfig;

    /**
     * When false, getDisplayList cuts the active list to its first 14 entries and load-more is
     * shown. It is reset from the list size whenever lists are reloaded and set true by load-more.
     */
    private boolean showAllItems;
    /**
     * 0 selects the visitor-reminder title and the cloud visit alarm calls. 1 and 2 are the device
     * face album: 1 when the alarm source is 0 and 2 for other sources, as set by
     * refreshAlarmSource and the alarm source response.
     */
    private int albumType;
    /**
     * Last known face-comparison alarm source; the data-source row toggles between 0 and 1 based
     * on this value.
     */
    private int alarmSource;

    /**
     * Not-available panel views, looked up again on every updateNotAvailableView call.
     */
    private View notAvailableLayout;
    private TextView notAvailableTitleTv;
    private TextView notAvailableDescTv;
    private TextView notAvailableActionBtn;

    /**
     * Set once a terminal format event has been handled, so a later one neither dismisses the
     * progress dialog nor shows the result again. formatSdCard clears it when a new format starts.
     */
    private boolean formatFinished;
    private FormatSDCardProgressDialog formatProgressDialog;

    /**
     * Each field holds the id returned by the last request of its kind and is 0 until such a
     * request is made. onAppEvent compares the event id with these fields in a fixed order, so the
     * first matching field decides how the event is handled.
     */
    private int sdInfoRequestId;
    private int formatSdRequestId;
    private int alarmSourceRequestId;
    private int enableRequestId;
    private int statusRequestId;
    private int serviceInfoRequestId;
    private int enableServiceRequestId;

    /**
     * Ids for the list and comparison requests, matched in onAppEvent the same way.
     */
    private int comparisonTypeRequestId;
    private int groupConfigRequestId;
    private int visitorListRequestId;
    private int visitorsRequestId;
    private int familyFaceRequestId;
    private int strangeFaceRequestId;
    private int comparisonInfoRequestId;

    /**
     * Target file of the camera capture, later overwritten with the resolved gallery path. The 903
     * result reads it back to open the clip screen.
     */
    private String imagePath;

    public SettingFaceCompareFragment() {
        // the handler instance is created but not kept
        new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                onAppEvent(event);
            }
        };
    }

    /**
     * getInt falls back to album 1 when the key is missing, and so does a missing argument bundle.
     * The lists are loaded before showAllItems is derived from the active list's size, and the
     * alarm source is cached last.
     */
    private void initData() {
        if (getArguments() != null) {
            albumType = getArguments().getInt("setting_face_album_type", 1);
        } else {
            albumType = 1;
        }
        // Also caches whiteMode, visitAlarmConfig and groupInfo, which initView reads, so this
        // call must come before initView.
        reloadFaceLists();
        // Example: 20 faces in the active list give false, so the grid shows 14 with load-more; 14
        // or fewer give true and no load-more.
        showAllItems = (whiteMode ? whiteList : blackList).size() <= 14;
        alarmSource = deviceBean.getFaceComparisonAlarmSource();
    }

    /**
     * Album 0 gets the visitor-reminder title and all other albums the face-comparison title; the
     * back button closes the host activity.
     */
    private void initTitleBar() {
        titleBar.setTitleText(getString(albumType == 0 ? R.string.setting_visitor_coming_remind : R.string.setting_face_compare));
        titleBar.setLeftButton(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hostActivity.finish();
            }
        });
    }

    /**
     * Rebuilds the whole screen from the cached fields. It runs at init and again after the
     * status, alarm source, service info and visitor responses and several activity results,
     * re-creating both adapters each time.
     */
    private void initView(View v) {
        initTitleBar();

        switchItem = v.findViewById(R.id.setting_face_compare_switch_item);
        switchItem.setItemBackground(getResources().getDrawable(R.drawable.layerlist_setting_white_cell_with_vertical_divider));
        // Album 0 binds the switch to the visit alarm config with a notification title; other
        // albums bind it to the device face-comparison flag and an icon.
        if (albumType == 0) {
            switchItem.setTitleSwitch(getString(R.string.setting_msg_notification), visitAlarmConfig.isEnabled())
                    .setItemClickListener(this);
        } else {
            switchItem.setTitleSwitchChecked(deviceBean.isFaceComparisonEnabled())
                    .setLeftIcon(R.drawable.face_comparison_on)
                    .setItemClickListener(this);
        }

        detailConfigLayout = v.findViewById(R.id.setting_face_compare_detail_config_layout);
        ViewUtils.setVisibility((albumType == 0 ? visitAlarmConfig.isEnabled() : deviceBean.isFaceComparisonEnabled()) ? View.VISIBLE : View.GONE, detailConfigLayout);

        dataSourceItem = v.findViewById(R.id.face_compare_data_source_switch_item);
        // The row is clickable and shows its arrow only when both the cloud and the local support
        // flags are set, and it is hidden only when both are missing. With just one flag set, it
        // shows the source as plain text.
        dataSourceItem.setRightTextOnly(getAlarmSourceText())
                .setItemClickListener(deviceBean.isSupportCloudPelriNix() && deviceBean.isSupportPelriNix() ? this : null)
                .setRightNextVisibleAdjusted(deviceBean.isSupportCloudPelriNix() && deviceBean.isSupportPelriNix())
                .setVisibility(!deviceBean.isSupportCloudPelriNix() && !deviceBean.isSupportPelriNix() ? View.GONE : View.VISIBLE);

        blackCheckIv = v.findViewById(R.id.black_list_check_iv);
        whiteCheckIv = v.findViewById(R.id.white_list_check_iv);

        updateCheckIcons();

        blackListLayout = v.findViewById(R.id.black_list_rv_layout);
        whiteListLayout = v.findViewById(R.id.white_list_rv_layout);

        updateListLayoutVisibility();

        blackLoadMore = v.findViewById(R.id.black_face_list_load_more);
        whiteLoadMore = v.findViewById(R.id.white_face_list_load_more);

        updateLoadMoreVisibility();

        // Tapping a list header asks the device or cloud to switch the comparison type rather than
        // just toggling the view. The lists change once the response arrives.
        ViewUtils.setOnClickListeners(this, v.findViewById(R.id.setting_face_compare_black_list_layout));
        ViewUtils.setOnClickListeners(this, v.findViewById(R.id.setting_face_compare_white_list_layout));
        ViewUtils.setOnClickListeners(this, blackLoadMore, whiteLoadMore);

        msgPushItem = v.findViewById(R.id.setting_face_comparison_msg_push_item);
        msgPushItem.setItemBackground(getResources().getDrawable(R.drawable.layerlist_setting_white_cell_with_top_divider));

        msgAlarmItem = v.findViewById(R.id.setting_face_comparison_msg_alarm_item);

        // Album 0 has no push or alarm rows. Otherwise the push row depends on the linkage
        // capability, and the alarm row needs album type 1 plus sound or light alarm support.
        if (albumType == 0) {
            ViewUtils.setVisibility(View.GONE, msgPushItem, msgAlarmItem);
        } else {
            LinkageCapabilityBean bean = appContext.devGetLinkageCapabilityBean(deviceBean.getDeviceID(), channelId, subChannelId);
            msgPushItem.setTitleSwitchChecked(groupInfo.isMsgPushEnabled())
                    .setItemClickListener(this)
                    .setVisibility(bean.isSupportFcMsgPush() ? View.VISIBLE : View.GONE);

            msgAlarmItem.setRightTextOnly(getWarningModeText())
                    .setItemClickListener(this)
                    .setVisibility(albumType == 1 && (bean.isSupportFcSoundAlarm() || bean.isSupportFcLightAlarm()) ? View.VISIBLE : View.GONE);
        }

        // The shared container is hidden when neither the push row nor the alarm row is visible.
        ViewUtils.setVisibility(msgPushItem.getVisibility() == View.VISIBLE || msgAlarmItem.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE, v.findViewById(R.id.setting_detection_push_and_alarm_layout));

        // For album 0 the whole-list mode block appears only when the cloud service state is 1; a
        // negative sub-channel is sent as 0.
        if (albumType == 0) {
            CloudStorageServiceInfo serviceInfo = appContext.cloudStorageGetCurServiceInfo(deviceBean.getCloudDeviceID(), subChannelId < 0 ? 0 : subChannelId);
            ViewUtils.setVisibility(serviceInfo.getState() == 1 ? View.VISIBLE : View.GONE, v.findViewById(R.id.setting_whole_list_mode_layout));
        } else {
            ViewUtils.setVisibility(View.VISIBLE, v.findViewById(R.id.setting_whole_list_mode_layout));
        }

        // Vertical scrolling is switched off here and nested scrolling on the list, so scrolling
        // is left to the outer page.
        GridLayoutManager blackLayoutManager = new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        blackListRv = v.findViewById(R.id.black_list_rv);
        blackListRv.setNestedScrollingEnabled(false);
        blackListRv.setHasFixedSize(true);
        blackListRv.setLayoutManager(blackLayoutManager);
        // In white mode the black adapter gets the full black list, which is hidden anyway;
        // otherwise it gets the possibly cut display list. The second argument is true for album
        // types 0 and 2.
        blackListAdapter = new FaceListAdapter(whiteMode ? blackList : getDisplayList(), albumType == 0 || albumType == 2, new FaceListAdapter.FaceAdapterListener() {
            @Override
            public void onAddClick() {

                // Both adapters open the same face operation screen, passing the current mode and
                // album type.
                SettingOperateFaceActivity.startRemoveFaces(getActivity(),SettingFaceCompareFragment.this,deviceBean.getDeviceID(),subChannelId,channelId,whiteMode,albumType);
            }

            @Override
            public void onLoadMore() {
                // Album 0 fetches the cloud visitor list; other albums show the upload dialog.
                if (albumType == 0) {
                    requestVisitorList();
                } else {
                    showUploadDialog();
                }
            }

            @Override
            public void onBind(RecyclerView.ViewHolder holder, int pos) {
                // the tag key 67108863 holds the pending photo request id
                holder.itemView.setTag(67108863, null);
                // The list is re-read at bind time, so it follows the current field values rather
                // than those present when the adapter was built.
                ArrayList<FollowedPersonBean> list = (whiteMode ? blackList : getDisplayList());
                String path;
                // Albums 0 and 2 look up a cached file by path with downloaderGetCachedAesFile,
                // and album 1 a cached face photo by cache key. A null or empty result means the
                // photo is not cached.
                if (albumType == 0 || albumType == 2) {
                    path = appContext.downloaderGetCachedAesFile(list.get(pos).getPath(),-1);
                } else {
                    path = appContext.downloaderGetCachedFacePhoto(deviceBean.getDeviceID(),subChannelId,list.get(pos).getCacheKey());
                }
                // On a miss the download is requested and its id stored on the cell;
                // dispatchToHolders later matches the download event to this id and sets the
                // photo.
                if (path == null || path.isEmpty()) {
                    int photoReqId;
                    if (albumType == 0 || albumType == 2) {
                        photoReqId = appContext.downloaderReqGetCallLogPhoto(list.get(pos).getPath(),-1);
                    } else {
                        photoReqId = appContext.downloaderReqFacePhoto(deviceBean.getDeviceID(),subChannelId,list.get(pos).getCacheKey(),list.get(pos).getPath(),channelId);
                    }
                    holder.itemView.setTag(67108863, photoReqId);
                } else {
                    // Cache hit: the photo is set at once and no request id stays on the cell.
                    blackListAdapter.setPhoto((FaceListAdapter.FaceViewHolder) holder, path);
                }
            }
        });
        blackListRv.setAdapter(blackListAdapter);
        blackListAdapter.notifyDataSetChanged();
        GridLayoutManager whiteLayoutManager = new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        whiteListRv = v.findViewById(R.id.white_list_rv);
        whiteListRv.setNestedScrollingEnabled(false);
        whiteListRv.setHasFixedSize(true);
        whiteListRv.setLayoutManager(whiteLayoutManager);
        // Mirror of the black adapter: the white adapter gets the display list only in white mode
        // and the full white list otherwise.
        whiteListAdapter = new FaceListAdapter(whiteMode ? getDisplayList() : whiteList, albumType == 0 || albumType == 2, new FaceListAdapter.FaceAdapterListener() {
            @Override
            public void onAddClick() {

                SettingOperateFaceActivity.startRemoveFaces(getActivity(),SettingFaceCompareFragment.this,deviceBean.getDeviceID(),subChannelId,channelId,whiteMode,albumType);
            }

            @Override
            public void onLoadMore() {
                if (albumType == 0) {
                    requestVisitorList();
                } else {
                    showUploadDialog();
                }
            }

            @Override
            public void onBind(RecyclerView.ViewHolder holder, int pos) {
                holder.itemView.setTag(67108863, null);
                ArrayList<FollowedPersonBean> list = whiteMode ? getDisplayList() : whiteList;
                String path;
                if (albumType == 0 || albumType == 2) {
                    path = appContext.downloaderGetCachedAesFile(list.get(pos).getPath(),-1);
                } else {
                    path = appContext.downloaderGetCachedFacePhoto(deviceBean.getDeviceID(),subChannelId,list.get(pos).getCacheKey());
                }
                if (path == null || path.isEmpty()) {
                    int photoReqId;
                    if (albumType == 0 || albumType == 2) {
                        photoReqId = appContext.downloaderReqGetCallLogPhoto(list.get(pos).getPath(),-1);
                    } else {
                        photoReqId = appContext.downloaderReqFacePhoto(deviceBean.getDeviceID(),subChannelId,list.get(pos).getCacheKey(),list.get(pos).getPath(),channelId);
                    }
                    holder.itemView.setTag(67108863, photoReqId);
                } else {
                    whiteListAdapter.setPhoto((FaceListAdapter.FaceViewHolder) holder, path);
                }
            }
        });
        whiteListRv.setAdapter(whiteListAdapter);
        whiteListAdapter.notifyDataSetChanged();

        // Count texts and the not-available panel come last because they read the current lists
        // and device bean.
        updateListCountText();
        updateNotAvailableView();
    }

    /**
     * Counts use the full list sizes, not the 14-entry display count.
     */
    private void updateListCountText() {
        TextView blackTv = rootView.findViewById(R.id.black_list_tv);
        TextView whiteTv = rootView.findViewById(R.id.white_list_tv);

        if (blackList != null) {
            ViewUtils.setText(blackTv, getString(R.string.setting_face_compare_black_list_with_num, blackList.size()));
        }
        if (whiteList != null) {
            ViewUtils.setText(whiteTv, getString(R.string.setting_face_compare_white_list_with_num, whiteList.size()));
        }
    }

    /**
     * Albums 0 and 2 re-read the cloud visit alarm config, which also updates visitAlarmConfig;
     * album 1 re-reads the device bean and replaces deviceBean.
     */
    private void refreshWhiteMode() {
        if (albumType == 0 || albumType == 2) {
            whiteMode = getVisitAlarmConfig().getActiveComparisonType() == 0;
        } else {
            deviceBean = appContext.devGetDeviceBeanById(deviceBean.getDeviceID(), channelId, subChannelId);
            whiteMode = deviceBean.isFaceComparisonWhiteMode();
        }
    }

    /**
     * Album type 0 is never changed here. Otherwise source 0 gives album 1 and any other value
     * gives album 2.
     */
    private void refreshAlarmSource() {
        alarmSource = deviceBean.getFaceComparisonAlarmSource();
        if (albumType != 0) {
            if (deviceBean.getFaceComparisonAlarmSource() == 0) {
                albumType = 1;
            } else {
                albumType = 2;
            }
        }
    }

    /**
     * Bottom sheet with three image sources; each choice dismisses the dialog.
     */
    private void showUploadDialog() {
        final CustomLayoutDialog customDialog = CustomLayoutDialog.newInstance();
        customDialog.setLayoutRes(R.layout.dialog_face_gallery_upload);
        customDialog.setListener(new CustomLayoutDialogCallback() {
            @Override
            public void bindView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog customLayoutDialog) {
                holder.setOnClick(R.id.face_gallery_upload_from_history, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Album 1 starts the family-then-strange face chain, and other albums
                        // request the cloud visitor list. Both chains open the add-faces screen on
                        // success.
                        if (albumType == 1) {
                            requestFamilyFaceList();
                        } else {
                            requestVisitorList();
                        }
                        customDialog.dismiss();
                    }
                });
                holder.setOnClick(R.id.face_gallery_upload_from_photo, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                        // Without camera permission, the explanation dialog comes first unless it
                        // was already acknowledged under this key. Only then is the system request
                        // made, answered in onPermissionGranted or onPermissionDenied.
                        if (PermissionUtils.hasPermissions(hostActivity, Manifest.permission.CAMERA)) {
                            capturePhoto();
                        } else {
                            if (!isRequestPermissionTipsKnown(hostActivity, "permission_tips_known_upload_photo_camera")) {
                                showRequestPermissionTipsDialog(getString(R.string.permission_request_tips_content_camera));
                            } else {
                                PermissionUtils.requestPermissions(hostActivity, SettingFaceCompareFragment.this, Manifest.permission.CAMERA);
                            }
                        }

                    }
                });
                holder.setOnClick(R.id.face_gallery_upload_from_phone_album, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                        pickImageFromGallery();
                    }
                });
            }
        });

        customDialog.setShowBottom(true);
        customDialog.setDimAmount(0.3f);
        customDialog.show(hostActivity.getSupportFragmentManager());
    }

    /**
     * Needs both storage permissions. If either is missing, it sends the user to the settings
     * dialog instead of asking at run time.
     */
    private void pickImageFromGallery() {
        boolean hasSdPermission = PermissionUtils.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!hasSdPermission) {
            showSettingPermissionDialog(getString(R.string.permission_go_setting_content_storage3));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // setAction replaces ACTION_PICK, so the intent goes out as ACTION_GET_CONTENT with the
        // image type set above; the result returns with code 902.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 902);
    }
    /**
     * Builds the path as root/image/current-millis.jpg. If the folder is missing and cannot be
     * created, it returns without any message and the camera is not opened.
     */
    private void capturePhoto() {
        String dir = AppPaths.rootPath + File.separator + "image";
        imagePath = AppPaths.rootPath + File.separator + "image" + File.separator + System.currentTimeMillis() + ".jpg";
        File tmp = new File(dir);
        File screenShot = new File(imagePath);

        if (!tmp.exists() && !tmp.mkdirs()) {
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        // From API 24 a FileProvider content URI is used, with the authority taken from a string
        // resource, and read access is granted; older releases pass the file URI directly.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(hostActivity, getString(R.string.authorities), screenShot);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(screenShot);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 903);
    }

    /**
     * The loading dialog shown here stays up through requestStrangeFaceList and is dismissed by
     * its response or failure.
     */
    private void requestFamilyFaceList() {
        familyFaceRequestId = appContext.devReqGetFamilyFaceList(deviceBean.getDeviceID(), channelId);
        if (familyFaceRequestId <= 0) {
            showToast(appContext.getErrorMessage(familyFaceRequestId));
        } else {
            showLoading("");
        }
    }

    /**
     * Chained after the family list response. On a failed request it dismisses the loading dialog
     * left open by requestFamilyFaceList; both trailing arguments are 0.
     */
    private void requestStrangeFaceList() {
        strangeFaceRequestId = appContext.devReqGetStrangeFaceList(deviceBean.getDeviceID(), channelId, 0, 0);
        if (strangeFaceRequestId <= 0) {
            dismissLoading();
            showToast(appContext.getErrorMessage(strangeFaceRequestId));
        }
    }

    /**
     * The call is picked in order: cloud visitors for the active comparison type for album 0, the
     * device current-mode group for source 0, otherwise the cloud comparison info. The id goes to
     * visitorsRequestId, and its response rebuilds the screen.
     */
    private void requestFaceComparisonInfo() {
        if (albumType == 0) {
            int activeComparisonType = appContext.cloudGetVisitAlarmConfig().getActiveComparisonType();
            visitorsRequestId = appContext.cloudReqGetVisitorsForComparisonType(deviceBean.getCloudDeviceID(), subChannelId, activeComparisonType, true);
        } else if (deviceBean.getFaceComparisonAlarmSource() == 0) {
            visitorsRequestId = appContext.devReqGetFaceComparisonCurrentModeGroupInfo(deviceBean.getDeviceID(), channelId, deviceBean.isFaceComparisonWhiteMode());
        } else {
            visitorsRequestId = appContext.cloudReqGetCloudCyveNixComparisonInfo(deviceBean.getCloudDeviceID(), deviceBean.getDeviceID(), channelId, subChannelId);
        }

        // A failed request also stops the pull-to-refresh indicator, because this method runs
        // after a status response.
        if (visitorsRequestId <= 0) {
            setRefreshing(false);
            dismissLoading();
            showToast(appContext.getErrorMessage(visitorsRequestId));
        }
    }

    /**
     * The last flag is true only for album 0. The response opens the add-faces screen, with white
     * mode taken from the cloud active comparison type.
     */
    private void requestVisitorList() {
        visitorListRequestId = appContext.cloudReqGetVisitorList(deviceBean.getCloudDeviceID(), subChannelId, false, true, albumType == 0);
        if (visitorListRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(visitorListRequestId));
        }
    }

    /**
     * Shows the abnormal-card message with a button that passes 7 to
     * DeviceSettingModifyActivity.startFromFragment; a 7 result with resultCode 1 rebuilds the
     * view.
     */
    private void showSdcardAbnormalTips() {
        ViewUtils.setVisibility(View.VISIBLE, notAvailableActionBtn);
        ViewUtils.setText(notAvailableTitleTv, getString(R.string.face_compare_sdcard_abnormal_tips));
        ViewUtils.setText(notAvailableActionBtn, getString(R.string.face_list_check_sdcard_status_tips));
        ViewUtils.setOnClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceSettingModifyActivity.startFromFragment(getActivity(),SettingFaceCompareFragment.this,deviceBean.getDeviceID(),subChannelId,channelId,7,null);
            }
        },notAvailableActionBtn);
    }

    /**
     * Starts with the title and button visible and the description hidden. Each branch then either
     * fills in a message and an action or hides the whole panel.
     */
    private void updateNotAvailableView() {
        notAvailableLayout = rootView.findViewById(R.id.face_compare_not_available_layout);
        notAvailableTitleTv = rootView.findViewById(R.id.face_compare_function_not_available_description_title_tv);
        notAvailableDescTv = rootView.findViewById(R.id.face_compare_function_not_available_description_tv);
        notAvailableActionBtn = rootView.findViewById(R.id.face_compare_function_not_available_action_btn);

        ViewUtils.setVisibility(View.GONE, notAvailableDescTv);
        ViewUtils.setVisibility(View.VISIBLE, notAvailableTitleTv, notAvailableActionBtn, notAvailableLayout);

        boolean sdReady = false;
        if (deviceBean.getFaceComparisonAlarmSource() == 0) {
            // micro SD card as alarm source
            ArrayList<DeviceStorageInfo> storageInfos = appContext.devGetStorageInfos(deviceBean.getDeviceID(), channelId, subChannelId);
            // Only the first storage entry counts. With no entry the status reads as 0, which
            // shows the install-card message.
            int status = TimeUtils.isIndexValid(storageInfos, 0) ? storageInfos.get(0).getStatus() : 0;
            // Status 2, 3, 4, 7 and 10 count as ready, 1 offers formatting, 0, 5 and 8 ask for a
            // card with no button, and any other value gets the abnormal message.
            switch (status) {
                case 2:
                case 3:
                case 4:
                case 7:
                case 10:
                    sdReady = true;
                    break;
                case 1:
                    ViewUtils.setVisibility(View.VISIBLE, notAvailableActionBtn);
                    ViewUtils.setText(notAvailableTitleTv, getString(R.string.face_list_please_format_sdcard_tips));
                    ViewUtils.setText(notAvailableActionBtn, getString(R.string.face_list_confirm_to_format_sdcard));
                    ViewUtils.setOnClickListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            formatSdCard();
                        }
                    },notAvailableActionBtn);
                    break;
                case 0: // no SDCard
                case 5:
                case 8:
                    ViewUtils.setVisibility(View.GONE, notAvailableDescTv, notAvailableActionBtn);
                    ViewUtils.setText(notAvailableTitleTv, getString(R.string.face_list_please_install_sdcard));
                    break;
                default:
                    // other exceptions
                    showSdcardAbnormalTips();
                    break;
            }

            // isStorageAbnormal on the first entry overrides a ready status, except for status 1,
            // which keeps its format prompt.
            if (status != 1 && TimeUtils.isIndexValid(storageInfos, 0) && TimeUtils.isStorageAbnormal(storageInfos.get(0))) {
                showSdcardAbnormalTips();
                sdReady = false;
            }

            // A ready card still needs the record plan. Without it the panel offers to open the SD
            // card settings; only with both is the panel hidden.
            if (sdReady) {
                if (!deviceBean.isRecordPlanEnable()) {
                    ViewUtils.setVisibility(View.VISIBLE, notAvailableActionBtn);
                    ViewUtils.setText(notAvailableTitleTv, getString(R.string.face_compare_please_enable_sdcard_record_tips));
                    ViewUtils.setText(notAvailableActionBtn, getString(R.string.common_to_open));
                    ViewUtils.setOnClickListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openSdcardSettings();
                        }
                    },notAvailableActionBtn);
                } else {
                    ViewUtils.setVisibility(View.GONE, notAvailableLayout);
                }
            }
        } else if (deviceBean.getFaceComparisonAlarmSource() == 1 && channelId == 0) {
            // cloud face album as alarm source

            CloudStorageServiceInfo serviceInfo = appContext.cloudStorageGetCurServiceInfo(deviceBean.getCloudDeviceID(), subChannelId < 0 ? 0 : subChannelId);
            // Reached only for cloud source on channel 0. State 0 shows the buy message with a
            // description, and 3 or 5 the buy message alone; both open CloudServiceActivity. State
            // 2 offers reqEnableService, and any other state hides the panel.
            if (serviceInfo.getState() == 0) {
                ViewUtils.setVisibility(View.VISIBLE, notAvailableDescTv, notAvailableActionBtn);
                ViewUtils.setText(notAvailableTitleTv, getString(R.string.face_list_cloud_face_album_please_buy_cloud_service));
                ViewUtils.setText(notAvailableDescTv, getString(R.string.face_list_cloud_face_album_has_a_free_probation_meal));
                ViewUtils.setText(notAvailableActionBtn, getString(R.string.face_list_cloud_face_album_get_and_use_probation_meal));
                ViewUtils.setOnClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CloudServiceActivity.startFromFragment(getActivity(),SettingFaceCompareFragment.this,deviceBean.getDeviceID(),subChannelId,false);
                    }
                },notAvailableActionBtn);
            } else if (serviceInfo.getState() == 5 || serviceInfo.getState() == 3) {
                ViewUtils.setVisibility(View.VISIBLE, notAvailableActionBtn);
                ViewUtils.setText(notAvailableTitleTv, getString(R.string.face_list_cloud_face_album_please_buy_cloud_service));
                ViewUtils.setText(notAvailableActionBtn, getString(R.string.preview_cloud_storage_to_pay));
                ViewUtils.setOnClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CloudServiceActivity.startFromFragment(getActivity(), SettingFaceCompareFragment.this, deviceBean.getDeviceID(), subChannelId, false);
                    }
                }, notAvailableActionBtn);
            } else if (serviceInfo.getState() == 2) {
                ViewUtils.setVisibility(View.VISIBLE, notAvailableActionBtn);
                ViewUtils.setText(notAvailableTitleTv, getString(R.string.face_compare_please_enable_cloud_event_upload_tips));
                ViewUtils.setText(notAvailableActionBtn, getString(R.string.device_add_open_immediately));
                ViewUtils.setOnClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reqEnableService(serviceInfo);
                    }
                }, notAvailableActionBtn);
            } else {
                ViewUtils.setVisibility(View.GONE, notAvailableLayout);
            }
        } else {
            // Any other source, or cloud source on a non-zero channel, shows no panel.
            ViewUtils.setVisibility(View.GONE, notAvailableLayout);
        }

        // The panel is never shown for album 0 or while face comparison is off, whatever the
        // branches above decided.
        if (albumType == 0 || !deviceBean.isFaceComparisonEnabled()) {
            ViewUtils.setVisibility(View.GONE, notAvailableLayout);
        }

        // Reads back the panel's final visibility: the lists and push area are hidden while the
        // panel shows, and also for album 2 on a non-zero channel. Example: cloud source on
        // channel 1 hides the panel, yet the lists stay hidden because album is 2.
        boolean faceListVisible = rootView.findViewById(R.id.face_compare_not_available_layout).getVisibility() != View.VISIBLE &&
                !(albumType == 2 && channelId != 0);
        ViewUtils.setVisibility(faceListVisible ? View.VISIBLE : View.GONE, rootView.findViewById(R.id.setting_face_compare_black_list_layout),
                rootView.findViewById(R.id.setting_face_compare_white_list_layout), rootView.findViewById(R.id.setting_detection_push_and_alarm_layout));
    }

    /**
     * Re-reads the device bean as a side effect. Source 0 reads as micro SD card and anything else
     * as cloud storage.
     */
    private String getAlarmSourceText() {
        deviceBean = appContext.devGetDeviceBeanById(deviceBean.getDeviceID(), channelId, subChannelId);
        if (deviceBean.getFaceComparisonAlarmSource() == 0) {
            return getString(R.string.setting_micro_sdcard);
        } else {
            return getString(R.string.cloud_storage);
        }
    }

    /**
     * Both extra flags are set true and 26 is passed; a 26 result with resultCode 1 rebuilds the
     * view.
     */
    private void openSdcardSettings() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("setting_sdcard_enable_status",true);
        bundle.putBoolean("setting_sdcard_record_enable_status",true);
        DeviceSettingModifyActivity.startFromFragment(getActivity(),this,deviceBean.getDeviceID(),subChannelId,channelId,26,bundle);
    }

    /**
     * Formats the first storage entry by disk name. With no entry the id is -1, so the failure
     * toast shows the error message for -1.
     */
    private void formatSdCard() {
        ArrayList<DeviceStorageInfo> storageInfos = appContext.devGetStorageInfos(deviceBean.getDeviceID(), channelId, subChannelId);
        formatSdRequestId = TimeUtils.isIndexValid(storageInfos, 0) ? appContext.devReqFormatSD(deviceBean.getDeviceID(), storageInfos.get(0).getDiskName(), channelId) : -1;
        if (formatSdRequestId <= 0) {
            showToast(appContext.getErrorMessage(formatSdRequestId));
        } else {
            // Progress and the final result arrive as events on formatSdRequestId.
            formatProgressDialog = FormatSDCardProgressDialog.newInstance();
            formatProgressDialog.show(getParentFragmentManager(), TAG);
            formatFinished = false;
        }
    }

    /**
     * The first terminal event dismisses the progress dialog and shows success or failure. It then
     * requests fresh SD info, whose response re-runs updateNotAvailableView.
     */
    private void showFormatResult(boolean success) {
        if (formatFinished) {
            return;
        }
        formatFinished = true;
        formatProgressDialog.dismiss();
        TipsDialog tipsDialog2 = TipsDialog.newInstance(
                success ? getString(R.string.face_list_format_sdcard_successfully) : getString(R.string.setting_format_sdcard_dialog_title_failed),
                success ? "" : getString(R.string.face_list_format_sdcard_failed_hint_content),
                false, false)
                .addButton(2, getString(R.string.common_known));
        tipsDialog2.setOnClickListener(
                new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClick(int tag, TipsDialog dialog) {
                        dialog.dismiss();
                    }
                }
        );
        tipsDialog2.show(getParentFragmentManager(), TAG);
        requestSdInfos();
    }

    /**
     * The sub-channel is clamped to 0 when negative. A successful response rebuilds the view with
     * albumType derived from the new source.
     */
    private void requestSetAlarmSource(int source) {
        alarmSourceRequestId = appContext.devReqSetFaceComparisonAlarmSource(deviceBean.getDeviceID(), channelId, subChannelId < 0 ? 0 : subChannelId, source);
        if (alarmSourceRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(alarmSourceRequestId));
        }
    }

    private void requestSdInfos() {
        sdInfoRequestId = appContext.devReqGetSDInfos(deviceBean.getDeviceID(), channelId);
        if (sdInfoRequestId <= 0) {
            showToast(appContext.getErrorMessage(sdInfoRequestId));
        }
    }

    /**
     * Album 0 reads the cloud visit alarm config and other albums the device status. The response
     * runs refreshAlarmSource and then, in most cases, requestFaceComparisonInfo.
     */
    private void requestFaceComparisonStatus(boolean showLoadingDialog) {
        if (albumType == 0) {
            statusRequestId = appContext.cloudReqGetVisitAlarmConfig(deviceBean.getCloudDeviceID(), subChannelId);
        } else {
            statusRequestId = appContext.devReqGetFaceComparisonStatus(deviceBean.getDeviceID(), channelId);
        }
        if (statusRequestId > 0) {
            if (showLoadingDialog) {
                showLoading("");
            }
        } else {
            showToast(appContext.getErrorMessage(statusRequestId));
        }
    }

    /**
     * Sends the requested value, normally the negation of the current state. The device call keeps
     * whiteMode and differs from the one in requestSetComparisonType only in the third argument
     * and in which value changes.
     */
    private void setFaceComparisonEnabled(final boolean enabled) {
        if (albumType == 0) {
            enableRequestId = appContext.cloudReqSetVisitAlarmEnabled(deviceBean.getCloudDeviceID(), subChannelId, enabled);
        } else {
            enableRequestId = appContext.devReqSetFaceComparisonStatus(deviceBean.getDeviceID(), channelId, true, enabled, whiteMode);
        }
        if (enableRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(enableRequestId));
        }
    }

    /**
     * Cloud albums send type 0 for white and 1 for black, the same mapping refreshWhiteMode and
     * reloadFaceLists read back. The device call keeps the current enabled flag, and success
     * chains requestCurrentComparisonInfo while the loading dialog stays up.
     */
    private void requestSetComparisonType(boolean isWhiteModel) {
        if (albumType == 0 || albumType == 2) {
            comparisonTypeRequestId = appContext.cloudReqSetVisitAlarmComparisonType(deviceBean.getCloudDeviceID(), subChannelId, isWhiteModel ? 0 : 1, albumType == 0);
        } else {
            comparisonTypeRequestId = appContext.devReqSetFaceComparisonStatus(deviceBean.getDeviceID(), channelId, false, deviceBean.isFaceComparisonEnabled(), isWhiteModel);
        }
        if (comparisonTypeRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(comparisonTypeRequestId));
        }
    }

    /**
     * Only the push flag changes; white mode and groupInfo's current sound and light flags are
     * sent unchanged. The response calls refreshAlarmItems.
     */
    private void setMsgPushEnabled(final boolean enabled) {
        groupConfigRequestId = appContext.devReqSetFaceComparisonGroupConfig(deviceBean.getDeviceID(), channelId,
                whiteMode, true, enabled,
                groupInfo.isSoundAlarmEnabled(), groupInfo.isLightAlarmEnabled());
        if (groupConfigRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(groupConfigRequestId));
        }
    }

    /**
     * Picks one of the same three sources as requestFaceComparisonInfo, but by album type, and the
     * device call reads white mode from a freshly loaded bean. The response refreshes the lists,
     * icons and counts without a full rebuild.
     */
    private void requestCurrentComparisonInfo() {
        if (albumType == 0) {
            comparisonInfoRequestId = appContext.cloudReqGetVisitorsForComparisonType(deviceBean.getCloudDeviceID(),
                    subChannelId, getVisitAlarmConfig().getActiveComparisonType(), albumType == 0);
        } else if (albumType == 2) {
            comparisonInfoRequestId = appContext.cloudReqGetCloudCyveNixComparisonInfo(deviceBean.getCloudDeviceID(), deviceBean.getDeviceID(), channelId, deviceBean.getChannelID());
        }
        else {
            comparisonInfoRequestId = appContext.devReqGetFaceComparisonCurrentModeGroupInfo(deviceBean.getDeviceID(), channelId, hostActivity.loadDeviceBean().isFaceComparisonWhiteMode());
        }
        if (comparisonInfoRequestId <= 0) {
            dismissLoading();
            showToast(appContext.getErrorMessage(comparisonInfoRequestId));
        }
    }

    /**
     * Calls refreshWhiteMode first so that the mode and the lists match. For album 1 each face
     * info is copied into a FollowedPersonBean carrying the face id as operation id, with
     * comparison mode false going to the black list and true to the white list.
     */
    private void reloadFaceLists() {
        refreshWhiteMode();
        blackList.clear();
        whiteList.clear();
        if (albumType == 0 || albumType == 2) {
            blackList = appContext.cloudGetVisitorListOfComparisonType(1);
            whiteList = appContext.cloudGetVisitorListOfComparisonType(0);
            if (albumType == 2) {
                groupInfo = appContext.devGetFaceComparisonCurrentModeGroupInfo(deviceBean.getDeviceID(), channelId);
            }
        } else {
            groupInfo = appContext.devGetFaceComparisonCurrentModeGroupInfo(deviceBean.getDeviceID(), channelId);
            for (FaceComparisonFaceInfo info : appContext.devGetFaceComparisonCurrentModeGroupInfo(deviceBean.getDeviceID(), channelId).getFaceInfoListByComparisonMode(false)) {
                FollowedPersonBean personBean = new FollowedPersonBean(info.getName(), false, info.getPath(), 0, "");
                personBean.setOperationId(info.getID());
                blackList.add(personBean);
            }
            for (FaceComparisonFaceInfo info : appContext.devGetFaceComparisonCurrentModeGroupInfo(deviceBean.getDeviceID(), channelId).getFaceInfoListByComparisonMode(true)) {
                FollowedPersonBean personBean = new FollowedPersonBean(info.getName(), false, info.getPath(), 0, "");
                personBean.setOperationId(info.getID());
                whiteList.add(personBean);
            }
        }
    }

    /**
     * Always fetches a fresh config and caches it in visitAlarmConfig before returning it.
     */
    private VisitAlarmConfigBean getVisitAlarmConfig() {
        visitAlarmConfig = appContext.cloudGetVisitAlarmConfig();
        return visitAlarmConfig;
    }

    /**
     * Exactly one check icon is lit: the white one in white mode, the black one otherwise.
     */
    private void updateCheckIcons() {
        ViewUtils.setImageResource(blackCheckIv, whiteMode ? R.drawable.checkbox_uncheck_nor : R.drawable.check_light_nor);
        ViewUtils.setImageResource(whiteCheckIv, whiteMode ? R.drawable.check_light_nor : R.drawable.checkbox_uncheck_nor);
    }

    /**
     * Only the active list's layout is visible.
     */
    private void updateListLayoutVisibility() {
        ViewUtils.setVisibility(whiteMode ? View.VISIBLE : View.GONE, whiteListLayout);
        ViewUtils.setVisibility(!whiteMode ? View.VISIBLE : View.GONE, blackListLayout);
    }

    /**
     * Only the active list's load-more can show, and only while showAllItems is false.
     */
    private void updateLoadMoreVisibility() {
        if (whiteMode) {
            ViewUtils.setVisibility(View.GONE, blackLoadMore);
            ViewUtils.setVisibility(showAllItems ? View.GONE : View.VISIBLE, whiteLoadMore);
        } else {
            ViewUtils.setVisibility(View.GONE, whiteLoadMore);
            ViewUtils.setVisibility(showAllItems ? View.GONE : View.VISIBLE, blackLoadMore);
        }
    }

    /**
     * Returns the source list itself when showing all or when it has at most 14 items, else a new
     * list of its first 14. Example: 30 white faces in white mode with showAllItems false give a
     * 14-item copy, and the 15th face appears only after load-more.
     */
    private ArrayList<FollowedPersonBean> getDisplayList() {
        ArrayList<FollowedPersonBean> sourceList = whiteMode ? whiteList : blackList;

        if (showAllItems || sourceList.size() <= 14) {
            return sourceList;
        }
        ArrayList<FollowedPersonBean> displayList = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            displayList.add(sourceList.get(i));
        }
        return displayList;
    }

    /**
     * Resets showAllItems from the list size, so an expanded list collapses again when it now
     * holds more than 14 items. Only the active adapter gets new data.
     */
    private void refreshListAdapters() {
        ArrayList<FollowedPersonBean> faceList = whiteMode ? whiteList : blackList;
        showAllItems = faceList.size() <= 14;

        updateLoadMoreVisibility();

        if (whiteMode) {
            whiteListAdapter.setData(getDisplayList());
        } else {
            blackListAdapter.setData(getDisplayList());
        }
    }

    /**
     * Also reloads deviceBean from the host activity. The text comes from groupInfo's flags: both,
     * sound only, light only or none.
     */
    private String getWarningModeText() {
        deviceBean = hostActivity.loadDeviceBean();
        if (groupInfo.isSoundAlarmEnabled() && groupInfo.isLightAlarmEnabled()) {
            return getString(R.string.setting_ipc_warning_mode_sound_and_light);
        } else if (groupInfo.isSoundAlarmEnabled()) {
            return getString(R.string.setting_ipc_warning_mode_sound);
        } else if (groupInfo.isLightAlarmEnabled()) {
            return getString(R.string.setting_ipc_warning_mode_light);
        } else {
            return getString(R.string.setting_ipc_warning_mode_none);
        }
    }

    /**
     * Reloads the device bean and the lists, which also refreshes groupInfo. It then updates the
     * push switch, the alarm text and the alarm row's visibility using the same rule as initView.
     */
    private void refreshAlarmItems() {
        deviceBean = hostActivity.loadDeviceBean();
        reloadFaceLists();
        msgPushItem.setSwitchCheckedAnimated(groupInfo.isMsgPushEnabled());
        msgAlarmItem.setRightTextPlain(getWarningModeText());

        LinkageCapabilityBean bean = appContext.devGetLinkageCapabilityBean(deviceBean.getDeviceID(), channelId, subChannelId);
        msgAlarmItem.setVisibility(albumType == 1 && (bean.isSupportFcSoundAlarm() || bean.isSupportFcLightAlarm()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Enables the given service for the clamped sub-channel. Success is followed by a service-info
     * request, whose response rebuilds the view.
     */
    private void reqEnableService(CloudStorageServiceInfo info) {
        enableServiceRequestId = appContext.cloudStorageReqEnableService(deviceBean.getCloudDeviceID(), subChannelId < 0 ? 0 : subChannelId, info.getServiceID(), true, 0);
        if (enableServiceRequestId <= 0) {
            showToast(appContext.getErrorMessage(enableServiceRequestId));
        } else {
            showLoading("");
        }
    }

    /**
     * Re-requests the comparison status without a loading dialog; the response runs the same
     * refresh chain as at init.
     */
    @Override
    public void hideToolbar() {
        requestFaceComparisonStatus(false);
    }

    /**
     * Order matters: data first, then the views that read it, then the status request whose
     * response refreshes both.
     */
    @Override
    protected void onInit(Bundle bundle) {
        super.onInit(bundle);
        initData();
        initView(rootView);
        requestFaceComparisonStatus(true);
    }

    @Override
    public void onClick(View v) {
        // Header taps request a comparison type change, and load-more sets showAllItems so the
        // matching adapter gets the full list.
        switch (v.getId()) {
            case R.id.setting_face_compare_black_list_layout:
                requestSetComparisonType(false);
                break;
            case R.id.setting_face_compare_white_list_layout:
                requestSetComparisonType(true);
                break;
            case R.id.black_face_list_load_more:
                showAllItems = true;
                ViewUtils.setVisibility(View.GONE, blackLoadMore);
                blackListAdapter.setData(getDisplayList());
                break;
            case R.id.white_face_list_load_more:
                showAllItems = true;
                ViewUtils.setVisibility(View.GONE, whiteLoadMore);
                whiteListAdapter.setData(getDisplayList());
                break;
        }
    }

    @Override
    public void onItemClicked(SettingItemView item) {
        switch (item.getId()) {
            case R.id.face_compare_data_source_switch_item:
                // Source 0 switches to 1, and any other cached source sends 0.
                requestSetAlarmSource(alarmSource == 0 ? 1 : 0);
                break;
            case R.id.setting_face_comparison_msg_alarm_item:
                openDetectionSettings();
        }
    }

    /**
     * Opens the detection settings with type 100 and passes 1501, the same value onActivityResult
     * checks before refreshing the alarm items.
     */
    private void openDetectionSettings() {
        Bundle bundle = new Bundle();
        bundle.putInt("setting_detection_type", 100);
        DeviceSettingModifyActivity.startFromFragment(hostActivity, this, deviceBean.getDeviceID(), subChannelId, channelId, 1501, bundle);
    }

    @Override
    public void onSwitchClicked(SettingItemView item) {
        switch (item.getId()) {
            case R.id.setting_face_compare_switch_item:
                // Sends the negation of the cached state: visitAlarmConfig for album 0, the device
                // bean otherwise.
                setFaceComparisonEnabled(albumType == 0 ? !visitAlarmConfig.isEnabled() : !deviceBean.isFaceComparisonEnabled());
                break;
            case R.id.setting_face_comparison_msg_push_item:
                setMsgPushEnabled(!groupInfo.isMsgPushEnabled());
                break;
        }
    }

    /**
     * Events are matched against the stored request ids in order. For most settings requests
     * param0 0 means success and param1 carries the error code on failure, and any unmatched event
     * is tried as a photo download result for the visible list.
     */
    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        int id = event.id;
        if (id == statusRequestId) {
            if (event.param0 == 0) {
                deviceBean = hostActivity.loadDeviceBean();
                refreshAlarmSource();
                // A cloud source on a non-zero channel skips the info request and rebuilds from
                // cached data; every other case fetches the current comparison info first.
                if (albumType == 0 || alarmSource != 1 || channelId == 0) {
                    requestFaceComparisonInfo();
                } else {
                    setRefreshing(false);
                    dismissLoading();

                    reloadFaceLists();
                    showAllItems = (whiteMode ? whiteList : blackList).size() <= 14;
                    initView(rootView);
                }
            } else {
                setRefreshing(false);
                dismissLoading();
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (id == enableRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                // Re-reads the enabled state instead of trusting the value sent, then updates the
                // switch, the detail layout and the panel.
                deviceBean = hostActivity.loadDeviceBean();
                boolean isEnabled = albumType == 0 ? getVisitAlarmConfig().isEnabled() : deviceBean.isFaceComparisonEnabled();
                switchItem.setSwitchCheckedAnimated(isEnabled);
                ViewUtils.setVisibility(isEnabled ? View.VISIBLE : View.GONE, detailConfigLayout);
                updateNotAvailableView();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (id == alarmSourceRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                // The new source sets albumType to 1 or 2 before the lists reload, so
                // reloadFaceLists reads the matching data.
                deviceBean = appContext.devGetDeviceBeanById(deviceBean.getDeviceID(), channelId, subChannelId);
                alarmSource = deviceBean.getFaceComparisonAlarmSource();
                albumType = alarmSource == 0 ? 1 : 2;
                reloadFaceLists();
                showAllItems = (whiteMode ? whiteList : blackList).size() <= 14;
                initView(rootView);
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (id == enableServiceRequestId) {
            // The loading dialog stays up until the follow-up service info response, or is
            // dismissed if that request cannot be made.
            if (event.param0 == 0) {
                serviceInfoRequestId = appContext.cloudStorageReqGetServiceInfo(deviceBean.getCloudDeviceID(), subChannelId < 0 ? 0 : subChannelId);
                if (serviceInfoRequestId <= 0) {
                    dismissLoading();
                    showToast(appContext.getErrorMessage(serviceInfoRequestId));
                }
            } else {
                dismissLoading();
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (id == serviceInfoRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                showToast(getString(R.string.face_compare_enable_cloud_event_upload_success_tips));
                initView(rootView);
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (formatSdRequestId == id) {
            // 162 is handled as success, 161 as progress with param1 as the percent, and 163 or
            // any negative value as failure; other values are ignored. Example: param1 40 sets the
            // dialog text to 40%.
            if (event.param0 == 162) {
                showFormatResult(true);
            } else if (event.param0 == 161) {
                formatProgressDialog.updateProgress(getString(R.string.setting_format_sdcard_dialog_title_formatting), String.valueOf(event.param1) + "%", event.param1);
            } else if (event.param0 == 163) {
                showFormatResult(false);
            } else if (event.param0 < 0) {
                showFormatResult(false);
            }
        } else if (id == sdInfoRequestId) {
            if (event.param0 == 0) {
                updateNotAvailableView();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (id == visitorsRequestId) {
            setRefreshing(false);
            dismissLoading();
            if (event.param0 == 0) {
                // Info loaded: everything is rebuilt and showAllItems is reset from the new active
                // list's size.
                reloadFaceLists();
                showAllItems = (whiteMode ? whiteList : blackList).size() <= 14;
                initView(rootView);
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (id == comparisonTypeRequestId) {
            if (event.param0 == 0) {
                // On success the loading dialog stays up until the comparison info response.
                requestCurrentComparisonInfo();
            } else {
                dismissLoading();
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (id == comparisonInfoRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                deviceBean = hostActivity.loadDeviceBean();
                reloadFaceLists();
                refreshWhiteMode();
                updateCheckIcons();
                // Album 0 has no push or alarm rows, so those are refreshed only for other albums.
                if (albumType != 0) {
                    refreshAlarmItems();
                }
                updateListLayoutVisibility();
                refreshListAdapters();
                updateListCountText();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (id == groupConfigRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                refreshAlarmItems();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (id == familyFaceRequestId) {
            if (event.param0 == 0) {
                // Family list success chains the strange face list while the loading dialog stays
                // up.
                requestStrangeFaceList();
            } else {
                dismissLoading();
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (id == strangeFaceRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                // Opens the add-faces screen, with white mode taken from the device bean.
                SettingOperateFaceActivity.startAddFaces(getActivity(),this,deviceBean.getDeviceID(),subChannelId,channelId,deviceBean.isFaceComparisonWhiteMode(),albumType);
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (id == visitorListRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                SettingOperateFaceActivity.startAddFaces(getActivity(),this,deviceBean.getDeviceID(),subChannelId,channelId,getVisitAlarmConfig().getActiveComparisonType() == 0,albumType);
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else {
            // Only the list shown for the current mode receives photo events.
            if (whiteMode && whiteListRv != null && whiteListAdapter != null) {
                dispatchToHolders(whiteListAdapter,whiteListRv,event);
            } else {
                if (blackListRv != null && blackListAdapter != null) {
                    dispatchToHolders(blackListAdapter,blackListRv,event);
                }
            }
        }
    }

    /**
     * Scans the attached child views in order, as many as there are visible positions, and stops
     * at the first child that is not a face cell. Example: visible positions 4 to 11 give 8
     * children to scan.
     */
    private void dispatchToHolders(FaceListAdapter adapter, RecyclerView recyclerView, IPCAppEvent.AppEvent event) {
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        int offset = lastVisible - firstVisible + 1;
        for (int i = 0; i < offset; ++i
        ) {
            View v = recyclerView.getChildAt(i);
            if (v == null || recyclerView.getChildViewHolder(v) == null || !(recyclerView.getChildViewHolder(v) instanceof FaceListAdapter.FaceViewHolder)) {
                break;
            }
            FaceListAdapter.FaceViewHolder holder = (FaceListAdapter.FaceViewHolder) recyclerView.getChildViewHolder(v);
            // A cell with no pending download reads as id 0.
            int reqId = holder.itemView.getTag(67108863) != null ? (int) holder.itemView.getTag(67108863) : 0;
            if (event.id != reqId) {
                continue;
            }
            // param0 5 sets the photo using the event buffer as a path string, and 6 shows the
            // failure image; other values leave the cell unchanged. The loop ends at the first
            // matching cell, so only one cell is updated per event.
            switch (event.param0) {
                case 5:
                    adapter.setPhoto(holder, new String(event.buffer));
                    break;
                case 6:
                    holder.image.setBackgroundResource(R.drawable.load_cloud_cover_failed_default);
                    break;
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code is checked in its own block, so one result triggers only the block for
        // its code.
        super.onActivityResult(requestCode, resultCode, data);

        // 1501 is the value openDetectionSettings passes.
        if (requestCode == 1501) {
            refreshAlarmItems();
        }

        // 408 with resultCode 1 reloads the lists. Cloud albums then re-request the comparison
        // info, while album 1 updates locally and keeps an already expanded list expanded by
        // recomputing showAllItems only while it is false.
        if (requestCode == 408) {
            if (resultCode == 1) {
                reloadFaceLists();
                if (albumType == 0 || albumType == 2) {
                    requestCurrentComparisonInfo();
                    if (albumType == 2) {
                        refreshAlarmItems();
                    }
                } else {
                    refreshAlarmItems();
                    if (!showAllItems) {
                        showAllItems = (whiteMode ? whiteList : blackList).size() <= 14;
                        updateLoadMoreVisibility();
                    }
                    if (whiteMode) {
                        whiteListAdapter.setData(getDisplayList());
                    } else {
                        blackListAdapter.setData(getDisplayList());
                    }
                    updateListCountText();
                }
            }
        }
        // Gallery pick: the URI is resolved to a file path, and if that yields null nothing
        // happens.
        if (requestCode == 902) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                imagePath = BitmapUtil.getPathFromUri(hostActivity, data.getData());
                if (imagePath != null) {
                    openImageClip(Uri.fromFile(new File(imagePath)));
                }
            }
        }
        // The camera writes to imagePath, which capturePhoto set before launching it.
        if (requestCode == 903) {
            if (resultCode == Activity.RESULT_OK) {
                openImageClip(Uri.fromFile(new File(imagePath)));
            }
        }
        // 1603 always rebuilds, while 7 and 26 rebuild only with resultCode 1; each first re-reads
        // the device bean.
        if (requestCode == 1603 ||
                (requestCode == 7 || requestCode == 26) && resultCode == 1) {
            deviceBean = appContext.devGetDeviceBeanById(deviceBean.getDeviceID(), channelId, subChannelId);
            initView(rootView);
        }

        // The clip screen started with 904 returning OK triggers a comparison info refresh.
        if (requestCode == 904 && resultCode == Activity.RESULT_OK){
            requestCurrentComparisonInfo();
        }
    }

    private void openImageClip(Uri uri) {
        // Passes 1 for white mode and 2 for black, and 904 as the value onActivityResult checks.
        ImageClipActivity.start(hostActivity,this,uri,deviceBean.getDeviceID(),channelId,albumType, 1,whiteMode ? 1 : 2,904);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPermissionGranted(List<String> perms) {
        // Re-checks CAMERA itself rather than the granted list before capturing.
        if (PermissionUtils.hasPermissions(this,Manifest.permission.CAMERA)) {
            capturePhoto();
        }
    }

    @Override
    public void onPermissionDenied(List<String> perms, boolean isUserNeverAskAgainSelected) {
        // Sends the user to settings only when CAMERA is still missing.
        if (!PermissionUtils.hasPermissions(this,Manifest.permission.CAMERA)) {
            showSettingPermissionDialog(getString(R.string.permission_go_setting_content_camera_take_photo));
        }
    }

    @Override
    protected void onRequestPermissionTipsReaded() {
        // Uses the same tips key as the camera branch in showUploadDialog.
        requestPermissionTipsReaded("permission_tips_known_upload_photo_camera", Manifest.permission.CAMERA);
    }

    @Override
    @LayoutRes
    protected int getLayoutResId() {
        return R.layout.fragment_setting_face_compare;
    }
}
