package shareimpl;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ShareLayouts {
    public static final int activity_share_device_detail = R.layout.activity_share_device_detail;
    public static final int emptySearchResult = R.layout.emptySearchResult;
    public static final int share_device_more_items_popup = R.layout.share_device_more_items_popup;
    public static final int share_info_footer = R.layout.share_info_footer;
    public static final int share_info_item_menu = R.layout.share_info_item_menu;
}
