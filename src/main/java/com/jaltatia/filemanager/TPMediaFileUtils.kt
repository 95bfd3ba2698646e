/*
 * Copies local JPEG and video files into the shared MediaStore and reads media rows back out as
 * MultiMediaBean lists. Inserting runs insertMediaFile, then insertImage or insertVideo, then
 * copyToMediaStore and copyStream. If the MediaStore output cannot be opened, copyFileToDcim
 * writes into the public DCIM folder and asks the media scanner to index it. Reading runs
 * getCombinedMultiMediaList, which calls getMultiMediaListByType once per type; that method relies
 * on the cursor helpers, which turn missing columns or zero values into defaults. Every public and
 * helper method pairs MethodTrace.enter with exit under one id on each return path.
 */
package com.jaltatia.filemanager

import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteConstraintException
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.content.Context
import com.jaltatia.log.TPLog
import tracelog.MethodTrace
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale

/**
 * Stateless singleton; its only fields are constants and a DCIM path resolved once when the object
 * is first used.
 */
object TPMediaFileUtils {
    /**
     * 媒体文件操作 utils
     */

    private val TAG = TPMediaFileUtils::class.java.simpleName
    /**
     * The only image MIME type this object writes or reports; every non-video path is treated as
     * JPEG.
     */
    private const val mimeType = "image/jpeg"


    private fun getJpegMimeType(): String {
        return mimeType
    }
    /**
     * Read once at object initialisation, so the DCIM fallback always targets this absolute path.
     */
    private val DEFAULT_DCIM_DIR =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath

    /**
     * Returns false for a missing file, otherwise the result of the chosen insert, which may also
     * delete the source file when it succeeds.
     */
    fun insertMediaFile(
        context: Context,
        filePath: String,
        deleteSource: Boolean = true
    ): Boolean {
        MethodTrace.enter(1287)
        if (!TPFileUtils.fileIsExists(filePath)){
            MethodTrace.exit(1287)
            return false
        }
        // getMimeType returns either this JPEG type or a video type, so any path without a video
        // marker, such as a .png, goes to insertImage.
        val ret = if (getMimeType(filePath) == getJpegMimeType()){
            insertImage(context, filePath, deleteSource)
        }else{
            insertVideo(context, filePath, deleteSource)
        }
        MethodTrace.exit(1287)
        return ret

    }

    /**
     * Publishes one file as a new image row and returns true only if a row was created and the
     * byte copy succeeded.
     */
    fun insertImage(
        context: Context,
        filePath: String,
        deleteSource: Boolean = true
    ) : Boolean {
        MethodTrace.enter(1307)
        if (!TPFileUtils.fileIsExists(filePath)){
            MethodTrace.exit(1307)
            return false
        }
        val resolver = context.applicationContext.contentResolver
        // From Android Q the primary external volume is addressed explicitly; older releases use
        // the legacy external table.
        val insertUri =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            } else {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }

        // ContentValues for the new row; the values object is reused further down for the
        // pending-flag update.
        val values = ContentValues().apply {
            val nowMillis = System.currentTimeMillis()
            val saveFile = File(filePath)
            // The existence check uses the full file name, but the stored name drops the
            // extension; on a hit the current millis are appended, e.g. photo.jpg becomes
            // photo_<nowMillis>.
            val nameHasSuffix = if (hasMediaEntry(context, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, saveFile.name)){
                "${saveFile.nameWithoutExtension}_$nowMillis"
            }else{
                saveFile.nameWithoutExtension
            }
            put(MediaStore.Images.Media.DISPLAY_NAME, nameHasSuffix)
            put(MediaStore.Images.Media.MIME_TYPE, getJpegMimeType())
            // DATE_TAKEN is stored in milliseconds, while DATE_ADDED and DATE_MODIFIED below are
            // in seconds, e.g. 1234567 ms gives 1234 s.
            put(MediaStore.Images.Media.DATE_TAKEN, nowMillis)
            val epochSeconds = nowMillis / 1000
            put(MediaStore.Images.Media.DATE_ADDED, epochSeconds)
            put(MediaStore.Images.Media.DATE_MODIFIED, epochSeconds)
            // RELATIVE_PATH places the item under Pictures, and IS_PENDING=1 keeps it hidden from
            // other apps while its bytes are being written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
        }

        var result = false

        // A null URI means the provider refused the row; the method then returns false and leaves
        // the source untouched.
        val insertedUri = resolver.insert(insertUri, values)

