/*
 * Shows and changes the router's WAN settings: it loads WAN status and protocol config, renders a
 * DHCP, static or PPPoE sub-view into typeContainer, and runs actions such as lease release and
 * renew, PPPoE dial or hang-up, static reapply and WAN port switching. Each router call runs on
 * TaskExecutor and reports back through runOnUiThread, mostly with a loading dialog and an error
 * dialog whose retry task is the same runnable. The Handler turns load and poll results into view
 * updates by message code. A Timer alive between onResume and onPause polls WAN and WDS state, and
 * canRefresh keeps polls from overlapping.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.activity.initsetting.PortNameMap;
import com.jaltatia.cloudrouter.activity.initsetting.SelectWanPortDialog;
import com.jaltatia.cloudrouter.api.ApiCallback;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.bean.CloudWanStatusBean;
import com.jaltatia.cloudrouter.bean.RouterProtocolBean;
import com.jaltatia.cloudrouter.entity.ErrorCodeRsp;
import com.jaltatia.cloudrouter.entity.TPException;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ActionResultDialog;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.DoubleTextImageViewItem;
import com.jaltatia.cloudrouter.widget.ErrorTryAgain;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.LoadingView;
import com.jaltatia.cloudrouter.widget.TextImageViewItem;
import com.jaltatia.reactnative.componententry.TPRctSettingWANActivity;
import com.jaltatia.slpservicejni.RouterEntity.SlpPropertyEntity;

import app.ui.res.ColorRes2;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.AppContext;
import app.core.config.schema.ConfigSchema;
import app.core.main.json.parse.JsonParser;
import app.core.main.exec.TaskExecutor;

import java.util.Timer;
import java.util.TimerTask;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;

public class RouterNetSettingsActivity extends BaseSectionActivity implements SelectWanPortDialog.WanPortListener {
    /**
     * Router config handle used for the feature flags and for the wds, port and wan_status reads;
     * most of those reads come right after a RouterApi call that returned 0.
     */
    final RouterComm config = AppContext.getRouterComm();

    /**
     * Shows the current connection type. Its click opens the type picker, and handler message 2
     * sets its enabled state from login and WDS.
     */
    private DoubleTextImageViewItem typeItem;
    /**
     * Holds at most one sub-view. Every show method adds to it, and each caller of a show method
     * first clears it with removeAllViews.
     */
    private LinearLayout typeContainer;
    /**
     * Protocol of the sub-view on screen. It is set only in handler message 0 from wanStatus.proto
     * (0 DHCP, 1 static, 2 PPPoE) and stays null until the first successful load, which the type
     * item's click listener checks before opening the picker.
     */
    private WanProtocol wanProtocol;

    /**
     * Full-screen spinner that runs from loadData until handler message 0 stops it; onBackPressed
     * reads it to block back in the meantime.
     */
    private LoadingView loadingView;
    private ErrorTryAgain errorTryAgain;

    /**
     * Saved protocol config holding the PPPoE account, static addresses and WAN port and rate. It
     * is reloaded on each successful load or poll, and replaced by the bean a settings screen
     * returns for request codes 1 to 3.
     */
    private RouterProtocolBean protocolBean;
    /**
     * Live WAN state read by every refresh method: proto picks the sub-view, and phy_status,
     * link_status and error_code drive the status text and button states. The refresh methods use
     * it without a null check, so they run only after a load or poll has set it.
     */
    private CloudWanStatusBean wanStatus;

    private View dhcpView;
    private View pppoeView;
    private View staticView;
    /**
     * Sub-view last added to typeContainer. The three views are inflated once and reused, so
     * showing one again re-adds the same instance after the container was cleared.
     */
    private View currentView;

    /**
     * Port detect item, looked up again each time a sub-view is shown. It stays null until then,
     * which is why handler message 2 checks it before use.
     */
    private DoubleTextImageViewItem pppoeWanItem;

    private Timer refreshTimer;
    /**
     * True while no poll is running. WdsStatusPollTask claims it through tryClaimRefresh and the
     * poll's UI callback hands it back with releaseRefresh, so while a router call is slow, later
     * timer ticks return at once.
     */
    private boolean canRefresh = true;

    /**
     * Attempts left for pollWanStatus. retryRunnable lowers it before each retry, and the poll
     * resets it to 10 when it gets an address or gives up. Starting at 10, the first call plus ten
     * retries make eleven calls, with a 1 s wait between each, before the poll gives up.
     */
    private int retryCount = 10;
    /**
     * Built on the first IP conflict and reused after that; its only button dismisses it and exits
     * to login.
     */
    ConfirmDialog knownDialog;

    /**
     * Dispatches clicks by view id. The DHCP button releases the lease, and a successful release
     * goes on to renew; each option item opens its settings screen for a result; the port detect
     * item starts TPRctSettingWANActivity.
     */
    public void jumpAction(View view) {
        int id = view.getId();
        if (id == IdRes.btn_cloud_wan_settings_refrsh_ip) {
            releaseIpAddress();
        } else if (id == IdRes.tiv_cloud_wan_settings_dhcp_option) {
            openDhcpSettings();
        } else if (id == IdRes.tiv_cloud_wan_settings_static_option) {
            openStaticSettings();
        } else if (id == IdRes.tiv_cloud_wan_settings_pppoe_option) {
            openPppoeSettings();
        } else if (id == IdRes.dtiv_cloud_wan_settings_pppoe_wan) {
            AppUtil.startActivity(this, TPRctSettingWANActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 comes from the type picker and 1 to 3 from the DHCP, static and PPPoE
        // screens opened by the open*Settings methods. Any result other than RESULT_OK is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A new protocol was chosen, so everything reloads. If the new protocol is DHCP
                // the lease is also released, and a successful release chains into a renew and
                // then a status poll.
                case 0:
                    loadData();
                    // The picker must return the chosen ordinal as "protocol"; the -1 fallback is
                    // not a valid index into values().
                    WanProtocol protocol = WanProtocol.values()[data.getIntExtra("protocol", -1)];
                    if (protocol == WanProtocol.DHCP) {
                        releaseIpAddress();
                    }
                    break;
                case 1:
                case 2:
                case 3:
                    // The settings screens return an edited bean. Only the local copy is replaced
                    // here; the next successful load or poll overwrites it with the router's.
                    protocolBean = (RouterProtocolBean) data.getSerializableExtra("protocol");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while loadingView reports loading; a null loadingView counts as not
        // loading.
        if (loadingView == null || !loadingView.isLoading()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        // Drops every queued handler message, such as a pending retry or refresh, so that none
        // reaches the views after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Polling stops whenever the screen leaves the foreground. onResume then builds a new
        // Timer, because a cancelled Timer cannot be scheduled again.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // When the activity comes back from another screen, such as the port detect setting, the
        // detect mode is read again, but only if feature 37 is supported.
        if (config.isFeatureSupported(37)) {
            refreshPortDetectMode();
        }
    }

    @Override
    protected void onResume() {
        // The null check keeps a second resume from stacking timers; every place that cancels the
        // timer also sets the field back to null.
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            // First poll after 1 s, then every AppUtil.getRefreshInterval() ms, on the Timer's own
            // thread.
            refreshTimer.schedule(new WdsStatusPollTask(), 1000, AppUtil.getRefreshInterval());
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
        super.onStop();
    }

    /**
     * Click entry for the connect button. It goes through the WDS check first and then
     * applyWanSettings, which acts on whichever protocol is current, not only PPPoE.
     */
    public void pppoeConnet(View view) {
        handlePppoeButton();
    }

    /**
     * Inflates the DHCP view on first use and reuses it after that. Callers clear typeContainer
     * first, because a view that still has a parent cannot be added again.
     */
    private void showDhcpView() {
        typeItem.setRightText(StringRes2.wan_settings_dhcp);
        if (dhcpView == null) {
            dhcpView = View.inflate(context, LayoutRes2.activity_cloud_wan_settings_dhcp,
                    null);

            // When logged in, the refresh button starts disabled. refreshDhcpView recomputes it
            // right after, and its rule also keeps the button off while logged in.
            if (AppContext.isLoggedIn()) {
                dhcpView.findViewById(IdRes.btn_cloud_wan_settings_refrsh_ip).setEnabled(
                        false);
            }

        }
        currentView = dhcpView;
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        typeContainer.addView(currentView, pa);
        // Searched from the activity root after addView, so an item inside the newly added
        // sub-view is found as well.
        pppoeWanItem = (DoubleTextImageViewItem) findViewById(IdRes.dtiv_cloud_wan_settings_pppoe_wan);

        refreshDhcpView();
    }

    /**
     * Same flow as showDhcpView, adding the connect button label and the account lines.
     * protocolBean.pppoe must be set, because the account setText calls below read it directly.
     */
    private void showPppoeView() {
        typeItem.setRightText(StringRes2.wan_settings_pppoe);
        if (pppoeView == null) {
            pppoeView = View.inflate(context, LayoutRes2.activity_cloud_wan_settings_pppoe,
                    null);

            ScrollView scrollView = ((ScrollView) pppoeView
                    .findViewById(IdRes.cloud_wan_settings_pppoe_scroll_view));
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.setHorizontalScrollBarEnabled(false);

            // As with DHCP, the connect button starts disabled when logged in. When proto is 2,
            // refreshPppoeConnectButton also keeps it disabled.
            if (AppContext.isLoggedIn()) {
                pppoeView.findViewById(IdRes.btn_cloud_wan_settings_pppoe_connet).setEnabled(
                        false);
            }

        }
        currentView = pppoeView;
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        typeContainer.addView(currentView, pa);
        pppoeWanItem = (DoubleTextImageViewItem) findViewById(IdRes.dtiv_cloud_wan_settings_pppoe_wan);

        refreshPppoeView();
        refreshPppoeConnectButton();

        ((TextView) pppoeView.findViewById(IdRes.tv_cloud_wan_settings_pppoe_account))
                .setText(String.format(getString(StringRes2.ppoe_account_colon),
                        protocolBean.pppoe.username));

        ((TextView) pppoeView.findViewById(IdRes.tv_cloud_wan_settings_pppoe_pwd))
                .setText(String.format(getString(StringRes2.ppoe_password_colon),
                        protocolBean.pppoe.password));
    }

    /**
     * Unlike the other two show methods, this one adds its view without layout params, so
     * LinearLayout's defaults apply. It also applies no login lock here.
     */
    private void showStaticView() {
        typeItem.setRightText(StringRes2.wan_settings_static);
        if (staticView == null) {
            staticView = View.inflate(context, LayoutRes2.activity_cloud_wan_settings_static,
                    null);

        }
        currentView = staticView;
        typeContainer.addView(currentView);
        pppoeWanItem = (DoubleTextImageViewItem) findViewById(IdRes.dtiv_cloud_wan_settings_pppoe_wan);

        refreshStaticView();
    }

    public enum WanProtocol {
        PPPOE, DHCP, STATIC
    }

    /**
     * Atomic test-and-clear of canRefresh on the activity's monitor. The timer thread calls this
     * and the UI thread calls releaseRefresh, and both hold the same lock.
     */
    private synchronized boolean tryClaimRefresh() {
        if (canRefresh) {
            canRefresh = false;
            return true;
        }

        return false;
    }

    /**
     * The request codes are 1 for DHCP, 3 for PPPoE and 2 for static; onActivityResult handles all
     * three the same way by taking back the edited bean.
     */
    private void openDhcpSettings() {
        Intent intent = new Intent(this, RouterNetSettingsDhcpActivity.class);
        intent.putExtra("protocol", protocolBean);
        startActivityForResult(intent, 1);
    }

    private void openPppoeSettings() {
        Intent intent = new Intent(this, RouterNetSettingsPppoeActivity.class);
        intent.putExtra("protocol", protocolBean);
        startActivityForResult(intent, 3);
    }

    private void openStaticSettings() {
        Intent intent = new Intent(this, RouterNetSettingsStaticActivity.class);
        intent.putExtra("protocol", protocolBean);
        startActivityForResult(intent, 2);
    }


    /**
     * Fills the DHCP view from wanStatus. When the router is not in DHCP (proto != 0), every field
     * stays empty and both controls are disabled. The status text turns the error color for any
     * non-zero error_code, even while the link is up.
     */
    private void refreshDhcpView() {
        if (dhcpView == null) {
            return;
        }

        Button refreshButton = (Button) dhcpView
                .findViewById(IdRes.btn_cloud_wan_settings_refrsh_ip);
        TextImageViewItem dhcpOption = (TextImageViewItem) dhcpView
                .findViewById(IdRes.tiv_cloud_wan_settings_dhcp_option);

        String statusText = "";
        String gateway = "";
        String ipaddr = "";
        String netmask = "";
        String priDns = "";
        String sndDns = "";

        if (wanStatus.proto == 0) {
            statusText = buildLinkStatusText(wanStatus.phy_status, wanStatus.link_status,
                    wanStatus.error_code);

            // Addresses are shown only while phy and link are both 1; in any other state the
            // address lines keep their labels with empty values.
            if (wanStatus.phy_status == 1
                    && wanStatus.link_status == 1) {
                gateway = StringUtil.intToIp(wanStatus.gateway);
                ipaddr = StringUtil.intToIp(wanStatus.ipaddr);
                netmask = StringUtil.intToIp(wanStatus.netmask);
                priDns = StringUtil.intToIp(wanStatus.pri_dns);
                sndDns = StringUtil.intToIp(wanStatus.snd_dns);

            }

            // The refresh button first needs WDS off and no login. The checks below then also turn
            // it off when there is no address to release.
            refreshButton.setEnabled(!wdsEnabled && !AppContext.isLoggedIn());
            if (wanStatus.ipaddr != 0) {
                if ("".equals(StringUtil.intToIp(wanStatus.ipaddr))
                        || "0.0.0.0".equals(
                        StringUtil.intToIp(wanStatus.ipaddr))) {
                    // 释放状态下
                    refreshButton.setEnabled(false);
                }

            } else {
                refreshButton.setEnabled(false);
            }

            // The DHCP option item locks only while WDS is on. Login does not affect it here.
            dhcpOption.setEnabled(!wdsEnabled);
        } else {
            refreshButton.setEnabled(false);
            dhcpOption.setEnabled(false);
        }

        ((TextView) dhcpView.findViewById(IdRes.tv_cloud_wan_settings_dhcp_link_status))
                .setText(statusText);
        ((TextView) dhcpView.findViewById(IdRes.tv_cloud_wan_settings_dhcp_link_status))
                .setTextColor(ContextCompat.getColor(context,
                        wanStatus.error_code == 0 ? ColorRes2.color_dialog_normal
                                : ColorRes2.color_setting_err));

        ((TextView) dhcpView.findViewById(IdRes.tv_cloud_wan_settings_dhcp_gateway))
                .setText(String.format(getString(StringRes2.gate_way_colon), gateway));

        ((TextView) dhcpView.findViewById(IdRes.tv_cloud_wan_settings_dhcp_ip))
                .setText(String.format(getString(StringRes2.ip_with_address), ipaddr));

        ((TextView) dhcpView.findViewById(IdRes.tv_cloud_wan_settings_dhcp_netmask))
                .setText(String.format(getString(StringRes2.net_mask_colon), netmask));

        ((TextView) dhcpView.findViewById(IdRes.tv_cloud_wan_settings_dhcp_pri_dns))
                .setText(String.format(getString(StringRes2.ppoe_1st_dns_colon), priDns));

        ((TextView) dhcpView.findViewById(IdRes.tv_cloud_wan_settings_dhcp_snd_dns))
                .setText(String.format(getString(StringRes2.ppoe_2nd_dns_colon), sndDns));
        // The WAN port block shows only when feature 37 is supported and there is more than one
        // switch port. The PPPoE and static refreshes repeat the same rule.
        int port_num = config.slpGetIntValue("function",
                ConfigSchema.FUNCTION_SECTION, "switch_port_num").getIntValue();
        dhcpView.findViewById(IdRes.layout_wan).setVisibility(
                (!config.isFeatureSupported(37) || port_num <= 1) ? View.GONE
                        : View.VISIBLE);
    }

    /**
     * Sets the button label from link_status: 0 and 2 get wan_settings_conn, while 1 and 3 get
     * wan_settings_conn_dis. This is the same split applyPppoeState uses to choose between dialing
     * and hanging up. Any other status leaves the label as it was.
     */
    private void refreshPppoeConnectButton() {
        if (pppoeView == null) {
            return;
        }

        // The work is posted with runOnUiThread, so the method can be called from any thread; on
        // the UI thread it runs at once.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Button connectButton = (Button) pppoeView
                        .findViewById(IdRes.btn_cloud_wan_settings_pppoe_connet);
                if (wanStatus.proto == 2) {
                    switch (wanStatus.link_status) {
                        case 0:
                            connectButton.setText(StringRes2.wan_settings_conn);
                            break;
                        case 1:
                            connectButton.setText(StringRes2.wan_settings_conn_dis);
                            break;
                        case 2:
                            connectButton.setText(StringRes2.wan_settings_conn);
                            break;
                        case 3:
                            connectButton.setText(StringRes2.wan_settings_conn_dis);
                            break;
                        default:
                            break;
                    }
                    connectButton.setEnabled(!(wdsEnabled || AppContext.isLoggedIn()));
                } else {
                    // Outside PPPoE mode the label resets to connect, but the enabled state is
                    // left as it was.
                    connectButton.setText(StringRes2.wan_settings_conn);
                }
            }
        });

    }

    /**
     * Works like refreshDhcpView, but for proto 2. IP, DNS and online time appear only while phy
     * and link are both 1. The account lines always come from protocolBean, whatever the mode.
     */
    private void refreshPppoeView() {
        if (pppoeView == null) {
            return;
        }

        TextImageViewItem pppoeOption = (TextImageViewItem) pppoeView
                .findViewById(IdRes.tiv_cloud_wan_settings_pppoe_option);

        String statusText = "";
        String priDns = "";
        String sndDns = "";
        String ipaddr = "";
        String onlineTime = "";

        if (wanStatus.proto == 2) {
            statusText = buildLinkStatusText(wanStatus.phy_status, wanStatus.link_status,
                    wanStatus.error_code);
            if (wanStatus.phy_status == 1
                    && wanStatus.link_status == 1) {
                ipaddr = StringUtil.intToIp(wanStatus.ipaddr);
                priDns = StringUtil.intToIp(wanStatus.pri_dns);
                sndDns = StringUtil.intToIp(wanStatus.snd_dns);
                onlineTime = StringUtil.formatDuration(wanStatus.up_time);
            }

            // The option item locks only while WDS is on, and it is always disabled outside PPPoE.
            pppoeOption.setEnabled(!wdsEnabled);
        } else {
            pppoeOption.setEnabled(false);
        }
        ((TextView) pppoeView.findViewById(IdRes.tv_cloud_wan_settings_pppoe_link_status))
                .setText(statusText);
        ((TextView) pppoeView.findViewById(IdRes.tv_cloud_wan_settings_pppoe_link_status))
                .setTextColor(ContextCompat.getColor(context,
                        wanStatus.error_code == 0 ? ColorRes2.color_dialog_normal
                                : ColorRes2.color_setting_err));

        ((TextView) pppoeView.findViewById(IdRes.tv_cloud_wan_settings_pppoe_account))
                .setText(String.format(getString(StringRes2.ppoe_account_colon),
                        protocolBean.pppoe.username));

        ((TextView) pppoeView.findViewById(IdRes.tv_cloud_wan_settings_pppoe_pwd))
                .setText(String.format(getString(StringRes2.ppoe_password_colon),
                        protocolBean.pppoe.password));

        ((TextView) pppoeView.findViewById(IdRes.tv_cloud_wan_settings_pppoe_ip))
                .setText(String.format(getString(StringRes2.ppoe_ip_colon), ipaddr));
        ((TextView) pppoeView.findViewById(IdRes.tv_cloud_wan_settings_pppoe_pri_dns))
                .setText(String.format(getString(StringRes2.ppoe_1st_dns_colon), priDns));
        ((TextView) pppoeView.findViewById(IdRes.tv_cloud_wan_settings_pppoe_snd_dns))
                .setText(String.format(getString(StringRes2.ppoe_2nd_dns_colon), sndDns));
        ((TextView) pppoeView.findViewById(IdRes.tv_cloud_wan_settings_pppoe_online_time))
                .setText(String.format(getString(StringRes2.ppoe_online_duration_colon),
                        onlineTime));
        int port_num = config.slpGetIntValue("function",
                ConfigSchema.FUNCTION_SECTION, "switch_port_num").getIntValue();
        pppoeView.findViewById(IdRes.layout_wan).setVisibility(
                (!config.isFeatureSupported(37) || port_num <= 1) ? View.GONE
                        : View.VISIBLE);
        // Ends by refreshing the connect button, so message 2 updates the label on every poll.
        refreshPppoeConnectButton();
    }

    /**
     * Unlike the DHCP and PPPoE views, the addresses here come from the saved static config in
     * protocolBean, not from live wanStatus, and the status line is filled whatever proto is. It
     * reads the DHCP link status id, so the static layout must declare a view with that id.
     */
    private void refreshStaticView() {
        if (staticView == null) {
            return;
        }
        ((TextView) staticView
                .findViewById(IdRes.tv_cloud_wan_settings_dhcp_link_status))
                .setText(buildLinkStatusText(wanStatus.phy_status,
                        wanStatus.link_status, wanStatus.error_code));
        ((TextView) staticView
                .findViewById(IdRes.tv_cloud_wan_settings_dhcp_link_status))
                .setTextColor(ContextCompat.getColor(context, wanStatus.error_code == 0
                        ? ColorRes2.color_dialog_normal : ColorRes2.color_setting_err));

        ((TextView) staticView
                .findViewById(IdRes.tv_cloud_wan_settings_static_gateway))
                .setText(String.format(getString(StringRes2.gate_way_colon),
                        StringUtil.intToIp(protocolBean.static_ip.gateway)));
        ((TextView) staticView
                .findViewById(IdRes.tv_cloud_wan_settings_static_ip))
                .setText(String.format(getString(StringRes2.ppoe_ip_colon),
                        StringUtil.intToIp(protocolBean.static_ip.ipaddr)));
        ((TextView) staticView
                .findViewById(IdRes.tv_cloud_wan_settings_static_netmask))
                .setText(String.format(getString(StringRes2.net_mask_colon),
                        StringUtil.intToIp(protocolBean.static_ip.netmask)));
        ((TextView) staticView
                .findViewById(IdRes.tv_cloud_wan_settings_static_pri_dns))
                .setText(String.format(getString(StringRes2.ppoe_1st_dns_colon),
                        StringUtil.intToIp(protocolBean.static_ip.pri_dns)));
        ((TextView) staticView
                .findViewById(IdRes.tv_cloud_wan_settings_static_snd_dns))
                .setText(String.format(getString(StringRes2.ppoe_2nd_dns_colon),
                        StringUtil.intToIp(protocolBean.static_ip.snd_dns)));

        // The option item is usable only while the router runs static (proto 1). WDS and login are
        // not checked here.
        if (wanStatus.proto == 1) {
            staticView.findViewById(IdRes.tiv_cloud_wan_settings_static_option).setEnabled(
                    true);
        } else {
            staticView.findViewById(IdRes.tiv_cloud_wan_settings_static_option).setEnabled(
                    false);
        }
        int port_num = config.slpGetIntValue("function",
                ConfigSchema.FUNCTION_SECTION, "switch_port_num").getIntValue();
        staticView.findViewById(IdRes.layout_wan).setVisibility(
                (!config.isFeatureSupported(37) || port_num <= 1) ? View.GONE
                        : View.VISIBLE);
    }

    /**
     * First half of the DHCP refresh: it releases the lease and, on code 0, chains to
     * renewIpAddress on the UI thread. The result codes split three ways: 0 is success, -1 shows
     * the error dialog, and any other code goes to handleErrorCode plus a message. Most of the
     * actions below use the same split.
     */
    private void releaseIpAddress() {
        final LoadingDialog doingDialog = DialogUtil.createLoadingDialog(activity, StringUtil
                .getString(StringRes2.wan_settings_give_up_ip_doing));

        final LoadingDialog2 errorDialog = DialogUtil.createErrorDialog(activity);

        // Runs on a TaskExecutor thread. The dialog show and dismiss calls are posted to the UI
        // thread around the blocking router call.
        Runnable releaseIpTask = new Runnable() {

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        doingDialog.show();
                    }
                });

                // Blocks this worker thread until the router answers; the progress dialog stays up
                // until then.
                final int resultCode = RouterApi.releaseDhcpIp();

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        doingDialog.dismiss();

                        if (resultCode == 0) {
                            // The renew starts only after a successful release. Its own dialogs
                            // appear after this one is dismissed.
                            renewIpAddress();
                        } else if (resultCode == -1) {
                            errorDialog.show();
                        } else {
                            AppUtil.handleErrorCode(activity, resultCode);
                            ToastUtil.showMessage(StringUtil
                                    .getErrorMessage(resultCode));
                        }
                    }
                });
            }
        };

        // The runnable is registered as the error dialog's retry task before its first run, so
        // every attempt uses the same two dialogs.
        errorDialog.setRetryTask(releaseIpTask);
        TaskExecutor.get().execute(releaseIpTask);
    }

    /**
     * Second half of the refresh: it asks for a new lease and, on success, starts pollWanStatus,
     * which waits until the WAN address is usable.
     */
    private void renewIpAddress() {
        final LoadingDialog doingDialog = DialogUtil.createLoadingDialog(activity, StringUtil
                .getString(StringRes2.wan_settings_refrsh_ip_doing));

        final LoadingDialog2 errorDialog = DialogUtil.createErrorDialog(activity);

        Runnable refreshIpTask = new Runnable() {

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        doingDialog.show();
                    }
                });

                final int resultCode = RouterApi.renewDhcpIp();

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        doingDialog.dismiss();

                        if (resultCode == 0) {
                            pollWanStatus();
                        } else if (resultCode == -1) {
                            errorDialog.show();
                        } else {
                            AppUtil.handleErrorCode(activity, resultCode);
                            ToastUtil.showMessage(StringUtil
                                    .getErrorMessage(resultCode));
                        }
                    }
                });
            }
        };

        errorDialog.setRetryTask(refreshIpTask);
        TaskExecutor.get().execute(refreshIpTask);
    }

    /**
     * Builds the status line. Any phy_status other than 1 gives the phy-down text, whatever the
     * link and error code are. With phy 1, links 0 and 1 get their text plus the error reason in
     * parentheses when errorCode is non-zero; for example, link 1 with code 5 gives the link-up
     * text followed by the noecho text in brackets. Links 2 and 3 ignore the code. An unknown link
     * keeps the phy-up default.
     */
    private String buildLinkStatusText(int phyStatus, int linkStatus, int errorCode) {
        String result = StringUtil.getString(StringRes2.wan_phy_status_up);

        switch (phyStatus) {
            default:// 不通 显示不通信息 结束
                result = StringUtil.getString(StringRes2.wan_phy_status_down);
                break;
            case 1:
                // 通 往下走
                switch (linkStatus) {
                    case 0:
                        // 手动断开 显示 断开
                        result = StringUtil
                                .getString(StringRes2.wan_link_status_down);
                        // A code of 10 also opens the IP conflict dialog through
                        // getWanLinkCodeText, so building this text has a side effect on every
                        // refresh while the code is 10.
                        if (errorCode != 0) {
                            // 如果错误码 非0 显示错误码内容
                            result = result + "(" + getWanLinkCodeText(errorCode) + ")";
                        }
                        break;
                    case 1:
                        // 连接 显示连接 结束
                        result = StringUtil.getString(StringRes2.wan_link_status_up);
                        if (errorCode != 0) {
                            // 如果错误码 非0 显示错误码内容
                            result = result + "(" + getWanLinkCodeText(errorCode) + ")";
                        }
                        break;
                    case 2:
                        // 正在连接 显示正在拨号 结束
                        result = StringUtil.getString(StringRes2.wan_link_status_linking_up);
                        break;
                    case 3:
                        // 正在断开 显示正在断开 结束
                        result = StringUtil
                                .getString(StringRes2.wan_link_status_linking_down);
                        break;
                    default:
                        break;
                }
                break;
        }
        return result;
    }

    /**
     * Two steps: it saves the PPPoE account from protocolBean to the router, then on code 0 dials
     * with dialPppoeOnce. Failures other than -1 show the message for their code.
     */
    private void dialPppoe() {
        final LoadingDialog doingDialog = DialogUtil.createLoadingDialog(activity, StringUtil
                .getString(StringRes2.wan_settings_pppoe_doing));

        final LoadingDialog2 errorDialog = DialogUtil.createErrorDialog(activity);

        Runnable dialPppoeTask = new Runnable() {

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        doingDialog.show();
                    }
                });

                // protocolBean is read when the worker runs, so a retry sends the account as it
                // stands at that moment.
                final int resultCode = RouterApi.setPppoeAccount(protocolBean.pppoe.username,
                        protocolBean.pppoe.password);

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        doingDialog.dismiss();

                        if (resultCode == 0) {
                            dialPppoeOnce();
                        } else if (resultCode == -1) {
                            errorDialog.show();
                        } else {
                            AppUtil.handleErrorCode(activity, resultCode);
                            ToastUtil.showToast(StringUtil
                                    .getErrorMessage(resultCode));
                        }
                    }
                });
            }
        };

        errorDialog.setRetryTask(dialPppoeTask);
        TaskExecutor.get().execute(dialPppoeTask);
    }

    /**
     * Switches the router to DHCP. Success only shows the result dialog; the view itself updates
     * on a later poll.
     */
    private void dialDhcp() {
        final LoadingDialog doingDialog = DialogUtil.createLoadingDialog(activity, StringUtil
                .getString(StringRes2.wan_settings_dhcp_doing));

        final LoadingDialog2 errorDialog = DialogUtil.createErrorDialog(activity);

        Runnable dialDhcpTask = new Runnable() {

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        doingDialog.show();
                    }
                });

                final int resultCode = RouterApi.setDhcp();

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        doingDialog.dismiss();

                        if (resultCode == 0) {
                            showToast(getString(StringRes2.action_result_right));
                        } else if (resultCode == -1) {
                            errorDialog.show();
                        } else {
                            AppUtil.handleErrorCode(activity, resultCode);
                            ToastUtil.showToast(StringUtil
                                    .getErrorMessage(resultCode));
                        }
                    }
                });
            }
        };

        errorDialog.setRetryTask(dialDhcpTask);
        TaskExecutor.get().execute(dialDhcpTask);
    }

    /**
     * Sends the five static values in their int form, the same form intToIp renders. Success only
     * shows the result dialog.
     */
    private void applyStaticIp(final int ip, final int mask, final int getway,
                               final int pridns, final int snddns) {
        final LoadingDialog doingDialog = DialogUtil.createLoadingDialog(activity, StringUtil
                .getString(StringRes2.wan_settings_static_doing));

        final LoadingDialog2 errorDialog = DialogUtil.createErrorDialog(activity);

        Runnable staticIpTask = new Runnable() {

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        doingDialog.show();
                    }
                });

                final int resultCode = RouterApi.setStaticIp(ip, mask, getway, pridns, snddns);

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        doingDialog.dismiss();

                        if (resultCode == 0) {
                            showToast(getString(StringRes2.action_result_right));
                        } else if (resultCode == -1) {
                            errorDialog.show();
                        } else {
                            AppUtil.handleErrorCode(activity, resultCode);
                            ToastUtil.showToast(StringUtil
                                    .getErrorMessage(resultCode));
                        }
                    }
                });
            }
        };

        errorDialog.setRetryTask(staticIpTask);
        TaskExecutor.get().execute(staticIpTask);
    }

    /**
     * Confirming the conflict notice sends the user back to login. The dialog is created once and
     * shown again on later calls.
     */
    private void showIpConflictDialog() {
        if (knownDialog == null) {
            knownDialog = ConfirmDialog.create(this);
            knownDialog.setContent(StringRes2.wan_link_code_ip_conflict_tips);
            knownDialog.getConfirmButton().setText(StringRes2.dialog_known);
            knownDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    knownDialog.dismiss();
                    AppUtil.exitToLogin(RouterNetSettingsActivity.this);
                }
            });
        }

        knownDialog.show();
    }

    /**
     * Built during field initialization with the constructing thread's looper, and all messages
     * are handled by this callback. The codes are: 0 load result (arg1 0 means success, otherwise
     * the error text is in obj), 1 redraw the current sub-view, 2 enable states and refresh after
     * a poll, 3 poll retry, and 4 poll gave up.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Once the activity is finishing, every message is ignored, so no view is touched
            // during teardown.
            if (RouterNetSettingsActivity.this.isFinishing()) {
                return false;
            }
            switch (msg.what) {
                case 2:// 更新控件是否可用
                    // Controls unlock only when WDS is off and the user is not logged in.
                    // Otherwise polling stops for this screen visit, the title button locks, and a
                    // one-time notice may show.
                    if ((!wdsEnabled) && !AppContext.isLoggedIn()) {
                        typeItem.setEnabled(true);
                        if (pppoeWanItem != null) {
                            pppoeWanItem.setEnabled(true);
                        }
                        getTitleRightView().setEnabled(true);
                    } else {
                        // With the timer gone, no further message 2 arrives until onResume builds
                        // a new one.
                        if (refreshTimer != null) {
                            refreshTimer.cancel();
                            refreshTimer = null;
                        }
                        getTitleRightView().setEnabled(false);
                        // This is reached only when WDS is off, which means only in the logged-in
                        // case. wdsNoticeShown limits the notice to once per activity instance.
                        if (!wdsNoticeShown && !wdsEnabled) {
                            // 执行后不再显示
                            typeItem.setEnabled(false);
                            if (pppoeWanItem != null) {
                                pppoeWanItem.setEnabled(false);
                            }
                            showMessageDialog(getString(StringRes2.wan_settings_just_show));
                            wdsNoticeShown = true;
                        }

                    }

                    // All three refreshes run; each returns early if its view was never inflated.
                    refreshPppoeView();
                    refreshDhcpView();
                    refreshStaticView();
                    break;
                case 0:
                    // On success the view is rebuilt from scratch: the container is cleared, the
                    // sub-view is picked by proto, and the choice is recorded in wanProtocol. An
                    // unknown proto leaves the container empty and wanProtocol unchanged.
                    if (msg.arg1 == 0) {
                        typeContainer.removeAllViews();
                        if (wanStatus.proto == 0) {
                            wanProtocol = WanProtocol.DHCP;
                            showDhcpView();
                        } else if (wanStatus.proto == 1) {
                            wanProtocol = WanProtocol.STATIC;
                            showStaticView();
                        } else if (wanStatus.proto == 2) {
                            wanProtocol = WanProtocol.PPPOE;
                            showPppoeView();
                        }

                        // When logged in, the port detect item that the show method just looked up
                        // is locked as well.
                        if (AppContext.isLoggedIn()) {
                            pppoeWanItem.setEnabled(false);
                        }
                    } else {
                        // The error text comes from msg.obj, which loadData and pollWanStatus fill
                        // with the message for the failing code.
                        errorTryAgain.setErrorText(RouterNetSettingsActivity.this,
                                msg.obj.toString());
                        errorTryAgain.show();
                    }
                    // Both outcomes end the full-screen spinner that loadData started.
                    loadingView.stopLoading();
                    break;
                case 1:
                    // Redraws from wanProtocol without reloading, using whatever beans are held.
                    typeContainer.removeAllViews();
                    switch (wanProtocol) {
                        case PPPOE:
                            showPppoeView();
                            break;
                        case DHCP:
                            showDhcpView();
                            break;
                        case STATIC:
                            showStaticView();
                            break;
                        default:
                            break;
                    }
                    break;
                case 3:// 重试  1s*10次
                    // arg1 1 is what retryRunnable sends after its 1 s wait; the poll then runs
                    // again, this time from the UI thread.
                    if (msg.arg1 == 1) {
                        pollWanStatus();
                    }
                    break;
                case 4://多功能窗口 dhcp申请ip 状态获取 重试完了 还是不通
                    // After the last retry the lease refresh button is switched off along with the
                    // message.
                    ToastUtil.show(StringRes2.wan_settings_dhcp_renew_fail);
                    ((Button) dhcpView
                            .findViewById(IdRes.btn_cloud_wan_settings_refrsh_ip)).setEnabled(false);
                default:
                    break;
            }
            return false;
        }

    });

    /**
     * Shared by every pollWanStatus attempt: it is created on the first one, stays up across
     * retries, and is dismissed and nulled on success or when the attempts run out.
     */
    LoadingDialog progressDialog = null;
    /**
     * Set only by a successful poll: true when any of the four wds enable values reads 1 without
     * an error.
     */
    private boolean wdsEnabled = false;
    private boolean wdsNoticeShown = false;

    /**
     * Runs on TaskExecutor. It waits 1 s off the UI thread, uses up one attempt, and asks the
     * handler to poll again with message 3 and arg1 1. If the sleep is interrupted, no message is
     * sent.
     */
    Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(1000);
                retryCount--;
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = 1;
                handler.sendMessage(msg);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Callback that shows the exception message on error. On completion it parses error_code from
     * the JSON reply: 0 shows the result dialog and any other value shows the PPPoE failure
     * message.
     */
    private ApiCallback dialPppoeDoCallback = new ApiCallback() {

        @Override
        public void onError(TPException exception) {
            ToastUtil.showMessage(exception.getMessage());
        }

        @Override
        public void onComplete(String data) {

            ErrorCodeRsp rsp = JsonParser.parseResponse(data);
            if (rsp.error_code == 0) {
                showToast(getString(StringRes2.action_result_right));
            } else {
                ToastUtil.showToast(StringRes2.wan_settings_pppoe_did_fail);
            }
        }
    };

    /**
     * One-button dialog built fresh on every call. Because it is cancelable, back also closes it.
     */
    private void showMessageDialog(String message) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(message);
        dialog.setButtonMode(1);
        dialog.getConfirmButton().setText(StringRes2.dialog_known);
        dialog.setCancelable(true);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Called by DelayedDismissTask after a port switch; it shows the result dialog for 3000 ms.
     * Unlike in showToast, the callback given to showFor does nothing, so no explicit dismiss
     * follows.
     */
    final void showSuccessToast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ActionResultDialog actionResultDialog = new ActionResultDialog(context);
                actionResultDialog.getMessageView().setText(StringRes2.action_result_right);
                actionResultDialog.showFor(3000, new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /**
     * Shows an ActionResultDialog with the text for 3000 ms and dismisses it from the callback,
     * rather than a Toast. It is posted to the UI thread so that worker code can call it.
     */
    private void showToast(String message) {
        final String fMessage = message;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ActionResultDialog actionResultDialog = new ActionResultDialog(context);
                actionResultDialog.getMessageView().setText(fMessage);
                actionResultDialog.showFor(3000, new Runnable() {
                    @Override
                    public void run() {
                        actionResultDialog.dismiss();
                    }
                });
            }
        });

    }

    /* 判断wds是否开启 */
    private void handlePppoeButton() {
        // Picks the WDS check by feature flag. With 19 set, the type is 2 and the dual-band check
        // runs; otherwise, with 20 set, the type is 3 and the tri-band check runs; with neither,
        // the type is 1 and the single-band check runs. For example, 19 false and 20 true gives
        // type 3.
        boolean device_wds_1 = config.isFeatureSupported(19);
        boolean device_wds_2 = config.isFeatureSupported(20);
        int device_wds_type = 1;
        if (device_wds_1) {
            device_wds_type = 2;
        } else if ((!device_wds_1) && device_wds_2) {
            device_wds_type = 3;
        }

        if (device_wds_type == 1) {
            connectPppoeWds1();
        } else if (device_wds_type == 2) {
            connectPppoeWds2();
        } else {
            connectPppoeWds3();
        }
    }

    /* 如果wds 不开 就调applyWanSettings() */
    private void connectPppoeWds2() {
        final LoadingDialog doingDialog = DialogUtil.createLoadingDialog(activity, null);

        final LoadingDialog2 errorDialog = DialogUtil.createErrorDialog(activity);

        Runnable doTask = new Runnable() {

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        doingDialog.show();
                    }
                });

                final int resultCode = RouterApi.getWdsStatusDualBand();

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        doingDialog.dismiss();

                        if (resultCode == 0) {
                            // A band counts as WDS on only when its enable read has an error code
                            // of 0 or more and its value equals 1; a failed read counts as off.
                            // For example, if 2g reads 1 and the 5g read fails, wds2 is true, so a
                            // message is shown and nothing is applied.
                            boolean wds2 = (config
                                    .slpGetIntValue("wireless",
                                            "wlan_wds_2g",
                                            "enable").getErrorCode() < 0
                                    || config.slpGetIntValue("wireless",
                                    "wlan_wds_2g",
                                    "enable").getIntValue() != 1 ? false : true);
                            boolean wds5 = (config
                                    .slpGetIntValue("wireless",
                                            "wlan_wds_5g",
                                            "enable").getErrorCode() < 0
                                    || config.slpGetIntValue("wireless",
                                    "wlan_wds_5g",
                                    "enable").getIntValue() != 1 ? false : true);
                            if (wds2 || wds5) {
                                // Make a toast to inform user close WDS
                                // firstly
                                ToastUtil.showMessage(StringUtil.getString(StringRes2.wan_settings_wds_open));

                            } else {
                                applyWanSettings();
                            }
                        } else if (resultCode == -1) {
                            // -1 from the status load shows the error dialog; nothing is applied
                            // until the check passes.
                            errorDialog.show();
                        } else {
                            AppUtil.handleErrorCode(activity, resultCode);
                            ToastUtil.showMessage(StringUtil
                                    .getErrorMessage(resultCode));
                        }
                    }
                });

            }
        };

        errorDialog.setRetryTask(doTask);
        TaskExecutor.get().execute(doTask);
    }


    /**
     * Works like the dual-band check, but over three bands, 2g, 5g_1 and 5g_4, after the tri-band
     * status load.
     */
    private void connectPppoeWds3() {
        final LoadingDialog doingDialog = DialogUtil.createLoadingDialog(activity, null);

        final LoadingDialog2 errorDialog = DialogUtil.createErrorDialog(activity);

        Runnable doTask = new Runnable() {

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        doingDialog.show();
                    }
                });

                final int resultCode = RouterApi.getWdsStatusTriBand();

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        doingDialog.dismiss();

                        if (resultCode == 0) {
                            boolean wds2 = (config
                                    .slpGetIntValue("wireless",
                                            "wlan_wds_2g",
                                            "enable").getErrorCode() < 0
                                    || config.slpGetIntValue("wireless",
                                    "wlan_wds_2g",
                                    "enable").getIntValue() != 1 ? false : true);
                            boolean wds5_1 = (config
                                    .slpGetIntValue("wireless",
                                            "wlan_wds_5g_1",
                                            "enable").getErrorCode() < 0
                                    || config.slpGetIntValue("wireless",
                                    "wlan_wds_5g_1",
                                    "enable").getIntValue() != 1 ? false : true);
                            boolean wds5_4 = (config
                                    .slpGetIntValue("wireless",
                                            "wlan_wds_5g_4",
                                            "enable").getErrorCode() < 0
                                    || config.slpGetIntValue("wireless",
                                    "wlan_wds_5g_4",
                                    "enable").getIntValue() != 1 ? false : true);

                            // Any one band with WDS on blocks the apply.
                            if (wds2 || wds5_1 || wds5_4) {
                                ToastUtil.showMessage(StringUtil.getString(StringRes2.wan_settings_wds_open));
                            } else {
                                applyWanSettings();
                            }
                        } else if (resultCode == -1) {
                            errorDialog.show();
                        } else {
                            AppUtil.handleErrorCode(activity, resultCode);
                            ToastUtil.showMessage(StringUtil
                                    .getErrorMessage(resultCode));
                        }
                    }
                });

            }
        };

        errorDialog.setRetryTask(doTask);
        TaskExecutor.get().execute(doTask);
    }

    /**
     * Single-band variant in which only wlan_wds_2g decides.
     */
    private void connectPppoeWds1() {
        final LoadingDialog doingDialog_WDS1 = DialogUtil.createLoadingDialog(activity, null);

        final LoadingDialog2 errorDialog_WDS1 = DialogUtil.createErrorDialog(activity);

        Runnable doTask_WDS1 = new Runnable() {

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        doingDialog_WDS1.show();
                    }
                });

                final int resultCode = RouterApi.getWdsStatusSingleBand();

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        doingDialog_WDS1.dismiss();

                        if (resultCode == 0) {
                            boolean wds2 = (config
                                    .slpGetIntValue("wireless",
                                            "wlan_wds_2g",
                                            "enable").getErrorCode() < 0
                                    || config.slpGetIntValue("wireless",
                                    "wlan_wds_2g",
                                    "enable").getIntValue() != 1 ? false : true);

                            if (wds2) {
                                ToastUtil.showMessage(StringUtil.getString(StringRes2.wan_settings_wds_open));
                            } else {
                                applyWanSettings();
                            }
                        } else if (resultCode == -1) {
                            errorDialog_WDS1.show();
                        } else {
                            AppUtil.handleErrorCode(activity, resultCode);
                            ToastUtil.showMessage(StringUtil
                                    .getErrorMessage(resultCode));
                        }
                    }
                });

            }
        };

        errorDialog_WDS1.setRetryTask(doTask_WDS1);
        TaskExecutor.get().execute(doTask_WDS1);

    }

    /**
     * Dispatches on the protocol of the sub-view on screen, not on the router's live proto. PPPoE
     * toggles the link, static resends the saved static values, and DHCP sets DHCP again.
     * runOnUiThread runs the body at once when, as from the WDS checks, the caller is already on
     * the UI thread.
     */
    private void applyWanSettings() {

        runOnUiThread(new Runnable() {

            public void run() {
                switch (wanProtocol) {
                    case PPPOE:
                        applyPppoeState();
                        break;
                    case STATIC:
                        // The values come from protocolBean as last loaded or returned by the
                        // static settings screen.
                        applyStaticIp(protocolBean.static_ip.ipaddr, protocolBean.static_ip.netmask,
                                protocolBean.static_ip.gateway, protocolBean.static_ip.pri_dns, protocolBean.static_ip.snd_dns);
                        break;
                    case DHCP:
                        dialDhcp();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Dials using the account that dialPppoe has just saved. A failure other than -1 shows the
     * fixed PPPoE failure message rather than the message for its code.
     */
    private void dialPppoeOnce() {
        final LoadingDialog doingDialog = DialogUtil.createLoadingDialog(activity, StringUtil
                .getString(StringRes2.wan_settings_pppoe_doing));

        final LoadingDialog2 errorDialog = DialogUtil.createErrorDialog(activity);

        Runnable dialDhcpTask = new Runnable() {

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        doingDialog.show();
                    }
                });

                final int resultCode = RouterApi.connectPppoe();

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        doingDialog.dismiss();

                        if (resultCode == 0) {
                            showToast(getString(StringRes2.action_result_right));
                        } else if (resultCode == -1) {
                            errorDialog.show();
                        } else {
                            AppUtil.handleErrorCode(activity, resultCode);
                            ToastUtil.showToast(StringRes2.wan_settings_pppoe_did_fail);
                        }
                    }
                });
            }
        };

        errorDialog.setRetryTask(dialDhcpTask);
        TaskExecutor.get().execute(dialDhcpTask);
    }


    /**
     * Chooses the action opposite to the current state: statuses 0 and 2 dial, 1 and 3 hang up,
     * and any other status does nothing.
     */
    private void applyPppoeState() {
        if (wanStatus.proto == 2) {

            switch (wanStatus.link_status) {

                case 0:
                    dialPppoe();// 手动断开
                    break;
                case 1:
                    // 连接
                    disconnectPppoe();
                    break;
                case 2:
                    // 正在连接
                    dialPppoe();
                    break;
                case 3:
                    // 正在断开
                    disconnectPppoe();
                    break;
                default:
                    break;
            }
        } else {
            // When the router is not in PPPoE (proto != 2), a press always dials, which saves the
            // account first.
            dialPppoe();
        }
    }

    /**
     * Hangs up the PPPoE link. Success shows the wan_settings_disconnect text in the result
     * dialog.
     */
    private void disconnectPppoe() {
        final LoadingDialog doingDialog = DialogUtil.createLoadingDialog(activity, StringUtil
                .getString(StringRes2.wan_settings_pppoe_doing));

        final LoadingDialog2 errorDialog = DialogUtil.createErrorDialog(activity);

        Runnable disconnectPppoeTask = new Runnable() {

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        doingDialog.show();
                    }
                });

                final int resultCode = RouterApi.disconnectPppoe();

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        doingDialog.dismiss();

                        if (resultCode == 0) {
                            showToast(getString(StringRes2.wan_settings_disconnect));
                        } else if (resultCode == -1) {
                            errorDialog.show();
                        } else {
                            AppUtil.handleErrorCode(activity, resultCode);
                            ToastUtil.showToast(StringRes2.wan_settings_pppoe_did_fail);
                        }
                    }
                });
            }
        };

        errorDialog.setRetryTask(disconnectPppoeTask);
        TaskExecutor.get().execute(disconnectPppoeTask);
    }

    /**
     * Maps error codes 0 to 11 to their text. Any other code gives an empty string, so
     * buildLinkStatusText appends empty brackets; for example, code 12 with link 1 gives the
     * link-up text followed by "()".
     */
    private String getWanLinkCodeText(int errorCode) {
        String result = "";

        switch (errorCode) {
            case 0:
                result = StringUtil.getString(StringRes2.wan_link_code_normal);
                break;
            case 1:
                result = StringUtil.getString(StringRes2.wan_link_code_manual);
                break;
            case 2:
                result = StringUtil.getString(StringRes2.wan_link_code_unknown);
                break;
            case 3:
                result = StringUtil
                        .getString(StringRes2.wan_link_code_deny);
                break;
            case 4:
                result = StringUtil
                        .getString(StringRes2.wan_link_code_phydown);
                break;
            case 5:
                result = StringUtil
                        .getString(StringRes2.wan_link_code_noecho);
                break;
            case 6:
                result = StringUtil
                        .getString(StringRes2.wan_link_code_srvdown);
                break;
            case 7:
                result = StringUtil
                        .getString(StringRes2.wan_link_code_opt_unsupport);
                break;
            case 8:
                result = StringUtil
                        .getString(StringRes2.wan_link_code_auth_err);
                break;
            case 9:
                result = StringUtil
                        .getString(StringRes2.wan_link_code_auth_unsupport);
                break;
            case 10:
                result = StringUtil.getString(StringRes2.wan_link_code_ip_conflict);
                // Besides the text, code 10 opens the conflict dialog, whose confirm button leads
                // to login.
                showIpConflictDialog();
                break;
            case 11:
                result = StringUtil
                        .getString(StringRes2.wan_link_code_inet_err);
            default:
                break;
        }
        return result;
    }

    /**
     * Timer tick on the Timer thread. It claims the refresh flag, picks the WDS type the same way
     * handlePppoeButton does, and hands the router call to TaskExecutor so the timer thread is
     * free again at once. The flag stays claimed until the UI callback releases it.
     */
    private class WdsStatusPollTask extends TimerTask {
        @Override
        public void run() {
            // If a previous poll still holds the flag, this tick is skipped, not queued.
            if (!tryClaimRefresh()) {
                return;
            }

            boolean device_wds_1 = config.isFeatureSupported(19);
            boolean device_wds_2 = config.isFeatureSupported(20);
            int device_wds_type = 1;
            if (device_wds_1) {
                device_wds_type = 2;
            } else if ((!device_wds_1) && device_wds_2) {
                device_wds_type = 3;
            }

            final int type = device_wds_type;

            Runnable refreshTask = new Runnable() {

                @Override
                public void run() {
                    final int resultCode = RouterApi.refreshWanInfo(type);

                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // On success the beans and wdsEnabled are stored before message 2 is
                            // queued, so the handler sees the new values.
                            if (resultCode == 0) {
                                protocolBean = RouterApi.getProtocolConfig();
                                wanStatus = RouterApi.getWanStatus();
                                // True when any of the four band keys reads 1 without an error. &&
                                // binds tighter than ||, so each pair of reads forms one band
                                // test.
                                boolean enable = config.slpGetIntValue("wireless", "wlan_wds_2g", "enable")
                                        .getErrorCode() >= 0 && config.slpGetIntValue("wireless",
                                        "wlan_wds_2g", "enable").getIntValue() == 1
                                        || config.slpGetIntValue("wireless", "wlan_wds_5g", "enable")
                                        .getErrorCode() >= 0 && config.slpGetIntValue("wireless",
                                        "wlan_wds_5g", "enable").getIntValue() == 1
                                        || config.slpGetIntValue("wireless", "wlan_wds_5g_1", "enable")
                                        .getErrorCode() >= 0 && config.slpGetIntValue("wireless",
                                        "wlan_wds_5g_1", "enable").getIntValue() == 1
                                        || config.slpGetIntValue("wireless", "wlan_wds_5g_4", "enable")
                                        .getErrorCode() >= 0 && config.slpGetIntValue("wireless",
                                        "wlan_wds_5g_4", "enable").getIntValue() == 1;
                                wdsEnabled = enable;
                                handler.sendEmptyMessage(2);
                                releaseRefresh();
                            } else if (resultCode == -1) {
                                // -1 only frees the flag; the next tick tries again and no message
                                // is shown.
                                releaseRefresh();
                            } else {
                                ErrorCodeRsp rsp = new ErrorCodeRsp();
                                rsp.error_code = resultCode;
                                // When handleErrorRsp returns true, the flag is not released, so
                                // later ticks return at once and polling stays paused for the rest
                                // of this activity instance.
                                if (!AppUtil.handleErrorRsp(activity, rsp)) {

                                    releaseRefresh();
                                }
                                ToastUtil.showMessage(StringUtil
                                        .getErrorMessage(resultCode));
                            }
                        }
                    });
                }
            };

            TaskExecutor.get().execute(refreshTask);
        }
    }

    /**
     * Synchronized on the same monitor as tryClaimRefresh, so the timer thread sees the flag
     * change.
     */
    private synchronized void releaseRefresh() {
        canRefresh = true;
    }

    private void pollWanStatus() {
        // The progress dialog is made once per poll chain. Retries arriving through message 3 run
        // on the UI thread, so runOnUiThread has already set the field and this step is skipped.
        if (progressDialog == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog = LoadingDialog.create(RouterNetSettingsActivity.this, false);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            });
        }

        final LoadingDialog2 errorDialog = DialogUtil.createErrorDialog(activity);
        Runnable refreshTask = new Runnable() {

            @Override
            public void run() {
                // The same wan status load as loadData, but here success also requires a usable
                // address.
                final int resultCode = RouterApi.loadWanStatus();

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 0;
                        if (resultCode == 0) {

                            String result = StringUtil.intToIp(config
                                    .slpGetIntValue("network",
                                            "wan_status",
                                            "ipaddr").getIntValue());
                            // A null result from intToIp is treated like an empty address: the
                            // poll either tries again or gives up.
                            if (result != null) {
                                if (!result.equals("0.0.0.0") && !result.equals("")) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                    // The counter is reset for the next refresh, so each chain
                                    // starts with ten retries.
                                    retryCount = 10;
                                    protocolBean = RouterApi.getProtocolConfig();
                                    wanStatus = RouterApi.getWanStatus();
                                    msg.arg1 = 0;

                                    handler.sendMessage(msg);

                                } else {
                                    if (retryCount > 0) {
                                        TaskExecutor.get().execute(retryRunnable);
                                    } else {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                        retryCount = 10;
                                        // what becomes 4 while arg1 stays 0, which tells the
                                        // handler that the retries ran out without an address.
                                        msg.what = 4;
                                        handler.sendMessage(msg);
                                    }
                                }
                            } else {
                                if (retryCount > 0) {
                                    TaskExecutor.get().execute(retryRunnable);
                                } else {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                    retryCount = 10;
                                    msg.what = 4;
                                    handler.sendMessage(msg);
                                }
                            }

                        } else if (resultCode == -1) {
                            // -1 shows the error dialog but leaves progressDialog up and
                            // retryCount unchanged; this runnable is registered as that dialog's
                            // retry task.
                            errorDialog.show();

                        } else {
                            if (retryCount > 0) {
                                TaskExecutor.get().execute(retryRunnable);

                            } else {
                                progressDialog.dismiss();
                                progressDialog = null;
                                retryCount = 10;
                                // Errors that outlast the retries reuse message 0 with arg1 1,
                                // which shows ErrorTryAgain with the text from obj.
                                msg.arg1 = 1;
                                msg.obj = (StringUtil
                                        .getErrorMessage(resultCode));
                                handler.sendMessage(msg);

                            }
                        }
                    }
                });
            }
        };
        errorDialog.setRetryTask(refreshTask);
        TaskExecutor.get().execute(refreshTask);
    }

    /* 读取WAN口检测模式并显示 */
    private void refreshPortDetectMode() {
        final LoadingDialog doingDialog = DialogUtil.createLoadingDialog(activity, null);

        final LoadingDialog2 errorDialog = DialogUtil.createErrorDialog(activity);

        Runnable portDetectTask = new Runnable() {

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        doingDialog.show();
                    }
                });

                final int resultCode = RouterApi.loadPortDetectConfig();

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        doingDialog.dismiss();

                        if (resultCode == 0) {
                            // An enable value of 1 shows the auto text on the port detect item;
                            // any other value shows the fixed text.
                            int detectMode = config.slpGetIntValue("wan_port_detect", "config", "enable")
                                    .getIntValue();
                            ((DoubleTextImageViewItem) findViewById(IdRes.dtiv_cloud_wan_settings_pppoe_wan))
                                    .setRightText(detectMode == 1 ? StringRes2.setting_wan_port_detect_auto
                                            : StringRes2.setting_wan_port_detect_fixed);
                        } else if (resultCode == -1) {
                            errorDialog.show();
                        } else {
                            AppUtil.handleErrorCode(activity, resultCode);
                            ToastUtil.showToast(StringUtil
                                    .getErrorMessage(resultCode));
                        }
                    }
                });
            }
        };

        errorDialog.setRetryTask(portDetectTask);
        TaskExecutor.get().execute(portDetectTask);
    }

    /**
     * Used for the first load and for retries. It starts the full-screen spinner and fetches WAN
     * status; on the UI thread it then stores the beans and sends message 0 with arg1 0, or
     * message 0 with arg1 1 and the error text. Unlike the other actions, -1 is not handled on its
     * own here; it goes through handleErrorCode like any other failure.
     */
    @Override
    protected void loadData() {
        loadingView.startLoading(this);

        final LoadingDialog2 errorDialog = DialogUtil.createErrorDialog(activity);
        Runnable refreshTask = new Runnable() {

            @Override
            public void run() {
                final int resultCode = RouterApi.loadWanStatus();

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (resultCode == 0) {
                            Message msg = new Message();
                            msg.what = 0;
                            protocolBean = RouterApi.getProtocolConfig();
                            wanStatus = RouterApi.getWanStatus();
                            msg.arg1 = 0;
                            handler.sendMessage(msg);

                            // The port detect mode is read after every successful load, but only
                            // when feature 37 is supported.
                            if (config.isFeatureSupported(37)) {
                                refreshPortDetectMode();
                            }
                            // With the port list on, this shows the name of the current WAN port
                            // and a tip naming every other port, joined by "、" in the map's key
                            // order. For example, with ports B and C other than the current one,
                            // the tip lists B、C.
                            if (portListEnabled) {
                                currentWanPort = protocolBean.wan.wan_port;
                                wanPortItem.setRightText(wanPortNames.getMap().get(currentWanPort));

                                String hidePort = "";

                                for (String port : wanPortNames.getMap().keySet()) {
                                    if (!port.equals(currentWanPort)) {
                                        hidePort += (hidePort == "") ? wanPortNames.getMap().get(port)
                                                : "、" + wanPortNames.getMap().get(port);
                                    }
                                }
                                wanPortTips.setText("此时" + hidePort + "作为LAN1口");
                            }

                        } else {
                            AppUtil.handleErrorCode(activity, resultCode);
                            Message msg = new Message();
                            msg.what = 0;
                            msg.arg1 = 1;
                            msg.obj = (StringUtil
                                    .getErrorMessage(resultCode));
                            handler.sendMessage(msg);
                        }
                    }
                });
            }
        };
        errorDialog.setRetryTask(refreshTask);
        TaskExecutor.get().execute(refreshTask);

    }

    @Override
    protected void setContentLayout() {
        setLayoutRes(LayoutRes2.activity_cloud_wan_settings);

    }

    @Override
    protected void initData() {
        // Builds two maps keyed by port id from parallel lists in the function section: index i of
        // wan_port_list pairs with index i of wan_port_desc_list for the name and of
        // wan_port_rate_desc_list for the rate text. It reads portListEnabled, which only
        // findViews sets, so it acts only if findViews ran earlier.
        if (portListEnabled) {
            wanPortNames = new PortNameMap();
            wanPortRates = new PortNameMap();

            int portNum = AppContext.getRouterComm().slpNumInstanceForPropertyInGet("function",
                    ConfigSchema.FUNCTION_SECTION, "wan_port_list", 0);
            for (int i = 0; i < portNum; i++) {
                String port = AppContext.getRouterComm().slpGetStringValueAt("function",
                        ConfigSchema.FUNCTION_SECTION, "wan_port_list", 0, i)
                        .getStringValue();

                String name = AppContext.getRouterComm().slpGetStringValueAt("function",
                        ConfigSchema.FUNCTION_SECTION, "wan_port_desc_list", 0, i)
                        .getStringValue();
                wanPortNames.getMap().put(port, name);

                String rate = AppContext.getRouterComm().slpGetStringValueAt("function",
                        ConfigSchema.FUNCTION_SECTION, "wan_port_rate_desc_list", 0,
                        i).getStringValue();
                wanPortRates.getMap().put(port, rate);
            }

            // onWanPortSelected matches the display names of this property against the per-port
            // rate text.
            wanRateProperty = AppContext.getRouterComm().slpGetProperty("protocol",
                    "wan", "wan_rate")
                    .getSlpPropertyEntity();
        }
    }

    @Override
    protected void bindListeners() {
        getTitleLeftView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        typeItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While WDS is on, the type picker is blocked with a notice. Until a load has set
                // wanProtocol, taps do nothing.
                if (wdsEnabled) {
                    showMessageDialog(getString(StringRes2.wan_settings_wds_open));
                } else if (wanProtocol != null) {
                    Intent intent = new Intent(RouterNetSettingsActivity.this,
                            RouterNetSettingsTypeActivity.class);
                    // The picker receives the current protocol as an ordinal and answers with
                    // request code 0.
                    intent.putExtra("protocol", wanProtocol.ordinal());
                    startActivityForResult(intent, 0);
                }
            }
        });
        errorTryAgain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reload restarts the spinner, and the error view hides until message 0
                // reports again.
                loadData();
                errorTryAgain.hide();
            }
        });

        // Each tap replaces any open port dialog, so only one is shown. The choice comes back
        // through onWanPortSelected.
        wanPortItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (wdsEnabled) {
                    showMessageDialog(getString(StringRes2.wan_settings_wds_open));
                    return;
                }

                if (portDialog != null) {
                    portDialog.dismiss();
                    portDialog = null;
                }
                portDialog = new SelectWanPortDialog();

                Bundle args = new Bundle();
                // The dialog receives the id-to-name map and reports the chosen port id back
                // through onWanPortSelected.
                args.putSerializable("port", wanPortNames);
                portDialog.setArguments(args);
                portDialog.show(getFragmentManager(), "select_port_dialog_tag");
            }
        });

    }

    @Override
    protected void initViews() {
        setTitle(StringRes2.setting_wan_title);
        setupTitleBar();
        getTitleRightView().setVisibility(View.GONE);

        // When logged in, typeItem stays locked, because message 2 unlocks only when not logged
        // in; nothing here unlocks wanPortItem again.
        if (AppContext.isLoggedIn()) {
            getTitleRightView().setEnabled(false);
            typeItem.setEnabled(false);
            if (portListEnabled) {
                wanPortItem.setEnabled(false);
            }
        }
    }

    /**
     * Called by SelectWanPortDialog. Picking the current port just closes the dialog.
     */
    @Override
    public void onWanPortSelected(String port) {

        final LoadingDialog switchPortDialog = DialogUtil.createLoadingDialog(activity, "正在切换设置，请稍候...");

        final LoadingDialog2 errorDialog = DialogUtil.createErrorDialog(activity);

        if (port.equals(this.currentWanPort)) {
            portDialog.dismiss();
            return;
        }

        // The current rate is kept only if the new port supports it: the current rate's display
        // name must appear inside the new port's rate text. Rate 0 passes through unchanged. For
        // example, if rate 2 has the name X and the new port's text lacks X, rate 0 is sent.
        int rate = protocolBean.wan.wan_rate;
        String desc = wanPortRates.getMap().get(port);
        // wan_rate is used as an index into the display names, so it must be within that list.
        String name = wanRateProperty.getDisplayNameList().get(protocolBean.wan.wan_rate);
        if (protocolBean.wan.wan_rate != 0) {
            rate = (desc.indexOf(name) < 0) ? 0 : rate;
        }

        // The task shows the switching dialog and calls the router on the executor thread; its
        // result comes back through PortSwitchResultTask, which updates the item and tip.
        Runnable switchTask = new PortSwitchTask(this, switchPortDialog, port, rate, errorDialog);

        errorDialog.setRetryTask(switchTask);
        TaskExecutor.get().execute(switchTask);

    }

    /**
     * Port id to display name. It is package-visible so the port switch tasks can update the port
     * item and its tip.
     */
    PortNameMap wanPortNames;
    private PortNameMap wanPortRates;
    private SlpPropertyEntity wanRateProperty;
    /**
     * Port id the router uses as WAN. It is set on load and after a successful switch, and
     * compared with the pick to skip a switch to the same port.
     */
    String currentWanPort;
    /**
     * The port picker that is open; it is replaced on each tap, and DelayedDismissTask dismisses
     * it after a successful switch.
     */
    SelectWanPortDialog portDialog;

    @Override
    protected void findViews(View parent) {


        typeItem = (DoubleTextImageViewItem) findViewById(IdRes.dtiv_cloud_wan_settings_type);

        typeContainer = (LinearLayout) findViewById(IdRes.layout_cloud_wan_settings_type);

        loadingView = (LoadingView) findViewById(IdRes.lv_cloud_wan_settings_loading_action);

        errorTryAgain = (ErrorTryAgain) findViewById(IdRes.eta_cloud_wan_settings_error);

        wanPortContainer = (LinearLayout) findViewById(IdRes.cloud_wan_port_container);
        wanPortItem = (DoubleTextImageViewItem) findViewById(IdRes.dtiv_cloud_wan_port);
        wanPortTips = (TextView) findViewById(IdRes.dtiv_cloud_wan_port_tips);

        // Feature 39 turns on the whole port switching block; initData, initViews and loadData all
        // check the flag set here.
        portListEnabled = config.isFeatureSupported(39);

        if (portListEnabled) {
            wanPortContainer.setVisibility(View.VISIBLE);
        }
    }

    private boolean portListEnabled;
    private LinearLayout wanPortContainer;
    TextView wanPortTips;
    DoubleTextImageViewItem wanPortItem;
}
