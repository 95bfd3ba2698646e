/*
 * Shows a switch for the PLC enable flag and writes it back to the router. loadData runs
 * loadLedStatus on a TaskExecutor thread, which shows a loading dialog, calls
 * RouterApi.getPlcConfig and then, on the UI thread, sets the switch from the hyfi/plc/plc_enable
 * value. Save writes the switch at once when it is on, and only after a confirm dialog when it is
 * off. Both background tasks treat 0 as success, -1 as a reason to show a retry dialog that
 * re-runs the same task, and any other code as an error to handle and toast.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.view.View;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.widget.SlipButton;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.RetryDialog;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;

import app.core.AppContext;
import app.router.core.R;
import app.core.main.exec.TaskExecutor;

public class HyfiPLCLedActivity extends BaseSectionActivity {

    private SlipButton ledSwitch;
    /**
     * Taken from AppContext when the activity is constructed and used only to read plc_enable
     * after a successful load.
     */
    private final RouterComm deviceConfigManager = AppContext.getRouterComm();

    private void loadLedStatus() {

        // Both dialogs are created on the calling thread before the task runs, and a retry reuses
        // them.
        final RetryDialog retryDialog = DialogUtil.createRetryDialog(this.hostActivity);
        final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(this.hostActivity, null);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                HyfiPLCLedActivity.this.hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });

                final int result = RouterApi.getPlcConfig();
                // Skips all UI updates once the activity is finishing, so no dialog is shown on a
                // closing screen.
                if (!(HyfiPLCLedActivity.this == null || HyfiPLCLedActivity.this.isFinishing())) {
                    HyfiPLCLedActivity.this.hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            if (result == 0) {
                                // Read only after getPlcConfig has returned 0; the switch is
                                // turned on for 1 and off for any other value.
                                int pervalue = (deviceConfigManager.slpGetIntValue("hyfi", "plc", "plc_enable")).getIntValue();
                                boolean isOpen;
                                if (pervalue == 1) {
                                    isOpen = true;
                                } else {
                                    isOpen = false;
                                }
                                ledSwitch.setTurnOn(isOpen);
                            } else if (result == -1) {
                                retryDialog.show();
                            } else {
                                AppUtil.handleErrorCode(HyfiPLCLedActivity.this.hostActivity, result);
                                ToastUtil.show(StringUtil.getErrorMessage(result));
                            }
                        }
                    });
                }
            }
        };
        // A retry re-runs this whole runnable, so it shows the loading dialog again and repeats
        // the fetch.
        retryDialog.setRetryTask(r);
        TaskExecutor.getInstance().execute(r);
    }

    @Override
    protected void loadData() {
        loadLedStatus();
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initContentView() {
        setContentLayout(R.layout.activity_setting_plcled);
    }

    @Override
    protected void initListeners() {
        getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the feature on is saved without asking; turning it off goes through
                // showTurnOffDialog first.
                if (ledSwitch.getTurnOn()) {
                    applyLedState(ledSwitch.getTurnOn());
                } else {
                    showTurnOffDialog();
                }

            }
        });
    }

    @Override
    protected void initViewData() {
        setTitleText(StringUtil.getString(R.string.hyfi_plc_settings_name));
        initTitleBar();
        getRightButton().setText(R.string.title_bar_save);
    }

    public void showTurnOffDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this.context);
        dialog.setMessage(R.string.plc_settings_turn_off_notice_1);
        dialog.getCancelButton().setText(R.string.common_cancel);
        dialog.getConfirmButton().setText(R.string.common_ok);
        dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == dialog.getConfirmButton().getId()) {
                    // Only the confirm button writes the switch's current state; cancel just
                    // closes the dialog.
                    applyLedState(ledSwitch.getTurnOn());
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    protected void initViews(View rootView) {
        ledSwitch = (SlipButton) findViewById(R.id.slid_btn_plc);
    }

    private void applyLedState(final boolean value) {
        final RetryDialog retryDialog = DialogUtil.createRetryDialog(this.hostActivity);
        final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(this.hostActivity, null);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                HyfiPLCLedActivity.this.hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });

                // The value is fixed when the runnable is built, so a retry sends the same state
                // even if the switch has changed since.
                final int result = RouterApi.setPlcEnable(value);
                if (!(HyfiPLCLedActivity.this == null || HyfiPLCLedActivity.this.isFinishing())) {
                    HyfiPLCLedActivity.this.hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            if (result == 0) {
                                // A successful write closes the screen.
                                finish();
                            } else if (result == -1) {
                                retryDialog.show();
                            } else {
                                AppUtil.handleErrorCode(HyfiPLCLedActivity.this.hostActivity, result);
                                ToastUtil.show(StringUtil.getErrorMessage(result));
                            }
                        }
                    });
                }
            }
        };
        retryDialog.setRetryTask(r);
        TaskExecutor.getInstance().execute(r);
    }
}
