/*
 * Reads the router's DHCP server settings, shows them in editable fields and writes edited values
 * back. loadData first runs an optional bridge-status check and then loadSettings. Both send their
 * router request from a TaskExecutor task and return to the UI thread; a successful load reaches
 * the handler, which fills the fields from routerComm's "dhcpd"/"udhcpd" values. The mode picker
 * changes only the local autoMode and dhcpEnabled flags. The Save button fills in empty optional
 * fields, validates every field and compares the fields with the router's cached values through
 * isSettingsChanged before saveSettings sends everything in one call. Lease time is shown in
 * minutes and stored in seconds.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.entity.ErrorCodeRsp;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ActionResultDialog;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.DoubleTextImageViewItem;
import com.jaltatia.cloudrouter.widget.ErrorTryAgain;
import com.jaltatia.cloudrouter.widget.InputValidator;
import com.jaltatia.cloudrouter.widget.InputValidator.ValidationResult;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.LoadingView;
import com.jaltatia.cloudrouter.widget.SingleChoiceDialog;
import com.jaltatia.cloudrouter.widget.TPCommonEditText;
import com.jaltatia.cloudrouter.widget.TPCommonEditTextCombine;
import com.jaltatia.slpservicejni.RouterEntity.SlpPropertyEntity;

import app.core.AppContext;
import com.jaltatia.ipc.R;
import app.core.main.model.FeatureConfig;
import app.core.main.exec.TaskExecutor;
import app.core.base.validator.IpPoolValidator;
import app.core.base.validator.IpValidator;
import app.core.base.validator.LeaseTimeValidator;
import app.core.config.schema.ConfigSchema;

import java.util.ArrayList;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;

/**
 * <p>
 *     设置 DHCP 选项
 * </p>
 */
public class RouterDHCPSettingsActivity extends BaseSectionActivity {
    /**
     * Every "dhcpd"/"udhcpd" read goes through this object. The values it holds after a successful
     * getDhcpSettings are the baseline that isSettingsChanged compares the fields against.
     */
    final RouterComm routerComm = AppContext.getRouterComm();
    /**
     * Its display-name list is indexed by the integer mode value; initData and onActivityResult
     * both look names up by that index.
     */
    private SlpPropertyEntity modeProperty;                   // 支持的dhcp功能
    /**
     * Maps each supported mode value to its display name. SparseArray keeps keys in ascending
     * order, so the dialog item built from valueAt(i) and the later valueAt(index) in selectMode
     * point to the same entry.
     */
    private SparseArray<String> modeNames;                           // 支持的dhcp功能
    /**
     * Its tag holds the display string of the mode currently shown, set next to every setRightText
     * call.
     */
    private DoubleTextImageViewItem modeItem;

    private TPCommonEditTextCombine poolStartInput;
    private TPCommonEditTextCombine poolEndInput;
    private TPCommonEditTextCombine leaseTimeInput;
    private TPCommonEditTextCombine gatewayInput;
    private TPCommonEditTextCombine dnsPriInput;
    private TPCommonEditTextCombine dnsSndInput;

    /**
     * Set to INVISIBLE rather than GONE when DHCP is off, so the fields keep their space in the
     * layout.
     */
    private View settingsLayout;

    private LoadingView loadingView;
    private ErrorTryAgain errorTryAgain;
    /**
     * Created on first use in showBridgeForbidDialog and reused for any later call.
     */
    private ConfirmDialog bridgeDialog;

    /**
     * Pending flag (1 or 0) sent by saveSettings. It is set from the router in the handler and
     * from the picker in selectMode.
     */
    private int autoMode = 0;
    /**
     * Pending enable flag sent with autoMode. isSettingsChanged treats a difference from the
     * router's "enable" value as a change.
     */
    private int dhcpEnabled = 0;

