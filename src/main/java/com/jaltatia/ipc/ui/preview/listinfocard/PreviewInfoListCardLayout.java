/*
 * Drives the preview screen's stack of info cards: cloud recordings, a face album that can switch
 * to a people album, visit history and call records. Each card is filled by an asynchronous
 * request to the app context whose returned id is kept in a field, where a positive id means in
 * flight and Integer.MIN_VALUE or 0 means idle. The single eventHandler matches each incoming
 * event to one of those ids, records success or failure in flags and counts, and then calls the
 * card's refresh method with refresh=false, which redraws from that state. Calling a refresh
 * method with refresh=true clears the state and starts new requests. Download results for
 * thumbnails and face photos come back through the same handler and are routed to visible list
 * items by a view tag that holds the download request id. listType and the selected window of
 * windowController are read on every device lookup, so all results follow the current selection.
 */
package com.jaltatia.ipc.ui.preview.listinfocard;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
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
import com.jaltatia.ipc.core.WindowController;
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

import base.lib.feature.record.core.StatisticsManager;
import base.lib.util.DisplayUtils;
import base.lib.util.Logger;
import base.lib.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the click listener for most card views, so one switch in onClick handles
 * them, while the retry icons inside the loading layouts get their own anonymous listeners.
 */
public class PreviewInfoListCardLayout extends LinearLayout implements View.OnClickListener {
    private static final String TAG = PreviewInfoListCardLayout.class.getSimpleName();
    /**
     * Passed to every device, storage and face lookup; the cloud face path in
     * isSupportCloudCyveNix and the visit history card in updateVisitHistoryVisibility both
     * require it to be 0.
     */
    private int listType;

    /**
     * Builds per-item spacing for the cloud list. The horizontal layout gets only a right gap. The
     * grid splits the padding across both sides and adds it underneath, so a padding of 8px gives
     * 4px on each side and 8px between neighbours. The A/B flag is read once here, when the
     * decoration is created.
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        final boolean useTestLayout = CloudStorageABTestManager.Companion.useHorizontalList();
        final int padding = useTestLayout ? getResources().getDimensionPixelOffset(R.dimen.preview_cloud_storage_list_grid_padding_test) : getResources().getDimensionPixelOffset(R.dimen.album_grid_list_grid_padding);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (useTestLayout) {
                    outRect.set(0, 0, padding, 0);
                } else {
                    outRect.set(padding / 2, 0, padding / 2, padding);
                }
            }
        };
    }

    private TextView cloudStorageTv;
    private TextView toAllTv;
    private ImageView toSettingIv;
    private LinearLayout faceLayout;

    private RelativeLayout cloudStorageLayout;
    private ViewGroup cloudStorageMoreLayout;
    private ViewGroup cloudStorageVideoInfoLayout;
    /**
     * Custom list that can be blocked from horizontal scrolling, reports reaching its end, and
     * tells the parent whether it may intercept touches.
     */
    private PreviewCloudHorizontalRecyclerView cloudVideoListRv;
    private View cloudStorageLoadingLayout;
    private TextView cloudVideoInfoTv;
    private TextView serviceInfoTv;
    private TextView serviceDateInfoTv;
    private TextView moreSettingTv;
    private TextView moreSettingWithBgTv;

    /**
     * Visit history card views; these stay null in offline mode, and the show helpers skip offline
     * mode for that reason.
     */
    private View visitHistoryLayout;
    private View visitHistoryLoadingLayout;
    private TextView visitorNumTv;
    private RecyclerView briviZaRv;

    private View cyveNixLoadingLayout;
    private RelativeLayout cyveNixInfoLayout;
    private TextView cyveNixInfoTv;
    private RecyclerView cyveNixFaceList;
    private TextView cyveNixTv;
    private TextView cyveNixMoreTv;
    private ImageView cyveNixSwitchIv;
    /**
     * Rebuilt by every setupCloudEventList call; its own event handler is registered with
     * appContext separately from eventHandler.
     */
    private CloudEventAdapter cloudEventAdapter;
    /**
     * Adapter for the visit history grid (briviZaRv); cyveNixAdapter and peopleAlbumAdapter share
     * cyveNixFaceList, and whichever setup ran last is attached.
     */
    private CyveNixAdapter visitorAdapter;
    private CyveNixAdapter cyveNixAdapter;
    private PeopleAlbumAdapter peopleAlbumAdapter;

    private IPCAppContext appContext;
    private WindowController windowController;

    private View callRecordLayout;
    private TextView callRecordInfoTv;

    /*
     *数据
     */
    //云视频数量请求id
    private int eventCountRequestId;
    //云视频事件列表请求id
    private int eventListRequestId;
    //云视频某一天事件列表请求id
    private int eventListOneDayRequestId;
    //服务信息请求id
    private int serviceInfoRequestId;
    //开通服务请求id
    private int enableServiceRequestId;

    /**
     * Holds Integer.MIN_VALUE until a count result arrives; any negative value makes the info text
     * fall back to the default string.
     */
    private int cloudVideoCount;

    //请求人脸数量id
    private int faceCountRequestId;
    //人脸列表请求id
    private int faceRequestId;
    //访客数量请求id
    private int visitorCountRequestId;
    //访客历史列表请求id
    private int landeBexRequestId;
    //本地人形列表请求id
    private int peopleRequestId;
    /**
     * Id of the latest-day request for the people album; its result launches PeopleListActivity
     * rather than redrawing the card.
     */
    private int peopleLatestDayRequestId;
    /**
     * Integer.MIN_VALUE means unknown and shows the default face info text; in local mode it is
     * recomputed from today's faces, and in visitor mode it comes from requestFaceCount.
     */
    private int faceCount;
    /**
     * Starts at the int default of 0 and is set to Integer.MIN_VALUE while a count request is
     * pending, which updateVisitorNum shows as unknown.
     */
    private int visitorCount;
    private long peopleLatestTimestamp;
    private int peopleCount;


    /**
     * Failure flags read together with the request ids by the refresh(false) paths to choose
     * between the loading view and the failed view.
     */
    private boolean eventListFailed;
    private boolean serviceInfoFailed;
    private boolean landeBexFailed;
    private boolean faceListFailed;
    /**
     * Set when an event-list failure carries the lparam value handled in eventHandler; the list is
     * then shown, and the shared-device empty view uses this flag to pick its text.
     */
    private boolean notInTime;


    /*
     *可变状态
     */
    //当前选中事件timestamp
    private long selectedEventTimestamp;
    //当前卡片是否点选
    private boolean fromEventClick = false;
    //显示访客模式
    private boolean visitorMode;
    //显示人形模式
    private boolean cyveNixMode = false;
    //横向列表加载更多时为true，此时禁止横向滑动
    private boolean horizontalScrollEnabled;

    private int callRecordCountRequestId;
    private int callRecordListRequestId;
    private int callRecordCount;

    /**
     * Filled from appContext when a people result succeeds; index 0 supplies
     * getPeopleAlbumLatestTimestamp and the first five entries feed the preview grid.
     */
    private ArrayList<PeopleGalleryBean> peopleGalleryList;

    /**
     * Told when the cloud entrance is tapped on a device that does not support cloud storage.
     */
    private OnCloudStorageFirmwareListener firmwareListener;

    /**
     * Passed to each new CloudEventAdapter; it is read at adapter creation, so setting it later
     * does not affect an adapter that already exists.
     */
    private GifDecodeQueue<GifDecodeBean> gifDecodeQueue;

    public interface OnCloudStorageFirmwareListener {
        void onCloudStorageNotSupported();
    }

    /**
     * initData must run before the listener is registered, because appContext is null until then.
     * The registration lasts until unregisterEventListeners is called.
     */
    public PreviewInfoListCardLayout(Context context) {
        super(context);
        initData();
        initLayout();
        appContext.registerEventListener(eventHandler);
    }

