package viewmodel

import app.playback.filelist.FileListBaseViewModel
import app.res.ids4.GifDecodeViewModel

/**
 * What a screen that hosts the file list (FileListFragment) hands it: the list's view model and the
 * view model that loads and decodes the list's covers. Written from the fragment, which reads both
 * from its activity.
 */
interface FileListViewModelProvider {
    fun getFileListViewModel(): FileListBaseViewModel

    fun getGifDecodeViewModel(): GifDecodeViewModel
}
