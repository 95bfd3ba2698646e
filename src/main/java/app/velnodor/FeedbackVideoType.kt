package app.velnodor

/** The kind of video an AI video feedback is about (the feedback request's video type). */
enum class FeedbackVideoType(val value: String) {
    CLOUD_VIDEO("cloud_video"),
    PET_HIGHLIGHT("pet_highlight"),
    TIME_MINIATURE("time_miniature"),
    STUDY_MINIATURE("study_miniature"),
    HUMAN_HIGHLIGHT("human_highlight")
}
