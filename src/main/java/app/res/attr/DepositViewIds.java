/*
 * Holds, under the callers' names, the ids of the app's views from com.jaltatia.ipc.R, each field
 * copied from the R.id entry of the same name. A view is found by passing one of these ids to
 * findViewById on an inflated layout, which returns null when that layout has no view with that
 * id.
 */
package app.res.attr;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class DepositViewIds {
    public static final int account_tv = R.id.account_tv;
    /**
     * checkBox1 to checkBox4 and checkBoxContainer1 to checkBoxContainer4 are eight distinct ids;
     * which box sits in which container is set by the layout, not here.
     */
    public static final int checkBox1 = R.id.checkBox1;
    public static final int checkBox2 = R.id.checkBox2;
    public static final int checkBox3 = R.id.checkBox3;
    public static final int checkBox4 = R.id.checkBox4;
    public static final int checkBoxContainer1 = R.id.checkBoxContainer1;
    public static final int checkBoxContainer2 = R.id.checkBoxContainer2;
    public static final int checkBoxContainer3 = R.id.checkBoxContainer3;
    public static final int checkBoxContainer4 = R.id.checkBoxContainer4;
    public static final int containerLayout = R.id.containerLayout;
    public static final int contentLayout = R.id.contentLayout;
    /**
     * A view with one of these deposit_device_ ids is only found in a layout that declares it.
     */
    public static final int deposit_device_account_tv = R.id.deposit_device_account_tv;
    public static final int deposit_device_cb = R.id.deposit_device_cb;
    public static final int deposit_device_cover = R.id.deposit_device_cover;
    public static final int deposit_device_duration_layout = R.id.deposit_device_duration_layout;
    public static final int deposit_device_duration_tv = R.id.deposit_device_duration_tv;
    public static final int deposit_device_item_layout = R.id.deposit_device_item_layout;
    public static final int deposit_device_name_tv = R.id.deposit_device_name_tv;
    public static final int deposit_device_permission_layout = R.id.deposit_device_permission_layout;
    public static final int deposit_device_permission_tv = R.id.deposit_device_permission_tv;
    public static final int deposit_device_setting_layout = R.id.deposit_device_setting_layout;
    public static final int headerText = R.id.headerText;
    public static final int j0 = R.id.j0;
    public static final int k0 = R.id.k0;
    public static final int l0 = R.id.l0;
    public static final int recyclerView = R.id.recyclerView;
    public static final int refreshLayout = R.id.refreshLayout;
    public static final int titleText = R.id.titleText;
}