    public PreviewInfoListCardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData();
        initLayout();
        appContext.registerEventListener(eventHandler);
    }

    /**
     * Request ids are set to Integer.MIN_VALUE so the "> 0" in-flight guards treat them as idle.
     * Ids not listed here keep Java's default of 0, which fails the same test. Counts start
     * negative so their texts show the default wording.
     */
    private void initData() {
        appContext = IPCApplication.instance.getAppContext();
        windowController = IPCApplication.instance.getAppContext().getPreviewWindowController();
        serviceInfoRequestId = enableServiceRequestId = eventListRequestId = eventListOneDayRequestId
                = Integer.MIN_VALUE;
        serviceInfoFailed = false;
        eventListFailed = false;
        cloudVideoCount = Integer.MIN_VALUE;
        faceCount = Integer.MIN_VALUE;
        callRecordCount = Integer.MIN_VALUE;
        landeBexFailed = false;
    }

    /**
     * Inflates with attachToRoot set to true, so the card views become children of this
     * LinearLayout before each init method looks them up.
     */
    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_list_info_card, this, true);
        initCyveNixViews();
        initCloudStorageViews();
        setupCallRecordViews();
        initVisitHistoryViews();
    }

    /**
     * In offline mode the card's fields are left null and no listeners are attached; every later
     * helper checks isOffline or null before touching these views.
     */
    private void initCyveNixViews() {
        if (isOffline()) {
            faceLayout = null;
            cyveNixLoadingLayout = null;
            cyveNixInfoLayout = null;
            cyveNixInfoTv = null;
            cyveNixFaceList = null;
            return;
        }
        faceLayout = findViewById(R.id.face_layout);
        cyveNixTv = findViewById(R.id.preview_face_album_tv);
        cyveNixMoreTv = findViewById(R.id.preview_face_album_more_tv);
        cyveNixSwitchIv=findViewById(R.id.preview_face_album_switch_iv);
        cyveNixLoadingLayout = findViewById(R.id.preview_face_album_loading_layout);
        cyveNixInfoLayout=findViewById(R.id.preview_face_album_info_layout);
        cyveNixInfoTv=findViewById(R.id.preview_face_album_face_info_tv);
        cyveNixFaceList = findViewById(R.id.preview_face_album_face_list);

        ViewUtils.setOnClickListener(this, cyveNixTv, cyveNixSwitchIv,cyveNixFaceList,cyveNixInfoLayout);
        ViewUtils.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry icon repeats whichever request the current mode uses: the people list
                // for today in people mode, or the face list in the current visitorMode.
                if(cyveNixMode){
                    requestPeopleList(TimeUtils.getCurrentCalendar().getTimeInMillis());
                }else{
                    requestFaceList(visitorMode);
                }
            }
        }, cyveNixLoadingLayout.findViewById(R.id.cloud_storage_list_loading_refresh_iv));
    }

    /**
     * Finds the cloud card views and wires their clicks to onClick; the retry icon inside the
     * loading layout re-requests the event list directly.
     */
    private void initCloudStorageViews() {
        if (isOffline()) {
            cloudStorageLayout = null;
            cloudStorageVideoInfoLayout = null;
            cloudStorageMoreLayout = null;
            cloudVideoListRv = null;
            cloudStorageLoadingLayout = null;
            cloudVideoInfoTv = null;
            serviceInfoTv = null;
            serviceDateInfoTv = null;
            moreSettingTv = null;
            moreSettingWithBgTv = null;
            cloudStorageTv = null;
            toAllTv = null;
            toSettingIv = null;
            return;
        }
        cloudStorageLayout = findViewById(R.id.preview_cloud_storage_layout);
        cloudStorageVideoInfoLayout = findViewById(R.id.preview_cloud_storage_video_info_layout);
        cloudStorageMoreLayout = findViewById(R.id.preview_cloud_storage_more_layout);
        cloudVideoListRv = findViewById(R.id.preview_cloud_storage_video_list_rv);
        cloudStorageLoadingLayout = findViewById(R.id.preview_cloud_storage_loading_layout);
        cloudVideoInfoTv = findViewById(R.id.preview_cloud_storage_video_info);
        serviceInfoTv = findViewById(R.id.preview_cloud_storage_service_info);
        serviceDateInfoTv = findViewById(R.id.preview_cloud_storage_service_date_info);
        moreSettingTv = findViewById(R.id.preview_cloud_storage_more_setting);
        moreSettingWithBgTv = findViewById(R.id.preview_cloud_storage_more_setting_with_bg);

        cloudStorageTv= findViewById(R.id.preview_cloud_storage_tv);
        toAllTv= findViewById(R.id.preview_cloud_storage_to_all_tv);
        toSettingIv=findViewById(R.id.preview_cloud_storage_to_setting);

        // When the brand-type string differs from the literal, 3dp margins are added between the
        // to-all text and the settings icon. The casts assume toAllTv sits in a RelativeLayout and
        // toSettingIv in a LinearLayout; changing those parents in the layout would throw
        // ClassCastException.
        if(!("examplebrand".equalsIgnoreCase(getContext().getString(R.string.brand_type_tplink)))){
            RelativeLayout.LayoutParams toAllParams=(RelativeLayout.LayoutParams)toAllTv.getLayoutParams();
            toAllParams.rightMargin=DisplayUtils.dpToPx(3,getContext());
            toAllTv.setLayoutParams(toAllParams);

            LinearLayout.LayoutParams toSetParams=(LinearLayout.LayoutParams)toSettingIv.getLayoutParams();
            toSetParams.leftMargin=DisplayUtils.dpToPx(3,getContext());
            toSettingIv.setLayoutParams(toSetParams);
        }

        ViewUtils.setOnClickListener(this, cloudStorageVideoInfoLayout, cloudStorageMoreLayout, cloudVideoListRv);
        ViewUtils.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCloudEventList();
            }
        }, cloudStorageLoadingLayout.findViewById(R.id.cloud_storage_list_loading_refresh_iv));
        // The list starts unlocked, so the footer's loading views are hidden on first bind.
        horizontalScrollEnabled = false;
    }

    private void initVisitHistoryViews() {
        if (isOffline()) {
            visitHistoryLayout = null;
            visitorNumTv = null;
            briviZaRv = null;
            visitHistoryLoadingLayout = null;
            return;
        }
        visitHistoryLayout = findViewById(R.id.preview_visit_history_layout);
        visitHistoryLoadingLayout = findViewById(R.id.preview_visit_history_loading_layout);
        visitorNumTv = findViewById(R.id.preview_visit_history_num_of_today_tv);
        briviZaRv = findViewById(R.id.preview_visit_history_visitor_face_rv);
        ViewUtils.setOnClickListener(this, findViewById(R.id.preview_visit_history_layout));
        ViewUtils.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLandeBex();
            }
        }, visitHistoryLoadingLayout.findViewById(R.id.cloud_storage_list_loading_refresh_iv));
    }


    private void setupCallRecordViews() {
        if (isOffline()) {
            callRecordLayout = null;
            callRecordInfoTv = null;
            return;
        }
        callRecordLayout = findViewById(R.id.preview_call_record_layout);
        callRecordInfoTv = findViewById(R.id.preview_call_record_info_tv);
        ViewUtils.setOnClickListener(this, callRecordLayout);
    }

    /**
     * Each call fetches and sorts the list again, so the result always reflects appContext's
     * current cache.
     */
    private boolean isCloudEventListEmpty() {
        return getCloudStorageLatestEventList() == null || getCloudStorageLatestEventList().isEmpty();
    }

    /**
     * Fetches the cached latest events for the selected window, with a negative channel id clamped
     * to 0, and sorts them in place by start time using TimeUtils.compareTimestamp. Callers treat
     * index 0 as the latest event. dispatchCloudImageEvent and onScrollIdle index this list by
     * adapter position, which depends on the adapter having been built from the same sorted list.
     */
    private ArrayList<CloudStorageEvent> getCloudStorageLatestEventList() {
        ArrayList<CloudStorageEvent> cloudStorageEventList = appContext.cloudStorageGetLatestEventList(getCurrentDeviceBean().getCloudDeviceID(), windowController.getChannelId(getSelectedWindowIndex()) < 0 ? 0 : windowController.getChannelId(getSelectedWindowIndex()));
        Collections.sort(cloudStorageEventList, new Comparator<CloudStorageEvent>() {
            @Override
            public int compare(CloudStorageEvent o1, CloudStorageEvent o2) {
                return TimeUtils.compareTimestamp(o1.getStartTimeStamp(), o2.getStartTimeStamp());
            }
        });
        return cloudStorageEventList;
    }

    /**
     * Uses the same clamping as the event list, where a negative channel becomes channel 0, so
     * both queries hit the same cloud service entry.
     */
    private CloudStorageServiceInfo getCurServiceInfo() {
        int selectedWindow = windowController.getSelectedWindow();
        int channelId = windowController.getChannelId(selectedWindow);
        return appContext.cloudStorageGetCurServiceInfo(getCurrentDeviceBean().getCloudDeviceID(), channelId < 0 ? 0 : channelId);
    }

    /**
     * Returns 0 both for a null list and for an empty list.
     */
    private int getVisitorNumOfHistory() {
        ArrayList<FollowedPersonBean> visitorList = appContext.cloudGetLatestVisitorList();
        if (visitorList != null && !visitorList.isEmpty()) {
            return visitorList.size();
        }
        return 0;
    }

    /**
     * Takes the first entry as the latest visit and falls back to the current time when there is
     * no history.
     */
    public long getLatestVisitHistoryTimestamp() {
        ArrayList<FollowedPersonBean> visitorList = appContext.cloudGetLatestVisitorList();
        if (visitorList != null && !visitorList.isEmpty()) {
            return visitorList.get(0).getStartTimeStamp();
        }
        return TimeUtils.getCurrentCalendar().getTimeInMillis();
    }

    public long getPeopleAlbumLatestTimestamp() {
        if (peopleGalleryList != null && !peopleGalleryList.isEmpty()) {
            return peopleGalleryList.get(0).getLatestTime();
        }
        return TimeUtils.getCurrentCalendar().getTimeInMillis();
    }

    /**
     * In visitor mode the current time is always returned; otherwise the first entry of the local
     * face list, which is ordered by start timestamp, is used, with the current time as the
     * fallback.
     */
    public long getCyveNixLatestTimestamp() {
        if (visitorMode) {
            return TimeUtils.getCurrentCalendar().getTimeInMillis();
        }
        ArrayList<FollowedPersonBean> cyveNixLatestList = appContext.devGetAllFaceListOrderedByStartTimestamp(windowController.getDeviceId(getSelectedWindowIndex()), listType);

        if (cyveNixLatestList != null && !cyveNixLatestList.isEmpty()) {
            return cyveNixLatestList.get(0).getStartTimeStamp();
        }
        return TimeUtils.getCurrentCalendar().getTimeInMillis();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_call_record_layout:
                requestCallRecordList();
                break;
            case R.id.preview_cloud_storage_banner:
                handleCloudServiceEntrance();
                break;
            case R.id.preview_cloud_storage_goto_on_trial_text:
                handleCloudServiceEntrance();
                break;
            case R.id.preview_cloud_storage_more_layout:
                openCloudServicePage();
                break;
            case R.id.preview_cloud_storage_more_setting_with_bg:
                // Case 2 with more than 7 remaining days, or -1, enables the service in place,
                // matching the "to open" text that updateServiceInfoViews shows for that case.
                // Every other combination opens the service page.
                if (getCurServiceInfo() != null && getCurServiceInfo().getState() == 2
                        && (getCurServiceInfo().getRemainDay() > 7 || getCurServiceInfo().getRemainDay() == -1)) {
                    requestEnableService();
                    break;
                }
                openCloudServicePage();
                break;
            case R.id.preview_cloud_storage_video_info_layout:
                if (TextUtils.equals(cloudStorageTv.getText(), getResources().getString(R.string.cloud_storage))) {
                    handleCloudServiceEntrance();
                    break;
                }
                //文案不是云存储时，按点击云视频列表处理
            case R.id.preview_cloud_storage_video_list_rv:
                // Passing true shows a blocking loading dialog while the latest event's day is
                // fetched; the handler then opens playback at that event.
                requestLatestEventDay(true);
                break;
            case R.id.preview_face_album_face_list:
            case R.id.preview_face_album_info_layout:
                // People mode must first learn the latest day that has people, so it requests that
                // and launches later. Face mode opens playback straight away, with mode 2 for
                // visitors and mode 1 for local faces.
                if (cyveNixMode) {
                    requestPeopleLatestDay();
                    break;
                }
                openCyveNixPlayback(getCyveNixLatestTimestamp(), false, visitorMode ? 2 : 1);
                break;
            case R.id.preview_face_album_switch_iv:
            case R.id.preview_face_album_tv:
                // Switching needs the people album plus at least one face album kind; otherwise a
                // tap on the title or the switch icon does nothing.
                if (isSupportPeopleAlbum() && (isSupportCloudCyveNix() || isSupportCyveNix())) {
                    switchAlbumMode();
                }
                break;
            case R.id.preview_visit_history_layout:
                // Visit history always opens playback in mode 0 at the current time.
                openCyveNixPlayback(TimeUtils.getCurrentCalendar().getTimeInMillis(), false, 0);
                break;
            default:
                break;
        }
    }

    private boolean isOffline() {
        return DisplayUtils.isOfflineMode(getContext());
    }

    /**
     * The card is hidden if the user is not logged in, the device is shared, listType is not 0,
     * the device sub-type is not 4, or the service state is 0, 3 or 5. Callers refresh visit
     * history only when this returns true. The service info is read first, so it must be
     * available.
     */
    private boolean updateVisitHistoryVisibility() {
        int serviceState = getCurServiceInfo().getState();
        if (!IPCApplication.instance.getAppContext().appIsLogin()
                || windowController.isOtherDevice(getSelectedWindowIndex())
                || listType != 0
                || getCurrentDeviceBean().getSubType() != 4
                || serviceState == 0 || serviceState == 3 || serviceState == 5) {
            ViewUtils.setVisibility(GONE, visitHistoryLayout);
            return false;
        }

        ViewUtils.setVisibility(VISIBLE, visitHistoryLayout);
        return true;
    }

    /**
     * Analytics are recorded only when statistics are enabled and the host is a BaseActivity.
     */
    private void recordCloudEntranceScroll() {
        BaseActivity activity = getHostActivity(this);
        if (!StatisticsManager.getInstance().isEnabled() || activity == null) {
            return;
        }
        DataRecordUtils.recordOperation(IPCApplication.instance.getString(R.string.operands_cloud_entrance),
                IPCApplication.instance.getString(R.string.action_scroll_horizontal), StatisticsManager.getInstance().getUsername(), activity, new HashMap<String, String>());

    }

    private void recordCloudListScroll() {
        BaseActivity activity = getHostActivity(this);
        if (!StatisticsManager.getInstance().isEnabled() || activity == null) {
            return;
        }
        DataRecordUtils.recordOperation(IPCApplication.instance.getString(R.string.operands_cloud_storage_list),
                IPCApplication.instance.getString(R.string.action_scroll_horizontal), StatisticsManager.getInstance().getUsername(), activity, new HashMap<String, String>());
    }

    /**
     * Looked up again on every call rather than cached, so each request targets whatever window is
     * selected at that moment.
     */
    private DeviceBean getCurrentDeviceBean() {
        return appContext.devGetDeviceBeanById(windowController.getDeviceId(getSelectedWindowIndex()), listType, windowController.getChannelId(getSelectedWindowIndex()));
    }

    private int getSelectedWindowIndex() {
        return windowController.getSelectedWindow();
    }

    /**
     * Only a context that is itself a BaseActivity counts. A wrapped context yields null, and then
     * toasts, loading dialogs and analytics are skipped.
     */
    private BaseActivity getHostActivity(View v) {
        Context hostActivity = v.getContext();
        if (hostActivity instanceof BaseActivity) {
            return (BaseActivity) hostActivity;
        }
        return null;
    }


    /**
     * Every branch clears its stored id to Integer.MIN_VALUE before acting, so a request started
     * during handling is not blocked by the in-flight guard. param0 of 0 is treated as success,
     * and on failure param1 goes to getErrorMessage. Events that match no request id are treated
     * as image download results.
     */
    private IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // The one-day list result always dismisses the loading dialog and unlocks horizontal
            // scrolling. On success it opens playback at selectedEventTimestamp, which was set
            // either by the latest-day path or by an event click.
            if (eventListOneDayRequestId == event.id) {
                dismissLoading();
                eventListOneDayRequestId = Integer.MIN_VALUE;
                unlockCloudListScroll();
                if (event.param0 == 0) {
                    openSytaTo(selectedEventTimestamp, fromEventClick);
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            } else if (eventListRequestId == event.id) {
                eventListRequestId = Integer.MIN_VALUE;
                if (event.param0 != 0) {
                    // This lparam value does not count as a failure: the list is shown with
                    // notInTime set, so the empty view can explain it instead of showing the retry
                    // state.
                    if (event.lparam == -82423) {
                        notInTime = true;
                        eventListFailed = false;
                        showCloudList();
                    } else {
                        notInTime = false;
                        eventListFailed = true;
                        showCloudLoadFailed();
                        showToast(appContext.getErrorMessage(event.param1));
                    }
                } else {
                    notInTime = false;
                    eventListFailed = false;
                    showCloudList();
                }
                // With the flags updated, a non-refresh redraw chooses between the list, loading
                // and failed views.
                if (!isOffline()) {
                    refreshCloudStorage(false);
                }
            } else if (serviceInfoRequestId == event.id) {
                serviceInfoRequestId = Integer.MIN_VALUE;
                if (event.param0 != 0) {
                    serviceInfoFailed = true;
                    showToast(appContext.getErrorMessage(event.param1));
                } else {
                    serviceInfoFailed = false;
                    // Once service info arrives, a full cloud refresh starts the count and list
                    // requests. The visit history and visitor-mode face cards are reloaded, the
                    // cards are reordered, and a host PreviewActivity is asked to refresh again
                    // after 30 * 1000 = 30000 ms.
                    if (!isOffline()) {
                        refreshCloudStorage(true);
                        if (updateVisitHistoryVisibility()) {
                            refreshVisitHistory(true);
                        }
                        if (isCloudCyveNixEnabled() && visitorMode) {
                            showCyveNix(true, true);
                        }
                    }
                    updateCardOrder();
                    BaseActivity activity = getHostActivity(PreviewInfoListCardLayout.this);
                    if (activity instanceof PreviewActivity) {
                        ((PreviewActivity) activity).scheduleRefresh(30 * 1000);
                    }
                }
            } else if (event.id == enableServiceRequestId) {
                enableServiceRequestId = Integer.MIN_VALUE;
                dismissLoading();
                if (event.param0 == 0) {
                    // Enabling succeeded, so service info is fetched again, which leads back into
                    // the refresh chain above.
                    requestServiceInfo();
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            } else if (event.id == eventCountRequestId) {
                eventCountRequestId = Integer.MIN_VALUE;
                if (event.param0 == 0) {
                    // This result carries the count in param1, whereas the face, visitor and call
                    // record counts arrive in lparam.
                    cloudVideoCount = event.param1;
                    ViewUtils.setText(cloudVideoInfoTv, getContext().getString(R.string.preview_cloud_storage_video_info, cloudVideoCount));
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                    ViewUtils.setText(cloudVideoInfoTv, getContext().getString(R.string.preview_cloud_storage_video_info_default));
                }
            } else if (faceRequestId == event.id) {
                faceRequestId = Integer.MIN_VALUE;
                // In local mode the count is derived from the returned list by counting today's
                // faces; in visitor mode faceCount is left to the separate count request.
                if (event.param0 == 0) {
                    showFaceList();
                    faceListFailed = false;
                    if (!visitorMode) {
                        faceCount =
                                countTodayFaces(appContext.devGetAllFaceListOrderedByStartTimestamp(windowController.getDeviceId(getSelectedWindowIndex()), listType));
                    }
                } else {
                    faceListFailed = true;
                    showFaceLoadFailed();
                    showToast(appContext.getErrorMessage(event.param1));
                }
                // The card is redrawn only while face mode is active, so a late face result cannot
                // overwrite a people album the user has switched to.
                if (!isOffline() && !cyveNixMode) {
                    refreshCyveNix(false);
                }
            } else if (faceCountRequestId == event.id) {
                faceCountRequestId = Integer.MIN_VALUE;
                if (event.param0 == 0) {
                    faceCount = (int) event.lparam;
                } else {
                    // A failed count resets to Integer.MIN_VALUE, so the info text falls back to
                    // the default wording instead of showing a stale number.
                    faceCount = Integer.MIN_VALUE;
                }
                if (!isOffline() && !cyveNixMode) {
                    refreshCyveNix(false);
                }
            } else if (event.id == callRecordCountRequestId) {
                callRecordCountRequestId = Integer.MIN_VALUE;
                if (event.param0 == 0) {
                    callRecordCount = (int) event.lparam;
                    ViewUtils.setText(callRecordInfoTv, getContext().getString(R.string.door_bell_call_record_info, callRecordCount));
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                    ViewUtils.setText(callRecordInfoTv, getContext().getString(R.string.door_bell_call_record_info_default));
                }
            } else if (callRecordListRequestId == event.id) {
                dismissLoading();
                callRecordListRequestId = Integer.MIN_VALUE;
                if (event.param0 == 0) {
                    // A successful list fetch opens the call record page for the selected device
                    // and channel; the fetched data is not used here.
                    CallRecordListActivity.start(getHostActivity(PreviewInfoListCardLayout.this), getCurrentDeviceBean().getDeviceID(), windowController.getChannelId(getSelectedWindowIndex()));
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            } else if (landeBexRequestId == event.id) {
                landeBexRequestId = Integer.MIN_VALUE;
                if (event.param0 != 0) {
                    landeBexFailed = true;
                    showVisitorLoadFailed();
                    showToast(appContext.getErrorMessage(event.param1));
                } else {
                    landeBexFailed = false;
                    showVisitorList();
                }
                if (!isOffline()) {
                    // The visit history card is redrawn only if it is still allowed to be visible.
                    if (updateVisitHistoryVisibility()) {
                        refreshVisitHistory(false);
                    }
                }
            } else if (event.id == visitorCountRequestId) {
                visitorCountRequestId = Integer.MIN_VALUE;
                if (event.param0 == 0) {
                    visitorCount = (int) event.lparam;
                    updateVisitorNum();
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                    ViewUtils.setText(visitorNumTv, getContext().getString(R.string.visitor_num_of_today_unknow));
                }
            } else if (peopleRequestId == event.id) {
                peopleRequestId = Integer.MIN_VALUE;
                if (event.param0 == 0) {
                    showFaceList();
                    faceListFailed = false;
                    // The count shown on the card is the size of this cached list, so it always
                    // matches what setupPeopleAlbum can show.
                    peopleGalleryList = appContext.devGetPeopleGalleryPeopleList(windowController.getDeviceId(getSelectedWindowIndex()), windowController.getChannelId(getSelectedWindowIndex()), listType);
                    peopleCount = peopleGalleryList.size();
                } else {
                    faceListFailed = true;
                    showFaceLoadFailed();
                    showToast(appContext.getErrorMessage(event.param1));
                }
                if (!isOffline()) {
                    refreshPeopleAlbum(false);
                }
            } else if (peopleLatestDayRequestId == event.id) {
                dismissLoading();
                peopleLatestDayRequestId = Integer.MIN_VALUE;
                if (event.param0 == 0) {
                    // A positive param1 means the buffer holds a date string, which is parsed with
                    // the resource format; otherwise the current time is used. On success the
                    // people list page always opens at that day.
                    if (event.param1 > 0) {
                        String latestDate = new String(event.buffer);
                        SimpleDateFormat simpleDateFormat = TimeUtils.getDateFormat(getContext().getString(R.string.people_album_latest_date_format));
                        peopleLatestTimestamp = DisplayUtils.parseDate(simpleDateFormat, latestDate);
                    } else {
                        peopleLatestTimestamp = TimeUtils.getCurrentCalendar().getTimeInMillis();
                    }
                    PeopleListActivity.start(getHostActivity(PreviewInfoListCardLayout.this), windowController.getDeviceId(getSelectedWindowIndex()), windowController.getChannelId(getSelectedWindowIndex()), listType, peopleLatestTimestamp);
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            } else {
                // Image events go to whichever album adapter is active. cyveNixMode selects the
                // people grid, and otherwise the face grid is used.
                if (cyveNixFaceList != null && (cyveNixAdapter != null || peopleAlbumAdapter != null)) {
                    if (cyveNixMode) {
                        dispatchPeopleImageEvent(cyveNixFaceList, event);
                    } else {
                        dispatchFaceImageEvent(cyveNixFaceList, cyveNixAdapter, event);
                    }
                }
                if (briviZaRv != null) {
                    if (visitorAdapter != null) {
                        dispatchFaceImageEvent(briviZaRv, visitorAdapter, event);
                    }
                }
            }
        }
    };

    /**
     * Footer for the horizontal list whose loading views show only while horizontalScrollEnabled
     * is true. The lock and unlock methods notify the last item so the footer binds again.
     */
    private ViewHolderFactory cloudFooterHelper = new ViewHolderFactory() {
        @Override
        public RecyclerView.ViewHolder createViewHolder(final ViewGroup parent) {
            return new ViewHolderFactory.FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_preview_cloud_storage_footer, parent, false));
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder) {
            ViewUtils.setVisibility(horizontalScrollEnabled ? VISIBLE : GONE, holder.itemView.findViewById(R.id.preview_horizontal_cloud_list_loading_layout), holder.itemView.findViewById(R.id.preview_horizontal_cloud_list_loading_view));
        }
    };

    /**
     * Devices without cloud storage support go to the firmware listener, if one is set, instead of
     * opening the service page.
     */
    private void handleCloudServiceEntrance() {
        if (!windowController.isDeviceSupportCloudStorage(getSelectedWindowIndex())) {
            if (firmwareListener != null) {
                firmwareListener.onCloudStorageNotSupported();
            }
            return;
        }
        openCloudServicePage();
    }

    /**
     * Only applies to the horizontal A/B layout. The footer is assumed to be the adapter's last
     * item, and scrolling is blocked until unlockCloudListScroll runs.
     */
    private void lockCloudListScroll() {
        if (!CloudStorageABTestManager.Companion.useHorizontalList()) {
            return;
        }
        horizontalScrollEnabled = true;
        if (cloudEventAdapter != null) {
            cloudEventAdapter.notifyItemChanged(cloudEventAdapter.getItemCount() - 1);
        }
        if (cloudVideoListRv != null) {
            cloudVideoListRv.setCanScrollHorizontal(false);
        }
    }

    /**
     * A positive return is the request id. Zero or a negative return is itself the error code
     * passed to getErrorMessage, and it puts the card into the failed state at once.
     */
    private void requestServiceInfo() {
        serviceInfoRequestId = appContext.cloudStorageReqGetServiceInfo(getCurrentDeviceBean().getCloudDeviceID(),
                windowController.getChannelId(getSelectedWindowIndex()) < 0 ? 0 : windowController.getChannelId(getSelectedWindowIndex()));
        if (serviceInfoRequestId > 0) {
            showCloudLoading();
            serviceInfoFailed = false;
        } else {
            showToast(appContext.getErrorMessage(serviceInfoRequestId));
            serviceInfoRequestId = Integer.MIN_VALUE;
            showCloudLoadFailed();
            serviceInfoFailed = true;
        }
    }

    /**
     * true asks for cloud visitor history and false for the local face list. A request already in
     * flight makes the call a no-op, which is why callers reset faceRequestId to force a new one.
     */
    public void requestFaceList(boolean show) {
        if (faceRequestId > 0) {
            return;
        }
        if (show) {
            faceRequestId = appContext.cloudReqGetVisitorListFromHistory(getCurrentDeviceBean().getCloudDeviceID(), windowController.getChannelId(getSelectedWindowIndex()), false);
        } else {
            faceRequestId = appContext.devReqGetAllFaceList(windowController.getDeviceId(getSelectedWindowIndex()), listType);
        }
        if (faceRequestId > 0) {
            showFaceLoading();
        } else {
            showFaceLoadFailed();
            showToast(appContext.getErrorMessage(faceRequestId));
        }
    }

    /**
     * With refresh=true both ids are cleared so the list and count requests cannot be skipped as
     * in flight. With refresh=false only the views are redrawn, and the grid is rebuilt only once
     * the loading layout is gone.
     */
    public void refreshVisitHistory(boolean refresh) {
        if (refresh) {
            landeBexFailed = false;
            landeBexRequestId = Integer.MIN_VALUE;
            requestLandeBex();
            visitorCountRequestId = Integer.MIN_VALUE;
            requestVisitorCount();
        } else {
            if (landeBexRequestId > 0 || landeBexFailed) {
                ViewUtils.setVisibility(GONE, briviZaRv);
                ViewUtils.setVisibility(VISIBLE, visitHistoryLoadingLayout);
                if (landeBexRequestId > 0) {
                    showVisitorLoading();
                } else {
                    showVisitorLoadFailed();
                }
            }
        }
        updateVisitorNum();
        if (visitHistoryLoadingLayout != null && visitHistoryLoadingLayout.getVisibility() == GONE && !refresh) {
            setupVisitorList();
        }
    }

    /**
     * A negative channel is clamped to 0 as in the other cloud calls; the result is handled by the
     * enableServiceRequestId branch of eventHandler.
     */
    private void requestEnableService() {
        int channelId = windowController.getChannelId(getSelectedWindowIndex());
        this.enableServiceRequestId = appContext.cloudStorageReqEnableService(getCurrentDeviceBean().getCloudDeviceID(), channelId < 0 ? 0 : channelId, getCurServiceInfo().getServiceID(), true, 0);
        if (this.enableServiceRequestId > 0) showLoading("");
        else showToast(appContext.getErrorMessage(this.enableServiceRequestId));
    }

    /**
     * Each card has three views, loading, failed and list, driven by a shared loading layout whose
     * progress bar and fail layout are toggled in opposite directions.
     */
    private void showCloudLoadFailed() {
        if (!isOffline()) {
            ViewUtils.setVisibility(VISIBLE, cloudStorageLoadingLayout, cloudStorageLoadingLayout.findViewById(R.id.cloud_storage_list_loading_fail_layout));
            ViewUtils.setVisibility(GONE, cloudVideoListRv, cloudStorageLoadingLayout.findViewById(R.id.cloud_storage_list_loading_progress_bar));
        }
    }

    private void showCloudList() {
        if (!isOffline()) {
            ViewUtils.setVisibility(GONE, cloudStorageLoadingLayout);
            ViewUtils.setVisibility(VISIBLE, cloudVideoListRv);
        }
    }

    private void showCloudLoading() {
        if (!isOffline()) {
            ViewUtils.setVisibility(VISIBLE, cloudStorageLoadingLayout, cloudStorageLoadingLayout.findViewById(R.id.cloud_storage_list_loading_progress_bar));
            ViewUtils.setVisibility(GONE, cloudVideoListRv, cloudStorageLoadingLayout.findViewById(R.id.cloud_storage_list_loading_fail_layout));
        }
    }

    /**
     * Same three-state scheme for the album card; face mode and people mode both use it because
     * they share cyveNixFaceList.
     */
    private void showFaceLoadFailed() {
        if (!isOffline()) {
            ViewUtils.setVisibility(VISIBLE, cyveNixLoadingLayout, cyveNixLoadingLayout.findViewById(R.id.cloud_storage_list_loading_fail_layout));
            ViewUtils.setVisibility(GONE, cyveNixFaceList, cyveNixLoadingLayout.findViewById(R.id.cloud_storage_list_loading_progress_bar));
        }
    }

    private void showFaceList() {
        if (!isOffline()) {
            ViewUtils.setVisibility(GONE, cyveNixLoadingLayout);
            ViewUtils.setVisibility(VISIBLE, cyveNixFaceList);
        }
    }

    private void showFaceLoading() {
        if (!isOffline()) {
            ViewUtils.setVisibility(VISIBLE, cyveNixLoadingLayout, cyveNixLoadingLayout.findViewById(R.id.cloud_storage_list_loading_progress_bar));
            ViewUtils.setVisibility(GONE, cyveNixFaceList, cyveNixLoadingLayout.findViewById(R.id.cloud_storage_list_loading_fail_layout));
        }
    }

    /**
     * Same three-state scheme for the visit history card.
     */
    private void showVisitorLoadFailed() {
        if (!isOffline()) {
            ViewUtils.setVisibility(VISIBLE, visitHistoryLoadingLayout, visitHistoryLoadingLayout.findViewById(R.id.cloud_storage_list_loading_fail_layout));
            ViewUtils.setVisibility(GONE, briviZaRv, visitHistoryLoadingLayout.findViewById(R.id.cloud_storage_list_loading_progress_bar));
        }
    }

    private void showVisitorList() {
        if (!isOffline()) {
            ViewUtils.setVisibility(GONE, visitHistoryLoadingLayout);
            ViewUtils.setVisibility(VISIBLE, briviZaRv);
        }
    }

    private void showVisitorLoading() {
        if (!isOffline()) {
            ViewUtils.setVisibility(VISIBLE, visitHistoryLoadingLayout, visitHistoryLoadingLayout.findViewById(R.id.cloud_storage_list_loading_progress_bar));
            ViewUtils.setVisibility(GONE, briviZaRv, visitHistoryLoadingLayout.findViewById(R.id.cloud_storage_list_loading_fail_layout));
        }
    }

    /**
     * Returns early with no changes when there is no service info. In states 5 and 0, or state 3
     * with no events, the title switches to the cloud storage text, which onClick checks to send a
     * tap to the service entrance instead of playback.
     */
    private void updateServiceInfoViews() {
        CloudStorageServiceInfo serviceInfo = getCurServiceInfo();
        if (serviceInfo == null) {
            return;
        }
        int state = serviceInfo.getState();
        boolean shouldUseAlbumEntrance = state == 5
                || (state == 3 && isCloudEventListEmpty())
                || state == 0;
        cloudStorageTv.setText(shouldUseAlbumEntrance ? R.string.cloud_storage : R.string.cloud_records);
        ViewUtils.setVisibility(shouldUseAlbumEntrance ? GONE : VISIBLE, cloudStorageMoreLayout);
        // The info block is stacked vertically only in state 3 with events. Passing true makes
        // updateInfoLayoutRules move the visit history layout.
        updateInfoLayoutRules(!isCloudEventListEmpty() && state == 3, true);
        ViewUtils.setVisibility(VISIBLE, cloudStorageVideoInfoLayout, serviceDateInfoTv);
        setCloudInfoSuffix("");
        ViewUtils.setText(serviceInfoTv, getContext().getString(R.string.preview_cloud_storage_product_name, serviceInfo.getFileDuration()));
        // An end timestamp of -1 hides the expiry date; any other value is formatted with the
        // resource date pattern.
        if (serviceInfo.getServiceEndTimeStamp() == -1L) {
            serviceDateInfoTv.setVisibility(GONE);
        } else {
            SimpleDateFormat simpleDateFormat = TimeUtils.getDateFormat(getContext().getString(R.string.preview_cloud_storage_expire_date_format));
            String expireEndDate = DisplayUtils.formatDate(simpleDateFormat, serviceInfo.getServiceEndTimeStamp());
            setServiceDateInfo(getContext().getString(R.string.preview_cloud_storage_expire_info_suffix, expireEndDate), R.color.black_40);
        }

        switch (state) {
            case 1:
                // State 1 with -1 or more than 7 remaining days shows the settings icon and a
                // plain label chosen by origin: 0, 2 or any other value. With 5 remaining days it
                // shows a countdown suffix built with 5 and a filled renew button.
                setToSettingVisible(serviceInfo.getRemainDay() == -1L || serviceInfo.getRemainDay() > 7);
                if (serviceInfo.getRemainDay() == -1 || serviceInfo.getRemainDay() > 7) {
                    setServiceInfo(getContext().getString(R.string.preview_cloud_storage_product_name, serviceInfo.getFileDuration()), R.color.black_80);
                    int originRes;
                    switch (serviceInfo.getOrigin()) {
                        case 0:
                            originRes = R.string.preview_cloud_storage_in_the_trial;
                            break;
                        case 2:
                            originRes = R.string.preview_cloud_storage_in_free_use;
                            break;
                        default:
                            originRes = R.string.preview_cloud_storage_in_normal_use;
                            break;
                    }
                    setMoreSetting(getContext().getString(originRes), R.color.black_40, null);
                } else {
                    ViewUtils.setText(serviceInfoTv, getContext().getString(R.string.preview_cloud_storage_service));
                    setCloudInfoSuffix(String.format(getContext().getString(R.string.preview_cloud_storage_remind_n_days), serviceInfo.getRemainDay()));
                    setMoreSetting(getContext().getString(R.string.preview_cloud_storage_goto_renew), R.color.white, DisplayUtils.createRoundRectDrawable(DisplayUtils.dpToPx(14, getContext()), serviceInfo.getRemainDay() <= 7 ? getResources().getColor(R.color.preview_cloud_storage_warning) : getResources().getColor(R.color.theme_highlight_on_bright_bg)));
                }
                break;
            // With 30 or -1 remaining days the button reads "to open" and is wired to onClick,
            // which then calls requestEnableService. With 3 days it shows the 3-day countdown and
            // a renew button in the warning colour.
            case 2:
                ViewUtils.setText(serviceInfoTv, getContext().getString(R.string.preview_cloud_storage_service));
                setCloudInfoSuffix(serviceInfo.getRemainDay() <= 7 && serviceInfo.getRemainDay() != -1 ? String.format(getContext().getString(R.string.preview_cloud_storage_remind_n_days), serviceInfo.getRemainDay()) : getContext().getString(R.string.preview_cloud_storage_service_disable));
                String openText = getContext().getString(serviceInfo.getRemainDay() > 7 || serviceInfo.getRemainDay() == -1 ? R.string.preview_cloud_storage_to_open : R.string.preview_cloud_storage_goto_renew);
                setMoreSetting(openText, R.color.white, DisplayUtils.createRoundRectDrawable(DisplayUtils.dpToPx(14, getContext()), serviceInfo.getRemainDay() <= 7 && serviceInfo.getRemainDay() != -1 ? getResources().getColor(R.color.preview_cloud_storage_warning) : getResources().getColor(R.color.theme_highlight_on_bright_bg)));
                setToSettingVisible(false);
                if (serviceInfo.getRemainDay() > 7 || serviceInfo.getRemainDay() == -1) {
                    ViewUtils.setOnClickListener(this, moreSettingWithBgTv);
                }
                break;
            // This state always shows the renew button in the warning colour, and the date line is
            // replaced by the no-more-uploads text.
            case 3:
                setToSettingVisible(false);
                ViewUtils.setText(serviceInfoTv, getContext().getString(R.string.preview_cloud_storage_service));
                setCloudInfoSuffix(getContext().getString(R.string.preview_cloud_storage_service_expire));
                setMoreSetting(getContext().getString(R.string.preview_cloud_storage_goto_renew), R.color.white, DisplayUtils.createRoundRectDrawable(DisplayUtils.dpToPx(14, getContext()), getResources().getColor(R.color.preview_cloud_storage_warning)));
                setServiceDateInfo(getContext().getString(R.string.preview_cloud_storage_will_not_upload_any_more), R.color.black_40);
                break;
            default:
                break;
        }
    }

    /**
     * Picks the latest cached event's start time, or the current time when the list is empty.
     * Clearing fromEventClick marks the later playback launch as not coming from an item tap.
     */
    private void requestLatestEventDay(boolean showLoading) {
        ArrayList<CloudStorageEvent> cloudStorageEventList = getCloudStorageLatestEventList();
        if (cloudStorageEventList != null && !cloudStorageEventList.isEmpty()) {
            selectedEventTimestamp = cloudStorageEventList.get(0).getStartTimeStamp();
        } else {
            selectedEventTimestamp = TimeUtils.getCurrentCalendar().getTimeInMillis();
        }
        fromEventClick = false;
        requestEventListOneDay(showLoading, selectedEventTimestamp);
    }

    /**
     * Examples: a negative visitorCount shows the unknown text; 0 with no history shows the empty
     * text; 0 with 3 history entries still shows the formatted count of 0.
     */
    private void updateVisitorNum() {
        if (visitorCount >= 0) {
            if (getVisitorNumOfHistory() <= 0 && visitorCount == 0) {
                ViewUtils.setText(visitorNumTv, getContext().getString(R.string.preview_visitor_empty));
            } else {
                ViewUtils.setText(visitorNumTv, getContext().getString(R.string.visitor_num_of_today_formatter, visitorCount));
            }
        } else {
            ViewUtils.setText(visitorNumTv, getContext().getString(R.string.visitor_num_of_today_unknow));
        }
    }

    /**
     * The default layout is a vertical grid with vertical scrolling turned off, so the page
     * scrolls it as a whole. The A/B layout is a horizontal grid with its own span count.
     */
    private GridLayoutManager getGridLayoutManager() {
        boolean useTestLayout = CloudStorageABTestManager.Companion.useHorizontalList();
        if (!useTestLayout) {
            return new GridLayoutManager(getContext(), getResources().getInteger(R.integer.preview_cloud_storage_list_grid_span_num)) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        } else {
            return new GridLayoutManager(getContext(), getResources().getInteger(R.integer.preview_cloud_storage_list_grid_span_num_test), LinearLayoutManager.HORIZONTAL, false);
        }
    }

    private void openCloudServicePage() {
        long deviceId = windowController.getDeviceId(windowController.getSelectedWindow());
        int channelId = windowController.getChannelId(windowController.getSelectedWindow());
        getCurServiceInfo();
        CloudServiceActivity.start(getHostActivity(PreviewInfoListCardLayout.this), deviceId, channelId, false);
    }

    /**
     * For the user's own device in service state 0 or 5 no request is sent. The list is built at
     * once from the cache, and its empty view then shows the state banner.
     */
    public void requestCloudEventList() {
        if (eventListRequestId > 0) {
            return;
        }
        CloudStorageServiceInfo serviceInfo = getCurServiceInfo();
        if (!windowController.isOtherDevice(getSelectedWindowIndex()) && (serviceInfo.getState() == 0 || serviceInfo.getState() == 5)) {
            showCloudList();
            eventListRequestId = Integer.MIN_VALUE;
            eventListFailed = false;
            setupCloudEventList();
            return;
        }

        eventListRequestId = appContext.cloudStorageReqGetEventList(getCurrentDeviceBean().getCloudDeviceID(),
                windowController.getChannelId(getSelectedWindowIndex()) < 0 ? 0 : windowController.getChannelId(getSelectedWindowIndex()), true);
        if (eventListRequestId > 0) {
            eventListFailed = false;
            showCloudLoading();
        } else {
            eventListFailed = true;
            showCloudLoadFailed();
            showToast(appContext.getErrorMessage(eventListRequestId));
            eventListRequestId = Integer.MIN_VALUE;
        }
    }

    /**
     * Skips the request in the same states as the event list and asks for today's count, formatted
     * with the resource date pattern. The result is handled by the eventCountRequestId branch.
     */
    public void requestEventCount() {
        if (eventCountRequestId > 0) {
            return;
        }
        CloudStorageServiceInfo serviceInfo = getCurServiceInfo();
        if (!windowController.isOtherDevice(getSelectedWindowIndex()) && (serviceInfo.getState() == 0 || serviceInfo.getState() == 5)) {
            showCloudList();
            eventCountRequestId = Integer.MIN_VALUE;
            setupCloudEventList();
            return;
        }
        SimpleDateFormat simpleDateFormat = TimeUtils.getDateFormat(getContext().getString(R.string.cloud_storage_get_event_count_of_date_format));
        String date = simpleDateFormat.format(TimeUtils.getCurrentCalendar().getTime());

        eventCountRequestId = appContext.cloudStorageReqGetEventCountOfDate(getCurrentDeviceBean().getCloudDeviceID(),
                windowController.getChannelId(getSelectedWindowIndex()) < 0 ? 0 : windowController.getChannelId(getSelectedWindowIndex()), date);
        if (eventCountRequestId <= 0) {
            showToast(appContext.getErrorMessage(eventCountRequestId));
        }
    }

    /**
     * Requires service state 1 or 2, cloud face support, and cloud face detection turned on for
     * the device.
     */
    public boolean isCloudCyveNixEnabled() {
        DeviceBean deviceBean = getCurrentDeviceBean();
        CloudStorageServiceInfo serviceInfo = appContext.cloudStorageGetCurServiceInfo(deviceBean.getCloudDeviceID(),
                windowController.getChannelId(getSelectedWindowIndex()) < 0 ? 0 : windowController.getChannelId(getSelectedWindowIndex()));
        return (serviceInfo.getState() == 1
                || serviceInfo.getState() == 2) && isSupportCloudCyveNix() && deviceBean.isCloudPelriNixEnabled();
    }

    /**
     * The first storage entry must exist and have a status other than 0, 8 or 5; face support and
     * the device's face setting must also be on.
     */
    public boolean isLocalCyveNixEnabled() {
        DeviceBean deviceBean = getCurrentDeviceBean();
        ArrayList<DeviceStorageInfo> deviceStorageInfoList = appContext.devGetStorageInfos(deviceBean.getDeviceID(),
                listType, windowController.getChannelId(getSelectedWindowIndex()));
        return TimeUtils.isValidIndex(deviceStorageInfoList, 0)
                && deviceStorageInfoList.get(0).getStatus() != 0
                && deviceStorageInfoList.get(0).getStatus() != 8
                && deviceStorageInfoList.get(0).getStatus() != 5
                && isSupportCyveNix()
                && deviceBean.isPelriNixEnabled();
    }

    /**
     * Uses the same storage status rule as isLocalCyveNixEnabled, but checks people gallery
     * support and the people gallery setting.
     */
    public boolean isPeopleAlbumEnabled() {
        DeviceBean deviceBean = getCurrentDeviceBean();
        ArrayList<DeviceStorageInfo> deviceStorageInfoList = appContext.devGetStorageInfos(deviceBean.getDeviceID(),
                listType, windowController.getChannelId(getSelectedWindowIndex()));

        return TimeUtils.isValidIndex(deviceStorageInfoList, 0)
                && deviceStorageInfoList.get(0).getStatus() != 0
                && deviceStorageInfoList.get(0).getStatus() != 8
                && deviceStorageInfoList.get(0).getStatus() != 5
                && isSupportPeopleAlbum()
                && deviceBean.isPeopleGalleryEnabled();
    }

    /**
     * A shared device also needs playback permission for the selected window.
     */
    public boolean isSupportCloudCyveNix() {
        return getCurrentDeviceBean().isSupportCloudPelriNix()
                && listType == 0
                && (!getCurrentDeviceBean().isOthers() || windowController.isDeviceHasPlayBackPermission(getSelectedWindowIndex()));
    }

    public boolean isSupportPeopleAlbum() {
        return getCurrentDeviceBean().isSupportPeopleGallery()
                && windowController.isDeviceSupportPlayback(getSelectedWindowIndex());
    }


    public boolean isSupportCyveNix() {
        return getCurrentDeviceBean().isSupportPelriNix()
                && windowController.isDeviceSupportPlayback(getSelectedWindowIndex());
    }

    /**
     * Leaving people mode turns visitorMode on when listType is 0 and either cloud faces are
     * enabled or local faces are not. For example, with listType 0, cloud off and local on, it
     * returns to local faces.
     */
    private void switchAlbumMode() {
        if (cyveNixMode) {
            showCyveNix(listType == 0 && (isCloudCyveNixEnabled() || !isLocalCyveNixEnabled()), true);
        } else {
            refreshPeopleAlbum(true);
        }
    }

    public void requestCallRecordCount() {
        if (callRecordCountRequestId > 0) {
            return;
        }
        SimpleDateFormat simpleDateFormat = TimeUtils.getDateFormat(getContext().getString(R.string.cloud_storage_get_event_count_of_date_format));
        String date = simpleDateFormat.format(TimeUtils.getCurrentCalendar().getTime());

        // Today's date uses the same resource pattern as the cloud event count.
        callRecordCountRequestId = appContext.cloudReqGetRingHistoryCountOfDate(getCurrentDeviceBean().getCloudDeviceID(),
                windowController.getChannelId(getSelectedWindowIndex()) < 0 ? 0 : windowController.getChannelId(getSelectedWindowIndex()), date);
        if (callRecordCountRequestId <= 0) {
            showToast(appContext.getErrorMessage(callRecordCountRequestId));
        }
    }

    public void requestCallRecordList() {
        if (callRecordListRequestId > 0) {
            return;
        }
        // The two -1L arguments are passed as the time range bounds.
        callRecordListRequestId = appContext.cloudReqGetRingHistoryList(getCurrentDeviceBean().getCloudDeviceID(),
                windowController.getChannelId(getSelectedWindowIndex()) < 0 ? 0 : windowController.getChannelId(getSelectedWindowIndex()), -1L, -1L);
        if (callRecordListRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(callRecordListRequestId));
        }
    }

    public void requestFaceCount() {
        if (faceCountRequestId > 0) {
            return;
        }
        // The date is formatted as yyyyMMdd for today; false selects the face count, while
        // requestVisitorCount passes true for the same call.
        SimpleDateFormat simpleDateFormat = TimeUtils.getDateFormat("yyyyMMdd");
        String date = simpleDateFormat.format(TimeUtils.getCurrentCalendar().getTime());
        faceCountRequestId = appContext.cloudReqGetVisitorCountAtDate(getCurrentDeviceBean().getCloudDeviceID(),
                windowController.getChannelId(getSelectedWindowIndex()), date, false);
        if (faceCountRequestId <= 0) {
            showToast(appContext.getErrorMessage(faceCountRequestId));
            faceCountRequestId = Integer.MIN_VALUE;
        }
    }

    public void requestVisitorCount() {
        if (visitorCountRequestId > 0) {
            return;
        }
        // Cleared before requesting so the text reads unknown until the new count arrives.
        visitorCount = Integer.MIN_VALUE;
        SimpleDateFormat simpleDateFormat = TimeUtils.getDateFormat("yyyyMMdd");
        String date = simpleDateFormat.format(TimeUtils.getCurrentCalendar().getTime());
        visitorCountRequestId = appContext.cloudReqGetVisitorCountAtDate(getCurrentDeviceBean().getCloudDeviceID(),
                windowController.getChannelId(getSelectedWindowIndex()), date, true);
        if (visitorCountRequestId <= 0) {
            showToast(appContext.getErrorMessage(visitorCountRequestId));
            visitorCountRequestId = Integer.MIN_VALUE;
        }
    }

    public void requestLandeBex() {
        if (landeBexRequestId > 0) {
            return;
        }
        landeBexRequestId = appContext.cloudReqGetVisitorListFromHistory(getCurrentDeviceBean().getCloudDeviceID(), windowController.getChannelId(getSelectedWindowIndex()), true);
        if (landeBexRequestId > 0) {
            showVisitorLoading();
        } else {
            landeBexFailed = true;
            showVisitorLoadFailed();
            showToast(appContext.getErrorMessage(landeBexRequestId));
            landeBexRequestId = Integer.MIN_VALUE;
        }
    }

    public void requestPeopleLatestDay() {
        // The result is handled by the peopleLatestDayRequestId branch, which shows the loading
        // dialog started here and later launches the people list.
        peopleLatestDayRequestId = appContext.devReqGetPeopleGalleryLatestDay(windowController.getDeviceId(getSelectedWindowIndex()), windowController.getChannelId(getSelectedWindowIndex()), listType);
        if (peopleLatestDayRequestId > 0) showLoading("");
        else showToast(appContext.getErrorMessage(peopleLatestDayRequestId));
    }

    /**
     * refresh=true clears the failure flags. If service info is not cached yet for the user's own
     * device, it hides the card content and requests it, and the success handler later calls back
     * in with true. Otherwise it forces new count and list requests and falls through to the
     * shared drawing below. refresh=false draws from state: a pending or failed service request,
     * or a pending or failed list, stops early with the matching view.
     */
    public void refreshCloudStorage(boolean refresh) {
        CloudStorageServiceInfo serviceInfo = getCurServiceInfo();
        boolean isOtherDevice = windowController.isOtherDevice(getSelectedWindowIndex());
        if (refresh) {
            serviceInfoFailed = false;
            eventListFailed = false;
            if (isOtherDevice || serviceInfo.hasGetInfo()) {
                eventCountRequestId = Integer.MIN_VALUE;
                requestEventCount();
                eventListRequestId = Integer.MIN_VALUE;
                requestCloudEventList();

                BaseActivity activity = getHostActivity(this);
                if (activity != null) {
                    String refer = DataRecordUtils.getPageRefer(activity);
                    if (refer != null && !refer.isEmpty()) {
                        DataRecordUtils.recordPageEvent(refer + "." + IPCApplication.instance.getString(R.string.operands_cloud_entrance), getHostActivity(this), appContext.getUsername(), new HashMap<String, String>());
                    }
                }
            } else {
                ViewUtils.setVisibility(GONE, cloudVideoListRv, cloudStorageMoreLayout, cloudStorageVideoInfoLayout, cloudStorageLoadingLayout);
                requestServiceInfo();
                return;
            }

        } else {
            if (serviceInfoRequestId > 0 || serviceInfoFailed) {
                ViewUtils.setVisibility(GONE, cloudVideoListRv, cloudStorageMoreLayout, cloudStorageVideoInfoLayout, cloudStorageLoadingLayout);
                if (serviceInfoRequestId > 0) {
                    showCloudLoading();
                } else {
                    showCloudLoadFailed();
                }
                return;
            } else if (eventListRequestId > 0 || eventListFailed) {
                ViewUtils.setVisibility(GONE, cloudVideoListRv);
                ViewUtils.setVisibility(VISIBLE, cloudStorageVideoInfoLayout);
                if (eventListRequestId > 0) {
                    showCloudLoading();
                } else {
                    showCloudLoadFailed();
                }

                if (cloudVideoCount < 0) {
                    ViewUtils.setText(cloudVideoInfoTv, String.format(getContext().getString(R.string.preview_cloud_storage_video_info_default)));
                } else {
                    ViewUtils.setText(cloudVideoInfoTv, String.format(getContext().getString(R.string.preview_cloud_storage_video_info), cloudVideoCount));

                }
                if (!isOtherDevice) {
                    updateServiceInfoViews();
                } else {
                    ViewUtils.setVisibility(GONE, cloudStorageMoreLayout);
                }
                return;
            }
        }

        // The more layout and service texts are shown only for the user's own device, because
        // shared devices have no service to manage.
        ViewUtils.setVisibility(isOtherDevice ? GONE : VISIBLE, cloudStorageMoreLayout);
        if (!isOtherDevice) {
            updateServiceInfoViews();
        }

        if (cloudVideoCount < 0) {
            ViewUtils.setText(cloudVideoInfoTv, String.format(getContext().getString(R.string.preview_cloud_storage_video_info_default)));
        } else {
            ViewUtils.setText(cloudVideoInfoTv, String.format(getContext().getString(R.string.preview_cloud_storage_video_info), cloudVideoCount));

        }
        // The list is rebuilt only on a redraw after its data arrived. While loading is still
        // visible, the info layout is kept on screen above the spinner.
        if (cloudStorageLoadingLayout != null && cloudStorageLoadingLayout.getVisibility() == GONE && !refresh) {
            setupCloudEventList();
        } else if (cloudStorageLoadingLayout != null && cloudStorageLoadingLayout.getVisibility() == VISIBLE) {
            ViewUtils.setVisibility(VISIBLE, cloudStorageVideoInfoLayout);
        }
        if (updateVisitHistoryVisibility()) {
            refreshVisitHistory(refresh);
        }
    }

    public void refreshCyveNix(boolean refresh) {
        // cyveNixMode is set first because the event handler and click handlers branch on it to
        // choose between face and people behaviour.
        cyveNixMode=false;
        // A refresh resets the id guard and the failure flag so the request always goes out. Only
        // visitor mode asks for a separate count, because local mode derives faceCount from the
        // list.
        if (refresh) {
            faceListFailed = false;
            faceRequestId = Integer.MIN_VALUE;
            requestFaceList(visitorMode);
            faceCountRequestId = Integer.MIN_VALUE;
            if (visitorMode) {
                requestFaceCount();
            }
            BaseActivity activity = getHostActivity(this);
            if (activity != null) {
                String refer = DataRecordUtils.getPageRefer(activity);
                if (refer != null && !refer.isEmpty()) {
                    DataRecordUtils.recordPageEvent(refer + "." + IPCApplication.instance.getString(R.string.operands_face_album_entrance), getHostActivity(this), appContext.getUsername(), new HashMap<String, String>());
                }
            }
        } else if (faceRequestId > 0 || faceListFailed) {
            ViewUtils.setVisibility(GONE, this.cyveNixFaceList);
            ViewUtils.setVisibility(VISIBLE, cyveNixLoadingLayout);
            if (faceRequestId > 0) {
                showFaceLoading();
            } else {
                showFaceLoadFailed();
            }
        }

        // The more text reflects the cloud or local face setting, depending on which list is
        // shown.
        boolean serviceValid = visitorMode ? getCurrentDeviceBean().isCloudPelriNixEnabled() : getCurrentDeviceBean().isPelriNixEnabled();
        ViewUtils.setText(cyveNixMoreTv, serviceValid ? getContext().getString(R.string.preview_cloud_storage_all_video) : getContext().getString(R.string.common_close));
        cyveNixTv.setText(R.string.face_album);
        if (faceCount < 0) {
            ViewUtils.setText(cyveNixInfoTv, getContext().getString(R.string.face_album_face_info_default));
        } else {
            ViewUtils.setText(cyveNixInfoTv, getContext().getString(R.string.face_album_face_info, faceCount));

        }
        // As with the other cards, the grid is built only once the data has loaded, never during a
        // refresh=true call.
        if (cyveNixLoadingLayout != null && cyveNixLoadingLayout.getVisibility() == GONE && !refresh) {
            setupCyveNix();
        }
    }


    public void refreshPeopleAlbum(boolean refresh){
        // Setting this mode first makes eventHandler route image results and the retry icon to the
        // people album.
        cyveNixMode=true;
        if (refresh) {
            faceListFailed = false;
            peopleRequestId = Integer.MIN_VALUE;
            requestPeopleList(TimeUtils.getCurrentCalendar().getTimeInMillis());
        } else if (peopleRequestId > 0 || faceListFailed) {
            ViewUtils.setVisibility(GONE, this.cyveNixFaceList);
            ViewUtils.setVisibility(VISIBLE, cyveNixLoadingLayout);
            if (peopleRequestId > 0) {
                showFaceLoading();
            } else {
                showFaceLoadFailed();
            }
        }
        ViewUtils.setText(cyveNixMoreTv, isPeopleAlbumEnabled() ? getContext().getString(R.string.preview_cloud_storage_all_video) : getContext().getString(R.string.common_close));

        cyveNixTv.setText(R.string.people_album);
        if (peopleCount < 0) {
            ViewUtils.setText(cyveNixInfoTv, getContext().getString(R.string.people_album_people_info_default));
        } else {
            ViewUtils.setText(cyveNixInfoTv, getContext().getString(R.string.people_album_people_info,peopleCount));

        }
        if (cyveNixLoadingLayout != null && cyveNixLoadingLayout.getVisibility() == GONE && !refresh) {
            setupPeopleAlbum();
        }
    }

    /**
     * cyveNixSwitchIv is null in offline mode, so this is only valid when online.
     */
    public void setAlbumSwitchVisible(boolean isSwitchable){
        cyveNixSwitchIv.setVisibility(isSwitchable?VISIBLE:GONE);
    }


    /**
     * Counts entries whose start time falls within today, inclusive. The end is day start plus
     * 86,400,000 ms minus 1, so a face stamped exactly at the next midnight is not counted. Null
     * entries are skipped, and a null or empty list gives 0.
     */
    private int countTodayFaces(ArrayList<FollowedPersonBean> faceList) {
        if (faceList != null && !faceList.isEmpty()) {
            long currentDayTimestamp = DisplayUtils.getDayStartCalendar(TimeUtils.getCurrentCalendar().getTimeInMillis()).getTimeInMillis();
            long todayEndTimestamp = 24 * 60 * 60 * 1000 + currentDayTimestamp - 1;
            int todayFaceCount = 0;
            for (int i = 0; i < faceList.size(); i++) {
                FollowedPersonBean faceBean = faceList.get(i);
                if (faceBean != null && faceBean.getStartTimeStamp() >= currentDayTimestamp && faceBean.getStartTimeStamp() <= todayEndTimestamp) {
                    todayFaceCount++;
                }
            }
            return todayFaceCount;
        }
        return 0;
    }

    /**
     * Both cards are removed and appended again, so they end up after any other children of the
     * shared parent. Nothing happens unless both exist and the cloud card has a ViewGroup parent.
     */
    public void reorderCards(boolean isCyveNixFirst){
        if (cloudStorageLayout != null &&
                faceLayout != null
                && cloudStorageLayout.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) cloudStorageLayout.getParent();
            parent.removeView(faceLayout);
            parent.removeView(cloudStorageLayout);
            if (isCyveNixFirst) {
                parent.addView(faceLayout);
                parent.addView(cloudStorageLayout);
            } else {
                parent.addView(cloudStorageLayout);
                parent.addView(faceLayout);
            }
        }
    }

    /**
     * The album card goes first when any kind of face or people album is enabled.
     */
    public void updateCardOrder() {
        if (isCloudCyveNixEnabled() || isLocalCyveNixEnabled() || isPeopleAlbumEnabled()) {
            reorderCards(true);
        } else {
            reorderCards(false);
        }
    }

    /**
     * If a request is already pending, a scroll-triggered call (showLoading false) still unlocks
     * the list so it cannot stay blocked. The request covers the whole day that contains the
     * timestamp, from its start to the end-of-day millis.
     */
    private void requestEventListOneDay(boolean showLoading, long timestamp) {
        if (eventListOneDayRequestId > 0) {
            if (!showLoading) {
                unlockCloudListScroll();
            }
            return;
        }

        Calendar calendar = DisplayUtils.getDayStartCalendar(timestamp);
        eventListOneDayRequestId = appContext.cloudStorageReqGetEventListOneDay(getCurrentDeviceBean().getCloudDeviceID(), windowController.getChannelId(getSelectedWindowIndex()) < 0 ? 0 : windowController.getChannelId(getSelectedWindowIndex()), calendar.getTimeInMillis(), DisplayUtils.getDayEndMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
        if (eventListOneDayRequestId > 0) {
            if (showLoading) {
                showLoading("");
            }
        } else {
            if (!showLoading) {
                unlockCloudListScroll();
            }
            showToast(appContext.getErrorMessage(eventListOneDayRequestId));
        }
    }

    /**
     * Rebuilds the adapter from the current cache every time. The old adapter's event handler is
     * unregistered first, so it stops receiving events. The left padding is 12dp, with no right
     * padding in the A/B layout so items can run off the edge.
     */
    private void setupCloudEventList() {
        boolean useTestLayout = CloudStorageABTestManager.Companion.useHorizontalList();
        ArrayList<CloudStorageEvent> eventList = getCloudStorageLatestEventList();
        ViewUtils.setVisibility(VISIBLE, cloudStorageVideoInfoLayout, cloudVideoListRv);
        ViewUtils.setVisibility(VISIBLE, cloudVideoInfoTv, findViewById(R.id.preview_cloud_storage_divider_view));
        int cloudStorageListPadding = DisplayUtils.dpToPx(12, getContext());
        cloudVideoListRv.setPadding(cloudStorageListPadding, 0, useTestLayout ? 0 : cloudStorageListPadding, cloudStorageListPadding);
        if (cloudEventAdapter != null && cloudEventAdapter.getEventHandler() != null) {
            appContext.unregisterEventListener(cloudEventAdapter.getEventHandler());
        }
        cloudEventAdapter = new CloudEventAdapter(getCurrentDeviceBean().getCloudDeviceID(),
                windowController.getChannelId(getSelectedWindowIndex()), eventList == null ? new ArrayList<CloudStorageEvent>() : eventList, new CloudEventAdapter.CloudEventListener() {
            @Override
            public void onEventClick(CloudStorageEvent event) {
                BaseActivity activity = getHostActivity(PreviewInfoListCardLayout.this);
                if (StatisticsManager.getInstance().isEnabled() && activity != null) {
                    HashMap<String, String> attributes = new HashMap<>();
                    if (CloudStorageABTestManager.Companion.shouldRecordEventDuration()) {
                        attributes.put("eventDuration", String.valueOf(event.getDuration() / 1000));
                    }
                    DataRecordUtils.recordOperation(getContext().getString(R.string.operands_play_cloud_video), getContext().getString(R.string.action_click),
                            appContext.getUsername(), activity, attributes);
                }
                // The timestamp is stored before the request, because the one-day result handler
                // reads it to choose the playback position.
                selectedEventTimestamp = event.getStartTimeStamp();
                fromEventClick = true;
                requestEventListOneDay(true, event.getStartTimeStamp());
            }

            @Override
            public void onAppEvent(IPCAppEvent.AppEvent event) {
                dispatchCloudImageEvent(event);
            }

            @Override
            public void onItemViewCreated(View item) {
                if (!useTestLayout) {
                    return;
                }
                //item宽度约为屏幕宽度的1/1.5
                ViewGroup.LayoutParams params = item.getLayoutParams();
                // Example: on a 1080px-wide screen at density 3, 16dp is 48px, so (1080 - 48) /
                // 1.5 = 688, minus 4dp (12px), gives 676px per item.
                params.width = (int) ((DisplayUtils.getScreenSize(IPCApplication.instance)[0] - DisplayUtils.dpFloatToPx(16f, IPCApplication.instance))
                        / 1.5f) - DisplayUtils.dpToPx(4, IPCApplication.instance);
                item.setLayoutParams(params);
            }
        }, gifDecodeQueue);

        //没有事件 显示服务状态
        if (isCloudEventListEmpty()) {
            final CloudStorageServiceInfo serviceInfo = getCurServiceInfo();
            int state = serviceInfo.getState();
            // A shared device, or any state other than 0, 3 or 5, gets the plain empty hint.
            // States 0, 3 and 5 on the user's own device get the clickable service banner instead.
            if ((state != 0 && state != 3 && state != 5) || windowController.isOtherDevice(getSelectedWindowIndex())) {
                cloudEventAdapter.setEmptyViewFactory(new ViewHolderFactory() {
                    @Override
                    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                        View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.preview_cloud_list_empty_view, parent, false);
                        emptyView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                        return new ViewHolderFactory.EmptyViewHolder(emptyView);
                    }

                    @Override
                    public void bindViewHolder(RecyclerView.ViewHolder holder) {
                        ViewGroup.MarginLayoutParams props = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                        // Width is the activity width minus four times the 12dp padding; at
                        // density 3 on a 1080px screen that is 1080 - 144 = 936px.
                        props.width = DisplayUtils.getActivityScreenSize(getHostActivity(PreviewInfoListCardLayout.this))[0] - cloudStorageListPadding * 4;
                        props.height = DisplayUtils.dpToPx(129, getContext());
                        holder.itemView.setLayoutParams(props);
                        ImageView cloudEmptyIv = holder.itemView.findViewById(R.id.preview_cloud_list_empty_view_iv);
                        TextView cloudEmptyTx = holder.itemView.findViewById(R.id.preview_cloud_list_empty_view_tv);
                        // Shared devices show the not-in-time text when notInTime is set, and
                        // otherwise the no-video-for-sharer text.
                        if (windowController.isOtherDevice(getSelectedWindowIndex())) {
                            if (notInTime) {
                                cloudEmptyIv.setVisibility(VISIBLE);
                                ViewUtils.setVisibility(GONE, cloudVideoInfoTv, findViewById(R.id.preview_cloud_storage_divider_view));
                                ViewUtils.setText(cloudEmptyTx, getContext().getString(R.string.preview_cloud_storage_not_in_time));
                            } else {
                                cloudEmptyIv.setVisibility(VISIBLE);
                                ViewUtils.setText(cloudEmptyTx, getContext().getString(R.string.preview_cloud_storage_no_video_sharer));
                            }
                        } else {
                            cloudEmptyIv.setVisibility(VISIBLE);
                            ViewUtils.setText(cloudEmptyTx, getContext().getString(R.string.empty_latest_cloud_list_hint));
                        }
                    }
                });
            } else {
                ViewUtils.setVisibility(GONE, cloudVideoInfoTv, findViewById(R.id.preview_cloud_storage_divider_view));
                cloudEventAdapter.setEmptyViewFactory(new ViewHolderFactory() {
                    @Override
                    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                        View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cloud_storage_preview_empty_list_with_state, parent, false);
                        emptyView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                        return new ViewHolderFactory.EmptyViewHolder(emptyView);
                    }

                    @Override
                    public void bindViewHolder(RecyclerView.ViewHolder holder) {
                        ViewGroup.MarginLayoutParams props = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                        props.width = DisplayUtils.getActivityScreenSize(getHostActivity(PreviewInfoListCardLayout.this))[0] - cloudStorageListPadding * 4;
                        props.height = LayoutParams.WRAP_CONTENT;
                        holder.itemView.setLayoutParams(props);
                        ImageView stateIv = holder.itemView.findViewById(R.id.preview_cloud_storage_banner);
                        TextView stateTv = holder.itemView.findViewById(R.id.preview_cloud_storage_goto_on_trial_text);
                        // Banner text and image follow the state. Clicks on either view reach
                        // onClick through their ids and are routed to the service entrance.
                        switch (state) {
                            case 0:
                                stateTv.setText(getContext().getString(R.string.cloud_service_try, serviceInfo.getProductName()));
                                stateIv.setImageResource(R.drawable.preview_banner_unprobation);
                                break;
                            case 5:
                                stateTv.setText(getContext().getString(R.string.preview_cloud_storage_to_pay));
                                stateIv.setImageResource(R.drawable.preview_banner_unprobation);
                                break;
                            case 3:
                                stateTv.setText(getContext().getString(R.string.preview_cloud_storage_goto_renew));
                                stateIv.setImageResource(R.drawable.preview_banner_expired);
                                break;
                            default:
                                break;
                        }
                        ViewUtils.setOnClickListener(PreviewInfoListCardLayout.this, stateIv, stateTv);
                    }
                });
            }
        }
        // Only the first decoration is removed before adding a new one, which keeps repeated
        // setups from stacking padding.
        if (!useTestLayout) {
            cloudVideoListRv.setLayoutManager(getGridLayoutManager());
            if (cloudVideoListRv.getItemDecorationCount() > 0) {
                cloudVideoListRv.removeItemDecoration(cloudVideoListRv.getItemDecorationAt(0));
            }
            cloudVideoListRv.addItemDecoration(getItemDecoration());
        }

        // The footer is added only when there are events, so an empty list shows just its empty
        // view.
        if (useTestLayout) {
            if (eventList != null && !eventList.isEmpty()) {
                cloudEventAdapter.setFooterFactory(cloudFooterHelper);
            }
            cloudVideoListRv.setOnScrollStateListener(new PreviewCloudHorizontalRecyclerView.OnScrollStateListener() {
                @Override
                public void onScrollToEnd() {
                    // A true value means a load is already running and scrolling is locked, so
                    // repeated end-of-list callbacks are ignored.
                    if (horizontalScrollEnabled) {
                        return;
                    }
                    lockCloudListScroll();
                    recordCloudEntranceScroll();
                    // After 500 ms the latest day is requested without the blocking dialog, and
                    // both the result and a failed request unlock scrolling again.
                    cloudVideoListRv.postDelayed(() -> requestLatestEventDay(false), 500);

                }

                @Override
                public void onScrollStop() {//停止滑动
                    recordCloudListScroll();
                }

                @Override
                public void onScrollIdle() {
                    // The cast holds because GridLayoutManager extends LinearLayoutManager. Each
                    // visible event item reloads its preview, while the footer and empty view are
                    // skipped by the holder type check.
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) cloudVideoListRv.getLayoutManager();
                    if (linearLayoutManager == null) {
                        return;
                    }
                    int pageCount = linearLayoutManager.findLastVisibleItemPosition() - linearLayoutManager.findFirstVisibleItemPosition() + 1;
                    for (int i = 0; i < pageCount; i++) {
                        View item = cloudVideoListRv.getChildAt(i);
                        if (!(cloudVideoListRv.getChildViewHolder(item) instanceof CloudEventAdapter.CloudEventViewHolder)) {
                            continue;
                        }
                        CloudEventAdapter.CloudEventViewHolder holder = (CloudEventAdapter.CloudEventViewHolder) cloudVideoListRv.getChildViewHolder(item);
                        int position = linearLayoutManager.getPosition(item);
                        CloudStorageEvent event = getCloudStorageLatestEventList().get(position);
                        cloudEventAdapter.loadPreview(holder.itemView, holder, event, true);
                    }
                }


            });

            // The flag is inverted, so the parent is allowed to intercept exactly when the list
            // does not claim the touch.
            this.cloudVideoListRv.setOnInterceptParentTouch(isIntercept -> {
                if (allowInterceptListener != null) {
                    allowInterceptListener.onAllowIntercept(!isIntercept);
                }
            });
        }
        cloudVideoListRv.setAdapter(cloudEventAdapter);

        // Registered after the adapter is attached, so the new adapter starts receiving events
        // only once it is in use.
        if (cloudEventAdapter.getEventHandler() != null) {
            appContext.registerEventListener(cloudEventAdapter.getEventHandler());
        }
    }

    private OnAllowInterceptListener allowInterceptListener;

    public void setOnAllowInterceptListener(OnAllowInterceptListener listener) {
        this.allowInterceptListener = listener;
    }

    /**
     * The toast, loading and dismiss helpers all do nothing when the host is not a BaseActivity.
     */
    private void showToast(String text) {
        if (getHostActivity(this) != null) {
            getHostActivity(this).showToast(text);
        }
    }

    private void showLoading(String text) {
        if (getHostActivity(this) != null) {
            getHostActivity(this).showLoading(text);
        }
    }

    private void dismissLoading() {
        if (getHostActivity(this) != null) {
            getHostActivity(this).dismissLoading();
        }
    }

    /**
     * The views are found by id at call time. The visit history card is not covered here and is
     * controlled by updateVisitHistoryVisibility.
     */
    public void setCardsVisibility(boolean showCyveNix, boolean showCloudStorage, boolean showCallRecord) {
        ViewUtils.setVisibility(showCyveNix ? VISIBLE : GONE, findViewById(R.id.face_layout));
        ViewUtils.setVisibility(showCloudStorage ? VISIBLE : GONE, findViewById(R.id.preview_cloud_storage_layout));
        ViewUtils.setVisibility(showCallRecord ? VISIBLE : GONE, findViewById(R.id.preview_call_record_layout));
    }

    /**
     * A refresh clears the face ids and count, so refreshCyveNix starts new requests and the text
     * shows the default until results arrive.
     */
    public void showCyveNix(boolean showVisitHistoryNeedShow, boolean isRefresh) {
        visitorMode = showVisitHistoryNeedShow;
        if (isRefresh) {
            faceRequestId = Integer.MIN_VALUE;
            faceCountRequestId = Integer.MIN_VALUE;
            faceCount = Integer.MIN_VALUE;
        }
        refreshCyveNix(isRefresh);
    }

    /**
     * Only the first listener is kept, and later calls, including through
     * setHasCloudStorageFirmware, are ignored.
     */
    public void setOnCloudStorageFirmwareListener(OnCloudStorageFirmwareListener listener) {
        if (firmwareListener == null) {
            firmwareListener = listener;
        }
    }


    public interface OnAllowInterceptListener {
        void onAllowIntercept(boolean isTouch);
    }


    public void setHasCloudStorageFirmware(OnCloudStorageFirmwareListener firmwareListener) {
        setOnCloudStorageFirmwareListener(firmwareListener);
    }

    private void setServiceDateInfo(String text, @ColorRes int textColor) {
        ViewUtils.setText(serviceDateInfoTv, text);
        ViewUtils.setTextColor(serviceDateInfoTv, getResources().getColor(textColor));
    }

    private void setServiceInfo(String text, @ColorRes int textColor) {
        ViewUtils.setText(serviceInfoTv, text);
        ViewUtils.setTextColor(serviceInfoTv, getResources().getColor(textColor));
    }

    private void setToSettingVisible(boolean isEnableService) {
        ViewUtils.setVisibility(isEnableService ? VISIBLE : GONE, toSettingIv);
    }

    /**
     * A null drawable shows the plain text view; otherwise the filled view gets the text and
     * background. Exactly one of the two is visible after each call.
     */
    private void setMoreSetting(String text, @ColorRes int textColor, GradientDrawable drawable) {
        if (drawable == null) {
            ViewUtils.setText(moreSettingTv, text);
            ViewUtils.setTextColor(moreSettingTv, getResources().getColor(textColor));
            moreSettingTv.setVisibility(VISIBLE);
            moreSettingWithBgTv.setVisibility(GONE);
        } else {
            ViewUtils.setText(moreSettingWithBgTv, text);
            ViewUtils.setTextColor(moreSettingWithBgTv, getResources().getColor(textColor));
            moreSettingWithBgTv.setBackground(drawable);
            moreSettingTv.setVisibility(GONE);
            moreSettingWithBgTv.setVisibility(VISIBLE);
        }
    }


    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * The tag is cleared first, so a recycled holder cannot match a previous download id. Type 1
     * entries come from the device face cache and all other types from the encrypted-file cache.
     * On a cache miss a download is requested and its id stored in the tag, and
     * dispatchFaceImageEvent binds the image when it finishes.
     */
    private void bindFaceImage(BaseRecyclerViewHolder holder, int position, List<FollowedPersonBean> faceList) {
        if (faceList == null || position >= faceList.size() || faceList.get(position) == null) {
            return;
        }

        //以下载请求id作为tag，图片加载完成后据此匹配item
        holder.itemView.setTag(67108863, null);

        String filePath;
        if (faceList.get(position).getType() == 1) {
            filePath = appContext.downloaderGetCachedFacePhoto(getCurrentDeviceBean().getDeviceID(),
                    getCurrentDeviceBean().getChannelID(), faceList.get(position).getCacheKey());
        } else {
            filePath = appContext.downloaderGetCachedAesFile(faceList.get(position).getPath(), -1L);
        }

        if (filePath == null || filePath.isEmpty()) {
            int requestId = faceList.get(position).getType() == 1
                    ? appContext.downloaderReqFacePhoto(getCurrentDeviceBean().getDeviceID(),
                    getCurrentDeviceBean().getChannelID(), faceList.get(position).getCacheKey(), faceList.get(position).getPath(), listType)
                    : appContext.downloaderReqGetCallLogPhoto(
                    faceList.get(position).getPath(), -1L);
            holder.itemView.setTag(67108863, requestId);
        } else {
            // Visitor mode and type 1 entries bind through cyveNixAdapter; all other entries
            // bind through visitorAdapter.
            if (visitorMode || faceList.get(position).getType() == 1) {
                cyveNixAdapter.bindImage(holder, filePath);
            } else {
                visitorAdapter.bindImage(holder, filePath);
            }
        }
    }



    /**
     * Same cache-or-download scheme as bindFaceImage, always using the device face cache. A cache
     * hit binds immediately through peopleAlbumAdapter.
     */
    private void bindPeopleImage(RecyclerView.ViewHolder holder, int position, List<PeopleGalleryBean> people) {
        holder.itemView.setTag(67108863, null);

        String filePath;
        filePath = appContext.downloaderGetCachedFacePhoto(getCurrentDeviceBean().getDeviceID(),
                getCurrentDeviceBean().getChannelID(), people.get(position).getCacheKey());

        if (filePath == null || filePath.isEmpty()) {
            int requestId = appContext.downloaderReqFacePhoto(getCurrentDeviceBean().getDeviceID(),
                    getCurrentDeviceBean().getChannelID(), people.get(position).getCacheKey(), people.get(position).getPath(),listType);
            holder.itemView.setTag(67108863, requestId);
        } else {
            peopleAlbumAdapter.bindImage((BaseRecyclerViewHolder) holder,filePath);
        }
    }

    /**
     * A null or empty suffix hides the view, which is how updateServiceInfoViews clears it before
     * each state applies its own suffix.
     */
    private void setCloudInfoSuffix(String suffixInfo) {
        TextView suffixInfoTv = findViewById(R.id.preview_cloud_storage_info_suffix_tv);
        if (suffixInfo != null && !suffixInfo.isEmpty()) {
            ViewUtils.setVisibility(VISIBLE, suffixInfoTv);
            ViewUtils.setText(suffixInfoTv, suffixInfo);
        } else {
            ViewUtils.setVisibility(GONE, suffixInfoTv);
        }
    }

    /**
     * Vertical mode pins the more layout to the top left and puts the info layout below it. The
     * other mode reverses this, placing the more layout below the list info layout. The flag
     * chooses which info layout's rules are changed.
     */
    private void updateInfoLayoutRules(boolean showInfoLayoutAsVertical, boolean showVisitHistory) {
        LinearLayout infoLayout = findViewById(showVisitHistory ? R.id.preview_visit_history_layout : R.id.preview_cloud_storage_list_info_layout);
        RelativeLayout.LayoutParams infoLayoutParams = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
        RelativeLayout.LayoutParams moreLayoutParams = (RelativeLayout.LayoutParams) this.cloudStorageMoreLayout.getLayoutParams();
        if (showInfoLayoutAsVertical) {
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
        this.cloudStorageMoreLayout.setLayoutParams(moreLayoutParams);
        infoLayout.setLayoutParams(infoLayoutParams);
    }

    /**
     * Checks visible children by index against their download tags. A matched non-event holder,
     * such as the footer, ends the scan. param0 5 looks up the cached thumbnail by the event's
     * start timestamp, and 6 passes the decode result on.
     */
    private void dispatchCloudImageEvent(IPCAppEvent.AppEvent event) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) cloudVideoListRv.getLayoutManager();

        if (linearLayoutManager == null) {
            return;
        }
        int pageCount = linearLayoutManager.findLastVisibleItemPosition() - linearLayoutManager.findFirstVisibleItemPosition() + 1;
        for (int i = 0; i < pageCount; i++) {
            View view = cloudVideoListRv.getChildAt(i);
            int requestId = view != null && view.getTag(67108863) != null ? (int) view.getTag(67108863) : 0;
            if (event.id == requestId) {
                Logger.d(TAG, "onImageLoadComplete: requestId = " + requestId + "; event.param0 = " + event.param0);
                if (!(cloudVideoListRv.getChildViewHolder(view) instanceof CloudEventAdapter.CloudEventViewHolder)) {
                    return;
                }
                CloudEventAdapter.CloudEventViewHolder holder = (CloudEventAdapter.CloudEventViewHolder) cloudVideoListRv.getChildViewHolder(view);
                switch (event.param0) {
                    case 5:
                        int position = linearLayoutManager.getPosition(view);
                        CloudStorageEvent eventBean = getCloudStorageLatestEventList().get(position);
                        CloudThumbnailInfo cloudThumbnailInfo = appContext.downloaderGetCachedCloudThumb(getCurrentDeviceBean().getCloudDeviceID(),
                                windowController.getChannelId(getSelectedWindowIndex()), eventBean.getStartTimeStamp());
                        cloudEventAdapter.onThumbnailLoaded(holder, cloudThumbnailInfo, eventBean, event.param1);
                        break;
                    case 6:
                        cloudEventAdapter.onGifDecoded(holder, event.param1);

                        break;
                    default:

                        break;

                }
            }
        }
    }

    /**
     * pageCount is last minus first, and the loop is inclusive, so positions 0 to 9 give 10
     * children. The scan stops at the first missing child. Only param0 5 binds, using the file
     * path carried in the event buffer.
     */
    private void dispatchFaceImageEvent(RecyclerView recyclerView, CyveNixAdapter cyveNixAdapter, IPCAppEvent.AppEvent event) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager == null) {
            return;
        }
        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        int pageCount = gridLayoutManager.findLastVisibleItemPosition() - gridLayoutManager.findFirstVisibleItemPosition();
        for (int i = 0; i <= pageCount; i++) {
           View view = recyclerView.getChildAt(i);
            if (view == null) {
                return;
            }
            BaseRecyclerViewHolder holder = (BaseRecyclerViewHolder) recyclerView.getChildViewHolder(view);
            int requestId = holder.itemView.getTag(67108863) != null ? (int) holder.itemView.getTag(67108863) : 0;
            if (event.id == requestId && event.param0 == 5) {
                cyveNixAdapter.bindImage(holder, new String(event.buffer));
            }
        }
    }

    /**
     * Same matching as dispatchFaceImageEvent, binding through peopleAlbumAdapter when it exists.
     */
    private void dispatchPeopleImageEvent(RecyclerView recyclerView, IPCAppEvent.AppEvent event) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager == null) {
            return;
        }
        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        int pageCount = gridLayoutManager.findLastVisibleItemPosition() - gridLayoutManager.findFirstVisibleItemPosition();
        for (int i = 0; i <= pageCount; i++) {
            View view = recyclerView.getChildAt(i);
            if (view == null) {
                return;
            }
            BaseRecyclerViewHolder holder = (BaseRecyclerViewHolder) recyclerView.getChildViewHolder(view);
            int requestId = holder.itemView.getTag(67108863) != null ? (int) holder.itemView.getTag(67108863) : 0;
            if (event.id == requestId && event.param0 == 5) {
                String filePath=new String(event.buffer);
                if(peopleAlbumAdapter!=null){
                    peopleAlbumAdapter.bindImage(holder,filePath);
                }
            }
        }
    }

    /**
     * The bounds come from the event count, so the footer and empty view positions are never
     * notified through this method.
     */
    public void notifyCloudItemChanged(int position) {
        if (cloudEventAdapter != null && position >= 0 && position < cloudEventAdapter.getEventCount()) {
            cloudEventAdapter.notifyItemChanged(position);
        }
    }


    /**
     * Playback opens locked to a single page without window switching, settings or sharing. The
     * list's latest event is the start timestamp and the given timestamp is the selected position.
     */
    private void openSytaTo(long timestamp, boolean isCardClick) {
        VideoConfigureBean videoConfigureBean = new VideoConfigureBean();
        videoConfigureBean.setSupportSwitchWindowNum(false);
        videoConfigureBean.setSupportSetting(false);
        videoConfigureBean.setSupportShare(false);
        videoConfigureBean.setLockInSinglePage(true);
        int channelId = windowController.getChannelId(getSelectedWindowIndex());
        ArrayList<CloudStorageEvent> eventList = getCloudStorageLatestEventList();
        long startTimestamp = eventList != null && !eventList.isEmpty() ? eventList.get(0).getStartTimeStamp() : TimeUtils.getCurrentCalendar().getTimeInMillis();
        CloudStoragePlaybackActivity.launch(getHostActivity(PreviewInfoListCardLayout.this), new long[]{getCurrentDeviceBean().getDeviceID()}, new int[]{channelId}, startTimestamp, timestamp, 0L, 0, isCardClick, true, videoConfigureBean);
    }

    /**
     * Uses the same locked configuration. The mode comes from the callers: 0 for visit history, 1
     * for local faces and 2 for visitors.
     */
    private void openCyveNixPlayback(long timestamp,boolean isCardClick,int mode) {
        VideoConfigureBean videoConfigureBean = new VideoConfigureBean();
        videoConfigureBean.setSupportSwitchWindowNum(false);
        videoConfigureBean.setSupportSetting(false);
        videoConfigureBean.setSupportShare(false);
        videoConfigureBean.setLockInSinglePage(true);
        int channelId = windowController.getChannelId(getSelectedWindowIndex());
        long startTimestamp = getCyveNixLatestTimestamp();
        AllCyveNixPlaybackActivity.launch(getHostActivity(PreviewInfoListCardLayout.this), new long[]{getCurrentDeviceBean().getDeviceID()}, new int[]{channelId}, startTimestamp, timestamp, 0L, listType, isCardClick, true, videoConfigureBean,mode);
    }

    /**
     * Removes the current cloud adapter's handler and this view's own handler, undoing the
     * registrations made in the constructor and in setupCloudEventList.
     */
    public void unregisterEventListeners() {
        if (cloudEventAdapter != null && cloudEventAdapter.getEventHandler() != null) {
            appContext.unregisterEventListener(cloudEventAdapter.getEventHandler());
        }
        appContext.unregisterEventListener(eventHandler);
    }

    /**
     * The day's bounds are sent in seconds, not milliseconds, and a pending request makes the call
     * a no-op.
     */
    public void requestPeopleList(long timestamp) {
        if (peopleRequestId > 0) {
            return;
        }
        Calendar calendar = DisplayUtils.getDayStartCalendar(timestamp);
        peopleRequestId = appContext.devReqGetPeopleGalleryPeopleListByAttr(windowController.getDeviceId(getSelectedWindowIndex()), windowController.getChannelId(getSelectedWindowIndex()), listType, new PeopleAttrCapabilityBean(), calendar.getTimeInMillis() / 1000L, DisplayUtils.getDayEndMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)) / 1000L);
        if (peopleRequestId > 0) showFaceLoading();
        else {
            showFaceLoadFailed();
            showToast(appContext.getErrorMessage(peopleRequestId));
        }
    }

    /**
     * Clears the lock, rebinds the footer so its loading views hide, and resets the list's scroll
     * tracking so a later end-of-list scroll can trigger another load.
     */
    private void unlockCloudListScroll() {
        if (!CloudStorageABTestManager.Companion.useHorizontalList()) {
            return;
        }
        horizontalScrollEnabled = false;
        if (cloudEventAdapter != null) {
            cloudEventAdapter.notifyItemChanged(cloudEventAdapter.getItemCount() - 1);
        }
        if (cloudVideoListRv != null) {
            cloudVideoListRv.setCanScrollHorizontal(true);
            cloudVideoListRv.resetScroll();
        }
    }

    public void setGifDecodeQueue(GifDecodeQueue<GifDecodeBean> queue) {
        this.gifDecodeQueue = queue;
    }

    /**
     * Shows at most the first 10 entries in a 5-column grid, so 14 faces become 10. Visitor mode
     * reads cloud visitor history and local mode reads the device face list.
     */
    private void setupCyveNix() {
        final ArrayList<FollowedPersonBean> faceList = new ArrayList<>();

        ArrayList<FollowedPersonBean> list = visitorMode ? appContext.cloudGetLatestVisitorList() :
                appContext.devGetAllFaceListOrderedByStartTimestamp(windowController.getDeviceId(getSelectedWindowIndex()), listType);
        if (list != null && !list.isEmpty()) {
            if (list.size() <= 10) {
                faceList.addAll(list);
            } else {
                for (int i = 0; i < 10; i++) {
                    faceList.add(list.get(i));
                }
            }
        }

        cyveNixFaceList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        cyveNixAdapter = new CyveNixAdapter(getContext(), R.layout.listitem_face_album_5_raw, new CyveNixAdapter.OnFaceBindListener() {
            @Override
            public void onBind(BaseRecyclerViewHolder holder, int position) {
                if (faceList != null && !faceList.isEmpty()) {
                    bindFaceImage(holder, position, faceList);
                }
            }
        }, false);
        cyveNixAdapter.setOnMoreClickListener(new CyveNixAdapter.OnFaceMoreClickListener() {

            @Override
            public void onMoreClick(int position) {
                openCyveNixPlayback(getCyveNixLatestTimestamp(), false, visitorMode?2:1);
            }
        });
        cyveNixAdapter.setGridSize(5, 2);
        cyveNixAdapter.setData(faceList);
        cyveNixFaceList.setAdapter(cyveNixAdapter);
        ViewUtils.setVisibility(faceList.isEmpty() ? GONE : VISIBLE, cyveNixFaceList);

    }

    /**
     * Same 10-entry, 5 by 2 preview as setupCyveNix, using cloud visitor history and an adapter
     * built with the flag true.
     */
    private void setupVisitorList() {
        final ArrayList<FollowedPersonBean> faceList = new ArrayList<>();

        ArrayList<FollowedPersonBean> list = appContext.cloudGetLatestVisitorList();
        if (list != null && !list.isEmpty()) {
            if (list.size() <= 10) {
                faceList.addAll(list);
            } else {
                for (int i = 0; i < 10; i++) {
                    faceList.add(list.get(i));
                }
            }
        }
        ViewUtils.setVisibility(faceList.isEmpty() ? GONE : VISIBLE, briviZaRv);
        updateVisitorNum();

        briviZaRv.setLayoutManager(new GridLayoutManager(getContext(), 5));
        visitorAdapter = new CyveNixAdapter(getContext(), R.layout.listitem_face_album_5_raw, new CyveNixAdapter.OnFaceBindListener() {
            @Override
            public void onBind(BaseRecyclerViewHolder holder, int position) {
                if (faceList != null && !faceList.isEmpty()) {
                    bindFaceImage(holder, position, faceList);
                }
            }
        }, true);
        visitorAdapter.setOnMoreClickListener(new CyveNixAdapter.OnFaceMoreClickListener() {
            @Override
            public void onMoreClick(int position) {
                openCyveNixPlayback(TimeUtils.getCurrentCalendar().getTimeInMillis(), false, 0);
            }
        });
        visitorAdapter.setGridSize(5, 2);
        visitorAdapter.setData(faceList);

        briviZaRv.setAdapter(visitorAdapter);
        ViewUtils.setVisibility(list != null && !list.isEmpty() ? VISIBLE : GONE, briviZaRv);

    }

    /**
     * Shows at most the first 5 people, a single row of the 5-column grid. The more action first
     * asks for the latest day, which then opens the people list.
     */
    private void setupPeopleAlbum() {
        ArrayList<PeopleGalleryBean> previewPeopleList = new ArrayList<>();
        if (peopleGalleryList != null && !peopleGalleryList.isEmpty()) {
            if (peopleGalleryList.size() <= 5) {
                previewPeopleList.addAll(peopleGalleryList);
            } else {
                for (int i = 0; i < 5; i++) {
                    previewPeopleList.add(peopleGalleryList.get(i));
                }
            }
        }

        cyveNixFaceList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        peopleAlbumAdapter = new PeopleAlbumAdapter(getContext(), R.layout.listitem_people_album_5_raw, new PeopleAlbumAdapter.OnPeopleBindListener() {
            @Override
            public void onBind(RecyclerView.ViewHolder holder, int position) {
                if (!previewPeopleList.isEmpty()) {
                    bindPeopleImage(holder, position, previewPeopleList);
                }
            }
        });
        peopleAlbumAdapter.setOnMoreClickListener(new PeopleAlbumAdapter.OnPeopleMoreClickListener() {

            @Override
            public void onMoreClick(int position) {
                requestPeopleLatestDay();
            }
        });
        peopleAlbumAdapter.setData(previewPeopleList);
        cyveNixFaceList.setAdapter(peopleAlbumAdapter);
        ViewUtils.setVisibility(previewPeopleList.isEmpty() ? GONE : VISIBLE, cyveNixFaceList);

    }


}
