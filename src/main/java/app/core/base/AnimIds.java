package app.core.base;

/** Resource ids of the app, by the names the callers use. */
public final class AnimIds {
    public static final int anim_stay = com.jaltatia.ipc.R.anim.anim_stay;
    public static final int base_slide_right_in = com.jaltatia.ipc.R.anim.base_slide_right_in;
    public static final int loading = com.jaltatia.ipc.R.anim.loading;
    public static final int loading_rotate = com.jaltatia.ipc.R.anim.loading_rotate;
    public static final int motor_show = com.jaltatia.ipc.R.anim.motor_show;
    public static final int no_animation = com.jaltatia.ipc.R.anim.no_animation;
    public static final int round_loading = com.jaltatia.ipc.R.anim.round_loading;
    public static final int slide_out = com.jaltatia.ipc.R.anim.slide_out;
    public static final int slide_out_down = com.jaltatia.ipc.R.anim.slide_out_down;
    public static final int view_bottom_out = com.jaltatia.ipc.R.anim.view_bottom_out;
}
