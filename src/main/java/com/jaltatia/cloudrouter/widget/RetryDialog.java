package com.jaltatia.cloudrouter.widget;

import android.content.Context;

/**
 * The dialog that offers to run a failed request again (LoadingDialog2), under the name some
 * screens hold it by.
 */
public class RetryDialog extends LoadingDialog2 {
    public RetryDialog(Context context) {
        super(context);
    }
}
