/*
 * Interprets the WAN protocol poll on the UI thread. Any protocol other than -3 ends the pending
 * check and closes the shared dialog. Protocol 1, 2 or 3 is stored and applied through message 2.
 * Another protocol raises the no-connection dialog when phyStatus or linkStatus is 0 or errorCode
 * is 4, and otherwise changes nothing. Failed polls clear the pending flag and close the dialog;
 * codes other than -1 also return to login or go to the error handler plus message 1.
 */
package com.jaltatia.cloudrouter.activity.initsetting;

import com.jaltatia.cloudrouter.util.AppUtil;
import app.core.AppContext;

class WanStatusResult implements Runnable {

    final WanStatusTask task;
    final int statusCode;

    WanStatusResult(WanStatusTask task, int statusCode) {
        this.task = task;
        this.statusCode = statusCode;
    }

    @Override
    public void run() {

        if (statusCode == 0) {

            int cur_wan_proto = task.activity.routerConfig.slpGetIntValue("network", "null", "proto").getIntValue();

            if (cur_wan_proto != -3) {
                task.activity.wanCheckPending = false;
                task.activity.dismissLoadingDialog(task.activity.loadingDialog);
            }

            if (cur_wan_proto == 1 || cur_wan_proto == 2 || cur_wan_proto == 3) {
                task.activity.wanProto = cur_wan_proto;
                task.activity.uiHandler.sendEmptyMessage(2);
            } else if (cur_wan_proto == -3) {
                // wan 协议尚未检测完毕，则隔一段时间继续
                task.activity.wanCheckPending = true;
                // Retries every 500 ms for as long as the protocol stays at -3.
                task.activity.uiHandler.postDelayed(new WanStatusRetry(this), 500);
            } else if (task.phyStatus == 0 || task.linkStatus == 0 || task.errorCode == 4) {
                task.activity.uiHandler.sendEmptyMessage(4);
            }
        } else if (statusCode == -1) {
            task.activity.wanCheckPending = false;
            task.activity.dismissLoadingDialog(task.activity.loadingDialog);
        } else {
            task.activity.wanCheckPending = false;
            task.activity.dismissLoadingDialog(task.activity.loadingDialog);

            if (statusCode == -40401) {
                AppUtil.exitToLogin(task.activity);
            } else {
                AppUtil.handleErrorCode(task.activity.hostActivity, statusCode);
                task.activity.uiHandler.sendEmptyMessage(1);
            }
        }
    }
}
