/*
 * Backs the music-editing screens. It holds the list being edited, a parallel list of checked
 * flags, and the chosen ids or local songs. The list being edited is one of: the device's music,
 * its music sheets, one sheet's songs, the device's songs not yet in a sheet, or audio files found
 * on the phone. The screen first sets the device indexes and storage figures, then calls a load or
 * init method, which fills one list and resets every flag to false. Selection methods keep the
 * flags, selectedIds and selectedLocalSongs in step. For local audio they also enforce a per-batch
 * song cap, a 1000-song total and the remaining device storage, showing toasts through the base UI
 * state. Request methods run on Dispatchers.IO, switch to Main to patch the shared MusicStore
 * cache, reload the current list and post to operationResultData.
 */
package musicplay.viewmodel

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.res.R
import com.jaltatia.log.TPLog
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.LocalSongBean
import com.jaltatia.tpdevicesettingimplmodule.bean.MusicBean
import com.jaltatia.tpdevicesettingimplmodule.bean.MusicSheetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.SheetMusicBean
import com.jaltatia.tpdevicesettingimplmodule.ui.musicplay.MusicPlayerEditActivity
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DeviceSettingManagerImpl
import devicesetting.MusicPlayerRequests
import devicesetting.MusicStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Extends BaseUiViewModel; every request method calls updateBaseUIState("") before starting, and
 * each result branch calls it again with dismissLoading = true.
 */
class MusicPlayerEditViewModel : BaseUiViewModel() {

    /**
     * Taken from MusicStore by loadMusicLibrary; null until then, or when the store has no entry
     * for the device.
     */
    private var musicLibrary: ArrayList<MusicBean>? = null
    private var musicSheets: ArrayList<MusicSheetBean>? = null
    private var sheetMusicDetail: ArrayList<SheetMusicBean>? = null
    private var addLocalMusicList: ArrayList<LocalSongBean> = ArrayList()
    private var addSheetMusicList: ArrayList<MusicBean> = ArrayList()
    /**
     * One flag per row of whichever list was loaded last. Each load method replaces it with all
     * false, and getSelectedCount counts its true entries, so positions passed to the setters must
     * index that same list.
     */
    private var checked: MutableList<Boolean>? = null

    /**
     * Ids of the selected music, sheets or sheet songs, sent as they are by the add and delete
     * requests; toggleSelectedId keeps it free of duplicates and nulls.
     */
    private val selectedIds = ArrayList<Int>()
    /**
     * Local audio files chosen in the two local-file modes; their summed length is checked against
     * the remaining storage.
     */
    private val selectedLocalSongs = ArrayList<LocalSongBean>()
    /**
     * Used and total storage, compared with LocalSongBean.length, so both must be in that same
     * unit; a total of zero or below makes getRemainingStorage return -1, which turns the storage
     * check off.
     */
    private var useStorage: Long = 0
    private var storage: Long = 0
    /**
     * Songs already in the target, used to work out how many of the 1000 slots are left.
     */
    private var currentSheetMusicCount = 0

    /**
     * These identify the device for getDeviceSetting and start at -1; each load and request looks
     * the device up through them, so the setters should run first.
     */
    private var deviceSourceId: Long = -1
    private var deviceChancelId: Int = -1
    private var deviceId: Int = -1

    /**
     * Posted with the position of each row changed by setSelectedAt or setLocalSongSelected.
     */
    val selectedIndexData = MutableLiveData<Int>()
    /**
     * Posted only by selectAll.
     */
    val selectedCountData = MutableLiveData<Int>()
    /**
     * Set true after a successful add, delete or sheet reload, and false only when
     * requestSheetMusicList fails; failed adds and deletes show a toast but post nothing here.
     */
    val operationResultData = MutableLiveData<Boolean>()

    /**
     * Returns false when nothing is loaded or the list is empty; with a non-empty list the
     * position must be in range, otherwise get throws.
     */
    fun isChecked(position: Int): Boolean {
        val checked = this.checked
        return if (checked.isNullOrEmpty()) false else checked?.get(position) ?: false
    }

