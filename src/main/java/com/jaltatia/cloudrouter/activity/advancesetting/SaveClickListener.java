/*
 * Handles the save button. It saves only when getErrorMessage reports nothing for the MTU, server
 * and access fields; otherwise the tap does nothing. It packs field text and selector tags into a
 * new PPPoE bean, creates a loading dialog and a task dialog, and runs a SaveTask on a background
 * executor. The same SaveTask becomes the task dialog's retry task, so a retry resends the bean
 * built at this tap.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.text.TextUtils;
import android.view.View;

import com.jaltatia.cloudrouter.bean.RouterProtocolPppoeBean;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;

import app.core.base.StringRes2;
import app.core.main.AppExecutors;

class SaveClickListener implements View.OnClickListener {
    final RouterNetSettingsPppoeActivity activity;

    SaveClickListener(RouterNetSettingsPppoeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(activity.getErrorMessage(activity.mtuEdit))
                && TextUtils.isEmpty(activity.getErrorMessage(activity.serverEdit))
                && TextUtils.isEmpty(activity.getErrorMessage(activity.accessEdit))) {
            RouterProtocolPppoeBean protocolPppoeBean = new RouterProtocolPppoeBean();
            // The MTU text is parsed only after MtuValidator has accepted it; the field also takes
            // only digits, up to four.
            protocolPppoeBean.mtu = Integer.parseInt(activity.mtuEdit.getText().toString());
            protocolPppoeBean.conn_mode = Integer.parseInt(activity.connModeItem.getTag().toString());
            protocolPppoeBean.dial_mode = Integer.parseInt(activity.dialModeItem.getTag().toString());
            protocolPppoeBean.server = activity.serverEdit.getText().toString();
            protocolPppoeBean.access = activity.accessEdit.getText().toString();
            LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(activity.hostActivity, StringUtil.getString(StringRes2.wan_settings_pppoe_doing));
            LoadingDialog2 confirmDialog = DialogUtil.createTaskDialog(activity.hostActivity);
            Runnable saveTask = new SaveTask(this, loadingDialog, protocolPppoeBean, confirmDialog);
            confirmDialog.setRetryTask(saveTask);
            // The router call runs off the UI thread; SaveTask posts its dialog and result work
            // back.
            AppExecutors.TaskExecutor.getInstance().execute(saveTask);
        }
    }
}
