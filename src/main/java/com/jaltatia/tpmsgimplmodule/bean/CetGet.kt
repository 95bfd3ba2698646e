/*
 * Pairs a nullable CetInfoGet with the Method base class, passing "get" to its constructor.
 */
package com.jaltatia.tpmsgimplmodule.bean

data class CetGet(val cet: CetInfoGet?) :
    Method("get")
