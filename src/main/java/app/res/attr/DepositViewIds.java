package app.res.attr;

/** Resource ids of the app, by the names the callers use. */
public final class DepositViewIds {
    public static final int account_tv = com.jaltatia.ipc.R.id.account_tv;
    public static final int checkBox1 = com.jaltatia.ipc.R.id.checkBox1;
    public static final int checkBox2 = com.jaltatia.ipc.R.id.checkBox2;
    public static final int checkBox3 = com.jaltatia.ipc.R.id.checkBox3;
    public static final int checkBox4 = com.jaltatia.ipc.R.id.checkBox4;
    public static final int checkBoxContainer1 = com.jaltatia.ipc.R.id.checkBoxContainer1;
    public static final int checkBoxContainer2 = com.jaltatia.ipc.R.id.checkBoxContainer2;
    public static final int checkBoxContainer3 = com.jaltatia.ipc.R.id.checkBoxContainer3;
    public static final int checkBoxContainer4 = com.jaltatia.ipc.R.id.checkBoxContainer4;
    public static final int containerLayout = com.jaltatia.ipc.R.id.containerLayout;
    public static final int contentLayout = com.jaltatia.ipc.R.id.contentLayout;
    public static final int deposit_device_account_tv = com.jaltatia.ipc.R.id.deposit_device_account_tv;
    public static final int deposit_device_cb = com.jaltatia.ipc.R.id.deposit_device_cb;
    public static final int deposit_device_cover = com.jaltatia.ipc.R.id.deposit_device_cover;
    public static final int deposit_device_duration_layout = com.jaltatia.ipc.R.id.deposit_device_duration_layout;
    public static final int deposit_device_duration_tv = com.jaltatia.ipc.R.id.deposit_device_duration_tv;
    public static final int deposit_device_item_layout = com.jaltatia.ipc.R.id.deposit_device_item_layout;
    public static final int deposit_device_name_tv = com.jaltatia.ipc.R.id.deposit_device_name_tv;
    public static final int deposit_device_permission_layout = com.jaltatia.ipc.R.id.deposit_device_permission_layout;
    public static final int deposit_device_permission_tv = com.jaltatia.ipc.R.id.deposit_device_permission_tv;
    public static final int deposit_device_setting_layout = com.jaltatia.ipc.R.id.deposit_device_setting_layout;
    public static final int headerText = com.jaltatia.ipc.R.id.headerText;
    public static final int j0 = com.jaltatia.ipc.R.id.j0;
    public static final int k0 = com.jaltatia.ipc.R.id.k0;
    public static final int l0 = com.jaltatia.ipc.R.id.l0;
    public static final int recyclerView = com.jaltatia.ipc.R.id.recyclerView;
    public static final int refreshLayout = com.jaltatia.ipc.R.id.refreshLayout;
    public static final int titleText = com.jaltatia.ipc.R.id.titleText;
}
