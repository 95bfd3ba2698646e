package account2

import com.jaltatia.tpaccountimplmodule.bean.AccountTokenInfo
import com.jaltatia.tpaccountimplmodule.router.StartAccountActivityImpl
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity

/**
 * The token for binding a mobile to this terminal came back: the verify screen (type 5, binding a
 * mobile) opens for the account, or the error is shown; the loading shown before ends either way.
 */
class DeviceBindCallback(
    private val activity: CommonBaseActivity<*>,
    private val tplinkId: String
) : (Int, AccountTokenInfo?, String) -> Unit {
    override fun invoke(errorCode: Int, tokenInfo: AccountTokenInfo?, message: String) {
        activity.dismissLoading()
        if (errorCode == 0) {
            StartAccountActivityImpl.getInstance().startTerminalBindVerifyActivity(
                activity, 5, tplinkId, null, tokenInfo?.mobile, null, false
            )
        } else {
            activity.showToast(message)
        }
    }
}
