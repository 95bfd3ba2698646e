/*
 * Lists nearby Wi-Fi networks whose SSID starts with a prefix chosen for the device being added,
 * and connects the phone to the one the user taps before moving the onboarding flow on. onCreate
 * registers a subscriber with TPWifiManager and starts a scan, and onCreateView builds the list
 * and posts a refresh that calls startDiscover. Scan and connect answers arrive through
 * onWifiEvent, which acts only on events whose request ID matches mScanRequestId or
 * mConnectRequestId. A reported connect is rechecked after half a second, and
 * connectToSelectedWifi retries before showing a failure dialog; mIsLoading keeps showing and
 * hiding of the loading view paired.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.network.TPWifiManager;
import com.jaltatia.phone.network.TPWifiScanResult;
import com.jaltatia.phone.system.TPSystemUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog;
import com.jaltatia.uifoundation.dialog.PicEditTextDialog;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPTransformUtils;

import java.util.ArrayList;

import app.track2.TrackProxy;
import app.ui.binding5.RefreshListBinding;
import app.res.ColorRes;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.res.StringRes;
import app.devicehelper.UiHelper;
import app.loadstate.LoadingStateHelper;
import tracelog.MethodTrace;

/**
 * Serves as its own click listener for the title bar and buttons, as the adapter's row listener
 * and as the pull-to-refresh listener.
 */
