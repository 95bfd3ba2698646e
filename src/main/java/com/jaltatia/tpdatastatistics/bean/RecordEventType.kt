package com.jaltatia.tpdatastatistics.bean

/**
 * Invalid marks an event that should not be recorded.
 */
enum class RecordEventType{

    Invalid,      //非法事件

    CustomEvent,   //自定义事件

    Show          //通用功能埋点，点击事件
}
