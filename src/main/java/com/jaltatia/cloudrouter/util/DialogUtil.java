package com.jaltatia.cloudrouter.util;

import android.app.AlertDialog;
import android.content.Context;

import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;

/**
 * Builders of the router client's standard dialogs and a size helper.
 */
public class DialogUtil {

    public static LoadingDialog createLoadingDialog(Context context) {
        return createLoadingDialog(context, null);
    }

    /** A non-cancelable loading dialog with the message (none when null). */
    public static LoadingDialog createLoadingDialog(Context context, String message) {
        LoadingDialog dialog = LoadingDialog.create(context, false);
        if (message != null) {
            dialog.setMessage(message);
        }
        return dialog;
    }

    public static LoadingDialog2 createRetryDialog(Context context) {
        return new LoadingDialog2(context);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Tells the user that this router model is not supported by the app. */
    public static void showUnsupportedDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage("This router model is not supported by the app.")
                .setPositiveButton("OK", null)
                .show();
    }
}
