/*
 * Declares an empty final class with no fields or methods.
 */
package app.devicehelper;

public final class Placeholder {
}
