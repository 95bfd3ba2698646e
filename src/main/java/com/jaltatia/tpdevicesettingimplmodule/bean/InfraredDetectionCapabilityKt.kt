/*
 * Holds three level numbers with inclusive bounds: 1 covers 1–33, 2 covers 34–66 and 3 covers
 * 67–100, so together they span 1–100 with no gaps.
 */
@file:JvmName("InfraredDetectionCapabilityKt")

package com.jaltatia.tpdevicesettingimplmodule.bean

const val INF_DET_DISTANCE_UNIT_DEFAULT_RANGE_1 = 1
const val INF_DET_DISTANCE_UNIT_DEFAULT_RANGE_1_MAX = 33
const val INF_DET_DISTANCE_UNIT_DEFAULT_RANGE_1_MIN = 1

const val INF_DET_DISTANCE_UNIT_DEFAULT_RANGE_2 = 2
const val INF_DET_DISTANCE_UNIT_DEFAULT_RANGE_2_MAX = 66
const val INF_DET_DISTANCE_UNIT_DEFAULT_RANGE_2_MIN = 34

const val INF_DET_DISTANCE_UNIT_DEFAULT_RANGE_3 = 3
const val INF_DET_DISTANCE_UNIT_DEFAULT_RANGE_3_MAX = 100
const val INF_DET_DISTANCE_UNIT_DEFAULT_RANGE_3_MIN = 67
