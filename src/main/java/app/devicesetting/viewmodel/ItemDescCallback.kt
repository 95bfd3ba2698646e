/*
 * Tracks the formatting of one disk in the unformatted list. On request, the entry at index gets
 * the formatting text. On response, it gets a success, error or failure text, and each change
 * republishes the same list through unformatItems. After a response, it chains to the next index
 * via optimizeDiskAt, or calls formatUnformatDisks after the last disk ID, so the disks are
 * handled one at a time in order.
 */
package app.devicesetting.viewmodel

import app.res.StringRes
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.ItemWithDesc
import devicesetting.DevResponseListener
import tracelog.MethodTrace

class ItemDescCallback(
    private val items: ArrayList<ItemWithDesc>,
    private val index: Int,
    private val name: String,
    private val viewModel: NVRDetectViewModel
) : DevResponseListener {

    override fun onRequest() {
        MethodTrace.enter(108326)
        items[index] = ItemWithDesc(name, viewModel.appContext.getString(StringRes.nvr_detect_btn_formating))
        viewModel.unformatItems.value = items
        MethodTrace.exit(108326)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(108327)
        // Error 0 shows the format success text, error 162 its own message; every other response
        // shows the generic failure text.
        items[index] = ItemWithDesc(
            name,
            if (response.error == 0) {
                viewModel.appContext.getString(StringRes.format_success)
            } else if (response.error == 162) {
                viewModel.appContext.getString(StringRes.nvr_detect_format_error)
            } else {
                viewModel.appContext.getString(StringRes.nvr_detect_format_fail)
            }
        )
        viewModel.unformatItems.value = items
        // Continue with the next item until the last one is done
        if (index == viewModel.unformatHardDiskIDs.size - 1) {
            viewModel.formatUnformatDisks()
        } else {
            viewModel.optimizeDiskAt(items, index + 1)
        }
        MethodTrace.exit(108327)
    }

    override fun onErrorCode(error: Int) {
    }
}
