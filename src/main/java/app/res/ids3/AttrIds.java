/*
 * Holds constant ids: three attribute ids given as literals and three animation ids taken from the
 * library's generated R class.
 */
package app.res.ids3;

public final class AttrIds {
    public static final int attrPrimary = 2130772026;
    public static final int attrSecondary = 2130772053;
    public static final int attrTertiary = 2130772054;
    public static final int exitAnim = com.jaltatia.ipc.R.anim.exitAnim;
    public static final int holdAnim = com.jaltatia.ipc.R.anim.holdAnim;
    public static final int enterAnim = com.jaltatia.ipc.R.anim.enterAnim;
}
