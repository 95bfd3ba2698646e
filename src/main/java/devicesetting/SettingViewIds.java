/*
 * Re-exports view ids from the app's R class under the same names, so the face setting screens in
 * this package find their rows through SettingViewIds fields. Each field is an int id.
 * findViewById answers null when the inflated layout lacks that id.
 */
package devicesetting;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class SettingViewIds {
    /**
     * The alarm, album and message-notify sections each have a divider id beside their item id, so
     * a screen can show or hide a section's row and its divider together.
     */
    public static final int setting_face_alarm_divider = R.id.setting_face_alarm_divider;
    public static final int setting_face_alarm_item = R.id.setting_face_alarm_item;
    public static final int setting_face_alarm_plan_item = R.id.setting_face_alarm_plan_item;
    public static final int setting_face_alarm_target_item = R.id.setting_face_alarm_target_item;
    public static final int setting_face_album_divider = R.id.setting_face_album_divider;
    public static final int setting_face_album_item = R.id.setting_face_album_item;
    public static final int setting_face_capture_album_item = R.id.setting_face_capture_album_item;
    public static final int setting_face_capture_notify_item = R.id.setting_face_capture_notify_item;
    public static final int setting_face_msg_notify_divider = R.id.setting_face_msg_notify_divider;
    public static final int setting_face_msg_notify_item = R.id.setting_face_msg_notify_item;
    public static final int setting_face_msg_push_config_item = R.id.setting_face_msg_push_config_item;
    public static final int setting_face_msg_push_item = R.id.setting_face_msg_push_item;
}
