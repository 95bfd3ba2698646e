/*
 * Edits the WAN rate and MTU of a router's static-IP settings and hands the edited
 * RouterProtocolBean back to the caller. initData takes the bean from the launching intent and
 * loads the rate display names. When the feature check passes, it also loads a per-port rate
 * description map. initViews fills the MTU field and the rate row from the bean. The rate row's
 * view tag holds the chosen rate index: the picker result in onActivityResult rewrites it and Save
 * reads it. Save validates the MTU and sends rate and MTU through RouterApi on a background
 * executor, writing them into the bean only on success; leaving the screen always returns the bean
 * with RESULT_OK.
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
import com.jaltatia.slpservicejni.RouterEntity.SlpPropertyEntity;

import app.ui.res.ColorRes2;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.AppContext;
import app.core.main.exec.TaskExecutor;
import app.common.base.validator.MtuValidator;
import app.core.config.schema.ConfigSchema;

public class RouterNetSettingsStaticActivity extends BaseSectionActivity {

    /**
     * Shared by getMtuError, which every check of the MTU field goes through.
     */
    private MtuValidator mtuValidator = new MtuValidator();
    private TPCommonEditTextCombine mtuEditText;
    private DoubleTextImageViewItem wanRateItem;
    /**
     * Read from the intent under "protocol" in initData and returned under the same key by
     * onBackPressed; this screen writes only wan.wan_rate and static_ip.mtu.
     */
    private RouterProtocolBean protocolBean;
    /**
     * Its display-name list is indexed by rate value to label the rate row whenever no special
     * case for rate 0 applies.
     */
    private SlpPropertyEntity slpProperty;

    /**
     * Set from isFeatureSupported(39); when true, rate 0 is labelled from portRateMap and the rate
     * picker also receives the current WAN port.
     */
    private boolean useWanPortDesc;
    private PortNameMap portRateMap;

    public void jumpAction (View view) {
        Intent intent = new Intent(RouterNetSettingsStaticActivity.this, RouterNetSettingsOptionItemActivity.class);
        intent.putExtra("type", "");
        // Passes the rate as text, the same form the rate row's click handler uses for its tag.
        intent.putExtra("", protocolBean.wan.wan_rate+"");
        startActivityForResult(intent, 0);
    }
    
    @Override
    protected void setContentLayout() {
        setContentLayout(LayoutRes2.activity_cloud_wan_settings_static_options);
    }

    @Override
    protected void findViews(View contentView) {
        mtuEditText = (TPCommonEditTextCombine)findViewById(IdRes.et_cloud_wan_settings_static_mtu);
        wanRateItem = (DoubleTextImageViewItem)findViewById(IdRes.dtiv_cloud_wan_settings_static_wan_rate);
    }

    @Override
    protected void initData() {
        protocolBean = (RouterProtocolBean)getIntent().getSerializableExtra("protocol");

        slpProperty = AppContext.getRouterComm().slpGetProperty(
                "protocol", "", "").getSlpPropertyEntity();
        useWanPortDesc = AppContext.getRouterComm().isFeatureSupported(39);
        if (useWanPortDesc) {
            portRateMap = new PortNameMap();
            // The port list and the description list are read at the same index i, so they are
            // paired by position; a repeated port name keeps the description of its last
            // occurrence.
            int wanCount = AppContext.getRouterComm().slpNumInstanceForPropertyInGet(
                    "function", ConfigSchema.FUNCTION_NODE, "wan_port_list", 0
            );
            for (int i = 0; i < wanCount; i++) {
                String wanRateDesc = AppContext.getRouterComm().slpGetStringValueAt("function",
                        ConfigSchema.FUNCTION_NODE, "wan_port_rate_desc_list", 0, i).getStringValue();
                portRateMap.getMap().put(
                        AppContext.getRouterComm().slpGetStringValueAt("function", ConfigSchema.FUNCTION_NODE, "wan_port_list", 0, i).getStringValue(),
                        wanRateDesc.split("_")[0]);
            }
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
        getTitleRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty error stops the save before any dialog or request is created.
                final String mtuDataError = getMtuError(mtuEditText);
                if (!TextUtils.isEmpty(mtuDataError)) {
                    ToastUtil.showError(StringRes2.edit_error_mtu_not_valid);
                    return;
                }

                final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(activity,
                        StringUtil.getString(StringRes2.wan_settings_static_doing));
                // The same runnable is set as this dialog's retry task below, so showing the
                // dialog after a -1 result lets that exact request run again.
                final LoadingDialog2 loginLoadingDialog = DialogUtil.createTaskDialog(activity);
                // Runs on the TaskExecutor thread, so dialog changes and bean updates are posted
                // back with runOnUiThread.
                Runnable request = new Runnable() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.show();
                            }
                        });
                        // The rate comes from the row's tag, set in initViews or onActivityResult,
                        // and the MTU from the field text already checked by getMtuError; a
                        // non-numeric value makes parseInt throw.
                        final int result = RouterApi.setWanStaticOptions(
                                Integer.parseInt(wanRateItem.getTag().toString()),
                                Integer.parseInt(mtuEditText.getText())
                        );
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                // Only a result of 0 writes the bean and leaves the screen; -1
                                // shows the retry dialog, and any other code goes to
                                // AppUtil.handleError plus an error toast, leaving the bean
                                // unchanged.
                                if (result == 0) {
                                    // The bean is filled from the same widgets that were sent, so
                                    // the values returned to the caller match the values sent.
                                    protocolBean.wan.wan_rate =
                                            Integer.parseInt(wanRateItem.getTag().toString());
                                    protocolBean.static_ip.mtu = Integer.parseInt(mtuEditText.getText());

                                    RouterNetSettingsStaticActivity.this.onBackPressed();
                                } else {
                                    if (result == -1) {
                                        loginLoadingDialog.show();
                                    } else {
                                        AppUtil.handleError(activity, result);
                                        ToastUtil.showError(StringUtil.getErrorMessage(result));
                                    }
                                }

                            }
                        });
                    }
                };
                loginLoadingDialog.setRetryTask(request);
                TaskExecutor.getExecutor().execute(request);
            }
        });
        wanRateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RouterNetSettingsStaticActivity.this, RouterNetSettingsOptionItemActivity.class);
                intent.putExtra("type", "");
                intent.putExtra("", wanRateItem.getTag().toString());
                // With per-port descriptions enabled, the picker also gets the current WAN port.
                if (useWanPortDesc) {
                    intent.putExtra("", protocolBean.wan.wan_port);
                }
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code leaves the row unchanged. Value "0" with useWanPortDesc true shows
        // the description mapped to wan.wan_port. Value "0" with getEthBandwidth() at 1000 shows
        // the 1000 bandwidth string. Value "2" shows getDisplayNameList().get(2). Value "0" with a
        // bandwidth of neither 100 nor 1000 falls through to index 0 of that list.
        if (resultCode == RESULT_OK) {
            String value = data.getStringExtra("value");
            String rate = null;
            if (useWanPortDesc && Integer.parseInt(value) == 0) {
                rate = (String) portRateMap.getMap().get(protocolBean.wan.wan_port);
            } else if (Integer.parseInt(value) == 0
                    && AppUtil.getEthBandwidth() == 100) {
                rate = getResources().getString(StringRes2.wan_settings_wan_rate_eth_bandwidth_100);
            } else if (Integer.parseInt(value) == 0
                    && AppUtil.getEthBandwidth() == 1000) {
                rate = getResources().getString(StringRes2.wan_settings_wan_rate_eth_bandwidth_1000);
            } else {
                rate = (String) slpProperty.getDisplayNameList().get(Integer.parseInt(value));
            }
            wanRateItem.setRightText(rate);
            // Stored as an Integer; readers call toString and parse it back.
            wanRateItem.setTag(Integer.parseInt(value));
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("protocol", protocolBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initViews() {
        setTitle(StringRes2.wan_settings_options);
        showTitleRight();
        getTitleRightView().setText(StringRes2.title_bar_save);
        setupMtuInput(mtuEditText);
        // static_ip.mtu is an int, so the field starts with its decimal text, which getMtuError
        // then checks like typed input.
        mtuEditText.setText(protocolBean.static_ip.mtu+"");

        // Same label choice as onActivityResult, but driven by the bean's wan_rate.
        String rate = null;
        if (useWanPortDesc && protocolBean.wan.wan_rate == 0) {
            rate = (String) portRateMap.getMap().get(protocolBean.wan.wan_port);
        } else if (protocolBean.wan.wan_rate == 0
                && AppUtil.getEthBandwidth() == 100) {
            rate = getResources().getString(StringRes2.wan_settings_wan_rate_eth_bandwidth_100);
        } else if (protocolBean.wan.wan_rate == 0
                && AppUtil.getEthBandwidth() == 1000) {
            rate = getResources().getString(StringRes2.wan_settings_wan_rate_eth_bandwidth_1000);
        } else {
            rate = (String) slpProperty.getDisplayNameList().get(protocolBean.wan.wan_rate);
        }
        wanRateItem.setRightText(rate);
        wanRateItem.setTag(protocolBean.wan.wan_rate);

        // When AppContext.isLoggedIn() returns true, the Save button and every content view are
        // disabled, so no edit can be made or sent.
        if (AppContext.isLoggedIn()) {
            getTitleRightView().setEnabled(false);
            DialogUtil.setViewEnabled(getContentView(), false);
        }
    }

    /**
     * Registers three states: 0 is the normal look, 1 does nothing, and 2 shows the error text
     * under the field in alert colours. The text listener switches between 0 and 2 after each
     * change.
     */
    private void setupMtuInput(final TPCommonEditTextCombine etc) {
        etc.setLeftHint(getString(StringRes2.wan_settings_mtu_static), false, 0);

        // At most four characters and a numeric keyboard, so values above 9999 can't be typed.
        etc.getClearEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        etc.getClearEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        etc.getLeftHintTv().setTextColor(ContextCompat.getColor(context, ColorRes2.black_80));
        etc.getClearEditText().setTextColor(ContextCompat.getColor(context, ColorRes2.black_60));

        // Copying the underline's current params keeps its other settings while the height and
        // margins are replaced.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(etc.getUnderLine().getLayoutParams());

        params.height = AppUtil.dpToPx(0.5f);
        params.leftMargin = AppUtil.dpToPx(16f);
        params.rightMargin = 0;
        etc.getUnderLine().setLayoutParams(params);

        etc.getUnderLine().setBackgroundColor(
                ContextCompat.getColor(context, ColorRes2.color_divider));
        etc.getLeftHintTv().getLayoutParams().width = DensityUtil.dpToPx(context, 186);

        etc.registerState(new TPCommonEditTextCombine.StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult vr) {
                // Hides both hints and the underline, so a valid field shows no underline.
                etc.getUnderHintTv().setVisibility(View.GONE);
                etc.getPwdHintLayout().setVisibility(View.GONE);
                etc.getLeftHintTv().setTextColor(
                        ContextCompat.getColor(context, ColorRes2.black_80));
                etc.getClearEditText().setTextColor(
                        ContextCompat.getColor(context, ColorRes2.black_60));
                etc.getUnderLine().setVisibility(View.GONE);
            }
        }, 0);
        etc.registerState(new TPCommonEditTextCombine.StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult vr) {
            }
        }, 1);
        etc.registerState(new TPCommonEditTextCombine.StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult vr) {
                etc.getPwdHintLayout().setVisibility(View.GONE);
                etc.getUnderHintTv().setVisibility(View.VISIBLE);

                etc.getUnderHintTv().setBackgroundColor(getResources().getColor(ColorRes2.white));
                etc.getUnderHintTv().setTextColor(ContextCompat.getColor(context, ColorRes2.account_edittext_alert));
                // The hint text is recomputed from the field instead of being taken from vr.
                etc.getUnderHintTv().setText(getMtuError(etc));

                etc.getUnderLine().setVisibility(View.VISIBLE);
                etc.getUnderLine().setBackgroundColor(
                        ContextCompat.getColor(context, ColorRes2.underline_edittext_underline_alert)
                );
            }
        }, 2);
        etc.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit revalidates, so an invalid value raises a toast on every keystroke
                // until it passes.
                String errorMsg = getMtuError(etc);
                if (TextUtils.isEmpty(errorMsg)) {
                    etc.notifyState(0, null);
                } else {
                    ToastUtil.showError(errorMsg);
                    etc.notifyState(2, null);
                }
            }
        });
        etc.getClearEditText().setValidator(new InputValidator() {
            @Override
            public ValidationResult validate(TPCommonEditText editText, String content) {
                // Returns null when getMtuError finds nothing; otherwise returns a
                // ValidationResult with code -2 and the same message.
                String errorMsg = getMtuError(etc);
                if (TextUtils.isEmpty(errorMsg)) {
                    return null;
                }
                return new InputValidator.ValidationResult(-2, errorMsg);
            }
        });
    }

    /**
     * Returns null when MtuValidator.validate(text, false) accepts the text, and the localized MTU
     * error otherwise; callers test it with TextUtils.isEmpty, so null means valid.
     */
    private String getMtuError(TPCommonEditTextCombine etc) {
        String mtu = etc.getText();
        String error = mtuValidator.validate(mtu, false) ? null :
                getString(StringRes2.edit_error_mtu_not_valid);
        return error;
    }
}
