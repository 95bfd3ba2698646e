package app.router.core.check;

import java.nio.charset.StandardCharsets;

import com.jaltatia.ipc.R;

/** A powerline device's name as typed: 0 when it may be set, else the message's string id (empty; over 32 bytes, guess). */
public class NameChecker {
    public static final int MAX_BYTES = 32;

    public int check(String text, boolean allowEmpty) {
        if (text == null || text.trim().isEmpty()) return allowEmpty ? 0 : R.string.plc_settings_name_empty;
        return text.getBytes(StandardCharsets.UTF_8).length > MAX_BYTES ? R.string.plc_settings_name_too_long : 0;
    }
}
