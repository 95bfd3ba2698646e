package shareres;

/** Resource ids of the app, by the names the callers use. */
public final class ShareIds {
    public static final int app_title_bar_leftIv = com.jaltatia.ipc.R.id.app_title_bar_leftIv;
    public static final int error_text = com.jaltatia.ipc.R.id.error_text;
    public static final int loading_progress = com.jaltatia.ipc.R.id.loading_progress;
    public static final int operating_info_icon = com.jaltatia.ipc.R.id.operating_info_icon;
    public static final int operating_info_text = com.jaltatia.ipc.R.id.operating_info_text;
    public static final int operating_pb = com.jaltatia.ipc.R.id.operating_pb;
    public static final int periodFragmentContainer = com.jaltatia.ipc.R.id.periodFragmentContainer;
    public static final int permissionRecyclerView = com.jaltatia.ipc.R.id.permissionRecyclerView;
    public static final int popup_cancel_share = com.jaltatia.ipc.R.id.popup_cancel_share;
    public static final int retry_button = com.jaltatia.ipc.R.id.retry_button;
    public static final int share_common_device_action_pb = com.jaltatia.ipc.R.id.share_common_device_action_pb;
    public static final int share_common_device_add_share_tv = com.jaltatia.ipc.R.id.share_common_device_add_share_tv;
    public static final int share_common_device_detail_container = com.jaltatia.ipc.R.id.share_common_device_detail_container;
    public static final int share_common_device_detail_divider = com.jaltatia.ipc.R.id.share_common_device_detail_divider;
    public static final int share_common_device_detail_layout = com.jaltatia.ipc.R.id.share_common_device_detail_layout;
    public static final int share_common_device_detail_title_bar = com.jaltatia.ipc.R.id.share_common_device_detail_title_bar;
    public static final int share_common_device_detail_view = com.jaltatia.ipc.R.id.share_common_device_detail_view;
    public static final int share_common_device_doc_tv = com.jaltatia.ipc.R.id.share_common_device_doc_tv;
    public static final int share_common_device_icon_iv = com.jaltatia.ipc.R.id.share_common_device_icon_iv;
    public static final int share_common_device_info_tv = com.jaltatia.ipc.R.id.share_common_device_info_tv;
    public static final int share_common_device_manage_tv = com.jaltatia.ipc.R.id.share_common_device_manage_tv;
    public static final int share_common_device_name_tv = com.jaltatia.ipc.R.id.share_common_device_name_tv;
    public static final int share_common_device_setting_tv = com.jaltatia.ipc.R.id.share_common_device_setting_tv;
    public static final int share_common_device_share_tv = com.jaltatia.ipc.R.id.share_common_device_share_tv;
    public static final int share_common_device_status_tv = com.jaltatia.ipc.R.id.share_common_device_status_tv;
    public static final int share_common_device_unshare_tv = com.jaltatia.ipc.R.id.share_common_device_unshare_tv;
    public static final int share_common_operation_hint_layout = com.jaltatia.ipc.R.id.share_common_operation_hint_layout;
    public static final int share_device_more_items_delete = com.jaltatia.ipc.R.id.share_device_more_items_delete;
    public static final int share_device_more_items_setting = com.jaltatia.ipc.R.id.share_device_more_items_setting;
    public static final int share_device_share_info_rv = com.jaltatia.ipc.R.id.share_device_share_info_rv;
    public static final int share_info_device_avatar_iv = com.jaltatia.ipc.R.id.share_info_device_avatar_iv;
    public static final int share_info_device_layout = com.jaltatia.ipc.R.id.share_info_device_layout;
    public static final int share_info_device_nickname_tv = com.jaltatia.ipc.R.id.share_info_device_nickname_tv;
    public static final int share_info_item_menu_delete = com.jaltatia.ipc.R.id.share_info_item_menu_delete;
    public static final int shared_device_list = com.jaltatia.ipc.R.id.shared_device_list;
    public static final int shared_device_refresh_layout = com.jaltatia.ipc.R.id.shared_device_refresh_layout;
    public static final int shared_device_state_layout = com.jaltatia.ipc.R.id.shared_device_state_layout;
    public static final int socialPwdEditText = com.jaltatia.ipc.R.id.socialPwdEditText;
    public static final int socialPwdTitleBar = com.jaltatia.ipc.R.id.socialPwdTitleBar;
    public static final int stickyHeaderLayout = com.jaltatia.ipc.R.id.stickyHeaderLayout;
    public static final int timeChooseTitleBar = com.jaltatia.ipc.R.id.timeChooseTitleBar;
}
