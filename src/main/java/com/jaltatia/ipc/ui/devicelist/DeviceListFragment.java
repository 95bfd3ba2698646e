/*
 * Shows the logged-in user's devices as a horizontal strip of group tabs above a ViewPager with
 * one device page per group, and each page can use a list or a grid layout. Groups are read from
 * the device cloud API into mGroupList, which is handed to both adapters. switchGroup and
 * onLoadGroupBeanSuccess keep the selected tab, the current group ID, the group's alarm mode and
 * the mDeviceList copy of the shown page in step. Device and channel actions start requests that
 * return a session ID, and the app event handler uses the stored IDs to route each asynchronous
 * result to its handle method. App broadcasts, connectivity changes and a local door bell
 * broadcast trigger reloads or partial refreshes. The list mode and current group are saved on
 * pause and restored on login.
 */
package com.jaltatia.ipc.ui.devicelist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.app.IPCConfig;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ParamBean;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.ui.cloudai.CloudAIServiceActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.CloudServiceActivity;
import com.jaltatia.ipc.ui.device.add.AddDeviceBySmartConfigActivity;
import com.jaltatia.ipc.ui.device.add.DeviceAddOfflineHelpActivity;
import com.jaltatia.ipc.ui.device.add.querystatus.DeviceAddByQrcodeActivity;
import com.jaltatia.ipc.ui.device.add.success.DeviceAddTracker;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingActivity;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingModifyActivity;
import com.jaltatia.ipc.ui.deviceSetting.NVROverviewActivity;
import com.jaltatia.ipc.ui.devicegroup.GroupNameActivity;
import com.jaltatia.ipc.ui.devicegroup.GroupSettingActivity;
import com.jaltatia.ipc.ui.doorbell.BatteryDoorbellHomeActivity;
import com.jaltatia.ipc.ui.main.MainActivity;
import com.jaltatia.ipc.ui.main.MainActivityFragment;
import com.jaltatia.ipc.ui.preview.PreviewActivity;
import com.jaltatia.ipc.ui.preview.PreviewDoubleSensorSyncActivity;
import com.jaltatia.ipc.ui.share.ShareDeviceDetailActivity;
import com.jaltatia.ipc.ui.share.ShareEntryType;
import com.jaltatia.ipc.ui.oblavik.statistics.OblaVikStatisticsDetailsActivity;
import com.jaltatia.ipc.util.AlbumDataSourceProvider;
import com.jaltatia.ipc.util.CloudRouterHelper;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.TimeUtils;

import base.common.util.DisplayUtils;
import base.common.util.Logger;
import base.common.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also receives DeviceAddTracker callbacks: the add button in the title bar registers this
 * fragment as an observer, and onDeviceAddSuccess then reloads the list.
 */
public class DeviceListFragment extends MainActivityFragment implements DeviceAddTracker.DeviceAddSuccessListener {

    public static final String TAG = DeviceListFragment.class.getSimpleName();

    /**
     * Group alarm modes as returned by GroupBean.getActiveMode and kept in mGroupAlarmMode.
     * onGroupAlarmConfigChanged sets a banner text only for HOME and OUT. NONE is also used
     * whenever no group is selected or the user is logged out.
     */
    public static final int ALARM_MODE_NONE = 0;
    public static final int ALARM_MODE_HOME = 1;
    public static final int ALARM_MODE_OUT = 2;

    // List mode -------------------------------------------------
    public static final int LIST_MODE_INVALID = 0;
    /**
     * Layouts for the pager pages. mListMode stays at LIST_MODE_INVALID until onMyResume or
     * updateLoginMode picks a real mode. onMyPause saves only whether the mode is grid.
     */
    public static final int LIST_MODE_LIST = 1;
    public static final int LIST_MODE_GRID = 2;
    // ----------------------------------------------------------

    // Session ID
    private int mLoadListSessionID;
    /**
     * Each session field holds the ID returned by the request that started an operation, and the
     * app event handler compares incoming event IDs against these fields. Callers treat negative
     * IDs as failed starts, and some of them treat zero as a failure too.
     */
    private int mRemoveDeviceFromGroupSessionID;
    private int mSwitchChannelAlarmSessionID;
    private int mGetQRCodeSessionID;
    private int mSwitchAlarmSessionID;
    private int mUpdateDeviceAlarmConfigSessionID;
    private int mReqGetRingAlarmConfigID;
    // --------------------------------------------------
    private int mGroupAlarmMode;
    /**
     * ID of the selected group, or null when no group is selected. It is saved with the list mode
     * in onMyPause and restored in updateLoginMode. The ID "-1" names the group used as the
     * fallback.
     */
    private String mCurrentGroupID;
    // Component
    private TitleBar2 mTitleBar;
    private RecyclerView mGroupRecyclerView;
    /**
     * Pages of mViewPager and items of mGroupRecyclerView use the same indexes into mGroupList, so
     * a page position is also a group index.
     */
    private ViewPager mViewPager;
    private TextView mAlarmToast;
    /**
     * Shown when there is no connection; it stays null until onCreateView binds it.
     */
    private View mNoNetWorkHint;

    private int mListMode;
    /**
     * Arrow beside the group strip. It opens the group popup and shows the up icon while that
     * popup is open.
     */
    private ImageView mGroupNameMoreIv;

    // Adapter
    private GroupNameAdapter mGroupNameAdapter;
    private DeviceListPagerAdapter mViewPagerAdapter;
    /**
     * Non-null only while the group popup is shown. The popup's dismiss callback clears it, so
     * onMyPause only dismisses a popup that is still open.
     */
    private DeviceListGroupMorePopupWindow mDeviceListGroupMorePopupWindow;
    private MoreToolPopupWindow.MoreToolClickListener mOnMoreToolClickListener;
    private View.OnClickListener mOnTitleClickListener;
    /**
     * The same list object is handed to both adapters and is cleared and refilled in place rather
     * than replaced.
     */
    private List<GroupBean> mGroupList;
    /**
     * Copy of the devices on the selected page. List-mode clicks take expand positions from it,
     * and both first-run guides check whether it is empty.
     */
    private final List<DeviceBean> mDeviceList = new ArrayList<>();

    // Listener
    private IPCAppEvent.AppEventHandler mAppEventHandler;
    private IPCAppEvent.AppBroadcastEventHandler mAppBroadcastEventHandler;
    /**
     * Both receivers are registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mNetworkChangeReceiver;
    private BroadcastReceiver mDoorBellCallOverReceiver;
    private DeviceGridAdapter.GridClickListener mOnGridModeListClickListener;
    private ExpandableController.ListClickListener mOnListModeListClickListener;

    /**
     * Weak references to the bean that a pending request was started for. The matching event
     * handler reads the bean back when the result arrives, so each field only holds the most
     * recently clicked bean.
     */
    private WeakReference<DeviceBean> mDeviceBeanForSetting;
    private WeakReference<ChannelBean> mChannelBeanForSwitchAlarm;
    private WeakReference<DeviceBean> mDeviceBeanForAlarmSwitching;
    private WeakReference<DeviceBean> mDeviceBeanForReonboard;

    private DeviceCloudApi mDeviceListManager;

    /**
     * Created lazily by onGroupAlarmConfigChanged to hide the alarm banner. onDestroy removes it
     * from the banner's queue.
     */
    private Runnable mAlarmToastRunnable;

    private Animation mTopEnterAnimation;
    private Animation mTopOutAnimation;
    /**
     * Both durations are in milliseconds. The hide runnable is posted right after the 200 ms enter
     * animation starts, so the banner stays up for about 2000 ms from that point.
     */
    public static final int MODE_CHANGE_TOAST_DURATION = 2000;
    public static final int MODE_CHANGE_ANIMATION_DURATION = 200;

