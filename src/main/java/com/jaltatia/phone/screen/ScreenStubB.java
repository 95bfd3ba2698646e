/*
 * Declares an empty final class with no members and no behavior.
 */
package com.jaltatia.phone.screen;

public final class ScreenStubB {
}
