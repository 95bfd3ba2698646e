/*
 * Groups file-system helpers in one singleton object: copying from streams, files, folders and
 * assets; recursive deletion and size counting; stream, reader and writer factories; MD5 hashing;
 * image checks; and zip extraction. Most helpers log through TPLog and report failure as false, an
 * empty string or nothing. The stream factories, unZip and readByteArrayFromFile let IOException
 * reach the caller. Higher-level methods reuse lower ones: copyFolder recurses through
 * copyFileByChannel, the copy and reader/writer helpers open files through
 * getInputStream/getOutputStream, and both unzip routines check every entry with isInsideDir
 * before writing. The object's initializer requests the native library before either native
 * wrapper can run, and reqDelFiles runs cover cleanup, then native deletion, on Dispatchers.IO
 * before reporting to its callback.
 */
package com.jaltatia.filemanager

import android.content.Context
import android.graphics.BitmapFactory
import com.jaltatia.log.TPLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.UnsupportedEncodingException
import java.nio.channels.FileChannel
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.StandardOpenOption
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/*
 *  文件管理文件工具类
 *  该工具类包含文件基本操作方法, native文件删除及文件获取大小方法, 文件流操作
 */
@Suppress("MemberVisibilityCanBePrivate")
object TPFileUtils {

    /**
     * Tag passed to every TPLog.e call in the object; it resolves to the object's simple class
     * name.
     */
    private val TAG = TPFileUtils::class.java.simpleName

    /**
     * Characters that toValidFileName replaces with an underscore, each checked on its own; the
     * string holds nine of them.
     */
    private const val INVALID_FILE_NAME_CHAR = "\\/:*?\"<>|"
    /**
     * Entry name that getStringForZip looks for directly under the archive's first top-level
     * folder. For example, with the top folder "pack" and "/" as separator, it matches the entry
     * "pack/index.json".
     */
    private const val ASSETS_INDEX_PATH = "index.json"

    /*
     *  native实现
     */
    private fun reqGetDirFileSizeNative(path: String, ignoreSubDir: Boolean): Long = FileManagerNative.reqGetDirFileSizeNative(path, ignoreSubDir)
    /**
     * Sends the whole path array to the native side in one call. reqDelFiles treats a negative
     * return as failure and any value from zero up as success.
     */
    private fun reqDelFilesNative(ss: Array<String>): Int = FileManagerNative.reqDelFilesNative(ss)

    /**
     * Runs once, on first access to the object, so the "filemanager" library is requested before
     * either native wrapper can be called. Any first use of the object triggers it, even a call to
     * a pure Kotlin helper.
     */
    init {
        FileManagerNative.loadLibrary("filemanager")
    }

    /**
     * native获取文件夹大小
     * @param path              文件(夹)路径
     * @param ignoreSubDir      是否忽略子文件夹大小, 默认是不忽略
     */
    fun reqGetDirFilesSize(path: String, ignoreSubDir: Boolean = false): Long {
        // No checks are made on the Kotlin side, so an empty or missing path is handled entirely
        // by the native code.
        return reqGetDirFileSizeNative(path, ignoreSubDir)
    }

    /**
     * native删除文件, 并清理封面目录下的无效图片
     * @param allDeletePath         交由native删除的路径
     * @param specialDeletePath     需要清理无效封面图的路径
     */
    fun reqDelFiles(
        scope: CoroutineScope,
        allDeletePath: Array<String>,
        specialDeletePath: Array<String>,
        callback: FileOperateCallback
    ) {
        // onOperateStart runs on the scope's own dispatcher before any file work starts. The
        // success or failure callback also runs there, after the IO block returns.
        scope.launch {
            callback.onOperateStart()
            // Shared by the coroutine body and the IO block. It starts true and is only ever
            // AND-ed down, so one failed cover cleanup makes the whole call fail even if later
            // cleanups succeed.
            var flag = true
            // 异步执行native删除
            val res = withContext(Dispatchers.IO) {
                if (specialDeletePath.isNotEmpty()) {
                    specialDeletePath.forEach {
                        // Only paths ending with "cover" are cleaned: "/x/cover" qualifies, while
                        // "/x/covers" is skipped without any effect on the result.
                        if (it.endsWith("cover")) {
                            // The cleanup call sits before the flag in the AND, so it runs for
                            // every qualifying path even after an earlier cleanup failed.
                            flag = deleteInvalidCoverPicture(it) && flag
                        }
                    }
                }
                // Native deletion starts only after all cover cleanups have finished, and its
                // return value becomes res.
                return@withContext reqDelFilesNative(allDeletePath)
            }
            // Success needs the native call to return a non-negative value and every cover cleanup
            // to succeed.
            if (res >= 0 && flag) {
                callback.onOperateSuccess()
            } else {
                callback.onOperateFail()
            }
        }
    }

