package filelistvm;

import app.playback.filelist.FileListBaseViewModel;
import app.res.ids4.GifDecodeViewModel;
import viewmodel.FileListViewModelProvider;

/**
 * A file list operation screen (AbstractFileListOperationActivity) as the list fragment it hosts reads it:
 * the screen's view model (getViewModel3) and the presenter that loads the list's covers.
 */
public interface TimeLapseMissionViewModel extends FileListViewModelProvider {

    GifDecodeViewModel getPresenter();

    FileListBaseViewModel getViewModel3();

    @Override
    default FileListBaseViewModel getFileListViewModel() {
        return getViewModel3();
    }

    @Override
    default GifDecodeViewModel getGifDecodeViewModel() {
        return getPresenter();
    }
}
