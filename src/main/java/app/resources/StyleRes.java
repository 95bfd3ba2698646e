/*
 * Re-exports style ids from the generated R class under the same names, in ASCII order, so
 * capitalized names such as DIALOG_WINDOW_ANIM come first.
 */
package app.resources;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class StyleRes {
    public static final int DIALOG_WINDOW_ANIM = R.style.DIALOG_WINDOW_ANIM;
    public static final int RightBottomToTopAnim = R.style.RightBottomToTopAnim;
    public static final int RightToLeftAnim = R.style.RightToLeftAnim;
    public static final int bottomSheetDialogTheme = R.style.bottomSheetDialogTheme;
    public static final int bottom_dialog_animation = R.style.bottom_dialog_animation;
    /**
     * The devlist2_popup_anim family names the side first and then the direction (left_down),
     * while popup_anim and popupAbove/popupBelow name the direction first and then the side. Each
     * of the three families has one entry per corner.
     */
    public static final int devlist2_popup_anim_left_down = R.style.devlist2_popup_anim_left_down;
    public static final int devlist2_popup_anim_left_up = R.style.devlist2_popup_anim_left_up;
    public static final int devlist2_popup_anim_right_down = R.style.devlist2_popup_anim_right_down;
    public static final int devlist2_popup_anim_right_up = R.style.devlist2_popup_anim_right_up;
    public static final int dialogWindowAnimation = R.style.dialogWindowAnimation;
    /**
     * group_name and tab_text each come as a normal and a selected style with separate ids, so a
     * change to one does not carry over to its partner.
     */
    public static final int group_name_normal = R.style.group_name_normal;
    public static final int group_name_selected = R.style.group_name_selected;
    public static final int popupAboveLeft = R.style.popupAboveLeft;
    public static final int popupAboveRight = R.style.popupAboveRight;
    public static final int popupBelowLeft = R.style.popupBelowLeft;
    public static final int popupBelowRight = R.style.popupBelowRight;
    public static final int popup_anim_above_left = R.style.popup_anim_above_left;
    public static final int popup_anim_above_right = R.style.popup_anim_above_right;
    public static final int popup_anim_below_left = R.style.popup_anim_below_left;
    public static final int popup_anim_below_right = R.style.popup_anim_below_right;
    public static final int popup_more_anim = R.style.popup_more_anim;
    /**
     * resourceId is a style name like the others, not a generic id field, and it is read from
     * R.style.resourceId.
     */
    public static final int resourceId = R.style.resourceId;
    public static final int shareDialogAnimation = R.style.shareDialogAnimation;
    public static final int tab_text_normal = R.style.tab_text_normal;
    public static final int tab_text_selected = R.style.tab_text_selected;
}
