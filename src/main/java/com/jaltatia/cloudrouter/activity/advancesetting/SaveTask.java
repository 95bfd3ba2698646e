/*
 * Background job for one PPPoE save. It posts ShowLoadingRunnable to the UI thread, calls
 * RouterApi.savePppoeConfig with the WAN rate and the bean, then posts ApplyResultRunnable with
 * the returned code. It is also the retry dialog's task, so it may run again with the same bean.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.bean.RouterProtocolPppoeBean;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;

class SaveTask implements Runnable {
    final SaveClickListener clickListener;
    final LoadingDialog loadingDialog;
    final RouterProtocolPppoeBean bean;
    final LoadingDialog2 confirmDialog;

    SaveTask(SaveClickListener clickListener, LoadingDialog loadingDialog, RouterProtocolPppoeBean protocolPppoeBean, LoadingDialog2 confirmDialog) {
        this.clickListener = clickListener;
        this.loadingDialog = loadingDialog;
        this.bean = protocolPppoeBean;
        this.confirmDialog = confirmDialog;
    }

    @Override
    public void run() {
        clickListener.activity.hostActivity.runOnUiThread(new ShowLoadingRunnable(this));
        // The rate is read from the item's tag each time the task runs, so a retry sends the rate
        // selected at that moment.
        int ret = RouterApi.savePppoeConfig(Integer.parseInt(clickListener.activity.wanRateItem.getTag().toString()), bean);
        clickListener.activity.hostActivity.runOnUiThread(new ApplyResultRunnable(this, ret));
    }
}
