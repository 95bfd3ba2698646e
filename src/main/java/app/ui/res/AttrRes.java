package app.ui.res;

/** Resource ids of the app, by the names the callers use. */
public final class AttrRes {
    public static final int timePickerStyle = com.jaltatia.ipc.R.attr.timePickerStyle;
}
