package app.core.base.validator;

/** The DHCP lease as typed, in minutes: 1 to 2880 (two days; guess). */
public class LeaseTimeValidator {
    public static final int MAX_MINUTES = 2880;

    public boolean validate(String text, boolean allowEmpty) {
        if (text == null || text.isEmpty()) return allowEmpty;
        if (!text.matches("\\d{1,5}")) return false;
        int minutes = Integer.parseInt(text);
        return minutes >= 1 && minutes <= MAX_MINUTES;
    }
}
