/*
 * Edits advanced Wi-Fi options for each radio and returns the edits to the caller with result code
 * 100; the options are mode, channel, bandwidth, MU-MIMO, TWT and OFDMA, plus the band-steering
 * SSID broadcast flag. All edits go to clones of the beans passed in the launching intent, and the
 * originals are kept untouched for comparison. bs_type picks the layout: 0 shows the 2.4G and
 * single 5G sections, and 1 shows 2.4G plus the 5g1 and 5g4 sections. Row text and row state come
 * from router-supplied display-name lists, indexed by the bean's integer mode, channel and
 * bandwidth. Picker replies arrive in onActivityResult, which updates a clone and then re-runs the
 * bandwidth clamps and row refreshes. On leaving, isOptionChanged compares the clones with the
 * originals field by field to set option_changed.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.bean.WirelessBandSteeringBean;
import com.jaltatia.cloudrouter.bean.WirelessHostBean;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.DoubleTextImageViewItem;
import com.jaltatia.cloudrouter.widget.SlipButton;
import com.jaltatia.slpservicejni.RouterEntity.SlpPropertyEntity;

import com.jaltatia.ipc.R;
import app.core.main.model.FeatureConfig;
import app.core.AppContext.RouterRepository;
import app.core.config.schema.ConfigSchema;
import app.core.AppContext;

public class RouterHostSettingsOptionsForBSActivity extends BaseSectionActivity {

    /**
     * Each pair holds the working clone edited here and the original as received in the intent.
     * Only the clones are written to and returned, and isOptionChanged compares each clone with
     * its original.
     */
    private WirelessHostBean wifi2g, originalWifi2g;
    private WirelessHostBean wifi5g, originalWifi5g;
    private WirelessHostBean wifi5g1, originalWifi5g1;
    private WirelessHostBean wifi5g4, originalWifi5g4;
    /**
     * ssidbrd is the only band-steering field this screen edits or compares.
     */
    private WirelessBandSteeringBean bandSteering, originalBandSteering;
    /**
     * Layout selector read from the bs_type extra: 0 means 2g plus one 5g band, 1 means 2g plus
     * 5g1 and 5g4. Any other value loads nothing and builds no rows.
     */
    private int bsType;
    /**
     * Property entities whose display-name lists are indexed by the bean's mode, channel and
     * bandwidth ints. Only the sets for the active bsType are loaded: 5g stays null for bsType 1,
     * and 5g1 and 5g4 stay null for bsType 0. Helpers that loop over all bands rely on those nulls
     * to skip the unused ones.
     */
    private SlpPropertyEntity modeEntity2g;
    private SlpPropertyEntity channelEntity2g;
    private SlpPropertyEntity bandwidthEntity2g;
    private SlpPropertyEntity modeEntity5g;
    private SlpPropertyEntity channelEntity5g;
    private SlpPropertyEntity bandwidthEntity5g;
    private SlpPropertyEntity modeEntity5g1;
    private SlpPropertyEntity channelEntity5g1;
    private SlpPropertyEntity bandwidthEntity5g1;
    private SlpPropertyEntity modeEntity5g4;
    private SlpPropertyEntity channelEntity5g4;
    private SlpPropertyEntity bandwidthEntity5g4;

    /**
     * Shown as on whenever bandSteering.ssidbrd is not 1, so on maps to ssidbrd 0 and off to
     * ssidbrd 1.
     */
    private SlipButton ssidbrdSwitch;

    /**
     * Section containers that initPage shows or hides according to bsType; the 2g section has no
     * such toggle.
     */
    private LinearLayout layout5g;
    private LinearLayout layout5g1;
    private LinearLayout layout5g4;

    /**
     * Picker rows; the right text is the display-name entry at the bean's current index. The
     * bandwidth rows can be disabled when the mode or channel forces a fixed bandwidth.
     */
    private DoubleTextImageViewItem channel2g4;
    private DoubleTextImageViewItem mode2g4;
    private DoubleTextImageViewItem bandwidth2g4;

    /**
     * Each switch writes 1 or 0 into one bean field. Its container is shown or hidden by feature
     * flags and, for TWT, OFDMA and 2g MU-MIMO, also by the current mode.
     */
    private SlipButton mumimoSwitch2g;
    private RelativeLayout mumimoLayout2g;
    private SlipButton twtSwitch2g;
    private RelativeLayout twtLayout2g;
    private SlipButton ofdmaSwitch2g;
    private RelativeLayout ofdmaLayout2g;

    private DoubleTextImageViewItem channel5g;
    private DoubleTextImageViewItem mode5g;
    private DoubleTextImageViewItem bandwidth5g;

    private SlipButton mumimoSwitch5g;
    private RelativeLayout mumimoLayout5g;
    private SlipButton twtSwitch5g;
    private RelativeLayout twtLayout5g;
    private SlipButton ofdmaSwitch5g;
    private RelativeLayout ofdmaLayout5g;

    private DoubleTextImageViewItem channel5g1;
    private DoubleTextImageViewItem mode5g1;
    private DoubleTextImageViewItem bandwidth5g1;

    private SlipButton mumimoSwitch5g1;
    private RelativeLayout mumimoLayout5g1;
    private SlipButton twtSwitch5g1;
    private RelativeLayout twtLayout5g1;
    private SlipButton ofdmaSwitch5g1;
    private RelativeLayout ofdmaLayout5g1;

    private DoubleTextImageViewItem channel5g4;
    private DoubleTextImageViewItem mode5g4;
    private DoubleTextImageViewItem bandwidth5g4;

    private SlipButton mumimoSwitch5g4;
    private RelativeLayout mumimoLayout5g4;
    private SlipButton twtSwitch5g4;
    private RelativeLayout twtLayout5g4;
    private SlipButton ofdmaSwitch5g4;
    private RelativeLayout ofdmaLayout5g4;

    /**
     * Shared click handler for the twelve mode, channel and bandwidth rows. It fills an intent
     * with the field kind ("type"), the current index and a band code "wifitype" (0 = 2g, 1 = 5g,
     * 2 = 5g1, 3 = 5g4), then starts the picker with request code 0. onActivityResult reads
     * wifitype and type back to route the reply.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fresh intent is built for every click; if the id matches no branch, nothing is
            // started.
            Intent intent = new Intent(RouterHostSettingsOptionsForBSActivity.this, RouterHostSettingsOptionsItemActivity.class);
            int id = v.getId();
            if (id == R.id.dtiv_wlan_settings_options_channel_2g4) {
                intent.putExtra("type", "channel");
                intent.putExtra("channel", wifi2g.channel);
                intent.putExtra("wifitype", 0);
                RouterHostSettingsOptionsForBSActivity.this.startActivityForResult(intent, 0);
            } else if (id == R.id.dtiv_wlan_settings_options_bandwidth_2g4) {
                // Besides the bandwidth index, the picker receives the current channel index and
                // the mode as its display string. The mode string is resolved through
                // modeEntity2g, so wifi2g.mode must be a valid index into that list.
                intent.putExtra("type", "bandwidth");
                intent.putExtra("bandwidth", wifi2g.bandwidth);
                intent.putExtra("band_channel", wifi2g.channel);
                intent.putExtra("mode", modeEntity2g.getDisplayNameList().get(wifi2g.mode));
                intent.putExtra("wifitype", 0);
                RouterHostSettingsOptionsForBSActivity.this.startActivityForResult(intent, 0);
            } else if (id == R.id.dtiv_wlan_settings_options_mode_2g4) {
                // Mode and channel pickers receive only the current index and the band code.
                intent.putExtra("type", "mode");
                intent.putExtra("mode", wifi2g.mode);
                intent.putExtra("wifitype", 0);
                RouterHostSettingsOptionsForBSActivity.this.startActivityForResult(intent, 0);
            } else if (id == R.id.dtiv_wlan_settings_options_channel_5g) {
                intent.putExtra("type", "channel");
                intent.putExtra("channel", wifi5g.channel);
                intent.putExtra("wifitype", 1);
                RouterHostSettingsOptionsForBSActivity.this.startActivityForResult(intent, 0);
            } else if (id == R.id.dtiv_wlan_settings_options_bandwidth_5g) {
                // Same extras as the 2g bandwidth branch, with the 5g bean and entity and band
                // code 1.
                intent.putExtra("type", "bandwidth");
                intent.putExtra("bandwidth", wifi5g.bandwidth);
                intent.putExtra("band_channel", wifi5g.channel);
                intent.putExtra("mode", modeEntity5g.getDisplayNameList().get(wifi5g.mode));
                intent.putExtra("wifitype", 1);
                RouterHostSettingsOptionsForBSActivity.this.startActivityForResult(intent, 0);
            } else if (id == R.id.dtiv_wlan_settings_options_mode_5g) {
                intent.putExtra("type", "mode");
                intent.putExtra("mode", wifi5g.mode);
                intent.putExtra("wifitype", 1);
                RouterHostSettingsOptionsForBSActivity.this.startActivityForResult(intent, 0);
            } else if (id == R.id.dtiv_wlan_settings_options_channel_5g1) {
                intent.putExtra("type", "channel");
                intent.putExtra("channel", wifi5g1.channel);
                intent.putExtra("wifitype", 2);
                RouterHostSettingsOptionsForBSActivity.this.startActivityForResult(intent, 0);
            } else if (id == R.id.dtiv_wlan_settings_options_bandwidth_5g1) {
                // Band code 2 routes the reply to the 5g1 case in onActivityResult.
                intent.putExtra("type", "bandwidth");
                intent.putExtra("bandwidth", wifi5g1.bandwidth);
                intent.putExtra("band_channel", wifi5g1.channel);
                intent.putExtra("mode", modeEntity5g1.getDisplayNameList().get(wifi5g1.mode));
                intent.putExtra("wifitype", 2);
                RouterHostSettingsOptionsForBSActivity.this.startActivityForResult(intent, 0);
            } else if (id == R.id.dtiv_wlan_settings_options_mode_5g1) {
                intent.putExtra("type", "mode");
                intent.putExtra("mode", wifi5g1.mode);
                intent.putExtra("wifitype", 2);
                RouterHostSettingsOptionsForBSActivity.this.startActivityForResult(intent, 0);
            } else if (id == R.id.dtiv_wlan_settings_options_channel_5g4) {
                intent.putExtra("type", "channel");
                intent.putExtra("channel", wifi5g4.channel);
                intent.putExtra("wifitype", 3);
                RouterHostSettingsOptionsForBSActivity.this.startActivityForResult(intent, 0);
            } else if (id == R.id.dtiv_wlan_settings_options_bandwidth_5g4) {
                // Band code 3 routes the reply to the 5g4 case in onActivityResult.
                intent.putExtra("type", "bandwidth");
                intent.putExtra("bandwidth", wifi5g4.bandwidth);
                intent.putExtra("band_channel", wifi5g4.channel);
                intent.putExtra("mode", modeEntity5g4.getDisplayNameList().get(wifi5g4.mode));
                intent.putExtra("wifitype", 3);
                RouterHostSettingsOptionsForBSActivity.this.startActivityForResult(intent, 0);
            } else if (id == R.id.dtiv_wlan_settings_options_mode_5g4) {
                intent.putExtra("type", "mode");
                intent.putExtra("mode", wifi5g4.mode);
                intent.putExtra("wifitype", 3);
                RouterHostSettingsOptionsForBSActivity.this.startActivityForResult(intent, 0);
            }
        }
    };

    /**
     * If the 5g4 channel displays as "165" or the mode as "11a", this forces the bandwidth to
     * index 1, shows that label and disables the row. Otherwise the row is re-enabled. It runs
     * after every 5g4 picker reply and in initPage. The forced value is stored in wifi5g4, so it
     * counts as a change when the original differed. Example: channel entry "165" with bandwidth 0
     * leaves bandwidth at 1 and the row greyed out.
     */
    public void updateBandwidth5g4() {
        if (channelEntity5g4.getDisplayNameList().get(wifi5g4.channel).equals("165") || modeEntity5g4.getDisplayNameList().get(wifi5g4.mode).equals("11a")) {
            wifi5g4.bandwidth = 1;
            bandwidth5g4.setRightText(bandwidthEntity5g4.getDisplayNameList().get(wifi5g4.bandwidth));
            bandwidth5g4.setEnabled(false);
        } else {
            bandwidth5g4.setEnabled(true);
        }
    }

    /**
     * Same rule for 5g1: channel "165" or mode "11a" pins bandwidth to index 1 and disables the
     * row; any other combination re-enables it without touching the value.
     */
    public void updateBandwidth5g1() {
        if (channelEntity5g1.getDisplayNameList().get(wifi5g1.channel).equals("165") || modeEntity5g1.getDisplayNameList().get(wifi5g1.mode).equals("11a")) {
            wifi5g1.bandwidth = 1;
            bandwidth5g1.setRightText(bandwidthEntity5g1.getDisplayNameList().get(wifi5g1.bandwidth));
            bandwidth5g1.setEnabled(false);
        } else {
            bandwidth5g1.setEnabled(true);
        }
    }

    /**
     * Same rule for the single 5g band. It runs after every 5g reply, including a direct bandwidth
     * choice, so picking another bandwidth while the channel is "165" is overwritten with index 1.
     */
    public void updateBandwidth5g() {
        if (channelEntity5g.getDisplayNameList().get(wifi5g.channel).equals("165") || modeEntity5g.getDisplayNameList().get(wifi5g.mode).equals("11a")) {
            wifi5g.bandwidth = 1;
            bandwidth5g.setRightText(bandwidthEntity5g.getDisplayNameList().get(wifi5g.bandwidth));
            bandwidth5g.setEnabled(false);
        } else {
            bandwidth5g.setEnabled(true);
        }
    }

    /**
     * The 2g rule pins bandwidth to index 1 for modes "11b", "11g" and "11bg", or for channel
     * "165", and disables the row. Unlike the 5g bands, it runs only after 2g mode and channel
     * replies, not after a bandwidth reply.
     */
    public void updateBandwidth2g() {
        if (modeEntity2g.getDisplayNameList().get(wifi2g.mode).equals("11b")
                || modeEntity2g.getDisplayNameList().get(wifi2g.mode).equals("11g")
                || modeEntity2g.getDisplayNameList().get(wifi2g.mode).equals("11bg")
                || channelEntity2g.getDisplayNameList().get(wifi2g.channel).equals("165")) {
            // Disable first, then store index 1 and redraw the label from the bandwidth list.
            bandwidth2g4.setEnabled(false);
            wifi2g.bandwidth = 1;
            bandwidth2g4.setRightText(bandwidthEntity2g.getDisplayNameList().get(wifi2g.bandwidth));
        } else {
            bandwidth2g4.setEnabled(true);
        }
    }

    /**
     * 显示传入的视图
     *
     * @param views 需要显示的视图
     */
    public void showViews(View... views) {
        // An empty argument list does nothing; every entry must be non-null.
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏传入的视图
     *
     * @param views 需要隐藏的视图
     */
    public void hideViews(View... views) {
        // GONE, not INVISIBLE, so hidden rows also give up their layout space.
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.GONE);
        }
    }

    /**
     * Back and title-left path. It returns the working clones under the keys for the current
     * bsType, plus option_changed computed at this moment, with result code 100. Unlike the
     * title-right button, it finishes without any dialog even when nothing changed.
     */
    private void putDataIntentAndFinish() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // For a bsType other than 0 or 1, only option_changed is put, and isOptionChanged returns
        // false in that case.
        if (bsType == 0) {
            bundle.putSerializable("wifi_bs", bandSteering);
            bundle.putSerializable("wifi_2g", wifi2g);
            bundle.putSerializable("wifi_5g", wifi5g);
            // two_band tells the caller which band keys are present: wifi_5g for true, wifi_5g1
            // and wifi_5g4 for false.
            bundle.putBoolean("two_band", true);
        } else if (bsType == 1) {
            bundle.putSerializable("wifi_bs", bandSteering);
            bundle.putSerializable("wifi_2g", wifi2g);
            bundle.putSerializable("wifi_5g1", wifi5g1);
            bundle.putSerializable("wifi_5g4", wifi5g4);
            bundle.putBoolean("two_band", false);
        }
        bundle.putBoolean("option_changed", isOptionChanged());
        intent.putExtras(bundle);
        // The caller receives 100 rather than RESULT_OK, so it must test for 100 to pick up these
        // extras.
        setResult(100, intent);
        RouterHostSettingsOptionsForBSActivity.this.finish();
    }

    /**
     * Shows both tip views when the band's mode displays as "11bgn/ax" or "11a/n/ac/ax", and hides
     * them otherwise. wifi is read only after modeEntity passes the null check, so an unloaded
     * band, with a null entity and a null clone, simply hides its tips.
     */
    private void setModeTipsVisible(SlpPropertyEntity modeEntity, WirelessHostBean wifi, View modeTips2g,
                                    View modeTips5g) {
        if (modeEntity != null && (modeEntity.getDisplayNameList().get(wifi.mode).equals("11bgn/ax")
                || modeEntity.getDisplayNameList().get(wifi.mode).equals("11a/n/ac/ax"))) {
            modeTips2g.setVisibility(View.VISIBLE);
            modeTips5g.setVisibility(View.VISIBLE);
        } else {
            modeTips2g.setVisibility(View.GONE);
            modeTips5g.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the TWT row, and sets its switch from wifi.twt == 1, only when the router reports
     * twtFeature and the band's mode is one of the two ax modes. In every other case the row is
     * hidden and the switch is left alone. This includes an unloaded band whose modeEntity is
     * null.
     */
    private void applyTwtRow(int twtFeature, SlpPropertyEntity modeEntity, WirelessHostBean wifi,
                             RelativeLayout twtLayout, SlipButton twtSwitch) {
        boolean twtSupported = AppContext.getRouterComm().isFeatureSupported(twtFeature);
        // The null check sits before the list lookups, so a null modeEntity short-circuits and
        // wifi is never read. Example: with the feature supported and the mode "11a/n/ac", the row
        // is hidden.
        if (!(twtSupported && modeEntity != null
                && (modeEntity.getDisplayNameList().get(wifi.mode).equals("11bgn/ax")
                || modeEntity.getDisplayNameList().get(wifi.mode).equals("11a/n/ac/ax")))) {
            hideViews(twtLayout);
            return;
        }
        showViews(twtLayout);
        // The switch is synced from the bean each time the row is revealed, so a row that
        // reappears after a mode change shows the stored value.
        twtSwitch.setTurnOn(wifi.twt == 1);
    }

    /**
     * Same gating as applyTwtRow: the feature flag plus an ax mode. A visible row mirrors
     * wifi.ofdma == 1.
     */
    private void applyOfdmaRow(int ofdmaFeature, SlpPropertyEntity modeEntity, WirelessHostBean wifi,
                               RelativeLayout ofdmaLayout, SlipButton ofdmaSwitch) {
        boolean ofdmaSupported = AppContext.getRouterComm().isFeatureSupported(ofdmaFeature);
        if (!(ofdmaSupported && modeEntity != null
                && (modeEntity.getDisplayNameList().get(wifi.mode).equals("11bgn/ax")
                || modeEntity.getDisplayNameList().get(wifi.mode).equals("11a/n/ac/ax")))) {
            hideViews(ofdmaLayout);
            return;
        }
        showViews(ofdmaLayout);
        ofdmaSwitch.setTurnOn(wifi.ofdma == 1);
    }

    /**
     * Recomputes everything that depends on the mode: the tips for all four bands, the 2g MU-MIMO
     * row, and the TWT and OFDMA rows per band. initPage calls it, and onActivityResult calls it
     * only after a mode reply. The helpers tolerate null entities for unloaded bands.
     */
    private void refreshModeRows() {
        setModeTipsVisible(modeEntity2g, wifi2g,
                findViewById(R.id.tv_wlan_settings_options_mode_tips_2g4),
                findViewById(R.id.tv_wlan_settings_options_mode_tips_2g4));
        setModeTipsVisible(modeEntity5g, wifi5g,
                findViewById(R.id.tv_wlan_settings_options_mode_tips_5g),
                findViewById(R.id.tv_wlan_settings_options_mode_tips_5g));
        setModeTipsVisible(modeEntity5g1, wifi5g1,
                findViewById(R.id.tv_wlan_settings_options_mode_tips_5g1),
                findViewById(R.id.tv_wlan_settings_options_mode_tips_5g1));
        setModeTipsVisible(modeEntity5g4, wifi5g4,
                findViewById(R.id.tv_wlan_settings_options_mode_tips_5g4),
                findViewById(R.id.tv_wlan_settings_options_mode_tips_5g4));

        // The 2g MU-MIMO row needs mode "11bgn/ax" and feature 52. modeEntity2g is read without a
        // null check; it is loaded for both bsType values. The 5g MU-MIMO rows depend on feature
        // flags alone, through the updateMumimo methods.
        if (modeEntity2g.getDisplayNameList().get(wifi2g.mode).equals("11bgn/ax")
                && AppContext.getRouterComm().isFeatureSupported(52)) {
            showViews(mumimoLayout2g);
            mumimoSwitch2g.setTurnOn(wifi2g.vhtmubfer == 1);
        } else {
            hideViews(mumimoLayout2g);
        }

        // TWT feature ids passed per band: 44 for 2g, 45 for 5g, 46 for 5g1, 47 for 5g4.
        applyTwtRow(44, modeEntity2g, wifi2g, twtLayout2g, twtSwitch2g);
        applyTwtRow(45, modeEntity5g, wifi5g, twtLayout5g, twtSwitch5g);
        applyTwtRow(46, modeEntity5g1, wifi5g1, twtLayout5g1, twtSwitch5g1);
        applyTwtRow(47, modeEntity5g4, wifi5g4, twtLayout5g4, twtSwitch5g4);

        // OFDMA feature ids passed: 48 for 2g, 5g1 and 5g4, and 49 for 5g.
        applyOfdmaRow(48, modeEntity2g, wifi2g, ofdmaLayout2g, ofdmaSwitch2g);
        applyOfdmaRow(49, modeEntity5g, wifi5g, ofdmaLayout5g, ofdmaSwitch5g);
        applyOfdmaRow(48, modeEntity5g1, wifi5g1, ofdmaLayout5g1, ofdmaSwitch5g1);
        applyOfdmaRow(48, modeEntity5g4, wifi5g4, ofdmaLayout5g4, ofdmaSwitch5g4);
    }

    /**
     * Runs adjustBandwidth for all four bands after every picker reply. Bands not loaded for the
     * current bsType have null entities and return at once. The key names the router property
     * scanned for the largest bandwidth value.
     */
    private void refreshBandwidthOptions() {
        adjustBandwidth(channelEntity2g, wifi2g, modeEntity2g, bandwidth2g4, bandwidthEntity2g,
                "wireless2g_bandwidth");
        adjustBandwidth(channelEntity5g, wifi5g, modeEntity5g, bandwidth5g, bandwidthEntity5g,
                "wireless5g_bandwidth");
        adjustBandwidth(channelEntity5g1, wifi5g1, modeEntity5g1, bandwidth5g1, bandwidthEntity5g1,
                "wireless5g_1_bandwidth");
        adjustBandwidth(channelEntity5g4, wifi5g4, modeEntity5g4, bandwidth5g4, bandwidthEntity5g4,
                "wireless5g_4_bandwidth");
    }

    /**
     * Applies a picker reply: wifitype selects the band, type selects the field, and result is the
     * chosen index. Only RESULT_OK replies are handled, so a cancelled picker leaves all state
     * unchanged. When the result code is OK, data and its type extra must be present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The -1 defaults match no case, so a reply without wifitype changes no bean but still
            // reaches the refresh calls below.
            int wifiType = data.getIntExtra("wifitype", -1);
            String type = data.getStringExtra("type");
            int result = data.getIntExtra("result", -1);
            switch (wifiType) {
                case 0:
                    // A new mode re-runs updateBandwidth2g, because some 2g modes pin the
                    // bandwidth to index 1.
                    if (type.equals("mode")) {
                        wifi2g.mode = result;
                        mode2g4.setRightText(AppUtil.formatModeName(modeEntity2g.getDisplayNameList().get(wifi2g.mode)));
                        updateBandwidth2g();
                    } else if (type.equals("channel")) {
                        wifi2g.channel = result;
                        // Channel index 0 is shown as the localized auto label instead of the list
                        // entry.
                        if (result != 0) {
                            channel2g4.setRightText(channelEntity2g.getDisplayNameList().get(wifi2g.channel));
                        } else {
                            channel2g4.setRightText(R.string.wlan_settings_auto);
                        }
                        updateBandwidth2g();
                    } else if (type.equals("bandwidth")) {
                        wifi2g.bandwidth = result;
                        bandwidth2g4.setRightText(bandwidthEntity2g.getDisplayNameList().get(wifi2g.bandwidth));
                    }
                    break;
                case 1:
                    if (type.equals("mode")) {
                        wifi5g.mode = result;
                        mode5g.setRightText(AppUtil.formatModeName(modeEntity5g.getDisplayNameList().get(wifi5g.mode)));
                        // The 5g bandwidth list's index 0 is relabelled to match the new mode:
                        // 40MHz auto for "11a/n", and otherwise 160MHz or 80MHz auto depending on
                        // feature 57. The list is changed in place on the shared entity, and the
                        // row is redrawn so that a selected index 0 shows the new label.
                        if (modeEntity5g.getDisplayNameList().get(result).equals("11a/n")) {
                            bandwidthEntity5g.getDisplayNameList().set(0,
                                    getResources().getString(R.string.wlan_settings_options_bandwidth_auto_40MHz));
                        } else {
                            if (AppContext.getRouterComm().isFeatureSupported(57)) {
                                bandwidthEntity5g.getDisplayNameList().set(0,
                                        getResources().getString(R.string.wlan_settings_options_bandwidth_auto_160MHz));
                            } else {
                                bandwidthEntity5g.getDisplayNameList().set(0,
                                        getResources().getString(R.string.wlan_settings_options_bandwidth_auto_80MHz));
                            }
                        }
                        // The bandwidth index is kept across a 5g mode change; only its label may
                        // change.
                        bandwidth5g.setRightText(bandwidthEntity5g.getDisplayNameList().get(wifi5g.bandwidth));
                    } else if (type.equals("channel")) {
                        wifi5g.channel = result;
                        if (result != 0) {
                            channel5g.setRightText(channelEntity5g.getDisplayNameList().get(wifi5g.channel));
                        } else {
                            channel5g.setRightText(R.string.wlan_settings_auto);
                            // Choosing auto re-enables the bandwidth row; updateBandwidth5g below
                            // disables it again if the mode is "11a".
                            bandwidth5g.setEnabled(true);
                        }
                    } else if (type.equals("bandwidth")) {
                        wifi5g.bandwidth = result;
                        bandwidth5g.setRightText(bandwidthEntity5g.getDisplayNameList().get(wifi5g.bandwidth));
                    }
                    // Unlike case 0, this runs for every type, so the channel-"165" and mode-"11a"
                    // rule also overrides a direct bandwidth choice.
                    updateBandwidth5g();
                    break;
                case 2:
                    if (type.equals("mode")) {
                        wifi5g1.mode = result;
                        mode5g1.setRightText(AppUtil.formatModeName(modeEntity5g1.getDisplayNameList().get(wifi5g1.mode)));
                        // Moving 5g1 to a mode other than the one it arrived with resets bandwidth
                        // to index 0. Returning to the original mode keeps the current bandwidth.
                        // Example: original mode 2 and new mode 3 give bandwidth 0, while new mode
                        // 2 leaves bandwidth unchanged.
                        if (result != originalWifi5g1.mode) {
                            wifi5g1.bandwidth = 0;
                            bandwidth5g1.setRightText(bandwidthEntity5g1.getDisplayNameList().get(wifi5g1.bandwidth));
                        }
                    } else if (type.equals("channel")) {
                        wifi5g1.channel = result;
                        if (result != 0) {
                            channel5g1.setRightText(channelEntity5g1.getDisplayNameList().get(wifi5g1.channel));
                        } else {
                            channel5g1.setRightText(R.string.wlan_settings_auto);
                            bandwidth5g1.setEnabled(true);
                        }
                    } else if (type.equals("bandwidth")) {
                        wifi5g1.bandwidth = result;
                        // For 5g1 and 5g4, bandwidth 0 shows the auto label instead of the list
                        // entry.
                        if (result != 0) {
                            bandwidth5g1.setRightText(bandwidthEntity5g1.getDisplayNameList().get(wifi5g1.bandwidth));
                        } else {
                            bandwidth5g1.setRightText(R.string.wlan_settings_auto);
                        }
                    }
                    updateBandwidth5g1();
                    break;
                case 3:
                    if (type.equals("mode")) {
                        wifi5g4.mode = result;
                        mode5g4.setRightText(AppUtil.formatModeName(modeEntity5g4.getDisplayNameList().get(wifi5g4.mode)));
                        // Same reset as 5g1: a mode differing from the original mode sets
                        // bandwidth to 0.
                        if (result != originalWifi5g4.mode) {
                            wifi5g4.bandwidth = 0;
                            bandwidth5g4.setRightText(bandwidthEntity5g4.getDisplayNameList().get(wifi5g4.bandwidth));
                        }
                    } else if (type.equals("channel")) {
                        wifi5g4.channel = result;
                        if (result != 0) {
                            channel5g4.setRightText(channelEntity5g4.getDisplayNameList().get(wifi5g4.channel));
                        } else {
                            channel5g4.setRightText(R.string.wlan_settings_auto);
                            bandwidth5g4.setEnabled(true);
                        }
                    } else if (type.equals("bandwidth")) {
                        wifi5g4.bandwidth = result;
                        if (result != 0) {
                            bandwidth5g4.setRightText(bandwidthEntity5g4.getDisplayNameList().get(wifi5g4.bandwidth));
                        } else {
                            bandwidth5g4.setRightText(R.string.wlan_settings_auto);
                        }
                    }
                    updateBandwidth5g4();
                    break;
            }

            // Mode-dependent rows are refreshed only after a mode reply, since only the mode and
            // the fixed feature flags affect them. The bandwidth adjustment runs after the
            // per-band update, so adjustBandwidth sees the final mode and channel.
            if (type.equals("mode")) {
                refreshModeRows();
            }
            refreshBandwidthOptions();
        }
    }

    /**
     * System back returns the current edits through putDataIntentAndFinish rather than leaving
     * without a result.
     */
    @Override
    public void onBackPressed() {
        putDataIntentAndFinish();
    }

    /**
     * Wires the title buttons, the feature switches, the SSID broadcast switch and the twelve
     * picker rows. findViews must already have set every field, including rows in sections that
     * initPage hides, because every listener is attached regardless of bsType.
     */
    @Override
    protected void bindListeners() {
        getTitleLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putDataIntentAndFinish();
            }
        });

        // Title-right: if nothing changed, a single-button notice is shown and the screen stays
        // open. Otherwise a success toast appears and the same bundle as putDataIntentAndFinish is
        // returned, with option_changed set to true.
        getTitleRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs against the clones at click time, so toggles that were changed
                // and then reverted count as no change.
                if (!isOptionChanged()) {
                    final ConfirmDialog dialog = new ConfirmDialog(RouterHostSettingsOptionsForBSActivity.this);
                    dialog.setMessage(R.string.wlan_settings_not_change);
                    dialog.setButtonMode(1);
                    dialog.setMessageGravity(1);
                    dialog.getSingleButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtil.show(R.string.wlan_settings_doing_success);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    if (bsType == 0) {
                        bundle.putSerializable("wifi_bs", bandSteering);
                        bundle.putSerializable("wifi_2g", wifi2g);
                        bundle.putSerializable("wifi_5g", wifi5g);
                        bundle.putBoolean("two_band", true);
                    } else if (bsType == 1) {
                        bundle.putSerializable("wifi_bs", bandSteering);
                        bundle.putSerializable("wifi_2g", wifi2g);
                        bundle.putSerializable("wifi_5g1", wifi5g1);
                        bundle.putSerializable("wifi_5g4", wifi5g4);
                        bundle.putBoolean("two_band", false);
                    }
                    // Written directly as true, because this branch is reached only when
                    // isOptionChanged returned true.
                    bundle.putBoolean("option_changed", true);
                    intent.putExtras(bundle);
                    // Result code 100, the same as the back path.
                    setResult(100, intent);
                    RouterHostSettingsOptionsForBSActivity.this.finish();
                }
            }
        });

        // Turning TWT on stores 1 and shows the informational tip dialog on every turn-on; turning
        // it off stores 0. These listeners only edit the clones, and nothing reaches the router
        // from here.
        twtSwitch2g.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean turnOn) {
                if (turnOn) {
                    showTwtTipDialog();
                    wifi2g.twt = 1;
                } else {
                    wifi2g.twt = 0;
                }
            }
        });
        twtSwitch5g.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean turnOn) {
                if (turnOn) {
                    showTwtTipDialog();
                    wifi5g.twt = 1;
                } else {
                    wifi5g.twt = 0;
                }
            }
        });
        twtSwitch5g1.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean turnOn) {
                if (turnOn) {
                    showTwtTipDialog();
                    wifi5g1.twt = 1;
                } else {
                    wifi5g1.twt = 0;
                }
            }
        });
        twtSwitch5g4.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean turnOn) {
                if (turnOn) {
                    showTwtTipDialog();
                    wifi5g4.twt = 1;
                } else {
                    wifi5g4.twt = 0;
                }
            }
        });

        // OFDMA switches map on to 1 and off to 0 in the matching bean, with no dialog.
        ofdmaSwitch2g.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean turnOn) {
                if (turnOn) {
                    wifi2g.ofdma = 1;
                } else {
                    wifi2g.ofdma = 0;
                }
            }
        });
        ofdmaSwitch5g.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean turnOn) {
                if (turnOn) {
                    wifi5g.ofdma = 1;
                } else {
                    wifi5g.ofdma = 0;
                }
            }
        });
        ofdmaSwitch5g1.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean turnOn) {
                if (turnOn) {
                    wifi5g1.ofdma = 1;
                } else {
                    wifi5g1.ofdma = 0;
                }
            }
        });
        ofdmaSwitch5g4.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean turnOn) {
                if (turnOn) {
                    wifi5g4.ofdma = 1;
                } else {
                    wifi5g4.ofdma = 0;
                }
            }
        });

        // The MU-MIMO switches write the bean's vhtmubfer field, 1 for on and 0 for off.
        mumimoSwitch2g.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean turnOn) {
                if (turnOn) {
                    wifi2g.vhtmubfer = 1;
                } else {
                    wifi2g.vhtmubfer = 0;
                }
            }
        });
        mumimoSwitch5g.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean turnOn) {
                if (turnOn) {
                    wifi5g.vhtmubfer = 1;
                } else {
                    wifi5g.vhtmubfer = 0;
                }
            }
        });
        mumimoSwitch5g1.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean turnOn) {
                if (turnOn) {
                    wifi5g1.vhtmubfer = 1;
                } else {
                    wifi5g1.vhtmubfer = 0;
                }
            }
        });
        mumimoSwitch5g4.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean turnOn) {
                if (turnOn) {
                    wifi5g4.vhtmubfer = 1;
                } else {
                    wifi5g4.vhtmubfer = 0;
                }
            }
        });

        // The switch is inverted relative to ssidbrd. Off stores 1 at once, while on asks for
        // confirmation first. Cancel flips the switch back and keeps 1, and confirm stores 0.
        // While the dialog is open, the switch already shows on but ssidbrd keeps its previous
        // value.
        ssidbrdSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(final boolean turnOn) {
                if (!turnOn) {
                    bandSteering.ssidbrd = 1;
                } else {
                    final ConfirmDialog dialog = new ConfirmDialog(mActivity);
                    dialog.setMessage(R.string.wlan_settings_ssidbrd_turn_off_notice_1);
                    dialog.setMessageGravity(Gravity.CENTER);
                    dialog.setButtonMode(2);
                    dialog.getCancelButton().setText(R.string.common_cancel);
                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // turnOn is true in this branch, so this puts the switch back to off,
                            // in line with ssidbrd 1.
                            ssidbrdSwitch.setTurnOn(!turnOn);
                            bandSteering.ssidbrd = 1;
                        }
                    });
                    dialog.getConfirmButton().setText(R.string.dialog_turn_off);
                    dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Only the confirm button moves ssidbrd to 0, which initPage renders
                            // as the switch being on.
                            bandSteering.ssidbrd = 0;
                        }
                    });
                    dialog.show();
                }
            }
        });

        // All twelve rows share mOnClickListener, which dispatches on the view id.
        channel2g4.setOnClickListener(mOnClickListener);
        bandwidth2g4.setOnClickListener(mOnClickListener);
        mode2g4.setOnClickListener(mOnClickListener);

        channel5g.setOnClickListener(mOnClickListener);
        bandwidth5g.setOnClickListener(mOnClickListener);
        mode5g.setOnClickListener(mOnClickListener);

        channel5g1.setOnClickListener(mOnClickListener);
        bandwidth5g1.setOnClickListener(mOnClickListener);
        mode5g1.setOnClickListener(mOnClickListener);

        channel5g4.setOnClickListener(mOnClickListener);
        bandwidth5g4.setOnClickListener(mOnClickListener);
        mode5g4.setOnClickListener(mOnClickListener);
    }

    /**
     * Single-button informational dialog shown each time a TWT switch is turned on. It neither
     * blocks nor reverts the change already stored in the bean.
     */
    private void showTwtTipDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(mActivity);
        dialog.setMessage(R.string.wlan_settings_options_auth_tips);
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setButtonMode(1);
        dialog.getSingleButton().setText(R.string.dialog_known);
        dialog.getSingleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Renders the cloned beans into the rows, so readIntentExtras and findViews must already have
     * run. Each row text is the display-name entry at the bean's index, and List.get throws for an
     * index outside the list. The updateBandwidth calls come after the bandwidth text is set, so a
     * pinned index 1 replaces it. The method ends with refreshModeRows for tips and the feature
     * rows.
     */
    @Override
    protected void initPage() {
        setTitle(R.string.wlan_settings_advance);

        initTitleBar();
        // The switch is on when ssidbrd is anything but 1, matching the inverted mapping in the
        // listener.
        ssidbrdSwitch.setTurnOn(bandSteering.ssidbrd != 1);
        // Only the sections for the active layout are shown; the 2g section is always filled.
        if (bsType == 0) {
            layout5g.setVisibility(View.VISIBLE);
            layout5g1.setVisibility(View.GONE);
            layout5g4.setVisibility(View.GONE);
            // The initial channel text uses the list entry even for index 0, whereas
            // onActivityResult shows the auto label for 0.
            channel2g4.setRightText(channelEntity2g.getDisplayNameList().get(wifi2g.channel));
            mode2g4.setRightText(AppUtil.formatModeName(modeEntity2g.getDisplayNameList().get(wifi2g.mode)));
            bandwidth2g4.setRightText(bandwidthEntity2g.getDisplayNameList().get(wifi2g.bandwidth));
            updateBandwidth2g();

            channel5g.setRightText(channelEntity5g.getDisplayNameList().get(wifi5g.channel));
            mode5g.setRightText(AppUtil.formatModeName(modeEntity5g.getDisplayNameList().get(wifi5g.mode)));
            bandwidth5g.setRightText(bandwidthEntity5g.getDisplayNameList().get(wifi5g.bandwidth));
            updateBandwidth5g();

            // Only the 5g MU-MIMO row is set here; the 2g one depends on the mode and is handled
            // in refreshModeRows.
            updateMumimo5g();
        } else if (bsType == 1) {
            // bsType 1 fills the 5g1 and 5g4 sections, each with its bandwidth rule and MU-MIMO
            // row.
            layout5g.setVisibility(View.GONE);
            layout5g1.setVisibility(View.VISIBLE);
            layout5g4.setVisibility(View.VISIBLE);

            channel2g4.setRightText(channelEntity2g.getDisplayNameList().get(wifi2g.channel));
            mode2g4.setRightText(AppUtil.formatModeName(modeEntity2g.getDisplayNameList().get(wifi2g.mode)));
            bandwidth2g4.setRightText(bandwidthEntity2g.getDisplayNameList().get(wifi2g.bandwidth));
            updateBandwidth2g();

            channel5g1.setRightText(channelEntity5g1.getDisplayNameList().get(wifi5g1.channel));
            mode5g1.setRightText(AppUtil.formatModeName(modeEntity5g1.getDisplayNameList().get(wifi5g1.mode)));
            bandwidth5g1.setRightText(bandwidthEntity5g1.getDisplayNameList().get(wifi5g1.bandwidth));
            updateBandwidth5g1();
            updateMumimo5g1();

            channel5g4.setRightText(channelEntity5g4.getDisplayNameList().get(wifi5g4.channel));
            mode5g4.setRightText(AppUtil.formatModeName(modeEntity5g4.getDisplayNameList().get(wifi5g4.mode)));
            bandwidth5g4.setRightText(bandwidthEntity5g4.getDisplayNameList().get(wifi5g4.bandwidth));
            updateBandwidth5g4();
            updateMumimo5g4();
        }

        // Runs for both layouts; its helpers skip bands whose entities are null.
        refreshModeRows();
    }

    /**
     * The 5g MU-MIMO rows depend only on a feature flag, not on the mode: 25 here, 24 for 5g1 and
     * 22 for 5g. A visible row takes its state from vhtmubfer == 1.
     */
    public void updateMumimo5g4() {
        if (AppContext.getRouterComm().isFeatureSupported(25)) {
            showViews(mumimoLayout5g4);
            mumimoSwitch5g4.setTurnOn(wifi5g4.vhtmubfer == 1);
        } else {
            hideViews(mumimoLayout5g4);
        }
    }

    public void updateMumimo5g1() {
        if (AppContext.getRouterComm().isFeatureSupported(24)) {
            showViews(mumimoLayout5g1);
            mumimoSwitch5g1.setTurnOn(wifi5g1.vhtmubfer == 1);
        } else {
            hideViews(mumimoLayout5g1);
        }
    }

    public void updateMumimo5g() {
        if (AppContext.getRouterComm().isFeatureSupported(22)) {
            showViews(mumimoLayout5g);
            mumimoSwitch5g.setTurnOn(wifi5g.vhtmubfer == 1);
        } else {
            hideViews(mumimoLayout5g);
        }
    }

    /**
     * Looks up every row for all four bands regardless of bsType, so bindListeners can attach
     * listeners without null checks. initPage then hides the sections that are not used.
     */
    @Override
    protected void findViews(View root) {
        ssidbrdSwitch = (SlipButton) findViewById(R.id.slid_btn_wlan_host_settings_options_bs_ssidbrd);

        LinearLayout layout2g4 = (LinearLayout) findViewById(R.id.bs_advance_options_2g4_layout);
        channel2g4 = (DoubleTextImageViewItem) findViewById(R.id.dtiv_wlan_settings_options_channel_2g4);
        mode2g4 = (DoubleTextImageViewItem) findViewById(R.id.dtiv_wlan_settings_options_mode_2g4);
        bandwidth2g4 = (DoubleTextImageViewItem) findViewById(R.id.dtiv_wlan_settings_options_bandwidth_2g4);
        mumimoSwitch2g = (SlipButton) findViewById(R.id.slid_btn_wlan_host_settings_options_mumimo_2g);
        mumimoLayout2g = (RelativeLayout) findViewById(
                R.id.wlan_host_settings_mumimo_layout_2g);
        twtSwitch2g = (SlipButton) findViewById(R.id.slid_btn_wlan_host_settings_options_twt_2g);
        twtLayout2g = (RelativeLayout) findViewById(R.id.wlan_host_settings_twt_layout_2g);
        ofdmaSwitch2g = (SlipButton) findViewById(R.id.slid_btn_wlan_host_settings_options_ofdma_2g);
        ofdmaLayout2g = (RelativeLayout) findViewById(R.id.wlan_host_settings_ofdma_layout_2g);

        // 5g section fields, shown only for bsType 0.
        layout5g = (LinearLayout) findViewById(R.id.bs_advance_options_5g_layout);
        channel5g = (DoubleTextImageViewItem) findViewById(R.id.dtiv_wlan_settings_options_channel_5g);
        mode5g = (DoubleTextImageViewItem) findViewById(R.id.dtiv_wlan_settings_options_mode_5g);
        bandwidth5g = (DoubleTextImageViewItem) findViewById(R.id.dtiv_wlan_settings_options_bandwidth_5g);
        mumimoSwitch5g = (SlipButton) findViewById(R.id.slid_btn_wlan_host_settings_options_mumimo_5g);
        mumimoLayout5g = (RelativeLayout) findViewById(
                R.id.wlan_host_settings_mumimo_layout_5g);
        twtSwitch5g = (SlipButton) findViewById(R.id.slid_btn_wlan_host_settings_options_twt_5g);
        twtLayout5g = (RelativeLayout) findViewById(R.id.wlan_host_settings_twt_layout_5g);
        ofdmaSwitch5g = (SlipButton) findViewById(R.id.slid_btn_wlan_host_settings_options_ofdma_5g);
        ofdmaLayout5g = (RelativeLayout) findViewById(R.id.wlan_host_settings_ofdma_layout_5g);

        // 5g1 section fields, shown only for bsType 1.
        layout5g1 = (LinearLayout) findViewById(R.id.bs_advance_options_5g1_layout);
        channel5g1 = (DoubleTextImageViewItem) findViewById(R.id.dtiv_wlan_settings_options_channel_5g1);
        mode5g1 = (DoubleTextImageViewItem) findViewById(R.id.dtiv_wlan_settings_options_mode_5g1);
        bandwidth5g1 = (DoubleTextImageViewItem) findViewById(R.id.dtiv_wlan_settings_options_bandwidth_5g1);
        mumimoSwitch5g1 = (SlipButton) findViewById(R.id.slid_btn_wlan_host_settings_options_mumimo_5g1);
        mumimoLayout5g1 = (RelativeLayout) findViewById(
                R.id.wlan_host_settings_mumimo_layout_5g1);
        twtSwitch5g1 = (SlipButton) findViewById(R.id.slid_btn_wlan_host_settings_options_twt_5g1);
        twtLayout5g1 = (RelativeLayout) findViewById(R.id.wlan_host_settings_twt_layout_5g1);
        ofdmaSwitch5g1 = (SlipButton) findViewById(R.id.slid_btn_wlan_host_settings_options_ofdma_5g1);
        ofdmaLayout5g1 = (RelativeLayout) findViewById(R.id.wlan_host_settings_ofdma_layout_5g1);

        // 5g4 section fields, shown only for bsType 1.
        layout5g4 = (LinearLayout) findViewById(R.id.bs_advance_options_5g4_layout);
        channel5g4 = (DoubleTextImageViewItem) findViewById(R.id.dtiv_wlan_settings_options_channel_5g4);
        mode5g4 = (DoubleTextImageViewItem) findViewById(R.id.dtiv_wlan_settings_options_mode_5g4);
        bandwidth5g4 = (DoubleTextImageViewItem) findViewById(R.id.dtiv_wlan_settings_options_bandwidth_5g4);
        mumimoSwitch5g4 = (SlipButton) findViewById(R.id.slid_btn_wlan_host_settings_options_mumimo_5g4);
        mumimoLayout5g4 = (RelativeLayout) findViewById(
                R.id.wlan_host_settings_mumimo_layout_5g4);
        twtSwitch5g4 = (SlipButton) findViewById(R.id.slid_btn_wlan_host_settings_options_twt_5g4);
        twtLayout5g4 = (RelativeLayout) findViewById(R.id.wlan_host_settings_twt_layout_5g4);
        ofdmaSwitch5g4 = (SlipButton) findViewById(R.id.slid_btn_wlan_host_settings_options_ofdma_5g4);
        ofdmaLayout5g4 = (RelativeLayout) findViewById(R.id.wlan_host_settings_ofdma_layout_5g4);

        // Only the single 5g bandwidth row gets a 240dp cap on its right-hand text width.
        bandwidth5g.setMaxWidthOfRightTextView(AppUtil.dpToPx(240.0F));
    }

    @Override
    protected void setContentLayout() {
        inflateContent(R.layout.activity_setting_bs_advance_options);
    }

    /**
     * Reads bs_type and the incoming beans, clones each bean for editing, and fetches the mode,
     * channel and bandwidth property entities for each loaded band from the router. The launching
     * intent must carry extras, and every bean key for the chosen bsType must hold a bean.
     */
    @Override
    protected void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when bs_type is absent, so a missing key selects the two-band
        // layout.
        bsType = bundle.getInt("bs_type");
        if (bsType == 0) {
            originalBandSteering = (WirelessBandSteeringBean) bundle.getSerializable("wifi_bs");
            // Edits go to the clone; the original is kept only for isOptionChanged.
            bandSteering = originalBandSteering.clone();

            originalWifi2g = (WirelessHostBean) bundle.getSerializable("wifi_2g");
            wifi2g = originalWifi2g.clone();
            modeEntity2g = AppContext.getRouterComm().slpGetProperty("function", ConfigSchema.DOT11_ARGS, "wireless2g_mode").
                    getSlpPropertyEntity();
            channelEntity2g = AppContext.getRouterComm().slpGetProperty("function", ConfigSchema.DOT11_ARGS, "wireless2g_channel").
                    getSlpPropertyEntity();
            bandwidthEntity2g = AppContext.getRouterComm().slpGetProperty("function", ConfigSchema.DOT11_ARGS, "wireless2g_bandwidth").
                    getSlpPropertyEntity();
            // Index 0 of the 2g bandwidth list gets the 40MHz auto label only in the two-band
            // case. For bsType 1 the label supplied by the router is kept.
            bandwidthEntity2g.getDisplayNameList().set(0,
                    getResources().getString(R.string.wlan_settings_options_bandwidth_auto_40MHz));

            originalWifi5g = (WirelessHostBean) bundle.getSerializable("wifi_5g");
            wifi5g = originalWifi5g.clone();
            modeEntity5g = AppContext.getRouterComm().slpGetProperty("function", ConfigSchema.DOT11_ARGS, "wireless5g_mode").
                    getSlpPropertyEntity();
            channelEntity5g = AppContext.getRouterComm().slpGetProperty("function", ConfigSchema.DOT11_ARGS, "wireless5g_channel").
                    getSlpPropertyEntity();
            bandwidthEntity5g = AppContext.getRouterComm().slpGetProperty("function", ConfigSchema.DOT11_ARGS, "wireless5g_bandwidth").
                    getSlpPropertyEntity();
            // The initial label for 5g index 0 follows the incoming mode, using the same rule that
            // onActivityResult applies when the mode changes: "11a/n" gives 40MHz, otherwise
            // feature 57 chooses 160MHz or 80MHz.
            if (modeEntity5g.getDisplayNameList().get(originalWifi5g.mode).equals("11a/n")) {
                bandwidthEntity5g.getDisplayNameList().set(0,
                        getResources().getString(R.string.wlan_settings_options_bandwidth_auto_40MHz));
            } else {
                if (AppContext.getRouterComm().isFeatureSupported(57)) {
                    bandwidthEntity5g.getDisplayNameList().set(0,
                            getResources().getString(R.string.wlan_settings_options_bandwidth_auto_160MHz));
                } else {
                    bandwidthEntity5g.getDisplayNameList().set(0,
                            getResources().getString(R.string.wlan_settings_options_bandwidth_auto_80MHz));
                }
            }
        } else if (bsType == 1) {
            // The bsType 1 branch loads 2g, 5g1 and 5g4; no bandwidth labels are rewritten here.
            originalBandSteering = (WirelessBandSteeringBean) bundle.getSerializable("wifi_bs");
            bandSteering = originalBandSteering.clone();

            originalWifi2g = (WirelessHostBean) bundle.getSerializable("wifi_2g");
            wifi2g = originalWifi2g.clone();
            modeEntity2g = AppContext.getRouterComm().slpGetProperty("function", ConfigSchema.DOT11_ARGS, "wireless2g_mode").
                    getSlpPropertyEntity();
            channelEntity2g = AppContext.getRouterComm().slpGetProperty("function", ConfigSchema.DOT11_ARGS, "wireless2g_channel").
                    getSlpPropertyEntity();
            bandwidthEntity2g = AppContext.getRouterComm().slpGetProperty("function", ConfigSchema.DOT11_ARGS, "wireless2g_bandwidth").
                    getSlpPropertyEntity();

            originalWifi5g1 = (WirelessHostBean) bundle.getSerializable("wifi_5g1");
            wifi5g1 = originalWifi5g1.clone();
            modeEntity5g1 = AppContext.getRouterComm().slpGetProperty("function", ConfigSchema.DOT11_ARGS, "wireless5g_1_mode").
                    getSlpPropertyEntity();
            channelEntity5g1 = AppContext.getRouterComm().slpGetProperty("function", ConfigSchema.DOT11_ARGS, "wireless5g_1_channel").
                    getSlpPropertyEntity();
            bandwidthEntity5g1 = AppContext.getRouterComm().slpGetProperty("function", ConfigSchema.DOT11_ARGS, "wireless5g_1_bandwidth").
                    getSlpPropertyEntity();

            originalWifi5g4 = (WirelessHostBean) bundle.getSerializable("wifi_5g4");
            wifi5g4 = originalWifi5g4.clone();
            modeEntity5g4 = AppContext.getRouterComm().slpGetProperty("function", ConfigSchema.DOT11_ARGS, "wireless5g_4_mode").
                    getSlpPropertyEntity();
            channelEntity5g4 = AppContext.getRouterComm().slpGetProperty("function", ConfigSchema.DOT11_ARGS, "wireless5g_4_channel").
                    getSlpPropertyEntity();
            bandwidthEntity5g4 = AppContext.getRouterComm().slpGetProperty("function", ConfigSchema.DOT11_ARGS, "wireless5g_4_bandwidth").
                    getSlpPropertyEntity();
        }
    }

    /**
     * Returns true when any compared field differs from its original: ssidbrd, and for each active
     * band the mode, channel, bandwidth, twt, ofdma and vhtmubfer. Values forced by
     * updateBandwidth or adjustBandwidth count as changes. A value changed and then set back
     * counts as unchanged. Example: wifi2g.channel going from 6 to 11 and back to 6 gives false.
     */
    private boolean isOptionChanged() {
        if (bsType == 0) {
            return !(bandSteering.ssidbrd == originalBandSteering.ssidbrd &&
                    wifi2g.mode == originalWifi2g.mode &&
                    wifi2g.channel == originalWifi2g.channel &&
                    wifi2g.bandwidth == originalWifi2g.bandwidth &&
                    wifi2g.twt == originalWifi2g.twt &&
                    wifi2g.ofdma == originalWifi2g.ofdma &&
                    wifi2g.vhtmubfer == originalWifi2g.vhtmubfer &&
                    wifi5g.mode == originalWifi5g.mode &&
                    wifi5g.channel == originalWifi5g.channel &&
                    wifi5g.bandwidth == originalWifi5g.bandwidth &&
                    wifi5g.twt == originalWifi5g.twt &&
                    wifi5g.ofdma == originalWifi5g.ofdma &&
                    wifi5g.vhtmubfer == originalWifi5g.vhtmubfer);
        } else if (bsType == 1) {
            return !(bandSteering.ssidbrd == originalBandSteering.ssidbrd &&
                    wifi2g.mode == originalWifi2g.mode &&
                    wifi2g.channel == originalWifi2g.channel &&
                    wifi2g.bandwidth == originalWifi2g.bandwidth &&
                    wifi2g.twt == originalWifi2g.twt &&
                    wifi2g.ofdma == originalWifi2g.ofdma &&
                    wifi2g.vhtmubfer == originalWifi2g.vhtmubfer &&
                    wifi5g1.mode == originalWifi5g1.mode &&
                    wifi5g1.channel == originalWifi5g1.channel &&
                    wifi5g1.bandwidth == originalWifi5g1.bandwidth &&
                    wifi5g1.twt == originalWifi5g1.twt &&
                    wifi5g1.ofdma == originalWifi5g1.ofdma &&
                    wifi5g1.vhtmubfer == originalWifi5g1.vhtmubfer &&
                    wifi5g4.mode == originalWifi5g4.mode &&
                    wifi5g4.channel == originalWifi5g4.channel &&
                    wifi5g4.bandwidth == originalWifi5g4.bandwidth &&
                    wifi5g4.twt == originalWifi5g4.twt &&
                    wifi5g4.ofdma == originalWifi5g4.ofdma &&
                    wifi5g4.vhtmubfer == originalWifi5g4.vhtmubfer);
        } else {
            // Any other bsType loads no beans, so it reports no change.
            return false;
        }
    }

    /**
     * 信道 149 及以上且带宽为自动时取可用的最大带宽；11a/n 模式下带宽超过 40MHz 时恢复为自动
     */
    private void adjustBandwidth(SlpPropertyEntity channelEntity, WirelessHostBean bandSteering,
                                 SlpPropertyEntity modeEntity, DoubleTextImageViewItem bandwidth,
                                 SlpPropertyEntity bandwidthEntity, String key) {
        // Bands not loaded for the current bsType come in with null entities and are skipped.
        if (channelEntity == null || bandSteering == null || modeEntity == null || bandwidthEntity == null) {
            return;
        }
        FeatureConfig config = RouterRepository.getCurrentDevice();
        // The channel rule is skipped when the channel's display name equals this literal. Any
        // other name is parsed as an integer, so a non-numeric name would throw
        // NumberFormatException.
        if (!channelEntity.getDisplayNameList().get(bandSteering.channel)
                .equals("\u81ea\u52a8")) {
            // All of these must hold: feature 57, a channel number of 149 or more, and a mode of
            // "11a/n/ac/ax" or "11a/n/ac". The second mode test repeats the feature-57 check.
            if (AppContext.getRouterComm().isFeatureSupported(57) && Integer
                    .parseInt((String) channelEntity.getDisplayNameList().get(bandSteering.channel)) >= 149 &&
                    (modeEntity.getDisplayNameList().get(bandSteering.mode).equals("11a/n/ac/ax") ||
                            (AppContext.getRouterComm().isFeatureSupported(57) && modeEntity.getDisplayNameList().get(bandSteering.mode).equals("11a/n/ac")))) {
                // Only bandwidth 0 is replaced; an explicit bandwidth choice is kept as it is.
                if (bandSteering.bandwidth == 0) {
                    int max = 0;
                    // Scans the router's instances of the key and keeps the largest int among
                    // those that read with error code 0. If no instance reads, the result stays 0.
                    // Example: values 1, 3 and 2 give 3.
                    int size = AppContext.getRouterComm().slpNumInstanceForPropertyInGet("function", ConfigSchema.DOT11_ARGS, key, 0);
                    for (int i = 0; i < size; i++) {
                        if (AppContext.getRouterComm().slpGetIntValueAt("function", ConfigSchema.DOT11_ARGS, key, 0, i).getErrorCode() == 0) {
                            int current = AppContext.getRouterComm().slpGetIntValueAt("function", ConfigSchema.DOT11_ARGS, key, 0, i).getIntValue();
                            if (current > max) {
                                max = current;
                            }
                        }
                    }
                    // The largest value becomes an index into the bandwidth display list, so it
                    // must fall within that list.
                    bandSteering.bandwidth = max;
                    bandwidth.setRightText(bandwidthEntity.getDisplayNameList().get(bandSteering.bandwidth));
                }
            }
        }
        // In mode "11a/n", any bandwidth index above 1 falls back to 0; for example 3 becomes 0,
        // while 1 stays. This cannot undo the rule above, because that rule requires a different
        // mode.
        if (modeEntity.getDisplayNameList().get(bandSteering.mode).equals("11a/n") && bandSteering.bandwidth > 1) {
            bandSteering.bandwidth = 0;
            bandwidth.setRightText(bandwidthEntity.getDisplayNameList().get(bandSteering.bandwidth));
        }
    }
}
