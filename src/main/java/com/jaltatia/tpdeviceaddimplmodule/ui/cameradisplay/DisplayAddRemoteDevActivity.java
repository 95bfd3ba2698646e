/*
 * Lets the user pick one of their listed devices to attach as a remote channel on a display-type
 * host device, whose id arrives as a launch extra. onCreate loads the host and its camera-display
 * capability. A task posted to the RecyclerView then fills deviceList with devices that pass
 * isDeviceSelectable and are not already bound to an active channel, and the inner adapter renders
 * them. Tapping an item either sends the device's stored password to updateDeviceInfo or, for
 * devices that supply a preview key, checks cloud online status and fetches that key first. A
 * successful result opens a success or channel-select page, after a paired-doorbell status query
 * when the host supports it; failures show a toast built from the error code.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.cameradisplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext;
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.tpdeviceaddexportmodule.bean.ChannelForDeviceAdd;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceAddStatus;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd;
import com.jaltatia.tpdeviceaddexportmodule.bean.DisplayAddRemoteDevResult;
import com.jaltatia.tpdeviceaddimplmodule.ui.BaseDeviceAddActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.success.DeviceAddRemoteChannelSuccessActivity;
import com.jaltatia.tplibcomm.bean.CameraDisplayCapabilityBean;
import com.jaltatia.tplibcomm.ui.view.devicecover.BaseDeviceCover;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import deviceadd.AddRemoteDevCallback;

import app.deviceadd.DeviceAddRepository;
import app.deviceadd.DeviceManager;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import app.deviceadd.ServiceLocator;
import app.res.StringRes;

import databinding.ActivityDisplayAddRemoteDevBinding;

import plugin.launcher.LaunchOptions;
import plugin.launcher.RnPluginLauncher;

import kotlin.Unit;

import app.devicehelper.AppUtils;

import app.cloudservice.AppState;
import app.constants.PlayEntranceType;
import app.async.ResponseCallback;
import app.track2.TrackProxy;
import tracelog.MethodTrace;
import app.devicehelper.AppRecoveryUtils;

/**
 * Opened through the router path or launch(); it needs the "extra_device_id" extra, or initData
 * looks the host up with -1.
 */
@Route(path = "/DeviceAdd/DisplayAddRemoteDevActivity")
public class DisplayAddRemoteDevActivity extends BaseDeviceAddActivity {
    /**
     * Reads deviceList directly, so every change to that list must be followed by a notify call on
     * this adapter.
     */
    public DeviceListAdapter adapter;

    /**
     * Filled once by the task posted in initRecyclerView and never cleared, so that task must not
     * run twice or items would be duplicated.
     */
    public ArrayList<DeviceForList> deviceList;

    public RecyclerView recyclerView;
    public TitleBar titleBar;

    /**
     * Assigned in initData and used for the host lookup, the remote-display request and request
     * release in onDestroy.
     */
    public DeviceManager deviceAddManager;
    /**
     * The host (display) device id from the intent; distinct from the ids of the devices listed
     * for adding.
     */
    public long deviceId;
    public DeviceForDeviceAdd deviceForAdd;
    public CameraDisplayCapabilityBean capability;
    /**
     * Records the device passed to the last requestRemoteDisplay call.
     */
    public long selectedDeviceId;
    public TPNetworkContext networkContext;
    public boolean finishedEarly; //是否提前结束了页面
    public static final String logTag;
    public ArrayList<DeviceForList> pendingDeviceList;
    /**
     * Built in the static block as the simple class name plus a suffix, i.e.
     * "DisplayAddRemoteDevActivity_reqDisplayAddRemoteDev".
     */
    public static final String requestTag;

    static {
        MethodTrace.enter(65443);
        logTag = DisplayAddRemoteDevActivity.class.getSimpleName();
        requestTag = logTag + "_reqDisplayAddRemoteDev";
        MethodTrace.exit(65443);
    }

