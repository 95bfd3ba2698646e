package com.jaltatia.phone.network;

/**
 * Declares no members, and being final it cannot be subclassed.
 */
public final class WifiPlaceholder {
}
