/*
 * Holds one support flag for pet detection, false unless set otherwise.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

data class CheckDevPetDetSupportResponse(val isSupport: Boolean = false)
