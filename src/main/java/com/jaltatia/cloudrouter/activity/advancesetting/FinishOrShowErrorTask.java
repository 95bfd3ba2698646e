/*
 * Runs once the admin password change has shown its result message: a flagged error goes to the
 * token-timeout handling, otherwise the screen closes.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import com.jaltatia.cloudrouter.util.AppUtil;

/**
 * 提示后，关闭界面或跳转登录
 */
class FinishOrShowErrorTask implements Runnable {

    final ShowMessageTask task;

    FinishOrShowErrorTask(ShowMessageTask task) {

        this.task = task;
    }

    @Override
    public void run() {
        if (task.showError) {
            AppUtil.onTokenTimeout(task.activity);
        } else {
            task.activity.finish();
        }
    }
}
