/*
 * Lets the user pick devices or channels to share with one or more contacts chosen earlier, then
 * sends the share requests. On creation it reads the intent extras, asks the subclass for the
 * selectable devices, and records which device-channel pairs already have an enabled share with
 * any of those contacts. The adapter reports selection and row actions back through the listener
 * callbacks, which update the title bar or open time, permission and social-share screens.
 * Confirming either goes on to time selection for new devices, or checks for deposit conflicts,
 * then warns about overwrites, and finally calls ShareManagerImpl to share.
 */
package com.jaltatia.tpshareimplmodule.ui;

import res.Drawables;
import settingres.Ids;
import res.Layouts;
import res.Strings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.ShareSelectDeviceAdapter;

import com.jaltatia.devicelistmanagerexport.service.DeviceListService;
import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.DepositDeviceBean;
import com.jaltatia.tplibcomm.bean.DeviceForCover;
import com.jaltatia.tplibcomm.bean.ShareContactsBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tplibcomm.ui.view.TitleBar;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpshareexportmodule.ShareReqCallback;
import com.jaltatia.tpshareexportmodule.bean.ChannelForShare;
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare;
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean;
import com.jaltatia.tpshareimplmodule.bean.ShareInfoDeviceBean;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Abstract base: each concrete screen supplies its own device list through loadSelectableDevices,
 * and launchSelect picks which concrete screen to start.
 */
