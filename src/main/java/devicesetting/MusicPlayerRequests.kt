/*
 * Turns each music-player command for one device channel into its own request bean, sends it with
 * TPDeviceInfoStorageContext.sendRequest and hands back the response's error code, with 0 taken as
 * success. Query methods also parse the reply JSON through TPGson and pair the bean with that
 * code. On failure they pair it with null, an empty list, 0 or a blank capability bean.
 * loadMusicLibrary alone touches shared state: it reads the page size from MusicStore's
 * capabilities and appends pages to MusicStore's per-device music list. Each method is wrapped in
 * MethodTrace enter and exit calls carrying its own id.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.MusicSheetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MusicCapabilityData
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MusicLibraryData
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MusicSheetData
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MusicSheetId
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MusicToSheet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MusicVolume
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PlayerStatusData
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqAddMusicSheet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqAddMusicToSheet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqDelLibraryMusic
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqDelMusicFormSheet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqDelMusicSheet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGetMusicCapabilityOrStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGetMusicLibrary
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGetMusicSheet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGetMusicVolume
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGetSheetMusic
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqMusicPlayerPause
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqMusicPlayerPlay
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqMusicPlayerResume
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqMusicPlayerStop
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqMusicPlayerSwitch
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqSetCycleMode
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqSetMusicSheet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqSetMusicVolume
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqSetPlayerSeek
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SheetMusicData
import tracelog.MethodTrace
import java.util.ArrayList
import kotlin.Pair

/**
 * Has no fields, so any state kept across calls lives in MusicStore rather than here.
 */
object MusicPlayerRequests {

/**
 * Requests the "capability" section and passes true as the last sendRequest argument, as
 * getPlayerStatus also does. On success the parsed bean is returned as is. On failure the caller
 * still gets a non-null bean built from 0 and six empty capability strings.
 */
fun getMusicCapability(devID: String, channelId: Int, type: Int): Pair<Int, MusicCapabilityData?> {
    MethodTrace.enter(92586)
    val apiRequest = ReqGetMusicCapabilityOrStatus(
        musicPlayer = ReqGetMusicCapabilityOrStatus.MusicPlayer("capability")
    )
    val response = TPDeviceInfoStorageContext.sendRequest(
        devID, channelId, type, apiRequest,
        true
    )
    val result = if (response.error == 0) {
        val bean = TPGson.fromJson(response.data, MusicCapabilityData::class.java)
        Pair(response.error, bean)
    } else {
        Pair(response.error, MusicCapabilityData(0, MusicCapabilityData.MusicPlayer(MusicCapabilityData.MusicPlayer.Capability("", "", "", "", "", ""))))
    }
    MethodTrace.exit(92586)
    return result
}

/**
 * Fetches the library page by page from startIndex, appends each page to
 * MusicStore.musicBeans[devID] and returns the error code of the last page. Example with
 * pageNumber 50 and startIndex 0: the request asks for "0" to "49". If 50 entries come back, the
 * next call starts at 50; if 30 come back, paging ends.
 */
fun loadMusicLibrary(devID: String, channelId: Int, type: Int, startIndex: Int): Int {
    MethodTrace.enter(92591)
    val instance = MusicStore.getInstance()
    val musicCapabilityBean = instance.capabilities[devID]
    // Uses 50 when no capability is stored for devID or its pageNumber is null.
    val pageNumber = musicCapabilityBean?.pageNumber?.toInt() ?: 50
    val apiRequest = ReqGetMusicLibrary(
        musicPlayer = ReqGetMusicLibrary.MusicPlayer(
            getMusicLibrary = ReqGetMusicLibrary.MusicPlayer.GetMusicLibrary(
                startIndex.toString(), (startIndex + pageNumber - 1).toString()
            )
        )
    )
    val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, type, apiRequest)
    val result = if (response.error == 0) {
        val musicLibraryData = TPGson.fromJson(response.data, MusicLibraryData::class.java)
        val musicNumber = musicLibraryData?.count?.music
        // A reply without a bean or a music count ends paging with the success code and keeps the
        // pages already appended.
        if (musicLibraryData == null || musicNumber == null) {
            response.error
        } else {
            // Callers must register a list under devID first. Otherwise ?. skips addAll and the
            // page is not kept, but paging still goes on.
            MusicStore.getInstance().musicBeans[devID]?.addAll(musicLibraryData.transTo())
            // A full page means more entries may follow, so fetch the next page
            if (musicNumber < pageNumber) response.error
            else {
                // The next start is startIndex plus the count just received, and the last page's
                // code becomes every caller's result. Each full page adds one level of recursion.
                loadMusicLibrary(devID, channelId, type, musicNumber + startIndex)
            }
        }
    } else {
        // A failed page returns its code, and entries from earlier pages stay in the list.
        response.error
    }
    MethodTrace.exit(92591)
    return result
}

