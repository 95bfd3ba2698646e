/*
 * Holds two int resource ids, one aliased from another package's generated animator resources.
 */
package app.resources5;

@SuppressWarnings("unused")
public final class ResourceIdsSet {
    public static final int resourceIdSetValue = 0x7f020000;
    public static final int loadingAnimator = com.jaltatia.ipc.R.animator.loadingAnimator;
}