    /**
     * Sets every flag to select, clears both selection stores, then refills the store matching
     * editType and posts a count. In the ringtone mode the flags are set again row by row, so only
     * the songs that fit stay checked. An unknown editType, or select = false, posts 0.
     */
    fun selectAll(select: Boolean, editType: String) {
        val checked = this.checked
        checked?.forEachIndexed { index, _ ->
            checked[index] = select
        }

        // Cleared even when select is true, so repeated calls do not stack duplicate ids.
        selectedIds.clear()
        selectedLocalSongs.clear()

        val selectedCount: Int
        if (select) {
            when (editType) {
                "type_music_sheet_detail" -> {
                    sheetMusicDetail?.forEach { selectedIds.add(it.musicId) }
                    // Posts the list size, which equals the number of flags set above when checked
                    // was built from this same list.
                    selectedCount = getSheetMusicCount()
                }

                "type_music_sheet" -> {
                    musicSheets?.forEach { selectedIds.add(it.sheetId) }
                    selectedCount = getMusicSheetCount()
                }

                "type_music_library" -> {
                    musicLibrary?.forEach { selectedIds.add(it.musicId) }
                    selectedCount = getMusicCount()
                }

                "type_add_music_to_sheet" -> {
                    addSheetMusicList.forEach { selectedIds.add(it.musicId) }
                    selectedCount = getAddSheetMusicCount()
                }

                "type_add_local_music" -> {
                    addLocalMusicList.forEach { selectedLocalSongs.add(it) }
                    selectedCount = getLocalSongCount()
                }

                "type_add_local_ringtone_to_audio_library" -> {
                    // Example: with 990 songs already stored, the cap is min(20, 10) = 10.
                    val remainingSongQuota = getMaxSelectableCount()
                    // A value of -1 means no storage limit is known, and the check below then
                    // skips storage.
                    val remainingStorage = getRemainingStorage()
                    var storageUsed = 0L

                    // Select songs in order until the song quota or the remaining storage is used up
                    for ((index, song) in addLocalMusicList.withIndex()) {
                        // The count cap is checked first: once it is reached, the rest of the list
                        // is left out even if storage remains.
                        if (selectedLocalSongs.size >= remainingSongQuota) {
                            break
                        }
                        // Example: remaining 100, already taken 80, next song 30 gives 110 and
                        // stops the loop. Because the loop breaks instead of skipping, the chosen
                        // songs always form a prefix of the list.
                        if (remainingStorage >= 0 && storageUsed + song.length > remainingStorage) {
                            break
                        }

                        checked?.set(index, true)
                        selectedLocalSongs.add(song)
                        storageUsed += song.length
                    }

                    // Since the chosen songs are a prefix, the rows from selectedLocalSongs.size
                    // onward are exactly those not taken; the first loop of the method set them
                    // true, so they are cleared here.
                    for (index in selectedLocalSongs.size until addLocalMusicList.size) {
                        checked?.set(index, false)
                    }
                    // Example: 25 files with a cap of 20 leave 5 unchecked and show the quota
                    // toast.
                    if (addLocalMusicList.isNotEmpty() && selectedLocalSongs.size < addLocalMusicList.size) {
                        showQuotaError()
                    }

                    selectedCount = selectedLocalSongs.size
                }

                else -> {
                    selectedCount = 0
                }
            }
        } else {
            selectedCount = 0
        }

        selectedCountData.value = selectedCount
    }

    /**
     * Used by the id-based modes: updates the flag, posts the position, then adds or removes the
     * id. A null id changes only the flag.
     */
    fun setSelectedAt(position: Int, selected: Boolean, id: Int?) {
        checked?.set(position, selected)
        selectedIndexData.value = position
        toggleSelectedId(id, selected)
    }

    /**
     * Local-file counterpart of setSelectedAt: keeps selectedLocalSongs in step instead of
     * selectedIds, and applies no cap or storage check of its own.
     */
    fun setLocalSongSelected(position: Int, selected: Boolean, songBean: LocalSongBean) {
        updateSelectedLocalSong(songBean, selected)
        checked?.set(position, selected)
        selectedIndexData.value = position
    }

