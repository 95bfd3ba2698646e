package media.list

/**
 * The search a cached day list was made with; a cached list answers only the same search.
 */
class MediaListRequestParams(
    val listType: Int,
    val eventTypes: IntArray,
    val mediaType: Int = 0
) {
    override fun equals(other: Any?): Boolean =
        other is MediaListRequestParams && listType == other.listType && mediaType == other.mediaType &&
            eventTypes.contentEquals(other.eventTypes)

    override fun hashCode(): Int = (listType * 31 + mediaType) * 31 + eventTypes.contentHashCode()
}
