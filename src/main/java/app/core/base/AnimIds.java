package app.core.base;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class AnimIds {
    public static final int anim_stay = R.anim.anim_stay;
    public static final int base_slide_right_in = R.anim.base_slide_right_in;
    public static final int loading = R.anim.loading;
    public static final int loading_rotate = R.anim.loading_rotate;
    public static final int motor_show = R.anim.motor_show;
    public static final int no_animation = R.anim.no_animation;
    public static final int round_loading = R.anim.round_loading;
    public static final int slide_in = R.anim.slide_in;
    public static final int slide_out = R.anim.slide_out;
    public static final int slide_out_down = R.anim.slide_out_down;
    public static final int view_bottom_in = R.anim.view_bottom_in;
    public static final int view_bottom_out = R.anim.view_bottom_out;
}
