/*
 * Wraps a nullable BasicInfo under basic, with no default value, so Kotlin callers must pass it.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class SystemInfo (val basic: BasicInfo?)
