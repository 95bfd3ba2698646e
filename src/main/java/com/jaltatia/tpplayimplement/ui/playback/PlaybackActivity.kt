package com.jaltatia.tpplayimplement.ui.playback

/**
 * The playback screen that the play service opens for a device's channels ("/Play/PlaybackActivity",
 * request code 2801; PlayServiceImpl's startPlaybackWithSize, startPlaybackFromFragment and
 * startFragmentPlayback). It takes the launch extras BasePlaybackActivity.initData reads (devices,
 * channels, groups, start time, list type, the video and preview configs, the entrance) and plays the
 * channels' recordings as the sync playback screen does.
 */
class PlaybackActivity : PlaybackSyncActivity()
