/*
 * One entry's upgrade progress: id, status, rate and return code, each nullable and defaulting to
 * null.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

data class ChmUpdateStatusBean (val id: Int? = null,
                                val updateStatus: Int? = null,
                                val rate: Int? = null,
                                val retCode: Int? = null)
