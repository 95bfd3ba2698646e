/*
 * Holds the state of a capture screen: previews, result messages, an auto-save payload and a
 * completion signal, each exposed as read-only LiveData. Capture results arrive through the
 * DataProvider callback onSelectionChanged once registerEventBus has attached this object to the
 * album service. They turn into either an auto-save bean or a text message.
 * autoHandleSnapshotRecordDelay saves previews two seconds later on the IO dispatcher, then posts
 * a message and completion. The shutter-sound SoundPool is created on resume and released on
 * pause, and playCaptureSound only fires after its load listener has set soundLoaded.
 */
package app.capture

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.playback.ServiceLocator
import app.playback.SoundRes
import app.res.StringRes
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CapturePreviewInfo
import com.jaltatia.videoplayimplmodule.bean.CaptureAutoSaveBean
import com.jaltatia.videoplayimplmodule.bean.CapturePreviewBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tracelog.MethodTrace
import ui.callback.DataProvider

class TorbeTixCaptureViewModel :BaseUiViewModel(), DataProvider {
    private val app: BaseApplication
    private val previewLiveData = MutableLiveData<CapturePreviewBean>()
    private val messageLiveData = MutableLiveData<String>()
    private val autoSaveLiveData = MutableLiveData<CaptureAutoSaveBean>()
    private val completionLiveData = MutableLiveData<Unit>()
    /**
     * Returned as the provider title; stays null until setCurrentFileUrl is called.
     */
    private var currentFileUrl: String? = null
    /**
     * Holds only the latest delayed save, so a new request or cancelAutoHandle can stop one still
     * waiting.
     */
    private var autoHandleJob: Job? = null
    private var soundLoaded = false
    private var soundPool: SoundPool? = null

    init {
        MethodTrace.enter(21163)
        app = BaseApplication.getInstance()
        MethodTrace.exit(21163)
    }

    fun getCompletionLiveData(): LiveData<Unit> {
        return completionLiveData
    }

    fun getAutoSaveLiveData(): LiveData<CaptureAutoSaveBean> {
        return autoSaveLiveData
    }

    fun getMessageLiveData(): LiveData<String> {
        return messageLiveData
    }

    fun getPreviewLiveData(): LiveData<CapturePreviewBean> {
        return previewLiveData
    }

    /**
     * Checks isListenerAttached before registering, so repeated onResume calls attach this
     * listener once.
     */
    fun registerEventBus() {
        MethodTrace.enter(21178)
        if (!ServiceLocator.getAlbumService().isListenerAttached(this)) {
            ServiceLocator.getAlbumService().registerListener(this)
        }
        MethodTrace.exit(21178)
    }

    fun autoHandleSnapshotRecordDelay(isAutoSave:Boolean,indexFileUrl:String, previewInfoList:ArrayList<CapturePreviewInfo>) {
        MethodTrace.enter(21224)
        // Cancels a save still inside its two-second wait, so only the most recent request runs;
        // for example, two calls 1000 ms apart produce one save.
        autoHandleJob?.cancel()
        autoHandleJob=viewModelScope.launch(Dispatchers.IO) {
            MethodTrace.enter(21062)
            delay(2000)
            if(ServiceLocator.getAlbumService().saveCapturePreviews(isAutoSave, indexFileUrl, previewInfoList)) {
                // postValue is needed because this coroutine runs on an IO thread rather than the
                // main thread.
                messageLiveData.postValue(app.getString(StringRes.capture_save_success))
            }else {
                messageLiveData.postValue(app.getString(StringRes.capture_save_failed))
            }
            // Completion is posted after both success and failure, but not when the job is
            // cancelled during the delay.
            completionLiveData.postValue(Unit)
            MethodTrace.exit(21062)
        }
        MethodTrace.exit(21224)
    }


    fun cancelAutoHandle() {
        MethodTrace.enter(21228)
        autoHandleJob?.cancel()
        MethodTrace.exit(21228)
    }


