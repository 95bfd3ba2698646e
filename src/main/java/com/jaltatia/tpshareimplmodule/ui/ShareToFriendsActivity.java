/*
 * Lets the user pick contacts and then either shares a device with them directly or passes them on
 * to a device-selection, time-setting or NVR share flow. The static launchers put the entry type,
 * an optional device bean, a device id and a multi-linkage flag into the intent. onCreate reads
 * them back before it builds the title bar and a ShareSelectFriendFragment that holds the contact
 * list and the selection. The fragment reports selection changes through the
 * ContactSelectionListener callbacks, which relabel the title bar and recompute the sharer-limit
 * tip. The title bar's right text drives the branching in onClick, and results from child screens
 * come back through onActivityResult.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.DepositDeviceBean;
import com.jaltatia.tplibcomm.bean.DeviceForCover;
import com.jaltatia.tplibcomm.bean.ShareContactsBean;
import com.jaltatia.tplibcomm.bean.SharePeriodBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean;
import com.jaltatia.tpshareimplmodule.bean.ShareInfoDeviceBean;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import viewutil.ViewDimensionUtils;

import java.util.ArrayList;
import java.util.List;

import app.res.ids3.ColorResIds;
import sharemodule.DimensionResIds;
import app.res.ids3.DiscoverRes;
import app.res.ids3.ImageResIds;
import app.res.ids3.ServiceLocator;
import app.res.ids3.TextResIds;

import app.binding3.ImageTitleBinding;

import share.ShareLauncher;

import app.share.adapter.ShareContactAdapter;

import kotlin.Unit;

import app.model2.PageIndex;

import shareentry.ShareEntryType;

import tracelog.MethodTrace;

import app.track2.TrackProxy;

import app.devicehelper.AppRecoveryUtils;

public class ShareToFriendsActivity extends CommonBaseActivity implements ShareContactAdapter.ContactSelectionListener {

    /**
     * Class simple name, used as the tag for the tips dialogs this screen shows.
     */
    public static final String TAG;

    public TitleBar titleBar;
    public TextView importTextView;
    public ShareSelectFriendFragment selectFriendFragment;
    /**
     * Device being shared, or null when the launcher was given none. A null bean switches onClick
     * to the device-selection path and makes the sharer-limit logic do nothing.
     * refreshMaxSharerCount and resolveServiceType rewrite its max sharer count and service type
     * in place.
     */
    public ShareDeviceBean deviceBean;
    public ShareEntryType shareEntryType;
    /**
     * Read from the intent with a default of -1. Only launchWithDeviceId and
     * launchFromFragmentWithDeviceId set it, and only the NVR-setting branch of onClick reads it.
     */
    public long deviceId;
    public boolean isMultiLinkageShare = false;
    /**
     * Result of recoverAndFinish in onCreate, passed back to restoreActivity in onDestroy.
     */
    public boolean isSecurityBlocked;

    /**
     * Set once the user closes the sharer-limit tip. Nothing clears it, so the tip stays hidden
     * for the rest of this screen's life.
     */
    public boolean isBulkSelected = false;

    static {
        MethodTrace.enter(27126);
        TAG = ShareToFriendsActivity.class.getSimpleName();
        MethodTrace.exit(27126);
    }

    /**
     * Static accessor that the anonymous dialog listener in onSelectAllChanged uses to read the
     * device bean.
     */
    public static ShareDeviceBean getDeviceBean(ShareToFriendsActivity activity) {
        return activity.deviceBean;
    }

    /**
     * Starts the screen with startActivity and no request code, so the caller gets no result when
     * a share finishes. The other launchers all use request code 827.
     */
    public static void launchWithDeviceId(Activity activity, ShareEntryType shareEntryType, ShareDeviceBean deviceBean, long deviceId) {
        MethodTrace.enter(27066);
        Intent intent = new Intent(activity, ShareToFriendsActivity.class);
        intent.putExtra("share_entry_type", shareEntryType);
        intent.putExtra("share_device_id", deviceId);
        if (deviceBean != null) {
            intent.putExtra("share_common_device_bean", deviceBean);
        }
        activity.startActivity(intent);
        MethodTrace.exit(27066);
    }

    public static void launchForResult(Activity activity, ShareEntryType shareEntryType, ShareDeviceBean deviceBean) {
        MethodTrace.enter(27088);
        Intent intent = new Intent(activity, ShareToFriendsActivity.class);
        intent.putExtra("share_entry_type", shareEntryType);
        if (deviceBean != null) {
            intent.putExtra("share_common_device_bean", deviceBean);
        }
        activity.startActivityForResult(intent, 827);
        MethodTrace.exit(27088);
    }

    public static void launchForResultMultiLinkage(Activity activity, ShareEntryType shareEntryType, ShareDeviceBean deviceBean,
                                                  boolean isMultiLinkageShare) {
        MethodTrace.enter(27095);
        Intent intent = new Intent(activity, ShareToFriendsActivity.class);
        intent.putExtra("share_entry_type", shareEntryType);
        if (deviceBean != null) {
            intent.putExtra("share_common_device_bean", deviceBean);
        }
        intent.putExtra("is_multi_linkage_share", isMultiLinkageShare);
        activity.startActivityForResult(intent, 827);
        MethodTrace.exit(27095);
    }

    /**
     * Does nothing when the fragment or its host activity is missing. The result goes back to the
     * fragment rather than to its activity.
     */
    public static void launchFromFragmentWithDeviceId(Fragment fragment, ShareEntryType shareEntryType, ShareDeviceBean deviceBean, long deviceId) {
        MethodTrace.enter(27076);
        if (fragment == null || fragment.getActivity() == null) {
            MethodTrace.exit(27076);
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), ShareToFriendsActivity.class);
        intent.putExtra("share_entry_type", shareEntryType);
        intent.putExtra("share_device_id", deviceId);
        if (deviceBean != null) {
            intent.putExtra("share_common_device_bean", deviceBean);
        }
        fragment.startActivityForResult(intent, 827);
        MethodTrace.exit(27076);
    }

    public static void launchFromFragmentMultiLinkage(Fragment fragment, ShareEntryType shareEntryType, ShareDeviceBean deviceBean,
                                                      boolean isMultiLinkageShare) {
        MethodTrace.enter(27083);
        if (fragment == null || fragment.getActivity() == null) {
            MethodTrace.exit(27083);
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), ShareToFriendsActivity.class);
        intent.putExtra("share_entry_type", shareEntryType);
        intent.putExtra("is_multi_linkage_share", isMultiLinkageShare);
        if (deviceBean != null) {
            intent.putExtra("share_common_device_bean", deviceBean);
        }
        fragment.startActivityForResult(intent, 827);
        MethodTrace.exit(27083);
    }

    /**
     * Supplies an ImageTitleBinding, the type that onCreate casts getBinding back to.
     */
    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(27107);
        ImageTitleBinding binding = inflateBinding();
        MethodTrace.exit(27107);
        return binding;
    }

    @Override
    public void initView() {
    }

    /**
     * Delegates to the fragment, so it must only run after initViews has created
     * selectFriendFragment.
     */
    public final ArrayList<ShareContactsBean> getSelectedContacts() {
        MethodTrace.enter(26990);
        ArrayList<ShareContactsBean> checkedContacts = selectFriendFragment.getSelectedContacts();
        MethodTrace.exit(26990);
        return checkedContacts;
    }

    /**
     * Builds one local share record per contact with the default period list, weekday set and
     * permission. It then opens the time-setting screen with those records so the user can adjust
     * them before sharing. An empty list still opens the screen, with no records.
     */
    public final void openShareTimeSettings(ArrayList<ShareContactsBean> selectedContacts) {
        MethodTrace.enter(26922);
        ArrayList<ShareInfoDeviceBean> shareInfoDeviceBeans = new ArrayList<>();
        for (ShareContactsBean contactsBean : selectedContacts) {
            ShareInfoDeviceBean shareInfoDeviceBean = ShareInfoDeviceBean.buildLocalBean(deviceBean, contactsBean,
                    SharePeriodBean.getDefaultSharePeriodList(), ShareInfoDeviceBean.getDefaultWeekday(),
                    ShareInfoDeviceBean.getDefaultPermission());
            shareInfoDeviceBeans.add(shareInfoDeviceBean);
        }
        ShareSettingTimeChooseActivity.startWithShareInfoList(this, shareEntryType, shareInfoDeviceBeans);
        MethodTrace.exit(26922);
    }

    public final void openSelectDevice(boolean isSuperLinkageShare) {
        MethodTrace.enter(26932);
        // Smart-home sharing from the my-share entry selects target type 2. Every other entry type
        // uses 1.
        int targetDeviceType = shareEntryType == ShareEntryType.SHARE_MYSHARE_START_SHARING_SMART_HOME ? 2 : 1;
        // A multi-linkage share passes the current device bean and waits for a result. The plain
        // path passes only the contacts.
        if (isSuperLinkageShare) {
            BaseShareSelectDeviceActivity.startSelectActivityForResult(this, shareEntryType, true, getSelectedContacts(), false,
                    targetDeviceType, deviceBean, true, true);
        } else {
            BaseShareSelectDeviceActivity.startSelectActivity(
                    this, shareEntryType, true, getSelectedContacts(), false, targetDeviceType);
        }
        MethodTrace.exit(26932);
    }

    /**
     * Must run before initViews, which reads deviceBean and isMultiLinkageShare. A missing entry
     * type leaves shareEntryType null, and a missing bean leaves deviceBean null.
     */
    public final void initIntentData() {
        MethodTrace.enter(26840);
        shareEntryType = (ShareEntryType) getIntent().getSerializableExtra("share_entry_type");
        deviceBean = getIntent().getParcelableExtra("share_common_device_bean");
        deviceId = getIntent().getLongExtra("share_device_id", -1);
        isMultiLinkageShare = getIntent().getBooleanExtra("is_multi_linkage_share", false);
        MethodTrace.exit(26840);
    }

    public ImageTitleBinding inflateBinding() {
        MethodTrace.enter(26785);
        ImageTitleBinding imageTitleBinding = ImageTitleBinding.inflate(getLayoutInflater());
        MethodTrace.exit(26785);
        return imageTitleBinding;
    }

    public final void initViews() {
        MethodTrace.enter(26873);
        titleBar = findViewById(TextResIds.shareToFriendsTitleBar);
        // The right text starts in the default color with no click listener. onContactChecked
        // switches it to the highlight color with this activity as listener once a contact is
        // picked. Its label reads share when the device supports direct sharing and next
        // otherwise, matching the branch onClick takes.
        titleBar.updateCenterText(getString(ImageResIds.shareToFriendsTitle), true, 0, null)
                .updateLeftImage(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MethodTrace.enter(26751);
                        TrackProxy.instance.onViewClicked(view);
                        finish();
                        MethodTrace.exit(26751);
                    }
                })
                .updateRightText(getString(DiscoverRes.isShareSupported(deviceBean) ? ImageResIds.titleRightShare : ImageResIds.titleRightNext), ContextCompat.getColor(this, ColorResIds.colorDefault))
                .updateDividerVisibility(View.INVISIBLE);

        importTextView = findViewById(TextResIds.importTplinkIdText);
        ViewDimensionUtils.applyDimension(importTextView,
                getResources().getDimensionPixelSize(DimensionResIds.textPadding));
        // Both clickable views route to this activity's onClick, which tells them apart by view
        // id.
        importTextView.setOnClickListener(this);
        TPViewUtils.setOnClickListenerTo(this, findViewById(TextResIds.sharerLimitTipClose));
        // Runs before the fragment exists, so this first call always hides the tip.
        updateSelectAllVisibility();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        selectFriendFragment = new ShareSelectFriendFragment();
        Bundle friendFragmentBundle = new Bundle();
        friendFragmentBundle.putBoolean("checkable", true);
        friendFragmentBundle.putBoolean("pull refresh enable", false);
        friendFragmentBundle.putBoolean("is_multi_linkage_share", isMultiLinkageShare);
        // Called after the fragment is created, so a changed sharer count reaches it through
        // setMaxSelectCount before the commit.
        refreshMaxSharerCount(resolveServiceType());
        if (deviceBean != null) {
            friendFragmentBundle.putParcelable("selected_device", deviceBean);
        }
        selectFriendFragment.setArguments(friendFragmentBundle);
        // Replaces any fragment already in the container, tagged SELECT_FRIEND_TAG.
        fragmentTransaction.replace(TextResIds.selectFriendContainer, selectFriendFragment, "SELECT_FRIEND_TAG");
        fragmentTransaction.commit();
        MethodTrace.exit(26873);
    }

    /**
     * True only when a device bean was passed and this is not a multi-linkage share. The
     * sharer-limit tip can show only in this mode.
     */
    public final boolean isDeviceShareMode() {
        return deviceBean != null && !isMultiLinkageShare;
    }

    /**
     * Callback for the deposit-account warning dialog. Button 2 (continue) opens the time-setting
     * screen with the picked contacts, and button 1 (cancel) only dismisses.
     */
    private void onShareConfirmClick(final ArrayList<ShareContactsBean> shareTargets, int id, TipsDialog tipsDialog) {
        MethodTrace.enter(27121);
        tipsDialog.dismiss();
        if (id == 2) {
            openShareTimeSettings(shareTargets);
        }
        MethodTrace.exit(27121);
    }

    /**
     * Completion callback for shareReqAddDeviceShare; it returns Unit to fit the Kotlin callback
     * type. A negative result is an error code that TPNetworkContext turns into a message. Zero or
     * above counts as success: it posts PageIndex(0) on the bus, sets result 1 for the caller and
     * closes the screen.
     */
    private Unit handleShareResult(Integer result) {
        MethodTrace.enter(27116);
        dismissLoading();
        if (result < 0) {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(result));
        } else {
            showToast(getString(ImageResIds.shareSuccess));
            BaseApplication.instance.getBusManager().postEvent(new PageIndex(0));
            setResult(1);
            finish();
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(27116);
        return unit;
    }

    /**
     * Shares at once, with no time-setting screen. Each contact gets a record with the default
     * period and weekday, but with the device bean's own permissions rather than the default
     * permission. The loading indicator stays up until handleShareResult dismisses it.
     */
    public final void shareToSelectedContacts(ArrayList<ShareContactsBean> selectedContacts) {
        MethodTrace.enter(27030);
        ShareInfoDeviceBean[] shareInfoDeviceBeans = new ShareInfoDeviceBean[selectedContacts.size()];
        for (int i = 0; i < selectedContacts.size(); i++) {
            shareInfoDeviceBeans[i] = ShareInfoDeviceBean.buildLocalBean(deviceBean, selectedContacts.get(i),
                    SharePeriodBean.getDefaultSharePeriodList(),
                    ShareInfoDeviceBean.getDefaultWeekday(), deviceBean.getPermissions());
        }
        showLoading("");
        ShareManagerImpl.Companion.getInstance().shareReqAddDeviceShare(shareInfoDeviceBeans,
                result -> handleShareResult(result));
        MethodTrace.exit(27030);
    }

    public final void updateSelectAllVisibility() {
        MethodTrace.enter(27053);
        LinearLayout tipLayout = findViewById(TextResIds.sharerLimitTipLayout);
        // Hides the tip outside device share mode, after the user has closed it, or while the
        // fragment is not yet created.
        if (!isDeviceShareMode() || isBulkSelected || selectFriendFragment == null) {
            TPViewUtils.setVisibility(View.GONE, tipLayout);
            MethodTrace.exit(27053);
            return;
        }

        // Selected contacts who do not share the device yet each use up one remaining slot
        int currentLimit = selectFriendFragment.getShareLimit();
        List<String> existingUsers = selectFriendFragment.getSharedUserNames();
        for (ShareContactsBean contact : getSelectedContacts()) {
            if (!existingUsers.contains(contact.getTPLinkID())) {
                currentLimit -= 1;
            }
        }
        // Example: a limit of 3 with four selected contacts, one of whom already shares the
        // device, leaves 3 - 3 = 0, so the tip shows. With only two new contacts, 1 slot remains
        // and the tip stays hidden.
        TPViewUtils.setVisibility(currentLimit > 0 ? View.GONE : View.VISIBLE, tipLayout);
        MethodTrace.exit(27053);
    }

    /**
     * Looks up cloud storage info for the device, or the current account's info when serviceType
     * is 3. It copies the share-user count from that info into the bean and into the fragment's
     * selection cap. Without a bean, or when the lookup returns null or the count already matches,
     * nothing changes.
     */
    public final void refreshMaxSharerCount(int serviceType) {
        MethodTrace.enter(27014);
        if (deviceBean == null) {
            MethodTrace.exit(27014);
            return;
        }
        CloudStorageServiceInfo cloudStorageServiceInfo = null;
        if (serviceType == 3) {
            cloudStorageServiceInfo = ServiceLocator.INSTANCE.getServiceService().getCurrentCloudStorageInfo();
        } else {
            cloudStorageServiceInfo = ServiceLocator.INSTANCE.getServiceService().getCloudStorageInfoByDevice(deviceBean.getCloudDeviceID(), deviceBean.getChannelID());
        }
        if (cloudStorageServiceInfo != null && cloudStorageServiceInfo.getShareUserNum() != deviceBean.getMaxSharerCount()) {
            deviceBean.setMaxSharerCount(cloudStorageServiceInfo.getShareUserNum());
            if (selectFriendFragment != null) {
                selectFriendFragment.setMaxSelectCount(cloudStorageServiceInfo.getShareUserNum());
            }
        }
        MethodTrace.exit(27014);
    }

    /**
     * Returns 3 when the device uses a shared cloud service and 1 otherwise. It also stores the
     * value on the bean so onRestart can reuse it without a new lookup. Without a bean it returns
     * 1 and stores nothing.
     */
    public final int resolveServiceType() {
        MethodTrace.enter(26998);
        if (deviceBean == null) {
            MethodTrace.exit(26998);
            return 1;
        }
        int serviceType = ServiceLocator.INSTANCE.getServiceService().isUsingSharedCloudService(
                deviceBean.getCloudDeviceID(), deviceBean.getChannelID()) ? 3 : 1;
        deviceBean.setServiceType(serviceType);
        MethodTrace.exit(26998);
        return serviceType;
    }

    /**
     * Called when the selection cap is hit; it only recomputes the tip.
     */
    @Override
    public void onSelectionLimitReached() {
        MethodTrace.enter(26974);
        updateSelectAllVisibility();
        MethodTrace.exit(26974);
    }

    @Override
    public void onContactChecked(int count, boolean checked) {
        MethodTrace.enter(26959);
        // With at least one contact picked, the right text is highlighted and gets this activity
        // as listener, and the title shows the count. With none, it goes back to the default color
        // with no listener, and the plain title returns.
        if (getSelectedContacts() != null && !getSelectedContacts().isEmpty()) {
            titleBar.updateRightText(getString(DiscoverRes.isShareSupported(deviceBean) ? ImageResIds.titleRightShare : ImageResIds.titleRightNext), ContextCompat.getColor(this, ColorResIds.colorHighlight), this);
            titleBar.updateCenterText(getString(ImageResIds.shareToFriendsTitleWithCount, getSelectedContacts().size()));
        } else {
            titleBar.updateRightText(getString(DiscoverRes.isShareSupported(deviceBean) ? ImageResIds.titleRightShare : ImageResIds.titleRightNext), ContextCompat.getColor(this, ColorResIds.colorDefault), null);
            titleBar.updateCenterText(getString(ImageResIds.shareToFriendsTitle));
        }
        updateSelectAllVisibility();
        MethodTrace.exit(26959);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(26826);
        super.onActivityResult(requestCode, resultCode, data);
        // Code 823 refreshes the limit here. The result arrives after onRestart has run.
        if (requestCode == 823) {
            refreshMaxSharerCount(resolveServiceType());
        }
        // Only result code 1 from a child screen reaches the branches below. 812 reloads the share
        // info, 825 removes the returned contact from the list, and 418 passes its two flags up to
        // this screen's caller with result 1 and then closes.
        if (resultCode == 1) {
            if (requestCode == 812) {
                selectFriendFragment.loadShareInfo(true);
            } else if (requestCode == 825) {
                ShareContactsBean checkedContactBean = data.getParcelableExtra("checked_contact_bean_index");
                selectFriendFragment.removeContact(checkedContactBean);
            } else if (requestCode == 418 && data != null) {
                Intent intent = new Intent();
                boolean isShowAppMarketDialog = data.getBooleanExtra("is_show_app_market_socre_dialog", false);
                boolean isMultiLinkageShare = data.getBooleanExtra("is_multi_linkage_share", false);
                intent.putExtra("is_show_app_market_socre_dialog", isShowAppMarketDialog);
                intent.putExtra("is_multi_linkage_share", isMultiLinkageShare);
                setResult(1, intent);
                finish();
            }
        }
        MethodTrace.exit(26826);
    }

    @Override
    public void onRestart() {
        MethodTrace.enter(26833);
        // Uses the service type that resolveServiceType stored on the bean, so this refresh makes
        // no shared-service lookup.
        super.onRestart();
        if (deviceBean != null) {
            refreshMaxSharerCount(deviceBean.getServiceType());
        }
        MethodTrace.exit(26833);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(26916);
        TrackProxy.instance.onViewClicked(view);
        super.onClick(view);
        int id = view.getId();
        // With a device bean, the picked contacts are first checked against the device's deposit
        // account. Without one, they go to device selection, or to the NVR share selector with
        // deviceId for the NVR-setting entry.
        if (id == TextResIds.titleBarRightText) {
            if (deviceBean != null) {
                ArrayList<ShareContactsBean> selectedContacts = getSelectedContacts();
                ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
                DeviceForCover deviceForCover = serviceLocator.getDevInfoShareService().getShareDevice(deviceBean.getCloudDeviceID(), 0);
                DepositDeviceBean depositDeviceBean = serviceLocator.getDepositService().getDepositDevice(deviceBean.getCloudDeviceID());
                if (selectedContacts != null) {
                    boolean showTips = false;
                    String tipInfo = "";
                    // Stops at the first contact whose account equals the deposit account and
                    // keeps that account for the warning text. The device must also be a deposit
                    // device.
                    for (ShareContactsBean shareContactsBean : selectedContacts) {
                        if (ServiceLocator.INSTANCE.getDepositService().isDepositDevice(deviceForCover.getCloudDeviceID())
                                && depositDeviceBean != null
                                && TextUtils.equals(shareContactsBean.getTPLinkID(), depositDeviceBean.getDepositAccount())) {
                            showTips = true;
                            tipInfo = depositDeviceBean.getDepositAccount();
                            break;
                        }
                    }
                    if (showTips) {
                        // The warning dialog's continue button leads to the time-setting screen
                        // through onShareConfirmClick.
                        TipsDialog.newInstance(getString(ImageResIds.depositAccountShareTip, tipInfo), "", false, false)
                                .addButton(1, getString(ImageResIds.depositTipCancel))
                                .addButton(2, getString(ImageResIds.depositTipContinue))
                                .setOnClickListener((id1, dialog) -> onShareConfirmClick(selectedContacts, id1, dialog))
                                .show(getSupportFragmentManager(), TAG);
                    } else {
                        // With no warning needed, a device that supports sharing is shared at
                        // once. Otherwise a multi-linkage share goes on to pick linked devices,
                        // and a plain one goes to the share-time settings.
                        if (DiscoverRes.isShareSupported(deviceBean)) {
                            shareToSelectedContacts(selectedContacts);
                        } else {
                            if (isMultiLinkageShare) {
                                openSelectDevice(true);
                            } else {
                                openShareTimeSettings(selectedContacts);
                            }
                        }
                    }
                }
            } else {
                if (shareEntryType == ShareEntryType.SHARE_NVR_SETTING) {
                    ShareLauncher.startShareSelect(this, ShareEntryType.SHARE_NVR_SETTING,
                            getSelectedContacts(), true, false, deviceId);
                } else {
                    openSelectDevice(false);
                }
            }
        } else if (id == TextResIds.importTplinkIdText) {
            ShareImportTPLinkIDActivity.launchWithSelected(this, null);
        } else if (id == TextResIds.sharerLimitTipClose) {
            // Closing the tip lasts for the rest of this screen because updateSelectAllVisibility
            // checks this flag first.
            isBulkSelected = true;
            updateSelectAllVisibility();
        }
        MethodTrace.exit(26916);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(26792);
        // When recoverAndFinish returns true, the method returns before any intent or view setup.
        isSecurityBlocked = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (isSecurityBlocked) {
            MethodTrace.exit(26792);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(((ImageTitleBinding) getBinding()).getRoot());
        // Intent data comes first because initViews reads deviceBean and isMultiLinkageShare.
        initIntentData();
        initViews();
        MethodTrace.exit(26792);
    }

    @Override
    public void onSelectAllChanged(boolean checked) {
        MethodTrace.enter(26973);
        // A full selection, a share-supported device or a doorbell dual device gets a toast instead
        // of the cloud-service dialog. deviceBean may be null, as the launchers put it in the
        // intent only when given.
        if (checked || DiscoverRes.isShareSupported(deviceBean) || (deviceBean != null && deviceBean.isDoorbellDualDevice())) {
            showToast(getString(ImageResIds.sharerLimitToast));
        } else if (deviceBean != null) {
            String cloudDetailInfo = getResources().getString(ImageResIds.sharerLimitTip);
            // Both buttons dismiss the dialog, and only button 2 opens the cloud notification page
            // for this device's id and channel. The listener reaches the bean through
            // getDeviceBean; the bean is non-null here because this branch requires it.
            TipsDialog.newInstance(cloudDetailInfo, "", true, true)
                    .addButton(1, getString(ImageResIds.sharerLimitTipCancel))
                    .addButton(2, getString(ImageResIds.sharerLimitTipOpenService))
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                            MethodTrace.enter(26766);
                            if (id == 2) {
                                ServiceLocator.INSTANCE.getServiceService().openCloudNotificationPage(
                                        ShareToFriendsActivity.this, getDeviceBean(ShareToFriendsActivity.this).getCloudDeviceID(),
                                        getDeviceBean(ShareToFriendsActivity.this).getChannelID(), -1, false);
                            }
                            tipsDialog.dismiss();
                            MethodTrace.exit(26766);
                        }
                    })
                    .show(getSupportFragmentManager(), TAG);
        }
        MethodTrace.exit(26973);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(27130);
        // Receives the flag stored by onCreate. When restoreActivity returns true, the base
        // onDestroy call is skipped.
        boolean isFastClick = AppRecoveryUtils.INSTANCE.restoreActivity(this, isSecurityBlocked);
        if (isFastClick) {
            MethodTrace.exit(27130);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(27130);
    }
}
