/*
 * Maps an integer record status to a localized string and writes it into a TextView through the
 * view utility, with a fallback string for any code not listed.
 */
package app.album;

import android.content.Context;
import android.widget.TextView;

import com.jaltatia.util.TPViewUtils;

import app.res.StringRes;

/**
 * Has no abstract members; setStatusText is static, so callers never need an instance.
 */
public abstract class StatusTextBinder {

    public static void setStatusText(int album3RecordStatus, TextView statusText, Context context) {
        // Codes 1 and 3 share one string, while 2, 4, 6 and 9 each have their own. Every other
        // value, such as 0, 5, 7, 8 or a negative, falls to the default string.
        switch (album3RecordStatus) {
            case 1:
            case 3:
                TPViewUtils.setText(statusText, context.getString(StringRes.textForStatus1));
                break;
            case 2:
                TPViewUtils.setText(statusText, context.getString(StringRes.textForStatus2));
                break;
            case 4:
                TPViewUtils.setText(statusText, context.getString(StringRes.textForStatus4));
                break;
            case 6:
                TPViewUtils.setText(statusText, context.getString(StringRes.textForStatus6));
                break;
            case 9:
                TPViewUtils.setText(statusText, context.getString(StringRes.textForStatus9));
                break;
            default:
                TPViewUtils.setText(statusText, context.getString(StringRes.textForOtherStatus));
                break;
        }
    }

}
