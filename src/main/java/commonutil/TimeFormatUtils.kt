package commonutil

import com.jaltatia.util.TPTimeUtils
import java.util.Date

/** The times the message lists show. */
object TimeFormatUtils {

    /** A message's cloud time, in seconds, as date and minute in the device's zone. */
    fun formatMsgTime(cloudTime: Long): String =
        TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd HH:mm").format(Date(cloudTime * 1000))
}
