/*
 * Declares an empty final class with no members of its own.
 */
package com.jaltatia.util;

public final class EmptyUtilMarker {}
