/*
 * Defines a shared constant for the number of milliseconds in a second.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

const val SECOND_IN_MILLIS = 1000
