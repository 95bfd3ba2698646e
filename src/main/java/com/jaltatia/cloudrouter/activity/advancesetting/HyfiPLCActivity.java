/*
 * Lets the user view a PLC device's MAC address and rename its network. Each onResume shows the
 * loading view and fetches the PLC info; on success the MAC and decoded name fill the form and the
 * save button appears, while on failure a tappable error layout offers a reload. Saving an edited
 * name needs a confirm dialog, then a scan-ext status query: status "0" goes straight to the
 * rename request, any other status first enables scan-ext and renames only if that succeeds. Each
 * edit is checked by a NameChecker, which switches the field's hint state and enables or disables
 * save.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import app.core.AppContext;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.ApiCallback;
import com.jaltatia.cloudrouter.api.DutApi;
import com.jaltatia.cloudrouter.entity.CloudHyfiActionRsp;
import com.jaltatia.cloudrouter.entity.CloudPLCEntity;
import com.jaltatia.cloudrouter.entity.TPException;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DensityUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.widget.LoadingView;
import com.jaltatia.cloudrouter.widget.TPCommonEditText;
import com.jaltatia.cloudrouter.widget.TPCommonEditTextCombine;
import com.jaltatia.cloudrouter.widget.ActionResultDialog;
import com.jaltatia.cloudrouter.widget.InputValidator;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;

import com.jaltatia.ipc.R;
import app.router.core.check.NameChecker;
import app.core.main.json.parse.JsonParser;

/**
 * Screen state moves between three layouts: loading, error and PLC content. The shared fields are
 * set in initViews and filled by loadPlcInfo.
 */
public class HyfiPLCActivity extends BaseSectionActivity {


    private LinearLayout errorLayout;
    private TPCommonEditTextCombine nameEditText;
    private LinearLayout plcSettingLayout;
    private LoadingView loadingView;
    private TextView macTextView;
    /**
     * Stays null until a load succeeds; the save button compares against its name to spot an
     * unchanged entry.
     */
    private CloudPLCEntity plcEntity;
    /**
     * check returns 0 for a valid name, otherwise a string resource id that getNameError turns
     * into text.
     */
    private NameChecker nameValidator = new NameChecker();

    private void checkScanStatus() {
        DutApi.getScanExtStatus(null, false, null, new ApiCallback() {
            @Override
            public void onComplete(String response) {
                final CloudHyfiActionRsp result = JsonParser.fromJson(response, CloudHyfiActionRsp.class);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A nonzero code shows the mapped error message, and the name is not
                        // saved.
                        if (result.error_code == 0) {
                            // Exactly "0" sends the rename at once; any other status string
                            // enables scan-ext first, and enableScanExt then renames.
                            if (result.hyfi.scan_ext_status.status.compareTo("0") == 0) {
                                saveNetworkName();
                            } else {
                                enableScanExt();
                            }

                        } else {
                            ToastUtil.show(StringUtil.getErrorMessage(result.error_code));
                        }
                    }
                });
            }

            @Override
            public void onError(TPException exception) {
                // The failure is only toasted; nothing is retried and the rename is not sent.
                ToastUtil.show(exception.getMessage());
            }
        });
    }

    private void loadPlcInfo() {
        DutApi.getPlcInfo(this, false, null, new ApiCallback() {
            @Override
            public void onComplete(String response) {
                final CloudHyfiActionRsp result = JsonParser.fromJson(response, CloudHyfiActionRsp.class);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result.error_code == 0) {
                            // Stored before showPlcContent runs, because that method reads the MAC
                            // and name from this field.
                            plcEntity = result.hyfi.plc;
                            showPlcContent();
                        } else {
                            // A nonzero error code and a transport error both end in the same
                            // tappable error layout.
                            showErrorState();
                        }
                    }
                });
            }

            @Override
            public void onError(TPException exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrorState();
                    }
                });
            }
        });
    }

    private void saveNetworkName() {

        // Validated again before sending, since this runs at the end of the confirm and scan-ext
        // chain; an invalid name is toasted and no request goes out.
        if (!TextUtils.isEmpty(getNameError(nameEditText))) {
            ToastUtil.show(getNameError(nameEditText));
            return;
        }

        // The name is encoded here and decoded in showPlcContent and the save check, so both sides
        // use the same form.
        DutApi.setPlcName(this, true, null, StringUtil.encode(nameEditText.getText()), new ApiCallback() {
            @Override
            public void onComplete(String response) {
                int errorCode = JsonParser.parseResponse(response).error_code;

                if (errorCode == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ActionResultDialog resultDialog = new ActionResultDialog(HyfiPLCActivity.this);
                            resultDialog.getMessageView().setText(R.string.action_result_right);
                            // The success message stays up for 3000 ms, then onBackPressed closes
                            // the screen unless the loading view is still spinning.
                            resultDialog.showFor(3000, new Runnable() {
                                @Override
                                public void run() {
                                    onBackPressed();
                                }
                            });
                        }
                    });
                } else {
                    // On a nonzero code the screen stays open with the edited name, so the user
                    // can save again.
                    ToastUtil.show(StringUtil.getErrorMessage(errorCode));
                }
            }

            @Override
            public void onError(TPException exception) {
                ToastUtil.show(exception.getMessage());
            }
        });

    }

    /**
     * Error state hides the form and spinner and makes save invisible, since there is nothing to
     * save.
     */
    private void showErrorState() {
        loadingView.stopLoading();
        plcSettingLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        getRightButton().setVisibility(View.INVISIBLE);
    }

    /**
     * Loading state shows only the spinner; save stays invisible until the data arrives.
     */
    private void showLoadingState() {
        loadingView.startLoading(this);
        plcSettingLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        getRightButton().setVisibility(View.INVISIBLE);

    }

    /**
     * If no PLC object came back, the fields keep their old text but the content layout and save
     * button are still shown.
     */
    private void showPlcContent() {
        if (plcEntity != null) {
            macTextView.setText(plcEntity.mac);
            nameEditText.setText(StringUtil.decode(plcEntity.name));
        }
        loadingView.stopLoading();
        loadingView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        plcSettingLayout.setVisibility(View.VISIBLE);
        getRightButton().setVisibility(View.VISIBLE);

    }


