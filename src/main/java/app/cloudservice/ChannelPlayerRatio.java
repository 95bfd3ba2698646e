/*
 * Holds two int constants whose values differ by exactly one.
 */
package app.cloudservice;

public final class ChannelPlayerRatio {
    public static final int first = 2130903044;
    public static final int second = 2130903045;
}
