/*
 * Holds the viewfinder side, in dp, that decoding crops to.
 */
package com.jaltatia.scancode.decoding

internal val VIEWFINDER_SIZE_DP: Int = 224
