/*
 * Lets the user pick devices to add to a business share and sends them to the company share
 * service. initData reads the target device, channel and device quota from the launching intent,
 * and loads the device lists from CompanyShareServiceManager. initViews then turns those lists
 * into typed rows for a ShareDeviceAdapter capped at the quota. The adapter reports selection
 * changes back through the SelectionListener callbacks, which keep the title-bar toggle and the
 * selection bar current. The confirm button submits the selection, and a successful reply closes
 * the screen with result code 1.
 */
package com.jaltatia.tpserviceimplmodule.share;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpserviceexportmodule.bean.BusinessShareDeviceBean;
import com.jaltatia.tpserviceimplmodule.bean.ShareBusinessAddBean;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import app.devicehelper.AppRecoveryUtils;
import app.track2.TrackProxy;
import app.async.ResponseCallback;
import app.binding7.RecyclerPageBinding2;
import res.AnimRes;
import app.cloudservice.CloudServiceHelper;
import app.res.ColorRes;
import app.cloudservice.AppState;
import app.res.StringRes;
import app.res.ViewIds;
import app.cloudstorage.CompanyShareManager;
import app.cloudstorage.CompanyShareServiceManager;

import java.util.ArrayList;
import java.util.List;

public class ShareBusinessDeviceAddActivity extends CommonBaseActivity implements ShareDeviceAdapter.SelectionListener {
    public static final String TAG127 = ShareBusinessDeviceAddActivity.class.getName();
    /**
     * Tag for the add request. initView registers it with getPendingPermissions(), and
     * requestAddDevices passes it along with the call.
     */
    public static final String VALID_DEVICES_REQUEST_KEY = TAG127 + "_companyShareReqAddValidDevices";

    public String deviceId;
    public int channelId;
    public int serviceDeviceNum;
    public ArrayList<BusinessShareDeviceBean> validDevices;
    public ArrayList<BusinessShareDeviceBean> invalidDevices;
    public List<DeviceForList> ownDevices;
    public TitleBar titleBar;
    public RecyclerView recyclerView;
    public View selectBar;
    public View emptyView;
    public TextView selectedCountText;
    public Button confirmButton;

    // Adapter & DataManager
    public ShareDeviceAdapter deviceAdapter;
    public CompanyShareManager dataManager;

    public boolean interceptorFlag;