/**
 * Uses the same request bean as getMusicCapability, but for "player_status" and also with the last
 * flag true. On failure the data is null rather than a blank bean.
 */
fun getPlayerStatus(devID: String, channelId: Int, type: Int): Pair<Int, PlayerStatusData?> {
    MethodTrace.enter(92592)
    val apiRequest = ReqGetMusicCapabilityOrStatus(musicPlayer = ReqGetMusicCapabilityOrStatus.MusicPlayer("player_status"))
    val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, type, apiRequest, true)
    val pair = if (response.error == 0) {
        val bean = TPGson.fromJson(response.data, PlayerStatusData::class.java)
        Pair(response.error, bean)
    } else {
        Pair(response.error, null)
    }
    MethodTrace.exit(92592)
    return pair
}

/**
 * Sends the literal string "null" as the query argument and converts the parsed musicPlayer
 * section with transTo. Any null along that chain, and any error, yields an empty list, so the
 * second value is never null.
 */
fun getMusicSheets(devID: String, channelId: Int, type: Int): Pair<Int, ArrayList<MusicSheetBean>> {
    MethodTrace.enter(92593)
    val apiRequest = ReqGetMusicSheet(musicPlayer = ReqGetMusicSheet.MusicPlayer(("null")))
    val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, type, apiRequest)
    val pair = if (response.error == 0) {
        val musicBeans = TPGson.fromJson(response.data, MusicSheetData::class.java)?.musicPlayer?.transTo() ?: arrayListOf()
        Pair(response.error, musicBeans)
    } else {
        Pair(response.error, arrayListOf<MusicSheetBean>())
    }
    MethodTrace.exit(92593)
    return pair
}

/**
 * Sends the sheet id as a decimal string and returns the parsed bean unconverted, or null when the
 * device reports an error.
 */
fun getSheetMusic(devID: String, channelId: Int, type: Int, sheetId: Int): Pair<Int, SheetMusicData?> {
    MethodTrace.enter(92595)
    val apiRequest = ReqGetSheetMusic(musicPlayer = ReqGetSheetMusic.MusicPlayer(ReqGetSheetMusic.MusicPlayer.GetSheetMusic(sheetId.toString())))
    val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, type, apiRequest)
    val pair = if (response.error == 0) {
        val bean = TPGson.fromJson(response.data, SheetMusicData::class.java)
        Pair(response.error, bean)
    } else {
        Pair(response.error, null)
    }
    MethodTrace.exit(92595)
    return pair
}

/**
 * musicId comes before sheetId in this signature, but PlayerPlay receives sheetId first, so the
 * signature and the bean use opposite orders.
 */
fun playMusic(devID: String, channelId: Int, type: Int, musicId: Int, sheetId: Int): Int {
    MethodTrace.enter(92601)
    val apiRequest = ReqMusicPlayerPlay(
        musicPlayer = ReqMusicPlayerPlay.MusicPlayer(
            ReqMusicPlayerPlay.MusicPlayer.PlayerPlay(sheetId.toString(), musicId.toString())
        )
    )
    val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, type, apiRequest)
    MethodTrace.exit(92601)
    return response.error
}

