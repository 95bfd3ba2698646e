/*
 * Shows one face record and lets the user edit its comment, follow or unfollow it, open its
 * comparison or visit-alarm setting, and view that day's recordings. Album types 0 and 2 read and
 * update cloud visitor data; other types use the device face lists. initData fills the fields from
 * the fragment arguments and initView draws them. Each asynchronous request stores its returned id
 * in a field, and onAppEvent matches replies against those ids before updating fields and
 * redrawing. On the device album, following is a two-step chain: the follow request, then a face
 * info request for the id the device reports afterwards.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.bean.VisitAlarmConfigBean;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.ui.common.RoundImageView;
import com.jaltatia.ipc.ui.face.FaceListActivity;
import com.jaltatia.ipc.ui.playback.playbacklist.SingleCyveNixPlaybackActivity;
import com.jaltatia.ipc.util.TimeUtils;

import base.lib.image.loader.ImageLoadOptions;
import base.lib.image.loader.ImageLoader;
import base.lib.service.face.cache.FaceInfoCache;
import base.lib.util.DisplayUtils;
import base.lib.util.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;

//人脸信息设置界面：处理备注、关注、提醒设置及查看记录
public class SettingFaceInfoFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener, SettingItemView.SettingItemClickListener {
    public static final String TAG = SettingFaceInfoFragment.class.getSimpleName();
    /**
     * Device face id; after a follow toggle on the device album it is replaced by newFaceId, both
     * when the info reload succeeds and when it fails.
     */
    private int faceId;
    private int newFaceId;
    private String visitorId;
    /**
     * Local file of the avatar. When null or empty, initView downloads the photo. It is cleared
     * after every info reload, so the redraw downloads the photo again.
     */
    private String cachedPath;
    private String comment;
    private boolean isFollowed;
    private String imagePath;
    private boolean inGroup;
    /**
     * Picks the day whose records are shown. Cloud albums use the current time; album type 1 uses
     * the face's start timestamp.
     */
    private long startTimestamp;
    /**
     * Album types 0 and 2 go through the cloud and the rest through the device. Type 0 also
     * selects visitor texts and the cloud visit-alarm state for the comparison icon.
     */
    private int albumType;

    /**
     * Each id holds the value returned by the latest request of its kind, and onAppEvent compares
     * event.id against these ids. A value of zero or below means the request did not start, and
     * that value is passed to getErrorMessage.
     */
    private int followRequestId;
    private int faceInfoRequestId;
    private int visitorInfoRequestId;
    private int faceListRequestId;
    private int photoRequestId;
    private int faceEventRequestId;
    private VisitAlarmConfigBean visitAlarmConfig;

    private RoundImageView avatarView;
    private TextView recordsButton;
    private SettingItemView commentItem;
    private SettingItemView followItem;
    private SettingItemView comparisonItem;

    /**
     * Looks up this face by visitorId in the cached cloud visitor list, or by faceId in the device
     * face list. It returns true if the entry is in either group (isInGroup true or false), and
     * false if there is no match or the list is empty.
     */
    private boolean isInAnyGroup() {
        if (albumType == 0 || albumType == 2) {
            ArrayList<FollowedPersonBean> visitors = appContext.cloudGetVisitorList();
            for (int i = 0; i < visitors.size(); i++) {
                if (TextUtils.equals(visitors.get(i).getVisitorId(), visitorId)
                        && (visitors.get(i).isInGroup(true) || visitors.get(i).isInGroup(false))) {
                    return true;
                }
            }
        } else {
            ArrayList<FollowedPersonBean> list = appContext.devGetAllFaceListOrderedByStartTimestamp(device.getDeviceID(), channelId);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getID() == faceId && (list.get(i).isInGroup(true) || list.get(i).isInGroup(false))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_setting_face_info;
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // initData must run before initView, because initView reads the fields it sets.
        initData();
        initView(rootView);
    }

    private void initData() {
        // Default values when an argument is absent: id 0, not followed, album type 1.
        faceId = getArguments().getInt("setting_face_info_id", 0);
        visitorId = getArguments().getString("setting_visitor_id");
        isFollowed = getArguments().getBoolean("setting_face_info_follow_status", false);
        comment = getArguments().getString("setting_face_info_comment");
        imagePath = getArguments().getString("setting_face_info_image_path");
        cachedPath = getArguments().getString("setting_face_info_cached_path");
        albumType = getArguments().getInt("setting_face_album_type", 1);
        if (albumType == 0 || albumType == 2) {
            startTimestamp = TimeUtils.getCurrentCalendar().getTimeInMillis();
        } else if (albumType == 1) {
            // This reads the device cache directly, and the returned bean is dereferenced without
            // a null check.
            startTimestamp = appContext.devGetFaceInfoById(device.getDeviceID(), channelId, faceId, isFollowed).getStartTimeStamp();
        } else {
            // Any album type other than 0, 1 or 2 closes the host activity.
            getActivity().finish();
        }
        inGroup = isInAnyGroup();
        visitAlarmConfig = appContext.cloudGetVisitAlarmConfig();
    }

    /**
     * Also called after face or visitor info reloads to redraw every item from the current fields;
     * the listeners are set again on each call.
     */
    private void initView(View view) {
        ((DeviceSettingModifyActivity) getActivity()).getTitleBar().setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        avatarView = view.findViewById(R.id.setting_face_info_iv);
        recordsButton = view.findViewById(R.id.face_info_records_btn);
        commentItem = view.findViewById(R.id.face_info_comment_item);
        followItem = view.findViewById(R.id.face_info_follow_item);
        comparisonItem = view.findViewById(R.id.face_info_comparison_item);

        // A null or empty comment is shown as the "unset" text.
        commentItem.setRightTextOnly((comment == null || comment.isEmpty()) ? getString(R.string.common_unset) : comment)
                .setItemClickListener(this);
        followItem.setTitleBottomSwitch(getString(R.string.face_album_set_follow_title), albumType == 0 ? getString(R.string.visitor_info_set_follow_subtitle) : getString(R.string.face_album_set_follow_subtitle), isFollowed)
                .setItemClickListener(this);
        comparisonItem.setRightTextOnly("")
                .setTitleText(getString(albumType == 0 ? R.string.visit_history_set_visit_alarm_title : R.string.face_album_set_comparison_title))
                .setItemClickListener(this)
                .setDynamicIcon((albumType == 0 ? !visitAlarmConfig.isEnabled() : !inGroup) ? R.drawable.face_comparison_notify_off : R.drawable.ipc_notification)
                .setDynamicIconVisible(true)
                .setVisibility(!device.isSupportFaceComparison() && albumType != 0 ? View.GONE:View.VISIBLE);

        ViewUtils.setOnClickListener(this, new View[]{recordsButton});

        // With no cached file, the photo is downloaded and drawn when the photoRequestId reply
        // arrives. Otherwise the file is loaded with memory and disk caching off.
        if (cachedPath == null || cachedPath.isEmpty()) {
            requestFacePhoto();
        } else {
            ImageLoadOptions options = new ImageLoadOptions();
            options.setMemoryCacheEnabled(false);
            options.setDiskCacheEnabled(false);
            ImageLoader.getInstance().loadImage(this, cachedPath, avatarView, options);
            avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * Tells the user the followed list is full at listMaxNum. Button 2 requests the face list, and
     * a successful reply in onAppEvent opens FaceListActivity.
     */
    private void showFollowListFullDialog(int listMaxNum) {
        TipsDialog.newInstance(getString(R.string.face_album_followed_person_list_full, listMaxNum), "", false, false)
                .addButton(1, getString(R.string.common_ok))
                .addButton(2, getString(R.string.face_album_check_followed_person_list))
                .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dlg) {
                        if (which == 2) {
                            requestFaceList();
                        }
                        dlg.dismiss();
                    }
                }).show(getParentFragmentManager(), TAG);
    }

    public void requestFaceList() {
        if (albumType == 2 || albumType == 0) {
            // Cloud albums fetch the visitor list, and the last argument is true only for album
            // type 0. Other album types fetch all device faces.
            faceListRequestId = appContext.cloudReqGetVisitorList(device.getCloudDeviceID(), deviceListIndex, false, true, albumType == 0);
        } else {
            faceListRequestId = appContext.devReqGetAllFaceList(device.getDeviceID(), channelId);
        }

        if (faceListRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(faceListRequestId));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (albumType == 0 || albumType == 2) {
                // For cloud albums the comment only changes if the visitor is still in the cache;
                // otherwise the old comment stays.
                if (appContext.cloudGetVisitorById(visitorId) != null) {
                    comment = appContext.cloudGetVisitorById(visitorId).getName();
                }
            } else {
                comment = appContext.devGetFaceInfoById(device.getDeviceID(), channelId, faceId, isFollowed).getName();
            }
            commentItem.setRightTextPlain((comment == null || comment.isEmpty()) ?
                    getString(R.string.common_unset) : comment);
        } else if (requestCode == 27) {
            // The comparison page can change group membership, so the info is fetched again to
            // refresh inGroup and the icon.
            requestVisitorInfo();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.face_info_records_btn) {
            String className = null;
            // If the playback activity started this screen, finishing returns to it instead of
            // launching another playback page.
            if (getActivity().getCallingActivity() != null) {
                className = getActivity().getCallingActivity().getClassName();
            }
            if (className != null && className.equals(SingleCyveNixPlaybackActivity.class.getName())) {
                getActivity().finish();
            } else {
                requestFaceRecords();
            }
        }
    }

    @Override
    public void onItemClicked(SettingItemView item) {
        switch (item.getId()) {
            case R.id.face_info_comment_item:
                openCommentEditor();
                break;
            case R.id.face_info_comparison_item:
                Bundle bundle = new Bundle();
                bundle.putInt("setting_face_album_type", albumType);
                // Opens the comparison or alarm page with result code 27, which onActivityResult
                // handles.
                DeviceSettingModifyActivity.startFromFragment(getActivity(), SettingFaceInfoFragment.this, device.getDeviceID(), deviceListIndex, channelId, 27, bundle);
                break;
        }
    }

    //进入人脸编辑相关信息页面，用于修改备注等
    private void openCommentEditor() {
        // Cloud visitors missing from the cache are rebuilt from this fragment's fields, so the
        // editor always gets a bean. The result comes back as code 101.
        FollowedPersonBean bean;
        if (albumType == 0 || albumType == 2) {
            bean = appContext.cloudGetVisitorById(visitorId);
            if (bean == null) {
                bean = new FollowedPersonBean(isFollowed, imagePath, comment, visitorId);
            }
        } else {
            bean = appContext.devGetFaceInfoById(device.getDeviceID(), channelId, faceId, isFollowed);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("setting_face_album_type", albumType);
        bundle.putInt("setting_edit_type", 2);
        bundle.putParcelable("extra_face_album_face_info", bean);
        DeviceSettingModifyActivity.startFromFragment(getActivity(), SettingFaceInfoFragment.this, device.getDeviceID(), deviceListIndex, channelId, 101, bundle);
    }

    private void requestFaceRecords() {
        // Requests events for one calendar day, from the start of that day to start + 86,400,000 −
        // 1 ms. The device request takes int seconds: a start of 86,400,000 ms becomes 86,400 s,
        // and the end becomes 172,799,999 / 1000 = 172,799 s.
        Calendar c = DisplayUtils.getDayStartCalendar(startTimestamp);
        long startTime = c.getTimeInMillis();
        if (albumType == 0 || albumType == 2) {
            faceEventRequestId = appContext.cloudReqGetVisitHistoriesForSingle(device.getCloudDeviceID(), deviceListIndex, visitorId, startTime, startTime + 24 * 3600 * 1000 - 1, albumType == 0);
        } else {
            faceEventRequestId = appContext.devReqGetFaceEvent(device.getDeviceID(), channelId, faceId, isFollowed, (int) (startTime / 1000), (int) ((startTime + 24 * 3600 * 1000 - 1) / 1000));
        }
        if (faceEventRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(faceEventRequestId));
        }
    }

    /**
     * Shows no loading indicator. The reply is handled in onAppEvent only when param0 is 5.
     */
    private void requestFacePhoto() {
        if (albumType == 0 || albumType == 2) {
            photoRequestId = appContext.downloaderReqGetCallLogPhoto(imagePath, -1);
        } else {
            // A temporary bean is built from the current fields only to get the cache key for the
            // device photo download.
            FollowedPersonBean bean = new FollowedPersonBean("", isFollowed, imagePath, startTimestamp, "");
            bean.setID(faceId);
            photoRequestId = appContext.downloaderReqFacePhoto(device.getDeviceID(), deviceListIndex, bean.getCacheKey(), imagePath, channelId);
        }
    }

    /**
     * Runs after a successful follow toggle on the device album, while isFollowed still holds the
     * old state. A face that was followed now sits in the stranger list and is fetched by
     * newFaceId; otherwise it is fetched from the family list. The loading indicator from
     * toggleFollow stays up until the reply, or is dismissed here if the request fails to start.
     */
    private void requestFaceInfo() {
        if (isFollowed)
            faceInfoRequestId = appContext.devReqGetStrangerFaceById(device.getDeviceID(), channelId, newFaceId, true, faceId);
        else
            faceInfoRequestId = appContext.devReqGetFamilyFaceAtIndex(device.getDeviceID(), channelId, newFaceId, true, faceId);

        if (faceInfoRequestId <= 0) {
            dismissLoading();
            showToast(appContext.getErrorMessage(faceInfoRequestId));
        }
    }

    private void requestVisitorInfo() {
        if (albumType == 0 || albumType == 2) {
            visitorInfoRequestId = appContext.cloudReqGetVisitorInfo(device.getCloudDeviceID(), deviceListIndex, visitorId, albumType == 0);
        } else {
            // Here isFollowed is already the current state, so a followed face is read from the
            // family list and an unfollowed one from the stranger list.
            if (isFollowed)
                visitorInfoRequestId = appContext.devReqGetFamilyFaceAtIndex(device.getDeviceID(), channelId, faceId, false, faceId);
            else
                visitorInfoRequestId = appContext.devReqGetStrangerFaceById(device.getDeviceID(), channelId, faceId, false, faceId);
        }
        if (visitorInfoRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(visitorInfoRequestId));
        }
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        if (event.id == faceListRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                FaceListActivity.start(getActivity(), device.getDeviceID(), deviceListIndex, channelId, albumType);
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (event.id == followRequestId) {
            if (event.param0 == 0) {
                // Cloud albums flip the follow state as soon as the reply arrives. The device
                // album keeps the loading indicator and first fetches the face under the id the
                // device now reports.
                if (albumType == 0 || albumType == 2) {
                    dismissLoading();
                    isFollowed = !isFollowed;
                    followItem.setSwitchCheckedAnimated(isFollowed);
                    if (isFollowed) {
                        showToast(getString(R.string.door_bell_start_follow));
                    } else {
                        showToast(getString(R.string.door_bell_cancel_follow));
                    }
                } else {
                    newFaceId = appContext.devGetNewFaceIDByOldFaceId(device.getDeviceID(), channelId, faceId, isFollowed);
                    requestFaceInfo();
                }
            } else {
                dismissLoading();
                // These two lparam values open the list-full dialog: the first uses the device's
                // family-face limit and the second a fixed 20. Any other failure shows a toast.
                if (event.lparam == -67009) {
                    int pelriNixMaxFamilyFaceNum = device.getPelriNixMaxFamilyFaceNum();
                    showFollowListFullDialog(pelriNixMaxFamilyFaceNum);
                } else if (event.lparam == -83603) {
                    showFollowListFullDialog(20);
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        } else if (event.id == faceInfoRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                // Adopts the new id and the flipped state, then reloads every shown field from the
                // device cache. cachedPath is cleared so initView downloads the photo again. The
                // shared FaceInfoCache is updated and result 90001 is set for the calling
                // activity.
                faceId = newFaceId;
                isFollowed = !isFollowed;
                FollowedPersonBean bean = appContext.devGetFaceInfoById(device.getDeviceID(), channelId, faceId, isFollowed);
                comment = bean.getName();
                imagePath = bean.getPath();
                startTimestamp = bean.getStartTimeStamp();
                cachedPath = "";
                inGroup = bean.isInGroup(true) || bean.isInGroup(false);
                initView(rootView);
                FaceInfoCache.getInstance().updateFaceInfo(bean);
                //陌生人相册中修改人脸成功
                Intent intent = new Intent();
                getActivity().setResult(90001, intent);
            } else {
                // The follow change already took effect, so the new id and list are kept.
                faceId = newFaceId;
                isFollowed = !isFollowed;
                followItem.setSwitchCheckedAnimated(isFollowed);
                getActivity().setResult(90001, new Intent());
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (event.id == visitorInfoRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                FollowedPersonBean bean;
                if (albumType == 0 || albumType == 2) {
                    bean = appContext.cloudGetVisitorById(visitorId);
                } else {
                    bean = appContext.devGetFaceInfoById(device.getDeviceID(), channelId, faceId, isFollowed);
                }
                // If the record is no longer cached, the current view is left unchanged.
                if (bean == null) {
                    return;
                }
                comment = bean.getName();
                imagePath = bean.getPath();
                cachedPath = "";
                inGroup = bean.isInGroup(true) || bean.isInGroup(false);
                initView(rootView);
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (event.id == photoRequestId) {
            if (event.param0 == 5) {
                // The event buffer holds the downloaded file path, decoded with the platform
                // default charset.
                cachedPath = new String(event.buffer);
                ImageLoadOptions options = new ImageLoadOptions();
                options.setDiskCacheEnabled(false);
                options.setMemoryCacheEnabled(false);
                ImageLoader.getInstance().loadImage(this, cachedPath, avatarView, options);
                avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        } else if (event.id == faceEventRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                // Opens playback of the selected day in single-page mode without window switching,
                // settings or sharing, passing the face as a cloud or device bean. This screen
                // then closes.
                VideoConfigureBean configureBean = new VideoConfigureBean();
                configureBean.setSupportSwitchWindowNum(false);
                configureBean.setSupportSetting(false);
                configureBean.setSupportShare(false);
                configureBean.setLockInSinglePage(true);
                SingleCyveNixPlaybackActivity.launch(getActivity(), new long[]{device.getDeviceID()}, new int[]{deviceListIndex}, startTimestamp, 0, channelId, false, true, albumType, (albumType == 0 || albumType == 2) ?
                        new FollowedPersonBean(isFollowed, imagePath, comment, visitorId) : new FollowedPersonBean(isFollowed, imagePath, comment, faceId, 0, ""), configureBean);
                getActivity().finish();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    }

    @Override
    public void onSwitchClicked(SettingItemView item) {
        if (item.getId() == R.id.face_info_follow_item) {
            // Passes the current state, so true means unfollow and false means follow.
            toggleFollow(isFollowed);
        }
    }

    private void toggleFollow(boolean follow) {
        // On the device album, adding always passes true; on the cloud, true is passed only for
        // album type 0, and types 2 pass false.
        boolean isForStranger = true;
        int[] faceIdList = new int[]{faceId};
        String[] visitorIdList = new String[]{visitorId};
        if (follow) {
            if (albumType == 0 || albumType == 2) {
                followRequestId = appContext.cloudReqCancelWatchedVisitors(device.getCloudDeviceID(), deviceListIndex, visitorIdList, albumType == 0 ? isForStranger : false);
            } else {
                followRequestId = appContext.devReqDeleteFamilyFaceList(device.getDeviceID(), channelId, faceIdList);
            }
        } else {
            if (albumType == 0 || albumType == 2) {
                followRequestId = appContext.cloudReqAddWatchedVistors(device.getCloudDeviceID(), deviceListIndex, visitorIdList, albumType == 0 ? isForStranger : false);
            } else {
                followRequestId = appContext.devReqAddFamilyFacesFromStrangeFaces(device.getDeviceID(), channelId, faceIdList, isForStranger);
            }
        }
        // The outcome arrives in onAppEvent under followRequestId.
        if (followRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(followRequestId));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the comparison page, so the icon follows
        // the latest alarm config.
        loadVisitAlarmConfig();
    }

    private void loadVisitAlarmConfig() {
        // The task is prepared and given its callback before start receives the cloud request id.
        // onRequest shows the loading indicator and the other callbacks dismiss it.
        RequestTask task = new RequestTask();
        task.prepare();
        task.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int id) {
                showLoading("");
            }

            @Override
            public void onSuccess(BaseEvent baseEvent) {
                dismissLoading();
                // Reloads the device bean from the host activity before the icon is redrawn.
                device = activity.loadDeviceBean();
                visitAlarmConfig = appContext.cloudGetVisitAlarmConfig();
                // On the success callback this icon tracks the cloud alarm config for album type 0
                // and the group state for other album types, as in initView.
                comparisonItem.setDynamicIcon((albumType == 0 ? !visitAlarmConfig.isEnabled() : !inGroup) ? R.drawable.face_comparison_notify_off : R.drawable.ipc_notification);
            }

            @Override
            public void onFailure(BaseEvent baseEvent) {
                dismissLoading();
                showToast(baseEvent.errorMsg);
            }
        });
        task.start(appContext.cloudReqGetVisitAlarmConfig(device.getCloudDeviceID(), deviceListIndex));
    }
}
