/*
 * Runs on the UI thread once a PPPoE save has returned its integer code, and acts on that code. It
 * closes the loading dialog first. Code 0 copies the saved values into the activity's protocol
 * bean and leaves the screen. Code -1 shows the task dialog, whose retry task is this same
 * SaveTask. Any other code goes to AppUtil.handleError and is shown as a toast.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;

class ApplyResultRunnable implements Runnable {
    final SaveTask saveTask;
    final int result;

    ApplyResultRunnable(SaveTask saveTask, int ret) {
        this.saveTask = saveTask;
        this.result = ret;
    }

    @Override
    public void run() {
        saveTask.loadingDialog.dismiss();
        if (result == 0) {
            // The rate comes from the item's Integer tag, because the PPPoE bean holds no WAN
            // fields.
            saveTask.clickListener.activity.mProtocolBean.wan.wan_rate = Integer.parseInt(saveTask.clickListener.activity.wanRateItem.getTag().toString());
            saveTask.clickListener.activity.mProtocolBean.pppoe.mtu = saveTask.bean.mtu;
            saveTask.clickListener.activity.mProtocolBean.pppoe.dial_mode = saveTask.bean.dial_mode;
            saveTask.clickListener.activity.mProtocolBean.pppoe.conn_mode = saveTask.bean.conn_mode;
            saveTask.clickListener.activity.mProtocolBean.pppoe.server = saveTask.bean.server;
            saveTask.clickListener.activity.mProtocolBean.pppoe.access = saveTask.bean.access;
            // onBackPressed hands the now-updated bean back to the caller as the activity result.
            saveTask.clickListener.activity.onBackPressed();
        } else if (result == -1) {
            saveTask.confirmDialog.show();
        } else {
            AppUtil.handleError(saveTask.clickListener.activity.hostActivity, result);
            ToastUtil.showToast(StringUtil.getErrorText(result));
        }
    }
}
