package app.mine.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel
import app.devicehelper.UiHelper
import app.res2.ServiceLocator
import com.jaltatia.filemanager.MultiMediaBean
import com.jaltatia.tpdownloader.DownloadCallback
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DeviceModelFeedbackBean

/**
 * Base of the mine tab's feedback view models (the advice screen's, [QuestionFeedbackViewModel]):
 * the picked images and the compressed copies sent with a feedback, the upload through
 * [TPDownloadManager.uploadFeedback] and its end, handed to [clearFeedback] (MineHelpViewModelExt).
 */
open class BaseViewModel : BaseUiViewModel() {

    /** The images picked for the feedback. */
    val selectedImages = ArrayList<MultiMediaBean>()

    /** The compressed copies of [selectedImages] that are uploaded; deleted after a sent feedback. */
    val attachmentPaths = ArrayList<String>()

    /** Set once a feedback was sent. */
    val feedbackResult = MutableLiveData<Int>()

    var feedbackType = 0
        private set

    /** Leaving with unsaved input is confirmed only while an account is logged in (the form's sender). */
    val isNeedConfirm: Boolean
        get() = ServiceLocator.accountService.isLoggedIn()

    fun setFeedbackType(type: Int) {
        feedbackType = type
    }

    fun getPendingCount(): Int = selectedImages.size

    fun showLoading(message: String?, dismiss: Boolean = false, toast: String? = null) =
        updateBaseUIState(message, dismiss, toast)

    /** The upload's end: [loading] set ends the loading state, [message] is shown (none when empty). */
    fun updateLoadingState(loading: Boolean, message: String?) =
        updateBaseUIState(null, loading, message?.takeIf { it.isNotEmpty() })

    /**
     * Sends a feedback with the current account's token and this terminal's id; the upload reports
     * its end on a library thread (state 5 sent, 6 failed with the error code as progress), which is
     * handed to [clearFeedback] on the main thread.
     */
    fun submitFeedback(
        appName: String,
        content: String,
        imagePaths: ArrayList<String>,
        feedbackType: String,
        contact: String,
        platform: String,
        systemVersion: String,
        appVersion: String,
        questionType: String,
        questions: ArrayList<String>,
        deviceModels: ArrayList<DeviceModelFeedbackBean>,
        loadingMessage: String?,
        successMessage: String?,
        failureMessage: String?
    ) {
        showLoading(loadingMessage.orEmpty())
        val main = Handler(Looper.getMainLooper())
        TPDownloadManager.uploadFeedback(
            appName, content, ServiceLocator.accountService.getToken(), imagePaths, feedbackType,
            deviceModels, contact, platform, systemVersion, appVersion,
            UiHelper.getTerminalUUID(BaseApplication.instance), questionType, questions,
            object : DownloadCallback {
                override fun onCallback(code: Int, progress: Int, size: Long, path: String) {
                    if (code != STATE_SENT && code != STATE_FAILED) return
                    main.post {
                        clearFeedback(if (code == STATE_SENT) 0 else progress, successMessage.orEmpty(),
                            code, failureMessage.orEmpty())
                    }
                }
            })
    }

    private companion object {
        const val STATE_SENT = 5
        const val STATE_FAILED = 6
    }
}
