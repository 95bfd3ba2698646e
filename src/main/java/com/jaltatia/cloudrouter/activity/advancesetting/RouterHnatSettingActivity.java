/*
 * Shows one switch for the router's HNAT setting and sends each change of it to the router.
 * loadStatus picks the starting path. When features 27 and 31 are both supported, it first asks
 * for the bridge status: if bridging is on, a notice closes the screen, and if it is off the HNAT
 * status is loaded. Otherwise the HNAT status is loaded directly. Each router call runs as a
 * Runnable on TaskExecutor, shows a loading dialog, then posts the result back to the UI thread.
 * There, 0 means success, -1 opens a retry dialog, and any other code goes to AppUtil.handleError
 * plus a toast.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.view.View;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.SlipButton;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;

import app.deviceadd.IdRes;
import app.core.AppContext;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.main.exec.TaskExecutor;

public class RouterHnatSettingActivity extends BaseSectionActivity {

    private SlipButton hnatSwitch;
    /**
     * Taken once when the activity is built; the result handlers read the enable values from it
     * only after the matching RouterApi call returns 0.
     */
    private final RouterComm routerConfig = AppContext.getRouterComm();

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {
        getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        hnatSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checkState) {
                // Sends the switch's current state from getTurnOn() instead of the checkState
                // argument.
                setHnatEnabled(hnatSwitch.getTurnOn());
            }
        });
    }

    @Override
    protected void initViews() {
        setTitleText(StringUtil.getString(StringRes2.hnat_setting_title));
        setupTitleBar();
    }

    @Override
    protected void loadStatus() {

        // The bridge check runs first only when both feature numbers are supported; if either is
        // missing, the bridge state is never queried.
        if (routerConfig.isFeatureSupported(27) && routerConfig.isFeatureSupported(31)) {
            checkBridgeStatus();
        } else {
            loadHnatStatus();
        }
    }

    @Override
    protected void setContentLayout() {
        setContentLayoutRes(LayoutRes2.activity_setting_hnat);
    }

    @Override
    protected void bindViews(View rootView) {
        hnatSwitch = (SlipButton) findViewById(IdRes.slid_btn_hnat);
    }

    /**
     * Builds a request Runnable that pushes the new HNAT state, runs it on the shared executor and
     * reports the outcome on the UI thread.
     */
    private void setHnatEnabled(final boolean enabled) {

        final LoadingDialog2 infoFailDialog = DialogUtil.createInfoFailDialog(hostActivity);

        final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(hostActivity, null);

        Runnable command = new Runnable() {
            @Override
            public void run() {
                // The Runnable runs on an executor thread, so dialog work must be posted back to
                // the UI thread.
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });

                // Blocking router call, made off the UI thread.
                final int result = RouterApi.setHnatEnable(enabled);
                // Once the activity is finishing, the result is dropped without touching its views
                // or dialogs.
                if (isFinishing()) {
                    return;
                }
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        // On 0 only a success toast is shown; the switch keeps the state the user
                        // set.
                        if (result == 0) {
                            ToastUtil.showToast(StringRes2.setting_success_tittle);
                        } else if (result == -1) {
                            infoFailDialog.show();
                        } else {
                            AppUtil.handleError(hostActivity, result);
                            ToastUtil.showMessage(StringUtil.getErrorMessage(result));
                        }
                    }
                });
            }
        };
        // Retry runs the same Runnable again, so a retry repeats the whole sequence, including
        // showing the loading dialog.
        infoFailDialog.setRetryTask(command);
        TaskExecutor.getInstance().execute(command);
    }

    /**
     * 检查桥接状态
     */
    private void checkBridgeStatus() {

        final LoadingDialog2 infoFailDialog = DialogUtil.createInfoFailDialog(hostActivity);

        final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(hostActivity, null);

        Runnable command = new Runnable() {
            @Override
            public void run() {
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });

                final int result = RouterApi.getBridgeStatus();
                if (isFinishing()) {
                    return;
                }
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (result == 0) {
                            // A bridge_status enable value of exactly 1 counts as on; any other
                            // value lets the HNAT status load.
                            boolean isTurnOn = (routerConfig.slpGetIntValue("network", "bridge_status", "enable").getIntValue() == 1);
                            if (isTurnOn) {
                                // With bridging on, the HNAT status is never loaded and the switch
                                // keeps its initial state until the notice closes the screen.
                                showBridgeForbidDialog();
                            } else {
                                loadHnatStatus();
                            }
                        } else if (result == -1) {
                            infoFailDialog.show();
                        } else {
                            AppUtil.handleError(hostActivity, result);
                            ToastUtil.showMessage(StringUtil.getErrorMessage(result));
                        }
                    }
                });
            }
        };
        infoFailDialog.setRetryTask(command);
        TaskExecutor.getInstance().execute(command);
    }

    private void loadHnatStatus() {
        final LoadingDialog2 infoFailDialog = DialogUtil.createInfoFailDialog(hostActivity);

        final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(hostActivity, null);

        Runnable command = new Runnable() {
            @Override
            public void run() {
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });

                final int result = RouterApi.getHnatStatus();
                // The reference to the activity itself cannot be null here, so this condition
                // reduces to isFinishing().
                if (RouterHnatSettingActivity.this == null || (RouterHnatSettingActivity.this != null && RouterHnatSettingActivity.this.isFinishing())) {
                    return;
                }
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (result == 0) {
                            // Only the value 1 turns the switch on, so 0 or any other value shows
                            // it off.
                            boolean isTurnOn = (routerConfig.slpGetIntValue("hnat", "main", "enable").getIntValue() == 1);
                            hnatSwitch.setTurnOn(isTurnOn);
                        } else if (result == -1) {
                            infoFailDialog.show();
                        } else {
                            AppUtil.handleError(hostActivity, result);
                            ToastUtil.showMessage(StringUtil.getErrorMessage(result));
                        }
                    }
                });
            }
        };
        infoFailDialog.setRetryTask(command);
        TaskExecutor.getInstance().execute(command);
    }

    /**
     * Notice used when bridging is on; it has a single acknowledge button.
     */
    private void showBridgeForbidDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setButtonMode(1);
        dialog.setContentGravity(17);
        dialog.setContent(StringRes2.hnat_setting_bridge_forbid);
        dialog.getConfirmButton().setText(StringRes2.dialog_known);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Acknowledging also finishes the activity, so the user leaves without loading or
                // changing the HNAT state.
                finish();
            }
        });
        dialog.show();
    }
}
