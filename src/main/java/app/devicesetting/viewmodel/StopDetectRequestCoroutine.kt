package app.devicesetting.viewmodel

/**
 * Interrupts the running detection, then posts true to isDetectDone.
 */
internal fun StopDetectRequestCoroutine(manager: NVRDetectViewModel) {
    manager.interruptDetect()
    manager.isDetectDone.postValue(true)
}
