/*
 * Runs a plugin upgrade for one device channel as a loop over state.element. Each pass handles one
 * state, then either sets the next state and continues or posts one notifier on Dispatchers.Main
 * and returns. State 0 reads waitTime from an UpdatePluginsRes to set pollTimeout. States 1 and 2
 * poll plugin status and then download and verify info, both under that one limit. States 3 to 5
 * start a second clock and retry TPDeviceInfoStorageContext.connect, and state 6 reloads the
 * channel setting. The loop resumes at whatever state the caller passes in, and all timers and
 * counters live in the caller's Ref objects.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetPluginDownloadInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetPluginStatusRes
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.UpdatePluginsRes
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Polling state machine for a plugin upgrade. Every Ref argument is read and written here, so the
 * caller sees the final state, timers and fail count after return. Every exit path first posts one
 * notifier on the Main dispatcher and then calls MethodTrace.exit with the same id passed to
 * MethodTrace.enter.
 */
internal suspend fun devReqUpgradePlug(
    state: Ref.IntRef,
    deviceId: String,
    channelId: Int,
    pollTimeout: Ref.IntRef,
    lastPollTime: Ref.LongRef,
    pollTimeStart: Ref.LongRef,
    currentTime: Ref.LongRef,
    pollTimeStart2: Ref.LongRef,
    progressTimeout: Ref.LongRef,
    upgradeTimeout: Ref.LongRef,
    connectFailCount: Ref.IntRef,
    maxConnectFailCount: Int,
    listener: SettingStateListener
) {
    // Enter is called once before the loop, and each return below is preceded by the matching
    // exit.
    MethodTrace.enter(91465)
    // Only a return leaves this loop; every branch that does not return sets state.element or
    // leaves it as it is, then continues.
    while (true) {
        when (state.element) {
            0 -> {
                val upgradeResponse =
                    DeviceCoverManager.relayLoadDeviceDetail(
                        deviceId,
                        channelId
                    )
                // A nonzero error ends the upgrade at once. It is passed to the notifier
                // unchanged, and no retry is made in this state.
                if (upgradeResponse.error == 0) {
                    val updatePluginsRes: UpdatePluginsRes? = TPGson.fromJson(
                        upgradeResponse.data,
                        UpdatePluginsRes::class.java
                    )
                    // A null parse result, for example from empty data, is treated as a cancel
                    // rather than an error.
                    if (updatePluginsRes == null) {
                        withContext(Dispatchers.Main) {
                            UpgradeCancelNotifier1(listener)()
                        }
                        MethodTrace.exit(91465)
                        return
                    } else {
                        // waitTime is in seconds: a waitTime of 90 gives 90000 ms. The multiply is
                        // done in place on the Int.
                        pollTimeout.element = updatePluginsRes.waitTime
                        pollTimeout.element *= 1000
                        // Both clocks start together. pollTimeStart bounds the whole of states 1
                        // and 2, while lastPollTime only paces single requests.
                        lastPollTime.element = System.currentTimeMillis()
                        pollTimeStart.element = System.currentTimeMillis()
                        state.element = 1
                        continue
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        UpgradeResponseErrorNotifier2(listener, upgradeResponse)()
                    }
                    MethodTrace.exit(91465)
                    return
                }
            }

            1 -> {
                // This timestamp is taken before any delay, so the tests in this pass use the time
                // as it was before waiting.
                currentTime.element = System.currentTimeMillis()
                // The limit is measured from pollTimeStart, not from the last poll. Slow responses
                // still count toward pollTimeout.
                if (currentTime.element - pollTimeStart.element > pollTimeout.element) {
                    withContext(Dispatchers.Main) {
                        UpgradeFailedNotifier3(listener)()
                    }
                    MethodTrace.exit(91465)
                    return
                } else {
                    // Poll at most once per second
                    if (currentTime.element - lastPollTime.element < 1000) {
                        // The wait is a full 1000 ms, not the remainder. A poll 400 ms after the
                        // last one still waits 1000 ms.
                        delay(1000L)
                    }
                    val statusResponse = DeviceCoverManager.relayLoadAudioState(deviceId, channelId)
                    // A failed status request is retried by the loop without touching
                    // lastPollTime. Only pollTimeout ends repeated failures.
                    if (statusResponse.error == 0) {
                        val getPluginStatusRes: GetPluginStatusRes? = TPGson.fromJson(
                            statusResponse.data,
                            GetPluginStatusRes::class.java
                        )
                        if (getPluginStatusRes == null) {
                            withContext(Dispatchers.Main) {
                                UpgradeCancelNotifier4(listener)()
                            }
                            MethodTrace.exit(91465)
                            return
                        } else {
                            // A missing cloudStatus or updatePlugins gives 0. That value is not in
                            // 1 to 5, so it takes the branch that calls
                            // upgradePlugStatus5Coroutine.
                            val actionStatus =
                                getPluginStatusRes.cloudStatus?.updatePlugins?.actionStatus
                                    ?: 0
                            // Statuses 1, 2 and 3 keep polling in this state, and lastPollTime is
                            // reset so the next pass is paced from now.
                            if (actionStatus == 1 || actionStatus == 2 || actionStatus == 3) {
                                state.element = 1
                                lastPollTime.element = System.currentTimeMillis()
                                continue
                            } else if (actionStatus == 4) {
                                // Moving to state 2 keeps pollTimeStart, so download polling
                                // shares the same limit in pollTimeout as state 1.
                                state.element = 2
                                continue
                            } else if (actionStatus != 5) {
                                // Any status outside 1 to 5, including the default 0 above, ends
                                // here.
                                withContext(Dispatchers.Main) {
                                    upgradePlugStatus5Coroutine(listener)
                                }
                                MethodTrace.exit(91465)
                                return
                            } else {
                                // Status 5 ends with its own failure notifier.
                                withContext(Dispatchers.Main) {
                                    UpgradeFailedNotifier5(listener)()
                                }
                                MethodTrace.exit(91465)
                                return
                            }
                        }
                    } else {
                        continue
                    }
                }
            }

            2 -> {
                currentTime.element = System.currentTimeMillis()
                // This limit uses the pollTimeStart set in state 0, so time spent in state 1 is
                // already counted. With pollTimeout at 90000 and 70000 ms spent in state 1, only
                // 20000 ms remain here.
                if (currentTime.element - pollTimeStart.element > pollTimeout.element) {
                    withContext(Dispatchers.Main) {
                        upgradePlugStatus6Coroutine(listener)
                    }
                    MethodTrace.exit(91465)
                    return
                } else {
                    // Poll at most once per second
                    if (currentTime.element - lastPollTime.element < 1000) {
                        delay(1000L)
                    }
                    // Unlike state 1, a nonzero error here does not retry in this state. It either
                    // moves on or ends.
                    val downloadResponse = DeviceCoverManager.relayLoadVideoState(deviceId, channelId)
                    // These listed error codes are not failures here: they move the machine on to
                    // the reconnect phase in state 3, as a verify status of 1 does.
                    if (downloadResponse.error == -2 || downloadResponse.error == -10 || downloadResponse.error == -20002 || downloadResponse.error == -20571 || downloadResponse.error == -20573) {
                        state.element = 3
                        continue
                    } else if (downloadResponse.error != 0) {
                        // Any other nonzero error is passed to the error coroutine together with
                        // the whole response.
                        withContext(Dispatchers.Main) {
                            upgradePlugErrorCoroutine(listener, downloadResponse)
                        }
                        MethodTrace.exit(91465)
                        return
                    } else {
                        // The data is parsed only when error is 0.
                        val getPluginDownloadInfo: GetPluginDownloadInfo? = TPGson.fromJson(
                            downloadResponse.data,
                            GetPluginDownloadInfo::class.java
                        )
                        if (getPluginDownloadInfo == null) {
                            withContext(Dispatchers.Main) {
                                upgradePlugStatus8Coroutine(listener)
                            }
                            MethodTrace.exit(91465)
                            return
                        } else {
                            // A missing cloudStatus or pluginDownloadInfo gives 0, which goes to
                            // the else branch and calls upgradePlugStatus9Coroutine.
                            val pluginDownloadStatus = getPluginDownloadInfo.cloudStatus?.pluginDownloadInfo?.pluginDownloadStatus ?: 0
                            if (pluginDownloadStatus != 0) {
                                // A nonzero status other than 1, 2 or 3 matches no case.
                                // state.element stays 2 and lastPollTime is not touched, so the
                                // loop polls again under the same limit.
                                when (pluginDownloadStatus) {
                                    1, 3 -> {
                                        // A missing progress defaults to -1, which takes the
                                        // failure branch below.
                                        val pluginDownloadProgress: Int = getPluginDownloadInfo.cloudStatus?.pluginDownloadInfo?.pluginDownloadProgress ?: -1
                                        // A progress of 100 or more does not end this state. It
                                        // notifies and keeps polling until the status changes or
                                        // pollTimeout runs out.
                                        if (pluginDownloadProgress >= 100) {
                                            withContext(Dispatchers.Main) {
                                                UpgradeProgressZeroNotifier(listener)()
                                            }
                                            state.element = 2
                                            lastPollTime.element = System.currentTimeMillis()
                                            continue
                                        } else if (pluginDownloadProgress == -1) {
                                            // Only the default -1 reaches this failure. Other
                                            // negative values fall to the last branch and are
                                            // reported like normal progress.
                                            withContext(Dispatchers.Main) {
                                                UpgradeFailNotifierTwelve(listener)()
                                            }
                                            MethodTrace.exit(91465)
                                            return
                                        } else {
                                            // For example, a progress of 42 posts a notifier built
                                            // with 42, then polls again after resetting
                                            // lastPollTime.
                                            withContext(Dispatchers.Main) {
                                                UpgradeProgressClampedNotifier(listener, pluginDownloadProgress)()
                                            }
                                            state.element = 2
                                            lastPollTime.element = System.currentTimeMillis()
                                            continue
                                        }
                                    }

                                    2 -> {
                                        // A missing verify status defaults to 2, which is neither
                                        // 0 nor 1 and so takes the failure branch.
                                        val pluginVerifyStatus = getPluginDownloadInfo.cloudStatus?.pluginDownloadInfo?.pluginVerifyStatus ?: 2
                                        // Verify status 0 polls again without resetting
                                        // lastPollTime.
                                        if (pluginVerifyStatus == 0) {
                                            state.element = 2
                                            continue
                                        } else if (pluginVerifyStatus != 1) {
                                            // Any verify status other than 0 or 1 fails the
                                            // upgrade.
                                            withContext(Dispatchers.Main) {
                                                UpgradeFailNotifierTen(listener)()
                                            }
                                            MethodTrace.exit(91465)
                                            return
                                        } else {
                                            // Verify status 1 moves on to the reconnect phase
                                            // through the same state 3 set-up as the listed error
                                            // codes above.
                                            state.element = 3
                                            continue
                                        }
                                    }
                                }
                            } else {
                                // A download status of 0 or a missing one ends the upgrade here.
                                withContext(Dispatchers.Main) {
                                    upgradePlugStatus9Coroutine(listener)
                                }
                                MethodTrace.exit(91465)
                                return
                            }
                        }
                    }
                }
            }

            // Sets up a second, separate clock. For example, with channelId 0 and pollTimeout at 90000 ms,
            // the progress phase lasts 60000 ms and the total limit is 150000 ms.
            3 -> {
                // From here on, pollTimeStart is no longer read. Progress is measured against
                // pollTimeStart2, and lastPollTime restarts the pacing.
                lastPollTime.element = System.currentTimeMillis()
                pollTimeStart2.element = System.currentTimeMillis()
                state.element = 4
                progressTimeout.element =
                    if (channelId == 0) 60000L else 30000L
                // upgradeTimeout reuses pollTimeout, so the reconnect phase gets the whole first
                // poll limit on top of progressTimeout.
                upgradeTimeout.element = progressTimeout.element + pollTimeout.element
                continue
            }

            4 -> {
                currentTime.element = System.currentTimeMillis()
                // This state paces on a 2000 ms gap, but it still sleeps only 1000 ms.
                // lastPollTime is set in state 3 and is not changed in this state.
                if (currentTime.element - lastPollTime.element < 2000) {
                    delay(1000L)
                }
                // The current time, pollTimeStart2 and upgradeTimeout are all given to the
                // notifier on every pass, whether or not a delay occurred.
                withContext(Dispatchers.Main) {
                    UpgradeProgressRatioNotifier(listener, currentTime, pollTimeStart2, upgradeTimeout)()
                }
                // upgradeTimeout is never smaller than progressTimeout while pollTimeout is not negative,
                // so this first test normally fires before the failure branch below.
                if (currentTime.element - pollTimeStart2.element > progressTimeout.element) {
                    // After progressTimeout has passed, for example 30001 ms on a channel other
                    // than 0, the machine goes to reconnect without any further check.
                    state.element = 5
                    continue
                } else if (currentTime.element - pollTimeStart2.element > upgradeTimeout.element) {
                    withContext(Dispatchers.Main) {
                        UpgradeStatusFailNotifier(listener)()
                    }
                    MethodTrace.exit(91465)
                    return
                } else {
                    continue
                }
            }

            5 -> {
                // Like state 4, this paces on a 2000 ms gap from lastPollTime. Each retry branch
                // below resets lastPollTime, so retries are spaced by the 1000 ms delay.
                currentTime.element = System.currentTimeMillis()
                if (currentTime.element - lastPollTime.element < 2000) {
                    delay(1000L)
                }
                // This notifier is posted before the timeout check, so the final pass also reports
                // progress before the failure notifier.
                withContext(Dispatchers.Main) {
                    UpgradeProgressRatioRetryNotifier(listener, currentTime, pollTimeStart2, upgradeTimeout)()
                }
                // This is the only time limit in this state. Connect retries stop either here or
                // when the fail count runs out.
                if (currentTime.element - pollTimeStart2.element > upgradeTimeout.element) {
                    withContext(Dispatchers.Main) {
                        UpgradeFailedNotifier17(listener)()
                    }
                    MethodTrace.exit(91465)
                    return
                }
                // Reconnect to the device after the plugin upgrade
                val connectResult: Int = TPDeviceInfoStorageContext.connect(deviceId, -1, channelId)
                // These connect results are retried while connectFailCount is below
                // maxConnectFailCount. The count is shared with every other retry branch in this
                // state and is never reset in this function.
                if (connectResult == -600103 || connectResult == -70102 || connectResult == -20573 || connectResult == -20571 || connectResult == -20002) {
                    // With maxConnectFailCount at 3 and the count starting at 0, three retries
                    // happen and the fourth such result fails.
                    if (connectFailCount.element < maxConnectFailCount) {
                        lastPollTime.element = System.currentTimeMillis()
                        connectFailCount.element++
                        state.element = 5
                        continue
                    }
                    withContext(Dispatchers.Main) {
                        UpgradeFailedNotifier18(listener)()
                    }
                    MethodTrace.exit(91465)
                    return
                } else {

                    // A connect result of 0 still needs the stored setting to report the device
                    // online before moving to state 6.
                    if (connectResult == 0) {
                        val deviceSetting = DeviceCoverManager.findDeviceSetting(deviceId, channelId)
                        val isOnline = deviceSetting.isOnline
                        if (isOnline) {
                            state.element = 6
                            continue
                        }
                        // This branch is bounded by a fixed 10, not maxConnectFailCount, but it
                        // increments the same counter as the other retry branches.
                        if (connectFailCount.element < 10) {
                            lastPollTime.element = System.currentTimeMillis()
                            state.element = 5
                            connectFailCount.element++
                            continue
                        } else {
                            withContext(Dispatchers.Main) {
                                UpgradeFailedNotifier19(listener)()
                            }
                            MethodTrace.exit(91465)
                            return
                        }
                    } else if (connectResult == -600107 || connectResult == -600106) {
                        // These two results share the retry limit and the failure notifier with
                        // the first group.
                        if (connectFailCount.element < maxConnectFailCount) {
                            state.element = 5
                            lastPollTime.element = System.currentTimeMillis()
                            connectFailCount.element++
                            continue
                        }
                        withContext(Dispatchers.Main) {
                            UpgradeFailedNotifier18(listener)()
                        }
                        MethodTrace.exit(91465)
                        return
                    } else {
                        // Any other connect result ends the upgrade and is passed to the notifier.
                        withContext(Dispatchers.Main) {
                            UpgradeCodeNotifier20(listener, connectResult)()
                        }
                        MethodTrace.exit(91465)
                        return
                    }
                }
            }

            6 -> {
                // This is reached only from state 5 after an online check. It makes a single
                // request with no retry and no timeout check.
                val settingResponse = DeviceCoverManager.relayLoadChannelSetting(deviceId, channelId)
                if (settingResponse.error == 0) {
                    // The response is handed on before the final notifier is posted, and only when
                    // error is 0.
                    DeviceCoverManager.relayUpdateResponse(settingResponse)
                    withContext(Dispatchers.Main) {
                        UpgradeProgressDelay21(listener)()
                    }
                    MethodTrace.exit(91465)
                    return
                } else {
                    withContext(Dispatchers.Main) {
                        UpgradeResponseErrorNotifier22(listener, settingResponse)()
                    }
                    MethodTrace.exit(91465)
                    return
                }
            }

            else -> continue
        }
    }
}