    /**
     * 清理无效图片
     * eg example: xxx.jpg  vs  xxx(1).jpg
     */
    private fun deleteInvalidCoverPicture(path: String): Boolean {
        // Starts true, so a missing, unreadable or empty folder counts as a successful cleanup.
        var flag = true
        // listFiles returns null when the path is not a readable directory; the safe call then
        // skips the loop and true is returned.
        val files = File(path).listFiles()
        files?.forEach {
            // Matches names ending in a closing parenthesis, one more character and "jpg". For
            // example, "xxx(1).jpg" matches and is deleted, while "xxx.jpg" does not match. The
            // Regex object is rebuilt for each file.
            val matcher = Regex("^.*\\).jpg$").matches(it.name)
            if (matcher) {
                // delete comes first in the AND, so every matching file is still attempted after a
                // failed one.
                flag = it.delete() && flag
            }
        }
        return flag
    }


    /**
     * 将assets文件夹下指定格式的文件拷贝到应用内存储路径
     * @param assetsDir  assets文件夹下面的文件路径
     * @param fileFormat 需要拷贝的文件格式
     * @param fileDir    要拷贝到应用内存储路径的文件路径
     */
    fun copyAssetsResourceToLocalFile(context: Context, assetsDir: String, fileFormat: String, fileDir: String) {
        try {
            // list returns bare names; a null result copies nothing.
            context.assets.list(assetsDir)?.forEach { fileName ->
                if (fileName.contains(fileFormat)) {
                    // Each matching asset keeps its name as the target name, and
                    // writeAssetsToNativeFile skips it if the target already exists. The filter is
                    // substring containment, so a format of "json" also matches "a.json.bak".
                    writeAssetsToNativeFile(context, fileName, fileName, assetsDir, fileDir)
                }
            }
        } catch (e: IOException) {
            // Only a failure to list the assets folder lands here; copy failures are logged inside
            // writeAssetsToNativeFile and do not stop the loop.
            TPLog.e(TAG, e.toString())
        }
    }

    /**
     * 复制文件
     *
     * @param fileName 目标路径
     */
    fun copyFile(fileName: String?, inputStream: InputStream) {
        // Any existing file at the path is truncated. No folders are created, so the target's
        // parent must already exist.
        try {
            FileOutputStream(fileName).use { fileOutputStream ->
                val byteArray = ByteArray(1024)
                var flag: Int
                // read returns -1 only at the end of the stream, which ends the loop; each pass
                // writes exactly the bytes just read.
                inputStream.read(byteArray).let { flag = it }
                while (flag != -1) {
                    fileOutputStream.write(byteArray, 0, flag)
                    inputStream.read(byteArray).let { flag = it }
                }
                fileOutputStream.flush()
            }
        } catch (e: IOException) {
            TPLog.e(TAG, e.toString())
        } finally {
            try {
                // The input stream is closed on every path, so the caller must not reuse it. The
                // output stream is closed by use.
                inputStream.close()
            } catch (e: IOException) {
                TPLog.e(TAG, e.toString())
            }
        }
    }

    /**
     * 复制输入流内容到指定路径, 目标文件已存在时先删除
     *
     * @param inStream 输入流, 结束后关闭
     * @param newPath  目标文件路径
     * @return 复制成功返回true，否则返回false
     */
    fun copyFile(inStream: InputStream, newPath: String): Boolean {
        var ret = false
        try {
            var byteRead: Int
            val newFile = File(newPath)
            // An existing target is deleted first; if that fails, false is returned before the
            // input is read, and the finally block still closes inStream.
            var flag = if (newFile.exists()) newFile.delete() else true
            if (!flag) return false
            val parentFile = newFile.parentFile
            if (parentFile != null && !parentFile.exists()) {
                // Missing parent folders are created; if that fails, false is returned.
                flag = parentFile.mkdirs()
            }
            if (!flag) return false
            // createNewFile returns false if something reappeared at the path after the delete;
            // that case also returns false.
            val created = newFile.createNewFile()
            if (!created) return false
            FileOutputStream(newFile).use { fileOutputStream ->
                val buffer = ByteArray(16384)
                byteRead = inStream.read(buffer)
                while (byteRead != -1) {
                    fileOutputStream.write(buffer, 0, byteRead)
                    byteRead = inStream.read(buffer)
                }
                fileOutputStream.flush()
            }
            // Reached only after the full copy and flush finished without an exception, so true
            // means a complete copy. Any logged exception leaves false.
            ret = created
        } catch (e: Exception) {
            TPLog.e(TAG, e.toString())
        } finally {
            try {
                // safeCloseFile reports a failed close only through its return value, which is not
                // checked here, so the close result never changes ret.
                safeCloseFile(inStream)
            } catch (e: IOException) {
                TPLog.e(TAG, e.toString())
            }
        }
        return ret
    }

    /**
     * 复制文件
     *
     * @param sourceFile 源文件
     * @param targetFile 目标文件
     */
    fun copyFile(sourceFile: File?, targetFile: File?) {
        try {
            // use closes the output stream first, then the input. Any exception, including a
            // missing source or target folder, is logged and swallowed, so the caller gets no
            // success signal.
            FileInputStream(sourceFile).use { inputStream ->
                FileOutputStream(targetFile).use { outputStream ->
                    val buffer = ByteArray(1024)
                    var len = inputStream.read(buffer)
                    // The loop stops when read returns -1 at the end of the source.
                    while (len > 0) {
                        outputStream.write(buffer, 0, len)
                        len = inputStream.read(buffer)
                    }
                }
            }
        } catch (e: Exception) {
            TPLog.e(TAG, e.toString())
        }
    }

