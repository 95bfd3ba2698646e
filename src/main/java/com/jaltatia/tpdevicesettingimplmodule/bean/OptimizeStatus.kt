/*
 * Optimization states: waiting, optimizing, succeeded or failed.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

enum class OptimizeStatus {

    OPTIMIZING,

    SUCCESS,

    FAIL,

    WAIT_OPTIMIZE
}
