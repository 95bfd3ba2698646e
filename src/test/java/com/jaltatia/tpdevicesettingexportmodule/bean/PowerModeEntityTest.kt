/*
 * Checks that Gson maps PowerModeEntity to and from the device's JSON field names, and how its
 * string values become a number and a switch.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PowerModeEntityTest {
    @Test
    fun deviceJsonNamesFillTheModeAndProtectionSwitch() {
        val gson = Gson()
        // Both values arrive as strings: "2" is parsed to 2 and "on" to true.
        val entity = gson.fromJson("""{"user_mode":"2","protection_enabled":"on"}""", PowerModeEntity::class.java)
        assertEquals(2, entity.getUserModeInt())
        assertTrue(entity.getProtectionEnabledBool())

        val back = gson.toJson(entity)
        // Serialising back must keep the same JSON names and the original string values.
        assertTrue(back, back.contains("\"user_mode\":\"2\"") && back.contains("\"protection_enabled\":\"on\""))
    }

    @Test
    fun missingOrOtherProtectionValueCountsAsOff() {
        val gson = Gson()
        // Both a missing field and "off" give false.
        assertFalse(gson.fromJson("""{"user_mode":"1"}""", PowerModeEntity::class.java).getProtectionEnabledBool())
        assertFalse(gson.fromJson("""{"protection_enabled":"off"}""", PowerModeEntity::class.java).getProtectionEnabledBool())
    }
}
