/*
 * After the post-switch wait, closes the switch's loading dialog and reloads WAN status;
 * PortSwitchResult schedules it with a delay.
 */
package com.jaltatia.cloudrouter.activity.initsetting;

class PortSwitchRefresh implements Runnable {

    final PortSwitchResult parent;

    PortSwitchRefresh(PortSwitchResult parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        PortSwitchTask task = parent.task;
        task.activity.dismissLoadingDialog(parent.task.dialog);
        task.activity.reloadWanStatus();
    }
}
