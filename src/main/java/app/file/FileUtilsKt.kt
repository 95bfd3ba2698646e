/*
 * Opens a bundled asset by directory and name, reads a ringtone's group from its id, and copies a
 * stream into a file.
 */
@file:JvmName("FileUtilsKt")

package app.file

import android.content.Context
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DevRingtoneBean
import tracelog.MethodTrace
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * The caller owns the returned stream and must close it.
 */
@Throws(IOException::class)
fun Context.openAssetStream(assertsFileDir: String, fileName: String): InputStream {
    MethodTrace.enter(14249)
    val mAssertsWavFile = this.assets.open(assertsFileDir + File.separator + fileName)
    MethodTrace.exit(14249)
    return mAssertsWavFile
}

fun DevRingtoneBean.parseRingtoneGroup(): Int {
    MethodTrace.enter(14241)
    // The group is the id's bits above the low 12, so "8193" gives 2. A null or non-numeric id
    // gives 0.
    val groupId = try {
        (id?.toInt() ?: 0) shr 12
    } catch (e: NumberFormatException) {
        0
    }
    MethodTrace.exit(14241)
    return groupId
}

@Throws(IOException::class)
fun InputStream.copyStreamToFile(file: File) {
    MethodTrace.enter(14267)
    // Both streams close when the copy ends or throws. The file is overwritten in 1024-byte chunks
    // until read returns -1.
    use { input ->
        FileOutputStream(file).use { output ->
            val bufferSize = 1024
            val buffer = ByteArray(bufferSize)
            while (true) {
                val read = input.read(buffer)
                if (read == -1) break
                output.write(buffer, 0, read)
            }
        }
    }
    MethodTrace.exit(14267)
}