    /**
     * Selecting a blocked row shows the reason and changes nothing; deselecting always goes
     * through.
     */
    fun selectLocalSong(position: Int, selected: Boolean, songBean: LocalSongBean) {
        // canSelectLocalSong returns true when the row is blocked, so this branch runs for rows
        // that would exceed the cap or the storage.
        if (selected && canSelectLocalSong(position)) {
            showQuotaError()
            return
        }

        setLocalSongSelected(position, selected, songBean)
        // After a selection succeeds, warns early when unchecked rows remain but none can still be
        // taken. hasUnselectableLocalSong returns true when some unchecked row is still
        // selectable.
        if (selected && !hasUnselectableLocalSong() && hasUncheckedLocalSong()) {
            showQuotaError()
        }
    }

    /**
     * Counts checked flags rather than selectedIds, so it reflects the list currently loaded.
     */
    fun hasSelection(): Boolean {
        return getSelectedCount() != 0
    }

    /**
     * True only when at least one row is selected and every row of the list for editType is
     * checked. A null list never matches, because comparing an Int with null is false.
     */
    fun isSelectionComplete(editType: String): Boolean {
        val selectedCount = getSelectedCount()
        return when (editType) {
            "type_music_sheet_detail" -> {
                selectedCount != 0 && selectedCount == sheetMusicDetail?.size
            }

            "type_music_sheet" -> {
                selectedCount != 0 && selectedCount == musicSheets?.size
            }

            "type_music_library" -> {
                selectedCount != 0 && selectedCount == musicLibrary?.size
            }

            "type_add_music_to_sheet" -> {
                selectedCount != 0 && selectedCount == addSheetMusicList.size
            }

            "type_add_local_music" -> {
                selectedCount != 0 && selectedCount == addLocalMusicList.size
            }

            "type_add_local_ringtone_to_audio_library" -> {
                selectedCount != 0 && selectedCount == addLocalMusicList.size
            }

            else -> false
        }
    }

    fun getSelectedCount(): Int {
        return checked?.count { it } ?: 0
    }

    /**
     * Per-batch cap of 20 songs, lowered to the free slots under the 1000-song total. Example:
     * currentSheetMusicCount 995 gives min(20, 5) = 5, and 1005 gives 0.
     */
    fun getMaxSelectableCount(): Int {
        return minOf(
            20,
            getRemainingSlots()
        )
    }

    private fun getRemainingSlots(): Int {
        return (1000 - currentSheetMusicCount).coerceAtLeast(0)
    }

    /**
     * Returns -1 when no total is set, otherwise the free space clamped at 0. A result of 0
     * therefore means storage is known and full, which blocks every song with a positive length.
     */
    private fun getRemainingStorage(): Long {
        if (storage <= 0) {
            return -1
        }
        return (storage - useStorage).coerceAtLeast(0)
    }

    /**
     * Returns true when the row is blocked, judged against the current checked count and the
     * summed length of selectedLocalSongs.
     */
    fun canSelectLocalSong(position: Int): Boolean {
        return isSelectionBlocked(
            position = position,
            temporarySelectedCount = getSelectedCount(),
            temporarySelectedSize = getLocalSongTotalLength()
        )
    }

    /**
     * Returns true as soon as one unchecked row would not be blocked; the count and size are read
     * once, since nothing changes during the scan.
     */
    private fun hasUnselectableLocalSong(): Boolean {
        val temporarySelectedCount = getSelectedCount()
        val temporarySelectedSize = getLocalSongTotalLength()

        for (index in addLocalMusicList.indices) {
            if (!isChecked(index) && !isSelectionBlocked(
                    position = index,
                    temporarySelectedCount = temporarySelectedCount,
                    temporarySelectedSize = temporarySelectedSize
                )
            ) {
                return true
            }
        }
        return false
    }

    private fun hasUncheckedLocalSong(): Boolean {
        for (index in addLocalMusicList.indices) {
            if (!isChecked(index)) {
                return true
            }
        }
        return false
    }