    /**
     * Launches for result with request code 821 and a scene transition. The extras set here are
     * read back by initData under the same keys.
     */
    public static void start(Activity activity, String deviceId, int channelId, int serviceDeviceNum) {
        Intent intent = new Intent(activity, ShareBusinessDeviceAddActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_service_device_num", serviceDeviceNum);
        activity.startActivityForResult(intent, 821, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When recoverAndFinish returns true, onCreate returns before super.onCreate and builds no
        // UI. The flag is later passed to restoreActivity in onDestroy.
        interceptorFlag = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (interceptorFlag) {
            return;
        }
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        supportRequestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        Transition enterTransition = TransitionInflater.from(this).inflateTransition(android.R.transition.slide_bottom);
        getWindow().setEnterTransition(enterTransition);

        setContentView(((RecyclerPageBinding2) getBinding()).getRoot());

        // initData runs first because initViews reads the device lists and serviceDeviceNum that
        // it fills.
        initData();
        initViews();
    }

    @Override
    public void onDestroy() {
        // If restoreActivity returns true, this returns early without calling super.onDestroy.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, interceptorFlag)) return;
        // Passes the keys collected by getPendingPermissions, including VALID_DEVICES_REQUEST_KEY,
        // to AppState.
        AppState.INSTANCE.onEventNames(getPendingPermissions());
        super.onDestroy();
    }

    @Override
    public RecyclerPageBinding2 createBinding() {
        return RecyclerPageBinding2.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        getPendingPermissions().add(VALID_DEVICES_REQUEST_KEY);
    }

    public final void initData() {
        dataManager = CompanyShareServiceManager.INSTANCE;
        deviceId = getIntent().getStringExtra("extra_device_id");
        // Missing extras default to channel -1 and a quota of 0.
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        serviceDeviceNum = getIntent().getIntExtra("extra_service_device_num", 0);
        ownDevices = new ArrayList<>();
        for (DeviceForList dfl : AppState.INSTANCE.getDeviceListService().getDeviceList(0)) {
            // Only devices not shared from other accounts are kept. An empty result triggers the
            // no-devices dialog in initViews.
            if (!dfl.isShareFromOthers()) ownDevices.add(dfl);
        }

        validDevices = dataManager.getShareDeviceHistory();
        // Reorders the list so that the entry for the launching device and channel comes first.
        CloudServiceHelper.INSTANCE.moveShareDeviceToTop(validDevices, deviceId, channelId);
        invalidDevices = dataManager.getShareDeviceCandidates();
    }


    public final void initViews() {
        initTitleBar();

        recyclerView = findViewById(ViewIds.addDeviceRecyclerView);
        selectBar = findViewById(ViewIds.addDeviceSelectBar);
        emptyView = findViewById(ViewIds.addDeviceEmptyLayout);
        selectedCountText = findViewById(ViewIds.addDeviceSelectedCountTv);
        confirmButton = findViewById(ViewIds.addDeviceConfirmBtn);
        TPViewUtils.setOnClickListenerTo(
                this,
                confirmButton
        );

        // A null list counts as empty. The empty view appears only when both lists are empty.
        boolean empty = (validDevices == null || validDevices.isEmpty())
                && (invalidDevices == null || invalidDevices.isEmpty());
        if (empty) {
            TPViewUtils.setVisibility(View.VISIBLE, emptyView);
            TPViewUtils.setVisibility(View.GONE, recyclerView, selectBar);
            // With nothing to list, the Select All action in the title bar is disabled.
            titleBar.setRightTextEnable(false);
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, recyclerView);
            // The selection bar starts hidden and is shown by updateSelectedCount once something
            // is selected.
            TPViewUtils.setVisibility(View.GONE, emptyView, selectBar);
            ArrayList<ShareBusinessAddBean> shareBusinessAddBeans = new ArrayList<>();
            if (validDevices != null && !validDevices.isEmpty()) {
                for (int i = 0; i < validDevices.size(); i++) {
                    shareBusinessAddBeans.add(new ShareBusinessAddBean(0, validDevices.get(i), ""));
                }
            }
            if (invalidDevices != null && !invalidDevices.isEmpty()) {
                // A single type-1 header row, built on a placeholder bean, separates the two
                // groups. With 2 entries in validDevices and 1 in invalidDevices, the rows are
                // typed 0, 0, 1, 2.
                shareBusinessAddBeans.add(new ShareBusinessAddBean(1, new BusinessShareDeviceBean("", -1), getString(StringRes.invalidDeviceTitle)));
                for (int i = 0; i < invalidDevices.size(); i++) {
                    shareBusinessAddBeans.add(new ShareBusinessAddBean(2, invalidDevices.get(i), ""));
                }
            }
            initRecyclerView(shareBusinessAddBeans);
        }

        // Checked independently of the lists, so this dialog can appear over either the list or
        // the empty view.
        if (ownDevices == null || ownDevices.isEmpty()) {
            showNoDevicesDialog();
        }
    }

    public final void initTitleBar() {
        titleBar = findViewById(ViewIds.addDeviceTitleBar);
        // The left and right title texts both send clicks to onClick. The right text doubles as
        // the Select All / Deselect All toggle state.
        titleBar.updateCenterText(getString(StringRes.addDeviceTitle), true, 0, null)
                .updateLeftText(getString(StringRes.cancel), this)
                .updateRightText(getString(StringRes.selectAll), this);
        titleBar.getLeftIv().setVisibility(View.GONE);
    }

    public final void initRecyclerView(ArrayList<ShareBusinessAddBean> shareBusinessAddBeans) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // A cache of 500 views keeps bound rows around instead of rebinding them while scrolling.
        recyclerView.setItemViewCacheSize(500);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        deviceAdapter = new ShareDeviceAdapter(this);
        deviceAdapter.setItems(shareBusinessAddBeans);
        deviceAdapter.setListener(this);
        // The adapter's selection cap is the quota passed in by the caller.
        deviceAdapter.setMaxSelectCount(serviceDeviceNum);
        deviceAdapter.setLimitEnabled(true);

        recyclerView.setAdapter(deviceAdapter);
    }

    /**
     * Called by ShareDeviceAdapter after a row's check state changes.
     */
    @Override
    public void onItemChecked(int position, boolean isChecked) {
        // The label switches to Deselect All only when the selection count equals the number of
        // valid devices, which are the only selectable rows.
        if (validDevices != null && deviceAdapter.getSelectedDevices().size() == validDevices.size()) {
            titleBar.updateRightText(getString(StringRes.deselectAll), this);
        } else {
            titleBar.updateRightText(getString(StringRes.selectAll), this);
        }
        // Keeps the selection bar and its count in step with the adapter's selected list.
        updateSelectedCount();
    }

