/*
 * Holds three int identifiers: one written as a literal and two copied from animation constants
 * declared elsewhere.
 */
package app.ids;

public final class DrawableIds {

    public static final int drawableIdA = 2130772020;
    public static final int loadingAnim = com.jaltatia.ipc.R.anim.loadingAnim;
    public static final int loading_rotate = com.jaltatia.ipc.R.anim.loading_rotate;
}
