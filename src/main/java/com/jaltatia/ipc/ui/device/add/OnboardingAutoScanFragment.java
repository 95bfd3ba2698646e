/*
 * Scans for nearby Wi-Fi access points of devices being added, lists them, and joins the one the
 * user taps before handing off to the activity's Wi-Fi selection step. One NetworkHelper listener,
 * registered in initData and unregistered in onDestroy, receives both scan and connect events and
 * acts only on those whose request id matches discoverRequestId or connectRequestId. Scans go
 * through startDiscover, guarded by the discovering flag. Connects start from onItemClick or the
 * password dialog, with the connecting flag keeping the loading indicator shown once. A connect
 * reported as successful is rechecked after 500 ms and retried up to three times before a failure
 * message is shown.
 */
package com.jaltatia.ipc.ui.device.add;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.foundation.bean.TPWifiScanResult;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;
import com.jaltatia.ipc.util.TimeUtils;

import foundation.common.util.DisplayUtils;
import foundation.common.util.Logger;
import foundation.common.util.NetworkHelper;

import java.util.ArrayList;

public class OnboardingAutoScanFragment extends DeviceAddBaseFragment implements View.OnClickListener, ScanResultAdapter.ScanResultClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filter used for every devType other than 7, built from one SSID pattern. matches only
     * delegates, so it selects exactly what the base filter selects for that pattern.
     */
    public class IpcSsidScanFilter extends NetworkHelper.SsidScanFilter {

        public IpcSsidScanFilter() {
            super(new String[]{"TP-LINK_IPC_"});
        }

        @Override
        public boolean matches(TPWifiScanResult tpWifiScanResult) {
            return super.matches(tpWifiScanResult);
        }
    }

    // Battery doorbell
    public class DbSsidScanFilter extends NetworkHelper.SsidScanFilter {

        /**
         * Chosen when the device being added has devType 7. Like IpcSsidScanFilter, it only hands
         * its own pattern to the superclass.
         */
        public DbSsidScanFilter() {
            super(new String[]{"TP-LINK_DB_"});
        }

        @Override
        public boolean matches(TPWifiScanResult tpWifiScanResult) {
            return super.matches(tpWifiScanResult);
        }

    }

    public static final String TAG = OnboardingAutoScanFragment.class.getSimpleName();

    /**
     * Backing list shared with scanAdapter. It is cleared and refilled in place on each scan
     * result, so the adapter keeps the same reference.
     */
    private ArrayList<TPWifiScanResult> scanResults;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView scanRecyclerView;
    private ScanResultAdapter scanAdapter;

    /**
     * The access point the user last tapped. The delayed check after a connect compares against
     * its SSID, and the password dialog stores the typed password on it.
     */
    TPWifiScanResult selectedResult;

    /**
     * Ids returned by NetworkHelper for the latest scan and connect requests. Events carrying any
     * other id are ignored, so a newer request supersedes an older one.
     */
    private int discoverRequestId;
    private int connectRequestId;

    private NetworkHelper.WifiEventListener wifiEventListener;

    /**
     * discovering blocks a second scan while one is pending. connecting records that the loading
     * indicator is up, so showLoading and dismissLoading stay paired.
     */
    private boolean discovering;
    private boolean connecting;

    /**
     * Reconnects made after a connect reported success but the phone was not on the selected SSID.
     * It is capped at 3 and reset on stop or on final failure.
     */
    private int retryCount;

    private TitleBar titleBar;
    private TextView discoveringTextView;
    private TextView guideTitleTextView;
    private TextView errorTextView;


    public static OnboardingAutoScanFragment newInstance() {
        Bundle args = new Bundle();
        OnboardingAutoScanFragment fragment = new OnboardingAutoScanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_onboarding_auto_scan, container, false);
        initView(ret);
        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initData; getActivity() must still be non-null at this
        // point.
        NetworkHelper.getInstance(getActivity().getApplicationContext()).unregisterListener(wifiEventListener);
    }

    @Override
    public void onRefresh() {
        Logger.log(TAG, "onRefresh");
        startDiscover();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Gives a return to this screen a fresh budget of three reconnects.
        retryCount = 0;
    }

    /**
     * The activity is told the tapped result before any connect. If the phone is already on that
     * SSID, no connect is made. An open network (auth 0) is joined at once, while a secured one
     * first asks for a password, and the dialog's confirm starts the connect.
     */
    @Override
    public void onItemClick(int position) {
        selectedResult = scanResults.get(position);
        ((OnBoardingActivity) getActivity()).setWifiScanResult(scanResults.get(position));
        if (NetworkHelper.getInstance(getActivity().getApplicationContext()).isConnectedTo(scanResults.get(position).getSsid())) {
            // 如果当前已连接到被添加设备AP的ssid，说明已经成功连接
            goToNextStep();
        } else {
            if (selectedResult.getAuth() == 0) {
                // 如果设备AP没有加密（即该AP没有密码）
                connectRequestId = NetworkHelper.getInstance(getActivity().getApplicationContext())
                        .connectWifi(scanResults.get(position), true);

                showLoadingIfNeeded();
            } else {
                showPasswordDialog();
            }
        }
    }


    /**
     * Runs from onCreate, so the fragment must already be attached for getActivity() to work. It
     * registers the listener, requests a first scan and resets the flags.
     */
    public void initData() {
        IPCApplication.instance.getAppContext();

        wifiEventListener = new NetworkHelper.WifiEventListener() {
            @Override
            public void onEventMainThread(NetworkHelper.WifiEvent wifiEvent) {
                Logger.log(TAG, wifiEvent.toString());
                Logger.log(TAG, "here");

                // Type 0 events carry scan results and type 1 events carry connect results. Each
                // is acted on only if its requestId matches the latest request of that kind.
                switch (wifiEvent.type) {
                    case 0:
                        if (wifiEvent.requestId == discoverRequestId) {
                            discovering = false;

                            refreshLayout.setRefreshing(false);
                            discoveringTextView.setVisibility(View.GONE);

                            // Cleared on failure too, so a failed scan shows the empty view
                            // instead of stale entries.
                            scanResults.clear();

                            if (wifiEvent.resultCode == 0) {
                                // An unchecked cast of the event data. The elements are copied
                                // into scanResults rather than replacing the list the adapter
                                // holds.
                                scanResults.addAll((ArrayList<TPWifiScanResult>) wifiEvent.data);
                                setEmptyViewVisible(false);
                            } else {
                                setEmptyViewVisible(true);
                            }

                            scanAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 1:
                        Logger.log(TAG, "wifi connect finish");
                        if (wifiEvent.requestId == connectRequestId) {
                            if (wifiEvent.resultCode == 0) {
                                // 当连接结果为0时，表示已经连接成功
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The fragment may have been detached while the delay ran.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        // 首先判断当前连接的ssid是否和之前选中的ssid对上
                                        if (NetworkHelper.getInstance(getActivity().getApplicationContext()).isConnectedTo(selectedResult.getSsid())) {
                                            goToNextStep();
                                        } else {
                                            if (retryCount < 3) {
                                                ++retryCount;
                                                connectRequestId = NetworkHelper.getInstance(getActivity().getApplicationContext()).connectWifi(selectedResult, true);
                                            } else {
                                                retryCount = 0;
                                                dismissLoadingIfShowing();
                                                TimeUtils.showConnectFailure(getActivity(), TAG, selectedResult.getSsid());
                                            }
                                        }
                                    }
                                }, 500);
                            } else if (wifiEvent.resultCode == -3) {
                                // resultCode -3 clears the indicator and reopens the password
                                // dialog so another password can be entered. Any other non-zero
                                // code ends with the connect-failure message.
                                dismissLoadingIfShowing();
                                showPasswordDialog();
                            } else {
                                dismissLoadingIfShowing();
                                TimeUtils.showConnectFailure(getActivity(), TAG, selectedResult.getSsid());
                            }
                        }
                        break;
                }
            }
        };
        // Registered before the first scan is requested, so that request's completion reaches this
        // listener.
        NetworkHelper.getInstance(getActivity().getApplicationContext()).registerListener(wifiEventListener);

        // devType 7: battery doorbell
        if (BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devType == 7) {
            // This scan does not set discovering. startDiscover, posted from initView, issues
            // another one and overwrites discoverRequestId, so events for this first id are then
            // ignored.
            discoverRequestId = NetworkHelper.getInstance(getActivity().getApplicationContext())
                    .scanWifi(new DbSsidScanFilter(), null);
        } else {
            discoverRequestId = NetworkHelper.getInstance(getActivity().getApplicationContext())
                    .scanWifi(new IpcSsidScanFilter(), null);
        }

        // Created in onCreate so initView can hand this same list to the adapter.
        scanResults = new ArrayList<>();
        discovering = false;
        connecting = false;
        selectedResult = null;

        retryCount = 0;
    }

    /**
     * Reuses the activity's shared title bar and points its back icon at this fragment's onClick.
     * It then wires the list, the pull-to-refresh and the empty-state views.
     */
    public void initView(View ret) {
        titleBar = ((OnBoardingActivity) getActivity()).getTitleBar();
        ((OnBoardingActivity) getActivity()).setTitleBar(titleBar);
        titleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);

        guideTitleTextView = (TextView) ret.findViewById(R.id.onboarding_device_add_auto_scan_guide_title_tv);
        guideTitleTextView.setText(getString(BaseAddDeviceProducer.getInstance().getAutoScanTitle()));

        discoveringTextView = (TextView) ret.findViewById(R.id.onboarding_auto_scan_discovering_tv);
        errorTextView = (TextView) ret.findViewById(R.id.fragment_onboarding_auto_scan_error_tv);
        scanRecyclerView = (RecyclerView) ret.findViewById(R.id.fragment_onboarding_auto_scan_recyclerview);
        refreshLayout = (SwipeRefreshLayout) ret.findViewById(R.id.fragment_onboarding_auto_scan_swiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.theme_highlight_on_bright_bg);

        errorTextView.setOnClickListener(this);

        scanAdapter = new ScanResultAdapter(getActivity(), scanResults, this);
        scanRecyclerView.setAdapter(scanAdapter);
        scanRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshListener(this);
        // Posted so setRefreshing(true) and the scan run after the view is attached and laid out,
        // showing the spinner and starting the scan together on first display.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                startDiscover();
            }
        });

        // These lookups run before the posted runnable executes on the main thread. startDiscover
        // calls setEmptyViewVisible, which depends on these fields being set by then.
        emptyScrollView = (ScrollView) ret.findViewById(R.id.scan_empty_scrollView);
        emptyView = (LinearLayout) ret.findViewById(R.id.device_add_empty_view);

        emptyImageView = (ImageView) ret.findViewById(R.id.scan_empty_device_not_found_iv);
        emptyTextView = (TextView) ret.findViewById(R.id.scan_empty_device_not_found_tv);

        permissionCheckButton = (TextView) ret.findViewById(R.id.scan_empty_check_system_permission_btn);
        permissionCheckButton.setOnClickListener(this);
        helpButton = (TextView) ret.findViewById(R.id.scan_empty_view_help_btn);
        helpButton.setOnClickListener(this);
        gpsCheckButton = (TextView) ret.findViewById(R.id.scan_empty_gps_check_btn);
        gpsCheckButton.setOnClickListener(this);

        //解决SwipeRefreshLayout与ScrollView滑动冲突
        if (emptyScrollView != null) {
            emptyScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // Pull-to-refresh is enabled only while the empty scroll view sits at its top,
                    // so scrolling its content back up does not start a rescan.
                    if (refreshLayout != null && emptyScrollView.getVisibility() == View.VISIBLE) {
                        refreshLayout.setEnabled(emptyScrollView.getScrollY() == 0);
                    }
                }
            });
        }
    }

    private ScrollView emptyScrollView;
    private LinearLayout emptyView;
    private ImageView emptyImageView;
    private TextView emptyTextView;

    private TextView permissionCheckButton;
    private TextView helpButton;
    private TextView gpsCheckButton;

    @Override
    public void onClick(View view) {
        // The error text and the help button both lead to the reset-device help screen. The
        // back-icon id comes from the title bar set up in initView.
        switch (view.getId()) {
            case R.id.fragment_onboarding_auto_scan_error_tv:
            case R.id.scan_empty_view_help_btn:
                ((OnBoardingActivity) getActivity()).showResetDeviceFragment();
                break;

            case R.id.title_bar_left_back_iv:
                getActivity().finish();
                break;
            case R.id.scan_empty_check_system_permission_btn:
                DisplayUtils.openPermissionSettings(getActivity());
                break;
            case R.id.scan_empty_gps_check_btn:
                DisplayUtils.openGpsSettings(getActivity());
                break;
        }
    }

    /**
     * Dismisses only if showLoadingIfNeeded put the indicator up, so repeated failure paths do not
     * dismiss twice.
     */
    private void dismissLoadingIfShowing() {
        if (connecting) {
            dismissLoading();
            connecting = false;
        }
    }

    /**
     * Retries and re-entered passwords call this again, but the indicator is shown only once.
     */
    private void showLoadingIfNeeded() {
        if (!connecting) {
            showLoading(null);
            connecting = true;
        }
    }

    /**
     * Clears the loading indicator before the activity swaps in the Wi-Fi selection fragment.
     */
    private void goToNextStep() {
        dismissLoadingIfShowing();
        ((OnBoardingActivity) getActivity()).showSelectWifiFragment();
    }

    /**
     * On confirm, the typed password is stored on selectedResult and passed to the activity again
     * before the connect. The new connectRequestId replaces any earlier one.
     */
    private void showPasswordDialog() {
        CommonWithPicEditTextDialog dialog = CommonWithPicEditTextDialog.newInstance(
                getString(R.string.onboarding_device_enter_password_dialog), true, false, 2);
        Logger.log(TAG, "null? " + Boolean.toString(null == dialog.getEditTextCombine()));
        dialog.setConfirmListener(new CommonWithPicEditTextDialog.ConfirmListener() {
            @Override
            public void onConfirm(CommonWithPicEditTextDialog dialog) {
                dialog.dismiss();

                selectedResult.setPassword(dialog.getEditTextCombine().getClearEditText().getText().toString());
                ((OnBoardingActivity) getActivity()).setWifiScanResult(selectedResult);
                connectRequestId = NetworkHelper.getInstance(getActivity().getApplicationContext())
                        .connectWifi(selectedResult, true);

                showLoadingIfNeeded();
            }
        }).show(getParentFragmentManager(), TAG);
    }

    /**
     * The discovering label is shown on every call, but a scan is issued only when none is
     * pending. A pull during a scan leaves the spinner for the pending scan's event to clear.
     */
    private void startDiscover() {
        Logger.log(TAG, "startDiscover");
        discoveringTextView.setVisibility(View.VISIBLE);
        if (!discovering) {

            setEmptyViewVisible(false);

            discovering = true;
            if (BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devType == 7) {
                discoverRequestId = NetworkHelper.getInstance(getActivity().getApplicationContext())
                        .scanWifi(new DbSsidScanFilter(), null);
            } else {
                discoverRequestId = NetworkHelper.getInstance(getActivity().getApplicationContext())
                        .scanWifi(new IpcSsidScanFilter(), null);
            }

            // A negative id is treated as a failure to start. The cleanup the scan event would
            // have done is done here, and the empty view is shown.
            if (discoverRequestId < 0) {
                //开启失败
                discovering = false;

                refreshLayout.setRefreshing(false);
                discoveringTextView.setVisibility(View.GONE);

                setEmptyViewVisible(true);
            }
        }
    }

    /**
     * Switches between the result list with its error text and the empty state. For devType 7, the
     * empty view's image and text are set on every call, including when hiding it.
     */
    private void setEmptyViewVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // devType 7: battery doorbell
        if (BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devType == 7) {
            emptyImageView.setImageResource(R.drawable.no_found_door_ipc);
            emptyTextView.setText(R.string.device_add_battery_doorbell_wifi_direct_step_two_error_text);
        }

        scanRecyclerView.setVisibility(visible ? View.GONE : View.VISIBLE);
        errorTextView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

}