    @Override
    public void onLimitReached() {
        // Shown when a selection would pass the quota. Its only button dismisses the dialog.
        TipsDialog.newInstance(getString(StringRes.selectLimitTip), null, false, false)
                .addButton(2, getString(StringRes.gotIt), ColorRes.dialogButtonHighlight)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show(getSupportFragmentManager(), TAG127);
    }

    public final void updateSelectedCount() {
        // The bar is shown with the current count while at least one device is selected, and
        // hidden otherwise.
        if (!deviceAdapter.getSelectedDevices().isEmpty()) {
            selectBar.setVisibility(View.VISIBLE);
            selectedCountText.setText(getString(StringRes.selectedCountFormat, deviceAdapter.getSelectedDevices().size()));
        } else {
            selectBar.setVisibility(View.GONE);
        }
    }

    public final void handleBackPressed() {
        // Asks for confirmation only when the manager's share-device list is empty. Otherwise it
        // leaves straight away with the exit animation.
        if (dataManager.getShareDevices().isEmpty()) {
            TipsDialog.newInstance(getString(StringRes.exitConfirmTip), null, false, false)
                    .addButton(1, getString(StringRes.cancel))
                    .addButton(2, getString(StringRes.exitConfirm), ColorRes.dialogButtonHighlight)
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int id, TipsDialog dialog) {
                            // Only button 2 leaves the screen, but either button dismisses the
                            // dialog.
                            if (id == 2) {
                                ShareBusinessDeviceAddActivity.this.onBackPressed();
                                ShareBusinessDeviceAddActivity.this.overridePendingTransition(0, AnimRes.exitAnim);
                            }
                            dialog.dismiss();
                        }
                    })
                    .show(getSupportFragmentManager(), TAG127);
        } else {
            onBackPressed();
            overridePendingTransition(0, AnimRes.exitAnim);
        }
    }

    @Override
    public void onClick(View v) {
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == ViewIds.titleBarLeftTv) {
            handleBackPressed();
        } else if (id == ViewIds.titleBarRightTv) {
            // The action is chosen by comparing the label now shown with the Select All string, so
            // the label itself holds the toggle state.
            String rightText = ((TextView)findViewById(ViewIds.titleBarRightTv)).getText().toString();
            if (TextUtils.equals(rightText, getString(StringRes.selectAll))) {
                deviceAdapter.selectAll();
                // The label switches to Deselect All even if the adapter stopped short at the
                // selection cap.
                titleBar.updateRightText(getString(StringRes.deselectAll), this);
            } else {
                deviceAdapter.clearSelection();
                titleBar.updateRightText(getString(StringRes.selectAll), this);
            }
            updateSelectedCount();
        } else if (id == ViewIds.addDeviceConfirmBtn) {
            requestAddDevices();
        }
    }

    public final void requestAddDevices() {
        ArrayList<BusinessShareDeviceBean> selectedDevices = deviceAdapter.getSelectedDevices();
        // onRequest shows the loading indicator before the call, and callback always dismisses it.
        // A result of 0 means success, and any other result shows the server's message in a toast.
        CompanyShareServiceManager.INSTANCE.addValidDevices(selectedDevices, new ResponseCallback<Integer>() {
            @Override
            public void onRequest() {
                showLoading(null);
            }

            @Override
            public void callback(int result, Integer data, String responseMsg) {
                dismissLoading();
                if (result == 0) {
                    showToast(getString(StringRes.addSuccess));
                    // Result code 1 tells the launching activity that devices were added.
                    setResult(1);
                    finish();
                    overridePendingTransition(0, AnimRes.exitAnim);
                } else {
                    showToast(responseMsg);
                }
            }
        }, VALID_DEVICES_REQUEST_KEY);
    }

    public final void showNoDevicesDialog() {
        TipsDialog.newInstance(getString(StringRes.noDeviceTip), null, false, false)
                .addButton(1, getString(StringRes.cancel))
                .addButton(2, getString(StringRes.goAddDevice), ColorRes.dialogButtonHighlight)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog dialog) {
                        if (id == 2) {
                            // Button 2 goes to the main screen's first tab, clearing activities
                            // above it. This activity does not finish here itself.
                            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/ModuleMain/MainActivity")
                                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .withInt("tab_index", 0)
                                    .navigation();
                            overridePendingTransition(0, AnimRes.exitAnim);
                        }
                        // The dialog is dismissed whichever button was pressed.
                        dialog.dismiss();
                    }
                })
                .show(getSupportFragmentManager(), TAG127);
    }
}
