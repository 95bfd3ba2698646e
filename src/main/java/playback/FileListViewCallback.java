package playback;

import app.playback.filelist.FileListBaseViewModel;
import app.res.ids4.GifDecodeViewModel;
import viewmodel.FileListViewModelProvider;

/**
 * What a file list playback screen offers its list and panels: the storage mode switch, the
 * panel reset, the retry of a failed list load, the playing state and the screen's view models.
 */
public interface FileListViewCallback extends FileListViewModelProvider {

    void onModeOneClick();

    void onModeTwoClick();

    String getTitleText();

    void resetPanel();

    GifDecodeViewModel getPresenter();

    void onRetry();

    boolean isVideoPlaying();

    FileListBaseViewModel getViewModel2();

    /** The file list's view model is the screen's own (getViewModel2). */
    @Override
    default FileListBaseViewModel getFileListViewModel() {
        return getViewModel2();
    }

    /** The covers are loaded by the screen's presenter. */
    @Override
    default GifDecodeViewModel getGifDecodeViewModel() {
        return getPresenter();
    }
}