    /**
     * Converted to pixels and added to the status bar height to place the more-tools guide below
     * the title bar.
     */
    public static int TITLE_BAR_HEIGHT_IN_DP = 44;

    /**
     * No arguments are put into the bundle; the fragment takes its state from the app context and
     * the app config.
     */
    public static DeviceListFragment newInstance() {
        Bundle args = new Bundle();

        DeviceListFragment fragment = new DeviceListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The group list exists from construction, before onCreate and onCreateView hand it to the
     * handlers and adapters.
     */
    public DeviceListFragment() {
        mGroupList = new ArrayList<>();
    }

    /**
     * Delegates to refreshDeviceList, which requests a load task when logged in and clears the
     * groups when logged out.
     */
    @Override
    protected void onTriggerRefresh() {
        refreshDeviceList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before the registrations below because it creates the handlers and
        // receivers; calling it later would register null listeners.
        initData();
        mIPCAppContext.registerEventListener(mAppEventHandler);
        mIPCAppContext.registerEventListener(mAppBroadcastEventHandler);
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The connectivity receiver is registered on the activity, so onDestroy has to unregister
        // it through the same activity.
        getActivity().registerReceiver(mNetworkChangeReceiver, intentFilter);

        IntentFilter intentFilterForCallOver = new IntentFilter("door_bell_call_over");
        // The door bell call-over action arrives as a local broadcast, so it goes through
        // LocalBroadcastManager. Its receiver only refreshes the current list.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mDoorBellCallOverReceiver, intentFilterForCallOver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "onActivityResult " + requestCode + " " + resultCode);
        // The checks run in order, and each early return skips the rest. A result code of 1 with
        // setting_need_refresh reloads the groups at once. Request codes 301, 302, 402 and 1703
        // only refresh the current page. Any other result reloads, then may switch group and reset
        // CloudRouterHelper.
        if (resultCode == 1 && data != null && data.getBooleanExtra("setting_need_refresh", false)) {
            // refresh device update list immediately
            updateDeviceListImmediately(true);
            return;
        }
        if (requestCode == 301 || requestCode == 302 || requestCode == 402 || requestCode == 1703) {
            // refresh ListView
            mViewPagerAdapter.refreshList();
            return;
        }

        updateDeviceList(false);

        // Result codes 60301 and 60101 carry the group to show next. The switch is not forced, so
        // an unknown ID keeps the current group. An empty ID returns early, which also skips the
        // 2401 check below.
        if ((resultCode == 60301 || resultCode == 60101) && data != null) {
            String groupID = data.getStringExtra("devicelist_recent_groupID");
            Logger.debug(TAG, "switch group to " + groupID);
            if (TextUtils.isEmpty(groupID)) {
                return;
            }
            switchGroup(groupID, false);
        }
        // For request code 2401 the cloud router helper is reset after the reload above.
        if (requestCode == 2401) {
            CloudRouterHelper.reset();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it. initView binds the title bar, listeners,
        // group strip and pager before the view is returned.
        View rootView = inflater.inflate(R.layout.fragment_devicelist, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending banner hide is removed before the listeners are unregistered, so it does not
        // run after the fragment is destroyed.
        if (mAlarmToastRunnable != null) {
            mAlarmToast.removeCallbacks(mAlarmToastRunnable);
        }
        mIPCAppContext.unregisterEventListener(mAppEventHandler);
        mIPCAppContext.unregisterEventListener(mAppBroadcastEventHandler);
        getActivity().unregisterReceiver(mNetworkChangeReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mDoorBellCallOverReceiver);
    }

    @Override
    protected void onLoginStatusChanged() {
        // On login or logout the list mode and title buttons are applied again, cached pages are
        // reset, and a fresh load is started.
        Logger.debug(TAG, "onLoginStatusChanged");
        updateLoginMode(isLogin());
        if (mViewPagerAdapter != null) {
            mViewPagerAdapter.reset();
        }
        refreshDeviceList();
    }

    @Override
    protected void onMyPause() {
        super.onMyPause();
        // Settings are saved only while logged in. The grid flag and the current group ID are what
        // updateLoginMode reads back on the next login.
        if (mIPCAppContext.appIsLogin()) {
            Logger.debug(TAG, "update GroupSetting listMode = " + (mListMode == LIST_MODE_GRID) + " ,groupID = " + mCurrentGroupID);
            mIPCAppContext.AppConfigUpdateGroupSetting(mListMode == LIST_MODE_GRID, mCurrentGroupID);
        }
        if (mDeviceListGroupMorePopupWindow != null && mDeviceListGroupMorePopupWindow.isShowing()) {
            mDeviceListGroupMorePopupWindow.dismiss();
        }
    }

    @Override
    protected void onMyResume() {
        super.onMyResume();
        // The first resume picks grid mode. Later resumes only refresh the sticky view of the
        // current page. List type 0 is written to the app config on every resume.
        Logger.debug(TAG, "onMyResume mListMode : " + mListMode);
        ((MainActivity) getActivity()).setStatusBarColor(R.color.white);
        mIPCAppContext.AppConfigSetListType(0);
        if (mListMode == LIST_MODE_INVALID) {
            switchListMode(LIST_MODE_GRID);
        } else {
            updateStickyView(false);
        }
        ((MainActivity) getActivity()).showUpdateAppDialog();
    }

    /**
     * Builds every handler and receiver and resets the mode state. mLoadListSessionID starts at -1
     * so that no event matches it before a load is requested.
     */
    private void initData() {
        mDeviceListManager = AlbumDataSourceProvider.getDeviceCloudApi();
        mListMode = LIST_MODE_INVALID;
        mGroupAlarmMode = ALARM_MODE_NONE;
        mLoadListSessionID = -1;
        mAppEventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                // Event IDs are compared with the session fields in this order, and only the first
                // match is handled. Events for other requests are ignored.
                if (event.id == mLoadListSessionID) {
                    handleLoadListEvent(event);
                } else if (event.id == mSwitchAlarmSessionID) {
                    handleSwitchAlarmEvent(event);
                } else if (event.id == mUpdateDeviceAlarmConfigSessionID) {
                    handleUpdateAlarmConfigEvent(event);
                } else if (event.id == mRemoveDeviceFromGroupSessionID) {
                    handleRemoveDeviceFromGroupEvent(event);
                } else if (event.id == mGetQRCodeSessionID) {
                    handleGetQrcodeEvent(event);
                } else if (event.id == mSwitchChannelAlarmSessionID) {
                    handleSwitchChannelAlarmEvent(event);
                } else if (event.id == mReqGetRingAlarmConfigID) {
                    handleGetRingAlarmEvent(event);
                }
            }
        };

        mAppBroadcastEventHandler = new IPCAppEvent.AppBroadcastEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppBroadcastEvent event) {
                // param0 9 (logged as the end of group device loading) clears every group's
                // loading flag and stops the spinner. If the current group is still listed, its
                // devices are reloaded and onLoadGroupBeanSuccess is applied again, which now sees
                // the group as loaded.
                if (event.param0 == 9) {
                    Logger.debug(TAG, "receive load group device end broadcast");
                    int activeGroupIndex = -1;
                    for (int i = 0; i < mGroupList.size(); i++) {
                        GroupBean groupBean = mGroupList.get(i);
                        if (groupBean.getId().equals(mCurrentGroupID)) {
                            activeGroupIndex = i;
                        }
                        groupBean.setLoading(false);
                    }
                    Logger.debug(TAG, "setRefreshing(false) : receive load group device end broadcast");
                    mViewPagerAdapter.setRefreshing(false);
                    mDeviceList.clear();
                    // activeGroupIndex stays -1 when no group matches mCurrentGroupID; the device
                    // list is then left empty and no group is reloaded.
                    if (activeGroupIndex != -1) {
                        mDeviceList.addAll(mDeviceListManager.devGetGroupDeviceListForMainActivity(mGroupList.get(activeGroupIndex).getId()));
                        onLoadGroupBeanSuccess(activeGroupIndex);
                    }
                } else if (event.param0 == 18) {
                    // param0 18 reloads the whole group list and keeps the current group.
                    Logger.debug(TAG, "receive end broadcast: " + event.param0);
                    updateDeviceList(false);
                } else if (event.param0 == 13 || event.param0 == 14) {
                    // param0 13 maps to STATE_NEW_AVAILABLE and 14 maps to STATE_NO_NEW_AVAILABLE.
                    // Only 14 refreshes each shown device's firmware notify flag, redraws the
                    // sticky view and copies the page's list into mDeviceList before the adapter
                    // receives the state.
                    IPCAppBaseConstants.RequestDeviceFirmwareState states;
                    if (event.param0 == 13) {
                        states = IPCAppBaseConstants.RequestDeviceFirmwareState.STATE_NEW_AVAILABLE;
                    } else {
                        states = IPCAppBaseConstants.RequestDeviceFirmwareState.STATE_NO_NEW_AVAILABLE;
                        final List<DeviceBean> newDeviceList = mViewPagerAdapter.getDeviceList();
                        for (int i = 0, count = newDeviceList.size(); i < count; i++) {
                            final DeviceBean deviceBean = newDeviceList.get(i);
                            deviceBean.setFwNewNotify(mIPCAppContext.devGetHasFWNewNotify(deviceBean.getDeviceID(), 0));
                        }

                        updateStickyView(true);

                        mDeviceList.clear();
                        mDeviceList.addAll(newDeviceList);
                    }

                    mViewPagerAdapter.updateFirmwareState(states);
                }
            }
        };

        mNetworkChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Connectivity is read again from the system on each broadcast instead of from the
                // intent, so every change simply reapplies the current state.
                updateNetworkStatus(DisplayUtils.isNetworkConnected(getActivity()));
            }
        };
        mDoorBellCallOverReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.debug(TAG, "receive broadcast:" + intent.getAction());
                // Null-checked because the local broadcast can arrive before onCreateView has
                // created the adapter.
                if (mViewPagerAdapter != null)
                    mViewPagerAdapter.refreshList();
            }
        };

        mAlarmToastRunnable = null;
        // 顶部动画
        mTopEnterAnimation = new ScaleAnimation(
                1, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        // Y scales from 0 to 1 with the pivot on the view's top edge, so the banner unfolds
        // downward over 200 ms while X stays at 1.
        mTopEnterAnimation.setDuration(MODE_CHANGE_ANIMATION_DURATION);

        // The exit animation is the reverse: Y scales from 1 to 0 toward the top edge.
        mTopOutAnimation = new ScaleAnimation(
                1, 1, 1, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        mTopOutAnimation.setDuration(MODE_CHANGE_ANIMATION_DURATION);
    }

    private void updateNetworkStatus(boolean isConnect) {
        // Null-checked because the receiver registered in onCreate can fire before onCreateView
        // binds the hint view.
        if (mNoNetWorkHint != null) {
            mNoNetWorkHint.setVisibility(isConnect ? View.GONE : View.VISIBLE);
        }
    }

    protected void onChannelSettingClicked(DeviceBean deviceBean, ChannelBean channelBean) {
        // Only NVR and multi-sensor devices have channel settings. Other devices and a null
        // channel are ignored. The settings screen opens with the channel's own device ID and
        // channel ID.
        if (deviceBean == null || !(deviceBean.isNVR() || deviceBean.isSupportMultiSensor())) {
            return;
        }

        if (channelBean != null) {
            DeviceSettingActivity.startFromFragment(DeviceListFragment.this, channelBean.getDeviceId(), 0, channelBean.getChannelID());
        }
    }

    protected void onIPCSettingClicked(DeviceBean deviceBean) {
        // Devices that are online, not owned by others and support call records on channel 0 first
        // fetch the ring alarm config, and handleGetRingAlarmEvent then opens settings. All other
        // devices open settings directly. The bean is kept weakly for that later step.
        mDeviceBeanForSetting = new WeakReference<>(deviceBean);
        if (deviceBean.isOnline() && !deviceBean.isOthers() && deviceBean.isSupportCallRecord(0)) {
            reqGetRingAlarmConfig(deviceBean);
        } else {
            DeviceSettingActivity.startFromFragment(DeviceListFragment.this, deviceBean.getDeviceID(), 0, deviceBean.getChannelID());
        }
    }

    protected void onSettingClicked(DeviceBean deviceBean) {
        // NVRs open the overview with the current group ID; every other device goes through
        // onIPCSettingClicked.
        if (deviceBean.isNVR()) {
            NVROverviewActivity.startFromFragment(this, mCurrentGroupID, deviceBean.getDeviceID(), 0);
        } else {
            onIPCSettingClicked(deviceBean);
        }
    }

    private void initView(View rootView) {
        // Order matters: initListeners creates the grid and list click listeners that
        // initGroupAndDeviceViewPager hands to the pager adapter.
        initTitleBar(rootView);
        initListeners(rootView);
        initGroupAndDeviceViewPager(rootView);
        mAlarmToast = rootView.findViewById(R.id.fragment_devicelist_protection_mode_change_toast);
    }

    private void initGroupAndDeviceViewPager(View rootView) {
        mNoNetWorkHint = rootView.findViewById(R.id.fragment_devicelist_no_network_hint);
        mGroupRecyclerView = rootView.findViewById(R.id.fragment_devicelist_group_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mGroupRecyclerView.setLayoutManager(layoutManager);
        mGroupNameAdapter = new GroupNameAdapter(mGroupList);
        mGroupNameAdapter.setGroupClickListener(new GroupNameAdapter.GroupClickListener() {
            @Override
            public void onGroupClick(int position, int old) {
                // The pager animates only between neighbouring groups. A click from 1 to 2 slides,
                // but a click from 0 to 3 jumps without animation.
                mGroupRecyclerView.scrollToPosition(position);
                mViewPager.setCurrentItem(position, Math.abs(position - old) < 2);
            }
        });
        mGroupRecyclerView.setAdapter(mGroupNameAdapter);

        mViewPager = rootView.findViewById(R.id.fragment_devicelist_viewpager);
        mViewPagerAdapter = new DeviceListPagerAdapter(mGroupList, this);
        mViewPager.setAdapter(mViewPagerAdapter);
        // The adapter also acts as the page change listener, and it reports selections back
        // through the PageSelectListener below.
        mViewPager.addOnPageChangeListener(mViewPagerAdapter);
        mViewPagerAdapter.setOnPageSelectListener(new DeviceListPagerAdapter.PageSelectListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the strip, the current group, the alarm mode and mDeviceList in step with
                // the page the user swiped to. The position is used directly as an index into
                // mGroupList.
                mGroupRecyclerView.smoothScrollToPosition(position);
                mGroupNameAdapter.setSelectedIndex(position);
                mCurrentGroupID = mGroupList.get(position).getId();
                mGroupAlarmMode = mGroupList.get(position).getActiveMode();
                mDeviceList.clear();
                mDeviceList.addAll(mViewPagerAdapter.getDeviceList());
            }
        });
        mViewPagerAdapter.setOnGridModeListClickListener(mOnGridModeListClickListener);
        mViewPagerAdapter.setOnListModeListClickListener(mOnListModeListClickListener);
        mViewPagerAdapter.setLoadListListener(new DeviceListPagerAdapter.LoadListListener() {
            @Override
            public void onLoadListRequested(int sessionID) {
                // The adapter starts the load and reports its session ID here, so the event
                // handler can route the result to handleLoadListEvent.
                mLoadListSessionID = sessionID;
                // If sessionID < 0 ,it means that requested failure
                if (mLoadListSessionID < 0) {
                    showToast(mIPCAppContext.getErrorMessage(mLoadListSessionID));
                    Logger.debug(TAG, "setRefreshing(false) : mLoadListSessionID < 0");
                    mViewPagerAdapter.setRefreshing(false);
                }
            }
        });
    }

    private void initListeners(View rootView) {
        // Builds the group popup handler and the click listeners for grid and list pages. Both
        // listener sets reach the same helpers for settings, SD card, preview and sync preview.
        mGroupNameMoreIv = rootView.findViewById(R.id.devicelist_group_name_more_iv);
        mGroupNameMoreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group popup opens only while logged in.
                if (!mIPCAppContext.appIsLogin()) {
                    return;
                }
                mGroupNameMoreIv.setImageResource(R.drawable.select_device_list_group_more_hint_up);
                mDeviceListGroupMorePopupWindow = new DeviceListGroupMorePopupWindow(v.getContext(), mGroupList, mCurrentGroupID, new DeviceListGroupMorePopupWindow.GroupActionListener() {
                    @Override
                    public void onAddGroupClick() {
                        GroupNameActivity.start(DeviceListFragment.this);
                    }

                    @Override
                    public void onGroupSelected(GroupBean groupBean) {
                        // Choosing the group already selected does nothing. A group that is
                        // missing from mGroupList clears the selection through switchGroup(-1).
                        if (!groupBean.getId().equals(mCurrentGroupID)) {
                            for (int i = 0; i < mGroupList.size(); i++) {
                                if (mGroupList.get(i).getId().equals(groupBean.getId())) {
                                    switchGroup(i);
                                    return;
                                }
                            }

                            switchGroup(-1);
                        }
                    }

                    @Override
                    public void onGroupSettingClick(GroupBean groupBean) {
                        GroupSettingActivity.start(DeviceListFragment.this, groupBean, mGroupList.size());
                    }
                });
                mDeviceListGroupMorePopupWindow.showBelow(mGroupRecyclerView);
                mDeviceListGroupMorePopupWindow.setSwapListener(new DeviceListGroupMorePopupWindow.SwapListener() {
                    @Override
                    public void onSwapGroup(int from, int to) {
                        Logger.debug("devuser", "onSwapGroup : " + from + "->" + to);

                        // Equal positions are ignored. Otherwise only the strip adapter is
                        // reordered here; the stored order is reloaded on dismiss if the popup
                        // reports a database change.
                        if (from == to) {
                            return;
                        }

                        mGroupNameAdapter.swapGroup(from, to);
                    }

                    @Override
                    public void onPopupDismiss(boolean hasDBUpdated) {
                        // Clearing the field tells onMyPause there is nothing to dismiss.
                        // hasDBUpdated triggers a full reload that keeps the current group.
                        mGroupNameMoreIv.setImageResource(R.drawable.select_device_list_group_more_hint_down);
                        mDeviceListGroupMorePopupWindow = null;

                        if (hasDBUpdated) {
                            updateDeviceListImmediately(true);
                        }
                    }
                });
            }
        });

        mOnGridModeListClickListener = new DeviceGridAdapter.GridClickListener() {

            @Override
            public void onShareClick(DeviceBean deviceBean, int serviceType) {
                // Records the click, then opens share details with a bean built from the device,
                // the chosen service type and the device's LTE flag.
                DataRecordUtils.record(getString(R.string.operands_share),
                        getString(R.string.action_click),
                        mIPCAppContext.getUsername(),
                        getActivity(),
                        new HashMap<String, String>());
                ShareDeviceBean shareDeviceBean = ShareDeviceBean.buildFrom(deviceBean);
                shareDeviceBean.setServiceType(serviceType);
                shareDeviceBean.setSupportLTE(deviceBean.isSupportLTE());
                ShareDeviceDetailActivity.start((BaseActivity) getActivity(), ShareEntryType.SHARE_DEVICE_LIST_SELECT, shareDeviceBean);
            }

            @Override
            public void onSDCardClick(DeviceBean deviceBean) {
                gotoSDCardSettingActivity(deviceBean);
            }

            @Override
            public void onSettingClick(DeviceBean deviceBean) {
                onSettingClicked(deviceBean);
            }

            @Override
            public void onCallRecordSettingClick(DeviceBean deviceBean) {
                // Setting info ID 14 is used unless the device is a battery doorbell, which uses
                // 1402.
                int settingInfoID = 14;
                if (deviceBean.isBatteryDoorbell()) {
                    settingInfoID = 1402;
                }
                DeviceSettingModifyActivity.startFromFragment(getActivity(), DeviceListFragment.this, deviceBean.getDeviceID(), deviceBean.getChannelID(), 0, settingInfoID, null);
            }

            @Override
            public void onAlarmSwitchClick(DeviceBean deviceBean) {
                // Requests the opposite of the device's current push state. handleSwitchAlarmEvent
                // handles the result and reads the device back from the weak reference.
                mDeviceBeanForAlarmSwitching = new WeakReference<>(deviceBean);
                mSwitchAlarmSessionID = mIPCAppContext.devReqSetMessagePush(deviceBean.getDeviceID(), !deviceBean.isMessagePushOn(), 0, deviceBean.getChannelID());
                if (mSwitchAlarmSessionID < 0) {
                    showToast(mIPCAppContext.getErrorMessage(mSwitchAlarmSessionID));
                } else {
                    showLoading("");
                }
            }

            @Override
            public void onReonboardClick(DeviceBean deviceBean) {
                // Re-onboarding needs a QR code. If the stored code is empty, it is fetched by
                // cloud device ID and handleGetQrcodeEvent continues. Otherwise the stored code is
                // set for onboarding and the device status is queried right away.
                mDeviceBeanForReonboard = new WeakReference<>(deviceBean);
                if (mDeviceBeanForReonboard.get().getQRCode().equals("")) {
                    mGetQRCodeSessionID = mIPCAppContext.cloudReqGetQrcodeByDeviceID(mDeviceBeanForReonboard.get().getCloudDeviceID());
                    if (mGetQRCodeSessionID > 0) {
                        showLoading("");
                    } else {
                        showToast(mIPCAppContext.getErrorMessage(mGetQRCodeSessionID));
                    }
                } else {
                    String qrcode = deviceBean.getQRCode();
                    mIPCAppContext.onboardSetQRCode(qrcode, false);
                    reqGetDeviceStatus(qrcode);
                }
            }

            @Override
            public void onDeviceClick(DeviceBean deviceBean) {
                // Type 5 is checked before sub-type 7, so a device matching both opens the
                // statistics screen. All other devices open a live preview of their own channel.
                if (deviceBean.getType() == 5) {
                    OblaVikStatisticsDetailsActivity.Companion.start(getActivity(), DeviceListFragment.this, 0, deviceBean.getDeviceID(), deviceBean.getChannelID(), 0);
                } else if (deviceBean.getSubType() == 7) {
                    BatteryDoorbellHomeActivity.start(DeviceListFragment.this, deviceBean.getDeviceID(), deviceBean.getChannelID(), 0, 0);
                } else {
                    startPreview(deviceBean, null);
                }
            }

            @Override
            public void onCloudAIClick(DeviceBean deviceBean) {
                HashMap<String, String> params = new HashMap<>();
                CloudAIServiceActivity.start(getActivity(), DeviceListFragment.this, deviceBean.getDeviceID(), deviceBean.getChannelID(), false);
                // Only type 0 is recorded as "ipc"; every other type is recorded as "nvr". The
                // screen is started before the statistics are recorded.
                params.put("dety", deviceBean.getType() == 0 ? "ipc" : "nvr");
                DataRecordUtils.record(getString(R.string.operands_ai_assistant),
                        getString(R.string.action_click),
                        mIPCAppContext.getUsername(),
                        getActivity(),
                        params);
            }

            @Override
            public void onCloudServiceClick(DeviceBean deviceBean) {
                CloudServiceActivity.start(getActivity(), DeviceListFragment.this, deviceBean.getDeviceID(), deviceBean.getChannelID(), false);

                // record as statistics
                HashMap<String, String> params = new HashMap<>();
                params.put("dety", deviceBean.getType() == 0 ? "ipc" : "nvr");
                DataRecordUtils.record(getString(R.string.operands_cloud_status),
                        getString(R.string.action_click),
                        mIPCAppContext.getUsername(),
                        getActivity(),
                        params);
            }

            @Override
            public boolean onDeviceLongClick(DeviceBean deviceBean) {
                // Long clicks are not consumed, here or in the list-mode listener.
                return false;
            }

            @Override
            public void onOfflineHelpClick(long deviceID) {
                DeviceAddOfflineHelpActivity.start(DeviceListFragment.this, 0, deviceID);
            }

            @Override
            public void onChannelClick(DeviceBean deviceBean, ChannelBean channelBean) {
                startPreview(deviceBean, channelBean);
            }

            @Override
            public void onSyncPreviewClick(DeviceBean deviceBean) {
                startSyncPreview(deviceBean);
            }
        };

        mOnListModeListClickListener = new ExpandableController.ListClickListener() {

            @Override
            public void onDeviceClick(DeviceBean deviceBean, ExpandableController controller) {
                // Expandable devices toggle in place instead of opening a screen. The position
                // comes from mDeviceList, so that list must match the order shown on the current
                // page. The sticky view is refreshed after each toggle.
                if (deviceBean.isExpandable()) {
                    final int position = mDeviceList.indexOf(deviceBean);
                    if (controller.isExpanded(position)) {
                        controller.collapse(position);
                    } else {
                        controller.expand(position);
                    }
                    updateStickyView(false);
                } else {
                    if (deviceBean.getType() == 5) {
                        OblaVikStatisticsDetailsActivity.Companion.start(getActivity(), DeviceListFragment.this, 0, deviceBean.getDeviceID(), deviceBean.getChannelID(), 0);
                    } else if (deviceBean.getSubType() == 7) {
                        BatteryDoorbellHomeActivity.start(DeviceListFragment.this, deviceBean.getDeviceID(), deviceBean.getChannelID(), 0, 0);
                    } else {
                        startPreview(deviceBean, null);
                    }
                }
            }

            @Override
            public void onChannelSettingClick(DeviceBean deviceBean, ChannelBean channelBean) {
                onChannelSettingClicked(deviceBean, channelBean);
            }

            @Override
            public boolean onDeviceLongClick(DeviceBean deviceBean) {
                return false;
            }

            @Override
            public void onSettingClick(DeviceBean deviceBean) {
                onSettingClicked(deviceBean);
            }

            @Override
            public void onSDCardClick(DeviceBean deviceBean) {
                gotoSDCardSettingActivity(deviceBean);
            }

            @Override
            public void onChannelCallRecordSettingClick(ChannelBean channelBean) {
                // Channel call-record settings always use setting info ID 14, without the battery
                // doorbell check that grid devices get.
                DeviceSettingModifyActivity.startFromFragment(getActivity(), DeviceListFragment.this, channelBean.getDeviceId(), channelBean.getChannelID(), 0, 14, null);
            }

            @Override
            public void onChannelShareClick(ChannelBean channelBean, int serviceType) {
                DataRecordUtils.record(getString(R.string.operands_share),
                        getString(R.string.action_click),
                        mIPCAppContext.getUsername(),
                        getActivity(),
                        new HashMap<String, String>());
                // The share bean is built from the channel rather than from its device.
                ShareDeviceBean sc = ShareDeviceBean.buildFrom(channelBean);
                sc.setServiceType(serviceType);
                ShareDeviceDetailActivity.start((BaseActivity) getActivity(), ShareEntryType.SHARE_DEVICE_LIST_SELECT, sc);
            }


            @Override
            public void onChannelAlarmSwitchClick(ChannelBean channelBean) {
                // Push is toggled for the channel on its parent device.
                // handleSwitchChannelAlarmEvent handles the result and updates only that channel
                // in the adapter.
                boolean statusParam = channelBean.getChannelMessagePushStatus();
                mChannelBeanForSwitchAlarm = new WeakReference<>(channelBean);
                mSwitchChannelAlarmSessionID = mIPCAppContext.devReqSetMessagePush(channelBean.getRelatedDevice().getDeviceID(),
                        !statusParam, 0, channelBean.getChannelID());
                if (mSwitchChannelAlarmSessionID > 0) {
                    showLoading("");
                } else {
                    showToast(mIPCAppContext.getErrorMessage(mSwitchChannelAlarmSessionID));
                }
            }

            @Override
            public void onChannelCloudServiceClick(ChannelBean channelBean) {
                CloudServiceActivity.start(getActivity(), DeviceListFragment.this, channelBean.getDeviceId(), channelBean.getChannelID(), false);

                // record as statistics
                HashMap<String, String> params = new HashMap<>();
                // For statistics, the device type is taken from the channel's parent device.
                params.put("dety", channelBean.getRelatedDevice().getType() == 0 ? "ipc" : "nvr");
                DataRecordUtils.record(getString(R.string.operands_cloud_status),
                        getString(R.string.action_click),
                        mIPCAppContext.getUsername(),
                        getActivity(),
                        params);
            }

            @Override
            public void onChannelClick(DeviceBean deviceBean, ChannelBean channelBean) {
                startPreview(deviceBean, channelBean);
            }

            @Override
            public void onSyncPreviewClick(DeviceBean deviceBean) {
                startSyncPreview(deviceBean);
            }
        };
    }

    private void gotoSDCardSettingActivity(DeviceBean deviceBean) {
        // SD card settings use setting info ID 7 on the device's own channel.
        DeviceSettingModifyActivity.startFromFragment(getActivity(), DeviceListFragment.this, deviceBean.getDeviceID(), deviceBean.getChannelID(), 0, 7, null);
    }


    private void initTitleBar(final View rootView) {
        // Only builds the title bar wrapper and the more-tools listener. updateLoginMode shows and
        // wires the buttons later, depending on login state.
        mTitleBar = new TitleBar2(rootView.findViewById(R.id.fragment_devicelist_titlebar));
        mOnMoreToolClickListener = new MoreToolPopupWindow.MoreToolClickListener() {
            @Override
            public void onPopupDismiss() {
                // Dismissing the more-tools popup restores the expand icon that the title click
                // had switched to fold.
                mTitleBar.setMoreToolExpanded(true);
            }

            @Override
            public void onSortClick() {
                DeviceListSortActivity.start(DeviceListFragment.this, mListMode, 0, mCurrentGroupID);
            }

            @Override
            public void onSearchClick() {
                DeviceListSearchActivity.start(getActivity(), 0);
            }

            @Override
            public void onListModeClick(int listMode) {
                // The passed mode is not used; the current mode is toggled between list and grid.
                switchListMode(mListMode == LIST_MODE_LIST ? LIST_MODE_GRID : LIST_MODE_LIST);
            }

            @Override
            public void onAlarmModeClick(int nextAlarmMode) {
                // Asks the cloud to set the chosen mode for the whole current group. On success,
                // handleUpdateAlarmConfigEvent reloads the list and shows the banner.
                mUpdateDeviceAlarmConfigSessionID = mIPCAppContext.cloudReqUpdateModeForGroup(mCurrentGroupID, nextAlarmMode);
                if (mUpdateDeviceAlarmConfigSessionID < 0) {
                    showToast(mIPCAppContext.getErrorMessage(mUpdateDeviceAlarmConfigSessionID));
                } else {
                    showLoading("");
                }
            }
        };
    }

    private void switchListMode(int listMode) {
        Logger.debug(TAG, "switchListMode : " + listMode + "-" + mListMode);
        // The adapter is only told when the mode changes; repeat calls with the same mode leave it
        // alone.
        if (mListMode != listMode) {
            mListMode = listMode;
            mViewPagerAdapter.setListMode(mListMode);
        }
    }

    private void updateLoginMode(boolean isLogin) {
        // Applies the saved list mode in both states. When logged in, it also wires the more-tools
        // and add buttons, restores the saved group, reloads the groups and may show the one-time
        // guides. When logged out, both buttons are hidden and given null listeners.
        Logger.debug(TAG, "setRefreshing(false) : updateLoginMode");
        mViewPagerAdapter.setRefreshing(false);
        ParamBean groupSetting = mIPCAppContext.AppConfigGetGroupSetting();
        Logger.debug(TAG, "AppConfigGroupSetting " + groupSetting);
        // a stored value of 1 means grid mode
        switchListMode(groupSetting.getIParam0() == 1 ? LIST_MODE_GRID : LIST_MODE_LIST);
        if (isLogin) {
            mTitleBar.setMoreToolButton(true, mTitleBar.isMoreToolExpanded(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup opens only while isMoreToolExpanded is true.
                    // setMoreToolExpanded(false) switches the icon to fold, and the popup's
                    // dismiss callback switches it back.
                    if (mTitleBar.isMoreToolExpanded()) {
                        mTitleBar.setMoreToolExpanded(false);
                        new MoreToolPopupWindow(v.getContext(), mOnMoreToolClickListener, mGroupAlarmMode, mListMode).show(mTitleBar.getLeftMoreToolIcon());
                    }
                }
            });

            mTitleBar.setRightButton(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Registering before the launch lets onDeviceAddSuccess reload the list once a
                    // device has been added.
                    DeviceAddTracker.EventRegistry.registerObserver(DeviceListFragment.this);
                    DeviceAddByQrcodeActivity.start(getActivity(), 0);
                }
            });

            // The saved group ID has to be set before the reload, because
            // updateDeviceListImmediately(true) looks for it and otherwise falls back to the "-1"
            // group.
            mCurrentGroupID = groupSetting.getStrParam0();
            updateDeviceListImmediately(true);

            // show device add guide popup window only when there's no device in this group
            if (mDeviceList.isEmpty() && !IPCConfig.getBoolean(getActivity(), "spk_devicelist_device_add_guide", false)) {
                // The flag is stored before the guide is shown, so the guide appears at most once
                // per stored config. Its dismissal chains to the more-tools guide, which checks
                // again and needs a non-empty list.
                IPCConfig.putBoolean(getActivity(), "spk_devicelist_device_add_guide", true);

                TimeUtils.showDeviceAddGuide(getActivity(), mTitleBar.getRightIcon(), new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showMoreToolsPopupWindowGuide();
                    }
                });
            } else {
                // otherwise show popupWindow directly
                showMoreToolsPopupWindowGuide();
            }
        } else {
            mTitleBar.setMoreToolButton(false, mTitleBar.isMoreToolExpanded(), null);
            mTitleBar.setRightButton(false, null);
        }
    }


    public void refreshDeviceList() {
        Logger.debug(TAG, "refreshDeviceList");
        // When logged in, a load task is requested. A positive ID shows the spinner until
        // handleLoadListEvent reloads; any other ID reloads from local data at once. When logged
        // out, the groups are cleared.
        if (mIPCAppContext.appIsLogin()) {
            mLoadListSessionID = mIPCAppContext.devGetLoadListTaskID(0);
            updateDeviceList(mLoadListSessionID > 0);
        } else {
            updateDeviceListImmediately(false);
        }
    }

    /**
     * Reloads from stored data and keeps the current group.
     */
    public void refreshDeviceListImmediately() {
        updateDeviceListImmediately(true);
    }

    private void updateDeviceListImmediately(boolean reuseCurrentGroupID) {
        // Reads the groups from mDeviceListManager and selects one. Example: for groups "-1", "a",
        // "b" with current group "b", reusing gives index 2, and not reusing gives index 0 for the
        // "-1" group. With no "-1" group the selection is cleared. When logged out, the selection
        // and both adapters are cleared.
        if (!mIPCAppContext.appIsLogin()) {
            switchGroup(-1);
            mGroupNameAdapter.setGroupList(null);
            mViewPagerAdapter.updateGroups(null, 0);
            return;
        }

        Logger.debug(TAG, "update device list reuseCurrentGroupID : " + reuseCurrentGroupID);
        mGroupList.clear();
        mGroupList.addAll(mDeviceListManager.devGetGroupList());
        mGroupNameAdapter.setGroupList(mGroupList);
        int targetIndex = -1;
        if (reuseCurrentGroupID && mGroupList.size() != 0) {
            for (int i = 0; i < mGroupList.size(); i++) {
                if (mGroupList.get(i).getId().equals(mCurrentGroupID)) {
                    targetIndex = i;
                    break;
                }
            }
        }
        // fall back to the "-1" group
        if (targetIndex == -1) {
            // This loop does not break, so the last group with ID "-1" is the one chosen.
            for (int i = 0; i < mGroupList.size(); i++) {
                if (mGroupList.get(i).getId().equals("-1")) {
                    targetIndex = i;
                }
            }
        }
        switchGroup(targetIndex);
    }

    public void updateDeviceList(boolean needRefreshing) {
        Logger.debug(TAG, "updateDeviceList : " + needRefreshing);
        // true only starts the spinner and leaves the reload to the pending load event; false
        // reloads at once and keeps the current group.
        if (needRefreshing) {
            Logger.debug(TAG, "setRefreshing(true) : updateDeviceList");
            mViewPagerAdapter.setRefreshing(true);
        } else {
            updateDeviceListImmediately(true);
        }
    }


    private void switchGroup(int groupIndex) {
        // Index -1 clears the current group and alarm mode but leaves the strip and pager as they
        // are. Any other index selects and scrolls the strip. When logged in,
        // onLoadGroupBeanSuccess then loads that group's devices and moves the pager; when logged
        // out, only the alarm mode is reset.
        if (groupIndex == -1) {
            mCurrentGroupID = null;
            mGroupAlarmMode = ALARM_MODE_NONE;
        } else {
            mGroupNameAdapter.setSelectedIndex(groupIndex);
            mGroupRecyclerView.smoothScrollToPosition(groupIndex);

            GroupBean groupBean = mGroupList.get(groupIndex);
            mCurrentGroupID = groupBean.getId();
            Logger.debug(TAG, "switchGroup " + groupBean);
            if (mIPCAppContext.appIsLogin()) {

                onLoadGroupBeanSuccess(groupIndex);
            } else {
                mGroupAlarmMode = ALARM_MODE_NONE;
            }
        }
    }

    /**
     * 分组切换到某个group
     *
     * @param groupID
     * @param forceChange 找不到指定的group，强制跳转到"未分组"
     */
    public void switchGroup(String groupID, boolean forceChange) {
        // A linear search by ID. If the ID is not found and the switch is forced, it retries once
        // with the "-1" group without forcing, so the recursion stops after one step.
        for (int i = 0; i < mGroupList.size(); i++) {
            if (mGroupList.get(i).getId().equals(groupID)) {
                switchGroup(i);
                return;
            }
        }
        Logger.error(TAG, "Cannot find valid group ID : " + groupID);
        if (forceChange) {
            switchGroup("-1", false);
        }
    }

    private void onLoadGroupBeanSuccess(int groupIndex) {
        Logger.debug(TAG, "onLoadGroupBeanSuccess : mListMode:" + mListMode + ", groupIndex:" + groupIndex);
        // Requires a valid index. A group still marked as loading keeps the old mDeviceList; the
        // param0 9 broadcast later clears the flag and calls this again. The pager jumps to the
        // group without animation after the adapter receives the groups and the current list mode.
        if (!mGroupList.get(groupIndex).isLoading()) {
            mDeviceList.clear();
            mDeviceList.addAll(mDeviceListManager.devGetGroupDeviceListForMainActivity(mGroupList.get(groupIndex).getId()));
        }
        mGroupAlarmMode = mGroupList.get(groupIndex).getActiveMode();
        Logger.debug(TAG, "setRefreshing(false) : onLoadGroupBeanSuccess");
        mViewPagerAdapter.setRefreshing(false);
        mViewPagerAdapter.updateGroups(mGroupList, mListMode);
        mViewPager.setCurrentItem(groupIndex, false);
        updateStickyView(false);

    }

    private void scrollToTop() {
    }

    private void updateStickyView(boolean needRefreshSticky) {
        // The flag is passed through unchanged; only the firmware broadcast asks for true.
        mViewPagerAdapter.updateStickyView(needRefreshSticky);
    }

    /**
     * Wraps the right add icon and the left more-tools icon; the center views are looked up but
     * not kept. moreToolExpanded is set only by the constructor and setMoreToolButton, while
     * setMoreToolExpanded only swaps the icon.
     */
    public class TitleBar2 {
        private ImageView rightIcon;

        private ImageView leftMoreToolIcon;
        private boolean moreToolExpanded;

        TitleBar2(View rootView) {
            LinearLayout centerLayout = rootView.findViewById(R.id.devicelist_title_bar_center_layout);
            TextView centerTv = rootView.findViewById(R.id.devicelist_title_bar_center_tv);
            TextView centerSubTv = rootView.findViewById(R.id.devicelist_title_bar_center_sub_tv);
            ImageView centerIv = rootView.findViewById(R.id.devicelist_title_bar_center_iv);
            rightIcon = rootView.findViewById(R.id.devicelist_title_bar_right_iv);
            leftMoreToolIcon = rootView.findViewById(R.id.devicelist_title_bar_left_more_tool_iv);
            moreToolExpanded = true;
        }

        void setRightButton(boolean show, View.OnClickListener listener) {
            if (show) {
                ViewUtils.setVisibility(View.VISIBLE, rightIcon);
            } else {
                ViewUtils.setVisibility(View.GONE, rightIcon);
            }
            ViewUtils.setOnClickListener(listener, rightIcon);
        }

        ImageView getRightIcon() {
            return rightIcon;
        }

        boolean isMoreToolExpanded() {
            return moreToolExpanded;
        }

        void setMoreToolButton(boolean show, boolean expanded, View.OnClickListener listener) {
            // The flag is stored even when the button is hidden, but the icon is applied only when
            // it is shown.
            moreToolExpanded = expanded;
            if (show) {
                ViewUtils.setVisibility(View.VISIBLE, leftMoreToolIcon);
                setMoreToolExpanded(expanded);
            } else {
                ViewUtils.setVisibility(View.GONE, leftMoreToolIcon);
            }
            ViewUtils.setOnClickListener(listener, leftMoreToolIcon);
        }

        void setMoreToolExpanded(boolean expanded) {
            if (expanded) {
                leftMoreToolIcon.setImageResource(R.drawable.selector_device_list_more_tool_expand);
            } else {
                leftMoreToolIcon.setImageResource(R.drawable.selector_device_list_more_tool_fold);
            }
        }

        ImageView getLeftMoreToolIcon() {
            return leftMoreToolIcon;
        }
    }


    @Override
    public void onDeviceAddSuccess() {
        // Reached through DeviceAddTracker after the add button registered this fragment; reloads
        // and keeps the current group.
        updateDeviceList(false);
    }

    private void reqGetDeviceStatus(String qrcode) {
        // Both branches run a RequestTask that shows loading when it starts. On success, it opens
        // smart-config re-onboarding for the device in mDeviceBeanForReonboard with the reported
        // model. A QR check result of 2 queries status from the cloud by QR code and reads the
        // model using the event's lparam as an int; any other result queries the onboarding
        // status.
        if (mIPCAppContext.onboardCheckQRCode(qrcode) == 2) {
            RequestTask TASKDeviceStatus = new RequestTask();
            // prepare and setCallback come before start, which receives the session ID returned by
            // the request call.
            TASKDeviceStatus.prepare();
            TASKDeviceStatus.setCallback(new RequestCallback() {
                @Override
                public void onRequest(int id) {
                    showLoading(null);
                }

                @Override
                public void onSuccess(BaseEvent event) {
                    dismissLoading();
                    String devModel = mIPCAppContext.cloudOnGetDeviceStatusByBarCode((int) event.lparam).getDevModel();
                    AddDeviceBySmartConfigActivity.startFragmentForResultWithModel(DeviceListFragment.this, 0, mDeviceBeanForReonboard.get().getDeviceID(), devModel);
                }

                @Override
                public void onFail(BaseEvent event) {
                    dismissLoading();
                    showToast(event.errorMsg);

                }
            });
            TASKDeviceStatus.start(mIPCAppContext.cloudReqGetDeviceStatusByQRCode(qrcode, 0));
        } else {
            RequestTask TASKDeviceStatus = new RequestTask();
            TASKDeviceStatus.prepare();
            TASKDeviceStatus.setCallback(new RequestCallback() {
                @Override
                public void onRequest(int id) {
                    showLoading(null);
                }

                @Override
                public void onSuccess(BaseEvent event) {
                    dismissLoading();
                    String devModel = mIPCAppContext.onboardOnGetDeviceStatus().getDevModel();
                    AddDeviceBySmartConfigActivity.startFragmentForResultWithModel(DeviceListFragment.this, 0, mDeviceBeanForReonboard.get().getDeviceID(), devModel);
                }

                @Override
                public void onFail(BaseEvent event) {
                    dismissLoading();
                    showToast(event.errorMsg);
                }
            });
            TASKDeviceStatus.start(mIPCAppContext.onboardReqGetDeviceStatus(0));
        }
    }

    private void handleLoadListEvent(IPCAppEvent.AppEvent event) {
        Logger.debug(TAG, "loadListEvent : " + event);
        // param0 0 means success and reloads while keeping the group. Otherwise param1 carries the
        // error code for the toast, and the spinner stops.
        if (event.param0 == 0) {
            updateDeviceList(false);
        } else {
            mViewPagerAdapter.setRefreshing(false);
            showToast(mIPCAppContext.getErrorMessage(event.param1));
        }
    }


    private void handleRemoveDeviceFromGroupEvent(IPCAppEvent.AppEvent event) {
        Logger.debug(TAG, "removeDeviceFromGroupEvent : " + event);
        dismissLoading();
        // On success the groups are reloaded with the current group kept; a failure only shows a
        // toast.
        if (event.param0 != 0) {
            showToast(mIPCAppContext.getErrorMessage(event.param1));
        } else {
            dismissLoading();
            updateDeviceListImmediately(true);
        }
    }


    private void handleGetQrcodeEvent(IPCAppEvent.AppEvent event) {
        dismissLoading();
        // On success the device is read again by ID, so its fetched QR code can be set for
        // onboarding before smart-config starts.
        if (event.param0 == 0) {
            DeviceBean devSelEntity = mIPCAppContext.devGetDeviceBeanById(mDeviceBeanForReonboard.get().getDeviceID(), 0);
            mIPCAppContext.onboardSetQRCode(devSelEntity.getQRCode(), false);
            AddDeviceBySmartConfigActivity.startFragmentForResultWithId(this, 0, devSelEntity.getDeviceID());
        } else {
            showToast(mIPCAppContext.getErrorMessage(event.param1));
        }
    }


    private void handleSwitchAlarmEvent(IPCAppEvent.AppEvent event) {
        Logger.debug(TAG, "handleSwitchAlarmEvent : " + event);
        dismissLoading();
        // On success only the stored device is redrawn in the adapter, without reloading the
        // groups.
        if (event.param0 == 0) {
            DeviceBean deviceBean = mDeviceBeanForAlarmSwitching.get();
            mViewPagerAdapter.updateDevice(deviceBean);
        } else {
            showToast(mIPCAppContext.getErrorMessage(event.param1));
        }
    }

    private void handleSwitchChannelAlarmEvent(IPCAppEvent.AppEvent event) {
        Logger.debug(TAG, "handleChannelSwitchAlarmEvent : " + event);
        dismissLoading();
        if (event.param0 == 0) {
            ChannelBean channelBean = mChannelBeanForSwitchAlarm.get();
            mViewPagerAdapter.updateChannel(channelBean);
        } else {
            showToast(mIPCAppContext.getErrorMessage(event.param1));
        }
    }

    private void handleGetRingAlarmEvent(IPCAppEvent.AppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            // An lparam of 1 is passed to the settings screen as hasSB, with channel -1. If the
            // weak reference was cleared, nothing opens.
            final boolean hasSB = event.lparam == 1;
            final DeviceBean device = mDeviceBeanForSetting.get();
            if (device != null) {
                DeviceSettingActivity.startFromFragmentWithBell(DeviceListFragment.this, device.getDeviceID(), 0, -1, hasSB, null);
            }
        } else {
            showToast(mIPCAppContext.getErrorMessage(event.param1));
        }
    }

    private void handleUpdateAlarmConfigEvent(IPCAppEvent.AppEvent event) {
        Logger.debug(TAG, "updateAlarmConfigEvent : " + event);
        dismissLoading();
        // The reload must run before onGroupAlarmConfigChanged, because it refreshes
        // mGroupAlarmMode from the group, and the banner text is chosen from that value.
        if (event.param0 == 0) {
            dismissLoading();
            updateDeviceListImmediately(true);
            onGroupAlarmConfigChanged();
        } else {
            showToast(mIPCAppContext.getErrorMessage(event.param1));
        }
    }

    private void reqGetRingAlarmConfig(DeviceBean deviceBean) {
        mReqGetRingAlarmConfigID = 0x80000000;
        // Negative channel IDs are sent as 0. A returned ID of zero or less is shown as an error
        // toast.
        mReqGetRingAlarmConfigID = mIPCAppContext.cloudReqGetRingAlarmConfig(deviceBean.getCloudDeviceID(), deviceBean.getChannelID() < 0 ? 0 : deviceBean.getChannelID());
        if (0 >= mReqGetRingAlarmConfigID) {
            String error = mIPCAppContext.getErrorMessage(mReqGetRingAlarmConfigID);
            showToast(error);
        }
    }

    private void onGroupAlarmConfigChanged() {
        if (mAlarmToastRunnable == null) {
            mAlarmToastRunnable = new Runnable() {
                @Override
                public void run() {
                    ViewUtils.startAnimation(mTopOutAnimation, mAlarmToast);
                    ViewUtils.setVisibility(View.GONE, mAlarmToast);
                }
            };
        }

        // Removing the pending hide first restarts the 2000 ms timer when modes change in quick
        // succession.
        mAlarmToast.removeCallbacks(mAlarmToastRunnable);

        // ALARM_MODE_NONE matches neither branch, so the banner keeps its previous text and color
        // but is still shown.
        if (mGroupAlarmMode == ALARM_MODE_HOME) {
            mAlarmToast.setBackgroundResource(R.color.device_list_open_home_mode);
            mAlarmToast.setText(R.string.devicelist_group_alarm_home_mode);
        } else if (mGroupAlarmMode == ALARM_MODE_OUT) {
            mAlarmToast.setBackgroundResource(R.color.device_list_open_out_mode);
            mAlarmToast.setText(R.string.devicelist_group_alarm_out_mode);
        }
        ViewUtils.startAnimation(mTopEnterAnimation, mAlarmToast);
        ViewUtils.setVisibility(View.VISIBLE, mAlarmToast);
        mAlarmToast.postDelayed(mAlarmToastRunnable, MODE_CHANGE_TOAST_DURATION);
    }

    public void startPreview(DeviceBean deviceBean, @Nullable ChannelBean channelBean) {
        // The channel comes from channelBean when one is given, otherwise from the device. An
        // inactive channel opens locked to one page, without window count switching and without
        // database updates.
        int selectChannel = channelBean == null ? deviceBean.getChannelID() : channelBean.getChannelID();
        VideoConfigureBean configureBean = new VideoConfigureBean();
        if (channelBean != null && !channelBean.isActive()) {
            configureBean.setLockInSinglePage(true);
            configureBean.setSupportSwitchWindowNum(false);
            configureBean.setUpdateDatabase(false);
        }
        PreviewActivity.startPreviewFromFragment(this, new long[]{deviceBean.getDeviceID()}, new int[]{selectChannel}, 0, 0, configureBean);
    }

    public void dismissMoreMenu() {
        mViewPagerAdapter.dismissMoreMenu();
    }

    private void showMoreToolsPopupWindowGuide() {
        // Shown at most once, and only when the current group has devices. Example: at density 3
        // with a 72 px status bar, the offset is 44 × 3 + 72 = 204 px below the top of the decor
        // view.
        if (!mDeviceList.isEmpty() && !IPCConfig.getBoolean(getActivity(), "spk_devicelist_show_more_tools_guide", false)) {
            IPCConfig.putBoolean(getActivity(), "spk_devicelist_show_more_tools_guide", true);

            int yOffset = 0;
            yOffset += DisplayUtils.dp2px(TITLE_BAR_HEIGHT_IN_DP, getActivity()) + DisplayUtils.getStatusBarHeight(getActivity());
            TimeUtils.showMoreToolsGuide(getActivity(), getActivity().getWindow().getDecorView(), 0, yOffset);
        }
    }

    private void startSyncPreview(DeviceBean deviceBean) {
        // Needs multi-sensor support and a channel list. The sync preview opens locked to a single
        // default window with multi-sensor support turned on.
        if (!deviceBean.isSupportMultiSensor() || deviceBean.getChannelList() == null) { // not support
            return;
        }

        VideoConfigureBean configureBean = new VideoConfigureBean();
        configureBean.setSupportSwitchWindowNum(false);
        configureBean.setLockInSinglePage(true);
        configureBean.setDefaultSingleWindow(true);
        configureBean.setSupportMultiSensor(true);
        PreviewDoubleSensorSyncActivity.launchFromFragment(this, deviceBean.getDeviceID(), 0, 0, configureBean);
    }
}
