/*
 * Exposes a fixed resource number and the menu resource entry notificationIcon as constants.
 */
package app.resources5;

public final class ResourceIdsC {
	public static final int resId = 2131558400;
    public static final int notificationIcon = com.jaltatia.ipc.R.menu.notificationIcon;
}
