/*
 * Shows and manages the devices shared under a business cloud-storage service. launch packs the
 * device, channel and service details into intent extras, and readIntentExtras reads them back in
 * onCreate. initViews then builds the title bar, buttons and list, and updateListState loads the
 * shared devices from CompanyShareServiceManager into the adapter. The title bar toggles an edit
 * mode in which items become checkable, can be selected all at once and are deleted together after
 * a confirm dialog, while a long press deletes one device. Deletion goes through
 * deleteValidDevices tagged with COMPANY_SHARE_REQ_TAG, and a successful delete reloads the list.
 */
package com.jaltatia.tpserviceimplmodule.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpserviceexportmodule.bean.BusinessShareDeviceBean;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import app.cloudstorage.CompanyShareManager;
import app.cloudstorage.CompanyShareServiceManager;

import app.async.ResponseCallback;

import java.util.ArrayList;

import app.cloudservice.AppState;
import app.cloudservice.CloudServiceHelper;
import app.res.ColorRes;
import res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;

import app.devicehelper.AppRecoveryUtils;

import tracelog.MethodTrace;

import app.track2.TrackProxy;

import app.binding7.RecyclerPageBinding;

import androidx.viewbinding.ViewBinding;

public class ShareBusinessDeviceActivity extends CommonBaseActivity implements ShareBusinessDeviceAdapter.SelectionListener {

    public static final String TAG;
    /**
     * Request tag used both in the pending list registered by initView and in the
     * deleteValidDevices call, so the two refer to the same name.
     */
    public static final String COMPANY_SHARE_REQ_TAG;

    static {
        MethodTrace.begin(83123);
        TAG = ShareBusinessDeviceActivity.class.getName();
        // Built from the class name, so the tag is specific to this screen.
        COMPANY_SHARE_REQ_TAG = TAG + "_companyShareReqDeleteValidDevices";
        MethodTrace.end(83123);
    }

    public TitleBar titleBar;
    public Button addButton;
    public View selectBar;
    public TextView selectedCountText;
    public Button deleteButton;
    public View emptyView;
    public RecyclerView recyclerView;

    public ShareBusinessDeviceAdapter adapter;
    public CompanyShareManager shareService;
    /**
     * Latest list fetched from shareService, which is passed to the adapter. onItemLongPress
     * indexes into it by position, and its size counts the share slots already used.
     */
    public ArrayList<BusinessShareDeviceBean> sharedDevices;

    /**
     * True while the list is in checkable multi-select mode. The right title button toggles it,
     * and every delete attempt resets it.
     */
    public boolean editMode;
    public String deviceId;
    public int channelId;
    public String serviceName;
    public int serviceStatus;
    /**
     * Total share slots of the service. With the default of 0 from the intent, the add button
     * always shows the limit dialog.
     */
    public int serviceDeviceNum;
    /**
     * Set when recoverAndFinish takes over in onCreate. onDestroy passes it to restoreActivity,
     * and when that returns true the normal teardown is skipped.
     */
    public boolean mSkipInit;

    @Override
    public void initView() {
        MethodTrace.begin(83057);
        // Adds the delete request tag to the base class's pending list, which onDestroy hands to
        // AppState.onEventNames.
        getPendingPermissions().add(COMPANY_SHARE_REQ_TAG);
        MethodTrace.end(83057);
    }


    public ViewBinding inflateBinding() {
        MethodTrace.begin(83116);
        RecyclerPageBinding binding = createBinding();
        MethodTrace.end(83116);
        return binding;
    }

    public RecyclerPageBinding createBinding() {
        MethodTrace.begin(83051);
        RecyclerPageBinding binding = RecyclerPageBinding.inflate(getLayoutInflater());
        MethodTrace.end(83051);
        return binding;
    }

    public static String getTag() {
        return TAG;
    }

    public static String getDeviceId(ShareBusinessDeviceActivity activity) {
        return activity.deviceId;
    }

    public static int getChannelId(ShareBusinessDeviceActivity activity) {
        return activity.channelId;
    }

    /**
     * deleteDevices and refreshList are the static bridges that the dialog and request callbacks
     * below call to reach this instance.
     */
    public static void deleteDevices(ShareBusinessDeviceActivity activity, ArrayList devices) {
        MethodTrace.begin(83118);
        activity.requestDeleteDevices(devices);
        MethodTrace.end(83118);
    }

