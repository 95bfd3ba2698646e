package app.settings

import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication

/** The app's own display preferences. */
object SettingsPreferenceUtils {
    private const val PLAYBACK_SHOW_TYPE = "playback_show_type"

    /**
     * How the playback list shows a day: "timelineOnly" (the time axis alone) or "thumbnail" (the
     * event thumbnails), as the user chose it; [timelineOnlyByDefault] decides before any choice.
     */
    fun getPlaybackShowType(timelineOnlyByDefault: Boolean): String =
        SPUtils.getString(
            BaseApplication.getInstance(), PLAYBACK_SHOW_TYPE,
            if (timelineOnlyByDefault) "timelineOnly" else "thumbnail"
        )
}
