package com.jaltatia.devmanager.ui.bean

/**
 * level is a bare constructor parameter, not a property, so instances cannot read it back.
 */
enum class SmartlockBatteryStatus(level: Int) {
    DEFAULT(-1),            // 默认
    NORMAL(0),              // 正常状态
    LOW(1),                 // 无备用电池，常规电池低电量
    LOW_DRY(2),              // 备用电池未耗尽，常规电池低电量
    LOW_LI(3),              // 备用电池低电量
    NO_POWER(4),            // 无备用电池，常规电池无电
    NO_POWER_DRY(5),         // 备用电池未耗尽，常规电池无电
    NO_POWER_LI(6)          // 备用电池无电
}