    /**
     * 复制整个文件夹内容
     *
     * @param oldPath 原来文件地址
     * @param newPath 复制后的地址
     */
    fun copyFolder(oldPath: String, newPath: String): Boolean {
        var flag = true
        try {
            val newFilePath = File(newPath)
            // 需要明确目标文件夹是否存在
            if (newFilePath.exists()) {
                // 如果存在, 先删除
                val vodCacheDeleteFlag = deleteDir(newFilePath)
                if (!vodCacheDeleteFlag) {
                    return false
                }
            }
            // The target folder was just removed, so mkdirs must create it anew; false is returned
            // if it cannot.
            val mkdirs = newFilePath.mkdirs() // 创建新文件夹
            if (!mkdirs) return false
            // list returns null when oldPath is not a readable directory. The new target folder is
            // then left in place and false is returned.
            val ss = File(oldPath).list() ?: return false
            val list = ss
            // 遍历old文件夹中的所有文件
            val separator = File.separator
            var sourceFile: File
            for (element in list) {
                // Accepts oldPath with or without a trailing separator: "/a/" and "/a" both give
                // "/a/x" for the element "x".
                sourceFile = if (oldPath.endsWith(separator)) {
                    File("$oldPath$element")
                } else {
                    File("$oldPath$separator$element")
                }
                if (sourceFile.isFile) {
                    // Plain files go through copyFileByChannel. newPath always gets a separator
                    // appended before the name.
                    flag = copyFileByChannel(sourceFile, File("$newPath$separator${sourceFile.name}"))
                }
                // Stops at the first failed file copy; files already copied remain in the target.
                if (!flag) {
                    break
                }
                if (sourceFile.isDirectory) {
                    // 递归调用本类的方法实现复制子目录复制
                    flag = copyFolder("$oldPath$separator$element", "$newPath$separator$element")
                }
                if (!flag) {
                    break
                }
            }
        } catch (e: Exception) {
            // The exception is logged, and the method then returns whatever flag held at that
            // moment.
            TPLog.e(TAG, e.toString())
        }
        return flag
    }

    /**
     * 拷贝图片文件
     * @param sourceFile        源文件对象
     * @param targetFile        目标文件对象
     */
    fun copyImageFile(sourceFile: File, targetFile: File): Boolean {
        try {
            // The output is opened without append, so an existing target is truncated and a
            // missing one is created.
            getInputStream(sourceFile).use {
                getOutputStream(targetFile, false).use { outputStream ->
                    val arrayBytes = ByteArray(1024)
                    var len: Int
                    it.read(arrayBytes).let { len = it }
                    while (len > 0) {
                        outputStream.write(arrayBytes, 0, len)
                        it.read(arrayBytes).let { len = it }
                    }
                }
            }
        } catch (e: Exception) {
            TPLog.e(TAG, e.toString())
            // Any exception, such as a missing source or a missing target folder, returns false;
            // true means the loop reached the end of the source.
            return false
        }
        return true
    }

    /**
     * 构建目录
     */
    fun createDir(dirPath: String): String {
        // The result defaults to the input string. It becomes the absolute path only when the
        // parent already existed and mkdir succeeded in this call.
        var file = dirPath
        try {
            val directory = File(dirPath)
            // A path with no parent, such as a bare name, does nothing and returns the input
            // unchanged.
            directory.parentFile?.let {
                if (it.exists()) {
                    if (directory.mkdir()) file = directory.absolutePath
                } else {
                    // Missing ancestors are built recursively before this folder is created, but
                    // this branch never changes the returned string. For example, "/a/b/c" with
                    // only "/a" present creates "/a/b" and then "/a/b/c", and returns the input as
                    // given.
                    createDir(it.absolutePath)
                    directory.mkdir()
                }
            }
        } catch (e: Exception) {
            TPLog.e(TAG, e.toString())
        }
        return file
    }

    /**
     * 删除目录及其下所有文件
     *
     * @param dir 要删除的目录
     * @return boolean
     */
    fun deleteDir(dir: File): Boolean {
        // Children are removed depth-first before the folder itself, because a non-empty folder
        // cannot be deleted.
        if (dir.isDirectory) {
            dir.list()?.let {
                for (file in it) {
                    // The first child that cannot be removed stops the walk and returns false,
                    // leaving the remaining entries in place.
                    if (!deleteDir(File(dir, file))) {
                        return false
                    }
                }
            }
        }
        // Plain files also end here; a path that does not exist returns false because delete
        // fails.
        return dir.delete()
    }

