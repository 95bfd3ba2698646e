package app.core.base.validator;

import com.jaltatia.cloudrouter.util.StringUtil;

/** A host address as typed (gateway, DNS, LAN address): dotted IPv4, first part 1-223 and not 127 (loopback). */
public class IpValidator {
    public boolean validate(String text, boolean allowEmpty) {
        if (text == null || text.isEmpty()) return allowEmpty;
        if (!StringUtil.isIpFormat(text)) return false;
        int first = Integer.parseInt(text.substring(0, text.indexOf('.')));
        return first >= 1 && first <= 223 && first != 127;
    }
}
