/*
 * Lets the user switch the router between bridge mode (1) and DHCP mode (0). On start it reads the
 * router's bridge status and checks the matching radio button, storing that value as both the
 * original and the selected mode. Save compares the two: with no change the screen just closes. A
 * DHCP-to-bridge change first loads the WAN status and warns when its proto is 2. A bridge-to-DHCP
 * change first reads the elink sync flag and, if it is set, offers a choice dialog. Each router
 * call runs on TaskExecutor and posts back to the UI thread, where 0 continues, -1 opens a retry
 * dialog that reruns the same request, and any other code goes to the shared error handling and a
 * toast.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.view.View;
import android.widget.RadioGroup;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.bean.CloudWanStatusBean;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ChoiceDialog;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;

import app.core.AppContext;

import app.lib.base.R;
import app.core.main.exec.TaskExecutor;

public class RouterBridgeActivity extends BaseSectionActivity {
    private RadioGroup radioGroup;
    /**
     * Built lazily on the first PPPoE warning and reused after that, so its button listeners are
     * attached only once.
     */
    private ConfirmDialog alertDialog;
    // 1 = bridge mode, 0 = DHCP mode
    private int selectedMode;
    /**
     * Mode last read from the router. Until loadBridgeStatus succeeds, both this field and
     * selectedMode stay 0, so a save that comes earlier with no radio change takes the "unchanged"
     * branch and closes the screen.
     */
    private int originalMode;
    /**
     * Filled only after loadWanStatus gets 0 back, and read right away for its proto.
     */
    private CloudWanStatusBean cloudWanStatus;
    /**
     * Queried by section, option and key only after the matching RouterApi load has returned 0.
     */
    private final RouterComm mSettings = AppContext.getRouterComm();

    @Override
    protected void initTitleBar() {
        setTitleText(StringUtil.getString(R.string.bridge_setting_title));
        // The title bar's right text serves as the Save button; its click handler is set in
        // bindListeners.
        showTitleRight();
        getTitleRightText().setText(R.string.title_bar_save);
    }

    /**
     * Reads the current mode from the router. The result callback checks a radio button, so
     * initViews must already have found radioGroup by then.
     */
    private void loadBridgeStatus(){
        final LoadingDialog2 loadingDialog = DialogUtil.createRetryDialog(mActivity);
        final LoadingDialog progressDialog = DialogUtil.createLoadingDialog(mActivity, null);

        // One runnable is both executed and handed to the retry dialog, so a retry repeats the
        // whole request, including showing the progress dialog again.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });

                // Blocking router call, run on the executor thread rather than the UI thread.
                final int result = RouterApi.getBridgeStatus();
                // Results are posted only while the activity is not finishing, so a screen that is
                // closing gets no dialogs or toasts.
                if (RouterBridgeActivity.this != null && !RouterBridgeActivity.this.isFinishing()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            if (result == 0) {
                                // An enable value of 1 means bridge mode; any other value is
                                // treated as DHCP.
                                boolean enabled = mSettings.slpGetIntValue("network","bridge_status","enable").getIntValue() == 1;
                                if (enabled) {
                                    // Both fields get the same value, so a Save with no radio
                                    // change simply finishes.
                                    selectedMode = 1;
                                    originalMode = 1;
                                    radioGroup.check(R.id.bridge_pick_radio_btn);
                                } else {
                                    selectedMode = 0;
                                    originalMode = 0;
                                    radioGroup.check(R.id.dhcp_pick_radio_btn);
                                }
                            } else if (result == -1) {
                                // -1 shows the retry dialog instead of an error toast; its retry
                                // task is this same runnable.
                                loadingDialog.show();
                            } else {
                                AppUtil.handleErrorCode(mActivity, result);
                                ToastUtil.showToast(StringUtil.getErrorMessage(result));
                            }
                        }
                    });
                }
            }
        };
        // The retry task is registered before the first run, so a -1 on the first attempt can
        // already retry.
        loadingDialog.setRetryTask(runnable);
        TaskExecutor.getInstance().execute(runnable);
    }

    @Override
    protected void setLayout() {
        setContentLayout(R.layout.activity_setting_bridge);
    }

    @Override
    protected void bindListeners() {
        getTitleLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Keeps selectedMode in step with the radio buttons; any checked id other than the bridge
        // button counts as DHCP (0).
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.bridge_pick_radio_btn) {
                    selectedMode = 1;
                } else {
                    selectedMode = 0;
                }
            }
        });

        // Picks the path from the stored and selected modes. For example, original 1 and selected
        // 0 goes to loadElinkStatus, while original 0 and selected 1 goes to loadWanStatus.
        getTitleRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedMode == originalMode) {
                    finish();
                } else if (originalMode == 0 && selectedMode == 1){
                    loadWanStatus();
                } else if (originalMode == 1 && selectedMode == 0) {
                    loadElinkStatus();
                }
            }
        });
    }

    @Override
    protected void initViews(View view) {
        radioGroup = (RadioGroup) findViewById(R.id.router_bridge_radio_group);
    }

    /**
     * Sends the bridge flag to the router; the only caller, the choice dialog's second option,
     * passes false. On success it goes on to saveBridgeMode with the current selection, not with
     * the flag passed in.
     */
    private void setBridgeStatus(final boolean enable){
        final LoadingDialog2 loadingDialog = DialogUtil.createRetryDialog(mActivity);
        final LoadingDialog progressDialog = DialogUtil.createLoadingDialog(mActivity, null);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });

                final int result = RouterApi.setBridgeStatus(enable);
                if (RouterBridgeActivity.this != null && !RouterBridgeActivity.this.isFinishing()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            if (result == 0) {
                                saveBridgeMode(selectedMode == 1);
                            } else if (result == -1) {
                                loadingDialog.show();
                            } else {
                                AppUtil.handleErrorCode(mActivity, result);
                                ToastUtil.showToast(StringUtil.getErrorMessage(result));
                            }
                        }
                    });
                }
            }
        };
        loadingDialog.setRetryTask(runnable);
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * First step of the bridge-to-DHCP path: it reads the elink status to decide whether the user
     * must be asked before saving.
     */
    private void loadElinkStatus(){
        final LoadingDialog2 loadingDialog = DialogUtil.createRetryDialog(mActivity);
        final LoadingDialog progressDialog = DialogUtil.createLoadingDialog(mActivity, null);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });

                final int result = RouterApi.getElinkStatus();
                if (RouterBridgeActivity.this != null && !RouterBridgeActivity.this.isFinishing()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            if (result == 0) {
                                // An elink_syn_enable value of 1 leads to the choice dialog; any
                                // other value saves straight away.
                                boolean enable = mSettings.slpGetIntValue("elink","status","elink_syn_enable").getIntValue() == 1;
                                handleElinkSync(enable);
                            } else if (result == -1) {
                                loadingDialog.show();
                            } else {
                                AppUtil.handleErrorCode(mActivity, result);
                                ToastUtil.showToast(StringUtil.getErrorMessage(result));
                            }
                        }
                    });
                }
            }
        };
        loadingDialog.setRetryTask(runnable);
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * With sync on, the choice dialog runs; with sync off, the mode is saved directly.
     */
    private void handleElinkSync(boolean enable) {
        if (enable) {
            showChoiceDialog();
        } else {
            saveBridgeMode(selectedMode == 1);
        }
    }

    /**
     * First step of the DHCP-to-bridge path: it loads the WAN status so a WAN proto of 2 can be
     * warned about before the mode is saved.
     */
    private void loadWanStatus(){
        final LoadingDialog2 loadingDialog = DialogUtil.createRetryDialog(mActivity);
        final LoadingDialog progressDialog = DialogUtil.createLoadingDialog(mActivity, null);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });

                final int result = RouterApi.loadWanStatus();
                if (RouterBridgeActivity.this != null && !RouterBridgeActivity.this.isFinishing()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            if (result == 0) {
                                // The WAN status is fetched only after loadWanStatus returns 0; a
                                // proto of 2 is passed on as isPPPoE.
                                cloudWanStatus = RouterApi.getWanStatus();
                                handleWanProto(cloudWanStatus.proto == 2);
                            } else if (result == -1) {
                                loadingDialog.show();
                            } else {
                                AppUtil.handleErrorCode(mActivity, result);
                                ToastUtil.showToast(StringUtil.getErrorMessage(result));
                            }
                        }
                    });
                }
            }
        };
        loadingDialog.setRetryTask(runnable);
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * A proto of 2 shows the confirmation first; any other proto saves the mode right away.
     */
    private void handleWanProto(boolean isPPPoE) {
        if (isPPPoE) {
            showPppoeAlertDialog();
        } else {
            saveBridgeMode(selectedMode == 1);
        }
    }

    /**
     * The dialog is built once. Because OK reads selectedMode only when clicked, it always saves
     * the latest selection. Cancel only dismisses, leaving the screen open with the selection
     * unchanged.
     */
    private void showPppoeAlertDialog() {
        if (alertDialog == null) {
            alertDialog = new ConfirmDialog(this);
            alertDialog.setMessage(R.string.pppoe_dhcp_to_bridge_alert);
            alertDialog.getNegativeButton().setText(R.string.common_cancel);
            alertDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.getPositiveButton().setText(R.string.common_ok);
            alertDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    saveBridgeMode(selectedMode == 1);
                }
            });
            alertDialog.show();
        } else {
            alertDialog.show();
        }
    }

    /**
     * A new dialog is made on each call. The second choice turns the bridge flag off and then
     * saves; the first choice saves directly. A click on any other view only dismisses the dialog.
     */
    private void showChoiceDialog(){
        final ChoiceDialog dialog = new ChoiceDialog(this);
        dialog.setOnChoiceListener(new ChoiceDialog.OnChoiceListener() {
            @Override
            public void onChoice(View view) {
                dialog.dismiss();
                if (view.getId() == dialog.getSecondChoice().getId()) {
                    setBridgeStatus(false);
                } else if (view.getId() == dialog.getFirstChoice().getId()) {
                    saveBridgeMode(selectedMode == 1);
                }
            }
        });
        dialog.show();
    }

    /**
     * Last step of every path that saves. Success closes the screen, and a failure leaves it open
     * so the user can try again.
     */
    private void saveBridgeMode(final boolean mode){
        final LoadingDialog2 loadingDialog = DialogUtil.createRetryDialog(mActivity);
        final LoadingDialog progressDialog = DialogUtil.createLoadingDialog(mActivity, null);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });

                final int result = RouterApi.saveBridgeMode(mode);
                if (RouterBridgeActivity.this != null && !RouterBridgeActivity.this.isFinishing()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            if (result == 0) {
                                // The screen closes only after the router confirms the save with
                                // 0.
                                finish();
                            } else if (result == -1) {
                                loadingDialog.show();
                            } else {
                                AppUtil.handleErrorCode(mActivity, result);
                                ToastUtil.showToast(StringUtil.getErrorMessage(result));
                            }
                        }
                    });
                }
            }
        };
        loadingDialog.setRetryTask(runnable);
        TaskExecutor.getInstance().execute(runnable);
    }

    @Override
    protected void initExtras() {

    }

    @Override
    protected void initData() {
        // Starts the initial status load, which sets both the stored and the selected mode.
        loadBridgeStatus();
    }
}
