package app.core.base.validator;

import com.jaltatia.cloudrouter.util.StringUtil;

/** A subnet mask as typed: dotted IPv4 whose ones are contiguous from the left, neither all zeros nor all ones. */
public class NetmaskValidator {
    public boolean validate(String text, boolean allowEmpty) {
        if (text == null || text.isEmpty()) return allowEmpty;
        if (!StringUtil.isIpFormat(text)) return false;
        long mask = 0;
        for (String part : text.split("\\.")) {
            mask = (mask << 8) | Integer.parseInt(part);
        }
        long inverted = ~mask & 0xffffffffL;
        return mask != 0 && inverted != 0 && (inverted & (inverted + 1)) == 0;
    }
}
