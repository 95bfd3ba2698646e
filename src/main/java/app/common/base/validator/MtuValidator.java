package app.common.base.validator;

/** The WAN's MTU as typed: a number of bytes from 576 to 1500 (the Ethernet range; guess). */
public class MtuValidator {
    public static final int MIN = 576;
    public static final int MAX = 1500;

    public boolean validate(String text, boolean allowEmpty) {
        if (text == null || text.isEmpty()) return allowEmpty;
        if (!text.matches("\\d{1,5}")) return false;
        int mtu = Integer.parseInt(text);
        return mtu >= MIN && mtu <= MAX;
    }
}
