/*
 * Immutable value holder for one audio file's name, extension, path, size and duration.
 */
package devicesetting

data class AudioMaterialFileInfo(
    val name: String,
    val fileExtension: String,
    val path: String,
    val fileSize: Int,
    val duration: Int
)
