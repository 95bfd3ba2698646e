/*
 * Top-level constant giving a zoom multiple range array size of two.
 */
package com.jaltatia.tplibcomm.bean

const val ZOOM_MULTIPLE_RANGE_ARRAY_SIZE = 2