/**
 * Back does nothing while the spinner is running; the null check covers calls made before
 * initViews has set the field.
 */
@Override
    public void onBackPressed() {
        boolean isLoading = loadingView != null && loadingView.isLoading();
        if (!isLoading) {
            finish();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the form is refilled from the router and any
        // unsaved edit is replaced.
        showLoadingState();
        loadPlcInfo();

    }

    @Override
    protected void initListeners() {
        getLeftButton().setVisibility(View.VISIBLE);
        getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getRightButton().setText("保存");
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no PLC object from the router, any name counts as a change.
                if (plcEntity != null && StringUtil.decode(plcEntity.name).equals(nameEditText.getText())) {
                    // Unchanged name: a one-button notice whose only action is to dismiss it, with
                    // no request sent.
                    ConfirmDialog dialog = new ConfirmDialog(HyfiPLCActivity.this);
                    dialog.setTitleRes(R.string.plc_settings_not_change);
                    dialog.setButtonCount(1);
                    dialog.setButtonStyle(1);
                    dialog.getSingleButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    // Changed name: only the confirm button starts checkScanStatus; either button
                    // closes the dialog.
                    final ConfirmDialog dialog = new ConfirmDialog(context);
                    dialog.setTitleRes(R.string.plc_settings_name_notice_1);
                    dialog.setMessage(R.string.plc_settings_name_notice_2);
                    dialog.getCancelButton().setText(R.string.common_cancel);
                    dialog.getConfirmButton().setText(R.string.common_ok);
                    dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == dialog.getConfirmButton().getId()) {
                                HyfiPLCActivity.this.checkScanStatus();
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });

        // Tapping the error layout repeats the same loading flow that onResume uses.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingState();
                loadPlcInfo();
            }
        });
    }

    @Override
    protected void initViewData() {
        setTitle(R.string.hyfi_plc_settings_name);
        this.setupNameInput(nameEditText);

        // When the router reports feature 0x21 as supported, the name row is hidden.
        if (AppContext.getRouterComm().isFeatureSupported(0x21)) {
            findViewById(R.id.layout_plc_setting_name).setVisibility(View.GONE);
        }

    }

    private void setupNameInput(final TPCommonEditTextCombine nameInput) {

        nameInput.setLeftHint(getString(R.string.hyfi_plc_settings_network_name), false, 0);
        // Limits typed input to 24 characters; NameChecker still applies its own rules on top.
        nameInput.getClearEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
        nameInput.getLeftHintTv().setTextColor(ContextCompat.getColor(this.context, R.color.black_80));
        nameInput.getClearEditText().setTextColor(ContextCompat.getColor(this.context, R.color.black_60));

        // Copies the underline's current params and sets a 0.5 dp height and a 16 dp left inset.
        LinearLayout.LayoutParams lp_underline = new LinearLayout.LayoutParams(nameInput.getUnderLine().getLayoutParams());
        lp_underline.height = AppUtil.dpToPx(0.5f);
        lp_underline.leftMargin = AppUtil.dpToPx(16.0f);
        lp_underline.rightMargin = 0;

        nameInput.getUnderLine().setLayoutParams(lp_underline);
        nameInput.getUnderLine().setBackgroundColor(ContextCompat.getColor(this.context, R.color.color_divider));

        nameInput.getLeftHintTv().getLayoutParams().width = DensityUtil.dip2px(this.context, 80.0f);
        // State 0 is the valid state: it hides the under hint, password hint and underline and
        // restores the normal colors.
        nameInput.registerState(new TPCommonEditTextCombine.StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult result) {
                nameInput.getUnderHintTv().setVisibility(8);
                nameInput.getPwdHintLayout().setVisibility(8);
                nameInput.getLeftHintTv().setTextColor(ContextCompat.getColor(HyfiPLCActivity.this.context, R.color.black_80));
                nameInput.getClearEditText().setTextColor(ContextCompat.getColor(HyfiPLCActivity.this.context, R.color.black_60));
                nameInput.getUnderLine().setVisibility(View.GONE);
            }
        }, 0);
        // State 1 is registered with an empty listener, so that state changes nothing on screen.
        nameInput.registerState(new TPCommonEditTextCombine.StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult result) {
            }
        }, 1);

        // State 2 is the error state: it shows the NameChecker message under the field in alert
        // colors, with an alert underline.
        nameInput
                .registerState(
                        new TPCommonEditTextCombine.StateListener() {
                            @Override
                            public void onState(InputValidator.ValidationResult result) {
                                nameInput.getPwdHintLayout().setVisibility(8);
                                nameInput.getUnderHintTv().setVisibility(0);
                                nameInput.getUnderHintTv().setBackgroundColor(
                                        HyfiPLCActivity.this.getResources().getColor(R.color.white));
                                nameInput.getUnderHintTv().setTextColor(
                                        ContextCompat.getColor(HyfiPLCActivity.this.context,
                                                R.color.account_edittext_alert));
                                nameInput.getUnderHintTv().setText(getNameError(nameInput));
                                nameInput.getUnderLine().setVisibility(View.VISIBLE);
                                nameInput.getUnderLine().setBackgroundColor(
                                        ContextCompat.getColor(HyfiPLCActivity.this.context,
                                                R.color.underline_edittext_underline_alert));
                            }
                        }, 2);

        // After each edit the field goes to state 0 or 2, and save is enabled only for a valid
        // name, so an invalid name cannot reach the save dialogs.
        nameInput.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(getNameError(nameInput))) {
                    nameInput.notifyState(0, null);
                    getRightButton().setEnabled(true);
                } else {
                    nameInput.notifyState(2, null);
                    getRightButton().setEnabled(false);
                }

            }
        });

        // Code -2 carries the NameChecker message; returning null reports the text as valid.
        nameInput.getClearEditText().setValidator(new InputValidator() {
            @Override
            public ValidationResult validate(TPCommonEditText target, String text) {
                String errorMessage = getNameError(nameInput);
                if (!TextUtils.isEmpty(errorMessage)) {
                    return new ValidationResult(-2, errorMessage);
                }
                return null;
            }
        });
    }

    @Override
    protected void initContentView() {
        setContentLayout(R.layout.activity_hyfi_plc);
    }

    @Override
    protected void initViews(View rootView) {

        loadingView = (LoadingView) findViewById(R.id.lv_cloud_wlan_settings_loading_action);
        errorLayout = (LinearLayout) findViewById(R.id.layout_cloud_wlan_settings_error);
        plcSettingLayout = (LinearLayout) findViewById(R.id.layout_cloud_plc_setting);
        macTextView = (TextView) findViewById(R.id.plc_mac_tv);
        nameEditText = (TPCommonEditTextCombine) findViewById(R.id.et_layout_plc_setting_name);
    }


    /**
     * Called only when the scan-ext status is not "0"; the rename is sent only if enabling
     * succeeds.
     */
    private void enableScanExt() {
        DutApi.setScanExt(null, false, null, new ApiCallback() {
            @Override
            public void onComplete(String response) {
                int errorCode = JsonParser.parseResponse(response).error_code;

                if (errorCode == 0) {
                    saveNetworkName();
                } else {
                    // A failure here stops the chain, so the name is not saved.
                    ToastUtil.show(StringUtil.getErrorMessage(errorCode));
                }
            }

            @Override
            public void onError(TPException exception) {
                ToastUtil.show(exception.getMessage());
            }
        });
    }


    // Returns the validation message for the entered name, or null when it is valid.
    private String getNameError(TPCommonEditTextCombine nameInput) {
        // A nonzero value is a string resource id, for example a code that getString resolves into
        // the text shown under the field.
        int ret = this.nameValidator.check(nameInput.getText(), false);
        return ret == 0 ? null : getString(ret);
    }
}
