package app.common.base.validator;

import com.jaltatia.cloudrouter.util.StringUtil;

/** A PPPoE service or access-concentrator name: printable ASCII, at most 128 characters (what the field takes). */
public class ServerValidator {
    public static final int MAX_LENGTH = 128;

    public boolean validate(String text, boolean allowEmpty) {
        if (text == null || text.isEmpty()) return allowEmpty;
        return text.length() <= MAX_LENGTH && !StringUtil.hasSpecialChar(text);
    }
}
