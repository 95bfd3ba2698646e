package playback;

import app.playback.filelist.FileListBaseViewModel;
import app.res.ids4.GifDecodeViewModel;

/**
 * What a file list playback screen offers its list and panels: the storage mode switch, the
 * panel reset, the retry of a failed list load, the playing state and the screen's view models.
 */
public interface FileListViewCallback {

    void onModeOneClick();

    void onModeTwoClick();

    String getTitleText();

    void resetPanel();

    GifDecodeViewModel getPresenter();

    void onRetry();

    boolean isVideoPlaying();

    FileListBaseViewModel getViewModel2();
}
