/*
 * Shows the save's loading dialog; SaveTask posts it to the UI thread before making the save call.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

class ShowLoadingRunnable implements Runnable {

        final SaveTask saveTask;

        ShowLoadingRunnable(SaveTask saveTask) {
            this.saveTask = saveTask;
        }

        @Override
        public void run() {
            saveTask.loadingDialog.show();
        }
    }
