package app.common.base.check;

/** A file-share name as typed: 1 to 64 characters (guess). */
public class LengthChecker {
    public static final int MAX_LENGTH = 64;

    public boolean validate(String text, boolean allowEmpty) {
        if (text == null || text.isEmpty()) return allowEmpty;
        return text.length() <= MAX_LENGTH;
    }
}
