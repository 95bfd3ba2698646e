package app.velnodor

/** Where the cloud service screens were entered from (AppState.sourceType); COMMON is the plain entry. */
enum class SourceType {
    COMMON
}
