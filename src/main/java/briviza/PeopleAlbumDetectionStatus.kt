/*
 * Immutable value holder for detection settings, compared field by field.
 */
package briviza

data class PeopleAlbumDetectionStatus(
    val enabled: Boolean,
    val sensitivity: Int,
    val displayRegionsEnabled: Boolean
)
