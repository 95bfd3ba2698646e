package timelapse

import com.jaltatia.ipc.R
import com.jaltatia.tplibcomm.app.BaseApplication

/** The storage card's state for a new time-lapse task, from the device's first storage entry. */
enum class SdCardState(private val statusTextId: Int) {
    NONE(R.string.common_sdcard_not_insert),
    UNFORMAT(R.string.intelligent_card_sd_uninitialized),
    NORMAL(R.string.ipc_import_sdcard_status_normal_text),
    ABNORMAL(R.string.device_setting_sd_card_status_error);

    /** The state as the add-task page's storage row shows it. */
    val statusText: String
        get() = BaseApplication.BASEINSTANCE.getString(statusTextId)
}
