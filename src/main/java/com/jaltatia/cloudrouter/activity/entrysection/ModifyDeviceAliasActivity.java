/*
 * Lets the user rename a device: the screen opens with a device id, the current alias and a byte
 * limit, checks every edit, and on save sends the new alias from a background thread. The text
 * listener set in initViews enables the save button only for non-empty input that fits the byte
 * limit and matches the allowed character pattern. Saving runs one Runnable on the shared
 * executor, and the retry dialog is given that same Runnable, so a retry repeats the whole
 * request. A result of 0 reports success to the caller through setResult and closes the screen.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.InputValidator;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.TPCommonEditText;
import com.jaltatia.cloudrouter.widget.TPCommonEditTextCombine;

import app.ui.res.ColorRes2;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.main.AppExecutors;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyDeviceAliasActivity extends BaseSectionActivity implements View.OnClickListener {

    private TPCommonEditTextCombine aliasEditText;

    private String deviceId;
    private String alias;
    /**
     * Byte limit for the alias, taken from the launching intent; it defaults to 31 when the extra
     * is absent.
     */
    private int maxAliasLength;

    /**
     * Created in initViews and recreated by showLoadingDialog if it is null; shown while the
     * rename request runs and dismissed when its result arrives.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void initContentLayout() {
        setContentLayout(LayoutRes2.activity_modify_device_alias);
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        deviceId = getIntent().getStringExtra("router_device_id");
        alias = getIntent().getStringExtra("router_alias");
        maxAliasLength = getIntent().getIntExtra("router_length", 31);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case IdRes.btn_base_title_bar_right:
                // Clicking save with an empty field does nothing.
                if (TextUtils.isEmpty(aliasEditText.getText()))
                    return;
                // The retry dialog is built before the task so that the task's failure branch can
                // show it, and it then receives the task itself as its retry action.
                final LoadingDialog2 dialog = DialogUtil.createRetryDialog(ModifyDeviceAliasActivity.this);
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // This runs on an executor thread, so the show is posted to the UI thread.
                        // The dismissal below is posted later to the same queue, so it runs after
                        // the show.
                        ModifyDeviceAliasActivity.this.showLoadingDialog();
                        // Blocking network call made off the UI thread; its integer result picks
                        // one of the three outcomes below.
                        final int result = CloudApi.modifyDeviceAlias(ModifyDeviceAliasActivity.this.deviceId, ModifyDeviceAliasActivity.this.aliasEditText.getText());
                        ModifyDeviceAliasActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ModifyDeviceAliasActivity.this.loadingDialog != null)
                                    ModifyDeviceAliasActivity.this.loadingDialog.dismiss();
                                // A result of 0 means success, -1 shows the retry dialog, and any
                                // other code goes to the shared error handler and is also shown as
                                // a toast with its message.
                                if (result == 0) {
                                    ToastUtil.show(StringRes2.alias_set_success);
                                    // The result code 101 is returned to the activity that called
                                    // start with request code 100.
                                    ModifyDeviceAliasActivity.this.setResult(101);
                                    ModifyDeviceAliasActivity.this.finish();
                                } else if (result == -1)
                                    dialog.show();
                                else {
                                    AppUtil.handleErrorCode(ModifyDeviceAliasActivity.this, result);
                                    Toast.makeText(ModifyDeviceAliasActivity.this, StringUtil.getErrorMessage(result), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                };
                dialog.setRetryTask(task);
                // The first attempt goes straight to the executor; any later attempt comes from
                // the retry dialog.
                AppExecutors.getExecutor().execute(task);
                break;
            // The left title-bar button, labelled cancel in initViews, leaves without saving.
            case IdRes.btn_base_title_bar_left_2:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        getLeftButton().setText(StringRes2.common_cancel);
        getLeftButton().setVisibility(View.VISIBLE);
        getLeftButton().setOnClickListener(this);

        getTitleView().setText(StringRes2.router_manage_modify_alias);

        getRightButton().setText(StringRes2.title_bar_save);
        getRightButton().setTextColor(getResources().getColorStateList(ColorRes2.text_blue_gray));
        getRightButton().setOnClickListener(this);

        // The hint under the field states the limit, formatted from maxAliasLength.
        aliasEditText.setUnderHint(false, StringUtil.format(StringRes2.router_manage_modify_alias_hint, Integer.valueOf(maxAliasLength)), 0);
        aliasEditText.getClearEditText().setHint(StringRes2.router_manage_modify_alias_edit_hint);
        aliasEditText.setText(alias);

        aliasEditText.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // The length limit is measured in bytes of the default charset.
                byte[] strBytes = s.toString().getBytes();
                // Length is checked first, and zero bytes or more than the limit fails. With the
                // default limit of 31 and Android's UTF-8 default charset, 31 ASCII letters pass,
                // ten CJK characters take 30 bytes and pass, and eleven take 33 bytes and fail.
                if (strBytes.length <= maxAliasLength && strBytes.length > 0) {
                    // The whole text must match the character class: digits, Latin letters,
                    // underscore, hyphen, middle dot, the CJK ideograph range and whitespace. A
                    // single character outside it rejects the alias.
                    Pattern p = Pattern.compile("[0-9a-zA-Z_\\-\\u00b7\\u4E00-\\u9FFFF\\s]+$");
                    Matcher m = p.matcher(s.toString());
                    if (m.matches()) {
                        // State 0 with no result clears any error shown under the field.
                        aliasEditText.notifyState(0, null);
                        getRightButton().setEnabled(true);
                    } else {
                        // State 2 shows the illegal-character message under the field while the
                        // save button stays disabled.
                        aliasEditText.notifyState(2, new InputValidator.ValidationResult(-1, getString(StringRes2.router_manage_modify_alias_illegal_error)));
                        getRightButton().setEnabled(false);
                    }
                } else {
                    aliasEditText.notifyState(2, new InputValidator.ValidationResult(-1, StringUtil.format(StringRes2.router_manage_modify_alias_error, Integer.valueOf(maxAliasLength))));
                    getRightButton().setEnabled(false);
                }
            }
        });

        loadingDialog = LoadingDialog.create(this, false);
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        aliasEditText = rootView.findViewById(IdRes.device_alias_et);
    }

    /**
     * Can be called from any thread because the work is posted to the UI thread. There the dialog
     * is created if it is null and shown only if it is not already visible, so repeated retries do
     * not open a second dialog.
     */
    private void showLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog.create(ModifyDeviceAliasActivity.this, false);
                }

                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    /**
     * Launches the screen for a result with request code 100. The extra keys here must match the
     * ones read in readIntentExtras.
     */
    public static void start(Activity from, String deviceId, String alias, int maxAliasLength) {
        Intent intent = new Intent(from, ModifyDeviceAliasActivity.class);
        intent.putExtra("router_device_id", deviceId);
        intent.putExtra("router_alias", alias);
        intent.putExtra("router_length", maxAliasLength);
        from.startActivityForResult(intent, 100);
    }

}