    /**
     * One validator is shared by the pool start and pool end fields; validatePool tells them apart
     * by passing "pool_start" or "pool_end".
     */
    private IpPoolValidator poolValidator = new IpPoolValidator();
    private LeaseTimeValidator leaseValidator = new LeaseTimeValidator();
    /**
     * Each IP field has its own validator instance, used in validateInput after the text passes
     * the IP format check.
     */
    private IpValidator gatewayValidator = new IpValidator();
    private IpValidator dnsPriValidator = new IpValidator();
    private IpValidator dnsSndValidator = new IpValidator();
    /**
     * Built without an explicit Looper in a field initializer, so it uses the looper of the thread
     * that creates the activity. arg1 0 means the load succeeded and the fields are filled. Any
     * other value shows msg.obj as the error text.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                setSettingsVisibility(View.VISIBLE);
                // The flags are read again here so they match the router's values that
                // isSettingsChanged will compare against.
                autoMode = routerComm.slpGetIntValue("dhcpd", "udhcpd", "auto").getIntValue();
                dhcpEnabled = routerComm.slpGetIntValue("dhcpd", "udhcpd", "enable").getIntValue();
                // Auto mode shows "auto on" or "auto off" and keeps the fields visible. Otherwise
                // enable decides between on (visible) and off (hidden). Example: auto=0, enable=0
                // gives the "off" label and hides settingsLayout. In auto mode the tag is always
                // the plain "auto" string, whatever the enable flag is.
                if (autoMode == 1) {
                    if (dhcpEnabled == 1) {
                        modeItem.setRightText(R.string.dhcp_setting_mode_auto_on);
                    } else {
                        modeItem.setRightText(R.string.dhcp_setting_mode_auto_off);
                    }
                    modeItem.setTag(getString(R.string.dhcp_setting_mode_auto));
                    settingsLayout.setVisibility(View.VISIBLE);
                } else {
                    if (dhcpEnabled == 1) {
                        modeItem.setRightText(R.string.dhcp_setting_mode_on);
                        modeItem.setTag(getString(R.string.dhcp_setting_mode_on));
                        settingsLayout.setVisibility(View.VISIBLE);
                    } else {
                        modeItem.setRightText(R.string.dhcp_setting_mode_off);
                        modeItem.setTag(getString(R.string.dhcp_setting_mode_off));
                        settingsLayout.setVisibility(View.INVISIBLE);
                    }

                }

                // Addresses are stored as ints and turned into text with intToIp;
                // isSettingsChanged uses the same conversion, so an untouched field compares
                // equal.
                poolStartInput.setText(StringUtil.intToIp(routerComm.slpGetIntValue("dhcpd", "udhcpd", "pool_start").getIntValue()));
                poolEndInput.setText(StringUtil.intToIp(routerComm.slpGetIntValue("dhcpd", "udhcpd", "pool_end").getIntValue()));
                dnsPriInput.setText(StringUtil.intToIp(routerComm.slpGetIntValue("dhcpd", "udhcpd", "pri_dns").getIntValue()));
                dnsSndInput.setText(StringUtil.intToIp(routerComm.slpGetIntValue("dhcpd", "udhcpd", "snd_dns").getIntValue()));
                gatewayInput.setText(StringUtil.intToIp(routerComm.slpGetIntValue("dhcpd", "udhcpd", "gateway").getIntValue()));
                // lease_time is in seconds and is shown in whole minutes using integer division.
                // For example, 7200 shows as "120", and any remainder below 60 seconds is dropped.
                leaseTimeInput.setText(routerComm.slpGetIntValue("dhcpd", "udhcpd", "lease_time").getIntValue()/60 + "");
                // Save appears only after a successful load, so saveSettings never runs on fields
                // that were never filled.
                getTitleRightView().setVisibility(View.VISIBLE);
            } else {
                // On failure, Save and the settings are hidden and the error view takes their
                // place. msg.obj must be non-null here because toString is called on it.
                getTitleRightView().setVisibility(View.GONE);
                setSettingsVisibility(View.INVISIBLE);
                errorTryAgain.setErrorText(activity, msg.obj.toString());
                errorTryAgain.show();
            }

            // The loading view is hidden on both paths.
            loadingView.hide(activity);
            return false;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The "value" extra is a decimal index into modeProperty's display-name list;
        // Integer.parseInt throws if it is not numeric. This path sets only the label, tag and
        // visibility and leaves autoMode and dhcpEnabled unchanged.
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("value");
            modeItem.setRightText((String) modeProperty.getDisplayNameList().get(Integer.parseInt(result)));
            modeItem.setTag(modeProperty.getDisplayNameList().get(Integer.parseInt(result)));
            // Fields are hidden only when the chosen name equals the off-mode string; every other
            // mode shows them.
            if (((String) modeProperty.getDisplayNameList().get(Integer.parseInt(result))).compareTo(getString(R.string.dhcp_setting_mode_off)) == 0) {
                settingsLayout.setVisibility(View.INVISIBLE);
            } else {
                settingsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a request is loading, so the activity stays open until the
        // background result arrives.
        if (loadingView != null && loadingView.isLoading()) {
            return;
        }
        // The unsaved-changes prompt appears only when a field differs and no load error is shown;
        // after a failed load the page closes straight away.
        if (isSettingsChanged() && errorTryAgain.getVisibility() != View.VISIBLE) {
            showUnsavedDialog();
        } else {
            finish();
        }
    }

    /**
     * 控制界面上部分视图是否显示
     *
     * @param visibility 显隐
     */
    private void setSettingsVisibility(final int visibility) {
        // Posted to the UI thread so the method can be called from any thread. It also hides or
        // shows the mode row, not only settingsLayout.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                settingsLayout.setVisibility(visibility);
                findViewById(R.id.dtiv_cloud_dhcp_settings_mode).setVisibility(visibility);
            }
        });
    }

    /**
     * 查询桥接状态，桥接模式下不允许设置 DHCP
     */
    private void checkDhcpAvailability() {
        // The retry dialog gets the same task below, so a retry repeats the whole bridge query.
        final LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(activity);
        final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(activity, null);
        loadingDialog.show();
        loadingView.show(activity);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread. If the activity is finishing, the result is dropped
                // so that no dialog is touched after close.
                final int resultCode = RouterApi.getBridgeStatus();
                if (isFinishing()) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        loadingView.hide(RouterDHCPSettingsActivity.this);
                        // Code 0 means the bridge flag can be read. A value of 1 means bridged:
                        // the forbid dialog is shown and it closes the page on acknowledgement.
                        // Any other value goes on to loadSettings. Code -1 offers a retry; every
                        // other code goes to the shared error handler and a toast.
                        if (resultCode == 0) {
                            boolean bridge = routerComm.slpGetIntValue("network", "bridge_status", "enable").getIntValue() == 1;
                            if (!bridge) {
                                loadSettings();
                            } else {
                                showBridgeForbidDialog();
                            }

                        } else {
                            if (resultCode == -1) {
                                retryDialog.show();
                            } else {
                                AppUtil.handleErrorCode(activity, resultCode);
                                ToastUtil.show(StringUtil.getErrorMessage(resultCode));
                            }
                        }
                    }
                });
            }
        };
        // Register before executing so the retry dialog can start the same task again later.
        retryDialog.setRetryTask(task);
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * 获取 DHCP 设置参数
     *
     */
    private void loadSettings() {
        // Same two-phase pattern as checkDhcpAvailability. On success, filling the fields is left
        // to the handler, which reads the values cached by getDhcpSettings.
        final LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(activity);
        final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(activity, null);
        loadingDialog.show();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                loadingView.show(activity);

                final int resultCode = RouterApi.getDhcpSettings();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        // Only code 0 posts the arg1 0 message; the handler then shows Save and
                        // hides the loading view.
                        if (resultCode == 0) {
                            Message msg = new Message();
                            msg.arg1 = 0;
                            handler.sendMessage(msg);
                        } else {
                            // Code -1 shows both the inline error view and the retry dialog.
                            // Either one can start a reload: the dialog reruns this task, and the
                            // error view calls loadData.
                            if (resultCode == -1) {
                                loadingView.hide(RouterDHCPSettingsActivity.this);
                                errorTryAgain.setErrorText(RouterDHCPSettingsActivity.this, StringUtil.getErrorMessage(resultCode));
                                errorTryAgain.show();
                                retryDialog.show();
                            } else {
                                Message msg = new Message();
                                // The code is wrapped in an ErrorCodeRsp because handleErrorRsp
                                // takes that type. If it returns false, the handler shows the
                                // message; if it returns true, the error view is filled here
                                // directly.
                                ErrorCodeRsp errorCodeRsp = new ErrorCodeRsp();
                                errorCodeRsp.error_code = resultCode;

                                if (!AppUtil.handleErrorRsp(RouterDHCPSettingsActivity.this.activity, errorCodeRsp)) {
                                    msg.obj = StringUtil.getErrorMessage(resultCode);
                                    msg.arg1 = 1;
                                    handler.sendMessage(msg);
                                } else {
                                    loadingView.hide(RouterDHCPSettingsActivity.this);
                                    errorTryAgain.setErrorText(RouterDHCPSettingsActivity.this, StringUtil.getErrorMessage(resultCode));
                                    errorTryAgain.show();
                                }
                            }
                        }
                    }

                });
            }
        };
        retryDialog.setRetryTask(task);
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * 判断是否有设置项更改
     *
     * @return 是否更改
     */
    private boolean isSettingsChanged() {
        // Returns true when any field or flag differs from the router's cached value. Text fields
        // are compared as strings against intToIp of the stored int. Lease minutes are multiplied
        // by 60 first: "120" matches a stored 7200. If the lease field is empty, the length check
        // makes the whole conjunction false, so the method reports a change, and short-circuiting
        // keeps parseInt from seeing empty text.
        return !(poolStartInput.getText().equals(StringUtil.intToIp(routerComm.slpGetIntValue("dhcpd", "udhcpd", "pool_start").getIntValue()))
                && poolEndInput.getText().equals(StringUtil.intToIp(routerComm.slpGetIntValue("dhcpd", "udhcpd", "pool_end").getIntValue()))
                && leaseTimeInput.getText().length() > 0
                && (Integer.parseInt(leaseTimeInput.getText())  * 60) == routerComm.slpGetIntValue("dhcpd", "udhcpd", "lease_time").getIntValue()
                && gatewayInput.getText().equals(StringUtil.intToIp(routerComm.slpGetIntValue("dhcpd", "udhcpd", "gateway").getIntValue()))
                && dnsPriInput.getText().equals(StringUtil.intToIp(routerComm.slpGetIntValue("dhcpd", "udhcpd", "pri_dns").getIntValue()))
                && dnsSndInput.getText().equals(StringUtil.intToIp(routerComm.slpGetIntValue("dhcpd", "udhcpd", "snd_dns").getIntValue()))
                && autoMode == routerComm.slpGetIntValue("dhcpd", "udhcpd", "auto").getIntValue()
                && dhcpEnabled == routerComm.slpGetIntValue("dhcpd", "udhcpd", "enable").getIntValue());
    }

    /**
     * 保存设置项
     *
     * <p><strong>Attention: </strong>
     *     执行顺序为:
     *         1. 修改 DHCP Server 配置
     * </p>
     */
    private void saveSettings() {

        // Both dialogs are created on the calling (UI) thread; the task later runs on the
        // executor.
        final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(activity, StringUtil.getString(R.string.dhcp_setting_doing));
        final LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(activity);

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The task runs on the executor thread, so showing the dialog is posted back to
                // the UI thread. A retry shows it again because the whole task reruns.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });
                // All eight values are sent in one call. Addresses are converted with ipToInt and
                // lease minutes become seconds; for example, "30" is sent as 1800. The lease text
                // is digits only and at most four characters, so parseInt cannot overflow.
                final int resultCode = RouterApi.setDhcpSettings(
                        autoMode,
                        dhcpEnabled,
                        AppUtil.ipToInt(poolStartInput.getText()),
                        AppUtil.ipToInt(poolEndInput.getText()),
                        Integer.parseInt(leaseTimeInput.getText())  * 60,
                        AppUtil.ipToInt(gatewayInput.getText()),
                        AppUtil.ipToInt(dnsPriInput.getText()),
                        AppUtil.ipToInt(dnsSndInput.getText())
                );

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        // Success shows the result dialog, which closes the page. Code -1 offers
                        // the same save again; other codes go to the shared error handling, and
                        // the page stays open for edits.
                        if (resultCode == 0) {
                            showSaveSuccess();
                        } else  {
                            if (resultCode == -1) {
                                retryDialog.show();
                            } else {
                                AppUtil.handleErrorCode(activity, resultCode);
                                ToastUtil.show(StringUtil.getErrorMessage(resultCode));
                            }
                        }
                    }
                });

            }
        };

        retryDialog.setRetryTask(task);
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * 提示桥接模式时禁止访问的提示框
     */
    private void showBridgeForbidDialog() {
        // Built once with a single button. Tapping it dismisses the dialog and finishes the
        // activity, so the DHCP page cannot be used while the router is bridged.
        if (bridgeDialog == null) {
            bridgeDialog = new ConfirmDialog(this);
            bridgeDialog.setButtonMode(1);
            bridgeDialog.setContentGravity(Gravity.CENTER);
            bridgeDialog.setTitleRes(R.string.dhcp_setting_bridge_forbid);
            bridgeDialog.getSingleButton().setText(R.string.dialog_known);
            bridgeDialog.getSingleButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bridgeDialog.dismiss();
                    finish();
                }
            });
            bridgeDialog.show();
        } else {
            bridgeDialog.show();
        }
    }

    /**
     * 显示未保存提示弹框
     */
    private void showUnsavedDialog() {
        // A new dialog is built on each call. The right button leaves without saving; the left one
        // only closes the dialog and keeps the edits.
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleRes(R.string.dialog_warning_not_save);
        dialog.setContent(R.string.dialog_warning_not_save_content);
        dialog.setContentGravity(1);
        dialog.getLeftButton().setText(R.string.common_cancel);
        dialog.getRightButton().setText(R.string.btn_acion_back);
        dialog.getRightButton().setTextColor(getResources().getColor(R.color.color_dialog_normal));
        dialog.setClickListener(new ConfirmDialog.ClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == dialog.getRightButton().getId()) {
                    finish();
                    dialog.dismiss();
                } else if (v.getId() == dialog.getLeftButton().getId()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * 显示保存成功提示框
     */
    private void showSaveSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The success dialog stays for 3000 ms and then runs finish, so a successful save
                // always returns to the previous screen.
                ActionResultDialog cusActionResultDialog = new ActionResultDialog(context);
                cusActionResultDialog.getMessageView().setText(R.string.action_result_right);
                cusActionResultDialog.showFor(3000, new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void loadData() {
        // The bridge check runs only when both feature flags are reported; otherwise settings load
        // directly.
        if (routerComm.isFeatureSupported(27)
                && routerComm.isFeatureSupported(31)) {
            checkDhcpAvailability();
        } else {
            loadSettings();
        }

    }

    @Override
    protected void initContentView() {
        setContentLayout(R.layout.activity_cloud_dhcp_settings);
    }

    @Override
    protected void initData() {
        // Builds modeNames from the router's list of supported mode values. An instance whose
        // string read reports a nonzero error code is skipped. Each mode value is used both as the
        // key and as the index into the display-name list, and a repeated value overwrites the
        // same key.
        modeProperty = routerComm.slpGetProperty("function", ConfigSchema.FUNCTION_SECTION, "dhcpserver_mode").getSlpPropertyEntity();
        int count = routerComm.slpNumInstanceForPropertyInGet("function", ConfigSchema.FUNCTION_SECTION, "dhcpserver_mode", 0);
        // The map is reused if it already exists and cleared first, so running initData again
        // leaves no stale modes.
        if (modeNames == null) {
            modeNames = new SparseArray<>();
        }
        modeNames.clear();
        for (int i = 0; i < count; i++) {
            if (routerComm.slpGetStringValueAt("function", ConfigSchema.FUNCTION_SECTION, "dhcpserver_mode", 0, i).getErrorCode() != 0) {
                continue;
            }
            int mode = routerComm.slpGetIntValueAt("function", ConfigSchema.FUNCTION_SECTION, "dhcpserver_mode", 0, i).getIntValue();
            String name = (String) modeProperty.getDisplayNameList().get(mode);
            modeNames.put(mode, name);
        }
    }

    @Override
    protected void initListener() {
        getTitleLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        /**
         * 点击保存
         */
        getTitleRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gatewayInput.getText().compareTo("") == 0) {
                    gatewayInput.setText("0.0.0.0");
                }
                if (dnsPriInput.getText().compareTo("") == 0) {
                    dnsPriInput.setText("0.0.0.0");
                }
                if (dnsSndInput.getText().compareTo("") == 0) {
                    dnsSndInput.setText("0.0.0.0");
                }
                // Each validateInput returns null or an empty string when the field is valid. The
                // && chain stops at the first invalid field, and that field's error is shown by
                // its state listener.
                if (TextUtils.isEmpty(validateInput(poolStartInput))
                        && TextUtils.isEmpty(validateInput(poolEndInput))
                        && TextUtils.isEmpty(validateInput(leaseTimeInput))
                        && TextUtils.isEmpty(validateInput(gatewayInput))
                        && TextUtils.isEmpty(validateInput(dnsPriInput))
                        && TextUtils.isEmpty(validateInput(dnsSndInput))) {
                    //如果用户未输入DNS首选地址，但是输入了 DNS 备用地址, 将备用地址显示为首选地址
                    if (StringUtil.isEmptyIp(dnsPriInput.getText())) {
                        if (!StringUtil.isEmptyIp(dnsSndInput.getText())) {
                            dnsPriInput.setText(dnsSndInput.getText());
                            dnsSndInput.setText("0.0.0.0");
                        }
                    }
                    // When nothing differs from the router, a tip replaces the request, so Save
                    // with no edits never reaches the router.
                    if (!isSettingsChanged()) {
                        DialogUtil.showTip(activity, R.string.dhcp_setting_no_changed);
                    } else {
                        saveSettings();
                    }
                }
            }
        });

        // A retry runs the whole loadData again, bridge check included when the features are
        // supported.
        errorTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorTryAgain.hide();
                loadData();
            }
        });

        /**
         * 选择 DHCP 模式
         */
        modeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dialog opens if initData found no supported modes.
                if (modeNames == null || modeNames.size() == 0) {
                    return;
                }
                ArrayList<String> items = new ArrayList<>();
                for (int i = 0; i < modeNames.size(); i++) {
                    items.add(modeNames.valueAt(i));
                }
                // The items follow modeNames' key order, so the index returned by the dialog can
                // be passed straight to valueAt.
                final SingleChoiceDialog dialog = SingleChoiceDialog.newInstance(RouterDHCPSettingsActivity.this, SingleChoiceDialog.MODE_DEFAULT, items);
                dialog.showTitle(true, getString(R.string.dialog_title_dhcp_setting));
                dialog.setChoiceListener(new SingleChoiceDialog.ChoiceListener() {
                    @Override
                    public void onItemClick(int index) {
                        dialog.dismiss();
                        routerComm.slpGetIntValue("dhcpd", "udhcpd", "enable").getIntValue();
                        // Choosing off needs confirmation, and any other mode is applied at once.
                        // Either way only local state changes until Save is pressed.
                        if (modeNames.valueAt(index).compareTo(getString(R.string.dhcp_setting_mode_off)) == 0) {
                            showCloseConfirmDialog(index);

                        } else {
                            selectMode(index);
                        }
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        setTitle(R.string.advanced_settings_dhcp_setting);
        initTitleBar();
        // Save stays hidden until the handler reports a successful load.
        getTitleRightView().setText(R.string.title_bar_save);
        getTitleRightView().setVisibility(View.GONE);

        // Needs the input fields assigned by findViews; each is styled and wired to validateInput
        // here.
        setupInputs(poolStartInput, poolEndInput, gatewayInput, dnsPriInput, dnsSndInput, leaseTimeInput);
        setSettingsVisibility(View.INVISIBLE);
    }

    /**
     * 传入不同的 id 返回不同的 名字
     */
    private String getCombineHint(TPCommonEditTextCombine v) {
        // Maps a field's view id to its label; any other id gives null. The lease branch also
        // restricts that field to at most four digits with no sign or decimal point, which limits
        // lease values to 0–9999 minutes.
        if (v.getId() == R.id.et_cloud_dhcp_settings_ip_pool_start) {
            return getString(R.string.dhcp_ip_pool_start);

        } else if (v.getId() == R.id.et_cloud_dhcp_settings_ip_pool_end) {
            return getString(R.string.dhcp_ip_pool_end);

        } else if (v.getId() == R.id.et_cloud_dhcp_settings_lease_time) {
            leaseTimeInput.getClearEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
            leaseTimeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            leaseTimeInput.getClearEditText().setKeyListener(new DigitsKeyListener(false, false));
            return getString(R.string.dhcp_lease_time);

        } else if (v.getId() == R.id.et_cloud_dhcp_settings_gateway) {
            return getString(R.string.dhcp_gateway);

        } else if (v.getId() == R.id.et_cloud_dhcp_settings_dns_pri) {
            return getString(R.string.dhcp_dns_pri);

        } else if (v.getId() == R.id.et_cloud_dhcp_settings_dns_snd) {
            return getString(R.string.dhcp_dns_snd);

        } else {
            return null;
        }
    }

    /**
     * 选择模式
     *
     * @param index 模式
     */
    private void selectMode(int index) {
        // Updates the label, tag, field visibility and the two flags. Auto sets autoMode to 1 and
        // keeps the router's current enable value. Any other mode sets autoMode to 0 and enables
        // DHCP only for the "on" name. Example: choosing off gives 0 and 0 and hides the fields.
        modeItem.setRightText((String) modeNames.valueAt(index));
        modeItem.setTag((String) modeNames.valueAt(index));
        if (modeNames.valueAt(index).compareTo(getString(R.string.dhcp_setting_mode_off)) == 0) {
            settingsLayout.setVisibility(View.INVISIBLE);
        } else {
            settingsLayout.setVisibility(View.VISIBLE);
        }
        if (modeNames.valueAt(index).compareTo(getString(R.string.dhcp_setting_mode_auto)) == 0) {
            autoMode = 1;
            dhcpEnabled = routerComm.slpGetIntValue("dhcpd", "udhcpd", "enable").getIntValue();
        } else {
            autoMode = 0;
            dhcpEnabled = modeNames.valueAt(index).equals(getString(R.string.dhcp_setting_mode_on)) ? 1 : 0;
        }
    }

    /**
     * 关闭确认对话框
     */
    private void showCloseConfirmDialog(final int index) {
        // The title depends on three router feature flags. Any button dismisses the dialog, but
        // only the right one applies the off mode through selectMode; cancel keeps the previous
        // mode.
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setContentGravity(Gravity.CENTER);
        dialog.setTitleRes((AppContext.getRouterComm().isFeatureSupported(37) && AppContext.getRouterComm().isFeatureSupported(36)
                && !AppContext.getRouterComm().isFeatureSupported(38)) ? R.string.dhcp_setting_close_forbid_for_wan : R.string.dhcp_setting_close_forbid);

        dialog.getLeftButton().setText(R.string.common_cancel);
        dialog.getRightButton().setText(R.string.close);
        dialog.setClickListener(new ConfirmDialog.ClickListener() {
            @Override
            public void onClick(View v) {
                    dialog.dismiss();
                    if (v.getId() == dialog.getRightButton().getId()) {
                        selectMode(index);
                    }
                }
            });
            dialog.show();
    }

    @Override
    protected void findViews(View parent) {
        // These view ids are later used by validateInput and getCombineHint to decide which rule
        // or label applies to a field.
        modeItem = (DoubleTextImageViewItem) findViewById(R.id.dtiv_cloud_dhcp_settings_mode);
        gatewayInput = (TPCommonEditTextCombine) findViewById(R.id.et_cloud_dhcp_settings_gateway);
        poolStartInput = (TPCommonEditTextCombine) findViewById(R.id.et_cloud_dhcp_settings_ip_pool_start);
        poolEndInput = (TPCommonEditTextCombine) findViewById(R.id.et_cloud_dhcp_settings_ip_pool_end);
        leaseTimeInput = (TPCommonEditTextCombine) findViewById(R.id.et_cloud_dhcp_settings_lease_time);
        dnsPriInput = (TPCommonEditTextCombine) findViewById(R.id.et_cloud_dhcp_settings_dns_pri);
        dnsSndInput = (TPCommonEditTextCombine) findViewById(R.id.et_cloud_dhcp_settings_dns_snd);
        settingsLayout = findViewById(R.id.layout_cloud_dhcp_settings_all);
        loadingView = (LoadingView) findViewById(R.id.lv_cloud_dhcp_settings_loading_action);
        errorTryAgain = (ErrorTryAgain) findViewById(R.id.eta_cloud_dhcp_settings_error);
    }

    /**
     * 初始化输入框的样式、状态显示和输入校验
     */
    private void setupInputs(final TPCommonEditTextCombine...inputs) {
        // Each field gets a label, text colours and an underline 0.5 dp high inset 16 dp on the
        // left. Three state listeners follow: state 0 restores normal colours, state 1 does
        // nothing, and state 2 shows validateInput's message in alert colours.
        for (final TPCommonEditTextCombine v : inputs) {
            v.setLeftHint(getCombineHint(v), true, 0);
            v.getLeftHintTv().setTextColor(ContextCompat.getColor(context, R.color.black_80));
            v.getClearEditText().setTextColor(ContextCompat.getColor(context, R.color.black_60));

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(v.getUnderLine().getLayoutParams());
            param.height = AppUtil.dpToPx(0.5f);
            param.leftMargin = AppUtil.dpToPx(16f);
            param.rightMargin = 0;
            v.getUnderLine().setLayoutParams(param);
            v.getUnderLine().setBackgroundColor(ContextCompat.getColor(context ,R.color.color_divider));
            v.registerState(new TPCommonEditTextCombine.StateListener() {
                @Override
                public void onState(ValidationResult r) {
                    v.getUnderHintTv().setVisibility(View.GONE);
                    v.getPwdHintLayout().setVisibility(View.GONE);
                    v.getLeftHintTv().setTextColor(ContextCompat.getColor(context, R.color.black_80));
                    v.getClearEditText().setTextColor(ContextCompat.getColor(context, R.color.black_60));
                    v.getUnderLine().setVisibility(View.VISIBLE);
                    v.getUnderLine().setBackgroundColor(ContextCompat.getColor(context ,R.color.color_divider));
                }
            }, 0);
            v.registerState(new TPCommonEditTextCombine.StateListener() {
                @Override
                public void onState(ValidationResult r) {
                }
            }, 1);
            v.registerState(new TPCommonEditTextCombine.StateListener() {
                @Override
                public void onState(ValidationResult r) {
                    v.getPwdHintLayout().setVisibility(View.GONE);
                    v.getUnderHintTv().setVisibility(View.VISIBLE);
                    v.getUnderHintTv().setBackgroundColor(getResources().getColor(R.color.white));
                    v.getUnderHintTv().setTextColor(ContextCompat.getColor(context, R.color.account_edittext_alert));
                    v.getUnderHintTv().setText(validateInput(v));
                    v.getUnderLine().setVisibility(View.VISIBLE);
                    v.getUnderLine().setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_alert));

                }
            }, 2);

            // Every edit re-runs validation and switches between state 0 (valid) and state 2
            // (error), so the error text updates while typing.
            v.setTextChanger(new TPCommonEditText.TextChangeListener() {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (TextUtils.isEmpty(validateInput(v))) {
                        v.notifyState(0, null);
                    } else {
                        v.notifyState(2, null);
                    }
                }
            });

            // Gives the field's own validator the same rule: code -2 with the message when
            // invalid, null when valid.
            v.getClearEditText().setValidator(new InputValidator() {
                @Override
                public ValidationResult validate(TPCommonEditText com, String field) {
                    String errorString = validateInput(v);
                    if (!TextUtils.isEmpty(errorString)) {
                        return new ValidationResult(-2, errorString);
                    } else {
                        return null;
                    }
                }
            });
        }
    }

    /**
     * 验证输入内容
     *
     * @param v 输入框
     * @return 验证结果
     */
    private String validateInput(TPCommonEditTextCombine v) {
        // Returns null (or an empty string) when the field is valid, otherwise the message to
        // show; the branch is chosen by view id.
        String errorString = null;
        if (v.getId() == R.id.et_cloud_dhcp_settings_ip_pool_start) {
            return validatePool(poolValidator, poolStartInput, "pool_start", true);
        } else if (v.getId() == R.id.et_cloud_dhcp_settings_ip_pool_end) {
             return validatePool(poolValidator, poolEndInput, "pool_end", false);
        } else if (v.getId() == R.id.et_cloud_dhcp_settings_lease_time) {
            // The SMB message and the extra minimum apply on local login for the two listed model
            // codes, or on remote login for the two SMB categories. In those cases, empty text or
            // a value below 2 fails before leaseValidator is consulted; for example, "1" fails.
            // For other devices, leaseValidator alone decides.
            String leaseTimeError = getString(R.string.edit_error_lease_time_not_valid);
            FeatureConfig config = AppContext.RouterRepository.getCurrentDevice();
            if ((!AppContext.isRemoteLogin() && (config.getModelCode() == 18 || config.getModelCode() == 19))
                    || (AppContext.isRemoteLogin()
                    && (config.category.equals("SMBWIRELESSROUTER") || config.category.equals("SMBROUTER")))) {
                leaseTimeError = getString(R.string.edit_error_lease_time_not_valid_smb);
                // The length check comes first so parseInt never sees empty text; the digits-only,
                // four-character limit keeps the value within int range.
                if (leaseTimeInput.getText().length() == 0 || Integer.parseInt(leaseTimeInput.getText()) < 2) {
                    return leaseTimeError;
                }
            }

            if (leaseValidator.validate(leaseTimeInput.getText(), false) == false) {
                leaseTimeError = leaseTimeError;
            } else {
                leaseTimeError = null;
            }

            return leaseTimeError;

        } else if (v.getId() == R.id.et_cloud_dhcp_settings_gateway) {
            // A malformed address gets the field's own message. A well-formed one that the
            // validator rejects gets the router's conflict tip instead.
            if (StringUtil.isIpFormat(v.getText())) {
                if (gatewayValidator.validate(gatewayInput.getText(), false) == false) {
                    errorString = AppContext.getRouterComm().getIpConflictTip();
                }
            } else {
                errorString = getString(R.string.edit_error_gateway_not_valid);
            }
        } else if (v.getId() == R.id.et_cloud_dhcp_settings_dns_pri) {
            // Same two-step rule as the gateway, using the primary DNS validator.
            if (StringUtil.isIpFormat(v.getText())) {
                if (dnsPriValidator.validate(dnsPriInput.getText(), false) == false) {
                    errorString = AppContext.getRouterComm().getIpConflictTip();
                }
            } else {
                errorString = getString(R.string.edit_error_dns_not_valid);
            }

        } else if (v.getId() == R.id.et_cloud_dhcp_settings_dns_snd) {
            if (StringUtil.isIpFormat(v.getText())) {
                if (dnsSndValidator.validate(dnsSndInput.getText(), false) == false) {
                    errorString = AppContext.getRouterComm().getIpConflictTip();
                }
            } else {
                errorString = getString(R.string.edit_error_dns_not_valid);
            }
        }
        return errorString;
    }

    /**
     * Turns the pool validator's result code into a message: 0 means valid; 1 gives the start- or
     * end-specific message depending on isStartIp; 3 gives the router's conflict tip.
     */
    private String validatePool(IpPoolValidator validator, TPCommonEditTextCombine editText, String configName, boolean isStartIp) {
        switch (validator.validate(editText.getText(), false, configName)) {
            case 0:
                return null;
            case 1:
                return isStartIp ? getString(R.string.edit_error_ip_pool_start_not_valid) : getString(R.string.edit_error_ip_pool_end_not_valid);
            case 3:
                return AppContext.getRouterComm().getIpConflictTip();
            // Any other code returns null, which the callers treat as a valid field.
            default:
                return null;
        }
    }
}
