package account2

import app.async.ResponseCallback
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity

/**
 * Receives the account info that checkMobileBindForTerminal fetched: AccountLoginCallback's job (an
 * account that still has no mobile gets the terminal-bind confirm dialog, any other goes on with
 * onContinue), under the name its caller gives it.
 */
class CloudLoginCallbackA(
    activity: CommonBaseActivity<*>,
    tplinkId: String,
    pwd: String,
    onCancel: (() -> Unit)?,
    tag: String,
    onContinue: (() -> Unit)?
) : ResponseCallback<String> by AccountLoginCallback(activity, tplinkId, pwd, { onCancel?.invoke() }, tag, onContinue)
