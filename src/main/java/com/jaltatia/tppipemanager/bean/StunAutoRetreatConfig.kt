/*
 * Bundles three nested settings objects, each optional and defaulting to null.
 */
package com.jaltatia.tppipemanager.bean

data class StunAutoRetreatConfig(
    val pingParams: PingParams? = null,
    val retreatParams: RetreatParams? = null,
    val errorCodeForNetJudge: ErrorCodeForNetJudge? = null
)
