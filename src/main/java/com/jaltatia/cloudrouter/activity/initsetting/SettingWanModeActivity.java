/*
 * Drives the WAN setup screen: the user picks a mode (none, dynamic, static or PPPoE) and, when
 * feature 39 is reported, a WAN port, fills the fields that mode needs, and the title bar's next
 * button saves it to the router. Router calls run on the AppExecutors pool and return through
 * runOnUiThread to helper Runnables (WanModeLoadTask, WanStatusTask, PortSwitchTask and their
 * result classes), which read and write this activity's package-private fields. onCreate shows
 * PPPoE first, starts WAN type detection and loads device info. The info result sets bridgeStatus
 * and the port map, then shows a bridge or DHCP dialog or polls WAN status until a protocol is
 * found, which switches the mode through uiHandler. A successful save sends message 7 to leave for
 * the next screen.
 */
package com.jaltatia.cloudrouter.activity.initsetting;

import com.jaltatia.cloudrouter.util.AppUtil;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.cloudrouter.activity.basesection.InitAppActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.util.DensityUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.InputValidator.ValidationResult;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.TPCommonEditText;
import com.jaltatia.cloudrouter.widget.TPCommonEditTextCombine;

import app.core.AppContext;
import app.res.ColorRes;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.res.StringRes;
import app.core.main.AppExecutors;

import java.util.ArrayList;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;
import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import static com.jaltatia.cloudrouter.widget.WanValidators.*;

public class SettingWanModeActivity extends BaseSectionActivity implements View.OnClickListener, SelectWanModeDialog.WanModeListener, SelectWanPortDialog.WanPortListener {
    /**
     * Router config accessor, also read by the helper classes through task.activity.routerConfig.
     */
    final RouterComm routerConfig = AppContext.getRouterComm();

    private LayoutInflater inflater;

    private TPCommonEditTextCombine staticGateText;

    private TPCommonEditTextCombine staticAddrText;

    private TPCommonEditTextCombine staticMaskText;

    private TPCommonEditTextCombine staticDnsFirstText;

    private TPCommonEditTextCombine staticDnsSecondText;

    private TextView currentModeText;

    private TextView wanHintText;

    private ImageView modeDropIcon;

    private LinearLayout contentLayout;

    private TextView nextButton;

    private ConfirmDialog dhcpModeDialog;

    private ConfirmDialog elinkBridgeDialog;

    private ConfirmDialog elinkForbidPppoeDialog;

    private SelectWanModeDialog modeDialog;

    /**
     * Mode shown now. It is set during onCreate by initDefaultMode, so onNextStep can read its
     * modeType.
     */
    private WanModeItem currentMode;

    /**
     * Holds every mode item except currentMode. switchWanMode takes the chosen item out and puts
     * the previous one back, so each of the four items sits in exactly one of the two places.
     */
    private ArrayList<WanModeItem> wanModeList;

    private ConfirmDialog pppoeWarningDialog;

    private ConfirmDialog noConnectDialog;

    /**
     * Bridge state written by WanModeLoadResult: 0 or 1 from the router's bridge_status enable
     * value, or 0xffffffff (the int -1) before it is read or when the read fails. Message 1 and
     * initDefaultMode pick PPPoE only for 0xffffffff and dynamic otherwise. switchWanMode refuses
     * PPPoE when the value is 1.
     */
    int bridgeStatus;

    /**
     * True while WanStatusResult keeps re-polling a protocol of -3. WanStatusTask then skips
     * showing loadingDialog again, and every other poll outcome resets it to false.
     */
    boolean wanCheckPending = false;

    /**
     * Label of the current WAN port, updated by WanPortListUpdater and PortSwitchResult.
     */
    TextView currentPortText;

    /**
     * Port key to description. WanModeLoadResult builds it only when feature 39 is reported, and
     * onClick passes it to SelectWanPortDialog as the "port" argument.
     */
    PortNameMap wanPortMap;

    LinearLayout portSelectContent;

    /**
     * Key of the router's current WAN port, set by WanPortListUpdater and by PortSwitchResult
     * after a successful switch. onWanPortSelected compares the picked port against it to skip a
     * switch to the same port.
     */
    String selectedPort;

    /**
     * Latest port picker. onClick replaces it on every open, and a successful switch or a
     * same-port pick dismisses it.
     */
    SelectWanPortDialog portDialog;

    /**
     * Protocol 1, 2 or 3 last reported by WanStatusResult. Message 2 passes it unchanged to
     * switchWanMode as a mode type.
     */
    int wanProto;

    /**
     * The one loading dialog for the WAN status poll. onPreLoad creates it, WanStatusTask shows it
     * and WanStatusResult closes it.
     */
    LoadingDialog loadingDialog;

    /**
     * Hint under the port picker naming the ports that are not the WAN port.
     */
    TextView portHitsText;

    private ImageView portDropIcon;

    /**
     * True for device model codes 18 and 19, set in onPreLoad. Such models trim the PPPoE account
     * and keep next disabled until both PPPoE fields validate.
     */
    private boolean isElinkModel;

