/*
 * Builds the info card on a doorbell preview screen with four sections: a face or people album, a
 * cloud storage recording list with the service state, a call record count, and a visit history.
 * Each section sends a request through the shared IPCAppContext and keeps the returned id in a
 * field, where a positive value means a reply is pending. appEventHandler matches incoming events
 * against those ids, resets the matched one to Integer.MIN_VALUE, and then re-renders the section
 * from data cached in the app context. Every section uses the same flow: a refresh with a request
 * flag sends work, and a refresh without it shows loading, failed or content views from the stored
 * ids and failure flags. Event listeners are registered in the constructors and re-registered or
 * released as the view is attached to and detached from the window.
 */
package com.jaltatia.ipc.ui.preview.listinfocard;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.CloudThumbnailInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.bean.GifDecodeBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.PeopleAttrCapabilityBean;
import com.jaltatia.ipc.bean.PeopleGalleryBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.business.playbacklist.CloudStorageABTestManager;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;
import com.jaltatia.ipc.common.GifDecodeQueue;
import com.jaltatia.ipc.common.ViewHolderFactory;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.cloudstorage.order.CloudServiceActivity;
import com.jaltatia.ipc.ui.doorbell.CallRecordListActivity;
import com.jaltatia.ipc.ui.people.PeopleAlbumAdapter;
import com.jaltatia.ipc.ui.people.PeopleListActivity;
import com.jaltatia.ipc.ui.playback.playbacklist.AllCyveNixPlaybackActivity;
import com.jaltatia.ipc.ui.playback.playbacklist.CloudStoragePlaybackActivity;
import com.jaltatia.ipc.ui.preview.CloudEventAdapter;
import com.jaltatia.ipc.ui.preview.CyveNixAdapter;
import com.jaltatia.ipc.ui.preview.PreviewActivity;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.TimeUtils;

import lib.base.service.account.core.UserAccountManager;
import lib.base.util.DisplayUtils;
import lib.base.util.Logger;
import lib.base.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks for most of its child views through one onClick switch keyed on view ids, so each
 * clickable child only needs this card set as its listener.
 */
public class BatteryDoorbellInfoListCardLayout extends LinearLayout implements View.OnClickListener {
    private static final String TAG = BatteryDoorbellInfoListCardLayout.class.getSimpleName();

    /**
     * Assigned only by loadDeviceBean, which only the four-argument constructor calls; almost
     * every method dereferences it, so the AttributeSet constructor leaves the card unusable until
     * something else provides a device.
     */
    private DeviceBean deviceBean;
    private GifDecodeQueue<GifDecodeBean> gifDecodeQueue;//preview List
    private PeopleAlbumAdapter peopleAdapter;
    private CyveNixAdapter faceAdapter;
    private CyveNixAdapter visitorAdapter;

    /**
     * Request id fields follow one convention: a positive value means a request is in flight, and
     * Integer.MIN_VALUE (or the default 0) means idle. Every guard tests "> 0", so a failed submit
     * that stores an error code of 0 or below never blocks a retry.
     */
    private int callRecordCountRequestId;//门铃通话记录
    private TextView callRecordInfoView;
    /**
     * Integer.MIN_VALUE until a count arrives; refreshCallRecordInfo shows the default text for
     * any negative value.
     */
    private int callRecordCount;
    private View callRecordLayout;

    /**
     * Filled once by setOnCloudStorageFirmwareListener and notified by handleCloudStorageAction
     * when the device lacks cloud storage support.
     */
    private CloudStorageFirmwareListener firmwareListener;//固件updeate

    private RelativeLayout cloudStorageLayout;//云存储UI
    private ViewGroup cloudStorageVideoInfoLayout;
    private ViewGroup cloudStorageMoreLayout;//点击跳转page
    private PreviewCloudHorizontalRecyclerView cloudStorageVideoList;
    private View cloudStorageLoadingLayout;
    private TextView cloudStorageVideoInfoView;
    private TextView cloudServiceInfoView;
    private TextView cloudServiceDateInfoView;
    private TextView cloudStorageMoreSettingView;
    private TextView cloudStorageMoreSettingWithBgView;
    private TextView cloudStorageTitleView;
    private TextView cloudStorageToAllView;
    private ImageView cloudStorageToSettingView;

    /**
     * Negative means unknown; the cloud info text then uses the default string and never prints a
     * negative count.
     */
    private int videoEventCount;
    private int cloudServiceEnableRequestId;
    /**
     * Failure flags let refreshCloudStorageState(false) redraw the failed state after any
     * re-render, without repeating the request that failed.
     */
    private boolean serviceInfoFailed;
    private int serviceInfoRequestId;
    private boolean eventListFailed;
    /**
     * Set when the event list reply carries the specific lparam value checked in the handler; the
     * empty-view binder for shared devices then shows the not-in-time text and hides the info
     * line.
     */
    private boolean eventListNotInTime;
    private int eventListRequestId;
    private int eventCountRequestId;
    private CloudEventAdapter cloudStorageAdapter;//云存储列表view
    /**
     * Id of the single-day event list request; its reply is what opens
     * CloudStoragePlaybackActivity.
     */
    private int eventListOneDayRequestId;
    /**
     * The day requested by requestCloudEventsOfDay, later passed as the end timestamp to
     * openCloudVideoList.
     */
    private long selectedEventTimestamp;
    /**
     * Toggled only in the horizontal list style; the footer binder shows its spinner while it is
     * true, and onReachEnd ignores further edge hits until it is cleared.
     */
    private boolean isCloudLoading;//是否正在加载云存储列表
    /**
     * True when a list item click started the single-day request and false for a general refresh;
     * it is passed on as the enterBySelect flag of the playback screen.
     */
    private boolean isEventPlaybackPending = false;
    /**
     * Told whether the parent may intercept touches, which the horizontal cloud list reports
     * through setOnInterceptParentTouch.
     */
    private AllowInterceptListener allowInterceptListener;

    private RelativeLayout faceInfoLayout;//人脸相册UI
    private LinearLayout faceLayout;
    private View faceLoadingLayout;
    private TextView cyveNixTitleView;
    private TextView cyveNixMoreView;
    private ImageView cyveNixSwitchView;
    private TextView faceInfoView;
    private RecyclerView faceListView;
    /**
     * Shared by the face mode and the people mode, because both draw into the same faceListView
     * and faceLoadingLayout.
     */
    private boolean faceLoadFailed;
    /**
     * Today's face count; it comes from counting the device list in device mode and from the
     * visitor count reply in cloud mode, and Integer.MIN_VALUE means unknown.
     */
    private int faceCountToday;
    /**
     * Passed to most device requests and storage lookups; visit history and cloud face support
     * also require it to be 0.
     */
    private int listType;
    private int faceListRequestId;
    private int visitorCountRequestId;
    /**
     * Chooses between the people album and the face album for click handling, retry, and which
     * adapter receives image download results.
     */
    private boolean isPeopleAlbumMode = false;
    private int peopleLatestDayRequestId;
    private int peopleGalleryRequestId;
    private int peopleCount;
    /**
     * The people list cached from the last successful gallery reply; getPeopleAlbumLatestTimestamp
     * reads element 0 of it.
     */
    private ArrayList<PeopleGalleryBean> peopleGalleryList;
    private long latestPeopleTimestamp;
    /**
     * When true, the face section reads the cloud visitor list and count; when false, it reads the
     * device face list and counts today's entries locally.
     */
    private boolean isCloudSource;

    private int callRecordListRequestId;//通话记录

    private View visitHistoryLayout;//访客记录UI
    private View visitHistoryLoadingLayout;
    private TextView visitorNumView;
    private RecyclerView briviZaList;
    private boolean visitHistoryFailed;
    private int visitHistoryRequestId;
    /**
     * Separate from visitorCountRequestId: both ask for a visitor count for the current day, but
     * this one feeds the visit history text and passes true as the last argument, while the face
     * count request passes false.
     */
    private int visitorCountRequestIdToday;
    private int visitorCountToday;


    private IPCAppContext appContext;
    /**
     * Keeps registration balanced: the constructors register once, detach releases, and attach
     * re-registers only after a release, so no handler is added twice.
     */
    private boolean isEventListenerReleased;
    /**
     * One handler serves every request of the card. Each branch matches event.id to a stored
     * request id, clears that id so later guards allow new requests, and updates the section; an
     * event that matches none of them is offered to the face and visitor grids as a possible image
     * download result.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // Reply to the single-day event list: the progress dialog and the scroll lock end
            // either way, and only a success (param0 == 0) opens playback for the stored day.
            if (eventListOneDayRequestId == event.id) {
                dismissProgress();
                eventListOneDayRequestId = Integer.MIN_VALUE;
                unlockCloudListScroll();
                if (event.param0 == 0) {
                    openCloudVideoList(selectedEventTimestamp, isEventPlaybackPending);
                } else {
                    showErrorToast(appContext.getErrorMessage(event.param1));
                }
            } else if (eventListRequestId == event.id) {
                eventListRequestId = Integer.MIN_VALUE;
                if (event.param0 != 0) {
                    // This lparam value is not treated as an error: no toast, no failed view, and
                    // the list hides its loading view so the empty view can show the not-in-time
                    // text.
                    if (event.lparam == -82423L) {
                        eventListNotInTime = true;
                        eventListFailed = false;
                        hideCloudLoading();
                    } else {
                        eventListNotInTime = false;
                        eventListFailed = true;
                        showCloudLoadingFailed();
                        showErrorToast(appContext.getErrorMessage(event.param1));
                    }
                } else {
                    eventListNotInTime = false;
                    eventListFailed = false;
                    hideCloudLoading();
                }

                // Redraws the section without sending new requests, using the flags set above.
                if (!isContextInvalid()) {
                    refreshCloudStorageState(false);
                }
            } else if (serviceInfoRequestId == event.id) {
                serviceInfoRequestId = Integer.MIN_VALUE;
                if (event.param0 != 0) {
                    serviceInfoFailed = true;
                    showErrorToast(appContext.getErrorMessage(event.param1));
                } else {
                    serviceInfoFailed = false;
                    if (!isContextInvalid()) {
                        refreshCloudStorageState(true);
                        if (isVisitHistoryVisible()) {
                            refreshVisitHistory(true);
                        }
                        if (isCloudCyveNixAvailable() && isCloudSource) {
                            switchMode(true, true);
                        }
                    }
                    // Runs after the branches above so the section order matches the support found
                    // in the newly loaded service info.
                    updateLayoutPriority();
                    BaseActivity hostActivity = getHostActivity(BatteryDoorbellInfoListCardLayout.this);
                    if (hostActivity instanceof PreviewActivity) {
                        ((PreviewActivity) hostActivity).scheduleHideTimer(30 * 1000L);
                    }
                }
            } else if (event.id == cloudServiceEnableRequestId) {//点击续费，开启服务结果
                cloudServiceEnableRequestId = Integer.MIN_VALUE;
                dismissProgress();
                if (event.param0 == 0) {
                    // Enabling the service changes its state, so the service info is fetched
                    // again, and its reply redraws the whole cloud section.
                    requestServiceInfo();
                } else {
                    showErrorToast(appContext.getErrorMessage(event.param1));
                }
            } else if (event.id == eventCountRequestId) {
                eventCountRequestId = Integer.MIN_VALUE;
                if (event.param0 == 0) {
                    videoEventCount = event.param1;
                    ViewUtils.setText(cloudStorageVideoInfoView,
                            getContext().getString(R.string.preview_cloud_storage_video_info, videoEventCount));
                } else {
                    showErrorToast(appContext.getErrorMessage(event.param1));
                    ViewUtils.setText(cloudStorageVideoInfoView,
                            getContext().getString(R.string.preview_cloud_storage_video_info_default));
                }
            } else if (faceListRequestId == event.id) {//返回人脸相册
                faceListRequestId = Integer.MIN_VALUE;
                if (event.param0 == 0) {
                    hideFaceLoading();
                    faceLoadFailed = false;
                    // In cloud mode the count comes from the separate visitor count reply, so only
                    // the device list is counted here.
                    if (!isCloudSource) {
                        faceCountToday = countTodayEntries(appContext.devGetAllFaceListOrderedByStartTimestamp(deviceBean.getDeviceID(), listType));
                    }
                } else {
                    faceLoadFailed = true;
                    showFaceLoadingFailed();
                    showErrorToast(appContext.getErrorMessage(event.param1));
                }

                if (!isContextInvalid()) {
                    switchToCyveNix(false);
                }
            } else if (event.id == visitorCountRequestId) {//访客次数更新
                visitorCountRequestId = Integer.MIN_VALUE;
                if (event.param0 == 0) {
                    // The count arrives in the long lparam and is narrowed to int.
                    faceCountToday = (int) event.lparam;
                } else {
                    // Integer.MIN_VALUE marks the count as unknown. switchToCyveNix then shows
                    // the default text and never a negative number.
                    faceCountToday = Integer.MIN_VALUE;
                }

                if (!isContextInvalid()) {
                    switchToCyveNix(false);
                }
            } else if (event.id == callRecordCountRequestId) {//通话记录返回
                callRecordCountRequestId = Integer.MIN_VALUE;
                if (event.param0 == 0) {
                    callRecordCount = (int) event.lparam;
                    ViewUtils.setText(callRecordInfoView,
                            getContext().getString(R.string.door_bell_call_record_info, callRecordCount));
                } else {
                    showErrorToast(appContext.getErrorMessage(event.param1));
                    ViewUtils.setText(callRecordInfoView,
                            getContext().getString(R.string.door_bell_call_record_info_default));
                }
            } else if (callRecordListRequestId == event.id) {//点击通话记录真实请求返回
                // The record list is fetched first, and the activity opens only after that request
                // succeeds.
                BaseActivity hostActivity = getHostActivity(BatteryDoorbellInfoListCardLayout.this);
                dismissProgress();
                callRecordListRequestId = Integer.MIN_VALUE;
                if (event.param0 == 0) {
                    CallRecordListActivity.start(hostActivity, deviceBean.getDeviceID(), deviceBean.getChannelID());
                } else {
                    showErrorToast(appContext.getErrorMessage(event.param1));
                }
            } else if (visitHistoryRequestId == event.id) {
                visitHistoryRequestId = Integer.MIN_VALUE;
                if (event.param0 != 0) {
                    visitHistoryFailed = true;
                    showVisitHistoryLoadingFailed();
                    showErrorToast(appContext.getErrorMessage(event.param1));
                } else {
                    visitHistoryFailed = false;
                    hideVisitHistoryLoading();
                }
                // init again
                if (!isContextInvalid() && isVisitHistoryVisible()) {
                    refreshVisitHistory(false);
                }
            } else if (visitorCountRequestIdToday == event.id) {//访客次数
                visitorCountRequestIdToday = Integer.MIN_VALUE;
                if (event.param0 == 0) {
                    visitorCountToday = (int) event.lparam;
                    updateVisitorCount();
                } else {
                    showErrorToast(appContext.getErrorMessage(event.param1));
                    ViewUtils.setText(visitorNumView, getContext().getString(R.string.visitor_num_of_today_unknow));
                }
            } else if (peopleGalleryRequestId == event.id) {//返回人脸列表
                peopleGalleryRequestId = Integer.MIN_VALUE;
                if (event.param0 == 0) {
                    hideFaceLoading();
                    faceLoadFailed = false;
                    peopleGalleryList = appContext.devGetPeopleGalleryPeopleList(deviceBean.getDeviceID(), deviceBean.getChannelID(), listType);
                    peopleCount = peopleGalleryList.size();
                } else {
                    faceLoadFailed = true;
                    showFaceLoadingFailed();
                    showErrorToast(appContext.getErrorMessage(event.param1));
                }

                if (!isContextInvalid()) {
                    switchToPeopleAlbum(false);
                }
            } else if (peopleLatestDayRequestId == event.id) {
                dismissProgress();
                peopleLatestDayRequestId = Integer.MIN_VALUE;
                if (event.param0 == 0) {
                    if (event.param1 > 0) {
                        // A positive param1 means the buffer holds a date string, parsed with the
                        // people_album_latest_date_format pattern; otherwise the current time is
                        // used, and the people list screen opens either way on success.
                        String date = new String(event.buffer);
                        SimpleDateFormat simpleDateFormat = TimeUtils.getDateFormat(getContext()
                                .getString(R.string.people_album_latest_date_format));
                        latestPeopleTimestamp = DisplayUtils.parseTime(simpleDateFormat, date);
                    } else {
                        Calendar calendar = TimeUtils.getCurrentCalendar();
                        latestPeopleTimestamp = calendar.getTimeInMillis();
                    }
                    PeopleListActivity.start(getHostActivity(BatteryDoorbellInfoListCardLayout.this), deviceBean.getDeviceID(), deviceBean.getChannelID(), listType, latestPeopleTimestamp);
                } else {
                    showErrorToast(appContext.getErrorMessage(event.param1));
                }
            } else {
                // Unmatched events may be download results for face or people thumbnails; the
                // active mode decides which grid is searched, and the visitor grid is always
                // checked as well.
                if ((faceListView != null)
                        && (faceAdapter != null
                        || peopleAdapter != null)) {
                    if (isPeopleAlbumMode) {
                        updatePeopleImages(faceListView, event);
                    } else {
                        updateFaceImages(faceListView,
                                faceAdapter, event);
                    }
                }

                if ((briviZaList != null) && visitorAdapter != null) {
                    updateFaceImages(briviZaList, visitorAdapter, event);
                }
            }
        }
    };

    /**
     * Callback for a cloud action on a device without cloud storage support.
     */
    public interface CloudStorageFirmwareListener {
        void onFirmwareUpgradeNeeded();
    }

