/*
 * Events from the device preview; one reports reminder visibility per channel.
 */
package filelist.cloudstorage

sealed class ReminderPreviewEvent {

    data class UpdateReminderVisibility(
        val isShow: Boolean,
        val channelId: Int,
        val tabTag: String?
    ) : ReminderPreviewEvent()


}