    /**
     * The activity creates this Handler on the main thread, so it runs on the main looper. The
     * save methods and the helper classes send it the message codes handled below.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Fallback after a load or status error: PPPoE if the bridge state was never read,
                // dynamic otherwise.
                case 1:
                    if (bridgeStatus == 0xffffffff) {
                        switchWanMode(3);
                    } else {
                        switchWanMode(1);
                    }
                    break;
                // Sent by WanStatusResult once the router reports protocol 1, 2 or 3.
                case 2:
                    switchWanMode(wanProto);
                    break;
                // The router reported no WAN connection. Each time a fresh two-button dialog is
                // built, replacing the field, and the default mode is set behind it before it
                // appears.
                case 4: {
                    noConnectDialog = new ConfirmDialog(SettingWanModeActivity.this);
                    noConnectDialog.setMessage(AppContext.getRouterComm().isFeatureSupported(37) ?
                            StringRes.setting_wan_no_connect_content_for_wan : StringRes.setting_wan_no_connect_content);
                    noConnectDialog.setButtonMode(2);
                    noConnectDialog.getLeftButton().setTextColor(getResources().getColorStateList(ColorRes.text_black_nor80_dis30));
                    noConnectDialog.getLeftButton().setText(StringRes.setting_wan_skip_check);
                    noConnectDialog.getRightButton().setTextColor(getResources().getColorStateList(ColorRes.text_blue_gray));
                    noConnectDialog.getRightButton().setText(StringRes.setting_wan_recheck);
                    noConnectDialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {
                        @Override
                        public void onClick(View view) {
                            noConnectDialog.dismiss();
                            // Left skips the check: it shows mode none and drops any queued
                            // refresh. Right queues refreshRunnable, which reloads WAN status and
                            // so starts a new poll.
                            if (view.getId() == noConnectDialog.getLeftButton().getId()) {
                                switchWanMode(0);
                                uiHandler.removeCallbacks(refreshRunnable);
                            } else {
                                uiHandler.post(refreshRunnable);
                            }
                        }
                    });
                    if (bridgeStatus == 0xffffffff) {
                        switchWanMode(3);
                    } else {
                        switchWanMode(1);
                    }
                    noConnectDialog.show();
                    break;
                }
                // Sent after any successful save. Feature 41 decides whether the user goes back to
                // InitAppActivity or on to wireless settings.
                case 7:
                    if (AppContext.getRouterComm().isFeatureSupported(41)) {
                        gotoInitApp();
                    } else {
                        gotoWirelessSettings();
                    }
                    break;
            }
        }
    };

    /**
     * Posted by the no-connection dialog's recheck button and removed by its skip button.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            reloadWanStatus();
        }
    };

    /**
     * showModeLayout registers this only on Elink models. Next is enabled only when neither PPPoE
     * validator returns a negative code, and a null result counts as valid. The account is checked
     * first, so a bad account disables next without running the password check.
     */
    private TPCommonEditText.TextChangeListener pppoeTextWatcher = new TPCommonEditText.TextChangeListener() {
        @Override
        public void afterTextChanged(Editable s) {
            // Fields are looked up on each edit because showModeLayout inflates new ones on every
            // switch to PPPoE.
            TPCommonEditTextCombine account = (TPCommonEditTextCombine) findViewById(IdRes.setting_wan_pppoe_account_text);
            ValidationResult result = pppoeAccountValidator.validate(account.getClearEditText(), account.getText());
            if (result != null && result.code < 0) {
                nextButton.setEnabled(false);
            } else {
                TPCommonEditTextCombine password = (TPCommonEditTextCombine) findViewById(IdRes.setting_wan_pppoe_password_text);
                result = pppoePasswordValidator.validate(password.getClearEditText(), password.getText());
                if (result != null && result.code < 0) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
            }
        }
    };
    /**
     * Shared by all five static fields, so an edit in any one re-checks them all in screen order.
     * It stops at the first negative validator code and disables next; only when all five pass is
     * next enabled.
     */
    private TPCommonEditText.TextChangeListener staticTextWatcher = new TPCommonEditText.TextChangeListener() {
        @Override
        public void afterTextChanged(Editable s) {
            TPCommonEditTextCombine addr = (TPCommonEditTextCombine) findViewById(IdRes.setting_wan_static_addr_text);
            ValidationResult result = staticAddrValidator.validate(addr.getClearEditText(), addr.getText());
            if (result != null && result.code < 0) {
                nextButton.setEnabled(false);
            } else {
                TPCommonEditTextCombine mask = (TPCommonEditTextCombine) findViewById(IdRes.setting_wan_static_mask_text);
                result = staticMaskValidator.validate(mask.getClearEditText(), mask.getText());
                if (result != null && result.code < 0) {
                    nextButton.setEnabled(false);
                } else {
                    TPCommonEditTextCombine gate = (TPCommonEditTextCombine) findViewById(IdRes.setting_wan_static_gate_text);
                    result = staticGatewayValidator.validate(gate.getClearEditText(), gate.getText());
                    if (result != null && result.code < 0) {
                        nextButton.setEnabled(false);
                    } else {
                        TPCommonEditTextCombine first = (TPCommonEditTextCombine) findViewById(IdRes.setting_wan_static_dns_first_text);
                        result = staticDnsFirstValidator.validate(first.getClearEditText(), first.getText());
                        if (result != null && result.code < 0) {
                            nextButton.setEnabled(false);
                        } else {
                            TPCommonEditTextCombine second = (TPCommonEditTextCombine) findViewById(IdRes.setting_wan_static_dns_second_text);
                            result = staticDnsSecondValidator.validate(second.getClearEditText(), second.getText());
                            // The second DNS is optional. A blank field passes whatever its
                            // validator returns, so four valid fields and an empty second DNS
                            // enable next.
                            if (!TextUtils.isEmpty(second.getText()) && result != null && result.code < 0) {
                                nextButton.setEnabled(false);
                            } else {
                                nextButton.setEnabled(true);
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The right title button is nextButton and starts the save for the current mode.
        if (id == IdRes.btn_base_title_bar_right) {
            onNextStep();
        } else if (id == IdRes.wan_current_mode || id == IdRes.drop_icon) {
            if (modeDialog == null)
                modeDialog = new SelectWanModeDialog();
            modeDialog.show(getFragmentManager(), "select_mode_dialog_tag");
        } else if (id == IdRes.wan_current_port || id == IdRes.wan_port_drop_icon) {
            // Any earlier port picker is dismissed and dropped first, so only one is open and
            // portDialog always points to it. A successful switch or a same-port pick later
            // dismisses it.
            if (portDialog != null) {
                portDialog.dismiss();
                portDialog = null;
            }
            portDialog = new SelectWanPortDialog();
            Bundle bundle = new Bundle();
            // The picker gets the map built by WanModeLoadResult as a Serializable argument.
            bundle.putSerializable("port", wanPortMap);
            portDialog.setArguments(bundle);
            portDialog.show(getFragmentManager(), "select_port_dialog_tag");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        portSelectContent = (LinearLayout) findViewById(IdRes.wan_port_select_content);

        contentLayout = (LinearLayout) findViewById(IdRes.setting_wan_mode_content_layout);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        getTitleRightView().setText(StringRes.title_bar_next_step);
        getTitleRightView().setVisibility(View.VISIBLE);
        getTitleRightView().setTextColor(getResources().getColorStateList(ColorRes.text_blue_gray));
        // nextButton is the title bar's right view. showModeLayout and both text watchers enable
        // and disable it.
        nextButton = getTitleRightView();
        nextButton.setOnClickListener(this);

        currentModeText = (TextView) findViewById(IdRes.wan_current_mode);
        wanHintText = (TextView) findViewById(IdRes.setting_wan_hint);

        currentPortText = (TextView) findViewById(IdRes.wan_current_port);
        portDropIcon = (ImageView) findViewById(IdRes.wan_port_drop_icon);
        portHitsText = (TextView) findViewById(IdRes.wan_port_select_hits);

        ((View) getTitleView().getParent()).setVisibility(View.VISIBLE);

        // Starts as 0xffffffff so initDefaultMode below shows PPPoE until WanModeLoadResult reads
        // the real bridge state.
        bridgeStatus = 0xffffffff;

        // The mode items must exist before initDefaultMode, since switchWanMode looks them up
        // here. It also uses the text views, contentLayout, nextButton and inflater assigned
        // above.
        wanModeList = new ArrayList<>();
        wanModeList.add(new WanModeItem(0, getResources().getString(StringRes.setting_wan_mode_none)));
        wanModeList.add(new WanModeItem(1, getResources().getString(StringRes.setting_wan_mode_dynamic)));
        wanModeList.add(new WanModeItem(2, getResources().getString(StringRes.setting_wan_mode_static)));
        wanModeList.add(new WanModeItem(3, getResources().getString(StringRes.setting_wan_mode_pppoe)));

        modeDropIcon = (ImageView) findViewById(IdRes.drop_icon);

        initDefaultMode();

        currentModeText.setOnClickListener(this);
        modeDropIcon.setOnClickListener(this);
        currentPortText.setOnClickListener(this);
        portDropIcon.setOnClickListener(this);

        // Detection runs on the pool and its result is not read here. The mode load starts right
        // after without waiting for it.
        prepareWanDetection();

        // True only for loginMode 1 or 2. An initial load later shows the DHCP or bridge dialog
        // when bridgeStatus is 0 or 1 instead of reloading status at once.
        loadWanMode(AppContext.loginMode == 2 ||
                AppContext.loginMode == 1);

    }

    /**
     * Saves dynamic mode on the pool under a loading dialog, then handles the code on the UI
     * thread. Unlike a port switch, a -1 result here only shows a toast.
     */
    private void saveDhcpMode() {

        final LoadingDialog dialog = DialogUtil.createLoadingDialog(hostActivity, getString(StringRes.setting_wan_save));
        LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(hostActivity);


        Runnable r = new Runnable() {
            @Override
            public void run() {

                showLoadingDialog(dialog);

                final int ret = RouterApi.setDhcp();

                dismissLoadingDialog(dialog);

                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 0 leaves the screen through message 7, -40401 returns to login, and any
                        // other failure goes to the shared error handler.
                        if (ret == 0) {
                            uiHandler.sendEmptyMessage(7);
                        } else if (ret == -1) {
                            ToastUtil.show(getString(StringRes.router_connect_error));
                        } else if (ret == -40401) {
                            AppUtil.exitToLogin(hostActivity);
                        } else {
                            AppUtil.handleErrorCode(hostActivity, ret);
                        }
                    }
                });
            }
        };

        retryDialog.setRetryTask(r);

        AppExecutors.getExecutor().execute(r);
    }

    /**
     * Checks the PPPoE account and password against the router's value rules on the UI thread. It
     * stops with the router's error message at the first rejection, and only then saves on the
     * pool, handling the result as saveDhcpMode does.
     */
    private void savePppoeMode() {

        String pppoeAccount;

        // Elink models send the account without surrounding whitespace, so " user " becomes
        // "user". Other models send it as typed.
        if (isElinkModel) {
            pppoeAccount = ((TPCommonEditTextCombine) findViewById(IdRes.setting_wan_pppoe_account_text)).getText().trim();
        } else {
            pppoeAccount = ((TPCommonEditTextCombine) findViewById(IdRes.setting_wan_pppoe_account_text)).getText();
        }

        final String pppoePassword = ((TPCommonEditTextCombine) findViewById(IdRes.setting_wan_pppoe_password_text)).getText();

        if (routerConfig.checkValue("protocol", "pppoe", "username", pppoeAccount) < 0) {
            ToastUtil.showError(routerConfig.getErrorMessage());
            return;
        }
        if (routerConfig.checkValue("protocol", "pppoe", "password", pppoePassword) < 0) {
            ToastUtil.showError(routerConfig.getErrorMessage());
            return;
        }

        // Copied into a final local because the anonymous Runnable can only capture effectively
        // final variables, and pppoeAccount is assigned in two branches.
        final String account = pppoeAccount;

        final LoadingDialog dialog = DialogUtil.createLoadingDialog(hostActivity, getString(StringRes.setting_wan_save));
        LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(hostActivity);

        Runnable r = new Runnable() {
            @Override
            public void run() {

                showLoadingDialog(dialog);

                final int ret = RouterApi.setPppoeAccount(account, pppoePassword);

                dismissLoadingDialog(dialog);

                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ret == 0) {
                            uiHandler.sendEmptyMessage(7);
                        } else if (ret == -1) {
                            ToastUtil.show(getString(StringRes.router_connect_error));
                        } else if (ret == -40401) {
                            AppUtil.exitToLogin(hostActivity);
                        } else {
                            AppUtil.handleErrorCode(SettingWanModeActivity.this, ret);
                        }
                    }
                });
            }
        };

        retryDialog.setRetryTask(r);

        AppExecutors.getExecutor().execute(r);
    }

