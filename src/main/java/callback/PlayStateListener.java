package callback;

/**
 * The playback controls' state as the channels' statuses decide it (playing, paused, loading, stopped), with the
 * volume shown; written from the playback screen that reports it.
 */
public interface PlayStateListener {
    void onPlayingState(int recordStatus, int volume);

    void onPauseState(int volume);

    void onLoadingState(int volume);

    void onStopState(int volume);

    void onNoMoreRecord();
}
