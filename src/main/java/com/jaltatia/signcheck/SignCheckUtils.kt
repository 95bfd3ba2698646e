/*
 * Computes MD5 fingerprints of the running app, either of its first signing certificate or of its
 * installed APK file, each as an uppercase hex string. checkCertificateMd5 builds on
 * getCertificateMd5 and compares the result with an expected value. Both digest methods catch
 * every exception, log it and return an empty string. Each method pairs MethodTrace.enter and exit
 * with one id on every return path, and the `finally` blocks keep that pairing when an exception
 * is thrown.
 */
package com.jaltatia.signcheck

import android.content.Context
import android.content.pm.PackageManager
import com.jaltatia.log.TPLog
import tracelog.MethodTrace
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * APK 签名校验工具类
 */
object SignCheckUtils {
    private val TAG = SignCheckUtils::class.java.simpleName

    /**
     * 检查证书的 md5 信息
     *
     * @return  true - 签名匹配, false - 签名不匹配
     */
    fun checkCertificateMd5(context: Context, realCertificateMd5: String): Boolean {
        MethodTrace.enter(1107)
        val certificateMd5 = getCertificateMd5(context)
        TPLog.d(TAG, "realCertificateMd5: $realCertificateMd5, getCertificateMd5: $certificateMd5")
        // The comparison ignores case, so an expected value written in lowercase hex still
        // matches. An empty result from a failed read matches only an empty expected value.
        val matched = certificateMd5.equals(realCertificateMd5, true)
        MethodTrace.exit(1107)
        return matched
    }

    /**
     * 获取签名证书的 md5 信息
     */
    fun getCertificateMd5(context: Context): String {
        MethodTrace.enter(1101)
        var certificateMd5Info = ""
        var bais: ByteArrayInputStream? = null
        val pm = context.packageManager
        val packageName = context.packageName
        try {
            val packageInfo =
                pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            // An early return here still runs the finally block, so the trace exit is recorded.
            val signatureInfo = packageInfo.signingInfo?.apkContentsSigners ?: return ""
            // Only the first signer is fingerprinted. An empty signer array throws inside the try,
            // and the method then returns an empty string.
            val cert = signatureInfo[0].toByteArray()
            bais = ByteArrayInputStream(cert)
            val cf = CertificateFactory.getInstance("X509")
            val c = cf.generateCertificate(bais) as? X509Certificate
            val md5 = MessageDigest.getInstance("MD5")
            val publicKey = md5.digest(c?.encoded)
            // Each byte becomes two uppercase hex digits, with negative bytes shown unsigned, so
            // -1 gives "FF". The 16-byte MD5 digest therefore yields 32 characters.
            certificateMd5Info = publicKey.joinToString(separator = "") { o -> String.format("%02X", o) }
        } catch (e: Exception) {
            TPLog.e(TAG, e.toString())
        } finally {
            try {
                bais?.close()
            } catch (e: IOException) {
                TPLog.e(TAG, e.toString())
            }
            MethodTrace.exit(1101)
        }
        return certificateMd5Info
    }

    /**
     * 获取 APK 文件的 md5 信息
     *
     * @return  读取失败时返回空字符串
     */
    fun getPackageMd5(context: Context): String? {
        MethodTrace.enter(1070)
        // packageCodePath points at the installed APK, so the whole file is hashed.
        val publicSourceDir = context.packageCodePath
        var result = ""
        var fis: FileInputStream? = null
        try {
            val md5 = MessageDigest.getInstance("MD5")
            var byteArray = ByteArray(1024)
            fis = FileInputStream(File(publicSourceDir))
            var length = 0
            // The file is hashed in 1024-byte chunks, and only the `length` bytes actually read
            // are fed to the digest. The loop ends when read returns -1 at end of file.
            while (fis.read(byteArray).also { length = it } > 0) {
                md5.update(byteArray, 0, length)
            }
            byteArray = md5.digest()
            result = byteArray.joinToString(separator = "") { o -> String.format("%02X", o) }
        } catch (e: Exception) {
            TPLog.e(TAG, e.toString())
        } finally {
            try {
                fis?.close()
            } catch (e: IOException) {
                TPLog.e(TAG, e.toString())
            }
            MethodTrace.exit(1070)
        }
        return result

    }
}
