package app.devicedetail;

/** Resource ids of the app, by the names the callers use. */
public final class LayoutIds2 {
    public static final int cell_view_container = com.jaltatia.ipc.R.layout.cell_view_container;
    public static final int channelTabLayout = com.jaltatia.ipc.R.layout.channelTabLayout;
    public static final int container = com.jaltatia.ipc.R.layout.container;
    public static final int detail_panel = com.jaltatia.ipc.R.layout.detail_panel;
    public static final int device_lte_info_mapper = com.jaltatia.ipc.R.layout.device_lte_info_mapper;
    public static final int dialog_loading_layout = com.jaltatia.ipc.R.layout.dialog_loading_layout;
    public static final int dualInclude = com.jaltatia.ipc.R.layout.dualInclude;
    public static final int followedPersonItem = com.jaltatia.ipc.R.layout.followedPersonItem;
    public static final int frame = com.jaltatia.ipc.R.layout.frame;
    public static final int hard_disk_formatter = com.jaltatia.ipc.R.layout.hard_disk_formatter;
    public static final int imageRecycler = com.jaltatia.ipc.R.layout.imageRecycler;
    public static final int imageText = com.jaltatia.ipc.R.layout.imageText;
    public static final int item_device_preview_feature = com.jaltatia.ipc.R.layout.item_device_preview_feature;
    public static final int item_device_preview_feature_footer = com.jaltatia.ipc.R.layout.item_device_preview_feature_footer;
    public static final int item_preview_custom_feature = com.jaltatia.ipc.R.layout.item_preview_custom_feature;
    public static final int list_screen = com.jaltatia.ipc.R.layout.list_screen;
    public static final int live_data_observer = com.jaltatia.ipc.R.layout.live_data_observer;
    public static final int mainPanel = com.jaltatia.ipc.R.layout.mainPanel;
    public static final int mainTabsLayout = com.jaltatia.ipc.R.layout.mainTabsLayout;
    public static final int mine_tool_unbind_device_view_model = com.jaltatia.ipc.R.layout.mine_tool_unbind_device_view_model;
    public static final int previewLayout = com.jaltatia.ipc.R.layout.previewLayout;
    public static final int recycler_list_layout = com.jaltatia.ipc.R.layout.recycler_list_layout;
    public static final int settingsLayout = com.jaltatia.ipc.R.layout.settingsLayout;
    public static final int settings_panel = com.jaltatia.ipc.R.layout.settings_panel;
    public static final int switchList = com.jaltatia.ipc.R.layout.switchList;
    public static final int switch_setting_layout = com.jaltatia.ipc.R.layout.switch_setting_layout;
    public static final int titleBarLayout = com.jaltatia.ipc.R.layout.titleBarLayout;
    public static final int titleOnlyLayout = com.jaltatia.ipc.R.layout.titleOnlyLayout;
    public static final int title_bar_layout = com.jaltatia.ipc.R.layout.title_bar_layout;
    public static final int unbind_device_ui_state = com.jaltatia.ipc.R.layout.unbind_device_ui_state;
    public static final int video_list = com.jaltatia.ipc.R.layout.video_list;
    public static final int view_device_preview_feature = com.jaltatia.ipc.R.layout.view_device_preview_feature;
    public static final int volume_bar = com.jaltatia.ipc.R.layout.volume_bar;
}
