package res;

/** Resource ids of the app, by the names the callers use. */
public final class AnimRes {
    public static final int a_player_bottom_exit = com.jaltatia.ipc.R.anim.a_player_bottom_exit;
    public static final int activity_enter = com.jaltatia.ipc.R.anim.activity_enter;
    public static final int activity_exit = com.jaltatia.ipc.R.anim.activity_exit;
    public static final int batch_enter = com.jaltatia.ipc.R.anim.batch_enter;
    public static final int batch_exit = com.jaltatia.ipc.R.anim.batch_exit;
    public static final int bottomSheetAnim = com.jaltatia.ipc.R.anim.bottomSheetAnim;
    public static final int close_exit = com.jaltatia.ipc.R.anim.close_exit;
    public static final int defaultCloseExit = com.jaltatia.ipc.R.anim.defaultCloseExit;
    public static final int doorbell_call_exit = com.jaltatia.ipc.R.anim.doorbell_call_exit;
    public static final int dragCloseExit = com.jaltatia.ipc.R.anim.dragCloseExit;
    public static final int enterAnim = com.jaltatia.ipc.R.anim.enterAnim;
    public static final int enterFromBottom = com.jaltatia.ipc.R.anim.enterFromBottom;
    public static final int exit = com.jaltatia.ipc.R.anim.exit;
    public static final int exitAnim = com.jaltatia.ipc.R.anim.exitAnim;
    public static final int exitToBottom = com.jaltatia.ipc.R.anim.exitToBottom;
    public static final int landscapePanelIn = com.jaltatia.ipc.R.anim.landscapePanelIn;
    public static final int listHide = com.jaltatia.ipc.R.anim.listHide;
    public static final int listShow = com.jaltatia.ipc.R.anim.listShow;
    public static final int loading = com.jaltatia.ipc.R.anim.loading;
    public static final int loadingAnim = com.jaltatia.ipc.R.anim.loadingAnim;
    public static final int loadingAnimation = com.jaltatia.ipc.R.anim.loadingAnimation;
    public static final int loadingRotate = com.jaltatia.ipc.R.anim.loadingRotate;
    public static final int loading_anim = com.jaltatia.ipc.R.anim.loading_anim;
    public static final int loading_rotate = com.jaltatia.ipc.R.anim.loading_rotate;
    public static final int motorIn = com.jaltatia.ipc.R.anim.motorIn;
    public static final int page_exit = com.jaltatia.ipc.R.anim.page_exit;
    public static final int panel_in = com.jaltatia.ipc.R.anim.panel_in;
    public static final int pushEnter = com.jaltatia.ipc.R.anim.pushEnter;
    public static final int rotate_loading = com.jaltatia.ipc.R.anim.rotate_loading;
    public static final int select_bar_in = com.jaltatia.ipc.R.anim.select_bar_in;
    public static final int select_bar_out = com.jaltatia.ipc.R.anim.select_bar_out;
    public static final int select_enter = com.jaltatia.ipc.R.anim.select_enter;
    public static final int select_exit = com.jaltatia.ipc.R.anim.select_exit;
    public static final int stillAnim = com.jaltatia.ipc.R.anim.stillAnim;
}
