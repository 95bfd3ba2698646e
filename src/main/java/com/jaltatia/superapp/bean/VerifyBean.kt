/*
 * Immutable holder for two optional strings, uPhone and vCode, both defaulting to null.
 */
package com.jaltatia.superapp.bean

data class VerifyBean(val uPhone: String? = null, val vCode: String? = null);
