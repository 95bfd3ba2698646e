/*
 * Data class holding a single Long timestamp; equality compares only that value.
 */
package filelist.cloudstorage

data class VideoBitmapLoadSuccess(val timestamp: Long)
