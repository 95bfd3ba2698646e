/*
 * Holds role and paired as nullable integers, both null unless supplied.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class RoleSelection(val role: Int? = null, val paired: Int? = null)
