/*
 * Groups seven optional integer settings; each defaults to null, so callers must handle absent
 * values.
 */
package com.jaltatia.tppipemanager.bean

data class RetreatParams(
    val ifStunAutoRetreat: Int? = null,
    val retreatFactorVersion: Int? = null,
    val retreatFactorInterval: Int? = null,
    val retreatInterval: Int? = null,
    val judgeInterval: Int? = null,
    val recoverInterval: Int? = null,
    val recoverFactor: Int? = null
)
