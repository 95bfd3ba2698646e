package app.resources;

/** Resource ids of the app, by the names the callers use. */
public final class StyleRes {
    public static final int DIALOG_WINDOW_ANIM = com.jaltatia.ipc.R.style.DIALOG_WINDOW_ANIM;
    public static final int RightBottomToTopAnim = com.jaltatia.ipc.R.style.RightBottomToTopAnim;
    public static final int RightToLeftAnim = com.jaltatia.ipc.R.style.RightToLeftAnim;
    public static final int bottomSheetDialogTheme = com.jaltatia.ipc.R.style.bottomSheetDialogTheme;
    public static final int bottom_dialog_animation = com.jaltatia.ipc.R.style.bottom_dialog_animation;
    public static final int devlist2_popup_anim_left_down = com.jaltatia.ipc.R.style.devlist2_popup_anim_left_down;
    public static final int devlist2_popup_anim_left_up = com.jaltatia.ipc.R.style.devlist2_popup_anim_left_up;
    public static final int devlist2_popup_anim_right_down = com.jaltatia.ipc.R.style.devlist2_popup_anim_right_down;
    public static final int devlist2_popup_anim_right_up = com.jaltatia.ipc.R.style.devlist2_popup_anim_right_up;
    public static final int dialogWindowAnimation = com.jaltatia.ipc.R.style.dialogWindowAnimation;
    public static final int group_name_normal = com.jaltatia.ipc.R.style.group_name_normal;
    public static final int group_name_selected = com.jaltatia.ipc.R.style.group_name_selected;
    public static final int popupAboveLeft = com.jaltatia.ipc.R.style.popupAboveLeft;
    public static final int popupAboveRight = com.jaltatia.ipc.R.style.popupAboveRight;
    public static final int popupBelowLeft = com.jaltatia.ipc.R.style.popupBelowLeft;
    public static final int popupBelowRight = com.jaltatia.ipc.R.style.popupBelowRight;
    public static final int popup_anim_above_left = com.jaltatia.ipc.R.style.popup_anim_above_left;
    public static final int popup_anim_above_right = com.jaltatia.ipc.R.style.popup_anim_above_right;
    public static final int popup_anim_below_left = com.jaltatia.ipc.R.style.popup_anim_below_left;
    public static final int popup_anim_below_right = com.jaltatia.ipc.R.style.popup_anim_below_right;
    public static final int popup_more_anim = com.jaltatia.ipc.R.style.popup_more_anim;
    public static final int resourceId = com.jaltatia.ipc.R.style.resourceId;
    public static final int shareDialogAnimation = com.jaltatia.ipc.R.style.shareDialogAnimation;
    public static final int tab_text_normal = com.jaltatia.ipc.R.style.tab_text_normal;
    public static final int tab_text_selected = com.jaltatia.ipc.R.style.tab_text_selected;
}
