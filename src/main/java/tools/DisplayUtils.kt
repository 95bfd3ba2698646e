package tools

import android.widget.ImageView
import com.jaltatia.util.TPTimeUtils

/** Display helpers of the cloud space device list: a row's time and its cover's scale. */
object DisplayUtils {

    /** A time in milliseconds as date and minute in the user's time zone. */
    fun formatTime(timeMillis: Long): String = TPTimeUtils.getTimeStringWithTimeZone("yyyy-MM-dd HH:mm", timeMillis)

    /**
     * The cover's scale for a player height/width ratio: a picture taller than 16:9 is fitted
     * whole, a wider one fills the cover.
     */
    fun getScaleType(heightWidthRatio: Float): ImageView.ScaleType =
        if (heightWidthRatio > 0.5625f) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
}
