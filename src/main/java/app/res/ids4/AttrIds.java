/*
 * Holds integer resource IDs: three fixed literal values plus three aliases of animation IDs from
 * an external R class.
 */
package app.res.ids4;

public final class AttrIds {
    public static final int attr7f010033 = 0x7f010033;

    public static final int attr7f010055 = 0x7f010055;

    public static final int attr7f010056 = 0x7f010056;
    public static final int activity_enter = com.jaltatia.ipc.R.anim.activity_enter;
    public static final int enterAnim = com.jaltatia.ipc.R.anim.enterAnim;
    public static final int exitAnimation = com.jaltatia.ipc.R.anim.exitAnimation;
}