public abstract class ShareSelectDeviceActivity extends CommonBaseActivity
        implements ShareSelectDeviceAdapter.DeviceActionListener, ShareSelectDeviceAdapter.SelectionListener {

    public static final String TAG = ShareSelectDeviceActivity.class.getSimpleName();

    public TitleBar titleBar;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ShareSelectDeviceAdapter adapter;
    /**
     * Passed unchanged to every screen this activity opens.
     */
    public yg.ShareEntryType entryType;
    /**
     * When true, a disabled Next button is shown before anything is selected.
     */
    public boolean shareType;
    /**
     * Chooses the confirm path: true goes to time selection, false shares directly after the
     * conflict checks.
     */
    public boolean isAddDevice;
    public ArrayList<ShareContactsBean> contactsList;
    public List<DeviceForShare> deviceList;
    /**
     * Holds the pairs that already have an enabled share with at least one selected contact, not
     * the user's current picks; submitShare uses it to decide whether to warn about overwriting.
     */
    public Set<ae.CommonUtils.Pair<DeviceForShare, ChannelForShare>> selectedChannels;
    /**
     * Pair whose time or permission screen is open; onActivityResult applies the returned values
     * to it.
     */
    public ae.CommonUtils.Pair<DeviceForShare, ChannelForShare> currentSelection;

    // 加载可选设备列表，由子类实现
    public abstract List<DeviceForShare> loadSelectableDevices();

    /**
     * Must run before initViews, since it fills deviceList and selectedChannels, which later
     * callbacks read.
     */
    public void initFromIntent() {
        entryType = (yg.ShareEntryType) getIntent().getSerializableExtra("share_entry_type");
        // Defaults to true when the extra is missing.
        shareType = getIntent().getBooleanExtra("share_type", true);
        isAddDevice = getIntent().getBooleanExtra("share_select_is_add_device", false);
        contactsList = getIntent().getParcelableArrayListExtra("share_contacts_list");
        // Loaded before the loop below because findDeviceChannel searches deviceList; with a null
        // list no pairs are found.
        deviceList = loadSelectableDevices();
        selectedChannels = new HashSet<>();
        if (contactsList != null) {
            for (ShareContactsBean item : contactsList) {
                List<ShareInfoDeviceBean> list = ShareManagerImpl.Companion.getInstance().getShareInfosByContact(item.getTPLinkID());
                for (ShareInfoDeviceBean bean : list) {
                    if (bean.isEnable()) {
                        ShareDeviceBean shareDevice = bean.getShareDevice();
                        if (shareDevice != null) {
                            // An IPC without channels is looked up with channel -1, so the pair
                            // carries a null channel.
                            ae.CommonUtils.Pair<DeviceForShare, ChannelForShare> deviceChannel = findDeviceChannel(shareDevice.getDeviceID(), (shareDevice.isIPCWithoutChannel()) ? -1 : shareDevice.getChannelID());
                            // Shares for devices missing from the loaded list give null and are
                            // skipped.
                            if (deviceChannel != null) {
                                selectedChannels.add(deviceChannel);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hands the current adapter field to the RecyclerView, so the adapter must be set before this
     * runs.
     */
    public void initViews() {
        titleBar = findViewById(Ids.title_bar);
        titleBar.setLeftClickListener(this)
                .setCenterText(getString(Strings.select_device_title), true, 0, null);
        if (shareType) {
            // Only text and colour are set here; no click listener is attached until
            // updateTitleBar sees a selection.
            titleBar.updateRightText(getString(Strings.title_bar_next), y.b_2.b(this, ah.Colors.title_bar_right_disabled));
        }
        recyclerView = findViewById(Ids.device_list_rv);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new be.DrawableItemDecoration(y.b_2.d(this, Drawables.divider)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_share_select_device);

        initFromIntent();
        initViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if ((v.getId() == Ids.title_bar_back)) {
            onBackPressed();
        }
    }

    @Override
    public void onSelectionCleared() {
    }

    /**
     * Called by the adapter when the selection changes: with one or more items selected, Next
     * becomes clickable and calls onConfirm, and the title shows the count; with none, both return
     * to their disabled and plain forms.
     */
    @Override
    public void updateTitleBar() {
        if (adapter.getSelectedCount() > 0) {
            titleBar.updateRightClickableText(getString(Strings.title_bar_next),
                    y.b_2.b(this, ah.Colors.title_bar_right_enabled),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onConfirm();
                        }
                    });
            titleBar.updateCenterText(getString(Strings.select_device_count_title, adapter.getSelectedCount()));
        } else {
            titleBar.updateRightText(getString(Strings.title_bar_next), y.b_2.b(this, ah.Colors.title_bar_right_disabled));
            titleBar.updateCenterText(getString(Strings.select_device_title));
        }
    }

    public void onConfirm() {
        if (isAddDevice) {
            // Each selected device carries its own periods, weekdays and permissions, copied into
            // one local share entry per contact.
            ArrayList<ShareDeviceBean> beans = adapter.getSelectedDevices();
            ArrayList<ShareInfoDeviceBean> list = new ArrayList<>();
            // Entries are ordered by contact, then device; contactsList must be non-null here.
            for (ShareContactsBean item : contactsList) {
                for (ShareDeviceBean bean : beans) {
                    ShareInfoDeviceBean bean1 = ShareInfoDeviceBean.buildLocalBean(bean, item,
                            bean.getPeriods(), bean.getWeekdays(), bean.getPermissions());
                    list.add(bean1);
                }
            }
            ShareSettingTimeChooseActivity.launchWithShareInfos(this, entryType, list);
        } else {
            checkConflictingDevices();
        }
    }

    // 检查选中的设备是否已托管给所选联系人的账号；没有时直接分享。
    public final void checkConflictingDevices() {
        // Both sets are filled together in the loop, so they are either both empty or both
        // non-empty.
        Set<Long> devices = new HashSet<>();
        Set<String> accounts = new HashSet<>();
        ArrayList<ShareDeviceBean> beans = adapter.getSelectedDevices();
        for (ShareDeviceBean bean : beans) {
            // The cover object is used only for its cloud device ID in the deposit check below.
            DeviceForCover cover = ah.ServiceProvider.deviceInfoService.getDeviceForCover(bean.getCloudDeviceID(), 0);
            DepositDeviceBean depositDeviceBean = ah.ServiceProvider.depositService.getDepositDevice(bean.getCloudDeviceID());
            for (ShareContactsBean contact : contactsList) {
                // A pair counts as a conflict only when the device is deposited and its deposit
                // account equals the contact's ID.
                if (ah.ServiceProvider.depositService.isDepositedDevice(cover.getCloudDeviceID()) && depositDeviceBean != null
                        && TextUtils.equals(contact.getTPLinkID(), depositDeviceBean.getDepositAccount())) {
                    devices.add(bean.getDeviceID());
                    accounts.add(contact.getTPLinkID());
                }
            }
        }
        if (devices.isEmpty() || accounts.isEmpty()) {
            submitShare();
        } else {
            String message;
            // Example: device A deposited to contact X gives sizes 1 and 1, the single message;
            // devices A and B both deposited to X give 2 and 1, the devices message with count 2;
            // A deposited to X and B to Y give 2 and 2, the accounts message.
            if (devices.size() == 1 && accounts.size() == 1) {
                message = getString(Strings.deposit_conflict_single_tips, accounts.iterator().next());
            } else if (devices.size() > 1 && accounts.size() == 1) {
                message = getString(Strings.deposit_conflict_devices_tips, devices.size(), accounts.iterator().next());
            } else {
                message = getString(Strings.deposit_conflict_accounts_tips, devices.size());
            }
            TipsDialog.newInstance(message, "", false, false)
                    .setButton(1, getString(Strings.common_cancel))
                    .setButton(2, getString(Strings.deposit_conflict_continue))
                    .setOnButtonClickListener(this::onDialogButton)
                    .show(getSupportFragmentManager(), TAG);
        }
    }

    /**
     * Button 2 is the continue button; any other button only closes the dialog.
     */
    private void onDialogButton(int btn, TipsDialog dialog) {
        dialog.dismiss();
        if (btn == 2) {
            submitShare();
        }
    }

    /**
     * Builds one share entry per contact and device, and asks for confirmation first if any chosen
     * device already has an enabled share with one of the contacts.
     */
    public void submitShare() {
        ArrayList<ShareDeviceBean> beans = adapter.getSelectedDevices();
        // Sized exactly for the nested loops: 3 devices and 2 contacts give 6 entries, filled
        // contact by contact.
        ShareInfoDeviceBean[] infoArray = new ShareInfoDeviceBean[beans.size() * contactsList.size()];
        int count = 0;
        boolean override = false;
        for (ShareContactsBean item : contactsList) {
            for (ShareDeviceBean bean : beans) {
                // Once one match is found, the lookup is skipped for the remaining pairs.
                if (!override && selectedChannels.contains(findDeviceChannel(bean.getDeviceID(), (bean.isIPCWithoutChannel()) ? -1 : bean.getChannelID()))) {
                    override = true;
                }
                ShareInfoDeviceBean bean1 = ShareInfoDeviceBean.buildLocalBean(bean, item,
                        bean.getPeriods(), bean.getWeekdays(), bean.getPermissions());
                infoArray[count++] = bean1;
            }
        }
        // On cancel nothing is sent; the built array is dropped.
        if (override) {
            TipsDialog.newInstance(getString(Strings.share_overwrite_tips), "", false, false)
                    .setButton(1, getString(Strings.common_cancel))
                    .setButton(2, getString(Strings.share_overwrite_confirm))
                    .setOnButtonClickListener(new TipsDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClickListener(int i, TipsDialog tipsDialog) {
                            tipsDialog.dismiss();
                            if (i == 2) {
                                doShare(infoArray);
                            }
                        }
                    })
                    .show(getSupportFragmentManager(), TAG);
        } else {
            doShare(infoArray);
        }
    }

    /**
     * Sends every entry in one request; the callback shows a loading state while it runs, then
     * either a network error message for a negative result or a success toast.
     */
    public final void doShare(ShareInfoDeviceBean[] infoArray) {
        ShareManagerImpl.Companion.getInstance()
                .shareDevices(infoArray, new ShareReqCallback() {
                    @Override
                    public void onLoading() {
                        showLoading(null);
                    }

                    @Override
                    public void onFinish(int result) {
                        dismissLoading();
                        if (result < 0) {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(result));
                        } else {
                            showToast(getString(Strings.share_success));
                            // On success an event is posted so other screens can refresh, and the
                            // share main screen is opened.
                            BaseApplication.Companion.getEventBus().post(new md.ShareEvent(0));
                            ShareMainActivity.launch(ShareSelectDeviceActivity.this);
                        }
                    }
                });
    }

    /**
     * When there is no channel, channel ID -1 and the device's own alias are passed in place of
     * the channel's.
     */
    @Override
    public void openSocialShare(DeviceForShare device, ChannelForShare channel) {
        if (channel != null) {
            ShareSettingSocialShareActivity.launch(this, device.getCloudDeviceID(), channel.getChannelID(), channel.getAlias(), entryType);
        } else {
            ShareSettingSocialShareActivity.launch(this, device.getCloudDeviceID(), -1, device.getAlias(), entryType);
        }
    }

    @Override
    public void onTimeSelect(ae.CommonUtils.Pair<DeviceForShare, ChannelForShare> deviceChannel) {
        // Stored before launch so the returned result can be matched to this pair.
        currentSelection = deviceChannel;
        ShareSettingTimeChooseActivity.launchForResult(this, entryType, adapter.getShareDeviceBean(currentSelection));
    }

    @Override
    public void onPermissionSelect(ae.CommonUtils.Pair<DeviceForShare, ChannelForShare> deviceChannel) {
        currentSelection = deviceChannel;
        ShareSettingPermissionChooseActivity.launchForResult(this, entryType, adapter.getShareDeviceBean(currentSelection));
    }

    @Override
    public void onDeviceDeselected(ae.CommonUtils.Pair<DeviceForShare, ChannelForShare> deviceChannel) {
    }

    /**
     * Returns the first device whose ID matches, paired with the channel looked up by ID when
     * channel is 0 or more, or with null when it is negative; returns null when deviceList is null
     * or no device matches.
     */
    public ae.CommonUtils.Pair<DeviceForShare, ChannelForShare> findDeviceChannel(long deviceID, int channel) {
        ae.CommonUtils.Pair<DeviceForShare, ChannelForShare> ret = null;
        if (deviceList != null) {
            for (DeviceForShare device : deviceList) {
                if (device.getDeviceID() == deviceID) {
                    ChannelForShare c = null;
                    if (channel >= 0) {
                        c = (ChannelForShare) device.getChannelBeanById(channel);
                        ret = new ae.CommonUtils.Pair<>(device, c);
                    } else {
                        ret = new ae.CommonUtils.Pair<>(device, null);
                    }
                    break;
                }
            }
        }
        return ret;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is applied; any other code leaves the adapter unchanged.
        if (resultCode == 1) {
            switch (requestCode) {
                // Request code 803 returns updated periods and weekdays for currentSelection.
                case 803:
                    ShareDeviceBean bean1 = data.getParcelableExtra("share_common_device_bean");
                    adapter.updateSharePeriod(currentSelection, bean1.getPeriods(), bean1.getWeekdays());
                    break;
                // Request code 804 returns updated permissions for currentSelection.
                case 804:
                    ShareDeviceBean bean2 = data.getParcelableExtra("share_common_device_bean");
                    adapter.updateSharePermission(currentSelection, bean2.getPermissions());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Helper for subclasses: gets the device list service through the router path and converts its
     * devices into share form.
     */
    public List<DeviceForShare> getDeviceListForShare() {
        DeviceListService deviceListService = (DeviceListService) e2.a_2.c().a("/DeviceListManager/ServicePath").navigation();
        List<DeviceForShare> mDeviceList = ah.ServiceProvider.deviceInfoService.toDeviceForShareList(deviceListService.getDeviceList());
        return mDeviceList;
    }

    /**
     * A shareDevType of 2 opens the smart-home screen; any other value opens the surveillance
     * screen.
     */
    public static void launchSelect(CommonBaseActivity activity, yg.ShareEntryType shareEntry, boolean shareType, ArrayList<ShareContactsBean> contactsList, boolean isAddDevice, int shareDevType) {
        Intent intent;
        if (shareDevType == 2) {
            intent = new Intent(activity, ShareSelectSmartHomeDeviceActivity.class);
        } else {
            intent = new Intent(activity, ShareSelectSurveillanceDeviceActivity.class);
        }
        intent.putExtra("share_entry_type", shareEntry);
        intent.putExtra("share_type", shareType);
        intent.putExtra("share_select_is_add_device", isAddDevice);
        intent.putParcelableArrayListExtra("share_contacts_list", contactsList);
        activity.startActivity(intent);
    }
}
