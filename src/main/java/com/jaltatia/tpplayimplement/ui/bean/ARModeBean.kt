/*
 * Holds AR mode constants: an invalid-id marker and a private position ceiling.
 */
package com.jaltatia.tpplayimplement.ui.bean

//AR模式无效id
const val AR_MODE_INVALID_ID = -1

private const val POSITION_MAX = 10000
