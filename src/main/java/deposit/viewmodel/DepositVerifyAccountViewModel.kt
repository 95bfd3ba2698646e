/*
 * Runs the deposit account check. sendVerifyCode requests a code and, on success, starts a
 * one-minute counter of elapsed seconds on the main looper. verifyAccount submits the entered code
 * and, on success, reloads deposit history into the shared DepositManagerImpl.deviceIds list, then
 * sets historyLoaded. verifyRequired links the two flows: error code -20676 from verifyAccount
 * sets it, and a successful send clears it.
 */
package deposit.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.RequestExecutor
import app.base.BaseUiViewModel
import com.jaltatia.tpdepositimplmodule.GetDepositHistoryCallBack
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import app.res.attr.DepositManagerImpl
import deposit.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DepositVerifyAccountViewModel  : BaseUiViewModel() {

    var verifyRequired = false
    val historyLoaded = MutableLiveData(false)
    val countdown = MutableLiveData<Long>()
    var startTime = 0L
    private var handler = Handler(Looper.getMainLooper())
    // 每秒刷新已过去的秒数，超过60秒或未开始时置为-1并停止
    private var countdownRunnable = object : Runnable {
        override fun run() {
            // Both values are epoch seconds. For example, a start of 1000 and a current time of
            // 1061 give 61, so -1 is published and the ticks stop.
            val elapsed = (System.currentTimeMillis() / 1000) - startTime
            if (startTime != 0L && elapsed <= 60) {
                countdown.value = elapsed
                handler.postDelayed(this, 1000)
            } else {
                countdown.value = -1L
                handler.removeCallbacks(this)
            }
        }
    }

    /**
     * Leaves startTime as it is, so resumeCountdown keeps counting from the same start, and time
     * spent paused still counts.
     */
    fun stopCountdown() {
        handler.removeCallbacks(countdownRunnable)
    }

    fun resumeCountdown() {
        // Nothing is posted before the first start. If over 60 seconds have passed, the first tick
        // publishes -1 and ends.
        if (startTime > 0) {
            handler.post(countdownRunnable)
        }
    }

    // 获取押金信息
    private fun requestDepositHistory() {
        viewModelScope.launch(Dispatchers.IO) {
            DepositManagerImpl.queryDepositHistory(object : GetDepositHistoryCallBack {
                override fun onGetDepositHistory(
                    errorCode: Int,
                    historyAccountList: java.util.ArrayList<String>?
                ) {
                    // The callback thread is not fixed, and LiveData.value may only be set on the
                    // main thread, so the work moves to Main.
                    viewModelScope.launch(Dispatchers.Main) {
                        // 此处不处理错误码
                        updateBaseUIState(dismissLoading = true)
                        historyLoaded.value = true
                        // The list is cleared first so it is replaced rather than appended to. A
                        // null or empty result leaves it empty.
                        DepositManagerImpl.deviceIds.clear()
                        if (!historyAccountList.isNullOrEmpty()) {
                            DepositManagerImpl.deviceIds.addAll(historyAccountList)
                        }
                    }
                }
            })
        }
    }

    fun sendVerifyCode() {
        updateBaseUIState(loadingMessage = "")
        RequestExecutor.executeSingleRequestWithScope<Int>(
            RequestExecutor.javaClass.simpleName,
            request = {
                DepositManagerImpl.getDepositCountForAccount()
            },
            onSuccess = { errorCode ->
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    verifyRequired = false
                    // Restarting resets startTime, so the count begins again at 0.
                    startCountdown()
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
            },
            scope = viewModelScope
        )
    }

    fun startCountdown() {
        startTime = System.currentTimeMillis() / 1000
        handler.post(countdownRunnable)
    }

    fun verifyAccount(verifyCode: String) {
        updateBaseUIState(loadingMessage = "")
        RequestExecutor.executeSingleRequestWithScope<Int>(
            RequestExecutor.javaClass.simpleName,
            request = {
                DepositManagerImpl.getVerifyStatus(verifyCode)
            },
            onSuccess = { errorCode ->
                if (errorCode == 0) {
                    // Loading stays visible here. requestDepositHistory dismisses it when the
                    // history arrives.
                    requestDepositHistory()
                } else {
                    updateBaseUIState(dismissLoading = true)
                    // This reads the flag left by the previous attempt before it is updated below.
                    // So the first -20676 shows the network message, and later failures show the
                    // format error.
                    if (!verifyRequired) {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    } else {
                        updateBaseUIState(toastMessage = BaseApplication.Companion.appContext.getString(R.string.verify_code_input_format_error))
                    }
                    if (errorCode == -20676) {
                        verifyRequired = true
                    }
                }
            },
            scope = viewModelScope
        )
    }

    companion object
}
