/*
 * Wraps an optional learning care configuration under the learningCare field, null by default.
 */
package com.jaltatia.tpmsgimplmodule.bean

data class StudyCareConfigResp(
    val learningCare: StudyCareConfigRespBean? = null
)
