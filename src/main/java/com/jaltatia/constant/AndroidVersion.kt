/*
 * Holds one compile-time constant, ANDROID_16, equal to 36.
 */
package com.jaltatia.constant

object AndroidVersion {
    const val ANDROID_16 = 36
}
