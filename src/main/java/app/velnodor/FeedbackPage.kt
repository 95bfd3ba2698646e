package app.velnodor

/** The page an AI video feedback is sent from (the feedback request's source). */
enum class FeedbackPage(val value: String) {
    VIDEO_PLAY_PAGE("video_play_page")
}