    /**
     * Order matters. A checked row is never blocked, so rows can be deselected even at the limit.
     * The count cap comes before storage, so a full cap blocks even when storage is unknown.
     */
    private fun isSelectionBlocked(
        position: Int,
        temporarySelectedCount: Int,
        temporarySelectedSize: Long
    ): Boolean {
        if (isChecked(position)) {
            return false
        }

        if (temporarySelectedCount >= getMaxSelectableCount()) {
            return true
        }

        val remainingStorage = getRemainingStorage()
        // With no storage total, only the count cap applies.
        if (remainingStorage < 0) {
            return false
        }

        // A position past the end counts as not blocked instead of throwing.
        val song = addLocalMusicList.getOrNull(position) ?: return false
        return temporarySelectedSize + song.length > remainingStorage
    }

    private fun getLocalSongTotalLength(): Long {
        return selectedLocalSongs.sumOf { it.length }
    }

    /**
     * Picks one toast for the limit that was hit; when neither the count cap nor a known storage
     * limit applies, nothing is shown.
     */
    private fun showQuotaError() {
        val selectedCount = getSelectedCount()
        when {
            selectedCount >= getMaxSelectableCount() -> {
                val remainingSongQuota = getRemainingSlots()
                // Reports the 1000 total when it is the tighter limit. Example: 990 stored leaves
                // 10 slots, so 10 selected reports the 1000 limit rather than 20.
                if (remainingSongQuota < 20 &&
                    selectedCount >= remainingSongQuota
                ) {
                    updateBaseUIState(
                        toastMessage = BaseApplication.getApplication().getString(
                            R.string.add_music_library_limit,
                            1000
                        )
                    )
                } else {
                    updateBaseUIState(
                        toastMessage = BaseApplication.getApplication().getString(
                            R.string.add_music_sheet_limit,
                            20
                        )
                    )
                }
            }

            // Reached only below the count cap, so when storage is known the storage limit is
            // reported.
            getRemainingStorage() >= 0 -> {
                // Divides the total storage value by 1073741824; example: 2147483648 gives 2.0.
                val availableStorage = storage.toDouble() / 1073741824L
                // Formats with the default locale, so the decimal separator follows the device
                // language.
                val storageText = String.format("%.1f", availableStorage)
                updateBaseUIState(
                    toastMessage = BaseApplication.getApplication().getString(
                        R.string.add_music_storage_limit,
                        storageText
                    )
                )
            }
        }
    }

    /**
     * Adds or removes through contains and remove, so matching depends on LocalSongBean equality;
     * the same song is never stored twice.
     */
    fun updateSelectedLocalSong(songBean: LocalSongBean, selected: Boolean) {
        if (selectedLocalSongs.contains(songBean)) {
            if (!selected) {
                selectedLocalSongs.remove(songBean)
            }
        } else if (selected) {
            selectedLocalSongs.add(songBean)
        }
    }

    /**
     * Keeps selectedIds free of duplicates and ignores null ids. In Kotlin, remove on this list
     * takes the element, not an index, so the id value itself is removed.
     */
    fun toggleSelectedId(id: Int?, selected: Boolean) {
        if (selectedIds.contains(id)) {
            if (!selected && id != null) {
                selectedIds.remove(id)
            }
        } else {
            if (selected && id != null) {
                selectedIds.add(id)
            }
        }
    }

    /**
     * The ringtone mode accepts names ending in .mp3 or .wav in any case. Other modes accept any
     * name containing lower-case ".mp3" anywhere, so "a.MP3" is rejected there while "a.mp3.bak"
     * is accepted.
     */
    fun isAcceptedAudioFile(name: String, type: String): Boolean {
        return if (type == "type_add_local_ringtone_to_audio_library") {
            name.endsWith(".mp3", ignoreCase = true) || name.endsWith(".wav", ignoreCase = true)
        } else {
            name.contains(".mp3")
        }
    }

    fun getDeviceSetting(): DeviceForSetting {
        return DeviceSettingManagerImpl.findDeviceForSetting(
            deviceSourceId,
            deviceChancelId,
            deviceId
        )
    }

    /**
     * Linear scan of the sheet's songs by musicId; a null sheet list counts every song as not in
     * the sheet.
     */
    private fun isNotInSheet(musicBean: MusicBean, musicSheetBeans: ArrayList<SheetMusicBean>?): Boolean {
        musicSheetBeans?.forEach { if (it.musicId == musicBean.musicId) return false }
        return true
    }

