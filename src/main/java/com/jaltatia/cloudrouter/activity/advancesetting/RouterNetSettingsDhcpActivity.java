/*
 * Edits a router WAN connection's DHCP options (hostname, MTU and WAN rate) and hands the updated
 * RouterProtocolBean back to the caller under the "protocol" extra. initData reads the bean from
 * the launching intent and loads, from RouterComm, the rate display names and, when supported, the
 * WAN port descriptions. initViews fills the fields from that bean, so it needs initData and
 * findViews to have run first. The rate picker's result is stored as an Integer tag on
 * wanRateItem. Save validates both fields, calls RouterApi.setDhcpOptions on a TaskExecutor
 * thread, and posts dialogs and the result back to the UI thread.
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
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.bean.RouterProtocolBean;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DensityUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.DoubleTextImageViewItem;
import com.jaltatia.cloudrouter.widget.InputValidator;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.TPCommonEditText;
import com.jaltatia.cloudrouter.widget.TPCommonEditTextCombine;
import com.jaltatia.slpservicejni.RouterEntity.IntValueWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.SlpPropertyEntity;

import app.ui.res.ColorRes2;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.AppContext;
import app.core.main.exec.TaskExecutor;
import app.core.main.model.FeatureConfig;
import app.common.base.validator.MtuValidator;
import app.core.config.schema.ConfigSchema;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;

public class RouterNetSettingsDhcpActivity extends BaseSectionActivity{
    /**
     * Taken from AppContext when the activity object is built; initData uses it for property
     * lookups, the feature check and list queries.
     */
    final RouterComm configManager = AppContext.getRouterComm();

    private DoubleTextImageViewItem wanRateItem;

    private TPCommonEditTextCombine hostnameEditText;
    private TPCommonEditTextCombine mtuEditText;

    private SlpPropertyEntity slpPropertyEntity;
    private RouterProtocolBean protocolBean;
    /**
     * Maps each WAN port name to the part of its rate description before the first underscore. It
     * is built only when supportWanPort is true and stays null otherwise.
     */
    private PortNameMap wanPortDescMap;

    //是否支持wan口限速显示，如果支持项目将wan port改为wan限速
    private boolean supportWanPort;

    @Override
    public void onBackPressed() {
        // Returns protocolBean with RESULT_OK even if nothing was saved. The bean's DHCP fields
        // and wan_rate change only after a successful save, so the caller still gets the values it
        // passed in or the last ones the router accepted.
        Intent intent = new Intent();
        intent.putExtra("protocol",protocolBean);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void bindListeners() {
        getTitleLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getTitleRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateInput returns null or an empty string for a valid field, so a save is
                // sent only when both fields pass; otherwise only a toast is shown.
                if(TextUtils.isEmpty(validateInput(hostnameEditText)) && TextUtils.isEmpty(validateInput(mtuEditText))) {
                    final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(activity, StringUtil.getString(StringRes2.wan_settings_dhcp_doing));
                    final LoadingDialog2 errorDialog = DialogUtil.createRetryDialog( activity);
                    // The same runnable is run now and also set as the retry dialog's task, so a
                    // retry repeats the whole save, including showing the loading dialog again.
                    final Runnable testRunnable = new Runnable() {
                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.show();
                                }
                            });
                            // The rate is read back from the view tag through toString and
                            // parseInt, because the tag holds the Integer set in initViews or
                            // onActivityResult.
                            final int result = RouterApi.setDhcpOptions(Integer.parseInt(wanRateItem.getTag().toString()),Integer.parseInt(mtuEditText.getText()),hostnameEditText.getText());
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                        // A result of 0 means the router accepted the values, and
                                        // -1 opens the retry dialog. Any other code goes to
                                        // AppUtil.handleErrorCode and is also shown as a toast
                                        // message.
                                        if (result == 0) {
                                            Intent intent = new Intent();
                                            // The bean is written only here, after success, so it
                                            // always matches the values just sent to the router.
                                            protocolBean.wan.wan_rate = Integer.parseInt(wanRateItem.getTag().toString());
                                            protocolBean.dhcp.mtu = Integer.parseInt(mtuEditText.getText());
                                            protocolBean.dhcp.hostname = hostnameEditText.getText();
                                            intent.putExtra("protocol", protocolBean);
                                            setResult(RESULT_OK, intent);
                                            finish();

                                            // When feature 36 is reported as supported, the new
                                            // hostname is also copied into the current device
                                            // record. This runs after finish() has been called on
                                            // the activity.
                                            if (AppContext.getRouterComm().isFeatureSupported(36)) {
                                                AppContext.RouterRepository.getCurrentDevice().hostname = hostnameEditText.getText();
                                            }
                                        } else {
                                            if (result == -1) {
                                                errorDialog.show();
                                            } else {
                                                AppUtil.handleErrorCode(activity, result);
                                                ToastUtil.showToast(StringUtil.getErrorMessage(result));
                                            }
                                        }
                                }
                            });
                        }
                    };
                    errorDialog.setRetryTask(testRunnable);
                    TaskExecutor.getInstance().execute(testRunnable);
                }else{
                    ToastUtil.show(StringRes2.edit_error_fields_have_error);
                }
            }
        });

        wanRateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the option picker with request code 0. The current rate goes as a string,
                // and the current wan_port is passed only when port descriptions are in use.
                Intent intent = new Intent(RouterNetSettingsDhcpActivity.this, RouterNetSettingsOptionItemActivity.class);
                intent.putExtra("type", "wan_rate");
                intent.putExtra("wan_rate", wanRateItem.getTag().toString());
                if (supportWanPort){
                    intent.putExtra("wan_port",protocolBean.wan.wan_port);
                }
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, since this picker is the only activity started for a result.
        // The "value" extra is the chosen rate index as a string.
        if (resultCode == RESULT_OK) {
            String result = data.getStringExtra("value");
            // The label is chosen in this order. Rate 0 with port support shows the port's
            // description. Rate 0 with a 100 or 1000 Ethernet bandwidth shows a fixed label.
            // Anything else indexes the display-name list. For example, result "2" shows
            // getDisplayNameList().get(2) and stores tag 2, and rate 0 on a 10 bandwidth without
            // port support shows entry 0.
            if (supportWanPort && Integer.parseInt(result) == 0){
                wanRateItem.setRightText(wanPortDescMap.getMap().get(protocolBean.wan.wan_port));
            } else if (Integer.parseInt(result) == 0 && AppUtil.getEthBandwidth() == 100) {
                wanRateItem.setRightText(getResources().getString(StringRes2.wan_settings_wan_rate_eth_bandwidth_100));
            } else if (Integer.parseInt(result) == 0 && AppUtil.getEthBandwidth() == 1000){
                wanRateItem.setRightText(getResources().getString(StringRes2.wan_settings_wan_rate_eth_bandwidth_1000));
            } else {
                wanRateItem.setRightText(slpPropertyEntity.getDisplayNameList().get(Integer.parseInt(result)));
            }
            // The tag is stored as an Integer; the save handler and the picker read it back as a
            // string.
            wanRateItem.setTag(Integer.parseInt(result));

        }
    }

    @Override
    protected void initViews() {
        setTitle(StringRes2.wan_settings_options);
        initTitleBar();
        getTitleRightView().setText(StringRes2.title_bar_save);
        // setupEditTexts tells the two fields apart by comparing view ids with mtuEditText, so
        // findViews must already have assigned both fields.
        setupEditTexts(mtuEditText,hostnameEditText);
        hostnameEditText.setText(protocolBean.dhcp.hostname);
        mtuEditText.setText(""+protocolBean.dhcp.mtu);
        // Uses the same label choice as onActivityResult, applied to the rate saved in the bean.
        if (supportWanPort && protocolBean.wan.wan_rate == 0) {
            wanRateItem.setRightText(wanPortDescMap.getMap().get(protocolBean.wan.wan_port));
        } else if (protocolBean.wan.wan_rate == 0 && AppUtil.getEthBandwidth() == 100) {
            wanRateItem.setRightText(getResources().getString(StringRes2.wan_settings_wan_rate_eth_bandwidth_100));
        } else if (protocolBean.wan.wan_rate == 0 && AppUtil.getEthBandwidth() == 1000) {
            wanRateItem.setRightText(getResources().getString(StringRes2.wan_settings_wan_rate_eth_bandwidth_1000));
        } else {
            wanRateItem.setRightText(slpPropertyEntity.getDisplayNameList().get(protocolBean.wan.wan_rate));
        }
        wanRateItem.setTag(protocolBean.wan.wan_rate);


        // When AppContext.isLoggedIn() is true, the save button and the whole content view are
        // disabled, so the page can only be viewed.
        if (AppContext.isLoggedIn()) {
            getTitleRightView().setEnabled(false);
            DialogUtil.setViewEnabled(getContentView(), false);
        }
    }

    @Override
    protected void setLayout() {
        setContentLayout(LayoutRes2.activity_cloud_wan_settings_dhcp_options);
    }

    @Override
    protected void initData() {
        protocolBean = (RouterProtocolBean) getIntent().getSerializableExtra("protocol");
        // The display names in this entity are indexed by wan_rate value, which is why a rate
        // number can be used directly as a list index.
        slpPropertyEntity = configManager.slpGetProperty("protocol", "wan", "wan_rate").getSlpPropertyEntity();
        supportWanPort = configManager.isFeatureSupported(39);
        if (supportWanPort){
            wanPortDescMap = new PortNameMap();
            // Entries of wan_port_list and wan_port_rate_desc_list are paired by the same index i.
            // A description such as "a_b" is stored as "a", and a later port with the same name
            // overwrites the earlier entry.
            int count = configManager.slpNumInstanceForPropertyInGet("function",ConfigSchema.FUNCTION_SECTION,"wan_port_list",0);
            for (int i = 0;i < count ;i ++){
                String wanRateDesc = configManager.slpGetStringValueAt("function",ConfigSchema.FUNCTION_SECTION,"wan_port_rate_desc_list",0,i).getStringValue();
                wanPortDescMap.getMap().put(configManager.slpGetStringValueAt("function",ConfigSchema.FUNCTION_SECTION,"wan_port_list",0,i).getStringValue(),wanRateDesc.split("_")[0]);
            }
        }
    }

    @Override
    protected void findViews(View view) {
        hostnameEditText = (TPCommonEditTextCombine)findViewById(IdRes.et_cloud_wan_settings_dhcp_host);
        mtuEditText = (TPCommonEditTextCombine)findViewById(IdRes.et_cloud_wan_settings_dhcp_mtu);
        wanRateItem = (DoubleTextImageViewItem) findViewById(IdRes.dtiv_cloud_wan_settings_wan_rate);
    }

    private void setupEditTexts(final TPCommonEditTextCombine... editTexts){
        for (final TPCommonEditTextCombine editText : editTexts){
            // The MTU field gets a numeric keyboard and a 4-character limit. The hostname field
            // gets text input and a 63-character limit; its byte-based limit is checked separately
            // in validateInput.
            editText.setLeftHint(getString(editText.getId() == mtuEditText.getId() ? StringRes2.wan_settings_mtu_static : StringRes2.wan_settings_host),false,0);
            editText.getClearEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(editText.getId() == mtuEditText.getId() ? 4 : 63)});
            editText.getClearEditText().setInputType(editText.getId() == mtuEditText.getId() ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
            editText.getLeftHintTv().setTextColor(ContextCompat.getColor(context, ColorRes2.black_80));
            editText.getClearEditText().setTextColor(ContextCompat.getColor(context, ColorRes2.black_60));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(editText.getUnderLine().getLayoutParams());
            params.height = AppUtil.dpToPx(0.5f);
            params.leftMargin = AppUtil.dpToPx(16f);
            params.rightMargin = 0;
            editText.getUnderLine().setLayoutParams(params);
            editText.getUnderLine().setBackgroundColor(ContextCompat.getColor(context, ColorRes2.color_divider));
            editText.getLeftHintTv().getLayoutParams().width = DensityUtil.dip2px(context,150);
            // State 0 is the normal look: it hides the hint views and resets the colours, and
            // shows the divider underline only under the MTU field.
            editText.registerState(new TPCommonEditTextCombine.StateListener() {
                @Override
                public void onState(InputValidator.ValidationResult validateResult) {
                    editText.getUnderHintTv().setVisibility(View.GONE);
                    editText.getPwdHintLayout().setVisibility(View.GONE);
                    editText.getLeftHintTv().setTextColor(ContextCompat.getColor(context, ColorRes2.black_80));
                    editText.getClearEditText().setTextColor(ContextCompat.getColor(context, ColorRes2.black_60));
                    if(editText.getId() == mtuEditText.getId()){
                        editText.getUnderLine().setVisibility(View.VISIBLE);
                        editText.getUnderLine().setBackgroundColor(ContextCompat.getColor(context, ColorRes2.color_divider));
                    }
                    else{
                        editText.getUnderLine().setVisibility(View.GONE);
                    }
                }
            }, 0);
            // State 1 is registered with an empty handler, so switching to it leaves the field's
            // look unchanged.
            editText.registerState(new TPCommonEditTextCombine.StateListener() {
                @Override
                public void onState(InputValidator.ValidationResult validateResult) {

                }
            }, 1);
            // State 2 is the error look: it shows validateInput's message under the field in the
            // alert colour and turns the underline to the alert colour.
            editText.registerState(new TPCommonEditTextCombine.StateListener() {
                @Override
                public void onState(InputValidator.ValidationResult validateResult) {
                    editText.getPwdHintLayout().setVisibility(View.GONE);
                    editText.getUnderHintTv().setVisibility(View.VISIBLE);
                    editText.getUnderHintTv().setBackgroundColor(getResources().getColor(ColorRes2.white));
                    editText.getUnderHintTv().setTextColor(ContextCompat.getColor(context, ColorRes2.account_edittext_alert));
                    editText.getUnderHintTv().setText(validateInput(editText));
                    editText.getUnderLine().setVisibility(View.VISIBLE);
                    editText.getUnderLine().setBackgroundColor(ContextCompat.getColor(context, ColorRes2.underline_edittext_underline_alert));
                }
            }, 2);
            editText.setTextChanger(new TPCommonEditText.TextChangeListener() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit revalidates the field and switches it to state 0 when valid or
                    // state 2 when not.
                    if (TextUtils.isEmpty(validateInput(editText))) editText.notifyState(0, null);
                    else editText.notifyState(2, null);
                }
            });
            // The widget-level validator reports code -2 with the message for invalid text and
            // null for valid text.
            editText.getClearEditText().setValidator(new InputValidator() {
                @Override
                public ValidationResult validate(TPCommonEditText input, String text) {
                    String inputAvailable = validateInput(editText);
                    if(!TextUtils.isEmpty(inputAvailable)) {
                        return new ValidationResult(-2, inputAvailable);
                    } else return null;
                }
            });

        }
    }
    /**
     * Returns an error message, or null when the text is valid or the view is neither of the two
     * fields. Both the save button and the field states depend on this null-or-empty check.
     */
    private String validateInput(TPCommonEditTextCombine editText){
        String result = null;
        if(editText.getId() == mtuEditText.getId()){
            if(!new MtuValidator().validate(editText.getText(), false)){
                result = getString(StringRes2.edit_error_mtu_not_valid);
            }
        }
        else if(editText.getId() == hostnameEditText.getId()){
            // The default limit is 31 bytes, replaced by the router's hostname_max_len when that
            // lookup returns a non-negative error code. It becomes 50 when not logged in with
            // model code 18 or 19, or when logged in with either SMB category; && binds tighter
            // than ||, so these are two separate cases.
            int hostnameMaxLen = 31;
            try {
                IntValueWrapperEntity confInfo = AppContext.getRouterComm().slpGetIntValue("function", ConfigSchema.FUNCTION_SECTION, "hostname_max_len");
                if (confInfo.getErrorCode() >= 0)
                    hostnameMaxLen = confInfo.getIntValue();
                FeatureConfig config = AppContext.RouterRepository.getCurrentDevice();
                if (!AppContext.isLoggedIn() && (config.getModelCode() == 18 || config.getModelCode() == 19) || AppContext.isLoggedIn() && (config.category.equals("SMBWIRELESSROUTER") || config.category.equals("SMBROUTER")))
                    hostnameMaxLen = 50;
                // the limit is counted in UTF-8 bytes, not characters
                int hostnameLen = editText.getText().getBytes("UTF-8").length;
                // The limit counts UTF-8 bytes. A CJK character takes 3 bytes, so 11 of them make
                // 33 bytes and fail a 31-byte limit. Empty text counts 0 bytes and gets the same
                // length message.
                if(hostnameLen > hostnameMaxLen ||  hostnameLen <= 0){
                    return StringUtil.format(StringRes2.edit_error_hostname_too_long, hostnameMaxLen);
                }
                else if(!Pattern.matches("[0-9a-zA-Z_\\-\\u00b7\\u4E00-\\u9FFFF\\s]+$",editText.getText())){
                    result = getString(StringRes2.edit_error_hostname_not_valid);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