    /**
     * 删除文件夹以及目录下的文件
     *
     * @param dir 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    fun deleteDirectory(dir: String): Boolean {
        var flag = false
        val separator = File.separator
        // A trailing separator is added, so "/a" and "/a/" are treated the same.
        val realFilePath = if (!dir.endsWith(separator)) dir + separator else dir
        val dirFile = File(realFilePath)
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if ((!dirFile.exists()) || (!dirFile.isDirectory)) {
            return false
        }
        // Reset to true so that an empty folder goes straight to deleting itself.
        flag = true
        // 删除文件夹下的所有文件(包括子目录)
        val files = dirFile.listFiles()
        files?.let {
            for (file in it) {
                // 删除子文件
                if (file.isFile) {
                    // deleteFile(String) requires the path to exist and be a file, so a file
                    // removed by someone else in the meantime counts as a failure.
                    flag = deleteFile(file.absolutePath)
                    if (!flag) break
                } else if (file.isDirectory) {
                    // 删除子目录
                    flag = deleteDirectory(file.absolutePath)
                    // Stops at the first subfolder that cannot be fully removed.
                    if (!flag) break
                }
            }
        }
        // Any failed child returns false before the folder itself is attempted.
        if (!flag) return false
        // 删除当前目录
        return dirFile.delete()
    }

    /**
     * 快捷删除文件
     */
    fun File?.deleteFile() {
        // A null receiver does nothing.
        this ?: return
        try {
            // Folders are walked recursively, and each non-folder entry that exists is deleted.
            // The results of delete are ignored, so the caller gets no failure report.
            if (this.isDirectory) {
                this.listFiles()?.forEach {
                    it.deleteFile()
                }
            } else {
                if (this.exists()) {
                    this.delete()
                }
            }
        } catch (e: SecurityException) {
            // Only SecurityException is caught and logged; no other exception type is handled
            // here.
            TPLog.e(TAG, e.toString())
        }
    }

    /**
     * 删除单个文件
     *
     * @param fileName 被删除文件的文件路径
     * @return 文件删除成功返回true，否则返回false
     */
    fun deleteFile(fileName: String) = File(fileName).run { exists() && isFile && delete() }

    // A file handed as a File (the web bridge's album upload): the same quick delete as File.deleteFile.
    @JvmName("deleteFileAt")
    fun deleteFile(file: File?) = file.deleteFile()

    /**
     * 判断文件是否存在
     */
    fun fileIsExists(strFile: String?): Boolean {
        // A null path counts as not existing.
        strFile ?: return false
        try {
            File(strFile).let { file ->
                if (!file.exists())
                    return false
            }
        } catch (e: Exception) {
            // Any exception raised while checking, such as a SecurityException, also counts as not
            // existing.
            return false
        }
        return true
    }

    /**
     * 文件存在时重命名, 文件不存在时返回true
     */
    fun renameFileIfExist(sourceName: String, targetName: String): Boolean {
        // A missing source returns true without touching the target, so callers cannot tell a
        // skipped rename from a successful one.
        if (fileIsExists(sourceName)) {
            val sourceFile = File(sourceName)
            val targetFile = File(targetName)
            return try {
                // renameTo's result is returned as is; it is false when the platform refuses the
                // rename.
                sourceFile.renameTo(targetFile)
            } catch (e: Exception) {
                TPLog.e(TAG, e.toString())
                false
            }
        }
        return true
    }

    /**
     * 获取文件的输入流对象
     */
    @Throws(IOException::class)
    fun getInputStream(sourceFile: File): InputStream = Files.newInputStream(sourceFile.toPath())

    /**
     * The String overload wraps the path in a File and delegates. A missing file surfaces as the
     * IOException thrown by Files.newInputStream.
     */
    @Throws(IOException::class)
    fun getInputStream(sourcePath: String): InputStream {
        return getInputStream(File(sourcePath))
    }

    /**
     * 获取文件的输出流对象
     * @param isAppend    是否追加写入
     */
    @Throws(IOException::class)
    fun getOutputStream(targetFile: File, isAppend: Boolean): OutputStream =
        if (isAppend) Files.newOutputStream(targetFile.toPath(), StandardOpenOption.APPEND, StandardOpenOption.CREATE)
        else Files.newOutputStream(targetFile.toPath())

    /**
     * Without append, Files.newOutputStream's default options create the file or truncate an
     * existing one. With append, a missing file is created and writes go to its end. Both
     * overloads let IOException through.
     */
    @Throws(IOException::class)
    fun getOutputStream(targetPath: String, isAppend: Boolean): OutputStream {
        return getOutputStream(File(targetPath), isAppend)
    }

    /**
     * Always decodes as UTF-8, whatever the platform default is. Closing the reader also closes
     * the underlying file stream.
     */
    @Throws(IOException::class)
    fun getFileBufferedReader(sourceFile: File): BufferedReader {
        return getInputStream(sourceFile).run {
            BufferedReader(InputStreamReader(this, StandardCharsets.UTF_8))
        }
    }

