package app.ui.res;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class AttrRes {
    public static final int timePickerStyle = R.attr.timePickerStyle;
}
