/*
 * Checks the app's signing certificate against a fixed MD5 and, only when that check passes,
 * reports the package MD5 to the cloud through RequestExecutor. checkIntegrity returns only the
 * certificate result. The report's outcome is never returned; it surfaces only as a
 * PackageMd5MismatchEvent posted on the application bus when the cloud answers with the mismatch
 * code.
 */
package app.integrity

import android.content.Context
import app.async.RequestExecutor
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.signcheck.SignCheckUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CheckAppMD5RequestBean
import com.jaltatia.tplibcomm.bean.PackageMd5MismatchEvent
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

object AppIntegrityChecker {

    /**
     * Checks the app's signing certificate and, when it matches, reports the package MD5 to the cloud.
     * @return true if the signing certificate matches, otherwise false
     */
    fun checkIntegrity(context: Context): Boolean {
        MethodTrace.enter(55667)
        val passed = checkSignature(context)
        if (passed) {
            reportPackageMd5(context)
        }
        MethodTrace.exit(55667)
        return passed
    }

    var checkFailed = false
    fun checkSignature(context: Context): Boolean {
        MethodTrace.enter(55672)
        // This is the expected certificate MD5 handed to SignCheckUtils.checkCertificateMd5, so it
        // must match the key the release is signed with.
        val sign = "8c4084fb32a373fe4cf3cd308e0fc31c"

        val isCorrect = SignCheckUtils.checkCertificateMd5(context, sign)
        MethodTrace.exit(55672)
        return isCorrect
    }

    fun reportPackageMd5(context: Context) {
        MethodTrace.enter(55682)
        val packageName = context.packageName
        // The package name and version code are read before the request is built, while the
        // package MD5 itself is computed inside the request lambda.
        val versionCode = TPAppsUtils.getVersionCode(context, packageName)
        // The request submits a CheckAppMD5RequestBean (package name, "ANDROID", version code and
        // package MD5) to checkAppMD5 under "/biz/v1/". A null MD5 is replaced by an empty string
        // before it is sent.
        RequestExecutor.executeSingleRequest(
            request = {
                MethodTrace.enter(55653)
                val md5 = SignCheckUtils.getPackageMd5(context)
                val result = TPNetworkContext.submitCloudReqWithSubUrl("/biz/v1/", "checkAppMD5", CheckAppMD5RequestBean(packageName, "ANDROID", versionCode, md5 ?: ""))
                MethodTrace.exit(55653)
                result
            },
            onSuccess = {
                MethodTrace.enter(55635)
                // -29001: the cloud reports a package MD5 mismatch
                if (it.first == -29001) {
                    // it.first is the result code of the submit. Only the mismatch code posts an
                    // event, carrying false. Other codes and exceptions post nothing.
                    BaseApplication.instance.busManager.postEvent(PackageMd5MismatchEvent(false))
                }
                MethodTrace.exit(55635)
            },
            onException = {
                MethodTrace.enter(55641)
                MethodTrace.exit(55641)
            }
        )
        MethodTrace.exit(55682)
    }
}
