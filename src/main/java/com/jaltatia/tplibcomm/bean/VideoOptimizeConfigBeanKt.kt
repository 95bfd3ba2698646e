/*
 * Top-level quick resume defaults, reached from Java through the VideoOptimizeConfigBeanKt class.
 */
@file:JvmName("VideoOptimizeConfigBeanKt")

package com.jaltatia.tplibcomm.bean

const val DEFAULT_QUICK_RESUME_ENABLED = false

/**
 * Evaluates to 10000 as a Long.
 */
const val DEFAULT_QUICK_RESUME_DURATION: Long = 10 * 1000
