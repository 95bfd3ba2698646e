package com.jaltatia.tpshareimplmodule.core

import android.text.TextUtils

import com.jaltatia.tpaccountexportmodule.bean.SecurityVeriStatusResponseBean
import com.jaltatia.tplibcomm.bean.ShareContactsBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpshareexportmodule.ShareReqCallback
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare
import com.jaltatia.tpshareimplmodule.bean.BaseShareInfoBean

import entry.ShareEntryType

import app.res.ids3.ServiceLocator

import tracelog.MethodTrace

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

import app.async.ResponseCallback

/**
 * 分享基础业务模块的管理服务实现类
 */
class ShareManagerImpl private constructor() {
    companion object {
        /**
         * Created once, on first access, through ShareManagerFactory; lazy's default mode is
         * synchronized, so concurrent first calls still get one instance.
         */
        private val companion: ShareManagerImpl by lazy(ShareManagerFactory)
    }

    /**
     * Doubles as the initializer function that lazy needs, so the private constructor is only
     * called from here.
     */
    private object ShareManagerFactory : () -> ShareManagerImpl {
        init {
            MethodTrace.enter(10515)
            MethodTrace.exit(10515)
        }

        fun createShareManager(): ShareManagerImpl {
            MethodTrace.enter(10511)
            val shareManager = ShareManagerImpl()
            MethodTrace.exit(10511)
            return shareManager
        }

        override fun invoke(): ShareManagerImpl {
            MethodTrace.enter(10513)
            val create = createShareManager()
            MethodTrace.exit(10513)
            return create
        }
    }

    private class SecurityVerifyResultHandler(
        private val act: CommonBaseActivity<*>,
        private val onVerifySuccess: () -> Unit,
        private val fragment: CommonBaseFragment<*>?,
        private val scope: CoroutineScope
    ) : (Int, SecurityVeriStatusResponseBean) -> Unit {

        override fun invoke(errCode: Int, res: SecurityVeriStatusResponseBean) {
            MethodTrace.enter(12387)
            // Loading is hidden first so that it is gone on every path, including the error toast.
            act.hideLoading()
            // Only a zero error code reads hasVerified; any other code shows the network error
            // text and never calls onVerifySuccess.
            if (errCode == 0) {
                if (res.hasVerified) {
                    onVerifySuccess()
                } else {
                    // The suffix is the activity's simple class name plus "_safe_verify", for
                    // example "ShareActivity_safe_verify".
                    val suffix: String = act.javaClass.simpleName + "_safe_verify"

                    // Verify from the fragment when one is given, otherwise from the activity
                    if (fragment != null)
                        ServiceLocator.getAccountService().verifySafeForFragment(
                            scope,
                            fragment,
                            IPCAppBaseConstants.SecurityVerifyType.SHARE,
                            suffix
                        )
                    else
                        ServiceLocator.getAccountService().verifySafeForActivity(
                            scope,
                            act,
                            IPCAppBaseConstants.SecurityVerifyType.SHARE,
                            suffix
                        )
                }
            } else {
                act.showToast(TPNetworkContext.getErrorMessage(errCode))
            }
            MethodTrace.exit(12387)
        }
    }

    private class MobileVerifyCallback(
        private val act: CommonBaseActivity<*>,
        private val scope: CoroutineScope,
        private val onVerifySuccess: () -> Unit
    ) : ResponseCallback {

        override fun onRequest() {
            MethodTrace.enter(12400)
            // The empty string shows loading with no message; hideLoading in the result callback
            // closes it.
            act.showLoading("")
            MethodTrace.exit(12400)
        }

        override fun callback(
            errCode: Int,
            result: Any?,
            errorMessage: String?
        ) {
            MethodTrace.enter(12417)
            // Both casts throw if result or errorMessage is null or not a String, so the callback
            // must receive non-null strings even on error.
            onMobileVerifyResult(errCode, result as String, errorMessage as String)
            MethodTrace.exit(12417)
        }

        private fun onMobileVerifyResult(
            errCode: Int,
            res: String,
            error: String
        ) {
            MethodTrace.enter(12415)
            act.hideLoading()
            if (errCode == 0) {
                // A second check is needed only when the account has neither a mobile number nor
                // an email; having either one is enough to continue.
                if (TextUtils.isEmpty(ServiceLocator.getAccountService().mobile) && TextUtils.isEmpty(ServiceLocator.getAccountService().email))
                    // The tag passed on is the activity's simple class name followed by
                    // "_verify_mobile", for example "ShareActivity_verify_mobile".
                    ServiceLocator.getAccountService().verifyMobile(scope, act, "${act.javaClass.simpleName}_verify_mobile")
                else
                    onVerifySuccess()
            } else {
                act.showToast(TPNetworkContext.getErrorMessage(errCode))
            }
            MethodTrace.exit(12415)
        }
    }

