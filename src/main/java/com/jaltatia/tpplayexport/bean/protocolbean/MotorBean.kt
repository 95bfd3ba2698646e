/*
 * Top-level motor and PTZ constants: direction degrees in 90-degree steps, a negative timeout
 * value, and two float movement values.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

const val DIRECTION_DEGREE_0 = 0

const val DIRECTION_DEGREE_90 = 90

const val DIRECTION_DEGREE_180 = 180

const val DIRECTION_DEGREE_270 = 270

const val MOTOR_INVALID_TIMEOUT = -1

const val PTZ_RELATIVE_MOVE_BASE_VALUE = 180F

const val PTZ_CONTINUOUS_MOVE_DEFAULT_SPEED = 0.5714286F
