/*
 * Declares GET_PRESET_BY_PAGE_COUNT as the compile-time constant 32, inlined at each use.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

const val GET_PRESET_BY_PAGE_COUNT = 32
