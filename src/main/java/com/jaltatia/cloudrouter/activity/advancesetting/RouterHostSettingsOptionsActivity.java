/*
 * Edits the advanced options of one router Wi-Fi band (hidden SSID, channel, mode, bandwidth, and
 * the MU-MIMO, TWT and OFDMA switches) on a copy of the settings the caller passes in.
 * readIntentExtras picks the router property keys for the band, loads their display-name lists and
 * clones the incoming settings. initViews then shows the copy's values by indexing those lists.
 * Channel, mode and bandwidth are chosen in RouterHostSettingsOptionsItemActivity, and every
 * result runs through adjustBandwidth and then updateBandwidthOptions so the bandwidth stays
 * consistent with mode and channel. Leaving returns the edited copy with an option_changed flag
 * computed against the untouched original.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.bean.WirelessHostBean;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.DoubleTextImageViewItem;
import com.jaltatia.cloudrouter.widget.SlipButton;
import com.jaltatia.slpservicejni.RouterEntity.SlpPropertyEntity;

import app.core.AppContext.RouterRepository;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.main.model.FeatureConfig;
import app.core.config.schema.ConfigSchema;
import app.core.AppContext;

/**
 * A section screen whose setup hooks are filled in below; initViews needs the properties and the
 * working copy that readIntentExtras creates, so readIntentExtras must run first.
 */
public class RouterHostSettingsOptionsActivity extends BaseSectionActivity {
    // variables
    private int wifiType;
    /**
     * Settings as received; never edited here, and read only by isWirelessChanged to detect edits.
     */
    private WirelessHostBean originalWirelessHost;
    /**
     * Working copy cloned from the original; every switch, picker result and bandwidth adjustment
     * writes here, and this is the object that gets returned.
     */
    private WirelessHostBean newWirelessHost;
    /**
     * Router properties for the band's mode, channel and bandwidth; their display-name lists are
     * indexed directly by the copy's mode, channel and bandwidth values, so those stored values
     * are positions in these lists.
     */
    private SlpPropertyEntity modeProperty;
    private SlpPropertyEntity channelProperty;
    private SlpPropertyEntity bandwidthProperty;
    /**
     * Property keys chosen from wifiType in readIntentExtras; they start empty and stay empty for
     * a type outside 0 to 3.
     */
    private String modeKey = "";
    private String channelKey = "";
    private String bandwidthKey = "";

    // views
    private SlipButton ssidBroadcastSwitch;
    /**
     * Rows whose right-hand text shows the current channel, mode and bandwidth names; tapping any
     * of them opens the picker.
     */
    private DoubleTextImageViewItem channelItem;
    private DoubleTextImageViewItem modeItem;
    private DoubleTextImageViewItem bandwidthItem;

    private SlipButton mumimoSwitch;
    private SlipButton twtSwitch;
    private SlipButton ofdmaSwitch;

    private RelativeLayout mumimoLayout;
    private RelativeLayout twtLayout;
    private RelativeLayout ofdmaLayout;

    /**
     * Tip text and its divider, shown only while the mode is one of the two ax modes.
     */
    private View modeTipsView;
    private View modeTipsDivider;


