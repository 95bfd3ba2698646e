/*
 * Names the view ids that the share screens look up, each constant copying the generated R.id
 * field of the same name. An id is only useful with a view hierarchy whose layout declares it,
 * because findViewById returns null on a hierarchy without it, so each constant must be used with
 * the layout that holds its view. The class keeps no state and has no methods. A resource id that
 * is renamed or removed must be changed here too, or the class no longer compiles.
 */
package shareres;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ShareIds {
    /**
     * Constants are sorted by plain character code, so share_common_device_ and share_info_ names
     * come before shared_device_ names because '_' sorts before 'd'. The mix of snake_case and
     * camelCase is the resources' own spelling, kept as it stands so that a name can be searched
     * in the layouts unchanged.
     */
    public static final int app_title_bar_leftIv = R.id.app_title_bar_leftIv;
    public static final int error_text = R.id.error_text;
    public static final int loading_progress = R.id.loading_progress;
    public static final int operating_info_icon = R.id.operating_info_icon;
    public static final int operating_info_text = R.id.operating_info_text;
    public static final int operating_pb = R.id.operating_pb;
    public static final int periodFragmentContainer = R.id.periodFragmentContainer;
    public static final int permissionRecyclerView = R.id.permissionRecyclerView;
    public static final int popup_cancel_share = R.id.popup_cancel_share;
    public static final int retry_button = R.id.retry_button;
    public static final int share_common_device_action_pb = R.id.share_common_device_action_pb;
    /**
     * Ids that share a prefix, such as this share_common_device_ run, sit together only because of
     * the sort order, not because of any grouping in the code; each one is still an independent
     * id.
     */
    public static final int share_common_device_add_share_tv = R.id.share_common_device_add_share_tv;
    public static final int share_common_device_detail_container = R.id.share_common_device_detail_container;
    public static final int share_common_device_detail_divider = R.id.share_common_device_detail_divider;
    public static final int share_common_device_detail_layout = R.id.share_common_device_detail_layout;
    public static final int share_common_device_detail_title_bar = R.id.share_common_device_detail_title_bar;
    public static final int share_common_device_detail_view = R.id.share_common_device_detail_view;
    public static final int share_common_device_doc_tv = R.id.share_common_device_doc_tv;
    public static final int share_common_device_icon_iv = R.id.share_common_device_icon_iv;
    public static final int share_common_device_info_tv = R.id.share_common_device_info_tv;
    public static final int share_common_device_manage_tv = R.id.share_common_device_manage_tv;
    public static final int share_common_device_name_tv = R.id.share_common_device_name_tv;
    public static final int share_common_device_setting_tv = R.id.share_common_device_setting_tv;
    public static final int share_common_device_share_tv = R.id.share_common_device_share_tv;
    public static final int share_common_device_status_tv = R.id.share_common_device_status_tv;
    public static final int share_common_device_unshare_tv = R.id.share_common_device_unshare_tv;
    public static final int share_common_operation_hint_layout = R.id.share_common_operation_hint_layout;
    public static final int share_device_more_items_delete = R.id.share_device_more_items_delete;
    public static final int share_device_more_items_setting = R.id.share_device_more_items_setting;
    public static final int share_device_share_info_rv = R.id.share_device_share_info_rv;
    public static final int share_info_device_avatar_iv = R.id.share_info_device_avatar_iv;
    public static final int share_info_device_layout = R.id.share_info_device_layout;
    public static final int share_info_device_nickname_tv = R.id.share_info_device_nickname_tv;
    public static final int share_info_item_menu_delete = R.id.share_info_item_menu_delete;
    public static final int shared_device_list = R.id.shared_device_list;
    public static final int shared_device_refresh_layout = R.id.shared_device_refresh_layout;
    public static final int shared_device_state_layout = R.id.shared_device_state_layout;
    public static final int socialPwdEditText = R.id.socialPwdEditText;
    public static final int socialPwdTitleBar = R.id.socialPwdTitleBar;
    public static final int stickyHeaderLayout = R.id.stickyHeaderLayout;
    public static final int timeChooseTitleBar = R.id.timeChooseTitleBar;
}
