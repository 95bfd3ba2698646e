package com.jaltatia.tpplayexport.bean

import com.jaltatia.uifoundation.view.JoyStick
import tracelog.MethodTrace

/**
 *  @param deviceId 设备id
 *  @param channelId 通道id
 *  @param direction 云台移动方向
 *  @param state 移摇杆状态 - 长按/短按/长按抬起
 *
 */
class MotorRequestBean constructor(var deviceId: Long, var channelId: Int, var direction: JoyStick.Direction?, var state: Int) {
    /**
     * state holds one of these three values; they are plain Ints, so nothing stops other numbers
     * being passed.
     */
    companion object {
        const val LONG_PRESS_STATE = 0 // 用户摇杆长按
        const val SHORT_PRESS_STATE = 1 // 用户摇杆短按
        const val PRESS_UP_STATE = 2 // 用户摇杆长按抬起

        init {
            MethodTrace.enter(37204)
            MethodTrace.exit(37204)
        }
    }



}
