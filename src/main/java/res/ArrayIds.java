package res;

/** Resource ids of the app, by the names the callers use. */
public final class ArrayIds {
    public static final int permissionListSubtitle = com.jaltatia.ipc.R.array.permissionListSubtitle;
    public static final int permissionListTitle = com.jaltatia.ipc.R.array.permissionListTitle;
    public static final int registerUserType = com.jaltatia.ipc.R.array.registerUserType;
    public static final int tester_ipc_brand_list = com.jaltatia.ipc.R.array.tester_ipc_brand_list;
}
