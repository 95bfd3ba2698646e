/*
 * Reads a password from a reset response and reports it together with the result code and that
 * code's error message.
 */
package app.mine

import app.async.ResponseCallback
import app.feedback.ErrorMessages
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.PasswordBean
import tracelog.MethodTrace

/**
 * Parses the reset password response and passes the returned password (or "") to [callback].
 */
internal class PasswordResultHandler(private val callback: ResponseCallback<String>): (Pair<Int, String>)->Unit {

    override fun invoke(resultPair: Pair<Int, String>) {
        MethodTrace.enter(19156)
        val resp = TPGson.fromJson(resultPair.second, PasswordBean::class.java)
        // A null parse or a missing uPassword yields "", so the callback always gets a non-null
        // string.
        callback.callback(resultPair.first, resp?.uPassword?:"", ErrorMessages.getErrorMessage(resultPair.first))
        MethodTrace.exit(19156)
    }
}
