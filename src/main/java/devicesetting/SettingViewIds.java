package devicesetting;

/** Resource ids of the app, by the names the callers use. */
public final class SettingViewIds {
    public static final int setting_face_alarm_divider = com.jaltatia.ipc.R.id.setting_face_alarm_divider;
    public static final int setting_face_alarm_item = com.jaltatia.ipc.R.id.setting_face_alarm_item;
    public static final int setting_face_alarm_plan_item = com.jaltatia.ipc.R.id.setting_face_alarm_plan_item;
    public static final int setting_face_alarm_target_item = com.jaltatia.ipc.R.id.setting_face_alarm_target_item;
    public static final int setting_face_album_divider = com.jaltatia.ipc.R.id.setting_face_album_divider;
    public static final int setting_face_album_item = com.jaltatia.ipc.R.id.setting_face_album_item;
    public static final int setting_face_capture_album_item = com.jaltatia.ipc.R.id.setting_face_capture_album_item;
    public static final int setting_face_capture_notify_item = com.jaltatia.ipc.R.id.setting_face_capture_notify_item;
    public static final int setting_face_msg_notify_divider = com.jaltatia.ipc.R.id.setting_face_msg_notify_divider;
    public static final int setting_face_msg_notify_item = com.jaltatia.ipc.R.id.setting_face_msg_notify_item;
    public static final int setting_face_msg_push_config_item = com.jaltatia.ipc.R.id.setting_face_msg_push_config_item;
    public static final int setting_face_msg_push_item = com.jaltatia.ipc.R.id.setting_face_msg_push_item;
}