    override fun onSelectionChanged(index: Int,isAutoSave:Boolean, indexFileUrl: String?, saveFileUrls: Array<String?>?, handleArray: LongArray?) {
        MethodTrace.enter(21200)
        viewModelScope.launch {
            MethodTrace.enter(21125)
            // A null URL becomes an empty string, null entries are dropped ([a, null, b] becomes
            // [a, b]), and a null handle array becomes an empty one.
            val capturePreviewBean =CaptureAutoSaveBean(isAutoSave, indexFileUrl ?: "", saveFileUrls?.filterNotNull()?.toTypedArray() ?: emptyArray(), handleArray ?: LongArray(0))
            // index 0 means the capture went through; any other value selects a message
            if (isAutoSave) {
                when (index) {
                    0 -> {
                        autoSaveLiveData.postValue(capturePreviewBean)
                    }
                    1 -> {
                        messageLiveData.postValue(app.getString(StringRes.auto_save_result_code_1))
                    }
                    2 -> {
                        messageLiveData.postValue(app.getString(StringRes.auto_save_result_code_2))
                    }
                    3 -> {
                        messageLiveData.postValue(app.getString(StringRes.auto_save_result_code_3))
                    }
                    4 -> {
                        messageLiveData.postValue(app.getString(StringRes.auto_save_result_code_4))
                    }
                    else -> {
                        messageLiveData.postValue(app.getString(StringRes.auto_save_result_default))
                    }
                }
            }else {
                // Manual saves map only code 1 to its own message, so index 3 here shows
                // save_result_default, while in auto-save mode it shows auto_save_result_code_3.
                when(index) {
                    0 -> {
                        autoSaveLiveData.postValue(capturePreviewBean)
                    }
                    1 -> {
                        messageLiveData.postValue(app.getString(StringRes.save_result_code_1))
                    }

                    else -> {
                        messageLiveData.postValue(app.getString(StringRes.save_result_default))
                    }
                }
            }
            MethodTrace.exit(21125)
        }
        MethodTrace.exit(21200)
    }

    fun initSoundPool() {
        MethodTrace.enter(21186)
        // The null check keeps a single pool across repeated calls; soundLoaded is reset so
        // nothing plays until the new load finishes.
        if (soundPool == null) {
            soundLoaded=false
            soundPool = SoundPool.Builder().setMaxStreams(10).setAudioAttributes(AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_SYSTEM).build()).build()
            soundPool?.setOnLoadCompleteListener { soundPool, sampleId, status ->
                MethodTrace.enter(21234)
                // Set whatever status the load reports.
                soundLoaded=true
                MethodTrace.exit(21234)
            }
            soundPool?.load(app, SoundRes.capture_sound, 1)
        }
        MethodTrace.exit(21186)
    }



    fun postCapturePreview(isAutoSave:Boolean,index:Int,indexFileUrl:String,previewInfoList: ArrayList<CapturePreviewInfo>) {
        MethodTrace.enter(21192)
        previewLiveData.postValue(CapturePreviewBean(isAutoSave,index, indexFileUrl, previewInfoList))
        MethodTrace.exit(21192)
    }

    /** The page is shown: the album's capture results reach this view model and the shutter sound is loaded. */
    fun onResume() {
        registerEventBus()
        initSoundPool()
    }

    fun onPause() {
        releaseSoundPool()
    }

    /**
     * Setting the field to null makes playCaptureSound a no-op and lets the next initSoundPool
     * build a fresh pool.
     */
    fun releaseSoundPool() {
        MethodTrace.enter(21188)
        soundPool?.release()
        soundPool=null
        MethodTrace.exit(21188)
    }

    fun setCurrentFileUrl(fileUrl: String?) {
        currentFileUrl=fileUrl
    }

    fun playCaptureSound(index: Int) {
        MethodTrace.enter(21195)
        // Plays only for index 0, matching the success code used in onSelectionChanged, and only
        // after loading has completed.
        if(soundLoaded&&index==0) {
            // Plays sample ID 1 at full volume on both channels, with priority 0, no loop and
            // normal rate.
            soundPool?.play(1, 1F, 1F, 0, 0, 1F)
        }
        MethodTrace.exit(21195)
    }

    override fun getProviderTitle(): String? {
        return currentFileUrl
    }

    override fun getSelectedIndex(): Int? {
        MethodTrace.enter(21232)
        // Delegates to the DataProvider interface's own default implementation.
        val selectIndex=super<DataProvider>.getSelectedIndex()
        MethodTrace.exit(21232)
        return selectIndex
    }

    companion object
}
