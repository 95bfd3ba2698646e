/*
 * Handles the result of a cloud image upload request. On code 5 it parses the response, and when
 * the result holds a temporary URL, picture id and secret key id, it passes them with the
 * constructor's file path to the view model; every other outcome under codes 5 and 6 ends the
 * upload as failed.
 */
package app.album.download

import com.jaltatia.filelistplaybackimpl.bean.CloudUploadImgResp
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdownloader.DownloadCallback
import tracelog.MethodTrace

class CloudUploadImgCallback(
    private val viewModel: CyveNixViewModel,
    private val path: String
) : DownloadCallback {
    override fun onCallback(code: Int, extra: Int, aiFlag: Long, path: String) {
        MethodTrace.enter(88215)
            when (code) {
                5 -> {
                    // The path argument here is parsed as JSON, while this.path keeps the file
                    // path given at construction.
                    val resp = TPGson.fromJson(path, CloudUploadImgResp::class.java)
                    if (resp != null && resp.errorCode == 0) {
                        val tmpUrl = resp.result?.tmpPicUrl
                        val picId = resp.result?.picId
                        val secretId = resp.result?.secretKeyId
                        if (!tmpUrl.isNullOrEmpty() && !picId.isNullOrEmpty() && !secretId.isNullOrEmpty()) {
                            viewModel.uploadCloudImage(name = null, sourceId = picId, url = tmpUrl, sourceSecret = secretId, path = this.path)
                        } else {
                            // Example: errorCode 0 but an empty picId reports failure with code 0.
                            viewModel.applyUploadFinish(false, resp?.errorCode ?: -1)
                        }
                    } else {
                        viewModel.applyUploadFinish(false, resp?.errorCode ?: -1)
                    }
                }
                6 -> viewModel.applyUploadFinish(false, extra)
            }
        MethodTrace.exit(88215)
    }
}
