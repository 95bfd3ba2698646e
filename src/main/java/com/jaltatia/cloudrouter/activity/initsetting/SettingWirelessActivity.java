/*
 * Lets the user edit a router's Wi-Fi names and passwords for 2.4G, one or two 5G bands, or a
 * single bs network chosen with a switch, then writes them to the router or passes them to the
 * next setup screen. initData reads the band flags and initView wires every field. onCreate then
 * picks a wirelessMode, shows a loading dialog and loads the current values on a background
 * executor. Loaded SSIDs reach the screen through handler messages, and every edit reruns a
 * text-change check that enables or disables the next button. The next button runs blank,
 * character and empty-password checks before submitSettings saves to AppContext.guidance and
 * either applies the settings or starts the next activity.
 */
package com.jaltatia.cloudrouter.activity.initsetting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltatia.cloudrouter.activity.basesection.InitAppActivity;
import com.jaltatia.cloudrouter.activity.basesection.SettingReconnectActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.bean.WirelessSettingBean;
import com.jaltatia.cloudrouter.entity.GuidanceEntity;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.util.WeakHandler;
import com.jaltatia.cloudrouter.widget.AnimationSwitch;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.InputValidator;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.TPCommonEditText;
import com.jaltatia.cloudrouter.widget.TPCommonEditTextCombine;
import com.jaltatia.reactnative.componententry.TPRctInitHyFiRouterActivity;
import com.jaltatia.reactnative.componententry.TPRctNetworkModeSettingActivity;

import app.ui.res.ColorRes2;
import app.common.base.DrawableRes2;
import app.deviceadd.IdRes;
import app.router.common.IntegerRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.AppContext;
import app.core.main.model.FeatureConfig;
import app.core.main.exec.TaskExecutor;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;
import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;

public class SettingWirelessActivity extends BaseSectionActivity implements View.OnClickListener {
    /**
     * Shared router access from AppContext, used for three things: feature checks, reading section
     * values after a fetch, and checkValue. A negative checkValue result means the router rejects
     * the value. For a password, a result of 1, 2 or 3 drives the strength view.
     */
    final RouterComm configManager = AppContext.getRouterComm();
    private AnimationSwitch bsSwitch;
    private TPCommonEditTextCombine wireless24GSsid;
    private TPCommonEditTextCombine wireless24GPasswd;
    private TPCommonEditTextCombine wireless5GSsid;
    private TPCommonEditTextCombine wireless5GPasswd;
    private TPCommonEditTextCombine wireless5G2Ssid;
    private TPCommonEditTextCombine wireless5G2Passwd;
    private TPCommonEditTextCombine bsSsid;
    private TPCommonEditTextCombine bsPasswd;
    /**
     * The title bar's right view, reused as the next or complete button. Its enabled state is the
     * main output of updateViews, setupBsViews and the text-change handlers.
     */
    private TextView nextButton;

    /**
     * Created in initData. Its mGet fields hold the SSIDs read at load, which act as the baseline
     * for checkNeedWifiReconnect and for matching the current connection in applyWifiSettings. It
     * also carries the final values to AppUtil.saveWirelessSetting and to the network-mode screen.
     */
    private WirelessSettingBean wirelessSetting;

    private boolean bsSupported;
    private boolean bsEnabled;
    /**
     * The bs state as loaded from the router, set once in setupBsViews. bsEnabled follows the
     * switch, and any difference between the two makes checkNeedWifiReconnect report that a
     * reconnect is needed.
     */
    private boolean bsSwitchOn;
    private boolean has5G;
    private boolean has5G2;
    /**
     * While true, each 2.4G edit copies the 2.4G password into the 5G password field;
     * syncPasswd5G2 does the same for both 5G fields. A 5G edit that leaves the lengths unequal
     * turns copying off. It turns back on once all the involved passwords are empty.
     */
    private boolean syncPasswd5G = true;
    private boolean syncPasswd5G2 = true;
    /**
     * The network the phone is on, set in applyWifiSettings by matching the current SSID. The
     * codes are 1 for 2.4G, 2 for 5G, 3 and 4 for the two 5G fields with has5G2, and 5 for bs.
     * putConnectExtras uses it to pick the credentials and network id to rejoin with; the default
     * 1 selects the 2.4G fields.
     */
    private int connectedBand = 1;

    /**
     * BSSID of the current connection, captured in applyWifiSettings only when the active network
     * is Wi-Fi. Otherwise it stays as it was, null at first, and is passed on unchanged.
     */
    private String bssid;

    private LoadingDialog loadingDialog;
    /**
     * Layout code sent to the router on load and on save, derived in onCreate. It is 1 for 2.4G
     * only, 2 with one 5G band and 3 with two; with bs supported, one or two 5G bands give 4 or 5.
     * It also selects which sections loadWirelessSettings reads back.
     */
    private int wirelessMode = 1;
    /**
     * Code built by needNoCryptWarning: 1 for an empty 2.4G password, plus 2, 4 and 8 for the 5G
     * fields, or 100 for bs. showNoCryptWarning reads it to choose between a message and a toast,
     * then resets it to zero.
     */
    private int errorCode = 0;
    /**
     * These three confirmation dialogs are each created on first need and then reused. Their
     * button listeners are bound only when the dialog is created, so later calls only change the
     * message or call show.
     */
    private ConfirmDialog blankWarningDialog;
    private ConfirmDialog charWarningDialog;
    private ConfirmDialog noCryptDialog;

    /**
     * Current device from the repository, loaded in initData. When it is null, isRouterNeedInit
     * and isHyFiInitNeeded both return false, so the flow always ends at the reconnect screen.
     */
    private FeatureConfig routerInfo;

