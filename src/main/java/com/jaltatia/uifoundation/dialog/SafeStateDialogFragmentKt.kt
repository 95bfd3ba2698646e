/*
 * Defines TAG, the simple class name of SafeStateDialogFragment, used as fragment tag and log tag.
 */
@file:JvmName("SafeStateDialogFragmentKt")

package com.jaltatia.uifoundation.dialog

import tracelog.MethodTrace

internal val TAG = run { MethodTrace.enter(2576);SafeStateDialogFragment::class.java.simpleName.also { MethodTrace.exit(2576) } }
