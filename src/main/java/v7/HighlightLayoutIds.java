/*
 * Gives layout and drawable resource ids of the app fixed names in package v7, each field taking
 * one id from com.jaltatia.ipc.R under the same name. The class holds no state and has no methods,
 * so callers only read its constants.
 */
package v7;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class HighlightLayoutIds {
    /**
     * The fields are in name order, and the kind of id varies from field to field: ai_item_bg_dark
     * is an R.layout id, so a caller hands it to a layout inflater, not to a drawable lookup.
     */
    public static final int ai_item_bg_dark = R.layout.ai_item_bg_dark;
    public static final int ai_item_bg_light = R.layout.ai_item_bg_light;
    /**
     * This one is an R.drawable id and is loaded as a drawable, while checkingIcon just below is
     * an R.layout id.
     */
    public static final int checkingButtonBackground = R.drawable.checkingButtonBackground;
    public static final int checkingIcon = R.layout.checkingIcon;
    public static final int checkingPanelBackground = R.drawable.checkingPanelBackground;
    public static final int coupon_tag = R.layout.coupon_tag;
    public static final int coupon_tag_urgent = R.layout.coupon_tag_urgent;
    /**
     * cover_failed and cover_loading are drawables, while cover_loading_dark and
     * cover_loading_light are layouts, so the dark and light variants are not loaded the same way
     * as the plain one.
     */
    public static final int cover_failed = R.drawable.cover_failed;
    public static final int cover_loading = R.drawable.cover_loading;
    public static final int cover_loading_dark = R.layout.cover_loading_dark;
    public static final int cover_loading_light = R.layout.cover_loading_light;
    public static final int defaultButtonBackground = R.drawable.defaultButtonBackground;
    public static final int defaultPanelBackground = R.drawable.defaultPanelBackground;
    public static final int defaultStatusIcon = R.layout.defaultStatusIcon;
    public static final int emptyEventImage = R.layout.emptyEventImage;
    public static final int feedback_dark = R.layout.feedback_dark;
    public static final int feedback_light = R.layout.feedback_light;
    public static final int feedback_selected = R.layout.feedback_selected;
    public static final int petHighlightNormal = R.layout.petHighlightNormal;
    public static final int petHighlightSelected = R.drawable.petHighlightSelected;
    public static final int playing_gif = R.layout.playing_gif;
    public static final int remind_bar_bg_event_list = R.drawable.remind_bar_bg_event_list;
    public static final int remind_bar_bg_expired = R.drawable.remind_bar_bg_expired;
    public static final int remind_bar_bg_renew = R.drawable.remind_bar_bg_renew;
    public static final int remind_bar_btn_bg_event_list = R.drawable.remind_bar_btn_bg_event_list;
    public static final int remind_bar_btn_bg_expired = R.drawable.remind_bar_btn_bg_expired;
    public static final int remind_bar_btn_bg_renew = R.drawable.remind_bar_btn_bg_renew;
    public static final int stateButtonBg = R.layout.stateButtonBg;
    public static final int stateButtonBgLight = R.layout.stateButtonBgLight;
}
