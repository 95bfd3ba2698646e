/*
 * Animation resource ids exposed as compile-time int constants for this package.
 */
package app.deviceadd;

public final class AnimIds {


        /**
         * Literal id, not read from R.anim.
         */
        public static final int animA = 0x7f010026;
    public static final int loadingAnim = com.jaltatia.ipc.R.anim.loadingAnim;
    public static final int loadingRotate = com.jaltatia.ipc.R.anim.loadingRotate;
    public static final int rotate_animation = com.jaltatia.ipc.R.anim.rotate_animation;
}
