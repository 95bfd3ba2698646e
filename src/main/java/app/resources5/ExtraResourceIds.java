/*
 * Holds int identifiers as static constants with no methods or state. Two are fixed literals, and
 * four copy the same-named fields of the generated R.style class.
 */
package app.resources5;

public final class ExtraResourceIds {
	public static final int res7f110148 = 2131820872;
	public static final int res7f1103b6 = 2131821494;
    public static final int bottom_dialog_animation = com.jaltatia.ipc.R.style.bottom_dialog_animation;
    public static final int dialog_bottom_anim = com.jaltatia.ipc.R.style.dialog_bottom_anim;
    public static final int dialog_bottom_animation = com.jaltatia.ipc.R.style.dialog_bottom_animation;
    public static final int pushMsgPopupAnimation = com.jaltatia.ipc.R.style.pushMsgPopupAnimation;
}
