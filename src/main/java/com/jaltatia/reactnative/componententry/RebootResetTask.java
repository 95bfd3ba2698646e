/*
 * Runs a router reboot or reset for one target on whatever thread executes it. It then closes the
 * progress dialog through the activity's handler: after the router's reported wait time on
 * success, or at once on failure.
 */
package com.jaltatia.reactnative.componententry;

import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.widget.LoadingDialog;

import app.core.AppContext;

class RebootResetTask implements Runnable {

    final boolean reboot;
    final String target;
    final LoadingDialog dialog;
    final TPRctRouterTopoActivity activity;


    RebootResetTask(TPRctRouterTopoActivity activity, boolean reboot, String target, LoadingDialog dialog) {
        this.activity = activity;
        this.reboot = reboot;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Feature flag 36 is read fresh on every run and passed to both API calls.
        boolean supportHyFi = AppContext.getRouterComm().isFeatureSupported(36);

        int err;
        if (reboot) {
            err = RouterApi.reboot(target, supportHyFi);
        } else {
            err = RouterApi.reset(target, supportHyFi);
        }
        if (err == 0) {
            // wait_time is given in seconds
            int duration = AppContext.getRouterComm().slpGetIntValue("hyfi", "null", "wait_time").getIntValue();

            // The wait is converted to milliseconds, so a wait_time of 90 delays the dismissal and
            // the done event by 90000 ms.
            activity.handler.postDelayed(new DismissRunnable(this), duration * 1000);
        } else {
            // On failure only the dialog is dismissed; React gets no done event, since nothing
            // was rebooted or reset.
            ToastUtil.show(StringUtil.getErrorMessage(err));
            activity.handler.post(dialog::dismiss);
        }

    }
}
