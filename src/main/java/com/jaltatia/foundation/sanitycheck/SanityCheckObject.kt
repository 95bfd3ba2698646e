package com.jaltatia.foundation.sanitycheck

import sanitycheck.SanityCheckType

/**
 * The meaning of iMin and iMax depends on subType; both default to zero, giving an empty range.
 */
data class SanityCheckObject(
//ordinal of a SanityCheckType
var subType: Int = SanityCheckType.ANY_TYPE_STRING.ordinal,

//------------------Integer或Integer Arry时的参数----------------
//当为Integer时代表Integer的最小值
//当为Integer Arry时代表数组的最小Index
var iMin: Int = 0,
//当为Integer时代表Integer的最大值
//当为Integer Arry时代表数组的最大Index
var iMax: Int = 0
)
