/*
 * Exposes GIF decode metrics and a file-list snapshot view model.
 */
package app.playback.filelist

import app.res.ids4.GifDecodeViewModel

interface MetricsSource {

    fun getMetrics(): GifDecodeViewModel

    fun getSnapshot(): FileListBaseViewModel
}
