/*
 * A base screen for choosing devices and channels, either to share them with a list of contacts or
 * to cancel or leave an existing share of one device. onCreate runs initData and then initViews.
 * initData reads the intent extras and gets the device list from the subclass. From that list it
 * works out which items each contact already holds, and it asks the share manager in the
 * background which items to show as existing. Adapter callbacks open the time, permission and
 * modify screens. The item they act on is kept in clickedItem, and onActivityResult writes the
 * returned values back to it. The title bar's right button leads to the cancel dialog or to a
 * check for deposit devices, then to the share request; the response decides the next screen by
 * entry type.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.track2.TrackProxy;
import kotlin.Unit;
import compat.ResourceLoader;
import app.devicehelper.AppMarketUtils;
import app.devicehelper.AppUtils;
import app.devicehelper.CallType;
import app.model2.PageIndex;
import com.alibaba.android.arouter.launcher.ARouter;
import app.share.adapter.ShareDeviceSelectAdapter;
import app.binding3.RecyclerListBinding;
import shareentry.ShareEntryType;
import app.res.ids3.ColorResIds;
import app.res.ids3.DrawableResources;
import app.res.ids3.ImageResIds;
import app.res.ids3.ServiceLocator;
import app.res.ids3.TextResIds;
import tracelog.MethodTrace;

import com.jaltatia.devicelistmanagerexport.service.DeviceListService;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.DepositDeviceBean;
import com.jaltatia.tplibcomm.bean.ShareContactsBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpshareexportmodule.ShareReqCallback;
import com.jaltatia.tpshareexportmodule.bean.ChannelForShare;
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare;
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean;
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceListByGroupResponse;
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceListByResult;
import com.jaltatia.tpshareimplmodule.bean.ShareInfoDeviceBean;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.list.adapter.CheckableExpandableRecyclerViewAdapter;
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration;
import com.jaltatia.uifoundation.view.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Pair;

/**
 * Abstract base for the selection screens. Subclasses supply the device list through
 * loadAllDevices, and the static launchers choose the concrete screen class.
 */
