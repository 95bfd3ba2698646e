/*
 * Runs on the pool to fetch the current device's info and passes the result code to
 * WanModeLoadResult on the UI thread. With no current device it only shows a toast: no loading
 * dialog and no result callback follow. Otherwise the loading dialog covers just the fetch.
 */
package com.jaltatia.cloudrouter.activity.initsetting;

import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;

import app.core.AppContext;
import app.core.main.model.FeatureConfig;
import app.res.StringRes;
import general.lib.base.router.api.RouterDevice;

class WanModeLoadTask implements Runnable {

    final SettingWanModeActivity activity;
    final LoadingDialog dialog;
    final boolean isInitialLoad;
    final LoadingDialog2 retryDialog;

    WanModeLoadTask(SettingWanModeActivity activity, LoadingDialog dialog, boolean isInitialLoad, LoadingDialog2 retryDialog) {
        this.activity = activity;
        this.dialog = dialog;
        this.isInitialLoad = isInitialLoad;
        this.retryDialog = retryDialog;
    }

    @Override
    public void run() {
        FeatureConfig routerFeature = AppContext.deviceManager.getCurrentDevice();

        if (routerFeature == null) {
            ToastUtil.show(StringRes.device_not_select);
            return;
        }

        activity.showLoadingDialog(dialog);

        final int ret = routerFeature.fetchInfo();

        activity.dismissLoadingDialog(dialog);

        activity.hostActivity.runOnUiThread(new WanModeLoadResult(this, ret));


    }
}
