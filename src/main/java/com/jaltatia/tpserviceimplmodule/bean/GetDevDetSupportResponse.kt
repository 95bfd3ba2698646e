/*
 * Carries one flag that is false whenever the constructor is not given a value.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class GetDevDetSupportResponse(val isSupport: Boolean = false)
