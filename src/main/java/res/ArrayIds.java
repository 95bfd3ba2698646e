package res;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ArrayIds {
    public static final int permissionListSubtitle = R.array.permissionListSubtitle;
    public static final int permissionListTitle = R.array.permissionListTitle;
    public static final int registerUserType = R.array.registerUserType;
    public static final int tester_ipc_brand_list = R.array.tester_ipc_brand_list;
}
