/*
 * Shows one switch for the router's elink setting and keeps it in step with the router.
 * startUpdate runs loadElinkStatus, which reads the elink_syn_enable value and sets the switch.
 * Each switch change sends the new state through setElinkEnabled. Both methods make their own
 * loading and error dialogs on hostActivity and run the blocking RouterApi call on TaskExecutor. A
 * result of 0 is success, -1 opens an error dialog that reruns the same runnable, and any other
 * code goes to AppUtil.handleApiError and an error toast.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.view.View;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.SlipButton;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;

import app.core.AppContext;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.main.exec.TaskExecutor;

public class RouterElinkActivity extends BaseSectionActivity {

    private SlipButton elinkSwitch;
    /**
     * Taken once when the activity is built. It is read only after getElinkStatus returns 0.
     */
    private final RouterComm configStore = AppContext.getRouterComm();

    /**
     * Left empty so the base class gets no support types from this screen.
     */
    @Override
    protected void readSupportTypes() {
        /* Nothing to do */
    }

    @Override
    protected void startUpdate() {
        loadElinkStatus();
    }

    @Override
    protected void setContentLayout() {
        inflateContent(LayoutRes2.activity_setting_elink);
    }

    @Override
    protected void setListeners() {
        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        elinkSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean bIsBtnOn) {
                // The callback's flag is ignored. The switch's own getTurnOn value is sent
                // instead.
                setElinkEnabled(elinkSwitch.getTurnOn());
            }
        });
    }

    @Override
    protected void setupTitleBar() {
        setToolbarTitle(StringUtil.getString(StringRes2.elink_setting_title));
        setTitleBarStyle();
    }

    @Override
    protected void initViews(View contentView) {
        elinkSwitch = (SlipButton) findViewById(IdRes.slid_btn_elink);

    }

    /**
     * enable is captured in the runnable, so a retry from the error dialog sends the same value
     * again.
     */
    private void setElinkEnabled(final boolean enable){
        final LoadingDialog2 errorDialog = DialogUtil.createErrorDialog(hostActivity);
        final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(hostActivity, null);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });
                final int result = RouterApi.setElinkStatus(enable);
                // If the activity finishes during the blocking call, all further UI work is
                // skipped. In that case only the loading dialog shown earlier is dismissed, unless
                // the activity is already destroyed.
                if (RouterElinkActivity.this.isFinishing()) {
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dismiss is skipped once the activity is destroyed.
                            if (!isDestroyed()) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                    return;
                }
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (result == 0) {
                            ToastUtil.showSuccess(StringRes2.setting_success_tittle);
                        } else if (result == -1){
                            errorDialog.show();
                        } else {
                            AppUtil.handleApiError(RouterElinkActivity.this.hostActivity, result);
                            ToastUtil.showError(StringUtil.getErrorMessage(result));
                        }
                    }
                });
            }
        };
        // The retry task is set before the first run, so the error dialog reruns the whole
        // runnable, loading dialog included.
        errorDialog.setRetryTask(runnable);
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Same flow as setElinkEnabled, but on success it reads the stored status back into the
     * switch.
     */
    private void loadElinkStatus() {
        final LoadingDialog2 errorDialog = DialogUtil.createErrorDialog(hostActivity);
        final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(hostActivity, null);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });
                final int result = RouterApi.getElinkStatus();
                // Checked after the blocking call, so a screen closed during the request does no
                // further UI work beyond closing its loading dialog.
                if (RouterElinkActivity.this.isFinishing()) {
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDestroyed()) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                    return;
                }
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (result == 0) {
                            // Only the value 1 counts as on. Any other value, such as 0 or 2,
                            // shows the switch as off.
                            boolean isOn = configStore.slpGetIntValue("elink", "status", "elink_syn_enable").getIntValue() == 1;
                            elinkSwitch.setTurnOn(isOn);

                        } else if (result == -1){
                            errorDialog.show();
                        } else {
                            AppUtil.handleApiError(RouterElinkActivity.this.hostActivity, result);
                            ToastUtil.showError(StringUtil.getErrorMessage(result));
                        }
                    }
                });
            }
        };
        errorDialog.setRetryTask(runnable);
        TaskExecutor.getInstance().execute(runnable);
    }
}
