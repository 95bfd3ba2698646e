/*
 * Results of save-to-album and heat map update operations, each carrying an error code.
 */
package heatmap

/**
 * description:  结果类
 */
sealed class PlaybackResult{
    data class UpdateSaveToAlbumResult(val errorCode:Int):PlaybackResult()

    data class UpdateHeatMapResult(val errorCode: Int):PlaybackResult()
}
