package app.velnodor

/** Where an AI analysis service purchase was entered from (CloudServiceHelper.getEntryTypeIndex). */
enum class EntryType {
    DOORBELL_MAIN_AI_ANALYSIS_CARD,
    DOORBELL_MAIN_SMART_SEARCH,
    DOORBELL_LOG_SMART_SEARCH,
    DOORBELL_LOG_BANNER,
    SETTING_AI_ANALYSIS_ITEM,
    AI_ANALYSIS_SERVICE_LIST,
    AI_ANALYSIS_SERVICE_MESSAGE;

    /** The entry's key as the screens pass it in their extras. */
    fun value(): String = name.lowercase()
}