    /**
     * Receives the inverse of the horizontal cloud list's own intercept request, as wired in
     * loadCloudStorage.
     */
    public interface AllowInterceptListener {
        void onInterceptStateChanged(boolean isAllowIntercept);
    }

    /**
     * Fetches and sorts the latest cloud events on every call, ordered by
     * TimeUtils.compareTimestamp on start time. A negative channel id is clamped to 0. The adapter
     * data and the later index lookups in onScrollStop and onCloudImageLoaded both come from this
     * method, so they rely on it returning the same order each time.
     */
    private ArrayList<CloudStorageEvent> getCloudStorageLatestEventList() {
        ArrayList<CloudStorageEvent> eventList = appContext.cloudStorageGetLatestEventList(deviceBean.getCloudDeviceID(), Math.max(deviceBean.getChannelID(), 0));
        Collections.sort(eventList, new Comparator<CloudStorageEvent>() {
            @Override
            public int compare(CloudStorageEvent event1, CloudStorageEvent event2) {
                return TimeUtils.compareTimestamp(event1.getStartTimeStamp(), event2.getStartTimeStamp());
            }
        });
        return eventList;
    }

    /**
     * Uses the same clamp as the event list, so a channel of -1 is queried as channel 0.
     */
    private CloudStorageServiceInfo getCurServiceInfo() {
        return appContext.cloudStorageGetCurServiceInfo(deviceBean.getCloudDeviceID(), Math.max(deviceBean.getChannelID(), 0));
    }

    /**
     * The horizontal style gets a horizontal grid with the test span count; the default style gets
     * a grid whose vertical scrolling is turned off, so only the card's container moves it
     * vertically.
     */
    private GridLayoutManager getGridLayoutManager() {
        if (CloudStorageABTestManager.INSTANCE.isHorizontalListStyle()) {
            return new GridLayoutManager(getContext(),
                    getResources().getInteger(R.integer.preview_cloud_storage_list_grid_span_num_test),
                    RecyclerView.HORIZONTAL, false);
        } else {
            return new GridLayoutManager(getContext(),
                    getResources().getInteger(R.integer.preview_cloud_storage_list_grid_span_num)) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }
    }

    /**
     * The horizontal style puts the full padding to the right of each item. The grid style splits
     * it in half on both sides and adds it below, so neighbours end up a full padding apart: with
     * 16 px padding, each side gets 8 px and the gap between two items is 16 px.
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        final boolean abTest = CloudStorageABTestManager.INSTANCE.isHorizontalListStyle();
        final int padding;
        if (abTest) {
            padding = getResources().getDimensionPixelOffset(R.dimen.preview_cloud_storage_list_grid_padding_test);
        } else {
            padding = getResources().getDimensionPixelOffset(R.dimen.album_grid_list_grid_padding);
        }
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                if (abTest) {
                    outRect.set(0, 0, padding, 0);
                } else {
                    outRect.set(padding / 2, 0, padding / 2, padding);
                }
            }
        };
    }



    /**
     * A null or empty visitor list counts as 0; updateVisitorCount uses this to tell a day with no
     * visits apart from an account with no history at all.
     */
    private int getVisitorNumOfHistory() {
        ArrayList<FollowedPersonBean> visitorList = appContext.cloudGetLatestVisitorList();
        if (visitorList == null || visitorList.isEmpty()) return 0;
        return visitorList.size();
    }

    /**
     * In device mode this returns the start time of element 0 of the ordered face list; in cloud
     * mode, or when the list is empty, it returns the current time.
     */
    public long getCyveNixLatestTimestamp() {
        if (!isCloudSource) {
            ArrayList<FollowedPersonBean> list = appContext.devGetAllFaceListOrderedByStartTimestamp(deviceBean.getDeviceID(), listType);
            if (list != null && !list.isEmpty()) {
                return list.get(0).getStartTimeStamp();
            } else {
                Calendar calendar = TimeUtils.getCurrentCalendar();
                return calendar.getTimeInMillis();
            }
        } else {
            Calendar calendar = TimeUtils.getCurrentCalendar();
            return calendar.getTimeInMillis();
        }
    }

    /**
     * Element 0 of the cloud visitor list gives the timestamp; an empty or null list falls back to
     * now.
     */
    public long getLatestVisitHistoryTimestamp() {
        ArrayList<FollowedPersonBean> visitorList = appContext.cloudGetLatestVisitorList();
        if (visitorList != null && !visitorList.isEmpty()) {
            return visitorList.get(0).getStartTimeStamp();
        } else {
            Calendar calendar = TimeUtils.getCurrentCalendar();
            return calendar.getTimeInMillis();
        }
    }

    /**
     * Reads the cached gallery list, so it reflects the last successful reply and returns now
     * before any reply has arrived.
     */
    public long getPeopleAlbumLatestTimestamp() {
        if (peopleGalleryList != null && !peopleGalleryList.isEmpty()) {
            return peopleGalleryList.get(0).getLatestTime();
        } else {
            Calendar calendar = TimeUtils.getCurrentCalendar();
            return calendar.getTimeInMillis();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.preview_call_record_layout: {
                DataRecordUtils.recordAction(
                        getResources().getString(R.string.operands_battery_doorbell_ring_history_page),
                        getResources().getString(R.string.action_click),
                        appContext.getUsername(), getHostActivity(this), new HashMap<String, String>());
                requestCallRecordList();
                break;
            }
            case R.id.preview_cloud_storage_banner:
            case R.id.preview_cloud_storage_goto_on_trial_text: {
                handleCloudStorageAction();
                break;
            }
            case R.id.preview_cloud_storage_more_layout:{
                openCloudServicePage();
                break;
            }
            case R.id.preview_cloud_storage_more_setting_with_bg: {
                // Service state 2 with more than 7 remaining days, or exactly -1, enables the
                // service in place; any other remaining count or state opens the service page.
                // Example: remainDay 30 enables, while remainDay 3 goes to the page to renew.
                if (getCurServiceInfo() != null && getCurServiceInfo().getState() == 2) {
                    if (getCurServiceInfo().getRemainDay() > 7 || getCurServiceInfo().getRemainDay() == -1) {
                        enableCloudService();
                    } else {
                        openCloudServicePage();
                    }
                } else {
                    openCloudServicePage();
                }
                break;
            }
            case R.id.preview_cloud_storage_video_info_layout: {
                // When the title shows the cloud_storage string, which updateCloudStorageInfo sets
                // for states 0 and 5 and for state 3 with no events, the info row acts like the
                // banner. Otherwise control falls through to the video list case and loads the
                // full event list.
                if (TextUtils.equals(cloudStorageTitleView.getText(), getResources().getString(R.string.cloud_storage))) {
                    handleCloudStorageAction();
                    break;
                }
                // otherwise handled like a click on the video list
            }
            case R.id.preview_cloud_storage_video_list_rv: {
                refreshCloudEvents(true);
                break;
            }
            case R.id.preview_visit_history_layout: {
                DataRecordUtils.recordAction(
                        getResources().getString(R.string.operands_battery_doorbell_visitor_page),
                        getResources().getString(R.string.action_click),
                        appContext.getUsername(), getHostActivity(this), new HashMap<String, String>());
                // Mode 0 opens the playback screen for visitors from the current time.
                openCyveNixPlayback(TimeUtils.getCurrentCalendar().getTimeInMillis(), false, 0);
                break;
            }
            case R.id.preview_face_album_face_list:
            case R.id.preview_face_album_info_layout: {
                // The people mode first fetches the latest day that has people, then opens the
                // list from the reply; the face mode opens playback at once with mode 2 for the
                // cloud source and 1 for the device.
                if (isPeopleAlbumMode) {
                    requestPeopleLatestDay();
                } else {
                    openCyveNixPlayback(getCyveNixLatestTimestamp(), false, isCloudSource ? 2 : 1);
                }
                break;
            }
            case R.id.preview_face_album_switch_iv:
            case R.id.preview_face_album_tv: {

                // The title and the switch icon toggle modes only when the people gallery and at
                // least one face variant are both supported; otherwise the click does nothing.
                if (isPeopleGallerySupported() ) {
                    if (isCloudPelriNixSupported() || isPelriNixSupported()) {
                        onCyveNixSwitchClick();
                    }
                }

                break;
            }
            default: {
            }
        }
    }

