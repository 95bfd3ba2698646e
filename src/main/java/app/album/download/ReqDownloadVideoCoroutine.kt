/*
 * Shows loading with its mask hidden, then stores the pair of an int and the video item list in
 * the view model's searchResult.
 */
package app.album.download

import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import tracelog.MethodTrace

class ReqDownloadVideoCoroutine(private val viewModel: CyveNixViewModel, private val pair :Pair<Int, ArrayList<PlaybackSearchVideoItemInfo>>) {
    fun run() {
        MethodTrace.enter(88323)
        viewModel.showLoading(hideMask = true)
        viewModel.searchResult.value = pair
        MethodTrace.exit(88323)
    }
}
