/*
 * Gives view ids from R.id under the names the address order screens and title bars use. Every
 * field is a view id, and the class has no methods or state. The fields fall into three prefix
 * groups: order_add_address_, order_select_address_ and title_bar_.
 */
package serviceimpl;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ResId {
    /**
     * These are the views of the add-address form: the delete text, name, phone and detail inputs,
     * the region row with its arrow, text and error layout, the root and the title bar.
     */
    public static final int order_add_address_delete_tv = R.id.order_add_address_delete_tv;
    public static final int order_add_address_detail_edit = R.id.order_add_address_detail_edit;
    public static final int order_add_address_name_edit = R.id.order_add_address_name_edit;
    public static final int order_add_address_phone_edit = R.id.order_add_address_phone_edit;
    public static final int order_add_address_region_arrow = R.id.order_add_address_region_arrow;
    public static final int order_add_address_region_error_layout = R.id.order_add_address_region_error_layout;
    public static final int order_add_address_region_layout = R.id.order_add_address_region_layout;
    public static final int order_add_address_region_tv = R.id.order_add_address_region_tv;
    public static final int order_add_address_root = R.id.order_add_address_root;
    public static final int order_add_address_title_bar = R.id.order_add_address_title_bar;
    /**
     * These are the select-address screen's list and title bar.
     */
    public static final int order_select_address_recycler_view = R.id.order_select_address_recycler_view;
    public static final int order_select_address_title_bar = R.id.order_select_address_title_bar;
    /**
     * The title bar's left back icon, left text and right text are shared names, not specific to
     * the order screens.
     */
    public static final int title_bar_left_back_iv = R.id.title_bar_left_back_iv;
    public static final int title_bar_left_tv = R.id.title_bar_left_tv;
    public static final int title_bar_right_tv = R.id.title_bar_right_tv;
}