    /**
     * Rebuilds the candidates for adding to a sheet: every song in the device library whose
     * musicId is not already in that sheet, then resets checked to match. It runs again after a
     * successful add, so the added songs drop out.
     */
    fun loadAddSheetMusic(sheetId: Int) {
        addSheetMusicList.clear()

        val musicList = MusicStore.getInstance().musicBeans[getDeviceSetting().devID]
        val musicSheetsForDevice = MusicStore.getInstance().sheetMusics[getDeviceSetting().devID]?.get(sheetId)

        musicList?.let {
            addSheetMusicList.addAll(it.filter { musicBean ->
                isNotInSheet(musicBean, musicSheetsForDevice)
            })
        }

        checked = addSheetMusicList.map { false }.toMutableList()
    }

    /**
     * Reads every audio row from shared storage and maps four columns into LocalSongBean. Only
     * rows passing isAcceptedAudioFile are kept; a null cursor yields an empty list.
     */
    fun loadLocalSongs(context: Context, editType: String): ArrayList<LocalSongBean> {
        val localSongs = ArrayList<LocalSongBean>()
        // The fifth argument of query is the sort order, so rows come sorted by is_music, not
        // filtered by it.
        val cursor = context.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            null,
            null,
            null,
            "is_music"
        )
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val localSong = LocalSongBean(
                    getStringColumn(cursor, MediaStore.Audio.Media.DISPLAY_NAME),
                    getStringColumn(cursor, MediaStore.Audio.Media.DATA),
                    getIntColumn(cursor, MediaStore.Audio.Media.DURATION),
                    getLongColumn(cursor, MediaStore.Audio.Media.SIZE)
                )
                // The filter uses the display name as MediaStore reports it.
                if (isAcceptedAudioFile(localSong.getName(), editType)) {
                    localSongs.add(localSong)
                }
            }
            cursor.close()
        }
        return localSongs
    }

    /**
     * Entry point for both local-file modes: replaces the list and resets checked, while
     * selectedLocalSongs is left as it was.
     */
    fun initLocalSongs(context: Context, editType: String) {
        addLocalMusicList = loadLocalSongs(context, editType)
        checked = addLocalMusicList.map { false }.toMutableList()
    }

    fun getLocalSongCount(): Int {
        return addLocalMusicList.size
    }

    fun getLocalSongAt(position: Int): LocalSongBean {
        return addLocalMusicList[position]
    }

    fun getAddSheetMusicCount(): Int {
        return addSheetMusicList.size
    }

    /**
     * Feeds getRemainingSlots, so it should be set before selecting for the 1000-song limit to use
     * the right count.
     */
    fun setCurrentSheetMusicCount(count: Int) {
        currentSheetMusicCount = count
    }

    fun getAddSheetMusicAt(position: Int): MusicBean {
        return addSheetMusicList[position]
    }

    /**
     * Returns -1 and logs when the column does not exist, instead of throwing.
     */
    fun getColumnIndex(
        cursor: Cursor,
        media: String
    ): Int {
        val columnIndex: Int
        try {
            columnIndex = cursor.getColumnIndexOrThrow(media)
        } catch (e: IllegalArgumentException) {
            TPLog.e(MusicPlayerEditActivity.getTag(), "get media column index failed")
            return -1
        }
        return columnIndex
    }

    fun getStringColumn(cursor: Cursor, media: String): String {
        val index = getColumnIndex(cursor, media)
        // Non-string values, including NULL, become an empty string.
        return if (index != -1 && cursor.getType(index) == Cursor.FIELD_TYPE_STRING) {
            cursor.getString(index)
        } else {
            ""
        }
    }

    fun getIntColumn(cursor: Cursor, media: String): Int {
        val index = getColumnIndex(cursor, media)
        // Only integer-typed cells are read; NULL or any other type gives 0.
        return if (index != -1 && cursor.getType(index) == Cursor.FIELD_TYPE_INTEGER) {
            cursor.getInt(index)
        } else {
            0
        }
    }

    fun getLongColumn(cursor: Cursor, media: String): Long {
        val index = getColumnIndex(cursor, media)
        return if (index != -1 && cursor.getType(index) == Cursor.FIELD_TYPE_INTEGER) {
            cursor.getLong(index)
        } else {
            0L
        }
    }

    /**
     * Creates a sheet on the device, then adds the current selectedIds to it. The add request
     * starts only after the create succeeds, using the sheet id the device returned.
     */
    fun addNewMusicSheet(
        sheetName: String,
        editType: String
    ) {
        updateBaseUIState("")
        // The request runs on IO; results are applied on Main because setting LiveData.value
        // requires the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            MusicPlayerRequests.addMusicSheet(
                devID = getDeviceSetting().devID,
                channelId = deviceId,
                type = deviceChancelId,
                name = sheetName
            ).let { (errCode, newSheetId) ->
                withContext(Dispatchers.Main) {
                    if (errCode == 0) {
                        // Appends the new sheet, with zero songs, to the device's cached sheet
                        // list; nothing is added when the device has no cached list.
                        val sheetIdToMusicList =
                            MusicStore.getInstance().musicSheets[getDeviceSetting().devID]
                        sheetIdToMusicList?.add(
                            MusicSheetBean(
                                sheetId = newSheetId,
                                number = 0,
                                name = sheetName
                            )
                        )

                        // Adds the songs to the sheet just created, by its returned id.
                        addMusicToSheet(newSheetId, editType)

                        // addMusicToSheet has launched its own request, whose result branches
                        // dismiss loading again when it finishes.
                        updateBaseUIState(dismissLoading = true)
                    } else {
                        updateBaseUIState(dismissLoading = true, toastMessage = BaseApplication.getApplication().getString(R.string.add_sheet_failed))
                    }
                }
            }
        }
    }

    /**
     * Sends selectedIds to the sheet. On success it mirrors the change into MusicStore instead of
     * refetching, then rebuilds the candidate list.
     */
    fun addMusicToSheet(sheetId: Int, editType: String) {
        updateBaseUIState("")
        viewModelScope.launch(Dispatchers.IO) {
            MusicPlayerRequests.addMusicToSheet(
                devID = getDeviceSetting().devID,
                channelId = deviceId,
                type = deviceChancelId,
                sheetId = sheetId,
                musicIds = selectedIds
            ).let { result: Int ->
                withContext(Dispatchers.Main) {
                    when (result) {
                        0 -> {
                            // The success text depends on editType: the two sheet modes say the
                            // songs were added to the sheet, and any other mode says they were
                            // uploaded.
                            val successMsg = if (editType == "type_music_sheet_detail"
                                || editType == "type_add_music_to_sheet") {
                                BaseApplication.getApplication().getString(
                                    R.string.add_music_to_music_sheet_success
                                )
                            } else {
                                BaseApplication.getApplication().getString(
                                    R.string.song_uploaded_add_success
                                )
                            }
                            updateBaseUIState(dismissLoading = true, toastMessage = successMsg)
                            MusicStore.getInstance().musicBeans[getDeviceSetting().devID]?.let {
                                // Builds SheetMusicBean entries, in library order, from the
                                // library songs whose ids were selected; ids missing from the
                                // cached library are skipped.
                                val newSheetMusics =
                                    it.filter { musicBean -> selectedIds.any { selectedId -> selectedId == musicBean.musicId } }
                                        .map { selectedId ->
                                            SheetMusicBean(
                                                sheetId = sheetId,
                                                musicId = selectedId.musicId,
                                                name = selectedId.name
                                            )
                                        }
                                // Appends only when this sheet already has a cached list;
                                // otherwise the store stays unchanged until a reload.
                                MusicStore.getInstance().sheetMusics[getDeviceSetting().devID]?.get(sheetId)?.addAll(newSheetMusics)
                            }
                            // Rebuilt afterwards so the songs just added no longer appear as
                            // candidates and all flags reset.
                            loadAddSheetMusic(sheetId)
                            operationResultData.value = true
                        }
                        -68904 -> {
                            // For the result code -68904, shows the network layer's message for
                            // that code and refetches the sheet from the device to resync the
                            // cache.
                            updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(result))
                            requestSheetMusicList(sheetId)
                        }
                        else -> {
                            updateBaseUIState(dismissLoading = true, toastMessage = BaseApplication.getApplication().getString(R.string.add_music_to_music_sheet_failed))
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes every sheet whose id is in selectedIds. On success it writes a filtered copy of the
     * cached sheet list back to MusicStore and reloads, which resets checked.
     */
    fun delMusicSheet(
    ) {
        updateBaseUIState("")
        viewModelScope.launch(Dispatchers.IO) {
            MusicPlayerRequests.deleteMusicSheets(
                devID = getDeviceSetting().devID,
                channelId = deviceId,
                type = deviceChancelId,
                sheetIds = selectedIds
            ).let { result: Int ->
                withContext(Dispatchers.Main) {
                    if (result == 0) {
                        // filter returns a new list, which is wrapped in an ArrayList and put back
                        // for the device; nothing is written when there is no cached list.
                        MusicStore.getInstance().musicSheets[getDeviceSetting().devID]?.filter {
                            selectedIds.contains(it.sheetId).not()
                        }?.let {
                            MusicStore.getInstance().musicSheets.put(getDeviceSetting().devID, ArrayList(it))
                        }
                        updateBaseUIState(dismissLoading = true, toastMessage = BaseApplication.getApplication().getString(R.string.del_success))
                        loadMusicSheets()

                        operationResultData.value = true
                    } else {
                        updateBaseUIState(dismissLoading = true, toastMessage = BaseApplication.getApplication().getString(R.string.del_failed))
                    }
                }
            }
        }
    }

    /**
     * Same pattern as delMusicSheet, for the songs of one sheet keyed by sheetId within the
     * device's map; nothing is written when that sheet has no cached list.
     */
    fun delMusicFromSheet(
        sheetId: Int
    ) {
        updateBaseUIState("")
        viewModelScope.launch(Dispatchers.IO) {
            MusicPlayerRequests.deleteMusicFromSheet(
                devID = getDeviceSetting().devID,
                channelId = deviceId,
                type = deviceChancelId,
                sheetId = sheetId,
                musicIds = selectedIds
            ).let { result: Int ->
                withContext(Dispatchers.Main) {
                    if (result == 0) {
                        MusicStore.getInstance().sheetMusics[getDeviceSetting().devID]?.get(sheetId)?.filter {
                            selectedIds.contains(it.musicId).not()
                        }?.let {
                            MusicStore.getInstance().sheetMusics[getDeviceSetting().devID]?.put(sheetId, ArrayList(it))
                        }
                        updateBaseUIState(dismissLoading = true, toastMessage = BaseApplication.getApplication().getString(R.string.del_success))
                        loadSheetMusicDetail(sheetId)
                        operationResultData.value = true
                    } else {
                        updateBaseUIState(dismissLoading = true, toastMessage = BaseApplication.getApplication().getString(R.string.del_failed))
                    }
                }
            }
        }
    }

    /**
     * Same pattern for the device library; loadMusicLibrary then reloads both the library and the
     * sheets and resets checked from the library.
     */
    fun delLibraryMusic(
    ) {
        updateBaseUIState("")
        viewModelScope.launch(Dispatchers.IO) {
            MusicPlayerRequests.deleteLibraryMusic(
                devID = getDeviceSetting().devID,
                channelId = deviceId,
                type = deviceChancelId,
                musicIds = selectedIds
            ).let { result: Int ->
                withContext(Dispatchers.Main) {
                    if (result == 0) {
                        MusicStore.getInstance().musicBeans[getDeviceSetting().devID]?.filter {
                            selectedIds.contains(it.musicId).not()
                        }?.let {
                            MusicStore.getInstance().musicBeans.put(getDeviceSetting().devID, ArrayList(it))
                        }
                        updateBaseUIState(dismissLoading = true, toastMessage = BaseApplication.getApplication().getString(R.string.del_success))
                        loadMusicLibrary()
                        operationResultData.value = true
                    } else {
                        updateBaseUIState(dismissLoading = true, toastMessage = BaseApplication.getApplication().getString(R.string.del_failed))
                    }
                }
            }
        }
    }

    /**
     * Refetches one sheet's song ids from the device and rebuilds its entries from the cached
     * library, dropping ids the library lacks. Failure posts false, with no toast and no loading
     * change.
     */
    fun requestSheetMusicList(sheetId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            MusicPlayerRequests.getSheetMusic(
                devID = getDeviceSetting().devID,
                channelId = deviceId,
                type = deviceChancelId,
                sheetId = sheetId
            ).let { (errCode, sheetDetailResponse) ->
                withContext(Dispatchers.Main) {
                    if (errCode == 0) {
                        val musicIds = sheetDetailResponse?.musicIdList
                        MusicStore.getInstance().musicBeans[getDeviceSetting().devID]?.let {
                            val newSheetMusics = it.filter { musicBean ->
                                musicIds?.any { musicId -> musicId == musicBean.musicId } ?: false
                            }.map { selectedId ->
                                SheetMusicBean(
                                    sheetId = sheetId,
                                    musicId = selectedId.musicId,
                                    name = selectedId.name
                                )
                            }

                            // put replaces the device's whole map with one holding only this
                            // sheet, so other sheets cached for the device are dropped from
                            // MusicStore.
                            MusicStore.getInstance().sheetMusics.put(
                                getDeviceSetting().devID,
                                mutableMapOf(sheetId to ArrayList(newSheetMusics))
                            )
                        }

                        // Refreshes the add candidates for this sheet against its new contents.
                        loadAddSheetMusic(sheetId)
                        operationResultData.value = true
                    } else {
                        operationResultData.value = false
                    }
                }
            }
        }
    }

    /**
     * Loads musicSheets as well as the library. If the library is null, checked keeps its previous
     * value.
     */
    fun loadMusicLibrary() {
        musicLibrary = MusicStore.getInstance().musicBeans[getDeviceSetting().devID]
        musicSheets = MusicStore.getInstance().musicSheets[getDeviceSetting().devID]
        musicLibrary?.let { checked = it.map { false }.toMutableList() }
    }

    fun getMusicCount(): Int {
        return musicLibrary?.size ?: 0
    }

    fun getMusicAt(position: Int): MusicBean? {
        return musicLibrary?.get(position)
    }

    /**
     * checked is reset only when the sheet list exists.
     */
    fun loadMusicSheets() {
        musicSheets = MusicStore.getInstance().musicSheets[getDeviceSetting().devID]
        musicSheets?.let { checked = it.map { false }.toMutableList() }
    }

    fun getMusicSheetCount(): Int {
        return musicSheets?.size ?: 0
    }

    fun getMusicSheetAt(position: Int): MusicSheetBean? {
        return musicSheets?.get(position)
    }

    /**
     * Reads one sheet's songs from the device's map; a missing sheet leaves sheetMusicDetail null
     * and checked unchanged.
     */
    fun loadSheetMusicDetail(sheetId: Int) {
        val sheetIdToMusicList =
            MusicStore.getInstance().sheetMusics[getDeviceSetting().devID]
        sheetMusicDetail = sheetIdToMusicList?.get(sheetId)
        sheetMusicDetail?.let { checked = it.map { false }.toMutableList() }
    }

    fun getSheetMusicCount(): Int {
        return sheetMusicDetail?.size ?: 0
    }

    fun getSheetMusicAt(position: Int): SheetMusicBean? {
        return sheetMusicDetail?.get(position)
    }

    /**
     * These values feed getDeviceSetting and every request, where deviceId is sent as channelId
     * and deviceChancelId as type.
     */
    fun setDeviceSourceId(deviceSourceId: Long) {
        this.deviceSourceId = deviceSourceId
    }

    fun setChannelIndex(chancelId: Int) {
        this.deviceChancelId = chancelId
    }

    fun getChannelIndex(): Int {
        return deviceChancelId
    }

    fun setStorageTotal(storageTotal: Long) {
        this.storage = storageTotal
    }

    fun setStorageUsed(storageUsed: Long) {
        this.useStorage = storageUsed
    }

    fun setDeviceIndex(deviceIndex: Int) {
        this.deviceId = deviceIndex
    }

    fun getDeviceIndex(): Int {
        return deviceId
    }

    /**
     * Returns the live list itself, so callers see later changes and any change they make alters
     * this view model's selection.
     */
    fun getSelectedIds(): ArrayList<Int> {
        return selectedIds
    }

    fun getSelectedLocalSongs(): ArrayList<LocalSongBean> {
        return selectedLocalSongs
    }
}