    /**
     * Dispatches on the current mode type. Mode 0 matches no case, so pressing next does nothing
     * there, and showModeLayout keeps it disabled anyway.
     */
    private void onNextStep() {
        switch (currentMode.modeType) {
            case 1:
                saveDhcpMode();
                break;
            case 2:
                // Static mode needs address, mask, gateway and first DNS, and only the first empty
                // one in that order is reported. The second DNS may be blank.
                String staticAddrStr = ((TPCommonEditTextCombine) findViewById(IdRes.setting_wan_static_addr_text)).getText();
                String staticMaskStr = ((TPCommonEditTextCombine) findViewById(IdRes.setting_wan_static_mask_text)).getText();
                String staticGateStr = ((TPCommonEditTextCombine) findViewById(IdRes.setting_wan_static_gate_text)).getText();
                String staticDns1Str = ((TPCommonEditTextCombine) findViewById(IdRes.setting_wan_static_dns_first_text)).getText();
                String staticDns2Str = ((TPCommonEditTextCombine) findViewById(IdRes.setting_wan_static_dns_second_text)).getText();
                if (StringUtil.isEmpty(staticAddrStr)) {
                    ToastUtil.showError(StringRes.edit_error_ip_net_error);
                    return;
                } else if (StringUtil.isEmpty(staticMaskStr)) {
                    ToastUtil.showError(StringRes.edit_error_netmask_error);
                    return;
                } else if (StringUtil.isEmpty(staticGateStr)) {
                    ToastUtil.showError(StringRes.edit_error_gateway_error);
                    return;
                } else if (StringUtil.isEmpty(staticDns1Str)) {
                    ToastUtil.showError(StringRes.edit_error_primary_dns_error);
                    return;
                }
                saveStaticMode(staticAddrStr, staticMaskStr, staticGateStr, staticDns1Str, staticDns2Str);
                break;
            case 3:
                String pppoeAccountStr = ((TPCommonEditTextCombine) findViewById(IdRes.setting_wan_pppoe_account_text)).getText().toString();
                String pppoePasswordStr = ((TPCommonEditTextCombine) findViewById(IdRes.setting_wan_pppoe_password_text)).getText().toString();
                // An empty account or password is allowed but needs confirmation first. The
                // warning dialog is built once and reused: its left button only closes it and its
                // right button goes on to savePppoeMode.
                if (pppoeAccountStr.length() == 0 || pppoePasswordStr.length() == 0) {
                    if (pppoeWarningDialog == null) {
                        pppoeWarningDialog = new ConfirmDialog(SettingWanModeActivity.this);
                        pppoeWarningDialog.setMessage(StringRes.setting_wan_pppoe_warning);
                        pppoeWarningDialog.setStyle(1);
                        pppoeWarningDialog.getLeftButton().setText(StringRes.setting_wan_pppoe_warning_leftbtn);
                        pppoeWarningDialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pppoeWarningDialog.dismiss();
                            }
                        });
                        pppoeWarningDialog.getRightButton().setText(StringRes.btn_acion_next_step);
                        pppoeWarningDialog.getRightButton().setTextColor(getResources().getColorStateList(ColorRes.text_blue_gray));
                        pppoeWarningDialog.getRightButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pppoeWarningDialog.dismiss();
                                savePppoeMode();
                            }
                        });
                    }
                    pppoeWarningDialog.show();
                } else {
                    savePppoeMode();
                }
                break;
        }
    }

    /**
     * Built once with a single button and reused. switchWanMode shows it when it refuses PPPoE
     * because bridgeStatus is 1.
     */
    private void showElinkForbidPppoeDialog() {
        if (elinkForbidPppoeDialog == null) {
            elinkForbidPppoeDialog = new ConfirmDialog(SettingWanModeActivity.this);
            elinkForbidPppoeDialog.setButtonMode(1);
            elinkForbidPppoeDialog.setMessage(StringRes.init_setting_elink_bridge_mode_forbid_pppoe);
            elinkForbidPppoeDialog.getSingleButton().setText(StringRes.dialog_known);
            elinkForbidPppoeDialog.getSingleButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    elinkForbidPppoeDialog.dismiss();
                }
            });
            elinkForbidPppoeDialog.show();
        } else {
            elinkForbidPppoeDialog.show();
        }
    }

    /**
     * Shown on an initial load when bridgeStatus is 1, and built once then reused. The left button
     * returns to the guide by reloading WAN status; the right one asks whether to skip setup.
     */
    final void showElinkBridgeDialog() {
        if (elinkBridgeDialog == null) {
            elinkBridgeDialog = new ConfirmDialog(SettingWanModeActivity.this);
            elinkBridgeDialog.setMessage(StringRes.init_setting_elink_bridge_mode);
            elinkBridgeDialog.getLeftButton().setText(StringRes.return_config_guide);
            elinkBridgeDialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    elinkBridgeDialog.dismiss();
                    reloadWanStatus();
                }
            });
            elinkBridgeDialog.getRightButton().setText(StringRes.skip_config_guide);
            elinkBridgeDialog.getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    elinkBridgeDialog.dismiss();
                    showSkipSettingDialog();
                }
            });
            elinkBridgeDialog.show();
        } else {
            elinkBridgeDialog.show();
        }
    }

    /**
     * Shown on an initial load when bridgeStatus is 0. It has the same two actions as
     * showElinkBridgeDialog on swapped sides: skip on the left, return to the guide on the right.
     */
    final void showElinkDhcpDialog() {
        if (dhcpModeDialog == null) {
            dhcpModeDialog = new ConfirmDialog(SettingWanModeActivity.this);
            dhcpModeDialog.setMessage(StringRes.init_setting_elink_dhcp_mode);
            dhcpModeDialog.getLeftButton().setText(StringRes.skip_config_guide);
            dhcpModeDialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dhcpModeDialog.dismiss();
                    showSkipSettingDialog();
                }
            });
            dhcpModeDialog.getRightButton().setText(StringRes.return_config_guide);
            dhcpModeDialog.getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dhcpModeDialog.dismiss();
                    reloadWanStatus();
                }
            });
            dhcpModeDialog.show();
        } else {
            dhcpModeDialog.show();
        }
    }

    /**
     * Reads error_code, phy_status and link_status on the calling thread, then starts
     * WanStatusTask on the pool with them. WanStatusResult uses them only when the polled protocol
     * is not 1, 2, 3 or -3.
     */
    final void refreshWanStatus() {

        int error_code = routerConfig.slpGetIntValue("network", "wan_status", "error_code").getIntValue();
        int phy_status = routerConfig.slpGetIntValue("network", "wan_status", "phy_status").getIntValue();
        int link_status = routerConfig.slpGetIntValue("network", "wan_status", "link_status").getIntValue();

        // The values are read again on every call, so each WanStatusRetry re-poll carries fresh
        // ones.
        Runnable r = new WanStatusTask(this, phy_status, link_status, error_code);

        AppExecutors.getExecutor().execute(r);
    }

    /**
     * Runs RouterApi.loadWanStatus on the pool and calls refreshWanStatus on the UI thread only
     * after it returns, so the status values are read after the load.
     */
    final void reloadWanStatus() {

        Runnable r = new Runnable() {
            @Override
            public void run() {
                RouterApi.loadWanStatus();
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshWanStatus();
                    }
                });
            }
        };

        AppExecutors.getExecutor().execute(r);
    }

    /**
     * RouterApi.detectWanType runs on the pool, and nothing here waits for it or reads its result.
     */
    private void prepareWanDetection() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                RouterApi.detectWanType();
            }
        };

        AppExecutors.getExecutor().execute(r);
    }

    /**
     * Opens InitAppActivity with login type 4. FLAG_ACTIVITY_CLEAR_TOP closes the activities above
     * an existing InitAppActivity in the task instead of stacking a new one.
     */
    private void gotoInitApp() {
        Intent i = new Intent(this, InitAppActivity.class);
        i.putExtra("extra_login_type", 4);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(i);
    }

    private void gotoWirelessSettings() {
        Intent i = new Intent(this, SettingWirelessActivity.class);
        this.startActivity(i);
    }

    /**
     * Sets a mode only when none is shown yet. onCreate calls it while bridgeStatus is still
     * 0xffffffff, so it picks PPPoE (3).
     */
    private synchronized void initDefaultMode() {

        if (currentMode == null) {

            if (bridgeStatus == 0xffffffff) {
                switchWanMode(3);
            } else {
                switchWanMode(1);
            }
        }
    }

    @Override
    protected void onPreLoad() {

        super.onPreLoad();

        loadingDialog = DialogUtil.createLoadingDialog(hostActivity, getString(StringRes.setting_wan_get_wan_mode));

        int modelId = AppContext.deviceManager.getCurrentDevice().getModelCode();

        if ((modelId == 18 ||
                modelId == 19)) {
            isElinkModel = true;
        } else {
            isElinkModel = false;
        }

    }

    /**
     * Builds a new confirm dialog on every call. Only the right button acts: it starts
     * RouterApi.skipConfigGuide on the pool without waiting and opens InitAppActivity as
     * gotoInitApp does. The left button only closes the dialog.
     */
    protected void showSkipSettingDialog() {

        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(StringRes.setting_wan_skip_setting_config);
        dialog.setButtonMode(2);
        dialog.getLeftButton().setTextColor(getResources().getColorStateList(ColorRes.text_black_nor80_dis30));
        dialog.getLeftButton().setText(getString(StringRes.common_cancel));
        dialog.getRightButton().setTextColor(getResources().getColorStateList(ColorRes.text_blue_gray));
        dialog.getRightButton().setText(getString(StringRes.setting_wan_skip_setting_confirm));

        dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (view.getId() == dialog.getRightButton().getId()) {
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            RouterApi.skipConfigGuide();
                        }
                    };
                    AppExecutors.getExecutor().execute(r);

                    Intent i = new Intent(SettingWanModeActivity.this, InitAppActivity.class);
                    i.putExtra("extra_login_type", 4);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }
        });

        dialog.show();
    }

    /**
     * With bridgeStatus 1, a request for PPPoE only shows the forbid dialog and keeps the current
     * mode. Otherwise it swaps items with wanModeList and updates the label, hint and fields.
     * Asking for the mode already shown finds no item and changes nothing. For example, list
     * {0,1,2,3} and switchWanMode(3) leave {0,1,2} with PPPoE current; switchWanMode(1) then takes
     * 1 out and puts 3 back, giving {0,2,3}.
     */
    private synchronized void switchWanMode(int modeType) {

        if (bridgeStatus == 1 && modeType == 3) {
            showElinkForbidPppoeDialog();
            return;
        }

        WanModeItem mode = findWanModeItem(modeType);

        if (mode != null) {

            if (currentMode != null)
                wanModeList.add(currentMode);

            currentMode = mode;

            currentModeText.setText(currentMode.modeLabel);

            switch (modeType) {
                case 1:
                    wanHintText.setText(StringRes.wan_settings_dhcp_hint);
                    wanHintText.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    wanHintText.setText(StringRes.wan_settings_static_hint);
                    wanHintText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    wanHintText.setText(getString(StringRes.wan_settings_pppoe_hint));
                    wanHintText.setVisibility(View.VISIBLE);
                    break;
                case 0:
                default:
                    wanHintText.setVisibility(View.INVISIBLE);
                    break;
            }

            showModeLayout(currentMode.modeType);
        }
    }

    /**
     * Removes and returns the first item of the given type, or returns null when none is listed,
     * as for the current mode or a type outside 0 to 3. It returns right after the removal, so the
     * loop never continues over the changed list.
     */
    private WanModeItem findWanModeItem(int modeType) {

        for (final WanModeItem item : wanModeList) {

            if (item.modeType == modeType) {
                return wanModeList.remove(wanModeList.indexOf(item));
            }
        }

        return null;
    }

    /**
     * Replaces contentLayout's children with the given mode's fields and sets next's starting
     * state. Dynamic enables next. Static disables it until staticTextWatcher passes. PPPoE
     * disables it on Elink models until pppoeTextWatcher passes and enables it on others. None
     * disables it.
     */
    private void showModeLayout(int modeType) {

        switch (modeType) {
            case 1:
                // removeAllViewsInLayout skips the layout request and redraw that removeAllViews
                // makes, so requestLayout and invalidate follow it in every branch.
                contentLayout.removeAllViewsInLayout();
                contentLayout.requestLayout();
                contentLayout.invalidate();
                nextButton.setEnabled(true);
                break;
            case 2:
                contentLayout.removeAllViewsInLayout();
                // Inflated into contentLayout, so the fields below can be found through the
                // activity's findViewById.
                inflater.inflate(LayoutRes.list_wan_static, contentLayout);
                contentLayout.requestLayout();

                staticAddrText = (TPCommonEditTextCombine) findViewById(IdRes.setting_wan_static_addr_text);
                staticAddrText.getClearEditText().setHint(StringRes.setting_wan_static_addr_hint);
                staticAddrText.getClearEditText().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                staticAddrText.getClearEditText().setKeyListener(DigitsKeyListener.getInstance("1234567890."));
                staticAddrText.setLeftHint(getString(StringRes.setting_wan_static_addr), true, 0);
                staticAddrText.registerState(new TPCommonEditTextCombine.StateListener() {
                    @Override
                    public void onState(ValidationResult result) {
                        if (result != null) {
                            staticAddrText.showErrorMsg(result.message, ColorRes.white);
                        }
                    }
                }, 2);
                staticAddrText.getLeftHintTv().setTextColor(ContextCompat.getColor(context, ColorRes.black_80));
                staticAddrText.getLeftHintTv().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                staticAddrText.getLeftHintTv().getLayoutParams().width = DensityUtil.dp2px(context, 120);
                // Every static field shares staticTextWatcher, so editing one re-validates all
                // five.
                staticAddrText.setTextChanger(staticTextWatcher);
                staticAddrText.setValidator(staticAddrValidator);

                staticMaskText = (TPCommonEditTextCombine) findViewById(IdRes.setting_wan_static_mask_text);
                staticMaskText.getClearEditText().setHint(StringRes.setting_wan_static_mask_hint);
                staticMaskText.getClearEditText().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                staticMaskText.getClearEditText().setKeyListener(DigitsKeyListener.getInstance("1234567890."));
                staticMaskText.setLeftHint(getString(StringRes.setting_wan_static_mask), true, 0);
                staticMaskText.registerState(new TPCommonEditTextCombine.StateListener() {
                    @Override
                    public void onState(ValidationResult result) {
                        if (result != null) {
                            staticMaskText.showErrorMsg(result.message, ColorRes.white);
                        }
                    }
                }, 2);
                staticMaskText.getLeftHintTv().setTextColor(ContextCompat.getColor(context, ColorRes.black_80));
                staticMaskText.getLeftHintTv().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                staticMaskText.getLeftHintTv().getLayoutParams().width = DensityUtil.dp2px(context, 120);
                staticMaskText.setTextChanger(staticTextWatcher);
                staticMaskText.setValidator(staticMaskValidator);

                staticGateText = (TPCommonEditTextCombine) findViewById(IdRes.setting_wan_static_gate_text);
                staticGateText.getClearEditText().setHint(StringRes.setting_wan_static_gate_hint);
                staticGateText.getClearEditText().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                staticGateText.getClearEditText().setKeyListener(DigitsKeyListener.getInstance("1234567890."));
                staticGateText.setLeftHint(getString(StringRes.setting_wan_static_gate), true, 0);
                staticGateText.registerState(new TPCommonEditTextCombine.StateListener() {
                    @Override
                    public void onState(ValidationResult result) {
                        if (result != null) {
                            staticGateText.showErrorMsg(result.message, ColorRes.white);
                        }
                    }
                }, 2);
                staticGateText.getLeftHintTv().setTextColor(ContextCompat.getColor(context, ColorRes.black_80));
                staticGateText.getLeftHintTv().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                staticGateText.getLeftHintTv().getLayoutParams().width = DensityUtil.dp2px(context, 120);
                staticGateText.setTextChanger(staticTextWatcher);
                staticGateText.setValidator(staticGatewayValidator);

                staticDnsFirstText = (TPCommonEditTextCombine) findViewById(IdRes.setting_wan_static_dns_first_text);
                staticDnsFirstText.getClearEditText().setHint(StringRes.setting_wan_static_dns_first_hint);
                staticDnsFirstText.getClearEditText().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                staticDnsFirstText.getClearEditText().setKeyListener(DigitsKeyListener.getInstance("1234567890."));
                staticDnsFirstText.setLeftHint(getString(StringRes.setting_wan_static_dns_first), true, 0);
                staticDnsFirstText.registerState(new TPCommonEditTextCombine.StateListener() {
                    @Override
                    public void onState(ValidationResult result) {
                        if (result != null) {
                            staticDnsFirstText.showErrorMsg(result.message, ColorRes.white);
                        }
                    }
                }, 2);
                staticDnsFirstText.getLeftHintTv().setTextColor(ContextCompat.getColor(context, ColorRes.black_80));
                staticDnsFirstText.getLeftHintTv().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                staticDnsFirstText.getLeftHintTv().getLayoutParams().width = DensityUtil.dp2px(context, 120);
                staticDnsFirstText.setTextChanger(staticTextWatcher);
                staticDnsFirstText.setValidator(staticDnsFirstValidator);

                staticDnsSecondText = (TPCommonEditTextCombine) findViewById(IdRes.setting_wan_static_dns_second_text);
                staticDnsSecondText.getClearEditText().setHint(StringRes.setting_wan_static_dns_second_hint);
                staticDnsSecondText.getClearEditText().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                staticDnsSecondText.getClearEditText().setKeyListener(DigitsKeyListener.getInstance("1234567890."));
                staticDnsSecondText.setLeftHint(getString(StringRes.setting_wan_static_dns_second), true, 0);
                staticDnsSecondText.registerState(new TPCommonEditTextCombine.StateListener() {
                    @Override
                    public void onState(ValidationResult result) {
                        staticDnsSecondText.showErrorMsg(result.message, ColorRes.white);
                    }
                }, 2);
                staticDnsSecondText.getLeftHintTv().setTextColor(ContextCompat.getColor(context, ColorRes.black_80));
                staticDnsSecondText.getLeftHintTv().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                staticDnsSecondText.getLeftHintTv().getLayoutParams().width = DensityUtil.dp2px(context, 120);
                staticDnsSecondText.setTextChanger(staticTextWatcher);
                staticDnsSecondText.setValidator(staticDnsSecondValidator);

                contentLayout.invalidate();
                // Next starts disabled, and the first edit that makes every required field valid
                // enables it.
                nextButton.setEnabled(false);
                break;
            case 3:
                contentLayout.removeAllViewsInLayout();
                // inflate with a parent attaches the layout and returns that parent, so layout is
                // contentLayout and the lookups below find the new PPPoE fields inside it.
                View layout = inflater.inflate(LayoutRes.list_wan_pppoe, contentLayout);
                final TPCommonEditTextCombine pppoeAccountText = (TPCommonEditTextCombine) layout.findViewById(IdRes.setting_wan_pppoe_account_text);

                pppoeAccountText.setValidator(pppoeAccountValidator);
                pppoeAccountText.getClearEditText().setHint(StringRes.setting_wan_pppoe_account_hint);
                pppoeAccountText.setLeftHint(getString(StringRes.setting_wan_pppoe_account), true, 0);
                pppoeAccountText.registerState(new TPCommonEditTextCombine.StateListener() {
                    @Override
                    public void onState(ValidationResult result) {
                        if (result != null) {
                            pppoeAccountText.showErrorMsg(result.message, ColorRes.white);
                        }
                    }
                }, 2);
                pppoeAccountText.getLeftHintTv().getLayoutParams().width = DensityUtil.dp2px(context, 120);

                final TPCommonEditTextCombine pppoePasswordText = (TPCommonEditTextCombine) layout.findViewById(IdRes.setting_wan_pppoe_password_text);

                pppoePasswordText.setValidator(pppoePasswordValidator);
                pppoePasswordText.getClearEditText().setHint(StringRes.setting_wan_pppoe_password_hint);
                pppoePasswordText.setLeftHint(getString(StringRes.setting_wan_pppoe_password), true, 0);
                pppoePasswordText.registerState(new TPCommonEditTextCombine.StateListener() {
                    @Override
                    public void onState(ValidationResult result) {
                        if (result != null) {
                            pppoePasswordText.showErrorMsg(result.message, ColorRes.white);
                        }
                    }
                }, 2);
                pppoePasswordText.getLeftHintTv().getLayoutParams().width = DensityUtil.dp2px(context, 120);

                // Only Elink models get live validation. On other models next stays enabled, and
                // the fields are checked only when next is pressed.
                if (isElinkModel) {
                    pppoeAccountText.setTextChanger(pppoeTextWatcher);
                    pppoePasswordText.setTextChanger(pppoeTextWatcher);
                }

                contentLayout.requestLayout();
                contentLayout.invalidate();

                if (isElinkModel)
                    nextButton.setEnabled(false);
                else
                    nextButton.setEnabled(true);
                break;
            case 0:
            default:
                contentLayout.removeAllViewsInLayout();
                contentLayout.requestLayout();
                contentLayout.invalidate();
                nextButton.setEnabled(false);
                break;
        }
    }

    @Override
    protected void initContentView() {

        setContentLayout(LayoutRes.activity_setting_wan);
    }

    @Override
    public void onWanPortSelected(String port) {

        final LoadingDialog dialog = DialogUtil.createLoadingDialog(hostActivity, "正在切换设置，请稍候...");
        LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(hostActivity);

        if (port.equals(selectedPort)) {
            portDialog.dismiss();
            return;
        }

        Runnable task = new PortSwitchTask(this, dialog, port, retryDialog);

        retryDialog.setRetryTask(task);

        AppExecutors.getExecutor().execute(task);
    }

    @Override
    public void onWanModeSelected(int modeType) {
        modeDialog.dismiss();
        switchWanMode(modeType);
    }

    /**
     * A mode type from 0 to 3 with its display label. The four instances move between currentMode
     * and wanModeList.
     */
    private static class WanModeItem {
        public int modeType;
        public String modeLabel;

        public WanModeItem(int modeType, String modeLabel) {
            this.modeType = modeType;
            this.modeLabel = modeLabel;
        }
    }

    /**
     * Starts the device info load on the pool. isInitialLoad travels through WanModeLoadTask to
     * the result classes, where it decides between the bridge or DHCP dialogs and a plain status
     * reload.
     */
    private void loadWanMode(final boolean isInitialLoad) {

        final LoadingDialog dialog = DialogUtil.createLoadingDialog(hostActivity, (String) null);
        LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(hostActivity);

        Runnable task = new WanModeLoadTask(this, dialog, isInitialLoad, retryDialog);
        retryDialog.setRetryTask(task);
        AppExecutors.getExecutor().execute(task);
    }

    /**
     * Each dotted address goes through AppUtil.ipToInt before RouterApi.setStaticIp, the second
     * DNS as given even when blank. Results are handled as in saveDhcpMode.
     */
    private void saveStaticMode(final String ipAddr, final String netmask,
                                final String gateway, final String dnsFirst, final String dnsSecond) {

        final LoadingDialog dialog = DialogUtil.createLoadingDialog(hostActivity, getString(StringRes.setting_wan_save));
        LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(hostActivity);

        Runnable r = new Runnable() {
            @Override
            public void run() {

                showLoadingDialog(dialog);

                final int ret = RouterApi.setStaticIp(AppUtil.ipToInt(ipAddr), AppUtil.ipToInt(netmask), AppUtil.ipToInt(gateway), AppUtil.ipToInt(dnsFirst), AppUtil.ipToInt(dnsSecond));

                dismissLoadingDialog(dialog);

                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ret == 0) {
                            uiHandler.sendEmptyMessage(7);
                        } else if (ret == -1) {
                            ToastUtil.show(getString(StringRes.router_connect_error));
                        } else if (ret == -40401) {
                            AppUtil.exitToLogin(hostActivity);
                        } else {
                            AppUtil.handleErrorCode(SettingWanModeActivity.this, ret);
                        }
                    }
                });
            }
        };

        retryDialog.setRetryTask(r);

        AppExecutors.getExecutor().execute(r);

    }

}
