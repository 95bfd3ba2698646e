/*
 * Time constants in milliseconds used by TalraVioBean.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

const val MS_IN_ONE_SECOND = 1000
const val MS_ONE_HOUR = 60 * 60 * 1000L
/**
 * Amount checkStartTimestamp moves a cloud clip start back and adds to its duration.
 */
const val DEFAULT_GOP_IN_MILLS = 2000L