    /**
     * Only this String overload carries JvmStatic, so Java code can call it statically; the other
     * helpers are reached through the object instance.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getFileBufferedReader(sourcePath: String): BufferedReader {
        return getFileBufferedReader(File(sourcePath))
    }

    @Throws(IOException::class)
    fun getFileBufferedWriter(sourceFile: File, append: Boolean): BufferedWriter {
        // Always encodes as UTF-8; append is passed straight to getOutputStream.
        return getOutputStream(sourceFile, append).run {
            BufferedWriter(OutputStreamWriter(this, StandardCharsets.UTF_8))
        }
    }

    @Throws(IOException::class)
    fun getFileBufferedWriter(sourcePath: String, append: Boolean): BufferedWriter {
        return getFileBufferedWriter(File(sourcePath), append)
    }

    /**
     * 计算文件的MD5值
     *
     * @param file 需要计算的文件
     * @return 计算完成的MD5值(小写), 读取失败返回空字符串
     */
    fun getFileMD5(file: File?): String {
        // Declared outside the try so the finally block can close it on every path.
        var fileInputStream: FileInputStream? = null
        try {
            val buffer = ByteArray(8192)
            val digest = MessageDigest.getInstance("MD5")
            fileInputStream = FileInputStream(file)
            var len = fileInputStream.read(buffer)
            while (len != -1) {
                digest.update(buffer, 0, len)
                len = fileInputStream.read(buffer)
            }

            // An MD5 digest is 16 bytes, so the result is 32 lowercase hex characters.
            val bytes = digest.digest()
            val sb = StringBuilder(bytes.size * 2)
            for (byte in bytes) {
                // Masks the signed byte to 0..255, e.g. -1 becomes 255 and is written as "ff".
                val i = byte.toInt() and 255
                // Values below 16 get a leading zero, e.g. 10 becomes "0a" rather than "a",
                // keeping two characters per byte.
                if (i < 16) {
                    sb.append("0")
                }
                sb.append(Integer.toHexString(i))
            }
            return sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            // A missing digest algorithm is rethrown unchecked instead of being turned into an
            // empty result.
            throw RuntimeException("NoSuchAlgorithmException", e)
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException("UnsupportedEncodingException", e)
        } catch (e: IOException) {
            // Read errors, including a missing file, are logged and fall through to the
            // empty-string return.
            TPLog.e(TAG, e.toString())
        } finally {
            try {
                fileInputStream?.close()
            } catch (e: IOException) {
                TPLog.e(TAG, e.toString())
            }
        }
        return ""
    }

    /**
     * 判断文件的MD5是否和给予文件MD5相符
     *
     * @param md5      文件MD5
     * @param path     需要校验的文件绝对路径
     * @return 文件MD5正确返回true, 错误返回false
     */
    fun isMD5Correct(md5: String, path: String) = getFileMD5(File(path)).equals(md5, ignoreCase = true)

    /**
     * 读取指定文件内容为字符串
     *
     * @param fileName 所要读取内容的文件路径
     */
    fun getStringFromFile(fileName: String): String {
        // readLine drops line terminators and nothing is added between lines, so a file holding
        // "a", a newline and "b" reads back as "ab".
        val stringBuilder = StringBuilder()
        try {
            getFileBufferedReader(fileName).use { bufferedReader ->
                var s: String? = bufferedReader.readLine()
                while (s != null) {
                    stringBuilder.append(s)
                    s = bufferedReader.readLine()
                }
            }
        } catch (e: IOException) {
            // Open or read errors are logged, and whatever was appended before the error is
            // returned.
            TPLog.e(TAG, e.toString())
        }
        return stringBuilder.toString()
    }

