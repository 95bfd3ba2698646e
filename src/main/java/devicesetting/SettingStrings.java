/*
 * Re-exports string resource ids from the app's R class under the same names, so code in this
 * package reads them as SettingStrings fields. Each field holds an id, not the text.
 */
package devicesetting;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class SettingStrings {
    public static final int setting_face_alarm_plan_count = R.string.setting_face_alarm_plan_count;
    public static final int setting_face_alarm_target_empty = R.string.setting_face_alarm_target_empty;
    public static final int setting_face_alarm_target_multiple = R.string.setting_face_alarm_target_multiple;
    public static final int setting_face_capture_album_title = R.string.setting_face_capture_album_title;
    public static final int setting_face_capture_notify_title = R.string.setting_face_capture_notify_title;
    public static final int setting_face_capture_title = R.string.setting_face_capture_title;
    /**
     * A caller resolves the on or off label through Resources when it shows it.
     */
    public static final int setting_status_off = R.string.setting_status_off;
    public static final int setting_status_on = R.string.setting_status_on;
}
