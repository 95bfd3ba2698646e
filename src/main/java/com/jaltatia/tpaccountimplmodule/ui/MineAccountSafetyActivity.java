/*
 * Runs the account safety settings screen, which has a terminal bind switch, a terminal list
 * entry, a terminal ID checkout entry and a fingerprint login switch. onCreate creates the
 * fingerprint manager, wires the views in initViews and then asks the account service for the bind
 * feature status to set up the bind views. Turning the bind switch goes through a confirmation
 * dialog, then either a direct enable call or a verification code request that opens the terminal
 * bind screen, whose result returns through onActivityResult. The fingerprint switch goes through
 * dialogs and a sensor check that is cancelled through a shared CancellationSignal. Each account
 * request carries a key from the KEY_ constants so that onDestroy can cancel the ones still
 * pending.
 */
package com.jaltatia.tpaccountimplmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.os.CancellationSignal;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.fingerprint.TPFingerprintManager;
import com.jaltatia.tpaccountimplmodule.router.StartAccountActivityImpl;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.dialog.VerifyFingerprintDialog;
import com.jaltatia.uifoundation.view.AnimationSwitch;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import account2.AccountManager;
import account2.CloudAccountService;
import app.res.ColorRes;
import account2.ResourceIds;
import account2.ViewIds;

import app.async.ResponseCallback;
import app.binding6.SwitchSettingsBinding;
import app.devicehelper.AppRecoveryUtils;
import app.track2.TrackProxy;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path string
 * rather than by class.
 */
@Route(path = "/Account/MineAccountSafetyActivity")
public class MineAccountSafetyActivity extends CommonBaseActivity<SwitchSettingsBinding> implements VerifyFingerprintDialog.OnDismissListener, SettingItemView.OnItemViewClickListener {
    /**
     * Used as the log tag, as the prefix of every request key below, and as the fragment tag of
     * the terminal ID checkout dialog.
     */
    public static final String TAG = MineAccountSafetyActivity.class.getSimpleName();

    /**
     * Each key tags one kind of asynchronous account request; the same string is passed with the
     * request and added to the pending list in initView, which is what lets onDestroy cancel it.
     */
    public static final String KEY_DISABLE_MOBILE_VC = TAG + "_cloudReqGetMobileVC4TerminalBindDisable";
    public static final String KEY_ENABLE_MOBILE_VC = TAG + "_cloudReqGetMobileVC4TerminalBindEnable";
    public static final String KEY_ENABLE_TERMINAL_BIND = TAG + "_cloudReqEnableTerminalBind";
    public static final String KEY_GET_BIND_FEATURE = TAG + "_cloudReqGetTerminalBindFeatureEnable";
    public static final String KEY_GET_TERMINAL_INFO_LIST = TAG + "_cloudReqGetTerminalInfoList";

    public AccountManager mAccountService;
    /**
     * Mirrors the bind switch and decides which branch onItemSwitchClicked takes; it is rewritten
     * by the status load, the enable and verify callbacks and onActivityResult.
     */
    public boolean bindEnabled = false;
    /**
     * When true, turning binding on calls enableTerminalBind directly and skips the mobile
     * verification code; it is read from isAutoLogin after the status load and set to true after
     * every successful enable.
     */
    public boolean realNameVerified = false;

    public TextView hintText;

    public SettingItemView bindSwitchItem;

    public SettingItemView terminalListItem;

    public SettingItemView terminalIdCheckoutItem;

    public View terminalListDivider;

    /**
     * Picks between the disable confirmation and the enable paths in onFingerprintSwitchClicked;
     * kept in step with the stored value by setFingerprintEnabled and onResume.
     */
    public boolean fingerprintEnabled;

    public AnimationSwitch fingerprintSwitch;

    public TPFingerprintManager fingerprintManager;

    /**
     * Created anew for each verifyFingerprint call; onPause and onDismiss cancel it, and its
     * cancel listener closes the verify dialog.
     */
    public CancellationSignal cancellationSignal;

    /**
     * Holds what recoverAndFinish returned in onCreate, so onDestroy can hand the same answer to
     * restoreActivity.
     */
    public boolean screenBlocked;

