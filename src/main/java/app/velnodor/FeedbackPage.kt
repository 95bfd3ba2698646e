package app.velnodor

/** The page an AI video feedback is sent from (the feedback request's source). */
enum class FeedbackPage(val value: String) {
    VIDEO_PLAY_PAGE("video_play_page"),
    VIDEO_LIST_PAGE("video_list_page"),
    DOORBELL_LOG("doorbell_log")
}
