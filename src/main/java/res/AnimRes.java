/*
 * Maps each animation name to the same-named entry of R.anim, so callers get an int resource id to
 * hand to animation APIs such as AnimationUtils.loadAnimation or an activity transition, never an
 * Animation object.
 */
package res;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class AnimRes {
    /**
     * Entries keep their resource names exactly, snake and camel case alike, and each field reads
     * only the R.anim entry of its own name.
     */
    public static final int a_player_bottom_exit = R.anim.a_player_bottom_exit;
    public static final int activity_enter = R.anim.activity_enter;
    public static final int activity_exit = R.anim.activity_exit;
    public static final int batch_enter = R.anim.batch_enter;
    public static final int batch_exit = R.anim.batch_exit;
    public static final int bottomSheetAnim = R.anim.bottomSheetAnim;
    public static final int close_enter = R.anim.close_enter;
    public static final int close_exit = R.anim.close_exit;
    public static final int defaultCloseEnter = R.anim.defaultCloseEnter;
    public static final int defaultCloseExit = R.anim.defaultCloseExit;
    public static final int doorbell_call_exit = R.anim.doorbell_call_exit;
    public static final int dragCloseExit = R.anim.dragCloseExit;
    public static final int enter = R.anim.enter;
    public static final int enterAnim = R.anim.enterAnim;
    public static final int enterFromBottom = R.anim.enterFromBottom;
    public static final int exit = R.anim.exit;
    public static final int exitAnim = R.anim.exitAnim;
    public static final int exitToBottom = R.anim.exitToBottom;
    public static final int landscapePanelIn = R.anim.landscapePanelIn;
    public static final int listHide = R.anim.listHide;
    public static final int listShow = R.anim.listShow;
    /**
     * loading, loadingAnim, loadingAnimation, loadingRotate, loading_anim, loading_rotate and
     * rotate_loading are seven separate resources, each with its own id, so choose by exact name.
     */
    public static final int loading = R.anim.loading;
    public static final int loadingAnim = R.anim.loadingAnim;
    public static final int loadingAnimation = R.anim.loadingAnimation;
    public static final int loadingRotate = R.anim.loadingRotate;
    public static final int loading_anim = R.anim.loading_anim;
    public static final int loading_rotate = R.anim.loading_rotate;
    public static final int motorIn = R.anim.motorIn;
    public static final int page_enter = R.anim.page_enter;
    public static final int page_exit = R.anim.page_exit;
    public static final int panel_in = R.anim.panel_in;
    public static final int pushEnter = R.anim.pushEnter;
    public static final int rotate_loading = R.anim.rotate_loading;
    /**
     * The select_bar and select pairs, like the other enter and exit pairs here, are separate ids;
     * a transition call such as overridePendingTransition takes one enter and one exit id.
     */
    public static final int select_bar_in = R.anim.select_bar_in;
    public static final int select_bar_out = R.anim.select_bar_out;
    public static final int select_enter = R.anim.select_enter;
    public static final int select_exit = R.anim.select_exit;
    public static final int stillAnim = R.anim.stillAnim;
}
