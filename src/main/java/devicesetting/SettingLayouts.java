package devicesetting;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class SettingLayouts {
    public static final int fragment_setting_face_capture = R.layout.fragment_setting_face_capture;
    public static final int fragment_setting_face_capture_album = R.layout.fragment_setting_face_capture_album;
    public static final int fragment_setting_face_capture_notify = R.layout.fragment_setting_face_capture_notify;
}
