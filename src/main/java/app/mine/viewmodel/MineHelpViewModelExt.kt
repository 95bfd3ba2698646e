/*
 * Both branches call updateLoadingState with loading = true and differ only in the message. Only
 * the success branch touches feedback type, images, attachments and feedbackResult.
 */
package app.mine.viewmodel

import java.io.File

/**
 * 处理反馈上传结果: 成功时清空已选图片和附件文件并回传结果, 失败时只提示信息
 */
fun BaseViewModel.clearFeedback(errorCode: Int, successMessage: String, resultValue: Int, failureMessage: String) {
    if (errorCode == 0) {
        updateLoadingState(loading = true, message = successMessage)
        setFeedbackType(0)
        selectedImages.clear()
        // Missing files are skipped and the delete result is ignored; the path list is cleared
        // afterwards either way.
        attachmentPaths.iterator().forEach { p ->
            val file = File(p)
            if (file.exists()) {
                file.delete()
            }
        }
        attachmentPaths.clear()
        feedbackResult.value = resultValue
    } else {
        updateLoadingState(loading = true, message = failureMessage)
    }
}