    @Override
    public SwitchSettingsBinding createBinding() {
        return SwitchSettingsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // When this returns true, onCreate stops before super.onCreate, so mAccountService and
        // every view field stay null; onDestroy consults restoreActivity with this flag before it
        // touches mAccountService.
        screenBlocked = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (screenBlocked) return;

        super.onCreate(savedInstanceState);
        setContentView(getBinding().getRoot());
        // Order matters: initViews calls isHardwareSupport on fingerprintManager, and the status
        // callback writes to views that initViews looks up, so both must exist before
        // loadBindFeatureStatus runs.
        mAccountService = AccountManager.INSTANCE;
        fingerprintManager = TPFingerprintManager.newInstance(MineAccountSafetyActivity.this);
        initViews();
        loadBindFeatureStatus();
    }

    @Override
    public void onDestroy() {

        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, screenBlocked)) {
            return;
        }

        super.onDestroy();
        // Passes every key registered in initView, so requests still running for this screen are
        // cancelled by their keys.
        mAccountService.cancelRequests(getPendingPermissions());
    }

    /**
     * The callback ignores its string payload and reads both flags back from the account service
     * after a successful reply; the list item and divider show only when bound, and the hint only
     * when not. Any non-zero error code falls back to the unbound layout, leaving realNameVerified
     * unchanged.
     */
    public final void loadBindFeatureStatus() {

        mAccountService.getTerminalBindFeatureStatus(new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                showLoading("");
            }

            @Override
            public void callback(int errorCode, String nickname, String errorMsg) {
                dismissLoading();
                if (errorCode == 0) {
                    bindEnabled = mAccountService.isLoginInProgress();
                    realNameVerified = mAccountService.isAutoLogin();
                    bindSwitchItem.setTwoLineWithSwitchStyle(bindEnabled);
                    terminalListItem.setVisibility(bindEnabled ? View.VISIBLE : View.GONE);
                    terminalListDivider.setVisibility(bindEnabled ? View.VISIBLE : View.GONE);
                    TPViewUtils.setVisibility(!bindEnabled ? View.VISIBLE : View.GONE, hintText);
                } else {
                    bindEnabled = false;
                    bindSwitchItem.setTwoLineWithSwitchStyle(false);
                    terminalListItem.setVisibility(View.GONE);
                    terminalListDivider.setVisibility(View.GONE);
                    TPViewUtils.setVisibility(View.VISIBLE, hintText);
                }
            }
        }, KEY_GET_BIND_FEATURE);
    }

    /**
     * Fills the pending key list with all five request keys; onDestroy later hands this list to
     * cancelRequests.
     */
    @Override
    public void initView() {
        getPendingPermissions().add(KEY_DISABLE_MOBILE_VC);
        getPendingPermissions().add(KEY_ENABLE_MOBILE_VC);
        getPendingPermissions().add(KEY_ENABLE_TERMINAL_BIND);
        getPendingPermissions().add(KEY_GET_BIND_FEATURE);
        getPendingPermissions().add(KEY_GET_TERMINAL_INFO_LIST);
    }

    public final void initViews() {
        TitleBar titleBar = findViewById(ViewIds.account_safety_title_bar);
        titleBar.updateCenterText(getString(ResourceIds.account_safety_title));
        bindSwitchItem = findViewById(ViewIds.account_safety_terminal_bind_item);
        terminalListItem = findViewById(ViewIds.account_safety_terminal_list_item);
        terminalListDivider = findViewById(ViewIds.account_safety_terminal_list_divider);
        hintText = findViewById(ViewIds.account_safety_terminal_bind_hint_tv);

        // The list item starts with empty right-hand text and stays hidden, along with its
        // divider, until the bind status says the account is bound.
        terminalListItem.setSingleLineWithRightTextStyle("");
        terminalListItem.setVisibility(View.GONE);
        terminalListDivider.setVisibility(View.GONE);

        bindSwitchItem.setOnItemViewClickListener(this);
        terminalListItem.setOnItemViewClickListener(this);

        // The title bar back arrow is routed to onClick, which finishes the activity.
        TPViewUtils.setOnClickListenerTo(this, findViewById(ViewIds.title_bar_left_back_iv));

        // Without fingerprint hardware the switch is never looked up and fingerprintSwitch stays
        // null; setFingerprintEnabled uses it without a null check, while onResume checks it first.
        if (fingerprintManager.isHardwareSupport()) {
            findViewById(ViewIds.account_safety_fingerprint_layout).setVisibility(View.VISIBLE);
            fingerprintSwitch = findViewById(ViewIds.account_safety_fingerprint_switch);
            // The switch starts on only if a biometric flag is stored for the current cloud user
            // and the device still has enrolled fingerprints; for example, a stored true with no
            // enrolled prints starts it off, and onResume then also clears the stored flag.
            fingerprintEnabled = mAccountService.isBiometricLogin(mAccountService.getCloudUserId())
                    && fingerprintManager.hasEnrollFingerPrints();
            fingerprintSwitch.setOnClickListener(this);
            fingerprintSwitch.initAnimationSwitch(fingerprintEnabled);
        } else {
            findViewById(ViewIds.account_safety_fingerprint_layout).setVisibility(View.GONE);
        }

        terminalIdCheckoutItem = findViewById(ViewIds.account_safety_terminal_id_checkout_item);
        terminalIdCheckoutItem.setOnItemViewClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The click is reported to TrackProxy before it is dispatched, so both the back arrow and
        // the fingerprint switch are tracked.
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == ViewIds.title_bar_left_back_iv) {
            finish();
        } else if (id == ViewIds.account_safety_fingerprint_switch) {
            onFingerprintSwitchClicked();
        }
    }

    /**
     * Three cases: an enabled switch asks to confirm turning it off; a disabled switch with no
     * enrolled prints offers system settings; otherwise a sensor check runs, so enabling always
     * needs a successful fingerprint match.
     */
    public final void onFingerprintSwitchClicked() {
        if (fingerprintEnabled) {
            showDisableFingerprintTips();
        } else if (!fingerprintManager.hasEnrollFingerPrints()) {
            showEnrollFingerprintTips();
        } else {
            verifyFingerprint();
        }
    }

    /**
     * The dialog is shown under the tag VERIFY so dismissVerifyDialog can find it later; a fresh
     * CancellationSignal replaces any earlier one, and the anonymous callbacks capture
     * verifyDialog to report failed matches.
     */
    public final void verifyFingerprint() {
        VerifyFingerprintDialog verifyDialog = VerifyFingerprintDialog.newInstance();
        verifyDialog.show(getSupportFragmentManager(), "VERIFY");
        cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                TPLog.d(TAG, "mCancellationSignal#onCancel");
                dismissVerifyDialog();
            }
        });
        // A failed match only updates the open dialog and lets the user try again; success closes
        // it and turns the feature on; any error closes it and, except for the code handled below,
        // shows the error text.
        fingerprintManager.authenticate(new TPFingerprintManager.FingerprintAuthenticateCallback() {
            @Override
            public void onAuthenticateSuccess() {
                dismissVerifyDialog();
                setFingerprintEnabled(true);
            }

            @Override
            public void onAuthenticateFail() {
                verifyDialog.onFingerPrintFailed();
            }

            @Override
            public void onAuthenticateError(int errMsgId, String errString) {
                dismissVerifyDialog();
                // Error code 5: the authentication was canceled, no toast
                if (errMsgId == 5) {
                    return;
                }
                showToast(errString);
            }
        }, cancellationSignal);
    }

    /**
     * Looks the dialog up by tag instead of keeping a reference, and uses dismissAllowingStateLoss
     * so it can still close when reached from the cancel in onPause after state may be saved; the
     * cast expects the VERIFY fragment to be a CustomLayoutDialog.
     */
    public final void dismissVerifyDialog() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("VERIFY");
        if (fragment != null) {
            ((CustomLayoutDialog) fragment).dismissAllowingStateLoss();
        }
    }

    /**
     * Only button type 2 acts, opening the general system settings; both buttons close the dialog,
     * and onResume checks enrollment again on return.
     */
    public final void showEnrollFingerprintTips() {
        TipsDialog.newInstance(getString(ResourceIds.fingerprint_not_enrolled_title), getString(ResourceIds.fingerprint_not_enrolled_content),
                false, false)
                .addButton(2, getString(ResourceIds.common_go_to_settings))
                .addButton(1, getString(ResourceIds.common_cancel))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int btnType, TipsDialog tipsDialog) {
                        if (btnType == 2) {
                            Intent toScreenLockSettings = new Intent(android.provider.Settings.ACTION_SETTINGS);
                            MineAccountSafetyActivity.this.startActivity(toScreenLockSettings);
                        }
                        tipsDialog.dismiss();
                    }
                }).show(getSupportFragmentManager(), "ENROLL");
    }

    /**
     * Only button type 2 turns the feature off; cancel leaves the stored flag and switch as they
     * were.
     */
    public final void showDisableFingerprintTips() {
        TipsDialog.newInstance(getString(ResourceIds.fingerprint_disable_tips), null, false, false)
                .addButton(2, getString(ResourceIds.common_confirm))
                .addButton(1, getString(ResourceIds.common_cancel))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int btnType, TipsDialog tipsDialog) {
                        if (btnType == 2) {
                            setFingerprintEnabled(false);
                        }
                        tipsDialog.dismiss();
                    }
                }).show(getSupportFragmentManager(), "DISABLE");
    }

    /**
     * Stores the choice for the current cloud user through setAutoLogin, animates the switch and
     * shows a toast; it is reached only from flows that start with a click on fingerprintSwitch.
     */
    public final void setFingerprintEnabled(boolean enabled) {
        fingerprintEnabled = enabled;
        mAccountService.setAutoLogin(mAccountService.getCloudUserId(), fingerprintEnabled);
        fingerprintSwitch.startSwitchAnimation(fingerprintEnabled);
        showToast(getString(
                enabled ? ResourceIds.fingerprint_enabled : ResourceIds.fingerprint_disabled
        ));
    }

    /**
     * When bound, a confirmation leads to verifyMobileToDisableBind. When unbound,
     * realNameVerified enables at once; an empty mobile number leads to the account page;
     * otherwise a confirmation leads to verifyMobileToEnableBind. In every dialog only button type
     * 2 proceeds.
     */
    @Override
    public void onItemSwitchClicked(SettingItemView settingItemView) {
        if (settingItemView.getId() == ViewIds.account_safety_terminal_bind_item) {
            if (bindEnabled) {
                TipsDialog.newInstance(getString(ResourceIds.terminal_bind_disable_tips), "", true, false)
                        .addButton(1, getString(ResourceIds.common_cancel))
                        .addButton(2, getString(ResourceIds.common_turn_off))
                        .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                            @Override
                            public void onButtonClickListener(int btnType, TipsDialog tipsDialog) {
                                tipsDialog.dismiss();
                                if (btnType == 2) {
                                    verifyMobileToDisableBind();
                                }
                            }
                        }).show(getSupportFragmentManager(), "DISABLE_BIND");
            } else {
                if (realNameVerified) {
                    enableTerminalBind();
                } else {
                    // An empty mobile number means no verification code can be sent, so the user
                    // is offered the account page to add one.
                    if (mAccountService.getMobile().isEmpty()) {
                        TipsDialog.newInstance(getString(ResourceIds.terminal_bind_need_mobile_tips), "", true, false)
                                .addButton(1, getString(ResourceIds.common_cancel))
                                .addButton(2, getString(ResourceIds.bind_mobile_go))
                                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                                    @Override
                                    public void onButtonClickListener(int btnType, TipsDialog tipsDialog) {
                                        tipsDialog.dismiss();
                                        if (btnType == 2) {
                                            AccountMineActivity.launch(MineAccountSafetyActivity.this,
                                                    mAccountService.getCloudUserId(),
                                                    mAccountService.getCloudUserName(),
                                                    mAccountService.getMobile());
                                            // This screen is closed after the account page starts,
                                            // so the bind status is loaded again the next time it
                                            // is opened.
                                            finish();
                                        }
                                    }
                                }).show(getSupportFragmentManager(), "BIND_MOBILE");
                    } else {
                        TipsDialog.newInstance(getString(ResourceIds.terminal_bind_enable_tips), "", true, false)
                                .addButton(1, getString(ResourceIds.common_not_now))
                                .addButton(2, getString(ResourceIds.terminal_bind_enable_confirm))
                                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                                    @Override
                                    public void onButtonClickListener(int btnType, TipsDialog tipsDialog) {
                                        tipsDialog.dismiss();
                                        if (btnType == 2) {
                                            verifyMobileToEnableBind();
                                        }
                                    }
                                }).show(getSupportFragmentManager(), "ENABLE_BIND");
                    }
                }
            }
        }
    }

    /**
     * Requests a code with false as the second argument; on success the terminal bind screen opens
     * in mode 1 with the user's mobile. Error code -23022 applies the unbound state and toast
     * right here without opening that screen; any other error shows the server message.
     */
    public final void verifyMobileToDisableBind() {
        mAccountService.getMobileVerifyCodeForTerminalBind(mAccountService.getCloudUserId(), false, new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                showLoading(getString(ResourceIds.sending_verify_code));
            }

            @Override
            public void callback(int errorCode, String nickname, String errorMsg) {
                dismissLoading();
                if (errorCode == 0) {
                    StartAccountActivityImpl.Companion.getInstance().startTerminalBindActivity(
                            MineAccountSafetyActivity.this,
                            1,
                            IPCAppBaseConstants.SecurityVerifyType.NONE,
                            mAccountService.getCloudUserId(),
                            "",
                            mAccountService.getMobile(),
                            ""
                    );
                } else if (errorCode == -23022) {
                    bindEnabled = false;
                    bindSwitchItem.updateSwitchStatus(false);
                    terminalListItem.setVisibility(View.GONE);
                    terminalListDivider.setVisibility(View.GONE);
                    TPViewUtils.setVisibility(View.VISIBLE, hintText);
                    showToast(getString(ResourceIds.terminal_bind_disabled));
                } else {
                    showToast(errorMsg);
                }
            }
        }, KEY_DISABLE_MOBILE_VC);
    }

    public final void verifyMobileToEnableBind() {
        // Mirrors the disable flow with true and mode 0; error code -23021 applies the bound state
        // here, including realNameVerified, instead of opening the bind screen.
        mAccountService.getMobileVerifyCodeForTerminalBind(mAccountService.getCloudUserId(), true, new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                showLoading(getString(ResourceIds.sending_verify_code));
            }

            @Override
            public void callback(int errorCode, String nickname, String errorMsg) {
                dismissLoading();
                if (errorCode == 0) {
                    StartAccountActivityImpl.Companion.getInstance().startTerminalBindActivity(
                            MineAccountSafetyActivity.this,
                            0,
                            IPCAppBaseConstants.SecurityVerifyType.NONE,
                            mAccountService.getCloudUserId(),
                            "",
                            mAccountService.getMobile(),
                            ""
                    );
                } else if (errorCode == -23021) {
                    bindEnabled = true;
                    realNameVerified = true;
                    bindSwitchItem.updateSwitchStatus(true);
                    terminalListItem.setVisibility(View.VISIBLE);
                    terminalListDivider.setVisibility(View.VISIBLE);
                    TPViewUtils.setVisibility(View.GONE, hintText);
                    showToast(getString(ResourceIds.terminal_bind_enabled));
                } else {
                    showToast(errorMsg);
                }
            }
        }, KEY_ENABLE_MOBILE_VC);
    }


    /**
     * Used only when realNameVerified is already true; it sends an empty string as the second
     * argument and no verification code, and applies the same bound state as onActivityResult does
     * for verify type 0.
     */
    public final void enableTerminalBind() {
        mAccountService.enableTerminalBind(mAccountService.getCloudUserId(), "", new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                showLoading("");
            }

            @Override
            public void callback(int errorCode, String nickname, String errorMsg) {
                dismissLoading();
                if (errorCode == 0) {
                    bindEnabled = true;
                    realNameVerified = true;
                    bindSwitchItem.updateSwitchStatus(true);
                    terminalListItem.setVisibility(View.VISIBLE);
                    terminalListDivider.setVisibility(View.VISIBLE);
                    TPViewUtils.setVisibility(View.GONE, hintText);
                    showToast(getString(ResourceIds.terminal_bind_enabled));
                } else {
                    showToast(errorMsg);
                }
            }
        }, KEY_ENABLE_TERMINAL_BIND);
    }

    /**
     * The terminal list is fetched first and the list screen opens only if that request succeeds;
     * the fetched content is not passed along. The checkout entry shows a dialog whose continue
     * button uses the warning color and opens the checkout screen only on button type 2.
     */
    @Override
    public void onItemViewClicked(SettingItemView settingItemView) {
        int id = settingItemView.getId();
        if (id == ViewIds.account_safety_terminal_list_item) {
            mAccountService.getTerminalInfoList(new ResponseCallback<String>() {
                @Override
                public void onRequest() {
                    showLoading("");
                }

                @Override
                public void callback(int errorCode, String content, String errorMsg) {
                    dismissLoading();
                    if (errorCode == 0) {
                        MineTerminalListActivity.start(MineAccountSafetyActivity.this);
                    } else {
                        showToast(errorMsg);
                    }
                }
            }, KEY_GET_TERMINAL_INFO_LIST);
        } else if (id == ViewIds.account_safety_terminal_id_checkout_item) {
            TipsDialog.newInstance(getString(ResourceIds.terminal_id_checkout_tips), null, false, false)
                    .addButton(1, getString(ResourceIds.common_cancel))
                    .addButton(2, getString(ResourceIds.common_continue), ColorRes.dialog_button_warning)
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int btnType, TipsDialog tipsDialog) {
                            tipsDialog.dismiss();
                            if (btnType == 2) {
                                MineTerminalIdCheckoutActivity.launch(MineAccountSafetyActivity.this);
                            }
                        }
                    }).show(getSupportFragmentManager(), TAG);
        }
    }

    /**
     * Runs on every return to the foreground, including the first start and coming back from
     * system settings; if a biometric flag is stored but no prints remain enrolled, it clears the
     * stored flag, resets the switch without animation and shows a notice.
     */
    @Override
    public void onResume() {
        super.onResume();
        String cloudUserId = mAccountService.getCloudUserId();
        if (mAccountService.isBiometricLogin(cloudUserId) && !fingerprintManager.hasEnrollFingerPrints()) {
            fingerprintEnabled = false;
            mAccountService.setAutoLogin(cloudUserId, false);
            if (fingerprintSwitch != null) {
                fingerprintSwitch.initAnimationSwitch(false);
            }
            TipsDialog.newInstance(getString(ResourceIds.fingerprint_unavailable_tips), null, false, false)
                    .addButton(2, getString(ResourceIds.common_confirm))
                    .show(getSupportFragmentManager(), "UNAVAILABLE");
        }
    }

    /**
     * Stops an authentication started in verifyFingerprint once the screen leaves the foreground;
     * the cancel listener then closes the verify dialog.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    /**
     * Closing the verify dialog cancels the authentication too; the null check covers a dismissal
     * before any signal was created.
     */
    @Override
    public void onDismiss() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 205 with result code 1 and a non-null intent is handled; any other
        // result leaves the bind state as it is.
        if (requestCode == 205 && resultCode == 1 && data != null) {
            // A missing extra defaults to 0 and is treated as enabling; 0 and 1 are the same
            // values the enable and disable flows pass as the mode when they open the bind screen,
            // and any other value changes nothing.
            int verifyType = data.getIntExtra("extra_terminal_bind_verify_type", 0);
            if (verifyType == 0) {
                bindEnabled = true;
                realNameVerified = true;
                bindSwitchItem.updateSwitchStatus(true);
                terminalListItem.setVisibility(View.VISIBLE);
                terminalListDivider.setVisibility(View.VISIBLE);
                TPViewUtils.setVisibility(View.GONE, hintText);
                showToast(getString(ResourceIds.terminal_bind_enabled));
            } else if (verifyType == 1) {
                bindEnabled = false;
                bindSwitchItem.updateSwitchStatus(false);
                terminalListItem.setVisibility(View.GONE);
                terminalListDivider.setVisibility(View.GONE);
                TPViewUtils.setVisibility(View.VISIBLE, hintText);
                showToast(getString(ResourceIds.terminal_bind_disabled));
            }
        }
    }

}
