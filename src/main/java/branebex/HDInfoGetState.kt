/*
 * Holds three separate flags for loading, load failure and load success, each false by default.
 */
package branebex

data class HDInfoGetState(
    val loading: Boolean = false,
    val loadFail: Boolean = false,
    val loadSuccess: Boolean = false,
) {
}
