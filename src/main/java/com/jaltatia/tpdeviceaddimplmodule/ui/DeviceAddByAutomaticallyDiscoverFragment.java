/*
 * Lists devices found by a network discovery scan and lets the user add one, binding it when the
 * list type is 0 and logging into it otherwise. onCreate runs initData to read the arguments, and
 * onCreateView runs initViews, which starts loadDevices; the repository's listener filters and
 * sorts each result into deviceList, and the adapter shows that list. Tapping a row calls
 * onAddClick, which opens a plugin router, an activation or password screen, or calls bindDevice
 * or loginDevice, and both of those end in handleLoginResponse. The host DeviceAddEntranceActivity
 * is reached by casting getActivity(), and its pending flag tells onMyResume to mark the selected
 * row as added.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import androidx.viewbinding.ViewBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.jaltatia.deviceinfoliststorage.DevLoginResponse;
import com.jaltatia.ipc.bean.TPPluginDeviceInfoExport;
import com.jaltatia.log.TPLog;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd;
import com.jaltatia.tpdeviceaddimplmodule.BindDevCallback;
import com.jaltatia.tpdeviceaddimplmodule.ui.password.AddAutoDiscoverDevPwdActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.querystatus.DeviceAddByQrcodeActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.success.DeviceAddSuccessCloudTipActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.CommonRefreshHeader;
import com.jaltatia.uifoundation.view.TitleBar;

import java.util.ArrayList;
import java.util.Collections;

import com.jaltatia.tpdeviceaddexportmodule.ActivateEnterType;
import app.devicehelper.AppUtils;
import app.devicehelper.UiHelper;
import app.config.state.ConfigStates;
import app.ui.binding5.RefreshListBinding2;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.deviceadd.LoadingListener;
import app.deviceadd.LoginCallback;
import app.deviceadd.OnvifDeviceListener;
import app.deviceadd.ServiceLocator;
import app.res.StringRes;
import app.crypto.DeviceAddUtils;
import plugin.launcher.LaunchOptions;
import plugin.launcher.RnPluginLauncher;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

public class DeviceAddByAutomaticallyDiscoverFragment extends BaseDeviceAddFragment implements OnvifDeviceAdapter.OnAddClickListener, OnRefreshListener, View.OnClickListener,
DeviceAddEntranceActivity.ResultCallback {
    /**
     * Used as the log tag and as the fragment-manager tag of the error dialog.
     */
    public static final String TAG;

    static {
        MethodTrace.begin(41649);
        TAG = DeviceAddByAutomaticallyDiscoverFragment.class.getSimpleName();
        MethodTrace.end(41649);
    }

    /**
     * Created once in initData and then only cleared and refilled in place, so the adapter built
     * in initViews with this same reference always sees the current rows.
     */
    private ArrayList<DeviceBeanFromOnvif> deviceList;
    /**
     * Guards loadDevices so a second discovery callback is not registered while one is
     * outstanding. loadDevices and the detail-input click set it true; the listener callbacks,
     * onRefresh and the manual-add click set it false.
     */
    private boolean isLoading;

    private TitleBar titleBar;
    private TextView titleText, emptyText;
    private ImageView emptyImage;
    private TextView manualAddButton;

    private RecyclerView recyclerView;
    private OnvifDeviceAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private int deviceType;
    /**
     * Set by onAddClick and read later by the bind and login callbacks, handleLoginResponse,
     * onPasswordSet and onMyResume, so those need an earlier tap to have happened.
     */
    private DeviceBeanFromOnvif selectedDevice;
    private int selectedPosition;

    /**
     * Stores both values under the argument keys that initData reads back, so the fragment can be
     * recreated from its arguments.
     */
    public static DeviceAddByAutomaticallyDiscoverFragment newInstance(int listType, int deviceType) {
        MethodTrace.begin(41624);
        Bundle bundle = new Bundle();
        bundle.putInt("extra_list_type", listType);
        bundle.putInt("extra_device_type", deviceType);
        DeviceAddByAutomaticallyDiscoverFragment fragment = new DeviceAddByAutomaticallyDiscoverFragment();
        fragment.setArguments(bundle);
        MethodTrace.end(41624);
        return fragment;
    }

    @Override
    public boolean useTitleBar() {
        return true;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout event) {
        MethodTrace.begin(41396);
        emptyText.setVisibility(View.GONE);
        emptyImage.setVisibility(View.GONE);

        // 重置加载状态并重新加载
        isLoading = false;
        loadDevices();
        MethodTrace.end(41396);
    }

    @Override
    public void onAddClick(int position) {
        MethodTrace.begin(41474);
        TPLog.d(TAG, "mListType" + listType);
        selectedPosition = position;
        selectedDevice = deviceList.get(position);
        // Only devices of type 1 get a default password; all others start with an empty one.
        String defaultPwd = "";
        if (selectedDevice.getType() == 1) {
            defaultPwd = "<DEFAULT_DEVICE_PASSWORD>";
        }

        // 检查是否为特殊设备类型，如果是则直接跳转
        if (selectedDevice.getSubType() == 9 || selectedDevice.getSubType() == 14 || selectedDevice.getSubType() == 15) {
            // 创建设备信息并添加
            TPPluginDeviceInfoExport deviceInfo = new TPPluginDeviceInfoExport();
            // Copies the discovered fields into a plugin device record marked online and not yet
            // added, and registers it with the device list service before the router opens.
            deviceInfo.setIp(selectedDevice.getIp());
            deviceInfo.setMac(selectedDevice.getMac());
            deviceInfo.setAlias(selectedDevice.getAlias());
            deviceInfo.setDevModel(selectedDevice.getModel());
            deviceInfo.setDevType(AppUtils.toDeviceTypeCode(selectedDevice.getType()));
            deviceInfo.setFeatureType(selectedDevice.getFeatureType());
            deviceInfo.setUsername(selectedDevice.getUsername());
            deviceInfo.setOnline(true);
            deviceInfo.setAdded(false);
            ServiceLocator.INSTANCE.getDeviceListService().addPluginDevice(deviceInfo);
            LaunchOptions launchOptions = new LaunchOptions();
            // The first flag is true only for list type 0, and the MAC identifies the device to
            // the router.
            launchOptions.setBaseInfo(listType == 0, selectedDevice.getMac(),7);
            RnPluginLauncher.openRouter(requireActivity(), launchOptions);
        } else {
            // Activation is skipped when the fragment is detached, because it needs a host
            // activity to start from.
            if (selectedDevice.getActivateType() == 1) {
                // 设备需要激活
                if (getActivity() != null) {
                    DeviceAddActivatePwdActivity.startActivity(getActivity(), selectedDevice, listType, ActivateEnterType.Auto);
                }
            } else if (selectedDevice.getActivateType() == 2) {
                // A remaining time of -1 is passed here. The error path in handleLoginResponse
                // passes the response's own remaining time instead.
                AddAutoDiscoverDevPwdActivity.launch(getActivity(), selectedDevice, listType, -1);
            } else {
                // List type 0 binds and every other list type logs in, both on the discovered
                // port.
                if (listType == 0) {
                    // 绑定设备
                    bindDevice(selectedDevice.getPort(), defaultPwd);
                } else {
                    loginDevice(selectedDevice.getPort(), defaultPwd);
                }
            }
        }
        MethodTrace.end(41474);
    }

    /**
     * Reads both arguments and falls back to 0 when none are set. It registers this fragment as
     * the entrance activity's callback so onPasswordSet gets the entered password. For list type 1
     * it starts helper-state tracking and reports the discovery phase. It runs from onCreate, so
     * deviceList exists before initViews touches it.
     */
    public void initData() {
        MethodTrace.begin(41343);
        listType = getArguments() != null ? getArguments().getInt("extra_list_type") : 0;
        deviceType = getArguments() != null ? getArguments().getInt("extra_device_type") : 0;
        deviceList = new ArrayList<>();
        selectedPosition = 0;
        isLoading = false;
        if (getActivity() instanceof DeviceAddEntranceActivity) {
            ((DeviceAddEntranceActivity) getActivity()).setCallback(this);
        }
        if (listType == 1) {
            ConfigStates.getHelperState().startTracking(false);
            ConfigStates.getHelperState().reportPhase("AutoDiscover", true);
        }
        MethodTrace.end(41343);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(41626);
        RefreshListBinding2 binding = createViewBinding(inflater, container);
        MethodTrace.end(41626);
        return binding;
    }

    /**
     * The single place where bind and login results are turned into UI. It dismisses loading and
     * records the error code before branching. The order of checks matters: isSpecialErrorCode is
     * tested before the specific codes, so any code it accepts goes to password entry. Some codes
     * also depend on the list type. For example, -125 is handled only for list type 0, and -2 or
     * -15 only for list type 1.
     */
    private void handleLoginResponse(DevLoginResponse response, int time) {
        MethodTrace.begin(41549);
        dismissLoading();
        int error = response.getError();
        ConfigStates.getHelperState().setResultCode(error);

        // On success it reports the helper state, then needs the static entrance-activity
        // instance. Without that instance it returns early and no success screen opens.
        if (error == 0) {
            ConfigStates.getHelperState().report();
            DeviceAddEntranceActivity activity = DeviceAddEntranceActivity.instance;
            if (activity == null) {
                MethodTrace.end(41549);
                return;
            }
            activity.setResultCode(80);

            if (getActivity() instanceof DeviceAddEntranceActivity) {
                ((DeviceAddEntranceActivity) getActivity()).setResultChanged(true);
            }

            // The device to add is looked up by the selected device id and list type; it is also
            // kept in mDevice for later use by the base fragment.
            DeviceForDeviceAdd device = mDevice = DeviceAddRepository.INSTANCE.getDeviceForAdd(selectedDevice.getId(), listType);

            // Only list type 0 notifies the device list service, and only for devices that are not
            // NVR factory devices.
            if (listType == 0 && !device.isNVRFactory()) {
                ServiceLocator.INSTANCE.getDeviceListService().onDeviceAdded(device.getDevID(), listType);
            }

            // This flag is read and cleared in onMyResume, so the row is marked as added when the
            // user comes back from the success screen.
            if (getActivity() instanceof DeviceAddEntranceActivity) {
                ((DeviceAddEntranceActivity) getActivity()).pending = true;
            }

            DeviceAddSuccessCloudTipActivity.launch(getActivity(), device.getDeviceID(), listType);
        } else if (DeviceAddUtils.isSpecialErrorCode(error)) {
            // 跳转至输入密码界面
            AddAutoDiscoverDevPwdActivity.launch(getActivity(), selectedDevice, listType, response.getRemainTime());
        } else if (error == -40414) {
            if (getActivity() != null) {
                DeviceAddActivatePwdActivity.startActivity(getActivity(), selectedDevice, listType, ActivateEnterType.Auto);
            }
        } else if (listType == 1 && (error == -2 || error == -15)) {
            if (getActivity() instanceof DeviceAddEntranceActivity) {
                ((DeviceAddEntranceActivity) getActivity()).showOnvifConfirmDialog(selectedDevice);
            }
        } else if (error == -14) {
            // Shows a dialog with a dismiss button (2) and a call-service button (1). Only button
            // 1 asks the entrance activity for its call-service dialog, and both buttons close
            // this dialog first.
            String errorMsg = TPNetworkContext.INSTANCE.getErrorMessage(error);
            TipsDialog dialog = TipsDialog.newInstance(
                            getString(StringRes.loginErrorTitle),
                            errorMsg, false, false)
                    .addButton(2, getString(StringRes.dismissText))
                    .addButton(1, getString(StringRes.callServiceText))
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int which, TipsDialog dialog) {
                            MethodTrace.begin(41234);
                            dialog.dismiss();
                            if (which == 1 &&
                                    (getActivity() instanceof DeviceAddEntranceActivity)) {
                                ((DeviceAddEntranceActivity) getActivity()).showCallServiceDialog();
                            }
                            MethodTrace.end(41234);
                        }
                    });
            dialog.show(getParentFragmentManager(), TAG);
        } else if (listType == 0 && error == -125) {
            if (getActivity() instanceof DeviceAddEntranceActivity) {
                ((DeviceAddEntranceActivity) getActivity()).showOnvifConfirmDialog(selectedDevice);
            }
        } else if (error == -40404) {
            // loginDevice always passes -1, so its lockouts show the plain tip. Bind results on
            // list type 0 carry the time in seconds, which is rounded up to minutes: 130 s gives
            // ceil(2.17) = 3 minutes.
            if (listType == 0 && time != -1) {
                showToast(this.getString(StringRes.pwdLockedMinutesTip, (int) Math.ceil(time / 60.0)));
            } else {
                showToast(this.getString(StringRes.pwdLockedTip));
            }
        } else if (error == -20506) {
            showToast(getString(StringRes.error20506Tip));
        } else {
            // Any other code falls back to the network context's message for that code.
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
        MethodTrace.end(41549);
    }

    /**
     * Logs in as "admin" with the discovered IP, MAC, type, subtype and feature type under the
     * local-add request code. Success goes through handleLoginResponse with time -1, so lockouts
     * never show minutes on this path.
     */
    private void loginDevice(int port, String password) {
        MethodTrace.begin(41567);
        DeviceAddRepository.INSTANCE.addDeviceByIpDefault(
                selectedDevice.getIp(),
                port,
                "admin",
                password,
                selectedDevice.getMac(),
                selectedDevice.getType(),
                selectedDevice.getSubType(),
                listType,
                selectedDevice.getFeatureType(),
                new LoginCallback() {
                    @Override
                    public void onLoginSuccess(DevLoginResponse response) {
                        MethodTrace.begin(41252);
                        handleLoginResponse(response, -1);
                        MethodTrace.end(41252);
                    }

                    @Override
                    public void onFailure() {
                        MethodTrace.begin(41246);
                        showLoading(null);
                        MethodTrace.end(41246);
                    }
                },
                DeviceAddEntranceActivity.REQ_ADD_DEVICE_TO_LOCAL
        );

        // After the request is issued, the host activity gets the port through setResultCode and
        // its stored password is cleared.
        if (getActivity() instanceof DeviceAddEntranceActivity) {
            ((DeviceAddEntranceActivity) getActivity()).setResultCode(port);
            ((DeviceAddEntranceActivity) getActivity()).setDevicePassword("");
        }
        MethodTrace.end(41567);
    }

    /**
     * Binds as "admin" on the fragment's main scope. The loading listener shows the spinner, and
     * the callback dismisses it again before handing the result on.
     */
    private void bindDevice(int port, String password) {
        MethodTrace.begin(41583);
        DeviceAddRepository.INSTANCE.addDeviceWithCredentials(
                getMainScope(),
                selectedDevice.getIp(),
                port,
                "admin",
                password,
                selectedDevice.getType(),
                new LoadingListener() {
                    @Override
                    public void onLoading() {
                        MethodTrace.begin(41259);
                        showLoading(null);
                        MethodTrace.end(41259);
                    }
                },
                new BindDevCallback() {
                    @Override
                    public void callback(int error, String msg, int errCode, int time) {
                        MethodTrace.begin(41276);
                        dismissLoading();
                        // Wraps the callback values into a DevLoginResponse tied to the selected
                        // device's id, and passes time through so a lockout can report minutes.
                        DevLoginResponse response = new DevLoginResponse(error, 10, errCode, selectedDevice.getId());
                        handleLoginResponse(response, time);
                        MethodTrace.end(41276);
                    }
                }
        );

        if (getActivity() instanceof DeviceAddEntranceActivity) {
            ((DeviceAddEntranceActivity) getActivity()).setDevicePassword("");
        }
        MethodTrace.end(41583);
    }

    /**
     * Returns a new list and leaves the input untouched. When deviceType is 17, a device is kept
     * if UiHelper accepts its subtype and it is not disabled. It counts as disabled only when the
     * valid count is at least 1 and the disable flag is 1, so a count of 0 with the flag set to 1
     * is still kept. Any other deviceType keeps only exact subtype matches, and subtype 6 is
     * always dropped, so deviceType 6 yields an empty list.
     */
    private ArrayList<DeviceBeanFromOnvif> filterDevices(ArrayList<DeviceBeanFromOnvif> devices) {
        MethodTrace.begin(41609);
        ArrayList<DeviceBeanFromOnvif> filteredList = new ArrayList<>();
        if (deviceType == 17) {
            // 过滤掉 environment 已禁用的设备
            for (DeviceBeanFromOnvif device : devices) {
                boolean disabled = device.getEnvironmentValidCount() >= 1 &&
                        device.getDisableEnvironment() == 1;
                if (UiHelper.isSpecialSubType(device.getSubType()) && !disabled) {
                    filteredList.add(device);
                }
            }
        } else {
            for (DeviceBeanFromOnvif device : devices) {
                if (device.getSubType() == 6 || device.getSubType() != deviceType) {
                    continue;
                }
                filteredList.add(device);
            }
        }
        MethodTrace.end(41609);
        return filteredList;
    }

    /**
     * Sorts in place by the elements' natural ordering and returns the same list object.
     */
    private ArrayList<DeviceBeanFromOnvif> sortDevices(ArrayList<DeviceBeanFromOnvif> devices) {
        MethodTrace.begin(41584);
        Collections.sort(devices);
        MethodTrace.end(41584);
        return devices;
    }

    /**
     * Replaces the searching text with the no-device text and hides the image, leaving only text
     * in the empty layout.
     */
    private void showEmptyState() {
        MethodTrace.begin(41487);
        emptyText.setText(getString(StringRes.noDeviceFoundTip));
        emptyText.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        MethodTrace.end(41487);
    }

    /**
     * Inflates without attaching; the container only supplies layout parameters.
     */
    public RefreshListBinding2 createViewBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(41303);
        RefreshListBinding2 binding = RefreshListBinding2.inflate(inflater, container, false);
        MethodTrace.end(41303);
        return binding;
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(41422);
        TrackProxy.instance.onViewClicked(v);
        int id = v.getId();
        // the title bar's images, as initViews sets them: right (both lists) the detail input, the local list's
        // additional right the QR scan, left the way back
        if (id == IdRes.title_bar_right_iv) {
            // Leaving isLoading true means a rebuilt view skips the searching indicator, and
            // loadDevices does nothing on return.
            isLoading = true;
            if (getActivity() instanceof DeviceAddEntranceActivity) {
                ((DeviceAddEntranceActivity) getActivity()).showDeviceDetailInput(listType);
            }
        } else if (id == IdRes.title_bar_second_right_iv) {
            // 扫码添加设备
            DeviceAddByQrcodeActivity.startNewTask(getActivity(), listType);
        } else if (id == IdRes.manualAddButton) {
            // Clearing the flag lets the next initViews show the searching indicator and start a
            // fresh scan.
            isLoading = false;
            if (getActivity() instanceof DeviceAddEntranceActivity) {
                ((DeviceAddEntranceActivity) getActivity()).showAutoDiscoverError(listType);
            }
        } else if (id == IdRes.title_bar_left_back_iv) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
        MethodTrace.end(41422);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(41304);
        super.onCreate(savedInstanceState);
        initData();
        MethodTrace.end(41304);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.begin(41324);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            initViews(view);
        }
        MethodTrace.end(41324);
        return view;
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(41326);
        super.onDestroy();
        MethodTrace.end(41326);
    }

    @Override
    public void onMyResume() {
        MethodTrace.begin(41319);
        super.onMyResume();
        if (getActivity() instanceof DeviceAddEntranceActivity) {
            ((DeviceAddEntranceActivity) getActivity()).setPageState(2);
            boolean pending = ((DeviceAddEntranceActivity) getActivity()).pending;
            if (pending) {
                ((DeviceAddEntranceActivity) getActivity()).pending = false;
                deviceList.get(selectedPosition).setAdded(true);
                adapter.notifyItemChanged(selectedPosition);
            }
        }
        MethodTrace.end(41319);
    }

    /**
     * Exits early when there is no live activity. Otherwise it casts the host to
     * DeviceAddEntranceActivity without a check, so that host type is a precondition. The empty
     * views are hidden when the list already has rows, which happens when the view is rebuilt
     * after a scan.
     */
    public void initViews(View view) {
        MethodTrace.begin(41380);
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.end(41380);
            return;
        }
        titleBar = ((DeviceAddEntranceActivity) getActivity()).getTitleBar();
        titleBar.setVisibility(View.VISIBLE);
        ((DeviceAddEntranceActivity) getActivity()).resetTitleBar(titleBar);
        titleText = view.findViewById(IdRes.titleText);
        emptyText = view.findViewById(IdRes.emptyText);
        emptyImage = view.findViewById(IdRes.emptyImage);
        emptyLayout = view.findViewById(IdRes.emptyLayout);
        if (!deviceList.isEmpty()) {
            emptyText.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
        // Only list type 1 gets the additional right image; both list types get the left and right
        // images with this fragment as their click listener.
        if (listType == 1) {
            titleBar.updateLeftImage(DrawableIds.leftIcon, this);
            titleBar.updateRightImage(DrawableIds.rightIcon, this);
            titleBar.updateAdditionalRightImage(DrawableIds.additionalRightIcon, this);
            titleText.setText(getString(StringRes.localDiscoverTitle));
        } else if (listType == 0) {
            titleBar.updateLeftImage(DrawableIds.leftIcon, this);
            titleBar.updateRightImage(DrawableIds.rightIcon, this);
            titleText.setText(getString(StringRes.cloudDiscoverTitle));
        }
        recyclerView = view.findViewById(IdRes.deviceRecyclerView);
        refreshLayout = view.findViewById(IdRes.refreshLayout);
        refreshLayout.setRefreshHeader(new CommonRefreshHeader(getActivity()));
        // The adapter holds the same deviceList reference and reports add taps back to onAddClick.
        adapter = new OnvifDeviceAdapter(getActivity(), deviceList, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshListener(this);

        // The rotating searching indicator starts only when no scan is marked as running.
        if (!isLoading) {
            emptyText.setText(getString(StringRes.searchingTip));
            emptyText.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
            DeviceAddUtils.RotateAnimHelper.startRotation(emptyImage);
        }

        // The scan starts before the manual-add button is wired, so its listener is set right
        // after the request is registered.
        loadDevices();

        manualAddButton = view.findViewById(IdRes.manualAddButton);
        manualAddButton.setOnClickListener(this);
        MethodTrace.end(41380);
    }

    /**
     * Runs only when no scan is outstanding. It clears the old rows, hides the empty layout, sets
     * isLoading, and registers a listener under the discover request code. Both callbacks ignore
     * results once the activity is gone, and both reset isLoading and finish the refresh. For
     * example, results with subtypes 6, 2 and 2 and deviceType 2 leave two sorted rows and hide
     * the empty views.
     */
    private void loadDevices() {
        MethodTrace.begin(41390);
        if (!isLoading) {
            deviceList.clear();
            emptyLayout.setVisibility(View.GONE);
            isLoading = true;

            DeviceAddRepository.INSTANCE.registerDeviceCallback(
                    listType,
                    new OnvifDeviceListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onError(int error) {
                            MethodTrace.begin(41199);
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                MethodTrace.end(41199);
                                return;
                            }

                            // Reset before the UI updates so a later pull-to-refresh can start a
                            // new scan.
                            isLoading = false;
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                            refreshLayout.finishRefresh();
                            showEmptyState();
                            MethodTrace.end(41199);
                        }

                        @Override
                        public void onDevicesFound(ArrayList<DeviceBeanFromOnvif> devices) {
                            MethodTrace.begin(41221);
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                MethodTrace.end(41221);
                                return;
                            }

                            isLoading = false;
                            refreshLayout.finishRefresh();
                            ArrayList<DeviceBeanFromOnvif> filteredDevices = filterDevices(devices);
                            // Appends to the list that was cleared when the scan started, keeping
                            // the adapter's reference valid.
                            deviceList.addAll(sortDevices(filteredDevices));

                            if (deviceList.isEmpty()) {
                                showEmptyState();
                            } else {
                                emptyText.setVisibility(View.GONE);
                                emptyImage.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.GONE);
                            }
                            // The whole list is redrawn because every row may have changed.
                            adapter.notifyDataSetChanged();
                            MethodTrace.end(41221);
                        }
                    },
                    DeviceAddEntranceActivity.REQ_DISCOVER_DEVICE
            );
        }
        MethodTrace.end(41390);
    }

    @Override
    public void onPasswordSet(int port, String password) {
        MethodTrace.begin(41479);
        if (listType == 0) {
            bindDevice(port, password);
        } else {
            loginDevice(port, password);
        }
        MethodTrace.end(41479);
    }
}