/**
 * Stop, resume and pause each send the literal string "null" as their only argument and return
 * just the error code.
 */
fun stopMusicPlayer(devID: String, channelId: Int, type: Int): Int {
    MethodTrace.enter(92603)
    val apiRequest = ReqMusicPlayerStop(musicPlayer = ReqMusicPlayerStop.MusicPlayer("null"))
    val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, type, apiRequest)
    MethodTrace.exit(92603)
    return response.error
}

fun resumeMusicPlayer(devID: String, channelId: Int, type: Int): Int {
    MethodTrace.enter(92602)
    val apiRequest = ReqMusicPlayerResume(musicPlayer = ReqMusicPlayerResume.MusicPlayer("null"))
    val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, type, apiRequest)
    MethodTrace.exit(92602)
    return response.error
}

fun pauseMusicPlayer(devID: String, channelId: Int, type: Int): Int {
    MethodTrace.enter(92605)
    val apiRequest = ReqMusicPlayerPause(musicPlayer = ReqMusicPlayerPause.MusicPlayer("null"))
    val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, type, apiRequest)
    MethodTrace.exit(92605)
    return response.error
}

/**
 * The id list goes into the request as given, and an empty list is sent like any other.
 */
fun deleteLibraryMusic(devID: String, channelId: Int, type: Int, musicIds: ArrayList<Int>): Int {
    MethodTrace.enter(92609)
    val apiRequest = ReqDelLibraryMusic(
        musicPlayer = ReqDelLibraryMusic.MusicPlayer(
            delLibraryMusic = ReqDelLibraryMusic.MusicPlayer.DelLibraryMusic(musicIds)
        )
    )
    val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, type, apiRequest)
    MethodTrace.exit(92609)
    return response.error
}

/**
 * SetMusicSheet takes the new name first and the sheet id, as a decimal string, second.
 */
fun renameMusicSheet(devID: String, channelId: Int, type: Int, sheetId: Int, name: String): Int {
    MethodTrace.enter(92611)
    val setMusicSheet = ReqSetMusicSheet.MusicPlayer.SetMusicSheet(name, sheetId.toString())
    val apiRequest = ReqSetMusicSheet(musicPlayer = ReqSetMusicSheet.MusicPlayer(setMusicSheet))
    val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, type, apiRequest)
    MethodTrace.exit(92611)
    return response.error
}

/**
 * All ids in sheetIds travel in one request, so the single returned code covers the whole batch.
 */
fun deleteMusicSheets(devID: String, channelId: Int, type: Int, sheetIds: ArrayList<Int>): Int {
    MethodTrace.enter(92612)
    val delMusicSheet = ReqDelMusicSheet.MusicPlayer.DelMusicSheet(sheetIds)
    val apiRequest = ReqDelMusicSheet(musicPlayer = ReqDelMusicSheet.MusicPlayer(delMusicSheet))
    val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, type, apiRequest)
    MethodTrace.exit(92612)
    return response.error
}

/**
 * musicIds is a single Int here, sent as one decimal string.
 */
fun switchMusic(devID: String, channelId: Int, type: Int, musicIds: Int): Int {
    MethodTrace.enter(92613)
    val switch = ReqMusicPlayerSwitch.MusicPlayer.PlayerSwitch(musicIds.toString())
    val apiRequest = ReqMusicPlayerSwitch(musicPlayer = ReqMusicPlayerSwitch.MusicPlayer(switch))
    val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, type, apiRequest)
    MethodTrace.exit(92613)
    return response.error
}

/**
 * The seek value is sent as its decimal string, without clamping.
 */
fun setPlayerSeek(devID: String, channelId: Int, type: Int, playerSeek: Int): Int {
    MethodTrace.enter(92615)
    val apiRequest = ReqSetPlayerSeek(
        musicPlayer = ReqSetPlayerSeek.MusicPlayer(ReqSetPlayerSeek.MusicPlayer.PlayerSeek(playerSeek.toString())
        )
    )
    val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, type, apiRequest)
    MethodTrace.exit(92615)
    return response.error
}

