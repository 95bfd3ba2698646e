/*
 * Exposes a fixed resource number and the raw resource entry ringSound as constants.
 */
package app.resources5;

public final class ResourceIdsD {
	public static final int resId = 2131689478;
    public static final int ringSound = com.jaltatia.ipc.R.raw.ringSound;
}
