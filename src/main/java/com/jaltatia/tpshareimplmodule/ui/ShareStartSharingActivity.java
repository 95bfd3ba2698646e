/*
 * Lets the user choose between sharing a device with friends or through the LTE option, then runs
 * checks before opening the next share screen. onCreate inflates the binding and reads the entry
 * type, device, id and multi-linkage flag from the intent. bindViews then sets up the title bar
 * and two mutually exclusive check boxes. The title bar's right text may first query flow-card
 * info, then goes through confirmSharing and ensureLoggedIn to startSharing. startSharing and
 * openShareSetting pick the destination from the device bean, the checked box, the entry type and
 * the flag.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.tpaccountexportmodule.bean.SecurityVeriStatusResponseBean;
import com.jaltatia.tpaccountexportmodule.core.AccountService;
import com.jaltatia.tplibcomm.bean.DeviceForCover;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean;
import com.jaltatia.tpserviceexportmodule.service.ServiceService;
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare;
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.List;

import shareentry.ShareEntryType;

import app.velnodor.VelnoDorUtilsKt;

import sharemodule.R;
import app.res.ids3.ServiceLocator;

import app.binding3.SettingCheckBoxListBinding;

import share.ShareLauncher;

import app.devicehelper.AppRecoveryUtils;

import app.track2.TrackProxy;

import tracelog.MethodTrace;

public class ShareStartSharingActivity extends CommonBaseActivity {
    public static final String TAG;

    /**
     * Read from the intent in readIntentExtras and passed on to each screen launched from here; it
     * is null if the extra is absent.
     */
    public ShareEntryType shareEntryType;
    /**
     * Null when the intent carries no device bean; bindViews, onClick, startSharing and
     * openShareSetting all branch on that.
     */
    public ShareDeviceBean shareDevice;
    /**
     * Defaults to -1 when the extra is absent.
     */
    public long shareDeviceId;
    /**
     * Defaults to false and is consulted only in openShareSetting.
     */
    public boolean isMultiLinkageShare;

    public ConstraintLayout friendsLayout;
    public ConstraintLayout lteLayout;

    /**
     * bindViews starts with friends checked, and every selection in onClick checks one box and
     * clears the other.
     */
    public TPSettingCheckBox friendsCheckBox;
    public TPSettingCheckBox lteCheckBox;
    /**
     * Set from recoverAndFinish in onCreate and handed back to restoreActivity in onDestroy.
     */
    public boolean intercepted;

    static {
        MethodTrace.begin(26413);
        TAG = ShareStartSharingActivity.class.getSimpleName();
        MethodTrace.end(26413);
    }

    @Override
    public androidx.viewbinding.ViewBinding createBinding() {
        MethodTrace.begin(26382);

        SettingCheckBoxListBinding binding = (SettingCheckBoxListBinding) inflateBinding();

        MethodTrace.end(26382);
        return binding;
    }

    public SettingCheckBoxListBinding inflateBinding() {
        MethodTrace.begin(26138);

        SettingCheckBoxListBinding binding = SettingCheckBoxListBinding.inflate(getLayoutInflater());

        MethodTrace.end(26138);
        return binding;
    }

    @Override
    public void initView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(26146);
        intercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        // When intercepted, this returns before super.onCreate, so the content view, extras and
        // views are never set up.
        if (intercepted) {
            MethodTrace.end(26146);
            return;
        }

        super.onCreate(savedInstanceState);

        setContentView(((SettingCheckBoxListBinding) getBinding()).getRootLayout());

        // Extras must be read before bindViews, because bindViews checks shareDevice to decide
        // whether to hide the LTE row.
        readIntentExtras();
        bindViews();
        MethodTrace.end(26146);
    }

    @Override
    public void onNewIntent(Intent intent) {
        MethodTrace.begin(26153);

        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls see it. The extras are not re-read
        // here, so the fields keep their earlier values.
        setIntent(intent);

        MethodTrace.end(26153);
    }

    @Override
    public void onResume() {
        MethodTrace.begin(26156);

        super.onResume();

        MethodTrace.end(26156);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.begin(26172);

        super.onActivityResult(requestCode, resultCode, data);

        // Only result 1 for request 205 reruns startSharing, and only when the data carries
        // bind-verify type 3 and a security-verify type equal to SHARE's ordinal. Missing extras
        // default to -1 and NONE's ordinal, which fail the check.
        if (resultCode == 1 && requestCode == 205 && data != null
                && data.getIntExtra("extra_terminal_bind_verify_type", -1) == 3
                && data.getIntExtra("extra_terminal_security_verify_type",
                IPCAppBaseConstants.SecurityVerifyType.NONE.ordinal())
                == IPCAppBaseConstants.SecurityVerifyType.SHARE.ordinal()) {
            startSharing();
        }
        MethodTrace.end(26172);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.begin(26174);

        // Result code 80001 is set before super.onBackPressed finishes the activity.
        setResult(80001);
        super.onBackPressed();

        MethodTrace.end(26174);
    }

    @Override
    public void onClick(View v) {
         MethodTrace.begin(26253);

         TrackProxy.INSTANCE.onViewClicked(v);
         int id = v.getId();
         // Tapping either the row or its check box selects that option and clears the other.
         if (id == R.id.rl_friends) {
             friendsCheckBox.setChecked(true);
             lteCheckBox.setChecked(false);
         } else if (id == R.id.rl_lte) {
             lteCheckBox.setChecked(true);
             friendsCheckBox.setChecked(false);
         } else if (id == R.id.friends_check_box) {
             friendsCheckBox.setChecked(true);
             lteCheckBox.setChecked(false);
         } else if (id == R.id.lte_check_box) {
             lteCheckBox.setChecked(true);
             friendsCheckBox.setChecked(false);
         } else if (id == R.id.common_titlebar_left_iv) {
             onBackPressed();
         } else if (id == R.id.common_titlebar_right_tv) {
             // With a device bean, checkLteFlowCard runs only when the device supports LTE and the
             // LTE box is checked. Every other case, including no bean, goes straight to
             // confirmSharing.
             if (shareDevice != null) {
                 DeviceForShare device =
                         ServiceLocator.INSTANCE.getDevInfoShareService().getShareDevice(shareDevice.getCloudDeviceID(), 0);
                 if (device.isSupportLTE() && lteCheckBox.isChecked()) {
                     checkLteFlowCard(device);
                 } else {
                     confirmSharing();
                 }
             } else {
                 confirmSharing();
             }
         }

         MethodTrace.end(26253);
    }

    public final void bindViews() {
        MethodTrace.begin(26226);

        ((TitleBar) findViewById(R.id.feedback_titlebar)).updateLeftImage(this)
                .updateCenterText(getString(R.string.share_start_sharing), true, 0, null)
                .updateRightText(getString(R.string.common_next), androidx.core.content.ContextCompat.getColor(this, R.color.green_text_color), this);

        friendsLayout = findViewById(R.id.rl_friends);
        lteLayout = findViewById(R.id.rl_lte);
        friendsCheckBox = findViewById(R.id.friends_check_box);
        lteCheckBox = findViewById(R.id.lte_check_box);

        // The LTE row is hidden for a battery doorbell or when isFlowCardDisabled reports true for
        // the cached flow-card info. Nothing in this class shows it again.
        if (shareDevice != null) {
            DeviceForCover deviceBean = ServiceLocator.INSTANCE.getDevInfoShareService().getDeviceForCover(
                    shareDevice.getCloudDeviceID(),0, shareDevice.getChannelID());
            FlowCardInfoBean flowCardInfoBean = ServiceLocator.INSTANCE.getServiceService().getFlowCardInfo(shareDevice.getCloudDeviceID());
            if (deviceBean.isBatteryDoorbell() || VelnoDorUtilsKt.isFlowCardDisabled(flowCardInfoBean, true)) {
                TPViewUtils.setVisibility(View.GONE, lteLayout);
            }
        }

        friendsCheckBox.setSrc(R.drawable.common_checkbox_white_bg, R.drawable.common_checkbox_white_bg_hover, R.drawable.common_checkbox_bg);
        lteCheckBox.setSrc(R.drawable.common_checkbox_white_bg, R.drawable.common_checkbox_white_bg_hover, R.drawable.common_checkbox_bg);

        // Rows and boxes share this activity as their click listener, so onClick handles both.
        TPViewUtils.setOnClickListenerTo(this, friendsCheckBox, friendsLayout, lteCheckBox, lteLayout);

        friendsCheckBox.setChecked(true);
        lteCheckBox.setChecked(false);

        MethodTrace.end(26226);
    }

    public final void startSharing() {
        MethodTrace.begin(26306);

        // With a device bean, LTE-capable devices get the reminder dialog first and the others go
        // straight to openShareSetting.
        if (shareDevice != null) {
            if (shareDevice.isSupportLTE()) {
                showLteDialog();
            } else {
                openShareSetting();
            }
        } else {
            // Without a device bean, the friends choice opens ShareToFriendsActivity with the
            // stored id. The other choice opens device selection, or only shows a toast when
            // hasNoOnlineDevices is true. The NVR setting entry uses ShareLauncher with the id;
            // other entries use the generic selector.
            if (friendsCheckBox.isChecked()) {
                ShareToFriendsActivity.launchWithDeviceId(this, shareEntryType, shareDevice, shareDeviceId);
            } else {
                if (hasNoOnlineDevices()) {
                    showToast(getString(R.string.select_default_tips2));
                } else {
                    if (shareEntryType == ShareEntryType.SHARE_NVR_SETTING) {
                        ShareLauncher.startShareSelect(this, ShareEntryType.SHARE_NVR_SETTING, null, false, false, shareDeviceId);
                    } else {
                        BaseShareSelectDeviceActivity.startSelectActivity(this, shareEntryType, false, null, false, 1);
                    }
                }
            }
        }

        MethodTrace.end(26306);
    }

    /**
     * Returns false as soon as one online device that is not a doorbell is found. An empty list,
     * or one holding only doorbells or offline devices, gives true.
     */
    public final boolean hasNoOnlineDevices() {
        MethodTrace.begin(26343);

        List<DeviceForList> deviceList = ServiceLocator.INSTANCE.getDeviceListService().getDeviceList(0);
        for (DeviceForList device : deviceList) {
            if (!device.isDoorbellDevice() && device.isOnline()) {
                MethodTrace.end(26343);
                return false;
            }
        }

        MethodTrace.end(26343);
        return true;
    }

    public final void showLteDialog() {
        MethodTrace.begin(26314);

        // Button 2 continues and button 1 cancels; both go through onLteDialogClick, which
        // dismisses the dialog first.
        TipsDialog.newInstance(getString(R.string.share_lte_remind_title),
                        getString(R.string.share_lte_remind_message),
                        false,false)
                .addButton(2, getString(R.string.common_continue))
                .addButton(1, getString(R.string.common_cancel))
                .setOnClickListener((which, dialog) ->
                    onLteDialogClick(which, dialog)).
                show(getSupportFragmentManager(), TAG);

        MethodTrace.end(26314);
    }

    private void onLteDialogClick(int which, TipsDialog dialog) {
        MethodTrace.begin(26385);

        dialog.dismiss();
        // Only button 2 goes on to openShareSetting.
        if (which == 2) {
            openShareSetting();
        }

        MethodTrace.end(26385);
    }

    public final void openShareSetting() {
        MethodTrace.begin(26333);

        // A null device ends here without opening any screen.
        if (shareDevice == null) {
            MethodTrace.end(26333);
            return;
        }

        if (friendsCheckBox.isChecked()) {
            ShareToFriendsActivity.launchForResultMultiLinkage(
                    this,
                    shareEntryType,
                    shareDevice,
                    isMultiLinkageShare);
        } else {
            if (isMultiLinkageShare) {
                // A channel id of -1 is changed to 0 on the bean itself before the bean is passed
                // to the selector.
                if (shareDevice.getChannelID() == -1) {
                    shareDevice.setChannelID(0);
                }

                BaseShareSelectDeviceActivity.startSelectActivityForResult(
                        this,
                        shareEntryType,
                        false,
                        null,
                        true,
                        1,
                        shareDevice,
                        true,
                        true);
            } else {
                // Devices reported as IPC without channel are passed channel -1; others keep their
                // own channel id.
                ShareSettingSocialShareActivity.startModify(this,
                        shareDevice.getCloudDeviceID(),
                        shareDevice.isIPCWithoutChannel() ? -1 : shareDevice.getChannelID(),
                        shareDevice.getName(),
                        shareEntryType);
            }
        }

        MethodTrace.end(26333);
    }

    public final void checkLteFlowCard(DeviceForShare device) {
        MethodTrace.begin(26259);
        // The loading view stays up until onFlowCardResult dismisses it.
        showLoading("");

        ServiceService serviceService = ServiceLocator.INSTANCE.getServiceService();
        serviceService.requestFlowCardInfo(getCoroutineScope(),
                device.getCloudDeviceID(),
                (code, flowInfoList) -> onFlowCardResult(serviceService, device, code, flowInfoList));

        MethodTrace.end(26259);
    }

    private kotlin.Unit onFlowCardResult(ServiceService service, DeviceForShare device, Integer code, ArrayList flowInfoList) {
        MethodTrace.begin(26409);
        dismissLoading();
        // On success, the flow-card info is read again from the service. If the device has a card
        // and isVelnoDorUsedUp reports true, a one-button dialog is shown and the flow stops
        // there. Any other success, or any failure code, continues to confirmSharing.
        if (code == 0) {
            FlowCardInfoBean tpShareItem = service.getFlowCardInfo(device.getCloudDeviceID());
            if (VelnoDorUtilsKt.hasFlowCard(tpShareItem) && VelnoDorUtilsKt.isVelnoDorUsedUp(tpShareItem, true)) {
                TipsDialog.newInstance(getString(R.string.share_lte_no_flow_card_dialog_title),
                                "",
                                false,
                                false)
                        .addButton(2, getString(R.string.share_lte_apply_for_flow_package))
                        .setOnClickListener((which, dialog) ->
                                dismissDialog(which, dialog))
                        .show(getSupportFragmentManager());
            } else {
                confirmSharing();
            }
        } else {
            confirmSharing();
        }

        // Returns Unit because the callback is a Kotlin function type.
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MethodTrace.end(26409);
        return unit;
    }

    /**
     * Only dismisses the dialog; the button value is not checked.
     */
    public static void dismissDialog(int which, TipsDialog dialog) {
        MethodTrace.begin(26411);
        dialog.dismiss();
        MethodTrace.end(26411);
    }

    public final void confirmSharing() {
        MethodTrace.begin(26276);

        // Sharing with friends skips the security dialog. The other choice must confirm with
        // button 2 before ensureLoggedIn runs.
        if (friendsCheckBox.isChecked()) {
            ensureLoggedIn();
        } else {
            TipsDialog.newInstance(getString(R.string.share_confirm_security_dialog_title),
                    getString(R.string.share_confirm_security_dialog_content),
                    "",
                    true,
                    false)
                    .addButton(2, getString(R.string.share_confirm_security_dialog_confirm), R.color.green_text_color)
                    .addButton(1, getString(R.string.share_confirm_security_dialog_cancel), R.color.text_title_color)
                    .setOnClickListener((which, dialog) ->
                            onSecurityDialogClick(which, dialog))
                    .show(getSupportFragmentManager(), TAG);
        }

        MethodTrace.end(26276);
    }

    private void onSecurityDialogClick(int which, TipsDialog dialog) {
        MethodTrace.begin(26396);

        dialog.dismiss();
        if (which == 2) {
            ensureLoggedIn();
        }

        MethodTrace.end(26396);
    }

    public final void ensureLoggedIn() {
        MethodTrace.begin(26283);

        AccountService accountService = ServiceLocator.INSTANCE.getAccountService();
        // A bound terminal goes directly to startSharing. Otherwise the verification status is
        // requested with a loading view shown until onSecurityStatusResult.
        if (accountService.isTerminalBound()) {
            startSharing();
        } else {
            showLoading("");

            accountService.requestVerifyStatus(getCoroutineScope(),
                    this,
                    (code, data) -> onSecurityStatusResult(code, data));
        }

        MethodTrace.end(26283);
    }

    private kotlin.Unit onSecurityStatusResult(Integer code, SecurityVeriStatusResponseBean data) {
        MethodTrace.begin(26392);
        dismissLoading();
        // Code 0 with a verified account starts sharing, and an unverified account gets the bind
        // dialog for the SHARE type. Any other code shows the network error message.
        if (code == 0) {
            if (data.getHasVerified()) {
                startSharing();
            } else {
                ServiceLocator.INSTANCE.getAccountService().showBindDialog(
                        getCoroutineScope(),
                        this,
                        IPCAppBaseConstants.SecurityVerifyType.SHARE,
                        TAG);
            }
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(code));
        }

        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MethodTrace.end(26392);
        return unit;
    }

    public final void readIntentExtras() {
        MethodTrace.begin(26188);

        // Stays null if the intent has no entry type extra.
        shareEntryType = (ShareEntryType) getIntent().getSerializableExtra("share_entry_type");
        shareDevice = getIntent().getParcelableExtra("share_common_device_bean");
        shareDeviceId = getIntent().getLongExtra("share_device_id", -1L);
        isMultiLinkageShare = getIntent().getBooleanExtra("is_multi_linkage_share", false);

        MethodTrace.end(26188);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(26415);
        // A true result from restoreActivity skips super.onDestroy.
        boolean shouldFinish = AppRecoveryUtils.INSTANCE.restoreActivity(this, intercepted);
        if (shouldFinish) {
            MethodTrace.end(26415);
            return;
        }

        super.onDestroy();

        MethodTrace.end(26415);
    }
}
