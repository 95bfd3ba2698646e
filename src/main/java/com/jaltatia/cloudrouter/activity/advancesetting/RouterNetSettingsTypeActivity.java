/*
 * Lets the user pick how the router's WAN connects (PPPoE, static IP or DHCP), fill in the
 * matching fields, ask the router to detect the type, and save the choice. A save runs as a chain:
 * field validation, then an optional bridge-status check for PPPoE, then a WDS check sized to the
 * router's band features, and finally one RouterApi write chosen by connectionType. Router calls
 * run on AppExecutors' task executor and post their outcome back with runOnUiThread. In the save
 * and detect calls, a result of -1 shows a retry dialog that reruns the same task, and a
 * successful save shows a result dialog and hands the chosen protocol ordinal back to the caller.
 * Auto-detection is driven through the handler's messages and polls every 100 ms while the router
 * reports detection still in progress; the detecting flag blocks back navigation meanwhile.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.bean.CloudWanStatusBean;
import com.jaltatia.cloudrouter.bean.RouterProtocolBean;
import com.jaltatia.cloudrouter.entity.ErrorCodeRsp;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DensityUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ActionResultDialog;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.InputValidator;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.TPCommonEditTextCombine;

import app.core.AppContext;
import app.core.AppContext.RouterRepository;
import app.ui.res.ColorRes2;
import app.common.base.DrawableRes2;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.main.AppExecutors;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;
import static com.jaltatia.cloudrouter.widget.WanValidators.*;

public class RouterNetSettingsTypeActivity extends BaseSectionActivity {
    /**
     * Router-side settings store, used here for feature flags through isFeatureSupported and for
     * reading values such as WDS and bridge state with slpGetIntValue after the matching RouterApi
     * fetch has returned 0.
     */
    final RouterComm routerConfig = AppContext.getRouterComm();
    private RadioGroup connectionTypeGroup;
    private Button autoDetectButton;
    private View pppoeLayout;
    private TPCommonEditTextCombine pppoeAccountEdit;
    private TPCommonEditTextCombine pppoePasswordEdit;
    private View staticIpLayout;
    private TPCommonEditTextCombine staticIpEdit;
    private TPCommonEditTextCombine staticMaskEdit;
    private TPCommonEditTextCombine staticGatewayEdit;
    private TPCommonEditTextCombine staticDnsFirstEdit;
    private TPCommonEditTextCombine staticDnsSecondEdit;
    /**
     * The protocol currently selected. initData sets it from the intent and the radio group
     * changes it. It picks the save path in validateStaticAndApply and is also the ordinal
     * returned to the caller.
     */
    private RouterNetSettingsActivity.WanProtocol connectionType;
    /**
     * Filled by loadData only after getWanConfig returns 0. Until then it stays null, which
     * validatePppoeAndApply treats as needing a full account save.
     */
    private CloudWanStatusBean cloudWanStatus;
    /**
     * Also set only by loadData. While it is null, loadPppoeFields and loadStaticFields leave the
     * field text as it is.
     */
    private RouterProtocolBean routerProtocol;
    /**
     * Only the auto-detect flow uses this dialog. hideLoadingDialog nulls it, so the next
     * showLoadingDialog builds a fresh one.
     */
    private LoadingDialog loadingDialog;
    private ConfirmDialog bridgeWarningDialog;
    /**
     * True from the first what 0 message until a final result or an error message arrives. A retry
     * offered after -1 or an error swallowed by handleErrorRsp leaves it true.
     */
    private boolean detecting;
    // what: 0 starts detection, 1 carries a detection result, 2 carries a detection error
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    // Every poll round re-enters here, so the button stays disabled and
                    // autoDetectWanType issues a new detectWanType call each time.
                    detecting = true;
                    autoDetectButton.setEnabled(false);
                    autoDetectButton.setText(StringRes2.wan_settings_auto_detecting);
                    autoDetectWanType();
                    break;
                case 1:
                    // arg1 0 marks a final answer. The detected type's label is appended to the
                    // auto-result text on the button, and detection ends.
                    if (message.arg1 == 0) {
                        hideLoadingDialog();
                        autoDetectButton.setEnabled(true);
                        detecting = false;
                        autoDetectButton.setText(StringUtil.getString(StringRes2.wan_settings_auto_result) + message.obj.toString());
                    } else if (message.arg1 == 1) {
                        // arg1 1 means the router is still detecting. This waits 100 ms and sends
                        // what 0 again, leaving detecting true and the loading dialog on screen.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(0);
                            }
                        }, 100);
                    }
                    break;
                case 2:
                    hideLoadingDialog();
                    autoDetectButton.setEnabled(true);
                    detecting = false;
                    autoDetectButton.setText(StringUtil.getString(StringRes2.wan_settings_auto_error) + message.obj.toString());
                    break;
            }
            // Returning false lets Handler go on to its own handleMessage, which does nothing for
            // a plain Handler.
            return false;
        }
    });

    @Override
    public void onBackPressed() {
        // While detection runs, back only shows the detecting toast. Both the hardware back key
        // and the title's left view come through here.
        if (detecting) {
            ToastUtil.show(StringRes2.wan_settings_auto_detecting);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void loadData() {
        // getWanConfig runs off the UI thread. Only when it returns 0 are the protocol config and
        // WAN status read, on the UI thread, and both field groups refilled. Any other code, -1
        // included, goes to AppUtil.handleError.
        final LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(activity);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                final int ret = RouterApi.getWanConfig();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ret == 0) {
                            // Refilling here overwrites anything already typed in the PPPoE and
                            // static fields, for each section that routerProtocol holds.
                            routerProtocol = RouterApi.getProtocolConfig();
                            cloudWanStatus = RouterApi.getWanStatus();
                            loadStaticFields();
                            loadPppoeFields();
                        } else {
                            AppUtil.handleError(activity, ret);
                        }
                    }
                });
            }
        };
        retryDialog.setRetryTask(task);
        AppExecutors.TaskExecutor.getInstance().execute(task);
    }

    /**
     * Re-checks both PPPoE fields. It then chooses, from the router's last reported WAN state,
     * between saving the account followed by a connect, or a reconnect alone.
     */
    private void validatePppoeAndApply() {
        if (hasInvalidInput(pppoeAccountValidator, pppoeAccountEdit) || hasInvalidInput(pppoePasswordValidator, pppoePasswordEdit)) {
            ToastUtil.showError(StringRes2.edit_error_fields_have_error);
            return;
        }

        // cloudWanStatus is set only after loadData's getWanConfig call succeeds. Until then it is
        // null, and the account is saved and then a connect is sent.
        if (cloudWanStatus == null || cloudWanStatus.proto != 2) {
            applyPppoeConfig();
            return;
        }

        // With proto 2, link_status 1 or 3 sends only a reconnect and does not resend the typed
        // account; 0 or 2 saves the account first. Any other link_status value matches no case, so
        // nothing is sent and no message is shown.
        switch (cloudWanStatus.link_status) {
            case 1:
                applyPppoeConnectRetry();
                break;
            case 0:
            case 2:
                applyPppoeConfig();
                break;
            case 3:
                applyPppoeConnectRetry();
                break;
        }
    }

    /**
     * Saves the PPPoE account and, on 0, chains into applyPppoeConnect, which opens its own
     * progress dialog. The progress dialog here is shown through runOnUiThread from the worker
     * thread before the call.
     */
    private void applyPppoeConfig() {
        final LoadingDialog progressDialog = DialogUtil.createLoadingDialog(activity, StringUtil.getString(StringRes2.wan_settings_pppoe_doing));
        final LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(activity);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });
                String username = pppoeAccountEdit.getText().toString();
                // For model codes 18 and 19, leading and trailing whitespace is trimmed from the
                // account name, so " user " is sent as "user". The password is always sent exactly
                // as typed.
                int loginState = RouterRepository.getCurrentDevice().getModelCode();
                if (loginState == 18 || loginState == 19) {
                    username = username.trim();
                }

                final int ret = RouterApi.setPppoeAccount(username, pppoePasswordEdit.getText().toString());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (ret == 0) {
                            applyPppoeConnect();
                        } else if (ret == -1) {
                            retryDialog.show();
                        } else {
                            AppUtil.handleError(activity, ret);
                            ToastUtil.show(StringUtil.getErrorMessage(ret));
                        }
                    }
                });
            }
        };
        retryDialog.setRetryTask(task);
        AppExecutors.TaskExecutor.getInstance().execute(task);
    }

    /**
     * Issues the PPPoE connect after a successful account save. Every result except -1 ends in
     * showSuccessAndFinish; a non-zero code is first passed to AppUtil.handleError.
     */
    private void applyPppoeConnect() {
        final LoadingDialog progressDialog = DialogUtil.createLoadingDialog(activity, StringUtil.getString(StringRes2.wan_settings_pppoe_doing));
        final LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(activity);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });
                final int ret = RouterApi.connectPppoe();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (ret == 0) {
                            showSuccessAndFinish();
                        } else if (ret == -1) {
                            retryDialog.show();
                        } else {
                            AppUtil.handleError(activity, ret);
                            showSuccessAndFinish();
                        }
                    }
                });
            }
        };
        retryDialog.setRetryTask(task);
        AppExecutors.TaskExecutor.getInstance().execute(task);
    }

    /**
     * Asks the router to reconnect PPPoE without resending the account. Unlike applyPppoeConnect,
     * a result other than 0 or -1 keeps the activity open and shows the PPPoE failure toast.
     */
    private void applyPppoeConnectRetry() {
        final LoadingDialog progressDialog = DialogUtil.createLoadingDialog(activity, StringUtil.getString(StringRes2.wan_settings_pppoe_doing));
        final LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(activity);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });
                final int ret = RouterApi.reconnectPppoe();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (ret == 0) {
                            showSuccessAndFinish();
                        } else if (ret == -1) {
                            retryDialog.show();
                        } else {
                            AppUtil.handleError(activity, ret);
                            ToastUtil.show(StringRes2.wan_settings_pppoe_did_fail);
                        }
                    }
                });
            }
        };
        retryDialog.setRetryTask(task);
        AppExecutors.TaskExecutor.getInstance().execute(task);
    }

    @Override
    protected void initContentView() {
        setContentLayout(LayoutRes2.activity_cloud_wan_settings_type);
    }

    @Override
    protected void initData() {
        // The caller must pass "protocol" as a WanProtocol ordinal. The default of -1 is not a
        // valid index, so a missing extra makes this lookup throw ArrayIndexOutOfBoundsException.
        connectionType = RouterNetSettingsActivity.WanProtocol.values()[getIntent().getIntExtra("protocol", -1)];
        detecting = false;
    }

    @Override
    protected void initListeners() {
        // Switching type shows only the matching section and refills it through loadPppoeFields or
        // loadStaticFields. The text changes only when routerProtocol holds that section. DHCP
        // hides both sections.
        connectionTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == IdRes.btn_cloud_wan_settings_type_pppoe) {
                    connectionType = RouterNetSettingsActivity.WanProtocol.PPPOE;
                    pppoeLayout.setVisibility(View.VISIBLE);
                    staticIpLayout.setVisibility(View.GONE);
                    loadPppoeFields();
                } else if (checkedId == IdRes.btn_cloud_wan_settings_type_static) {
                    connectionType = RouterNetSettingsActivity.WanProtocol.STATIC;
                    pppoeLayout.setVisibility(View.GONE);
                    staticIpLayout.setVisibility(View.VISIBLE);
                    loadStaticFields();
                } else if (checkedId == IdRes.btn_cloud_wan_settings_type_dhcp) {
                    connectionType = RouterNetSettingsActivity.WanProtocol.DHCP;
                    pppoeLayout.setVisibility(View.GONE);
                    staticIpLayout.setVisibility(View.GONE);
                }
            }
        });

        getTitleLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        getTitleRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is checked only for the selected type, and DHCP has nothing to check.
                // validateStaticAndApply later checks static and PPPoE input again before sending.
                if (connectionType == RouterNetSettingsActivity.WanProtocol.PPPOE) {
                    if (hasInvalidInput(pppoeAccountValidator, pppoeAccountEdit) || hasInvalidInput(pppoePasswordValidator, pppoePasswordEdit)) {
                        // Focus is requested on each field in turn and then taken off the last
                        // one, so focus passes through every field of the section before the error
                        // toast appears.
                        pppoeAccountEdit.getClearEditText().requestFocus();
                        pppoePasswordEdit.getClearEditText().requestFocus();
                        pppoePasswordEdit.getClearEditText().clearFocus();
                        ToastUtil.showError(StringRes2.edit_error_fields_have_error);
                        return;
                    }
                } else if (connectionType == RouterNetSettingsActivity.WanProtocol.STATIC) {
                    if (hasInvalidInput(staticIpValidator, staticIpEdit) || hasInvalidInput(staticMaskValidator, staticMaskEdit)
                            || hasInvalidInput(staticGatewayValidator, staticGatewayEdit) || hasInvalidInput(staticDnsFirstValidator, staticDnsFirstEdit)
                            || hasInvalidInput(staticDnsSecondValidator, staticDnsSecondEdit)) {
                        staticIpEdit.getClearEditText().requestFocus();
                        staticMaskEdit.getClearEditText().requestFocus();
                        staticGatewayEdit.getClearEditText().requestFocus();
                        staticDnsFirstEdit.getClearEditText().requestFocus();
                        staticDnsSecondEdit.getClearEditText().requestFocus();
                        staticDnsSecondEdit.getClearEditText().clearFocus();
                        ToastUtil.showError(StringRes2.edit_error_fields_have_error);
                        return;
                    }
                }
                // The bridge check runs first only when features 31 and 27 are both supported and
                // the type is PPPoE. Every other case goes straight to the WDS check.
                if (routerConfig.isFeatureSupported(31) && routerConfig.isFeatureSupported(27) && connectionType == RouterNetSettingsActivity.WanProtocol.PPPOE) {
                    detectNetworkAndContinue();
                } else {
                    dispatchByWdsMode();
                }
            }
        });

        autoDetectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first round goes through handler what 0, the same path each poll uses, so
                // the button state and the detecting flag are set in one place.
                handler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    protected void initViews() {
        // Checks the radio button and shows the section that matches the protocol from initData.
        // The other section keeps whatever visibility the layout gives it.
        switch (connectionType) {
            case PPPOE:
                connectionTypeGroup.check(IdRes.btn_cloud_wan_settings_type_pppoe);
                pppoeLayout.setVisibility(View.VISIBLE);
                // The account and password from the intent extras are shown first. loadPppoeFields
                // then replaces them only when routerProtocol and its pppoe part are already
                // non-null.
                pppoeAccountEdit.setText(getIntent().getStringExtra("ppoe_account"));
                pppoePasswordEdit.setText(getIntent().getStringExtra("ppoe_password"));
                loadPppoeFields();
                break;
            case STATIC:
                connectionTypeGroup.check(IdRes.btn_cloud_wan_settings_type_static);
                staticIpLayout.setVisibility(View.VISIBLE);
                loadStaticFields();
                break;
            case DHCP:
                // DHCP needs no fields, so neither section is made visible here.
                connectionTypeGroup.check(IdRes.btn_cloud_wan_settings_type_dhcp);
                break;
        }
        setTitle(StringRes2.wan_settings_type);
        getTitleRightView().setText(StringRes2.title_bar_save);
        getTitleLeftView().setText(StringRes2.common_cancel);
    }

    @Override
    protected void findViews(View view) {
        connectionTypeGroup = findViewById(IdRes.rg_cloud_wan_settings_type);
        autoDetectButton = findViewById(IdRes.btn_cloud_wan_settings_type_auto_detect);
        pppoeLayout = findViewById(IdRes.layout_ppoe);
        pppoeAccountEdit = findViewById(IdRes.cet_ppoe_account);
        pppoePasswordEdit = findViewById(IdRes.cet_ppoe_pwd);
        staticIpLayout = findViewById(IdRes.layout_static);
        staticIpEdit = findViewById(IdRes.cet_static_ip);
        staticMaskEdit = findViewById(IdRes.cet_static_mask);
        staticGatewayEdit = findViewById(IdRes.cet_static_gate);
        staticDnsFirstEdit = findViewById(IdRes.cet_static_dns_first);
        staticDnsSecondEdit = findViewById(IdRes.cet_static_dns_sec);
        // The account field and the five static fields share one setup. The password field goes
        // through setupPasswordField, which passes a drawable to setLeftHint and also sets a
        // password hint.
        setupEditFields(pppoeAccountEdit, staticIpEdit, staticMaskEdit, staticGatewayEdit, staticDnsFirstEdit, staticDnsSecondEdit);
        setupPasswordField(pppoePasswordEdit);
    }

    /**
     * Applies the shared label, colours, underline and error display to each field passed in.
     * Label width depends on whether the field is a PPPoE field.
     */
    private void setupEditFields(TPCommonEditTextCombine... editFields) {
        for (final TPCommonEditTextCombine editText : editFields) {
            // getFieldHint also attaches the field's validator as a side effect, so every field
            // passed here gets its validator during this call.
            editText.setLeftHint(getFieldHint(editText), true, 0);
            editText.getLeftHintTv().setTextColor(ContextCompat.getColor(context, ColorRes2.black_80));
            editText.getClearEditText().setTextColor(ContextCompat.getColor(context, ColorRes2.black_60));
            // The underline keeps its other layout values from a copy of its current parameters.
            // It becomes 0.5 dp high, with a 16 dp left margin and no right margin.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(editText.getUnderLine().getLayoutParams());
            linearLayoutParams.height = AppUtil.dpToPx(0.5f);
            linearLayoutParams.leftMargin = AppUtil.dpToPx(16f);
            linearLayoutParams.rightMargin = 0;
            editText.getUnderLine().setLayoutParams(linearLayoutParams);
            editText.getUnderLine().setBackgroundColor(ContextCompat.getColor(context, ColorRes2.color_divider));
            // PPPoE labels get 98 dp of width and static-IP labels 136 dp, checked by view id.
            if (editText.getId() == IdRes.cet_ppoe_account || editText.getId() == IdRes.cet_ppoe_pwd) {
                editText.getLeftHintTv().getLayoutParams().width = DensityUtil.dp2px(context, 98f);
            } else {
                editText.getLeftHintTv().getLayoutParams().width = DensityUtil.dp2px(context, 136f);
            }
            // The listener is registered with the value 2 and shows the validation result's
            // message on the field in white.
            editText.registerState(new TPCommonEditTextCombine.StateListener() {
                @Override
                public void onState(InputValidator.ValidationResult result) {
                    editText.showErrorMsg(result.message, ColorRes2.white);
                }
            }, 2);
        }
    }

    /**
     * Maps a field's view id to its label string and, as a side effect, sets the matching
     * validator. An id outside the seven handled here returns null and sets no validator.
     */
    private String getFieldHint(TPCommonEditTextCombine editText) {
        String editHint = null;
        if (editText.getId() == IdRes.cet_ppoe_account) {
            editHint = getString(StringRes2.ppoe_account);
            editText.setValidator(pppoeAccountValidator);
        } else if (editText.getId() == IdRes.cet_ppoe_pwd) {
            editHint = getString(StringRes2.ppoe_password);
            editText.setValidator(pppoePasswordValidator);
        } else if (editText.getId() == IdRes.cet_static_ip) {
            editHint = getString(StringRes2.setting_wan_static_addr);
            editText.setValidator(staticIpValidator);
        } else if (editText.getId() == IdRes.cet_static_mask) {
            editHint = getString(StringRes2.setting_wan_static_mask);
            editText.setValidator(staticMaskValidator);
        } else if (editText.getId() == IdRes.cet_static_gate) {
            editHint = getString(StringRes2.setting_wan_static_gate);
            editText.setValidator(staticGatewayValidator);
        } else if (editText.getId() == IdRes.cet_static_dns_first) {
            editHint = getString(StringRes2.setting_wan_static_dns_first);
            editText.setValidator(staticDnsFirstValidator);
        } else if (editText.getId() == IdRes.cet_static_dns_sec) {
            editHint = getString(StringRes2.setting_wan_static_dns_second);
            editText.setValidator(staticDnsSecondValidator);
        }
        return editHint;
    }

    /**
     * A null validation result counts as valid, and only a code below zero marks the input
     * invalid. The validator is passed in by the caller rather than taken from the field.
     */
    private boolean hasInvalidInput(InputValidator validator, TPCommonEditTextCombine editText) {
        InputValidator.ValidationResult result = validator.validate(editText.getClearEditText(), editText.getText());
        return result != null && result.code < 0;
    }

    /**
     * For single-band routers. After getWdsStatusSingleBand returns 0, only the wlan_wds_2g enable
     * value is read. WDS being on stops the save; otherwise the type-specific save runs.
     */
    private void applyWithWdsSingleBandCheck() {
        final LoadingDialog progressDialog = DialogUtil.createLoadingDialog(activity, null);
        final LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(activity);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });
                final int ret = RouterApi.getWdsStatusSingleBand();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (ret == 0) {
                            boolean isWdsEnable = false;
                            // A read counts as enabled only when its error code is at least 0 and
                            // its value is 1. A failed read (negative error code) is treated as
                            // disabled.
                            if (routerConfig.slpGetIntValue("wireless", "wlan_wds_2g", "enable").getErrorCode() >= 0 && routerConfig.slpGetIntValue("wireless", "wlan_wds_2g", "enable").getIntValue() == 1) {
                                isWdsEnable = true;
                            }
                            if (isWdsEnable) {
                                // The save stops here with an error toast, and nothing is written
                                // to the router.
                                ToastUtil.showError(StringUtil.getString(StringRes2.wan_settings_wds_open));
                            } else {
                                validateStaticAndApply();
                            }
                        } else if (ret == -1) {
                            retryDialog.show();
                        } else {
                            AppUtil.handleError(activity, ret);
                            ToastUtil.showError(StringUtil.getErrorMessage(ret));
                        }
                    }
                });
            }
        };
        retryDialog.setRetryTask(task);
        AppExecutors.TaskExecutor.getInstance().execute(task);
    }

    /**
     * Three-band variant. It checks wlan_wds_2g, then wlan_wds_5g_1, then wlan_wds_5g_4, and the
     * first enabled one stops the save. A clear result continues to validateStaticAndApply.
     */
    private void applyWithWdsThreeBandCheck() {
        final LoadingDialog progressDialog = DialogUtil.createLoadingDialog(activity, null);
        final LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(activity);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });
                final int ret = RouterApi.getWdsStatusTriBand();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (ret == 0) {
                            boolean isWdsEnable = false;
                            if (routerConfig.slpGetIntValue("wireless", "wlan_wds_2g", "enable").getErrorCode() >= 0 && routerConfig.slpGetIntValue("wireless", "wlan_wds_2g", "enable").getIntValue() == 1) {
                                isWdsEnable = true;
                            } else if (routerConfig.slpGetIntValue("wireless", "wlan_wds_5g_1", "enable").getErrorCode() >= 0 && routerConfig.slpGetIntValue("wireless", "wlan_wds_5g_1", "enable").getIntValue() == 1) {
                                isWdsEnable = true;
                            } else if (routerConfig.slpGetIntValue("wireless", "wlan_wds_5g_4", "enable").getErrorCode() >= 0 && routerConfig.slpGetIntValue("wireless", "wlan_wds_5g_4", "enable").getIntValue() == 1) {
                                isWdsEnable = true;
                            }
                            if (isWdsEnable) {
                                ToastUtil.showError(StringUtil.getString(StringRes2.wan_settings_wds_open));
                            } else {
                                validateStaticAndApply();
                            }
                        } else if (ret == -1) {
                            retryDialog.show();
                        } else {
                            AppUtil.handleError(activity, ret);
                            ToastUtil.showError(StringUtil.getErrorMessage(ret));
                        }
                    }
                });
            }
        };
        retryDialog.setRetryTask(task);
        AppExecutors.TaskExecutor.getInstance().execute(task);
    }

    /**
     * When AppContext.isLoggedIn() is true, both PPPoE fields become non-editable. Their text is
     * replaced only if routerProtocol and routerProtocol.pppoe are non-null, so a call before
     * loadData succeeds leaves existing text alone.
     */
    private void loadPppoeFields() {
        if (AppContext.isLoggedIn()) {
            DialogUtil.setEditable(pppoeAccountEdit, false);
            DialogUtil.setEditable(pppoePasswordEdit, false);
        }
        if (routerProtocol != null && routerProtocol.pppoe != null) {
            pppoeAccountEdit.setText(routerProtocol.pppoe.username);
            pppoePasswordEdit.setText(routerProtocol.pppoe.password);
        }
    }

    /**
     * Final step of the save chain for all three types. DHCP saves directly, PPPoE goes through
     * validatePppoeAndApply, and static re-checks all five fields before sending. Posting with
     * runOnUiThread lets callers on any thread use it.
     */
    private void validateStaticAndApply() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (connectionType) {
                    case DHCP:
                        applyDhcpConfig();
                        break;
                    case PPPOE:
                        validatePppoeAndApply();
                        break;
                    case STATIC:
                        if (hasInvalidInput(staticIpValidator, staticIpEdit) || hasInvalidInput(staticMaskValidator, staticMaskEdit)
                                || hasInvalidInput(staticGatewayValidator, staticGatewayEdit) || hasInvalidInput(staticDnsFirstValidator, staticDnsFirstEdit)
                                || hasInvalidInput(staticDnsSecondValidator, staticDnsSecondEdit)) {
                            // On invalid static input the switch is left with a toast only, and no
                            // RouterApi call is made.
                            ToastUtil.showError(StringRes2.edit_error_fields_have_error);
                            break;
                        }
                        // Each dotted address is packed into an int with AppUtil.ipToInt before
                        // sending. loadStaticFields uses StringUtil.intToIp for the reverse
                        // conversion.
                        applyStaticConfig(AppUtil.ipToInt(staticIpEdit.getText()),
                                AppUtil.ipToInt(staticMaskEdit.getText()),
                                AppUtil.ipToInt(staticGatewayEdit.getText()),
                                AppUtil.ipToInt(staticDnsFirstEdit.getText()),
                                AppUtil.ipToInt(staticDnsSecondEdit.getText()));
                        break;
                }
            }
        });
    }

    /**
     * Same pattern as loadPppoeFields for the five static fields. The stored ints are turned back
     * into dotted text with StringUtil.intToIp.
     */
    private void loadStaticFields() {
        if (AppContext.isLoggedIn()) {
            DialogUtil.setEditable(staticGatewayEdit, false);
            DialogUtil.setEditable(staticIpEdit, false);
            DialogUtil.setEditable(staticMaskEdit, false);
            DialogUtil.setEditable(staticDnsFirstEdit, false);
            DialogUtil.setEditable(staticDnsSecondEdit, false);
        }
        if (routerProtocol != null && routerProtocol.static_ip != null) {
            staticGatewayEdit.setText(StringUtil.intToIp(routerProtocol.static_ip.gateway));
            staticIpEdit.setText(StringUtil.intToIp(routerProtocol.static_ip.ipaddr));
            staticMaskEdit.setText(StringUtil.intToIp(routerProtocol.static_ip.netmask));
            staticDnsFirstEdit.setText(StringUtil.intToIp(routerProtocol.static_ip.pri_dns));
            staticDnsSecondEdit.setText(StringUtil.intToIp(routerProtocol.static_ip.snd_dns));
        }
    }

    /**
     * Sends the five packed addresses in one setStaticIp call. The retry task captures these final
     * values, so a retry resends them without re-reading the fields.
     */
    private void applyStaticConfig(final int ip, final int mask, final int gateway, final int dns1, final int dns2) {
        final LoadingDialog progressDialog = DialogUtil.createLoadingDialog(activity, StringUtil.getString(StringRes2.wan_settings_static_doing));
        final LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(activity);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });
                final int ret = RouterApi.setStaticIp(ip, mask, gateway, dns1, dns2);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (ret == 0) {
                            showSuccessAndFinish();
                        } else if (ret == -1) {
                            retryDialog.show();
                        } else {
                            AppUtil.handleError(activity, ret);
                            ToastUtil.show(StringUtil.getErrorMessage(ret));
                        }
                    }
                });
            }
        };
        retryDialog.setRetryTask(task);
        AppExecutors.TaskExecutor.getInstance().execute(task);
    }

    /**
     * DHCP needs no input. On 0 the success dialog closes the activity. A code other than 0 or -1
     * leaves it open with an error toast after AppUtil.handleError.
     */
    private void applyDhcpConfig() {
        final LoadingDialog progressDialog = DialogUtil.createLoadingDialog(activity, StringUtil.getString(StringRes2.wan_settings_dhcp_doing));
        final LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(activity);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });
                final int ret = RouterApi.setDhcp();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (ret == 0) {
                            showSuccessAndFinish();
                        } else if (ret == -1) {
                            retryDialog.show();
                        } else {
                            AppUtil.handleError(activity, ret);
                            ToastUtil.show(StringUtil.getErrorMessage(ret));
                        }
                    }
                });
            }
        };
        retryDialog.setRetryTask(task);
        AppExecutors.TaskExecutor.getInstance().execute(task);
    }

    /**
     * Shows the success result for 3000 ms, as passed to showFor, then runs the finishing
     * callback. It is posted to the UI thread so that worker callbacks can call it too.
     */
    private void showSuccessAndFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActionResultDialog dialog = new ActionResultDialog(context);
                dialog.getMessageView().setText(StringRes2.action_result_right);
                dialog.showFor(3000, new Runnable() {
                    @Override
                    public void run() {
                        // Sets the activity result before finishing, so the caller receives the
                        // protocol chosen here.
                        finishWithProtocolResult();
                        finish();
                    }
                });
            }
        });
    }

    private void finishWithProtocolResult() {
        Intent intent = new Intent();
        // The caller gets the saved protocol as an ordinal under "protocol", the same key and
        // encoding that initData reads.
        intent.putExtra("protocol", connectionType.ordinal());
        // -1 is Activity.RESULT_OK.
        setResult(-1, intent);
        finish();
    }

    private void setupPasswordField(final TPCommonEditTextCombine editText) {
        editText.setLeftHint(getString(StringRes2.ppoe_password), true, DrawableRes2.device_add_password_show_off);
        editText.setPasswordHint(null, 0);
        editText.getLeftHintTv().setTextColor(ContextCompat.getColor(context, ColorRes2.black_80));
        editText.getClearEditText().setTextColor(ContextCompat.getColor(context, ColorRes2.black_60));
        // 下划线参数, 上下左右
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(editText.getUnderLine().getLayoutParams());
        linearLayoutParams.height = AppUtil.dpToPx(0.5f);
        linearLayoutParams.leftMargin = AppUtil.dpToPx(16f);
        linearLayoutParams.rightMargin = 0;
        editText.getUnderLine().setLayoutParams(linearLayoutParams);
        editText.getUnderLine().setBackgroundColor(ContextCompat.getColor(context, ColorRes2.color_divider));
        // Matches the 98 dp label width that setupEditFields gives the PPPoE account field.
        editText.getLeftHintTv().getLayoutParams().width = DensityUtil.dp2px(context, 98f);
        // Here the validator is set directly, because this field does not pass through
        // getFieldHint.
        editText.setValidator(pppoePasswordValidator);
        editText.registerState(new TPCommonEditTextCombine.StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult result) {
                editText.showErrorMsg(result.message, ColorRes2.white);
            }
        }, 2);
    }

    /**
     * Posted to the UI thread. It creates the dialog lazily and skips show when it is already
     * visible, so repeated poll rounds reuse one dialog.
     */
    private void showLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog.create(RouterNetSettingsTypeActivity.this, false);
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    /**
     * Dismisses the dialog and drops the reference, so a later show creates a new instance.
     */
    private void hideLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }

    /**
     * Built on first use and reused on later calls. Confirming dismisses the dialog and finishes
     * the activity without saving anything.
     */
    private void showBridgeWarning() {
        if (bridgeWarningDialog == null) {
            bridgeWarningDialog = new ConfirmDialog(this);
            bridgeWarningDialog.setButtonCount(1);
            // 17 is Gravity.CENTER, which centres the message text.
            bridgeWarningDialog.setMessageGravity(17);
            bridgeWarningDialog.setMessage(StringRes2.setting_wan_pppoe_warning_bridge);
            bridgeWarningDialog.getConfirmButton().setText(StringRes2.common_ok);
            bridgeWarningDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bridgeWarningDialog.dismiss();
                    finish();
                }
            });
            bridgeWarningDialog.show();
        } else {
            bridgeWarningDialog.show();
        }
    }

    /**
     * Runs one detectWanType round on the worker thread. On 0 it reads the network proto value on
     * the UI thread and turns it into a handler message that decides whether to poll again, report
     * a type, or report an error.
     */
    private void autoDetectWanType() {
        showLoadingDialog();
        final LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(activity);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                final int ret = RouterApi.detectWanType();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ret == 0) {
                            Message message = new Message();
                            message.what = 1;
                            message.arg1 = 0;
                            // Example: proto -3 gives what 1 with arg1 1, so the handler waits 100
                            // ms and calls this method again. Proto 3 gives what 1 with arg1 0 and
                            // the PPPoE label. Proto 0 gives what 2 with the
                            // wan_settings_wan_iface_not_link text.
                            int wanType = routerConfig.slpGetIntValue("network", "null", "proto").getIntValue();
                            switch (wanType) {
                                case -3:
                                    message.arg1 = 1;
                                    message.obj = StringUtil.getString(StringRes2.wan_settings_wan_type_detecting);
                                    break;
                                case 1:
                                    message.obj = StringUtil.getString(StringRes2.wan_settings_dhcp);
                                    break;
                                case 2:
                                    message.obj = StringUtil.getString(StringRes2.wan_settings_static);
                                    break;
                                case 3:
                                    message.obj = StringUtil.getString(StringRes2.wan_settings_pppoe);
                                    break;
                                case -1:
                                    message.what = 2;
                                    message.obj = StringUtil.getString(StringRes2.wan_settings_input_para_error);
                                    break;
                                case -2:
                                    message.what = 2;
                                    message.obj = StringUtil.getString(StringRes2.wan_settings_internel_error);
                                    break;
                                case 0:
                                    message.what = 2;
                                    message.obj = StringUtil.getString(StringRes2.wan_settings_wan_iface_not_link);
                                    break;
                            }
                            handler.sendMessage(message);
                        } else if (ret == -1) {
                            // Hides the loading dialog and offers a retry that reruns this task.
                            // The detecting flag and the disabled button stay as they are until a
                            // later message arrives.
                            hideLoadingDialog();
                            retryDialog.show();
                        } else {
                            Message message = new Message();
                            ErrorCodeRsp errorCodeRsp = new ErrorCodeRsp();
                            errorCodeRsp.error_code = ret;
                            // The result code is wrapped in an ErrorCodeRsp for handleErrorRsp. A
                            // what 2 message is sent only when that call returns false.
                            if (!AppUtil.handleErrorRsp(RouterNetSettingsTypeActivity.this, errorCodeRsp)) {
                                message.what = 2;
                                message.obj = StringUtil.getErrorMessage(errorCodeRsp.error_code);
                                handler.sendMessage(message);
                            }
                        }
                    }
                });
            }
        };
        retryDialog.setRetryTask(task);
        AppExecutors.TaskExecutor.getInstance().execute(task);
    }

    /**
     * Reads the bridge status before a PPPoE save. When the activity is finishing, only the
     * dismissal of the progress dialog shown for this request is posted to the UI, and it is
     * skipped once the activity is destroyed.
     */
    private void detectNetworkAndContinue() {
        final LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(activity);
        final LoadingDialog progressDialog = DialogUtil.createLoadingDialog(activity, null);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });
                // Runs on the worker thread. The bridge value itself is read on the UI thread only
                // after this returns 0.
                final int ret = RouterApi.getBridgeStatus();
                if (!isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            if (ret == 0) {
                                // Bridge mode means network/bridge_status/enable equals 1. In that
                                // case no save is made, and the warning only offers to leave.
                                boolean isBridge = routerConfig.slpGetIntValue("network", "bridge_status", "enable").getIntValue() == 1;
                                if (isBridge) {
                                    showBridgeWarning();
                                } else {
                                    dispatchByWdsMode();
                                }
                            } else if (ret == -1) {
                                retryDialog.show();
                            } else {
                                AppUtil.handleError(activity, ret);
                                ToastUtil.showError(StringUtil.getErrorMessage(ret));
                            }
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDestroyed()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                }
            }
        };
        retryDialog.setRetryTask(task);
        AppExecutors.TaskExecutor.getInstance().execute(task);
    }

    /**
     * Feature 19 selects the dual-band check (mode 2). Otherwise feature 20 selects the three-band
     * check (mode 3), and with neither, mode stays 1 for the single-band check. Example: 19
     * unsupported and 20 supported gives mode 3.
     */
    private void dispatchByWdsMode() {
        boolean is5gAc = routerConfig.isFeatureSupported(19);
        boolean is160 = routerConfig.isFeatureSupported(20);
        int mode = 1;
        if (is5gAc) {
            mode = 2;
        } else if (!is5gAc && is160) {
            mode = 3;
        }

        if (mode == 1) {
            applyWithWdsSingleBandCheck();
        } else if (mode == 2) {
            applyPppoeWithWdsTwoBandCheck();
        } else {
            applyWithWdsThreeBandCheck();
        }
    }

    /**
     * Dual-band variant. It checks wlan_wds_2g, then wlan_wds_5g, and stops the save if either is
     * enabled. A clear result continues to validateStaticAndApply for whichever type is selected,
     * not only PPPoE.
     */
    private void applyPppoeWithWdsTwoBandCheck() {
        final LoadingDialog progressDialog = DialogUtil.createLoadingDialog(activity, null);
        final LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(activity);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });
                final int ret = RouterApi.getWdsStatusDualBand();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (ret == 0) {
                            boolean isWdsEnable = false;
                            if (routerConfig.slpGetIntValue("wireless", "wlan_wds_2g", "enable").getErrorCode() >= 0 && routerConfig.slpGetIntValue("wireless", "wlan_wds_2g", "enable").getIntValue() == 1) {
                                isWdsEnable = true;
                            } else if (routerConfig.slpGetIntValue("wireless", "wlan_wds_5g", "enable").getErrorCode() >= 0 && routerConfig.slpGetIntValue("wireless", "wlan_wds_5g", "enable").getIntValue() == 1) {
                                isWdsEnable = true;
                            }
                            if (isWdsEnable) {
                                ToastUtil.showError(StringUtil.getString(StringRes2.wan_settings_wds_open));
                            } else {
                                validateStaticAndApply();
                            }
                        } else if (ret == -1) {
                            retryDialog.show();
                        } else {
                            AppUtil.handleError(activity, ret);
                            ToastUtil.showError(StringUtil.getErrorMessage(ret));
                        }
                    }
                });
            }
        };
        retryDialog.setRetryTask(task);
        AppExecutors.TaskExecutor.getInstance().execute(task);
    }
}
