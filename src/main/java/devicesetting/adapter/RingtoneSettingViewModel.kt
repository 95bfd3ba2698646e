/*
 * Loads, tests, renames and deletes ringtones for a device channel and publishes each result
 * through LiveData for the screen to observe. reqList fills the two public lists, system and
 * custom, from up to four sources in parallel. The device lists come from GreeterConfig when
 * source is 0 and from SettingAudioManagerImp otherwise, and the cloud voice lists are added when
 * total is 0. Every list change runs on the main thread. pageState reports each source's result
 * code and slot, and loading turns true once all sources have finished. The other request methods
 * each make one call on the IO dispatcher and post its code to their own LiveData.
 */
package devicesetting.adapter

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean
import devicesetting.GreeterConfig
import devicesetting.SettingAudioManagerImp
import devicesetting.rawDevCloudReqGetCloudVoiceListByPage
import devicesetting.rawDevCloudReqModifyCloudVoiceName
import devicesetting.rawDevReqDeleteGreeterFile
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class RingtoneSettingViewModel : ViewModel() {
    /**
     * Holds (result code, source slot) pairs: slot 0 is device system, 1 is cloud system, 2 is
     * device custom and 3 is cloud custom. When source is 0, slots 0 and 2 always get code 0.
     */
    private val _pageState = MutableLiveData<Pair<Int, Int>>()
    private val _loading = MutableLiveData<Boolean>()
    private val _testResult = MutableLiveData<Int>()
    private val _editResult = MutableLiveData<Int>()
    private val _deleteResult = MutableLiveData<Int>()
    private val _cloudCustomCount = MutableLiveData<Int>()
    private val _devCustomCount = MutableLiveData<Int>()


    /**
     * Filled by reqList on the main thread. Until a system source succeeds it holds one
     * placeholder bean with an empty audioID, and that placeholder stays if no system source
     * succeeds.
     */
    val systemRingtones = arrayListOf<AudioRingtoneAdjustBean>()
    val customRingtones = arrayListOf<AudioRingtoneAdjustBean>()

    /**
     * Registered under the standard CoroutineExceptionHandler key, so uncaught failures in the
     * launched jobs come here and are only printed. The failing job ends without posting its
     * LiveData result.
     */
    private class RingtoneExceptionHandler(key: CoroutineExceptionHandler.Key) :
        CoroutineExceptionHandler,
        AbstractCoroutineContextElement(key) {
        init {
            MethodTrace.enter(99167)
            MethodTrace.exit(99167)
        }

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            MethodTrace.enter(99168)
            exception.printStackTrace()
            MethodTrace.exit(99168)
        }
    }

    /**
     * Shared by every launch in this class, so a failure in any request is logged here instead of
     * reaching the thread's uncaught-exception handler.
     */
    private val exceptionHandler: CoroutineExceptionHandler = RingtoneExceptionHandler(CoroutineExceptionHandler)
    init {
        MethodTrace.enter(99173)
        MethodTrace.exit(99173)
    }

    val cloudCustomCount: LiveData<Int>
        get() = _cloudCustomCount

    val deleteResult: LiveData<Int>
        get() = _deleteResult

    val devCustomCount: LiveData<Int>
        get() = _devCustomCount

    val loading: LiveData<Boolean>
        get() = _loading

    val pageState: LiveData<Pair<Int, Int>>
        get() = _pageState

    val editResult: LiveData<Int>
        get() = _editResult

    val testResult: LiveData<Int>
        get() = _testResult

    // Drops the lone empty placeholder entry so that real ringtones can take its place.
    private fun clearPlaceholderList(ringtones: ArrayList<AudioRingtoneAdjustBean>): Boolean {
        MethodTrace.enter(99179)
        // Clears only a list holding exactly one entry with an empty audioID and returns true. A
        // longer list, or a single entry with an ID, is left alone and false is returned, and the
        // caller's following add still runs.
        if (ringtones.size == 1 && TextUtils.isEmpty(ringtones[0].audioID)) {
            ringtones.clear()
            MethodTrace.exit(99179)
            return true
        }
        MethodTrace.exit(99179)
        return false
    }

    /**
     * When systemOrCustom is true, type 0 deletes through setAudioSpeed and posts the code from
     * its callback, and any other type goes through deleteAudio. When it is false, the greeter
     * file is deleted. Every path posts its code to deleteResult.
     */
    fun reqDeleteRingtone(devID: String, channelID: Int, source: Int, systemOrCustom: Boolean, type: Int, audioID: String) {
        MethodTrace.enter(99178)
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            if (systemOrCustom) {
                if (type == 0) {
                    // audioID.toInt() throws for a non-numeric ID. The exception goes to
                    // exceptionHandler and no deleteResult is posted.
                    SettingAudioManagerImp.setAudioSpeed(devID, channelID, source, audioID.toInt(), true, object : ResponseCallback<Unit> {
                        override fun callback(errCode: Int, res: Unit, error: String) {
                            MethodTrace.enter(99120)
                            _deleteResult.postValue(errCode)
                            MethodTrace.exit(99120)
                        }
                    })
                } else {
                    _deleteResult.postValue(SettingAudioManagerImp.deleteAudio(devID, channelID, source, arrayListOf("1"), arrayListOf(audioID)))
                }
            } else {
                _deleteResult.postValue(rawDevReqDeleteGreeterFile(arrayListOf(audioID)))
            }
        }
        MethodTrace.exit(99178)
    }

    /**
     * Posts to editResult the code from deleteAudioFiles with the ID and new name when
     * systemOrCustom is true, or from the cloud rename request otherwise.
     */
    fun reqEditRingtone(devID: String, channelID: Int, source: Int, systemOrCustom: Boolean, audioID: String, audioName: String) {
        MethodTrace.enter(99177)
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            if (systemOrCustom) {
                _editResult.postValue(SettingAudioManagerImp.deleteAudioFiles(devID, channelID, source, arrayListOf(audioID), arrayListOf(audioName)))
            } else {
                _editResult.postValue(rawDevCloudReqModifyCloudVoiceName(audioID, audioName))
            }
        }
        MethodTrace.exit(99177)
    }

    fun reqList(devID: String, channelID: Int, total: Int, source: Int, type: Int) {
        MethodTrace.enter(99174)
        // Both lists are reset synchronously before any job starts, so a read right after this
        // call sees only the placeholder and an empty custom list.
        systemRingtones.clear()
        systemRingtones.add(AudioRingtoneAdjustBean(0, "", ""))
        customRingtones.clear()
        // supervisorScope lets one device job fail without cancelling the other. The joins below
        // do not rethrow a job's failure, so loading is still posted after errors.
        viewModelScope.launch(exceptionHandler) { supervisorScope {
            val deviceSystemJob = launch(Dispatchers.IO + exceptionHandler) {
                if (source == 0) {
                    // With source 0, the device lists come from the held greeter configuration:
                    // type 3 files become system ringtones and type 2 files become custom ones.
                    // The flag passed is whether type equals 1.
                    val greeterFiles = GreeterConfig.getInstance().configBean.getGreeterFiles(type == 1)
                    // List changes switch to the main thread so the jobs never modify the shared
                    // lists at the same time. As a result, the order of entries depends on which
                    // job reaches the main thread first.
                    withContext(Dispatchers.Main) { greeterFiles.forEach {
                        if (it.type == 3) {
                            clearPlaceholderList(systemRingtones)
                            systemRingtones.add(AudioRingtoneAdjustBean.getAdjustBean(it))
                        }
                    } }
                    _pageState.postValue(Pair(0, 0))
                } else {
                    // true asks for the system list here, and false asks for the custom list in
                    // deviceCustomJob. On a non-zero code nothing is added and the placeholder
                    // stays, but the code is still reported through pageState.
                    val result = SettingAudioManagerImp.getAudioRingtoneList(devID, channelID, total, true)
                    withContext(Dispatchers.Main) {
                        if (result.first == 0) {
                            clearPlaceholderList(systemRingtones)
                            systemRingtones.addAll(result.second)
                        }
                        _pageState.postValue(Pair(result.first, 0))
                    }
                }
            }
            val deviceCustomJob = launch(Dispatchers.IO + exceptionHandler) {
                if (source == 0) {
                    GreeterConfig.getInstance().configBean.getGreeterFiles(type == 1).let {
                        // The count is posted from the IO thread before the entries are added on
                        // the main thread, so an observer can see the count before customRingtones
                        // holds those entries.
                        _devCustomCount.postValue(it.count { it.type == 2 })
                        withContext(Dispatchers.Main) { it.forEach { greeterFile ->
                            if (greeterFile.type == 2)
                                customRingtones.add(AudioRingtoneAdjustBean.getAdjustBean(greeterFile))
                        } }
                    }
                    _pageState.postValue(Pair(0, 2))
                } else {
                    val result = SettingAudioManagerImp.getAudioRingtoneList(devID, channelID, total, false)
                    withContext(Dispatchers.Main) {
                        if (result.first == 0) {
                            customRingtones.addAll(result.second)
                            _devCustomCount.postValue(result.second.size)
                        }
                        _pageState.postValue(Pair(result.first, 2))
                    }
                }
            }
            // Cloud lists are fetched only when total is 0. For example, total 3 with source 1
            // yields two pageState updates (slots 0 and 2), while total 0 yields four.
            if (total == 0) {
                // Launched directly in viewModelScope rather than inside the supervisorScope, yet
                // joined below, so loading still waits for both cloud jobs.
                val cloudSystemJob = viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
                    rawDevCloudReqGetCloudVoiceListByPage(true).let {
                        withContext(Dispatchers.Main) {
                            if (it.first == 0) {
                                // If the device system list already added two entries, the
                                // placeholder is gone and the cloud entries are appended after
                                // them. If the device call failed, the placeholder is removed here
                                // instead.
                                clearPlaceholderList(systemRingtones)
                                systemRingtones.addAll(it.second)
                            }
                            _pageState.postValue(Pair(it.first, 1))
                        }
                    }
                }

                val cloudCustomJob = viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
                    rawDevCloudReqGetCloudVoiceListByPage(false).let {
                        withContext(Dispatchers.Main) {
                            if (it.first == 0) {
                                customRingtones.addAll(it.second)
                                _cloudCustomCount.postValue(it.second.size)
                            }
                            _pageState.postValue(Pair(it.first, 3))
                        }
                    }
                }
                if (!cloudSystemJob.isCompleted) cloudSystemJob.join()
                if (!cloudCustomJob.isCompleted) cloudCustomJob.join()
            }
            if (!deviceSystemJob.isCompleted) deviceSystemJob.join()
            if (!deviceCustomJob.isCompleted) deviceCustomJob.join()
            // Posted only after every launched source job has finished, whether it succeeded or
            // not. Nothing in this class sets loading back to false.
            _loading.postValue(true)
        } }
        MethodTrace.exit(99174)
    }

    /**
     * Passes the file type and play count to SettingAudioManagerImp.testAudio and posts its code
     * to testResult. A thrown exception is only logged, and nothing is posted.
     */
    fun testAudio(devID: String, channelID: Int, source: Int, audioID: String, audioFileType: Int, playTimes: Int) {
        MethodTrace.enter(99175)
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            _testResult.postValue(SettingAudioManagerImp.testAudio(devID, channelID, source, audioID, audioFileType, playTimes))
        }
        MethodTrace.exit(99175)
    }

}
