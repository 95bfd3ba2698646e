/*
 * Carries a single nullable probation string read from a response.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class CSProbationResponseBean(val probation: String?)
