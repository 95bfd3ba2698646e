/*
 * Routes one upload callback: records the ID, advances the queue on codes 5 and 6, and drops the
 * ID on code 7.
 */
package musicplay.viewmodel

internal fun UploadMusicManager.uploadCallbackJob(
    sheetId: Long,
    code: Int,
    index: Int
) {
    this.uploadedIds.add(sheetId)
    // 5 和 6 表示一首歌上传结束，5 为成功
    when (code) {
        5,
        6 -> {
            advanceUpload(
                success = code == 5,
                code = index
            )
        }

        7 -> {
            // Code 7 undoes the add made above.
            if (this.uploadedIds.contains(sheetId))
                this.uploadedIds.remove(sheetId)
        }
    }
}