public abstract class BaseShareSelectDeviceActivity
        extends CommonBaseActivity<RecyclerListBinding>
        implements ShareDeviceSelectAdapter.ShareAdapterListener,
        ShareDeviceSelectAdapter.OnShareClickListener {
    /**
     * Used as the fragment tag for every TipsDialog this screen shows.
     */
    public static final String TAG = "BaseShareSelectDeviceActivity";

    public RecyclerView recyclerView;
    public ShareDeviceSelectAdapter adapter;
    public TitleBar titleBar;

    /**
     * Every lookup searches this list: findCheckedItem, collectLinkageItems and toCheckedItems. A
     * device or channel missing from it can never be matched, preselected or shown as existing.
     */
    public List<DeviceForShare> devices;
    public ShareEntryType entryType;
    public ArrayList<ShareContactsBean> contacts;
    /**
     * Items the share manager reports for this screen's devices and contacts, passed to the
     * adapter as existing items. addLoadedItems appends to this list, and updateLoadedItems
     * replaces it as a whole.
     */
    public ArrayList<CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare, ChannelForShare>> checkedItems;
    /**
     * Items that at least one contact already receives through an enabled share.
     * shareSelectedDevices uses them only to warn before sharing again. Matching goes through
     * HashSet, so it depends on how CheckedItem defines equality.
     */
    public Set<CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare, ChannelForShare>> preselectedItems;
    public ShareDeviceBean commonDevice;
    public boolean isMultiLinkageShare;
    /**
     * Filled only in multi-linkage mode, from the channels of commonDevice.
     */
    public List<CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare, ChannelForShare>> linkageItems;

    // --- abstract: devices list ---
    public abstract List<DeviceForShare> loadAllDevices();

    /**
     * Read from the intent and defaults to true. When false, the right button opens the modify
     * screen for the first selected bean instead of sharing, addCheckedItem skips the share-limit
     * check, and onRestart does no refresh.
     */
    public boolean shareType;
    public boolean isAddDevice;
    public boolean isOwner;
    /** One device given by the intent, not a multi-linkage share: only that device is offered. */
    public boolean isSingleDevice;
    public LinearLayoutManager layoutManager;

    /**
     * Set by onItemAdded and onItemUpdated before another screen is started. onActivityResult then
     * applies the returned periods or permissions to this item, so it must still refer to the item
     * that was tapped.
     */
    public CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare, ChannelForShare> clickedItem;
    /**
     * Kept by requestShareDevices so that onActivityResult can finish the success flow when
     * request 830 returns.
     */
    public ShareInfoDeviceBean[] shareInfoBeans;

    @Override
    public void initView() {
    }

    public void initData() {
        // Missing extras fall back to these defaults: sharing mode on, not adding a device, owner
        // true, not multi-linkage. contacts and commonDevice may come back null.
        entryType = (ShareEntryType) getIntent().getSerializableExtra(
                "share_entry_type");
        shareType = getIntent().getBooleanExtra("share_type", true);
        isAddDevice = getIntent().getBooleanExtra("share_select_is_add_device", false);
        isOwner = getIntent().getBooleanExtra("share_select_is_owner", true);
        contacts = getIntent().getParcelableArrayListExtra("share_contacts_list");
        commonDevice = getIntent().getParcelableExtra("share_common_device_bean");
        isMultiLinkageShare = getIntent().getBooleanExtra(
                "is_multi_linkage_share", false);
        isSingleDevice = commonDevice != null && !isMultiLinkageShare;

        // Must run before the preselection and linkage lookups below, which all search devices.
        devices = loadAllDevices();

        preselectedItems = new HashSet<>();
        linkageItems = new ArrayList<>();
        // For each contact, every enabled share that has a device is mapped to an item in devices.
        // For example, a contact with an enabled share of device 7, channel 2 gives
        // findCheckedItem(7, 2). If device 7 has no child with channel ID 2, nothing is added.
        if (contacts != null) {
            for (ShareContactsBean contact : contacts) {
                final List<ShareInfoDeviceBean> shareInfoList =
                        ShareManagerImpl.Companion.getInstance().getShareInfoBySharerID(
                                contact.getTPLinkID());
                for (ShareInfoDeviceBean infoBean : shareInfoList) {
                    if (infoBean.isEnable()) {
                        final ShareDeviceBean shareDevice = infoBean.getShareDevice();
                        if (shareDevice != null) {
                            // Channel-less IPC and smart home devices come back as -1, so the
                            // match is on the device itself.
                            final int channelId = checkedItemChannelId(shareDevice);
                            final CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare, ChannelForShare>
                                    checkedItem = findCheckedItem(shareDevice.getDeviceID(),
                                    channelId);
                            if (checkedItem != null) {
                                preselectedItems.add(checkedItem);
                            }
                        }
                    }
                }
            }
        }

        // Needs commonDevice to be present whenever the multi-linkage extra is true, since its IDs
        // are read here without a null check.
        if (isMultiLinkageShare) {
            linkageItems.addAll(collectLinkageItems(
                    commonDevice.getDeviceID(), commonDevice.getChannelID()));
        }

        checkedItems = new ArrayList<>();
        // The fetch runs in the coroutine scope and its result arrives later through
        // addLoadedItems. By then the adapter may or may not be set, and the screen may already be
        // closing. Both cases are handled there.
        if (devices != null && contacts != null) {
            final BaseShareSelectDeviceActivity self = this;
            ShareManagerImpl.Companion.getInstance().getNeedUpdateDeviceList(
                    getCoroutineScope(), devices, contacts, entryType,
                    items -> self.addLoadedItems(items));
        }
    }

    @Override
    public RecyclerListBinding createBinding() {
        return RecyclerListBinding.inflate(getLayoutInflater());
    }

    /**
     * The right text starts in the disabled color with no click listener. onSelectionChanged adds
     * the listener once at least one item is checked.
     */
    public void initViews() {
        titleBar = findViewById(TextResIds.selectDeviceTitleBar);
        titleBar.updateLeftImage(this)
                .updateCenterText(getString(ImageResIds.selectDeviceTitle), true, 0, null);
        if (shareType) {
            titleBar.updateRightText(getString(ImageResIds.titleBarRightText),
                    ResourceLoader.getColor(this, ColorResIds.rightTextDisabledColor));
        }

        recyclerView = findViewById(TextResIds.selectDeviceRecyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new TPDividerItemDecoration(this,
                androidx.recyclerview.widget.LinearLayoutManager.VERTICAL,
                ResourceLoader.getDrawable(this, DrawableResources.dividerColor)));
        // Attaches whatever adapter the field holds when this runs.
        recyclerView.setAdapter(adapter);
    }

    public boolean isNvrSetting() {
        return entryType == ShareEntryType.SHARE_NVR_SETTING;
    }

    public boolean isMultiLinkageShareMode() {
        // Multi-linkage only counts when the screen is in sharing mode.
        return isMultiLinkageShare && shareType;
    }

    /**
     * Returns false for a null device. Otherwise every condition must hold: the device is a strict
     * IPC, the market helper allows the score prompt for a successful IPC share, and the entry
     * type is one of the three listed. From any other entry type, a strict IPC device still gives
     * false.
     */
    public final boolean shouldShowScoreDialog(ShareDeviceBean shareDevice) {
        if (shareDevice == null) return false;
        return shareDevice.isStrictIPCDevice() == true
                && AppMarketUtils.INSTANCE.shouldShowScore(CallType.SHARE_IPC_SUCCESS)
                && (entryType == ShareEntryType.SHARE_DEVICE_LIST_SELECT
                || entryType == ShareEntryType.SHARE_DEVICE_PREVIEW
                || entryType == ShareEntryType.SHARE_GENERAL_SETTING);
    }

    public boolean isLinkageOrNvr() {
        return isMultiLinkageShare || isNvrSetting();
    }

    // --- Adapter callbacks ---

    @Override
    public void onItemAdded(CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare,
            ChannelForShare> item) {
        // The item is kept first so the result from the permission screen can be written back to
        // it.
        clickedItem = item;
        ShareSettingPermissionChooseActivity.startForDeviceResult(this, entryType,
                adapter.getShareBean(item), isMultiLinkageShareMode());
    }

    /**
     * Removing an item needs no action here.
     */
    @Override
    public void onItemRemoved(CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare,
            ChannelForShare> item) {
    }

    @Override
    public void onItemUpdated(CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare,
            ChannelForShare> item) {
        // Same pattern as onItemAdded, but this opens the time choice screen.
        clickedItem = item;
        ShareSettingTimeChooseActivity.startWithDevice(this, entryType,
                adapter.getShareBean(item), isMultiLinkageShareMode());
    }

    @Override
    public void onChannelClicked(DeviceForShare deviceForShare, ChannelForShare channelForShare) {
        // Without a channel, the device itself is modified. Channel -1 and the device alias are
        // passed in place of a channel ID and alias.
        if (channelForShare != null) {
            ShareSettingSocialShareActivity.startModify(this,
                    deviceForShare.getCloudDeviceID(), channelForShare.getChannelID(),
                    channelForShare.getAlias(), entryType);
        } else {
            ShareSettingSocialShareActivity.startModify(this,
                    deviceForShare.getCloudDeviceID(), -1,
                    deviceForShare.getAlias(), entryType);
        }
    }

    /**
     * Recomputed on every change. With, say, 3 checked items, the right text gets the enabled
     * color and a click listener, and the title shows the count 3. At 0, the disabled color and
     * the plain title come back.
     */
    @Override
    public void onSelectionChanged() {
        final int checkedCount = adapter.getCheckedCount();
        if (checkedCount > 0) {
            titleBar.updateRightText(getString(ImageResIds.titleBarRightText),
                    ResourceLoader.getColor(this, ColorResIds.rightTextEnabledColor),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MethodTrace.enter(17672);
                            TrackProxy.instance.onViewClicked(view);
                            handleRightButtonClick();
                            MethodTrace.exit(17672);
                        }
                    });
            titleBar.updateCenterText(
                    getString(ImageResIds.selectedDeviceCountTitle, checkedCount));
        } else {
            titleBar.updateRightText(getString(ImageResIds.titleBarRightText),
                    ResourceLoader.getColor(this, ColorResIds.rightTextDisabledColor));
            titleBar.updateCenterText(getString(ImageResIds.selectDeviceTitle));
        }
    }

    // --- Check item helpers ---

    public final void addCheckedItem(DeviceForShare device, ChannelForShare channel,
                                     List<CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare,
                                             ChannelForShare>> result) {
        if (shareType) {
            if (!ShareManagerImpl.Companion.getInstance().isDeviceExceedShareUserLimit(device, channel.getChannelID(),
                    contacts, entryType)) {
                result.add(new CheckableExpandableRecyclerViewAdapter.CheckedItem<>(device, channel));
            }
        } else {
            result.add(new CheckableExpandableRecyclerViewAdapter.CheckedItem<>(device, channel));
        }
    }

    /**
     * The channel id to look the bean up with in findCheckedItem. Devices without channels and
     * smart home devices are keyed with channel -1, which findCheckedItem treats as the device
     * itself rather than a channel.
     */
    private static int checkedItemChannelId(ShareDeviceBean bean) {
        // Smart home devices are matched on the device even if the bean carries a channel ID.
        return (bean.isIPCWithoutChannel() || bean.isSmartHomeDevice()) ? -1 : bean.getChannelID();
    }

    /**
     * Returns the first device whose ID matches. A non-negative channelId must also match a
     * child's channel ID, or null is returned even though the device exists. For example, (5, 3)
     * on a device whose children have IDs 0 and 1 gives null, while (5, -1) gives (device 5,
     * null). Each call builds a new CheckedItem.
     */
    public CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare, ChannelForShare>
    findCheckedItem(long deviceId, int channelId) {
        if (devices != null) {
            for (DeviceForShare device : devices) {
                if (device.getDeviceID() == deviceId) {
                    // A negative channel id selects the device itself
                    if (channelId >= 0) {
                        for (ChannelForShare channel : device.getChildren()) {
                            if (channel.getChannelID() == channelId) {
                                return new CheckableExpandableRecyclerViewAdapter.CheckedItem<>(
                                        device, channel);
                            }
                        }
                        return null;
                    }
                    return new CheckableExpandableRecyclerViewAdapter.CheckedItem<>(device, null);
                }
            }
        }
        return null;
    }

    /**
     * Collects items for every device with this ID. A non-negative channelId is used as a position
     * in the children list, not compared with channel IDs. With 3 children, channelId 2 picks
     * children.get(2), and channelId 3 adds nothing. A negative channelId offers every child. Each
     * pick goes through addCheckedItem, so channels over the share limit are dropped.
     */
    public final List<CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare,
            ChannelForShare>> collectLinkageItems(long deviceId, int channelId) {
        final ArrayList<CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare,
                ChannelForShare>> items = new ArrayList<>();
        if (devices == null || devices.isEmpty()) {
            return items;
        }

        for (DeviceForShare device : devices) {
            if (device.getDeviceID() != deviceId) {
                continue;
            }
            if (channelId >= 0) {
                if (device.getChildren().size() > channelId) {
                    addCheckedItem(device, device.getChildren().get(channelId), items);
                }
            } else {
                for (ChannelForShare channel : device.getChildren()) {
                    addCheckedItem(device, channel, items);
                }
            }
        }
        return items;
    }

    // --- Get selectable devices ---

    public List<DeviceForShare> getSelectableDevices() {
        // For cancel-share, only commonDevice's channel is offered, looked up by its cloud ID and
        // channel ID. This branch needs commonDevice to be non-null.
        if (entryType == ShareEntryType.SHARE_DEVICE_SETTING_CANCEL_SHARE) {
            return Collections.singletonList(ServiceLocator.INSTANCE.getDevInfoShareService().getShareDeviceByChannel(
                    commonDevice.getCloudDeviceID(), 0, commonDevice.getChannelID()));
        }

        // The device list service is resolved by route path through ARouter on each call.
        final DeviceListService deviceListService = (DeviceListService) ARouter
                .getInstance()
                .build("/DeviceListManager/ServicePath")
                .navigation();
        final List<DeviceForShare> all = ServiceLocator.INSTANCE.getDevInfoShareService()
                .convertToShareDevices(deviceListService.getDeviceListAll());

        // The two start-sharing entry types keep only online devices; every other entry type gets
        // the full converted list.
        if (entryType == ShareEntryType.SHARE_MYSHARE_START_SHARING
                || entryType == ShareEntryType.SHARE_MYSHARE_START_SHARING_SMART_HOME) {
            final List<DeviceForShare> filtered = new ArrayList<>();
            for (DeviceForShare device : all) {
                if (device.isOnline()) {
                    filtered.add(device);
                }
            }
            return filtered;
        }

        return all;
    }

    // --- Event handlers ---

    public void shareSelectedDevices() {
        final ArrayList<ShareDeviceBean> checkedDevices = adapter.buildShareBeans();
        boolean containsExisting = false;
        final ShareInfoDeviceBean[] infoBeans = new ShareInfoDeviceBean[
                checkedDevices.size() * contacts.size()];

        int infoIndex = 0;
        for (ShareContactsBean contact : contacts) {
            for (ShareDeviceBean deviceBean : checkedDevices) {
                // The preselection check stops after the first match, since one already-shared
                // item is enough to show the warning.
                if (!containsExisting) {
                    final int channelId = checkedItemChannelId(deviceBean);
                    final CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare, ChannelForShare>
                            item = findCheckedItem(deviceBean.getDeviceID(), channelId);
                    if (preselectedItems.contains(item)) {
                        containsExisting = true;
                    }
                }
                infoBeans[infoIndex] = ShareInfoDeviceBean.buildLocalBean(deviceBean, contact,
                        deviceBean.getPeriods(), deviceBean.getWeekdays(), deviceBean.getPermissions());
                infoIndex++;
            }
        }

        // Button 2 sends the request. Button 1 only closes the dialog, leaving the selection as it
        // was.
        if (containsExisting) {
            TipsDialog.newInstance(
                    getString(ImageResIds.alreadySharedMessage),
                    "", false, false)
                    .addButton(1,
                            getString(ImageResIds.cancelText))
                    .addButton(2,
                            getString(ImageResIds.confirmText))
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int id, TipsDialog dialog) {
                            MethodTrace.enter(17625);
                            dialog.dismiss();
                            if (id == 2) {
                                requestShareDevices(infoBeans);
                            }
                            MethodTrace.exit(17625);
                        }
                    })
                    .show(getSupportFragmentManager(), TAG);
        } else {
            requestShareDevices(infoBeans);
        }
    }

    /**
     * Flags every selected deposit device whose deposit account equals one of the contacts' IDs.
     * Both sets are filled in the same branch, so they are empty or non-empty together. If nothing
     * is flagged, sharing goes ahead without a dialog.
     */
    public final void showShareConfirmDialog() {
        final Set<Object> duplicateDeviceIds = new HashSet<>();
        final Set<String> duplicateAccounts = new HashSet<>();
        final ArrayList<ShareDeviceBean> checkedDevices = adapter.buildShareBeans();

        for (ShareDeviceBean deviceBean : checkedDevices) {
            final DepositDeviceBean depositBean = ServiceLocator.INSTANCE.getDepositService()
                    .getDepositDevice(deviceBean.getCloudDeviceID());
            for (ShareContactsBean contact : contacts) {
                if (ServiceLocator.INSTANCE.getDepositService().isDepositDevice(deviceBean.getCloudDeviceID())
                        && depositBean != null
                        && TextUtils.equals(contact.getTPLinkID(),
                        depositBean.getDepositAccount())) {
                    duplicateDeviceIds.add(deviceBean.getDeviceID());
                    duplicateAccounts.add(contact.getTPLinkID());
                }
            }
        }

        if (!duplicateDeviceIds.isEmpty() && !duplicateAccounts.isEmpty()) {
            // Message choice, for example: 1 selected device and 1 matching account gives the
            // single-device text with that account. 3 devices and 1 account gives the multi-device
            // text with the flagged device count and the account. Two or more accounts give the
            // count-only text.
            String message;
            if (checkedDevices.size() == 1 && duplicateAccounts.size() == 1) {
                message = getString(ImageResIds.depositSingleDeviceMessage,
                        duplicateAccounts.iterator().next());
            } else if (checkedDevices.size() > 1 && duplicateAccounts.size() == 1) {
                message = getString(ImageResIds.depositMultiDeviceMessage,
                        duplicateDeviceIds.size(), duplicateAccounts.iterator().next());
            } else {
                message = getString(ImageResIds.depositDeviceCountMessage,
                        duplicateDeviceIds.size());
            }

            final BaseShareSelectDeviceActivity self = this;
            TipsDialog.newInstance(message, "", false, false)
                    .addButton(1,
                            getString(ImageResIds.cancelText))
                    .addButton(2,
                            getString(ImageResIds.dialogActionText))
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int id, TipsDialog dialog) {
                            self.handleShareDialogClick(id, dialog);
                        }
                    })
                    .show(getSupportFragmentManager(), TAG);
        } else {
            shareSelectedDevices();
        }
    }

    /**
     * Only button 2 goes on to share; any other button just closes the dialog.
     */
    private void handleShareDialogClick(int id, TipsDialog dialog) {
        dialog.dismiss();
        if (id == 2) {
            shareSelectedDevices();
        }
    }

    public final void showCancelShareDialog() {
        final int titleId;
        final int contentId;
        final int confirmId;

        // Owners see the cancel-share texts and non-owners the quit-share texts. Only the first
        // button's label also changes, between the action text and the cancel text.
        if (isOwner) {
            titleId = ImageResIds.cancelShareTitle;
            contentId = ImageResIds.cancelShareContent;
            confirmId = ImageResIds.dialogActionText;
        } else {
            titleId = ImageResIds.quitShareTitle;
            contentId = ImageResIds.quitShareContent;
            confirmId = ImageResIds.cancelText;
        }

        final BaseShareSelectDeviceActivity self = this;
        // Button 2 reuses the title text, in the warning color, and is the one that deletes.
        TipsDialog.newInstance(getString(titleId), getString(contentId), false, false)
                .addButton(1,
                        getString(confirmId))
                .addButton(2,
                        getString(titleId),
                        ColorResIds.warningColor)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog dialog) {
                        self.handleDeleteDialogClick(id, dialog);
                    }
                })
                .show(getSupportFragmentManager(), TAG);
    }

    /**
     * Only button 2 deletes the share.
     */
    private void handleDeleteDialogClick(int id, TipsDialog dialog) {
        dialog.dismiss();
        if (id == 2) {
            deleteShare();
        }
    }

    /**
     * Does nothing if no beans are selected. Otherwise it sends one cancel request, with the first
     * bean's cloud device ID and every bean's channel ID in selection order. For example, beans
     * for channels 1 and 4 give the array [1, 4].
     */
    public final void deleteShare() {
        final ArrayList<ShareDeviceBean> shareBeans = adapter.buildShareBeans();
        if (shareBeans.isEmpty()) {
            return;
        }
        final String deviceId = shareBeans.get(0).getCloudDeviceID();
        final int[] channels = new int[shareBeans.size()];
        for (int i = 0; i < channels.length; i++) {
            channels[i] = shareBeans.get(i).getChannelID();
        }
        ShareManagerImpl.Companion.getInstance().shareReqCancelShareInfoByDevice(
                isOwner, deviceId, channels, new ShareReqCallback() {
                    @Override
                    public void onFinish(int errorCode) {
                        MethodTrace.enter(17651);
                        dismissLoading();
                        // On success, the result (code 1) carries the delete flag and the owner
                        // flag, and the screen closes. On any other code, an error toast is shown
                        // and the screen stays open.
                        if (errorCode == 0) {
                            final Intent resultIntent = new Intent();
                            resultIntent.putExtra("setting_delete_success", true);
                            resultIntent.putExtra("share_select_is_owner",
                                    isOwner);
                            setResult(1, resultIntent);
                            showToast(getString(
                                    isOwner ? ImageResIds.cancelShareSuccessToast
                                            : ImageResIds.quitShareSuccessToast));
                            finish();
                        } else {
                            final String errorMessage =
                                    TPNetworkContext.INSTANCE.getErrorMessage(errorCode);
                            showToast(errorMessage);
                        }
                        MethodTrace.exit(17651);
                    }

                    @Override
                    public void onLoading() {
                        MethodTrace.enter(17634);
                        showLoading("");
                        MethodTrace.exit(17634);
                    }
                });
    }

    /**
     * Not in sharing mode: only the first selected bean is opened for modification, and an empty
     * selection does nothing. In sharing mode, the cancel-share entry type goes to the cancel
     * dialog, and every other entry type goes to the deposit check.
     */
    public void handleRightButtonClick() {
        final ArrayList<ShareDeviceBean> shareBeans = adapter.buildShareBeans();
        if (!shareType) {
            if (!shareBeans.isEmpty()) {
                final ShareDeviceBean firstBean = shareBeans.get(0);
                ShareSettingSocialShareActivity.startModify(this,
                        firstBean.getCloudDeviceID(), firstBean.getChannelID(),
                        firstBean.getName(), entryType);
            }
            return;
        }

        if (entryType == ShareEntryType.SHARE_DEVICE_SETTING_CANCEL_SHARE) {
            showCancelShareDialog();
        } else {
            showShareConfirmDialog();
        }
    }

    // --- Share API ---

    private Unit addLoadedItems(List<Pair<Long, Integer>> items) {
        if (isFinishing() || isDestroyed()) {
            return Unit.INSTANCE;
        }
        final ArrayList<CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare,
                ChannelForShare>> converted = toCheckedItems(items);
        checkedItems.addAll(converted);
        if (adapter != null) {
            adapter.setExistingItems(checkedItems);
            adapter.notifyDataSetChanged();
        }
        return Unit.INSTANCE;
    }

    /**
     * Called after onRestart. The list comparison is order-sensitive, so the same items in another
     * order also count as a change. On a change, each old item's share bean is removed from the
     * adapter before the new list replaces it. The adapter must be set by this point.
     */
    private Unit updateLoadedItems(List<Pair<Long, Integer>> items) {
        if (isFinishing() || isDestroyed()) {
            return Unit.INSTANCE;
        }
        final ArrayList<CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare,
                ChannelForShare>> converted = toCheckedItems(items);
        if (!checkedItems.equals(converted)) {
            for (CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare,
                    ChannelForShare> item : checkedItems) {
                adapter.removeShareBean(item);
            }
            checkedItems = converted;
            adapter.setExistingItems(converted);
            adapter.notifyDataSetChanged();
        }
        return Unit.INSTANCE;
    }

    /**
     * Each pair is a device ID and a channel ID, where a negative channel means the device itself.
     * Pairs that findCheckedItem cannot match are dropped, so the result may be shorter than the
     * input.
     */
    public final ArrayList<CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare,
            ChannelForShare>> toCheckedItems(List<Pair<Long, Integer>> items) {
        final ArrayList<CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare,
                ChannelForShare>> result = new ArrayList<>();
        for (Pair<Long, Integer> pair : items) {
            final CheckableExpandableRecyclerViewAdapter.CheckedItem<DeviceForShare, ChannelForShare>
                    item = findCheckedItem(pair.getFirst(), pair.getSecond());
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * The beans are kept before the request so that request 830 can use them later. The loading
     * indicator shown here is dismissed by the response handling or by a later step of the success
     * flow.
     */
    public final void requestShareDevices(ShareInfoDeviceBean[] shareInfoList) {
        shareInfoBeans = shareInfoList;
        showLoading("");
        final BaseShareSelectDeviceActivity self = this;
        ShareManagerImpl.Companion.getInstance().shareReqAddDeviceShareV2(shareInfoList,
                response -> self.handleShareResponse(shareInfoList, response));
    }

    private Unit handleShareResponse(ShareInfoDeviceBean[] shareInfoList,
                                           ShareDeviceListByGroupResponse response) {
        // A negative top-level error code shows its message, and no per-device results are read.
        if (response.getErrorCode() < 0) {
            dismissLoading();
            showToast(TPNetworkContext.INSTANCE
                    .getErrorMessage(response.getErrorCode()));
        } else {
            final Set<String> allTargets = new HashSet<>();
            final Set<String> failedTargets = new HashSet<>();

            // Only entries with both a device ID and a sub-device are counted. A key is the two
            // joined with "_", so repeated entries for one target are counted once in the sets.
            // successCount counts entries, not distinct keys.
            if (response.getResult() != null
                    && response.getResult().getShareResultList() != null) {
                int successCount = 0;
                for (ShareDeviceListByResult result :
                        response.getResult().getShareResultList()) {
                    final String deviceId = result.getDeviceId();
                    final String subDevice = result.getSubDevice();
                    if (deviceId != null && !deviceId.isEmpty()
                            && subDevice != null && !subDevice.isEmpty()) {
                        final String key = deviceId + "_" + subDevice;
                        allTargets.add(key);
                        if (result.getErrorCode() < 0) {
                            failedTargets.add(key);
                        } else {
                            successCount++;
                        }
                    }
                }

                // Full success needs one successful entry per sent bean. For example, 4 sent beans
                // with 3 successes and 1 failure on distinct targets give a dialog with 3 and 1.
                // An entry missing an ID counts toward neither number.
                if (successCount == shareInfoList.length) {
                    showToast(getString(
                            ImageResIds.shareSuccessToast));
                    handleShareSuccess(shareInfoList);
                } else {
                    dismissLoading();
                    showShareResultDialog(shareInfoList, response,
                            allTargets.size() - failedTargets.size(), failedTargets.size());
                }
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * With zero successes, the all-failed message and button text are used with the failure count.
     * Otherwise the partial message uses both counts.
     */
    public final void showShareResultDialog(ShareInfoDeviceBean[] shareInfoList,
                                            ShareDeviceListByGroupResponse response, int successCount, int failureCount) {
        final String message;
        final String confirmText;
        if (successCount == 0) {
            message = getString(ImageResIds.shareAllFailedMessage,
                    failureCount);
            confirmText = getString(ImageResIds.allFailedButtonText);
        } else {
            message = getString(
                    ImageResIds.sharePartFailedMessage,
                    successCount, failureCount);
            confirmText = getString(ImageResIds.partFailedButtonText);
        }

        final BaseShareSelectDeviceActivity self = this;
        TipsDialog.newInstance(message, "", false, false)
                .addButton(1, confirmText)
                .addButton(2,
                        getString(ImageResIds.confirmText))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog dialog) {
                        self.handleShareResultDialogClick(shareInfoList, response, id, dialog);
                    }
                })
                .show(getSupportFragmentManager(), TAG);
    }

    /**
     * Button 2 accepts the outcome and continues as a success. Any other button opens the
     * share-result page with request code 830. It gets the response entries, or an empty list when
     * there are none, and the sent beans. When it returns with result 1, onActivityResult finishes
     * the flow.
     */
    private void handleShareResultDialogClick(ShareInfoDeviceBean[] shareInfoList,
                                              ShareDeviceListByGroupResponse response, int id, TipsDialog dialog) {
        dialog.dismiss();
        if (id == 2) {
            handleShareSuccess(shareInfoList);
        } else {
            final Bundle bundle = new Bundle();
            final ArrayList<ShareDeviceListByResult> resultList =
                    (response.getResult() != null
                            && response.getResult().getShareResultList() != null)
                            ? response.getResult().getShareResultList()
                            : new ArrayList<ShareDeviceListByResult>();
            final ArrayList<ShareInfoDeviceBean> infoList =
                    new ArrayList<>(Arrays.asList(shareInfoList));
            bundle.putParcelableArrayList("share_result_list", resultList);
            bundle.putParcelableArrayList("share_common_share_info_bean", infoList);
            AppUtils.openBridgeCommon("share-result",
                    this, 830, bundle);
        }
    }

    /**
     * Posts a page index 0 event first, then chooses the next screen by mode and entry type.
     */
    public final void handleShareSuccess(ShareInfoDeviceBean[] shareInfoList) {
        BaseApplication.instance.getBusManager().postEvent(
                new PageIndex(0));

        if (isMultiLinkageShareMode()) {
            // With a single bean or at most one checked item, the detail screen is reopened for
            // the first bean's device, and this screen closes with isShared false. For example, 2
            // contacts and 1 device give 2 beans but 1 checked item, so this branch runs. An empty
            // array only dismisses the loading indicator.
            if (shareInfoList.length <= 1 || adapter.getCheckedCount() <= 1) {
                if (shareInfoList.length > 0) {
                    dismissLoading();
                    final ShareDeviceBean shareDevice = shareInfoList[0].getShareDevice();
                    BaseShareDeviceDetailActivity.reopenAfterShare(this, shareDevice,
                            false, shouldShowScoreDialog(shareDevice));
                    finishWithResult(false);
                } else {
                    dismissLoading();
                }
            } else {
                finishShareFlow();
            }
        } else if (entryType == ShareEntryType.SHARE_NVR_SETTING) {
            // For NVR settings, more than one bean refreshes the share list first. Exactly one
            // bean opens its detail screen. An empty array does neither.
            if (shareInfoList.length > 1) {
                finishShareFlow();
            } else if (shareInfoList.length == 1) {
                dismissLoading();
                final ShareDeviceBean shareDevice = shareInfoList[0].getShareDevice();
                BaseShareDeviceDetailActivity.startForResultWithEntryType(this,
                        entryType, shareDevice);
            }
        } else if (entryType == ShareEntryType.SHARE_FRIEND_DETAIL_ADD_SHARE) {
            dismissLoading();
            // Opens the friend's modify screen for the first bean's sharer, if there is a bean.
            if (shareInfoList.length > 0) {
                ShareFriendDetailActivity.openModifyShare(this,
                        shareInfoList[0].getSharer());
            }
        } else {
            dismissLoading();
            ShareMainActivity.launchWithRefresh(this);
        }
    }

    /**
     * Refreshes the share list, then acts whatever the error code. For NVR settings it opens the
     * device settings; otherwise it closes with isShared true. Any loading indicator still shown
     * is dismissed in onFinish.
     */
    public final void finishShareFlow() {
        final BaseShareSelectDeviceActivity self = this;
        ShareManagerImpl.Companion.getInstance().shareReqGetShareList(false, new ShareReqCallback() {
            @Override
            public void onFinish(int errorCode) {
                MethodTrace.enter(17664);
                dismissLoading();
                if (entryType == ShareEntryType.SHARE_NVR_SETTING) {
                    ServiceLocator.INSTANCE.getDeviceSettingService().openDeviceSettings(self);
                } else {
                    self.finishWithResult(true);
                }
                MethodTrace.exit(17664);
            }

            @Override
            public void onLoading() {}
        });
    }

    /**
     * Always returns result code 1 with the multi-linkage flag set to true. The score-dialog flag
     * is added only when isShared is true and is computed from commonDevice, so a null
     * commonDevice gives false.
     */
    public final void finishWithResult(boolean isShared) {
        final Intent resultIntent = new Intent();
        resultIntent.putExtra("is_multi_linkage_share", true);
        if (isShared) {
            resultIntent.putExtra("is_show_app_market_socre_dialog",
                    shouldShowScoreDialog(commonDevice));
        }
        setResult(1, resultIntent);
        finish();
    }

    // --- Activity results ---

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled, and data must then be non-null. Request 803 updates the
        // clicked item's periods and weekdays, and request 804 its permissions, when a device bean
        // came back. Request 830 finishes the share with the beans kept by requestShareDevices.
        if (resultCode == 1) {
            final ShareDeviceBean shareDevice =
                    data.getParcelableExtra("share_common_device_bean");
            if (shareDevice != null) {
                if (requestCode == 803) {
                    adapter.updateBeanPeriods(clickedItem,
                            shareDevice.getPeriods(), shareDevice.getWeekdays());
                } else if (requestCode == 804) {
                    adapter.updatePermissions(clickedItem, shareDevice.getPermissions());
                }
            }
            if (requestCode == 830
                    && shareInfoBeans != null && shareInfoBeans.length > 0) {
                handleShareSuccess(shareInfoBeans);
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (!shareType) {
            return;
        }
        final BaseShareSelectDeviceActivity self = this;
        ShareManagerImpl.Companion.getInstance().getNeedUpdateDeviceList(
                getCoroutineScope(), devices, contacts, entryType,
                items -> self.updateLoadedItems(items));
    }

    // --- Navigation ---

    public static void startSelectActivity(Activity activity, ShareEntryType shareType,
                                           boolean isShareMode, ArrayList<ShareContactsBean> contacts,
                                           boolean isAddDevice, int dimensionType) {
        final Class<?> targetClass;
        if (dimensionType == 2) {
            targetClass = ShareSelectSmartHomeDeviceActivity.class;
        } else {
            targetClass = ShareSelectSurveillanceDeviceActivity.class;
        }

        final Intent intent = new Intent(activity, targetClass);
        intent.putExtra("share_entry_type", shareType);
        intent.putExtra("share_type", isShareMode);
        intent.putExtra("share_select_is_add_device", isAddDevice);
        intent.putParcelableArrayListExtra("share_contacts_list", contacts);
        activity.startActivity(intent);
    }

    /**
     * Same target choice, started with request code 418. The common device is added only when
     * non-null; without it, isSingleDevice stays false.
     */
    public static void startSelectActivityForResult(Activity activity, ShareEntryType shareType,
                                                    boolean isShareMode, ArrayList<ShareContactsBean> contacts,
                                                    boolean isAddDevice, int dimensionType,
                                                    ShareDeviceBean commonDevice, boolean isMultiLinkageShare,
                                                    boolean isOwner) {
        final Class<?> targetClass;
        if (dimensionType == 2) {
            targetClass = ShareSelectSmartHomeDeviceActivity.class;
        } else {
            targetClass = ShareSelectSurveillanceDeviceActivity.class;
        }

        final Intent intent = new Intent(activity, targetClass);
        intent.putExtra("share_entry_type", shareType);
        intent.putExtra("share_type", isShareMode);
        intent.putExtra("share_select_is_add_device", isAddDevice);
        intent.putExtra("share_select_is_owner", isOwner);
        intent.putParcelableArrayListExtra("share_contacts_list", contacts);
        if (commonDevice != null) {
            intent.putExtra("share_common_device_bean", commonDevice);
        }
        intent.putExtra("is_multi_linkage_share", isMultiLinkageShare);
        activity.startActivityForResult(intent, 418);
    }

    /**
     * The base handler runs first. The back button id is then mapped to the normal back action.
     */
    @Override
    public void onClick(View view) {
        TrackProxy.instance.onViewClicked(view);
        super.onClick(view);
        final int viewId = view.getId();
        if (viewId == TextResIds.backButton) {
            onBackPressed();
        }
    }

    /**
     * initData must run before initViews, because the title bar reads shareType and the recycler
     * view takes the adapter field as it stands.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().getRootLayout());
        initData();
        initViews();
    }
}
