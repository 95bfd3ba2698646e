package app.ui.res;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class DimenRes2 {
    public static final int textview_error_popup_default_width = R.dimen.textview_error_popup_default_width;
}