    /**
     * Runs work on the main thread, keyed by message.what. 1 refills the SSID fields and the next
     * button; 8 builds the bs views; 2 stores the final settings and leaves the screen; 7 returns
     * to InitAppActivity. Other values are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    updateViews();
                    break;
                case 2:
                    // Copies the current field texts into the bean before saving, so the saved
                    // copy matches what was just written to the router. arg1 carries the offline
                    // time, which is 30 when sent from applyWifiSettings, and goes to the
                    // reconnect screen as an extra.
                    wirelessSetting.initWifiSetting(wirelessMode, bsEnabled,
                            bsSsid.getText(), bsPasswd.getText(),
                            wireless24GSsid.getText(), wireless24GPasswd.getText(),
                            wireless5GSsid.getText(), wireless5GPasswd.getText(),
                            wireless5G2Ssid.getText(), wireless5G2Passwd.getText());

                    AppUtil.saveWirelessSetting(wirelessSetting);

                    // A device at setup step 0 goes on to network-mode setting with the settings
                    // in the intent. Every other case, including an unknown device, goes to the
                    // reconnect screen.
                    if (isRouterNeedInit()) {
                        gotoNetworkModeSetting();
                    } else {
                        gotoReconnect(message.arg1);
                    }
                    break;
                case 8:
                    setupBsViews();
                    break;
                case 7:
                    gotoInitApp();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Only the bs switch is handled here. The tap flips bsEnabled, mirrors it on the switch,
        // and swaps the visible sections through switchBsMode, which also recomputes the next
        // button.
        if (view.getId() == IdRes.setting_bs_switch) {
            bsEnabled = !bsEnabled;
            bsSwitch.setChecked(bsEnabled);
            switchBsMode(bsEnabled);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The code below reads bsSupported, has5G, has5G2 and nextButton. initData and initView
        // must therefore have filled them by the time super.onCreate returns.
        super.onCreate(savedInstanceState);

        // Without bs support the bs section is hidden and the next button gets its listener here.
        // With bs support, the listener is attached in setupBsViews instead, once the load has
        // finished.
        if (!bsSupported) {
            findViewById(IdRes.setting_wireless_bs_section).setVisibility(View.GONE);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The blank and special-character SSID checks run only when
                    // checkNeedWifiReconnect reports a change; if nothing changed,
                    // checkInputAndSave runs directly. A blank SSID in any shown band blocks with
                    // a one-button notice. A special character asks for confirmation, and its
                    // Continue button goes on to checkInputAndSave.
                    if (checkNeedWifiReconnect()) {

                        // With has5G the 5G field is checked as well. With has5G2, both the first
                        // and the second 5G fields are checked along with 2.4G.
                        if (StringUtil.isBlank(wireless24GSsid.getText()) ||
                                (has5G && StringUtil.isBlank(wireless5GSsid.getText())) ||
                                (has5G2 && (StringUtil.isBlank(wireless5G2Ssid.getText()) || StringUtil.isBlank(wireless5GSsid.getText())))) {
                            // Built on first use and reused afterwards; later taps only call show.
                            if (blankWarningDialog == null) {
                                blankWarningDialog = new ConfirmDialog(SettingWirelessActivity.this);
                                blankWarningDialog.setButtonMode(1);
                                blankWarningDialog.setMessageGravity(Gravity.CENTER);
                                blankWarningDialog.setContent(StringRes2.setting_wireless_ssid_all_blank_warning);
                                blankWarningDialog.getSingleButton().setText(StringRes2.common_ok);
                                blankWarningDialog.getSingleButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        blankWarningDialog.dismiss();
                                    }
                                });

                                blankWarningDialog.show();
                            } else {
                                blankWarningDialog.show();
                            }
                        } else if (StringUtil.hasSpecialChar(wireless24GSsid.getText()) ||
                                (has5G && StringUtil.hasSpecialChar(wireless5GSsid.getText())) ||
                                (has5G2 && (StringUtil.hasSpecialChar(wireless5G2Ssid.getText()) || StringUtil.hasSpecialChar(wireless5GSsid.getText())))) {
                            if (charWarningDialog == null) {
                                charWarningDialog = new ConfirmDialog(SettingWirelessActivity.this);
                                charWarningDialog.setMessage(StringRes2.setting_wireless_ssid_char_warning);
                                charWarningDialog.getLeftButton().setText(StringRes2.setting_wireless_ssid_char_warning_cancel);
                                charWarningDialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        charWarningDialog.dismiss();
                                    }
                                });
                                charWarningDialog.getRightButton().setText(StringRes2.setting_wireless_ssid_char_warning_continue);
                                charWarningDialog.getRightButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        charWarningDialog.dismiss();
                                        checkInputAndSave();
                                    }
                                });

                                charWarningDialog.show();
                            } else {
                                charWarningDialog.show();
                            }
                        } else {
                            checkInputAndSave();
                        }
                    } else {
                        checkInputAndSave();
                    }
                }
            });
        }

        // For example, has5G true, has5G2 false and no bs support give mode 2; the same bands with
        // bs support give 4. With bs supported and neither 5G flag set, the field keeps its
        // default of 1, so the load reads only 2.4G and sends no message 8.
        if (bsSupported != true) {
            if (has5G2) {
                wirelessMode = 3;
            } else if (has5G) {
                wirelessMode = 2;
            } else {
                wirelessMode = 1;
            }
        } else {
            if (has5G2) {
                wirelessMode = 5;
            } else if (has5G) {
                wirelessMode = 4;
            }
        }

        // The loading dialog is shown with a fixed text while the first load runs. The load task
        // dismisses it once the router call returns, whatever the result.
        loadingDialog = DialogUtil.createLoadingDialog(this, "正在获取无线配置...");
        showLoadingDialog(loadingDialog);
        // Both tasks are queued on TaskExecutor, and only the load task updates the screen.
        prepareWirelessInfo();
        loadWirelessSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reached through handler message 7. CLEAR_TOP brings back an InitAppActivity already in the
     * task and finishes the activities above it; login type 4 travels as an extra.
     */
    private void gotoInitApp() {
        Intent intent = new Intent(this, InitAppActivity.class);
        intent.putExtra("extra_login_type", 4);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * True only for a known device whose setup step is 0. The title text in initView, the save
     * path in applyWifiSettings and handler message 2 all branch on this.
     */
    private boolean isRouterNeedInit() {
        return routerInfo != null && routerInfo.getSetupStep() == 0;
    }

    /**
     * True only when a device is known, feature 18 is reported and the device is not
     * hyFiConfigured. When true, it takes precedence over the network-mode path, both in
     * submitSettings and in the no-password confirmation.
     */
    private boolean isHyFiInitNeeded() {
        if (routerInfo != null && configManager.isFeatureSupported(18) && !routerInfo.hyFiConfigured) {
            return true;
        }
        return false;
    }

    /**
     * Passes no bean, so putConnectExtras writes the reconnect data as plain intent extras, with
     * offlineTime as "offline_time".
     */
    private void gotoReconnect(int offlineTime) {
        Intent intent = new Intent(this, SettingReconnectActivity.class);
        putConnectExtras(intent, null, offlineTime);
        startActivity(intent);
    }

    private void gotoHyFiInit() {
        Intent intent = new Intent(this, TPRctInitHyFiRouterActivity.class);
        startActivity(intent);
    }

    /**
     * The bean gets its connect info first, then the reconnect flag from the last
     * checkNeedWifiReconnect, then the field values. Only after that is it attached as "wifiInfo".
     * The 30 is the reconnect time stored in the bean.
     */
    private void gotoNetworkModeSetting() {
        Intent intent = new Intent(this, TPRctNetworkModeSettingActivity.class);
        putConnectExtras(intent, wirelessSetting, 30);
        wirelessSetting.cNeedReconnect = AppContext.guidance.needWifiReconnect;
        wirelessSetting.initWifiSetting(wirelessMode, bsEnabled,
                bsSsid.getText(), bsPasswd.getText(),
                wireless24GSsid.getText(), wireless24GPasswd.getText(),
                wireless5GSsid.getText(), wireless5GPasswd.getText(),
                wireless5G2Ssid.getText(), wireless5G2Passwd.getText());

        intent.putExtra("wifiInfo", wirelessSetting);
        startActivity(intent);
    }

    /**
     * Returns true when a shown password is empty and records which ones in errorCode. In bs mode
     * only the bs password counts, giving 100. Otherwise an empty 2.4G password sets 1 and the
     * others add to the value: 2 for 5G with has5G, 4 for the first 5G field and 8 for the second
     * with has5G2. For example, has5G2 with all three empty gives 1+4+8 = 13, and only the second
     * 5G empty gives 8.
     */
    private boolean needNoCryptWarning() {
        if (bsSupported && bsEnabled) {
            if (bsPasswd.getText().length() == 0) {
                errorCode = 100;
                return true;
            }
        } else {
            boolean ret = false;
            if (wireless24GPasswd.getText().length() == 0) {
                errorCode = 1;
                ret = true;
            }
            if (has5G && wireless5GPasswd.getText().length() == 0) {
                errorCode += 2;
                ret = true;
            }
            if (has5G2 && wireless5GPasswd.getText().length() == 0) {
                errorCode += 4;
                ret = true;
            }
            if (has5G2 && wireless5G2Passwd.getText().length() == 0) {
                errorCode += 8;
                ret = true;
            }
            return ret;
        }
        return false;
    }

    /**
     * Decides whether saving changes the network the phone uses, and stores the answer in
     * AppContext.guidance.needWifiReconnect as well as returning it. It is true when the bs switch
     * differs from its loaded state, when any shown password is non-empty, or when any shown SSID
     * differs from the loaded one. For example, a loaded 2.4G SSID "Home" against a field holding
     * "home" gives true, because compareTo is case-sensitive.
     */
    private boolean checkNeedWifiReconnect() {
        if (bsSupported && bsEnabled != bsSwitchOn) {
            AppContext.guidance.needWifiReconnect = true;
            return true;
        }

        if (bsSupported && bsEnabled) {
            if (bsPasswd.getText().length() != 0) {
                AppContext.guidance.needWifiReconnect = true;
                return true;
            }

            // The bs SSID is compared exactly with mGetBSSsid, which is read at load in modes 4
            // and 5.
            if (bsSsid.getText().compareTo(wirelessSetting.mGetBSSsid) != 0) {
                AppContext.guidance.needWifiReconnect = true;
                return true;
            }
        } else {
            // Passwords are not read back at load, so any non-empty password in a shown band
            // counts as a change.
            if (wireless24GPasswd.getText().length() != 0 || (has5G && wireless5GPasswd.getText().length() != 0) ||
                    (has5G2 && (wireless5G2Passwd.getText().length() != 0 || wireless5GPasswd.getText().length() != 0))) {
                AppContext.guidance.needWifiReconnect = true;
                return true;
            }

            if (wireless24GSsid.getText().compareTo(wirelessSetting.mGet24GSsid) != 0 ||
                    (has5G && wireless5GSsid.getText().compareTo(wirelessSetting.mGet5GSsid) != 0) ||
                    (has5G2 && (wireless5G2Ssid.getText().compareTo(wirelessSetting.mGet5G2Ssid) != 0 ||
                            wireless5GSsid.getText().compareTo(wirelessSetting.mGet5GSsid) != 0))) {
                AppContext.guidance.needWifiReconnect = true;
                return true;
            }
        }

        // Nothing that would drop the connection changed, so the shared flag is cleared and later
        // screens see false.
        AppContext.guidance.needWifiReconnect = false;
        return false;
    }

    /**
     * Picks the credentials of the network the phone should rejoin, based on connectedBand. An
     * unlisted band leaves empty strings and id 0. With a bean, the values go into it along with
     * the band as cReconnectType; without one, they become intent extras. Bands 2 and 3 read the
     * same fields but take different network ids from the bean.
     */
    private void putConnectExtras(Intent intent, WirelessSettingBean settingBean, int reconnectTime) {
        String ssid = "";
        String password = "";
        int netId = 0;
        switch (connectedBand) {
            case 1: { //with a 2.4G network connected
                ssid = wireless24GSsid.getText();
                password = wireless24GPasswd.getText();
                netId = wirelessSetting.m2GNetId;
                break;
            }
            case 2: { //with a 5G network connected
                ssid = wireless5GSsid.getText();
                password = wireless5GPasswd.getText();
                netId = wirelessSetting.m5GNetId;
                break;
            }
            case 3: {
                ssid = wireless5GSsid.getText();
                password = wireless5GPasswd.getText();
                netId = wirelessSetting.m5G1NetId;
                break;
            }
            case 4: {
                ssid = wireless5G2Ssid.getText();
                password = wireless5G2Passwd.getText();
                netId = wirelessSetting.m5G4NetId;
                break;
            }
            case 5: {
                ssid = bsSsid.getText();
                password = bsPasswd.getText();
                netId = wirelessSetting.mBSNetId;
                break;
            }
            default: {
                break;
            }
        }
        // In the bean branch nothing is written to the intent; gotoNetworkModeSetting attaches the
        // bean itself afterwards.
        if (settingBean != null) {
            settingBean.initConnectInfo(ssid, password, netId, bssid, reconnectTime,
                    AppContext.guidance.needWifiReconnect);
            settingBean.cReconnectType = connectedBand;
        } else {
            intent.putExtra("ssid", ssid);
            intent.putExtra("passwd", password);
            intent.putExtra("wifimanager_netid", netId);
            intent.putExtra("bssid", bssid);
            intent.putExtra("offline_time", reconnectTime);
            intent.putExtra("need_reconnect", AppContext.guidance.needWifiReconnect);

        }
    }

    /**
     * Last gate before saving. An empty password first gets the no-password confirmation, whose OK
     * button continues the flow; otherwise the settings go straight to submitSettings.
     */
    private void checkInputAndSave() {
        if (needNoCryptWarning()) {
            showNoCryptWarning();
        } else {
            submitSettings();
        }
    }

    /**
     * The dialog is built once; later calls only set the message and show it again. errorCode
     * chooses between setting the shared warning text and showing a short "Param Error" toast,
     * which happens for 6, 7, 10, 11 and any unlisted value. The dialog is shown in both cases.
     * For example, 13 sets the warning text, while 6 (empty 5G with both 5G flags set) shows the
     * toast.
     */
    private void showNoCryptWarning() {
        if (noCryptDialog == null) {
            noCryptDialog = new ConfirmDialog(this);
            switch(errorCode) {
                case 1:
                    noCryptDialog.setMessage(StringRes2.setting_wireless_passwd_no_crypt_warning);
                    break;
                case 2:
                    noCryptDialog.setMessage(StringRes2.setting_wireless_passwd_no_crypt_warning);
                    break;
                case 3:
                    noCryptDialog.setMessage(StringRes2.setting_wireless_passwd_no_crypt_warning);
                    break;
                case 4:
                    noCryptDialog.setMessage(StringRes2.setting_wireless_passwd_no_crypt_warning);
                    break;
                case 5:
                    noCryptDialog.setMessage(StringRes2.setting_wireless_passwd_no_crypt_warning);
                    break;
                case 6:
                    Toast.makeText(this, "Param Error", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    Toast.makeText(this, "Param Error", Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    noCryptDialog.setMessage(StringRes2.setting_wireless_passwd_no_crypt_warning);
                    break;
                case 9:
                    noCryptDialog.setMessage(StringRes2.setting_wireless_passwd_no_crypt_warning);
                    break;
                case 10:
                    Toast.makeText(this, "Param Error", Toast.LENGTH_SHORT).show();
                    break;
                case 11:
                    Toast.makeText(this, "Param Error", Toast.LENGTH_SHORT).show();
                    break;
                case 12:
                    noCryptDialog.setMessage(StringRes2.setting_wireless_passwd_no_crypt_warning);
                    break;
                case 13:
                    noCryptDialog.setMessage(StringRes2.setting_wireless_passwd_no_crypt_warning);
                    break;
                case 100:
                    noCryptDialog.setMessage(StringRes2.setting_wireless_passwd_no_crypt_warning);
                    break;
                default:
                    Toast.makeText(this, "Param Error", Toast.LENGTH_SHORT).show();
                    break;
            }

            // Cleared so that the additions in the next needNoCryptWarning start from zero.
            errorCode = 0;
            noCryptDialog.setMessageGravity(1);
            noCryptDialog.getLeftButton().setText(StringRes2.common_cancel);
            noCryptDialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noCryptDialog.dismiss();
                }
            });
            noCryptDialog.getRightButton().setText(StringRes2.common_ok);
            noCryptDialog.getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noCryptDialog.dismiss();
                    // OK re-runs the reconnect check. If a reconnect is needed, submitSettings can
                    // write the settings to the router. If not, the input is only saved to
                    // guidance and the flow moves on without a router call: HyFi init first, then
                    // network-mode setting, then reconnect with offline time 30.
                    if (checkNeedWifiReconnect()) {
                        submitSettings();
                    } else {
                        saveInputToGuidance();
                        if (isHyFiInitNeeded()) {
                            gotoHyFiInit();
                        } else if (isRouterNeedInit()) {
                            gotoNetworkModeSetting();
                        } else {
                            gotoReconnect(30);
                        }
                    }
                }
            });
            noCryptDialog.show();
        } else {
            // Same code-to-message mapping as the first-time branch. The button listeners bound at
            // creation are kept.
            switch(errorCode) {
                case 1:
                    noCryptDialog.setMessage(StringRes2.setting_wireless_passwd_no_crypt_warning);
                    break;
                case 2:
                    noCryptDialog.setMessage(StringRes2.setting_wireless_passwd_no_crypt_warning);
                    break;
                case 3:
                    noCryptDialog.setMessage(StringRes2.setting_wireless_passwd_no_crypt_warning);
                    break;
                case 4:
                    noCryptDialog.setMessage(StringRes2.setting_wireless_passwd_no_crypt_warning);
                    break;
                case 5:
                    noCryptDialog.setMessage(StringRes2.setting_wireless_passwd_no_crypt_warning);
                    break;
                case 6:
                    Toast.makeText(this, "Param Error", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    Toast.makeText(this, "Param Error", Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    noCryptDialog.setMessage(StringRes2.setting_wireless_passwd_no_crypt_warning);
                    break;
                case 9:
                    noCryptDialog.setMessage(StringRes2.setting_wireless_passwd_no_crypt_warning);
                    break;
                case 10:
                    Toast.makeText(this, "Param Error", Toast.LENGTH_SHORT).show();
                    break;
                case 11:
                    Toast.makeText(this, "Param Error", Toast.LENGTH_SHORT).show();
                    break;
                case 12:
                    noCryptDialog.setMessage(StringRes2.setting_wireless_passwd_no_crypt_warning);
                    break;
                case 13:
                    noCryptDialog.setMessage(StringRes2.setting_wireless_passwd_no_crypt_warning);
                    break;
                case 100:
                    noCryptDialog.setMessage(StringRes2.setting_wireless_passwd_no_crypt_warning);
                    break;
                default:
                    Toast.makeText(this, "Param Error", Toast.LENGTH_SHORT).show();
                    break;
            }
            errorCode = 0;
            noCryptDialog.show();
        }
    }

    /**
     * Copies the field texts into the shared guidance entity. In bs mode it stores only the bs
     * pair and sets enableBS true. Otherwise enableBS becomes false only when bs is supported,
     * 2.4G is always stored, and the 5G values go to the wifi5G fields with has5G, or to wifi5G1
     * and wifi5G4 when only has5G2 is set.
     */
    private void saveInputToGuidance() {
        GuidanceEntity guidanceInfo = AppContext.guidance;
        if (bsSupported && bsEnabled) {
            guidanceInfo.wifiBSSSID = bsSsid.getText();
            guidanceInfo.wifiBSPWD = bsPasswd.getText();
            guidanceInfo.enableBS = true;
        } else {
            if (bsSupported && !bsEnabled) {
                guidanceInfo.enableBS = false;
            }
            guidanceInfo.wifi2GSSID = wireless24GSsid.getText();
            guidanceInfo.wifi2GPWD = wireless24GPasswd.getText();
            if (has5G) {
                guidanceInfo.wifi5GSSID = wireless5GSsid.getText();
                guidanceInfo.wifi5GPWD = wireless5GPasswd.getText();
            } else if (has5G2) {
                guidanceInfo.wifi5G1SSID = wireless5GSsid.getText();
                guidanceInfo.wifi5G1PWD = wireless5GPasswd.getText();

                guidanceInfo.wifi5G4SSID = wireless5G2Ssid.getText();
                guidanceInfo.wifi5G4PWD = wireless5G2Passwd.getText();
            }
        }
    }

    /**
     * When HyFi init is needed it takes over and nothing is written to the router here. Otherwise
     * applyWifiSettings records the current connection and saves the settings.
     */
    private void submitSettings() {
        saveInputToGuidance();

        if (isHyFiInitNeeded()) {
            gotoHyFiInit();
        } else {
            applyWifiSettings();
        }
    }

    /**
     * First works out which network the phone is on. It then either forwards the settings to
     * network-mode setting, for a device at setup step 0, or writes them to the router on a
     * background thread.
     */
    private void applyWifiSettings() {
        if (bsSupported && bsEnabled) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getActiveNetworkInfo();
            // getType() == 1 is ConnectivityManager.TYPE_WIFI. With no active network, or a
            // non-Wi-Fi one, connectedBand and bssid keep their previous values.
            if (mWifi != null && mWifi.getType() == 1) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                connectedBand = 5;
                bssid = wifiInfo.getBSSID();
            }
        } else {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getActiveNetworkInfo();
            if (mWifi != null && mWifi.getType() == 1) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // The checks run in order and later matches overwrite earlier ones; a match on the
                // bs SSID sets 1. For example, with has5G2 and the phone on the second 5G SSID,
                // the result is 4. If nothing matches, connectedBand keeps its previous value.
                if (StringUtil.isSameSsid(wirelessSetting.mGet24GSsid, wifiInfo.getSSID(), false, true)) {
                    connectedBand = 1;
                }
                if (has5G && StringUtil.isSameSsid(wirelessSetting.mGet5GSsid, wifiInfo.getSSID(), false, true)) {
                    connectedBand = 2;
                }
                if (has5G2 && StringUtil.isSameSsid(wirelessSetting.mGet5GSsid, wifiInfo.getSSID(), false, true)) {
                    connectedBand = 3;
                }
                if (has5G2 && StringUtil.isSameSsid(wirelessSetting.mGet5G2Ssid, wifiInfo.getSSID(), false, true)) {
                    connectedBand = 4;
                }
                if (bsSupported && StringUtil.isSameSsid(wirelessSetting.mGetBSSsid, wifiInfo.getSSID(), false, true)) {
                    connectedBand = 1;
                }
                bssid = wifiInfo.getBSSID();
            }
        }

        if (isRouterNeedInit()) {
            gotoNetworkModeSetting();
        } else {
            // Fresh dialogs are created for each save. The router write runs on TaskExecutor and
            // its result is handled on the UI thread. 0 sends message 2 with offline time 30,
            // -40401 sends the user back to login, and any other value shows a connection-error
            // toast.
            final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(hostActivity, getString(StringRes2.setting_wifi_save));
            final LoadingDialog2 retryDialog = DialogUtil.createTaskDialog(hostActivity);
            Runnable setWirelessTask = new Runnable() {
                @Override
                public void run() {
                    // The loading dialog is shown and dismissed inside the task, around the
                    // synchronous router call that returns resultCode.
                    showLoadingDialog(loadingDialog);
                    final int resultCode = RouterApi.setWirelessSetting(wirelessMode, bsEnabled,
                            bsSsid.getText(), bsPasswd.getText(),
                            wireless24GSsid.getText(), wireless24GPasswd.getText(),
                            wireless5GSsid.getText(), wireless5GPasswd.getText(),
                            wireless5G2Ssid.getText(), wireless5G2Passwd.getText());
                    dismissLoadingDialog(loadingDialog);
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resultCode == 0) {
                                Message message;
                                message = Message.obtain();
                                message.what = 2;
                                message.arg1 = 30;
                                handler.sendMessage(message);
                            } else if (resultCode == -40401) {
                                AppUtil.exitToLogin(hostActivity);
                            } else {
                                ToastUtil.show(getString(StringRes2.router_connect_error));
                            }
                        }
                    });
                }
            };
            retryDialog.setTask(setWirelessTask);
            TaskExecutor.getInstance().execute(setWirelessTask);
        }
    }

    /**
     * Starts the router prefetch on the executor; its outcome is not used.
     */
    private void prepareWirelessInfo() {
        Runnable prepareTask = new Runnable() {
            @Override
            public void run() {
                RouterApi.prefetchWirelessInfo();
            }
        };
        TaskExecutor.getInstance().execute(prepareTask);
    }

    /**
     * Fetches the current settings for wirelessMode off the main thread. Then, on the UI thread,
     * it reads each section's SSID into the bean and records it in guidance as the old SSID. A
     * nonzero result only dismisses the loading dialog: no message is sent, so updateViews and
     * setupBsViews do not run.
     */
    private void loadWirelessSettings() {
        Runnable loadWirelessTask;
        final LoadingDialog2 retryDialog = DialogUtil.createTaskDialog(hostActivity);
        loadWirelessTask = new Runnable() {
            @Override
            public void run() {
                // wirelessMode tells the router call which sections to fetch. The values are then
                // read from configManager by section and key name.
                final int resultCode= RouterApi.getWirelessSetting(wirelessMode);
                dismissLoadingDialog(loadingDialog);
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == 0) {
                            if (wirelessMode == 1) {
                                wirelessSetting.mGet24GSsid =
                                        configManager.slpGetStringValue("wireless", "wlan_host_2g", "ssid").getStringValue();

                                AppContext.guidance.old2GSSID = wirelessSetting.mGet24GSsid;
                                handler.sendEmptyMessage(1);
                            }
                            if (wirelessMode == 2) {
                                wirelessSetting.mGet24GSsid =
                                        configManager.slpGetStringValue("wireless", "wlan_host_2g", "ssid").getStringValue();
                                wirelessSetting.mGet5GSsid =
                                        configManager.slpGetStringValue("wireless", "wlan_host_5g", "ssid").getStringValue();

                                AppContext.guidance.old2GSSID = wirelessSetting.mGet24GSsid;
                                AppContext.guidance.old5GSSID = wirelessSetting.mGet5GSsid;
                                handler.sendEmptyMessage(1);
                            }
                            // With two 5G bands, the first 5G field maps to section wlan_host_5g_1
                            // and the second to wlan_host_5g_4.
                            if (wirelessMode == 3) {
                                wirelessSetting.mGet24GSsid =
                                        configManager.slpGetStringValue("wireless", "wlan_host_2g", "ssid").getStringValue();
                                wirelessSetting.mGet5GSsid =
                                        configManager.slpGetStringValue("wireless", "wlan_host_5g_1", "ssid").getStringValue();
                                wirelessSetting.mGet5G2Ssid =
                                        configManager.slpGetStringValue("wireless", "wlan_host_5g_4", "ssid").getStringValue();

                                AppContext.guidance.old2GSSID = wirelessSetting.mGet24GSsid;
                                AppContext.guidance.old5G1SSID = wirelessSetting.mGet5GSsid;
                                AppContext.guidance.old5G4SSID = wirelessSetting.mGet5G2Ssid;
                                handler.sendEmptyMessage(1);
                            }
                            // In the bs modes, bsEnabled is true when bs_enable equals 1. Message
                            // 8 is queued before message 1 on the same handler, so setupBsViews
                            // sees the loaded bs state before updateViews runs.
                            if (wirelessMode == 4) {
                                wirelessSetting.mGetBSSsid =
                                        configManager.slpGetStringValue("wireless", "wlan_bs", "ssid").getStringValue();
                                bsEnabled =
                                        configManager.slpGetIntValue("wireless", "wlan_bs", "bs_enable").getIntValue() == 1;

                                AppContext.guidance.oldBSSSID = wirelessSetting.mGetBSSsid;
                                handler.sendEmptyMessage(8);

                                wirelessSetting.mGet24GSsid =
                                        configManager.slpGetStringValue("wireless", "wlan_host_2g", "ssid").getStringValue();
                                wirelessSetting.mGet5GSsid =
                                        configManager.slpGetStringValue("wireless", "wlan_host_5g", "ssid").getStringValue();

                                AppContext.guidance.old2GSSID = wirelessSetting.mGet24GSsid;
                                AppContext.guidance.old5GSSID = wirelessSetting.mGet5GSsid;
                                handler.sendEmptyMessage(1);
                            }
                            if (wirelessMode == 5) {
                                wirelessSetting.mGetBSSsid =
                                        configManager.slpGetStringValue("wireless", "wlan_bs", "ssid").getStringValue();
                                bsEnabled =
                                        configManager.slpGetIntValue("wireless", "wlan_bs", "bs_enable").getIntValue() == 1;

                                AppContext.guidance.oldBSSSID = wirelessSetting.mGetBSSsid;
                                handler.sendEmptyMessage(8);

                                wirelessSetting.mGet24GSsid =
                                        configManager.slpGetStringValue("wireless", "wlan_host_2g", "ssid").getStringValue();
                                wirelessSetting.mGet5GSsid =
                                        configManager.slpGetStringValue("wireless", "wlan_host_5g_1", "ssid").getStringValue();
                                wirelessSetting.mGet5G2Ssid =
                                        configManager.slpGetStringValue("wireless", "wlan_host_5g_4", "ssid").getStringValue();

                                AppContext.guidance.old2GSSID = wirelessSetting.mGet24GSsid;
                                AppContext.guidance.old5G1SSID = wirelessSetting.mGet5GSsid;
                                AppContext.guidance.old5G4SSID = wirelessSetting.mGet5G2Ssid;
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }
                });
            }
        };
        // The task dialog receives the same runnable that goes to the executor.
        retryDialog.setTask(loadWirelessTask);
        TaskExecutor.getInstance().execute(loadWirelessTask);
    }

    @Override
    protected void setContentLayout() {
        setContentLayout(LayoutRes2.activity_setting_wireless);
    }

    @Override
    protected void initData() {
        super.initData();
        has5G = configManager.isFeatureSupported(19);
        has5G2 = configManager.isFeatureSupported(20);
        bsSupported = configManager.isFeatureSupported(21);
        routerInfo = AppContext.RouterRepository.getCurrentDevice();
        wirelessSetting = new WirelessSettingBean();
    }

    @Override
    protected void initView() {
        super.initView();
        bsPasswd = (TPCommonEditTextCombine) findViewById(IdRes.setting_wireless_bs_passwd);
        bsSsid = (TPCommonEditTextCombine) findViewById(IdRes.setting_wireless_bs_ssid);
        bsSwitch = (AnimationSwitch)findViewById(IdRes.setting_bs_switch);

        getTitleRightView().setVisibility(View.VISIBLE);
        if (isHyFiInitNeeded() || isRouterNeedInit()) {
            getTitleRightView().setText(StringRes2.title_bar_next_step);
        } else {
            getTitleRightView().setText(StringRes2.title_bar_complete);
        }
        getTitleRightView().setTextColor(getResources().getColorStateList(ColorRes2.text_blue_gray));
        nextButton = getTitleRightView();
        nextButton.setEnabled(false);

        wireless24GSsid = (TPCommonEditTextCombine) findViewById(IdRes.setting_wireless_24g_ssid);
        wireless24GSsid.setLeftHint(getString(StringRes2.setting_wireless_name_title), true, 0);
        // The SSID and password edits of a band share one change handler, which rechecks every
        // shown band's SSID and this band's password.
        wireless24GSsid.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                onWireless24GTextChanged(s);
            }
        });
        // Empty text and whitespace-only text each get their own message with code -1. Otherwise
        // the router's rule for this section decides, and its error message is used on a negative
        // result. Returning null means the value is valid.
        wireless24GSsid.setValidator(new InputValidator() {
            @Override
            public ValidationResult validate(TPCommonEditText editText, String text) {
                if (TextUtils.isEmpty(text)) {
                    return new ValidationResult(-1,
                            getString(StringRes2.setting_wireless_name_empty_hint));
                } else if (StringUtil.isBlank(text)) {
                    return new ValidationResult(-1,
                            getString(StringRes2.setting_wireless_name_blank_hint));
                } else {
                    int ret = AppContext.getRouterComm().checkValue("wireless", "wlan_host_2g", "ssid", text);
                    if (ret < 0) {
                        return new ValidationResult(ret, AppContext.getRouterComm().getErrorMessage());
                    }
                }
                return null;
            }
        });

        wireless24GPasswd = (TPCommonEditTextCombine) findViewById(IdRes.setting_wireless_24g_passwd);
        wireless24GPasswd.setLeftHint(getString(StringRes2.setting_wireless_password_tittle), true,
                DrawableRes2.device_add_password_show_off);
        // Shows the message of any non-null validation result under the field, in white.
        wireless24GPasswd.registerState(new TPCommonEditTextCombine.StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult result) {
                if (result != null) {
                    wireless24GPasswd.showErrorMsg(result.message, ColorRes2.white);
                }
            }
        }, 2);
        wireless24GPasswd.setPasswordHint(null, StringRes2.setting_wireless_password_hint);
        wireless24GPasswd.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                onWireless24GTextChanged(s);
            }
        });

        // A length filter caps typing at the max-length resource. The allowed-characters string
        // limits what can be typed, with password input type.
        wireless24GPasswd.getClearEditText().setFilters(new InputFilter[] {
                InputValidator.createLengthFilter(getResources().getInteger(IntegerRes.wireless_passwd_max_len))});
        DialogUtil.setInputDigits(wireless24GPasswd.getClearEditText(), getString(StringRes2.wireless_password_digit),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // A negative router check gives the length message when the text is shorter than the
        // min-length resource, and the router's own message otherwise. Non-negative results pass.
        wireless24GPasswd.setValidator(new InputValidator() {
            @Override
            public ValidationResult validate(TPCommonEditText editText, String text) {
                int ret = configManager.checkValue("wireless", "wlan_host_2g", "key",
                        wireless24GPasswd.getText());
                if (ret < 0) {
                    if (wireless24GPasswd.getText().length() < getResources().getInteger(IntegerRes.wireless_passwd_min_len)) {
                        return new ValidationResult(ret, getString(StringRes2.setting_wireless_password_err_lenth));
                    }
                    return new ValidationResult(ret, configManager.getErrorMessage());
                }
                return null;
            }
        });

        wireless5GSsid = (TPCommonEditTextCombine) findViewById(IdRes.setting_wireless_5g_ssid);
        wireless5GSsid.setLeftHint(getString(StringRes2.setting_wireless_name_title), true, 0);
        wireless5GSsid.getClearEditText().setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        wireless5GSsid.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                onWireless5GTextChanged(s);
            }
        });
        wireless5GSsid.setValidator(new InputValidator() {
            @Override
            public ValidationResult validate(TPCommonEditText editText, String text) {
                if (TextUtils.isEmpty(text)) {
                    return new ValidationResult(-1,
                            getString(StringRes2.setting_wireless_name_empty_hint));
                } else if (StringUtil.isBlank(text)) {
                    return new ValidationResult(-1,
                            getString(StringRes2.setting_wireless_name_blank_hint));
                } else {
                    int ret = AppContext.getRouterComm().checkValue("wireless", "wlan_host_5g", "ssid", text);
                    if (ret < 0) {
                        return new ValidationResult(ret, AppContext.getRouterComm().getErrorMessage());
                    }
                }
                return null;
            }
        });

        wireless5GPasswd = (TPCommonEditTextCombine) findViewById(IdRes.setting_wireless_5g_passwd);
        wireless5GPasswd.setLeftHint(getString(StringRes2.setting_wireless_password_tittle), true,
                DrawableRes2.device_add_password_show_off);
        wireless5GPasswd.registerState(new TPCommonEditTextCombine.StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult result) {
                if (result != null) {
                    wireless5GPasswd.showErrorMsg(result.message, ColorRes2.white);
                }
            }
        }, 2);
        wireless5GPasswd.setPasswordHint(null, StringRes2.setting_wireless_password_hint);
        wireless5GPasswd.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                onWireless5GTextChanged(s);
            }
        });
        wireless5GPasswd.getClearEditText().setFilters(new InputFilter[] {
                InputValidator.createLengthFilter(getResources().getInteger(IntegerRes.wireless_passwd_max_len))});
        DialogUtil.setInputDigits(wireless5GPasswd.getClearEditText(), getString(StringRes2.wireless_password_digit),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        wireless5GPasswd.setValidator(new InputValidator() {
            @Override
            public ValidationResult validate(TPCommonEditText editText, String text) {
                int ret = configManager.checkValue("wireless", "wlan_host_5g", "key",
                        wireless5GPasswd.getText());
                if (ret < 0) {
                    if (wireless5GPasswd.getText().length() < getResources().getInteger(IntegerRes.wireless_passwd_min_len)) {
                        return new ValidationResult(ret, getString(StringRes2.setting_wireless_password_err_lenth));
                    }
                    return new ValidationResult(ret, configManager.getErrorMessage());
                }
                return null;
            }
        });

        wireless5G2Ssid = (TPCommonEditTextCombine) findViewById(IdRes.setting_wireless_5g2_ssid);
        wireless5G2Ssid.setLeftHint(getString(StringRes2.setting_wireless_name_title), true, 0);
        wireless5G2Ssid.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                onWireless5G2TextChanged(s);
            }
        });

        wireless5G2Ssid.setValidator(new InputValidator() {
            @Override
            public ValidationResult validate(TPCommonEditText editText, String text) {
                if (TextUtils.isEmpty(text)) {
                    return new ValidationResult(-1,
                            getString(StringRes2.setting_wireless_name_empty_hint));
                } else if (StringUtil.isBlank(text)) {
                    return new ValidationResult(-1,
                            getString(StringRes2.setting_wireless_name_blank_hint));
                } else {
                    int ret = AppContext.getRouterComm().checkValue("wireless", "wlan_host_5g_4", "ssid", text);
                    if (ret < 0) {
                        return new ValidationResult(ret, AppContext.getRouterComm().getErrorMessage());
                    }
                }
                return null;
            }
        });

        wireless5G2Passwd = (TPCommonEditTextCombine) findViewById(IdRes.setting_wireless_5g2_passwd);
        wireless5G2Passwd.setLeftHint(getString(StringRes2.setting_wireless_password_tittle), true,
                DrawableRes2.device_add_password_show_off);
        wireless5G2Passwd.registerState(new TPCommonEditTextCombine.StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult result) {
                if (result != null) {
                    wireless5G2Passwd.showErrorMsg(result.message, ColorRes2.white);
                }
            }
        }, 2);
        wireless5G2Passwd.setPasswordHint(null, StringRes2.setting_wireless_password_hint);
        wireless5G2Passwd.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                onWireless5G2TextChanged(s);
            }
        });
        wireless5G2Passwd.getClearEditText().setFilters(new InputFilter[] {
                InputValidator.createLengthFilter(getResources().getInteger(IntegerRes.wireless_passwd_max_len))});
        DialogUtil.setInputDigits(wireless5G2Passwd.getClearEditText(), getString(StringRes2.wireless_password_digit),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        wireless5G2Passwd.setValidator(new InputValidator() {
            @Override
            public ValidationResult validate(TPCommonEditText editText, String text) {
                int ret = configManager.checkValue("wireless", "wlan_host_5g_4", "key",
                        wireless5G2Passwd.getText());
                if (ret < 0) {
                    if (wireless5G2Passwd.getText().length() < getResources().getInteger(IntegerRes.wireless_passwd_min_len)) {
                        return new ValidationResult(ret, getString(StringRes2.setting_wireless_password_err_lenth));
                    }
                    return new ValidationResult(ret, configManager.getErrorMessage());
                }
                return null;
            }
        });

        // has5G hides the second 5G section and retitles the shared 5G label. Neither flag hides
        // the 2.4G title and both 5G sections. has5G2 alone leaves all three band sections
        // visible.
        if (has5G) {
            findViewById(IdRes.setting_wireless_5g2_section).setVisibility(View.GONE);
            ((TextView)findViewById(IdRes.setting_reuse_5g_tv)).setText(StringRes2.setting_5g_title);
        } else if (!has5G2) {
            findViewById(IdRes.setting_2_4g_title_id).setVisibility(View.GONE);
            findViewById(IdRes.setting_wireless_5g_section).setVisibility(View.GONE);
            findViewById(IdRes.setting_wireless_5g2_section).setVisibility(View.GONE);
        }
    }

    /**
     * Fills the SSID fields from the loaded values. Next is enabled only if every SSID the current
     * mode needs was non-empty at load; passwords and later edits play no part here. For example,
     * has5G with 2.4G "A" and 5G "" leaves next disabled.
     */
    public void updateViews() {
        wireless24GSsid.setText(wirelessSetting.mGet24GSsid);
        if (has5G) {
            wireless5GSsid.setText(wirelessSetting.mGet5GSsid);
        }
        if (has5G2) {
            wireless5GSsid.setText(wirelessSetting.mGet5GSsid);
            wireless5G2Ssid.setText(wirelessSetting.mGet5G2Ssid);
        }

        if (bsSupported && bsEnabled) {
            if (wirelessSetting.mGetBSSsid.length() > 0) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        } else if (has5G) {
            if (wirelessSetting.mGet24GSsid.length() > 0 && wirelessSetting.mGet5GSsid.length() > 0) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        } else if (has5G2) {
            if (wirelessSetting.mGet24GSsid.length() > 0
                    && wirelessSetting.mGet5G2Ssid.length() > 0
                    && wirelessSetting.mGet5GSsid.length() > 0) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        } else {
            if (wirelessSetting.mGet24GSsid.length() > 0) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    }

    /**
     * Runs after a bs-mode load. It records the loaded state in bsSwitchOn, hides the sections
     * that do not apply and wires the bs fields and the switch. It then attaches the next-button
     * listener that branches on bsEnabled, fills the bs SSID and sets the next button from the
     * loaded SSIDs.
     */
    public void setupBsViews() {
        bsSwitchOn = bsEnabled;
        if (bsSwitchOn) {
            findViewById(IdRes.setting_wireless_2g_section).setVisibility(View.GONE);
            findViewById(IdRes.setting_wireless_5g_section).setVisibility(View.GONE);
            findViewById(IdRes.setting_wireless_5g2_section).setVisibility(View.GONE);
        } else {
            findViewById(IdRes.setting_bs_input_layout).setVisibility(View.GONE);
        }
        bsSsid.setLeftHint(getString(StringRes2.setting_wireless_name_title), true, 0);
        bsSsid.getClearEditText().setHint(StringRes2.setting_wireless_name_hint);
        bsSsid.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                onBsTextChanged(s);
            }
        });

        bsSsid.setValidator(new InputValidator() {
            @Override
            public ValidationResult validate(TPCommonEditText editText, String text) {
                if (TextUtils.isEmpty(text)) {
                    return new ValidationResult(-1,
                            getString(StringRes2.setting_wireless_name_empty_hint));
                } else if (StringUtil.isBlank(text)) {
                    return new ValidationResult(-1,
                            getString(StringRes2.setting_wireless_name_blank_hint));
                } else {
                    int ret = AppContext.getRouterComm().checkValue("wireless", "wlan_bs", "ssid",
                            text);
                    if (ret < 0) {
                        return new ValidationResult(ret, AppContext.getRouterComm().getErrorMessage());
                    }
                }
                return null;
            }
        });

        bsSsid.registerState(new TPCommonEditTextCombine.StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult result) {
                if (result != null) {
                    bsSsid.showErrorMsg(result.message, ColorRes2.white);
                }
            }
        }, 2);

        bsPasswd.setLeftHint(getString(StringRes2.setting_wireless_password_tittle), true,
                DrawableRes2.device_add_password_show_off);
        bsPasswd.registerState(new TPCommonEditTextCombine.StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult result) {
                if (result != null) {
                    bsPasswd.showErrorMsg(result.message, ColorRes2.white);
                }
            }
        }, 2);
        bsPasswd.setPasswordHint(null, StringRes2.setting_wireless_password_hint);
        bsPasswd.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                onBsTextChanged(s);
            }
        });
        bsPasswd.getClearEditText().setFilters(new InputFilter[] {
                InputValidator.createLengthFilter(getResources().getInteger(IntegerRes.wireless_passwd_max_len))});
        DialogUtil.setInputDigits(bsPasswd.getClearEditText(), getString(StringRes2.wireless_password_digit),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        bsPasswd.setValidator(new InputValidator() {
            @Override
            public ValidationResult validate(TPCommonEditText editText, String text) {
                int ret = configManager.checkValue("wireless", "wlan_bs", "key", bsPasswd.getText());
                if (ret < 0) {
                    if (bsPasswd.getText().length() < getResources().getInteger(IntegerRes.wireless_passwd_min_len)) {
                        return new ValidationResult(ret, getString(StringRes2.setting_wireless_password_err_lenth));
                    }
                    return new ValidationResult(ret, configManager.getErrorMessage());
                }
                return null;
            }
        });

        // The activity itself handles switch taps in onClick. switchBsMode then applies the loaded
        // state to the sections and recomputes the next button from the bs or band handlers.
        bsSwitch.setOnClickListener(this);
        bsSwitch.setChecked(bsEnabled);

        switchBsMode(bsEnabled);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With bs off, the checks match the listener set in onCreate. With bs on, only the
                // bs SSID is checked for blanks and special characters before checkInputAndSave.
                if (!bsEnabled) {
                    if (checkNeedWifiReconnect()) {
                        if (StringUtil.isBlank(wireless24GSsid.getText()) ||
                                (has5G && StringUtil.isBlank(wireless5GSsid.getText())) ||
                                (has5G2 && (StringUtil.isBlank(wireless5G2Ssid.getText()) || StringUtil.isBlank(wireless5GSsid.getText())))) {
                            if (blankWarningDialog == null) {
                                blankWarningDialog = new ConfirmDialog(SettingWirelessActivity.this);
                                blankWarningDialog.setButtonMode(1);
                                blankWarningDialog.setMessageGravity(Gravity.CENTER);
                                blankWarningDialog.setContent(StringRes2.setting_wireless_ssid_all_blank_warning);
                                blankWarningDialog.getSingleButton().setText(StringRes2.common_ok);
                                blankWarningDialog.getSingleButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        blankWarningDialog.dismiss();
                                    }
                                });

                                blankWarningDialog.show();
                            } else {
                                blankWarningDialog.show();
                            }
                        } else if (StringUtil.hasSpecialChar(wireless24GSsid.getText()) ||
                                (has5G && StringUtil.hasSpecialChar(wireless5GSsid.getText())) ||
                                (has5G2 && (StringUtil.hasSpecialChar(wireless5G2Ssid.getText()) || StringUtil.hasSpecialChar(wireless5GSsid.getText())))) {
                            if (charWarningDialog == null) {
                                charWarningDialog = new ConfirmDialog(SettingWirelessActivity.this);
                                charWarningDialog.setMessage(StringRes2.setting_wireless_ssid_char_warning);
                                charWarningDialog.getLeftButton().setText(StringRes2.setting_wireless_ssid_char_warning_cancel);
                                charWarningDialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        charWarningDialog.dismiss();
                                    }
                                });
                                charWarningDialog.getRightButton().setText(StringRes2.setting_wireless_ssid_char_warning_continue);
                                charWarningDialog.getRightButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        charWarningDialog.dismiss();
                                        checkInputAndSave();
                                    }
                                });

                                charWarningDialog.show();
                            } else {
                                charWarningDialog.show();
                            }
                        } else {
                            checkInputAndSave();
                        }
                    } else {
                        checkInputAndSave();
                    }
                } else {
                    if (checkNeedWifiReconnect()) {
                        if (StringUtil.isBlank(bsSsid.getText())) {
                            if (blankWarningDialog == null) {
                                blankWarningDialog = new ConfirmDialog(SettingWirelessActivity.this);
                                blankWarningDialog.setButtonMode(1);
                                blankWarningDialog.setMessageGravity(Gravity.CENTER);
                                blankWarningDialog.setContent(StringRes2.setting_wireless_ssid_all_blank_warning);
                                blankWarningDialog.getSingleButton().setText(StringRes2.common_ok);
                                blankWarningDialog.getSingleButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        blankWarningDialog.dismiss();
                                    }
                                });

                                blankWarningDialog.show();
                            } else {
                                blankWarningDialog.show();
                            }
                        } else if (StringUtil.hasSpecialChar(bsSsid.getText())) {
                            if (charWarningDialog == null) {
                                charWarningDialog = new ConfirmDialog(SettingWirelessActivity.this);
                                charWarningDialog.setMessage(StringRes2.setting_wireless_ssid_char_warning);
                                charWarningDialog.getLeftButton().setText(StringRes2.setting_wireless_ssid_char_warning_cancel);
                                charWarningDialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        charWarningDialog.dismiss();
                                    }
                                });
                                charWarningDialog.getRightButton().setText(StringRes2.setting_wireless_ssid_char_warning_continue);
                                charWarningDialog.getRightButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        charWarningDialog.dismiss();
                                        checkInputAndSave();
                                    }
                                });
                                charWarningDialog.show();
                            } else {
                                charWarningDialog.show();
                            }
                        } else {
                            checkInputAndSave();
                        }

                    } else {
                        checkInputAndSave();
                    }
                }
            }
        });

        bsSsid.setText(wirelessSetting.mGetBSSsid);

        // Same rule as in updateViews. Message 1 follows and applies it again.
        if (bsSupported && bsEnabled) {
            if (wirelessSetting.mGetBSSsid.length() > 0) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        } else if (has5G) {
            if (wirelessSetting.mGet24GSsid.length() > 0 &&
                    wirelessSetting.mGet5GSsid.length() > 0) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        } else if (has5G2) {
            if (wirelessSetting.mGet24GSsid.length() > 0
                    && wirelessSetting.mGet5G2Ssid.length() > 0
                    && wirelessSetting.mGet5GSsid.length() > 0) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        } else {
            if (wirelessSetting.mGet24GSsid.length() > 0) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    }

    /**
     * Recomputes the next button after any 2.4G edit. An invalid SSID in any shown band disables
     * it. Otherwise an empty 2.4G password is accepted when the other passwords are empty or at
     * least the min-length resource long. A non-empty one must pass the router check, which also
     * sets the strength view from 1, 2 or 3. After that, while syncing is on, the 2.4G password is
     * copied into the 5G fields.
     */
    private void onWireless24GTextChanged(Editable s) {
        int ret = configManager.checkValue("wireless", "wlan_host_2g", "ssid", wireless24GSsid.getText());
        // has5G checks the 5G field against wlan_host_5g. has5G2 checks the first 5G field against
        // wlan_host_5g_1 and the second against wlan_host_5g_4.
        if (ret < 0 ||
                (has5G && configManager.checkValue("wireless", "wlan_host_5g", "ssid", wireless5GSsid.getText()) < 0) ||
                (has5G2 && (configManager.checkValue("wireless", "wlan_host_5g_4", "ssid", wireless5G2Ssid.getText()) < 0 ||
                        configManager.checkValue("wireless", "wlan_host_5g_1", "ssid", wireless5GSsid.getText()) < 0))) {
            nextButton.setEnabled(false);
        } else {
            if (wireless24GPasswd.getText().length() == 0) {
                int len = wireless5GPasswd.getText().length();
                int len2 = wireless5G2Passwd.getText().length();
                wireless24GPasswd.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_NONE);
                // This branch only enables the button. If the lengths fail, the button keeps
                // whatever state it had, so a 5G password shorter than the minimum leaves it
                // unchanged.
                if (len == 0 || len >= getResources().getInteger(IntegerRes.wireless_passwd_min_len)) {
                    if (len2 == 0 || len2 >= getResources().getInteger(IntegerRes.wireless_passwd_min_len)) {
                        nextButton.setEnabled(true);
                    }
                }
            } else {
                ret = configManager.checkValue("wireless", "wlan_host_2g", "key", wireless24GPasswd.getText());
                if (ret < 0) {
                    // Strength is reset only when this call came from the 2.4G password itself,
                    // matched by Editable identity, and that text is still below the minimum
                    // length.
                    if (s == wireless24GPasswd.getClearEditText().getEditableText() &&
                            (wireless24GPasswd.getText().length() < getResources().getInteger(IntegerRes.wireless_passwd_min_len))) {
                        wireless24GPasswd.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_NONE);
                    }
                    nextButton.setEnabled(false);
                } else {
                    if (ret == 1) {
                        wireless24GPasswd.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_WEAK);
                    } else if (ret == 2) {
                        wireless24GPasswd.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_MIDDLE);
                    } else if (ret == 3) {
                        wireless24GPasswd.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_STRONG);
                    } else {
                        wireless24GPasswd.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_NONE);
                    }
                    if (has5G) {
                        int len = wireless5GPasswd.getText().length();
                        // The minimum here is the literal 8 rather than the resource. 5G password
                        // lengths 0 and 8 enable the button; 7 does not.
                        if (len == 0 || len >= 8) {
                            nextButton.setEnabled(true);
                        }
                    } else if (has5G2) {
                        int len = wireless5GPasswd.getText().length();
                        int len2 = wireless5G2Passwd.getText().length();
                        if ((len == 0 || len >= 8) &&
                                (len2 == 0 || len2 >= 8)) {
                            nextButton.setEnabled(true);
                        }
                    } else {
                        nextButton.setEnabled(true);
                    }
                }
            }

            if (has5G) {
                // Copying sets the 5G text to the 2.4G text and resets its shown state with
                // notifyState(0, null). When copying is off, it turns back on once both passwords
                // are empty, so clearing both fields restores syncing.
                if (syncPasswd5G) {
                    wireless5GPasswd.setText(wireless24GPasswd.getText());
                    wireless5GPasswd.notifyState(0, null);
                } else {
                    if (wireless24GPasswd.getText().length() == 0 &&
                            wireless5GPasswd.getText().length() == 0) {
                        syncPasswd5G = true;
                    }
                }
            }

            // With two 5G bands, both 5G password fields follow the 2.4G password while
            // syncPasswd5G2 is true.
            if (has5G2) {
                if (syncPasswd5G2) {
                    wireless5GPasswd.setText(wireless24GPasswd.getText());
                    wireless5GPasswd.notifyState(0, null);
                    wireless5G2Passwd.setText(wireless24GPasswd.getText());
                    wireless5G2Passwd.notifyState(0, null);
                } else {
                    if (wireless24GPasswd.getText().length() == 0 &&
                            wireless5GPasswd.getText().length() == 0 &&
                            wireless5G2Passwd.getText().length() == 0) {
                        syncPasswd5G2 = true;
                    }
                }
            }
        }
    }

    /**
     * Same checks as the 2.4G handler, but for the first 5G password, with the resource minimum
     * applied to the other two passwords. Afterwards it decides whether copying from 2.4G should
     * stop.
     */
    public void onWireless5GTextChanged(Editable s) {
        int ret = configManager.checkValue("wireless", "wlan_host_2g", "ssid", wireless24GSsid.getText());
        if (ret < 0 ||
                (has5G && configManager.checkValue("wireless", "wlan_host_5g", "ssid", wireless5GSsid.getText()) < 0) ||
                (has5G2 && (configManager.checkValue("wireless", "wlan_host_5g_4", "ssid", wireless5G2Ssid.getText()) < 0 ||
                        configManager.checkValue("wireless", "wlan_host_5g_1", "ssid", wireless5GSsid.getText()) < 0))){
            nextButton.setEnabled(false);
        } else {
            if (wireless5GPasswd.getText().length() == 0) {
                int len = wireless24GPasswd.getText().length();
                int len2 = wireless5G2Passwd.getText().length();
                wireless5GPasswd.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_NONE);
                if (len == 0 || len >= getResources().getInteger(IntegerRes.wireless_passwd_min_len)) {
                    if (len2 == 0 || len2 >= getResources().getInteger(IntegerRes.wireless_passwd_min_len)) {
                        nextButton.setEnabled(true);
                    }
                }
            } else {
                ret = configManager.checkValue("wireless", "wlan_host_5g", "key", wireless5GPasswd.getText());
                if (ret < 0) {
                    if (s == wireless5GPasswd.getClearEditText().getEditableText() &&
                        (wireless5GPasswd.getText().length() < getResources().getInteger(IntegerRes.wireless_passwd_min_len))) {
                        wireless5GPasswd.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_NONE);
                    }
                    nextButton.setEnabled(false);
                } else {
                    if (ret == 1) {
                        wireless5GPasswd.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_WEAK);
                    } else if (ret == 2) {
                        wireless5GPasswd.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_MIDDLE);
                    } else if (ret == 3) {
                        wireless5GPasswd.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_STRONG);
                    } else {
                        wireless5GPasswd.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_NONE);
                    }
                    int len = wireless24GPasswd.getText().length();
                    int len2 = wireless5G2Passwd.getText().length();
                    if ((len == 0 || len >= getResources().getInteger(IntegerRes.wireless_passwd_min_len)) &&
                            (len2 == 0 || len2 >= getResources().getInteger(IntegerRes.wireless_passwd_min_len))){
                        nextButton.setEnabled(true);
                    }
                }
            }
            // A 5G password whose length differs from the 2.4G one turns copying off. Only the
            // lengths are compared, so "abcdefgh" against "abcdefgx" keeps copying on. After a
            // copy from the 2.4G handler the lengths match, so syncing stays on.
            if (has5G) {
                if (syncPasswd5G) {
                    if (wireless24GPasswd.getText().length() != wireless5GPasswd.getText().length()) {
                        syncPasswd5G = false;
                    }
                } else {
                    if (wireless5GPasswd.getText().length() == 0 &&
                            wireless24GPasswd.getText().length() == 0) {
                        syncPasswd5G = true;
                    }
                }
            }

            // Here too only the 2.4G and first 5G lengths are compared. Syncing comes back only
            // when all three passwords are empty.
            if (has5G2) {
                if (syncPasswd5G2) {
                    if (wireless24GPasswd.getText().length() != wireless5GPasswd.getText().length()) {
                        syncPasswd5G2 = false;
                    }
                } else {
                    if (wireless5GPasswd.getText().length() == 0 &&
                            wireless24GPasswd.getText().length() == 0 &&
                            wireless5G2Passwd.getText().length() == 0) {
                        syncPasswd5G2 = true;
                    }
                }
            }

        }
    }

    /**
     * Mirror of the first 5G handler for the second 5G password, whose key is checked against
     * wlan_host_5g_4.
     */
    public void onWireless5G2TextChanged(Editable s) {
        int ret = configManager.checkValue("wireless", "wlan_host_2g", "ssid", wireless24GSsid.getText());
        if (ret < 0 ||
                (has5G && configManager.checkValue("wireless", "wlan_host_5g", "ssid", wireless5GSsid.getText()) < 0) ||
                (has5G2 && (configManager.checkValue("wireless", "wlan_host_5g_4", "ssid", wireless5G2Ssid.getText()) < 0 ||
                        configManager.checkValue("wireless", "wlan_host_5g_1", "ssid", wireless5GSsid.getText()) < 0))){
            nextButton.setEnabled(false);
        } else {
            if (wireless5G2Passwd.getText().length() == 0) {
                int len = wireless24GPasswd.getText().length();
                int len2 = wireless5GPasswd.getText().length();
                wireless5G2Passwd.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_NONE);
                if (len == 0 || len >= getResources().getInteger(IntegerRes.wireless_passwd_min_len)) {
                    if (len2 == 0 || len2 >= getResources().getInteger(IntegerRes.wireless_passwd_min_len)) {
                        nextButton.setEnabled(true);
                    }
                }
            } else {
                ret = configManager.checkValue("wireless", "wlan_host_5g_4", "key", wireless5G2Passwd.getText());
                if (ret < 0) {
                    if (s == wireless5G2Passwd.getClearEditText().getEditableText() &&
                        (wireless5G2Passwd.getText().length() < getResources().getInteger(IntegerRes.wireless_passwd_min_len))) {
                        wireless5G2Passwd.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_NONE);
                    }
                    nextButton.setEnabled(false);
                } else {
                    if (ret == 1) {
                        wireless5G2Passwd.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_WEAK);
                    } else if (ret == 2) {
                        wireless5G2Passwd.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_MIDDLE);
                    } else if (ret == 3) {
                        wireless5G2Passwd.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_STRONG);
                    } else {
                        wireless5G2Passwd.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_NONE);
                    }
                    int len = wireless24GPasswd.getText().length();
                    int len2 = wireless5GPasswd.getText().length();
                    if ((len == 0 || len >= getResources().getInteger(IntegerRes.wireless_passwd_min_len)) &&
                            (len2 == 0 || len2 >= getResources().getInteger(IntegerRes.wireless_passwd_min_len))){
                        nextButton.setEnabled(true);
                    }
                }
            }

            if (has5G) {
                Toast.makeText(this, "Param Error", Toast.LENGTH_SHORT).show();
            }

            // The second 5G field's length is compared with the 2.4G one. A mismatch stops copying
            // into both 5G fields.
            if (has5G2) {
                if (syncPasswd5G2) {
                    if (wireless24GPasswd.getText().length() != wireless5G2Passwd.getText().length()) {
                        syncPasswd5G2 = false;

                    }
                } else {
                    if (wireless5GPasswd.getText().length() == 0 &&
                            wireless24GPasswd.getText().length() == 0 &&
                            wireless5G2Passwd.getText().length() == 0) {
                        syncPasswd5G2 = true;
                    }
                }
            }

        }
    }

    /**
     * bs counterpart of the band handlers. An invalid bs SSID disables next, and an empty password
     * enables it with strength none. A non-empty password must pass the router key check. Unlike
     * the band handlers, every passing path here enables next.
     */
    private void onBsTextChanged(Editable s) {
        int ret = configManager.checkValue("wireless", "wlan_bs", "ssid", bsSsid.getText());
        if (ret < 0) {
            nextButton.setEnabled(false);
        } else {
            if (bsPasswd.getText().length() == 0) {
                bsPasswd.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_NONE);
                nextButton.setEnabled(true);
            } else {
                ret = configManager.checkValue("wireless", "wlan_bs", "key", bsPasswd.getText());
                if (ret < 0) {
                    // Strength is reset only when the edit came from the bs password itself,
                    // matched by Editable identity, and it is still below the minimum length.
                    if (s == bsPasswd.getClearEditText().getEditableText() &&
                            (bsPasswd.getText().length() < getResources().getInteger(IntegerRes.wireless_passwd_min_len))) {
                        bsPasswd.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_NONE);
                    }
                    nextButton.setEnabled(false);
                } else {
                    if (ret == 1) {
                        bsPasswd.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_WEAK);
                    } else if (ret == 2) {
                        bsPasswd.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_MIDDLE);
                    } else if (ret == 3) {
                        bsPasswd.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_STRONG);
                    } else {
                        bsPasswd.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_NONE);
                    }

                    nextButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Shows either the bs inputs or the band sections, then reruns the matching change handler so
     * the next button reflects the fields now visible. The parameter shadows the field of the same
     * name; both callers pass the current bsEnabled.
     */
    private void switchBsMode(boolean bsEnabled) {
        if (bsEnabled) {
            findViewById(IdRes.setting_wireless_2g_section).setVisibility(View.GONE);
            findViewById(IdRes.setting_wireless_5g_section).setVisibility(View.GONE);
            findViewById(IdRes.setting_wireless_5g2_section).setVisibility(View.GONE);
            findViewById(IdRes.setting_bs_input_layout).setVisibility(View.VISIBLE);
            onBsTextChanged(bsSsid.getClearEditText().getEditableText());
        } else {
            findViewById(IdRes.setting_bs_input_layout).setVisibility(View.GONE);
            findViewById(IdRes.setting_2_4g_title_id).setVisibility(View.VISIBLE);
            findViewById(IdRes.setting_wireless_2g_section).setVisibility(View.VISIBLE);
            // Passes the SSID field's Editable, so the strength reset tied to the password field
            // does not fire from this call.
            onWireless24GTextChanged(wireless24GSsid.getClearEditText().getEditableText());
            if (has5G) {
                findViewById(IdRes.setting_wireless_5g_section).setVisibility(View.VISIBLE);
                onWireless5GTextChanged(wireless5GSsid.getClearEditText().getEditableText());
            } else if (has5G2) {
                findViewById(IdRes.setting_wireless_5g_section).setVisibility(View.VISIBLE);
                onWireless5GTextChanged(wireless5GSsid.getClearEditText().getEditableText());
                findViewById(IdRes.setting_wireless_5g2_section).setVisibility(View.VISIBLE);
                onWireless5G2TextChanged(wireless5G2Ssid.getClearEditText().getEditableText());
            }
        }
    }

}
