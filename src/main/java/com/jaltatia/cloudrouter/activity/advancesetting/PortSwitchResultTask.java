package com.jaltatia.cloudrouter.activity.advancesetting;

import android.os.Handler;

import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;

/**
 * UI-thread result of a port switch. On success it updates the shown port and the hint listing the
 * other ports, and closes the dialogs 2 s later; on failure it closes the switching dialog at once.
 */
class PortSwitchResultTask implements Runnable {

    final PortSwitchTask task;
    final int resultCode;

    PortSwitchResultTask(PortSwitchTask task, int resultCode) {
        this.task = task;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        if (resultCode == 0) {
            task.activity.currentWanPort = task.portName;
            task.activity.wanPortItem.setRightText(
                    task.activity.wanPortNames.getMap().get(task.activity.currentWanPort));

            String hidePort = "";

            for (String port : task.activity.wanPortNames.getMap().keySet()) {
                if (!port.equals(task.activity.currentWanPort)) {
                    // The identity check on "" only holds before the first append, so items after
                    // the first get the "、" separator.
                    hidePort += (hidePort == "") ? task.activity.wanPortNames.getMap().get(port) : "、" + task.activity.wanPortNames.getMap().get(port);
                }
            }

            task.activity.wanPortTips.setText("此时" + hidePort + "作为LAN1口");

            // This Handler is created on the UI thread, because this task runs through
            // runOnUiThread, so the delayed dismiss also runs there.
            new Handler().postDelayed(new DelayedDismissTask(this), 2000);
        } else if (resultCode == -1) {
            task.switchingDialog.dismiss();
            task.errorDialog.show();
        } else {
            task.switchingDialog.dismiss();
            AppUtil.handleErrorCode(task.activity.activity, resultCode);
            ToastUtil.showMessage(StringUtil.getErrorMessage(resultCode));
        }
    }
}
