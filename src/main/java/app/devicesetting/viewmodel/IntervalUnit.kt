package app.devicesetting.viewmodel

import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpdevicesettingimplmodule.R

/** The unit a low-power sleep interval is entered and shown in (the interval screen's unit picker). */
enum class IntervalUnit(private val textRes: Int) {
    SECOND(R.string.common_second),
    MINUTE(R.string.common_minute),
    HOUR(R.string.common_hour);

    fun getUnitText(): String = BaseApplication.BASEINSTANCE.getString(textRes)
}