    private class AddFriendFinishCoroutine(
        private val callback: ShareReqCallback,
        private val cloudDeviceID: Long
    ) {
        fun run() {
            MethodTrace.enter(10548)
            // The Long ID is narrowed to Int, so IDs outside the Int range wrap around.
            callback.onFinish(cloudDeviceID.toInt())
            MethodTrace.exit(10548)
        }
    }

    private class ModifyAliasFinishCoroutine(
        private val callback: ShareReqCallback,
        private val cloudDeviceID: Long
    ) {
        fun run() {
            MethodTrace.enter(10613)
            callback.onFinish(cloudDeviceID.toInt())
            MethodTrace.exit(10613)
        }
    }

    private class NeedUpdateListCallbackCoroutine(
        private val callback: (needUpdateList: List<Pair<Long, Int>>) -> Unit,
        private val needUpdateList: ArrayList<Pair<Long, Int>>
    ) {
        fun run() {
            MethodTrace.enter(10677)
            callback.invoke(needUpdateList)
            MethodTrace.exit(10677)
        }
    }

    private class GetNeedUpdateDeviceListCoroutine(
        private val devices: List<DeviceForShare>,
        private val manager: ShareManagerImpl,
        private val needCheckFriends: List<ShareContactsBean>,
        private val entryType: ShareEntryType,
        private val callback: (needUpdateList: List<Pair<Long, Int>>) -> Unit
    ) {
        suspend fun run(scope: CoroutineScope) {
            MethodTrace.enter(10737)
            val needUpdateList = arrayListOf<Pair<Long, Int>>()
            for (device in devices) {
                // The scan stops early once the scope is cancelled, but the callback below still
                // runs with whatever was collected up to that point.
                if (!scope.isActive)
                    break
                if (!device.isExpandable) {
                    // Non-expandable devices are judged as a whole with channel 0 and are recorded
                    // with -1 as the channel, so a -1 in the result means the whole device rather
                    // than one channel.
                    if (manager.canShareDevice(device, 0, needCheckFriends, entryType)) {
                        needUpdateList.add(Pair(device.deviceID, -1))
                    }
                    continue
                }

                val shareChildren = device.channelIDList
                // Share infos for all channels are fetched in one call, then split per channel by
                // matching shareDevice.channelID; infos with a null shareDevice match no channel.
                val shareInfos = companion.getShareInfosByDeviceIDForMultiChannels(
                    device.cloudDeviceID,
                    shareChildren,
                    true
                )
                shareChildren.forEach { child ->
                    val currSubShareInfos = arrayListOf<BaseShareInfoBean>()
                    shareInfos.forEach { s ->
                        if (s.shareDevice?.channelID == child) {
                            currSubShareInfos.add(s)
                        }
                    }
                    if (manager.isExceedShareUserLimit(
                            device.cloudDeviceID,
                            child,
                            currSubShareInfos,
                            needCheckFriends,
                            entryType
                        )
                    ) {
                        needUpdateList.add(Pair(device.deviceID, child))
                    }
                }
            }
            // The callback always runs on the main thread, even when no devices were given and the
            // list is empty.
            withContext(Dispatchers.Main) {
                NeedUpdateListCallbackCoroutine(callback, needUpdateList).run()
            }
            MethodTrace.exit(10737)
        }
    }

    private class InitNvrBatchChildCallbackCoroutine(
        private val callback: () -> Unit
    ) {
        fun run() {
            MethodTrace.enter(10758)
            callback.invoke()
            MethodTrace.exit(10758)
        }
    }

    private class InitNvrBatchShareChildCoroutine(
        private val devices: List<DeviceForShare>,
        private val callback: () -> Unit
    ) {
        suspend fun run() {
            MethodTrace.enter(10781)
            // Only NVR devices have their batch share children set up; other devices are left
            // unchanged before the callback runs on the main thread.
            devices.forEach { if (it.isNVR) it.initNvrBatchShareChild() }
            withContext(Dispatchers.Main) {
                InitNvrBatchChildCallbackCoroutine(callback).run()
            }
            MethodTrace.exit(10781)
        }
    }

    private class ShareReqAddDeviceShareCoroutine(
        private val callback: ((status: Int) -> Unit),
        private val errCode: Int
    ) {
        fun run() {
            MethodTrace.enter(10815)
            // The callback receives the error code as its status.
            callback.invoke(errCode)
            MethodTrace.exit(10815)
        }
    }

}
