/*
 * Holds one int constant per layout, each copied from the generated R.layout id so that callers
 * can refer to layouts by these names; it has no logic.
 */
package app.devicedetail;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class LayoutIds2 {
    public static final int cell_view_container = R.layout.cell_view_container;
    public static final int channelTabLayout = R.layout.channelTabLayout;
    /**
     * The constant's name and the layout's resource name differ here (container points at
     * containerLinear), so a change to either side must keep this pairing.
     */
    public static final int container = R.layout.containerLinear;
    /**
     * The name differs here too: detail_panel points at the detail_panel_linear layout.
     */
    public static final int detail_panel = R.layout.detail_panel_linear;
    public static final int device_lte_info_mapper = R.layout.device_lte_info_mapper;
    public static final int dialog_loading_layout = R.layout.dialog_loading_layout;
    public static final int dualInclude = R.layout.dualInclude;
    public static final int followedPersonItem = R.layout.followedPersonItem;
    public static final int frame = R.layout.frame;
    public static final int hard_disk_formatter = R.layout.hard_disk_formatter;
    /**
     * imageRecycler points at imageRecyclerLinear, not at a layout named imageRecycler.
     */
    public static final int imageRecycler = R.layout.imageRecyclerLinear;
    public static final int imageText = R.layout.imageText;
    public static final int item_device_preview_feature = R.layout.item_device_preview_feature;
    public static final int item_device_preview_feature_footer = R.layout.item_device_preview_feature_footer;
    public static final int item_preview_custom_feature = R.layout.item_preview_custom_feature;
    public static final int list_screen = R.layout.list_screen;
    public static final int live_data_observer = R.layout.live_data_observer;
    public static final int mainPanel = R.layout.mainPanel;
    public static final int mainTabsLayout = R.layout.mainTabsLayout;
    public static final int mine_tool_unbind_device_view_model = R.layout.mine_tool_unbind_device_view_model;
    public static final int previewLayout = R.layout.previewLayout;
    public static final int recycler_list_layout = R.layout.recycler_list_layout;
    public static final int settingsLayout = R.layout.settingsLayout;
    public static final int settings_panel = R.layout.settings_panel;
    public static final int switchList = R.layout.switchList;
    public static final int switch_setting_layout = R.layout.switch_setting_layout;
    public static final int titleBarLayout = R.layout.titleBarLayout;
    public static final int titleOnlyLayout = R.layout.titleOnlyLayout;
    /**
     * title_bar_layout and titleBarLayout are two separate constants, each bound to its own layout
     * resource of that exact name.
     */
    public static final int title_bar_layout = R.layout.title_bar_layout;
    public static final int unbind_device_ui_state = R.layout.unbind_device_ui_state;
    public static final int video_list = R.layout.video_list;
    public static final int view_device_preview_feature = R.layout.view_device_preview_feature;
    public static final int volume_bar = R.layout.volume_bar;
}
