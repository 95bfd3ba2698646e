package v7;

/** Resource ids of the app, by the names the callers use. */
public final class HighlightLayoutIds {
    public static final int ai_item_bg_dark = com.jaltatia.ipc.R.layout.ai_item_bg_dark;
    public static final int ai_item_bg_light = com.jaltatia.ipc.R.layout.ai_item_bg_light;
    public static final int checkingButtonBackground = com.jaltatia.ipc.R.drawable.checkingButtonBackground;
    public static final int checkingIcon = com.jaltatia.ipc.R.layout.checkingIcon;
    public static final int checkingPanelBackground = com.jaltatia.ipc.R.drawable.checkingPanelBackground;
    public static final int coupon_tag = com.jaltatia.ipc.R.layout.coupon_tag;
    public static final int coupon_tag_urgent = com.jaltatia.ipc.R.layout.coupon_tag_urgent;
    public static final int cover_failed = com.jaltatia.ipc.R.drawable.cover_failed;
    public static final int cover_loading = com.jaltatia.ipc.R.drawable.cover_loading;
    public static final int cover_loading_dark = com.jaltatia.ipc.R.layout.cover_loading_dark;
    public static final int cover_loading_light = com.jaltatia.ipc.R.layout.cover_loading_light;
    public static final int defaultButtonBackground = com.jaltatia.ipc.R.drawable.defaultButtonBackground;
    public static final int defaultPanelBackground = com.jaltatia.ipc.R.drawable.defaultPanelBackground;
    public static final int defaultStatusIcon = com.jaltatia.ipc.R.layout.defaultStatusIcon;
    public static final int emptyEventImage = com.jaltatia.ipc.R.layout.emptyEventImage;
    public static final int feedback_dark = com.jaltatia.ipc.R.layout.feedback_dark;
    public static final int feedback_light = com.jaltatia.ipc.R.layout.feedback_light;
    public static final int feedback_selected = com.jaltatia.ipc.R.layout.feedback_selected;
    public static final int petHighlightNormal = com.jaltatia.ipc.R.layout.petHighlightNormal;
    public static final int petHighlightSelected = com.jaltatia.ipc.R.drawable.petHighlightSelected;
    public static final int playing_gif = com.jaltatia.ipc.R.layout.playing_gif;
    public static final int remind_bar_bg_event_list = com.jaltatia.ipc.R.drawable.remind_bar_bg_event_list;
    public static final int remind_bar_bg_expired = com.jaltatia.ipc.R.drawable.remind_bar_bg_expired;
    public static final int remind_bar_bg_renew = com.jaltatia.ipc.R.drawable.remind_bar_bg_renew;
    public static final int remind_bar_btn_bg_event_list = com.jaltatia.ipc.R.drawable.remind_bar_btn_bg_event_list;
    public static final int remind_bar_btn_bg_expired = com.jaltatia.ipc.R.drawable.remind_bar_btn_bg_expired;
    public static final int remind_bar_btn_bg_renew = com.jaltatia.ipc.R.drawable.remind_bar_btn_bg_renew;
    public static final int stateButtonBg = com.jaltatia.ipc.R.layout.stateButtonBg;
    public static final int stateButtonBgLight = com.jaltatia.ipc.R.layout.stateButtonBgLight;
}
