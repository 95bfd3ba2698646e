package com.jaltatia.cloudrouter.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.core.main.exec.TaskExecutor;

/**
 * Shown when a request could not reach the router or the cloud (error -1): "Retry" runs the
 * request's task again in the background, "Cancel" gives up.
 */
public class LoadingDialog2 {
    private final AlertDialog dialog;
    private Runnable retryTask;

    public LoadingDialog2(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setMessage("The request failed. Check the connection and try again.")
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (retryTask != null) {
                            TaskExecutor.getInstance().execute(retryTask);
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }

    public void setRetryTask(Runnable task) {
        retryTask = task;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
