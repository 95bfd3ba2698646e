/*
 * Carries one joystick motor request for a device channel; state holds one of the three press
 * constants.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.jaltatia.uifoundation.view.JoyStick

class MotorRequestBean(var deviceId:Long, var channelId:Int, var direction:JoyStick.Direction, var state:Int){

    companion object{
        const val LONG_PRESS_STATE = 0
        const val SHORT_PRESS_STATE = 1
        const val PRESS_UP_STATE = 2
    }
}
