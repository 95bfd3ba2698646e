/*
 * Names layout resource ids from R.layout; a caller passes one to LayoutInflater.inflate or
 * setContentView to build the view tree, and the view ids found afterwards are defined by that
 * layout's file.
 */
package res;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class Layouts {
    /**
     * Camel-case and snake-case names are mixed; each field keeps its layout's exact name, such as
     * activityVideoUploadTimeSet beside activity_video_upload_setting, which are two separate
     * layouts.
     */
    public static final int activityDeviceTransferToSmbCloud = R.layout.activityDeviceTransferToSmbCloud;
    public static final int activityVideoUploadTimeSet = R.layout.activityVideoUploadTimeSet;
    public static final int activity_cloud_file_share_settings = R.layout.activity_cloud_file_share_settings;
    public static final int activity_image_picker = R.layout.activity_image_picker;
    public static final int activity_image_preview = R.layout.activity_image_preview;
    public static final int activity_share_select_device = R.layout.activity_share_select_device;
    public static final int activity_video_upload_setting = R.layout.activity_video_upload_setting;
    /**
     * binding is a layout's name, used here as it stands; it holds a layout id like the rest.
     */
    public static final int binding = R.layout.binding;
    public static final int colorDialog = R.layout.colorDialog;
    public static final int colorDialogItem = R.layout.colorDialogItem;
    public static final int customReplyItem = R.layout.customReplyItem;
    public static final int detection_type_item = R.layout.detection_type_item;
    public static final int fragment_image_preview = R.layout.fragment_image_preview;
    public static final int item_fileshare_device = R.layout.item_fileshare_device;
    public static final int item_image_thumbnail = R.layout.item_image_thumbnail;
    public static final int layout_device_simple_detail = R.layout.layout_device_simple_detail;
    public static final int layout_recycler_z = R.layout.layout_recycler_z;
    public static final int music_tab_item = R.layout.music_tab_item;
    public static final int playbackPanel = R.layout.playbackPanel;
    public static final int replyDeletePopup = R.layout.replyDeletePopup;
    public static final int setting_sensibility_region_item = R.layout.setting_sensibility_region_item;
    public static final int systemReplyItem = R.layout.systemReplyItem;
    /**
     * threeRow, titleList and viewSwitchMode are plain layout ids; the root type of the inflated
     * view is set by each layout file, so a cast on that view must match the file.
     */
    public static final int threeRow = R.layout.threeRow;
    public static final int titleList = R.layout.titleList;
    public static final int viewSwitchMode = R.layout.viewSwitchMode;
    public static final int view_common_edit_text = R.layout.view_common_edit_text;
}
