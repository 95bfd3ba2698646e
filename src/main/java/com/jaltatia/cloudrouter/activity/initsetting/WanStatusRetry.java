/*
 * Re-reads WAN status values and starts another protocol poll after WanStatusResult's 500 ms
 * delay.
 */
package com.jaltatia.cloudrouter.activity.initsetting;

class WanStatusRetry implements Runnable {

    final WanStatusResult parent;

    WanStatusRetry(WanStatusResult parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.task.activity.refreshWanStatus();
    }
}