    public static void applyEditMode(ShareBusinessDeviceActivity activity, boolean enabled) {
        MethodTrace.begin(83120);
        activity.setEditMode(enabled);
        MethodTrace.end(83120);
    }

    public static void refreshList(ShareBusinessDeviceActivity activity) {
        MethodTrace.begin(83121);
        activity.updateListState();
        MethodTrace.end(83121);
    }

    /**
     * These extra keys must match the ones read in readIntentExtras. Request code 822 is what the
     * calling activity receives back in its own onActivityResult.
     */
    public static void launch(Activity activity, String deviceId, int channelId, CloudStorageServiceInfo cloudStorageServiceInfo) {
        MethodTrace.begin(83114);
        Intent intent = new Intent(activity, ShareBusinessDeviceActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_service_status", cloudStorageServiceInfo.getState());
        intent.putExtra("extra_service_device_num", cloudStorageServiceInfo.getDeviceNum());
        intent.putExtra("extra_service_name", cloudStorageServiceInfo.getProductName());
        activity.startActivityForResult(intent, 822);
        MethodTrace.end(83114);
    }

    public static int getServiceDeviceNum(ShareBusinessDeviceActivity activity) {
        return activity.serviceDeviceNum;
    }

    public static ArrayList getSharedDevices(ShareBusinessDeviceActivity activity) {
        return activity.sharedDevices;
    }

    @Override
    public void onCreate(Bundle bundle) {
        MethodTrace.begin(83056);
        // When the recovery helper handles this start it finishes the screen, and the early return
        // skips super.onCreate and all view setup.
        mSkipInit = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (mSkipInit) {
            MethodTrace.end(83056);
            return;
        }
        super.onCreate(bundle);
        setContentView(((RecyclerPageBinding) getBinding()).getRootLayout());
        // Extras must be read before initViews, because the add button, the expired-status dialog
        // and the adapter highlight all use them, and updateListState needs shareService.
        readIntentExtras();
        initViews();
        MethodTrace.end(83056);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(83062);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, mSkipInit)) {
            MethodTrace.end(83062);
            return;
        }
        // Only reached when restoreActivity declines, so the pending tags are handed to AppState
        // before the base teardown.
        AppState.INSTANCE.onEventNames(getPendingPermissions());
        super.onDestroy();
        MethodTrace.end(83062);
    }

    public final void readIntentExtras() {
        MethodTrace.begin(83066);
        // When an extra is missing, the channel and status default to -1, the slot count to 0, and
        // the strings to null.
        shareService = CompanyShareServiceManager.INSTANCE;
        deviceId = getIntent().getStringExtra("extra_device_id");
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        serviceStatus = getIntent().getIntExtra("extra_service_status", -1);
        serviceDeviceNum = getIntent().getIntExtra("extra_service_device_num", 0);
        serviceName = getIntent().getStringExtra("extra_service_name");
        MethodTrace.end(83066);
    }

    public final void initViews() {
        MethodTrace.begin(83070);
        // The title bar must exist before setupRecyclerView runs, because updateListState changes
        // its right text.
        setupTitleBar();
        addButton = findViewById(ViewIds.share_device_add_btn);
        selectBar = findViewById(ViewIds.share_device_select_bar);
        selectedCountText = findViewById(ViewIds.share_device_selected_count_tv);
        deleteButton = findViewById(ViewIds.share_device_delete_btn);
        emptyView = findViewById(ViewIds.share_device_empty_view);
        recyclerView = findViewById(ViewIds.share_device_recycler_view);
        TPViewUtils.setOnClickListenerTo(this, deleteButton);
        TPViewUtils.setOnOnlyClickListenerTo(new TPViewUtils.AbstractOnOnlyClickListener() {
            @Override
            public void onOnlyClick(View view) {
                MethodTrace.begin(83015);
                // No share slots left on the service
                if (serviceDeviceNum - sharedDevices.size() <= 0) {
                    TipsDialog.newInstance(getString(StringRes.share_device_limit_reached), null, false, false)
                            .addButton(2, getString(StringRes.common_got_it), ColorRes.dialog_positive_text)
                            .setOnClickListener((buttonId, dialog) -> {
                                MethodTrace.begin(83017);
                                dialog.dismiss();
                                MethodTrace.end(83017);
                            })
                            .show(getSupportFragmentManager(), getTag());
                } else {
                    // The remaining slot count is passed on. For example, 5 slots with 3 shared
                    // devices leaves 2 more that can be added.
                    ShareBusinessDeviceAddActivity.start(ShareBusinessDeviceActivity.this, deviceId, channelId, serviceDeviceNum - sharedDevices.size());
                }
                MethodTrace.end(83015);
            }
        }, addButton);
        setupRecyclerView();
        // A status of 3 shows the expired tip, formatted with the service name, as soon as the
        // screen opens. The screen stays usable after the tip is dismissed.
        if (serviceStatus == 3) {
            String str = serviceName;
            TipsDialog.newInstance(getString(StringRes.share_service_expired_tip, str), null, false, false)
                    .addButton(2, getString(StringRes.common_got_it), ColorRes.dialog_positive_text)
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int i, TipsDialog tipsDialog) {
                            MethodTrace.begin(83022);
                            tipsDialog.dismiss();
                            MethodTrace.end(83022);
                        }
                    }).show(getSupportFragmentManager(), TAG);
        }
        MethodTrace.end(83070);
    }

    public final void setupTitleBar() {
        MethodTrace.begin(83072);
        titleBar = findViewById(ViewIds.share_device_title_bar);
        // The back image and the Edit text both route their clicks to onClick.
        titleBar.updateCenterText(getString(StringRes.share_business_device_title), true, 0, null)
                .updateLeftImage(this)
                .updateRightText(getString(StringRes.common_edit), this);
        MethodTrace.end(83072);
    }

    public final void setupRecyclerView() {
        MethodTrace.begin(83075);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShareBusinessDeviceAdapter(this, LayoutIds.listitem_share_business_device);
        // Highlights the entry matching this screen's device and channel, the same entry that
        // updateListState moves to the top.
        adapter.setHighlight(deviceId, channelId);
        adapter.setMode(2);
        adapter.setSelectionListener(this);
        recyclerView.setAdapter(adapter);
        updateListState();
        MethodTrace.end(83075);
    }

    public final void requestDeleteDevices(ArrayList<BusinessShareDeviceBean> devices) {
        MethodTrace.begin(83094);
        CompanyShareServiceManager.INSTANCE.deleteValidDevices(devices, new ResponseCallback() {
            @Override
            public void onRequest() {
                MethodTrace.begin(83037);
                // The loading indicator goes up when the request starts and comes down in
                // handleResult.
                showLoading(null);
                MethodTrace.end(83037);
            }

            public void handleResult(int errorCode, Integer result, String error) {
                MethodTrace.begin(83039);
                // Loading is dismissed and edit mode is left on both outcomes, so a failed delete
                // also clears the selection. Only a success reloads the list.
                dismissLoading();
                setEditMode(false);
                if (errorCode == 0) {
                    showToast(getString(StringRes.share_device_delete_success));
                    refreshList(ShareBusinessDeviceActivity.this);
                } else {
                    showToast(error);
                }
                MethodTrace.end(83039);
            }

            @Override
            public void callback(int errorCode, Object data, String error) {
                MethodTrace.begin(83042);
                // The result object is cast to Integer, so anything else passed as data throws
                // here.
                handleResult(errorCode, (Integer) data, error);
                MethodTrace.end(83042);
            }
        }, COMPANY_SHARE_REQ_TAG);
        MethodTrace.end(83094);
    }

    public final void showDeleteConfirm(ArrayList<BusinessShareDeviceBean> devices) {
        MethodTrace.begin(83090);
        TipsDialog.newInstance(getString(StringRes.share_device_delete_confirm), null, false, false)
                .addButton(TipsDialog.BUTTON_CANCEL, getString(StringRes.common_cancel))
                .addButton(TipsDialog.BUTTON_CONFIRM, getString(StringRes.common_delete), ColorRes.dialog_delete_text)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int buttonIndex, TipsDialog tipsDialog) {
                        MethodTrace.begin(83029);
                        // Only the confirm button deletes, and any button closes the dialog.
                        if (buttonIndex == TipsDialog.BUTTON_CONFIRM) deleteDevices(ShareBusinessDeviceActivity.this, devices);
                        tipsDialog.dismiss();
                        MethodTrace.end(83029);
                    }
                }).show(getSupportFragmentManager(), TAG);
        MethodTrace.end(83090);
    }

    public final void setEditMode(boolean enabled) {
        MethodTrace.begin(83087);
        editMode = enabled;
        // Entering edit mode swaps the back image for a Select All text and the Edit label for
        // Cancel, and hides the add button.
        if (enabled) {
            titleBar.updateLeftText(getString(StringRes.common_select_all), this);
            titleBar.getLeftIv().setVisibility(View.GONE);
            titleBar.updateRightText(getString(StringRes.common_cancel), this);
            addButton.setVisibility(View.GONE);
            // Runs before the adapter selection is cleared below, so it reflects the count at that
            // moment.
            updateSelectedCount();
        } else {
            // Leaving edit mode restores the back image, clears the left text, shows Edit again
            // and hides the delete bar.
            titleBar.updateLeftImage(this);
            titleBar.updateLeftText(null);
            titleBar.updateRightText(getString(StringRes.common_edit), this);
            addButton.setVisibility(View.VISIBLE);
            selectBar.setVisibility(View.GONE);
        }
        // The selection is cleared on every switch, so checks never carry over from one edit
        // session to the next.
        adapter.clearSelection();
        adapter.setCheckable(enabled);
        MethodTrace.end(83087);
    }

    @Override
    public void onSelectionOverflow() {
    }

    public final void updateListState() {
        MethodTrace.begin(83079);
        sharedDevices = shareService.getShareDevices();
        // The entry for this device and channel is moved to the head of the list before it is
        // displayed.
        CloudServiceHelper.INSTANCE.moveShareDeviceToTop(sharedDevices, deviceId, channelId);
        if (sharedDevices == null || sharedDevices.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // With nothing to show, the Edit text is removed from the title bar.
            titleBar.updateRightText(null);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setData(sharedDevices);
            titleBar.updateRightText(getString(StringRes.common_edit), this);
        }
        MethodTrace.end(83079);
    }

    public final void updateSelectedCount() {
        MethodTrace.begin(83084);
        // The delete bar appears only while at least one item is checked, and its label shows the
        // count.
        if (adapter.getSelectedCount() == 0) {
            selectBar.setVisibility(View.GONE);
        } else {
            selectBar.setVisibility(View.VISIBLE);
            selectedCountText.setText(getString(StringRes.share_device_selected_count, adapter.getSelectedCount()));
        }
        MethodTrace.end(83084);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.begin(83111);
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 821 with result code 1 reloads the list from shareService. Any other result
        // is ignored.
        if (requestCode == 821) {
            if (resultCode == 1) {
                updateListState();
            }
        }
        MethodTrace.end(83111);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.begin(83107);
        TrackProxy.INSTANCE.onViewClicked(view);
        int id = view.getId();
        if (id == ViewIds.title_bar_left_iv) {
            finish();
        } else if (id == ViewIds.title_bar_left_tv) {
            // The current label decides the action. Select All selects every item and flips the
            // label to Deselect All, and any other label clears the selection and flips it back.
            if (TextUtils.equals(((TextView) findViewById(ViewIds.title_bar_left_tv)).getText().toString(), getString(StringRes.common_select_all))) {
                adapter.selectAll();
                titleBar.updateLeftText(getString(StringRes.common_deselect_all), this);
            } else {
                adapter.clearSelection();
                titleBar.updateLeftText(getString(StringRes.common_select_all), this);
            }
            // Either branch changes the selection, so the delete bar is refreshed afterwards.
            updateSelectedCount();
        } else if (id == ViewIds.title_bar_right_tv) {
            // The right text reads Edit or Cancel, and either one toggles the mode.
            setEditMode(!editMode);
        } else if (id == ViewIds.share_device_delete_btn) {
            // Deletes every checked item after confirmation. An empty selection still opens the
            // dialog.
            showDeleteConfirm(adapter.getSelectedItems());
        }
        MethodTrace.end(83107);
    }

    @Override
    public void onItemLongPress(int position) {
        MethodTrace.begin(83100);
        ArrayList<BusinessShareDeviceBean> devices = new ArrayList<>();
        // The position indexes sharedDevices, the list last given to the adapter. The single
        // device goes through the same confirm dialog as a multi-delete.
        devices.add(sharedDevices.get(position));
        showDeleteConfirm(devices);
        MethodTrace.end(83100);
    }

    @Override
    public void onItemCheckChanged(int position, boolean isChecked) {
        MethodTrace.begin(83097);
        // The label follows the selection. For example, 3 of 3 checked shows Deselect All, and 2
        // of 3 shows Select All.
        if (adapter.getSelectedCount() == adapter.getItemCount()) {
            titleBar.updateLeftText(getString(StringRes.common_deselect_all), this);
        } else {
            titleBar.updateLeftText(getString(StringRes.common_select_all), this);
        }
        updateSelectedCount();
        MethodTrace.end(83097);
    }
}