    /**
     * Compares the seven editable fields of the copy against the original one by one; any single
     * difference counts as a change, so turning a value off and back on again reports no change.
     */
    private boolean isWirelessChanged() {
        if ((newWirelessHost.ssidbrd != originalWirelessHost.ssidbrd)
                || (newWirelessHost.channel != originalWirelessHost.channel)
                || (newWirelessHost.mode != originalWirelessHost.mode)
                || (newWirelessHost.bandwidth != originalWirelessHost.bandwidth)
                || (newWirelessHost.vhtmubfer != originalWirelessHost.vhtmubfer)
                || (newWirelessHost.twt != originalWirelessHost.twt)
                || (newWirelessHost.ofdma != originalWirelessHost.ofdma)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void setContentLayout() {
        setContentLayout(LayoutRes2.activity_cloud_wlan_host_settings_options);
    }

    @Override
    protected void bindViews(View view) {
        // Every view used later is looked up here; readIntentExtras already writes to
        // bandwidthItem, so these lookups must happen before it.
        ssidBroadcastSwitch = (SlipButton) findViewById(IdRes.slid_btn_wlan_host_settings_options_ssidbrd);
        channelItem = (DoubleTextImageViewItem) findViewById(IdRes.dtiv_wlan_settings_options_channel);
        modeItem = (DoubleTextImageViewItem) findViewById(IdRes.dtiv_wlan_settings_options_mode);
        bandwidthItem = (DoubleTextImageViewItem) findViewById(IdRes.dtiv_wlan_settings_options_bandwidth);

        mumimoSwitch = (SlipButton) findViewById(IdRes.slid_btn_wlan_host_settings_options_mumimo);
        twtSwitch = (SlipButton) findViewById(IdRes.slid_btn_wlan_host_settings_options_twt);
        ofdmaSwitch = (SlipButton) findViewById(IdRes.slid_btn_wlan_host_settings_options_ofdma);

        mumimoLayout = (RelativeLayout) findViewById(IdRes.wlan_host_settings_mumimo_layout);
        twtLayout = (RelativeLayout) findViewById(IdRes.wlan_host_settings_twt_layout);
        ofdmaLayout = (RelativeLayout) findViewById(IdRes.wlan_host_settings_ofdma_layout);
        modeTipsView =findViewById(IdRes.tv_wlan_settings_options_mode_tips);
        modeTipsDivider =findViewById(IdRes.divider_wlan_settings_options_mode_tips);
    }

    /**
     * Makes each passed view visible; called with no arguments it does nothing.
     */
    public void showViews(View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden rows also give up their space in the layout.
     */
    public void hideViews(View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.GONE);
        }
    }

    @Override
    protected void readIntentExtras() {
        // The caller must supply a wifitype and a serializable wifi settings object; getInt falls
        // back to 0, the wireless2g keys, when wifitype is absent.
        Bundle intentBundle = getIntent().getExtras();
        wifiType = intentBundle.getInt("wifitype");

        // Maps the band index to its three property keys: 0 gives the wireless2g keys, 1
        // wireless5g, 2 wireless5g_1 and 3 wireless5g_4; any other value leaves the keys empty.
        switch (wifiType) {
            case 0:
                channelKey = "wireless2g_channel";
                modeKey = "wireless2g_mode";
                bandwidthKey = "wireless2g_bandwidth";
                break;
            case 1:
                channelKey = "wireless5g_channel";
                modeKey = "wireless5g_mode";
                bandwidthKey = "wireless5g_bandwidth";
                break;
            case 2:
                channelKey = "wireless5g_1_channel";
                modeKey = "wireless5g_1_mode";
                bandwidthKey = "wireless5g_1_bandwidth";
                break;
            case 3:
                channelKey = "wireless5g_4_channel";
                modeKey = "wireless5g_4_mode";
                bandwidthKey = "wireless5g_4_bandwidth";
                break;
            default:
                break;
        }
        // Each property is fetched from the function table of the router config; its display-name
        // list is what every label on the screen is read from.
        channelProperty = AppContext.getRouterComm().slpGetProperty("function", ConfigSchema.TABLE_NAME, channelKey).getSlpPropertyEntity();
        modeProperty = AppContext.getRouterComm().slpGetProperty("function", ConfigSchema.TABLE_NAME, modeKey).getSlpPropertyEntity();
        bandwidthProperty = AppContext.getRouterComm().slpGetProperty("function", ConfigSchema.TABLE_NAME, bandwidthKey).getSlpPropertyEntity();

        originalWirelessHost = (WirelessHostBean) intentBundle.getSerializable("wifi");
        // Edits go to a clone so the original stays intact for change detection.
        newWirelessHost = originalWirelessHost.clone();

        // Rewrites entry 0 of the bandwidth list, the auto choice, so its label names the widest
        // width auto can reach: 40 MHz on wireless2g; on wireless5g, 40 MHz when the current mode
        // is 11a/n, otherwise 160 MHz if feature 57 is supported and 80 MHz if not. The
        // wireless5g_1 and wireless5g_4 keys keep the label the router supplied.
        if (bandwidthKey.equals("wireless2g_bandwidth")) {
            bandwidthProperty.getDisplayNameList().set(0, getResources().getString(StringRes2.wlan_settings_options_bandwidth_auto_40MHz));
        } else if (bandwidthKey.equals("wireless5g_bandwidth")) {
            if (modeProperty.getDisplayNameList().get((int)newWirelessHost.mode).equals("11a/n")){
                bandwidthProperty.getDisplayNameList().set(0, getResources().getString(StringRes2.wlan_settings_options_bandwidth_auto_40MHz));
            } else {
                if(AppContext.getRouterComm().isFeatureSupported(57)){
                    bandwidthProperty.getDisplayNameList().set(0, getResources().getString(StringRes2.wlan_settings_options_bandwidth_auto_160MHz));
                } else {
                    bandwidthProperty.getDisplayNameList().set(0, getResources().getString(StringRes2.wlan_settings_options_bandwidth_auto_80MHz));
                }
            }

        }
        // Caps the bandwidth value text at 240 dp converted to pixels, so a long auto label does
        // not crowd the row.
        bandwidthItem.setMaxWidthOfRightTextView(AppUtil.dpToPx(240f));
    }

    @Override
    protected void initViews() {
        setTitle(StringRes2.wlan_settings_advance);

        showTitleRight();

        // ssidbrd 1 means the SSID is broadcast; the switch hides it, so it is on for any other value.
        ssidBroadcastSwitch.setTurnOn(newWirelessHost.ssidbrd != 1);

        // The stored channel, mode and bandwidth are list positions; for example channel 0 shows
        // the first channel name and bandwidth 1 shows the second bandwidth name.
        String channelString = (String) channelProperty.getDisplayNameList().get(newWirelessHost.channel);
        channelItem.setRightText(channelString);
        LogUtil.d("mNewWirelessHostBean.channel:" + newWirelessHost.channel + ":" + channelString);
        String modeString = (String) modeProperty.getDisplayNameList().get(newWirelessHost.mode);

        // Mode names pass through AppUtil.formatModeName for display only, while every comparison
        // elsewhere uses the raw list entries.
        modeItem.setRightText(AppUtil.formatModeName(modeString));
        LogUtil.d("mNewWirelessHostBean.mode:" + newWirelessHost.mode + ":" + modeString);
        String bandwidthString = (String) bandwidthProperty.getDisplayNameList().get(newWirelessHost.bandwidth);
        bandwidthItem.setRightText(bandwidthString);
        LogUtil.d("mNewWirelessHostBean.bandwidth:" + newWirelessHost.bandwidth + ":" + bandwidthString);

        // MU-MIMO is not offered on band 0 here; on bands 1, 2 and 3 it depends on features 22, 24
        // and 25 respectively. updateFeatureVisibility below can still show it on band 0 for an ax
        // mode.
        if (wifiType == 0) {
            hideViews(mumimoLayout);
        } else if ((wifiType == 1 && AppContext.getRouterComm().isFeatureSupported(22))
                || (wifiType == 2 && AppContext.getRouterComm().isFeatureSupported(24))
                || (wifiType == 3 && AppContext.getRouterComm().isFeatureSupported(25))) {
            showViews(mumimoLayout);
            mumimoSwitch.setTurnOn(newWirelessHost.vhtmubfer == 1);
        } else {
            hideViews(mumimoLayout);
        }

        // Bandwidth locking runs before the feature rows are set, and may already replace the
        // shown bandwidth with entry 1 if the mode or channel rule out wider widths.
        updateBandwidthOptions();
        updateFeatureVisibility();
    }

    // 在模式变化时，控制带宽显示
    public void updateBandwidthOptions(){
        // Locks the bandwidth row and forces entry 1 when mode or channel rule out a choice: on
        // band 0 for modes 11b, 11g, 11bg or 11a or channel 165; on bands 1 to 3 for mode 11a or
        // channel 165. Otherwise it only re-enables the row and keeps the current bandwidth, so
        // unlocking never restores an earlier value.
        if(wifiType == 0){
            if(modeProperty.getDisplayNameList().get((int)newWirelessHost.mode).equals("11b") || modeProperty.getDisplayNameList().get((int)newWirelessHost.mode).equals("11g")
                    || modeProperty.getDisplayNameList().get((int)newWirelessHost.mode).equals("11bg") || channelProperty.getDisplayNameList().get(newWirelessHost.channel).equals("165")
                    ||modeProperty.getDisplayNameList().get((int)newWirelessHost.mode).equals("11a")){
                bandwidthItem.setEnabled(false);
                // Entry 1 is the fixed width used while the row is disabled; its label is set
                // right away so the row never keeps showing the previous choice.
                newWirelessHost.bandwidth = 1;
                bandwidthItem.setRightText((String) bandwidthProperty.getDisplayNameList().get(newWirelessHost.bandwidth));
            } else {
                bandwidthItem.setEnabled(true);
            }
        } else if(wifiType == 1 || wifiType == 2 || wifiType == 3){
            if(modeProperty.getDisplayNameList().get((int)newWirelessHost.mode).equals("11a") || channelProperty.getDisplayNameList().get(newWirelessHost.channel).equals("165")){
                bandwidthItem.setEnabled(false);
                newWirelessHost.bandwidth = 1;
                bandwidthItem.setRightText((String) bandwidthProperty.getDisplayNameList().get(newWirelessHost.bandwidth));
            } else {
                bandwidthItem.setEnabled(true);
            }
        }
    }

    /**
     * One request code serves all three pickers; onActivityResult tells them apart by the returned
     * type extra instead.
     */
    private static final int CHANNEL_REQUEST_CODE = 0;

    /**
     * Opens the picker for the tapped row and passes its current value as the preselection; the
     * bandwidth picker additionally receives the channel index and the raw mode name. wifitype is
     * added for every row.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(RouterHostSettingsOptionsActivity.this, RouterHostSettingsOptionsItemActivity.class);

            int id = v.getId();
            if (id == IdRes.dtiv_wlan_settings_options_channel) {
                intent.putExtra("type", "channel");
                intent.putExtra("channel", newWirelessHost.channel);
            } else if (id == IdRes.dtiv_wlan_settings_options_bandwidth) {
                intent.putExtra("type", "bandwidth");
                intent.putExtra("bandwidth", newWirelessHost.bandwidth);
                intent.putExtra("band_channel",newWirelessHost.channel);
                intent.putExtra("mode",(String) modeProperty.getDisplayNameList().get(newWirelessHost.mode));
            } else if (id == IdRes.dtiv_wlan_settings_options_mode) {
                intent.putExtra("type", "mode");
                intent.putExtra("mode", newWirelessHost.mode);
            }
            intent.putExtra("wifitype", wifiType);
            startActivityForResult(intent, CHANNEL_REQUEST_CODE);
        }
    };

    // 根据当前信道和模式调整带宽
    private void adjustBandwidth(){
        FeatureConfig featureConfig=RouterRepository.getCurrentDevice();
        // Replaces auto bandwidth (index 0) with the largest bandwidth value the router lists when
        // feature 57 is supported, the channel is a numbered one of 149 or above, and the mode is
        // 11a/n/ac/ax or 11a/n/ac. The auto-name check comes first, so parseInt is never reached
        // for that entry.
        if (!(((String)channelProperty.getDisplayNameList().get(newWirelessHost.channel)).equals("自动")) && AppContext.getRouterComm().isFeatureSupported(57) &&
                (Integer.parseInt((String) channelProperty.getDisplayNameList().get(newWirelessHost.channel))>=149) && (((String)modeProperty.getDisplayNameList().get(newWirelessHost.mode)).equals("11a/n/ac/ax") ||
                AppContext.getRouterComm().isFeatureSupported(57) && ((String)modeProperty.getDisplayNameList().get(newWirelessHost.mode)).equals("11a/n/ac"))  && newWirelessHost.bandwidth == 0){
            // Scans every instance of the bandwidth property and keeps the largest value whose
            // read reports error code 0; for values 1, 3 and 2 the result is 3. With no instances,
            // or only failed reads, the result stays 0, the auto index it started from.
            int bandwidthCount = AppContext.getRouterComm().slpNumInstanceForPropertyInGet("function", ConfigSchema.TABLE_NAME, bandwidthKey, 0);
            int maxBandwidth = 0;
            for (int index = 0; index < bandwidthCount; index ++){
                if (AppContext.getRouterComm().slpGetIntValueAt("function", ConfigSchema.TABLE_NAME, bandwidthKey, 0, index).getErrorCode() == 0) {
                int bandwidthValue = AppContext.getRouterComm().slpGetIntValueAt("function", ConfigSchema.TABLE_NAME, bandwidthKey, 0, index).getIntValue();
                if(bandwidthValue > maxBandwidth)
                 maxBandwidth =  bandwidthValue;
                }
            }
            newWirelessHost.bandwidth = maxBandwidth;
            bandwidthItem.setRightText((String) bandwidthProperty.getDisplayNameList().get(newWirelessHost.bandwidth));
        }

        // Mode 11a/n accepts only the first two entries, so a bandwidth index above 1 falls back
        // to 0, auto; for example index 2 becomes 0 while index 1 is kept.
        if(modeProperty.getDisplayNameList().get(newWirelessHost.mode).equals("11a/n")){
            if(newWirelessHost.bandwidth > 1){
                newWirelessHost.bandwidth = 0;
                bandwidthItem.setRightText((String) bandwidthProperty.getDisplayNameList().get(newWirelessHost.bandwidth));
            }
        }
    }

    /**
     * Shows the mode tip and the extra rows only for modes 11bgn/ax and 11a/n/ac/ax. In those
     * modes each band checks its own feature numbers for TWT and OFDMA, and band 0 also checks 52
     * for MU-MIMO; each switch that is shown is set from the copy. Bands 1 to 3 leave MU-MIMO as
     * initViews set it.
     */
    private void updateFeatureVisibility() {
        if ((((String)modeProperty.getDisplayNameList().get(newWirelessHost.mode)).equals("11bgn/ax")|| (((String)modeProperty.getDisplayNameList().get(newWirelessHost.mode)).equals("11a/n/ac/ax")))) {
            modeTipsView.setVisibility(View.VISIBLE);
            modeTipsDivider.setVisibility(View.VISIBLE);
            switch (wifiType) {
                case 0:
                    if (AppContext.getRouterComm().isFeatureSupported(52)) {
                        showViews(mumimoLayout);
                        mumimoSwitch.setTurnOn(newWirelessHost.vhtmubfer == 1);
                    } else {
                        hideViews(mumimoLayout);
                    }

                    if (AppContext.getRouterComm().isFeatureSupported(44)) {
                        showViews(twtLayout);
                        twtSwitch.setTurnOn(newWirelessHost.twt == 1);
                    } else {
                        hideViews(twtLayout);
                    }

                    if (AppContext.getRouterComm().isFeatureSupported(48)) {
                        showViews(ofdmaLayout);
                        ofdmaSwitch.setTurnOn(newWirelessHost.ofdma == 1);
                    } else {
                        hideViews(ofdmaLayout);
                    }

                    break;

                case 1:
                    if (AppContext.getRouterComm().isFeatureSupported(45)) {
                        showViews(twtLayout);
                        twtSwitch.setTurnOn(newWirelessHost.twt == 1);
                    } else {
                        hideViews(twtLayout);
                    }

                    if (AppContext.getRouterComm().isFeatureSupported(49)) {
                        showViews(ofdmaLayout);
                        ofdmaSwitch.setTurnOn(newWirelessHost.ofdma == 1);
                    } else {
                        hideViews(ofdmaLayout);
                    }

                    break;

                case 2:
                    if (AppContext.getRouterComm().isFeatureSupported(46)) {
                        showViews(twtLayout);
                        twtSwitch.setTurnOn(newWirelessHost.twt == 1);
                    } else {
                        hideViews(twtLayout);
                    }

                    if (AppContext.getRouterComm().isFeatureSupported(50)) {
                        showViews(ofdmaLayout);
                        ofdmaSwitch.setTurnOn(newWirelessHost.ofdma == 1);
                    } else {
                        hideViews(ofdmaLayout);
                    }
                    break;

                case 3:
                    if (AppContext.getRouterComm().isFeatureSupported(47)) {
                        showViews(twtLayout);
                        twtSwitch.setTurnOn(newWirelessHost.twt == 1);
                    } else {
                        hideViews(twtLayout);
                    }

                    if (AppContext.getRouterComm().isFeatureSupported(51)) {
                        showViews(ofdmaLayout);
                        ofdmaSwitch.setTurnOn(newWirelessHost.ofdma == 1);
                    } else {
                        hideViews(ofdmaLayout);
                    }
                    break;
            }
        } else {
            // Outside the ax modes TWT and OFDMA are always hidden, and MU-MIMO is hidden again
            // only where initViews would hide it, so a row shown for an ax mode on band 0
            // disappears when the mode changes away. The copy's twt and ofdma values are left as
            // they are.
            modeTipsView.setVisibility(View.GONE);
            modeTipsDivider.setVisibility(View.GONE);
            if(wifiType == 0 || (wifiType == 1 && !AppContext.getRouterComm().isFeatureSupported(22))
                    ||  (wifiType == 2 && !AppContext.getRouterComm().isFeatureSupported(24))
                    || (wifiType == 3 && !AppContext.getRouterComm().isFeatureSupported(25))){
                hideViews(mumimoLayout);
            }
            hideViews(twtLayout);
            hideViews(ofdmaLayout);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancelled picker, leaves the copy untouched and skips
        // the bandwidth checks.
        if (resultCode == Activity.RESULT_OK) {
            String type = data.getStringExtra("type");
            int resultValue = data.getIntExtra("result", -1);
            if (type.equals("mode")) {
                // Re-selecting the current mode changes nothing; a new mode refreshes the extra
                // rows and, on band 1 only, relabels auto bandwidth with the same 40, 160 or 80
                // MHz choice that readIntentExtras makes.
                if (newWirelessHost.mode != resultValue) {
                    newWirelessHost.mode = resultValue;
                    modeItem.setRightText(AppUtil.formatModeName((String) modeProperty.getDisplayNameList().get(newWirelessHost.mode)));
                    updateFeatureVisibility();
                    if (wifiType == 1) {
                        if(modeProperty.getDisplayNameList().get(resultValue).equals("11a/n")){
                            bandwidthProperty.getDisplayNameList().set(0, getResources().getString(StringRes2.wlan_settings_options_bandwidth_auto_40MHz));
                        } else {
                            if(AppContext.getRouterComm().isFeatureSupported(57)){
                                bandwidthProperty.getDisplayNameList().set(0, getResources().getString(StringRes2.wlan_settings_options_bandwidth_auto_160MHz));
                            } else {
                                bandwidthProperty.getDisplayNameList().set(0, getResources().getString(StringRes2.wlan_settings_options_bandwidth_auto_80MHz));
                            }
                        }
                        // The bandwidth text is redrawn because the relabelled entry may be the
                        // one currently shown.
                        bandwidthItem.setRightText((String) bandwidthProperty.getDisplayNameList().get(newWirelessHost.bandwidth));
                    }
                }
            } else if (type.equals("channel")) {
                newWirelessHost.channel = resultValue;
                if (resultValue == 0) {
                    channelItem.setRightText((String) channelProperty.getDisplayNameList().get(newWirelessHost.channel));
                } else {
                    channelItem.setRightText((String) channelProperty.getDisplayNameList().get(newWirelessHost.channel));
                }
            } else if (type.equals("bandwidth")) {
                newWirelessHost.bandwidth = resultValue;
                bandwidthItem.setRightText((String) bandwidthProperty.getDisplayNameList().get(newWirelessHost.bandwidth));
            }
            // Runs after every accepted result, whatever its type: adjustBandwidth first picks a
            // concrete width for auto, then updateBandwidthOptions may override it with entry 1,
            // so on channel 165 the locked value wins.
            adjustBandwidth();
            updateBandwidthOptions();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not discard edits; it returns the copy with RESULT_OK, just as the left title
        // button does.
        returnWithResult();
    }

    /**
     * Always reports RESULT_OK with the edited copy and the band index; option_changed carries
     * whether anything differs from the original.
     */
    private void returnWithResult(){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("wifi", newWirelessHost);
        bundle.putInt("wifitype", wifiType);
        bundle.putBoolean("option_changed", isWirelessChanged());
        intent.putExtras(bundle);
        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void bindListeners() {
        getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnWithResult();
            }
        });

        // The right title button saves. With no differences it shows a one-button notice and the
        // screen stays open; otherwise it shows a success toast and returns the copy with
        // option_changed set to true.
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isWirelessChanged()) {
                    // 配置没有改变
                    final ConfirmDialog cd = new ConfirmDialog(RouterHostSettingsOptionsActivity.this);
                    cd.setMessage(StringRes2.wlan_settings_not_change);
                    cd.setButtonCount(1);
                    cd.setMessageGravity(1);
                    cd.getSingleButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cd.dismiss();
                        }
                    });
                    cd.show();
                } else {
                    ToastUtil.show(StringRes2.wlan_settings_save_success);

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("wifi", newWirelessHost);
                    bundle.putInt("wifitype", wifiType);
                    bundle.putBoolean("option_changed", true);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);

                    finish();
                }
            }
        });

        // Turning TWT on shows an information dialog, but the value is set to 1 at once and the
        // dialog does not undo it; turning TWT off just stores 0.
        twtSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checkStat) {
                if (checkStat) {
                    showAuthTipsDialog();
                    newWirelessHost.twt = 1;
                } else {
                    newWirelessHost.twt = 0;
                }
            }
        });

        // The OFDMA and MU-MIMO switches store 1 when on and 0 when off, with no confirmation.
        ofdmaSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checkStat) {
                if (checkStat) {
                    newWirelessHost.ofdma = 1;
                } else {
                    newWirelessHost.ofdma = 0;
                }
            }
        });

        mumimoSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checkStat) {
                if (checkStat) {
                    newWirelessHost.vhtmubfer = 1;
                } else {
                    newWirelessHost.vhtmubfer = 0;
                }
            }
        });

        // Switching off stores 1 directly; switching on asks for confirmation first, and until the
        // user answers, ssidbrd keeps its previous value.
        ssidBroadcastSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(final boolean checkStat) {
                if (!checkStat) {
                    newWirelessHost.ssidbrd = 1;
                } else {
                    final ConfirmDialog cd = new ConfirmDialog(context);
                    cd.setMessage(StringRes2.wlan_settings_ssidbrd_turn_off_notice_1);
                    cd.setMessageGravity(17);
                    cd.setButtonCount(2);
                    cd.getLeftButton().setText(StringRes2.common_cancel);
                    cd.getLeftButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel puts the switch back to off and keeps the SSID broadcast by
                            // storing 1.
                            cd.dismiss();
                            ssidBroadcastSwitch.setTurnOn(!checkStat);
                            newWirelessHost.ssidbrd = 1;
                        }
                    });
                    cd.getRightButton().setText(StringRes2.dialog_turn_off);
                    cd.getRightButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cd.dismiss();
                            // Only this confirmation stores 0, the hidden state.
                            newWirelessHost.ssidbrd = 0;
                        }
                    });
                    cd.show();
                }
            }
        });

        // All three rows share one listener, which branches on the clicked view's id.
        channelItem.setOnClickListener(itemClickListener);
        bandwidthItem.setOnClickListener(itemClickListener);
        modeItem.setOnClickListener(itemClickListener);
    }

    /**
     * Information only: a single acknowledgement button that just dismisses, leaving the TWT value
     * already stored.
     */
    private void showAuthTipsDialog() {
        final ConfirmDialog cd = new ConfirmDialog(context);
        cd.setMessage(StringRes2.wlan_settings_options_auth_tips);
        cd.setMessageGravity(17);
        cd.setButtonCount(1);
        cd.getSingleButton().setText(StringRes2.dialog_known);
        cd.getSingleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd.dismiss();
            }
        });
        cd.show();
    }

}
