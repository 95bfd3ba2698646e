/*
 * Shows the Wi-Fi networks reported during onboarding, lets the user pick one and then launches
 * SoftApAddingActivity with it. onCreate sets up the onboarding context and registers
 * appEventHandler. Once the view exists, a scan request is sent and returns a session ID. The
 * handler matches incoming events against that ID and either refills wifiList from the scanned
 * list or shows the retry row. On both paths it appends the fixed others entry last, so the
 * adapter's final row always opens manual entry. isScaning stops the first posted scan,
 * pull-to-refresh and the retry row from sending overlapping requests.
 */
package com.jaltatia.ipc.ui.device.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.foundation.bean.TPWifiScanResult;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;
import com.jaltatia.ipc.util.TimeUtils;

import base.common.util.Logger;
import base.common.util.NetworkHelper;

import java.util.ArrayList;

public class OnBoardingSelectWifiFragment extends DeviceAddBaseFragment implements View.OnClickListener, WifiListAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = OnBoardingSelectWifiFragment.class.getSimpleName();
    private TitleBar titleBar;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private WifiListAdapter wifiListAdapter;
    /**
     * Backing list shared with wifiListAdapter. Every change is followed by notifyDataSetChanged
     * so the two stay in step.
     */
    private ArrayList<TPWifiScanResult> wifiList;

    /**
     * Built once in initData and appended after every scan outcome. onItemClick treats the last
     * adapter position as this entry.
     */
    private TPWifiScanResult othersItem;
    /**
     * True from the moment a scan is requested until its result or a failure path resets it. While
     * it is set, startScan does nothing.
     */
    private boolean isScaning = false;

    private TextView othersTv;
    private LinearLayout retryLayout;

    /**
     * Only events whose id equals this value are handled. A negative value means the request could
     * not be sent.
     */
    private int scanWifiSessionID;

    /**
     * Kept so the scan request and the read of the scanned list go to the same context that
     * initData initialised.
     */
    private IPCAppContext appContext6;

    public static OnBoardingSelectWifiFragment newInstance() {

        Bundle args = new Bundle();

        OnBoardingSelectWifiFragment fragment = new OnBoardingSelectWifiFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Running initData here rather than in onCreateView ties the listener registration to the
        // fragment's lifetime, matching the unregistration in onDestroy.
        initData();
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_onboarding_select_wifi, container, false);
        initView(root);
        return root;
    }

    /**
     * Must run before initView, because the adapter wraps wifiList and the first scan uses
     * appContext6. Onboarding is initialised with the current gateway IP and the producer's
     * onboard port. onLocationStateChanged(true) is undone with false in onDestroy.
     */
    public void initData() {
        wifiList = new ArrayList<>();
        othersItem = new TPWifiScanResult(getString(R.string.device_add_others), "", 0, 0, 0);
        ((OnBoardingActivity)getActivity()).onLocationStateChanged(true);

        appContext6 = IPCApplication.INSTANCE.getAppContext();
        appContext6.onboardInit(NetworkHelper.getInstance(getActivity().getApplicationContext()).getGatewayIp(), BaseAddDeviceProducer.getInstance().getOnboardPort(), 0);

        appContext6.registerEventListener(appEventHandler);
        isScaning = false; //在onRefresh回调时改为true
        sourceType = ((OnBoardingActivity)getActivity()).getSource();
        Logger.log(TAG, "initdate" + scanWifiSessionID);



    }

    /**
     * Binds the title bar, header, list and retry row. The first scan is posted to the
     * SwipeRefreshLayout so that the spinner and the request start after view creation has
     * finished.
     */
    public void initView(View root) {
        titleBar = ((OnBoardingActivity)getActivity()).getTitleBar();
        ((OnBoardingActivity)getActivity()).initTitleBar(titleBar);
        titleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);

        TextView titleTv = (TextView) root.findViewById(R.id.onboarding_device_add_select_wifi_guide_title_tv);
        // Device type 7 gets its own step title; every other type shares the default one.
        if (BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devType == 7) {
            titleTv.setText(getString(R.string.device_add_battery_doorbell_wifi_direct_step_three_title));
        } else {
            titleTv.setText(getString(R.string.onboarding_device_add_select_wifi_guide_title));
        }

        othersTv = (TextView) root.findViewById(R.id.wifi_select_others_tv);
        othersTv.setOnClickListener(this);

        recyclerView = (RecyclerView) root.findViewById(R.id.fragment_onboarding_select_wifi_recyclerview);
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.fragment_onboarding_select_wifi_swiperefreshlayout);

        //Progress Color
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_highlight_on_bright_bg);

        // The adapter holds this same wifiList instance, so in-place refills are what it displays.
        wifiListAdapter = new WifiListAdapter(getActivity(), wifiList, this);
        recyclerView.setAdapter(wifiListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                startScan();
            }
        });

        // Hidden at first. Failure paths show it, and a newly sent scan hides it again.
        retryLayout = (LinearLayout) root.findViewById(R.id.device_add_wifi_retry_layout);
        retryLayout.setOnClickListener(this);
        retryLayout.setVisibility(View.GONE);

        EditText contentTv = (EditText) root.findViewById(R.id.onboarding_device_add_select_wifi_guide_content_tv);
        contentTv.setText(getGuideContentResId());
    }

    /**
     * Maps the device type being added to the guide text. Types 4 and 7 return the same string, 3
     * has its own, and 0 or any other value falls back to the generic text. For example, devType 7
     * returns the same resource as devType 4.
     */
    private int getGuideContentResId() {
        int devType = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devType;
        switch (devType) {
            case 4:
                return R.string.onboarding_doorbell_add_select_wifi_guide_content;
            case 3:
                return R.string.onboarding_camera_display_add_select_wifi_guide_content;
            case 7:
                return R.string.onboarding_doorbell_add_select_wifi_guide_content;
            case 0:
            default:
                return R.string.onboarding_device_add_select_wifi_guide_content;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.wifi_select_others_tv:
                ((OnBoardingActivity)getActivity()).showWifiSecurityChooseFragment();
                break;
            // Retry mirrors pull-to-refresh: it hides the row and turns the spinner on before
            // scanning.
            case R.id.device_add_wifi_retry_layout:
                retryLayout.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(true);
                startScan();
                break;
            default:
                break;
        }
    }

    /**
     * Unregisters the handler so scan events stop reaching this fragment's views, and reverses the
     * location signal from initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((OnBoardingActivity)getActivity()).onLocationStateChanged(false);

        IPCApplication.INSTANCE.getAppContext().unregisterEventListener(appEventHandler);
    }


    /**
     * Pull-to-refresh already shows the spinner, so only the scan is started. A refresh during a
     * running scan is ignored by startScan.
     */
    @Override
    public void onRefresh() {
        startScan();

    }


    /**
     * The last adapter position is the others entry and opens manual entry. For example, with
     * three scanned networks there are four rows and position 3 opens manual entry. An open
     * network (auth 0) launches adding at once. Any other auth value first asks for a password.
     */
    @Override
    public void onItemClick(int position) {
        if (position == wifiListAdapter.getItemCount() - 1) {
            ((OnBoardingActivity)getActivity()).showWifiSecurityChooseFragment();
        } else if (wifiList.get(position).getAuth() == 0) {
            SoftApAddingActivity.launch(getActivity(), sourceType, wifiList.get(position), ((OnBoardingActivity)getActivity()).buildSignedQuery());
        } else {
            CommonWithPicEditTextDialog dialog = CommonWithPicEditTextDialog.newInstance(getString(R.string.onboarding_device_enter_password_dialog), true, false, 2);
            dialog.setConfirmListener(new CommonWithPicEditTextDialog.ConfirmListener() {
                @Override
                public void onConfirm(CommonWithPicEditTextDialog dialog) {
                    dialog.dismiss();
                    // The password is written into the list entry itself, so the object handed to
                    // SoftApAddingActivity carries it.
                    wifiList.get(position).setPassword(dialog.getEditTextCombine().getClearEditText().getText().toString());

                    SoftApAddingActivity.launch(getActivity(), sourceType, wifiList.get(position), ((OnBoardingActivity)getActivity()).buildSignedQuery());
                }
            });
            dialog.show(getParentFragmentManager(), TAG);
        }
    }



    /**
     * Runs on the main thread for every app event and ignores those from other sessions. The
     * spinner is stopped and the list cleared first, so each result replaces the previous one.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            Logger.log(TAG, "mAppEventHandler : " + event.id + " " + event.param0 + " " + event.param1 + " " + event.lparam);
            if (event.id == scanWifiSessionID) {
                isScaning = false;
                swipeRefreshLayout.setRefreshing(false);
                wifiList.clear();
                // param0 of 0 means success. Otherwise param1 is the error code turned into a
                // message below.
                if (event.param0 == 0) {
                    // success
                    wifiList.addAll(appContext6.onboardGetScannedWifiList());
                } else {
                    // fail
                    retryLayout.setVisibility(View.VISIBLE);
                    // 检查一下是否真的连上了wifi。
                    if (!NetworkHelper.getInstance(getActivity().getApplicationContext()).isConnectedTo((((OnBoardingActivity)getActivity()).buildSignedQuery().getSsid()))) {
                        // onScanFailed already appends the others entry and refreshes the adapter,
                        // so returning here avoids a second append below.
                        onScanFailed();
                        TimeUtils.handleWifiDisconnected(getActivity(), TAG, (((OnBoardingActivity)getActivity()).buildSignedQuery().getSsid()));
                        return;}
                    showToast(appContext6.getErrorMessage(event.param1));
                }
                // Appended after both success and a reported error, keeping the others entry last
                // as onItemClick expects.
                wifiList.add(othersItem);
                wifiListAdapter.notifyDataSetChanged();
            }
        }
    };




    /**
     * Common failure path: ends the scanning state and offers retry. Because callers clear the
     * list first, the list ends up holding only the others entry.
     */
    private void onScanFailed() {
        isScaning = false;
        swipeRefreshLayout.setRefreshing(false);
        retryLayout.setVisibility(View.VISIBLE);

        // Add others item
        wifiList.add(othersItem);
        wifiListAdapter.notifyDataSetChanged();
    }

    /**
     * Sends at most one scan request at a time, after clearing the list. If the phone is not on
     * the SSID from buildSignedQuery, no request is sent and the disconnected handling runs
     * instead. A negative session ID counts as an immediate failure. Otherwise the result arrives
     * through appEventHandler.
     */
    private void startScan() {
        if (!isScaning) {
            wifiList.clear();
            wifiListAdapter.notifyDataSetChanged();
            // Set before any early exit; every failure path sets it back to false.
            isScaning = true;


            if (!NetworkHelper.getInstance(getActivity().getApplicationContext()).isConnectedTo((((OnBoardingActivity)getActivity()).buildSignedQuery().getSsid()))) {
                onScanFailed();
                TimeUtils.handleWifiDisconnected(getActivity(), TAG, (((OnBoardingActivity)getActivity()).buildSignedQuery().getSsid()));
                return; }

            scanWifiSessionID = appContext6.onboardReqScanWifi();

            // Hidden before the ID check, so a negative ID shows it again through onScanFailed.
            retryLayout.setVisibility(View.GONE);
            Logger.log(TAG, "mScanWifiSessionID: "+ scanWifiSessionID);
            if (scanWifiSessionID < 0) {
                onScanFailed();
            }
        }
    }
}