    /**
     * 读取raw资源中的json文件为字符串
     */
    fun getResRawJsonFileToString(context: Context, id: Int): String {
        // openRawResource throws Resources.NotFoundException for an unknown id, and this method
        // does not catch it.
        val inputStream = context.resources.openRawResource(id)
        val sb = StringBuilder()
        val br: BufferedReader?
        var line: String?
        try {
            // Lines are joined without separators, as in getStringFromFile. The finally block
            // closes only the raw input stream.
            br = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))
            br.readLine().let { line = it }
            while (line != null) {
                sb.append(line)
                br.readLine().let { line = it }
            }
        } catch (e: IOException) {
            TPLog.e(TAG, e.toString())
        } finally {
            try {
                inputStream.close()
            } catch (e: IOException) {
                TPLog.e(TAG, e.toString())
            }
        }
        return sb.toString()
    }

    /**
     * 获取文件总大小, 包含子文件
     */
    fun getTotalSizeOfFilesInDir(file: File): Long {
        // 文件不存在退出
        if (!file.exists()) return 0
        // 如果是单独文件, 返回大小
        // 如果是文件夹, 则递归统计大小
        if (file.isFile) {
            // A file contributes its length; a folder's own entry adds nothing.
            return file.length()
        }
        var size: Long = 0
        // An unreadable folder (null listFiles) counts as 0. For example, a folder holding files
        // of 10 and 20 bytes and a subfolder with one 5-byte file gives 35.
        file.listFiles()?.let {
            for (child in it) {
                size += getTotalSizeOfFilesInDir(child)
            }
        }
        return size
    }

    /**
     * 从assets资源获取信息写入到指定路径
     * @param context 上下文对象
     * @param assetsFileName
     * @param fileName
     * @param assetsFileFolder
     * @param fileDir
     */
    fun writeAssetsToNativeFile(
        context: Context,
        assetsFileName: String,
        fileName: String,
        assetsFileFolder: String,
        fileDir: String
    ) {
        val separator = File.separator
        // For example, fileDir "/data/app", folder "fonts" and fileName "a.ttf" give
        // "/data/app/fonts/a.ttf", so the asset folder name is repeated under fileDir.
        val fileSaveFullPath = "$fileDir$separator$assetsFileFolder$separator$fileName"
        val writeFile = File(fileSaveFullPath)
        // An existing target is never overwritten, so later changes to the asset's content are not
        // copied again.
        if (writeFile.exists()) {
            return
        }
        // 往下走说明文件没有存在, 先创建目录
        writeFile.parentFile?.let {
            // 创建文件失败
            if (!it.exists() && !it.mkdirs()) return
        }
        try {
            context.assets.run {
                // The source is assetsFileFolder/assetsFileName inside the app's assets. The
                // target stream opens only after the asset opened, so a missing asset is logged
                // and leaves no empty target file.
                open("${assetsFileFolder}${separator}${assetsFileName}").use { assetsSource ->
                    FileOutputStream(writeFile).use {
                        val arrayBytes = ByteArray(1024)
                        var len: Int
                        assetsSource.read(arrayBytes).let { len = it }
                        while (len != -1) {
                            it.write(arrayBytes, 0, len)
                            assetsSource.read(arrayBytes).let { len = it }
                        }
                        it.flush()
                    }
                }
            }
        } catch (e: IOException) {
            TPLog.e(TAG, e.toString())
        }
    }

    /**
     * Decodes the whole image only to test that it is readable, then recycles the bitmap at once.
     * A missing file returns false without deleting anything. An existing file that cannot be
     * decoded is deleted only when delInvalidFile is true, and false is returned either way.
     */
    fun verifyImgValid(filePath: String, delInvalidFile: Boolean): Boolean {
        val file = File(filePath)
        if (file.exists()) {
            BitmapFactory.decodeFile(filePath)?.let {
                it.recycle()
                return true
            }
            if (delInvalidFile) {
                file.delete()
            }
        }
        return false
    }

    fun toValidFileName(fileName: String): String {
        var newName = fileName
        INVALID_FILE_NAME_CHAR.forEach { ch ->
            if (newName.contains(ch.toString())) {
                // Pattern.quote is needed because several of the characters, such as "*", "?" and
                // "|", are regex metacharacters. For example, "a:b?c" becomes "a_b_c".
                val symbol = Pattern.quote(ch.toString())
                newName = newName.replace(symbol.toRegex(), "_")
            }
        }
        return newName
    }

    /**
     * Copies the source with one transferTo call, from position 0 for the source's full size. A
     * failure to open or copy returns false without any log.
     */
    fun copyFileByChannel(src: File, dest: File): Boolean {
        var ret = false
        var inputStream: FileInputStream? = null
        var outputStream: FileOutputStream? = null
        var inChannel: FileChannel? = null
        var outChannel: FileChannel? = null
        try {
            inputStream = FileInputStream(src)
            // Opening the output creates or truncates dest; its parent folder must already exist.
            outputStream = FileOutputStream(dest)
            inChannel = inputStream.channel
            outChannel = outputStream.channel
            val transferred = inChannel.transferTo(0, inChannel.size(), outChannel)
            ret = transferred != -1L
        } catch (e: IOException) {
            // 打开或拷贝失败时返回false
        } finally {
            // All four closes share one try, so the first close that throws is logged and the
            // closes after it are skipped.
            try {
                inputStream?.close()
                inChannel?.close()
                outputStream?.close()
                outChannel?.close()
            } catch (e: IOException) {
                TPLog.e(TAG, e.toString())
            }
        }
        return ret
    }

    // zip包解压
    @Throws(IOException::class)
    fun unZip(zipFileString: String, outPathString: String) {
        // use closes the zip stream even when an escaping entry throws. All IOExceptions reach the
        // caller.
        ZipInputStream(getInputStream(zipFileString)).use { zipInputStream ->
            var flag = true
            var zipEntry = zipInputStream.nextEntry
            // The output folder is created through createDir if it is missing.
            var temp = File(outPathString + File.separator)
            if (!temp.exists()) {
                createDir(temp.absolutePath)
            }

            while (zipEntry != null) {
                val name: String = zipEntry.name
                if (zipEntry.isDirectory) {
                    //获取部件的文件夹名
                    temp = File(outPathString + File.separator + name.substring(0, name.length - 1))
                    // Compared on canonical paths, so an entry such as "../x" throws before
                    // anything is created for it.
                    if (!isInsideDir(outPathString, temp)) {
                        throw IOException("Zip entry is outside of the target dir: $name")
                    }
                    // A folder that already exists counts as success.
                    flag = temp.mkdirs() || temp.isDirectory
                } else {
                    temp = File(outPathString + File.separator + name)
                    if (!isInsideDir(outPathString, temp)) {
                        throw IOException("Zip entry is outside of the target dir: $name")
                    }
                    val parentTemp = temp.parentFile
                    if (parentTemp != null && !parentTemp.exists()) {
                        createDir(parentTemp.absolutePath)
                    }
                    // An existing file is reused, and opening the output truncates it, so the
                    // entry's content replaces the old content.
                    flag = temp.createNewFile() || temp.isFile
                    if (flag) {
                        FileOutputStream(temp).use { outputStream ->
                            val arrayBytes = ByteArray(1024)
                            // read on a ZipInputStream returns -1 at the end of the current entry,
                            // not at the end of the whole archive.
                            var len = zipInputStream.read(arrayBytes)
                            while (len != -1) {
                                outputStream.write(arrayBytes, 0, len)
                                outputStream.flush()
                            len = zipInputStream.read(arrayBytes)
                            }
                        }
                    }
                }
                // A directory or file that already exists is reused. Any other failure to create
                // one returns false here and stops extraction silently.
                if (!flag) break
                zipEntry = zipInputStream.nextEntry
            }
        }
    }

    /**
     * Unlike unZip, this version clears the output folder first and reports every failure as false
     * instead of throwing, including an entry that points outside the folder.
     */
    fun unZipFolder(zipFileString: String, outPathString: String): Boolean {
        var flag = false
        try {
            // A null stream means either the zip could not be opened or the existing output folder
            // could not be deleted; flag then stays false.
            openZipAndClearDir(zipFileString, outPathString).let {
                it?.use { zipInputStream ->
                    var zipEntry = nextZipEntry(zipInputStream)

                    // zip包为空, 返回true
                    if (zipEntry == null) {
                        // nextZipEntry also turns a read error on the first entry into null, so
                        // that case returns true as well. Returning from inside use still closes
                        // the stream.
                        return true
                    }
                    flag = true
                    var temp: File
                    while (zipEntry != null) {
                        val name: String = zipEntry.name
                        if (zipEntry.isDirectory) {
                            //获取部件的文件夹名
                            temp = File(outPathString + File.separator + name.substring(0, name.length - 1))
                            // An escaping entry stops extraction with false; entries already
                            // written remain on disk.
                            if (!isInsideDir(outPathString, temp)) {
                                flag = false
                                break
                            }
                            flag = temp.mkdirs() || temp.isDirectory
                            if (!flag) break
                        } else {
                            temp = File(outPathString + File.separator + name)
                            if (!isInsideDir(outPathString, temp)) {
                                flag = false
                                break
                            }
                            if (!temp.exists()) {
                                // Missing files are created together with their parent folders.
                                // Existing files are reused and then overwritten by
                                // writeZipEntryToFile.
                                flag = createFileWithParents(outPathString, name)
                            }
                            if (!flag) break
                            // Writes only the current entry's bytes; the next nextEntry call moves
                            // on to the following entry.
                            flag = writeZipEntryToFile(zipInputStream, temp)
                        }
                        if (!flag) break
                        zipEntry = zipInputStream.nextEntry
                    }
                }
            }
        } catch (e: Exception) {
            // Any other exception, such as a corrupt entry raised by nextEntry, is logged and
            // reported as false.
            TPLog.e(TAG, e.toString())
            flag = false
        }
        return flag
    }

    // 工具方法, 安全关闭文件
    fun safeCloseFile(file: Closeable): Boolean {
        // Swallows only IOException and turns it into false; other exceptions still propagate.
        return try {
            file.close()
            true
        } catch (e: IOException) {
            false
        }
    }

    @Throws(IOException::class)
    fun readByteArrayFromFile(fileName: String): ByteArray {
        val file = File(fileName)
        if (!file.exists()) {
            throw FileNotFoundException(fileName)
        }
        // The buffer is presized to the file's length to avoid regrowth; the returned array
        // matches the bytes actually read.
        val bytesOut: ByteArrayOutputStream = ByteArrayOutputStream(file.length().toInt())
        var bis: BufferedInputStream? = null
        try {
            bis = BufferedInputStream(getInputStream(file))
            val arrayBytes = ByteArray(1024)
            var count = bis.read(arrayBytes, 0, 1024)
            while (count != -1) {
                bytesOut.write(arrayBytes, 0, count)
                count = bis.read(arrayBytes, 0, 1024)
            }
            return bytesOut.toByteArray()
        } catch (e: IOException) {
            TPLog.e(TAG, e.toString())
            // The exception is rethrown after logging, and the finally block closes both streams
            // either way.
            throw e
        } finally {
            try {
                bis?.close()
                bytesOut.close()
            } catch (e: IOException) {
                TPLog.e(TAG, e.toString())
            }
        }
    }

    // 打开zip并清空解压目录, 失败返回null
    private fun openZipAndClearDir(zipPath: String, dirPath: String): ZipInputStream? {
        var zis: ZipInputStream? = null
        return try {
            // The zip is opened first, so a missing zip returns null before the output folder is
            // touched.
            zis = ZipInputStream(FileInputStream(zipPath))
            val dir = File(dirPath)
            // A missing folder is accepted. An existing one must be fully deleted, or else the
            // opened stream is closed and null is returned. The folder is not recreated here;
            // extraction rebuilds it entry by entry.
            if (!dir.exists() || deleteDir(dir)) {
                zis
            } else {
                if (zis != null) {
                    safeCloseFile(zis)
                }
                null
            }
        } catch (e: FileNotFoundException) {
            if (zis != null) {
                safeCloseFile(zis)
            }
            null
        }
    }

    // 判断解压目标是否位于解压目录之内
    @Throws(IOException::class)
    private fun isInsideDir(baseDir: String, target: File): Boolean {
        // Both paths are made canonical, so ".." segments and links are resolved before comparing.
        // For example, base "/data/out" with the entry "../x" resolves to "/data/x" and returns
        // false.
        val basePath = File(baseDir + File.separator).canonicalPath
        val targetPath = target.canonicalPath
        // Appending the separator stops sibling prefixes from passing: "/data/outer/a" does not
        // start with "/data/out/". The trim keeps a root base "/" from becoming "//".
        return targetPath == basePath ||
            targetPath.startsWith(basePath.trimEnd(File.separatorChar) + File.separator)
    }

    /**
     * An IOException becomes null, so callers treat a read error like the end of the archive.
     */
    private fun nextZipEntry(zis: ZipInputStream): ZipEntry? {
        return try {
            zis.nextEntry
        } catch (e: IOException) {
            null
        }
    }

    // 读取失败时返回-2
    private fun readZipChunk(zis: ZipInputStream, buffer: ByteArray): Int {
        // -2 is kept apart from -1 (end of the current entry) and from non-negative byte counts.
        return try {
            zis.read(buffer)
        } catch (e: IOException) {
            -2
        }
    }

    private fun writeZipEntryToFile(zis: ZipInputStream, outFile: File): Boolean {
        var ret = false
        try {
            // Opening the output truncates or creates outFile; a failure to open is logged and
            // returns false.
            FileOutputStream(outFile).use { fos ->
                val buffer = ByteArray(1024)
                var readSize = readZipChunk(zis, buffer)
                // A first read that fails returns false. An entry with no data leaves an empty
                // file and returns true.
                if (readSize == -2) {
                    return ret
                }
                ret = true
                // Each chunk is written and flushed before the next read. A write, flush or later
                // read failure sets false and stops, leaving a partial file.
                while (readSize != -1) {
                    try {
                        fos.write(buffer, 0, readSize)
                    } catch (e: IOException) {
                        ret = false
                    }
                    if (!ret) break
                    try {
                        fos.flush()
                    } catch (e: IOException) {
                        ret = false
                    }
                    if (!ret) break
                    readSize = readZipChunk(zis, buffer)
                    if (readSize == -2) {
                        ret = false
                        break
                    }
                }
            }
        } catch (e: IOException) {
            TPLog.e(TAG, e.toString())
        }
        return ret
    }

    private fun createFileWithParents(parentPath: String, childPath: String): Boolean {
        // Builds the same path the caller checked: parent "/out" with child "a/b.txt" gives
        // "/out/a/b.txt", whose parent is "/out/a".
        val tempFile = File(parentPath + File.separator + childPath)
        val parentTemp = tempFile.parentFile
        // 父目录不存在时先创建, 创建失败返回false
        val parentReady = if (parentTemp != null && !parentTemp.exists()) parentTemp.mkdirs() else true
        if (!parentReady) {
            return false
        }
        return try {
            // createNewFile returns false if the file already exists, which is why the caller only
            // calls this for missing files.
            tempFile.createNewFile()
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Reads the "index.json" entry under the archive's first top-level folder into a string.
     * Returns null only if building the ZipInputStream throws, an empty string for an empty
     * archive or when no matching entry is found, and otherwise the collected text. Past
     * construction, every path closes the zip stream, which also closes the stream passed in.
     */
    fun getStringForZip(inputStream: InputStream?): String? {
        var zis: ZipInputStream? = null
        var zipName = ""
        var zipEntry: ZipEntry? = null
        // Records whether the ZipInputStream was built.
        var ret = false
        var readFinish = false

        try {
            zis = ZipInputStream(inputStream)
            ret = true
        } catch (e: Exception) {
        }

        if (!ret) {
            return null
        }

        zis?.let {
            zipEntry = nextZipEntry(it)
            if (zipEntry == null) {
                safeCloseFile(it)
                return ""
            }
        }

        zipEntry?.let {
            // The top folder name is the first "/"-separated segment of the first entry's name,
            // e.g. "pack/img/a.png" gives "pack". Only the first entry decides it.
            val content = Regex("\\/").split(it.name, 0)
                .dropLastWhile { part -> part.isEmpty() }
                .toTypedArray()
            zipName = content[0]
            TPLog.e(TAG, "zipName >>> $zipName")
        }

        while (zipEntry != null) {
            TPLog.e(TAG, "RESOURCE_MIDDLE_PATH >>> $zipName")
            // The search builds the name with File.separator, while the split above used "/"; the
            // two agree where the separator is "/", as on Android.
            if (zipEntry?.name == "${zipName}${File.separator}${ASSETS_INDEX_PATH}") {
                break
            }
            // nextZipEntry returns null on a read error, which ends the search just like the end
            // of the archive.
            zis?.let { zipEntry = nextZipEntry(it) }
        }

        if (zipEntry == null) {
            zis?.let { safeCloseFile(it) }
            return ""
        }
        val out = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        // zis is always set once construction succeeded, so the fallback -1 is used only if it is
        // null.
        var readSize = zis?.let { readZipChunk(it, buffer) } ?: -1

        while (true) {
            // -1 is the normal end of the index entry.
            if (readSize == -1) {
                readFinish = ret
                break
            }
            if (readSize == -2) {
                // A read error stops collecting; the bytes read before it stay in out.
                break
            }
            // The bytes are collected first and decoded once with the platform default charset.
            out.write(buffer, 0, readSize)
            zis?.let { readSize = readZipChunk(it, buffer) }
        }

        // The outcome depends on the close: a successful close returns the collected bytes
        // decoded, and a failed close returns an empty string.
        val closed = zis?.let { safeCloseFile(it) } ?: readFinish
        return if (closed) out.toString() else ""
    }
}