public class OnboardingAutoScanFragment extends BaseDeviceAddFragment
        implements View.OnClickListener, WifiConnectAdapter.OnButtonClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG;

    public WifiConnectAdapter mAdapter;
    /**
     * ID returned by the last connect call; onWifiEvent ignores connect events that carry any
     * other ID.
     */
    public int mConnectRequestId;
    /**
     * Number of extra connects made by connectToSelectedWifi for the current selection; set back
     * to 0 when it gives up and in onStop.
     */
    public int mConnectRetryCount;
    public TextView mHintText;
    /**
     * True while the loading view from showConnectLoading is up, so repeated show or hide calls do
     * nothing.
     */
    public boolean mIsLoading;
    /**
     * Set while a scan started by startDiscover is pending, so a second refresh does not start
     * another one; cleared by the matching scan event or when the scan call returns a negative ID.
     */
    public boolean mIsScanning;
    public TPWifiManager.WifiEventSubscriber mWifiSubscriber;
    /**
     * Main-thread handler for the delayed connection check; onDestroy removes its pending
     * callbacks.
     */
    public final Handler mHandler;
    public TextView mLocationSettingsView;
    /**
     * Rows shown by the adapter; onWifiEvent updates them in place with clear and addAll before
     * notifyDataSetChanged.
     */
    public ArrayList<TPWifiScanResult> mScanResults;
    /**
     * ID from the last scan call; startDiscover treats a negative value as a scan that did not
     * start.
     */
    public int mScanRequestId;
    public RecyclerView mDeviceList;
    public LinearLayout mEmptyLayout;
    public ImageView mEmptyImage;
    public TextView mEmptyText;
    public TextView mRescanButton;
    public TextView mScanningText;
    public SwipeRefreshLayout mSwipeRefresh;
    public TextView mAppSettingsView;
    /**
     * Network picked in onItemClick; the password dialog and the retry path both read it and stop
     * when it is null.
     */
    public TPWifiScanResult mSelectedResult;
    public TitleBar mTitleBar;
    public TextView mRetryView;

    static {
        MethodTrace.enter(61481);
        TAG = OnboardingAutoScanFragment.class.getSimpleName();
        MethodTrace.exit(61481);
    }

    public OnboardingAutoScanFragment() {
        MethodTrace.enter(61333);
        this.mHandler = new Handler(Looper.getMainLooper());
        MethodTrace.exit(61333);
    }

    /**
     * These static helpers let the anonymous Runnable and the dialog listener reach this
     * fragment's members.
     */
    public static SwipeRefreshLayout getRefreshLayout(
            OnboardingAutoScanFragment fragment) {
        return fragment.mSwipeRefresh;
    }

    public static void kickDiscover(
            OnboardingAutoScanFragment fragment) {
        MethodTrace.enter(61474);
        fragment.startDiscover();
        MethodTrace.exit(61474);
    }

    /**
     * Stores the ID and also returns it, so the dialog listener can record the connect request it
     * just started.
     */
    public static int setConnectRequestId(
            OnboardingAutoScanFragment fragment, int requestId) {
        fragment.mConnectRequestId = requestId;
        return requestId;
    }

    public static void triggerShowLoading(
            OnboardingAutoScanFragment fragment) {
        MethodTrace.enter(61479);
        fragment.showConnectLoading();
        MethodTrace.exit(61479);
    }

    // Retries the connection up to three times before reporting the failure
    private void connectToSelectedWifi() {
        MethodTrace.enter(61468);
        // Stops when there is no activity or it is destroyed, because both the manager lookup and
        // the failure dialog need a live activity.
        if (getActivity() == null) {
            MethodTrace.exit(61468);
            return;
        }
        if (!getActivity().isDestroyed()) {
            if (this.mSelectedResult == null) {
                MethodTrace.exit(61468);
                return;
            }
            // Already being on the selected SSID counts as success, even if earlier attempts
            // failed.
            if (TPWifiManager.getInstance(getActivity().getApplicationContext()).isConnectedWifi(this.mSelectedResult.getSsid())) {
                goToNextStep();
            } else {
                // Example: counts 0, 1 and 2 each lead to another connect, so at most three
                // retries follow the first connect; at 3 the count is reset so a later selection
                // starts fresh.
                if (this.mConnectRetryCount < 3) {
                    this.mConnectRetryCount++;
                    // The new request ID replaces the old one, so the next connect event is
                    // matched to this retry and not to the earlier attempt.
                    this.mConnectRequestId = TPWifiManager.getInstance(
                            getActivity().getApplicationContext()).connect(this.mSelectedResult, true);
                } else {
                    this.mConnectRetryCount = 0;
                    hideLoadingState();
                    UiHelper.showWifiDialog(getActivity(), TAG, this.mSelectedResult.getSsid());
                }
            }
            MethodTrace.exit(61468);
            return;
        }
        MethodTrace.exit(61468);
    }

    /**
     * Event 0 is handled as a scan answer and event 1 as a connect answer, each only when its
     * request ID matches the one this fragment stored, so answers to older or other requests are
     * ignored.
     */
    private void onWifiEvent(TPWifiManager.WifiEvent wifiEvent) {
        MethodTrace.enter(61460);
        TPLog.d(TAG, wifiEvent.toString());
        TPLog.d(TAG, "here");
        switch (wifiEvent.msgID) {
            case 0:
                if (wifiEvent.reqID == this.mScanRequestId) {
                    this.mIsScanning = false;
                    this.mSwipeRefresh.setRefreshing(false);
                    this.mScanningText.setVisibility(View.GONE);
                    // The list is cleared before the result code is checked, so a nonzero param1
                    // leaves it empty and shows the empty layout.
                    this.mScanResults.clear();
                    int scanCode = wifiEvent.param1;
                    if (scanCode == 0) {
                        this.mScanResults.addAll(wifiEvent.payload);
                        updateEmptyState(false);
                    } else {
                        updateEmptyState(true);
                    }
                    this.mAdapter.notifyDataSetChanged();
                    break;
                }
                break;
            case 1:
                TPLog.d(TAG, "wifi connect finish");
                if (wifiEvent.reqID == this.mConnectRequestId) {
                    int connectCode = wifiEvent.param1;
                    if (connectCode == 0) {
                        // A connect reported as finished is checked again after 500 ms rather than
                        // trusted at once; connectToSelectedWifi then moves on or retries.
                        this.mHandler.postDelayed(() -> this.connectToSelectedWifi(), 500L);
                        break;
                    } else {
                        // Code -3 reopens the password dialog; any other nonzero code shows the
                        // failure dialog for the selected SSID.
                        if (connectCode == -3) {
                            hideLoadingState();
                            showPasswordDialog();
                        } else {
                            hideLoadingState();
                            if (getActivity() != null && this.mSelectedResult != null) {
                                UiHelper.showWifiDialog(getActivity(), TAG, this.mSelectedResult.getSsid());
                            }
                        }
                        break;
                    }
                }
                break;
        }
        MethodTrace.exit(61460);
    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static OnboardingAutoScanFragment newInstance() {
        MethodTrace.enter(61446);
        Bundle bundle = new Bundle();
        OnboardingAutoScanFragment fragment = new OnboardingAutoScanFragment();
        fragment.setArguments(bundle);
        MethodTrace.exit(61446);
        return fragment;
    }

    /**
     * Does nothing unless showConnectLoading raised the loading view, so every exit path can call
     * it.
     */
    public final void hideLoadingState() {
        MethodTrace.enter(61423);
        if (this.mIsLoading) {
            dismissLoading();
            this.mIsLoading = false;
        }
        MethodTrace.exit(61423);
    }

    /**
     * Three cases: already on the tapped SSID goes straight on, auth 0 connects with no password,
     * and any other auth asks for a password first.
     */
    @Override
    public void onItemClick(int position) {
        MethodTrace.enter(61394);
        // mSelectedResult is set before the null check, so a null row clears any earlier
        // selection.
        TPWifiScanResult wifiScanResult = this.mScanResults.get(position);
        this.mSelectedResult = wifiScanResult;
        if (wifiScanResult == null) {
            MethodTrace.exit(61394);
            return;
        }
        // The host activity is told which network was chosen, for use in the later steps.
        if (getActivity() instanceof OnBoardingActivity) {
            ((OnBoardingActivity) getActivity()).setWifiToConnect(this.mScanResults.get(position));
        }
        if (TPWifiManager.getInstance(
                BaseApplication.instance.getApplicationContext()).isConnectedWifi(
                        this.mScanResults.get(position).getSsid())) {
            goToNextStep();
        } else if (this.mSelectedResult.getAuth() == 0) {
            this.mConnectRequestId = TPWifiManager.getInstance(
                    BaseApplication.instance.getApplicationContext()).connect(
                            this.mScanResults.get(position), true);
            showConnectLoading();
        } else {
            showPasswordDialog();
        }
        MethodTrace.exit(61394);
    }

    /**
     * Shares mIsLoading with hideLoadingState, so the loading view is shown once however many
     * connect paths call this.
     */
    public final void showConnectLoading() {
        MethodTrace.enter(61418);
        if (!this.mIsLoading) {
            showLoading(null);
            this.mIsLoading = true;
        }
        MethodTrace.exit(61418);
    }

    /**
     * Loading is hidden first so no spinner stays over the next screen; the activity then shows
     * its next fragment.
     */
    public final void goToNextStep() {
        MethodTrace.enter(61385);
        hideLoadingState();
        if (getActivity() instanceof OnBoardingActivity) {
            ((OnBoardingActivity) getActivity()).showSelectWifiFragment();
        }
        MethodTrace.exit(61385);
    }

    public RefreshListBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        MethodTrace.enter(61336);
        RefreshListBinding binding = RefreshListBinding.inflate(layoutInflater, viewGroup, false);
        MethodTrace.exit(61336);
        return binding;
    }

    /**
     * Runs after initData, because onCreate comes before onCreateView, so mScanResults already
     * exists when it is handed to the adapter.
     */
    public void initViews(View view) {
        MethodTrace.enter(61375);
        if (getActivity() instanceof OnBoardingActivity) {
            this.mTitleBar = ((OnBoardingActivity) getActivity()).getTitleBar();
            ((OnBoardingActivity) getActivity()).resetTitleBar(this.mTitleBar);
            this.mTitleBar.updateLeftImage(DrawableIds.titleBarBack, this);
        }

        TextView hintText = (TextView) view.findViewById(IdRes.hintText);
        this.mHintText = hintText;
        hintText.setText(LoadingStateHelper.getInstance().getStatusText(requireActivity()));

        this.mScanningText = (TextView) view.findViewById(IdRes.scanningText);
        this.mRescanButton = (TextView) view.findViewById(IdRes.rescanButton);
        this.mDeviceList = (RecyclerView) view.findViewById(IdRes.deviceList);
        this.mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(IdRes.swipeRefresh);

        // A single color resource for the refresh spinner.
        int[] colors = {ColorRes.swipeRefreshColor};
        this.mSwipeRefresh.setColorSchemeResources(colors);
        this.mRescanButton.setOnClickListener(this);

        WifiConnectAdapter adapter = new WifiConnectAdapter(getActivity(), 
                this.mScanResults, this);
        this.mAdapter = adapter;
        this.mDeviceList.setAdapter(adapter);
        this.mDeviceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.mSwipeRefresh.setOnRefreshListener(this);
        // Posting waits until the refresh layout is attached, then shows the spinner and starts
        // discovery; the spinner is stopped by the scan event, or by startDiscover if the scan
        // fails to start.
        this.mSwipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(61295);
                OnboardingAutoScanFragment.getRefreshLayout(
                        OnboardingAutoScanFragment.this).setRefreshing(true);
                OnboardingAutoScanFragment.kickDiscover(OnboardingAutoScanFragment.this);
                MethodTrace.exit(61295);
            }
        });

        this.mEmptyLayout = (LinearLayout) view.findViewById(IdRes.emptyLayout);

        this.mEmptyImage = (ImageView) view.findViewById(IdRes.emptyImage);
        
        this.mEmptyText = (TextView) view.findViewById(IdRes.emptyText);
        
        this.mAppSettingsView = (TextView) view.findViewById(IdRes.appSettingsButton);
        this.mAppSettingsView.setOnClickListener(this);
        
        this.mRetryView = (TextView) view.findViewById(IdRes.retryButton);
        this.mRetryView.setOnClickListener(this);
        
        this.mLocationSettingsView = (TextView) view.findViewById(IdRes.locationSettingsButton);
        this.mLocationSettingsView.setOnClickListener(this);
        MethodTrace.exit(61375);
    }

    /**
     * Starts a filtered scan and stores the returned request ID, which onWifiEvent later matches
     * against scan events.
     */
    public final void startWifiScan() {
        String ssidPrefix;
        MethodTrace.enter(61410);
        
        // SSID prefix of the device's hotspot, chosen by device type
        if (LoadingStateHelper.getInstance().getDeviceInfo().isCoreType()) {
            ssidPrefix = "TP-LINK_DB_";
        } else if (LoadingStateHelper.getInstance().getDeviceInfo().type == 13) {
            ssidPrefix = "TP-LINK_ROBOT_";
        } else if (LoadingStateHelper.getInstance().getDeviceInfo().isRouterLike()) {
            ssidPrefix = "TP-LINK_DP_";
        } else {
            ssidPrefix = "TP-LINK_IPC_";
        }

        // The matcher is built from the prefix chosen above; the second scan argument is passed as
        // null.
        this.mScanRequestId = TPWifiManager.getInstance(
                BaseApplication.instance.getApplicationContext()).scan(
                        new SsidPrefixMatcher(ssidPrefix), null);
        MethodTrace.exit(61410);
    }

    /**
     * Subscribes to Wi-Fi events before starting the scan, so the answer to that scan can be
     * matched, and then resets selection, loading and retry state.
     */
    public void initData() {
        MethodTrace.enter(61352);
        if (getActivity() != null) {
            // The subscriber is kept in a field so onDestroy can unregister the same object.
            TPWifiManager.WifiEventSubscriber wifiEventSubscriber = event -> onWifiEvent(event);
            TPWifiManager.getInstance(
                    getActivity().getApplicationContext()).registerSubscriber(wifiEventSubscriber);
            this.mWifiSubscriber = wifiEventSubscriber;
        }

        startWifiScan();
        // The result list is created here, before initViews hands it to the adapter.
        this.mScanResults = new ArrayList<>();
        this.mIsScanning = false;
        this.mIsLoading = false;
        this.mSelectedResult = null;
        this.mConnectRetryCount = 0;
        MethodTrace.exit(61352);
    }

    @Override
    public ViewBinding initVB(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        MethodTrace.enter(61448);
        RefreshListBinding binding = inflateBinding(layoutInflater, viewGroup);
        MethodTrace.exit(61448);
        return binding;
    }

    /**
     * For core-type devices and type 13, the empty view gets a device image and a no-device hint;
     * other types keep the layout's own content.
     */
    public final void updateEmptyState(boolean isEmpty) {
        MethodTrace.enter(61435);
        if (LoadingStateHelper.getInstance().getDeviceInfo().isCoreType() ||
                LoadingStateHelper.getInstance().getDeviceInfo().type == 13) {
            this.mEmptyImage.setImageResource(DrawableIds.emptyDeviceImage);
            this.mEmptyText.setText(StringRes.noDeviceFoundHint);
        }
        
        // true shows the empty layout and hides the list and the rescan button; false does the
        // reverse.
        this.mEmptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        this.mDeviceList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        this.mRescanButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        MethodTrace.exit(61435);
    }

    /**
     * On confirm, the typed password is stored on mSelectedResult, the activity is told, and a
     * connect starts whose ID is recorded so that onWifiEvent can match it.
     */
    public final void showPasswordDialog() {
        MethodTrace.enter(61444);
        PicEditTextDialog dialog = CommonWithPicEditTextDialog
                .newInstanceTitleOnly(getString(StringRes.wifiPasswordTitle), 
                        true, false, 2);
        
        TPLog.d(TAG, "null? " + (dialog.getEditText() == null));
        
        dialog.setOnConfirmClickListener(new PicEditTextDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(PicEditTextDialog picEditTextDialog) {
                MethodTrace.enter(61308);
                picEditTextDialog.dismiss();
                if (mSelectedResult == null) {
                    MethodTrace.exit(61308);
                    return;
                }
                
                mSelectedResult.setPassword(TPTransformUtils.editableToString(
                        picEditTextDialog.getEditText().getClearEditText().getText()));
                
                // The connect starts only when the host is OnBoardingActivity; otherwise the
                // password is stored and nothing else happens.
                if (getActivity() instanceof OnBoardingActivity) {
                    ((OnBoardingActivity) getActivity()).setWifiToConnect(mSelectedResult);
                    
                    OnboardingAutoScanFragment.setConnectRequestId(
                            OnboardingAutoScanFragment.this, 
                            TPWifiManager.getInstance(
                                    getActivity().getApplicationContext()).
                                    connect(OnboardingAutoScanFragment.this.mSelectedResult, true));
                    
                    OnboardingAutoScanFragment.triggerShowLoading(
                            OnboardingAutoScanFragment.this);
                }
                MethodTrace.exit(61308);
            }
        }).show(getParentFragmentManager(), TAG);
        MethodTrace.exit(61444);
    }

    /**
     * Shows the scanning text every time but starts a scan only when none is pending; a negative
     * request ID means the scan did not start, so the UI goes back to the empty state at once.
     */
    public final void startDiscover() {
        MethodTrace.enter(61404);
        TPLog.d(TAG, "startDiscover");
        this.mScanningText.setVisibility(View.VISIBLE);
        if (!this.mIsScanning) {
            updateEmptyState(false);
            this.mIsScanning = true;
            if (getActivity() == null || getActivity().isDestroyed()) {
                MethodTrace.exit(61404);
                return;
            }
            
            startWifiScan();
            
            if (this.mScanRequestId < 0) {
                this.mIsScanning = false;
                this.mSwipeRefresh.setRefreshing(false);
                this.mScanningText.setVisibility(View.GONE);
                updateEmptyState(true);
            }
        }
        MethodTrace.exit(61404);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(61384);
        TrackProxy.instance.onViewClicked(view);
        
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.exit(61384);
            return;
        }
        
        int viewId = view.getId();
        // Rescan and retry both open the reset-device screen rather than scanning again;
        // pull-to-refresh is the path that rescans.
        if (viewId == IdRes.rescanButton || viewId == IdRes.retryButton) {
            if (getActivity() instanceof OnBoardingActivity) {
                ((OnBoardingActivity) getActivity()).showResetDeviceFragment();
            }
        } else if (viewId == IdRes.titleBarLeftButton) {
            getActivity().finish();
        } else if (viewId == IdRes.appSettingsButton) {
            // These two buttons open the system settings pages for the app and for location
            // services.
            TPSystemUtils.getAppDetailSettingIntent(getActivity());
        } else if (viewId == IdRes.locationSettingsButton) {
            TPSystemUtils.goToLocationServiceSettingPage(getActivity());
        }
        
        MethodTrace.exit(61384);
    }

    /**
     * initData runs here, before the view exists.
     */
    @Override
    public void onCreate(Bundle bundle) {
        MethodTrace.enter(61340);
        super.onCreate(bundle);
        initData();
        MethodTrace.exit(61340);
    }

    /**
     * initViews runs only when the base class returns a view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        MethodTrace.enter(61343);
        View view = super.onCreateView(inflater, viewGroup, bundle);
        if (view != null) {
            initViews(view);
        }
        MethodTrace.exit(61343);
        return view;
    }

    /**
     * Unregisters the subscriber and drops pending delayed checks, so no event or callback reaches
     * a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        MethodTrace.enter(61348);
        super.onDestroy();
        if (getActivity() != null && this.mWifiSubscriber != null) {
            TPWifiManager.getInstance(
                    getActivity().getApplicationContext()).unRegisterSubscriber(this.mWifiSubscriber);
        }
        this.mHandler.removeCallbacksAndMessages(null);
        MethodTrace.exit(61348);
    }

    @Override
    public void onRefresh() {
        MethodTrace.enter(61414);
        TPLog.d(TAG, "onRefresh");
        startDiscover();
        MethodTrace.exit(61414);
    }

    /**
     * Resets the retry count so the next connection check starts with a full set of retries.
     */
    @Override
    public void onStop() {
        MethodTrace.enter(61345);
        super.onStop();
        this.mConnectRetryCount = 0;
        MethodTrace.exit(61345);
    }

    /**
     * Passes a one-element prefix array to DefaultWifiMatcher; match adds nothing beyond the trace
     * calls.
     */
    public static class SsidPrefixMatcher extends TPWifiManager.DefaultWifiMatcher {
        public SsidPrefixMatcher(String prefix) {
            super(new String[]{prefix});
            MethodTrace.enter(61312);
            MethodTrace.exit(61312);
        }

        @Override
        public boolean match(TPWifiScanResult scanResult) {
            MethodTrace.enter(61313);
            boolean match = super.match(scanResult);
            MethodTrace.exit(61313);
            return match;
        }
    }
}
