package shareimpl;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ShareDrawables {
    public static final int detail_container_bg = R.drawable.detail_container_bg;
    public static final int detail_option_icon = R.drawable.detail_option_icon;
    public static final int popup_window_bg = R.drawable.popup_window_bg;
    public static final int share_info_divider = R.drawable.share_info_divider;
    public static final int socialPwdHintIcon = R.drawable.socialPwdHintIcon;
    public static final int titleBack = R.drawable.titleBack;
}
