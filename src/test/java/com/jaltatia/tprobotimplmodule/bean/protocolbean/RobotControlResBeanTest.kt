/*
 * Parses a robot_control reply with TPGson and checks that the snake_case keys fill the nested
 * beans. filter_screen 120 and side_brush 80 land in maintain. The absent main_brush stays null
 * rather than 0. mop_clean 300 lands in maintainMaxHour.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.jaltatia.gson.TPGson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RobotControlResBeanTest {
    @Test
    fun maintainAnswerFillsTheBeansUnderTheRobotsKeys() {
        val json = """{"robot_control":{"maintain":{"filter_screen":120,"side_brush":80,"dust_box_need_clean":"1"},""" +
            """"maintain_max_hour":{"mop_clean":300}}}"""
        // !! fails the test here if the "robot_control" key is not mapped.
        val control = TPGson.fromJson(json, RobotControlResBean::class.java).robotControl!!
        assertEquals(120, control.maintain!!.filterScreen)
        assertEquals(80, control.maintain!!.sideBrush)
        assertNull(control.maintain!!.mainBrush)
        assertEquals(300, control.maintainMaxHour!!.mopClean)
    }
}
