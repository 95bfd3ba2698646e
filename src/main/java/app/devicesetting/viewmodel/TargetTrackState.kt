package app.devicesetting.viewmodel

/** Which target-track setting the device answered (TargetTrackViewModel2's state; the screen refreshes that row). */
enum class TargetTrackState { ENABLE, SOUND_ENABLED, BACK_TIME, TRACK_TIME, TRACK_SCALE, BACKEND_BOX_DISPLAY }
