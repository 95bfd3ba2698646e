/*
 * Lets the user pick the authentication type for one wireless network and hands the edited network
 * bean back to the caller. initData reads the "wifitype" and "wifi" extras: types 0 to 3 carry a
 * WirelessHostBean, type 4 carries a WirelessBandSteeringBean, and the current auth value comes
 * from that bean. initViews builds one radio button per value the router reports as supported for
 * that type, labels each from the display names of the wireless/wlan_host_2g/auth property, and
 * falls back to three built-in choices. Picking a button writes its value into the bean and
 * returns through onBackPressed.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.bean.WirelessBandSteeringBean;
import com.jaltatia.cloudrouter.bean.WirelessHostBean;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.slpservicejni.RouterEntity.SlpPropertyEntity;

import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.config.schema.ConfigSchema;

import java.util.ArrayList;
import java.util.List;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;
import app.core.AppContext;

public class RouterHostSettingsAuthActivity extends BaseSectionActivity {
    final RouterComm routerConfig = AppContext.getRouterComm();

    private WirelessHostBean hostBean;

    private WirelessBandSteeringBean bandSteeringBean;

    /**
     * The current auth value; the radio button whose value equals it starts out checked.
     */
    private int authType;

    private RadioGroup authRadioGroup;

    /**
     * Its display-name list is indexed by the numeric auth value to get each button's label, for
     * every band.
     */
    private SlpPropertyEntity slpProperty;

    /**
     * Chooses which bean is used and which supported-auth list is read; 4 is the band-steering
     * case.
     */
    private int wifiType;

    @Override
    protected void setContentLayout() {
        setContentLayoutRes(LayoutRes2.activity_host_settings_auth);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry both extras, because a missing bundle or bean fails here
        // or on the next line.
        wifiType = extras.getInt("wifitype");
        switch (wifiType) {
            case 0:
            case 1:
            case 2:
            case 3:
                hostBean = (WirelessHostBean) extras.getSerializable("wifi");
                authType = hostBean.auth;
                break;
            case 4:
                bandSteeringBean = (WirelessBandSteeringBean) extras.getSerializable("wifi");
                authType = bandSteeringBean.auth;
                break;
            // An unknown type leaves both beans null and authType at its default of 0.
            default:
                LogUtil.log("Wrong Type Error");
                break;
        }
        slpProperty = routerConfig.slpGetProperty("wireless",
                "wlan_host_2g", "auth").getSlpPropertyEntity();
    }

    /**
     * Back and a selection both end here, always returning RESULT_OK with the bean for the current
     * type and the type itself.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (wifiType == 4) {
            bundle.putSerializable("wifi", bandSteeringBean);
        } else {
            bundle.putSerializable("wifi", hostBean);
        }
        bundle.putInt("wifitype", wifiType);

        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void bindListeners() {
        getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        authRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioBtn = (RadioButton) findViewById(checkedId);
                // The tag holds the numeric auth value that initViews stored as a string on each
                // button.
                authType = Integer.parseInt(radioBtn.getTag().toString());
                if (wifiType == 4) {
                    bandSteeringBean.auth = authType;
                } else
                    hostBean.auth = authType;
                // A choice closes the screen at once; there is no separate confirm step.
                onBackPressed();
            }
        });
    }

    @Override
    protected void initViews() {
        setTitle(StringRes2.wlan_settings_auth);
        setupTitleBar();
        prepareContent();
        List<String> showAuthList = new ArrayList<>();
        List<Integer> valueAuthList = new ArrayList<>();

        // Stays empty for type 4 and for unknown types, so only types 0 to 3 use the single-list
        // path below.
        String notation = "";
        switch (wifiType) {
            case 0:
                notation = "support_wlan_auth_type_2g";
                break;
            case 1:
                notation = "support_wlan_auth_type_5g";
                break;
            case 2:
                notation = "support_wlan_auth_type_5g_1";
                break;
            case 3:
                notation = "support_wlan_auth_type_5g_4";
                break;
            case 4:
                // Type 4 merges the 2G list, then the 5G list; a 5G value is added only if its
                // label is not already shown. For example, 2G values 0 and 2 with 5G values 2 and
                // 3 give buttons 0, 2 and 3.
                int authCountOf2G = routerConfig.slpNumInstanceForPropertyInGet("function", ConfigSchema.FUNCTION_SECTION, "support_wlan_auth_type_2g", 0);
                for (int i = 0; i < authCountOf2G; i++) {
                    // Entries whose read returns a non-zero error code are skipped; each value
                    // must parse as an int that is a valid index into the display names.
                    if (routerConfig.slpGetStringValueAt("function", ConfigSchema.FUNCTION_SECTION, "support_wlan_auth_type_2g", 0, i).getErrorCode() == 0) {
                        String authValueOf2G = routerConfig.slpGetStringValueAt("function", ConfigSchema.FUNCTION_SECTION, "support_wlan_auth_type_2g", 0, i)
                                .getStringValue();
                        showAuthList.add((String) slpProperty.getDisplayNameList().get(Integer.parseInt(authValueOf2G)));
                        valueAuthList.add(Integer.parseInt(authValueOf2G));
                    }
                }
                int authCountOf5G = routerConfig.slpNumInstanceForPropertyInGet("function", ConfigSchema.FUNCTION_SECTION, "support_wlan_auth_type_5g", 0);
                for (int i = 0; i < authCountOf5G; i++) {
                    if (routerConfig.slpGetStringValueAt("function", ConfigSchema.FUNCTION_SECTION, "support_wlan_auth_type_5g", 0, i).getErrorCode() == 0) {
                        String authValueOf5G = routerConfig.slpGetStringValueAt("function", ConfigSchema.FUNCTION_SECTION, "support_wlan_auth_type_5g", 0, i)
                                .getStringValue();
                        String displayAuth = (String) slpProperty.getDisplayNameList().get(Integer.parseInt(authValueOf5G));
                        if (!showAuthList.contains(displayAuth)) {
                            showAuthList.add(displayAuth);
                            valueAuthList.add(Integer.parseInt(authValueOf5G));
                        }
                    }
                }
                break;
        }

        if (wifiType != 4) {
            int authCount = routerConfig.slpNumInstanceForPropertyInGet("function", ConfigSchema.FUNCTION_SECTION, notation, 0);
            for (int i = 0; i < authCount; i++) {
                if (routerConfig.slpGetStringValueAt("function", ConfigSchema.FUNCTION_SECTION, notation, 0, i).getErrorCode() == 0) {
                    String authValue = routerConfig.slpGetStringValueAt("function", ConfigSchema.FUNCTION_SECTION, notation, 0, i).getStringValue();
                    LogUtil.log("+++++++++value = " + authValue);
                    showAuthList.add((String) slpProperty.getDisplayNameList().get(Integer.parseInt(authValue)));
                    valueAuthList.add(Integer.parseInt(authValue));
                }
            }
        }

        // Falls back to values 0, 1 and 2 with built-in labels whenever no supported entry was
        // read.
        if (showAuthList.isEmpty()) {
            showAuthList.add(StringUtil.getString(StringRes2.host_settings_auth_auto));
            showAuthList.add(StringUtil.getString(StringRes2.host_settings_auth_wpa_psk));
            showAuthList.add(StringUtil.getString(StringRes2.host_settings_auth_wpa2_psk));
            valueAuthList.add(0);
            valueAuthList.add(1);
            valueAuthList.add(2);
        }


        // Adds a full divider before the first button, padded dividers between buttons and a full
        // divider after the last one; three choices give divider, radio, padded, radio, padded,
        // radio, divider.
        for (int i = 0; i < showAuthList.size(); i++) {
            if (i == 0) {
                authRadioGroup.addView(LayoutInflater.from(this).inflate(LayoutRes2.setting_divider_line_with_layout, null));
            }
            RadioButton radio = DialogUtil.createRadioButton(this);
            String authDisplay = showAuthList.get(i);
            int authValue = valueAuthList.get(i);
            radio.setTag(authValue + "");
            radio.setText(authDisplay);
            authRadioGroup.addView(radio, DialogUtil.createRadioLayoutParams(this));
            // If no value matches authType, nothing starts checked.
            if (authType == authValue) {
                authRadioGroup.check(radio.getId());
            }

            if (i != showAuthList.size() - 1) {
                authRadioGroup.addView(LayoutInflater.from(this).inflate(LayoutRes2.setting_divider_line_padding_with_layout, null));
            } else {
                authRadioGroup.addView(LayoutInflater.from(this).inflate(LayoutRes2.setting_divider_line_with_layout, null));
            }
        }
    }

    @Override
    protected void bindViews(View rootView) {
        authRadioGroup = (RadioGroup) findViewById(IdRes.setting_auth_radio_group);
    }
}
