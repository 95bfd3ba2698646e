/*
 * Exposes a fixed resource number and the fileListSpanCount integer resource as constants.
 */
package app.resources5;

public final class ResourceIdsB {
	public static final int resId = 2131361798;
    public static final int fileListSpanCount = com.jaltatia.ipc.R.integer.fileListSpanCount;
}
