/*
 * Fetches the device's user-defined greeter files through TPDeviceInfoStorageContext and replaces
 * SettingAudioManagerImp's greeter list with them. useUsrDef selects one of two request and
 * response shapes: ReqUsrDefList with RespAudioUsrDefListBean, or ReqGreeterUsrDef with
 * RespGreeterUsrDef. Both branches parse their entries the same way. The request's error code is
 * always returned, and the stored list changes only when the error is 0 and every nested level of
 * the response is present.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingexportmodule.bean.GreeterFile
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGreeterUsrDef
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqUsrDefList
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RespAudioUsrDefListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RespGreeterUsrDef
import tracelog.MethodTrace

fun greeterUsrDefListTask(useUsrDef: Boolean, deviceId: String, channelId: Int, listId: Int): Int {
    MethodTrace.enter(92945)
    if (useUsrDef) {
        TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listId, ReqUsrDefList(), true).apply {
            if (this.error == 0) {
                TPGson.fromJson(this.data, RespAudioUsrDefListBean::class.java)?.run {
                    audioLib?.run {
                        // If any level of the parsed response is null, the stored list stays as it
                        // was. A present but empty list replaces it with an empty one.
                        audioLibUsrDef?.let {
                            val dataList = ArrayList<GreeterFile>()
                            for (usrMap in it) {
                                for ((key, value) in usrMap.entries) {
                                    // only "file_<number>" entries are taken, one per map
                                    if (key.startsWith("file_")) {
                                        try {
                                            // The parsed number only validates the key and is
                                            // otherwise unused: "file_3" passes, while "file_x"
                                            // throws into the catch below.
                                            key.substring(5).toInt()
                                            // The first argument is always 2. A missing dir
                                            // becomes 1, and a missing id or name becomes an empty
                                            // string after UTF-8 decoding.
                                            dataList.add(GreeterFile(
                                                2,
                                                value.dir?.run { toInt() } ?: 1,
                                                value.id?.run { decodeToUTF8() } ?: "",
                                                value.name?.run { decodeToUTF8() } ?: ""
                                            ))
                                            break
                                        } catch (e: NumberFormatException) {
                                            e.printStackTrace()
                                            // Breaking here also skips any later valid file_ key
                                            // in the same map, so that map adds nothing.
                                            break
                                        }
                                    }
                                }
                            }
                            // This replaces the list rather than appending to it, so the stored
                            // files mirror this response only.
                            SettingAudioManagerImp.replaceGreeterFiles(dataList)
                        }
                    }
                }
            }
            // The exit trace must run before each return. A non-zero error means the stored list
            // was not touched.
            MethodTrace.exit(92945)
            return error
        }
    } else {
        // This request wraps a Greeter built with no arguments, and its response is parsed through
        // greeter.greeterUsrDef instead of audioLib.
        val stru = ReqGreeterUsrDef(ReqGreeterUsrDef.Greeter())
        TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listId, stru, true).apply {
            if (this.error == 0) {
                TPGson.fromJson(data, RespGreeterUsrDef::class.java)?.run {
                    greeter?.run {
                        greeterUsrDef?.let {
                            val dataList = ArrayList<GreeterFile>()
                            for (usrMap in it) {
                                for ((key, value) in usrMap.entries) {
                                    // only "file_<number>" entries are taken, one per map
                                    if (key.startsWith("file_")) {
                                        try {
                                            // The key check, the single entry per map and the
                                            // field defaults all match the first branch.
                                            key.substring(5).toInt()
                                            dataList.add(GreeterFile(
                                                2,
                                                value.dir?.run { toInt() } ?: 1,
                                                value.id?.run { decodeToUTF8() } ?: "",
                                                value.name?.run { decodeToUTF8() } ?: ""
                                            ))
                                            break
                                        } catch (e: NumberFormatException) {
                                            e.printStackTrace()
                                            break
                                        }
                                    }
                                }
                            }
                            // This replaces the list in the same way as the first branch.
                            SettingAudioManagerImp.replaceGreeterFiles(dataList)
                        }
                    }
                }
            }
            MethodTrace.exit(92945)
            return error
        }
    }
}
