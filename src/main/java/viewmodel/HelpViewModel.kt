package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.mine.MineManagerImpl
import app.mine.viewmodel.BaseViewModel
import app.res2.ServiceLocator
import com.jaltatia.filemanager.MultiMediaBean
import com.jaltatia.superapp.bean.FeedbackProblemType
import com.jaltatia.tplibcomm.bean.FeedbackProblemBean
import kotlinx.coroutines.launch

/**
 * The help and feedback screens' view model. The help screen's three tabs (hot, skill and other
 * problems, [FeedbackProblemType]) show the cloud's FAQ list ([MineManagerImpl.cloudReqFeedbackQuestionList]),
 * split by each entry's faqType; the feedback screen's picked images, upload paths and submit are
 * [BaseViewModel]'s.
 */
class HelpViewModel : BaseViewModel() {

    enum class HelpViewState { LOADING, SHOW_RESULT, NET_ERROR }

    private val firstTabProblems = MutableLiveData<MutableList<FeedbackProblemBean>>()
    private val secondTabProblems = MutableLiveData<MutableList<FeedbackProblemBean>>()
    private val thirdTabProblems = MutableLiveData<MutableList<FeedbackProblemBean>>()
    private val loadState = MutableLiveData<HelpViewState>()

    /** How many pictures the feedback screen shows (its slots). */
    var uploadPicCount = 0

    fun getFirstTabProblems(): LiveData<MutableList<FeedbackProblemBean>> = firstTabProblems
    fun getSecondTabProblems(): LiveData<MutableList<FeedbackProblemBean>> = secondTabProblems
    fun getThirdTabProblems(): LiveData<MutableList<FeedbackProblemBean>> = thirdTabProblems
    fun getLoadState(): LiveData<HelpViewState> = loadState

    /**
     * Asks the cloud for the app's FAQ pages; the manager keeps every page it got (a retry goes on
     * from the failed page), so the tabs show its whole list, once each entry.
     */
    fun requestProblemList(appName: String) {
        loadState.value = HelpViewState.LOADING
        viewModelScope.launch {
            val code = MineManagerImpl.cloudReqFeedbackQuestionList(appName, null)
            val faqs = MineManagerImpl.getFaqList().distinct()
            firstTabProblems.value = faqs.filter { it.faqType == FeedbackProblemType.HOT.type }.toMutableList()
            secondTabProblems.value = faqs.filter { it.faqType == FeedbackProblemType.SKILL.type }.toMutableList()
            thirdTabProblems.value = faqs.filter { it.faqType == FeedbackProblemType.OTHER.type }.toMutableList()
            loadState.value = if (code == 0) HelpViewState.SHOW_RESULT else HelpViewState.NET_ERROR
        }
    }

    /** Feedback is sent through the download library's upload, which every build has. */
    fun isFeedbackSupported(): Boolean = true

    fun isLogin(): Boolean = ServiceLocator.accountService.isLoggedIn()

    fun getSelectedMediaList(): ArrayList<MultiMediaBean> = selectedImages

    fun getUploadPicPaths(): ArrayList<String> = attachmentPaths

    fun getSubmitResult(): LiveData<Int> = feedbackResult

    /** The feedback screen's submit: a general feedback, with no question type, questions or devices. */
    fun submitFeedback(
        appName: String, content: String, imagePaths: ArrayList<String>, problemType: String, contact: String,
        platform: String, systemVersion: String, appVersion: String,
        loadingMessage: String?, successMessage: String?, failureMessage: String?
    ) = submitFeedback(
        appName, content, imagePaths, problemType, contact, platform, systemVersion, appVersion,
        "", ArrayList(), ArrayList(), loadingMessage, successMessage, failureMessage
    )
}
