/*
 * Maps a numeric type to a new strategy instance on each call: 1 is phone, 2 is email and 3 is
 * overseas phone; any other value gives null.
 */
package app.nav.main

import tracelog.MethodTrace

object BindingStrategyFactory {
    fun create(type: Int): BindingStrategy? {
        MethodTrace.enter(17029)
        val result = when (type) {
            1 -> PhoneBindingStrategy()
            2 -> EmailBindingStrategy()
            3 -> OverseasPhoneBindingStrategy()
            else -> null
        }
        MethodTrace.exit(17029)
        return result
    }
}
