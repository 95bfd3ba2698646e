/*
 * Screen for editing a router's PPPoE options: MTU, server, access, dial mode, connection mode and
 * WAN rate. readIntentExtras loads the protocol bean from the intent and the option lists from the
 * router config. initViews finds the widgets, and initView fills them from the bean, so the bean
 * and lists must be loaded before initView runs. Picking a mode or rate opens an option list; its
 * answer returns through onActivityResult and is kept as the item's tag. The save button hands
 * field text and tags to SaveClickListener, and leaving by back returns the bean as the result.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.activity.initsetting.PortNameMap;
import com.jaltatia.cloudrouter.bean.RouterProtocolBean;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DensityUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.widget.DoubleTextImageViewItem;
import com.jaltatia.cloudrouter.widget.InputValidator;
import com.jaltatia.cloudrouter.widget.TPCommonEditText;
import com.jaltatia.cloudrouter.widget.TPCommonEditTextCombine;
import com.jaltatia.slpservicejni.RouterEntity.SlpPropertyEntity;

import app.ui.res.ColorRes2;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.AppContext;
import app.core.main.model.FeatureConfig;
import app.common.base.validator.MtuValidator;
import app.common.base.validator.ServerValidator;
import app.core.config.schema.ConfigSchema;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;

public class RouterNetSettingsPppoeActivity extends BaseSectionActivity {
    /**
     * Used only in readIntentExtras to read option lists, feature support and the WAN port list.
     */
    final RouterComm slpConfig = AppContext.getRouterComm();

    /**
     * Comes from the caller under the "protocol" extra. It seeds the form and is sent back on
     * leaving. Only ApplyResultRunnable changes it, and only after a save returns 0, so edits live
     * in the views until then.
     */
    RouterProtocolBean mProtocolBean;

    /**
     * The display-name lists of these properties are indexed directly by the numeric value; for
     * example, dial_mode 1 shows entry 1 of the dial mode list.
     */
    private SlpPropertyEntity dialModeProperty;
    private SlpPropertyEntity connModeProperty;
    private SlpPropertyEntity wanRateProperty;

    /**
     * Maps each WAN port to the part of its rate description before the first underscore. It is
     * built only when supportsWanPort is true and stays null otherwise.
     */
    private PortNameMap portNameMap;
    private boolean supportsWanPort;

    /**
     * Each selector's tag holds the chosen value as an Integer. SaveClickListener and SaveTask
     * read it back with toString and parseInt, so the tag must be set before save is tapped.
     */
    DoubleTextImageViewItem dialModeItem;
    DoubleTextImageViewItem connModeItem;

    TPCommonEditTextCombine mtuEdit;
    TPCommonEditTextCombine serverEdit;
    TPCommonEditTextCombine accessEdit;
    DoubleTextImageViewItem wanRateItem;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the item's text and tag as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        String val;

        // These request codes match those used in bindListeners: 0 is dial mode, 1 is connection
        // mode and 2 is WAN rate. The picker returns the chosen index as a string under "value".
        switch (requestCode) {
            case 0:
                val = data.getStringExtra("value");
                // Parsing the string once gives both the list index for the text and the Integer
                // stored as the tag.
                dialModeItem.setRightText(dialModeProperty.getDisplayNameList().get(Integer.parseInt(val)));
                dialModeItem.setTag(Integer.parseInt(val));
                break;
            case 1:
                val = data.getStringExtra("value");
                connModeItem.setRightText(connModeProperty.getDisplayNameList().get(Integer.parseInt(val)));
                connModeItem.setTag(Integer.parseInt(val));
                break;
            case 2:
                val = data.getStringExtra("value");
                String displayText;
                // Rate 0 gets a name instead of a list entry. It shows the WAN port's name when
                // port support is on; otherwise it shows the 100 or 1000 bandwidth label. A
                // nonzero rate, or any other bandwidth, uses the property list, so "3" shows entry
                // 3. These rules must stay in step with initView.
                if (supportsWanPort && Integer.parseInt(val) == 0) {
                    displayText = portNameMap.getPortNames().get(mProtocolBean.wan.wan_port);
                } else if (Integer.parseInt(val) == 0 && AppUtil.getEthBandwidth() == 100) {
                    displayText = getResources().getString(StringRes2.wan_settings_wan_rate_eth_bandwidth_100);
                } else if (Integer.parseInt(val) == 0 && AppUtil.getEthBandwidth() == 1000) {
                    displayText = getResources().getString(StringRes2.wan_settings_wan_rate_eth_bandwidth_1000);
                } else {
                    displayText = wanRateProperty.getDisplayNameList().get(Integer.parseInt(val));
                }
                wanRateItem.setRightText(displayText);
                // The save reads this tag, not the displayed text.
                wanRateItem.setTag(Integer.parseInt(val));
                break;
        }
    }

    /**
     * Returns RESULT_OK with the bean whether or not a save happened. The bean holds only values
     * loaded from the intent or written after a successful save.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("protocol", mProtocolBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void setContentLayout() {
        setContentView(LayoutRes2.activity_cloud_wan_settings_pppoe_options);
    }

    @Override
    protected void readIntentExtras() {
        // The cast needs the caller to have put a RouterProtocolBean under "protocol".
        mProtocolBean = (RouterProtocolBean) getIntent().getSerializableExtra("protocol");

        // initView and onActivityResult index the display lists read here directly.
        dialModeProperty = slpConfig.slpGetProperty("protocol", "pppoe", "dial_mode").getSlpPropertyEntity();
        connModeProperty = slpConfig.slpGetProperty("protocol", "pppoe", "conn_mode").getSlpPropertyEntity();
        wanRateProperty = slpConfig.slpGetProperty("protocol", "wan", "wan_rate").getSlpPropertyEntity();

        // When feature 39 is reported, rate 0 is labelled with the current WAN port's name rather
        // than a bandwidth string.
        supportsWanPort = slpConfig.isFeatureSupported(39);
        if (supportsWanPort) {
            portNameMap = new PortNameMap();
            // Port names and rate descriptions are read as parallel lists at the same index i, so
            // the description list needs at least as many entries as wan_port_list.
            int wanPortListCount = slpConfig.slpNumInstanceForPropertyInGet("function", ConfigSchema.FUNCTION_MODULE, "wan_port_list", 0);
            for (int i = 0; i < wanPortListCount; i++) {
                String portDesc = slpConfig.slpGetStringValueAt("function", ConfigSchema.FUNCTION_MODULE, "wan_port_rate_desc_list", 0, i).getStringValue();
                String wanPort = slpConfig.slpGetStringValueAt("function", ConfigSchema.FUNCTION_MODULE, "wan_port_list", 0, i).getStringValue();
                // A description with no underscore is kept whole.
                portNameMap.getPortNames().put(wanPort, portDesc.split("_")[0]);
            }
        }
    }

    @Override
    protected void bindListeners() {
        // The title-bar back button takes the same path as system back, so both return the bean.
        getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Validation, bean building and the background save all live in SaveClickListener.
        getTitleRightView().setOnClickListener(new SaveClickListener(this));
        wanRateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current rate is passed from the item's tag, so the picker receives a rate
                // chosen earlier on this screen.
                Intent intent = new Intent(context, RouterNetSettingsOptionItemActivity.class);
                intent.putExtra("type", "wan_rate");
                intent.putExtra("wan_rate", wanRateItem.getTag().toString());
                if (supportsWanPort) {
                    // The WAN port is sent only when port naming is on, matching the rate-0 label
                    // rule.
                    intent.putExtra("wan_port", mProtocolBean.wan.wan_port);
                }
                startActivityForResult(intent, 2);
            }
        });
        connModeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RouterNetSettingsOptionItemActivity.class);
                intent.putExtra("type", "conn_mode");
                // Unlike the rate picker, the mode pickers are given the bean's stored value
                // rather than the item's tag.
                intent.putExtra("conn_mode", mProtocolBean.pppoe.conn_mode + "");
                startActivityForResult(intent, 1);
            }
        });
        dialModeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RouterNetSettingsOptionItemActivity.class);
                intent.putExtra("type", "dial_mode");
                intent.putExtra("dial_mode", mProtocolBean.pppoe.dial_mode + "");
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void initView() {
        setTitle(StringRes2.wan_settings_options);
        initTitleBar();
        getTitleRightView().setText(StringRes2.title_bar_save);
        getTitleRightView().setEnabled(true);

        // Needs initViews to have found all three fields, since setupEditTexts tells them apart by
        // comparing ids.
        setupEditTexts(mtuEdit, serverEdit, accessEdit);

        // The stored mode values index the display lists directly, so each must lie within its
        // list's bounds.
        dialModeItem.setRightText(dialModeProperty.getDisplayNameList().get(mProtocolBean.pppoe.dial_mode));
        dialModeItem.setTag(mProtocolBean.pppoe.dial_mode);
        connModeItem.setRightText(connModeProperty.getDisplayNameList().get(mProtocolBean.pppoe.conn_mode));
        connModeItem.setTag(mProtocolBean.pppoe.conn_mode);

        // Uses the same labelling rules as request code 2 in onActivityResult.
        if (supportsWanPort && mProtocolBean.wan.wan_rate == 0) {
            wanRateItem.setRightText(portNameMap.getPortNames().get(mProtocolBean.wan.wan_port));
        } else if (mProtocolBean.wan.wan_rate == 0 && AppUtil.getEthBandwidth() == 100) {
            wanRateItem.setRightText(getResources().getString(StringRes2.wan_settings_wan_rate_eth_bandwidth_100));
        } else if (mProtocolBean.wan.wan_rate == 0 && AppUtil.getEthBandwidth() == 1000) {
            wanRateItem.setRightText(getResources().getString(StringRes2.wan_settings_wan_rate_eth_bandwidth_1000));
        } else {
            wanRateItem.setRightText(wanRateProperty.getDisplayNameList().get(mProtocolBean.wan.wan_rate));
        }
        wanRateItem.setTag(mProtocolBean.wan.wan_rate);

        // MTU is an int in the bean and shown as text; the save parses it back to an int.
        mtuEdit.setText(mProtocolBean.pppoe.mtu + "");
        serverEdit.setText(mProtocolBean.pppoe.server);
        accessEdit.setText(mProtocolBean.pppoe.access);

        // When logged in, the save button is disabled and DialogUtil is asked to disable the
        // content view.
        if (AppContext.isLoggedIn()) {
            getTitleRightView().setEnabled(false);
            DialogUtil.setViewEnabled(getContentView(), false);
        }


        // Some device models do not offer the access, dial mode and connection mode options
        FeatureConfig featureConfig = AppContext.RouterRepository.getCurrentDevice();
        // Hides the same three controls in two cases: not logged in with model code 18 or 19, or
        // logged in with category "SMBWIRELESSROUTER" or "SMBROUTER". Hidden fields are still
        // validated and saved with their loaded values.
        if (!AppContext.isLoggedIn() && (featureConfig.getModelCode() == 18 || featureConfig.getModelCode() == 19)) {
            accessEdit.setVisibility(View.GONE);
            dialModeItem.setVisibility(View.GONE);
            connModeItem.setVisibility(View.GONE);
        } else if (AppContext.isLoggedIn() && (featureConfig.category.equals("SMBWIRELESSROUTER") || featureConfig.category.equals("SMBROUTER"))) {
            accessEdit.setVisibility(View.GONE);
            dialModeItem.setVisibility(View.GONE);
            connModeItem.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews(View parent) {
        // initView and setupEditTexts read these fields, so the lookups must come first.
        dialModeItem = findViewById(IdRes.dtiv_cloud_wan_settings_pppoe_dial_mode);
        connModeItem = findViewById(IdRes.dtiv_cloud_wan_settings_pppoe_conn_mode);
        wanRateItem = findViewById(IdRes.dtiv_cloud_wan_settings_pppoe_wan_rate);

        mtuEdit = findViewById(IdRes.et_cloud_wan_settings_pppoe_mtu);
        serverEdit = findViewById(IdRes.et_cloud_wan_settings_pppoe_server);
        accessEdit = findViewById(IdRes.et_cloud_wan_settings_pppoe_server_name);
    }

    /**
     * Tells the fields apart by comparing ids. MTU gets a 4-character numeric input, and the
     * others get 128-character text, each with its own label. Every field gets handlers for states
     * 0, 1 and 2, plus a text watcher that switches between states 0 and 2 after each edit.
     */
    private void setupEditTexts(TPCommonEditTextCombine... editTexts) {
        for (final TPCommonEditTextCombine editText : editTexts) {
            // Any id other than MTU or server is treated as the access field.
            int tipTextRes = editText.getId() == mtuEdit.getId() ? StringRes2.wan_settings_mtu_pppoe : (editText.getId() == serverEdit.getId() ? StringRes2.wan_settings_pppoe_server : StringRes2.wan_settings_pppoe_server_name);
            editText.setLeftHint(getString(tipTextRes), false, 0);
            int maxInputLength = editText.getId() == mtuEdit.getId() ? 4 : 128;
            // setFilters replaces the field's existing filters, leaving only the length limit.
            editText.getClearEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength)});
            editText.getClearEditText().setInputType(editText.getId() == mtuEdit.getId() ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
            editText.getLeftHintTv().setTextColor(ContextCompat.getColor(context, ColorRes2.black_80));
            editText.getClearEditText().setTextColor(ContextCompat.getColor(context, ColorRes2.black_60));
            // Copies the underline's params into a LinearLayout version, then sets a 0.5 dp line
            // inset 16 dp from the left.
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(editText.getUnderLine().getLayoutParams());
            lineParams.height = AppUtil.dpToPx(0.5f);
            lineParams.leftMargin = AppUtil.dpToPx(16);
            lineParams.rightMargin = 0;
            editText.getUnderLine().setLayoutParams(lineParams);
            editText.getUnderLine().setBackgroundColor(ContextCompat.getColor(context, ColorRes2.color_divider));
            editText.getLeftHintTv().getLayoutParams().width = DensityUtil.dpToPx(context, 153);
            // State 0 clears any error look. The access field's underline is hidden, and the other
            // two show a plain divider.
            editText.registerState(new TPCommonEditTextCombine.StateListener() {
                @Override
                public void onState(InputValidator.ValidationResult result) {
                    editText.getUnderHintTv().setVisibility(View.GONE);
                    editText.getPwdHintLayout().setVisibility(View.GONE);
                    editText.getLeftHintTv().setTextColor(ContextCompat.getColor(context, ColorRes2.black_80));
                    editText.getClearEditText().setTextColor(ContextCompat.getColor(context, ColorRes2.black_60));
                    if (editText.getId() != accessEdit.getId()) {
                        editText.getUnderLine().setVisibility(View.VISIBLE);
                        editText.getUnderLine().setBackgroundColor(ContextCompat.getColor(context, ColorRes2.color_divider));
                    } else {
                        editText.getUnderLine().setVisibility(View.GONE);
                    }
                }
            }, 0);
            // State 1 is registered with a handler that does nothing.
            editText.registerState(new TPCommonEditTextCombine.StateListener() {
                @Override
                public void onState(InputValidator.ValidationResult result) {
                }
            }, 1);
            // State 2 shows the field's current error text under it and turns the underline the
            // alert colour.
            editText.registerState(new TPCommonEditTextCombine.StateListener() {
                @Override
                public void onState(InputValidator.ValidationResult result) {
                    editText.getPwdHintLayout().setVisibility(View.GONE);
                    editText.getUnderHintTv().setVisibility(View.VISIBLE);
                    editText.getUnderHintTv().setBackgroundColor(getResources().getColor(ColorRes2.white));
                    editText.getUnderHintTv().setTextColor(ContextCompat.getColor(context, ColorRes2.account_edittext_alert));
                    editText.getUnderHintTv().setText(getErrorMessage(editText));
                    editText.getUnderLine().setVisibility(View.VISIBLE);
                    editText.getUnderLine().setBackgroundColor(ContextCompat.getColor(context, ColorRes2.underline_edittext_underline_alert));
                }
            }, 2);
            // Revalidates after every change, so the error hint appears or clears while typing.
            editText.setTextChanger(new TPCommonEditText.TextChangeListener() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(getErrorMessage(editText))) {
                        editText.notifyState(0, null);
                    } else {
                        editText.notifyState(2, null);
                    }
                }
            });
            // Returns -2 with the message when the field is invalid, and null when it is valid.
            // getErrorMessage drives both this and the text watcher.
            editText.getClearEditText().setValidator(new InputValidator() {
                @Override
                public ValidationResult validate(TPCommonEditText tpCommonEditText, String input) {
                    String error = getErrorMessage(editText);
                    if (!TextUtils.isEmpty(error)) {
                        return new ValidationResult(-2, error);
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Returns null when the field is valid or is none of the three known fields; otherwise it
     * returns that field's error string. MTU is checked with flag false, and server and access
     * with flag true. SaveClickListener treats an empty result as valid.
     */
    String getErrorMessage(TPCommonEditTextCombine editText) {
        String errorMessage = null;
        if (editText.getId() == mtuEdit.getId()) {
            MtuValidator validator = new MtuValidator();
            if (!validator.validate(editText.getText(), false)) {
                errorMessage = getString(StringRes2.edit_error_pppoe_mtu_not_valid);
            }
        } else if (editText.getId() == serverEdit.getId()) {
            ServerValidator validator = new ServerValidator();
            if (!validator.validate(editText.getText(), true)) {
                errorMessage = getString(StringRes2.edit_error_pppoe_server_not_valid);
            }
        } else if (editText.getId() == accessEdit.getId()) {
            ServerValidator validator = new ServerValidator();
            if (!validator.validate(editText.getText(), true)) {
                errorMessage = getString(StringRes2.edit_error_pppoe_access_not_valid);
            }
        }
        return errorMessage;
    }
}
