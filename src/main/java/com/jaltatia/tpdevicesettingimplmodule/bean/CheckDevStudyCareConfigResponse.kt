/*
 * Response bean carrying one LearningCare value, which defaults to null when not given.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

data class CheckDevStudyCareConfigResponse(
        val learningCare: LearningCare? = null
)