    /**
     * Starts this screen from any activity, carrying the host id under the same key that initData
     * reads back.
     */
    public static void launch(Activity activity, long deviceId) {
        MethodTrace.enter(65397);
        Intent intent = new Intent(activity, DisplayAddRemoteDevActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        activity.startActivity(intent);
        MethodTrace.exit(65397);
    }
    @Override
    public androidx.viewbinding.ViewBinding createBinding() {
        MethodTrace.enter(65398);
        ActivityDisplayAddRemoteDevBinding binding = inflateBinding();
        MethodTrace.exit(65398);
        return binding;
    }
    public ActivityDisplayAddRemoteDevBinding inflateBinding() {
        MethodTrace.enter(65291);
        ActivityDisplayAddRemoteDevBinding binding = ActivityDisplayAddRemoteDevBinding.inflate(getLayoutInflater());
        MethodTrace.exit(65291);
        return binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(65293);
        // When recovery finishes the activity, it returns before super.onCreate and before any
        // init, so all fields stay null; the flag is kept so onDestroy can pass it to
        // restoreActivity.
        finishedEarly = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (finishedEarly) {
            MethodTrace.exit(65293);
            return;
        }
        super.onCreate(savedInstanceState);
        initData();
        initViews();
        MethodTrace.exit(65293);
    }
    /**
     * Must run before initViews, because the title bar and empty-state views branch on
     * deviceForAdd.isDoorbellMate().
     */
    public final void initData() {
        MethodTrace.enter(65311);
        adapter = new DeviceListAdapter();
        deviceList = new ArrayList<>();
        pendingDeviceList = new ArrayList<>();
        deviceId = getIntent().getLongExtra("extra_device_id", -1);
        deviceAddManager = DeviceAddRepository.INSTANCE;
        networkContext = TPNetworkContext.INSTANCE;
        deviceForAdd = deviceAddManager.getDeviceForAdd(deviceId, 0);
        // deviceForAdd is dereferenced here with no null check, so the host must already be known
        // to the repository under deviceId.
        capability = deviceAddManager.getCameraCapability(deviceForAdd.getDevID(), 0);
        MethodTrace.exit(65311);
    }
    public final void initViews() {
        MethodTrace.enter(65313);
        initTitleBar();
        initRecyclerView();
        MethodTrace.exit(65313);
    }
    public final void initTitleBar() {
        MethodTrace.enter(65317);
        titleBar = findViewById(IdRes.titleBar);
        titleBar.updateLeftImage(this);
        titleBar.updateDividerVisibility(View.GONE);
        TextView titleView = findViewById(IdRes.titleText);
        // Doorbell-mate hosts get their own title string; every other host uses the generic
        // remote-device title.
        if (deviceForAdd.isDoorbellMate()) {
            titleView.setText(StringRes.doorbellMateAddTitle);
        } else {
            titleView.setText(StringRes.displayAddRemoteDevTitle);
        }
        MethodTrace.exit(65317);
    }
    public final void initRecyclerView() {
        MethodTrace.enter(65324);
        recyclerView = findViewById(IdRes.deviceListRecyclerView);
        recyclerView.setAdapter(adapter);
        //初始化recyclerView要设置LayoutManager? -> recyclerView绘制时需要LayoutManager测量子View的位置和几何形状
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is built in a posted Runnable, so it is filled and notified only after the
        // current UI work finishes, and the views are already in place when handleEmptyList looks
        // them up.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(65109);
                // Re-reads the host from the repository instead of the cached deviceForAdd, so the
                // channel list reflects its state at run time.
                ArrayList<ChannelForDeviceAdd> channels = deviceAddManager.getDeviceForAdd(deviceId, 0).getChannelList();
                //筛选掉已经添加了的dev
                Set<Long> addedDeviceIds = new HashSet<>();
                // Only active channels count as taken; an inactive channel's device can still be
                // offered again.
                for (ChannelForDeviceAdd channelForDeviceAdd : channels) {
                    if (channelForDeviceAdd.isActive()) {
                        addedDeviceIds.add(channelForDeviceAdd.getDeviceIdUnderChannel());
                    }
                }
                //遍历所有dev，并筛选出可添加的dev
                for (DeviceForList device : ServiceLocator.INSTANCE.getDeviceListService().getDeviceList(0)) {
                    if (isDeviceSelectable(device, addedDeviceIds)) {
                        deviceList.add(device);
                    }
                }
                // An empty result only reveals the empty layout; notifyDataSetChanged still runs,
                // and the adapter reports zero items.
                if (deviceList.isEmpty()) {
                    handleEmptyList();
                }
                adapter.notifyDataSetChanged();
                MethodTrace.exit(65109);
            }
        });
        MethodTrace.exit(65324);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(65360);
        TrackProxy.instance.onViewClicked(view);
        // Only the title bar's left button is handled; other clicks are only passed to tracking.
        if(view.getId() == IdRes.titleBarLeftButton) {
            onBackPressed();
        }
        MethodTrace.exit(65360);
    }
    @Override
    public void onDestroy() {
        MethodTrace.enter(65297);
        // Called with the flag from onCreate so a recovered instance can leave before
        // super.onDestroy and before touching fields that were never set.
        if(AppRecoveryUtils.INSTANCE.restoreActivity(this, finishedEarly)) {
            MethodTrace.exit(65297);
            return;
        }
        super.onDestroy();
        // Releases the requests registered under the tags from initView3, including
        // requestTag used by requestRemoteDisplay.
        deviceAddManager.onEventNames(getPendingPermissions());
        MethodTrace.exit(65297);
    }

    @Override
    public void initView3() {
        MethodTrace.enter(65300);
        // Adds requestTag to the collection that onDestroy hands to onEventNames, so the
        // updateDeviceInfo call made with that tag is covered.
        getPendingPermissions().add(requestTag);
        MethodTrace.exit(65300);
    }

    @Override
    public boolean fitsSystemWindows() {
        return true;
    }

    /**
     * Returns true only if all of these hold: the device is online or is a smart lock, isOthers()
     * is false, its id is not in addedDeviceIds, the type check below passes, and an LTE device
     * has a host supporting 4G.
     */
    public final boolean isDeviceSelectable(DeviceForList deviceForList, Set<Long> addedDeviceIds) {
        MethodTrace.enter(65338);
        boolean isSmartLockDEPAdd = false;
        // A smart lock qualifies only when both the lock and the host capability allow display
        // add.
        if (deviceForList.isSmartLock() && deviceForList.isSmartLockSupportDisplayAdd() && capability.isSupportSmartLock()) {
            isSmartLockDEPAdd = true;
        }
        boolean isBatteryDEPAdd = true;
        // A battery doorbell passes only if its subtype is supported by the host; any other device
        // falls back to the smart-lock result.
        if (!deviceForList.isBatteryDoorbell() || !isBatteryDoorbellSupported(deviceForList)) {
            isBatteryDEPAdd = isSmartLockDEPAdd;
        }
        if (!deviceForAdd.isDoorbellMate()) {
            // Non-doorbell-mate hosts also accept subtypes 0 and 4. For example, an online
            // subtype-0 camera that is not yet added passes here, but on a doorbell-mate host the
            // same camera is rejected unless it qualifies as a battery doorbell or smart lock.
            isBatteryDEPAdd = isBatteryDEPAdd || deviceForList.getSubType() == 0 || deviceForList.getSubType() == 4;
        }
        // LTE example: an online, unadded device with isSupportLTE true on a host whose
        // isSupport4G is false gives false.
        boolean selectable = (!(deviceForList.isOnline() || deviceForList.isSmartLock()) || deviceForList.isOthers() || addedDeviceIds.contains(Long.valueOf(deviceForList.getDeviceID())) || !isBatteryDEPAdd || deviceForList.isSupportLTE() && !capability.isSupport4G()) ? false : true;
        MethodTrace.exit(65338);
        return selectable;
    }
    /**
     * Maps the doorbell subtype to one host capability flag: 7 uses weak-repeater support, 10
     * strong-repeater, 11 no-repeater; any other subtype returns false.
     */
    public final boolean isBatteryDoorbellSupported(DeviceForList deviceForList) {
        MethodTrace.enter(65346);
        int subType = deviceForList.getSubType();
        if (subType != 7) {
            if (subType != 10) {
                if (subType != 11) {
                    MethodTrace.exit(65346);
                    return false;
                }
                boolean isSupportNoRepeaterBatteryDoorbell = capability.isSupportNoRepeaterBatteryDoorbell();
                MethodTrace.exit(65346);
                return isSupportNoRepeaterBatteryDoorbell;
            }
            boolean isSupportStrongRepeaterBatteryDoorbell = capability.isSupportStrongRepeaterBatteryDoorbell();
            MethodTrace.exit(65346);
            return isSupportStrongRepeaterBatteryDoorbell;
        }
        boolean isSupportWeakRepeaterBatteryDoorbell = capability.isSupportWeakRepeaterBatteryDoorbell();
        MethodTrace.exit(65346);
        return isSupportWeakRepeaterBatteryDoorbell;
    }
    /**
     * Shows the empty layout and fills it in one of two ways. A doorbell-mate host shows a
     * description and icon with the tip hidden; any other host shows a tip and icon with the
     * description hidden.
     */
    public final void handleEmptyList() {
        MethodTrace.enter(65358);
        findViewById(IdRes.emptyLayout).setVisibility(View.VISIBLE);
        TextView tipView = findViewById(IdRes.emptyTipText);
        ImageView iconView = findViewById(IdRes.emptyImage);
        TextView descView = findViewById(IdRes.emptyDescText);
        if (deviceForAdd.isDoorbellMate()) {
            TPViewUtils.setVisibility(View.GONE, tipView);
            TPViewUtils.setVisibility(View.VISIBLE, descView, iconView);
            TPViewUtils.setText(descView, StringRes.doorbellMateEmptyHint);
            TPViewUtils.setImageDrawable(iconView, androidx.core.content.ContextCompat.getDrawable(this, DrawableIds.doorbellMateEmptyIcon));
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, tipView, iconView);
            TPViewUtils.setVisibility(View.GONE, descView);
            TPViewUtils.setText(tipView, StringRes.noDeviceToAddHint);
            TPViewUtils.setImageDrawable(iconView, androidx.core.content.ContextCompat.getDrawable(this, DrawableIds.noDeviceEmptyIcon));
        }
        MethodTrace.exit(65358);
    }

    public class DeviceListAdapter extends RecyclerView.Adapter {
        public DeviceListAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MethodTrace.enter(65266);
            DeviceViewHolder deviceViewHolder = createItemView(parent, viewType);
            MethodTrace.exit(65266);
            return deviceViewHolder;
        }
        public DeviceViewHolder createItemView(ViewGroup parent, int viewType) {
            MethodTrace.enter(65243);
            // Inflates with attachToRoot false so the RecyclerView can attach the row itself.
            DeviceViewHolder deviceViewHolder = new DeviceViewHolder(LayoutInflater.from(DisplayAddRemoteDevActivity.this).inflate(LayoutIds.itemDisplayAddRemoteDev, parent, false));
            MethodTrace.exit(65243);
            return deviceViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MethodTrace.enter(65265);
            bindItem((DeviceViewHolder) holder, position);
            MethodTrace.exit(65265);
        }

        public void bindItem(DeviceViewHolder holder, final int position) {
            MethodTrace.enter(65260);
            // Guards against a stale position once the list is empty or shorter than the position.
            if (deviceList.isEmpty() || position < 0 || position >= deviceList.size()) {
                MethodTrace.exit(65260);
                return;
            }
            final DeviceForList device = deviceList.get(position);
            holder.aliasText.setText(device.getAlias());
            // The listener captures this row's device, so each rebind replaces it and the click
            // always acts on the currently bound item.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodTrace.enter(65192);
                    TrackProxy.instance.onViewClicked(view);
                    // Devices that supply a preview key go through the cloud online check and key
                    // fetch; others send their stored password right away with a loading dialog.
                    if (device.isSupportPreviewKeyFromDevice()) {
                        queryDeviceInfo(deviceId, device.getDeviceID());
                    } else {
                        requestRemoteDisplay(deviceId, device.getDeviceID(), device.getPassword(), true);
                    }
                    MethodTrace.exit(65192);
                }
            });
            // Smart locks are drawn with refreshCameraCover and two true flags; all other devices
            // use bindDevice.
            if (device.isSmartLock()) {
                holder.coverView.refreshCameraCover(device, true, true);
            } else {
                holder.coverView.bindDevice(device);
            }
            MethodTrace.exit(65260);
        }

        @Override
        public int getItemCount() {
            MethodTrace.enter(65263);
            int size = deviceList.size();
            MethodTrace.exit(65263);
            return size;
        }

        public class DeviceViewHolder extends RecyclerView.ViewHolder {
            public BaseDeviceCover coverView;
            public TextView aliasText;
            public Button actionButton;
            public TextView statusText;
            public DeviceViewHolder(View itemView) {
                super(itemView);
                MethodTrace.enter(65227);
                coverView = itemView.findViewById(IdRes.deviceCover);
                aliasText = itemView.findViewById(IdRes.deviceAliasText);
                statusText = itemView.findViewById(IdRes.deviceStatusText);
                // The status text is hidden for every row; bindItem never shows it.
                statusText.setVisibility(View.GONE);
                actionButton = itemView.findViewById(IdRes.deviceAddButton);
                MethodTrace.exit(65227);
            }
        }
    }
    /**
     * Sends the host and selected device to updateDeviceInfo under requestTag. showLoading is
     * false when the caller already shows a loading dialog from the cloud path.
     */
    public final void requestRemoteDisplay(final long deviceId, final long selectedDeviceId, String password, final boolean showLoading) {
        MethodTrace.enter(65364);
        this.selectedDeviceId = selectedDeviceId;
        final DisplayAddRemoteDevActivity activity = this;
        final boolean showLdg = showLoading;
        deviceAddManager.updateDeviceInfo(deviceId, selectedDeviceId, password, new AddRemoteDevCallback() {
            @Override
            public void onLoading() {
                MethodTrace.enter(65120);
                if (showLdg) {
                    activity.showLoading(activity.getString(StringRes.loading));
                }
                MethodTrace.exit(65120);
            }
            @Override
            public void onResult(int errCode, DisplayAddRemoteDevResult result) {
                MethodTrace.enter(65131);
                // Each result dismisses loading first, including the dialog left open by
                // queryDeviceInfo's onRequest when showLoading was false.
                activity.dismissLoading();
                // Failure is checked on two levels: errCode from the call itself, then the error
                // code inside the result. Either one becomes a toast through getErrorMessage.
                if (errCode == 0) {
                    if (result.getErrorCode() == 0) {
                        // Hosts with paired-doorbell support check QR status before the success
                        // page; others open it straight away.
                        if (capability.isSupportPairedDoorbell()) {
                            queryQrStatus(result, selectedDeviceId);
                        } else {
                            openSuccessPage(result, selectedDeviceId);
                        }
                    } else {
                        // 失败
                        activity.showToast(networkContext.getErrorMessage(result.getErrorCode()));
                    }
                } else {
                    // 失败
                    activity.showToast(networkContext.getErrorMessage(errCode));
                }
                MethodTrace.exit(65131);
            }
        }, requestTag);
        MethodTrace.exit(65364);
    }
    /**
     * Doorbell-mate hosts get the remote-channel success screen with the new channel id and
     * selected device. Other hosts open channel selection for the host via the device list
     * service, with the Home entrance type.
     */
    public final void openSuccessPage(DisplayAddRemoteDevResult result, long selectedDeviceId) {
        MethodTrace.enter(65388);
        if (deviceForAdd.isDoorbellMate()) {
            DeviceAddRemoteChannelSuccessActivity.start(this, deviceId, result.getChannelID(), 0, selectedDeviceId);
        } else {
            ServiceLocator.INSTANCE.getDeviceListService().showChannelSelect(this, deviceId, 0, true, result.getChannelID(), PlayEntranceType.Home);
        }
        MethodTrace.exit(65388);
    }

    public void queryQrStatus(final DisplayAddRemoteDevResult result, final long selectedDeviceId) {
        MethodTrace.enter(65392);
        // Queries by the host's QR code; the callback receives an error code, two status objects
        // and a MAC.
        DeviceAddRepository.INSTANCE.queryDeviceAddStatus(getCoroutineScope(), deviceForAdd.getQRCode(), (Integer errCode, DeviceAddStatus deviceAddStatus, DeviceAddStatus deviceAddStatus2, String mac) -> {
            MethodTrace.enter(65409);
            boolean ret;
            // Pairing is tried only with a zero code, a non-empty MAC and both statuses present;
            // any other case still ends at the success page.
            if (errCode.intValue() == 0 && !TextUtils.isEmpty(mac) && deviceAddStatus != null && deviceAddStatus2 != null) {
                ret = true;
            } else {
                ret = false;
            }
            if (ret) {
                bindPairedDoorbell(mac, result, selectedDeviceId);
            } else {
                openSuccessPage(result, selectedDeviceId);
            }
            Unit unit = Unit.INSTANCE;
            MethodTrace.exit(65409);
            return unit;
        });
        MethodTrace.exit(65392);
    }
    public final void bindPairedDoorbell(String mac, final DisplayAddRemoteDevResult result, final long selectedDeviceId) {
        MethodTrace.enter(65395);
        // The pair result code is not examined, so the success page opens whether or not pairing
        // succeeded.
        DeviceAddRepository.INSTANCE.queryPairResult(getCoroutineScope(), mac, (Integer code) -> {
            MethodTrace.enter(65401);
            openSuccessPage(result, selectedDeviceId);
            Unit unit = Unit.INSTANCE;
            MethodTrace.exit(65401);
            return unit;
        });
        MethodTrace.exit(65395);
    }

    public final void queryDeviceInfo(final long deviceId, final long selectedDeviceId) {
        MethodTrace.enter(65378);
        // Looks up the selected device, not the host, to get its cloud id.
        final DeviceForDeviceAdd device = DeviceAddRepository.INSTANCE.getDeviceForAdd(selectedDeviceId, 0);
        TPDeviceInfoStorageContext.INSTANCE.cloudGetDeviceOnlineStatus(getCoroutineScope(), device.getCloudDeviceID(), new ResponseCallback<Boolean>() {
            @Override
            public void callback(int id, Boolean p1, String cloudDeviceID) {
                MethodTrace.enter(65154);
                Boolean isOnline = p1;
                // An online device goes on to fetch its key. Offline closes the loading dialog,
                // shown by onRequest, before showing the wake-up tips.
                if (isOnline) {
                    startVerifyCloudDevice(deviceId, device);
                } else {
                    dismissLoading();
                    AppUtils.showWakeUpTips(getSupportFragmentManager(), logTag, device, () -> {
                        MethodTrace.enter(65173);
                        showLoading(getString(StringRes.loading));
                        // The retry callback shows loading again and repeats this whole query, so
                        // the user can retry until the device reports online.
                        queryDeviceInfo(deviceId, selectedDeviceId);
                        Unit unit = Unit.INSTANCE;
                        MethodTrace.exit(65173);
                        return unit;
                    }, null, () -> {
                        MethodTrace.enter(65167);
                        if (device.isSmartLock()) {
                            LaunchOptions options = new LaunchOptions();
                            options.setDevModel(device.getModel());
                            options.setBaseInfo(true, device.getMac(), 2);
                            options.setHomeId(AppState.INSTANCE.getDeviceListService().getCurrentHomeId());
                            RnPluginLauncher.openSmartLock(DisplayAddRemoteDevActivity.this, options);
                        }
                        Unit unit = Unit.INSTANCE;
                        MethodTrace.exit(65167);
                        return unit;
                    });
                }
                MethodTrace.exit(65154);
            }
            @Override
            public void onRequest() {
                MethodTrace.enter(65143);
                showLoading(getString(StringRes.loading));
                MethodTrace.exit(65143);
            }
        });
        MethodTrace.exit(65378);
    }
    /**
     * The first parameter receives the host id from queryDeviceInfo, and result is the selected
     * device.
     */
    public final void startVerifyCloudDevice(final long selectedDeviceId, final DeviceForDeviceAdd result) {
        MethodTrace.enter(65382);
        final DisplayAddRemoteDevActivity activity = this;
        DeviceAddRepository.INSTANCE.requestDeviceInfo(getCoroutineScope(), result.getCloudDeviceID(), 0, (Integer retCode, String codeMsg) -> {
            MethodTrace.enter(65417);
            // A zero code with a non-empty message sends that message as the password for the
            // remote-display request. A zero code with an empty message shows the text for -1; a
            // non-zero code shows its own text.
            if (retCode.intValue() == 0) {
                if (!TextUtils.isEmpty(codeMsg)) {
                    // Passes showLoading false because the loading dialog from onRequest is still
                    // showing; requestRemoteDisplay's onResult dismisses it.
                    requestRemoteDisplay(selectedDeviceId, result.getDeviceID(), codeMsg, false);
                } else {
                    dismissLoading();
                    activity.showToast(networkContext.getErrorMessage(-1));
                }
            } else {
                dismissLoading();
                activity.showToast(networkContext.getErrorMessage(retCode.intValue()));
            }
            Unit unit = Unit.INSTANCE;
            MethodTrace.exit(65417);
            return unit;
        });
        MethodTrace.exit(65382);
    }

}
