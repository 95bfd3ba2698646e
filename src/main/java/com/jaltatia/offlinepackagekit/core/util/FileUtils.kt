package com.jaltatia.offlinepackagekit.core.util

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipInputStream

/**
 * The file steps of the offline package manager: folders made and deleted, assets copied out,
 * packages unzipped and local files opened for the web views.
 */
object FileUtils {
    fun makeDir(path: String): Boolean = File(path).mkdirs() || File(path).isDirectory

    fun deleteDir(file: File): Boolean = file.deleteRecursively()

    fun copyFile(input: InputStream, path: String): Boolean = try {
        File(path).parentFile?.mkdirs()
        File(path).outputStream().use { input.copyTo(it) }
        true
    } catch (e: IOException) {
        false
    }

    fun safeCloseFile(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
        }
    }

    /** Unzips the package at [zipPath] into the folder [filePath]; entries leaving it are skipped. */
    fun unZipFolder(filePath: String, zipPath: String): Boolean = try {
        val dir = File(filePath).canonicalFile
        ZipInputStream(FileInputStream(zipPath)).use { zip ->
            generateSequence { zip.nextEntry }.forEach { entry ->
                val out = File(dir, entry.name).canonicalFile
                if (out.path.startsWith(dir.path + File.separator)) {
                    if (entry.isDirectory) out.mkdirs()
                    else if (!copyFile(zip, out.path)) throw IOException("Cannot write ${out.path}")
                }
            }
        }
        true
    } catch (e: IOException) {
        false
    }

    fun getInputStream(path: String): InputStream? = try {
        FileInputStream(path)
    } catch (e: IOException) {
        null
    }
}
