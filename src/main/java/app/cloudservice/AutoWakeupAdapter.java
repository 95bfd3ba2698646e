/*
 * Holds a single int constant, 2, which javac inlines wherever it is read.
 */
package app.cloudservice;

public class AutoWakeupAdapter {

    public static final int value = 2;
}