/**
 * Builds the same MusicToSheet body as addMusicToSheet; only the request type around it decides
 * whether the ids are removed or added.
 */
fun deleteMusicFromSheet(devID: String, channelId: Int, type: Int, sheetId: Int, musicIds: ArrayList<Int>): Int {
    MethodTrace.enter(92610)
    val musicToSheet = MusicToSheet(musicIds, sheetId.toString())
    val apiRequest = ReqDelMusicFormSheet(musicPlayer = ReqDelMusicFormSheet.MusicPlayer(musicToSheet))
    val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, type, apiRequest)
    MethodTrace.exit(92610)
    return response.error
}

fun addMusicToSheet(devID: String, channelId: Int, type: Int, sheetId: Int, musicIds: ArrayList<Int>): Int {
    MethodTrace.enter(92600)
    val musicToSheet = MusicToSheet(musicIds, sheetId.toString())
    val apiRequest = ReqAddMusicToSheet(musicPlayer = ReqAddMusicToSheet.MusicPlayer(musicToSheet))
    val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, type, apiRequest)
    MethodTrace.exit(92600)
    return response.error
}

/**
 * Returns the new sheet id parsed from the reply as its second value. That value is 0 both on
 * error and when the reply has no sheet id, so callers must check the code before using it.
 */
fun addMusicSheet(devID: String, channelId: Int, type: Int, name: String): Pair<Int, Int> {
    MethodTrace.enter(92599)
    val addMusicSheet = ReqAddMusicSheet.MusicPlayer.AddMusicSheet(name)
    val apiRequest = ReqAddMusicSheet(musicPlayer = ReqAddMusicSheet.MusicPlayer(addMusicSheet))
    val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, type, apiRequest)
    val pair = if (response.error == 0) {
        val musicSheetId = TPGson.fromJson(response.data, MusicSheetId::class.java)
        Pair(response.error, musicSheetId?.sheetId?.toInt() ?: 0)
    } else {
        Pair(response.error, 0)
    }
    MethodTrace.exit(92599)
    return pair
}

/**
 * The volume is sent as a decimal string inside PlayerVolume.
 */
fun setMusicVolume(devID: String, channelId: Int, type: Int, volume: Int): Int {
    MethodTrace.enter(92620)
    val apiRequest = ReqSetMusicVolume(
        musicPlayer = ReqSetMusicVolume.MusicPlayer(
            ReqSetMusicVolume.MusicPlayer.PlayerVolume(
                volume.toString()
            )
        )
    )
    val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, type, apiRequest)
    MethodTrace.exit(92620)
    return response.error
}

/**
 * name is passed unchanged as the MusicPlayer argument of the query.
 */
fun getMusicVolume(devID: String, channelId: Int, type: Int, name: String): Pair<Int, Int> {
    MethodTrace.enter(92621)
    val apiRequest = ReqGetMusicVolume(musicPlayer = ReqGetMusicVolume.MusicPlayer(name))
    val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, type, apiRequest)
    val pair = if (response.error == 0) {
        val fromJson = TPGson.fromJson(response.data, MusicVolume::class.java)
        // A successful reply that parses to null is reported as -1 with volume 0, so callers see a
        // failure even though the device returned 0.
        if (fromJson != null) {
            Pair(response.error, fromJson.musicPlayer.playerVolume.volume.toInt())
        } else {
            Pair(-1, 0)
        }
    } else {
        Pair(response.error, 0)
    }
    MethodTrace.exit(92621)
    return pair
}

/**
 * The cycle mode string is forwarded unchanged inside PlayerConfig.
 */
fun setCycleMode(devID: String, channelId: Int, type: Int, cycleMode: String): Int {
    MethodTrace.enter(92619)
    val playerConfig = ReqSetCycleMode.MusicPlayer.PlayerConfig(cycleMode)
    val apiRequest = ReqSetCycleMode(musicPlayer = ReqSetCycleMode.MusicPlayer(playerConfig))
    val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, type, apiRequest)
    MethodTrace.exit(92619)
    return response.error
}
}
