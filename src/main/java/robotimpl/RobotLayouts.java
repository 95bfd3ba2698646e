package robotimpl;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class RobotLayouts {
    public static final int popup_clean_mode_select = R.layout.popup_clean_mode_select;
    public static final int popup_tips = R.layout.popup_tips;
}
