/*
 * Holds a nullable enable flag, default false, and nullable maximum connection time, default 30.
 */
package com.jaltatia.tplibcomm.bean

data class P2pInBackgroundBean(var enable:Boolean? = false, var maxConnectionTime:Int? = 30)