    /**
     * Layout-inflation constructor; it does not load deviceBean, so handlers and refreshes that
     * read the device need one set by other means.
     */
    public BatteryDoorbellInfoListCardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // initDefaultState must run first because it sets appContext, which view setup and
        // listener registration use.
        initDefaultState();
        initViews();
        appContext.registerEventListener(appEventHandler);
    }

    public void setGifDecodeQueue(GifDecodeQueue<GifDecodeBean> queue) {
        gifDecodeQueue = queue;
    }

    /**
     * Same once-only rule as setOnCloudStorageFirmwareListener, which it calls.
     */
    public void setHasCloudStorageFirmware(CloudStorageFirmwareListener listener) {
        setOnCloudStorageFirmwareListener(listener);
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setOnAllowInterceptListener(AllowInterceptListener listener) {
        allowInterceptListener = listener;
    }

    /**
     * Keeps the first listener stored; once one is held, later calls are ignored.
     */
    public void setOnCloudStorageFirmwareListener(CloudStorageFirmwareListener listener) {
        if (firmwareListener == null) {
            firmwareListener = listener;
        }
    }

    /**
     * Footer for the horizontal cloud list. It is rebound through notifyItemChanged on the last
     * position whenever the scroll lock changes, and shows its loading views only while
     * isCloudLoading is true.
     */
    private ViewHolderFactory loadMoreAdapter = new ViewHolderFactory() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new ViewHolderFactory.FooterViewHolder(inflater.inflate(R.layout.listitem_preview_cloud_storage_footer, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder) {
            ViewUtils.setVisibility(isCloudLoading ? VISIBLE : GONE, holder.itemView.findViewById(R.id.preview_horizontal_cloud_list_loading_layout),
                    holder.itemView.findViewById(R.id.preview_horizontal_cloud_list_loading_view));
        }
    };

    /**
     * All sections live in one inflated layout, so each init method only looks up its own views
     * and click handlers from it.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_list_info_card, this, true);
        initCyveNixViews();
        initCloudStorageViews();
        initCallRecordViews();
        initVisitHistoryViews();
    }

    private void initVisitHistoryViews() {
        // On a destroyed context the view fields stay null and no listeners are attached; later
        // calls then reach the ViewUtils helpers with null views.
        if (isContextInvalid()) {
            visitHistoryLayout = null;
            visitHistoryLoadingLayout = null;
            visitorNumView = null;
            briviZaList = null;
        } else {
            visitHistoryLayout = findViewById(R.id.preview_visit_history_layout);
            visitHistoryLoadingLayout = findViewById(R.id.preview_visit_history_loading_layout);
            visitorNumView = (TextView) findViewById(R.id.preview_visit_history_num_of_today_tv);
            briviZaList = (RecyclerView) findViewById(R.id.preview_visit_history_visitor_face_rv);
            ViewUtils.setOnClickListener(this,
                    findViewById(R.id.preview_visit_history_layout));

            // The refresh icon in the loading layout retries the visit history request after a
            // failure.
            ViewUtils.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestVisitHistory();
                }
            }, visitHistoryLoadingLayout.findViewById(R.id.cloud_storage_list_loading_refresh_iv));
        }
    }

    /**
     * Rebuilds the visitor grid from the cached cloud visitor list and shows at most the first 10
     * entries, for example 23 visitors show 10. It creates a new adapter on each call, sets a
     * 5-column grid of two rows, and routes the more button to visitor playback.
     */
    private void setupBriviZaList() {
        final ArrayList<FollowedPersonBean> visitorList = new ArrayList<>();
        ArrayList<FollowedPersonBean> list = appContext.cloudGetLatestVisitorList();
        if (list != null && !list.isEmpty()) {
            if (list.size() <= 10) {
                visitorList.addAll(list);
            } else {
                for (int i = 0; i < 10; i++) {
                    visitorList.add(list.get(i));
                }
            }
        }

        // The count text is refreshed here so it matches the list that was just loaded.
        ViewUtils.setVisibility(visitorList.isEmpty() ? GONE : VISIBLE, briviZaList);
        updateVisitorCount();
        briviZaList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        visitorAdapter = new CyveNixAdapter(getContext(), R.layout.listitem_face_album_5_raw, new CyveNixAdapter.OnFaceBindListener() {
            @Override
            public void onBind(BaseRecyclerViewHolder holder, int position) {
                // The guard stops bindFaceItem from running when no visitors were copied.
                if (visitorList != null && !visitorList.isEmpty())
                    bindFaceItem(holder, position, visitorList);
            }
        }, true);

        visitorAdapter.setOnMoreClickListener(new CyveNixAdapter.OnFaceMoreClickListener() {

            @Override
            public void onMoreClick(int layoutStyle) {
                openCyveNixPlayback(TimeUtils.getCurrentCalendar().getTimeInMillis(), false, 0);
            }
        });
        visitorAdapter.setGridSize(5, 2);
        visitorAdapter.setData(visitorList);
        briviZaList.setAdapter(visitorAdapter);

        ViewUtils.setVisibility(list == null || list.isEmpty() ? GONE : VISIBLE, briviZaList);
    }


    /**
     * Fetches and sorts the event list again, because the cached list can change between calls.
     */
    private boolean isCloudEventListEmpty() {
        ArrayList<CloudStorageEvent> list = getCloudStorageLatestEventList();
        return list == null || list.isEmpty();
    }

    private boolean isContextInvalid() {
        // Views created in a destroyed activity must not be touched, so most UI helpers check this
        // first.
        return DisplayUtils.isContextDestroyed(getContext());
    }

    private boolean isVisitHistoryVisible() {
        // Also shows or hides the visit history layout as a side effect, so every call, even one
        // used only as a condition, updates visibility. Visible only when logged in, not deposited
        // from others, with listType 0 and a device subtype of 4 or 7.
        boolean visible = IPCApplication.instance.getAppContext().appIsLogin() && !deviceBean.isDepositFromOthers()
                && listType == 0 && (deviceBean.getSubType() == 4 || deviceBean.getSubType() == 7);
        ViewUtils.setVisibility(visible ? View.VISIBLE : View.GONE, visitHistoryLayout);
        return visible;
    }

    private void handleCloudStorageAction() {
        // Without cloud storage support the firmware callback runs instead of the service page.
        if (!deviceBean.isSupportCloudStorage()) {
            if (firmwareListener != null) {
                firmwareListener.onFirmwareUpgradeNeeded();
            }
            return;
        }
        openCloudServicePage();
    }

    private void reportCloudEntranceScroll() {
        // Scroll events are recorded only for a logged-in user with a BaseActivity host.
        BaseActivity activity = getHostActivity(this);
        if (UserAccountManager.getInstance().isLoggedIn() && activity != null) {
            DataRecordUtils.recordAction(IPCApplication.instance.getString(R.string.operands_cloud_entrance),
                    IPCApplication.instance.getString(R.string.action_scroll_horizontal),
                    UserAccountManager.getInstance().getUsername(),
                    activity, new HashMap<String, String>());
        }
    }

    private void reportCloudStorageListScroll() {
        BaseActivity activity = getHostActivity(this);
        if (UserAccountManager.getInstance().isLoggedIn() && activity != null) {
            DataRecordUtils.recordAction(IPCApplication.instance.getString(R.string.operands_cloud_storage_list),
                    IPCApplication.instance.getString(R.string.action_scroll_horizontal),
                    UserAccountManager.getInstance().getUsername(),
                    activity, new HashMap<String, String>());
        }
    }

    private void requestServiceInfo() {
        // A positive id means the request was accepted. Any other value is an error code, used for
        // the toast message before it is replaced with the idle marker, and the section then shows
        // the failed view.
        serviceInfoRequestId = appContext.cloudStorageReqGetServiceInfo(deviceBean.getCloudDeviceID(), Math.max(deviceBean.getChannelID(), 0));
        if (serviceInfoRequestId > 0) {
            showCloudLoading();
            serviceInfoFailed = false;
        } else {
            showErrorToast(appContext.getErrorMessage(serviceInfoRequestId));
            serviceInfoRequestId = Integer.MIN_VALUE;
            showCloudLoadingFailed();
            serviceInfoFailed = true;
        }
    }

    private void enableCloudService() {
        int channelId = deviceBean.getChannelID();
        // Uses the service id from the current cached info; the reply is handled under
        // cloudServiceEnableRequestId, which re-requests the service info on success.
        cloudServiceEnableRequestId = appContext.cloudStorageReqEnableService(deviceBean.getCloudDeviceID(), Math.max(channelId, 0), getCurServiceInfo().getServiceID(), true, 0);
        if (cloudServiceEnableRequestId > 0) {
            showLoading("");
        } else {
            showErrorToast(appContext.getErrorMessage(cloudServiceEnableRequestId));
        }
    }

    // Shows the footer loading view and stops horizontal scrolling while the cloud list reloads
    private void lockCloudListScroll() {
        if (!CloudStorageABTestManager.INSTANCE.isHorizontalListStyle()) {
            return;
        }
        isCloudLoading = true;
        CloudEventAdapter adapter = cloudStorageAdapter;
        if (adapter != null) {
            // The last position is the footer when one is set, so rebinding it shows the spinner.
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        }
        PreviewCloudHorizontalRecyclerView list = cloudStorageVideoList;
        if (list != null) {
            list.setCanScrollHorizontal(false);
        }
    }

    /**
     * Undoes lockCloudListScroll: it clears the flag, hides the footer spinner, allows horizontal
     * scrolling again and restores the saved scroll position; it does nothing outside the
     * horizontal style.
     */
    private void unlockCloudListScroll() {
        if (!CloudStorageABTestManager.INSTANCE.isHorizontalListStyle()) {
            return;
        }
        isCloudLoading = false;
        CloudEventAdapter adapter = cloudStorageAdapter;
        if (adapter != null) {
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        }
        PreviewCloudHorizontalRecyclerView list = cloudStorageVideoList;
        if (list != null) {
            list.setCanScrollHorizontal(true);
            cloudStorageVideoList.restoreScrollPosition();
        }
    }

    /**
     * The shared loading layout holds both a progress bar and a fail layout. The failed variant
     * shows the fail layout and hides the list and progress bar, while the loading variant does
     * the reverse, so only one of list, spinner and failure is visible.
     */
    private void showCloudLoadingFailed() {
        if (!isContextInvalid()) {
            ViewUtils.setVisibility(VISIBLE, cloudStorageLoadingLayout,
                    cloudStorageLoadingLayout.findViewById(R.id.cloud_storage_list_loading_fail_layout));
            ViewUtils.setVisibility(GONE, cloudStorageVideoList,
                    cloudStorageLoadingLayout.findViewById(R.id.cloud_storage_list_loading_progress_bar));
        }
    }

    /**
     * Hides the whole loading layout and shows the list; refreshCloudStorageState later takes the
     * hidden loading layout as the signal to build the list.
     */
    private void hideCloudLoading() {
        if (!isContextInvalid()) {
            ViewUtils.setVisibility(GONE, cloudStorageLoadingLayout);
            ViewUtils.setVisibility(VISIBLE, cloudStorageVideoList);
        }
    }

    private void showCloudLoading() {
        if (!isContextInvalid()) {
            ViewUtils.setVisibility(VISIBLE, cloudStorageLoadingLayout,
                    cloudStorageLoadingLayout.findViewById(R.id.cloud_storage_list_loading_progress_bar));
            ViewUtils.setVisibility(GONE, cloudStorageVideoList,
                    cloudStorageLoadingLayout.findViewById(R.id.cloud_storage_list_loading_fail_layout));
        }
    }

    /**
     * Same triple for the face section; switchToCyveNix and switchToPeopleAlbum treat a hidden
     * faceLoadingLayout as permission to rebuild the grid.
     */
    private void showFaceLoadingFailed() {
        if (!isContextInvalid()) {
            ViewUtils.setVisibility(VISIBLE, faceLoadingLayout,
                    faceLoadingLayout.findViewById(R.id.cloud_storage_list_loading_fail_layout));
            ViewUtils.setVisibility(GONE, faceListView,
                    faceLoadingLayout.findViewById(R.id.cloud_storage_list_loading_progress_bar));
        }
    }

    private void hideFaceLoading() {
        if (!isContextInvalid()) {
            ViewUtils.setVisibility(GONE, faceLoadingLayout);
            ViewUtils.setVisibility(VISIBLE, faceListView);
        }
    }

    private void showFaceLoading() {
        if (!isContextInvalid()) {
            ViewUtils.setVisibility(VISIBLE, faceLoadingLayout,
                    faceLoadingLayout.findViewById(R.id.cloud_storage_list_loading_progress_bar));
            ViewUtils.setVisibility(GONE, faceListView,
                    faceLoadingLayout.findViewById(R.id.cloud_storage_list_loading_fail_layout));
        }
    }

    /**
     * Same triple for the visit history section, checked the same way by refreshVisitHistory.
     */
    private void showVisitHistoryLoadingFailed() {
        if (!isContextInvalid()) {
            ViewUtils.setVisibility(VISIBLE, visitHistoryLoadingLayout,
                    visitHistoryLoadingLayout.findViewById(R.id.cloud_storage_list_loading_fail_layout));
            ViewUtils.setVisibility(GONE, briviZaList,
                    visitHistoryLoadingLayout.findViewById(R.id.cloud_storage_list_loading_progress_bar));
        }
    }

    private void hideVisitHistoryLoading() {
        if (!isContextInvalid()) {
            ViewUtils.setVisibility(GONE, visitHistoryLoadingLayout);
            ViewUtils.setVisibility(VISIBLE, briviZaList);
        }
    }

    private void showVisitHistoryLoading() {
        if (!isContextInvalid()) {
            ViewUtils.setVisibility(VISIBLE, visitHistoryLoadingLayout,
                    visitHistoryLoadingLayout.findViewById(R.id.cloud_storage_list_loading_progress_bar));
            ViewUtils.setVisibility(GONE, briviZaList,
                    visitHistoryLoadingLayout.findViewById(R.id.cloud_storage_list_loading_fail_layout));
        }
    }

    /**
     * A negative count shows the unknown text. Zero today with no visitor history shows the empty
     * text, and zero today with some history still shows the formatted count: with 3 history
     * entries and 0 today, the formatter prints 0.
     */
    private void updateVisitorCount() {
        if (visitorCountToday >= 0) {
            if (getVisitorNumOfHistory() <= 0 && visitorCountToday == 0) {
                ViewUtils.setText(visitorNumView, getContext().getString(R.string.preview_visitor_empty));
            } else {
                ViewUtils.setText(visitorNumView, getContext().getString(R.string.visitor_num_of_today_formatter, visitorCountToday));
            }
        } else {
            ViewUtils.setText(visitorNumView, getContext().getString(R.string.visitor_num_of_today_unknow));
        }
    }

    private void initCallRecordViews() {
        if (isContextInvalid()) {
            callRecordLayout = null;
            callRecordInfoView = null;
        } else {
            // The whole call record row is clickable and leads to requestCallRecordList through
            // onClick.
            callRecordLayout = findViewById(R.id.preview_call_record_layout);
            callRecordInfoView = (TextView) findViewById(R.id.preview_call_record_info_tv);
            ViewUtils.setOnClickListener(this, callRecordLayout);
        }
    }

    private void loadCloudStorage() {
        // The style is read once, and the listeners built below capture it, so the list keeps the
        // style it was built with until the next load.
        final boolean abTest = CloudStorageABTestManager.INSTANCE.isHorizontalListStyle();
        ArrayList<CloudStorageEvent> eventList = getCloudStorageLatestEventList();
        ViewUtils.setVisibility(VISIBLE, cloudStorageVideoInfoLayout, cloudStorageVideoList);
        ViewUtils.setVisibility(VISIBLE, cloudStorageVideoInfoView, findViewById(R.id.preview_cloud_storage_divider_view));
        // 12 dp of padding on all sides except the right in the horizontal style, so items scroll
        // to the edge; the empty views reuse it when sizing.
        final int padding = DisplayUtils.dp2px(12, getContext());
        cloudStorageVideoList.setPadding(padding, 0, abTest ? 0 : padding, padding);
        // The old adapter's download handler is removed before the adapter is replaced and the new
        // one is registered at the end, so only the current adapter receives thumbnail events.
        if (cloudStorageAdapter != null && cloudStorageAdapter.getEventHandler() != null) {
            appContext.unregisterEventListener(cloudStorageAdapter.getEventHandler());
        }
        cloudStorageAdapter = new CloudEventAdapter(deviceBean.getCloudDeviceID(), deviceBean.getChannelID(),
                eventList == null ? new ArrayList<CloudStorageEvent>() : eventList, new CloudEventAdapter.OnCloudEventListener() {
            @Override
            public void onEventClick(CloudStorageEvent event) {
                BaseActivity activity = getHostActivity(BatteryDoorbellInfoListCardLayout.this);
                if (UserAccountManager.getInstance().isLoggedIn() && activity != null) {
                    HashMap<String, String> params = new HashMap<>();
                    if (CloudStorageABTestManager.INSTANCE.isDurationReportEnabled()) {
                        params.put("eventDuration", String.valueOf(event.getDuration() / 1000));
                    }
                    DataRecordUtils.recordAction(getContext().getString(R.string.operands_play_cloud_video),
                            getContext().getString(R.string.action_click),
                            appContext.getUsername(), activity, params);
                }
                // A click records the event's start time and marks playback as pending, then
                // fetches that day's events; the handler opens playback once they arrive.
                selectedEventTimestamp = event.getStartTimeStamp();
                isEventPlaybackPending = true;
                requestCloudEventsOfDay(true, event.getStartTimeStamp());
            }

            @Override
            public void onThumbnailEvent(IPCAppEvent.AppEvent event) {
                onCloudImageLoaded(event);
            }

            @Override
            public void onItemLayout(View view) {
                if (!abTest) {
                    return;
                }
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // The width is (screen width minus 16 dp) divided by 1.5, minus 4 dp, so about one
                // and a half items fit. Example: a 1080 px screen at density 3 gives (1080 - 48) /
                // 1.5 - 12 = 676 px.
                params.width = (int) ((DisplayUtils.getDisplaySize(IPCApplication.instance)[0] - DisplayUtils.dp2px(16.0F, IPCApplication.instance)) / 1.5F)
                        - DisplayUtils.dp2px(4, IPCApplication.instance);
                view.setLayoutParams(params);
            }
        }, gifDecodeQueue);
        // With no events, the empty view depends on the service state and on sharing.
        if (isCloudEventListEmpty()) {
            final CloudStorageServiceInfo serviceInfo = getCurServiceInfo();
            final int state = serviceInfo.getState();
            // By Java precedence this reads as (state not 0, 3 or 5) or shared, so a shared device
            // always gets the plain empty view whatever the state.
            if (state != 0 && state != 3 && state != 5 || deviceBean.isOthers()) {
                cloudStorageAdapter.setEmptyViewFactory(new ViewHolderFactory() {
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                        View view = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.preview_cloud_list_empty_view, parent, false);
                        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                        return new ViewHolderFactory.EmptyViewHolder(view);
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
                        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                        // Width is the screen width minus four paddings, 48 dp at 12 dp padding,
                        // and height is fixed at 129 dp.
                        params.width = DisplayUtils.getScreenSize(getHostActivity(BatteryDoorbellInfoListCardLayout.this))[0] - padding * 4;
                        params.height = DisplayUtils.dp2px(129, getContext());
                        holder.itemView.setLayoutParams(params);
                        ImageView emptyImageView = (ImageView) holder.itemView.findViewById(R.id.preview_cloud_list_empty_view_iv);
                        TextView emptyTextView = (TextView) holder.itemView.findViewById(R.id.preview_cloud_list_empty_view_tv);
                        if (deviceBean.isOthers()) {
                            // The not-in-time case also hides the video count line and its
                            // divider, which stay visible in the other empty cases.
                            if (eventListNotInTime) {
                                emptyImageView.setVisibility(VISIBLE);
                                ViewUtils.setVisibility(GONE, cloudStorageVideoInfoView,
                                        findViewById(R.id.preview_cloud_storage_divider_view));
                                ViewUtils.setText(emptyTextView,
                                        getContext().getString(R.string.preview_cloud_storage_not_in_time));
                            } else {
                                emptyImageView.setVisibility(VISIBLE);
                                ViewUtils.setText(emptyTextView,
                                        getContext().getString(R.string.preview_cloud_storage_no_video_sharer));
                            }
                        } else {
                            emptyImageView.setVisibility(VISIBLE);
                            ViewUtils.setText(emptyTextView,
                                    getContext().getString(R.string.empty_latest_cloud_list_hint));
                        }
                    }
                });
            } else {
                // States 0, 3 and 5 on an owned device show a banner instead of a count, so the
                // count line and divider are hidden.
                ViewUtils.setVisibility(GONE, cloudStorageVideoInfoView, findViewById(R.id.preview_cloud_storage_divider_view));
                cloudStorageAdapter.setEmptyViewFactory(new ViewHolderFactory() {
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                        View view = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.layout_cloud_storage_preview_empty_list_with_state, parent, false);
                        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                        return new ViewHolderFactory.EmptyViewHolder(view);
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
                        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                        params.width = DisplayUtils.getScreenSize(getHostActivity(BatteryDoorbellInfoListCardLayout.this))[0] - padding * 4;
                        params.height = -2;
                        holder.itemView.setLayoutParams(params);
                        ImageView bannerView = (ImageView) holder.itemView.findViewById(R.id.preview_cloud_storage_banner);
                        TextView trialTextView = (TextView) holder.itemView.findViewById(R.id.preview_cloud_storage_goto_on_trial_text);
                        // Each of the three states gets its own text and banner image; the banner
                        // and its text are then routed to onClick, where handleCloudStorageAction
                        // opens the service page or the firmware callback.
                        switch (state) {
                            case 0:
                                trialTextView.setText(getContext()
                                        .getString(R.string.cloud_service_try, serviceInfo.getProductName()));
                                bannerView.setImageResource(R.drawable.preview_banner_unprobation);
                                break;
                            case 3:
                                trialTextView.setText(getContext().getString(R.string.preview_cloud_storage_goto_renew));
                                bannerView.setImageResource(R.drawable.preview_banner_expired);
                                break;
                            case 5:
                                trialTextView.setText(getContext().getString(R.string.preview_cloud_storage_to_pay));
                                bannerView.setImageResource(R.drawable.preview_banner_unprobation);
                                break;
                        }
                        ViewUtils.setOnClickListener(BatteryDoorbellInfoListCardLayout.this, bannerView, trialTextView);
                    }
                });
            }
        }
        // The grid style swaps in a fresh decoration; removing the first existing one stops
        // decorations from piling up over repeated loads.
        if (!abTest) {
            cloudStorageVideoList.setLayoutManager(getGridLayoutManager());
            if (cloudStorageVideoList.getItemDecorationCount() > 0) {
                cloudStorageVideoList.removeItemDecoration(cloudStorageVideoList.getItemDecorationAt(0));
            }
            cloudStorageVideoList.addItemDecoration(getItemDecoration());
        }
        if (abTest) {
            // The footer is added only when there are events, so an empty list shows just its
            // empty view.
            if (eventList != null && !eventList.isEmpty()) {
                cloudStorageAdapter.setFooterViewFactory(loadMoreAdapter);
            }
            cloudStorageVideoList.setOnScrollStateListener(new PreviewCloudHorizontalRecyclerView.OnScrollStateListener() {
                @Override
                public void onReachEnd() {
                    // The flag keeps one edge hit from starting several loads. After a 500 ms
                    // delay, refreshCloudEvents(false) requests without a progress dialog, and the
                    // handler or the request's failure paths unlock scrolling again.
                    if (!isCloudLoading) {
                        lockCloudListScroll();
                        reportCloudEntranceScroll();
                        cloudStorageVideoList.postDelayed(() -> refreshCloudEvents(false), 500L);
                    }
                }

                @Override
                public void onUserScroll() {
                    reportCloudStorageListScroll();
                }

                @Override
                public void onScrollStop() {
                    // After scrolling stops, every visible event item is rebound with the final
                    // flag true; item positions index into a freshly fetched event list, which
                    // relies on the same sort order as the adapter data.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) cloudStorageVideoList.getLayoutManager();
                    if (layoutManager == null) {
                        return;
                    }
                    int visibleCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1;
                    for (int i = 0; i < visibleCount; i++) {
                        View childView = cloudStorageVideoList.getChildAt(i);
                        if (cloudStorageVideoList.getChildViewHolder(childView) instanceof CloudEventAdapter.CloudEventViewHolder) {
                            CloudEventAdapter.CloudEventViewHolder viewHolder = (CloudEventAdapter.CloudEventViewHolder) cloudStorageVideoList.getChildViewHolder(childView);
                            int position = layoutManager.getPosition(childView);
                            CloudStorageEvent event = getCloudStorageLatestEventList().get(position);
                            cloudStorageAdapter.bindEventItem(viewHolder.itemView, viewHolder, event, true);
                        }
                    }
                }
            });
            // The flag is inverted: when the list asks to handle the touch itself, the parent is
            // told not to intercept.
            cloudStorageVideoList.setOnInterceptParentTouch(intercept -> {
                AllowInterceptListener listener = allowInterceptListener;
                if (listener != null) {
                    listener.onInterceptStateChanged(!intercept);
                }
            });
        }
        cloudStorageVideoList.setAdapter(cloudStorageAdapter);
        // Registered after the adapter is attached, matching the unregister at the start of the
        // next load and the attach/detach handling.
        if (cloudStorageAdapter.getEventHandler() != null) {
            appContext.registerEventListener(cloudStorageAdapter.getEventHandler());
        }
    }

    private void initCloudStorageViews() {
        if (isContextInvalid()) {
            cloudStorageLayout = null;
            cloudStorageVideoInfoLayout = null;
            cloudStorageMoreLayout = null;
            cloudStorageVideoList = null;
            cloudStorageLoadingLayout = null;
            cloudStorageVideoInfoView = null;
            cloudServiceInfoView = null;
            cloudServiceDateInfoView = null;
            cloudStorageMoreSettingView = null;
            cloudStorageMoreSettingWithBgView = null;
            cloudStorageTitleView = null;
            cloudStorageToAllView = null;
            cloudStorageToSettingView = null;
        } else {

            cloudStorageLayout = (RelativeLayout) findViewById(R.id.preview_cloud_storage_layout);
            cloudStorageVideoInfoLayout = (ViewGroup) findViewById(R.id.preview_cloud_storage_video_info_layout);
            cloudStorageMoreLayout = (ViewGroup) findViewById(R.id.preview_cloud_storage_more_layout);
            cloudStorageVideoList = (PreviewCloudHorizontalRecyclerView) findViewById(R.id.preview_cloud_storage_video_list_rv);
            cloudStorageLoadingLayout = findViewById(R.id.preview_cloud_storage_loading_layout);
            cloudStorageVideoInfoView = (TextView) findViewById(R.id.preview_cloud_storage_video_info);
            cloudServiceInfoView = (TextView) findViewById(R.id.preview_cloud_storage_service_info);
            cloudServiceDateInfoView = (TextView) findViewById(R.id.preview_cloud_storage_service_date_info);
            cloudStorageMoreSettingView = (TextView) findViewById(R.id.preview_cloud_storage_more_setting);
            cloudStorageMoreSettingWithBgView = (TextView) findViewById(R.id.preview_cloud_storage_more_setting_with_bg);
            cloudStorageTitleView = (TextView) findViewById(R.id.preview_cloud_storage_tv);
            cloudStorageToAllView = (TextView) findViewById(R.id.preview_cloud_storage_to_all_tv);
            cloudStorageToSettingView = (ImageView) findViewById(R.id.preview_cloud_storage_to_setting);
            // When the brand string resource does not match the literal in this check, ignoring
            // case, the gap between the view-all label and the setting icon shrinks to 3 dp on
            // each side.
            if (!"tplink".equalsIgnoreCase(getContext().getString(R.string.brand_type_tplink))) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cloudStorageToAllView.getLayoutParams();
                params.rightMargin = DisplayUtils.dp2px(3, getContext());
                cloudStorageToAllView.setLayoutParams(params);

                LinearLayout.LayoutParams settingParams = (LinearLayout.LayoutParams) cloudStorageToSettingView.getLayoutParams();
                settingParams.leftMargin = DisplayUtils.dp2px(3, getContext());
                cloudStorageToSettingView.setLayoutParams(settingParams);
            }

            // Info row, more row and list share onClick; the refresh icon in the loading layout
            // retries only the event list, not the service info.
            ViewUtils.setOnClickListener(this, cloudStorageVideoInfoLayout, cloudStorageMoreLayout, cloudStorageVideoList);
            ViewUtils.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestCloudEventList();
                }
            }, cloudStorageLoadingLayout.findViewById(R.id.cloud_storage_list_loading_refresh_iv));
            isCloudLoading = false;
        }
    }

    /**
     * Sets the sentinels that the count texts and request guards expect; ids not set here keep
     * Java's default 0, which the "> 0" guards also treat as idle.
     */
    private void initDefaultState() {
        appContext = IPCApplication.instance.getAppContext();
        cloudServiceEnableRequestId = Integer.MIN_VALUE;
        serviceInfoRequestId = Integer.MIN_VALUE;
        eventListRequestId = Integer.MIN_VALUE;
        eventListOneDayRequestId = Integer.MIN_VALUE;
        serviceInfoFailed = false;
        eventListFailed = false;
        videoEventCount = Integer.MIN_VALUE;
        faceCountToday = Integer.MIN_VALUE;
        peopleCount = Integer.MIN_VALUE;
        callRecordCount = Integer.MIN_VALUE;
        visitHistoryFailed = false;
    }

    private void initCyveNixViews() {
        if (isContextInvalid()) {
            faceLayout = null;
            faceLoadingLayout = null;
            faceInfoLayout = null;
            faceInfoView = null;
            faceListView = null;
        } else {
            faceLayout = (LinearLayout) findViewById(R.id.face_layout);
            cyveNixTitleView = (TextView) findViewById(R.id.preview_face_album_tv);
            cyveNixMoreView = (TextView) findViewById(R.id.preview_face_album_more_tv);
            cyveNixSwitchView = (ImageView) findViewById(R.id.preview_face_album_switch_iv);
            faceLoadingLayout = findViewById(R.id.preview_face_album_loading_layout);
            faceInfoLayout = (RelativeLayout) findViewById(R.id.preview_face_album_info_layout);
            faceInfoView = (TextView) findViewById(R.id.preview_face_album_face_info_tv);
            faceListView = (RecyclerView) findViewById(R.id.preview_face_album_face_list);
            ViewUtils.setOnClickListener(this, cyveNixTitleView, cyveNixSwitchView, faceListView, faceInfoLayout);
            // Retry follows the current mode: the people gallery for today, or the face list from
            // the current source.
            ViewUtils.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isPeopleAlbumMode) {
                        requestPeopleGalleryByDate(TimeUtils.getCurrentCalendar().getTimeInMillis());
                    } else {
                        requestFaceList(isCloudSource);
                    }
                }
            }, faceLoadingLayout.findViewById(R.id.cloud_storage_list_loading_refresh_iv));
        }
    }

    /**
     * Builds the face grid from either the cloud visitor list or the device face list and keeps at
     * most 10 entries. Like the visitor grid, it makes a new adapter on each call, with 5 columns
     * and two rows, and the more button opens face playback in the current source mode.
     */
    private void setupCyveNixList() {
        final ArrayList<FollowedPersonBean> faceList = new ArrayList<>();
        ArrayList<FollowedPersonBean> list;
        if (isCloudSource) {
            list = appContext.cloudGetLatestVisitorList();
        } else {
            list = appContext.devGetAllFaceListOrderedByStartTimestamp(deviceBean.getDeviceID(), listType);
        }
        if (list != null && !list.isEmpty()) {
            if (list.size() <= 10) {
                faceList.addAll(list);
            } else {
                for (int i = 0; i < 10; i++) {
                    faceList.add(list.get(i));
                }
            }
        }
        faceListView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        faceAdapter = new CyveNixAdapter(getContext(), R.layout.listitem_face_album_5_raw, new CyveNixAdapter.OnFaceBindListener() {
            @Override
            public void onBind(BaseRecyclerViewHolder holder, int position) {
                if (faceList != null && !faceList.isEmpty())
                    bindFaceItem(holder, position, faceList);
            }
        }, false);

        faceAdapter.setOnMoreClickListener(new CyveNixAdapter.OnFaceMoreClickListener() {
            @Override
            public void onMoreClick(int layoutStyle) {
                openCyveNixPlayback(getCyveNixLatestTimestamp(), false, isCloudSource ? 2 : 1);
            }
        });
        faceAdapter.setGridSize(5, 2);
        faceAdapter.setData(faceList);
        faceListView.setAdapter(faceAdapter);
        ViewUtils.setVisibility(faceList.isEmpty() ? GONE : VISIBLE, faceListView);
    }

    /**
     * Shows at most the first 5 gallery people, one row of the 5-column grid; the more button
     * fetches the latest people day before opening the list screen.
     */
    private void setupPeopleAlbumList() {
        final ArrayList<PeopleGalleryBean> peopleList = new ArrayList<>();

        if (peopleGalleryList != null && !peopleGalleryList.isEmpty()) {
            if (peopleGalleryList.size() <= 5) {
                peopleList.addAll(peopleGalleryList);
            } else {
                for (int i = 0; i < 5; i++) {
                    peopleList.add(peopleGalleryList.get(i));
                }
            }
        }
        faceListView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        peopleAdapter = new PeopleAlbumAdapter(getContext(), R.layout.listitem_people_album_5_raw, new PeopleAlbumAdapter.OnPeopleBindListener() {
            @Override
            public void onBind(RecyclerView.ViewHolder holder, int position) {
                if (!peopleList.isEmpty())
                    bindPeopleItem(holder, position, peopleList);
            }
        });

        peopleAdapter.setOnMoreClickListener(new PeopleAlbumAdapter.OnPeopleMoreClickListener() {
            @Override
            public void onMoreClick(int layoutStyle) {
                requestPeopleLatestDay();
            }
        });
        peopleAdapter.setData(peopleList);
        faceListView.setAdapter(peopleAdapter);
        ViewUtils.setVisibility(peopleList.isEmpty() ? GONE : VISIBLE, faceListView);
    }

    /**
     * Targets the day of the first cached event, or today when there are none. Because the pending
     * flag is cleared, the reply opens the full playback list rather than a selected event.
     */
    private void refreshCloudEvents(boolean showLoading) {
        ArrayList<CloudStorageEvent> list = getCloudStorageLatestEventList();
        if (list != null && !list.isEmpty()) {
            selectedEventTimestamp = list.get(0).getStartTimeStamp();
        } else {
            selectedEventTimestamp = TimeUtils.getCurrentCalendar().getTimeInMillis();
        }
        isEventPlaybackPending = false;
        requestCloudEventsOfDay(showLoading, selectedEventTimestamp);
    }

    private void setCloudSettingVisible(boolean visible) {
        ViewUtils.setVisibility(visible ? VISIBLE : GONE, cloudStorageToSettingView);
    }

    /**
     * Leaving people mode picks the cloud source only when listType is 0 and either cloud face
     * support is active or device face storage is not ready. Example: listType 0, cloud
     * unavailable, storage ready gives the device source. Entering people mode requests today's
     * gallery.
     */
    private void onCyveNixSwitchClick() {
        if (isPeopleAlbumMode) {
            switchMode(listType == 0 && (isCloudCyveNixAvailable() || !isFaceStorageReady()), true);
        } else {
            switchToPeopleAlbum(true);
        }
    }

    /**
     * Both progress helpers do nothing when the context is not a BaseActivity.
     */
    private void dismissProgress() {
        if (getHostActivity(this) != null) {
            getHostActivity(this).dismissLoading();
        }
    }

    private void openCloudServicePage() {
        DataRecordUtils.recordAction(
                getResources().getString(R.string.operands_battery_doorbell_cloud_service_state_page),
                getResources().getString(R.string.action_click),
                appContext.getUsername(), getHostActivity(this), new HashMap<String, String>());
        CloudServiceActivity.start(getHostActivity(this), deviceBean.getDeviceID(), deviceBean.getChannelID(), false);
    }

    /**
     * Removes both sections from their shared parent and adds them back at the end in the chosen
     * order, so both follow any other children of that parent. A true argument adds the face
     * section first and the cloud section after it.
     */
    public void swapCloudAndFaceLayouts(boolean isCloudFirst) {
        if (cloudStorageLayout != null && faceLayout != null) {
            if (cloudStorageLayout.getParent() instanceof ViewGroup) {
                ViewGroup parentLayout = (ViewGroup) cloudStorageLayout.getParent();
                parentLayout.removeView(faceLayout);
                parentLayout.removeView(cloudStorageLayout);
                if (isCloudFirst) {
                    parentLayout.addView(faceLayout);
                    parentLayout.addView(cloudStorageLayout);
                } else {
                    parentLayout.addView(cloudStorageLayout);
                    parentLayout.addView(faceLayout);
                }
            }
        }
    }

    public void refreshVisitHistory(boolean isRequest) {
        // Clearing the ids first bypasses the in-flight guards, so a request flag always sends
        // fresh list and count requests.
        if (isRequest) {
            visitHistoryFailed = false;
            visitHistoryRequestId = Integer.MIN_VALUE;
            requestVisitHistory();

            visitorCountRequestIdToday = Integer.MIN_VALUE;
            requestVisitorCountToday();
        } else {
            // Without a request, a pending or failed list shows the loading layout in the matching
            // state instead of the grid.
            if (visitHistoryRequestId > 0 || visitHistoryFailed) {
                ViewUtils.setVisibility(GONE, briviZaList);
                ViewUtils.setVisibility(VISIBLE, visitHistoryLoadingLayout);
                if (visitHistoryRequestId > 0) {
                    showVisitHistoryLoading();
                } else {
                    showVisitHistoryLoadingFailed();
                }
            }
        }
        updateVisitorCount();
        // The grid is rebuilt only once loading has finished and only on a non-request refresh,
        // since a request's reply calls back here with false.
        if (visitHistoryLoadingLayout != null && visitHistoryLoadingLayout.getVisibility() == GONE && !isRequest) {
            setupBriviZaList();
        }
    }

    public void requestPeopleLatestDay() {
        // On success the handler parses the returned day and opens the people list screen; a
        // failed submit only shows a toast.
        peopleLatestDayRequestId = appContext.devReqGetPeopleGalleryLatestDay(deviceBean.getDeviceID(), deviceBean.getChannelID(), listType);
        if (peopleLatestDayRequestId > 0) {
            showLoading("");
        } else {
            showErrorToast(appContext.getErrorMessage(peopleLatestDayRequestId));
        }
    }

    public void requestCloudEventList() {
        // Ignores the call while an event list request is still in flight.
        if (eventListRequestId > 0) {
            return;
        }
        CloudStorageServiceInfo curServiceInfo = getCurServiceInfo();
        // An owned device in state 0 or 5 skips the network request and builds the list straight
        // away, so the empty banner view appears at once.
        if (!deviceBean.isOthers() && (curServiceInfo.getState() == 0 || curServiceInfo.getState() == 5)) {
            hideCloudLoading();
            eventListRequestId = Integer.MIN_VALUE;
            eventListFailed = false;
            loadCloudStorage();
            return;
        }
        eventListRequestId = appContext.cloudStorageReqGetEventList(deviceBean.getCloudDeviceID(), Math.max(deviceBean.getChannelID(), 0), true);
        if (eventListRequestId > 0) {
            eventListFailed = false;
            showCloudLoading();
        } else {
            showErrorToast(appContext.getErrorMessage(eventListRequestId));
            eventListRequestId = Integer.MIN_VALUE;
            eventListFailed = true;
            showCloudLoadingFailed();
        }
    }

    public void requestVisitHistory() {
        // The id guard keeps duplicate clicks from sending parallel requests; a rejected submit
        // shows the failed view with its retry icon.
        if (visitHistoryRequestId > 0) {
            return;
        }
        visitHistoryRequestId = appContext.cloudReqGetVisitorListFromHistory(deviceBean.getCloudDeviceID(), deviceBean.getChannelID(), true);
        if (visitHistoryRequestId > 0) {
            showVisitHistoryLoading();
        } else {
            showErrorToast(appContext.getErrorMessage(visitHistoryRequestId));
            visitHistoryRequestId = Integer.MIN_VALUE;
            visitHistoryFailed = true;
            showVisitHistoryLoadingFailed();
        }
    }

    public void requestVisitorCountToday() {
        if (visitorCountRequestIdToday > 0) {
            return;
        }
        // The count is reset to unknown, so the text shows the unknown string until the reply
        // arrives. The date is the current day formatted as an eight-digit year-month-day string.
        visitorCountToday = Integer.MIN_VALUE;
        int channelId = deviceBean.getChannelID();
        SimpleDateFormat simpleDateFormat = TimeUtils.getDateFormat("yyyyMMdd");
        String date = simpleDateFormat.format(TimeUtils.getCurrentCalendar().getTime());
        visitorCountRequestIdToday = appContext.cloudReqGetVisitorCountAtDate(deviceBean.getCloudDeviceID(), channelId, date, true);
        if (visitorCountRequestIdToday <= 0) {
            visitorCountRequestIdToday = Integer.MIN_VALUE;
            showErrorToast(appContext.getErrorMessage(visitorCountRequestIdToday));
        }
    }

    public void refreshCallRecordInfo(boolean refresh) {
        // Always redraws the text from the current count, and a refresh only adds a new request
        // whose reply redraws again.
        if (refresh) {
            requestCallRecordCount();
        }
        if (callRecordCount < 0) {
            ViewUtils.setText(callRecordInfoView, getContext().getString(R.string.door_bell_call_record_info_default));
        } else {
            ViewUtils.setText(callRecordInfoView, getContext().getString(R.string.door_bell_call_record_info, callRecordCount));
        }
    }

    public boolean isFaceStorageReady() {
        int listType = this.listType;
        ArrayList<DeviceStorageInfo> storageInfos = appContext.devGetStorageInfos(deviceBean.getDeviceID(), listType, deviceBean.getChannelID());
        // Ready only if a first storage entry exists, its status is not 0, 8 or 5, and face
        // support and its setting are both on.
        return TimeUtils.hasIndex(storageInfos, 0) && storageInfos.get(0).getStatus() != 0
                && storageInfos.get(0).getStatus() != 8
                && storageInfos.get(0).getStatus() != 5
                && isPelriNixSupported()
                && deviceBean.isPelriNixEnabled();
    }

    public boolean isCloudPelriNixSupported() {
        // A shared device also needs cloud playback support.
        return deviceBean.isSupportCloudPelriNix() && listType == 0
                && (!deviceBean.isOthers() || deviceBean.isSupportPlaybackForCloud());
    }

    public boolean isPeopleGallerySupported() {
        return deviceBean.isSupportPeopleGallery() && deviceBean.isSupportPlayback();
    }

    public boolean isPelriNixSupported() {
        return deviceBean.isSupportPelriNix() && deviceBean.isSupportPlayback();
    }

    public void requestVideoEventCount() {
        // Uses the same state 0 or 5 shortcut as requestCloudEventList; otherwise it asks for
        // today's count, formatted with the resource date pattern. A rejected submit only shows a
        // toast, and the stored error value does not block a retry.
        if (eventCountRequestId > 0) {
            return;
        }
        CloudStorageServiceInfo curServiceInfo = getCurServiceInfo();
        if (!deviceBean.isOthers() && (curServiceInfo.getState() == 0 || curServiceInfo.getState() == 5)) {
            hideCloudLoading();
            eventCountRequestId = Integer.MIN_VALUE;
            loadCloudStorage();
            return;
        }
        SimpleDateFormat simpleDateFormat = TimeUtils.getDateFormat(getContext().getString(R.string.cloud_storage_get_event_count_of_date_format));
        String date = simpleDateFormat.format(TimeUtils.getCurrentCalendar().getTime());
        eventCountRequestId = appContext.cloudStorageReqGetEventCountOfDate(deviceBean.getCloudDeviceID(), Math.max(deviceBean.getChannelID(), 0), date);
        if (eventCountRequestId <= 0) {
            showErrorToast(appContext.getErrorMessage(eventCountRequestId));
        }
    }

    public boolean isCloudCyveNixAvailable() {
        // Unlike getCurServiceInfo, this looks up the service info with the channel id as is;
        // states 1 and 2 count as active.
        CloudStorageServiceInfo info = appContext.cloudStorageGetCurServiceInfo(deviceBean.getCloudDeviceID(), deviceBean.getChannelID());
        return (info.getState() == 1 || info.getState() == 2) && (isCloudPelriNixSupported()) && deviceBean.isCloudPelriNixEnabled();
    }

    public void setFaceSwitchVisible(boolean visible) {
        cyveNixSwitchView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void switchToPeopleAlbum(boolean isRequest) {
        // The mode flag is set before any loading or text change, so image events and retry clicks
        // that arrive in the meantime already use the people path.
        isPeopleAlbumMode = true;
        if (isRequest) {
            faceLoadFailed = false;
            peopleGalleryRequestId = Integer.MIN_VALUE;
            requestPeopleGalleryByDate(TimeUtils.getCurrentCalendar().getTimeInMillis());
        } else {
            if (faceListRequestId > 0 || faceLoadFailed) {
                ViewUtils.setVisibility(GONE, faceListView);
                ViewUtils.setVisibility(VISIBLE, faceLoadingLayout);
                if (faceListRequestId > 0) {
                    showFaceLoading();
                } else {
                    showFaceLoadingFailed();
                }
            }
        }


        // The more label reads as view-all only when device storage for the people gallery is
        // usable, and as close otherwise.
        ViewUtils.setText(cyveNixMoreView, isPeopleStorageAvailable() ? getContext().getString(R.string.preview_cloud_storage_all_video) : getContext().getString(R.string.common_close));
        cyveNixTitleView.setText(R.string.people_album);
        // A negative peopleCount, whether never loaded or failed, shows the default text.
        if (peopleCount < 0) {
            ViewUtils.setText(faceInfoView, getContext().getString(R.string.people_album_people_info_default));
        } else {
            ViewUtils.setText(faceInfoView, getContext().getString(R.string.people_album_people_info, peopleCount));
        }

        if (faceLoadingLayout != null && faceLoadingLayout.getVisibility() == GONE && !isRequest) {
            setupPeopleAlbumList();
        }
    }

    public void switchToCyveNix(boolean isRequest) {
        isPeopleAlbumMode = false;
        // A request always starts a new face list request; in cloud mode it also asks for today's
        // visitor count, since the cloud count is not computed locally. A face album entrance
        // event is recorded when the host page has a name.
        if (isRequest) {
            faceLoadFailed = false;
            faceListRequestId = Integer.MIN_VALUE;
            requestFaceList(isCloudSource);
            visitorCountRequestId = Integer.MIN_VALUE;
            if (isCloudSource) {
                requestFaceVisitorCount();
            }

            if (getHostActivity(BatteryDoorbellInfoListCardLayout.this) != null) {
                String currentFragmentTag = DataRecordUtils.getPageName(getHostActivity(BatteryDoorbellInfoListCardLayout.this));
                if (currentFragmentTag != null && !currentFragmentTag.isEmpty()) {
                    DataRecordUtils.recordEvent(currentFragmentTag + "." + IPCApplication.instance.getString(R.string.operands_face_album_entrance), getHostActivity(this), appContext.getUsername(), new HashMap<String, String>());
                }
            }
        } else {
            if (faceListRequestId > 0 || faceLoadFailed) {
                ViewUtils.setVisibility(GONE, faceListView);
                ViewUtils.setVisibility(VISIBLE, faceLoadingLayout);
                if (faceListRequestId > 0) {
                    showFaceLoading();
                } else {
                    showFaceLoadingFailed();
                }
            }
        }

        // Whether the more label reads as view-all depends on the face setting of the current
        // source.
        boolean visitValid = isCloudSource ? deviceBean.isCloudPelriNixEnabled()
                : deviceBean.isPelriNixEnabled();

        ViewUtils.setText(cyveNixMoreView, visitValid ? getContext().getString(R.string.preview_cloud_storage_all_video) : getContext().getString(R.string.common_close));
        cyveNixTitleView.setText(R.string.face_album);
        if (faceCountToday < 0) {
            ViewUtils.setText(faceInfoView, getContext().getString(R.string.face_album_face_info_default));
        } else {
            ViewUtils.setText(faceInfoView, getContext().getString(R.string.face_album_face_info, faceCountToday));
        }

        if (faceLoadingLayout != null && faceLoadingLayout.getVisibility() == GONE && !isRequest) {
            setupCyveNixList();
        }
    }

    public boolean isPeopleStorageAvailable() {
        int listType = this.listType;
        ArrayList<DeviceStorageInfo> storageInfos = appContext.devGetStorageInfos(deviceBean.getDeviceID(), listType, deviceBean.getChannelID());
        // Same storage status rule as isFaceStorageReady, checked against people gallery support
        // and its setting instead.
        return TimeUtils.hasIndex(storageInfos, 0) && storageInfos.get(0).getStatus() != 0
                && storageInfos.get(0).getStatus() != 8
                && storageInfos.get(0).getStatus() != 5
                && isPeopleGallerySupported()
                && deviceBean.isPeopleGalleryEnabled();
    }

    /**
     * The order matters: defaults set appContext, the device bean is loaded before views read it,
     * and the handler is registered last.
     */
    public BatteryDoorbellInfoListCardLayout(Context context, long deviceId, int channelID, int listType) {
        super(context);
        initDefaultState();
        loadDeviceBean(deviceId, channelID, listType);
        initViews();
        appContext.registerEventListener(appEventHandler);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructors have already registered, so re-registration only happens after a detach
        // has released the handlers.
        if (isEventListenerReleased) {
            isEventListenerReleased = false;
            appContext.registerEventListener(appEventHandler);
            if (cloudStorageAdapter != null && cloudStorageAdapter.getEventHandler() != null) {
                appContext.registerEventListener(cloudStorageAdapter.getEventHandler());
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases both the card's handler and the current cloud adapter's handler, so a detached
        // card stops receiving events until it is attached again.
        if (!isEventListenerReleased) {
            isEventListenerReleased = true;
            appContext.unregisterEventListener(appEventHandler);
            if (cloudStorageAdapter != null && cloudStorageAdapter.getEventHandler() != null) {
                appContext.unregisterEventListener(cloudStorageAdapter.getEventHandler());
            }
        }
    }

    public void requestFaceVisitorCount() {
        // Today's visitor count for the cloud face section; the reply sets faceCountToday, and a
        // rejected submit leaves it as it was.
        if (visitorCountRequestId > 0) {
            return;
        }
        SimpleDateFormat simpleDateFormat = TimeUtils.getDateFormat("yyyyMMdd");
        String date = simpleDateFormat.format(TimeUtils.getCurrentCalendar().getTime());
        visitorCountRequestId = appContext.cloudReqGetVisitorCountAtDate(deviceBean.getCloudDeviceID(), deviceBean.getChannelID(), date, false);
        if (visitorCountRequestId <= 0) {
            visitorCountRequestId = Integer.MIN_VALUE;
            showErrorToast(appContext.getErrorMessage(visitorCountRequestId));
        }
    }

    public void requestCallRecordCount() {
        // Today's ring count, with the date formatted by the resource pattern and the channel
        // clamped to at least 0.
        if (callRecordCountRequestId > 0) {
            return;
        }
        SimpleDateFormat simpleDateFormat = TimeUtils.getDateFormat(getContext().getString(R.string.cloud_storage_get_event_count_of_date_format));
        String date = simpleDateFormat.format(TimeUtils.getCurrentCalendar().getTime());
        callRecordCountRequestId = appContext.cloudReqGetRingHistoryCountOfDate(deviceBean.getCloudDeviceID(), Math.max(deviceBean.getChannelID(), 0), date);
        if (callRecordCountRequestId <= 0) {
            showErrorToast(appContext.getErrorMessage(callRecordCountRequestId));
        }
    }

    /**
     * Sets both the text and the color of the service info line.
     */
    private void setInfoTextWithColor(String s, @ColorRes int id) {
        ViewUtils.setText(cloudServiceInfoView, s);
        ViewUtils.setTextColor(cloudServiceInfoView, getResources().getColor(id));
    }




    public void refreshCloudStorageState(boolean resetState) {
        // A true argument restarts loading and false redraws from the stored state; either way the
        // tail updates the more row, the count text, the list and visit history.
        CloudStorageServiceInfo cloudStorageServiceInfo = getCurServiceInfo();
        boolean isDeviceShared = deviceBean.isOthers();
        if (resetState) {
            serviceInfoFailed = false;
            eventListFailed = false;
            // An owned device needs the service info first, so everything is hidden and only that
            // request is sent; its reply calls back here with true.
            if (!isDeviceShared && !cloudStorageServiceInfo.hasGetInfo()) {
                ViewUtils.setVisibility(GONE, cloudStorageVideoList, cloudStorageMoreLayout, cloudStorageVideoInfoLayout, cloudStorageLoadingLayout);
                requestServiceInfo();
                return;
            } else {
                // Clearing the ids bypasses the in-flight guards so fresh count and list requests
                // are always sent.
                eventCountRequestId = Integer.MIN_VALUE;
                requestVideoEventCount();
                eventListRequestId = Integer.MIN_VALUE;
                requestCloudEventList();

                if (getHostActivity(BatteryDoorbellInfoListCardLayout.this) != null) {
                    String currentFragmentTag = DataRecordUtils.getPageName(getHostActivity(BatteryDoorbellInfoListCardLayout.this));
                    if (currentFragmentTag != null && !currentFragmentTag.isEmpty()) {
                        DataRecordUtils.recordEvent(currentFragmentTag + "." + IPCApplication.instance.getString(R.string.operands_cloud_entrance), getHostActivity(this), appContext.getUsername(), new HashMap<String, String>());
                    }
                }
            }
        } else {
            // A pending or failed service info hides everything except the loading layout in the
            // matching state, and returns before any info text is written.
            if (serviceInfoRequestId > 0 || serviceInfoFailed) {

                ViewUtils.setVisibility(GONE, cloudStorageVideoList, cloudStorageMoreLayout, cloudStorageVideoInfoLayout, cloudStorageLoadingLayout);
                if (serviceInfoRequestId > 0) {
                    showCloudLoading();
                } else {
                    showCloudLoadingFailed();
                }
                return;
            } else if (eventListRequestId > 0 || eventListFailed) {
                ViewUtils.setVisibility(GONE, cloudStorageVideoList);
                ViewUtils.setVisibility(VISIBLE, cloudStorageVideoInfoLayout);
                if (eventListRequestId > 0) {
                    showCloudLoading();
                } else {
                    showCloudLoadingFailed();
                }
                if (videoEventCount < 0) {
                    ViewUtils.setText(cloudStorageVideoInfoView, String.format(getContext().getString(R.string.preview_cloud_storage_video_info_default)));
                } else {
                    ViewUtils.setText(cloudStorageVideoInfoView, String.format(getContext().getString(R.string.preview_cloud_storage_video_info), videoEventCount));
                }
                if (!isDeviceShared) {
                    updateCloudStorageInfo();
                } else {
                    ViewUtils.setVisibility(GONE, cloudStorageMoreLayout);
                }
                return;
            }
        }
        ViewUtils.setVisibility(isDeviceShared ? GONE : VISIBLE, cloudStorageMoreLayout);
        if (!isDeviceShared) {
            updateCloudStorageInfo();
        }
        if (videoEventCount < 0) {
            ViewUtils.setText(cloudStorageVideoInfoView, String.format(getContext().getString(R.string.preview_cloud_storage_video_info_default)));
        } else {
            ViewUtils.setText(cloudStorageVideoInfoView, String.format(getContext().getString(R.string.preview_cloud_storage_video_info), videoEventCount));
        }
        // The list is built only on a non-reset pass with loading finished; during a reset the
        // list replies call back here with false to build it.
        if (cloudStorageLoadingLayout != null && cloudStorageLoadingLayout.getVisibility() == GONE && !resetState) {
            loadCloudStorage();
        } else if (cloudStorageLoadingLayout != null && cloudStorageLoadingLayout.getVisibility() == VISIBLE) {
            ViewUtils.setVisibility(VISIBLE, cloudStorageVideoInfoLayout);
        }

        if (isVisitHistoryVisible()) {
            refreshVisitHistory(resetState);
        }
    }

    private void updateCloudStorageInfo() {
        CloudStorageServiceInfo info = getCurServiceInfo();
        if (info == null) return;
        // Free-looking states are 0, 5, and 3 with no events. They keep the cloud_storage title,
        // which onClick uses to treat the info row as a banner, and hide the more row.
        int state = info.getState();
        boolean useFree = (state == 5
                || ((state == 3) && isCloudEventListEmpty())
                || state == 0);
        cloudStorageTitleView.setText(useFree ? R.string.cloud_storage : R.string.cloud_records);
        ViewUtils.setVisibility(useFree ? GONE : VISIBLE, cloudStorageMoreLayout);
        // The more row moves above the info only in state 3 when there are events.
        adjustMoreLayoutPosition(!isCloudEventListEmpty() && (state == 3), true);
        ViewUtils.setVisibility(VISIBLE, cloudStorageVideoInfoLayout, cloudServiceDateInfoView);
        setCloudInfoSuffix("");
        ViewUtils.setText(cloudServiceInfoView, getContext().getString(R.string.preview_cloud_storage_product_name, info.getFileDuration()));
        // An end timestamp of -1 shows the lifelong text; any other value is formatted with the
        // expiry date pattern.
        if (info.getServiceEndTimeStamp() == -1L) {
            setServiceDateInfo(getContext().getString(R.string.cloud_service_left_time_lifelong), R.color.black_40);
        } else {
            SimpleDateFormat simpleDateFormat = TimeUtils.getDateFormat(getContext().getString(R.string.preview_cloud_storage_expire_date_format));
            String expireDate = DisplayUtils.formatTime(simpleDateFormat, info.getServiceEndTimeStamp());
            setServiceDateInfo(getContext().getString(R.string.preview_cloud_storage_expire_info_suffix, expireDate), R.color.black_40);
        }
        switch (state) {
            // State 2: with remainDay 5 the suffix reads the remaining days and the renew button
            // uses the warning color. With remainDay 30 or -1 it reads service_disable, the button
            // offers to open with the highlight color, and the click listener is added so onClick
            // enables the service.
            case 2:
                ViewUtils.setText(cloudServiceInfoView, getContext().getString(R.string.preview_cloud_storage_service));
                setCloudInfoSuffix(info.getRemainDay() <= 7 && info.getRemainDay() != -1 ? String.format(getContext().getString(R.string.preview_cloud_storage_remind_n_days), info.getRemainDay()) : getContext().getString(R.string.preview_cloud_storage_service_disable));
                setCloudSettingButton(getContext().getString(info.getRemainDay() > 7 || info.getRemainDay() == -1 ?
                        R.string.preview_cloud_storage_to_open : R.string.preview_cloud_storage_goto_renew), R.color.white, DisplayUtils.createRoundDrawable(DisplayUtils.dp2px(14, getContext()),
                        info.getRemainDay() <= 7 && info.getRemainDay() != -1 ? getResources().getColor(R.color.preview_cloud_storage_warning) : getResources().getColor(R.color.theme_highlight_on_bright_bg)));
                setCloudSettingVisible(false);
                if (info.getRemainDay() > 7 || info.getRemainDay() == -1) {
                    ViewUtils.setOnClickListener(this, cloudStorageMoreSettingWithBgView);
                }
                break;
            case 1:
                // State 1 with more than 7 days or -1 shows the setting icon and a grey label
                // picked by origin: 2 gives free use, 0 gives the trial, and anything else gives
                // normal use. With 7 or fewer days it shows the remaining days and a renew button
                // in the warning color.
                setCloudSettingVisible(info.getRemainDay() == -1 ||info.getRemainDay() > 7);
                if (info.getRemainDay() == -1 || info.getRemainDay() > 7) {
                    setInfoTextWithColor(getContext().getString(R.string.preview_cloud_storage_product_name, info.getFileDuration()), R.color.black_80);
                    int usingMode = info.getOrigin();
                    int resId = usingMode == 2 ? R.string.preview_cloud_storage_in_free_use :
                            (usingMode == 0 ? R.string.preview_cloud_storage_in_the_trial : R.string.preview_cloud_storage_in_normal_use);
                    setCloudSettingButton(getContext().getString(resId), R.color.black_40, null);
                } else {
                    ViewUtils.setText(cloudServiceInfoView, getContext().getString(R.string.preview_cloud_storage_service));
                    setCloudInfoSuffix(String.format(getContext().getString(R.string.preview_cloud_storage_remind_n_days), info.getRemainDay()));
                    setCloudSettingButton(getContext().getString(R.string.preview_cloud_storage_goto_renew), R.color.white, DisplayUtils.createRoundDrawable(DisplayUtils.dp2px(14,
                            getContext()),
                            info.getRemainDay() <= 7 && info.getRemainDay() != -1 ? getResources().getColor(R.color.preview_cloud_storage_warning) : getResources().getColor(R.color.theme_highlight_on_bright_bg)));
                }
                break;
            // State 3 always shows the expired suffix, a warning-colored renew button and the
            // no-upload note in place of the end date.
            case 3:
                ViewUtils.setText(cloudServiceInfoView, getContext().getString(R.string.preview_cloud_storage_service));
                setCloudInfoSuffix(getContext().getString(R.string.preview_cloud_storage_service_expire));
                setCloudSettingButton(getContext().getString(R.string.preview_cloud_storage_goto_renew), R.color.white,
                        DisplayUtils.createRoundDrawable(DisplayUtils.dp2px(14, getContext()), getResources().getColor(R.color.preview_cloud_storage_warning)));
                setCloudSettingVisible(false);
                setServiceDateInfo(getContext().getString(R.string.preview_cloud_storage_will_not_upload_any_more), R.color.black_40);
                break;
        }
    }

    /**
     * A true "up" pins the more row to the top left and puts the info layout below it; false
     * reverses that. In this class it is only called with hasRecord true, so the cloud list info
     * layout is the one moved.
     */
    private void adjustMoreLayoutPosition(boolean up, boolean hasRecord) {
        LinearLayout infoLayout = (LinearLayout) findViewById(hasRecord ? R.id.preview_cloud_storage_list_info_layout : R.id.preview_visit_history_layout);
        RelativeLayout.LayoutParams infoLayoutParams = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
        RelativeLayout.LayoutParams moreLayoutParams = (RelativeLayout.LayoutParams) cloudStorageMoreLayout.getLayoutParams();
        if (up) {
            moreLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            moreLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            moreLayoutParams.removeRule(RelativeLayout.BELOW);
            infoLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            infoLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            infoLayoutParams.addRule(RelativeLayout.BELOW, R.id.preview_cloud_storage_more_layout);
        } else {
            moreLayoutParams.addRule(RelativeLayout.BELOW, R.id.preview_cloud_storage_list_info_layout);
            moreLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            moreLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            infoLayoutParams.removeRule(RelativeLayout.BELOW);
            infoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            infoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        cloudStorageMoreLayout.setLayoutParams(moreLayoutParams);
        infoLayout.setLayoutParams(infoLayoutParams);
    }

    public void setSectionsVisible(boolean showCyveNix, boolean showCloudStorage, boolean showCallRecord) {

        ViewUtils.setVisibility(showCyveNix ? VISIBLE : GONE, findViewById(R.id.face_layout));
        ViewUtils.setVisibility(showCloudStorage ? VISIBLE : GONE, findViewById(R.id.preview_cloud_storage_layout));
        ViewUtils.setVisibility(showCallRecord ? VISIBLE : GONE, findViewById(R.id.preview_call_record_layout));
    }

    private void setCloudInfoSuffix(String s) {
        TextView cloudStorageInfoSuffixTv = (TextView) findViewById(R.id.preview_cloud_storage_info_suffix_tv);
        // A null or empty suffix hides the suffix view rather than showing blank text.
        if (s == null || s.isEmpty()) {
            ViewUtils.setVisibility(GONE, cloudStorageInfoSuffixTv);
        } else {
            ViewUtils.setVisibility(VISIBLE, cloudStorageInfoSuffixTv);
            ViewUtils.setText(cloudStorageInfoSuffixTv, s);
        }
    }

    public void requestCallRecordList() {
        // The list is fetched before opening the record screen, and the handler starts
        // CallRecordListActivity only on success; -1L is passed for both range arguments.
        if (callRecordListRequestId > 0) {
            return;
        }
        int channelId = deviceBean.getChannelID();
        callRecordListRequestId = appContext.cloudReqGetRingHistoryList(deviceBean.getCloudDeviceID(), Math.max(channelId, 0), -1L, -1L);
        if (callRecordListRequestId > 0) {
            showLoading("");
        } else {
            showErrorToast(appContext.getErrorMessage(callRecordListRequestId));
        }
    }

    public void switchMode(boolean isCloud, boolean reset) {
        // With reset, the face ids and today's count are cleared, so switchToCyveNix(true) sends
        // new requests and the count shows as unknown until they return; without reset it only
        // redraws.
        isCloudSource = isCloud;
        if (reset) {
            faceListRequestId = Integer.MIN_VALUE;
            visitorCountRequestId = Integer.MIN_VALUE;
            faceCountToday = Integer.MIN_VALUE;
        }

        switchToCyveNix(reset);
    }

    public void updateLayoutPriority() {
        // When any face or people source is usable, the layouts are arranged with a true argument
        // to swapCloudAndFaceLayouts.
        if (isCloudCyveNixAvailable() || isFaceStorageReady() || isPeopleStorageAvailable()) {
            swapCloudAndFaceLayouts(true);
        } else {
            swapCloudAndFaceLayouts(false);
        }
    }

    private int countTodayEntries(ArrayList<FollowedPersonBean> historyList) {
        // Counts entries whose start falls within today, from the start of day to start plus
        // DAY_IN_MILLIS minus 1. Example: a day start of 0 gives an end of 86,399,999 ms. Null
        // entries are skipped, and a null or empty list gives 0.
        if (historyList == null || historyList.isEmpty()) {
            return 0;
        } else {
            int todayEntriesCount = 0;
            long todayStartMs = DisplayUtils.getStartOfDay(TimeUtils.getCurrentCalendar().getTimeInMillis()).getTimeInMillis();
            long todayEndMs = todayStartMs + DateUtils.DAY_IN_MILLIS - 1;
            for (int i = 0; i < historyList.size(); i++) {
                FollowedPersonBean item = historyList.get(i);
                if (item != null &&
                        (item.getStartTimeStamp() >= todayStartMs) &&
                        (item.getStartTimeStamp() <= todayEndMs)) {
                    todayEntriesCount += 1;
                }
            }

            return todayEntriesCount;
        }
    }

    public void requestFaceList(boolean fromCloud) {
        // The source decides the request: the cloud visitor history with false as the last flag,
        // or the device face list for listType. A rejected submit shows the failed view at once.
        if (faceListRequestId > 0) {
            return;
        }
        if (fromCloud) {
            faceListRequestId = appContext.cloudReqGetVisitorListFromHistory(deviceBean.getCloudDeviceID(), deviceBean.getChannelID(), false);
        } else {
            faceListRequestId = appContext.devReqGetAllFaceList(deviceBean.getDeviceID(), listType);
        }
        if (faceListRequestId > 0) {
            showFaceLoading();
        } else {
            showFaceLoadingFailed();
            showErrorToast(appContext.getErrorMessage(faceListRequestId));
        }
    }

    private void showErrorToast(String errorMsg) {
        // Toasts need a BaseActivity host; otherwise the message is dropped.
        if (getHostActivity(this) != null) {
            getHostActivity(this).showToast(errorMsg);
        }
    }

    // Tag key 67108863 holds the pending download request id of an item view
    private void bindFaceItem(BaseRecyclerViewHolder holder, int position, List<FollowedPersonBean> faceItemList) {
        if ((faceItemList != null) && position < faceItemList.size() && faceItemList.get(position) != null) {
            String imagePath;
            int requestID;
            // The tag is cleared first so a recycled item view cannot match an old download. On a
            // cache miss, the new request id is stored in the tag for updateFaceImages to match.
            // On a hit, the image is set at once through the visitor adapter for non-type-1 items
            // in device mode, and through the face adapter otherwise.
            holder.itemView.setTag(67108863, null);
            if ((faceItemList.get(position).getType() == 1)) {
                imagePath = appContext.downloaderGetCachedFacePhoto(deviceBean.getDeviceID(), deviceBean.getChannelID(), faceItemList.get(position).getCacheKey());
            } else {
                imagePath = appContext.downloaderGetCachedAesFile(faceItemList.get(position).getPath(), -1L);
            }
            if (imagePath == null || imagePath.isEmpty()) {
                if (faceItemList.get(position).getType() == 1) {
                    requestID = appContext.downloaderReqFacePhoto(deviceBean.getDeviceID(), deviceBean.getChannelID(), faceItemList.get(position).getCacheKey(), faceItemList.get(position).getPath(), listType);
                } else {
                    requestID = appContext.downloaderReqGetCallLogPhoto(faceItemList.get(position).getPath(), -1L);
                }
                holder.itemView.setTag(67108863, requestID);
            } else {
                if ((!isCloudSource) && faceItemList.get(position).getType() != 1) {
                    visitorAdapter.setImage(holder, imagePath);
                } else {
                    faceAdapter.setImage(holder, imagePath);
                }
            }
        }
    }

    /**
     * Same cache-or-download pattern as bindFaceItem, always using face photos keyed by the
     * person's cache key, with the request id kept in the view tag.
     */
    private void bindPeopleItem(RecyclerView.ViewHolder holder, int position, List<PeopleGalleryBean> peopleItemList) {
        String imagePath;
        int requestID;
        holder.itemView.setTag(67108863, null);
        imagePath = appContext.downloaderGetCachedFacePhoto(deviceBean.getDeviceID(), deviceBean.getChannelID(), peopleItemList.get(position).getCacheKey());

        if (imagePath == null || imagePath.isEmpty()) {
            requestID = appContext.downloaderReqFacePhoto(deviceBean.getDeviceID(), deviceBean.getChannelID(), peopleItemList.get(position).getCacheKey(), peopleItemList.get(position).getPath(), listType);
            holder.itemView.setTag(67108863, requestID);
        } else {
            peopleAdapter.setImage((BaseRecyclerViewHolder) holder, imagePath);
        }
    }

    private void updateFaceImages(RecyclerView recyclerView, CyveNixAdapter faceListAdapter, IPCAppEvent.AppEvent event) {
        // Walks the visible children, last minus first plus one of them, and stops at the first
        // missing child. An event applies to the child whose tag holds the same request id, and
        // only when param0 is 5, with its buffer read as the image path.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager == null) return;
        LinearLayoutManager layoutManager = (GridLayoutManager) manager;
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        BaseRecyclerViewHolder itemViewHolder;
        int holderRequestId;
        for (int i = 0; i <= (lastPosition - firstPosition); i++) {
            View itemView = recyclerView.getChildAt(i);
            if (itemView == null) {
                break;
            }
            itemViewHolder = (BaseRecyclerViewHolder) recyclerView.getChildViewHolder(itemView);
            holderRequestId = itemViewHolder.itemView.getTag(67108863) != null ?
                    (int) (itemViewHolder.itemView.getTag(67108863)) : 0;
            if (event.id == holderRequestId) {
                if (event.param0 == 5) {
                    String picPath = new String(event.buffer);
                    faceListAdapter.setImage(itemViewHolder, picPath);
                }
            }
        }
    }

    private void updatePeopleImages(RecyclerView recyclerView, IPCAppEvent.AppEvent event) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager == null) return;
        // Same matching as updateFaceImages, applied to the people adapter, which may be null
        // before the people grid was first built.
        LinearLayoutManager layoutManager = (GridLayoutManager) manager;
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        BaseRecyclerViewHolder itemViewHolder;
        int holderRequestId;
        for (int i = 0; i <= (lastPosition - firstPosition); i++) {
            View itemView = recyclerView.getChildAt(i);
            if (itemView == null) {
                break;
            }
            itemViewHolder = (BaseRecyclerViewHolder) recyclerView.getChildViewHolder(itemView);
            holderRequestId = itemViewHolder.itemView.getTag(67108863) != null ? (int) (itemViewHolder.itemView.getTag(67108863)) : 0;
            if (event.id == holderRequestId) {
                if (event.param0 == 5) {
                    String picPath = new String(event.buffer);
                    if (peopleAdapter != null)
                        peopleAdapter.setImage(itemViewHolder, picPath);
                }
            }
        }
    }

    private void openCyveNixPlayback(long timestamp, boolean isFromRing, int mode) {
        // The playback screen is locked to a single page without window switching, settings or
        // sharing; the latest face timestamp and the given timestamp are passed as its two time
        // arguments.
        VideoConfigureBean configBean = new VideoConfigureBean();
        configBean.setSupportSwitchWindowNum(false);
        configBean.setSupportSetting(false);
        configBean.setSupportShare(false);
        configBean.setLockInSinglePage(true);
        int channelId = deviceBean.getChannelID();
        AllCyveNixPlaybackActivity.launch(getHostActivity(BatteryDoorbellInfoListCardLayout.this),
                new long[]{deviceBean.getDeviceID()}, new int[]{channelId},
                getCyveNixLatestTimestamp(), timestamp, 0L,
                listType, isFromRing, true, configBean, mode);
    }

    public void notifyCloudItemChanged(int position) {
        if (cloudStorageAdapter != null) {
            // Positions are checked against the event count, so footer or empty-view positions are
            // never notified.
            if (position >= 0 && position < cloudStorageAdapter.getEventCount()) {
                cloudStorageAdapter.notifyItemChanged(position);
            }
        }
    }

    private void onCloudImageLoaded(IPCAppEvent.AppEvent event) {
        // Matches the event to a visible child by the request id in its tag. The loop ends if the
        // matching child is not an event holder. param0 5 loads the cached thumbnail for the event
        // at that position, looked up by its start time, and 6 reports a failure.
        LinearLayoutManager layoutManager = (LinearLayoutManager) cloudStorageVideoList.getLayoutManager();
        if (layoutManager == null) return;
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        CloudEventAdapter.CloudEventViewHolder viewHolder;
        int holderRequestId;
        int eventPosition;
        CloudThumbnailInfo thumbInfo;
        for (int i = 0; i <= (lastPosition - firstPosition); i++) {
            View childView = cloudStorageVideoList.getChildAt(i);
            holderRequestId = childView.getTag(67108863) != null ?
                    (int) (childView.getTag(67108863)) : 0;
            if (event.id == holderRequestId) {
                Logger.d(TAG, "onImageLoadComplete: requestId = " + holderRequestId + "; event.param0 = " + event.param0);

                if (!(cloudStorageVideoList.getChildViewHolder(childView) instanceof CloudEventAdapter.CloudEventViewHolder))
                    break;
                viewHolder = (CloudEventAdapter.CloudEventViewHolder) cloudStorageVideoList.getChildViewHolder(childView);
                switch (event.param0) {
                    case 5:
                        eventPosition = layoutManager.getPosition(childView);
                        CloudStorageEvent correspondingEvent = getCloudStorageLatestEventList().get(eventPosition);
                        thumbInfo = appContext.downloaderGetCachedCloudThumb(deviceBean.getCloudDeviceID(), deviceBean.getChannelID(), correspondingEvent.getStartTimeStamp());
                        cloudStorageAdapter.onThumbnailLoaded(viewHolder, thumbInfo, correspondingEvent, event.param1);
                        break;
                    case 6:
                        cloudStorageAdapter.onThumbnailLoadFailed(viewHolder, event.param1);
                        break;
                }
            }
        }
    }

    /**
     * Sets both the text and the color of the service date line.
     */
    private void setServiceDateInfo(String s, @ColorRes int id) {
        ViewUtils.setText(cloudServiceDateInfoView, s);
        ViewUtils.setTextColor(cloudServiceDateInfoView, getResources().getColor(id));
    }

    private void setCloudSettingButton(String text, @ColorRes int colorId, GradientDrawable gradientDrawable) {
        // A null drawable shows the plain grey text view; otherwise the rounded background view is
        // shown. Exactly one of the two is visible afterwards.
        if (gradientDrawable == null) {
            ViewUtils.setText(cloudStorageMoreSettingView, text);
            ViewUtils.setTextColor(cloudStorageMoreSettingView, getResources().getColor(colorId));
            cloudStorageMoreSettingView.setVisibility(VISIBLE);
            cloudStorageMoreSettingWithBgView.setVisibility(GONE);
        } else {
            ViewUtils.setText(cloudStorageMoreSettingWithBgView, text);
            ViewUtils.setTextColor(cloudStorageMoreSettingWithBgView, getResources().getColor(colorId));
            cloudStorageMoreSettingWithBgView.setBackground(gradientDrawable);
            cloudStorageMoreSettingView.setVisibility(GONE);
            cloudStorageMoreSettingWithBgView.setVisibility(VISIBLE);
        }
    }

    public void requestPeopleGalleryByDate(long timestamp) {
        if (peopleGalleryRequestId > 0) {
            return;
        }
        Calendar startCalendar = DisplayUtils.getStartOfDay(timestamp);
        // The device request takes seconds, so both day bounds are divided by 1000; for example a
        // day start of 86,400,000 ms becomes 86,400 s. An empty attribute bean is passed with
        // them.
        long startTimeStamp = startCalendar.getTimeInMillis() / 1000;
        long endTimeStamp = DisplayUtils.getEndOfDay(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH)) / 1000;
        PeopleAttrCapabilityBean peopleAttrCapabilityBean = new PeopleAttrCapabilityBean();
        peopleGalleryRequestId = appContext.devReqGetPeopleGalleryPeopleListByAttr(deviceBean.getDeviceID(), deviceBean.getChannelID(), listType, peopleAttrCapabilityBean, startTimeStamp, endTimeStamp);
        if (peopleGalleryRequestId > 0) {
            showFaceLoading();
        } else {
            showFaceLoadingFailed();
            showErrorToast(appContext.getErrorMessage(peopleGalleryRequestId));
        }
    }

    private void requestCloudEventsOfDay(boolean showProgress, long dateTimeStamp) {
        // While a day request is pending, a silent call unlocks the list at once, so an edge
        // scroll never stays locked waiting for a reply it did not start.
        if (eventListOneDayRequestId > 0) {
            if (!showProgress) {
                unlockCloudListScroll();
            }
            return;
        }
        Calendar targetCalendar = DisplayUtils.getStartOfDay(dateTimeStamp);
        // Unlike the people gallery request, this one passes the day bounds in milliseconds.
        eventListOneDayRequestId = appContext.cloudStorageReqGetEventListOneDay(deviceBean.getCloudDeviceID(), Math.max(deviceBean.getChannelID(), 0),
                targetCalendar.getTimeInMillis(), DisplayUtils.getEndOfDay(targetCalendar.get(Calendar.YEAR), targetCalendar.get(Calendar.MONTH), targetCalendar.get(Calendar.DAY_OF_MONTH)));
        if (eventListOneDayRequestId > 0) {
            if (showProgress) showLoading("");
        } else {
            if (!showProgress) unlockCloudListScroll();
            showErrorToast(appContext.getErrorMessage(eventListOneDayRequestId));
        }
    }

    private void openCloudVideoList(long endTimeStamp, boolean enterBySelect) {
        VideoConfigureBean settingBean = new VideoConfigureBean();
        settingBean.setSupportSwitchWindowNum(false);
        settingBean.setSupportSetting(false);
        settingBean.setSupportShare(false);
        settingBean.setLockInSinglePage(true);
        int channelId = deviceBean.getChannelID();
        long startStamp;
        ArrayList<CloudStorageEvent> eventList = getCloudStorageLatestEventList();
        // Playback runs from the first cached event, or now when there are none, up to the given
        // end timestamp.
        if (eventList != null && !eventList.isEmpty()) {
            startStamp = eventList.get(0).getStartTimeStamp();
        } else {
            startStamp = TimeUtils.getCurrentCalendar().getTimeInMillis();
        }
        DataRecordUtils.recordAction(getResources().getString(R.string.operands_cloud_video_list),
                getResources().getString(R.string.action_click),
                appContext.getUsername(), getHostActivity(this), new HashMap<String, String>());
        CloudStoragePlaybackActivity.launch(getHostActivity(BatteryDoorbellInfoListCardLayout.this),
                new long[]{deviceBean.getDeviceID()}, new int[]{channelId}, startStamp, endTimeStamp, 0L,
                0, enterBySelect, true, settingBean);
    }

    private void showLoading(String s) {
        if (getHostActivity(this) != null) {
            getHostActivity(this).showLoading(s);
        }
    }

    private BaseActivity getHostActivity(View v) {
        // Returns null when the context is not a BaseActivity, for example a wrapped context;
        // progress, toasts and scroll reporting check for that, while the activity launches
        // receive the value as is.
        return (v.getContext() instanceof BaseActivity) ? (BaseActivity) v.getContext() : null;
    }

    private void loadDeviceBean(long deviceId, int channelId, int listType) {
        // The only place deviceBean is assigned, using the id, channel and list type given to the
        // constructor.
        deviceBean = appContext.devGetDeviceBeanById(deviceId, channelId, listType);
    }
}
