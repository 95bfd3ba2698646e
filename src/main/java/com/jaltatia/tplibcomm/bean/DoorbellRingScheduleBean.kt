package com.jaltatia.tplibcomm.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

//门铃响铃时间段
@Parcelize
data class DoorbellRingScheduleBean(
    var startHour: Int = 0,
    var startMin: Int = 0,
    var endHour: Int = 0,
    var endMin: Int = 0
) : Parcelable
