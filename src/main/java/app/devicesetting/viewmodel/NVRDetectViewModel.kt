package app.devicesetting.viewmodel

import androidx.lifecycle.viewModelScope
import app.res.StringRes
import com.jaltatia.tpdevicesettingimplmodule.bean.ItemWithDesc
import com.jaltatia.tpdevicesettingimplmodule.bean.OptimizeStatus
import devicesetting.RequestStateListener
import devicesetting.SettingStateListener
import tm.h_2
import kotlinx.coroutines.Dispatchers
import tracelog.MethodTrace

class NVRDetectViewModel {

    /**
     * Marks one row of the shared items list as loading, success or failure. Each success or
     * failure adds one to detectCount; once that count reaches items.size - 1, upgradeFirstChannel
     * runs, so one row (for example, three finished of four) is left for that later step.
     */
    class UpgradeItemStatusListener(
        private val items: ArrayList<ItemWithDesc>,
        private val position: Int,
        private val name: String,
        private val viewModel: NVRDetectViewModel
    ) : SettingStateListener {
        override fun onFinish() {}

        override fun onSuccess() {
            // Replaces the row in place, so every listener holding the same list writes into one
            // shared list, and each p(items) call publishes the whole list again.
            items[position] = ItemWithDesc(
                name,
                viewModel.getAppContext().getString(StringRes.firmware_upgrade_success)

            )

            viewModel.firmwareItems.p(items)
            viewModel.detectCount = viewModel.detectCount + 1
            // Uses ==, not >=, so the next step starts only on the exact callback that hits the
            // threshold. If detectCount already starts above items.size - 1, it never fires.
            if (viewModel.detectCount == items.size - 1) viewModel.upgradeFirstChannel(items)
        }

        override fun onFailure(code: Int) {
            items[position] = ItemWithDesc(
                name,
                viewModel.getAppContext().getString(StringRes.firmware_upgrade_fail)
            )
            viewModel.firmwareItems.p(items)
            viewModel.detectCount = viewModel.detectCount + 1
            if (viewModel.detectCount == items.size - 1) viewModel.upgradeFirstChannel(items)
        }

        override fun onLoading() {
            items[position] = ItemWithDesc(
                name,
                viewModel.getAppContext().getString(StringRes.firmware_upgrade_loading)

            )
            viewModel.firmwareItems.p(items)
            // Loading also flips the optimize state, so the first row to start loading moves the
            // screen into OPTIMIZING.
            viewModel.firmwareOptimize.p(OptimizeStatus.OPTIMIZING)
        }

        /**
         * progress and total are ignored. The row only shows the loading text.
         */
        override fun onProgress(progress: Int, total: Int) {
            items[position] = ItemWithDesc(
                name,
                viewModel.getAppContext().getString(StringRes.firmware_upgrade_loading)

            )
            viewModel.firmwareItems.p(items)
        }
    }

    /**
     * Same row updates as UpgradeItemStatusListener, but the threshold is the full items.size, so
     * refreshFirmwareList runs once every row has reported success or failure.
     */
    class UpgradeCompletionListener(
            private val items: ArrayList<ItemWithDesc>,
            private val position: Int,
            private val name: String,
            private val viewModel: NVRDetectViewModel
    ) : SettingStateListener {

        override fun onFinish() {
        }

        override fun onSuccess() {
            MethodTrace.enter(108439)
            items[position] = ItemWithDesc(
                name,
                viewModel.getAppContext().getString(StringRes.firmware_upgrade_success)

            )
            viewModel.firmwareItems.p(items)
            viewModel.detectCount = viewModel.detectCount + 1
            // Compares with items.size, one more than the per-item listener uses, so this fires
            // only after the last row finishes.
            if (viewModel.detectCount == items.size) viewModel.refreshFirmwareList()
            MethodTrace.exit(108439)
        }

        override fun onFailure(code: Int) {
            MethodTrace.enter(108440)
            items[position] = ItemWithDesc(
                name,
                viewModel.getAppContext().getString(StringRes.firmware_upgrade_fail)

            )
            viewModel.firmwareItems.p(items)
            viewModel.detectCount = viewModel.detectCount + 1
            if (viewModel.detectCount == items.size) viewModel.refreshFirmwareList()
            MethodTrace.exit(108440)
        }

        override fun onLoading() {
            MethodTrace.enter(108437)
            items[position] = ItemWithDesc(
                name,
                viewModel.getAppContext().getString(StringRes.firmware_upgrade_loading)

            )
            viewModel.firmwareItems.p(items)
            viewModel.firmwareOptimize.p(OptimizeStatus.OPTIMIZING)
            MethodTrace.exit(108437)
        }

        override fun onProgress(progress: Int, total: Int) {
            MethodTrace.enter(108438)
            items[position] = ItemWithDesc(
                name,
                viewModel.getAppContext().getString(StringRes.firmware_upgrade_loading)

            )
            viewModel.firmwareItems.p(items)
            MethodTrace.exit(108438)
        }
    }

    /**
     * Only onRequest acts. Errors and success are dropped here.
     */
    class OptimizeRequestCallback(
            private val viewModel: NVRDetectViewModel
    ) : RequestStateListener {
        override fun onError() {
        }

        /**
         * The launch is passed the view model's scope, so the coroutine is tied to that scope and
         * not to this callback.
         */
        override fun onRequest() {
            MethodTrace.enter(108432)
            // Starts the stop-detect coroutine on the view model scope
            h_2.d(viewModel.viewModelScope, Dispatchers.Main, null, StopDetectRequestCoroutine(viewModel, null), 2, null)
            MethodTrace.exit(108432)
        }

        override fun onSuccess() {
        }
    }
}