        if (insertedUri != null) {
            // On a failed copy the inserted row stays in place; it is neither deleted nor rolled
            // back.
            result = copyToMediaStore(context, filePath, insertedUri)
            // The pending flag is cleared whether or not the copy succeeded; a constraint error
            // during that update is only logged and does not change the result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.clear()
                values.put(MediaStore.Images.Media.IS_PENDING, 0)
                try {
                    resolver.update(insertedUri, values, null, null)
                }catch (e: SQLiteConstraintException) {
                    TPLog.e(TAG, e.toString())
                }
            }
            // The source is deleted only when the row was inserted and the copy reported
            // true.
            if (deleteSource && result) {
                TPFileUtils.deleteFile(filePath)
            }
        }
        MethodTrace.exit(1307)
        return result
    }

    /**
     * Same flow as insertImage but for the video table, with Movies as the folder and a duration
     * and MIME type derived from the file.
     */
    fun insertVideo(
        context: Context,
        filePath: String,
        deleteSource: Boolean = true
    ) : Boolean {
        MethodTrace.enter(1341)
        if (!TPFileUtils.fileIsExists(filePath)){
            MethodTrace.exit(1341)
            return false
        }
        val resolver = context.applicationContext.contentResolver
        val insertUri =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            } else {
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            }

        val values = ContentValues().apply {
            val nowMillis = System.currentTimeMillis()
            val saveFile = File(filePath)
            val nameHasSuffix = if (hasMediaEntry(context, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, saveFile.name)){
                "${saveFile.nameWithoutExtension}_$nowMillis"
            }else{
                saveFile.nameWithoutExtension
            }
            put(MediaStore.Images.Media.DISPLAY_NAME, nameHasSuffix)
            // Duration in milliseconds from the file's metadata, or 0 when it cannot be read.
            put(MediaStore.Video.VideoColumns.DURATION, getDurationOfVideo(filePath))
            // The MIME type comes from substrings of the path, so a 3gp path gets video/3gp and
            // everything else gets video/mp4.
            put(MediaStore.Images.Media.MIME_TYPE, getVideoMimeType(filePath))
            val epochSeconds = nowMillis / 1000
            put(MediaStore.Images.Media.DATE_ADDED, epochSeconds)
            put(MediaStore.Images.Media.DATE_MODIFIED, epochSeconds)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Video.VideoColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
                put(MediaStore.Video.VideoColumns.IS_PENDING, 1)
            }
        }

        var result = false

        val insertedUri = resolver.insert(insertUri, values)

        if (insertedUri != null) {
            result = copyToMediaStore(context, filePath, insertedUri)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.clear()
                values.put(MediaStore.Video.VideoColumns.IS_PENDING, 0)
                try {
                    resolver.update(insertedUri, values, null, null)
                }catch (e: SQLiteConstraintException) {
                    TPLog.e(TAG, e.toString())
                }
            }
            if (deleteSource && result) {
                TPFileUtils.deleteFile(filePath)
            }
        }
        MethodTrace.exit(1341)
        return result
    }

    /**
     * Returns 0 for a missing file, for a missing duration key, or when the metadata value cannot
     * be parsed as a Long.
     */
    internal fun getDurationOfVideo(path: String): Long {
        MethodTrace.enter(1076)
        if (!TPFileUtils.fileIsExists(path)){
            MethodTrace.exit(1076)
            return 0L
        }
        var duration = 0L
        var retriever: MediaMetadataRetriever? = null
        try {
            retriever = MediaMetadataRetriever()
            retriever.setDataSource(path)
            // A non-numeric value makes toLong throw; the catch below absorbs that and leaves 0.
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
        } catch (e: Exception) {
            // unreadable metadata leaves the duration at 0
        } finally {
            // The retriever is released even when setDataSource throws; a release failure is
            // logged but does not change the returned duration.
            try {
                retriever?.release()
            } catch (e: IOException) {
                TPLog.e(TAG, e.toString())
            }
        }
        MethodTrace.exit(1076)
        return duration
    }

    /**
     * Checks substrings anywhere in the lowercased path, not only the extension, e.g.
     * "/x/mp4clips/a.jpg" is classed as video.
     */
    private fun getMimeType(path: String): String {
        MethodTrace.enter(1052)
        val lowerPath = path.lowercase(Locale.getDefault())
        val ret = if (lowerPath.contains("mp4") || lowerPath.contains("mpeg4") || lowerPath.contains("3gp")){
            val mimeType = getVideoMimeType(path)
            mimeType
        }else{
            val mimeType = getJpegMimeType()
            mimeType
        }
        MethodTrace.exit(1052)
        return ret
    }

    /**
     * The order of checks matters: a path containing both "mp4" and "3gp" yields video/mp4, and a
     * path with neither falls back to video/mp4.
     */
    private fun getVideoMimeType(path: String): String {
        MethodTrace.enter(1059)
        val lowerPath = path.lowercase(Locale.getDefault())
        val mimeType = if (lowerPath.contains("mp4") || lowerPath.contains("mpeg4")){
                "video/mp4"
            }else if (lowerPath.contains("3gp")){
                "video/3gp"
            }else{
                "video/mp4"
        }
        MethodTrace.exit(1059)
        return mimeType
    }

    /**
     * Get Combined Multimedia Content Resolver Query Results
     * @param context Context
     * @param mediaTypes List<Int>
     * @return List<MultiMediaBean>
     */
    fun getCombinedMultiMediaList(context: Context, mediaTypes: List<Int>, extensions: List<String>? = null): List<MultiMediaBean> {
        // Each type is queried separately, so an unsupported type adds nothing and the same
        // extension filter applies to every type.
        MethodTrace.enter(1350)
        val combineList: MutableList<MultiMediaBean> = mutableListOf()
        for (type in mediaTypes) {
            combineList.addAll(getMultiMediaListByType(context, type, extensions))
        }
        // Each per-type list is already newest first, but the concatenated list has to be sorted
        // again to interleave the types by dateAdded.
        val sortedList = combineList.sortedByDescending {
            it.dateAdded
        }
        MethodTrace.exit(1350)
        return sortedList
    }

    /**
     * Get multimedia content parsing results
     * @param context Context
     * @param filetype Int
     * @return List<MultiMediaBean>
     */
    fun getMultiMediaListByType(context: Context, filetype: Int, extensions: List<String>? = null): List<MultiMediaBean> {
        // Only the video, audio and image type constants map to a table; any other filetype
        // returns an empty list without querying.
        MethodTrace.enter(1392)
        val mediaUri = when (filetype) {
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO -> {
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            }
            MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO -> {
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            }
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE -> {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }
            else -> {
                MethodTrace.exit(1392)
                return emptyList()
            }
        }
        // These are the columns wanted. They are reduced below to the ones the provider actually
        // reports, because DATA and DURATION may be absent on some tables or releases.
        val projection = arrayOf(
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DURATION,
            MediaStore.Files.FileColumns._ID
            )


        val selection: String?
        val selectionArgs: Array<String>?
        if (extensions.isNullOrEmpty()) {
            selection = null
            selectionArgs = null
        } else {
            // One LIKE clause per extension, joined with OR; e.g. ["jpg","png"] gives "_data LIKE
            // ? OR _data LIKE ?" with args "%.jpg" and "%.png". A null or empty list means no
            // filter.
            selection = extensions.joinToString(" OR ") { ext ->
                "${MediaStore.Files.FileColumns.DATA} LIKE ?"
            }
            selectionArgs = extensions.map { ext ->
                "%.$ext"
            }.toTypedArray<String>()
        }


        val ret = mutableListOf<MultiMediaBean>()

        // A probe query with a null projection, used only to learn the column names; its cursor is
        // closed immediately. If it returns null, finalProjection ends up empty.
        val firstProjection = context.contentResolver.query(
            mediaUri,
            null,
            null,
            null,
            null
        )?.use { it.columnNames }

        // Keeps the wanted columns in their original order, dropping any the probe did not list.
        val finalProjection = mutableListOf<String>().apply {
            for (column in projection) {
                if (firstProjection?.contains(column) == true) {
                    add(column)
                }
            }
        }.toTypedArray()

        // Results are ordered by DATE_ADDED descending; a null cursor leaves ret empty.
        context.contentResolver.query(
            mediaUri,
            finalProjection,
            selection,
            selectionArgs,
            "${MediaStore.Files.FileColumns.DATE_ADDED} DESC"
        )?.use { cursor ->
            val resultMap = mutableMapOf<String, Int>()

            // Maps column name to index, with -1 for an unknown name; the helpers below treat a
            // missing key or a negative index as absent.
            finalProjection.forEach { column ->
                val index = cursor.getColumnIndex(column)
                resultMap[column] = index
            }
            while (cursor.moveToNext()) {

                // An absent path becomes "", which then reaches getDurationOfVideo as a path that
                // does not exist and yields 0.
                val path = getStringColumn(resultMap, cursor, MediaStore.Files.FileColumns.DATA)

                val displayName = getStringColumn(resultMap, cursor, MediaStore.Files.FileColumns.DISPLAY_NAME)

                val dateAdded = getLongColumn(resultMap, cursor, MediaStore.Files.FileColumns.DATE_ADDED)

                val type = getStringColumn(resultMap, cursor, MediaStore.Files.FileColumns.MIME_TYPE)

                val size = getLongColumn(resultMap, cursor, MediaStore.Files.FileColumns.SIZE)


                // Images always get duration 0. For audio and video, a missing or zero DURATION
                // column falls back to reading the file's metadata, which can be slow for each
                // row.
                val duration = if (filetype == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE){
                    0L
                }else{
                    getLongColumnOrCompute(resultMap, cursor, MediaStore.Files.FileColumns.DURATION) {
                        getDurationOfVideo(path)
                    }
                }
                // An absent or zero _ID becomes 0 through getLongColumn's default.
                val id = getLongColumn(resultMap, cursor, MediaStore.Files.FileColumns._ID)
                ret.add(
                    MultiMediaBean(
                        id,
                        path,
                        displayName,
                        dateAdded,
                        filetype,
                        type,
                        size,
                        duration
                    )
                )
            }
        }

        MethodTrace.exit(1392)
        return ret
    }

    /**
     * 从Cursor中获取字符串类型数据，获取不到需要的映射或值就返回默认值
     * @param resultMap Map<String, Int>
     * @param cursor Cursor
     * @param columnName String
     * @param default String
     * @return String
     */
    private fun getStringColumn(resultMap: Map<String, Int>, cursor: Cursor, columnName: String, default: String = ""): String {
        MethodTrace.enter(1238)
        // Returns the default when the column is unmapped or its index is negative; a SQL NULL,
        // for which getString gives null, also falls back to the default.
        val realDefault = resultMap[columnName]?.takeIf { it >= 0 }?.let {
            cursor.getString(it)
        } ?: default
        MethodTrace.exit(1238)
        return realDefault
    }

    /**
     * 从Cursor中获取Long类型数据，获取不到需要的映射或值就返回默认值
     * @param resultMap Map<String, Int>
     * @param cursor Cursor
     * @param columnName String
     * @param default Long
     * @return Long
     */
    private fun getLongColumn(resultMap: Map<String, Int>, cursor: Cursor, columnName: String, default: Long = 0L): Long {
        MethodTrace.enter(1257)
        // A stored 0 is treated the same as a missing value, so the caller cannot tell a real 0
        // apart from the default.
        val realDefault = resultMap[columnName]?.takeIf { it >= 0 }?.let {
            val tmpLong = cursor.getLong(it)
            tmpLong.takeIf { it != 0L } ?: default
        } ?: default
        MethodTrace.exit(1257)
        return realDefault
    }

    /**
     * 从Cursor中获取Long类型数据，获取不到需要的映射或值就自己获取
     * @param resultMap Map<String, Int>
     * @param cursor Cursor
     * @param columnName String
     * @param computer Function0<Long>
     * @return Long
     */
    private fun getLongColumnOrCompute(
        resultMap: Map<String, Int>,
        cursor: Cursor,
        columnName: String,
        computer: () -> Long
    ): Long {
        MethodTrace.enter(1276)
        // computer runs only when the column is absent or holds 0, e.g. a video row with DURATION
        // 0 triggers a metadata read.
        val compute = resultMap[columnName]?.takeIf { it >= 0 }?.let {
            val tmpLong = cursor.getLong(it)
            tmpLong.takeIf { it != 0L } ?: computer()
        } ?: computer()
        MethodTrace.exit(1276)
        return compute
    }


    /**
     * 将文件内容拷贝到媒体文件中
     * @param filePath String
     * @param toUri Uri
     */
    private fun copyToMediaStore(context: Context, filePath: String, toUri: Uri): Boolean {
        // Returns false when the output stream is null or the source file is missing, and the
        // result of the DCIM fallback when opening or reading throws FileNotFoundException.
        MethodTrace.enter(1095)
        val resolver = context.applicationContext.contentResolver
        var ret = false

        try {
            // copyStream closes both streams itself; use then closes the output stream again on
            // exit.
            resolver.openOutputStream(toUri)?.use { fos ->
                val file = File(filePath)
                if (file.exists()) {
                    FileInputStream(file).use { fis ->
                        ret = copyStream(fos, fis)
                    }
                }
            }
        }catch (e: FileNotFoundException){
            // The fallback writes to DCIM while the MediaStore row inserted by the caller stays in
            // place.
            ret = copyFileToDcim(context, filePath)
        } catch (e: Exception) {
            TPLog.e(TAG, e.toString())
            ret = false
        }
        MethodTrace.exit(1095)
        return ret
    }

    /**
     * 将媒体文件复制到默认存储目录
     * @param context Context
     * @param filePath String
     * @return Boolean
     */
    private fun copyFileToDcim(context: Context, filePath: String): Boolean {
        MethodTrace.enter(1116)
        var ret = false
        // Creates the DCIM directory if it is missing; the result of createDir is not checked, so
        // a failure surfaces as an exception when the output file is opened.
        val dcimFilePath = DEFAULT_DCIM_DIR
        if (!TPFileUtils.fileIsExists(dcimFilePath)){
            TPFileUtils.createDir(dcimFilePath)
        }
        val mediaFile = File(filePath)
        // Keeps the source file name, and FileOutputStream truncates any existing file of that
        // name in DCIM.
        val dcimFile = File(dcimFilePath, mediaFile.name)
        try {
            // The scan broadcast is sent after copyStream returns, whether the copy reported true
            // or false.
            FileInputStream(mediaFile).use { fis -> FileOutputStream(dcimFile).use { fos -> ret = copyStream(fos, fis)
                // 发送MEDIA_SCANNER_SCAN_FILE广播，通知相册更新文件
                val mediaScanIntent = Intent().apply {
                    action = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                    data = Uri.fromFile(dcimFile)
                }
                // The file URI lets the media scanner index the new DCIM file so that gallery apps
                // see it.
                context.sendBroadcast(mediaScanIntent)
            } }
        } catch (e: Exception) {
            TPLog.e(TAG, e.toString())
            ret = false
        }
        MethodTrace.exit(1116)
        return ret
    }

    /**
     * 拷贝流内容，拷贝完成自动关闭流
     * @param out OutputStream
     * @param inSt InputStream
     * @return Boolean
     */
    private fun copyStream(out: OutputStream, inSt: InputStream): Boolean {
        // Returns true only if the read/write loop and flush finish without an IOException; other
        // exceptions propagate to the caller.
        MethodTrace.enter(1208)
        var ret = false
        try {
            inSt.use { fis ->
                val buf = ByteArray(2048)
                var len: Int
                // Copies in chunks of up to 2048 bytes until read returns -1 at end of stream;
                // each write uses only the count actually read.
                while ((fis.read(buf).also { len = it }) != -1) {
                    out.write(buf, 0, len)
                }
                out.flush()
            }
            ret = true
        }catch (e: IOException){
            // a failed copy only reports false; both streams are still closed below
        } finally {
            // Both streams are closed here on every path; the input has already been closed by
            // use, and a close failure is only logged.
            try {
                out.close()
                inSt.close()
            } catch (e: IOException) {
                TPLog.e(TAG, e.toString())
            }
        }
        MethodTrace.exit(1208)
        return ret
    }

    /**
     * 查询是否已经插入了对应MediaStore
     * @param context Context
     * @param mediaType Int
     * @param displayName String
     * @return Boolean
     */
    private fun hasMediaEntry(context: Context, mediaType: Int, displayName: String): Boolean {
        // Returns true when at least one row in the table for mediaType has exactly this display
        // name.
        MethodTrace.enter(1230)
        // An empty name is logged and returns false without querying.
        if (displayName.isEmpty()) {
            TPLog.e(TAG, "Invalid video name: $displayName")
            MethodTrace.exit(1230)
            return false
        }
        // Despite its name, this holds the video or audio table URI too, chosen by mediaType;
        // other types return false.
        val imagesUri: Uri
        when (mediaType) {
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE -> {
                imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO -> {
                imagesUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            }
            MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO -> {
                imagesUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            }
            else -> {
                TPLog.e(TAG, "Unsupported media type: $mediaType")
                MethodTrace.exit(1230)
                return false
            }
        }
        val projection = arrayOf(
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media._ID
        )
        // The selection is an exact, parameterised match on the display name.
        val selection = "${MediaStore.Images.Media.DISPLAY_NAME} = ?"
        val selectionArgs = arrayOf(displayName)

        // moveToFirst is true only when at least one row matched; a null cursor or any query
        // exception yields false.
        val found = try {
            context.contentResolver.query(imagesUri, projection, selection, selectionArgs, null)?.use { cursor ->
                cursor.moveToFirst()
            } ?: false
        } catch (e: Exception) {
            TPLog.e(TAG, "Error querying media store: ${e.message}", e)
            false
        }
        MethodTrace.exit(1230)
        return found
    }
}
